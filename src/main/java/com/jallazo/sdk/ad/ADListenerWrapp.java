/*
 * Callback interfaces the ad managers report to, one per ad format. All of them share onSuccess,
 * onError with a code and a message, and onAdClicked, so a single class such as Example.Printer or
 * TestSupport.Recorder can implement every one of them.
 */
package com.jallazo.sdk.ad;

import android.view.View;

/**
 * 各类广告的回调，type 为广告平台：0 穿山甲，1 广点通
 */
public class ADListenerWrapp {

    /**
     * 开屏广告回调
     */
    public interface SplashAdListenerWrapp {
        void onSuccess();

        void onError(int code, String msg);

        void onAdClicked(int type);

        void onADClosed();
    }

    /**
     * 横幅广告回调
     */
    public interface BannerAdListenerWrapp {
        void onSuccess();

        void onError(int code, String msg);

        void onAdClicked(int type);

        void onADClosed();
    }

    /**
     * 激励视频回调
     */
    public interface RewardVideoAdListenerWrapp {
        void onSuccess();

        void onError(int code, String msg);

        void onAdClicked(int type);

        /**
         * Reward video only; the tests see either this or onSkippedVideo before onADClosed.
         */
        void onPlayCompletion();

        void onSkippedVideo();

        void onADClosed();
    }

    /**
     * 插屏广告回调
     */
    public interface InterstitialAdListenerWrapp {
        void onSuccess();

        void onError(int code, String msg);

        void onAdClicked(int type);

        void onADClosed();
    }

    /**
     * 信息流（模板）广告回调
     */
    public interface FeedAdListenerWrapp {
        void onSuccess();

        void onError(int code, String msg);

        /**
         * Hands over the rendered feed view; the tests expect it to be the very view placed in the
         * container.
         */
        void onAdLoad(View view, int type);

        void onAdClicked(int type);

        void onAdExposure(int type);

        void onVideoPageClose();

        void onADClosed();
    }
}
