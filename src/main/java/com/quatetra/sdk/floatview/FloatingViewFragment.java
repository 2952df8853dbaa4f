/*
 * Presents a sliding web panel with a close area behind it and a JavaScript bridge to the SDK.
 * onViewCreated resolves the FloatingCallback, records the orientation in portrait and plays an
 * entry animation. It then sets up the WebView with FloatingJsBridge and a FileChooserHelper wired
 * through ActivityLauncher, and loads the page. Close, logout and notice requests all run
 * buildHideAnimator first and invoke the matching callback only when that animation ends. The
 * bridge also reads user and role data from the QiyuSdkImpl singleton and updates the default
 * channel's red-dot flags.
 */
package com.quatetra.sdk.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.quatetra.common.QiyuRole;
import com.quatetra.common.util.AndroidBug5497Workaround;
import com.quatetra.common.util.ApplicationUtils;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.account.SelfChannel;
import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.filechooser.FileChooserHelper;
import com.quatetra.sdk.filechooser.RealNameWebViewClient;
import com.quatetra.sdk.helper.SdkUtils;

public class FloatingViewFragment extends BaseDialogFragment {

    /**
     * contentLayout and portrait are shared with buildHideAnimator, so onViewCreated must set both
     * before any hide animation is built.
     */
    public ViewGroup contentLayout;
    public boolean portrait;
    public FileChooserHelper fileChooser;
    public WebView webView;
    public FloatingCallback callback;

    public interface FloatingCallback {
        void onClose();
        void onLogout();
        void onNotice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        WebView webView = view.findViewById(ResourceUtils.getId(view.getContext(),
                "webview"));
        AndroidBug5497Workaround.assistView(webView);
        return view;
    }

