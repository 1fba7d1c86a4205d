/*
 * Stand-in for the ad network SDK that AdManagerTT uses (com.bytedance.sdk.openadsdk.*), which no
 * registry serves. It fetches nothing and serves no real ads: it lets the project's code run under
 * Robolectric.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdConfig getConfig() {
        return config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
