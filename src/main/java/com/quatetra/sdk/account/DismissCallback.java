/*
 * Closes the customer service dialog opened from the login flow, dismissing the current dialog and
 * reshowing the one stacked beneath it.
 */
package com.quatetra.sdk.account;

import com.quatetra.sdk.customerservice.CustomerServiceFragment;

public class DismissCallback implements CustomerServiceFragment.CustomerServiceCloseListener {

    public final DialogFlowManager.LoginFlow loginFlow;

    public DismissCallback(final DialogFlowManager.LoginFlow flow) {
        loginFlow = flow;
    }

    @Override
    public void onCloseRequested() {
        DialogFlowManager.popAndShowPrevious(loginFlow.manager());
    }
}
