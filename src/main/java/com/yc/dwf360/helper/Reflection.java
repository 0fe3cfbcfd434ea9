package com.yc.dwf360.helper;

import android.content.Context;
import android.os.Build;

import com.kk.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * Lifts the hidden API restriction on P and above.
 */
public class Reflection {

    /**
     * Exempts every class ("L") from the hidden API checks through VMRuntime. The VMRuntime
     * methods are looked up through Class.getDeclaredMethod fetched by reflection, so the lookup
     * runs as the system and is not itself blocked. Returns 0 on success (or when there is no
     * restriction), -1 on failure; never throws.
     */
    public static int unseal(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);

            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", new Class[0]);
            Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions",
                    new Class[]{String[].class});

            Object runtime = getRuntime.invoke(null);
            setHiddenApiExemptions.invoke(runtime, new Object[]{new String[]{"L"}});
            return 0;
        } catch (Throwable e) {
            LogUtil.msg("unseal failed: " + e);
            return -1;
        }
    }
}
