/*
 * Holds at most one ProgressDialog in a static field: showing a new one first closes the old one,
 * and cancelling always clears the reference.
 */
package com.zennolio.gamesdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局共用的一个加载框
 */
public class XxLoadingDialog {
    private static ProgressDialog loadingDialog;

    /**
     * 显示加载框（已有的先关掉）；context 须是 Activity，结束中的 Activity 不显示
     */
    public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
        // The previous dialog is closed even when the new context turns out to be unusable, so at
        // most one dialog is ever on screen.
        cancelDialogForLoading();
        // Showing a dialog needs an Activity window; a finishing Activity would throw a window
        // leak or bad-token error.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Nulled even if the dialog was not showing, so the static field does not keep the old
            // Activity alive.
            loadingDialog = null;
        }
    }
}
