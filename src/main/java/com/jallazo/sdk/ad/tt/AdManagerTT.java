/*
 * Loads and displays splash, banner, reward video, feed-style express and interstitial ads through
 * the TTAdNative SDK, and turns SDK callbacks into ADListenerWrapp listener calls. The constructor
 * gets the shared AdManagerHolderTT, which builds every AdSlot, and a TTAdNative for the activity.
 * Each show method starts one asynchronous load. Its callback stores the ad in a field, attaches
 * interaction listeners, and then either puts the ad's view into a container or shows it directly.
 * Banner, feed and interstitial ads share mNativeExpressAd, so each new load replaces the
 * reference held earlier. destroy releases the latest ad and container, and it runs on ON_DESTROY
 * when the activity is a SupportActivity.
 */
package com.jallazo.sdk.ad.tt;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.SupportActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jallazo.sdk.ad.ADListenerWrapp;
import com.jallazo.sdk.ad.AdManagerInterface;
import com.jallazo.sdk.utils.Utils;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

public class AdManagerTT implements LifecycleObserver, AdManagerInterface {

    private TTRewardVideoAd mRewardVideoAd;//激励视频广告对象
    private TTSplashAd mSplashAd;//开屏广告对象
    /**
     * Holds only the most recent express ad from showBannerAD, showNativeExpressAd or
     * showInteractionAd, and destroy() releases just that one.
     */
    private TTNativeExpressAd mNativeExpressAd;//模板广告对象
    /**
     * The last container passed to a splash, banner or feed call; showInteractionAd leaves it
     * unchanged.
     */
    private ViewGroup mContainer;//容器
    private AdManagerHolderTT holder;
    private Activity activity;
    private TTAdNative mTTAdNative;

    /**
     * When the activity is not a SupportActivity, no lifecycle observer is added, and the caller
     * must call destroy() itself.
     */
    public AdManagerTT(Activity activity, String appId) {
        this.activity = activity;
        // Only the first manager created in the process initializes the SDK; later managers reuse
        // it even if they pass a different appId.
        holder = AdManagerHolderTT.getInstance(activity.getApplicationContext(), appId);
        // Every show method loads through this instance, so it must be created before any of them
        // run.
        mTTAdNative = holder.getAdNative(activity);
        //在你的Activity中监听生命周期
        if (activity instanceof SupportActivity) {
            ((SupportActivity) activity).getLifecycle().addObserver(this);
        }
    }

    /**
     * 显示开屏广告
     * @param codeId 广告id
     * @param container 容器
     * @param width 宽
     * @param height 高
     * @param listener 监听
     */
    public void showSplashAD(String codeId, final ViewGroup container, int width, int height, final ADListenerWrapp.SplashAdListenerWrapp listener) {
        // Stored in the field so destroy() can clear the container; the load callback uses its own.
        mContainer = container;
        //获取SplashAd实例
        mTTAdNative.loadSplashAd(holder.getSplashAdSlot(codeId, width, height), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != listener) {
                    listener.onError(code, message);
                }
            }

