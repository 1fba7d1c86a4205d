/*
 * Stand-in for the ad network SDK that AdManagerTT uses (com.bytedance.sdk.openadsdk.*), which no
 * registry serves. It fetches nothing and serves no real ads: it lets the project's code run under
 * Robolectric.
 */
package com.bytedance.sdk.openadsdk;

/** The app's settings for the SDK; of them the stand-in keeps the app id, and takes the display and download settings without keeping them. */
public class TTAdConfig {
    private final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
