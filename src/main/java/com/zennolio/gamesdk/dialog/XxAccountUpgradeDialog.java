/*
 * Form dialog that turns the current session's account into a named account with a password.
 * onClick validates both fields, then upgrade posts the request with uname and session id from
 * XxBaseInfo.gSessionObj. On success it marks the session as upgraded, closes itself and posts an
 * AccountUpgradeEvent with the new name; on error it only shows the server message and leaves the
 * form open for another try.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;

/**
 * 游客账号升级（已绑定手机后由账户管理进入）：设置正式账号名和密码，do=account_up。
 * 成功后发 AccountUpgradeEvent，账户管理弹窗据此提示并注销，用新账号重新登录。
 */
public class XxAccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {
    private View closeView;
    private CustomEditText accountInput;
    private CustomEditText passwordInput;
    private Button submitButton;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_upgrade";
    }

    @Override
    public void initView(View root) {
        closeView = root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_iv_close_dia"));
        closeView.setOnClickListener(this);
        accountInput = (CustomEditText) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_et_account"));
        passwordInput = (CustomEditText) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_et_new_psd"));
        submitButton = (Button) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_btn_submit"));
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == submitButton) {
            // An empty field shows its own hint as the message, so the layout's hints double as
            // error prompts.
            if (TextUtils.isEmpty(accountInput.getText())) {
                ToastUtils.toastShow(mContext, accountInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(passwordInput.getText())) {
                ToastUtils.toastShow(mContext, passwordInput.getHint().toString());
                return;
            }
            upgrade();
        }
    }

    private void upgrade() {
        // Trimmed before sending, and the same trimmed value goes into the event.
        final String newAccount = accountInput.getText().toString().trim();
        // The password is trimmed as well, so leading or trailing spaces never become part of it.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("account_up")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在提交...")
                .addParams("phpsessid", XxBaseInfo.gSessionObj.getSessionid())
                .addParams("new_uname", newAccount)
                .addParams("pwd", passwordInput.getText().toString().trim())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData result) {
                        // The shared session is updated before the event, so listeners already see
                        // the upgraded flag.
                        XxBaseInfo.gSessionObj.setIs_account_up(1);
                        // Allows state loss because the response can arrive after the host saved
                        // its state, when plain dismiss would throw.
                        dismissAllowingStateLoss();
                        EventBus.getDefault().post(new AccountUpgradeEvent(newAccount));
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        // errCode is not used; only the message is shown.
                        ToastUtils.toastShow(mContext, errMsg);
                    }
                });
    }
}
