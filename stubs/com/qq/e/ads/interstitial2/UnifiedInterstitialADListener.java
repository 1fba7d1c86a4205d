/*
 * Stand-in for the ad network SDK that AdManagerGDT uses (com.qq.e.*), which no registry serves.
 * It fetches nothing and serves no real ads: it lets the project's code run under Robolectric.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onVideoCached();
}
