/*
 * Loads and displays GDT SDK ads of five kinds for one Activity: splash, banner, reward video,
 * interstitial and native express. Each SDK callback is forwarded to the matching ADListenerWrapp
 * listener, and callbacks with no wrapper counterpart are left empty. Each show method builds a
 * new SDK object with an anonymous listener, stores it in a field and starts the load. The
 * listeners read those fields back when the ad arrives, so each field must be assigned before its
 * load begins. Once an ad is received, each kind gets a GDTDownloadConfirmListener. destroy()
 * tears down interstitial, banner and native state, and runs by itself on ON_DESTROY when the
 * activity is a SupportActivity.
 */
package com.jallazo.sdk.ad.gdt;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.SupportActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallazo.sdk.ad.ADListenerWrapp;
import com.jallazo.sdk.ad.AdManagerInterface;
import com.jallazo.sdk.utils.Utils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

public class AdManagerGDT implements LifecycleObserver, AdManagerInterface {

    private static final String SKIP_TEXT = "跳过 %d" ;
    /**
     * Host activity passed to every SDK constructor and show call, held for the life of this
     * manager.
     */
    private Activity activity;
    private RewardVideoAD rewardVideoAD = null;
    private UnifiedInterstitialAD interstitialAD;
    /**
     * Shared by the banner and native-express paths, so it holds whichever container was filled
     * last; destroy() empties only that one.
     */
    private ViewGroup mContainer;
    private SplashAD splashAD;
    private UnifiedBannerView mBannerView;
    private NativeExpressADView mNativeExpressADView;

    public AdManagerGDT(Activity activity) {
        this.activity = activity;
        // Only activities that expose a support Lifecycle get automatic cleanup; for any other
        // Activity the caller must invoke destroy() itself.
        if(activity instanceof SupportActivity){
            ((SupportActivity) activity).getLifecycle().addObserver(this);
        }
    }

    public void showSplashAD(String codeId, TextView skipTextView, final ViewGroup container, final ADListenerWrapp.SplashAdListenerWrapp listener) {

      // The field is assigned when the constructor returns, before fetchAndShowIn starts, so
      // onADLoaded below can reach this same SplashAD to attach the download confirmation.
      splashAD = new SplashAD(activity, skipTextView, codeId, new SplashADListener() {
        @Override
        public void onADDismissed() {
          if (listener != null) {
            listener.onADClosed();
          }
        }

        @Override
        public void onNoAD(AdError adError) {
          if (listener != null) {
            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
          }
        }

        @Override
        public void onADPresent() {
          if (listener != null) {
            listener.onSuccess();
          }
        }

        @Override
        public void onADClicked() {
          if (listener != null) {
            listener.onAdClicked(1);
          }
        }

        @Override
        public void onADTick(long l) {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADLoaded(long l) {
          if(splashAD != null){
            splashAD.setDownloadConfirmListener(new GDTDownloadConfirmListener());
          }
        }
      }, 5000);
      // Fetching and showing happen in one step into container, with no separate show call as in
      // the interstitial and reward paths.
      splashAD.fetchAndShowIn(container);
    }

    public void showBannerAD(ViewGroup container, String codeId, int spec, final ADListenerWrapp.BannerAdListenerWrapp listener) {
      this.mContainer = container;
      mBannerView = new UnifiedBannerView(activity, codeId, new UnifiedBannerADListener() {
          @Override
          public void onNoAD(AdError error) {
              if (listener != null) {
                listener.onError(error.getErrorCode(), error.getErrorMsg());
              }

          }

          @Override
          public void onADReceive() {
              if (listener != null) {
                listener.onSuccess();
              }
            // The download confirmation is attached on receipt, after onSuccess has already been
            // reported to the wrapper.
            if (mBannerView != null) {
              mBannerView.setDownloadConfirmListener(new GDTDownloadConfirmListener());
            }

          }

          @Override
          public void onADExposure() {
          }

          @Override
          public void onADClosed() {
              if (listener != null) {
                listener.onADClosed();
              }
          }

          @Override
          public void onADClicked() {
              if (listener != null) {
                listener.onAdClicked(1);
              }
          }

          @Override
          public void onADLeftApplication() {

          }

          @Override
          public void onADOpenOverlay() {

          }

          @Override
          public void onADCloseOverlay() {

          }
      });

        // Old content is cleared before the banner is added.
        mContainer.removeAllViews();
        // The banner is spec pixels wide at a 6.4:1 ratio: spec 640 gives Math.round(100.0) = 100,
        // and spec 1080 gives 168.75, rounded to 169.
        mContainer.addView(mBannerView, new ViewGroup.LayoutParams(spec, Math.round(spec / 6.4f)));
        // The view is already in the container when loading starts, so a received ad appears
        // without further calls.
        mBannerView.loadAD();
    }

    public void showRewardVideoAD(String codeId, final ADListenerWrapp.RewardVideoAdListenerWrapp listener) {
        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (listener != null) {
                    listener.onSuccess();
                }
                // The ad is shown as soon as it loads, right after onSuccess; the callback reads
                // the field, so it acts on whatever ad the field holds at that moment.
                if (rewardVideoAD != null) {
                    rewardVideoAD.showAD(activity);
                }
                if (rewardVideoAD != null) {
                    rewardVideoAD.setDownloadConfirmListener(new GDTDownloadConfirmListener());
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {

            }

            @Override
            public void onADClick() {
                if (listener != null) {
                    listener.onAdClicked(1);
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onPlayCompletion();
                }
            }

            @Override
            public void onADClose() {
                if (listener != null) {
                    listener.onADClosed();
                }
            }

            @Override
            public void onError(AdError adError) {
                if (listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        };
        // Assigned before loadAD so the field is non-null by the time onADLoad fires.
        rewardVideoAD = new RewardVideoAD(activity, codeId, rewardVideoADListener);
        rewardVideoAD.loadAD();
    }

    public void showInterstitialAD(String codeId, final ADListenerWrapp.InterstitialAdListenerWrapp listener) {
        // The callback shows its own ad, even when a later call has replaced the field.
        final UnifiedInterstitialAD[] ad = new UnifiedInterstitialAD[1];
        ad[0] = interstitialAD = new UnifiedInterstitialAD(activity, codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if(listener != null){
                    listener.onSuccess();
                }
                ad[0].show(activity);
                ad[0].setDownloadConfirmListener(new GDTDownloadConfirmListener());

            }

            @Override
            public void onNoAD(AdError adError) {
              if (listener != null) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
              }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdClicked(1);
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
              if (listener != null) {
                listener.onADClosed();
              }
            }

            @Override
            public void onVideoCached() {
            }
        });
        // Loading through the field is the same as through ad[0] here, since both were just set to
        // the same object.
        interstitialAD.loadAD();
    }

