/*
 * Stand-in for the KeWanYan channel SDK's real-name answer callback (com.mchsdk.sdk.host.verify),
 * a host program that is not in the project.
 */
package com.mchsdk.sdk.host.verify;

public interface VerifiedInfoCallback {

    void onVerifiedInfo(String json);
}
