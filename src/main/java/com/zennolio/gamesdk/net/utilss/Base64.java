/*
 * Thin wrapper that turns bytes into a single-line String; every 3 input bytes become 4
 * characters.
 */
package com.zennolio.gamesdk.net.utilss;

/**
 * Base64 编码，交给 android.util.Base64
 */
public class Base64 {

    /**
     * 标准 Base64，不换行
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
