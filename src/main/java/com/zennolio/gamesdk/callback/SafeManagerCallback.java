/*
 * Completion signal with no data and no failure method.
 */
package com.zennolio.gamesdk.callback;

/**
 * 设备标识获取完成
 */
public interface SafeManagerCallback {
    void onSuccess();
}
