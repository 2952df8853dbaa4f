/*
 * Holds one meta-data key name as a string constant.
 */
package com.zennolio.game.sdk;

public class XXCode {

    /**
     * meta-data：是否应用宝引导（账号列表从服务器获取）
     */
    public static final String XINXIN_IS_YYB_GUIDE = "XINXIN_IS_YYB_GUIDE";
}
