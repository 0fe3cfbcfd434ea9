/*
 * Holds an AdCount for each of the csj, ks and tx networks, mapped from short JSON keys; a network
 * missing from the JSON gets a default on first read.
 */
package com.yc.dwf360.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AdUnitConfig {

    @JSONField(name = "csj")
    private AdCount csjInfo;//穿山甲
    @JSONField(name = "ks")
    private AdCount ksjInfo;//快手
    @JSONField(name = "tx")
    private AdCount txInfo;//腾讯

    public AdCount getCsjInfo() {
        // The defaults differ only in sort (ks 1, csj 2, tx 3), each with count 2, so a placement
        // with no server data still has three different sort values.
        if(csjInfo==null){
            csjInfo = new AdCount();
            csjInfo.setSort(2);
            csjInfo.setCount(2);
        }
        return csjInfo;
    }

    public void setCsjInfo(AdCount csjInfo) {
        this.csjInfo = csjInfo;
    }

    public AdCount getKsjInfo() {
        if(ksjInfo==null) {
            ksjInfo = new AdCount();
            ksjInfo.setSort(1);
            ksjInfo.setCount(2);
        }
        return ksjInfo;
    }

    public void setKsjInfo(AdCount ksjInfo) {
        this.ksjInfo = ksjInfo;
    }

    public AdCount getTxInfo() {
        if(txInfo==null) {
            txInfo = new AdCount();
            txInfo.setSort(3);
            txInfo.setCount(2);
        }
        return txInfo;
    }

    public void setTxInfo(AdCount txInfo) {
        this.txInfo = txInfo;
    }
}
