/*
 * Auto-login screen: it shows the saved username with a spinning progress icon, posts the saved
 * token to the auto-login endpoint, and reports the outcome to the registered AutoLoginCallback.
 * Success needs both the 3-second delay and userInfoLoaded, checked in tryNavigate; failure needs
 * both the request finishing and the 1-second delay, so whichever comes last reports it. The
 * switch-account button cancels at once, and cancelled blocks any later report.
 */
package com.quatetra.sdk.autologin;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.quatetra.common.network.MyVolley;
import com.quatetra.common.util.AnimUtils;
import com.quatetra.common.util.OnFilteredClickListener;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.self.data.QiyuPrefs;
import com.quatetra.sdk.self.data.UserInfo;

import java.util.HashMap;

public class AutoLoginFragment extends BaseDialogFragment implements AutoLoginView {
	public interface AutoLoginCallback {
		void onLoginSuccess(User user, UserInfo userInfo);

		void onAutoLoginFailed();
	}

	public TextView usernameView;
	public ImageView progressView;
	public Button switchAccountButton;

	public AutoLoginCallback callback;
	public AutoLoginRequest loginRequest;
	public ValueAnimator progressAnimator;

	public boolean userInfoLoaded;

	@Override
	public String getLayoutName() {
		return "qy2_fragment_auto_login";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// An AutoLoginCallback must be registered with the dialog manager; otherwise callback is
		// null when any report is made.
		callback = getComponent(AutoLoginCallback.class);
		usernameView = getView().findViewById(ResourceUtils.getId(getView().getContext(), "tv_username"));
		progressView = getView().findViewById(ResourceUtils.getId(getView().getContext(), "iv_progress"));
		switchAccountButton = getView().findViewById(ResourceUtils.getId(getView().getContext(), "btn_switch_account"));

		// The fragment needs arguments holding the username and token.
		final String username = getArguments().getString("username");
		String token = getArguments().getString("token");

		loginRequest = new AutoLoginRequest(this);
		HashMap<String, String> params = new HashMap<>();
		params.put("token", token);
		SdkUtils.signParams(params);
		MyVolley.newGsonRequest(Result.class, User.class).method(Request.Method.POST)
				.url("https://sdk-user-android.example/v1/user/user/sdkAutoLogin").params(params)
				.setListener(new AutoLoginListener(loginRequest)).request();

		usernameView.setText(username);

		// Keep the progress visible for at least one second before leaving
		progressView.postDelayed(new Runnable() {
			@Override
			public void run() {
				minDelayElapsed = true;
				// Example: if the request finished at 400 ms, failure is reported here at 1000 ms;
				// if it finishes at 1500 ms, onRequestDone reports it instead.
				if (!cancelled && minDelayElapsed && requestFinished) {
					callback.onAutoLoginFailed();
				}
			}
		}, 1000);

		progressView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Success is never reported before 3 seconds; if userInfoLoaded is still false at
				// this point, this call reports nothing.
				delayPassed = true;
				tryNavigate();
			}
		}, 3000);

		switchAccountButton.setOnClickListener(new OnFilteredClickListener() {
			@Override
			public void onFilteredClick(View v) {
				// Set before the callback so later timers or request completion don't report a
				// second outcome.
				cancelled = true;
				callback.onAutoLoginFailed();
			}
		});
	}

	public User user;
	public UserInfo userInfo;
	public boolean delayPassed;

	public final void tryNavigate() {
		if (!cancelled && delayPassed && userInfoLoaded) {
			callback.onLoginSuccess(user, userInfo);
		}
	}

	public boolean requestFinished;
	public boolean minDelayElapsed;
	public boolean cancelled;

	/**
	 * clearToken true erases the saved login token before the failure check runs.
	 */
	public void onRequestDone(boolean clearToken) {
		if (clearToken) {
			QiyuPrefs.setLoggedInToken(progressView.getContext(), null);
		}
		requestFinished = true;
		if (!cancelled && minDelayElapsed) {
			callback.onAutoLoginFailed();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new animator is started on every onStart and cancelled in onStop, so it spins only
		// between the two.
		progressAnimator = AnimUtils.newRotateProgressAnim(progressView, 8, 1000);
		progressAnimator.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (progressAnimator != null && progressAnimator.isRunning()) {
			progressAnimator.cancel();
		}
	}

}
