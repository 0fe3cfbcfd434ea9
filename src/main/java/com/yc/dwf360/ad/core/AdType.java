package com.yc.dwf360.ad.core;

/**
 * Ad formats accepted by ISGameSDK.showAd.
 */
public enum AdType {
    SPLASH, // 开屏
    VIDEO, // 小视频
    VIDEO_HORIZON,// 横屏小视频
    VIDEO_REWARD_HORIZON,// 横屏小视频激励模式
    VIDEO_REWARD,// 小视频激励模式
    INSERT,//插屏&全屏
    EXPRESS,// 模板自渲染信息流
}
