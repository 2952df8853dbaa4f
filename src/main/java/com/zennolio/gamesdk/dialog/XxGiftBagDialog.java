/*
 * Hosts two child fragments in one container and switches between them with two tab labels.
 * initView adds both fragments in a single transaction and hides the second, so the gift page
 * shows first. Both fragments stay alive for the life of the dialog. A tab click calls selectTab,
 * which flips the selected state of both labels and swaps which fragment is visible without
 * recreating either one.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 福利中心（默认皮肤）：“礼包”页为 GiftBagFragment，“我的礼包”页为 NumberCaseFragment。
 * 两页一起加入、按标签显示或隐藏，所以领取礼包后“我的礼包”也会随 GiftDatas 事件刷新。
 */
public class XxGiftBagDialog extends BaseDialogFragment implements View.OnClickListener {
    private View closeView;
    private TextView giftBagTab;
    private TextView numberCaseTab;
    private GiftBagFragment giftBagFragment;
    private NumberCaseFragment numberCaseFragment;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_bag";
    }

    @Override
    public void initView(View root) {
        closeView = root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_iv_close_dia"));
        closeView.setOnClickListener(this);
        giftBagTab = (TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_tab_gift_bag"));
        giftBagTab.setOnClickListener(this);
        numberCaseTab = (TextView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_tab_number_case"));
        numberCaseTab.setOnClickListener(this);

        giftBagFragment = new GiftBagFragment();
        numberCaseFragment = new NumberCaseFragment();
        int containerId = XxUtils.addRInfo(mContext, "id", "xinxin_fl_gift_content");
        // The child fragment manager ties both pages to this dialog, so they go away with it
        // instead of staying in the host activity.
        getChildFragmentManager().beginTransaction()
                .add(containerId, giftBagFragment)
                .add(containerId, numberCaseFragment)
                .hide(numberCaseFragment)
                .commit();
        giftBagTab.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == giftBagTab) {
            selectTab(true);
        } else if (v == numberCaseTab) {
            selectTab(false);
        }
    }

    /**
     * giftBag true shows the gift page and false shows the number-case page; the two labels always
     * end with opposite selected states.
     */
    private void selectTab(boolean giftBag) {
        giftBagTab.setSelected(giftBag);
        numberCaseTab.setSelected(!giftBag);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (giftBag) {
            transaction.show(giftBagFragment).hide(numberCaseFragment);
        } else {
            transaction.show(numberCaseFragment).hide(giftBagFragment);
        }
        transaction.commit();
    }
}
