/*
 * Answers a cancelled photo-source dialog by having the shared FileChooserHelper give the WebView
 * a null result, which ends the pending upload request.
 */
package com.quatetra.sdk.filechooser;

import android.content.DialogInterface;

public class ChooserCancelListener implements DialogInterface.OnCancelListener{

    public final FileChooserHelper helper;

    public ChooserCancelListener(FileChooserHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        helper.cancelPendingCallback();
    }
}
