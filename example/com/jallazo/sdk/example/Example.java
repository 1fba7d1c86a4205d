/*
 * Runs the library's jobs one after another inside a Robolectric activity and prints what each
 * listener, dialog and stored value shows. runEveryJob builds a SupportActivity whose content is a
 * LinearLayout holding the shared FrameLayout container. It starts a MockWebServer that serves
 * config JSON on /config, a throttled body on /app.apk and 404 on anything else, then calls
 * config, gdt, tt and update in that order. gdt and tt read each ad back as the container's first
 * child or as the newest dialog's content, and click it. tt ends by destroying the activity, so
 * update builds a new one before it drives the update dialog and DownloadService.
 */
package com.jallazo.sdk.example;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.SupportActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jallazo.sdk.ad.ADListenerWrapp;
import com.jallazo.sdk.ad.gdt.AdManagerGDT;
import com.jallazo.sdk.ad.tt.AdManagerTT;
import com.jallazo.sdk.entity.AdConfigBean;
import com.jallazo.sdk.net.AdConfigRequest;
import com.jallazo.sdk.update.DownManageUtils;
import com.jallazo.sdk.update.DownloadService;
import com.jallazo.sdk.update.dialog.CustomAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part, under Robolectric: a SupportActivity with containers, listeners that print what
 * they get, and a local server for config and download. It runs every job of the library and prints
 * what came back; it asserts nothing. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Replaced in update, because tt destroys the activity that config, gdt and tt share.
     */
    private ActivityController<SupportActivity> controller;
    private SupportActivity activity;
    /**
     * Target for every inline ad; each step reads the ad it just showed as getChildAt(0) of this
     * view.
     */
    private FrameLayout container;

    /** One listener for every ad type: prints each event. */
    static class Printer implements ADListenerWrapp.SplashAdListenerWrapp, ADListenerWrapp.BannerAdListenerWrapp,
            ADListenerWrapp.RewardVideoAdListenerWrapp, ADListenerWrapp.InterstitialAdListenerWrapp,
            ADListenerWrapp.FeedAdListenerWrapp {
        private final String name;

        Printer(String name) {
            this.name = name;
        }

        /**
         * The two-space indent puts each event under the "==" header that the current step
         * printed.
         */
        private void print(String event) {
            System.out.println("  " + name + ": " + event);
        }

        public void onSuccess() { print("onSuccess"); }
        public void onError(int code, String msg) { print("onError(" + code + ", " + msg + ")"); }
        public void onAdClicked(int type) { print("onAdClicked(" + type + ")"); }
        public void onADClosed() { print("onADClosed"); }
        public void onPlayCompletion() { print("onPlayCompletion"); }
        public void onSkippedVideo() { print("onSkippedVideo"); }
        /**
         * Prints the class of the view rather than the view itself; a null view would throw here.
         */
        public void onAdLoad(View view, int type) { print("onAdLoad(" + view.getClass().getName() + ", " + type + ")"); }
        public void onAdExposure(int type) { print("onAdExposure(" + type + ")"); }
        public void onVideoPageClose() { print("onVideoPageClose"); }
    }

    @Test
    public void runEveryJob() throws Exception {
        // setContentView runs before setup(), so the container is already in the window when the
        // activity is created, started and resumed.
        controller = Robolectric.buildActivity(SupportActivity.class);
        activity = controller.get();
        LinearLayout root = new LinearLayout(activity);
        container = new FrameLayout(activity);
        root.addView(container);
        activity.setContentView(root);
        controller.setup();

        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Two ad positions (apl 1 and apl 0) plus update data whose url points back at
                // this server's /app.apk; server.url is computed inside dispatch, so it uses the
                // port the server is bound to.
                if (request.getPath().equals("/config")) {
                    return new MockResponse().setBody("{\"error\":0,\"msg\":\"\",\"rts\":["
                            + "{\"key\":\"splash\",\"apl\":1,\"codeId\":\"gdt-splash\"},"
                            + "{\"key\":\"banner\",\"apl\":0,\"codeId\":\"tt-banner\"}],"
                            + "\"data\":{\"url\":\"" + server.url("/app.apk") + "\",\"versionname\":\"1.1\",\"ver\":\"2\","
                            + "\"desc\":\"修复问题\",\"isforce\":1,\"title\":\"发现新版本\"}}");
                }
                // 64 KB sent as four 16 KB pieces with 100 ms pauses, so a download takes roughly
                // 400 ms and yields many progress broadcasts.
                if (request.getPath().equals("/app.apk")) {
                    return new MockResponse().setBody(new Buffer().write(new byte[64 * 1024])).throttleBody(16 * 1024, 100, TimeUnit.MILLISECONDS);
                }
                // Any other path, such as the /missing.apk used in update, gets 404, which drives
                // the download failure branch.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The finally block stops the server even when a step throws.
        try {
            config(server);
            gdt();
            tt();
            update(server);
        } finally {
            server.shutdown();
        }
    }

    private void config(MockWebServer server) throws Exception {
        System.out.println("== net: AdConfigRequest");
        // A one-slot array lets the anonymous listener hand its outcome back; null means no
        // callback has come yet.
        final Object[] result = new Object[1];
        new AdConfigRequest.Builder(activity, activity.getPackageName(), 1, "1.0", "uuid-1")
                .setRequestUrl(server.url("/config").toString()).setAppId("app-1").setChannel("example").build()
                .requestData(new AdConfigRequest.OnAdConfigRequestListener() {
                    @Override
                    public void onRequestSuccess(AdConfigBean bean) {
                        result[0] = "onRequestSuccess: " + bean.rts.size() + " positions, update " + bean.data;
                    }

                    @Override
                    public void onRequestFailure(int errorNo, String errorMsg) {
                        result[0] = "onRequestFailure(" + errorNo + ", " + errorMsg + ")";
                    }
                });
        // Idles the main looper every 10 ms for up to 10 s so that a callback posted to the main
        // thread can run; if neither callback fires, "null" is printed.
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("  " + result[0]);
        // Reads the same preference file that ADSPUtils uses, so whatever the config request
        // stored there is shown; mode 0 is MODE_PRIVATE.
        System.out.println("  stored: " + activity.getSharedPreferences("jallazo_ad_sdk", 0).getAll());
    }

    private void gdt() {
        System.out.println("== ad/gdt: AdManagerGDT");
        AdManagerGDT gdt = new AdManagerGDT(activity);
        TextView skip = new TextView(activity);
        // A new TextView serves as the skip control; clicking the splash (child 0) raises a
        // download confirm dialog, which is answered before skip closes the ad.
        gdt.showSplashAD("gdt-splash", skip, container, new Printer("splash"));
        container.getChildAt(0).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE, "download confirm");
        skip.performClick();
        // An empty position id is the no-ad case and is expected to end in onError.
        gdt.showSplashAD("", skip, container, new Printer("splash, no ad"));

        gdt.showBannerAD(container, "gdt-banner", 640, new Printer("banner"));
        // The banner size is carried in the layout params of the container's child;
        // AdManagerGDTTest expects 640 x 100 for width 640.
        ViewGroup.LayoutParams size = container.getChildAt(0).getLayoutParams();
        System.out.println("  banner size: " + size.width + " x " + size.height);
        // The banner frame sits one level inside the container's child: its child 0 is the ad body
        // and child 1 is the close control.
        ViewGroup banner = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        banner.getChildAt(0).performClick();
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE, "download confirm");
        banner.getChildAt(1).performClick();

        gdt.showRewardVideoAD("gdt-reward", new Printer("reward video"));
        // Full-screen ads appear as a dialog; clicking its content asks for download confirmation
        // again.
        fullScreenAd().performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE, "download confirm");
        // Fifteen seconds of simulated time is what the unit test uses to let the video play to
        // completion and close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        gdt.showInterstitialAD("gdt-interstitial", new Printer("interstitial"));
        fullScreenAd().performClick();
        // The negative button declines the download, so the cancel path gets printed.
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE, "download confirm");

        gdt.showNativeExpressAD(container, "gdt-feed", 0, 0, new Printer("feed"));
        ViewGroup feed = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // Child 0 opens a second dialog; the unit test expects that dismissing it and idling gives
        // onVideoPageClose, before child 1 closes the feed.
        feed.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        feed.getChildAt(1).performClick();
        gdt.showNativeExpressAD(container, "", 0, 0, new Printer("feed, no ad"));

        // The child count after destroy is printed, not checked.
        gdt.destroy();
        System.out.println("  destroy: container children " + container.getChildCount());
    }

    private void tt() {
        System.out.println("== ad/tt: AdManagerTT");
        AdManagerTT tt = new AdManagerTT(activity, "tt-app");
        // A second manager with another id; the unit test expects the printed app id to stay the
        // first one, tt-app.
        new AdManagerTT(activity, "another-app");
        System.out.println("  holder: SDK initialised with " + TTAdSdk.getAdManager().getConfig().getAppId());
        tt.showSplashAD("tt-splash", container, 1080, 1920, new Printer("splash"));
        ViewGroup splash = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // Clicking the frame and then letting 5 simulated seconds pass is expected to end the
        // splash by its countdown.
        splash.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // On a fresh splash, child 0 of the frame is clicked as the skip control.
        tt.showSplashAD("tt-splash", container, 1080, 1920, new Printer("splash, skipped"));
        ((ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        tt.showSplashAD("", container, 1080, 1920, new Printer("splash, no ad"));

        tt.showBannerAD(container, "tt-banner", 600, 90, new Printer("banner"));
        ViewGroup banner = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // Clicking the frame reports onAdClicked; clicking its child 0 dismisses the banner.
        banner.performClick();
        banner.getChildAt(0).performClick();

        // The second argument picks the orientation the host switches to for playback; the unit
        // test expects portrait for 1.
        tt.showRewardVideoAd("tt-reward", 1, new Printer("reward video"));
        System.out.println("  orientation while playing: " + activity.getRequestedOrientation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Child 0 of the video view is the skip control; idling afterwards lets the close be
        // reported.
        tt.showRewardVideoAd("tt-reward", 2, new Printer("reward video, skipped"));
        ((ViewGroup) fullScreenAd()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        tt.showNativeExpressAd(container, "tt-feed", 0, 0, new Printer("feed"));
        ViewGroup feed = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        feed.performClick();
        feed.getChildAt(0).performClick();

        // Idle before clicking, so that whatever the show call posted has run.
        tt.showInteractionAd("tt-interstitial", 600, 600, new Printer("interstitial"));
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) fullScreenAd()).getChildAt(0).performClick();
        System.out.println("  host destroyed");
        // Destroying the host is expected to close the interaction dialog and empty the container
        // without a call to tt.destroy().
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  destroy: container children " + container.getChildCount());
    }

    private void update(MockWebServer server) throws Exception {
        System.out.println("== update: dialog, download, install, app checks");
        // setup() is called at once, so the dialog is shown over a created, resumed activity.
        controller = Robolectric.buildActivity(SupportActivity.class).setup();
        activity = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        // Two passes: first a URL the server answers with 404, to see the failure path, then the
        // real file; only the second pass is a must-update dialog.
        for (final String url : new String[]{server.url("/missing.apk").toString(), server.url("/app.apk").toString()}) {
            System.out.println("  " + url);
            System.out.println("  isDownloadFinish before: " + DownManageUtils.isDownloadFinish(app, url));
            CustomAlertDialog dialog = new CustomAlertDialog.Builder(activity)
                    .setTitle("发现新版本").setMessage("修复问题").setPositiveBtnText("升级").setNegativeBtnText("取消")
                    .setMustUpdate(url.endsWith("/app.apk"))
                    .setSureButtonListener(d -> activity.startService(
                            new Intent(activity, DownloadService.class).putExtra(DownloadService.DOWNLOAD_URL, url)))
                    .setCancleButtonListener(d -> System.out.println("  cancel listener"))
                    .setSubTextListener(d -> {
                        // installApp runs from the dialog's sub-text action, and the activity
                        // intent it started is then printed.
                        System.out.println("  installApp: " + DownManageUtils.installApp(activity, url));
                        Intent install = shadowOf(app).getNextStartedActivity();
                        System.out.println("  started: " + install.getAction() + " " + install.getData() + " " + install.getType());
                    })
                    .createUpdateVersion();
            dialog.show();
            System.out.println("  must update: " + dialog.isMustUpdate());
            printDialog(dialog);
            // Clicking the positive button runs the sure listener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            printDialog(dialog);
            // Robolectric only records startService, so the intent is taken back here and the
            // service is created and started by hand with flags 0 and startId 1.
            Intent started = shadowOf(app).getNextStartedService();
            // startCommand spawns the download thread, which calls stopSelf(1) when it finishes;
            // that ends the loop below.
            ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            long deadline = System.currentTimeMillis() + 10000;
            String shown = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            // Waits up to 10 s for the download thread to stop the service, idling so that
            // broadcasts sent from that thread reach the main thread, and prints each new message
            // text the dialog shows.
            while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
                if (!message.equals(shown)) {
                    System.out.println("  dialog: " + message);
                    shown = message;
                }
            }
            printDialog(dialog);
            System.out.println("  isDownloadFinish after: " + DownManageUtils.isDownloadFinish(app, url));
            // Neutral if it is visible, otherwise negative; either click closes this pass before
            // the next URL.
            if (dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility() == View.VISIBLE) {
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            } else {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            }
        }
        // A URL that was never downloaded, to print installApp's answer when the file is not
        // there.
        System.out.println("  installApp of a missing file: " + DownManageUtils.installApp(app, server.url("/none.apk").toString()));
        System.out.println("  checkAppInstalled(" + app.getPackageName() + "): " + DownManageUtils.checkAppInstalled(app, app.getPackageName()));
        System.out.println("  checkAppInstalled(com.unknown.app): " + DownManageUtils.checkAppInstalled(app, "com.unknown.app"));
        // Robolectric's PackageManager knows no launcher activity until one is added, so a
        // ResolveInfo pointing at SupportActivity is registered for this package's MAIN/LAUNCHER
        // intent.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = app.getPackageName();
        info.activityInfo.name = SupportActivity.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        DownManageUtils.startAppByPkName(app, app.getPackageName());
        // Prints the activity intent that startAppByPkName started, or null if none was started.
        System.out.println("  startAppByPkName: " + shadowOf(app).getNextStartedActivity());
    }

    private static void printDialog(CustomAlertDialog dialog) {
        // Idles first so that pending dialog updates are shown.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder buttons = new StringBuilder();
        // Lists the text of only those buttons that are currently visible.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            if (dialog.getButton(which).getVisibility() == View.VISIBLE) {
                buttons.append(' ').append(dialog.getButton(which).getText());
            }
        }
        System.out.println("  dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText() + " | buttons:" + buttons);
    }

    private static View fullScreenAd() {
        // Full-screen ads here are dialogs; their ad view is the first child of the dialog's
        // content frame.
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void clickDialogButton(int which, String name) {
        // Uses the most recently created AlertDialog and prints its message and the chosen
        // button's label before clicking.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("  " + name + ": " + shadowOf(dialog).getMessage() + " -> " + dialog.getButton(which).getText());
        dialog.getButton(which).performClick();
    }
}
