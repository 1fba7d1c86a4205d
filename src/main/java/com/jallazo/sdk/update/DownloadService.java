/*
 * Downloads the file at the URL given in the start intent on a new thread and writes it to the
 * app's external Downloads directory, named by the MD5 of the URL plus ".apk". It broadcasts
 * progress after every chunk read, then a success or failure action. Success also records the URL
 * as finished through ADSPUtils. Any exception deletes the partial file, and the service stops
 * itself after either outcome.
 */
package com.jallazo.sdk.update;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.jallazo.sdk.utils.ADSPUtils;
import com.jallazo.sdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载更新包，进度与结果以广播通知 CustomAlertDialog
 */
public class DownloadService extends Service {
    /**
     * 启动服务的 Intent 中安装包下载链接的 key
     */
    public static final String DOWNLOAD_URL = "DOWNLOAD_URL";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra(DOWNLOAD_URL);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
                // stopSelf(startId) stops the service only if no later start has arrived, so
                // overlapping downloads each run to their end.
                stopSelf(startId);
            }
        }).start();
        // Not recreated after the process is killed, so an unfinished download is not resumed.
        return START_NOT_STICKY;
    }

    private void download(String url) {
        File dest = null;
        try {
            // The same URL always maps to the same file name, so downloading it again overwrites
            // the earlier file.
            dest = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Utils.md5Decode(url) + ".apk");
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                throw new IOException("下载失败：" + response.code());
            }
            int total = (int) body.contentLength();
            int current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(dest)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    // One broadcast per read of up to 8192 bytes; the example's 64 KB body gives
                    // at least 8 of them.
                    sendBroadcast(new Intent("intent_action_DOWNLOAD_PROGRESS_ACTION")
                            .putExtra("DOWNLOAD_TOTAL_SIZE", total)
                            .putExtra("DOWNLOAD_CURRENT_SIZE", current));
                }
            }
            // The flag is written only after the whole stream has been copied and both streams are
            // closed.
            ADSPUtils.getInstance().setDownloadFinish(this, url, true);
            sendBroadcast(new Intent("intent_action_DOWNLOAD_SUCCESS_ACTION"));
        } catch (Exception e) {
            e.printStackTrace();
            // dest is null only when the failure happened before the target path was built.
            if (dest != null) {
                dest.delete();
            }
            sendBroadcast(new Intent("intent_action_DOWNLOAD_FAILE_ACTION"));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
