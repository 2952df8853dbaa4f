/*
 * Drives the SDK's chain of modal dialogs for one activity. startFlow picks a flow by number:
 * policy and permissions, version check, login, floating menu, payment or user center. For each
 * step it registers the listener the next dialog reports to in the shared callbacks map, then
 * shows that dialog. showDialog swaps the current dialog for a new one, either dismissing the old
 * one or hiding it on fragmentStack so popAndShowPrevious can bring it back. startFlow must run
 * before anything calls getActivity, because it stores the activity that getActivity reads.
 */
package com.quatetra.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.quatetra.common.util.PermissionUtils;
import com.quatetra.common.util.TextUtils;
import com.quatetra.sdk.autologin.AutoLoginFragment;
import com.quatetra.sdk.bind.BindPhoneFragment;
import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.customerservice.CustomerServiceFragment;
import com.quatetra.sdk.floatview.FloatingViewFragment;
import com.quatetra.sdk.internal.data.OrderInfo;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.internal.data.VersionInfo;
import com.quatetra.sdk.login.LoginFragment;
import com.quatetra.sdk.pay.PayFragment;
import com.quatetra.sdk.permission.PermissionFragment;
import com.quatetra.sdk.policy.PolicyFragment;
import com.quatetra.sdk.realname.RealNameAuthFragment;
import com.quatetra.sdk.register.RegisterFragment;
import com.quatetra.sdk.retrieve.RetrievePasswordFragment;
import com.quatetra.sdk.self.data.QiyuPrefs;
import com.quatetra.sdk.self.data.UserInfo;
import com.quatetra.sdk.simplepolicy.SimplePolicyFragment;
import com.quatetra.sdk.update.UpdateDialog;
import com.quatetra.sdk.usercenter.UserCenterFragment;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Stack;

public class DialogFlowManager {
    /**
     * Taken from the default channel when the manager is built; init, login, pay, logout and exit
     * results are all reported through it.
     */
    public final SelfChannel.SelfCallback sdkListener;
    /**
     * Keyed by each dialog's callback interface, so a later put for the same interface replaces
     * the earlier listener; every step registers its listener just before showing its dialog.
     */
    public final Map<Class<?>, Object> callbacks = new ArrayMap<>();
    public final FlowUserHolder userHolder;
    /**
     * Kept only to name the activity in the exception thrown by getActivity.
     */
    public String activityName;
    /**
     * Held weakly so the manager does not keep the activity alive; startFlow sets it, and it is
     * null until then.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Dialogs that were hidden rather than dismissed because they were shown over with needBack;
     * popAndShowPrevious takes them back off in last-in order.
     */
    public final Stack<BaseDialogFragment> fragmentStack = new Stack<>();
    /**
     * The dialog most recently shown or restored, or null after a pop from an empty stack.
     */
    public BaseDialogFragment currentFragment;
    /**
     * Runs the delayed hide or dismiss of the replaced dialog on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the activity only while it is still reachable and not destroyed; otherwise it throws
     * IllegalStateException naming activityName.
     */
    public Activity getActivity() {
        final Activity activity = activityRef.get();
        if (activity != null && !activity.isDestroyed()) {
            return activity;
        }
        throw new IllegalStateException("Activity has been destroyed! Activity: " + activityName);
    }

