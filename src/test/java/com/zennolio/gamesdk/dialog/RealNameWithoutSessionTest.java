/*
 * Registers so that a user is logged in, then drops the session object and runs forceVerify with
 * an ID number that StandInServer accepts. The callback must report success and the dialog must
 * close, so verification has to work without the session.
 */
package com.zennolio.gamesdk.dialog;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Real-name verification with a logged-in user but no login session: the dialog falls back to the
 * user's name and token, and the verification goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameWithoutSessionTest {

    @Test
    public void verifiesWithTheUsersNameAndToken() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        // Clearing the shared session after login leaves the dialog only the logged-in user to
        // draw on.
        XxBaseInfo.gSessionObj = null;
        game.forceVerify();
        AuthenticationDialog verify = Sdk.waitForDialog(game, AuthenticationDialog.class);
        Sdk.type(verify, "xinxin_et_authentication", "张三");
        Sdk.type(verify, "xinxin_et_input_id", "11010519491231002X");
        Sdk.click(verify, "xinxin_btn_submit");
        Sdk.waitUntil("verified", () -> Sdk.last(game).equals("realNameAuthenticatSucc 1 认证成功"));
        Sdk.waitUntil("closed", () -> !verify.isAdded());
    }
}
