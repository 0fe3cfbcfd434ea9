// Stand-in for the Kuaishou (快手) ad SDK entry class com.kwad.sdk.api.KsAdSDK, which no package
// registry serves. A plain stand-in that lets the app's code run: no network, no real ads.
//
// For tests: setNoFill(true) makes every later load report onError (code KsLoadManager.ERROR_NO_FILL)
// instead of answering with an ad. It is off by default.
package com.kwad.sdk.api;

import android.content.Context;

/**
 * Entry point of the stand-in Kuaishou SDK. Loads made before init report an error.
 */
public class KsAdSDK {
    private static SdkConfig sConfig;
    private static KsLoadManager sLoadManager;
    private static boolean sNoFill;

    public static void init(Context context, SdkConfig config) {
        sConfig = config;
    }

    public static KsLoadManager getLoadManager() {
        if (sLoadManager == null) {
            sLoadManager = new KsLoadManager();
        }
        return sLoadManager;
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
