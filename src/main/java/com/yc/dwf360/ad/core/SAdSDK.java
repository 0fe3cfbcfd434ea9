package com.yc.dwf360.ad.core;

import com.yc.dwf360.ad.ks.SKsAdSdk;
import com.yc.dwf360.ad.ttad.STtAdSDk;

/**
 * 广告SDK 入口
 * 通过类型返回相应的广告实现，默认为 ks
 */
public class SAdSDK {
    /**
     * Maps a type string to a backend: "csj" gives STtAdSDk, while "ks" and any other value,
     * including null, give SKsAdSdk.
     */
    public static ISGameSDK getImpl(String type) {
        if ("ks".equals(type)) {
            return SKsAdSdk.getImpl();
        } else if ("csj".equals(type)) {
            return STtAdSDk.getImpl();
        }
        return SKsAdSdk.getImpl();
    }

    public static ISGameSDK getImpl() {
        return getImpl("ks");
    }
}
