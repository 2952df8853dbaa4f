/*
 * Base class for a channel SDK wrapper that keeps a small state machine (default, initing, inited,
 * login requested, logged in) and reports outcomes to XXSDK through numbered onResult calls. The
 * public entry points initSDK, loginSDK, logoutSDK and paySDK log and then call the abstract hooks
 * that a subclass implements. The subclass calls the protected success and failure methods when
 * its own SDK answers. A login asked for before init has succeeded is parked in a flag and run
 * again from initSucc, so callers may call loginSDK before init has finished.
 */
package com.talletra.adapter;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.statistics.util.Util;

import org.json.JSONObject;

public abstract class SdkAdapter
{
    /**
     * The order of the constants matters: isInvokeLogin, isInited and isLogined compare ordinals,
     * so a new constant must go where those comparisons stay true.
     */
    protected enum SDKState
    {
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined
    }

    protected SDKState state = SDKState.StateDefault;
    protected Activity activity = null;

    /**
     * Set when login is asked for before init has succeeded, so that the login runs once init has
     * succeeded.
     */
    private boolean loginAfterInit;

    protected abstract void getParams(XXSDKParams params);
    protected abstract void init();
    protected abstract void login();
    protected abstract void logout();
    protected abstract void pay(final XXPayParams params);
    protected abstract void exit();

    protected SdkAdapter(){
        // The activity is captured once, from XXSDK's context, so XXSDK must already hold its
        // context before the first subclass instance is made.
        activity = XXSDK.getInstance().getContext();
    }
    
    private void parseSDKParams(XXSDKParams params){
        Log.i("xinxin", "f get params");
        getParams(params);
    }

    public void initSDK(XXSDKParams params) {
        parseSDKParams(params);
        Log.i("xinxin", "f init sdk");
        state = SDKState.StateIniting;
    	init();
        // If init finished synchronously, initSucc has already cleared the flag. If init is still
        // pending, loginSDK only parks the request again and returns.
        if (loginAfterInit) {
            loginSDK();
        }
    }

    public boolean isInvokeLogin() {
        // True for StateLogin and StateLogined, that is once login() has been called, whether or
        // not it has succeeded.
        return state.ordinal() >= SDKState.StateLogin.ordinal();
    }

    public void loginSDK() {
        Log.i("xinxin", "f login sdk");

        // 未初始化时先初始化，初始化完成后再登录
        if (!isInited()) {
            // Remember the request and run init instead of logging in now, unless init is under way.
            loginAfterInit = true;
            if (state != SDKState.StateIniting) {
                init();
            }
            return;
        }

        // With no network the call does nothing: the state stays StateInited and no result is
        // reported.
        if (XXSDKTools.isNetworkAvailable(XXSDK.getInstance().getContext())) {
            state = SDKState.StateLogin;
            login();
        } 
    }

    protected void logoutSucc(){
        XXSDK.getInstance().onResult(8, "logout success");
    }

    public void logoutSDK() {
        Log.i("xinxin", "f logout sdk");
        logout();
    }

    protected void initSucc() {
        // Must reach StateInited here, or each later loginSDK call waits for an init under way.
        state = SDKState.StateInited;
        XXSDK.getInstance().onResult(1, "init success");
        Log.i("xinxin", "init success");
        if (loginAfterInit) {
            loginAfterInit = false;
            loginSDK();
        }
    }

    public void paySDK(XXPayParams params) {
        Log.i("xinxin", "f pay sdk");
        pay(params);
    }

    protected void paySucc() {
        XXSDK.getInstance().onResult(10, "pay success");
    }

    protected void payFail() {
        XXSDK.getInstance().onResult(11, "pay fail");
    }

    protected void payCancel() {
        XXSDK.getInstance().onResult(33, "pay cancel");
    }

    protected void loginSucc() {
        // Only the state changes here; handing the login result to XXSDK is left to the subclass.
        state = SDKState.StateLogined;
    }

    private boolean isInited() { return state.ordinal() >= SDKState.StateInited.ordinal(); }

    public boolean isLogined() { return state.ordinal() >= SDKState.StateLogined.ordinal(); }

    protected void exitSucc() {
        XXSDK.getInstance().onResult(34, "exit success");
    }

    protected String getThirdLoginParam(String userId,String accessToken){
        // Builds the login payload with the keys userId, accessToken, uuid, agent_id and site_id.
        // If any put throws, the exception is printed and the fields added so far are still
        // returned.
        JSONObject ext = new JSONObject();
        try {
            ext.put("userId",userId);
            ext.put("accessToken", accessToken);
            ext.put("uuid", Util.getDeviceParams(XXSDK.getInstance().getContext()));
            ext.put("agent_id", CommonFunctionUtils.getAgentId(XXSDK.getInstance().getContext()));
            ext.put("site_id", CommonFunctionUtils.getSiteId(XXSDK.getInstance().getContext()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return ext.toString();
    }

}
