/*
 * Shows a web page inside a dialog; the URL to load is taken from the tag passed to show. Some
 * logo themes make the page background transparent and, for two of them, the text white through
 * injected JavaScript. Links to any other URL open in XxCommonWebActivity instead of inside the
 * dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class NoticeWebDialog extends BaseDialogFragment {

    private WebView webView;
    private ImageView ivClose;
    /**
     * Assigned in show from the tag, then loaded in initView and compared against every navigation
     * request.
     */
    private String url;
    private TextView tvTopTitle;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_notice_beforelogin";
    }

    @Override
    public void initView(View view) {

        webView = (WebView) view.findViewById(XxUtils.addRInfo("id", "xinxin_webview_notice"));
        ivClose = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        tvTopTitle = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        // The mori, maoxian and female themes get a transparent WebView background. They also get
        // the user-agreement title when the URL equals BaseService.USER_AGREEMENTURL.
        switch (XxBaseInfo.gXinxinLogo) {
            case "mori":
            case "maoxian":
            case "female":
                if (url != null && url.equals(BaseService.USER_AGREEMENTURL)) {
                    tvTopTitle.setText("用户协议");
                }
                webView.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                break;
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Runs after every page load, and only for mori and maoxian: the body
                    // background becomes transparent and text is filled white, so female keeps the
                    // page's own colors.
                    if ("mori".equals(XxBaseInfo.gXinxinLogo) || "maoxian".equals(XxBaseInfo.gXinxinLogo)) {
                        webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='transparent'};getSub();");
                        webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.webkitTextFillColor='white'};getSub();");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches means the WebView never navigates by itself. A
                // different URL starts XxCommonWebActivity with it as the "url" extra, while the
                // dialog's own URL is reloaded in place.
                if (!url.equals(NoticeWebDialog.this.url)) {
                    getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url", url));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        //自适应屏幕
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Wide viewport together with overview mode scales the page to fit the dialog width; zoom
        // stays available, but the on-screen zoom buttons are hidden.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(url);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // url is set after super.show. This works because show only commits a fragment transaction
        // that runs later, so initView sees the assigned value.
        super.show(manager, tag);
        url = tag;
    }
}
