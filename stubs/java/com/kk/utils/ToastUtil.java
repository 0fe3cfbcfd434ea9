// Stand-in for the kk utils library, which no registry serves: the short toast the app shows.
package com.kk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class ToastUtil {

    /**
     * Shows msg in a short toast.
     */
    public static void toast2(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
