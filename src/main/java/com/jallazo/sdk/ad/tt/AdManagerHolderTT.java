/*
 * Initializes the TTAdSdk once and builds the AdSlot request descriptors that AdManagerTT passes
 * to TTAdNative load calls. The first getInstance call runs SDK initialization in the private
 * constructor. Each later call returns that same object, whose methods create TTAdNative instances
 * and splash, reward and express slots from ids and sizes supplied by the caller.
 */
package com.jallazo.sdk.ad.tt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdManagerHolderTT {
    /**
     * Filled on the first getInstance call and never reset, so the SDK keeps the appId of that
     * first call and later appIds are ignored.
     */
    public static AdManagerHolderTT mInstance;

    public static AdManagerHolderTT getInstance(Context context, String appId) {
        if (null == mInstance) {
            mInstance = new AdManagerHolderTT(context, appId);
        }
        return mInstance;
    }

    private AdManagerHolderTT(Context context, String appId) {
        // The parameter is replaced with the application context, so the SDK is initialized with
        // an application-scoped context rather than the caller's Activity.
        context = context.getApplicationContext();
        TTAdSdk.init(context, ttAdConfig(context, appId));
    }

    private TTAdConfig ttAdConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) // 使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("")
                .titleBarTheme(1) // 落地页主题
                .allowShowNotify(true) // 是否允许sdk展示通知栏提示
                .debug(true) // 测试阶段打开，查看log
                .directDownloadNetworkType() // 允许直接下载的网络状态集合
                .supportMultiProcess(false) // 是否支持多进程
                .build();
    }



    /**
     * Each call gets a new TTAdNative bound to the given activity; it relies on TTAdSdk.init
     * having run, which the constructor guarantees for any instance.
     */
    public TTAdNative getAdNative(Activity activity) {
        return TTAdSdk.getAdManager().createAdNative(activity);
    }

    public AdSlot getSplashAdSlot(String codeId, int width, int height) {
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, height)//必填参数
                .build();
    }

    /**
     * @param codeId 广告id
     * @param orientation 视频播放方向
     */
    public AdSlot getRewardAdSlot(String codeId, int orientation) {
        // The orientation is passed through unchanged; AdManagerTT only ever sends 1 or 2.
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(orientation)
                .build();
    }

    /**
     * 模板广告位，imageWidth 与 imageHeight 未使用
     */
    public AdSlot getExpressAdSlot(String codeId, int expressViewWidth, int expressViewHeight,
                                   int imageWidth, int imageHeight) {
        // Only the express view size reaches the slot, and it asks for a single ad.
        return new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true) // 是否支持deeplink
                .setAdCount(1) // 请求广告数量
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板渲染的view大小
                .build();
    }
}
