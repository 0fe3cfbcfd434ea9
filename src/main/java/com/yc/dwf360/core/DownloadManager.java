/*
 * Downloads game APKs through OkDownload, keeping one DownloadTask per game id and mirroring every
 * progress event onto the GameInfo attached to the task as its tag. download asks for permission
 * and, by the game's status, installs it, opens it, or starts, pauses or resumes it through
 * download2. One shared listener updates the GameInfo, posts it on EventBus and refreshes the
 * notification; on completion it moves the game from the downloading cache to the downloaded
 * cache, and on failure it retries with a growing delay. init must run before download2,
 * getGameFile or the status helpers, because it sets parentDir and the listener; a non-empty
 * parentDir makes later calls return at once. setGameInfo rebuilds a game's status after a restart
 * from breakpoint data, the file on disk and the installed packages.
 */
package com.yc.dwf360.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kk.utils.LogUtil;
import com.kk.utils.VUiKit;
import com.kk.utils.ToastUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.StatusUtil.Status;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.tencent.mmkv.MMKV;
import com.yc.dwf360.App;
import com.yc.dwf360.compat.ToastCompat;
import com.yc.dwf360.constant.Config;
import com.yc.dwf360.controller.BaseActivity;
import com.yc.dwf360.helper.PermissionHelper;
import com.yc.dwf360.model.bean.GameInfo;
import com.yc.dwf360.utils.CommonUtils;
import com.yc.dwf360.utils.DownloadUtils;
import com.yc.dwf360.utils.GameUtils;
import com.yc.dwf360.utils.NotificationUtils;
import com.yc.dwf360.utils.PathUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownloadManager {

    /**
     * Folder every APK is saved in; once set, it also marks init as done.
     */
    private static String parentDir;
    /**
     * Keyed by game id; an entry is added when download2 builds a task and removed on completion
     * or by removeTask, so a missing entry means the next download2 builds a fresh task.
     */
    private static Map<String, DownloadTask> taskMap = new ArrayMap<>();

    /**
     * Held weakly so a stored activity can still be collected; getContext falls back to the
     * application's base context when it is gone.
     */
    private static WeakReference<Context> mContext;

    /**
     * Snapshots re-read from the GameUtils cache on each getter call, not kept in sync in between.
     */
    private static List<GameInfo> downloadingGames, downloadedGames, recycleGames;
    /**
     * Shared by every task enqueued here, retries included; it is created in init.
     */
    private static DownloadListener4WithSpeed mDownloadListener;

    public static Context getContext() {
        if (mContext != null && mContext.get() != null) {
            return mContext.get();
        } else {
            return App.getApp().getBaseContext();
        }
    }

    public static List<GameInfo> getDownloadingGames() {
        downloadingGames = GameUtils.getGameInfoCache(Config.DOWNLOADING);
        return downloadingGames;
    }

    public static List<GameInfo> getDownloadedGames() {
        downloadedGames = GameUtils.getGameInfoCache(Config.DOWNLOADED);
        return downloadedGames;
    }

    public static List<GameInfo> getRecycleGames() {
        recycleGames = GameUtils.getGameInfoCache(Config.RECYCLE);
        return recycleGames;
    }

    public static void setContext(WeakReference<Context> context) {
        mContext = context;
    }

    /**
     * Posts the downloading count as an Integer, so any EventBus subscriber to Integer gets the
     * new count.
     */
    public static void postBadge() {
        downloadingGames = GameUtils.getGameInfoCache(Config.DOWNLOADING);
        EventBus.getDefault().post(downloadingGames.size());
    }

    public static void init(WeakReference<Context> context) {
        if (!TextUtils.isEmpty(parentDir))
            return;

        // Warms the three cached lists before any task starts.
        downloadingGames = DownloadManager.getDownloadingGames();
        downloadedGames = DownloadManager.getDownloadedGames();
        recycleGames = DownloadManager.getRecycleGames();

        OkDownload.with();

        // At most three tasks run at once; the rest stay pending, which setGameInfo shows as
        // WAITING.
        DownloadDispatcher.setMaxParallelRunningCount(3);

        parentDir = PathUtil.createDir(context.get(), "/apks");

        mDownloadListener = new DownloadListener4WithSpeed() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                // Each callback casts the tag set in download2, so it changes the same GameInfo
                // the UI was given.
                GameInfo gameInfo = (GameInfo) task.getTag();
                // taskStart only marks the game as queued; the first progress callback switches it
                // to DOWNLOADING.
                gameInfo.setDownloadStatus(DownloadStatus.WAITING);
                EventBus.getDefault().post(gameInfo);
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                GameInfo gameInfo = (GameInfo) task.getTag();
                // On a resume the breakpoint already carries the saved offset, e.g. 40 MB of 100
                // MB, so the UI shows 40% before any new bytes arrive.
                gameInfo.setOffsetSize(info.getTotalOffset());
                gameInfo.setTotalSize(info.getTotalLength());
                EventBus.getDefault().post(gameInfo);
            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                GameInfo gameInfo = (GameInfo) task.getTag();
                // Called at most about every 300 ms because of the interval set when the task is
                // built.
                gameInfo.setSpeed(taskSpeed.speed());
                gameInfo.setOffsetSize(currentOffset);
                gameInfo.setDownloadStatus(DownloadStatus.DOWNLOADING);

                EventBus.getDefault().post(gameInfo);
                NotificationUtils.notify(getContext(), gameInfo);
            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
                GameInfo gameInfo = (GameInfo) task.getTag();
                gameInfo.setSpeed(blockSpeed.speed());
                // With one connection per task there is a single block, so the block offset is the
                // whole file's offset.
                gameInfo.setOffsetSize(info.getCurrentOffset());
                gameInfo.setDownloadStatus(DownloadStatus.DOWNLOADING);
                EventBus.getDefault().post(gameInfo);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                GameInfo gameInfo = (GameInfo) task.getTag();
                // The size comes from the file on disk; 0, for a missing or empty file, keeps the
                // last reported offset.
                File file = getGameFile(gameInfo);
                long size = getFileSize(file);
                if (size != 0)
                    gameInfo.setOffsetSize(size);
                if (cause == EndCause.COMPLETED) {
                    // The package name is read from the finished APK itself; it is cached by game
                    // id and later preferred by getPackageName.
                    String packageName = DownloadUtils.getPackageNameByFile(getContext(), file);
                    gameInfo.setTotalSize(size);
                    if (DownloadUtils.isPackageInstalled(getContext(), packageName)) {
                        gameInfo.setDownloadStatus(DownloadStatus.INSTALLED);
                    } else {
                        gameInfo.setDownloadStatus(DownloadStatus.DOWNLOADED);
                    }

                    GameUtils.setPackageNameCache(gameInfo.getId(), packageName);
                    // A completed download clears the retry counter that redownload keeps for this
                    // task id.
                    MMKV.defaultMMKV().putInt(task.getId() + "redownload", 0);
                    // Dropping the task means a later download2 builds a new one instead of
                    // re-enqueuing a finished task.
                    taskMap.remove(gameInfo.getId());
                    DownloadManager.storeDownloadedGameInfo(gameInfo);
                    postBadge();
                    NotificationUtils.sendBroadcast2Install(getContext(), gameInfo);
                    if (!CommonUtils.isActivityDestroyed(getContext()))
                        ToastCompat.show(getContext(), gameInfo.getName() + "已下载完成", Toast.LENGTH_LONG);
                } else if (cause == EndCause.CANCELED) {
                    // A cancel returns here, so it never triggers a retry; the game is left in
                    // Stop so that the next download2 resumes it.
                    gameInfo.setDownloadStatus(DownloadStatus.Stop);
                    postBadge();
                    EventBus.getDefault().post(gameInfo);
                    NotificationUtils.cancel(getContext(), gameInfo);
                    return;
                }
                // Any other end cause that comes with an exception, such as an error or a busy
                // file, schedules a retry; without an exception the status stays as the last
                // callback left it.
                if (realCause != null) {
                    redownload(task, gameInfo);
                }
                // Posted after redownload so that, once retries run out, subscribers see the Error
                // status.
                EventBus.getDefault().post(gameInfo);
                NotificationUtils.cancel(getContext(), gameInfo);
            }
        };
    }

    /**
     * The attempt count is stored in MMKV under the task id plus "redownload", so it persists
     * across restarts; a completed download sets it back to 0.
     */
    private static void redownload(DownloadTask task, GameInfo gameInfo) {
        String key = task.getId() + "redownload";
        int times = MMKV.defaultMMKV().getInt(key, 0);
        // Up to 10 retries are scheduled before the game is marked Error.
        if (times < 10) {
            times++;
            MMKV.defaultMMKV().putInt(key, times);
            LogUtil.msg("redownload times" + times);
            // The delay in ms is (times + 200) * times: 201 for the first retry, 404 for the
            // second, 609 for the third and 2100 for the tenth.
            VUiKit.postDelayed((times + 200) * times, () -> task.enqueue(mDownloadListener));
        } else {
            // Resetting to 0 lets a later manual download get a full set of retries again.
            MMKV.defaultMMKV().putInt(key, 0);
            gameInfo.setDownloadStatus(DownloadStatus.Error);
        }
    }

    /**
     * A missing file counts as size 0, which taskEnd treats as nothing to report.
     */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /**
     * The shorter overloads call the five-argument download with isForce false and no image view,
     * location or runnable where they are not given.
     */
    public static void download(GameInfo gameInfo) {
        download(gameInfo, false, null, null, null);
    }

    public static void download(GameInfo gameInfo, ImageView imageView, int[] location) {
        download(gameInfo, false, imageView, location, null);
    }

    public static void download(GameInfo gameInfo, boolean isForce, Runnable runnable) {
        download(gameInfo, isForce, null, null, runnable);
    }

    /**
     * Returns silently when the game, its URL or its name is missing, and does nothing when the
     * current activity is not a BaseActivity, since permission is requested through that
     * activity's helper.
     */
    public static void download(GameInfo gameInfo, boolean isForce, ImageView imageView, int[] location, Runnable runnable) {
        Activity activity = CommonUtils.findActivity(getContext());
        if (gameInfo == null
                || TextUtils.isEmpty(gameInfo.getApkUrl())
                || TextUtils.isEmpty(gameInfo.getName())
        ) {
            return;
        }
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            PermissionHelper permissionHelper = baseActivity.getPermissionHelper();
            permissionHelper.checkAndRequestPermission(baseActivity, new PermissionHelper.OnRequestPermissionsCallback() {
                @Override
                public void onRequestPermissionSuccess() {
                    // Runs init with the activity; after the first call this only returns.
                    DownloadManager.init(new WeakReference<>(baseActivity));
                    // A game already queued is not enqueued a second time.
                    if (gameInfo.getDownloadStatus() == DownloadStatus.WAITING) {
                        return;
                    }
                    // A finished file is installed rather than downloaded again.
                    if (gameInfo.getDownloadStatus() == DownloadStatus.DOWNLOADED) {
                        gameInfo.setDownloadStatus(DownloadStatus.DOWNLOADED);
                        DownloadManager.installApp(gameInfo);
                        return;
                    }
                    if (gameInfo.getDownloadStatus() == DownloadStatus.INSTALLED) {
                        DownloadUtils.openApp(getContext(), gameInfo.getPackageName());
                        return;
                    }
                    // Unless forced, work starts directly on Wi-Fi or when the game is
                    // DOWNLOADING, where download2 pauses it; otherwise it is handed to
                    // DownloadUtils.onDownload as a callback. In each branch the runnable runs
                    // after tryDownload2.
                    if (!isForce) {
                        if (DownloadUtils.isWifi(getContext()) //如果是Wi-Fi
                                ||
                                gameInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING
                        ) {
                            tryDownload2(gameInfo, imageView, location);
                            if (runnable != null) {
                                runnable.run();
                            }
                        } else {
                            DownloadUtils.onDownload(getContext(), () -> {
                                tryDownload2(gameInfo, imageView, location);
                                if (runnable != null) {
                                    runnable.run();
                                }
                            });
                        }
                    } else {
                        tryDownload2(gameInfo, imageView, location);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }

                @Override
                public void onRequestPermissionError() {
                    ToastUtil.toast2(getContext(), "下载请先授权");
                }
            });
        }
    }

    /**
     * Any exception from download2 is printed and swallowed; the badge count is posted only when
     * no image view or no location was given.
     */
    private static void tryDownload2(GameInfo gameInfo, ImageView imageView, int[] location) {
        try {
            download2(gameInfo);
            if (imageView == null || location == null) {
                postBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works as a toggle: an existing task that is DOWNLOADING is cancelled, which reaches taskEnd
     * as CANCELED and leaves the game in Stop; an existing task in any other state is enqueued
     * again and resumes from its breakpoint; a game with no task gets a new one.
     */
    public static void download2(GameInfo gameInfo) {
        DownloadTask task = taskMap.get(gameInfo.getId());

        if (taskMap.get(gameInfo.getId()) != null) {
            if (gameInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                NotificationUtils.cancel(getContext(), gameInfo);
                task.cancel();
                return;
            }
            GameUtils.resetDownloadError(gameInfo);
            task.enqueue(mDownloadListener);
            NotificationUtils.notify(getContext(), gameInfo);
            return;
        }
        GameUtils.resetDownloadError(gameInfo);
        // One connection, callbacks at least 300 ms apart, no space reserved in advance; a file
        // already complete ends at once as COMPLETED instead of downloading again.
        DownloadTask downloadTask = new DownloadTask.Builder(gameInfo.getApkUrl(), new File(parentDir))
                .setConnectionCount(1)
                .setFilename(getFileName(gameInfo))
                .setMinIntervalMillisCallbackProcess(300)
                .setPassIfAlreadyCompleted(true)
                .setPreAllocateLength(false)
                .build();
        // The tag must be set before enqueue, since every listener callback casts it to GameInfo.
        downloadTask.setTag(gameInfo);
        downloadTask.enqueue(mDownloadListener);
        NotificationUtils.notify(getContext(), gameInfo);
        gameInfo.setDownloadStatus(DownloadStatus.WAITING);
        taskMap.put(gameInfo.getId(), downloadTask);

        // Storing the game under DOWNLOADING lets getDownloadingGames, hasDownloading and
        // setGameInfo find it after a restart.
        GameUtils.setGameInfoCache(Config.DOWNLOADING, gameInfo);
        EventBus.getDefault().post(gameInfo);
    }

    /**
     * Cancels the task only while the game is DOWNLOADING; a queued or stopped task is left as it
     * is.
     */
    public static void cancelTask(GameInfo gameInfo) {
        DownloadTask task = taskMap.get(gameInfo.getId());
        if (taskMap.get(gameInfo.getId()) != null) {
            if (gameInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                task.cancel();
            }
        }
    }

    /**
     * Cancels the task, drops its breakpoint and deletes the file, so a later download starts from
     * byte 0. With no task in the map, for example after a restart, the breakpoint is found from
     * the URL, folder and file name.
     */
    public static void removeTask(GameInfo gameInfo) {
        DownloadTask downloadTask = taskMap.get(gameInfo.getId());
        if (downloadTask != null) {
            downloadTask.setTag(gameInfo);
            try {
                OkDownload.with().downloadDispatcher().cancel(downloadTask.getId());
                OkDownload.with().breakpointStore().remove(downloadTask.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            taskMap.remove(gameInfo.getId());
        } else {
            try {
                BreakpointInfo currentInfo = StatusUtil.getCurrentInfo(gameInfo.getApkUrl(), parentDir, getFileName(gameInfo));
                if (currentInfo != null) {
                    OkDownload.with().breakpointStore().remove(currentInfo.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The offset is cleared here, but the status is left for the caller to set.
        gameInfo.setOffsetSize(0);
        deleteFile(gameInfo);
    }

    public static void installApp(GameInfo gameInfo) {
        // The game is recorded on App before the installer opens; nothing is launched when the
        // file is missing.
        App.getApp().setCheckingGame(gameInfo);
        File file = getGameFile(gameInfo);
        if (file.exists())
            DownloadUtils.installApp(getContext(), file);
    }

    public static void deleteFile(GameInfo gameInfo) {
        File file = getGameFile(gameInfo);
        if (file.exists())
            file.delete();
    }

    /**
     * True as soon as any game in the downloading cache has OkDownload status RUNNING; games with
     * no status or a failed lookup are skipped, and an empty list gives false.
     */
    public static boolean hasDownloading() {
        boolean hasDownloading = false;
        List<GameInfo> downloadingGames = getDownloadingGames();
        for (GameInfo gameInfo : downloadingGames) {
            try {
                Status status = StatusUtil.getStatus(gameInfo.getApkUrl(), parentDir, getFileName(gameInfo));
                if (status == null) {
                    continue;
                }
                if (status != Status.RUNNING) {
                    continue;
                }
                hasDownloading = true;
                return hasDownloading;
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
        return hasDownloading;
    }

    /**
     * Later checks overwrite earlier ones, so INSTALLED beats a downloaded file, which beats the
     * breakpoint state. With no breakpoint and no downloading-cache entry the status stays
     * DOWNLOADING.
     */
    public static void setGameInfo(GameInfo gameInfo, Context context) {
        gameInfo.setDownloadStatus(DownloadStatus.DOWNLOADING);
        BreakpointInfo currentInfo = null;
        try {
            currentInfo = StatusUtil.getCurrentInfo(gameInfo.getApkUrl(), parentDir, getFileName(gameInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A saved breakpoint means a partial download: Error when GameUtils has the game flagged
        // as failed, otherwise Stop, with both sizes restored from the breakpoint.
        if (currentInfo != null) {
            if (GameUtils.isDownloadError(gameInfo)) {
                gameInfo.setDownloadStatus(DownloadStatus.Error);
            } else {
                gameInfo.setDownloadStatus(DownloadStatus.Stop);
            }
            gameInfo.setOffsetSize(currentInfo.getTotalOffset());
            gameInfo.setTotalSize(currentInfo.getTotalLength());

            // Only a game in the downloading cache can still have a running task, which makes it
            // DOWNLOADING again.
            if (GameUtils.getGameInfo(Config.DOWNLOADING, gameInfo.getId()) != null) {
                try {
                    Status status = StatusUtil.getStatus(gameInfo.getApkUrl(), parentDir, getFileName(gameInfo));
                    if (status != null && status == Status.RUNNING) {
                        gameInfo.setDownloadStatus(DownloadStatus.DOWNLOADING);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No breakpoint yet but queued in the cache: Stop, or WAITING while the dispatcher
            // still holds the task as pending.
            if (GameUtils.getGameInfo(Config.DOWNLOADING, gameInfo.getId()) != null) {
                gameInfo.setDownloadStatus(DownloadStatus.Stop);
                try {
                    Status status = StatusUtil.getStatus(gameInfo.getApkUrl(), parentDir, getFileName(gameInfo));
                    if (status != null && status == Status.PENDING) {
                        gameInfo.setDownloadStatus(DownloadStatus.WAITING);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        String packageName = getPackageName(gameInfo);
        File saveFile = new File(parentDir, getFileName(gameInfo));
        // When package info can be read from the saved file, the game counts as DOWNLOADED and
        // that package name wins over the cached or guessed one.
        PackageInfo packageInfo = DownloadUtils.getPackageInfoByFile(getContext(), saveFile);
        if (saveFile.exists() && packageInfo != null) {
            packageName = packageInfo.packageName;
            gameInfo.setDownloadStatus(DownloadStatus.DOWNLOADED);
            GameUtils.setPackageNameCache(gameInfo.getId(), packageName);
        }
        gameInfo.setPackageName(packageName);
        // Checked last so an installed package always shows INSTALLED.
        if (DownloadUtils.isPackageInstalled(context, gameInfo.getPackageName())) {
            gameInfo.setDownloadStatus(DownloadStatus.INSTALLED);
        }
    }

    /**
     * Uses the same folder and file name as the tasks, so StatusUtil lookups by URL, folder and
     * name match the task's file.
     */
    public static File getGameFile(GameInfo gameInfo) {
        return new File(parentDir, getFileName(gameInfo));
    }

    /**
     * Moves the game from the downloading cache to the downloaded cache.
     */
    public static void storeDownloadedGameInfo(GameInfo gameInfo) {
        GameUtils.delGameInfoCache(Config.DOWNLOADING, gameInfo);
        GameUtils.setGameInfoCache(Config.DOWNLOADED, gameInfo);
    }

    public static void storeRecycleGameInfo(GameInfo gameInfo) {
        GameUtils.delGameInfoCache(Config.RECYCLE, gameInfo);
        GameUtils.setGameInfoCache(Config.RECYCLE, gameInfo);
    }

    /**
     * The reverse of storeDownloadedGameInfo: takes the game out of the downloaded cache and back
     * into the downloading cache.
     */
    public static void storeDownloadingGameInfo(GameInfo gameInfo) {
        GameUtils.delGameInfoCache(Config.DOWNLOADED, gameInfo);
        GameUtils.setGameInfoCache(Config.DOWNLOADING, gameInfo);
    }

    /**
     * Name plus id keeps files of same-named games apart, e.g. name "A/B" with id 7 gives
     * "A_B_7.apk"; slashes become underscores so the name cannot make subfolders.
     */
    private static String getFileName(GameInfo gameInfo) {
        String fileName = gameInfo.getName() + "_" + gameInfo.getId() + ".apk";
        return fileName.replace('/', '_').replace('\\', '_');
    }

    /**
     * The cached package name (read from the downloaded file) comes first, then the game's own;
     * without either, the fallback turns ".../com.a.b.apk" into "com.a.b", and replace removes
     * every ".apk", not just the suffix.
     */
    public static String getPackageName(GameInfo gameInfo) {
        String packageName = GameUtils.getPackageNameCache(gameInfo.getId());
        if (TextUtils.isEmpty(gameInfo.getPackageName())
                &&
                TextUtils.isEmpty(packageName)
        ) {
            packageName = gameInfo.getApkUrl().substring(gameInfo.getApkUrl().lastIndexOf('/') + 1).replace(".apk", "");
        }
        return TextUtils.isEmpty(packageName) ? gameInfo.getPackageName() : packageName;
    }

}
