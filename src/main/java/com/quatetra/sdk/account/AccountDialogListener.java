/*
 * Register-page callback that forwards back presses and customer-service taps to the login flow it
 * holds, going back by popping to the previous dialog through the flow's manager.
 */
package com.quatetra.sdk.account;

import com.quatetra.sdk.register.RegisterFragment;

public class AccountDialogListener implements RegisterFragment.RegisterCallback {
	public final DialogFlowManager.LoginFlow host;

	public AccountDialogListener(DialogFlowManager.LoginFlow host) {
		this.host = host;
	}

	@Override
	public void onBack() {
		DialogFlowManager.popAndShowPrevious(host.manager());
	}

	@Override
	public void onCustomerService() {
		// The customer-service icon opens customer service over the register page.
		DialogFlowManager.LoginFlow.showCustomerService(host);
	}

}
