/*
 * Stand-in for the ad network SDK that AdManagerTT uses (com.bytedance.sdk.openadsdk.*), which no
 * registry serves. It fetches nothing and serves no real ads: it lets the project's code run under
 * Robolectric.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * A shown reward video turns the activity to the slot's orientation and plays for VIDEO_MILLIS on the main
 * looper (onAdShow, then onVideoComplete, onRewardVerify, onAdClose); its 跳过 control ends it early with
 * onSkippedVideo. On close the activity's orientation is given back.
 */
public class TTRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;
    private Dialog dialog;
    private final Runnable playThrough = () -> {
        listener.onVideoComplete();
        // The reward is fixed here; the real SDK reports the amount and name configured for the
        // code id.
        listener.onRewardVerify(true, 1, "", 0, "");
        dialog.dismiss();
    };

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(final Activity activity, TTAdConstant.RitScenes scenes, String sceneName) {
        final int orientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(adSlot.orientation == 1
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        dialog = StandInViews.fullScreen(activity, StandInViews.adView(activity, v -> listener.onAdVideoBarClick(), "跳过", v -> {
            handler.removeCallbacks(playThrough);
            listener.onSkippedVideo();
            dialog.dismiss();
        }));
        dialog.setOnDismissListener(d -> {
            activity.setRequestedOrientation(orientation);
            listener.onAdClose();
        });
        dialog.show();
        listener.onAdShow();
        handler.postDelayed(playThrough, VIDEO_MILLIS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
