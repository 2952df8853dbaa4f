/*
 * Plays one official-mode session in order. Sdk.startGame runs init, and Sdk.quickRegister returns
 * the account and password the server proposed. Role data is then checked on StandInServer under
 * the account name, followed by logout, a password login with the saved credentials, and exit
 * through the confirm dialog. Each step waits on the newest entry in the game's callbacks before
 * the next one starts.
 */
package com.zennolio.example;

import com.zennolio.gamesdk.dialog.DefaultLoginDialog;
import com.zennolio.gamesdk.dialog.ExitConfirmDialog;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example game under Robolectric against the stand-in server, in official mode, and
 * plays it as a player would: init, quick registration, role data, logout, account login, exit.
 * Run it with the README's start command; the game prints each callback it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameStart {

    @Test
    public void play() {
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);

        game.submitRole(3);
        Sdk.waitUntil("role data", () -> StandInServer.lastRoleData(account[0]) != null);
        System.out.println("[game] role data reached the server: " + StandInServer.lastRoleData(account[0]).get("roleName"));

        game.logout();
        Sdk.waitUntil("onLogoutResult", () -> Sdk.last(game).startsWith("onLogoutResult"));

        game.login();
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        // Only the password is typed; the dialog is expected to show the last account already, as
        // OfficialAccountLoginTest asserts.
        Sdk.type(login, "xinxin_account_login_password", account[1]);
        Sdk.click(login, "xinxin_btn_login_account");
        Sdk.waitUntil("onLoginResult", () -> Sdk.last(game).startsWith("onLoginResult"));

        game.exit();
        // The dialog's right-hand button confirms, and onExitResult is awaited only after that
        // tap.
        Sdk.click(Sdk.waitForDialog(game, ExitConfirmDialog.class), "xinxin_tv_dialog_right");
        Sdk.waitUntil("onExitResult", () -> Sdk.last(game).startsWith("onExitResult"));
    }
}
