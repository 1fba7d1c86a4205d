/*
 * Stand-in for the ad network SDK that AdManagerTT uses (com.bytedance.sdk.openadsdk.*), which no
 * registry serves. It fetches nothing and serves no real ads: it lets the project's code run under
 * Robolectric.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The splash view reports onAdShow when it is attached to a window, then counts down COUNTDOWN_MILLIS
 * on the main looper to onAdTimeOver; its 跳过 control ends it early with onAdSkip.
 */
public class TTSplashAd {
    public static final long COUNTDOWN_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout splashView;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        final Runnable timeOver = () -> listener.onAdTimeOver();
        splashView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onAdShow(this, 0);
                handler.postDelayed(timeOver, COUNTDOWN_MILLIS);
            }
        };
        splashView.addView(StandInViews.adView(context, v -> listener.onAdClicked(v, 0), "跳过", v -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        }));
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return splashView;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
