/*
 * Integer codes for a game's download and install state, set on GameInfo and compared in
 * DownloadManager; the XAPK codes go on from 9 after the plain download codes.
 */
package com.yc.dwf360.core;

public class DownloadStatus {
    public static final int INSTALLED = 1;
    public static final int DOWNLOADED = 2;
    public static final int DOWNLOADING = 3;
    public static final int UNDOWNLOAD = 4;
    public static final int WAITING = 5;
    public static final int Error = 6;
    public static final int Stop = 7;
    public static final int WAIT_LISTENER = 8;

    public static final int XAPK_CREATED = 9;
    public static final int XAPK_QUEUED = 10;
    public static final int XAPK_INSTALLING = 11;
    public static final int XAPK_INSTALLATION_FAILED = 12;

}
