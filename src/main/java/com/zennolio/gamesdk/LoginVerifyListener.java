/*
 * Connects verification to login: on success it calls doLogin with the helper and activity held by
 * the LoginDialogCallback that created it.
 */
package com.zennolio.gamesdk;

import com.zennolio.verify.listener.VerifyAfterListern;

class LoginVerifyListener implements VerifyAfterListern {
    final LoginDialogCallback owner;

    LoginVerifyListener(LoginDialogCallback loginDialogCallback) {
        this.owner=loginDialogCallback;
    }

    @Override
    public void verifySuccessfully() {
        owner.helper.doLogin(owner.activity);
    }

    @Override
    public void verificationFailed() {

    }
}
