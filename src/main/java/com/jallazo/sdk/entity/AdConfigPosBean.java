/*
 * One ad position; the fields match the key, apl and codeId entries in the config JSON.
 */
package com.jallazo.sdk.entity;

/**
 * 广告位配置：广告位、平台（apl 中的取值）、广告 id
 */
public class AdConfigPosBean {
    public String key = "";
    public int apl = 0;
    public String codeId = "";
}
