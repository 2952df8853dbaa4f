/*
 * Account file location on external storage, plus two public mutable payment flags that start as
 * false.
 */
package com.zennolio.gamesdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * 常量与支付状态标记
 */
public class Constants {
    /**
     * 外部存储上的账号记录目录与文件
     */
    public static final String ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "xinxin";
    /**
     * Computed once when the class loads, from the external storage path at that moment.
     */
    public static final String ACCOUNT_FILE_PATH = ACCOUNT_DIR_PATH + File.separator + "logininfo.ini";

    /**
     * 本次支付结果已回调给游戏
     */
    public static boolean ISPAYCALLBACK = false;

    /**
     * 支付窗口正在显示
     */
    public static boolean XXPAYDIALOGSHOWING = false;
}
