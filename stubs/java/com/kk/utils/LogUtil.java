// Stand-in for the kk utils library, which no registry serves: only the logging call the app uses.
package com.kk.utils;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class LogUtil {
    private static final String TAG = "kk";

    /**
     * Writes the message to the debug log.
     */
    public static void msg(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
