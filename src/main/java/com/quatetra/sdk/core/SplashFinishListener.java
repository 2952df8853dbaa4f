package com.quatetra.sdk.core;

import android.app.Activity;

import com.quatetra.common.internal.Channel;

public class SplashFinishListener implements Channel.OnSplashFinishListener {
    public final QiyuSdkImpl owner;
    public final Activity activity;

    public SplashFinishListener(QiyuSdkImpl owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Set the flag before calling initChannel, which returns early unless both flags are set.
        owner.splashFinished = true;
        owner.initChannel(activity);
    }
}
