/*
 * Stand-in for the ad network SDK that AdManagerTT uses (com.bytedance.sdk.openadsdk.*), which no
 * registry serves. It fetches nothing and serves no real ads: it lets the project's code run under
 * Robolectric.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An express ad: render() reports the view with the slot's express size; the view reports onAdShow when it
 * is attached to a window, clicks as onAdClicked, and its 关闭 control dismisses it (onAdDismiss). As an
 * interstitial it is shown over the activity until closed or destroyed.
 */
public class TTNativeExpressAd {
    private final AdSlot adSlot;
    private final FrameLayout expressView;
    private AdInteractionListener listener;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        expressView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onAdShow(this, 0);
            }
        };
        expressView.addView(StandInViews.adView(context, v -> listener.onAdClicked(expressView, 0), "关闭", v -> dismiss()));
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        // Rendering always succeeds and happens at once here; the real SDK renders asynchronously
        // and may report onRenderFail.
        listener.onRenderSuccess(expressView, adSlot.expressViewWidth, adSlot.expressViewHeight);
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = StandInViews.fullScreen(activity, expressView);
        dialog.setOnDismissListener(d -> listener.onAdDismiss());
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else {
            listener.onAdDismiss();
        }
    }

    /** A shown interstitial is dismissed. */
    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
