/*
 * Shows a payment web page in a dialog fragment and passes its results to a PayCallback host.
 * onViewCreated reads order_id and is_gs from the arguments and sets up the WebView. It exposes
 * PayJsBridge to the page as "android", then loads one of two pages chosen by is_gs. The page
 * reads the user token, id, extra info and order data through the bridge and reports back through
 * payCallBack or closeActivity.
 */
package com.quatetra.sdk.pay;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.filechooser.RealNameWebViewClient;
import com.quatetra.sdk.helper.SdkUtils;

public class PayFragment extends BaseDialogFragment {

    public WebView webView;

    public PayCallback callback;

    public String orderId;

    @Override
    public String getLayoutName() {
        return "qy2_fragment_pay";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host callback comes from the base class's getComponent; every close and every result
        // goes to it.
        callback = getComponent(PayCallback.class);
        orderId = getArguments().getString("order_id");
        boolean isGs = getArguments().getBoolean("is_gs");

        View root = getView();
        // init web view
        webView = root.findViewById(ResourceUtils.getId(root.getContext(), "webview"));
        SdkUtils.setupWebView(webView);
        SdkUtils.makeWebViewTransparent(webView);

        webView.setWebViewClient(new RealNameWebViewClient());
        // Registered before loadUrl so the page's script can reach the bridge from the first load.
        webView.addJavascriptInterface(new PayJsBridge(), "android");
        webView.loadUrl(isGs ? "https://float-cdn.example/#/paycoinv2"
                : "https://float-cdn.example/#/payindex");
    }

    @Override
    public void onBackPressed() {
        callback.close();
    }

    public interface PayCallback {
        void close();

        void onPaySuccess(String data);

        void onPayFailed(String data);

        void onPayOther(String data);
    }

    /**
     * The WebView calls JavascriptInterface methods on a background thread, not the main thread,
     * so the callbacks below run there.
     */
    public class PayJsBridge {
        @JavascriptInterface
        public void closeActivity() {
            callback.close();
        }

        @JavascriptInterface
        public String getUserToken() {
            return QiyuSdkImpl.getInstance().getUser().getToken();
        }

        @JavascriptInterface
        public String getUserId() {
            return QiyuSdkImpl.getInstance().getUser().getUserMiniId().toString();
        }

        @JavascriptInterface
        public void payCallBack(int code, String data) {
            // Code 500 is success, 501 is failure, and any other code goes to onPayOther with the
            // same data.
            switch (code) {
                case 500:
                    callback.onPaySuccess(data);
                    break;
                case 501:
                    callback.onPayFailed(data);
                    break;
                default:
                    callback.onPayOther(data);
                    break;
            }
        }

        @JavascriptInterface
        public String getExtInfo() {
            return SdkUtils.extInfo;
        }

        @JavascriptInterface
        public String getPayData() {
            // A JSON object with the single key order_id, holding the value read from the
            // arguments.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("order_id", orderId);
            return jsonObject.toString();
        }
    }

}
