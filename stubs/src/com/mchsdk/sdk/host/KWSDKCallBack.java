/*
 * Stand-in for the KeWanYan channel SDK's callback (com.mchsdk.sdk.host), a host program that is
 * not in the project: the channel SDK reports account switch, login, payment and real-name results
 * through it.
 */
package com.mchsdk.sdk.host;

public interface KWSDKCallBack {

    void onSwitchAccount();

    /** state 33: logged in (result holds the player), 34: login failed. */
    void onLoginResult(int state, GPUserResult result);

    /** state 17: paid, 18: payment failed, 19: payment cancelled. */
    void onPayResult(int state);

    void onCertifyResult(int state, String ext1, String ext2, int ext3, String ext4);
}
