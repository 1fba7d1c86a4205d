/*
 * Checks AdManagerGDT one format per test under Robolectric: the tests click the views it adds to
 * the content container or to the newest dialog and compare the full event list a Recorder
 * collected. Every click is expected to report platform type 1. setUp builds a fresh activity and
 * manager for each test, and adFrame and fullScreen find the ad inside the container's first child
 * or in the latest dialog's content view.
 */
package com.jallazo.sdk.ad.gdt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.SupportActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallazo.sdk.TestSupport.Recorder;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerGDTTest {
    private ActivityController<SupportActivity> controller;
    private FrameLayout container;
    private AdManagerGDT gdt;
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() {
        // The container is set as content before setup(), so it is attached when the activity
        // resumes.
        controller = Robolectric.buildActivity(SupportActivity.class);
        container = new FrameLayout(controller.get());
        controller.get().setContentView(container);
        controller.setup();
        gdt = new AdManagerGDT(controller.get());
    }

    private ViewGroup adFrame() {
        return (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    private static ViewGroup fullScreen() {
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    }

    @Test
    public void splashPresentsAsksBeforeDownloadAndSkipDismisses() {
        TextView skip = new TextView(controller.get());
        gdt.showSplashAD("splash-id", skip, container, listener);
        // Clicking the splash is expected to ask for confirmation before any download starts.
        container.getChildAt(0).performClick();
        assertEquals("确定下载吗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The confirm dialog is left unanswered; skipping alone is expected to close the splash.
        skip.performClick();

        assertEquals(Arrays.asList("onSuccess", "onAdClicked(1)", "onADClosed"), listener.events);
        // After the close, the splash view is expected to be gone from the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerIsSizedBySpecAndReportsClickAndClose() {
        // A placeholder child shows that the banner replaces existing content rather than adding
        // to it.
        container.addView(new TextView(controller.get()));
        gdt.showBannerAD(container, "banner-id", 640, listener);

        assertEquals(1, container.getChildCount());
        assertEquals(640, container.getChildAt(0).getLayoutParams().width);
        // Fixes the size the banner's holder must get for width 640: 640 x 100.
        assertEquals(100, container.getChildAt(0).getLayoutParams().height);
        // Child 0 of the frame is the ad body, child 1 the close control.
        adFrame().getChildAt(0).performClick();
        adFrame().getChildAt(1).performClick();
        assertEquals(Arrays.asList("onSuccess", "onAdClicked(1)", "onADClosed"), listener.events);
    }

    @Test
    public void rewardVideoShowsOnLoadAndPlaysThrough() {
        gdt.showRewardVideoAD("reward-id", listener);
        // The click is expected to be reported without the download confirm being answered.
        fullScreen().getChildAt(0).performClick();
        // Fifteen simulated seconds are expected to be enough for playback to finish and the ad to
        // close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        assertEquals(Arrays.asList("onSuccess", "onAdClicked(1)", "onPlayCompletion", "onADClosed"), listener.events);
    }

    @Test
    public void interstitialShowsOnReceiptAndDestroyClosesIt() {
        gdt.showInterstitialAD("interstitial-id", listener);
        // Receipt and showing are expected within the call itself, with no idling needed.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        fullScreen().getChildAt(0).performClick();

        // destroy() on the manager is expected to dismiss the shown dialog and report onADClosed.
        gdt.destroy();
        assertFalse(shown.isShowing());
        assertEquals(Arrays.asList("onSuccess", "onAdClicked(1)", "onADClosed"), listener.events);
    }

    @Test
    public void feedAdIsRenderedIntoContainerWithVideoPage() {
        gdt.showNativeExpressAD(container, "feed-id", 0, 0, listener);

        // The view handed to onAdLoad must itself be the container's child, filling its width.
        assertEquals(listener.loaded, container.getChildAt(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, listener.loaded.getLayoutParams().width);
        // Child 0 opens a video page dialog; dismissing it and idling is expected to give
        // onVideoPageClose, and child 1 then closes the feed.
        adFrame().getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        adFrame().getChildAt(1).performClick();
        // Exposure is expected to come before load.
        assertEquals(Arrays.asList("onAdExposure(1)", "onAdLoad(1)", "onAdClicked(1)", "onVideoPageClose", "onADClosed"),
                listener.events);
    }

    @Test
    public void emptyPositionIdReportsNoAdForEveryType() {
        TextView skip = new TextView(controller.get());
        gdt.showSplashAD("", skip, container, listener);
        gdt.showBannerAD(container, "", 640, listener);
        gdt.showRewardVideoAD("", listener);
        gdt.showInterstitialAD("", listener);
        // Non-zero sizes show that the empty id alone is enough to trigger the error.
        gdt.showNativeExpressAD(container, "", 100, 100, listener);

        // Exactly one event per call, and each must be an error.
        assertEquals(5, listener.events.size());
        for (String event : listener.events) {
            assertTrue(event, event.startsWith("onError("));
        }
    }

    @Test
    public void hostDestroyClosesInterstitialAndEmptiesBannerContainer() {
        gdt.showInterstitialAD("interstitial-id", listener);
        gdt.showBannerAD(container, "banner-id", 640, listener);

        // Only the host lifecycle is run, with no call to gdt.destroy(); the container is expected
        // to empty and the last event to be onADClosed.
        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
        assertEquals("onADClosed", listener.events.get(listener.events.size() - 1));
    }

    @Test
    public void downloadConfirmDialogButtonsConfirmOrCancel() {
        final List<String> answers = new ArrayList<>();
        DownloadConfirmCallBack callBack = new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };
        // Tested directly, without a manager: the second argument chooses the positive button
        // label.
        GDTDownloadConfirmListener confirm = new GDTDownloadConfirmListener();

        confirm.onDownloadConfirm(controller.get(), 0, "", callBack);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即下载", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // With 0x100 a different positive label is expected.
        confirm.onDownloadConfirm(controller.get(), 0x100, "", callBack);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即安装", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles so that any callback posted by the cancel click runs before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("confirm", "cancel"), answers);
    }
}
