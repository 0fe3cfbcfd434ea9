package com.yc.dwf360.model.bean;

/**
 * Where ad events are reported (AdLog, over UDP).
 */
public class UploadLogInfo {

    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
