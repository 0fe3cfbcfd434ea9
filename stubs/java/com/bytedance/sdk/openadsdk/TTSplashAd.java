// Stand-in for the Pangle / 穿山甲 (csj) ad SDK class com.bytedance.sdk.openadsdk.TTSplashAd,
// which no package registry serves. A plain stand-in that lets the app's code run: no network, the
// ad is a solid-colour view with its own "跳过" control.
package com.bytedance.sdk.openadsdk;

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
 * skip from its "跳过" control and the time-over 5 seconds after the show; nothing follows a click
 * or a skip.
 */
public class TTSplashAd {
    private static final long SHOW_MILLIS = 5000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;
    private View mView;
    private boolean mShown;
    private boolean mFinished;

    private final Runnable mTimeOver = new Runnable() {
        @Override
        public void run() {
            if (mFinished) {
                return;
            }
            mFinished = true;
            if (mListener != null) {
                mListener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(Context context) {
        mContext = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Built on the first call; later calls return the same view.
     */
    public View getSplashView() {
        if (mView != null) {
            return mView;
        }
        FrameLayout view = new FrameLayout(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.rgb(33, 150, 243));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mShown) {
                    return;
                }
                mShown = true;
                if (mListener != null) {
                    mListener.onAdShow();
                }
                mHandler.postDelayed(mTimeOver, SHOW_MILLIS);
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
                mHandler.removeCallbacks(mTimeOver);
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            }
        });

        TextView skip = new TextView(mContext);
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
                mHandler.removeCallbacks(mTimeOver);
                if (mListener != null) {
                    mListener.onAdSkip();
                }
            }
        });
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mView = view;
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdSkip();

        void onAdTimeOver();
    }
}
