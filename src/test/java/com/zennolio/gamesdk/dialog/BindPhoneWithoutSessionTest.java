/*
 * Binds a phone with gSessionObj cleared after login, so the bind dialog runs with a user but no
 * session object. The code is read back from StandInServer, and the test expects "bindPhoneSucc 1"
 * and the user's bindPhone field set to "1".
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Binding a phone with a logged-in user but no login session: the dialog falls back to the user's
 * name and token, and a bind that succeeds is reported as one.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneWithoutSessionTest {

    @Test
    public void bindSucceedsWithTheUsersToken() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        // This is cleared after login, so the user stays set and only the session object is gone.
        XxBaseInfo.gSessionObj = null;
        game.bindPhone();
        XxBindingPhoneDialog bind = Sdk.waitForDialog(game, XxBindingPhoneDialog.class);
        Sdk.type(bind, "xinxin_account_phone", "13500004444");
        Sdk.click(bind, "xinxin_btn_get_code");
        // The wait lets the code reach StandInServer before it is read and typed.
        Sdk.waitUntil("sms code", () -> StandInServer.lastSmsCode("13500004444") != null);
        Sdk.type(bind, "xinxin_et_input_code", StandInServer.lastSmsCode("13500004444"));
        Sdk.click(bind, "xinxin_btn_bind_phone");
        Sdk.waitUntil("bind result", () -> Sdk.last(game).startsWith("bindPhone"));
        // The game records "bindPhoneSucc 1", and the user object is updated to match.
        assertEquals("bindPhoneSucc 1", Sdk.last(game));
        assertEquals("1", XXSDK.getInstance().getUser().getBindPhone());
    }
}
