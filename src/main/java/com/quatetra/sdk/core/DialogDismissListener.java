package com.quatetra.sdk.core;

import android.app.Activity;
import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
        public final QiyuSdkImpl owner;
        public final Activity activity;

        public DialogDismissListener(QiyuSdkImpl owner, Activity activity) {
            this.owner = owner;
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // A dialog dismissal ends the splash in the same way as the splash listener: set the
            // flag first, then try initChannel.
            owner.splashFinished = true;
            owner.initChannel(activity);
        }
    }
