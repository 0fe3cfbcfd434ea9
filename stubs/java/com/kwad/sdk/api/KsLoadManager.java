// Stand-in for the Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsLoadManager, which no package
// registry serves. A plain stand-in that lets the app's code run: no network, every answer is
// posted to the main looper.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads splash and rewarded-video ads. Before KsAdSDK.init, or while KsAdSDK.setNoFill(true) is
 * on, a load reports onError; otherwise it answers with a new ad.
 */
public class KsLoadManager {
    public static final int ERROR_NOT_INIT = 40001;
    public static final int ERROR_NO_FILL = 40003;

    KsLoadManager() {
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        if (postError(listener::onError)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        if (postError(listener::onError)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<KsRewardVideoAd> list = new ArrayList<>();
                list.add(new KsRewardVideoAd());
                listener.onRewardVideoAdLoad(list);
            }
        });
    }

    /**
     * Posts the error for a load that cannot be answered and returns true; returns false when the
     * load may go on.
     */
    private boolean postError(final ErrorReceiver receiver) {
        final int code;
        final String message;
        if (!KsAdSDK.isInit()) {
            code = ERROR_NOT_INIT;
            message = "KsAdSDK is not init";
        } else if (KsAdSDK.isNoFill()) {
            code = ERROR_NO_FILL;
            message = "no ad fill";
        } else {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onError(code, message);
            }
        });
        return true;
    }

    private interface ErrorReceiver {
        void onError(int code, String message);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }
}
