/*
 * Handles the password recovery dialog: back dismisses it and reshows the stacked login dialog,
 * and customer service opens over it with recovery kept beneath.
 */
package com.quatetra.sdk.account;

import com.quatetra.sdk.retrieve.RetrievePasswordFragment;

public class RetryLoginCallback implements RetrievePasswordFragment.RetrieveCallback {

    public final DialogFlowManager.LoginFlow loginFlow;

    public RetryLoginCallback(final DialogFlowManager.LoginFlow loginFlow) {
        this.loginFlow = loginFlow;
    }

    @Override
    public void onBack() {
        DialogFlowManager.popAndShowPrevious(loginFlow.manager());
    }

    @Override
    public void onCustomerService() {
        DialogFlowManager.LoginFlow.showCustomerService(loginFlow);
    }
}
