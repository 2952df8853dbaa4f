/*
 * Screen that receives either the loaded agreement text or an error message.
 */
package com.quatetra.sdk.policy;

/**
 * 显示协议文本的界面
 */
public interface PolicyView {
    void showPolicy(String policy);

    void showError(String message);
}
