/*
 * Stand-in for the ad network SDK that AdManagerGDT uses (com.qq.e.*), which no registry serves.
 * It fetches nothing and serves no real ads: it lets the project's code run under Robolectric.
 */
package com.qq.e.comm.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/** What the stand-in's ads share: the no-ad error, their views, the full-screen window, the download confirm. */
public final class StandIn {
    public static final int NO_AD = 6000;

    private StandIn() {
    }

    /** A load with an empty position id finds no ad. */
    public static AdError noAd(String posId) {
        return posId == null || posId.isEmpty() ? new AdError(NO_AD, "广告位 id 为空，没有广告") : null;
    }

    /** A plain coloured ad view; a click reports through onClick. */
    public static View adView(Context context, View.OnClickListener onClick) {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        view.setOnClickListener(onClick);
        return view;
    }

    /** A frame around an ad view with a small labelled control (close or skip) in its top right corner. */
    public static FrameLayout withControl(View adView, String label, View.OnClickListener onControl) {
        FrameLayout frame = new FrameLayout(adView.getContext());
        frame.addView(adView);
        TextView control = new TextView(adView.getContext());
        control.setText(label);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.rgb(0x42, 0x42, 0x42));
        control.setOnClickListener(onControl);
        frame.addView(control, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    public static Dialog showFullScreen(Activity activity, View adView) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        dialog.show();
        return dialog;
    }

    /** Before the download that a click on an ad starts, the listener, when set, is asked first. */
    public static void confirmDownload(DownloadConfirmListener listener, Context context) {
        if (listener != null && context instanceof Activity) {
            listener.onDownloadConfirm((Activity) context, 0, "", new DownloadConfirmCallBack() {
                @Override
                public void onConfirm() {
                    // the stand-in downloads nothing
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
