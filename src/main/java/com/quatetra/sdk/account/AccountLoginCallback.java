package com.quatetra.sdk.account;

import com.quatetra.sdk.autologin.AutoLoginFragment;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.self.data.UserInfo;

public class AccountLoginCallback implements AutoLoginFragment.AutoLoginCallback {
	public final LoginManager.LoginFlow host;

	public AccountLoginCallback(LoginManager.LoginFlow host) {
		this.host = host;
	}

	@Override
	public void onLoginSuccess(User user, UserInfo userInfo) {
		// The flow and the user holder are filled before onLogin and the phone-binding check run.
		host.loggedInUser = user;
		host.outer.userHolder.info = userInfo;
		((AccountManager.SdkCallback) host.outer.sdkListener).onLogin(user);
		LoginManager.LoginFlow.ensurePhoneBound(host, false);
	}

	@Override
	public void onAutoLoginFailed() {
		host.showLoginOptions();
	}

}
