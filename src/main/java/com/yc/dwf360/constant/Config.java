/*
 * Central constants: download-state tags, two global flags, the app id, and two endpoint URLs
 * built on a base URL that DEBUG selects.
 */
package com.yc.dwf360.constant;

public class Config {
    public static final String DOWNLOADING = "downloading";
    public static final String DOWNLOADED = "downloaded";
    public static final String RECYCLE = "recycle";
    public static boolean DEBUG = false;
    public static boolean REQUEST_FLAG = true;
    private static final String baseUrl = System.getProperty("dwf360.base_url", "http://api.example/api");
    private static final String debugBaseUrl = "http://api.example/api";
    public static final String APP_ID = "43";
    /**
     * Computed once at class initialization, when DEBUG still holds false, so setting DEBUG later
     * changes getBaseUrl() but not this URL or STAT_URL.
     */
    public static final String INIT_URL = getBaseUrl() + "/v1.user/imeiLogin";//初始化

    public static final String STAT_URL = getBaseUrl() + "/v1.event_tracking_log/addLog";//统计
    

    public static String getBaseUrl() {
        return DEBUG ? debugBaseUrl : baseUrl;
    }



}
