/*
 * Guards TTAdSdk behind a one-time initialization flag so the ad manager is only handed out after
 * init. init builds a config from the given app id, name and debug flag, initializes the SDK once
 * and reports success. get throws a RuntimeException until init has run.
 */
package com.yc.dwf360.ad.ttad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yc.dwf360.ad.core.InitAdCallback;

public class TTAdManagerHolder {
    /**
     * Set only after TTAdSdk.init returns; read by get and doInit.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appId, String appName, boolean debug, InitAdCallback listener) {
        doInit(context,appId,appName,debug,listener);
    }

    private static void doInit(Context context, String appId, String appName, boolean debug, InitAdCallback listener) {
        // Later calls skip everything, including listener.onSuccess, so a second caller gets no
        // callback.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context,appId,appName,debug));
            sInit = true;
            listener.onSuccess();
        }
    }

    private static TTAdConfig buildConfig(Context context, String appId, String appName, boolean debug) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(debug) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }
}
