/*
 * Signals that no usable APK signing block was found.
 */
package com.quatetra.sdk.helper;

/**
 * 安装包中没有可用的 APK 签名块
 */
public class SigningBlockException extends Exception {
    public SigningBlockException(String message) {
        super(message);
    }
}
