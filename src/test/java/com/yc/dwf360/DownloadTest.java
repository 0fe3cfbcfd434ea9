/*
 * Follows the configured game's download through DownloadManager while the StubServer serves the
 * APK. The tests check the finished file, the toast, the install notification and the badge count.
 * They also check how the status is rebuilt from saved state, how file and package names fall
 * back, and how a failing download is retried until it ends in Error. Background threads are
 * awaited with idleUntil, and the server log shows which requests were made.
 */
package com.yc.dwf360;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.liulishuo.okdownload.DownloadTask;
import com.tencent.mmkv.MMKV;
import com.yc.dwf360.constant.Config;
import com.yc.dwf360.core.DownloadManager;
import com.yc.dwf360.core.DownloadStatus;
import com.yc.dwf360.model.bean.GameInfo;
import com.yc.dwf360.utils.GameUtils;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTestBase {

    /**
     * Status checks read this object, and the tests expect the running download to update it in
     * place.
     */
    private GameInfo game() {
        return app.getInitInfo().getTuiInfo();
    }

    /**
     * Only the id, name and apk url are copied, so setGameInfo must rebuild every status field
     * from stored state rather than from the live object.
     */
    private GameInfo copy(GameInfo game) {
        GameInfo copy = new GameInfo();
        copy.setId(game.getId());
        copy.setName(game.getName());
        copy.setApkUrl(game.getApkUrl());
        return copy;
    }

    @Test
    public void aNewGameIsDownloadedAndOfferedForInstall() throws Exception {
        Badges badges = new Badges();
        EventBus.getDefault().register(badges);
        startMain();
        // Nothing starts the download here; the page that startMain builds is expected to begin it
        // by itself.
        assertTrue(idleUntil(() -> DownloadManager.getDownloadedGames().size() == 1, 10));
        assertEquals(DownloadStatus.DOWNLOADED, game().getDownloadStatus());
        File apk = DownloadManager.getGameFile(game());
        assertEquals("测试游戏_101.apk", apk.getName());
        // 595 bytes is the size of the served file, the same figure the game page shows as 595B.
        assertEquals(595, apk.length());
        assertEquals("测试游戏已下载完成", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                "测试游戏已下载完成，点击安装".equals(n.extras.getString(Notification.EXTRA_TEXT))));
        assertTrue(DownloadManager.getDownloadingGames().isEmpty());
        // The last badge count posted on EventBus is 0 once the downloading list is empty.
        assertEquals(Integer.valueOf(0), badges.last);
        assertTrue(idleUntil(() -> hasStat("4") && hasStat("5"), 5));
        idleFor(2100);
        assertTrue(idleUntil(() -> serverLog().stream().anyMatch(l -> l.contains(",show,")), 5));
    }

    /**
     * Keeps only the latest Integer posted. It is registered before startMain so that no post is
     * missed.
     */
    public static class Badges {
        Integer last;

        @Subscribe
        public void onBadge(Integer count) {
            last = count;
        }
    }

    @Test
    public void theStatusIsRebuiltFromTheBreakpointTheFileAndTheInstalledPackage() throws Exception {
        // Holding the files keeps the download in progress, so it can be paused part-way through.
        // The 1000 ms idle comes first so that progress reports are spaced from a non-zero start.
        server.holdFiles(true);
        idleFor(1000);
        startMain();
        assertTrue(idleUntil(() -> game().getDownloadStatus() == DownloadStatus.DOWNLOADING, 10));
        // On a running game download2 pauses it, as the Stop awaited below shows; the next call,
        // after the files are released, resumes it.
        DownloadManager.download2(game());
        assertTrue(idleUntil(() -> game().getDownloadStatus() == DownloadStatus.Stop, 10));
        GameInfo partial = copy(game());
        DownloadManager.setGameInfo(partial, app);
        assertEquals(DownloadStatus.Stop, partial.getDownloadStatus());
        // A partly written file is read back as Stop with a non-zero offset.
        assertTrue(partial.getOffsetSize() > 0);

        server.holdFiles(false);
        DownloadManager.download2(game());
        assertTrue(idleUntil(() -> DownloadManager.getDownloadedGames().size() == 1, 10));
        GameInfo downloaded = copy(game());
        DownloadManager.setGameInfo(downloaded, app);
        assertEquals(DownloadStatus.DOWNLOADED, downloaded.getDownloadStatus());
        // The copy has no package name set, so this one comes from the downloaded APK.
        assertEquals("com.stub.game", downloaded.getPackageName());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.stub.game";
        shadowOf(app.getPackageManager()).installPackage(installed);
        GameInfo again = copy(game());
        DownloadManager.setGameInfo(again, app);
        // Once a package with that name is installed, INSTALLED takes the place of DOWNLOADED.
        assertEquals(DownloadStatus.INSTALLED, again.getDownloadStatus());
    }

    @Test
    public void fileNamesAndPackageNamesFallBack() {
        GameInfo game = new GameInfo();
        game.setName("A/B");
        game.setId("7");
        game.setApkUrl("http://127.0.0.1/files/com.a.b.apk");
        // The slash in the name becomes an underscore and the id is appended: name A/B with id 7
        // gives A_B_7.apk.
        assertEquals("A_B_7.apk", DownloadManager.getGameFile(game).getName());
        // The lookup order is: the cached name read from the file first, then the game's own
        // package name, then the url's file name without .apk. Each step below adds one source and
        // sees it win.
        assertEquals("com.a.b", DownloadManager.getPackageName(game));
        game.setPackageName("com.own");
        assertEquals("com.own", DownloadManager.getPackageName(game));
        GameUtils.setPackageNameCache("7", "com.read.from.file");
        assertEquals("com.read.from.file", DownloadManager.getPackageName(game));
    }

    @Test
    public void aFailedDownloadIsRetriedLaterEachTimeThenShowsError() throws Exception {
        startMain();
        assertTrue(idleUntil(() -> DownloadManager.getDownloadedGames().size() == 1, 10));
        GameInfo broken = new GameInfo();
        broken.setId("202");
        broken.setName("坏");
        broken.setApkUrl(Config.getBaseUrl().replace("/api", "/files/missing.apk"));
        DownloadManager.download(broken, true, null);
        // taskMap is keyed by game id. The retry counter's MMKV key is the task's id followed by
        // redownload.
        Map<String, DownloadTask> tasks = (Map<String, DownloadTask>) get(DownloadManager.class, null, "taskMap");
        String key = tasks.get("202").getId() + "redownload";

        assertTrue(idleUntil(() -> MMKV.defaultMMKV().getInt(key, 0) == 1, 10));
        // The number of requests made by the first attempt.
        long tries = countLog("file GET /files/missing.apk");
        // Between the first and second try the count must not rise, so a retry waits instead of
        // following at once.
        idleFor(150);
        Thread.sleep(300);
        assertEquals(tries, countLog("file GET /files/missing.apk"));
        assertTrue(idleUntil(() -> MMKV.defaultMMKV().getInt(key, 0) == 2, 5));

        assertTrue(idleUntil(() -> broken.getDownloadStatus() == DownloadStatus.Error, 40));
        // Reaching Error resets the counter to 0. Eleven times the first attempt's requests means
        // the first try plus ten retries.
        assertEquals(0, MMKV.defaultMMKV().getInt(key, 0));
        assertEquals(11 * tries, countLog("file GET /files/missing.apk"));
    }
}
