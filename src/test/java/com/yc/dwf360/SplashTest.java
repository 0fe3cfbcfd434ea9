/*
 * Drives SplashActivity under Robolectric against the stub server and checks the startup path from
 * the permission request to the hand-off to MainActivity. It covers the config request and its
 * retries, ad ordering, the splash and reward-video ads, and the cached fallback. The helpers
 * start the activity, read ad types in order and test the next started intent. The tests share
 * state they change: `app`, `server`, MMKV counters, the cache and the static no-fill switch of
 * TTAdSdk.
 */
package com.yc.dwf360;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solrania.jixiansc.R;
import com.tencent.mmkv.MMKV;
import com.yc.dwf360.constant.Config;
import com.yc.dwf360.controller.MainActivity;
import com.yc.dwf360.controller.SplashActivity;
import com.yc.dwf360.core.DownloadManager;
import com.yc.dwf360.model.bean.AdCount;
import com.yc.dwf360.model.bean.GameInfo;
import com.yc.dwf360.model.bean.InitInfo;
import com.yc.dwf360.utils.CacheUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    /**
     * withWebView must come first, because StartUpTest shows that without it the splash stops at a
     * blocking dialog. setup() runs the whole lifecycle up to a visible activity.
     */
    private ActivityController<SplashActivity> start() {
        withWebView();
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /**
     * Keeps list order, so the assertions check priority order and not just membership.
     */
    private static List<String> types(List<AdCount> counts) {
        return counts.stream().map(AdCount::getType).collect(Collectors.toList());
    }

    /**
     * Gives false when nothing was started, and otherwise compares the component class name of the
     * next started intent with MainActivity.
     */
    private boolean opensMain(SplashActivity splash) {
        Intent next = nextStarted(splash);
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsStillLoadTheConfig() {
        SplashActivity splash = start().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Both results are denials. The test expects the config request to go out anyway.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(idleUntil(() -> app.getKpAdCounts() != null, 10));

        // The first logged request carries agent_id=1, the value StartUpTest finds in the default
        // HTTP params.
        assertTrue(serverLog().get(0).contains("agent_id=1"));
        assertEquals("测试游戏", app.getInitInfo().getTuiInfo().getName());
        assertEquals(List.of("csj", "ks", "tx"), types(app.getKpAdCounts()));
        assertEquals(List.of("csj", "ks", "tx"), types(app.getJlspAdCounts()));
        assertTrue(idleUntil(() -> hasStat("1"), 5));
        // The answer is also cached under Config.INIT_URL, which
        // anOfflineStartFillsTheGamePageFromTheCache depends on.
        InitInfo cached = (InitInfo) CacheUtils.getCache(Config.INIT_URL, InitInfo.class);
        assertEquals("测试游戏", cached.getTuiInfo().getName());
    }

    @Test
    public void theConfigIsTriedFourTimesInAll() {
        // Three failed requests plus one that succeeds give the four imeiLogin requests asserted
        // below.
        server.failNext(3);
        grantPermissions();
        start();
        assertTrue(idleUntil(() -> app.getKpAdCounts() != null, 10));
        assertEquals(4, countLog("imeiLogin"));
    }

    @Test
    public void aFailingServerIsGivenUpAfterFourTries() {
        server.failNext(10);
        grantPermissions();
        SplashActivity splash = start().get();
        // Waits for a fifth request that should never come, so the timeout is the expected result
        // and the return value is ignored.
        idleUntil(() -> countLog("imeiLogin") >= 5, 6);
        assertEquals(4, countLog("imeiLogin"));
        assertNull(app.getKpAdCounts());
        // After giving up on the config, the splash still moves on to MainActivity once enough
        // time has passed.
        idleFor(8000);
        assertTrue(opensMain(splash));
    }

    @Test
    public void adOrdersSortByTheNumberOfTheirSort() throws Exception {
        Path data = Files.createTempFile("init", ".json");
        // These are plain text replacements on the default data, changing csj's sort from 1 to 10
        // and ks's from 2 to 9. If the JSON spacing differed, nothing would change and the order
        // check would fail. tx keeps its value, which must be under 9: ascending sort gives tx, ks
        // (9), csj (10).
        Files.write(data, new String(Files.readAllBytes(server.defaultDataFile()), StandardCharsets.UTF_8)
                .replace("\"csj\": {\"sort\": 1", "\"csj\": {\"sort\": 10")
                .replace("\"ks\": {\"sort\": 2", "\"ks\": {\"sort\": 9")
                .getBytes(StandardCharsets.UTF_8));
        server.useDataFile(data);
        grantPermissions();
        start();
        assertTrue(idleUntil(() -> app.getKpAdCounts() != null, 10));
        assertEquals(List.of("tx", "ks", "csj"), types(app.getKpAdCounts()));
    }

    @Test
    public void theSplashAdShowsAndItsEndOpensMainOnce() {
        grantPermissions();
        SplashActivity splash = start().get();
        ViewGroup container = splash.findViewById(R.id.fl_ad_container);
        assertTrue(idleUntil(() -> container.getChildCount() > 0, 10));
        assertTrue(idleUntil(() -> serverLog().stream().anyMatch(l -> l.startsWith("adlog") && l.contains(",show,")), 5));
        // Showing the splash counts one csj showing under key kpcountcsj.
        assertEquals(1, MMKV.defaultMMKV().getInt("kpcountcsj", 0));
        idleFor(5000);
        assertTrue(opensMain(splash));
        // Checks that a GameInfo with no fields set still resolves to a file whose parent path
        // ends in apks.
        assertTrue(DownloadManager.getGameFile(new GameInfo()).getParent().endsWith("apks"));
        // A further long idle with no second start is what makes the hand-off happen "once".
        idleFor(9000);
        assertNull(nextStarted(splash));
    }

    @Test
    public void theTimerLeavesASplashAdShownLateToItsEnd() {
        grantPermissions();
        withWebView();
        // Stops short of visible(), so the ad loads into a window that is not yet shown.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        ViewGroup container = controller.get().findViewById(R.id.fl_ad_container);
        assertTrue(idleUntil(() -> container.getChildCount() > 0, 10));
        // The window becomes visible only after 5000 of idling. Main is still not open 4000 later
        // but is open after 2000 more, so the wait runs from the visible point and not from
        // creation.
        idleFor(5000);
        controller.visible();
        idleFor(4000);
        assertNull(nextStarted(controller.get()));
        idleFor(2000);
        assertTrue(opensMain(controller.get()));
    }

    @Test
    public void anAdClickThenAReturnOpensMain() {
        grantPermissions();
        ActivityController<SplashActivity> controller = start();
        ViewGroup container = controller.get().findViewById(R.id.fl_ad_container);
        assertTrue(idleUntil(() -> container.getChildCount() > 0, 10));
        idleFor(100);
        container.getChildAt(0).performClick();
        assertTrue(idleUntil(() -> serverLog().stream().anyMatch(l -> l.contains(",click,")), 5));
        // The pause and resume stand for leaving through the ad click and coming back.
        controller.pause().resume();
        idleFor(600);
        assertTrue(opensMain(controller.get()));
    }

    @Test
    public void aSplashAdThatNeverLoadsOpensMain() {
        // The static switch makes every csj load post ERROR_NO_FILL. The kpcountcsj counter below
        // still reaches 1.
        TTAdSdk.setNoFill(true);
        grantPermissions();
        SplashActivity splash = start().get();
        assertTrue(idleUntil(() -> app.getKpAdCounts() != null, 10));
        idleFor(1000);
        assertTrue(opensMain(splash));
        assertEquals(1, MMKV.defaultMMKV().getInt("kpcountcsj", 0));
    }

    @Test
    public void skipShowsARewardVideoWhoseDismissalOpensMain() {
        grantPermissions();
        SplashActivity splash = start().get();
        assertTrue(idleUntil(() -> app.getKpAdCounts() != null, 10));
        splash.findViewById(R.id.tv_skip).performClick();
        // Skipping first shows a loading dialog while the reward video loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("加载中...", ((TextView) loading.findViewById(R.id.message)).getText().toString());
        idleFor(500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("完整观看完广告"));
        assertTrue(idleUntil(() -> hasStat("2"), 5));
        idleFor(3000);
        // One completed reward video raises seeRewardCount to exactly 1.
        assertEquals(1, app.getSeeRewardCount());
        assertTrue(opensMain(splash));
    }

    @Test
    public void aRewardVideoThatNeverLoadsOpensMain() {
        grantPermissions();
        SplashActivity splash = start().get();
        assertTrue(idleUntil(() -> app.getKpAdCounts() != null, 10));
        // No-fill is switched on only after the config has loaded, so only the reward video load
        // started by skip fails.
        TTAdSdk.setNoFill(true);
        splash.findViewById(R.id.tv_skip).performClick();
        idleFor(1000);
        assertEquals(0, app.getSeeRewardCount());
        assertTrue(opensMain(splash));
    }

    @Test
    public void anOfflineStartFillsTheGamePageFromTheCache() {
        grantPermissions();
        start();
        assertTrue(idleUntil(() -> CacheUtils.getCache(Config.INIT_URL, InitInfo.class) != null, 10));
        // The first start filled the cache. Clearing the in-memory InitInfo and failing every
        // request forces the second splash to use the cached copy, whose name MainActivity shows
        // with " 官方版" appended.
        app.setInitInfo(null);
        server.failNext(100);
        SplashActivity splash = start().get();
        idleFor(9000);
        Intent next = nextStarted(splash);
        assertNotNull(next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("测试游戏 官方版", ((TextView) main.findViewById(R.id.tv_game_name)).getText().toString());
    }
}
