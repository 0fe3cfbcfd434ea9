/*
 * Checks app startup: the App singleton, the default HTTP params, MMKV ad counters, the splash
 * window and its blinking loading icon, the blocking dialog shown without WebView, and
 * network-change events posted to EventBus.
 */
package com.yc.dwf360;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.kk.securityhttp.net.contains.HttpConfig;
import com.solrania.jixiansc.R;
import com.tencent.mmkv.MMKV;
import com.yc.dwf360.controller.SplashActivity;
import com.yc.dwf360.model.bean.EventBusNetworkChange;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends AppTestBase {

    @Test
    public void startUpConfiguresTheAppAndShowsTheSplash() {
        assertEquals(app, App.getApp());
        Map<String, String> params = HttpConfig.getDefaultParams();
        assertEquals("1", params.get("agent_id"));
        assertEquals("43", params.get("app_id"));
        assertEquals("248", params.get("version_code"));
        assertEquals("2.48.4.0", params.get("version_num"));
        // setKpCount takes the counter under kpcountcsj from 0 to 1.
        app.setKpCount("csj");
        assertEquals(1, MMKV.defaultMMKV().getInt("kpcountcsj", 0));

        withWebView();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("Jixiansc", ((TextView) splash.findViewById(R.id.tv_name)).getText().toString());
        View loading = splash.findViewById(R.id.iv_loading);
        // The icon is GONE after 400 of idling and VISIBLE again 100 later, so it alternates
        // rather than staying hidden.
        idleFor(400);
        assertEquals(View.GONE, loading.getVisibility());
        idleFor(100);
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void withoutWebViewOnlyTheBlockingDialogShows() {
        // Without withWebView, the dialog blocks everything: no imeiLogin request goes out and no
        // activity is started, and its positive button ends the process.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        idleFor(9000);
        assertEquals(0, countLog("imeiLogin"));
        assertNull(nextStarted(splash));
        assertTrue(endsProcess(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleFor(10);
        }));
    }

    @Test
    public void aNetworkComingBackIsPosted() {
        NetworkEvents events = new NetworkEvents();
        EventBus.getDefault().register(events);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each registered callback gets a made-up network, and one event is expected. The older
        // CONNECTIVITY_ACTION broadcast then gives the second.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(7));
        }
        assertEquals(1, events.count);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(10);
        assertEquals(2, events.count);
    }

    public static class NetworkEvents {
        int count;

        @Subscribe
        public void onChange(EventBusNetworkChange event) {
            count++;
        }
    }
}
