/*
 * Reads and clears the locally stored SDK error log through SPUtils, removing its timestamp key at
 * the same time.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

/**
 * 保存在本地、待上报的 SDK 错误日志（SP 键 ERRORLOG，记录时间在 ERRORLOGTIME）。
 * LogReportUtils.onCreateReport 读取后上报，服务器收下后清除。
 */
public class SdkErrorLog {

    /**
     * 待上报的错误日志，没有时为空串
     */
    public static String get(Context context) {
        return (String) SPUtils.get(context, "ERRORLOG", "");
    }

    /**
     * 上报成功后清除
     */
    public static void clear(Context context) {
        // Both keys are removed together so that no timestamp is left behind without a log.
        SPUtils.remove(context, "ERRORLOG");
        SPUtils.remove(context, "ERRORLOGTIME");
    }
}
