/*
 * Response model for the ad config request: error code, message, timing counts, update data and ad
 * positions.
 */
package com.jallazo.sdk.entity;

import java.util.ArrayList;

public class AdConfigBean {
    public int error = 0;
    public String msg = "";
    public int configExpireMinutes = 0;
    public int adCount = 0;
    public int expire = 0;
    public UpdateData data;
    public ArrayList<AdConfigPosBean> rts = new ArrayList<>();
}
