/*
 * Shared helpers for the ad manager tests. Recorder implements every listener interface and keeps
 * each event as a string in arrival order, so a test can check a whole sequence with one
 * assertEquals. idleUntil pumps the main looper for results posted from background threads.
 */
package com.jallazo.sdk;

import android.os.Looper;
import android.view.View;

import com.jallazo.sdk.ad.ADListenerWrapp;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class TestSupport {

    /** Records each event that an ad listener gets, as "name" or "name(args)". */
    public static class Recorder implements ADListenerWrapp.SplashAdListenerWrapp, ADListenerWrapp.BannerAdListenerWrapp,
            ADListenerWrapp.RewardVideoAdListenerWrapp, ADListenerWrapp.InterstitialAdListenerWrapp,
            ADListenerWrapp.FeedAdListenerWrapp {
        /**
         * Events in the order they arrived; a fresh Recorder per test instance keeps tests apart.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * The last view passed to onAdLoad, null until then; tests compare it with the container's
         * child.
         */
        public View loaded;

        public void onSuccess() { events.add("onSuccess"); }
        /**
         * Only the code is kept, so assertions do not depend on the error message text.
         */
        public void onError(int code, String msg) { events.add("onError(" + code + ")"); }
        public void onAdClicked(int type) { events.add("onAdClicked(" + type + ")"); }
        public void onADClosed() { events.add("onADClosed"); }
        public void onPlayCompletion() { events.add("onPlayCompletion"); }
        public void onSkippedVideo() { events.add("onSkippedVideo"); }
        public void onAdExposure(int type) { events.add("onAdExposure(" + type + ")"); }
        public void onVideoPageClose() { events.add("onVideoPageClose"); }

        public void onAdLoad(View view, int type) {
            loaded = view;
            events.add("onAdLoad(" + type + ")");
        }
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s without failing; the caller has to assert the condition itself.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One more idle after the loop, so work posted just as the condition became true still
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
