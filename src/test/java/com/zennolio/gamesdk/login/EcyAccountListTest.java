/*
 * Checks that the account popup of DefaultLoginDialog under the "ecy" logo lists the one
 * quick-registered account, both when first opened and when opened again after the password field
 * takes focus. accountsListed reads whichever popup Robolectric saw last, so each count must come
 * right after the click that opened that popup.
 */
package com.zennolio.gamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.dialog.DefaultLoginDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account list on the login screen with the ecy logo: opened again after a tap in a field
 * closed it, it still lists the accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class EcyAccountListTest {

    @Test
    public void theListReopenedAfterAFieldTapStillListsTheAccounts() {
        // Set before startGame, so the game starts with the ecy logo already in place.
        XxBaseInfo.gXinxinLogo = "ecy";
        ExampleGameActivity game = Sdk.startGame();
        // One quick register puts exactly one account in the saved history, which is why both
        // counts expect 1.
        Sdk.quickRegister(game);
        game.logout();
        // login() is called only once the logout callback has arrived.
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        game.login();
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);

        Sdk.click(login, "xinxin_account_login_more");
        assertEquals(1, accountsListed());
        Sdk.view(login, "xinxin_account_login_password").requestFocus();
        Sdk.click(login, "xinxin_account_login_more");
        assertEquals(1, accountsListed());
    }

    /**
     * A popup whose list has no adapter counts as 0 instead of throwing, so an empty list fails
     * the assertion with a count.
     */
    private static int accountsListed() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(XxUtils.addRInfo("id", "lv_account"));
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
