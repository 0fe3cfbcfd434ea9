/*
 * Posts a new EventBusNetworkChange on the default EventBus each time a broadcast arrives while
 * CommonUtils reports a network as available; broadcasts with no network are ignored.
 */
package com.yc.dwf360.controller.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yc.dwf360.model.bean.EventBusNetworkChange;
import com.yc.dwf360.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CommonUtils.isNetworkAvailable(context)){
            EventBus.getDefault().post(new EventBusNetworkChange());
        }
    }
}
