package com.zennolio.gamesdk.net.status;

import com.zennolio.gamesdk.net.model.LoginReturn;

/**
 * Process-wide state shared through static fields.
 */
public class XxBaseInfo {
    /**
     * volatile so a session set on one thread is seen by others.
     */
    public static volatile LoginReturn gSessionObj;    // session

    public static String gXinxinLogo = "xinxin";// 登录页面logo
    // webview 加载url标志
    public static String MIXED_SDK_URL = "";
    // 协议是否被选中 1:选择 0:未选择
    public static int gAgreementChecked = 1;

    public static boolean SDK_ENTER_BY_URL = false;

    public static boolean isYsdk = false;

    public static String gChannelId;// 渠道id

    public static String gOAId = ""; // 当前游戏OAId
    public static String gDes = ""; // 当前游戏Des
    public static final String gVersion = "3.7.5"; // sdk 版本号
    /**
     * Mirrors gVersion without dots, e.g. 3.7.5 gives 375. Update both together.
     */
    public static final int gVersionCode = 375; // sdk 版本号
    public static String gAppId = ""; // 应用id
    public static String gAppKey = ""; // appKey
}
