package com.yc.dwf360.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;

/**
 * Keeps objects as JSON text in MMKV, one key each.
 */
public class CacheUtils {

    public static void setCache(String key, Object value) {
        MMKV.defaultMMKV().putString(key, JSON.toJSONString(value));
    }

    /**
     * Parses the stored JSON as the given type; null when nothing is stored under the key.
     */
    public static Object getCache(String key, Type type) {
        String json = MMKV.defaultMMKV().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, type);
    }
}
