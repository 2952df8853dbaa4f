/*
 * Checks the account centre's logout entry on the "qiji" skin. The entry is visible, and tapping
 * it logs out, closes UserCenterDialog and AccountDialog and hides FloatWindow.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.floatwindow.FloatWindow;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account centre's logout entry (skins that show it): logged out, the user centre closes.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountLogoutTest {

    @Test
    public void logoutFromTheAccountCentre() {
        // The skin is set before startGame so the account centre shows the logout entry.
        XxBaseInfo.gXinxinLogo = "qiji";
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        AccountDialog centre = UserCentre.openAccountCentre(game);
        assertEquals(View.VISIBLE, Sdk.view(centre, "xinxin_tv_unsubscribe").getVisibility());
        Sdk.click(centre, "xinxin_tv_unsubscribe");
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        // The test waits until both the user centre and the account dialog are gone.
        Sdk.waitUntil("user centre closed", () -> Sdk.dialog(game, UserCenterDialog.class) == null
                && Sdk.dialog(game, AccountDialog.class) == null);
        // The float window is hidden after the logout.
        assertFalse(FloatWindow.getInstance().isShowing());
    }
}
