/*
 * Pairs the signing block contents with its offset in the file; the caller chooses both types.
 */
package com.quatetra.sdk.helper;

/**
 * APK 签名块及其在文件中的偏移
 *
 * @param <A> 签名块内容
 * @param <B> 偏移
 */
public class SigningBlockResult<A, B> {
    public final A buffer;
    public final B offset;

    public SigningBlockResult(A buffer, B offset) {
        this.buffer = buffer;
        this.offset = offset;
    }
}
