/*
 * A single callback that lets the host of the account dialog close itself too.
 */
package com.zennolio.gamesdk.dialog.account;

/**
 * 账户管理弹窗的回调。AccountDialog 在注销成功后调用 onDismiss，
 * 打开它的界面（用户中心、悬浮菜单）借此把自己也关掉。
 */
public interface AccountDialogListener {
    void onDismiss();
}
