package com.yc.dwf360.ad.core;

/**
 * Error code and message of a failed ad init or ad show.
 */
public class AdError {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
