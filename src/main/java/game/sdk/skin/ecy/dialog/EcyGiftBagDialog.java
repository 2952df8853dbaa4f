package game.sdk.skin.ecy.dialog;

import com.zennolio.gamesdk.dialog.XxGiftBagDialog;

/**
 * XxBaseInfo.gXinxinLogo 为 "ecy" 时的福利中心：与默认福利中心相同，
 * 皮肤差异由礼包页按 gXinxinLogo 处理。
 */
public class EcyGiftBagDialog extends XxGiftBagDialog {
}
