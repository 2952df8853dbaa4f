/*
 * Handles the account-password login response. A 200 with a user saves the typed account and
 * password, then requests user info. When the info arrives, it ends login status tracking and
 * passes the user, account and info to the fragment's login listener. Server rejections and
 * network failures at either step show an error on the account view.
 */
package com.quatetra.sdk.login;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.self.data.QiyuPrefs;
import com.quatetra.sdk.self.data.UserInfo;
import com.quatetra.sdk.status.LoginStatusTracker;

/**
 * 账号密码登录请求回调。成功后保存账号密码、取用户信息，再把结果交给登录流程。
 */
public class AccountLoginResponseListener extends RequestListener {

    public final AccountLoginPresenter presenter;

    public AccountLoginResponseListener(AccountLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        Result result = (Result) data;
        // presenter.view is cast to AccountLoginView, so the handler must be that class or the
        // cast throws.
        final LoginFragment.AccountLoginView accountView = (LoginFragment.AccountLoginView) presenter.view;
        final User user = (User) result.getData();
        if (result.getCode().intValue() != 200 || user == null) {
            accountView.showLoginError(result.getMsg());
            return;
        }
        // Credentials are saved before user info is requested, so they stay saved even if that
        // request fails.
        QiyuPrefs.setLoggedInAccountPwd(accountView.root.getContext(), accountView.pendingAccount, accountView.pendingPassword);
        SdkUtils.requestUserInfo(user, new RequestListener<Result<UserInfo>>() {
            @Override
            public void onSuccess(Result<UserInfo> info) {
                LoginStatusTracker.onRequestEnd();
                // 账号登录不确定是否已绑定手机，由登录流程按用户信息检查；账号作为自动登录时显示的用户名
                accountView.fragment.loginListener.onLoginResult(false, accountView.pendingAccount, user, info.getData());
            }

            @Override
            public void onFailed(VolleyError error) {
                // A failed user-info request reports the error on the account view, so the login
                // listener is never called for this attempt.
                accountView.showLoginError(error.getMessage());
            }
        });
    }

    @Override
    public void onFailed(VolleyError error) {
        ((LoginFragment.AccountLoginView) presenter.view).showLoginError(error.getMessage());
    }
}
