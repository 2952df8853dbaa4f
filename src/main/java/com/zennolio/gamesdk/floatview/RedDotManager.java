/*
 * Eager singleton that holds the floating menu popup whose customer-service red dot it refreshes,
 * and that clears the one-time gift red dot in the saved login data.
 */
package com.zennolio.gamesdk.floatview;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.utils.MsgTipState;
import com.zennolio.gamesdk.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 悬浮菜单的红点：客服红点跟随消息状态（读完消息时 ContactCustomerDialog 发 MsgTipState.readEvent），
 * 礼包红点点开后清掉
 */
public class RedDotManager {
    private static final RedDotManager instance = new RedDotManager();
    private FloatMenuPopup popup;

    private RedDotManager() {
    }

    public static RedDotManager getInstance() {
        return instance;
    }

    /**
     * Refreshes the dot right away. With listen true it registers on EventBus once; the
     * isRegistered check prevents a second registration, which EventBus rejects with an exception.
     */
    public void attach(FloatMenuPopup popup, boolean listen) {
        this.popup = popup;
        popup.updateServiceRedDot();
        if (listen && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Receives every String event posted on the default bus, on the main thread. Only readEvent
     * triggers a refresh, and nothing happens until attach has set a popup.
     */
    public void onEventMainThread(String event) {
        if (MsgTipState.readEvent.equals(event) && popup != null) {
            popup.updateServiceRedDot();
        }
    }

    /**
     * 礼包红点只提示一次：把保存的登录配置里的 gift_red_dot 置 0
     */
    public void clearGiftRedDot() {
        try {
            // A missing LOGINDATA defaults to "{}", so the saved result is then just
            // {"gift_red_dot":0}. Other keys are kept, and malformed saved JSON is caught and left
            // unchanged.
            JSONObject data = new JSONObject((String) SPUtils.get(XXSDKContext.getContext(), "LOGINDATA", "{}"));
            data.put("gift_red_dot", 0);
            SPUtils.put(XXSDKContext.getContext(), "LOGINDATA", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
