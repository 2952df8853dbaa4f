/*
 * Implements the SDK's own channel. Lifecycle, login, payment and role-upload calls are turned
 * into numbered dialog flows run by a DialogFlowManager, and results go back to the game's
 * ChannelCallback through LoginCallbackImpl. After a login succeeds, loggedIn is set, a floating
 * button is attached to the current activity and a repeating SessionWatcher timer starts. The
 * attach uses either a WindowManager window or the content frame, chosen by SdkConfig. The
 * watcher's logoutListener and logout() both end in resetSession(), which detaches the button,
 * clears the shared user info and cancels the poll timer. init() must run first, because it
 * creates dialogManager and stores the callback that every relay uses.
 */
package com.quatetra.sdk.account;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.quatetra.common.QiyuOrder;
import com.quatetra.common.QiyuRole;
import com.quatetra.common.internal.Channel;
import com.quatetra.common.internal.ChannelCallback;
import com.quatetra.common.network.MyVolley;
import com.quatetra.common.network.RequestListener;
import com.quatetra.common.util.OnFilteredClickListener;
import com.quatetra.common.util.PermissionUtils;
import com.quatetra.common.util.TextUtils;
import com.quatetra.sdk.SdkConfig;
import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.dialog.LoginDialog;
import com.quatetra.sdk.floating.AttachTask;
import com.quatetra.sdk.floating.FloatingView;
import com.quatetra.sdk.floating.FloatingWindow;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.OrderInfo;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.self.data.Notice;
import com.quatetra.sdk.self.data.QiyuPrefs;
import com.quatetra.sdk.self.data.UserInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SelfChannel extends Channel {
    private static final String TAG = "SelfImpl";

    /**
     * Holds the session poll timer and the listener that reacts to its responses. There is one
     * instance per channel: startSessionWatch creates the timer and resetSession cancels it.
     */
    public class SessionWatcher {
        /**
         * Any response code other than 200 ends the session. Every dialog in the flow is
         * dismissed, the saved token is cleared, the login dialog is shown again, and both the
         * game and this channel are logged out. A code of 200 changes nothing.
         */
        public final RequestListener<Object> logoutListener = new RequestListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                Result resp = (Result) result;
                int code = resp.getCode();
                if (code != 200) {
                    DialogFlowManager manager = dialogManager;
                    // The visible fragment is dismissed first, then the stack is drained so no
                    // earlier dialog can come back. dismissAllowingStateLoss does not throw when
                    // the activity state has already been saved.
                    DialogFragment current = manager.currentFragment;
                    if (current != null) {
                        current.dismissAllowingStateLoss();
                    }
                    while (!manager.fragmentStack.empty()) {
                        manager.fragmentStack.pop().dismissAllowingStateLoss();
                    }
                    // Cleared so the manager no longer refers to a fragment that has been
                    // dismissed.
                    manager.currentFragment = null;
                    final Activity activity = activityOf(SelfChannel.this);
                    if (activity != null) {
                        QiyuPrefs.setLoggedInToken(activity, null);
                        // The login dialog is created once, on first need, and reused after that.
                        if (loginDialog == null) {
                            loginDialog = new LoginDialog(activity);
                        }
                        loginDialog.show();
                    }
                    // loginCallback.logout() resets the session and tells the game.
                    // SelfChannel.logout() then runs the base logout and clears the stored token
                    // again.
                    loginCallback.logout();
                    SelfChannel.this.logout();
                }
            }
        };

        /**
         * Null when no session poll is running. While it is set, startSessionWatch will not
         * schedule another timer.
         */
        public Timer pollTimer;
    }

    /**
     * Adds nothing to ChannelCallback; it is the type getLoginCallback returns.
     */
    public interface SelfCallback extends ChannelCallback {}

    /**
     * Static, so the user info it holds is shared by every SelfChannel instance. resetSession
     * clears it, and addFloatingView reads it to set the red-dot flags.
     */
    public static final FlowUserHolder userInfoHolder = new FlowUserHolder();

    public final SdkConfig config;
    public FloatingView floatingButton;
    public FloatingWindow floatingWindow;
    /**
     * Created together with the floating button and not replaced afterwards.
     */
    public RedDotController redDotController;
    public DialogFlowManager dialogManager;
    /**
     * The last role accepted for upload, used to skip identical calls. It is cleared when an
     * upload fails and by resetSession, so the next call is sent even if the role has not changed.
     */
    public QiyuRole lastRole;
    /**
     * The role waiting for the delayed upload. Later calls inside the throttle window overwrite
     * it, so only the newest role is sent.
     */
    public QiyuRole pendingRole;
    /**
     * Milliseconds of the last upload, or of the next scheduled one. It stays null until the first
     * upload.
     */
    public Long lastUploadTime;
    public LoginDialog loginDialog;
    /**
     * Set by loginSuccess and cleared by resetSession. onResume re-adds the floating view only
     * while it is true.
     */
    public boolean loggedIn;

    public SelfChannel(SdkConfig config) {
        this.config = config;
    }

    @Override
    public String getSymbol() {
        return "qyhj";
    }

    @Override
    public String getSplashLayout() {
        return "qy2_layout_splash";
    }

    @Override
    public void init(Activity activity, ChannelCallback callback) {
        super.init(activity, callback);
        this.callback = callback;
        PermissionUtils.isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionUtils.isGranted(activity, Manifest.permission.READ_PHONE_STATE);
        dialogManager = new DialogFlowManager();
        dialogManager.startFlow(
                activity,
                0,
                null
        );
    }

    @Override
    public void onResume(Activity activity) {
        // The view is re-attached on every resume while logged in and detached on every pause, so
        // it follows the foreground activity.
        super.onResume(activity);
        if (loggedIn) {
            addFloatingView();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // Detaching also cancels the red-dot timer; the next addFloatingView starts it again.
        removeFloatingView();
    }

    /* 标准渠道接口——登录 */
    @Override
    public void login(final Activity activity) {
        super.login(activity);
        if (!QiyuPrefs.isPolicyAccepted(activity)) {
            Log.e(
                    TAG,
                    "用户协议未接受，无法登录",
                    new IllegalStateException()
            );
            return;
        }

        // While the login dialog is still showing, the flow is started on its dismissal instead of
        // now. setOnDismissListener keeps a single listener, so repeated calls during that time
        // start only one flow.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialogManager.startFlow(activity, 2, null);
                        }
                    }
            );
        } else {
            dialogManager.startFlow(
                    activity,
                    2,
                    null
            );
        }
    }

    @Override
    public void logout() {
        super.logout();
        Activity activity = getActivity();
        if (activity != null) {
            QiyuPrefs.setLoggedInToken(activity, null);
        }
        resetSession();
    }

    /* 标准渠道接口——支付请求 */
    @Override
    public void pay(final Activity activity, QiyuOrder order) {
        super.pay(activity, order);
        Map<String, String> formBody = SdkUtils.buildPayParams(
                QiyuSdkImpl.InstanceHolder.instance.config,
                QiyuSdkImpl.InstanceHolder.instance.getUser(),
                order
        );
        MyVolley
                .newGsonRequest(
                        Result.class,
                        OrderInfo.class
                )
                .method(Request.Method.POST)
                .url("https://sdk-pay-android.qiyuyouxi.com/v1/order/game_recharge_info/gameCreateOrder")
                .params(formBody)
                .setListener(
                        new RequestListener<Object>() {
                            @Override
                            public void onFailed(VolleyError error) {
                                callback.payFailed("");
                            }

                            @Override
                            public void onSuccess(Object result) {
                                Result resp = (Result) result;
                                // The data field is the only success test here; the response code
                                // is not read. Null data reports the server's message to the game.
                                OrderInfo order = (OrderInfo) resp.getData();
                                if (order == null) {
                                    callback.payFailed(resp.getMsg());
                                } else {
                                    dialogManager.startFlow(
                                            activity,
                                            4,
                                            order
                                    );
                                }
                            }
                        }
                )
                .request();
    }

    @Override
    public void uploadRole(Activity activity, QiyuRole newRole) {
        super.uploadRole(activity, newRole);

        if (newRole.equals(lastRole)) {
            Log.d(TAG, "uploadRole: 角色信息无变化");
            return;
        }
        Log.d(TAG, "uploadRole: type=" + newRole.getUploadTypeString());
        if (lastRole == null) {
            lastRole = new QiyuRole();
        }
        // lastRole is updated before the throttle check. An identical role that arrives while an
        // upload is pending is therefore dropped too.
        lastRole.set(newRole);
        final long now = System.currentTimeMillis();
        if (3 == newRole.getUploadType()
                && lastUploadTime != null
                && now - lastUploadTime <= 10000L) {
            // For example, lastUploadTime 1000 ms and now 4000 ms give a delay of 10000 - 3000 =
            // 7000 ms.
            final long delay = 10000L - (now - lastUploadTime);    // 距离下次可上传的剩余时间
            if (pendingRole == null) {
                pendingRole = newRole;
                // Advancing by 10 s, not setting it to now, makes lastUploadTime equal the time
                // the delayed upload fires. In the example it becomes 11000. A call at 15000 is
                // then only 4000 ms later and is throttled again.
                lastUploadTime += 10000L;
                // postDelayed on the decor view runs the upload on the UI thread once the delay
                // has passed.
                activity
                        .getWindow()
                        .getDecorView()
                        .postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // pendingRole is read at run time, so the newest role
                                        // queued in the window is sent. Its params, including
                                        // submit_time and the signature, are built at that moment,
                                        // not when the upload was scheduled.
                                        Map<String, String> params = buildRoleParams(pendingRole);
                                        uploadRoleInfo(params);
                                        pendingRole = null;
                                    }
                                },
                                delay
                        );
                Log.d(TAG, "uploadRole: 延迟" + (int) (delay / 1000L) + "秒");
            } else {
                // A delayed upload is already scheduled; replacing pendingRole makes it send this
                // newer role instead.
                pendingRole = newRole;
            }
            return;
        }
        // An immediate upload also restarts the 10 s throttle window.
        lastUploadTime = now;
        Map<String, String> params = buildRoleParams(newRole);
        uploadRoleInfo(params);
    }

    @Override
    public void onRequestPermissionsResult(
            Activity activity,
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(
                activity,
                requestCode,
                permissions,
                grantResults
        );
        // For this request code, both permissions checked in init are checked again; any other
        // code is ignored.
        switch (requestCode) {
            case 628951477:
                PermissionUtils.isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                PermissionUtils.isGranted(activity, Manifest.permission.READ_PHONE_STATE);
                break;
            default:
                break;
        }
    }

    public SelfCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Returns the static holder, which is the same object for every instance.
     */
    public FlowUserHolder getUserInfoHolder() {
        return userInfoHolder;
    }

    /**
     * Returns the channel to its logged-out state. It hides the floating view (which also stops
     * the red-dot timer), clears the shared user info and cancels the session poll. It also clears
     * lastRole so the next role is uploaded even if unchanged. The null check on the timer lets it
     * run more than once.
     */
    public final void resetSession() {
        loggedIn = false;
        removeFloatingView();
        userInfoHolder.userInfo = null;
        SessionWatcher watcher = sessionWatcher;
        if (null != watcher.pollTimer) {
            watcher.pollTimer.cancel();
            // Set to null so startSessionWatch can create a fresh timer, because a cancelled
            // java.util.Timer cannot be scheduled again.
            watcher.pollTimer = null;
        }
        lastRole = null;
    }

    /**
     * Collects the role fields plus the user id, token, app id and submit time. It signs the map
     * with md5Sign and the server key, stores the result under qyhj_sign, then passes the map to
     * signParams.
     */
    public final Map<String, String> buildRoleParams(QiyuRole role) {
        // The current user must be non-null, since getUserMiniId and getToken are called on it
        // without a check.
        User user = QiyuSdkImpl.InstanceHolder.instance.getUser();
        Map<String, String> params = new HashMap<>();
        params.put(
                "cp_server_id",
                role.getServerId()
        );
        params.put(
                "cp_server_name",
                role.getServerName()
        );
        params.put(
                "cp_role_id",
                role.getRoleId()
        );
        params.put(
                "cp_role_name",
                role.getRoleName()
        );
        params.put(
                "cp_role_level",
                role.getRoleLevel()
        );
        params.put(
                "cp_role_balance",
                role.getRoleBalance()
        );
        params.put(
                "cp_role_vip",
                role.getRoleVip()
        );
        params.put(
                "cp_role_party",
                role.getRoleParty()
        );
        params.put(
                "reincarnation",
                role.getReincarnation()
        );
        params.put(
                "fighting_capacity",
                role.getFightingCapacity()
        );
        params.put(
                "profession",
                role.getProfession()
        );
        params.put(
                "sex",
                role.getSex()
        );
        params.put(
                "user_id_mini",
                String.valueOf(user.getUserMiniId())
        );
        params.put(
                "token",
                String.valueOf(user.getToken())
        );
        params.put(
                "app_id",
                QiyuSdkImpl.InstanceHolder.instance.config.getAppId()
        );
        // submit_time is in whole seconds; for example, 12345678 ms becomes "12345".
        long now = System.currentTimeMillis();
        params.put(
                "submit_time",
                String.valueOf(now / 1000)
        );

        String sign = SdkUtils.md5Sign(
                params,
                QiyuSdkImpl.InstanceHolder.instance.config.getServerKey()
        );
        // qyhj_sign is added after md5Sign has run, so the map that was signed does not contain
        // it. signParams then receives the map with the signature already in place.
        params.put(
                "qyhj_sign",
                sign
        );
        SdkUtils.signParams(params);
        return params;
    }

    /**
     * Posts the signed role params. On a network failure, or any code other than 200, lastRole is
     * cleared so that uploadRole sends the same role again instead of skipping it.
     */
    public final void uploadRoleInfo(Map<String, String> params) {
        MyVolley
                .newGsonRequest(
                        Result.class,
                        Void.class
                )
                .method(Request.Method.POST)
                .url("https://sdk-game-android.qiyuyouxi.com/v1/game/game_user_role/roleSubmit")
                .params(params)
                .setListener(
                        new RequestListener<Object>() {
                            @Override
                            public void onFailed(VolleyError error) {
                                super.onFailed(error);
                                Log.e(
                                        TAG,
                                        "上传角色失败：" + error.getMessage()
                                );
                                lastRole = null;
                            }

                            @Override
                            public void onSuccess(Object result) {
                                super.onSuccess(result);
                                Result info = (Result) result;
                                if (Integer.valueOf(200).equals(info.getCode())) {
                                    Log.d(TAG, "上传角色成功");
                                } else {
                                    Log.e(
                                            TAG,
                                            "上传角色失败：" + info.getMsg()
                                    );
                                    lastRole = null;
                                }
                            }
                        }
                )
                .request();
    }

    /**
     * Returned by getLoginCallback. It relays to the callback field, which init must have set
     * before any relay fires.
     */
    public final SelfCallback loginCallback = new LoginCallbackImpl();

    /**
     * Relays SDK events to the game's callback and adds this channel's own steps: saving the
     * token, polling the session, the floating view and notice flows, reset on logout, and ending
     * the process on exit.
     */
    public class LoginCallbackImpl implements SelfCallback {
        /**
         * 登录流程得到用户后调用：保存 token 供下次自动登录，并开始定时检查登录状态。
         */
        public void setUser(User user) {
            final Activity activity = getActivity();
            if (activity != null) {
                QiyuPrefs.setLoggedInToken(activity, user.getToken());
            }
            startSessionWatch(user);
        }

        // 按初始化信息中的间隔定时检查登录状态
        public void startSessionWatch(User user) {
            SessionWatcher watcher = sessionWatcher;
            long waitMillis = QiyuSdkImpl.InstanceHolder.instance.initInfo.getWaitMillis();
            // Only one poll timer runs. A call while pollTimer is set keeps the old timer and
            // ignores the new user. The first check comes after one full interval, so a wait of
            // 30000 ms gives checks at 30 s, 60 s and so on, on the Timer's own thread.
            if (watcher.pollTimer == null) {
                SingleSignOnTask task = new SingleSignOnTask(watcher, user);
                watcher.pollTimer = new Timer();
                watcher.pollTimer.scheduleAtFixedRate(task, waitMillis, waitMillis);
            }
        }

        @Override
        public void initSuccess() {
            callback.initSuccess();
        }

        @Override
        public void initFailed() {
            callback.initFailed();
        }

        @Override
        public void loginSuccess(Object data) {
            if(!(data instanceof User))
                return;
            final User user = (User) data;
            callback.loginSuccess(user);
            loggedIn = true;
            addFloatingView();
            SdkUtils.requestNotices(
                    user,
                    new RequestListener() {
                        @Override
                        public void onSuccess(Object result) {
                            // The response data is taken to be a list of Notice; a null list ends
                            // the handler.
                            final List<Notice> noticeList = (List<Notice>) ((Result) result).getData();
                            if (null == noticeList) {
                                return;
                            }

                            // Flow 5 starts once for each unread notice, so three unread notices
                            // start it three times.
                            for (Notice notice : noticeList) {
                                if (!notice.isRead()) {
                                    dialogManager.startFlow(
                                            hostActivity(SelfChannel.this),
                                            5,
                                            null
                                    );
                                }
                            }
                        }
                    }
            );
        }

        @Override
        public void logout() {
            // The reset runs before the game is notified, so the floating view and timers are
            // already gone when the game's handler runs.
            resetSession();
            callback.logout();
        }

        @Override
        public void payFailed(String msg) {
            callback.payFailed(msg);
        }

        @Override
        public void payCancel() {
            callback.payCancel();
        }

        @Override
        public void paySuccess() {
            callback.paySuccess();
        }

        @Override
        public void exit() {
            // The game is told first, then the process is killed, so nothing after killProcess
            // runs.
            callback.exit();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Final, one per channel. Its pollTimer is the state the session poll shares with
     * resetSession.
     */
    public final SessionWatcher sessionWatcher = new SessionWatcher();

    /**
     * Game-side callback set in init. Pay failures and every relay in LoginCallbackImpl go to it.
     */
    public ChannelCallback callback;

    /**
     * Builds the floating button once, then attaches it to the current activity in the mode set by
     * config. It then refreshes the red-dot flags and starts the red-dot timer when user info is
     * known. It returns at once when there is no activity.
     */
    public final void addFloatingView() {
        final Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The button, its click handler and the RedDotController are built only on the first call
        // and reused across activities.
        if (floatingButton == null) {
            floatingButton = new FloatingView(activity);
            floatingButton.setOnClickListener(
                    new OnFilteredClickListener() {
                        @Override
                        public void onFilteredClick(View v) {
                            dialogManager.startFlow(
                                    currentActivity(SelfChannel.this),
                                    3,
                                    null
                            );
                        }
                    }
            );
            // The button stays invisible until the posted task runs after layout, since the decor
            // view has no size before that.
            floatingButton.setVisibility(View.INVISIBLE);
            floatingButton.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            floatingButton.setVisibility(View.VISIBLE);
                            int orientation = activity.getResources().getConfiguration().orientation;
                            boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
                            int windowWidth = activity.getWindow().getDecorView().getWidth();
                            int windowHeight = activity.getWindow().getDecorView().getHeight();
                            // Portrait places the button at the middle of the left edge, landscape
                            // at the middle of the top edge. For example, portrait 1080x2340 gives
                            // (0, 1170), and landscape 2340x1080 gives (1170, 0).
                            floatingButton.getViewPropertyListener().moveTo(
                                    isPortrait ? 0 : windowWidth / 2,
                                    isPortrait ? windowHeight / 2 : 0
                            );
                        }
                    }
            );
            redDotController = new RedDotController(floatingButton);
        }

        // The window wrapper is created, once, only in WindowManager mode. In the other mode
        // floatingWindow stays null.
        if (floatingWindow == null && config.isUseWindowManagerFloatingView()) {
            floatingWindow = new FloatingWindow(
                    activity,
                    floatingButton
            );
        }
        Log.d(
                TAG,
                "addFloatingView: " + activity
        );
        if (config.isUseWindowManagerFloatingView()) {
            FloatingWindow window = floatingWindow;
            // Activities are told apart by toString(), which includes the identity hash. A new
            // instance of the same activity class therefore counts as different.
            String activityKey = activity.toString();
            // 同一 Activity 已添加过则不重复添加
            if (!activityKey.equals(window.activityKey)) {
                window.activityKey = activityKey;
                // The view is removed from the previous activity's WindowManager first, because a
                // view can be attached to only one window at a time.
                if (window.windowManager != null && window.floatingView.isAttachedToWindow()) {
                    window.windowManager.removeViewImmediate(window.floatingView);
                }
                window.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // The last x and y are kept so the button reappears where it was. The first time,
                // both start at 0.
                WindowManager.LayoutParams oldParams = window.layoutParams;
                int x = oldParams != null ? oldParams.x : 0;
                int y = oldParams != null ? oldParams.y : 0;
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                window.layoutParams = params;
                params.x = x;
                params.y = y;
                int[] size = window.size;
                params.width = size[0];
                params.height = size[1];
                params.format = PixelFormat.RGBA_8888;
                params.gravity = Gravity.START | Gravity.TOP;
                // Not focusable and not touch-modal, so key events reach the game and touches
                // outside the button pass through to the activity.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                // An attached-dialog window needs the token of its parent window. Attaching is
                // posted to the decor view and handed to AttachTask together with that view.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                // layoutInDisplayCutoutMode exists only from API 28. The short-edges mode lets the
                // window extend into a display cutout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    params.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                View decorView = activity.getWindow().getDecorView();
                decorView.post(new AttachTask(window, decorView));
            }
        } else {
            // The button is detached from any earlier parent, because addView throws when the view
            // already has one.
            ViewGroup parent = (ViewGroup) floatingButton.getParent();
            if (parent != null) {
                parent.removeView(floatingButton);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            floatingButton.setLayoutParams(params);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Relies on the decor view's first child holding, at index FRAME_LAYOUT_CHILD_INDEX,
            // the ViewGroup that receives the button.
            ViewGroup linearLayout = (ViewGroup) decorView.getChildAt(0);
            ViewGroup frameLayoutChild = (ViewGroup) linearLayout.getChildAt(FRAME_LAYOUT_CHILD_INDEX);
            frameLayoutChild.addView(floatingButton);
        }

        // The red dot starts hidden on each attach.
        floatingButton.setRedDotVisible(false);
        RedDotController controller = redDotController;
        User user = QiyuSdkImpl.InstanceHolder.instance.getUser();
        UserInfo userInfo = userInfoHolder.userInfo;
        // Without a user and loaded user info, the flags are left as they were and no red-dot
        // timer is started.
        if (user != null && userInfo != null) {
            controller.phoneBound = TextUtils.isNotEmpty(userInfo.getPhone());
            controller.passwordSet = userInfo.isSetPassword();
            // Only one red-dot timer runs at a time, and removeFloatingView cancels and clears it.
            // Its first run is immediate (delay 0), unlike the session poll, which waits one
            // interval.
            if (null == controller.redDotTimer) {
                NoticeCheckTask task = new NoticeCheckTask(controller, user);
                long waitMillis = QiyuSdkImpl.InstanceHolder.instance.initInfo.getWaitMillis();
                controller.redDotTimer = new Timer();
                controller.redDotTimer.scheduleAtFixedRate(task, 0L, waitMillis);
            }
        }
    }

    /**
     * Does nothing before the button exists or when there is no activity. It detaches the view in
     * the configured mode and stops the red-dot timer, but keeps the button for reuse.
     */
    public final void removeFloatingView() {
        if (getActivity() == null || null == floatingButton) {
            return;
        }
        Log.d(
                TAG,
                "removeFloatingView: " + getActivity()
        );
        if (config.isUseWindowManagerFloatingView()) {
            FloatingWindow window = floatingWindow;
            if (window.windowManager != null && window.floatingView.isAttachedToWindow()) {
                // Clearing activityKey makes the next addFloatingView attach again, even for the
                // same activity.
                window.activityKey = null;
                window.windowManager.removeView(window.floatingView);
            }
        } else {
            ViewGroup parent = (ViewGroup) floatingButton.getParent();
            if (parent != null) {
                parent.removeView(floatingButton);
            }
        }
        RedDotController controller = redDotController;
        if (null != controller.redDotTimer) {
            controller.redDotTimer.cancel();
            controller.redDotTimer = null;
        }
    }

    /**
     * Index inside the decor view's first child where the button is added when WindowManager mode
     * is off.
     */
    private static final int FRAME_LAYOUT_CHILD_INDEX = 1;

    /**
     * Keeps the three red-dot flags for the floating button. It holds the button only through a
     * WeakReference, so the controller does not keep the view alive.
     */
    public static class RedDotController {
        public boolean phoneBound;
        public boolean passwordSet;
        public boolean noticesRead;
        public final WeakReference<FloatingView> buttonRef;
        public Timer redDotTimer;

        public RedDotController(FloatingView button) {
            buttonRef = new WeakReference<>(button);
        }

        /**
         * Sets the flag and returns the same value, so a caller can assign and test it in one
         * expression.
         */
        public static boolean setNoticesRead(RedDotController controller, boolean noticesRead) {
            controller.noticesRead = noticesRead;
            return noticesRead;
        }

        /**
         * Returns once the button has been garbage-collected. Otherwise the change is posted to
         * the button's UI thread, so this can be called from a timer thread.
         */
        public final void updateRedDot() {
            final FloatingView button = buttonRef.get();
            if (null == button) {
                return;
            }
            // Hidden only when all three flags are true. For example, phoneBound true, passwordSet
            // true and noticesRead false shows the dot.
            final boolean visible = !phoneBound || !passwordSet || !noticesRead;
            button.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            button.setRedDotVisible(visible);
                        }
                    }
            );
        }
    }

    /**
     * Each of these three helpers returns that.getActivity(), which can be null.
     */
    public static Activity activityOf(SelfChannel that) {
        return that.getActivity();
    }

    public static Activity hostActivity(SelfChannel that) {
        return that.getActivity();
    }

    public static Activity currentActivity(SelfChannel that) {
        return that.getActivity();
    }
}
