/*
 * Continues login after phone binding: both a successful bind and closing the dialog go on to the
 * age check, so binding can be skipped.
 */
package com.quatetra.sdk.account;

import com.quatetra.sdk.bind.BindPhoneFragment;

public class LoginStepCallback implements BindPhoneFragment.BindPhoneCallbacks {

    public final DialogFlowManager.LoginFlow loginFlow;

    public LoginStepCallback(final DialogFlowManager.LoginFlow loginFlow) {
        this.loginFlow = loginFlow;
    }

    @Override
    public void onBindSuccess() {
        loginFlow.checkAgeAndFinish();
    }

    @Override
    public void onClose() {
        loginFlow.checkAgeAndFinish();
    }
}
