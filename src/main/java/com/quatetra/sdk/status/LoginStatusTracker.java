/*
 * One shared static dialog: onRequestStart shows it unless one is already showing, and
 * onRequestEnd dismisses it and clears the field so the next start builds a fresh one.
 */
package com.quatetra.sdk.status;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 账号请求（登录、注册、绑定、找回密码）进行中时显示等待框，请求结束（成功或失败）时关闭。
 * 等待框不可取消，请求未结束前不能再次提交。
 */
public class LoginStatusTracker {

    public static ProgressDialog progressDialog;

    public static void onRequestStart(Context context) {
        // 已有请求在进行中时不再弹出第二个
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void onRequestEnd() {
        // With no dialog, this does nothing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
