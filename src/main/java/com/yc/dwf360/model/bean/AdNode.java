package com.yc.dwf360.model.bean;

/**
 * One ad slot of a network: its position name (e.g. "spa_ad") and its code.
 */
public class AdNode {

    private String position;
    private String code;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
