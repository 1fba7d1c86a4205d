/*
 * Finds, installs and launches downloaded apps. A download is located by its file name,
 * Utils.md5Decode(url) plus .apk, inside the app's external Downloads directory, so
 * isDownloadFinish and installApp resolve the same file for the same URL. The other two methods
 * look up packages through PackageManager.
 */
package com.jallazo.sdk.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.jallazo.sdk.utils.ADSPUtils;
import com.jallazo.sdk.utils.Utils;

import java.io.File;

/**
 * 下载管理类
 */
public class DownManageUtils {

    public static boolean isDownloadFinish(Context context, String url) {
        // A download counts as finished only when the file exists and ADSPUtils also reports it
        // finished for this URL; a file that exists without that flag still counts as unfinished.
        String fileName = Utils.md5Decode(url) + ".apk";
        File dest = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (!dest.exists()) {   //文件不存在
            return false;
        }
        return ADSPUtils.getInstance().getDownloadFinish(context, url);
    }

    /**
     * 安装应用
     *
     * @param url     根据下载链接拿到md5文件找到安装包
     * @return true 文件存在，直接打开,安装结果是否成功不管
     * false 文件不存在，需要去下载
     */
    public static boolean installApp(Context context, String url) {
        boolean result = false;
        String fileName = Utils.md5Decode(url) + ".apk";
        File dest = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (dest.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", dest);
                // setFlags above replaced all flags, so NEW_TASK is added afterwards; it is needed
                // because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.i("updlog", DownloadService.class.getName() + "  -- " + apkUri);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(dest), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.i("updlog", DownloadService.class.getName() + "  -- " + dest.getPath());
            }
            context.startActivity(intent);
            result = true;
        }
        return result;
    }


    /**
     * 检测app是否被安装
     */
    public static boolean checkAppInstalled(Context context, String pkName) {
        // A null or empty name returns false without a lookup; an unknown package throws
        // NameNotFoundException, which is logged and also yields false.
        if (pkName == null || pkName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 启动app
     */
    public static void startAppByPkName(Context context, String pkName) {
        PackageManager packageManager = context.getPackageManager();
        // With no launch intent, because the package is missing or has no launcher activity,
        // nothing starts and no error is reported.
        Intent it = packageManager.getLaunchIntentForPackage(pkName);
        if (it != null) {
            context.startActivity(it);
        }
    }
}
