/*
 * Maps the startup JSON from the server through fastjson and turns it into per-network ad
 * settings. The raw AdNode lists are searched by getCsjAdNode and getKsAdNode, and
 * getCsjAdConfigInfo and getKsAdConfigInfo use those lookups to fill an AdConfigInfo, falling back
 * to fixed codes for each slot. Several getters substitute defaults when fields are absent or
 * empty, so their callers need no null checks.
 */
package com.yc.dwf360.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.yc.dwf360.App;
import com.yc.dwf360.ad.core.AdConfigInfo;

import java.util.List;

public class InitInfo {

    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "csj_media_id")
    private String csjAppid;
    @JSONField(name = "ks_media_id")
    private String ksAppId;
    @JSONField(name = "tx_media_id")
    private String txAppId;
    @JSONField(name = "csj_ad_list")
    private List<AdNode> csjAds;
    @JSONField(name = "ks_ad_list")
    private List<AdNode> ksAds;
    @JSONField(name = "tx_ad_list")
    private List<AdNode> txAds;
    @JSONField(name = "down_app_info")
    private DownloadInfo downloadInfo;
    @JSONField(name = "ad_change_config")
    private AdChangeConfig adChangeConfig;
    @JSONField(name = "tui_info")
    private GameInfo tuiInfo;

    public String getKsAppId() {
        return ksAppId;
    }

    public void setKsAppId(String ksAppId) {
        this.ksAppId = ksAppId;
    }

    public List<AdNode> getKsAds() {
        return ksAds;
    }

    public void setKsAds(List<AdNode> ksAds) {
        this.ksAds = ksAds;
    }

    /**
     * Creates and keeps an empty AdChangeConfig when the JSON had no ad_change_config, so its
     * nested getters always have a parent.
     */
    public AdChangeConfig getAdChangeConfig() {
        if(adChangeConfig==null)
            adChangeConfig = new AdChangeConfig();
        return adChangeConfig;
    }

    public void setAdChangeConfig(AdChangeConfig adChangeConfig) {
        this.adChangeConfig = adChangeConfig;
    }


    public GameInfo getTuiInfo() {
        return tuiInfo;
    }

    public void setTuiInfo(GameInfo tuiInfo) {
        this.tuiInfo = tuiInfo;
    }

    /**
     * Values derived and cached by their getters; anything stored through the setters can be
     * replaced on the next get.
     */
    private AdConfigInfo ksAdConfigInfo;
    private AdConfigInfo csjAdConfigInfo;
    private String ip;
    @JSONField(name = "ad_report")
    private UploadLogInfo uploadLogInfo;

    /**
     * Rebuilds the object on every call while ksAppId is non-empty, so a value passed to
     * setKsAdConfigInfo survives only when ksAppId is empty. Example: ksAppId set but no spa_ad
     * node gives that app id with the fixed splash code.
     */
    public AdConfigInfo getKsAdConfigInfo() {
        if(!TextUtils.isEmpty(ksAppId)){
            ksAdConfigInfo = new AdConfigInfo();
            ksAdConfigInfo.setAppId(ksAppId);
            ksAdConfigInfo.setAppName(App.getApp().getAppName());
            AdNode splashAdNode = getKsAdNode("spa_ad");
            // A node that exists but has an empty code is treated like a missing one and gets the
            // fixed code.
            if(splashAdNode==null || TextUtils.isEmpty(splashAdNode.getCode())){
                ksAdConfigInfo.setSplash("5634000003");
            }else{
                ksAdConfigInfo.setSplash(splashAdNode.getCode());
            }
            AdNode videoAdNode = getKsAdNode("hb_video_ad");
            if(videoAdNode==null|| TextUtils.isEmpty(videoAdNode.getCode())){
                ksAdConfigInfo.setVideoReward("5634000002");
            }else{
                ksAdConfigInfo.setVideoReward(videoAdNode.getCode());
            }

            // Server-supplied ids run with debug on; the built-in fallback below turns it off.
            ksAdConfigInfo.setDebug(true);
        }
        // Reached only when ksAppId is empty and no object was built earlier or set; the fallback
        // is then kept for later calls.
        if(ksAdConfigInfo==null) { // 使用默认的
            ksAdConfigInfo = new AdConfigInfo();
            ksAdConfigInfo.setAppId("YOUR_KS_APP_ID");
            ksAdConfigInfo.setAppName(App.getApp().getAppName());
            ksAdConfigInfo.setSplash("5634000003");
            ksAdConfigInfo.setVideoReward("5634000002");
            ksAdConfigInfo.setDebug(false);
        }

        return ksAdConfigInfo;
    }

    public void setKsAdConfigInfo(AdConfigInfo ksAdConfigInfo) {
        this.ksAdConfigInfo = ksAdConfigInfo;
    }

    /**
     * Linear scan returning the first node whose position or code equals the key, so a code can be
     * looked up the same way as a slot name; a null list or no match gives null.
     */
    public AdNode getCsjAdNode(String position){
        if(csjAds==null) return null;
        for (int i = 0; i < csjAds.size(); i++) {
            if(csjAds.get(i).getPosition().equals(position) || csjAds.get(i).getCode().equals(position)){
                return csjAds.get(i);
            }
        }
        return null;
    }

    /**
     * Same first-match search as getCsjAdNode, over ksAds.
     */
    public AdNode getKsAdNode(String position){
        if(ksAds==null) return null;
        for (int i = 0; i < ksAds.size(); i++) {
            if(ksAds.get(i).getPosition().equals(position) || ksAds.get(i).getCode().equals(position)){
                return ksAds.get(i);
            }
        }
        return null;
    }

    /**
     * Same rebuild-and-fallback scheme as getKsAdConfigInfo, plus a switch_ad lookup for the
     * setInster value; unlike the ks version, the fallback keeps debug on.
     */
    public AdConfigInfo getCsjAdConfigInfo() {
        if(!TextUtils.isEmpty(csjAppid)){
            csjAdConfigInfo = new AdConfigInfo();
            csjAdConfigInfo.setAppId(csjAppid);
            csjAdConfigInfo.setAppName(App.getApp().getAppName());
            AdNode splashAdNode = getCsjAdNode("spa_ad");
            if(splashAdNode==null || TextUtils.isEmpty(splashAdNode.getCode())){
                csjAdConfigInfo.setSplash("887432572");
            }else{
                csjAdConfigInfo.setSplash(splashAdNode.getCode());
            }
            AdNode videoAdNode = getCsjAdNode("hb_video_ad");
            if(videoAdNode==null|| TextUtils.isEmpty(videoAdNode.getCode())){
                csjAdConfigInfo.setVideoReward("945813166");
            }else{
                csjAdConfigInfo.setVideoReward(videoAdNode.getCode());
            }
            AdNode interAdNode = getCsjAdNode("switch_ad");
            if(interAdNode==null || TextUtils.isEmpty(interAdNode.getCode())){
                csjAdConfigInfo.setInster("945813122");
            }else{
                csjAdConfigInfo.setInster(interAdNode.getCode());
            }
            csjAdConfigInfo.setDebug(true);
        }
        if(csjAdConfigInfo==null) { // 使用默认的
            csjAdConfigInfo = new AdConfigInfo();
            csjAdConfigInfo.setAppId("YOUR_CSJ_APP_ID");
            csjAdConfigInfo.setAppName(App.getApp().getAppName());
            csjAdConfigInfo.setSplash("887432572");
            csjAdConfigInfo.setInster("945813122");
            csjAdConfigInfo.setVideoReward("945813166");
            csjAdConfigInfo.setDebug(true);
        }

        return csjAdConfigInfo;
    }

    public void setCsjAdConfigInfo(AdConfigInfo csjAdConfigInfo) {
        this.csjAdConfigInfo = csjAdConfigInfo;
    }

    /**
     * The uploadLogInfo address, when present, overrides any value from setIp on each call; an
     * empty result falls back to a fixed address.
     */
    public String getIp() {
        if(uploadLogInfo!=null)
            ip = uploadLogInfo.getIp();
        if(TextUtils.isEmpty(ip)) ip = "203.0.113.10";
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Turns a missing user id into an empty string and stores it, so later reads never return
     * null.
     */
    public String getUserId() {
        if(TextUtils.isEmpty(userId))
            userId = "";

        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCsjAppid() {
        return csjAppid;
    }

    public void setCsjAppid(String csjAppid) {
        this.csjAppid = csjAppid;
    }

    public String getTxAppId() {
        return txAppId;
    }

    public void setTxAppId(String txAppId) {
        this.txAppId = txAppId;
    }

    public List<AdNode> getCsjAds() {
        return csjAds;
    }

    public void setCsjAds(List<AdNode> csjAds) {
        this.csjAds = csjAds;
    }

    public List<AdNode> getTxAds() {
        return txAds;
    }

    public void setTxAds(List<AdNode> txAds) {
        this.txAds = txAds;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public UploadLogInfo getUploadLogInfo() {
        return uploadLogInfo;
    }

    public void setUploadLogInfo(UploadLogInfo uploadLogInfo) {
        this.uploadLogInfo = uploadLogInfo;
    }
}
