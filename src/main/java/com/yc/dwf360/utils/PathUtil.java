package com.yc.dwf360.utils;

import android.content.Context;

import java.io.File;

public class PathUtil {

    /**
     * Makes the folder sub under the app's external files folder (the internal files folder when
     * there is no external storage) and returns its absolute path.
     */
    public static String createDir(Context context, String sub) {
        File parent = context.getExternalFilesDir(null);
        if (parent == null) {
            parent = context.getFilesDir();
        }
        File dir = new File(parent, sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
