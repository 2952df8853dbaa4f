/*
 * Auto-login callback for the login flow: on success it stores the user on the flow and the user
 * info in the manager's user holder, passes the user to the SDK listener, then runs the
 * phone-binding check; on failure it shows the login options.
 */
package com.quatetra.sdk.account;

import com.quatetra.sdk.autologin.AutoLoginFragment;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.self.data.UserInfo;

public class AccountLoginCallback implements AutoLoginFragment.AutoLoginCallback {
	public final DialogFlowManager.LoginFlow host;

	public AccountLoginCallback(DialogFlowManager.LoginFlow host) {
		this.host = host;
	}

	@Override
	public void onLoginSuccess(User user, UserInfo userInfo) {
		// The flow and the user holder are filled before setUser and the phone-binding check run.
		host.loggedInUser = user;
		host.manager().userHolder.userInfo = userInfo;
		((SelfChannel.LoginCallbackImpl) host.manager().sdkListener).setUser(user);
		DialogFlowManager.LoginFlow.ensurePhoneBound(host, false);
	}

	@Override
	public void onAutoLoginFailed() {
		host.showLoginOptions();
	}

}
