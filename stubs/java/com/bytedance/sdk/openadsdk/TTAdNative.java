// Stand-in for the Pangle / 穿山甲 (csj) ad SDK loader com.bytedance.sdk.openadsdk.TTAdNative,
// which no package registry serves. A plain stand-in that lets the app's code run: no network,
// every answer is posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads splash, rewarded-video and interstitial ads. Before TTAdSdk.init, or while
 * TTAdSdk.setNoFill(true) is on, a load reports onError; otherwise it answers with a new ad.
 */
public class TTAdNative {
    public static final int ERROR_NOT_INIT = 40000;
    public static final int ERROR_NO_FILL = 20001;

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener) {
        if (postError(listener)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(mContext));
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        if (postError(listener)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            }
        });
    }

    public void loadInteractionAd(AdSlot adSlot, final InteractionAdListener listener) {
        if (postError(listener)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInteractionAdLoad(new TTInteractionAd());
            }
        });
    }

    /**
     * Posts the error for a load that cannot be answered and returns true; returns false when the
     * load may go on.
     */
    private boolean postError(final ErrorListener listener) {
        final int code;
        final String message;
        if (!TTAdSdk.isInit()) {
            code = ERROR_NOT_INIT;
            message = "TTAdSdk is not init";
        } else if (TTAdSdk.isNoFill()) {
            code = ERROR_NO_FILL;
            message = "no ad fill";
        } else {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, message);
            }
        });
        return true;
    }

    /**
     * The failure half shared by every load listener.
     */
    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface InteractionAdListener extends ErrorListener {
        void onInteractionAdLoad(TTInteractionAd ad);
    }
}