    public void showNativeExpressAD(final ViewGroup container, String codeId, int width, int height, final ADListenerWrapp.FeedAdListenerWrapp listener) {
        mContainer = container;
        // Sizes arrive in pixels and are converted to dp for ADSize.
        int widthDp = Utils.px2dip(activity, width);
        int heightDp = Utils.px2dip(activity, height);
        // A converted size of zero or less falls back: width 0 becomes MATCH_PARENT, and a
        // non-positive height becomes WRAP_CONTENT.
        widthDp = widthDp <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : widthDp;
        heightDp = heightDp <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : heightDp;
        ADSize adSize = new ADSize(widthDp, heightDp);

        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, codeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty result is reported as an error with a locally chosen code and a
                // message saying there is no ad, and nothing is added to the container.
                if (list == null || list.isEmpty()) {
                    if (listener != null) {
                        listener.onError(-10001, "没有广告");
                    }
                    return;
                }
                // Only the first view is used; it is kept in mNativeExpressADView so destroy() can
                // release it.
                NativeExpressADView adView = list.get(0);
                mNativeExpressADView = adView;
                if(adView != null){
                    adView.setDownloadConfirmListener(new GDTDownloadConfirmListener());
                }
                // The media listener is attached only for pattern type 2, and of its callbacks
                // only onVideoPageClose reaches the wrapper.
                if (adView.getBoundData().getAdPatternType() == 2) {
                    adView.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoInit(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                        }

                        @Override
                        public void onVideoStart(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoPause(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                        }

                        @Override
                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                            if (listener != null) {
                                listener.onVideoPageClose();
                            }
                        }

                        @Override
                        public void onVideoCached(NativeExpressADView nativeExpressADView) {
                        }
                    });
                }
                // The view is rendered, swapped into the container, then handed to the listener
                // through onAdLoad.
                adView.render();
                // The guard reads the shared field, while the view goes into the container
                // captured from this call's parameter.
                if (mContainer != null) {
                    container.removeAllViews();
                    container.addView(adView);
                }
                if(listener != null){
                    listener.onAdLoad(adView, 1);
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onAdClicked(1);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onAdExposure(1);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onADClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }
        });

        // Video options are set before loadAD so they apply to this request.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .setEnableDetailPage(false)
                .build());
        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.loadAD(1);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // close() runs before destroy() so a showing interstitial is dismissed first; nulling the
        // field makes a second destroy() skip this block.
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        // Only the last container used by a banner or native call is emptied.
        if (mContainer != null) {
            mContainer.removeAllViews();
        }

        // Banner and native views are released and nulled; the splash and reward video objects are
        // left as they are.
        if (this.mBannerView != null) {
            this.mBannerView.destroy();
            this.mBannerView = null;
        }
        if (this.mNativeExpressADView != null) {
            this.mNativeExpressADView.destroy();
            this.mNativeExpressADView = null;
        }
    }
}
