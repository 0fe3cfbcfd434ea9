package com.yc.dwf360.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.yc.dwf360.core.DownloadManager;
import com.yc.dwf360.model.bean.GameInfo;

/**
 * Download notifications, one per game, identified by the hash of the game id. The install
 * notification carries its own tag, so cancelling the progress notification leaves it in place.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "download";
    private static final String TAG_INSTALL = "install";

    /**
     * Shows or updates the game's progress notification.
     */
    public static void notify(Context context, GameInfo gameInfo) {
        NotificationManager manager = getManager(context);
        int progress = (int) (DownloadUtils.getDownloadProcess(gameInfo) * 100);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(gameInfo.getName())
                .setContentText("正在加载(" + progress + "%)")
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        manager.notify(getId(gameInfo), builder.build());
    }

    public static void cancel(Context context, GameInfo gameInfo) {
        getManager(context).cancel(getId(gameInfo));
    }

    /**
     * Tells the user the download is finished; a tap opens the installer on the game's APK.
     */
    public static void sendBroadcast2Install(Context context, GameInfo gameInfo) {
        NotificationManager manager = getManager(context);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getId(gameInfo),
                DownloadUtils.getInstallIntent(context, DownloadManager.getGameFile(gameInfo)),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(gameInfo.getName())
                .setContentText(gameInfo.getName() + "已下载完成，点击安装")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(TAG_INSTALL, getId(gameInfo), builder.build());
    }

    /**
     * The channel is created on O and above before the manager is handed out.
     */
    private static NotificationManager getManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        return manager;
    }

    private static int getId(GameInfo gameInfo) {
        return ("" + gameInfo.getId()).hashCode();
    }
}
