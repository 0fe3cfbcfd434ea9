// Stand-in for the Pangle / 穿山甲 (csj) ad SDK class com.bytedance.sdk.openadsdk.TTAdManager,
// which no package registry serves. A plain stand-in that lets the app's code run: no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Hands out the loaders of the stand-in csj SDK.
 */
public class TTAdManager {

    TTAdManager() {
    }

    /**
     * The context is the one the loaded ads build their views with.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
