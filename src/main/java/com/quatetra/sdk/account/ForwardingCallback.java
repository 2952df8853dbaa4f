package com.quatetra.sdk.account;

import com.quatetra.sdk.simplepolicy.SimplePolicyFragment;

/**
 * Back from the policy screen returns to the owner's previous dialog.
 */
public class ForwardingCallback implements SimplePolicyFragment.SimplePolicyListener {

    public final DialogFlowManager.PolicyStep updateAction;

    public ForwardingCallback(DialogFlowManager.PolicyStep updateListener) {
        updateAction = updateListener;
    }

    @Override
    public void onBack() {
        DialogFlowManager.popAndShowPrevious(updateAction.owner);
    }
}
