/*
 * Digest helper built on okio's ByteString, which does the UTF-8 encoding, the hashing and the hex
 * rendering.
 */
package com.zennolio.gamesdk.net.utilss;

import okio.ByteString;

/**
 * MD5 摘要
 */
public class MD5 {

    /**
     * 字符串按 UTF-8 取 MD5，返回 32 位小写十六进制
     */
    public static String getMD5String(String s) {
        return ByteString.encodeUtf8(s).md5().hex();
    }
}
