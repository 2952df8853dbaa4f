package com.quatetra.sdk.account;

import com.quatetra.sdk.simplepolicy.SimplePolicyFragment;

/**
 * Back from the policy screen returns to the owner's previous dialog.
 */
public class ForwardingCallback implements SimplePolicyFragment.SimplePolicyListener {

    public final DialogFlowManager.LoginFlow updateAction;

    public ForwardingCallback(DialogFlowManager.LoginFlow updateListener) {
        updateAction = updateListener;
    }

    @Override
    public void onBack() {
        DialogFlowManager.popAndShowPrevious(updateAction.manager());
    }
}
