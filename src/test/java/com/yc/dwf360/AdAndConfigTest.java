/*
 * Checks the ad paths, the ad-id defaults and the channel file against the app's init config, with
 * the ad SDKs driven on Robolectric's simulated main looper. Each ad test records callback names
 * into one Events list and compares whole sequences, so the order of callbacks matters as much as
 * their presence. The config test reads the StubServer's answer through the app's own request, and
 * also reads the getters of an empty InitInfo. The channel test points the app's sourceDir at a
 * temporary zip and calls the private initClientConfig by reflection.
 */
package com.yc.dwf360;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kk.securityhttp.net.contains.HttpConfig;
import com.yc.dwf360.ad.core.AdCallback;
import com.yc.dwf360.ad.core.AdConfigInfo;
import com.yc.dwf360.ad.core.AdError;
import com.yc.dwf360.ad.core.AdType;
import com.yc.dwf360.ad.core.InitAdCallback;
import com.yc.dwf360.ad.core.SAdSDK;
import com.yc.dwf360.model.bean.AdNode;
import com.yc.dwf360.model.bean.AdUnitConfig;
import com.yc.dwf360.model.bean.InitInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AdAndConfigTest extends AppTestBase {

    /**
     * Serves as both the show callback and the init callback, so one list holds a whole run in
     * call order. noAd entries carry the error code, so a sequence also shows which failure came.
     */
    private static class Events implements AdCallback, InitAdCallback {
        final List<String> seen = new ArrayList<>();

        @Override public void onNoAd(AdError adError) { seen.add("noAd " + adError.getCode()); }
        @Override public void onPresent() { seen.add("present"); }
        @Override public void onComplete() { seen.add("complete"); }
        @Override public void onClick() { seen.add("click"); }
        @Override public void onDismissed() { seen.add("dismissed"); }
        @Override public void onAdSkip() { seen.add("skip"); }
        @Override public void onSuccess() { seen.add("init"); }
        @Override public void onFailure(AdError adError) { seen.add("initFailure"); }
    }

    /**
     * Drives one ad type in a fixed order: a splash before init, init, a splash after init, 6000
     * ms of looper time, then a reward video and 4000 ms more. The first showAd comes before
     * initAd, so the list records what an uninitialised SDK reports; moving it would drop the
     * leading noAd entry the test expects.
     */
    private List<String> run(String type, AdConfigInfo config) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Events events = new Events();
        SAdSDK.getImpl(type).showAd(activity, AdType.SPLASH, events, container);
        SAdSDK.getImpl(type).initAd(activity, config, events);
        SAdSDK.getImpl(type).showAd(activity, AdType.SPLASH, events, container);
        idleFor(6000);
        SAdSDK.getImpl(type).showAd(activity, AdType.VIDEO_REWARD, events);
        idleFor(4000);
        return events.seen;
    }

    @Test
    public void theKuaishouPathRunsTheSameEventsAsCsj() throws Exception {
        InitInfo info = serverConfig();
        app.setInitInfo(info);
        List<String> ks = run("ks", info.getKsAdConfigInfo());
        // The splash gives present, complete and dismissed, and the reward video gives present,
        // complete, complete and dismissed. The csj run must produce exactly the same list, so
        // both paths are held to one expected sequence.
        assertEquals(List.of("noAd 500", "init", "present", "complete", "dismissed",
                "present", "complete", "complete", "dismissed"), ks);
        assertEquals(ks, run("csj", info.getCsjAdConfigInfo()));
    }

    @Test
    public void adIdsComeFromTheServerElseFromTheDefaults() throws Exception {
        InitInfo info = serverConfig();
        assertEquals("887000001", info.getCsjAdConfigInfo().getSplash());
        assertEquals("945000002", info.getCsjAdConfigInfo().getInster());
        assertEquals("5610000002", info.getKsAdConfigInfo().getVideoReward());
        assertEquals("127.0.0.1", info.getIp());

        // A fresh InitInfo with nothing set falls back to built-in ids, a built-in ip and a sort
        // order for each ad source. For the kp slot the ks, csj and tx entries sort as 1, 2 and 3.
        InitInfo empty = new InitInfo();
        assertEquals("YOUR_CSJ_APP_ID", empty.getCsjAdConfigInfo().getAppId());
        assertEquals("945813122", empty.getCsjAdConfigInfo().getInster());
        assertEquals("5634000003", empty.getKsAdConfigInfo().getSplash());
        assertEquals("203.0.113.10", empty.getIp());
        AdUnitConfig kp = empty.getAdChangeConfig().getKpInfo();
        assertEquals(List.of(1, 2, 3), List.of(kp.getKsjInfo().getSort(), kp.getCsjInfo().getSort(), kp.getTxInfo().getSort()));

        // Setting only the app id and one node shows that the fallback works slot by slot: the
        // spa_ad node's code 42 replaces the splash id, while the interstitial keeps its default.
        InitInfo noSwitch = new InitInfo();
        noSwitch.setCsjAppid("1");
        AdNode splash = new AdNode();
        splash.setPosition("spa_ad");
        splash.setCode("42");
        noSwitch.setCsjAds(List.of(splash));
        assertEquals("42", noSwitch.getCsjAdConfigInfo().getSplash());
        assertEquals("945813122", noSwitch.getCsjAdConfigInfo().getInster());
    }

    @Test
    public void aChannelFileInTheApkSetsTheDefaultParams() throws Exception {
        // A zip holding only META-INF/channel.json is written; no other APK entries are needed for
        // this check.
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/channel.json"));
            zip.write(("{\"agent_id\":\"9\",\"from_id\":\"3\",\"tui_info\":{\"id\":\"55\",\"name\":\"渠道游戏\"}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // sourceDir is swapped only for the call and restored in finally, because later tests in
        // the same sandbox share this application object.
        String installed = app.getApplicationInfo().sourceDir;
        app.getApplicationInfo().sourceDir = apk.getPath();
        try {
            // initClientConfig is private, so it is reached by reflection.
            Method clientConfig = App.class.getDeclaredMethod("initClientConfig");
            clientConfig.setAccessible(true);
            clientConfig.invoke(app);
        } finally {
            app.getApplicationInfo().sourceDir = installed;
        }
        // The results land in HttpConfig's default request params: agent_id and from_id as
        // written, tui_info's id and name as soft_id and soft_name. author is absent from the JSON
        // and comes back as the string "null", not as a missing key.
        Map<String, String> params = HttpConfig.getDefaultParams();
        assertEquals("9", params.get("agent_id"));
        assertEquals("3", params.get("from_id"));
        assertEquals("null", params.get("author"));
        assertEquals("55", params.get("soft_id"));
        assertEquals("渠道游戏", params.get("soft_name"));
    }
}
