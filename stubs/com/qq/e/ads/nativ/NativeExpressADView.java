/*
 * Stand-in for the ad network SDK that AdManagerGDT uses (com.qq.e.*), which no registry serves.
 * It fetches nothing and serves no real ads: it lets the project's code run under Robolectric.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.StandIn;

/**
 * A video feed ad. Its exposure is reported when it is attached to a window; a click opens its video
 * page (full screen, closed with back or dismiss), or, with no media listener, asks for the download;
 * its 关闭 control closes it.
 */
public class NativeExpressADView extends FrameLayout {
    /** Pattern type of a video ad. */
    public static final int VIDEO = 2;
    private final ADSize adSize;
    private final NativeExpressAD.NativeExpressADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.listener = listener;
        addView(StandIn.withControl(StandIn.adView(context, v -> click()), "关闭", v -> {
            removeAllViews();
            listener.onADClosed(this);
        }));
    }

    public BoundData getBoundData() {
        return new BoundData();
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Lays the ad out at its size (dp to pixels) and reports the render. */
    public void render() {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(
                adSize.width > 0 ? Math.round(adSize.width * density) : adSize.width,
                adSize.height > 0 ? Math.round(adSize.height * density) : adSize.height));
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    private void click() {
        listener.onADClicked(this);
        if (mediaListener == null) {
            StandIn.confirmDownload(downloadConfirmListener, getContext());
            return;
        }
        Dialog page = StandIn.showFullScreen((Activity) getContext(), new View(getContext()));
        page.setOnDismissListener(d -> mediaListener.onVideoPageClose(this));
        mediaListener.onVideoPageOpen(this);
    }

    /** A destroyed ad shows nothing. */
    public void destroy() {
        removeAllViews();
    }

    /** What the ad shows. */
    public static class BoundData {
        /**
         * Every ad here reports VIDEO. In the real SDK the pattern type depends on the ad served.
         */
        public int getAdPatternType() {
            return VIDEO;
        }
    }
}
