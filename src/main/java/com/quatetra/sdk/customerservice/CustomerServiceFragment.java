/*
 * Shows a customer-service web page inside a dialog fragment and connects it to native code. The
 * base class inflates the layout named by getLayoutName. onViewCreated then sets up the WebView,
 * attaches CustomerServiceBridge under the JavaScript name "android", creates a FileChooserHelper
 * whose launches go through this fragment's startActivityForResult, and loads the page. Activity
 * results are passed back to that helper. The back button and the page's onClose call both end in
 * the same CustomerServiceCloseListener.
 */
package com.quatetra.sdk.customerservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quatetra.common.util.AndroidBug5497Workaround;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.filechooser.FileChooserHelper;
import com.quatetra.sdk.filechooser.RealNameWebViewClient;
import com.quatetra.sdk.helper.SdkUtils;

public class CustomerServiceFragment extends BaseDialogFragment {

    public WebView webView;
    public CustomerServiceCloseListener closeListener;
    public FileChooserHelper fileChooser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        WebView webView = view.findViewById(ResourceUtils.getId(view.getContext(), "webview"));
        AndroidBug5497Workaround.assistView(webView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener must be resolved here before the user presses back or the page calls
        // onClose, because both paths dereference it without a null check.
        closeListener = getComponent(CustomerServiceCloseListener.class);
        View rootView = getView();
        webView = rootView.findViewById(ResourceUtils.getId(rootView.getContext(), "webview"));
        SdkUtils.setupWebView(webView);
        webView.setWebViewClient(new RealNameWebViewClient());
        // Page scripts reach this bridge as window.android, and only its @JavascriptInterface
        // methods are callable; WebView runs them on its own bridge thread, not the UI thread.
        webView.addJavascriptInterface(new CustomerServiceBridge(), "android");
        // The helper receives a callback instead of the fragment so it can start the picker
        // activity; that activity's result comes back through onActivityResult below.
        fileChooser = new FileChooserHelper(webView, new FileChooserHelper.UserInfoListener() {
            @Override
            public void launch(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);
            }
        });
        String url = "https://float-cdn.sdk.example/#/contactindex";
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fileChooser stays null until onViewCreated has run, so any result delivered before then
        // is ignored.
        if (fileChooser != null) {
            fileChooser.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getLayoutName() {
        return "qy2_fragment_customer_service";
    }

    @Override
    public void onBackPressed() {
        closeListener.onCloseRequested();
    }

    /**
     * It is an inner class rather than a static one so that onClose can reach the fragment's
     * closeListener.
     */
    public class CustomerServiceBridge {
        @JavascriptInterface
        public String getExtInfo() {
            return SdkUtils.extInfo;
        }

        @JavascriptInterface
        public void onClose() {
            closeListener.onCloseRequested();
        }

        @JavascriptInterface
        public String getRoleInfo() {
            return "";
        }

        @JavascriptInterface
        public String getUserId() {
            return "";
        }

        @JavascriptInterface
        public String getUserToken() {
            return "";
        }
    }

    /**
     * It is resolved through getComponent and called both for back presses and for close requests
     * from the page.
     */
    public interface CustomerServiceCloseListener {
        void onCloseRequested();
    }

}
