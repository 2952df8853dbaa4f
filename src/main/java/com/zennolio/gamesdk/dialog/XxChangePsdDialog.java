/*
 * Form dialog that changes the password of the current session's account. onClick checks the three
 * fields and that both new entries match, then changePassword posts old and new password with
 * uname and session id from XxBaseInfo.gSessionObj. On success it posts AccountChangeEvent, closes
 * itself and logs out through XxAPI; on failure the form stays open with the server message.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

/**
 * 修改密码（账户管理里进入）：旧密码 + 两次新密码，do=change_pwd。
 * 成功后通知账户类弹窗关闭（AccountChangeEvent）并注销，用新密码重新登录。
 */
public class XxChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private View closeView;
    private CustomEditText oldPasswordInput;
    private CustomEditText newPasswordInput;
    private CustomEditText confirmPasswordInput;
    private Button submitButton;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_change_psd";
    }

    @Override
    public void initView(View root) {
        closeView = root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_iv_close_dia"));
        closeView.setOnClickListener(this);
        oldPasswordInput = (CustomEditText) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_et_old_psd"));
        newPasswordInput = (CustomEditText) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_et_new_psd"));
        confirmPasswordInput = (CustomEditText) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_et_confirm_psd"));
        submitButton = (Button) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_btn_submit"));
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == submitButton) {
            // The || stops at the first field whose check returns true, so later fields are not
            // checked on that click.
            if (oldPasswordInput.isEmptyWithTip() || newPasswordInput.isEmptyWithTip() || confirmPasswordInput.isEmptyWithTip()) {
                return;
            }
            // Compared exactly without trimming, so "abc" and "abc " count as different.
            if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                ToastUtils.toastShow(mContext, "两次输入的新密码不一致");
                return;
            }
            changePassword();
        }
    }

    private void changePassword() {
        // Passwords are sent as typed, untrimmed, matching the comparison above; the confirm entry
        // itself is not sent.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("change_pwd")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在提交...")
                .addParams("phpsessid", XxBaseInfo.gSessionObj.getSessionid())
                .addParams("old_pwd", oldPasswordInput.getText().toString())
                .addParams("new_pwd", newPasswordInput.getText().toString())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData result) {
                        // The toast uses the dialog's context before the dialog is dismissed.
                        ToastUtils.toastShow(mContext, "密码修改成功，请重新登录");
                        // The event goes out before this dialog closes and before logout, so other
                        // account dialogs close while the session still exists.
                        EventBus.getDefault().post(new AccountChangeEvent());
                        dismissAllowingStateLoss();
                        // Logout runs last, after the toast and event have been sent.
                        XxAPI.getInstance().logout(mContext);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        // errCode is not used; only the message is shown.
                        ToastUtils.toastShow(mContext, errMsg);
                    }
                });
    }
}
