// Stand-in for the Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsSplashScreenAd, which no
// package registry serves. A plain stand-in that lets the app's code run: no network, the ad is
// a solid-colour view with its own "跳过" control.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A loaded splash ad. Its view reports the show when attached to a window, a click when tapped, a
 * skip from its "跳过" control and the end 5 seconds after the show; nothing follows a click or a
 * skip.
 */
public class KsSplashScreenAd {
    private static final long SHOW_MILLIS = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mShown;
    private boolean mFinished;

    KsSplashScreenAd() {
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                if (mFinished) {
                    return;
                }
                mFinished = true;
                listener.onAdShowEnd();
            }
        };

        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.rgb(255, 112, 67));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mShown) {
                    return;
                }
                mShown = true;
                listener.onAdShowStart();
                mHandler.postDelayed(end, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFinished) {
                    return;
                }
                mFinished = true;
                mHandler.removeCallbacks(end);
                listener.onAdClicked();
            }
        });

        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFinished) {
                    return;
                }
                mFinished = true;
                mHandler.removeCallbacks(end);
                listener.onSkippedAd();
            }
        });
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }
}
