// Stand-in for the Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsRewardVideoAd, which no
// package registry serves. A plain stand-in that lets the app's code run: no network, no video.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A loaded rewarded video, usable once. Showing it reports the start (posted), then 3 seconds
 * later the end, the reward and the dismissal, all on the main thread.
 */
public class KsRewardVideoAd {
    private static final long PLAY_MILLIS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener mListener;
    private boolean mEnable = true;

    KsRewardVideoAd() {
    }

    /**
     * True until the ad has been shown.
     */
    public boolean isAdEnable() {
        return mEnable;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        mEnable = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onVideoPlayStart();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onVideoPlayEnd();
                            mListener.onRewardVerify();
                            mListener.onPageDismiss();
                        }
                    }
                }, PLAY_MILLIS);
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
