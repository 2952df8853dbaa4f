package com.zennolio.gamesdk.dialog;

/**
 * BaseDialogFragment.onStart 中的标记类型：属于这一类的弹窗，高度始终为 WRAP_CONTENT。
 */
public abstract class SwitchDialog extends BaseDialogFragment {
}
