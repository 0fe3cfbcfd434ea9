// Stand-in for the yc uuid library, which no registry serves: a random device id made once and kept in
// SharedPreferences across starts.
package com.yc.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * The device id of this install.
 */
public class UDID {
    private static final String PREFS_NAME = "udid";
    private static final String KEY_UID = "uid";
    private static UDID udid;

    private final Context context;
    private String uid;

    private UDID(Context context) {
        this.context = context;
    }

    /**
     * Returns the singleton, made for the application context.
     */
    public static UDID getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (udid == null || udid.context != appContext) {
            udid = new UDID(appContext);
        }
        return udid;
    }

    /**
     * Loads the id kept by an earlier start, if there is one.
     */
    public void init() {
        uid = prefs().getString(KEY_UID, null);
    }

    /**
     * Makes the id if there is none yet, then runs callback on the main thread.
     */
    public void build(Runnable callback) {
        getUid();
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * Returns the id, making and keeping it first if needed.
     */
    public String getUid() {
        if (uid == null) {
            init();
        }
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(KEY_UID, uid).commit();
        }
        return uid;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
