/*
 * Stand-in for the ad network SDK that AdManagerGDT uses (com.qq.e.*), which no registry serves.
 * It fetches nothing and serves no real ads: it lets the project's code run under Robolectric.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
