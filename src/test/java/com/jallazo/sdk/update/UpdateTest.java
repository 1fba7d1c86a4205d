/*
 * Exercises the update flow around CustomAlertDialog as a host would build it. Its sure button
 * starts DownloadService, which Robolectric only records, so runStartedService runs that service
 * by hand until it stops itself. The service fetches the APK from a MockWebServer and broadcasts
 * progress, and the dialog then becomes an install prompt on success or an upgrade prompt again on
 * failure. Installing sends ACTION_VIEW for a FileProvider URI named by the MD5 of the URL. The
 * last test covers DownManageUtils' checks and launches of other apps.
 */
package com.jallazo.sdk.update;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v4.app.SupportActivity;
import android.view.View;
import android.widget.TextView;

import com.jallazo.sdk.TestSupport;
import com.jallazo.sdk.update.dialog.CustomAlertDialog;
import com.jallazo.sdk.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every dialog a test shows, so it records the listeners' calls in order across
     * dialogs.
     */
    private final List<String> clicks = new ArrayList<>();
    private SupportActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
    }

    /** The host's update dialog: 升级 starts DownloadService with the URL, 安装 installs. */
    private CustomAlertDialog showDialog(final String url, String positive, boolean mustUpdate) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(activity).setTitle("新版本").setMessage("修复问题")
                .setPositiveBtnText(positive).setNegativeBtnText("取消").setMustUpdate(mustUpdate)
                .setSureButtonListener(d -> {
                    clicks.add("sure");
                    // Under Robolectric this only records the intent; runStartedService picks it
                    // up and runs it.
                    activity.startService(new Intent(activity, DownloadService.class).putExtra(DownloadService.DOWNLOAD_URL, url));
                })
                .setCancleButtonListener(d -> clicks.add("cancel"))
                .setSubTextListener(d -> clicks.add("install " + DownManageUtils.installApp(activity, url)))
                .createUpdateVersion();
        dialog.show();
        return dialog;
    }

    private static int visibility(CustomAlertDialog dialog, int which) {
        return dialog.getButton(which).getVisibility();
    }

    private static String message(CustomAlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the service that the sure listener started, as the system would, until it stops itself. */
    private void runStartedService() throws InterruptedException {
        // Pops the intent recorded by startService, then runs create and one start command with
        // start id 1, the order the system would use.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Returns only once the service has stopped itself, so the asserts that follow see the
        // state it left behind.
        TestSupport.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void dialogButtonsFollowTextsAndMustUpdate() {
        // The URL is never fetched here, since this test runs no started service.
        CustomAlertDialog must = showDialog("http://localhost/a.apk", "升级", true);
        assertEquals("修复问题", message(must));
        assertEquals(View.VISIBLE, visibility(must, AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, visibility(must, AlertDialog.BUTTON_NEGATIVE));
        assertEquals(View.GONE, visibility(must, AlertDialog.BUTTON_NEUTRAL));
        assertFalse(shadowOf(must).isCancelable());
        // Once downloading starts a must-update dialog shows neither button and cannot be
        // cancelled, so the user can neither restart nor leave it.
        must.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(View.GONE, visibility(must, AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.GONE, visibility(must, AlertDialog.BUTTON_NEGATIVE));
        assertEquals("正在下载中......", message(must));

        // An empty positive text hides the upgrade button altogether; without mustUpdate the
        // dialog can be cancelled.
        CustomAlertDialog optional = showDialog("http://localhost/a.apk", "", false);
        assertEquals(View.GONE, visibility(optional, AlertDialog.BUTTON_POSITIVE));
        assertTrue(shadowOf(optional).isCancelable());
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(optional.isShowing());
        // clicks holds the sure from the first dialog, then the cancel from the second.
        assertEquals(Arrays.asList("sure", "cancel"), clicks);
    }

    @Test
    public void downloadShowsProgressThenInstallsFromFileProvider() throws Exception {
        MockWebServer server = new MockWebServer();
        // A body of 40000 zero bytes gives a known size for the progress checks.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[40000])));
        String url = server.url("/app.apk").toString();
        CustomAlertDialog dialog = showDialog(url, "升级", false);
        assertFalse(DownManageUtils.isDownloadFinish(app, url));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runStartedService();
        // The server is shut down only after the service stopped, so the fetch has already ended.
        server.shutdown();
        assertTrue(DownManageUtils.isDownloadFinish(app, url));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The next-to-last broadcast is read as the final progress report, where current equals
        // total once all 40000 bytes arrived.
        Intent progress = sent.get(sent.size() - 2);
        assertEquals(40000, progress.getIntExtra("DOWNLOAD_TOTAL_SIZE", 0));
        assertEquals(40000, progress.getIntExtra("DOWNLOAD_CURRENT_SIZE", 0));
        assertEquals("下载成功，请点击安装", message(dialog));
        assertEquals(View.VISIBLE, visibility(dialog, AlertDialog.BUTTON_NEUTRAL));

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file lies under the download path of the SDK's FileProvider, named by the MD5 of the
        // download URL plus .apk.
        assertEquals("content://com.jallazo.sdk.fileprovider/download/"
                + Utils.md5Decode(url) + ".apk", install.getData().toString());
        // install true is the value installApp returned for the downloaded file.
        assertEquals(Arrays.asList("sure", "install true"), clicks);
    }

    @Test
    public void failedDownloadRemovesFileAndBringsUpgradeBack() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        String url = server.url("/app.apk").toString();
        CustomAlertDialog dialog = showDialog(url, "升级", true);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runStartedService();
        server.shutdown();
        // Upgrade comes back so the user can retry; cancel stays hidden because this dialog is
        // must-update.
        assertEquals(View.VISIBLE, visibility(dialog, AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.GONE, visibility(dialog, AlertDialog.BUTTON_NEGATIVE));
        assertFalse(DownManageUtils.isDownloadFinish(app, url));
        assertFalse(DownManageUtils.installApp(app, url));
        // The failed download leaves no partial file in the app's external downloads directory.
        assertEquals(0, app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).list().length);
    }

    @Test
    public void apkFileIsNamedByMd5OfUrl() {
        // Pins the hash for one URL, the same hash that names the downloaded APK file.
        assertEquals("5df99dda415cbeb073c0ff1e13ad6505", Utils.md5Decode("http://localhost/app.apk"));
    }

    @Test
    public void otherAppsAreCheckedAndStarted() {
        assertTrue(DownManageUtils.checkAppInstalled(app, app.getPackageName()));
        assertFalse(DownManageUtils.checkAppInstalled(app, "com.unknown.app"));
        // An empty package name counts as not installed rather than failing.
        assertFalse(DownManageUtils.checkAppInstalled(app, ""));
        // With no launcher activity resolvable for the package, nothing is started.
        DownManageUtils.startAppByPkName(app, "com.unknown.app");
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app.getPackageName();
        launcher.activityInfo.name = "com.jallazo.sdk.Main";
        // Registers a launcher activity for the app's own package so the launch intent resolves to
        // it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), launcher);
        DownManageUtils.startAppByPkName(app, app.getPackageName());
        assertEquals("com.jallazo.sdk.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
