/*
 * Shows a dialog whose WebView loads either a real-name verification page or an underage page,
 * chosen by the "minor" argument. Page script calls back through JsBridge to read the user's id,
 * token and extra info, and to trigger login or logout on the AuthCallback taken from the host
 * component. A result with code 400 carries an ID number whose birth date gives the age: adults
 * are logged in, and minors get the underage page. Bridge methods run on a WebView background
 * thread, so every UI or callback action is posted to the WebView.
 */
package com.quatetra.sdk.realname;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.quatetra.common.util.AndroidBug5497Workaround;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.filechooser.RealNameWebViewClient;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.User;

import java.util.Calendar;

public class RealNameAuthFragment extends BaseDialogFragment {

    public WebView webView;
    public AuthCallback listener;
    public User user;

    @Override
    public String getLayoutName() {
        return "qy2_fragment_real_name_auth";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener and user must be set before the page loads, because the bridge methods use
        // both fields.
        listener = getComponent(AuthCallback.class);
        user = getArguments().getParcelable("user");
        boolean isMinor = getArguments().getBoolean("minor");

        View root = getView();
        webView = root.findViewById(ResourceUtils.getId(root.getContext(), "webview"));
        AndroidBug5497Workaround.assistView(webView);

        SdkUtils.setupWebView(webView);
        SdkUtils.makeWebViewTransparent(webView);
        webView.setWebViewClient(new RealNameWebViewClient());
        // Page script sees this as the global object android, and registering it before loadUrl
        // makes it available to the first page.
        webView.addJavascriptInterface(new JsBridge(), "android");

        if (isMinor) {
            webView.loadUrl("https://qyhj-v2-sdk-float-a-cdn.qiyuyouxi.com/#/underage");
        } else {
            webView.loadUrl("https://qyhj-v2-sdk-float-a-cdn.qiyuyouxi.com/#/realname");
        }
    }

    public class JsBridge {

        @JavascriptInterface
        public String getUserId() {
            return user.getUserMiniId().toString();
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
        public void login() {
            // The post moves the callback from the bridge thread onto the UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLogin();
                }
            });
        }

        @JavascriptInterface
        public void logout() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }

        @JavascriptInterface
        public void realNameCallBack(int code, final String idCard, final String message) {
            Log.d("RealNameAuthDialogFrag", "realNameCallBack: " + message);

            // Any code other than 400 only shows the page's message as a toast.
            if (code != 400) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Age derived from the birth date stored in the ID card number: yyyyMMdd in an
                // 18-digit number, yyMMdd (19yy) in a 15-digit one
                final Integer age;
                // An ID shorter than 15 characters gives no age, and the method then returns
                // without any visible result.
                if (idCard.length() < 15) {
                    age = null;
                } else {
                    String birth = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
                    int birthYear = Integer.parseInt(birth.substring(0, 4));
                    int birthMonth = Integer.parseInt(birth.substring(4, 6));
                    int birthDay = Integer.parseInt(birth.substring(6, 8));
                    Calendar c = Calendar.getInstance();
                    // Calendar.MONTH counts from zero, hence the +1 before comparing with the
                    // one-based birth month.
                    int monthDiff = c.get(Calendar.MONTH) + 1 - birthMonth;
                    int dayDiff = c.get(Calendar.DAY_OF_MONTH) - birthDay;
                    // The birth year is subtracted from the current year, minus one more if this
                    // year's birthday is still ahead; for example current month 3 and birth month
                    // 6 give monthDiff -3, so one is subtracted.
                    age = c.get(Calendar.YEAR) - birthYear - ((monthDiff < 0 || (monthDiff == 0 && dayDiff < 0)) ? 1 : 0);
                }
                if (age == null) {
                    return;
                }
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // An age of 18 or more counts as adult.
                        if (age >= 18) {
                            Toast.makeText(webView.getContext(), "实名认证成功", Toast.LENGTH_SHORT).show();
                            listener.onLogin();
                        } else {
                            // A minor stays in the same dialog, which switches to the underage
                            // page.
                            webView.loadUrl("https://qyhj-v2-sdk-float-a-cdn.qiyuyouxi.com/#/underage");
                        }
                    }
                });
            }
        }
    }

    /**
     * The host component implements this, and getComponent finds it.
     */
    public interface AuthCallback {
        void onLogin();

        void onLogout();
    }

}
