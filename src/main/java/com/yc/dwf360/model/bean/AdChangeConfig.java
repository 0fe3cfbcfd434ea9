/*
 * Holds the per-placement ad settings from the server config: one AdUnitConfig for the kp entry
 * and one for jlsp.
 */
package com.yc.dwf360.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 广告后台配置信息
 */
public class AdChangeConfig {

    @JSONField(name="kp")
    private AdUnitConfig kpInfo;//开屏广告
    @JSONField(name = "jlsp")
    private AdUnitConfig jlspInfo;//激励视频

    /**
     * Creates and keeps an empty config when the JSON lacked this key, so callers never get null;
     * getJlspInfo does the same.
     */
    public AdUnitConfig getKpInfo() {
        if(kpInfo==null)
            kpInfo = new AdUnitConfig();
        return kpInfo;
    }

    public void setKpInfo(AdUnitConfig kpInfo) {
        this.kpInfo = kpInfo;
    }

    public AdUnitConfig getJlspInfo() {
        if(jlspInfo==null)
            jlspInfo = new AdUnitConfig();
        return jlspInfo;
    }

    public void setJlspInfo(AdUnitConfig jlspInfo) {
        this.jlspInfo = jlspInfo;
    }
}
