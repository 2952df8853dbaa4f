/*
 * Keeps http and https navigation inside the WebView and hands every other scheme to the system as
 * an ACTION_VIEW intent.
 */
package com.quatetra.sdk.filechooser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK 网页（实名、支付、客服、悬浮窗）的 WebViewClient：http/https 页面留在 WebView 中打开，
 * 其它协议（如支付应用的 weixin://、alipays://）交给系统打开。
 */
public class RealNameWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Returning false lets the WebView load the page itself.
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // 没有能打开该协议的应用，忽略
        }
        // Returning true tells the WebView the URL is handled, so it never tries to load that
        // scheme, even when no app took it.
        return true;
    }
}
