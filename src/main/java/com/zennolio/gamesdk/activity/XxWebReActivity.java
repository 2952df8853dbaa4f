/*
 * Loads a payment page in a WebView, keeps http and https navigation inside it, and hands every
 * other scheme to the system with an ACTION_VIEW intent. A successful handoff sets jumped, and the
 * next onResume closes the page; a failed handoff shows a hint chosen by bg and closes at once.
 */
package com.zennolio.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.gamesdk.statistics.util.ToastUtils;

/**
 * H5/wap 支付中转页：加载服务器给的 extra "pay_url"，页面跳到 weixin://、alipays:// 等
 * 非 http 地址时交给微信或支付宝 App；从 App 回来即关闭，支付结果由打开本页的支付弹窗
 * 在 onActivityResult 里去查询。extra "bg" 为 "wei"（微信）或 "alipay"（支付宝）。
 */
public class XxWebReActivity extends Activity {
    private WebView webView;
    private String bg;
    /**
     * 已经跳去支付 App
     */
    private boolean jumped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bg = getIntent().getStringExtra("bg");
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web addresses itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    // Throws when no app can handle the scheme, which sends control to the catch
                    // branch.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    jumped = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any bg other than "wei", including null, gets the second hint.
                    ToastUtils.toastShow(XxWebReActivity.this, "wei".equals(bg) ? "请先安装微信" : "请先安装支付宝");
                    finish();
                }
                // Returning true in both branches stops the WebView from trying to load the
                // non-web address.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信/支付宝回来，交回支付弹窗查询结果
        if (jumped) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
