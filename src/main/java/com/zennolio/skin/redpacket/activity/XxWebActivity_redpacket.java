/*
 * Full-screen WebView Activity for the red-packet pages. start builds the URL and the isForce flag
 * into the Intent; onCreate creates the WebView, enables JavaScript and DOM storage and loads the
 * URL. The page can close the Activity through onCloseWindow. Back first steps through the
 * WebView's history and closes the page only when isForce is false.
 */
package com.zennolio.skin.redpacket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 红包（混合模式）网页：加载 baseUrl + page，baseUrl 一般是 XxBaseInfo.MIXED_SDK_URL，
 * page 为空时打开首页。isForce（强制绑定手机、强制实名）为 true 时返回键不能关闭页面，
 * 只能由网页自己关闭（window.close()）。
 */
public class XxWebActivity_redpacket extends Activity {
    private WebView webView;
    private boolean isForce;

    public static void start(Context context, String baseUrl, String page) {
        start(context, baseUrl, page, false);
    }

    public static void start(Context context, String baseUrl, String page, boolean isForce) {
        Intent intent = new Intent(context, XxWebActivity_redpacket.class);
        // Plain concatenation with no separator added, so baseUrl must end, or page must begin,
        // with whatever path separator the address needs.
        intent.putExtra("url", baseUrl + page);
        intent.putExtra("isForce", isForce);
        // 也会用 Application Context 打开，这时要新开任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the WebView is built, because onBackPressed depends on it for the lifetime
        // of the page.
        isForce = getIntent().getBooleanExtra("isForce", false);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        // JavaScript is also what allows the page to call window.close(), which reaches
        // onCloseWindow below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                // For forced pages this is the only way out, since back cannot close them.
                finish();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Goes back in page history first; on the first page, a forced page ignores back
        // completely.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (!isForce) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy to release the WebView's resources while the Activity
        // is still valid.
        webView.destroy();
        super.onDestroy();
    }
}
