// Stand-in for the Pangle / 穿山甲 (csj) ad SDK class com.bytedance.sdk.openadsdk.TTRewardVideoAd,
// which no package registry serves. A plain stand-in that lets the app's code run: no network, no
// video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A loaded rewarded video. Showing it reports the show (posted), then 3 seconds later the video's
 * end, the reward and the close, all on the main thread.
 */
public class TTRewardVideoAd {
    private static final long PLAY_MILLIS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdShow();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onVideoComplete();
                            mListener.onRewardVerify();
                            mListener.onAdClose();
                        }
                    }
                }, PLAY_MILLIS);
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify();

        void onAdClose();
    }
}
