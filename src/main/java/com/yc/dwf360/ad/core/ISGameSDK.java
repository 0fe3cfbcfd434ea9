/*
 * Ad backend contract: initialize with config and callback, then show a typed ad, optionally
 * inside a banner container.
 */
package com.yc.dwf360.ad.core;

import android.content.Context;
import android.view.ViewGroup;

public interface ISGameSDK {

    void initAd(Context context, AdConfigInfo adConfigInfo, InitAdCallback callback);

    void showAd(Context context, AdType adType, AdCallback callBack, ViewGroup bannerParentView);

    void showAd(Context context, AdType adType, AdCallback callBack);
}
