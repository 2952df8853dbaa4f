/*
 * Encodes text for reporting; a null value throws NullPointerException, and "ab" becomes "YWI=".
 */
package com.zennolio.gamesdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 上报数据编码（UTF-8 后 Base64，不换行）
 */
public class EncodeUtils {

    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
