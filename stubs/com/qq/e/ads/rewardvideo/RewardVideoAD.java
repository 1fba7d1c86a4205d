/*
 * Stand-in for the ad network SDK that AdManagerGDT uses (com.qq.e.*), which no registry serves.
 * It fetches nothing and serves no real ads: it lets the project's code run under Robolectric.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.HashMap;

/** A shown reward video plays for VIDEO_MILLIS on the main looper, then rewards, completes and closes. */
public class RewardVideoAD {
    public static final long VIDEO_MILLIS = 15000;
    private final String posId;
    private final RewardVideoADListener listener;
    private DownloadConfirmListener downloadConfirmListener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    /**
     * Reports loaded and cached in this same call. The real SDK downloads the ad and video first
     * and calls back later.
     */
    public void loadAD() {
        AdError noAd = StandIn.noAd(posId);
        if (noAd != null) {
            listener.onError(noAd);
            return;
        }
        listener.onADLoad();
        listener.onVideoCached();
    }

    public void showAD(final Activity activity) {
        final Dialog dialog = StandIn.showFullScreen(activity, StandIn.adView(activity, v -> {
            listener.onADClick();
            StandIn.confirmDownload(downloadConfirmListener, activity);
        }));
        listener.onADShow();
        listener.onADExpose();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            listener.onReward(new HashMap<String, Object>());
            listener.onVideoComplete();
            dialog.dismiss();
            listener.onADClose();
        }, VIDEO_MILLIS);
    }
}
