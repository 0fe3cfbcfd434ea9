package com.yc.dwf360.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A promoted game as the server sends it, plus its download state. The download fields never come
 * from the server, but they are written with the game into the download caches.
 */
public class GameInfo {

    private String id;
    private String name;
    /**
     * Size of the APK in bytes.
     */
    private long size;
    /**
     * Screenshot URLs; fastjson fills this with an ArrayList.
     */
    private List<String> imgs;
    @JSONField(name = "apk_url")
    private String apkUrl;
    @JSONField(name = "package_name")
    private String packageName;

    /**
     * One of the DownloadStatus constants.
     */
    private int downloadStatus;
    private long offsetSize;
    private long totalSize;
    private String speed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getOffsetSize() {
        return offsetSize;
    }

    public void setOffsetSize(long offsetSize) {
        this.offsetSize = offsetSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