    @Override
    public String getLayoutName() {
        return "qy2_fragment_floating_view_content";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callback = getComponent(FloatingCallback.class);
        // Orientation is captured once here, and it decides whether the panel moves vertically or
        // horizontally, both on entry and on exit.
        portrait = view.getContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;

        contentLayout = getView().findViewById(
                ResourceUtils.getId(getView().getContext(), "layout_content"));
        webView = getView().findViewById(ResourceUtils.getId(getView().getContext(), "webview"));
        ImageView closeBgView = getView().findViewById(ResourceUtils.getId(getView().getContext(),
                "iv_close_bg"));

        // The panel starts fully transparent, so it is not seen at its final position before the
        // posted animation moves it off-screen.
        contentLayout.setAlpha(0f);
        // Slide the content in from the bottom (portrait) or from the left (landscape)
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                // This runs from the view's message queue, after layout, when getHeight and
                // getWidth return measured sizes instead of 0.
                ViewPropertyAnimator animator = contentLayout.animate();
                if (portrait) {
                    // For example, a panel laid out at y=200 with height 800 is moved to y=1000,
                    // and translationY(0) animates it back up to y=200.
                    contentLayout.setY(contentLayout.getY() + contentLayout.getHeight());
                    animator.translationY(0f);
                } else {
                    // For example, with a width of 600, setX(-600) places the panel's right edge
                    // at x=0, and translationX(0) slides it back to its layout position.
                    contentLayout.setX(-contentLayout.getWidth());
                    animator.translationX(0f);
                }
                // The fade and the slide share one 500 ms animation.
                animator.alpha(1f).setDuration(500L).start();
            }
        });

        closeBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback.onClose fires only from onAnimationEnd, after the panel has slid out
                // and faded.
                buildHideAnimator(FloatingViewFragment.this).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callback.onClose();
                    }
                }).start();
            }
        });

        SdkUtils.setupWebView(webView);
        webView.setWebViewClient(new RealNameWebViewClient());
        webView.addJavascriptInterface(new FloatingJsBridge(), "android");

        // Picker activities are started from this fragment so that their results arrive in
        // onActivityResult below.
        fileChooser = new FileChooserHelper(webView, new ActivityLauncher(FloatingViewFragment.this));

        String url = "https://float-cdn.sdk.example";

        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fileChooser is null until onViewCreated has run, so any result delivered before then is
        // ignored.
        if (fileChooser != null) {
            fileChooser.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A static class that holds the fragment explicitly and forwards launches to its
     * startActivityForResult.
     */
    private static class ActivityLauncher implements FileChooserHelper.UserInfoListener {
        private final FloatingViewFragment fragment;

        public ActivityLauncher(FloatingViewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void launch(Intent intent, int requestCode) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * WebView calls these methods off the UI thread, which is why logout and showNotice post their
     * animation to webView instead of starting it directly.
     */
    public class FloatingJsBridge {

        @JavascriptInterface
        public String getUserId() {
            // The SDK must have a current user here, because getUser() and its mini id are
            // dereferenced without null checks.
            return QiyuSdkImpl.getInstance().getUser().getUserMiniId().toString();
        }

        @JavascriptInterface
        public String getUserToken() {
            return QiyuSdkImpl.getInstance().getUser().getToken();
        }

        @JavascriptInterface
        public String getRoleInfo() {
            // Returns a JSON object with gamename, rolename and servername; when no role has been
            // recorded, rolename and servername are sent as empty strings.
            QiyuRole lastRole = QiyuSdkImpl.getInstance().defaultChannel.lastRole;
            JsonObject jsonObject = new JsonObject();
            // The game name comes from the app itself, not from role data, so it is filled in even
            // when lastRole is null.
            jsonObject.addProperty("gamename", ApplicationUtils.getAppName(webView.getContext()));
            jsonObject.addProperty("rolename", lastRole == null ? "" : lastRole.getRoleName());
            jsonObject.addProperty("servername", lastRole == null ? "" :
                    lastRole.getServerName());
            return jsonObject.toString();
        }

        @JavascriptInterface
        public String getExtInfo() {
            return SdkUtils.extInfo;
        }

        @JavascriptInterface
        public void logout() {
            // The animation is posted to the WebView's UI thread because view animations must be
            // started there.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    buildHideAnimator(FloatingViewFragment.this)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    callback.onLogout();
                                }
                            }).start();
                }
            });
        }

        @JavascriptInterface
        public void showNotice() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Like logout, this hides the panel first and notifies the host only from
                    // onAnimationEnd.
                    buildHideAnimator(FloatingViewFragment.this)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    callback.onNotice();
                                }
                            }).start();
                }
            });
        }

        @JavascriptInterface
        public void onPasswordSet() {
            // The red-dot controller may be absent; when it exists, the flag is set first and then
            // updateRedDot is called so it sees the new value.
            SelfChannel.RedDotController controller =
                    QiyuSdkImpl.getInstance().defaultChannel.redDotController;
            if (controller != null) {
                controller.passwordSet = true;
                controller.updateRedDot();
            }
        }

        @JavascriptInterface
        public void onPhoneBound() {
            // This mirrors onPasswordSet but records the phone binding instead.
            SelfChannel.RedDotController controller =
                    QiyuSdkImpl.getInstance().defaultChannel.redDotController;
            if (controller != null) {
                controller.phoneBound = true;
                controller.updateRedDot();
            }
        }
    }

    // Slides the content out the way it came in and fades it; the caller starts it
    public static ViewPropertyAnimator buildHideAnimator(FloatingViewFragment fragment) {
        // In portrait the target translationY is the current y plus the height; for example, a
        // panel at y=200 with height 800 is animated to translationY 1000.
        ViewPropertyAnimator animator = fragment.contentLayout.animate();
        if (fragment.portrait) {
            animator.translationY(fragment.contentLayout.getY() +
                    fragment.contentLayout.getHeight());
        } else {
            // In landscape the panel moves left by its full width, measured from its layout
            // position.
            animator.translationX(-fragment.contentLayout.getWidth());
        }
        // No listener or start is set here, so each caller attaches its own end action and then
        // starts the animation.
        animator.alpha(0f).setDuration(500L);
        return animator;
    }

}
