/*
 * Stand-in for the ad network SDK that AdManagerGDT uses (com.qq.e.*), which no registry serves.
 * It fetches nothing and serves no real ads: it lets the project's code run under Robolectric.
 */
package com.qq.e.comm.compliance;

import android.app.Activity;

/** Asked before the network starts a download; the int argument carries flags. */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int flags, String info, DownloadConfirmCallBack callBack);
}
