/*
 * Unit helpers: px-to-dp rounding and a hex MD5 used to name downloaded files.
 */
package com.jallazo.sdk.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * 像素转 dp，按屏幕密度四舍五入
     */
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up: 3 px at density 2.0 gives 1.5 + 0.5 = 2.0,
        // so 2; 100 px gives 50.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 字符串的 32 位小写 MD5，用作安装包文件名
     */
    public static String md5Decode(String content) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xff removes sign extension so each byte prints as exactly two hex digits,
                // for example -1 gives ff; 16 bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms must provide both MD5 and UTF-8, so this is not expected to be
            // reached.
            throw new RuntimeException(e);
        }
    }
}
