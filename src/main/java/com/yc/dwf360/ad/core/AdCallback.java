package com.yc.dwf360.ad.core;

/**
 * Listener for a single ad show, passed to ISGameSDK.showAd.
 */
public interface AdCallback {
    /**
     * 启动页加载失败
     *
     * @param adError 错误码
     */
    void onNoAd(AdError adError);

    /**
     * 展示广告，并成功展示广告的回调
     */
    void onPresent();

    /**
     * 广告可见
     */
    void onComplete();

    /***
     * 广告点击
     */
    void onClick();

    /**
     * 广告消失回调
     */
    void onDismissed();


    /**
     * 广告跳过回调
     */
    void onAdSkip();
}
