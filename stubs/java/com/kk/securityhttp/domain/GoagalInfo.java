// Stand-in for the kk securityhttp library, which no registry serves: the app's package info and the
// channel info read from META-INF/channel.json inside the installed APK.
package com.kk.securityhttp.domain;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Process-wide holder of the app's package info and channel info; call init before reading them.
 */
public class GoagalInfo {
    private static final String CHANNEL_ENTRY = "META-INF/channel.json";
    private static GoagalInfo goagalInfo;

    /**
     * The channel read from the APK, or null when the APK has none or it cannot be read.
     */
    public ChannelInfo channelInfo;
    private PackageInfo packageInfo;

    public static GoagalInfo get() {
        if (goagalInfo == null) {
            goagalInfo = new GoagalInfo();
        }
        return goagalInfo;
    }

    /**
     * Loads the package info of the context's own package and the channel info from its APK.
     */
    public void init(Context context) {
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        channelInfo = readChannelInfo(context.getApplicationInfo().sourceDir);
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    private static ChannelInfo readChannelInfo(String apkPath) {
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            ZipEntry entry = zipFile.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return JSON.parseObject(out.toString("UTF-8"), ChannelInfo.class);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
