/*
 * Lists the gift codes the current user has already obtained. On each view creation the fragment
 * registers on EventBus (once), reuses a cached root view, builds a CommonAdapter whose row
 * binding depends on the XxBaseInfo.gXinxinLogo skin, and posts a "gamecode"/"my" request. The
 * response is filtered down to entries with had == 1 before it reaches the adapter. A GiftDatas
 * event re-runs the request, and tapping a row opens the gift-code dialog with that gift's code,
 * name and usage. The context captured in onAttach is used throughout, so the calls assume the
 * fragment is attached.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;

public class NumberCaseFragment extends Fragment {

    /**
     * Kept across view recreations so the layout is inflated only once per fragment instance.
     */
    private View rootView;
    private ListView listView;
    private Context context;
    protected CommonAdapter<GiftDatas> adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onCreateView runs again when the view is recreated; unregister runs only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (null == rootView) {
            rootView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_number_case"), null);
        }
        // A view that still has a parent cannot be added to a new container. Detaching the cached
        // root first avoids an IllegalStateException when it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every view creation, so each recreation builds a new adapter and sends a fresh
        // request.
        setupList();
        return rootView;
    }

    private void setupList() {
        listView = (ListView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_number_case"));
        int resId = XxUtils.addRInfo("layout", "xinxin_item_number_case");
        // A switch on a String throws NullPointerException for null, so gXinxinLogo must be set
        // before this view is created.
        switch (XxBaseInfo.gXinxinLogo) {
            case "mori":
            case "maoxian":
                //设置分割线
                listView.setDivider(ContextCompat.getDrawable(context, XxUtils.addRInfo("drawable", "xinxin_dashed_line")));
                // The divider height is 12 pixels.
                listView.setDividerHeight(12);
                break;
            default:
                break;
        }
        adapter = new CommonAdapter<GiftDatas>(context, resId) {
            @Override
            public void convert(final ViewHolder holder, final GiftDatas gift, int position, View itemView) {

                // The listed skins load the gift icon with Glide, make "tv_get_dhm" copy the code
                // to the clipboard and prefix the end date with a validity label. Other skins only
                // show the raw end date.
                switch (XxBaseInfo.gXinxinLogo) {
                    case "mori":
                    case "rural":
                    case "qiji":
                    case "maoxian":
                    case "shiqi":
                        Glide.with(mContext).load(gift.getImg())
                                .into((ImageView) holder.getView(XxUtils.addRInfo("id", "xinxin_gift_gameicon")));
                        //复制到粘贴板
                        holder.setOnClickListener(XxUtils.addRInfo("id", "tv_get_dhm"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // The clipboard receives the gift's code as plain text.
                                ClipData clipData = ClipData.newPlainText("kkk", gift.getCode());
                                clipboardManager.setPrimaryClip(clipData);
                                ToastUtils.toastShow(getActivity(), "复制成功！");
                            }
                        });
                        holder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), "有效期:" + gift.getE_date());
                        break;
                    default:
                        //默认界面
                        holder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), gift.getE_date());
                        break;
                }
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), gift.getName());
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_content"), gift.getContent());
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_code"), gift.getCode());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so the row tapped always maps to the filtered
                // list shown.
                GiftDatas gift = (GiftDatas) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("code", gift.getCode());
                bundle.putString("gift_name", gift.getName());
                bundle.putString("usage", gift.getUsage());
                DialogManager.getDefault().showGetGiftCodeDialog(bundle);
            }
        });

        loadGiftList();
        LogReportUtils.getDefault().onIntervalReport("450");
    }

    private void loadGiftList() {
        // Missing session values fall back to empty strings, so every request parameter is
        // non-null even with no user logged in.
        final String token;
        if (null != XXSDK.getInstance().getUser() && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        } else {
            token = "";
        }
        final String uid;
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        } else {
            uid = "";
        }
        final String username;
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            username = XxBaseInfo.gSessionObj.getUname();
        } else {
            username = "";
        }
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", username)
                .isShowprogressDia(false, ((Activity) context))
                .addParams("phpsessid", token)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("action", "my")
                .addParams("userid", uid)
                .build().execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            protected void onError(int errorCode, String errorMsg) {
                ToastUtils.toastShow(context, errorMsg);
            }

            @Override
            protected void onNext(GiftFragmentJBean giftFragmentJBean) {
                // The loop walks backwards so each removal only shifts entries that have already
                // been checked. With had flags [1,0,0], index 2 and then index 1 are removed,
                // leaving only the first.
                for (int i = giftFragmentJBean.getData().size() - 1; i >= 0; i--) {
                    //若所有不是已经获得的礼包 则删除
                    if (giftFragmentJBean.getData().get(i).getHad() != 1) {
                        giftFragmentJBean.getData().remove(i);
                    }
                }
                // The adapter receives only obtained gifts, which may be an empty list.
                adapter.setData(giftFragmentJBean.getData());
            }
        });
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread for every posted
     * GiftDatas. The payload is ignored and the whole list is reloaded.
     */
    public void onEventMainThread(GiftDatas gift) {
            loadGiftList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the isRegistered guard in onCreateView: registration can happen once per
        // instance and is released only when the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
