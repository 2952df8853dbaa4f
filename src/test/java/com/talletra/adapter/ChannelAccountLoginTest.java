/*
 * Logs in through the Qiyu login screen, first with a wrong password and then with the right one.
 * Each time it checks which callbacks the game has received. The final login must carry the game
 * user's id, name and token, and must link that user to the Qiyu account id.
 */
package com.talletra.adapter;

import static org.junit.Assert.assertEquals;

import com.quatetra.sdk.login.LoginFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Account login in channel mode, through XxAPI as the example game calls it: the Qiyu login
 * screen, Tsdk passes the Qiyu user on, extLogin turns it into the game's user.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelAccountLoginTest {

    @Test
    public void accountLoginReachesTheGameAndAWrongPasswordDoesNot() {
        int qiyuId = QiyuHandler.addAccount("player02", "secret88", "13800000002", 20);
        ChannelSdk.grantPermissions();
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        LoginFragment login = ChannelSdk.openLogin(game);

        // Wrong password: the server refuses it and a toast reports it.
        ChannelSdk.submitAccount(login, "player02", "secret99");
        Sdk.waitUntil("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the init callback is present, so a refused login gives the game nothing.
        assertEquals("[onInitResult 1]", game.callbacks.toString());

        ChannelSdk.submitAccount(login, "player02", "secret88");
        // Two callbacks means init plus this login.
        Sdk.waitUntil("onLoginResult", () -> game.callbacks.size() == 2);
        XxUser user = XXSDK.getInstance().getUser();
        // The login callback is built from the XXSDK user that extLogin produced.
        assertEquals("onLoginResult " + user.getUserID() + " " + user.getUsername() + " " + user.getToken(), Sdk.last(game));
        // The game user keeps the Qiyu account id as its SDK user id.
        assertEquals(String.valueOf(qiyuId), user.getSdkUserID());
    }
}
