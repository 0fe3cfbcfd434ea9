/*
 * A broadcast receiver whose onReceive takes no action, so any intent delivered to it changes
 * nothing.
 */
package com.yc.dwf360.controller.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
