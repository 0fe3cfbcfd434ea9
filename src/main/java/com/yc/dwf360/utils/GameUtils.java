package com.yc.dwf360.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.yc.dwf360.core.DownloadStatus;
import com.yc.dwf360.model.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Game lists ("downloading", "downloaded", "recycle") and per-game values kept in MMKV across
 * starts. Games are matched by id.
 */
public class GameUtils {

    /**
     * The stored list under key; an empty list when nothing is stored.
     */
    public static List<GameInfo> getGameInfoCache(String key) {
        List<GameInfo> games = (List<GameInfo>) CacheUtils.getCache(key, new TypeReference<List<GameInfo>>() {
        }.getType());
        if (games == null) {
            games = new ArrayList<>();
        }
        return games;
    }

    /**
     * Adds the game to the list under key, replacing a stored game with the same id.
     */
    public static void setGameInfoCache(String key, GameInfo gameInfo) {
        List<GameInfo> games = getGameInfoCache(key);
        int index = indexOf(games, gameInfo.getId());
        if (index >= 0) {
            games.set(index, gameInfo);
        } else {
            games.add(gameInfo);
        }
        CacheUtils.setCache(key, games);
    }

    public static void delGameInfoCache(String key, GameInfo gameInfo) {
        List<GameInfo> games = getGameInfoCache(key);
        int index = indexOf(games, gameInfo.getId());
        if (index >= 0) {
            games.remove(index);
            CacheUtils.setCache(key, games);
        }
    }

    /**
     * The stored game with this id in the list under key, or null.
     */
    public static GameInfo getGameInfo(String key, String id) {
        List<GameInfo> games = getGameInfoCache(key);
        int index = indexOf(games, id);
        return index >= 0 ? games.get(index) : null;
    }

    public static void setPackageNameCache(String id, String packageName) {
        MMKV.defaultMMKV().putString("package_name" + id, packageName);
    }

    /**
     * The package name last read from the game's APK, or null.
     */
    public static String getPackageNameCache(String id) {
        return MMKV.defaultMMKV().getString("package_name" + id, null);
    }

    /**
     * A game is in error once its retries ran out (status Error).
     */
    public static boolean isDownloadError(GameInfo gameInfo) {
        return gameInfo.getDownloadStatus() == DownloadStatus.Error;
    }

    /**
     * Turns an Error status into Stop so the download can resume.
     */
    public static void resetDownloadError(GameInfo gameInfo) {
        if (gameInfo.getDownloadStatus() == DownloadStatus.Error) {
            gameInfo.setDownloadStatus(DownloadStatus.Stop);
        }
    }

    private static int indexOf(List<GameInfo> games, String id) {
        for (int i = 0; i < games.size(); i++) {
            if (TextUtils.equals(games.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }
}
