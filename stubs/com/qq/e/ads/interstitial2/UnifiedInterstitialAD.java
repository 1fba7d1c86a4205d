/*
 * Stand-in for the ad network SDK that AdManagerGDT uses (com.qq.e.*), which no registry serves.
 * It fetches nothing and serves no real ads: it lets the project's code run under Robolectric.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

/** An interstitial shown full screen over the activity until close(). */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    /**
     * Reports the ad received in this same call. The real SDK fetches it over the network first
     * and calls back later.
     */
    public void loadAD() {
        AdError noAd = StandIn.noAd(posId);
        if (noAd != null) {
            listener.onNoAD(noAd);
            return;
        }
        listener.onADReceive();
    }

    public void show(final Activity activity) {
        dialog = StandIn.showFullScreen(activity, StandIn.adView(activity, v -> {
            listener.onADClicked();
            StandIn.confirmDownload(downloadConfirmListener, activity);
        }));
        listener.onADOpened();
        listener.onADExposure();
    }

    /** Closes a shown interstitial and reports it closed. */
    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            listener.onADClosed();
        }
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
