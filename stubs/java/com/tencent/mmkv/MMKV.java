// Stand-in for Tencent MMKV (its native Android library cannot load under Robolectric here): the same
// key-value calls, handed on to the application's SharedPreferences named "mmkv" and committed at once.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store; call initialize before defaultMMKV.
 */
public class MMKV {
    private static final String PREFS_NAME = "mmkv";
    private static Context appContext;
    private static MMKV defaultMMKV;

    private MMKV() {
    }

    /**
     * Keeps the application context and returns the folder the data lives under.
     */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        if (defaultMMKV == null) {
            defaultMMKV = new MMKV();
        }
        return defaultMMKV;
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public MMKV putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
        return this;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
        return this;
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public MMKV putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
        return this;
    }

    public MMKV remove(String key) {
        prefs().edit().remove(key).commit();
        return this;
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
