// Stand-in for the kk utils library, which no registry serves: posting work to the main thread.
package com.kk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main thread.
 */
public class VUiKit {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs the runnable on the main thread, after the work already queued there.
     */
    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    /**
     * Runs the runnable on the main thread after delayMillis milliseconds.
     */
    public static void postDelayed(long delayMillis, Runnable runnable) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
