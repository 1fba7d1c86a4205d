/*
 * Checks AdManagerTT the same way as the GDT tests, except that every click event is expected to
 * carry type 0. setUp clears AdManagerHolderTT.mInstance before each test so the holder's one-time
 * initialisation starts afresh with first-app. Timed closes, such as splash countdowns and video
 * playback, are driven by idling the main looper for simulated seconds.
 */
package com.jallazo.sdk.ad.tt;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.SupportActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jallazo.sdk.TestSupport.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTTTest {
    private ActivityController<SupportActivity> controller;
    private FrameLayout container;
    private AdManagerTT tt;
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(SupportActivity.class);
        container = new FrameLayout(controller.get());
        controller.get().setContentView(container);
        controller.setup();
        // The static holder would otherwise keep the instance from an earlier test in the same
        // JVM.
        AdManagerHolderTT.mInstance = null;
        tt = new AdManagerTT(controller.get(), "first-app");
    }

    /** The clickable ad frame inside the view that the container shows. */
    private ViewGroup adFrame() {
        return (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    private static void idleFor(int seconds) {
        // Simulated time: the delayed tasks due run at once, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void holderInitialisesSdkOnceWithFirstAppId() {
        // A second construction must not re-initialise the SDK with its own id.
        new AdManagerTT(controller.get(), "second-app");
        assertEquals("first-app", TTAdSdk.getAdManager().getConfig().getAppId());
    }

    @Test
    public void splashReplacesContentAndClosesOnSkipOrTimeOver() {
        // A placeholder child shows that the splash replaces existing content.
        container.addView(new FrameLayout(controller.get()));
        tt.showSplashAD("splash-id", container, 1080, 1920, listener);
        assertEquals(1, container.getChildCount());
        adFrame().performClick();
        // Five simulated seconds after the click are expected to close the splash by its
        // countdown.
        idleFor(5);
        tt.showSplashAD("splash-id", container, 1080, 1920, listener);
        // Child 0 of the frame acts as the skip control; clicking it adds no click event.
        adFrame().getChildAt(0).performClick();
        idleFor(5);

        assertEquals(Arrays.asList("onSuccess", "onAdClicked(0)", "onADClosed", "onSuccess", "onADClosed"), listener.events);
    }

    @Test
    public void bannerShowsRenderedViewAndReportsClickAndDismiss() {
        container.addView(new FrameLayout(controller.get()));
        tt.showBannerAD(container, "banner-id", 600, 90, listener);
        assertEquals(1, container.getChildCount());
        adFrame().performClick();
        adFrame().getChildAt(0).performClick();

        assertEquals(Arrays.asList("onSuccess", "onAdClicked(0)", "onADClosed"), listener.events);
    }

    @Test
    public void rewardVideoTakesOrientationAndPlaysThroughOrIsSkipped() {
        SupportActivity activity = controller.get();
        tt.showRewardVideoAd("reward-id", 1, listener);
        // Orientation argument 1 is expected to put the host in portrait before playback.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        idleFor(15);
        tt.showRewardVideoAd("reward-id", 0, listener);
        // Argument 0 is expected to switch the host to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        ViewGroup video = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 of the video view is the skip control, expected to give onSkippedVideo.
        video.getChildAt(0).performClick();
        idleFor(15);

        assertEquals(Arrays.asList("onSuccess", "onPlayCompletion", "onADClosed", "onSuccess", "onSkippedVideo", "onADClosed"),
                listener.events);
    }

    @Test
    public void feedViewIsHandedOnAndExposed() {
        tt.showNativeExpressAd(container, "feed-id", 0, 0, listener);
        assertEquals(listener.loaded, container.getChildAt(0));
        adFrame().performClick();
        adFrame().getChildAt(0).performClick();

        // Exposure is expected to come before load, as in the GDT feed test.
        assertEquals(Arrays.asList("onSuccess", "onAdExposure(0)", "onAdLoad(0)", "onAdClicked(0)", "onADClosed"), listener.events);
    }

    @Test
    public void interactionAdShowsOverActivityAndHostDestroyDismissesIt() {
        tt.showBannerAD(container, "banner-id", 600, 90, listener);
        tt.showInteractionAd("interstitial-id", 600, 600, listener);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // Zero seconds still runs the tasks due now, so whatever the show call posted is done
        // before the click.
        idleFor(0);
        ((ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();

        // Destroying the host is expected to dismiss the dialog and empty the banner container
        // without a call to tt.destroy().
        controller.pause().stop().destroy();
        idleFor(0);
        assertFalse(shown.isShowing());
        assertEquals(0, container.getChildCount());
        // Exactly one onADClosed is expected across both ads.
        assertEquals(Arrays.asList("onSuccess", "onSuccess", "onAdClicked(0)", "onADClosed"), listener.events);
    }

    @Test
    public void emptyCodeIdReportsErrorForEveryType() {
        tt.showSplashAD("", container, 1080, 1920, listener);
        tt.showBannerAD(container, "", 600, 90, listener);
        tt.showRewardVideoAd("", 1, listener);
        tt.showNativeExpressAd(container, "", 0, 0, listener);
        tt.showInteractionAd("", 600, 600, listener);

        // Exactly one event per call, and each must be an error.
        assertEquals(5, listener.events.size());
        for (String event : listener.events) {
            assertTrue(event, event.startsWith("onError("));
        }
    }
}
