/*
 * Timer task that fetches the user's notices and refreshes the controller's red dot on every
 * outcome. Notices count as read only when the list is present and none is unread; a null list
 * leaves the read flag as it was, and a failed request just refreshes the dot.
 */
package com.quatetra.sdk.account;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.self.data.Notice;

import java.util.List;
import java.util.TimerTask;

public class NoticeCheckTask extends TimerTask {

	public final SelfChannel.RedDotController controller;
	public final User user;

	public NoticeCheckTask(SelfChannel.RedDotController controller, User user) {
		this.controller = controller;
		this.user = user;
	}

	@Override
	public void run() {
		SdkUtils.requestNotices(user, new RequestListener() {
			@Override
			public void onFailed(VolleyError error) {
				controller.updateRedDot();
			}

			@Override
			public void onSuccess(Object result) {
				//noinspection unchecked
				List<Notice> list = (List<Notice>) ((Result) result).getData();
				if (list != null) {
					// Assume all are read, then clear the flag at the first unread one; an empty
					// list therefore marks notices read.
					SelfChannel.RedDotController.setNoticesRead(controller, true);
					for (Notice notice : list) {
						if (!notice.isRead()) {
							SelfChannel.RedDotController.setNoticesRead(controller, false);
							break;
						}
					}
				}
				controller.updateRedDot();
			}
		});
	}
}
