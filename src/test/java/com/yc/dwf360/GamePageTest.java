/*
 * Drives MainActivity and the image gallery through Robolectric, checking what the game page shows
 * and the reward video that gates the download button. It also covers pausing and resuming a
 * download from a row, the gallery, the splash and interstitial around leaving and returning, and
 * the double-back exit. Simulated looper time runs the ad timers, while real waits let the
 * download threads finish. The server's log lines are counted to see which stats and ad shows were
 * sent.
 */
package com.yc.dwf360;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solrania.jixiansc.R;
import com.yc.dwf360.controller.GameImageGalleryActivity;
import com.yc.dwf360.controller.MainActivity;
import com.yc.dwf360.core.DownloadManager;
import com.yc.dwf360.core.DownloadStatus;
import com.yc.dwf360.model.bean.EventAdInsert;
import com.yc.dwf360.model.bean.InitInfo;
import com.yc.dwf360.stubserver.StubServer;
import com.yc.uuid.UDID;

import java.nio.file.Files;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen lets the RecyclerViews lay out every row checked below.
 * findViewHolderForAdapterPosition gives null for a row that was not laid out.
 */
@Config(qualifiers = "w1000dp-h2000dp")
public class GamePageTest extends AppTestBase {

    /**
     * Fails with a NullPointerException when that position has no view holder laid out.
     */
    private View row(MainActivity main, int list, int position) {
        RecyclerView rv = main.findViewById(list);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean downloaded() {
        return DownloadManager.getDownloadedGames().size() == 1;
    }

    @Test
    public void theGamePageShowsTheConfiguredGame() throws Exception {
        MainActivity main = startMain().get();
        idleFor(100);
        assertEquals("测试游戏 官方版", text(main, R.id.tv_game_name));
        assertEquals("大小: 595B", text(main, R.id.tv_game_size));
        assertTrue(text(main, R.id.tv_game_time).startsWith("时间: "));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_game_ppt)).getAdapter().getItemCount());
        // The middle screenshot hides its spacer, while the last one shows a spacer 15 dp wide,
        // turned into pixels with the screen density: at density 2 that is 30 px.
        assertEquals(View.INVISIBLE, row(main, R.id.rv_game_ppt, 1).findViewById(R.id.view_stub).getVisibility());
        View spacer = row(main, R.id.rv_game_ppt, 2).findViewById(R.id.view_stub);
        assertEquals(View.VISIBLE, spacer.getVisibility());
        assertEquals(Math.round(15 * main.getResources().getDisplayMetrics().density), spacer.getLayoutParams().width);
        // The four guess-you-like rows reuse the game's name with four different suffixes, and all
        // of them show the game's size.
        String[] kinds = {"破解版", "最新版", "安卓版", "安装包"};
        for (int i = 0; i < 4; i++) {
            View game = row(main, R.id.rv_game_guess_like, i);
            assertEquals("测试游戏 " + kinds[i], ((TextView) game.findViewById(R.id.tv_item_game_name)).getText().toString());
            assertEquals("595B", ((TextView) game.findViewById(R.id.tv_item_game_size)).getText().toString());
            assertEquals("运行", ((TextView) game.findViewById(R.id.tv_title)).getText().toString());
        }
        // Stat 3 is expected to go out once the page is shown.
        assertTrue(idleUntil(() -> hasStat("3"), 5));
    }

    @Test
    public void withoutAGameThePageStaysUnfilled() {
        // An empty InitInfo has no game, so the name stays blank and stat 4 is never sent.
        app.setInitInfo(new InitInfo());
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(1000);
        assertEquals("", text(main, R.id.tv_game_name));
        assertFalse(hasStat("4"));
    }

    @Test
    public void theDownloadButtonShowsVideosWhileTwoOrFewerWereSeenThenInstalls() throws Exception {
        // After the download finishes, a tap with one reward already counted plays a video in a
        // dialog rather than installing.
        MainActivity main = startMain().get();
        assertTrue(idleUntil(() -> downloaded(), 10));
        idleFor(2500);
        app.setSeeRewardCount(1);
        main.findViewById(R.id.db_game).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the first video ends at 2 seen, which chains one more
        idleFor(3500);
        assertEquals(2, app.getSeeRewardCount());
        idleFor(3500);
        assertEquals(3, app.getSeeRewardCount());
        // No intent has started yet, because the taps so far only played videos.
        assertTrue(idleUntil(() -> hasStat("6"), 5));
        assertNull(nextStarted(main));

        Thread.sleep(600); // the button takes one tap in 500 ms
        main.findViewById(R.id.db_game).performClick();
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The intent reaches the APK through the FileProvider, with the file name percent-encoded
        // as UTF-8.
        assertEquals("content://com.solrania.jixiansc.fileprovider/apks/%E6%B5%8B%E8%AF%95%E6%B8%B8%E6%88%8F_101.apk",
                install.getData().toString());
    }

    @Test
    public void aScreenshotOpensTheGalleryWhichATapCloses() throws Exception {
        MainActivity main = startMain().get();
        idleFor(100);
        // Row 1 is the second screenshot, and the gallery opens on that same index.
        row(main, R.id.rv_game_ppt, 1).performClick();
        Intent intent = nextStarted(main);
        assertEquals(GameImageGalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.fade_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());

        GameImageGalleryActivity gallery = Robolectric.buildActivity(GameImageGalleryActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // One indicator dot for each page.
        assertEquals(3, ((CircleIndicator) gallery.findViewById(R.id.indicator)).getChildCount());
        pager.getChildAt(0).findViewById(R.id.iv_image).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(R.anim.fade_out, shadowOf(gallery).getPendingTransitionExitAnimationResourceId());

        // A second gallery built from the same intent checks that back also finishes it.
        GameImageGalleryActivity again = Robolectric.buildActivity(GameImageGalleryActivity.class, intent).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aRowShowsAVideoFirstThenPausesAndResumesTheDownload() throws Exception {
        // Held files keep the download running, so the progress text can be awaited and the row
        // can pause it.
        server.holdFiles(true);
        idleFor(1000); // okdownload reports progress 300 ms apart, counted from 0
        MainActivity main = startMain().get();
        View button = main.findViewById(R.id.db_game);
        assertTrue(idleUntil(() -> ((TextView) button.findViewById(R.id.tv_title)).getText().toString()
                .startsWith("正在加载(49."), 10));
        View row = row(main, R.id.rv_game_guess_like, 0);
        // Each tap on the row does the next step: the first plays a video, the second pauses the
        // download, and the third asks to resume, which the positive button confirms.
        row.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleFor(3500);

        row.performClick();
        assertTrue(idleUntil(() -> app.getInitInfo().getTuiInfo().getDownloadStatus() == DownloadStatus.Stop, 10));
        server.holdFiles(false);
        row.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> downloaded(), 10));
        // where the resume starts is as far as okdownload had saved: past 0 and short of the file's end
        long size = Files.size(StubServer.defaultDataFile().resolveSibling("files/game.apk"));
        // Reads the start of each bytes=<start>- range: a line ending in bytes=300- gives 300. At
        // least one request must start inside the file, which shows the resume did not begin again
        // from 0.
        assertTrue(serverLog().stream().filter(l -> l.startsWith("file GET /files/game.apk bytes="))
                .map(l -> Long.parseLong(l.substring(l.indexOf('=') + 1, l.lastIndexOf('-'))))
                .anyMatch(start -> start > 0 && start < size));
    }

    @Test
    public void theAdStubShowsAVideoUntilOneIsCounted() throws Exception {
        MainActivity main = startMain().get();
        View stub = main.findViewById(R.id.cl_ad_stub);
        assertEquals(View.VISIBLE, stub.getVisibility());
        // A tap hides the stub at once. The video's end, 3500 ms later, counts one reward, and a
        // newly built page also keeps the stub hidden.
        stub.performClick();
        idleFor(100);
        assertEquals(View.GONE, stub.getVisibility());
        idleFor(3500);
        assertEquals(1, app.getSeeRewardCount());
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.cl_ad_stub).getVisibility());
    }

    @Test
    public void aVideoThatNeverLoadsHidesTheStubAndCountsOnce() throws Exception {
        // With no fill the video never loads, yet the stub still hides, one reward is counted and
        // an error toast is shown.
        TTAdSdk.setNoFill(true);
        MainActivity main = startMain().get();
        main.findViewById(R.id.cl_ad_stub).performClick();
        idleFor(500);
        assertEquals(View.GONE, main.findViewById(R.id.cl_ad_stub).getVisibility());
        assertEquals(1, app.getSeeRewardCount());
        assertEquals("加载激励视频广告错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts only show lines from this device, matched by its UDID, so entries logged for other
     * ids are left out.
     */
    private long shows() {
        String own = "adlog " + UDID.getInstance(app).getUid() + ",show,";
        return serverLog().stream().filter(l -> l.startsWith(own)).count();
    }

    @Test
    public void leavingShowsASplashAndReturningAnInterstitial() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        assertTrue(idleUntil(() -> downloaded(), 10));
        // The first show is expected after the download finishes.
        assertTrue(idleUntil(() -> shows() == 1, 5));
        idleFor(3000);
        View splash = controller.get().findViewById(R.id.cl_splash);
        // Going to the background shows a splash, logged as the second show. Its view is gone
        // again 5000 ms later.
        controller.pause().stop();
        idleFor(1000);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue(idleUntil(() -> shows() == 2, 5));
        idleFor(5000);
        assertEquals(View.GONE, splash.getVisibility());
        controller.start().resume();
        // Shortly after returning, 1400 ms of looper time and 200 ms of real time, no new show has
        // been logged; the interstitial then brings the third.
        idleFor(1400);
        Thread.sleep(200);
        assertEquals(2, shows());
        assertTrue(idleUntil(() -> shows() == 3, 5));
    }

    @Test
    public void aSplashOrInterstitialWithNoAdLeavesRoomForTheNext() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        assertTrue(idleUntil(() -> downloaded(), 10));
        assertTrue(idleUntil(() -> shows() == 1, 5));
        idleFor(3000);
        View splash = controller.get().findViewById(R.id.cl_splash);
        // With no fill the splash view stays hidden. The flag is then cleared and an EventAdInsert
        // posted, to show that the failed ads do not block the next interstitial.
        TTAdSdk.setNoFill(true);
        controller.pause().stop();
        idleFor(1000);
        assertEquals(View.GONE, splash.getVisibility());
        controller.start().resume();
        idleFor(2000);
        TTAdSdk.setNoFill(false);
        EventBus.getDefault().post(new EventAdInsert());
        assertTrue(idleUntil(() -> shows() == 2, 5));
    }

    @Test
    public void noSplashWhileARewardVideoShows() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        // A reward video that is showing when the app goes to the background keeps the splash from
        // appearing.
        controller.get().findViewById(R.id.cl_ad_stub).performClick();
        idleFor(100);
        controller.pause().stop();
        idleFor(1000);
        assertEquals(View.GONE, controller.get().findViewById(R.id.cl_splash).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() throws Exception {
        MainActivity main = startMain().get();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting past the two-second window makes the first press stale. The next press only arms
        // the exit again, and the one right after it ends the process with exit 0.
        Thread.sleep(2100);
        assertFalse(endsProcess(main::onBackPressed));
        assertTrue(endsProcess(main::onBackPressed));
    }
}
