package game.sdk.skin.ecy.dialog;

import com.zennolio.gamesdk.dialog.XxGiftContentDialog;

/**
 * XxBaseInfo.gXinxinLogo 为 "ecy" 时的礼包内容窗口：与默认礼包内容窗口相同。
 */
public class EcyGiftContentDialog extends XxGiftContentDialog {
}
