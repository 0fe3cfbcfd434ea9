package com.yc.dwf360.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The server's override of the promoted game's package name and APK url.
 */
public class DownloadInfo {

    @JSONField(name = "package_name")
    private String packageName;
    @JSONField(name = "apk_url")
    private String apkUrl;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