    /**
     * Makes fragment current and shows it at once, then removes the old current dialog on the main
     * thread, 500 ms later when hasDelay is set or as soon as the queue reaches it otherwise. With
     * needBack the old dialog is pushed on fragmentStack and only hidden; without it the old
     * dialog is dismissed. Example: with Login current, showDialog(register, true, true) leaves
     * Register current and the stack as [Login], and Login is hidden 500 ms later.
     */
    public final void showDialog(final BaseDialogFragment fragment, final boolean hasDelay, final boolean needBack) {
        final BaseDialogFragment previous = currentFragment;
        currentFragment = fragment;
        fragment.show(getActivity().getFragmentManager(), null);
        if (previous != null) {
            final long delay = hasDelay ? 500L : 0L;
            if (needBack) {
                // 需要返回时上一个界面入栈，只隐藏不关闭
                fragmentStack.add(previous);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 上一个界面已重新成为当前界面时不隐藏
                        if (previous != currentFragment) {
                            // getActivity is read again when the task runs, so it throws if the
                            // activity was destroyed during the delay.
                            getActivity().getFragmentManager().beginTransaction().hide(previous).commitAllowingStateLoss();
                        }
                    }
                }, delay);
            } else {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dismissed dialog is not on the stack, so a later pop goes past it to
                        // whatever lies beneath.
                        previous.dismissAllowingStateLoss();
                    }
                }, delay);
            }
        }
    }

    /**
     * The user holder and the result listener both come from the SDK's default channel.
     */
    public DialogFlowManager() {
        final SelfChannel channel = QiyuSdkImpl.getInstance().getDefaultChannel();
        userHolder = channel.getUserInfoHolder();
        sdkListener = channel.getLoginCallback();
    }

    /**
     * Base of the flow step objects; it only carries the context each step passes to permission
     * checks and preferences.
     */
    public abstract static class BaseFlow {
        public final Context context;

        public BaseFlow(final Context context) {
            this.context = context;
        }

        public interface FlowListener {
        }

        /**
         * Called once a flow's last step is finished; the owner of the flow decides what comes
         * next.
         */
        public interface FlowCallback {
            void onDone();
        }
    }

    /**
     * Runs the first-launch sequence: the two policy dialogs, then a prompt for each missing
     * permission, and then callback.onDone.
     */
    public class PermissionFlow extends BaseFlow {
        public final String[] requiredPermissions = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE
        };
        /**
         * Must be set before checkPolicy or checkPermissions runs, since every path ends in
         * callback.onDone.
         */
        public FlowCallback callback;

        public PermissionFlow(final Context context) {
            super(context);
        }


        /**
         * Walks permissions from index, skipping each one that is already granted and stopping at
         * the first one that is not, whose dialog resumes the walk at index + 1 once it is
         * granted. Example: with write granted and phone state not granted, index 0 moves on to 1,
         * the dialog for phone state is shown, and granting it reaches index 2 and calls onDone.
         */
        public final void requestPermissions(final String[] permissions, final int index) {
            if (index < permissions.length) {
                if (PermissionUtils.isGranted(context, permissions[index])) {
                    requestPermissions(permissions, index + 1);
                } else {
                    callbacks.put(PermissionFragment.PermissionGrantCallback.class, new PermissionFragment.PermissionGrantCallback() {
                        @Override
                        public void onPermissionGranted() {
                            requestPermissions(permissions, index + 1);
                        }
                    });
                    final PermissionFragment fragment = new PermissionFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putString("permission", permissions[index]);
                    fragment.setArguments(bundle);
                    // No back navigation, so the policy dialog or earlier permission dialog is
                    // dismissed 500 ms after this one appears.
                    showDialog(fragment, true, false);
                }
            } else {
                // Past the end of the array, so every permission has been handled.
                callback.onDone();
            }
        }

        public final void checkPermissions() {
            // Either condition skips all prompts, so once the flag is set the user is never asked
            // again on later runs.
            if (QiyuPrefs.isPermissionRequested(context) || PermissionUtils.isGranted(context, requiredPermissions)) {
                callback.onDone();
            } else {
                // The flag is stored before any prompt, so a prompt left unanswered is not
                // repeated on the next launch.
                QiyuPrefs.setPermissionRequested(context, true);
                requestPermissions(requiredPermissions, 0);
            }
        }

        /**
         * Type 1 is the first policy dialog. onAgree on type 1 shows type 2, and onAgree on any
         * other type stores acceptance and moves on to permissions.
         */
        public final void checkPolicy(final int type) {
            // Once acceptance is stored, both policy dialogs are skipped.
            if (QiyuPrefs.isPolicyAccepted(context)) {
                checkPermissions();
            } else {
                // The same key is reused for type 2, so the second dialog's listener replaces the
                // first dialog's.
                callbacks.put(PolicyFragment.PolicyListener.class, new PolicyFragment.PolicyListener() {
                    @Override
                    public void onAgree() {
                        if (type == 1) {
                            checkPolicy(2);
                        } else {
                            QiyuPrefs.setPolicyAccepted(context, true);
                            checkPermissions();
                        }
                    }
                });
                final PolicyFragment fragment = new PolicyFragment();
                final Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putBoolean("forced_reading", true);
                fragment.setArguments(bundle);
                // needBack is false, so the type 1 dialog is dismissed 500 ms after the type 2
                // dialog appears.
                showDialog(fragment, true, false);
            }
        }
    }

    /**
     * No delay and no back navigation, so the previous dialog is dismissed as soon as the main
     * queue reaches it.
     */
    public static void showFragment(final DialogFlowManager mgr, final BaseDialogFragment fragment) {
        mgr.showDialog(fragment, false, false);
    }

    /**
     * Dismisses the current dialog and shows the one on top of fragmentStack in its place.
     * Example: stack [Login] with Register current leaves Login current and the stack empty. With
     * an empty stack, current becomes null and nothing is shown.
     */
    public static void popAndShowPrevious(final DialogFlowManager mgr) {
        if (mgr.currentFragment != null) {
            mgr.currentFragment.dismissAllowingStateLoss();
        }
        mgr.currentFragment = mgr.fragmentStack.empty() ? null : mgr.fragmentStack.pop();
        if (mgr.currentFragment != null) {
            mgr.getActivity().getFragmentManager().beginTransaction().show(mgr.currentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Only a null activity returns early; any other activity replaces the stored one before the
     * flow type is looked at.
     */
    public final void startFlow(final Activity activity, final int flowType, final OrderInfo orderInfo) {
        if (activity == null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        activityName = activity.getClass().getCanonicalName();
        switch (flowType) {
            // Policy, then permissions, then the version check flow, chained through the callback.
            case 0: {
                final PermissionFlow flow = new PermissionFlow(getActivity());
                flow.callback = new BaseFlow.FlowCallback() {
                    @Override
                    public void onDone() {
                        // The last policy or permission dialog is closed before the version check
                        // starts.
                        popAndShowPrevious(DialogFlowManager.this);
                        startSimpleFlow(activity, 1);
                    }
                };
                flow.checkPolicy(1);
                break;
            }
            case 1: {
                final VersionCheckFlow flow = new VersionCheckFlow(getActivity());
                flow.updateCallback = new BaseFlow.FlowCallback() {
                    @Override
                    public void onDone() {
                        popAndShowPrevious(DialogFlowManager.this);
                        sdkListener.initSuccess();
                    }
                };
                // Version info comes from the SDK's init data; null means there is no update to
                // offer.
                final VersionInfo versionInfo = QiyuSdkImpl.InstanceHolder.instance.initInfo.getVersionInfo();
                if (versionInfo == null) {
                    // With no update, the flow finishes at once and initSuccess is reported with
                    // no dialog shown.
                    flow.updateCallback.onDone();
                    break;
                }
                // VersionUpdateCallback finishes this flow when the update dialog is closed.
                callbacks.put(UpdateDialog.UpdateDialogListener.class, new VersionUpdateCallback(flow, versionInfo));
                final UpdateDialog dialog = new UpdateDialog();
                final Bundle bundle = new Bundle();
                bundle.putParcelable("version_info", versionInfo);
                dialog.setArguments(bundle);
                showFragment(DialogFlowManager.this, dialog);
                break;
            }
            case 2: {
                final LoginFlow flow = new LoginFlow(getActivity());
                flow.loginCallback = new BaseFlow.FlowListener() {
                };
                // Saved credentials from the last login decide between auto-login and the manual
                // login dialog.
                final String lastLoggedInUsername = QiyuPrefs.getLoggedInUsername(getActivity());
                final String lastLoggedInToken = QiyuPrefs.getLoggedInToken(getActivity());
                // If either value is null or empty, auto-login is skipped.
                if (lastLoggedInUsername == null || lastLoggedInUsername.isEmpty() || lastLoggedInToken == null || lastLoggedInToken.isEmpty()) {
                    flow.showLoginOptions();
                } else {
                    callbacks.put(AutoLoginFragment.AutoLoginCallback.class, new AccountLoginCallback(flow));
                    final AutoLoginFragment fragment = new AutoLoginFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putString("username", lastLoggedInUsername);
                    bundle.putString("token", lastLoggedInToken);
                    fragment.setArguments(bundle);
                    showFragment(DialogFlowManager.this, fragment);
                }
                break;
            }
            case 3: {
                // Floating menu: close pops it, notice opens the user center over it, and logout
                // ends the session.
                callbacks.put(FloatingViewFragment.FloatingCallback.class, new FloatingViewFragment.FloatingCallback() {
                    @Override
                    public void onClose() {
                        popAndShowPrevious(DialogFlowManager.this);
                    }

                    @Override
                    public void onNotice() {
                        // The user is read when the item is tapped, so the user center shows the
                        // current login.
                        final User user = QiyuSdkImpl.InstanceHolder.instance.getUser();
                        callbacks.put(UserCenterFragment.UserCenterCallback.class, new UserCenterFragment.UserCenterCallback() {
                            @Override
                            public void onClose() {
                                popAndShowPrevious(DialogFlowManager.this);
                            }
                        });
                        final UserCenterFragment fragment = new UserCenterFragment();
                        final Bundle bundle = new Bundle();
                        bundle.putParcelable("user", user);
                        fragment.setArguments(bundle);
                        // No back navigation, so the floating menu is dismissed and the user
                        // center's close pops to whatever was below the menu.
                        showFragment(DialogFlowManager.this, fragment);
                    }

                    @Override
                    public void onLogout() {
                        popAndShowPrevious(DialogFlowManager.this);
                        // Clearing the saved token means the next login flow finds no token and
                        // shows the manual login dialog instead of auto-login.
                        QiyuPrefs.setLoggedInTokenSync(getActivity(), null);
                        sdkListener.logout();
                    }
                });
                showDialog(new FloatingViewFragment(), false, false);
                break;
            }
            case 4: {
                // startSimpleFlow passes null, so calling it with type 4 always throws here.
                if (orderInfo == null) {
                    throw new IllegalArgumentException("Please use 'startFlowForPay()' to display pay view, and parameter 'orderInfo' cannot be null.");
                }
                callbacks.put(PayFragment.PayCallback.class, new PayFragment.PayCallback() {
                    // 页面已回报结果时，关闭页面不再回调取消
                    private boolean reported;

                    @Override
                    public void onPaySuccess(final String order) {
                        reported = true;
                        sdkListener.paySuccess();
                    }

                    @Override
                    public void onPayFailed(final String error) {
                        reported = true;
                        sdkListener.payFailed(error);
                    }

                    @Override
                    public void onPayOther(final String extra) {
                        // Any other outcome is reported as a failure that carries the extra text.
                        reported = true;
                        sdkListener.payFailed(extra);
                    }

                    @Override
                    public void close() {
                        // A close with no earlier result counts as a cancel; a close after a
                        // result only dismisses the dialog.
                        popAndShowPrevious(DialogFlowManager.this);
                        if (!reported) {
                            reported = true;
                            sdkListener.payCancel();
                        }
                    }
                });
                final PayFragment fragment = new PayFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("order_id", orderInfo.getOrderId());
                bundle.putBoolean("is_gs", orderInfo.isGs());
                fragment.setArguments(bundle);
                // The order id and flag are copied into the dialog's arguments; the listener above
                // does not read orderInfo.
                showDialog(fragment, false, false);
                break;
            }
            case 5: {
                callbacks.put(UserCenterFragment.UserCenterCallback.class, new UserCenterFragment.UserCenterCallback() {
                    @Override
                    public void onClose() {
                        popAndShowPrevious(DialogFlowManager.this);
                    }
                });
                final User user = QiyuSdkImpl.InstanceHolder.instance.getUser();
                final UserCenterFragment fragment = new UserCenterFragment();
                final Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                fragment.setArguments(bundle);
                showDialog(fragment, false, false);
                // As in the floating menu, onClose pops back to whatever lies beneath.
                break;
            }
            // Unknown types show nothing, but the stored activity has already been replaced.
            default: {
                break;
            }
        }
    }

    /**
     * Same as startFlow with no order, so it suits every type except payment.
     */
    public void startSimpleFlow(final Activity activity, final int flowType) {
        startFlow(activity, flowType, null);
    }

    /**
     * Holds the step to run when the version check ends, for VersionUpdateCallback to call.
     */
    public class VersionCheckFlow extends BaseFlow {

        public FlowCallback updateCallback;

        public VersionCheckFlow(Context context) {
            super(context);
        }

        /**
         * Lets callback classes outside the manager reach its dialogs, activity and callbacks map.
         */
        final DialogFlowManager manager() {
            return DialogFlowManager.this;
        }
    }

    public class LoginFlow extends BaseFlow {
        public FlowListener loginCallback;
        /**
         * Set from the login result; it is passed to the bind and real-name dialogs and to
         * loginSuccess.
         */
        public User loggedInUser;

        public LoginFlow(final Context context) {
            super(context);
        }

        final DialogFlowManager manager() {
            return DialogFlowManager.this;
        }

        /**
         * With a phone on record it goes straight to the age check. Otherwise it shows phone
         * binding, and both bind success and close continue to the age check. hasDelay is passed
         * as the show delay.
         */
        public static void ensurePhoneBound(final LoginFlow f, final boolean hasDelay) {
            // The phone comes from the shared holder, which onLoginResult fills before calling
            // this.
            final String phone = f.manager().userHolder.userInfo.getPhone();
            if (TextUtils.isNotEmpty(phone)) {
                f.checkAgeAndFinish();
            } else {
                // Both a successful bind and closing the bind dialog continue to the age check, so
                // binding can be skipped.
                f.manager().callbacks.put(BindPhoneFragment.BindPhoneCallbacks.class, new LoginStepCallback(f));
                final BindPhoneFragment fragment = new BindPhoneFragment();
                final Bundle bundle = new Bundle();
                bundle.putParcelable("user", f.loggedInUser);
                fragment.setArguments(bundle);
                // The login dialog is dismissed rather than stacked, so there is no going back to
                // it from here.
                f.manager().showDialog(fragment, hasDelay, false);
            }
        }

        /**
         * Ends login, either reporting success directly or first requiring real-name verification,
         * based on the stored age.
         */
        public final void checkAgeAndFinish() {
            // Registered before the branches so that either real-name dialog shown below reports
            // here.
            manager().callbacks.put(RealNameAuthFragment.AuthCallback.class, new RealNameAuthFragment.AuthCallback() {
                @Override
                public void onLogin() {
                    final User user = loggedInUser;
                    popAndShowPrevious(manager());
                    // The real-name dialog is popped before success is reported.
                    sdkListener.loginSuccess(user);
                }

                @Override
                public void onLogout() {
                    // Declining verification exits without popping the dialog.
                    sdkListener.exit();
                }
            });
            final String age = manager().userHolder.userInfo.getAge();
            // An age that is empty or "0" is treated as unknown. Example: "25" reports success at
            // once, "17" shows the minor dialog, and "0" falls through to full verification.
            if (TextUtils.isNotEmpty(age) && !age.equals("0")) {
                // An age that is not a whole number makes parseInt throw NumberFormatException.
                final int intAge = Integer.parseInt(age);
                if (intAge >= 18) {
                    final User user = loggedInUser;
                    popAndShowPrevious(manager());
                    sdkListener.loginSuccess(user);
                } else {
                    final RealNameAuthFragment fragment = new RealNameAuthFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("minor", true);
                    bundle.putParcelable("user", loggedInUser);
                    fragment.setArguments(bundle);
                    manager().showDialog(fragment, true, false);
                }
                return;
            }
            // With no usable age, the verification dialog is shown without the minor flag.
            final RealNameAuthFragment fragment = new RealNameAuthFragment();
            final Bundle bundle = new Bundle();
            bundle.putParcelable("user", loggedInUser);
            fragment.setArguments(bundle);
            manager().showDialog(fragment, true, false);
        }

        /**
         * Registers the login listener and shows the login dialog in place of the current dialog,
         * with nothing kept to go back to.
         */
        public final void showLoginOptions() {
            callbacks.put(LoginFragment.LoginListener.class, new LoginFragment.LoginListener() {
                @Override
                public void onLoginResult(final boolean phoneBound, final String username, final User user, final UserInfo userInfo) {
                    QiyuPrefs.setLoggedInUsername(getActivity(), username);
                    loggedInUser = user;
                    // The shared holder is replaced here; ensurePhoneBound and checkAgeAndFinish
                    // read phone and age from it afterwards.
                    manager().userHolder.userInfo = userInfo;
                    ((SelfChannel.LoginCallbackImpl) manager().sdkListener).setUser(user);
                    // phoneBound true skips phone binding.
                    if (phoneBound) {
                        checkAgeAndFinish();
                    } else {
                        // The login dialog is dismissed 500 ms after the bind dialog appears.
                        ensurePhoneBound(LoginFlow.this, true);
                    }
                }

                @Override
                public void onPrivacyPolicyClick() {
                    showPolicyPage(LoginFlow.this, 2);
                }

                @Override
                public void onRetrievePasswordClick() {
                    callbacks.put(RetrievePasswordFragment.RetrieveCallback.class, new RetryLoginCallback(LoginFlow.this));
                    // The login dialog is stacked and hidden, so RetryLoginCallback.onBack can
                    // return to it.
                    showDialog(new RetrievePasswordFragment(), true, true);
                }

                @Override
                public void onRegisterClick() {
                    callbacks.put(RegisterFragment.RegisterCallback.class, new AccountDialogListener(LoginFlow.this));
                    // As with password recovery, the login dialog stays on the stack beneath
                    // registration.
                    showDialog(new RegisterFragment(), true, true);
                }

                @Override
                public void onUserAgreementClick() {
                    showPolicyPage(LoginFlow.this, 1);
                }

                @Override
                public void onCustomerServiceClick() {
                    showCustomerService(LoginFlow.this);
                }
            });
            final LoginFragment fragment = new LoginFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("initial_ui", 0);
            fragment.setArguments(bundle);
            showFragment(DialogFlowManager.this, fragment);
        }

        /**
         * type is passed as the dialog's "type". The login dialog stays on the stack
         * beneath it.
         */
        public static void showPolicyPage(final LoginFlow f, final int type) {
            // ForwardingCallback receives the policy page's events.
            f.manager().callbacks.put(SimplePolicyFragment.SimplePolicyListener.class, new ForwardingCallback(f));
            final SimplePolicyFragment fragment = new SimplePolicyFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            f.manager().showDialog(fragment, true, true);
        }

        public static void showCustomerService(final LoginFlow f) {
            f.manager().callbacks.put(CustomerServiceFragment.CustomerServiceCloseListener.class, new DismissCallback(f));
            // No delay and kept on the stack, so DismissCallback can pop straight back to the
            // dialog underneath.
            f.manager().showDialog(new CustomerServiceFragment(), false, true);
        }
    }
}
