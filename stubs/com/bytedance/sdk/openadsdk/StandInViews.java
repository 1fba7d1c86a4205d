/*
 * Stand-in for the ad network SDK that AdManagerTT uses (com.bytedance.sdk.openadsdk.*), which no
 * registry serves. It fetches nothing and serves no real ads: it lets the project's code run under
 * Robolectric.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The stand-in's ad views: a coloured frame with a small labelled control (skip or close) in its top right corner. */
final class StandInViews {

    private StandInViews() {
    }

    static FrameLayout adView(Context context, View.OnClickListener onClick, String label, View.OnClickListener onControl) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.rgb(0xf5, 0x7c, 0x00));
        frame.setOnClickListener(onClick);
        TextView control = new TextView(context);
        control.setText(label);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.rgb(0x42, 0x42, 0x42));
        control.setOnClickListener(onControl);
        frame.addView(control, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    static Dialog fullScreen(Activity activity, View adView) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        return dialog;
    }
}
