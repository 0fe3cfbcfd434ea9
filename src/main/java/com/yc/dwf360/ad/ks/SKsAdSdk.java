/*
 * Wraps the KsAdSDK behind the ISGameSDK interface as one shared instance that loads and shows
 * rewarded video and splash ads. initAd must run first: it stores the AdConfigInfo, initializes
 * the SDK and reports success, and showAd without it reports code "500" through onNoAd. showAd
 * keeps the context and, for splash, the container in weak references, picks the matching AdNode,
 * then posts the load through VUiKit. Load callbacks lead to addView or showRewardVideoAd, which
 * turn SDK events into AdCallback calls. mContext, mSplashContainer, mRewardVideoAd and adNode are
 * shared fields overwritten on each showAd call, so the latest request's values are what the
 * callbacks read.
 */
package com.yc.dwf360.ad.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kk.utils.VUiKit;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.yc.dwf360.App;
import com.yc.dwf360.ad.core.AdCallback;
import com.yc.dwf360.ad.core.AdConfigInfo;
import com.yc.dwf360.ad.core.AdError;
import com.yc.dwf360.ad.core.AdType;
import com.yc.dwf360.ad.core.ISGameSDK;
import com.yc.dwf360.ad.core.InitAdCallback;
import com.yc.dwf360.model.bean.AdNode;
import com.yc.dwf360.model.bean.InitInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class SKsAdSdk implements ISGameSDK {

    //单例模式
    private static SKsAdSdk sKsAdSdk;
    /**
     * Holds the first ad from the most recent reward load; showRewardVideoAd reads this field
     * rather than taking the ad as a parameter.
     */
    private KsRewardVideoAd mRewardVideoAd;
    protected AdConfigInfo mAdConfigInfo;
    /**
     * Kept weak so the shared instance does not hold an Activity alive; addView and
     * showRewardVideoAd check get() for null before using it.
     */
    protected WeakReference<Context> mContext;
    protected WeakReference<ViewGroup> mSplashContainer;
    /**
     * Set by showAd from InitInfo for the requested slot and readable through getAdNode; each new
     * request replaces it.
     */
    private AdNode adNode;

    public AdNode getAdNode() {
        return adNode;
    }

    public void setAdNode(AdNode adNode) {
        this.adNode = adNode;
    }

    /**
     * Lazy creation with a second check inside the lock, so a thread that waited on the lock does
     * not replace an instance another thread just made.
     */
    public static SKsAdSdk getImpl(){
        if (sKsAdSdk == null) {
            synchronized (SKsAdSdk.class) {
                if (sKsAdSdk == null) {
                    sKsAdSdk = new SKsAdSdk();
                }
            }
        }
        return sKsAdSdk;
    }

    @Override
    public void initAd(Context context, AdConfigInfo adConfigInfo, InitAdCallback listener) {
        // With a null config nothing is initialized and the listener is never called, so the
        // caller receives no callback at all.
        if(adConfigInfo == null){
            return;
        }
        mAdConfigInfo = adConfigInfo;
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(adConfigInfo.getAppId())
                .appName(App.getApp().getAppName())
                .showNotification(true)
                .debug(adConfigInfo.isDebug())
                .build());
        // onSuccess is reported as soon as KsAdSDK.init returns; the listener must be non-null
        // here.
        listener.onSuccess();
    }

    @Override
    public void showAd(Context context, AdType adType, AdCallback adCallback) {
        // Passes a null container; for SPLASH this means addView later finds no container and does
        // not attach the ad view.
        showAd(context, adType,adCallback,null);
    }

    @Override
    public void showAd(Context context, AdType adType,AdCallback adCallback, ViewGroup adContainer) {
        // showRewardVideoAd casts this context to Activity, so reward requests need an Activity
        // context.
        mContext = new WeakReference<>(context);
        if(mAdConfigInfo == null){
            if(adCallback!=null){
                AdError adError = new AdError();
                adError.setMessage("AdConfigInfo is null");
                adError.setCode("500");
                adCallback.onNoAd(adError);
            }
            return;
        }
        InitInfo initInfo = App.getApp().getInitInfo();
        // Only VIDEO_REWARD and SPLASH are handled; any other AdType returns without calling
        // adCallback.
        switch (adType){
            case VIDEO_REWARD:
                adNode = initInfo.getKsAdNode(mAdConfigInfo.getVideoReward());
                // The posted runnable rereads mAdConfigInfo when it runs, and passes along the
                // adCallback captured from this call.
                VUiKit.post(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardVideoAd(mAdConfigInfo.getVideoReward(),adCallback);
                    }
                });
                break;
            case SPLASH:
                adNode = initInfo.getKsAdNode(mAdConfigInfo.getSplash());
                // Stored before the load is posted so addView can find the container once the ad
                // arrives.
                mSplashContainer = new WeakReference<>(adContainer);
                VUiKit.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSplashAd(mAdConfigInfo.getSplash(),adCallback);
                    }
                });
                break;
        }
    }

    private void loadSplashAd(String posId, AdCallback adCallback) {
        // posId must parse as a decimal long; a null or non-numeric id makes Long.valueOf throw
        // before any callback fires.
        KsScene scene = new KsScene.Builder(Long.valueOf(posId))
                .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error any views in the container are removed, then the SDK's int code
                // becomes the string code of the AdError, e.g. 40003 becomes "40003".
                if(mSplashContainer != null && mSplashContainer.get() !=null){
                    mSplashContainer.get().removeAllViews();
                }
                AdError adError = new AdError();
                adError.setMessage(message);
                adError.setCode(String.valueOf(code));
                if(adCallback!=null)adCallback.onNoAd(adError);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                addView(ksSplashScreenAd,adCallback);
            }

        });
    }

    private void addView(KsSplashScreenAd ad, AdCallback adCallback) {
        // Each splash interaction event is forwarded to the matching AdCallback method, with every
        // call guarded against a null callback.
        View splash = ad.getView(mContext.get(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if(adCallback!=null)adCallback.onClick();
            }

            @Override
            public void onAdShowError(int code, String message) {
                AdError adError = new AdError();
                adError.setMessage(message);
                adError.setCode(String.valueOf(code));
                if(adCallback!=null)adCallback.onNoAd(adError);
            }

            @Override
            public void onAdShowEnd() {
                // A finished splash reports onComplete first and then onDismissed.
                if(adCallback!=null)adCallback.onComplete();
                if(adCallback!=null)adCallback.onDismissed();
            }

            @Override
            public void onAdShowStart() {
                if(adCallback!=null)adCallback.onPresent();
            }

            @Override
            public void onSkippedAd() {
                if(adCallback!=null) adCallback.onAdSkip();
            }
        });
        // The view is attached only while both weak references still resolve; otherwise it is
        // dropped with no callback.
        if(mSplashContainer != null && mSplashContainer.get() !=null && mContext !=null && mContext.get() !=null){
            mSplashContainer.get().addView(splash);
        }
    }

    private void loadRewardVideoAd(String posId,final AdCallback adCallback) {
            KsScene scene = new KsScene.Builder(Long.valueOf(posId))
                    .build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    AdError adError = new AdError();
                    adError.setMessage(message);
                    adError.setCode(String.valueOf(code));
                    if(adCallback!=null) adCallback.onNoAd(adError);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // Only the first ad in the list is kept; a null or empty list reports onNoAd
                    // with code "500" and a fixed message.
                    if(list!=null && list.size() > 0){
                        mRewardVideoAd =  list.get(0);
                        showRewardVideoAd(adCallback);
                    }else{
                        if(adCallback!=null){
                            AdError adError = new AdError();
                            adError.setMessage("暂无可用激励视频广告，请等待缓存加载或者重新刷新");
                            adError.setCode("500");
                            adCallback.onNoAd(adError);
                        }

                    }
                }

            });
    }


    /**
     * 显示激励视频广告
     */
    private void showRewardVideoAd(final AdCallback adCallback) {
        // Same failure report as an empty load, used when no ad is held, the ad is not enabled, or
        // the context has been collected.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable() || mContext == null || mContext.get() ==null) {
            if(adCallback!=null){
                AdError adError = new AdError();
                adError.setMessage("暂无可用激励视频广告，请等待缓存加载或者重新刷新");
                adError.setCode("500");
                adCallback.onNoAd(adError);
            }
            return;
        }
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if(adCallback!=null) adCallback.onClick();
            }

            @Override
            public void onPageDismiss() {
                if(adCallback!=null) adCallback.onDismissed();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                AdError adError = new AdError();
                // The SDK's extra value becomes the message and its code the error code, so code 1
                // with extra 2 gives code "1" and message "2".
                adError.setMessage(""+extra);
                adError.setCode(String.valueOf(code));
                if(adCallback!=null)adCallback.onNoAd(adError);
            }

            @Override
            public void onVideoPlayEnd() {
                if(adCallback!=null) adCallback.onComplete();
            }

            @Override
            public void onVideoPlayStart() {
                if(adCallback!=null) adCallback.onPresent();
            }

            @Override
            public void onRewardVerify() {
                // onRewardVerify also maps to onComplete, so a played and verified video can reach
                // onComplete twice, once here and once from onVideoPlayEnd.
                if(adCallback!=null) adCallback.onComplete();
            }
        });
        // Throws ClassCastException if showAd was given a context that is not an Activity.
        Activity context = (Activity) mContext.get();
        mRewardVideoAd.showRewardVideoAd(context, null);
    }
}
