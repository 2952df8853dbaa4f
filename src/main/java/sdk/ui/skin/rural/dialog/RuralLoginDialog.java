package sdk.ui.skin.rural.dialog;

import com.zennolio.gamesdk.dialog.DefaultLoginDialog;

/**
 * XxBaseInfo.gXinxinLogo 为 "rural" 时的登录窗口：与默认登录窗口相同，
 * 皮肤差异由各登录页和 BaseDialogFragment 按 gXinxinLogo 处理。
 */
public class RuralLoginDialog extends DefaultLoginDialog {
}
