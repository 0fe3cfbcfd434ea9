// Stand-in for the Pangle / 穿山甲 (csj) ad SDK class com.bytedance.sdk.openadsdk.TTInteractionAd
// (interstitial), which no package registry serves. A plain stand-in that lets the app's code run:
// no network, nothing drawn.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A loaded interstitial. Showing it reports the show (posted), then 3 seconds later the dismissal,
 * both on the main thread.
 */
public class TTInteractionAd {
    private static final long SHOW_MILLIS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;

    TTInteractionAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void showInteractionAd(Activity activity) {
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
                            mListener.onAdDismiss();
                        }
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdDismiss();
    }
}
