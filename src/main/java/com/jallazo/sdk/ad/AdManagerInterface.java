package com.jallazo.sdk.ad;

/**
 * 广告管理类的公共接口，AdManagerGDT 与 AdManagerTT 都实现它
 */
public interface AdManagerInterface {

    /**
     * 释放广告资源
     */
    void destroy();
}
