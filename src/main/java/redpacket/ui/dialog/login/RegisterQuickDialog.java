/*
 * A dialog fragment whose layout is named redpacket_xinxin_register_quick. It hosts a
 * RegisterQuickView and acts as that view's navigator: the phone route opens the red-packet
 * register dialog, and the account route simply closes this dialog.
 */
package redpacket.ui.dialog.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.navigation.LoginNavigator;

import game.redpacket.ui.register.RedPacketRegisterDialog;

/**
 * 红包皮肤登录窗口里的一键注册：装着 RegisterQuickView（向服务器取账号密码后注册）。
 * LoginAccountDialog 用它自己的子 FragmentManager 打开，登录成功关掉登录窗口时一起关闭。
 */
public class RegisterQuickDialog extends BaseDialogFragment implements LoginNavigator {

    @Override
    public String getLayoutId() {
        return "redpacket_xinxin_register_quick";
    }

    /**
     * Casts the inflated root, so that layout's root must be a ViewGroup.
     */
    @Override
    public void initView(View root) {
        ((ViewGroup) root).addView(new RegisterQuickView(mContext, this));
    }

    @Override
    public void showPhoneLogin() {
        // The new dialog starts on tab position 1. It is shown on the activity's fragment manager,
        // not this dialog's, so dismissing this dialog does not remove it.
        RedPacketRegisterDialog registerDialog = new RedPacketRegisterDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 1);
        registerDialog.setArguments(bundle);
        registerDialog.show(mContext.getFragmentManager(), "XxRegisterAccountDialog_slg");
        // Allowing state loss avoids an IllegalStateException when the activity has already saved
        // its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void showAccountLogin() {
        // 账号登录就是下面的 LoginAccountDialog
        dismissAllowingStateLoss();
    }

    /**
     * Left empty because this dialog is already the quick-register screen.
     */
    @Override
    public void showQuickRegister() {
    }
}
