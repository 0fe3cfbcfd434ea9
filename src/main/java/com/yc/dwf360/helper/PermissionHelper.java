package com.yc.dwf360.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Asks for the permissions the app must have. One helper per activity; the activity hands its
 * permission results to onRequestPermissionsResult.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 0x110;

    private static final String[] MUST_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private OnRequestPermissionsCallback mCallback;

    public interface OnRequestPermissionsCallback {
        void onRequestPermissionSuccess();

        void onRequestPermissionError();
    }

    /**
     * Answers success at once when the permissions are already granted (always below M); otherwise
     * asks for them and answers once the result comes back.
     */
    public void checkAndRequestPermission(Activity activity, OnRequestPermissionsCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkMustPermissions(activity)) {
            callback.onRequestPermissionSuccess();
            return;
        }
        mCallback = callback;
        activity.requestPermissions(MUST_PERMISSIONS, REQUEST_CODE);
    }

    /**
     * Whether every must permission is granted.
     */
    public boolean checkMustPermissions(Activity activity) {
        for (String permission : MUST_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Success when every requested permission was granted, else error. The callback is answered
     * once.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        OnRequestPermissionsCallback callback = mCallback;
        mCallback = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onRequestPermissionSuccess();
        } else {
            callback.onRequestPermissionError();
        }
    }
}
