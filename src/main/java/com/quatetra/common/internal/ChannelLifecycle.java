/*
 * init receives the ChannelCallback that the channel reports outcomes to. The other methods take
 * the activity, plus a QiyuRole or QiyuOrder where they need one.
 */
package com.quatetra.common.internal;

import android.app.Activity;

import com.quatetra.common.QiyuOrder;
import com.quatetra.common.QiyuRole;

/**
 * 渠道需要实现的标准接口：初始化、登录、登出、上传角色、支付
 */
public interface ChannelLifecycle {
    void init(Activity activity, ChannelCallback callback);

    void login(Activity activity);

    void logout();

    void uploadRole(Activity activity, QiyuRole info);

    void pay(Activity activity, QiyuOrder order);
}
