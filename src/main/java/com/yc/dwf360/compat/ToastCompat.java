/*
 * Shows toasts after swapping each toast's internal handler for a wrapper that swallows exceptions
 * thrown while messages are handled. The static block looks up the private Toast fields once by
 * reflection, and hook replaces the handler on every toast before show. showTips repeats a long
 * toast every 4000 ms until dismissTips clears the shared isShow flag; the show methods return
 * early for a destroyed activity.
 */
package com.yc.dwf360.compat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.kk.utils.VUiKit;
import com.yc.dwf360.utils.CommonUtils;

import java.lang.reflect.Field;

public class ToastCompat {
    /**
     * Stays null if the reflection lookup fails; hook then throws inside its try and the toast is
     * shown without the wrapper.
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;
    static {
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
        }
    }
    private static boolean isShow = true;
    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception e) {
        }
    }

    /**
     * dispatchMessage keeps Handler's normal routing but catches exceptions, while handleMessage
     * forwards to the original handler so the toast behaves as before.
     */
    public static class SafelyHandlerWrapper extends Handler {
        private Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg); // 需要委托给原Handler执行
        }
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (CommonUtils.isActivityDestroyed(context)) {
            return;
        }
        Toast toast = Toast.makeText(context, text, duration);
        hook(toast);
        toast.show();
    }

    public static void setShow(boolean show) {
        isShow = show;
    }

    public static void showTips(final Context context, final CharSequence text) {
        if (CommonUtils.isActivityDestroyed(context)) {
            return;
        }
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        hook(toast);
        toast.show();
        // While isShow is true each tick shows a new toast and schedules the next one; once it is
        // false the last toast is canceled. The flag returns to true only through setShow(true),
        // so after dismissTips a showTips call shows one toast and cancels it 4000 ms later.
        VUiKit.postDelayed(4000, () -> {
            if(isShow) showTips(context, text);
            else toast.cancel();
        });
    }

    public static void dismissTips() {
        isShow=false;
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showCenter(Context context, CharSequence text) {
        if (CommonUtils.isActivityDestroyed(context)) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        hook(toast);
        toast.show();
    }
}
