package com.yc.dwf360.ad.ttad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kk.utils.VUiKit;
import com.yc.dwf360.ad.core.AdCallback;
import com.yc.dwf360.ad.core.AdConfigInfo;
import com.yc.dwf360.ad.core.AdError;
import com.yc.dwf360.ad.core.AdType;
import com.yc.dwf360.ad.core.ISGameSDK;
import com.yc.dwf360.ad.core.InitAdCallback;

import java.lang.ref.WeakReference;

/**
 * Singleton ad wrapper that loads and shows splash, rewarded-video and interstitial ads through
 * the csj SDK (TTAdSdk). Like SKsAdSdk, all requests share the fields below, so a newer showAd
 * call replaces the context and container of an earlier one.
 */
public class STtAdSDk implements ISGameSDK {

    //单例模式
    private static STtAdSDk sTtAdSDk;
    protected AdConfigInfo mAdConfigInfo;
    protected WeakReference<Context> mContext;
    protected WeakReference<ViewGroup> mSplashContainer;

    /**
     * Lazily creates the single instance, double-checked like SKsAdSdk.getImpl.
     */
    public static STtAdSDk getImpl() {
        if (sTtAdSDk == null) {
            synchronized (STtAdSDk.class) {
                if (sTtAdSDk == null) {
                    sTtAdSDk = new STtAdSDk();
                }
            }
        }
        return sTtAdSDk;
    }

    @Override
    public void initAd(Context context, AdConfigInfo adConfigInfo, InitAdCallback listener) {
        // A null config returns without calling the listener, as in SKsAdSdk.
        if (adConfigInfo == null) {
            return;
        }
        mAdConfigInfo = adConfigInfo;
        // TTAdManagerHolder initialises once; only the first call reaches the listener.
        TTAdManagerHolder.init(context, adConfigInfo.getAppId(), adConfigInfo.getAppName(),
                adConfigInfo.isDebug(), listener);
    }

    @Override
    public void showAd(Context context, AdType adType, AdCallback adCallback) {
        showAd(context, adType, adCallback, null);
    }

    @Override
    public void showAd(Context context, AdType adType, AdCallback adCallback, ViewGroup adContainer) {
        // Held weakly so a pending load does not keep an Activity alive.
        mContext = new WeakReference<>(context);
        if (mAdConfigInfo == null) {
            if (adCallback != null) {
                AdError adError = new AdError();
                adError.setMessage("AdConfigInfo is null");
                adError.setCode("500");
                adCallback.onNoAd(adError);
            }
            return;
        }
        // SPLASH, VIDEO_REWARD and INSERT are handled. Any other type returns without calling
        // adCallback.
        switch (adType) {
            case SPLASH:
                mSplashContainer = new WeakReference<>(adContainer);
                VUiKit.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSplashAd(mAdConfigInfo.getSplash(), adCallback);
                    }
                });
                break;
            case VIDEO_REWARD:
                VUiKit.post(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardVideoAd(mAdConfigInfo.getVideoReward(), adCallback);
                    }
                });
                break;
            case INSERT:
                VUiKit.post(new Runnable() {
                    @Override
                    public void run() {
                        loadInteractionAd(mAdConfigInfo.getInster(), adCallback);
                    }
                });
                break;
        }
    }

    /**
     * TTAdManagerHolder.get() throws while the SDK was never initialised. That case is answered
     * through onNoAd with code "500" and null is returned.
     */
    private TTAdNative createAdNative(AdCallback adCallback) {
        try {
            return TTAdManagerHolder.get().createAdNative(mContext.get());
        } catch (RuntimeException e) {
            if (adCallback != null) {
                AdError adError = new AdError();
                adError.setMessage(e.getMessage());
                adError.setCode("500");
                adCallback.onNoAd(adError);
            }
            return null;
        }
    }

    private void onLoadError(int code, String message, AdCallback adCallback) {
        AdError adError = new AdError();
        adError.setMessage(message);
        adError.setCode(String.valueOf(code));
        if (adCallback != null) adCallback.onNoAd(adError);
    }

    private void loadSplashAd(String codeId, AdCallback adCallback) {
        TTAdNative adNative = createAdNative(adCallback);
        if (adNative == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // The container is cleared on failure so no stale splash content stays visible.
                if (mSplashContainer != null && mSplashContainer.get() != null) {
                    mSplashContainer.get().removeAllViews();
                }
                onLoadError(code, message, adCallback);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                addView(ad, adCallback);
            }
        });
    }

    private void addView(TTSplashAd ad, AdCallback adCallback) {
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (adCallback != null) adCallback.onClick();
            }

            @Override
            public void onAdShow() {
                if (adCallback != null) adCallback.onPresent();
            }

            @Override
            public void onAdSkip() {
                if (adCallback != null) adCallback.onAdSkip();
            }

            @Override
            public void onAdTimeOver() {
                // At the end of a splash both callbacks fire, onComplete first and then
                // onDismissed.
                if (adCallback != null) adCallback.onComplete();
                if (adCallback != null) adCallback.onDismissed();
            }
        });
        // The view replaces the container's content only if both the container and the context
        // are still alive. Otherwise the loaded ad is dropped without a callback.
        if (mSplashContainer != null && mSplashContainer.get() != null && mContext != null && mContext.get() != null) {
            ViewGroup container = mSplashContainer.get();
            container.removeAllViews();
            container.addView(ad.getSplashView());
        }
    }

    private void loadRewardVideoAd(String codeId, AdCallback adCallback) {
        TTAdNative adNative = createAdNative(adCallback);
        if (adNative == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadError(code, message, adCallback);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                showRewardVideoAd(ad, adCallback);
            }
        });
    }

    /**
     * 显示激励视频广告
     */
    private void showRewardVideoAd(TTRewardVideoAd ad, AdCallback adCallback) {
        if (mContext == null || mContext.get() == null) {
            onLoadError(500, "暂无可用激励视频广告，请等待缓存加载或者重新刷新", adCallback);
            return;
        }
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (adCallback != null) adCallback.onPresent();
            }

            @Override
            public void onVideoComplete() {
                if (adCallback != null) adCallback.onComplete();
            }

            @Override
            public void onRewardVerify() {
                if (adCallback != null) adCallback.onComplete();
            }

            @Override
            public void onAdClose() {
                if (adCallback != null) adCallback.onDismissed();
            }
        });
        // The stored context must be an Activity, otherwise this cast throws ClassCastException.
        ad.showRewardVideoAd((Activity) mContext.get());
    }

    private void loadInteractionAd(String codeId, AdCallback adCallback) {
        TTAdNative adNative = createAdNative(adCallback);
        if (adNative == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .build();
        adNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadError(code, message, adCallback);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                showInteractionAd(ad, adCallback);
            }
        });
    }

    /**
     * 显示插屏广告
     */
    private void showInteractionAd(TTInteractionAd ad, AdCallback adCallback) {
        if (mContext == null || mContext.get() == null) {
            onLoadError(500, "暂无可用插屏广告，请等待缓存加载或者重新刷新", adCallback);
            return;
        }
        ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                if (adCallback != null) adCallback.onPresent();
            }

            @Override
            public void onAdDismiss() {
                if (adCallback != null) adCallback.onDismissed();
            }
        });
        // The stored context must be an Activity, otherwise this cast throws ClassCastException.
        ad.showInteractionAd((Activity) mContext.get());
    }
}
