/*
 * Answers the GDT SDK's download confirmation request by showing a dialog on the given activity
 * and reporting the user's choice back through the supplied callback.
 */
package com.jallazo.sdk.ad.gdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

public class GDTDownloadConfirmListener implements DownloadConfirmListener {
  @Override
  public void onDownloadConfirm(Activity activity, int flags, String s, DownloadConfirmCallBack downloadConfirmCallBack) {

    boolean install = false;
    // When this bit is set in the SDK's flags, the positive button reads "立即安装"
    // instead of "立即下载"; the dialog message is the same in both cases.
    if((flags & 0x100) != 0){
      install = true;
    }
    // The positive button calls onConfirm. The negative button and cancelling the dialog with the
    // back key or an outside touch both call onCancel, so the callback gets an answer on each of
    // those paths.
    new AlertDialog.Builder(activity).setMessage("确定下载吗")
            .setPositiveButton(install?"立即安装":"立即下载", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                downloadConfirmCallBack.onConfirm();
              }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                downloadConfirmCallBack.onCancel();
              }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                downloadConfirmCallBack.onCancel();
              }
            }).show();
  }
}
