/*
 * Handles the two actions of the quick-login dialog for LoginHelper. Switching account builds a
 * login dialog for the current skin and stores it in the helper's xxLoginDialog field. It then
 * adds that dialog to the activity unless it is already attached; the "redpacket" skin goes to the
 * helper's register flow instead. Logging in either runs verification first, with
 * LoginVerifyListener calling doLogin on success, or calls doLogin directly.
 */
package com.zennolio.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.zennolio.gamesdk.dialog.DefaultLoginDialog;
import com.zennolio.gamesdk.dialog.callback.QuickLoginCallback;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

class LoginDialogCallback implements QuickLoginCallback {
    final LoginHelper helper;
    final Activity activity;

    LoginDialogCallback(LoginHelper loginHelper, Activity activity) {
        this.helper = loginHelper;
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onSwitchAccount() {
        com.zennolio.gamesdk.manager.LoginUiManager.getInstance().onLoginStart();
        FragmentManager fragmentMan = activity.getFragmentManager();
        // The dialog is built only when the helper has none, so later calls reuse whichever skin
        // dialog was made first, even if gXinxinLogo changes in between.
        if (helper.xxLoginDialog == null) {

            switch (XxBaseInfo.gXinxinLogo) {
                case "mori":

                    helper.xxLoginDialog = new sdk.ui.skin.mori.dialog.MoriLoginDialog();
                    break;
                case "maoxian":
                    helper.xxLoginDialog = new sdk.ui.skin.maoxian.dialog.MaoxianLoginDialog();
                    break;
                case "rural":
                    helper.xxLoginDialog = new sdk.ui.skin.rural.dialog.RuralLoginDialog();
                    break;
                case "redpacket":

                    helper.showRegisterDialog(activity);


                    return;

                default:
                    helper.xxLoginDialog = new DefaultLoginDialog();
                    break;
            }

        }
        if (helper.xxLoginDialog != null) {
            // If the cached fragment is already added, visible, being removed or tagged, the add
            // is skipped, so repeated taps never stack a second copy.
            if (helper.xxLoginDialog.isAdded() ||
                    helper.xxLoginDialog.isVisible() ||
                    helper.xxLoginDialog.isRemoving() ||
                    helper.xxLoginDialog.getTag() != null) {
                return;
            }
            FragmentTransaction transaction = fragmentMan.beginTransaction();
            transaction.add(helper.xxLoginDialog, "logindialog");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onLogin() {
        // The verifier gets a LoginVerifyListener wrapping this callback, so doLogin runs only
        // after verification reports success.
        if(com.zennolio.verify.manager.VerifyManager.getInstance().isVerifyEnabled()){
            com.zennolio.verify.manager.VerifyManager.getInstance().startVerify(activity, new LoginVerifyListener(this));
        }else{
            helper.doLogin(activity);
        }
    }
}
