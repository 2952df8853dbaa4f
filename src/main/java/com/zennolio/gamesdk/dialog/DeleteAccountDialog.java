/*
 * Lets a user delete their own account after proving identity with real name and ID card, a phone
 * code, or both, depending on what the session says is set up. initView reads isAdult and
 * isPhoneBound from XxBaseInfo.gSessionObj, and refreshTipText hides the inputs that do not apply.
 * Submitting validates the relevant inputs, asks for confirmation in a tip dialog, then
 * destroySelf posts the request; on success the user is logged out, the stored account removed and
 * an AccountUpgradeEvent posted. The dialog stays registered on EventBus from initView until
 * onDestroyView so a BindPhoneEvent can update the phone state while it is open.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.SdkManager;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.AccountStore;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class DeleteAccountDialog extends BaseDialogFragment implements View.OnClickListener{

    private ImageView closeButton;
    /**
     * Holds the most recently shown tip dialog; the confirm listeners close it through this field.
     */
    XxCommomDialog tipDialog;
    private TextView tipText;
    private CustomEditText nameInput;
    private CustomEditText idCardInput;
    private Button submitButton;
    private LinearLayout phoneCodeLayout;
    private CustomEditText codeInput;
    private CountDownTimerButton getCodeButton;
    /**
     * Set from the session in initView: isAdult when getAdult() is non-zero, isPhoneBound when
     * getBindPhone() is "1"; both stay false when there is no session.
     */
    private boolean isAdult;
    private boolean isPhoneBound;

    /**
     * Shows a fresh non-cancelable confirm dialog whose cancel button only closes it and whose
     * confirm button runs the caller's listener. Returns without showing anything if the activity
     * is null or finishing.
     */
    private void showTipDialog(Activity activity, String tipMessage, View.OnClickListener confirmClickListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        tipDialog = new XxCommomDialog();
        tipDialog.setConfig("重要提醒", tipMessage, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        }, confirmClickListener);
        tipDialog.setCancelable(false);
        if (!tipDialog.isAdded() && !tipDialog.isVisible() && !tipDialog.isRemoving()
                && tipDialog.getTag() == null) {
            FragmentManager mFragmentManager = activity.getFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.add(tipDialog, "showTipDialog");
            // commitAllowingStateLoss lets the tip show even after the activity has saved its
            // state, where commit would throw an IllegalStateException.
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }
    /**
     * Sends the typed name, ID card and code plus the current user's ID and token; inputs hidden
     * for this account are sent as they are. On error only the server message is shown and this
     * dialog stays open.
     */
    private void destroySelf(String name, String idCardNo, String securityCode) {
        XxHttpUtils.getInstance().
                postBASE_URL().
                addDo("destroySelf").
                isShowprogressDia(true, getActivity(),"正在注销....").
                addParams("true_name", name).
                addParams("id_card", idCardNo).
                addParams("code", securityCode).
                addParams("uid", "" + XXSDK.getInstance().getUser().getUserID()).
                addParams("phpsessid", XXSDK.getInstance().getUser().getToken()).
                build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(getActivity(), msg);
            }

            @Override
            protected void onNext(BaseData obj) {
                // On success the session is logged out and the saved account entry removed, then
                // the dialog closes and an AccountUpgradeEvent with an empty string is posted for
                // subscribers.
                SdkManager.AccountManager.getInstance().logout(getActivity());
                AccountStore.removeAccount(XXSDK.getInstance().getUser().getUsername());
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new AccountUpgradeEvent(""));
            }
        });
    }

    /**
     * 功能描述：发送注销绑定手机验证码
     */
    private void requestPhoneCode() {
        // Asks the server to send a code to the bound phone; the button's countdown starts only
        // after a successful reply.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_self_phone_code")
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(BaseData obj) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        getCodeButton.startCountDown();
                    }
                });
    }

    /**
     * Picks the prompt and hides inputs from the two flags: both true keeps every input, adult
     * only hides the phone-code row, phone only hides name and ID card. With neither flag the text
     * is empty and all inputs stay. Views are only ever set to GONE here, so hiding from an
     * earlier call remains after a later one.
     */
    private void refreshTipText() {
        String tips = "";
        // 实名制 + 手机 支持删除
        if (isAdult && isPhoneBound) {
            tips = "该账号已实名认证和绑定手机，请验证以下信息进行注销";
        } else if (isAdult) {
            // 实名制 支持删除
            phoneCodeLayout.setVisibility(View.GONE);
            tips = "该账号已实名认证，请验证以下信息进行注销";
        } else if (isPhoneBound) {
            //绑定手机 支持删除
            nameInput.setVisibility(View.GONE);
            idCardInput.setVisibility(View.GONE);
            tips = "该账号已绑定手机，请验证以下信息进行注销";
        }

        tipText.setText(tips);

    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_del_account";
    }

    @Override
    public void initView(View contentView) {
        EventBus.getDefault().register(this);
        closeButton = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
        tipText = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "tv_tip"));
        phoneCodeLayout = (LinearLayout) contentView.findViewById(XxUtils.addRInfo("id", "ll_phone_code"));
        nameInput = (CustomEditText) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_et_name"));

        idCardInput = (CustomEditText) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_et_id_card"));
        codeInput = (CustomEditText) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        submitButton = (Button) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        submitButton.setOnClickListener(this);
        getCodeButton = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        getCodeButton.setOnClickListener(this);
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() != 0) {
            isAdult = true;
        }

        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())
                && XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
            isPhoneBound = true;
        }

        // Must follow the flag setup above, since which fields are visible depends on both flags.
        refreshTipText();
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        } else if (view == submitButton) {
            // An account with neither real-name nor phone cannot be verified, so the user is
            // offered phone binding instead of a deletion request.
            if (!isPhoneBound && !isAdult) {
                showTipDialog(getActivity(), "您未绑定手机号码，为了账号安全，请先绑定号码再操作", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getDefault().showBindPhone(mContext, null);
                        tipDialog.dismissAllowingStateLoss();
                    }
                });
                return;
            } else {
                // All three inputs are read even if hidden; only those matching the flags are
                // checked, so an account with both needs name, ID card and code.
                final String name = nameInput.getText().toString();
                final String idCard = idCardInput.getText().toString();
                final String code = codeInput.getText().toString();
                if (isAdult) {
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.toastShow(getActivity(), "请输入真实姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(idCard)) {
                        ToastUtils.toastShow(getActivity(), "请输入身份证号码");
                        return;
                    }
                }
                if (isPhoneBound) {
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.toastShow(getActivity(), "请输入验证码");
                        return;
                    }
                }


                // The values are captured as final locals, so the request carries what was typed
                // when submit was pressed, and it is sent only after the user confirms.
                showTipDialog(getActivity(), "此操作为删除账号,不可恢复,请确认操作.", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        destroySelf(name, idCard, code);
                        tipDialog.dismissAllowingStateLoss();
                    }
                });
            }

        } else if (view == getCodeButton) {
            // Same guard as submit: no code is requested for an account with neither flag.
            if (!isPhoneBound && !isAdult) {
                showTipDialog(getActivity(), "您未绑定手机号码，为了账号安全，请先绑定号码再操作", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getDefault().showBindPhone(mContext, null);
                        tipDialog.dismissAllowingStateLoss();
                    }
                });
                return;
            }
            requestPhoneCode();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this onEvent method for each posted BindPhoneEvent while registered; it
     * replaces isPhoneBound with the event's value and refreshes the prompt, which hides name and
     * ID card if the account is not adult.
     */
    public void onEvent(BindPhoneEvent event) {
        if (event == null) return;
        isPhoneBound = event.isBindPhone();
        refreshTipText();
    }
}
