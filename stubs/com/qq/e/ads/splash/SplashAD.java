/*
 * Stand-in for the ad network SDK that AdManagerGDT uses (com.qq.e.*), which no registry serves.
 * It fetches nothing and serves no real ads: it lets the project's code run under Robolectric.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class SplashAD {
    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private DownloadConfirmListener downloadConfirmListener;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    /** Loads the ad at once (so fetchDelay never runs out), shows it in the container, and lets the skip view dismiss it. */
    public void fetchAndShowIn(final ViewGroup container) {
        AdError noAd = StandIn.noAd(posId);
        if (noAd != null) {
            listener.onNoAD(noAd);
            return;
        }
        listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        final View adView = StandIn.adView(activity, v -> {
            listener.onADClicked();
            StandIn.confirmDownload(downloadConfirmListener, activity);
        });
        if (skipContainer != null) {
            skipContainer.setOnClickListener(v -> {
                container.removeView(adView);
                listener.onADDismissed();
            });
        }
        container.addView(adView);
        listener.onADPresent();
        // Never calls onADTick and never dismisses on its own. A real splash counts down and then
        // dismisses itself.
        listener.onADExposure();
    }
}
