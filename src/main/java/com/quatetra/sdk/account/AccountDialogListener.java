package com.quatetra.sdk.account;

import com.quatetra.sdk.register.RegisterFragment;

public class AccountDialogListener implements RegisterFragment.RegisterCallback {
	public final LoginManager.LoginFlow host;

	public AccountDialogListener(LoginManager.LoginFlow host) {
		this.host = host;
	}

	@Override
	public void onBack() {
		// Leaves register and shows the previous page.
		LoginManager.popAndShowPrevious(host.outer);
	}

	@Override
	public void onBackPressed() {
		// Hardware back reopens the register page instead of leaving it.
		LoginManager.LoginFlow.showRegisterPage(host);
	}

}
