/*
 * Shows a web page inside an SDK dialog fragment and lets the page's script reach the current user
 * through an object named "android". onViewCreated does all setup in a fixed order: it takes the
 * close callback and the user, prepares the WebView, registers the bridge and only then loads the
 * page. The back key and the page's onClose both end in the same callback, so closing is left to
 * whoever supplies it.
 */
package com.quatetra.sdk.usercenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.filechooser.RealNameWebViewClient;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.User;

/**
 * 用户中心的公告页（网页）。参数 "user" 为当前用户，网页通过 android 桥取用户 id 和 token；
 * 网页的 onClose 和返回键都关闭本页。
 */
public class UserCenterFragment extends BaseDialogFragment {

    public WebView webView;
    public User user;
    public UserCenterCallback callback;

    public interface UserCenterCallback {
        void onClose();
    }

    @Override
    public String getLayoutName() {
        return "qy2_fragment_user_center";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callback = getComponent(UserCenterCallback.class);
        // The arguments must hold a parcelable under "user", because the bridge getters read this
        // field on every call.
        user = getArguments().getParcelable("user");
        webView = view.findViewById(ResourceUtils.getId(view.getContext(), "webview"));
        SdkUtils.setupWebView(webView);
        webView.setWebViewClient(new RealNameWebViewClient());
        // Registered before loadUrl so the object already exists when the page's script first
        // runs.
        webView.addJavascriptInterface(new UserCenterBridge(), "android");
        webView.loadUrl("https://float-cdn.sdk.example/#/notice");
    }

    @Override
    public void onBackPressed() {
        // Does not dismiss the fragment itself; the callback decides how to close it.
        callback.onClose();
    }

    public class UserCenterBridge {
        @JavascriptInterface
        public String getUserId() {
            return String.valueOf(user.getUserMiniId());
        }

        @JavascriptInterface
        public String getUserToken() {
            return user.getToken();
        }

        @JavascriptInterface
        public String getExtInfo() {
            return SdkUtils.extInfo;
        }

        @JavascriptInterface
        public void onClose() {
            // 网页桥在子线程回调，关闭界面回到主线程
            webView.post(new Runnable() {
                @Override
                public void run() {
                    callback.onClose();
                }
            });
        }
    }
}
