/*
 * Listens to the simple-policy fragment for one login flow, and on back hands that flow's manager
 * to DialogFlowManager.popAndShowPrevious.
 */
package com.quatetra.sdk.account;

import com.quatetra.sdk.simplepolicy.SimplePolicyFragment;

public class ForwardingCallback implements SimplePolicyFragment.SimplePolicyListener {

    public final DialogFlowManager.LoginFlow loginFlow;

    public ForwardingCallback(DialogFlowManager.LoginFlow loginFlow) {
        this.loginFlow = loginFlow;
    }

    @Override
    public void onBack() {
        DialogFlowManager.popAndShowPrevious(loginFlow.manager());
    }
}
