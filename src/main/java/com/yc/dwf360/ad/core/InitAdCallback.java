package com.yc.dwf360.ad.core;

/**
 * Reports the outcome of ISGameSDK.initAd.
 */
public interface InitAdCallback {
    /***
     * 初始化成功
     */
    void onSuccess();

    /***
     * 初始化失败
     *
     * @param adError  err msg
     */
    void onFailure(AdError adError);
}
