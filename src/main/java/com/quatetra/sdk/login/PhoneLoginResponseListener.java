/*
 * Handles the phone captcha login response in two steps: the login result is checked and the phone
 * saved, then a second request fetches the user info, and only when that succeeds is the result
 * passed to the fragment's loginListener. Every failure ends in showLoginError on the same view.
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
 * 手机验证码登录请求回调。成功后保存手机号、取用户信息，再把结果交给登录流程。
 */
public class PhoneLoginResponseListener extends RequestListener {

    public final PhoneLoginPresenter presenter;

    public PhoneLoginResponseListener(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        Result result = (Result) data;
        // presenter.view must be a LoginFragment.PhoneLoginView, or this cast throws.
        final LoginFragment.PhoneLoginView phoneView = (LoginFragment.PhoneLoginView) presenter.view;
        final User user = (User) result.getData();
        // A non-200 code and a missing user both count as failure, shown with the server's
        // message, and nothing is saved.
        if (result.getCode().intValue() != 200 || user == null) {
            phoneView.showLoginError(result.getMsg());
            return;
        }
        // 下次打开登录页时自动填写
        QiyuPrefs.setLoggedInPhone(phoneView.root.getContext(), phoneView.pendingPhone);
        // The phone is stored before the user info request, so it stays saved even if that request
        // fails.
        SdkUtils.requestUserInfo(user, new RequestListener<Result<UserInfo>>() {
            @Override
            public void onSuccess(Result<UserInfo> info) {
                LoginStatusTracker.onRequestEnd();
                // 手机号登录的账号已有手机号，不需要再绑定；手机号作为自动登录时显示的用户名
                phoneView.fragment.loginListener.onLoginResult(true, phoneView.pendingPhone, user, info.getData());
            }

            @Override
            public void onFailed(VolleyError error) {
                phoneView.showLoginError(error.getMessage());
            }
        });
    }

    @Override
    public void onFailed(VolleyError error) {
        ((LoginFragment.PhoneLoginView) presenter.view).showLoginError(error.getMessage());
    }
}
