/*
 * Stand-in for the KeWanYan channel SDK's Application base class (com.mchsdk.sdk.host), a host
 * program that is not in the project: a plain android.app.Application that ChannelApplication extends.
 */
package com.mchsdk.sdk.host;

import android.app.Application;

public class KWApplication extends Application {
}
