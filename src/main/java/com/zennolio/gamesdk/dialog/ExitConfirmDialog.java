/*
 * Two-button confirmation built on the shared common layout; initView fills the title, body and
 * button labels in code. Both buttons use one handler, which always dismisses, and only the
 * confirm button then reports to XXSDK through onResult.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 退出确认（XxAPI.exit，meta-data XINXIN_SHOW_EXIT_DIALOG 为 true 时弹出）。
 * 确定：回调 34 退出成功，游戏收到 onExitResult(true)；取消：只关闭弹窗。
 */
public class ExitConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView cancelView;
    private TextView confirmView;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_commom";
    }

    @Override
    public void initView(View root) {
        ((TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_dialog_title"))).setText("退出确认");
        ((TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_dialog_content"))).setText("确定要退出游戏吗？");
        // The left button serves as cancel and the right one as confirm.
        cancelView = (TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_dialog_lift"));
        cancelView.setText("取消");
        cancelView.setOnClickListener(this);
        confirmView = (TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_dialog_right"));
        confirmView.setText("确定");
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog is already closing when the result is sent.
        dismiss();
        if (v == confirmView) {
            // The game learns of the choice only through this call; cancel sends nothing.
            XXSDK.getInstance().onResult(34, "exit success");
        }
    }
}
