/*
 * Single shared accessor over the private SharedPreferences file jallazo_ad_sdk. It stores the ad
 * position list and the update data as fastjson strings, and one boolean per download URL. Every
 * write uses apply(), so the new value is visible in memory at once and reaches disk
 * asynchronously.
 */
package com.jallazo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.jallazo.sdk.entity.AdConfigPosBean;
import com.jallazo.sdk.entity.UpdateData;

import java.util.List;

/**
 * 广告配置、更新信息与下载状态的本地存储
 */
public class ADSPUtils {
    private static final String SP_NAME = "jallazo_ad_sdk";
    private static final String KEY_AD_POSITION_CONFIG = "ad_position_config";
    private static final String KEY_UPDATE_INFO = "update_info";
    private static final String KEY_DOWNLOAD_FINISH = "download_finish_";
    private static ADSPUtils mInstance;

    /**
     * Lazy singleton; synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ADSPUtils getInstance() {
        if (null == mInstance) {
            mInstance = new ADSPUtils();
        }
        return mInstance;
    }

    private SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveAdPositionConfig(Context context, List<AdConfigPosBean> rts) {
        getSp(context).edit().putString(KEY_AD_POSITION_CONFIG, JSON.toJSONString(rts)).apply();
    }

    /**
     * 保存更新信息，为空时清除
     */
    public void setUpdateInfo(Context context, UpdateData updateData) {
        if (updateData == null) {
            getSp(context).edit().remove(KEY_UPDATE_INFO).apply();
            return;
        }
        getSp(context).edit().putString(KEY_UPDATE_INFO, JSON.toJSONString(updateData)).apply();
    }

    public boolean getDownloadFinish(Context context, String url) {
        // The key is the prefix plus the full URL, so each URL has its own flag; a URL never
        // stored reads false.
        return getSp(context).getBoolean(KEY_DOWNLOAD_FINISH + url, false);
    }

    public void setDownloadFinish(Context context, String url, boolean finish) {
        getSp(context).edit().putBoolean(KEY_DOWNLOAD_FINISH + url, finish).apply();
    }
}
