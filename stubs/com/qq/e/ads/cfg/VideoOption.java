/*
 * Stand-in for the ad network SDK that AdManagerGDT uses (com.qq.e.*), which no registry serves.
 * It fetches nothing and serves no real ads: it lets the project's code run under Robolectric.
 */
package com.qq.e.ads.cfg;

/** Video settings of a feed ad; the stand-in plays no video, so the builder takes them and keeps none. */
public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enableDetailPage) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
