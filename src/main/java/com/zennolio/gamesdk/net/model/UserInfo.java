package com.zennolio.gamesdk.net.model;

/**
 * 实名信息（getLoginStatus），原样交给游戏的 VerifiedInfoCallback
 */
public class UserInfo extends BaseData {
}
