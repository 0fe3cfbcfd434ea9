// Stand-in for the Pangle / 穿山甲 (csj) ad SDK entry class com.bytedance.sdk.openadsdk.TTAdSdk,
// which no package registry serves. A plain stand-in that lets the app's code run: no network, no
// real ads.
//
// For tests: setNoFill(true) makes every later load report onError (code TTAdNative.ERROR_NO_FILL)
// instead of answering with an ad. It is off by default.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Entry point of the stand-in csj SDK. Loads made before init report an error.
 */
public class TTAdSdk {
    private static TTAdConfig sConfig;
    private static TTAdManager sAdManager;
    private static boolean sNoFill;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static TTAdManager getAdManager() {
        if (sAdManager == null) {
            sAdManager = new TTAdManager();
        }
        return sAdManager;
    }

    /**
     * For tests: true makes every load report onError. Default false.
     */
    public static void setNoFill(boolean noFill) {
        sNoFill = noFill;
    }

    static boolean isInit() {
        return sConfig != null;
    }

    static boolean isNoFill() {
        return sNoFill;
    }
}
