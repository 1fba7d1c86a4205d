/*
 * Posts device and app details as a form to a config endpoint and hands the parsed result back on
 * the main thread. A Builder collects the fields and build() creates the request. requestData()
 * sends it asynchronously with OkHttp and reports each outcome to the listener, when one is given;
 * a successful response is first stored through ADSPUtils. cancelRequest() acts on the call kept
 * from the most recent requestData().
 */
package com.jallazo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jallazo.sdk.entity.AdConfigBean;
import com.jallazo.sdk.utils.ADSPUtils;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdConfigRequest {
    private Builder mBuilder;
    private ADSPUtils mADSPUtils;
    /**
     * Call from the latest requestData(); it is null until the first request, so cancelRequest()
     * does nothing before then. A second requestData() replaces it, so the earlier call can no
     * longer be canceled from here.
     */
    private Call mCall;
    /**
     * Bound to the main looper so every listener callback runs on the UI thread rather than
     * OkHttp's worker thread.
     */
    private final Handler mHandler;

    private AdConfigRequest(Builder builder) {
        mBuilder = builder;
        mADSPUtils = ADSPUtils.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void requestData(final OnAdConfigRequestListener onAdConfigRequestListener) {
        // A fresh client is built for each request, with a 10 second connect timeout and proxies
        // bypassed.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
        // Optional fields go through getStrParam, so null becomes an empty value; packageName and
        // versionName are sent as given. timestamp is taken in milliseconds at send time.
        FormBody requestBody = new FormBody.Builder()
                .add("packageName", mBuilder.packageName)
                .add("ver", "" + mBuilder.versionCode)
                .add("versionName", mBuilder.versionName)
                .add("uuid", getStrParam(mBuilder.uuid))
                .add("appid", getStrParam(mBuilder.appId))
                .add("timestamp", "" + System.currentTimeMillis())
                .add("ch", getStrParam(mBuilder.channel))
                .add("imei", getStrParam(mBuilder.imei))
                .add("apl", "0,1,2")
                .add("support", "1")
                .build();
        // A null or empty requestUrl falls back to the built-in endpoint.
        String url = TextUtils.isEmpty(mBuilder.requestUrl) ? "https://config.example/v11/con.php" : mBuilder.requestUrl;
        mCall = client.newCall(new Request.Builder()
                .url(url)
                .post(requestBody)
                .build());
        mCall.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures, including cancellation, arrive here and are reported
                        // with code 0.
                        mCall = call;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onAdConfigRequestListener != null) {
                                    onAdConfigRequestListener.onRequestFailure(0, "ad网络出错");
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        mCall = call;
                        String body = null;
                        try {
                            // The body is read on OkHttp's thread; if reading fails, json stays
                            // null and is still passed to the parser below.
                            body = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        final String json = body;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception from parsing onward is caught and reported as code
                                // -1, including a null parse result or a listener that throws in
                                // the success branch, so a listener may see both success and
                                // failure.
                                try {
                                    AdConfigBean adConfigBean = JSON.parseObject(json, AdConfigBean.class);
                                    // error 0 means success: ad positions and update data are
                                    // saved through ADSPUtils before the listener is told; any
                                    // other code is passed on with the server's msg.
                                    if (adConfigBean.error == 0) {
                                        //成功
                                        mADSPUtils.saveAdPositionConfig(mBuilder.context, adConfigBean.rts);
                                        mADSPUtils.setUpdateInfo(mBuilder.context, adConfigBean.data);
                                        if (onAdConfigRequestListener != null) {
                                            onAdConfigRequestListener.onRequestSuccess(adConfigBean);
                                        }
                                    } else {
                                        if (onAdConfigRequestListener != null) {
                                            onAdConfigRequestListener.onRequestFailure(adConfigBean.error, adConfigBean.msg);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (onAdConfigRequestListener != null) {
                                        onAdConfigRequestListener.onRequestFailure(-1, "ad数据异常");
                                    }
                                }
                            }
                        });
                    }
                });
    }

    private String getStrParam(String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        return param;
    }

    public interface OnAdConfigRequestListener {
        void onRequestSuccess(AdConfigBean adConfigBean);

        void onRequestFailure(int errorNo, String errorMsg);
    }

    /**
     * Does nothing if no request was made or the call is already canceled; a call canceled before
     * it completes reports through onFailure with code 0.
     */
    public void cancelRequest() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    /**
     * Required values come through the constructor; requestUrl, appId, channel and imei are
     * optional and may stay null. context is used to persist the result on success.
     */
    public static final class Builder {
        private final Context context;
        private final String packageName;
        private final int versionCode;//版本号
        private final String versionName;
        private final String uuid;

        private String requestUrl;
        private String appId;
        private String channel;//渠道
        private String imei;

        public Builder(Context context, String packageName, int versionCode, String versionName, String uuid) {
            this.context = context;
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.uuid = uuid;
        }

        public Builder setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public AdConfigRequest build() {
            return new AdConfigRequest(this);
        }
    }
}
