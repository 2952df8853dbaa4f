/*
 * Logs in on this device and waits until the session check is polling. It then logs the same
 * account in again through a direct signed request, and expects a logout with code 8, a shown
 * notice, no saved token and no logo. A later game login stays on the notice until the player
 * confirms it.
 */
package com.quatetra.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.quatetra.common.network.MyVolley;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.login.LoginFragment;
import com.quatetra.sdk.self.data.QiyuPrefs;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Single sign-on in channel mode: once the same account logs in on another device, the session
 * check logs the player out of the game, drops the saved token and the logo, and tells the player;
 * the game's next login opens the login screen when the player has confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSingleSignOnTest {

    @Test
    public void aLoginElsewhereLogsThePlayerOut() {
        QiyuHandler.setWaitMillis(500);
        QiyuHandler.addAccount("single01", "secret88", "13800000091", 20);
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        ChannelSdk.loginChannel(game, "single01", "secret88");
        SelfChannel channel = QiyuSdkImpl.getInstance().defaultChannel;
        // The second login must happen after polling starts, or no check would notice it.
        Sdk.waitUntil("a session check", () -> channel.sessionWatcher.pollTimer != null);

        // another device logs in with the same account
        Map<String, String> params = new HashMap<>();
        params.put("username", "single01");
        params.put("password", "secret88");
        // Signs the params the same way SDK requests are signed, so the server accepts this
        // request as a real login.
        SdkUtils.signParams(params);
        Result<?>[] elsewhere = new Result<?>[1];
        MyVolley.newGsonRequest(Result.class, User.class).method(1)
                .url("https://sdk-user.example/v1/user/user/sdkAccountLogin").params(params)
                .setListener(new RequestListener<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        elsewhere[0] = (Result<?>) result;
                    }
                }).request();
        Sdk.waitUntil("login elsewhere", () -> elsewhere[0] != null);
        // Code 200 shows the second login was accepted, which invalidates the first session.
        assertEquals(Integer.valueOf(200), elsewhere[0].getCode());

        Sdk.waitUntil("onLogoutResult", () -> Sdk.last(game).equals("onLogoutResult 8"));
        // The player is told through loginDialog, which stays showing.
        assertTrue(channel.loginDialog.isShowing());
        assertNull(QiyuPrefs.getLoggedInToken(game));
        assertNull(channel.floatingButton.getParent());

        game.login();
        Sdk.waitUntil("idle", () -> true);
        // While the notice is open, game.login does not open LoginFragment.
        assertNull(Sdk.dialog(game, LoginFragment.class));
        ViewGroup message = (ViewGroup) ((ViewGroup) channel.loginDialog.findViewById(android.R.id.content)).getChildAt(0);
        // The notice's second child is pressed as the confirm action; only after that does the
        // login screen open.
        message.getChildAt(1).performClick();
        Sdk.waitForDialog(game, LoginFragment.class);
    }
}
