/*
 * Stand-in for the ad network SDK that AdManagerTT uses (com.bytedance.sdk.openadsdk.*), which no
 * registry serves. It fetches nothing and serves no real ads: it lets the project's code run under
 * Robolectric.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** Where a reward video is shown. */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
