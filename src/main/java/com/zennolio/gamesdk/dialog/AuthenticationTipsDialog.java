/*
 * Shows a non-cancelable real-name prompt whose message and button set come from a
 * HeartArrivedBean passed in the fragment arguments. initView turns the server-supplied button
 * identifiers into two codes: buttonMode decides what the submit button does, and exitType decides
 * what the cancel button does. onClick then acts on those codes. Submitting either opens a web
 * page or passes both codes to DialogManager's verify dialog, and cancelling dismisses, logs out,
 * or finishes the activity and exits the process. onStart sizes the window to 90% of the shorter
 * screen side.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogoutUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;

import mixed.sdk.core.redpacket.config.RedPacketConfig;

/**
 * 实名提示框
 */

public class AuthenticationTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tipsView;
    private Button submitButton;
    private Button cancelButton;
    private String[] buttons;
    private String message;
    /**
     * Set only in initView and read by the submit branch: 32 dismisses, 33 logs out, 34 and 35
     * start the real-name flow (they differ only in the boolean passed to the web page), and 36
     * exits. The default 0 makes submit do nothing.
     */
    private int buttonMode;
    /**
     * Read by the cancel branch: 1 logs out, 2 exits the game, and anything else dismisses. Only
     * the two-button case assigns it, so single-button layouts keep 0 while their cancel button is
     * hidden.
     */
    private int exitType;
    private HeartArrivedBean heartData;

    /**
     * @return 当前dialog的布局资源
     */
    @Override
    public String getLayoutId() {
        return "xinxin_dialog_authenticationtips";
    }

    @Override
    public void initView(View view) {
        // The back key and outside touches cannot close the prompt, so the user has to press one
        // of the buttons.
        setCancelable(false);
        cancelButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_cancel"));
        cancelButton.setOnClickListener(this);

        tipsView = (TextView) view.findViewById(XxUtils.addRInfo("id", "tvTips"));
        // Long server messages can be scrolled inside the text view instead of stretching the
        // dialog.
        tipsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        submitButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        submitButton.setOnClickListener(this);
        // This is the default label. The single-button cases below overwrite it.
        submitButton.setText("立即实名");
        if (null != getArguments()) {
            // The key must match the one used when the arguments were built. With no arguments,
            // buttons stays null, both buttons keep their layout state and buttonMode stays 0.
            heartData = (HeartArrivedBean) getArguments().getSerializable("HeartArrivedBean");
            buttons = heartData.getInfo().getSm_buttons();
            message = heartData.getInfo().getSm_message();
            tipsView.setText(message + "");
        }
        if (buttons != null) {
            // Only arrays of length 1 or 2 reconfigure the buttons. Any other length leaves the
            // layout as inflated.
            switch (buttons.length) {
                case 2:
                    cancelButton.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    // 34 is the baseline, kept when the pair only adds "btn_wait_autonym". A quit
                    // or logout entry raises it to 35. For example,
                    // ["btn_autonym","btn_submit_logout"] gives buttonMode 35, exitType 1 and a
                    // cancel button labelled logout.
                    buttonMode = 34;
                    // Each entry is checked in array order, so a later matching entry overwrites
                    // the cancel label and exitType set by an earlier one.
                    for (String button : buttons) {
                        switch (button) {
                            /*退出游戏 */
                            case "btn_submit_quit":
                                cancelButton.setText("退出游戏");
                                buttonMode = 35;
                                exitType = 2;
                                break;
                            /*稍后实名 */
                            case "btn_wait_autonym":
                                cancelButton.setText("稍后实名");
                                exitType = 0;
                                break;
                            /*退出登录 */
                            case "btn_submit_logout":
                                cancelButton.setText("退出登录");
                                buttonMode = 35;
                                exitType = 1;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 1:
                    cancelButton.setVisibility(View.GONE);
                    // With a single button the cancel button is hidden, and the one entry sets
                    // both the submit label and its action.
                    switch (buttons[0]) {
                        /*退出游戏  这个是显示退出按钮*/
                        case "btn_submit_quit":
                            submitButton.setText("退出游戏");
                            buttonMode = 36;
                            break;
                        /*立即实名*/
                        case "btn_autonym":
                            submitButton.setText("立即实名");
                            buttonMode = 35;
                            break;
                        /*关闭弹窗*/
                        case "btn_submit_close_dialog":
                            submitButton.setText("确认");
                            buttonMode = 32;
                            break;
                        /*退出登录*/
                        case "btn_submit_logout":
                            submitButton.setText("确认");
                            buttonMode = 33;
                            break;
                        default:
                            break;
                    }
                // Case 1 has no break, so it falls into this default, which only breaks and adds
                // nothing.
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 获取显示的分辨率宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width is taken from the shorter side in both orientations. A 1920x1080 screen
            // gives 972 px whether it is held landscape or portrait.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.9),
                        WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9),
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the fields assigned in initView.
        if (v == cancelButton) {
            switch (exitType) {
                case 1:
                    logout();
                    break;
                case 2:
                    exitGame();
                    break;
                default:
                    // 稍后实名
                    dismiss();
                    break;
            }
        } else if (v == submitButton) {
            switch (buttonMode) {
                case 32:
                    dismiss();
                    break;
                case 33:
                    logout();
                    break;
                case 34:
                    // The web page is used when the logo flag equals "redpacket" or
                    // RedPacketConfig is enabled. Otherwise the verify dialog is used.
                    if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || RedPacketConfig.isEnabled()) {
                        XxWebActivity_redpacket.start(mContext, XxBaseInfo.MIXED_SDK_URL,
                                RedPacketConfig.realNamePage, false);
                        dismiss();
                        return;
                    } else {
                        // The verify dialog receives the action, the current buttonMode as "type"
                        // and the exitType, so it can see which prompt variant launched it. This
                        // dialog then closes.
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "130");
                        bundle.putInt("type", buttonMode);
                        bundle.putInt("exitType", exitType);
                        DialogManager.getDefault().showVerifyDialog(mContext, bundle);
                        dismiss();
                    }
                    break;
                case 35:
                    // Same routing as case 34, except that true is passed as the last argument to
                    // the web page.
                    if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || RedPacketConfig.isEnabled()) {
                        XxWebActivity_redpacket.start(mContext, XxBaseInfo.MIXED_SDK_URL,
                                RedPacketConfig.realNamePage, true);
                        dismiss();
                        return;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "130");
                        bundle.putInt("type", buttonMode);
                        bundle.putInt("exitType", exitType);
                        DialogManager.getDefault().showVerifyDialog(mContext, bundle);
                        dismiss();
                    }
                    break;
                case 36:
                    exitGame();
                    break;
                default:
                    break;
            }
        }
    }

    private void logout() {
        // The dialog closes only on a successful logout. An error shows a toast and leaves the
        // prompt open so the user can choose again.
        LogoutUtils.logout(mContext, new UnLoginServiceCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.toastShow(mContext, errorMsg);
            }

            @Override
            public void onNext() {
                XXSDK.getInstance().onResult(8, "logout success");
                // The state-loss variant is used because the callback can arrive after the host
                // has saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    private void exitGame() {
        // Finishing the activity and then calling System.exit(0) ends the process. The catch still
        // exits if finish throws, for example when the fragment is no longer attached and
        // getActivity() returns null.
        try {
            getActivity().finish();
            System.exit(0);
        } catch (Exception e) {
            System.exit(0);
        }
    }

}
