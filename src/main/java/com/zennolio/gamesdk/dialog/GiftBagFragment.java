/*
 * Lists claimable gift codes and lets the user claim one. onCreateView inflates the view once and
 * reuses it, then initView builds the adapter, wires item and button clicks, and loads the list
 * through loadGiftList. A row's button calls getGiftCode; on success it posts the claimed
 * GiftDatas on EventBus and shows the code in a dialog. This fragment receives that post in
 * onEventMainThread and reloads the list without a progress dialog. Server refusals reach
 * onErrorData, which picks a prompt from flags in the response; EventBus registration happens in
 * onCreateView and is undone in onDestroy.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;

/**
 * 礼包码
 */

public class GiftBagFragment extends Fragment {

    /**
     * Kept across view recreations, so the same inflated hierarchy is returned each time
     * onCreateView runs.
     */
    private View rootView;
    private ListView giftListView;
    private CommonAdapter<GiftDatas> adapter;
    /**
     * Set in onAttach and used as the context for the adapter, divider drawables, toasts and
     * dialogs.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers so onEventMainThread receives the GiftDatas posted after a successful claim.
        // onCreateView runs again when the view is recreated, while unregister runs only in
        // onDestroy, so the fragment registers only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated only on the first call; later calls reuse the existing view.
        if (rootView == null) {
            //填充view加载视图
            rootView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_gift_bag"), null);
        }
        //获取父组件
        ViewGroup parent = (ViewGroup) rootView.getParent();
        //释放rootView
        if (parent != null) {
            // A view that still has a parent cannot be added to another container, so the reused
            // view is first detached from the old one.
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, so a reused view gets a new adapter, new listeners and a
        // fresh list request each time.
        initView();
        return rootView;
    }

    private void initView() {
        //初始化控件
        giftListView = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));
        int layout = XxUtils.addRInfo("layout", "xinxin_item_gift_bag");
        // Only the logo values "maoxian" and "mori" get the dashed divider with a height of 12
        // pixels; any other value keeps the divider set by the layout.
        switch (XxBaseInfo.gXinxinLogo) {
            case "maoxian":
                giftListView.setDivider(ContextCompat.getDrawable(activity, XxUtils.addRInfo("drawable","xinxin_dashed_line")));
                giftListView.setDividerHeight(12);
                break;

            case "mori":
                giftListView.setDivider(ContextCompat.getDrawable(activity, XxUtils.addRInfo("drawable","xinxin_dashed_line")));
                giftListView.setDividerHeight(12);
                break;
        }
        adapter = new CommonAdapter<GiftDatas>(activity, layout) {
            @Override
            public void convert(final ViewHolder helper, final GiftDatas giftDatas, int position, View convertView) {
                // Fills one row. ListView reuses row views, so each branch below sets both the
                // text and the enabled state of the claim button, which stops a previous row's
                // state from showing through.
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), giftDatas.getName());
                helper.setText(XxUtils.addRInfo("id", "xinxin_main_text_content"), giftDatas.getContent());
                // For these five logo values only the deadline is shown, with the 有效期 label; any
                // other value also shows the remaining count and labels the deadline 截止日期.
                switch (XxBaseInfo.gXinxinLogo) {
                    case "maoxian":
                    case "rural":
                    case "qiji":
                    case "shiqi":
                    case "mori":
                        helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "有效期:" + giftDatas.getE_date());
                        break;

                    default:
                        helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus"), "剩余量:" + giftDatas.getNum());
                        helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "截止日期:" + giftDatas.getE_date());
                        break;

                }

                // Glide loads the item's image URL into the row's icon view, using the adapter's
                // context.
                Glide.with(this.mContext).load(giftDatas.getImg())
                        .into((ImageView) helper.getView(XxUtils.addRInfo("id", "xinxin_gift_gameicon")));
                //设置礼包领取btn文字及相关布局
                if (giftDatas.getHad() == 1) {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领取");
                    helper.setEnabled(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else if (giftDatas.getNum().equals("0")) {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领完");
                    helper.setEnabled(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "领取");
                    helper.setEnabled(XxUtils.addRInfo("id", "xinxin_btn_getgift"), true);
                }
                //item中领取button点击监听
                helper.setOnClickListener(XxUtils.addRInfo("id", "xinxin_btn_getgift"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reports "430", then requests a code for this row's item, which
                                // is captured as final by the listener.
                                LogReportUtils.getDefault().onIntervalReport("430");

                                //发送请求，获取礼包码
                                getGiftCode(giftDatas);

                            }
                        });
            }
        };
        giftListView.setAdapter(adapter);
        //列表item点击展示内容的监听
        giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports "420" and passes the tapped item as a Serializable under "giftDatas" to
                // the content dialog.
                LogReportUtils.getDefault().onIntervalReport("420");
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("giftDatas", giftDatas);
                DialogManager.getDefault().showGiftContentDialog(bundle);
            }
        });
        //发送请求加载数据
        loadGiftList(true);
        LogReportUtils.getDefault().onIntervalReport("410");
    }

    /**
     * 获取礼包码
     *
     * @param giftDatas
     */
    private void getGiftCode(final GiftDatas giftDatas) {
        String token = "";
        String uid = "";
        String userName = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }

        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            userName = XxBaseInfo.gSessionObj.getUname();
        }
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("get_gamecode")
                .addParams("uname", userName)
                .isShowprogressDia(true, getActivity())
                .addParams("phpsessid", token)
                .addParams("hd", giftDatas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", uid)
                .build()
                .execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(activity, msg);
                    }

                    @Override
                    protected void onNext(GiftCodeJBean bean) {
                        // Logs the code, then posts the claimed item, which reaches
                        // onEventMainThread here and any other GiftDatas subscriber, and shows the
                        // code dialog with the keys code, gift_name and usage.
                        Log.i("giftDatas", bean.getCode());

                        //领取礼包完成后，通知刷新列表
                        EventBus.getDefault().post(giftDatas);

                        //展示礼包码
                        Bundle bundle = new Bundle();
                        bundle.putString("code", bean.getCode());
                        bundle.putString("gift_name", giftDatas.getName());
                        bundle.putString("usage", giftDatas.getUsage());
                        DialogManager.getDefault().showGetGiftCodeDialog(bundle);
                    }

                    @Override
                    public void onErrorData(GiftCodeJBean bean) {
                        if (bean != null && bean.getData() != null) {
                            if (bean.getData().isNeedPayMore()){
                                DialogManager.getDefault().showCommonDialog(activity, "温馨提示", bean.getMsg(), true, true, true, new ClickCallback() {
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                    }
                                });
                            }else if (bean.getData().isNeedBindPhone()){
                                DialogManager.getDefault().showCommonDialog(activity, "温馨提示", bean.getMsg(), false, true, true, new ClickCallback() {
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                        DialogManager.getDefault().showBindPhone(activity, null);
                                    }
                                });
                            }else if (bean.getData().isNeedBindIdCard()){
                                DialogManager.getDefault().showCommonDialog(activity, "温馨提示", bean.getMsg(), false, true, true, new ClickCallback() {
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                        DialogManager.getDefault().showVerifyDialog(activity, null);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so the subscription lasts until the
        // fragment itself is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds token, uid and uname with the same empty-string fallbacks as getGiftCode. On success,
     * it replaces the adapter's whole list with the response data rather than appending to it.
     */
    private void loadGiftList(final boolean isShowprogressDia) {
        String token = "";
        String uid = "";
        String userName = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }

        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            userName = XxBaseInfo.gSessionObj.getUname();
        }

        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", userName)
                .isShowprogressDia(isShowprogressDia, activity)
                .addParams("phpsessid", token)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", uid)
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(activity, msg);
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean bean) {
                        adapter.setData(bean.getData());

                    }

                });
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread for each posted
     * object of the parameter type, so every successful claim reloads the list here without a
     * progress dialog.
     */
    public void onEventMainThread(GiftDatas msgEvent) {
        //在领取礼包完成后，刷新列表
        loadGiftList(false);
    }
}