            // Fires when loading does not finish within the 4000 passed as the last argument of
            // loadSplashAd, and it is reported through onError with the fixed code -10000.
            @Override
            public void onTimeout() {
                if (null != listener) {
                    listener.onError(-10000, "开屏广告加载超时");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad is reported with code -10001, the same code the express loaders use
                // for a null or empty list, and nothing is added to the container.
                if (ad == null) {
                    if (null != listener) {
                        listener.onError(-10001, "广告信息空");
                    }
                    return;
                }
                //获取SplashView
                mSplashAd = ad;
                // Both skip and the natural end of the countdown map to onADClosed, so the caller
                // cannot tell them apart; clicks always report 0.
                mSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (null != listener) {
                            listener.onAdClicked(0);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        if (null != listener) {
                            listener.onADClosed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (null != listener) {
                            listener.onADClosed();
                        }
                    }
                });
                // The container is cleared first, so the splash view becomes its only child.
                View splashView = ad.getSplashView();
                //清除之前的内容
                container.removeAllViews();
                //把SplashView 添加到ViewGroup中
                container.addView(splashView, 0);
                // Here onSuccess fires only after the view is attached, whereas the express
                // loaders signal success before rendering.
                if (null != listener) {
                    listener.onSuccess();
                }
            }
        }, 4000);

    }

    /**
     * 显示横幅广告
     * @param container 容器
     * @param codeId 广告id
     * @param width 宽
     * @param height 高
     * @param listener 监听
     */
    public void showBannerAD(final ViewGroup container, String codeId, int width, int height, final ADListenerWrapp.BannerAdListenerWrapp listener) {
        mContainer = container;
        // Width and height go through Utils.px2dip before they become the express view size for
        // the slot.
        mTTAdNative.loadBannerExpressAd(holder.getExpressAdSlot(codeId, Utils.px2dip(activity, width), Utils.px2dip(activity, height), width, height), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != listener) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as -10001 and nothing is rendered.
                if (ads == null || ads.isEmpty()) {
                    if (null != listener) {
                        listener.onError(-10001, "广告信息空");
                    }
                    return;
                }

                // onSuccess fires as soon as an ad arrives, before render() is called, so it marks
                // a completed load rather than a display.
                if (null != listener) {
                    listener.onSuccess();
                }

                //渲染Banner
                mNativeExpressAd = ads.get(0);
                mNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (null != listener) {
                            listener.onADClosed();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (null != listener) {
                            listener.onAdClicked(0);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    // The container is filled only once rendering succeeds, and this replaces
                    // anything it showed before.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                // render() starts the rendering whose success callback attaches the view; until
                // then nothing appears in the container.
                mNativeExpressAd.render();
            }
        });
    }

    /**
     * 显示激励视频
     * @param codeId 广告id
     * @param screenOrientation 1 竖屏 其他 横屏
     * @param listener 监听
     */
    public void showRewardVideoAd(String codeId, int screenOrientation, final ADListenerWrapp.RewardVideoAdListenerWrapp listener) {
        // 1 竖屏，2 横屏
        int orientation = 2;
        // Any value other than 1 becomes 2, so 0 or 3 both request orientation 2, and the slot
        // only ever carries 1 or 2.
        if (screenOrientation == 1) {
            orientation = 1;
        }
        mTTAdNative.loadRewardVideoAd(holder.getRewardAdSlot(codeId, orientation), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != listener) {
                    listener.onError(code, message);
                }
            }

            //视频广告加载后，视频资源缓存成功的回调
            @Override
            public void onRewardVideoCached() {

            }

            //视频广告素材加载到了，因为是Reward类型，走到了这里
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (ad == null) {
                    if (null != listener) {
                        listener.onError(-10001, "广告信息空");
                    }
                    return;
                }
                // Stored in the field so destroy() can drop it; the runnable below reads the
                // field, not the parameter.
                mRewardVideoAd = ad;
                if (null != listener) {
                    listener.onSuccess();
                }
                //展示广告
                activity.runOnUiThread(new Runnable() {
                    // Runs on the activity's UI thread, so the listener is set and the video is
                    // shown there whichever thread delivered the load callback.
                    @Override
                    public void run() {
                        mRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            // Closing the video maps to onADClosed.
                            @Override
                            public void onAdClose() {
                                if (null != listener) {
                                    listener.onADClosed();
                                }
                            }

                            //视频播放完成回调
                            @Override
                            public void onVideoComplete() {
                                // Completion is reported separately from closing, so a caller gets
                                // onPlayCompletion and later onADClosed for a fully watched video.
                                if (null != listener) {
                                    listener.onPlayCompletion();
                                }
                            }

                            @Override
                            public void onVideoError() {

                            }

                            //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            }

                            // Skipping is forwarded as its own event rather than as a close.
                            @Override
                            public void onSkippedVideo() {
                                if (null != listener) {
                                    listener.onSkippedVideo();
                                }
                            }
                        });
                        // The video is shown with a custom scene and a fixed scene name, after the
                        // listener above is attached, so no early event is lost.
                        mRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    }
                });
            }
        });
    }

    /**
     * 显示模板广告
     * @param container 容器
     * @param codeId 广告id
     * @param width 宽
     * @param height 高
     * @param listener 监听
     */
    public void showNativeExpressAd(final ViewGroup container, String codeId, int width, int height, final ADListenerWrapp.FeedAdListenerWrapp listener) {
        mContainer = container;
        // Uses the same slot construction as the banner, but through the feed loader.
        mTTAdNative.loadNativeExpressAd(holder.getExpressAdSlot(codeId, Utils.px2dip(activity, width), Utils.px2dip(activity, height), width, height), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != listener) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    if (null != listener) {
                        listener.onError(-10001, "广告信息空");
                    }
                    return;
                }

                if (null != listener) {
                    listener.onSuccess();
                }

                // Only the first ad is used; it replaces any express ad a banner or interstitial
                // load stored earlier.
                mNativeExpressAd = ads.get(0);
                mNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (null != listener) {
                            listener.onADClosed();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (null != listener) {
                            listener.onAdClicked(0);
                        }
                    }

                    // Unlike the banner and interstitial paths, this one forwards onAdShow, as
                    // onAdExposure(0).
                    @Override
                    public void onAdShow(View view, int type) {
                        if (null != listener) {
                            listener.onAdExposure(0);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Guarded because the caller may pass no container; the view is still
                        // handed to the listener even with no container.
                        if (null != container) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                        // The listener receives the rendered view after it has been attached, so
                        // callers without a container can place it themselves.
                        if (null != listener) {
                            listener.onAdLoad(view, 0);
                        }
                    }
                });
                mNativeExpressAd.render();
            }
        });
    }

    /**
     * 显示插屏广告
     * @param codeId 广告id
     * @param width 宽
     * @param height 高
     * @param listener 监听
     */
    public void showInteractionAd(String codeId, int width, int height, final ADListenerWrapp.InterstitialAdListenerWrapp listener) {
        // No container is stored for interstitials, so destroy() only releases the ad itself for
        // this path.
        mTTAdNative.loadInteractionExpressAd(holder.getExpressAdSlot(codeId, Utils.px2dip(activity, width), Utils.px2dip(activity, height), width, height), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != listener) {
                    listener.onError(code, message);
                }
            }

            // The list is final so onRenderSuccess can reach ads.get(0), the same ad first stored
            // in mNativeExpressAd, even after a later load replaces the field.
            @Override
            public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    if (null != listener) {
                        listener.onError(-10001, "广告信息空");
                    }
                    return;
                }
                if (null != listener) {
                    listener.onSuccess();
                }

                mNativeExpressAd = ads.get(0);
                mNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (null != listener) {
                            listener.onADClosed();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (null != listener) {
                            listener.onAdClicked(0);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    // Display is triggered only from the render success callback, and it uses the
                    // activity held by this manager.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        ads.get(0).showInteractionExpressAd(activity);
                    }
                });
                mNativeExpressAd.render();
            }
        });
    }

    /**
     * Runs through the lifecycle on ON_DESTROY or through direct calls via AdManagerInterface. It
     * clears the last container and drops the reward ad reference without calling into that ad. It
     * destroys only the latest express ad.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // The null check covers managers that never showed a splash, banner or feed ad, since the
        // reward and interstitial paths never set a container.
        if (null != mContainer) {
            mContainer.removeAllViews();
        }
        if (null != mRewardVideoAd) {
            mRewardVideoAd = null;
        }
        if (null != mNativeExpressAd) {
            // The field still points at the destroyed ad afterwards; a later express load
            // overwrites it.
            mNativeExpressAd.destroy();
        }

    }
    
}
