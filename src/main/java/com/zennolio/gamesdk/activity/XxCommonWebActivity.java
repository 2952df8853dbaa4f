/*
 * Hosts a full-screen WebView built in code, reports an optional event through LogReportUtils once
 * per creation, then loads the given url. Back presses walk the page history before closing, and
 * the WebView is destroyed with the activity.
 */
package com.zennolio.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.logreport.LogReportUtils;

/**
 * SDK 内通用网页：加载 extra "url"（用户协议、官网、客服等）。extra "action" 不为空时，
 * 页面打开即上报该事件 id（如官网 "390"、在线客服 "620"）。
 */
public class XxCommonWebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for pages that rely on them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的跳转留在本页打开
        webView.setWebViewClient(new WebViewClient());

        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            // Reported before loading starts, so the event is sent even if the page fails, and
            // again whenever the activity is recreated.
            LogReportUtils.getDefault().onIntervalReport(action);
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first; the activity closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
