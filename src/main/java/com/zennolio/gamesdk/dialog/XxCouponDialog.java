/*
 * Dialog listing the user's coupons in a ListView through a CommonAdapter. initView reads the
 * optional arguments, wires the close button, adapter and item click, then starts loadCoupons,
 * whose response replaces the adapter data. When opened for payment, a tap compares the order
 * price with the coupon's threshold and either refuses it or posts a PayCouponEvent and closes;
 * otherwise taps do nothing. CouponListBean and Coupon are the model the Callback fills from the
 * response by class.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 充值优惠券：列出用户的优惠券（do=coupon_list）。从支付弹窗打开时（参数 isFromPay、payPrice），
 * 点一张满足使用条件的券即发 PayCouponEvent（减免金额和券码）给支付弹窗并关闭；从悬浮菜单打开时只查看。
 */
public class XxCouponDialog extends BaseDialogFragment {
    /**
     * Stays false when no arguments were given, which makes the list view-only.
     */
    private boolean isFromPay;
    /**
     * Stays 0 without arguments; it is read only when isFromPay is true.
     */
    private float payPrice;
    private CommonAdapter<Coupon> adapter;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_coupon";
    }

    @Override
    public void initView(View root) {
        if (getArguments() != null) {
            isFromPay = getArguments().getBoolean("isFromPay");
            payPrice = getArguments().getFloat("payPrice");
        }
        root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_lv_coupon"));
        // The empty view shows while the adapter has no rows: before the response arrives, after a
        // failed request, or when the list is empty.
        listView.setEmptyView(root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_tv_coupon_empty")));
        // The row layout id is resolved by name through XxUtils.addRInfo with the dialog's
        // context.
        adapter = new CommonAdapter<Coupon>(mContext, XxUtils.addRInfo(mContext, "layout", "xinxin_item_coupon")) {
            @Override
            public void convert(ViewHolder helper, Coupon coupon, int position, View convertView) {
                // Row view ids use the addRInfo overload that takes no context.
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_coupon_name"), coupon.getName());
                // Float concatenation prints a whole amount with a decimal, so money 5 shows
                // "-5.0" and full_money 100 shows "满100.0元可用".
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_coupon_money"), "-" + coupon.getMoney());
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_coupon_condition"), "满" + coupon.getFull_money() + "元可用");
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_coupon_deadline"), "截止日期:" + coupon.getE_date());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isFromPay) {
                    return;
                }
                // Taken from the adapter, so the coupon matches the clicked row.
                Coupon coupon = (Coupon) parent.getAdapter().getItem(position);
                // A price equal to the threshold passes: with full_money 100, a price of 100 is
                // accepted and 99.5 is refused.
                if (payPrice < coupon.getFull_money()) {
                    ToastUtils.toastShow(mContext, "订单金额未满足该优惠券的使用条件");
                    return;
                }
                // Sends the discount and code only; the price is not changed here.
                EventBus.getDefault().post(new PayCouponEvent(coupon.getMoney(), coupon.getCode()));
                dismiss();
            }
        });
        loadCoupons();
    }

    private void loadCoupons() {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("coupon_list")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext)
                .addParams("phpsessid", XxBaseInfo.gSessionObj.getSessionid())
                .build()
                .execute(new Callback<CouponListBean>(CouponListBean.class) {
                    @Override
                    protected void onNext(CouponListBean bean) {
                        // A null data list leaves the adapter empty, since setData skips null.
                        adapter.setData(bean.getData());
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        ToastUtils.toastShow(mContext, errMsg);
                    }
                });
    }

    /**
     * do=coupon_list 的返回
     */
    public static class CouponListBean extends BaseData {
        /**
         * Filled from the response and may be null when the response has no data.
         */
        private List<Coupon> data;

        public List<Coupon> getData() {
            return data;
        }
    }

    /**
     * 一张优惠券：减免金额 money，订单满 full_money 可用
     */
    public static class Coupon {
        /**
         * Field names match the response keys the Callback fills by class.
         */
        private String code;
        private String name;
        private float money;
        private float full_money;
        private String e_date;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public float getMoney() {
            return money;
        }

        public float getFull_money() {
            return full_money;
        }

        public String getE_date() {
            return e_date;
        }
    }
}
