/*
 * Stand-in for the ad network SDK that AdManagerGDT uses (com.qq.e.*), which no registry serves.
 * It fetches nothing and serves no real ads: it lets the project's code run under Robolectric.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

/** The banner view: a click on it reports onADClicked, its 关闭 control closes it. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private DownloadConfirmListener downloadConfirmListener;

    public UnifiedBannerView(final Activity activity, String posId, final UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    /**
     * Finds an ad at once and reports it in this same call. The real SDK loads over the network
     * and calls back later.
     */
    public void loadAD() {
        AdError noAd = StandIn.noAd(posId);
        if (noAd != null) {
            listener.onNoAD(noAd);
            return;
        }
        removeAllViews();
        addView(StandIn.withControl(StandIn.adView(getContext(), v -> {
            listener.onADClicked();
            StandIn.confirmDownload(downloadConfirmListener, getContext());
        }), "关闭", v -> {
            removeAllViews();
            listener.onADClosed();
        }));
        listener.onADReceive();
        listener.onADExposure();
    }

    /** A destroyed banner shows nothing and reports nothing more. */
    public void destroy() {
        removeAllViews();
    }
}
