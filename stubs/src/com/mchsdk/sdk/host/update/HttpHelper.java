/*
 * Stand-in for the KeWanYan channel SDK's real-name query (com.mchsdk.sdk.host.update), a host
 * program that is not in the project: it asks the channel's server for the player's real-name
 * state. The stand-in answers at once that the player is verified.
 */
package com.mchsdk.sdk.host.update;

import com.mchsdk.sdk.host.verify.VerifiedInfoCallback;

public class HttpHelper {

    private static final HttpHelper instance = new HttpHelper();

    public static HttpHelper getInstance() {
        return instance;
    }

    public void post(String accountNo, String token, VerifiedInfoCallback callback) {
        callback.onVerifiedInfo("{\"accountNo\":\"" + accountNo + "\",\"verified\":true}");
    }
}
