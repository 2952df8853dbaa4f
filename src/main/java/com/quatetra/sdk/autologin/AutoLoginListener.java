/*
 * Handles the token login response in two steps. A 200 with a user stores the user on the fragment
 * and requests user info, and when the info arrives it sets userInfoLoaded and asks the fragment
 * to navigate. Any other outcome ends the attempt through onRequestDone: true when the server
 * refused the token, false for network or user-info failures.
 */
package com.quatetra.sdk.autologin;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.self.data.UserInfo;

/**
 * token 自动登录请求回调。成功后取用户信息，两者都到齐再由界面决定何时进入游戏。
 */
public class AutoLoginListener extends RequestListener {

    public final AutoLoginRequest request;

    public AutoLoginListener(AutoLoginRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(Object data) {
        // The raw RequestListener hands over an Object, so the data is cast to Result and the view
        // to AutoLoginFragment; any other view type would throw here.
        Result result = (Result) data;
        final AutoLoginFragment fragment = (AutoLoginFragment) request.view;
        final User user = (User) result.getData();
        // token 被拒绝：清除保存的 token，下次直接显示登录页
        if (result.getCode().intValue() != 200 || user == null) {
            fragment.onRequestDone(true);
            return;
        }
        // The user is stored before the info request so that it is already on the fragment when
        // tryNavigate runs.
        fragment.user = user;
        SdkUtils.requestUserInfo(user, new RequestListener<Result<UserInfo>>() {
            @Override
            public void onSuccess(Result<UserInfo> info) {
                fragment.userInfo = info.getData();
                fragment.userInfoLoaded = true;
                fragment.tryNavigate();
            }

            @Override
            public void onFailed(VolleyError error) {
                fragment.onRequestDone(false);
            }
        });
    }

    @Override
    public void onFailed(VolleyError error) {
        ((AutoLoginFragment) request.view).onRequestDone(false);
    }
}
