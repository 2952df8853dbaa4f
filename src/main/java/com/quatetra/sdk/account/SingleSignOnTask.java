/*
 * Timer task that posts the user's mini id and token, signed, to the single-sign-on endpoint and
 * hands the response to the session watcher's logout listener.
 */
package com.quatetra.sdk.account;

import com.android.volley.Request;
import com.quatetra.common.network.MyVolley;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.internal.data.User;

import java.util.HashMap;
import java.util.TimerTask;

public class SingleSignOnTask extends TimerTask {
	public final User user;
	public final SelfChannel.SessionWatcher watcher;

	public SingleSignOnTask(SelfChannel.SessionWatcher watcher, User user) {
		this.watcher = watcher;
		this.user = user;
	}

	@Override
	public void run() {
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id_mini", String.valueOf(user.getUserMiniId()));
		params.put("token", user.getToken());
		// signParams gets the map only after both entries are in it, so anything it derives from
		// the map covers them.
		SdkUtils.signParams(params);

		MyVolley.newGsonRequest(Result.class, Void.class)
				.method(Request.Method.POST)
				.url("https://sdk-user-android.example/v1/user/user/singleSignOn")
				.params(params)
				.setListener(watcher.logoutListener)
				.request();
	}
}
