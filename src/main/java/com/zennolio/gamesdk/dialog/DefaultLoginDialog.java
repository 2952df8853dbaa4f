/*
 * Login dialog whose content area holds one page view at a time. Each show method builds a fresh
 * page and swaps it in, so nothing typed survives moving between pages. Pages call back through
 * LoginPageListener for phone login and registration, which reuse the LoginNavigator methods.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.FrameLayout;

import com.zennolio.gamesdk.login.LoginByAccountView;
import com.zennolio.gamesdk.login.LoginByPhoneNunView;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.listener.LoginPageListener;
import com.zennolio.gamesdk.login.navigation.LoginNavigator;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 默认皮肤的登录弹窗：账号登录、手机号登录、快速注册三个页面在同一个弹窗里切换，
 * 打开时为账号登录。不能取消，登录成功后由 LoginHelper.onLoginSuccess 关闭。
 */
public class DefaultLoginDialog extends BaseDialogFragment implements LoginPageListener, LoginNavigator {
    private FrameLayout contentLayout;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_login";
    }

    @Override
    public void initView(View root) {
        // Back presses and outside taps can't close it; only code can.
        setCancelable(false);
        contentLayout = (FrameLayout) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_fl_login_content"));
        showAccountLogin();
    }

    private void showPage(View page) {
        // Clearing first keeps exactly one page in the container.
        contentLayout.removeAllViews();
        contentLayout.addView(page);
    }

    @Override
    public void showAccountLogin() {
        // A new view on every call, so inputs from an earlier visit are gone.
        showPage(new LoginByAccountView(mContext, this));
    }

    @Override
    public void showPhoneLogin() {
        showPage(new LoginByPhoneNunView(mContext, this));
    }

    @Override
    public void showQuickRegister() {
        showPage(new RegisterQuickView(mContext, this));
    }

    @Override
    public void onPhoneLoginClick() {
        // Page-button callbacks delegate to the navigator methods, so both paths switch pages the
        // same way.
        showPhoneLogin();
    }

    @Override
    public void onRegisterClick() {
        showQuickRegister();
    }
}
