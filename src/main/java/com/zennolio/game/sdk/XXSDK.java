/*
 * Process-wide singleton linking the game, channel plugins and the server login. Application hooks
 * run first: onAppAttachBaseContext loads developer params, and onAppCreate sets up context
 * tracking, permissions, logging, device ID lookup and reporting. init then stores the game
 * activity and starts channel user and pay. A channel login result goes through loginServer to the
 * extLogin endpoint, whose reply builds the XxUser and is passed to every registered
 * XXSDKListener. Activity lifecycle calls fan out in registration order to each registered
 * XXActivityCallback.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.callback.LoginForResultListern;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ExtLoginResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.Base64;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.utils.LifecycleHooks;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.xx.commom.gid.DeviceUtils;
import com.xx.commom.gid.IGetter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class XXSDK {
	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static XXSDK instance = null;

	/**
	 * When set, it gets the extLogin result first, and on error it replaces the default toast.
	 */
	private LoginForResultListern mLoginForResultListern;
	/** 当前用户ID */
	private String sdkUserID =null;
	/**
	 * Rebuilt on each extLogin success; only setUserNull clears it.
	 */
	private XxUser user = null;
	public XXSDKParams developInfo; // 开发者后台相关信息
	/**
	 * Bound to the main looper at construction, so runOnMainThread can post from any thread.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	/**
	 * setSDKListener rejects null and duplicates; listeners are notified in the order they were
	 * added.
	 */
	private List<XXSDKListener> listeners = new ArrayList<XXSDKListener>();
	private List<XXActivityCallback> activityCallbacks = new ArrayList<XXActivityCallback>(1);
	private Activity pluginContext; // activity
	
	private XXSDK() { }
	
	/**
	 * 获取实例
	 */
	public synchronized static XXSDK getInstance() {
		if (instance == null) {
			instance = new XXSDK();
		}
		return instance;
	}
	
	public Activity getContext() {
		return pluginContext;
	}
	
	public XXSDKParams getSDKParams() {
		return developInfo;
	}


	@Keep
	public String getSDKUserID() {
		return sdkUserID;
	}

	public XxUser getUser(){
		return user;
	}

	/**
	 * 初始化SDK <br/>
	 * @param act 初始化Activity
	 */
    public void init(Activity act) {  
    	// The activity is stored before channel init so channel code can reach it through
    	// getContext. If ChannelUser init throws, ChannelPay init is skipped and the exception is
    	// only printed.
    	pluginContext = act;
		try {
			com.zennolio.game.sdk.channel.ChannelUser.getInstance().init();
			com.zennolio.game.sdk.channel.ChannelPay.getInstance().init();
		} catch (Exception e) {
			e.printStackTrace();
		}

    }
    
    /**
     * 登录结果：渠道或官方登录成功后，把登录参数交给服务器换取SDK用户(extLogin)
     */
    public void onLoginResult(String extension) {
        loginServer(extension);
    }

    public void loginServer(String extension) {
        // The session id stays empty when no session exists yet and is sent to the server as
        // phpsessid.
        String lid ="";
        if(XxBaseInfo.gSessionObj != null){
            lid =XxBaseInfo.gSessionObj.getSessionid();
        }

        // yyb is 1 only for channel 5005 with isYsdk set, otherwise 0.
        int yyb = 0;
        if(XxBaseInfo.gChannelId.equals("5005")&&XxBaseInfo.isYsdk){
            yyb = 1;
        }

		// Posts extLogin with a progress dialog on the current activity; the reply arrives in
		// onError or onNext.
		XxHttpUtils.getInstance()
				.postBASE_URL()
				.addDo("extLogin")
				.isShowprogressDia(true, XXSDKContext.getCurrentActivity(),
						XXSDKContext.getContext().getString(XxUtils.addRInfo("string", "xinxin_serverentering")))
				.addParams("mtype",XxBaseInfo.gChannelId)
				.addParams("yyb",""+yyb)
				.addParams("phpsessid",lid)
				.addParams("extension",extension).build()
				.execute(new CallBackAdapter<ExtLoginResult>(ExtLoginResult.class) {
					@Override
					protected void onError(int ret, String msg) {
                        // Closes the loading dialog, then reports the error to the override
                        // listener, or as a toast showing code and message.
                        XxLoadingDialog.cancelDialogForLoading();
						if (null != mLoginForResultListern) {
							mLoginForResultListern.onError(ret, msg);
						} else {
							try {
								ToastUtils.toastShow(com.zennolio.game.sdk.XXSDKContext.getContext(),"code=" + ret + ";" + msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						LogUtil.e("extLogin error ret is + " + ret + " , msg is "
								+ msg);
					}

					@Override
					protected void onNext(ExtLoginResult extLoginReturn) {
						// The override listener sees the raw result first, but registered
						// listeners still receive onLoginResult below.
						if (null != mLoginForResultListern) {
							mLoginForResultListern.onSucceed(extLoginReturn);
						}
                        // Only when isOfficialChannel returns false is gSessionObj replaced by a minimal
                        // LoginReturn holding uid, ret and name.
                        if(!com.zennolio.game.sdk.manager.XxSdkManager.getInstance().isOfficialChannel()){
                            LoginReturn loginReturn = new LoginReturn();
                            loginReturn.setUid(extLoginReturn.getUserID());
                            loginReturn.setRet(extLoginReturn.getRet());
                            loginReturn.setUname(extLoginReturn.getUsername());
                            XxBaseInfo.gSessionObj = loginReturn;
                        }
						sdkUserID = extLoginReturn.getThirdUserID();
						// The server user ID must be a decimal int string; an empty or other one gives 0
						// and is caught by the check below. thirdUserID is kept separately as sdkUserID.
						int userID;
						try {
							userID = Integer.parseInt(extLoginReturn.getUserID());
						} catch (NumberFormatException e) {
							userID = 0;
						}
						// The parsed int ID and the thirdUserID both go into XxUser, along with
						// token, extension, bind phone and adult flags.
						user = new XxUser(userID, extLoginReturn.getThirdUserID(),
								extLoginReturn.getUsername(), extLoginReturn.getThirdUsername(),
								extLoginReturn.getToken(), extLoginReturn.getExtension(), extLoginReturn.getBindPhone(),extLoginReturn.getAdult());

						// Any failure while building the extras, such as a null gSessionObj,
						// leaves them and the type unset and is ignored.
						try {
							JSONObject extendParameters = new JSONObject();
							extendParameters.put("nickName", XxBaseInfo.gSessionObj.getNickName());
							extendParameters.put("headImgUrl", XxBaseInfo.gSessionObj.getHeadimgurl());
							extendParameters.put("gender", XxBaseInfo.gSessionObj.getGender());
							extendParameters.put("isTPlatform", com.zennolio.gamesdk.LoginHelper.getInstance().hasThirdPartyAccount(XXSDKContext.getCurrentActivity()));
							user.setExtendParameters(extendParameters.toString());
							// The login type is read from the same extension JSON that was sent to
							// the server.
							String type = JsonUtils.getValue(extension, "type");
							user.setType(type);
						} catch (Exception e) {
						}

						// Channel 56, and channel 5005 with isYsdk, report both a register and a
						// login on every successful extLogin, using a minimal LoginReturn.
						if("56".equals(XxBaseInfo.gChannelId)||(XxBaseInfo.gChannelId.equals("5005")&&XxBaseInfo.isYsdk)){
							LoginReturn loginReturn = new LoginReturn();
							loginReturn.setUid(extLoginReturn.getUserID());
							loginReturn.setRet(extLoginReturn.getRet());
							loginReturn.setUname(extLoginReturn.getUsername());
							LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
							LogReportUtils.getDefault().onLoginReport(loginReturn);
						}
						//没登陆成功
						if(TextUtils.isEmpty(extLoginReturn.getToken()) || TextUtils.isEmpty(extLoginReturn.getUserID()) || userID == 0){
                            ToastUtils.toastShow(XXSDKContext.getContext(),"账号异常！请重新登录");
                            user.setSuc(false);
                        }
						// Each listener gets the same XxUser instance, whether the login succeeded
						// or failed.
						for (XXSDKListener listerner : listeners) {
							listerner.onLoginResult(user);
						}
					}
				});

    }

    public void onAppAttachBaseContext(Application application,Context base){
		// Runs before onAppCreate, so developInfo is ready from the earliest app hook and is read
		// through the base context passed in.
		developInfo = ChannelPluginFactory.getDefault().getSDKParams(base);
	}

	public void onAppConfigurationChanged(Application application,Configuration newConfig){
	}

	public void onAppCreate(Application application){
		// XXSDKContext is set up first so its lifecycle tracker sees activities created
		// afterwards.
		XXSDKContext.initContext(application);
		SoulPermission.init(application);
		com.zennolio.gamesdk.CurrentUser.getInstance().init(application);
		LogUtil.init(application);
		// The device ID arrives asynchronously: XxBaseInfo.gOAId stays unset until success, and a
		// failure is only logged.
		DeviceUtils.getOAUID(application,new IGetter() {
			@Override
			public void onOAUIDGetFail(Exception e) {
			    LogUtil.e("onOAUIDGetFail:"+e.getMessage());
			}

			@Override
			public void onOAUIDGetSuccess(String oAId) {
				XxBaseInfo.gOAId = oAId;
				// The ID is logged Base64-encoded, or as "null" when it is empty.
				Log.i("xinxin","onOAUIDGetSuccess: "+(TextUtils.isEmpty(oAId)?"null": Base64.encode(oAId.getBytes())));
			}
		});
		LogReportUtils.getDefault().initDataReport(application);

	}

    /**
     * 通知各注册接口当前Activity生命周期变化
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Callbacks run in registration order; the same pattern holds for every lifecycle method
        // below.
        Iterator<XXActivityCallback> it=activityCallbacks.iterator();
        while(it.hasNext()){
        	it.next().onConfigurationChanged(newConfig);
        }
    }

    /**
     * 通知各注册接口当前Activity生命周期变化
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
        Iterator<XXActivityCallback> it=activityCallbacks.iterator();
        while(it.hasNext()){
        	it.next().onCreate(savedInstanceState);
        }
    }

    /**
     * 通知各注册接口当前Activity生命周期变化
     */
    public void onStart() {
        Iterator<XXActivityCallback> it=activityCallbacks.iterator();
        while(it.hasNext()){
        	it.next().onStart();
        }
		// LifecycleHooks receives the tracked current activity after all callbacks have run.
		LifecycleHooks.onStart(XXSDKContext.getCurrentActivity());
    }

    /**
     * 通知各注册接口当前Activity生命周期变化
     */
    public void onResume() {
        Iterator<XXActivityCallback> it=activityCallbacks.iterator();
        while(it.hasNext()){
        	it.next().onResume();
        }
		LifecycleHooks.onResume(XXSDKContext.getCurrentActivity());
    }

    /**
     * 通知各注册接口当前Activity生命周期变化
     */
    public void onPause() {
        Iterator<XXActivityCallback> it=activityCallbacks.iterator();
        while(it.hasNext()){
        	it.next().onPause();
        }
    }


    /**
     * 通知各注册接口当前Activity生命周期变化
     */
    public void onStop() {
        Iterator<XXActivityCallback> it=activityCallbacks.iterator();
        while(it.hasNext()){
        	it.next().onStop();
        }
    }

    /**
     * 通知各注册接口当前Activity生命周期变化
     */
    public void onDestroy() {
        Iterator<XXActivityCallback> it=activityCallbacks.iterator();
        while(it.hasNext()){
        	it.next().onDestroy();
        }
    }

    /**
     * 通知各注册接口当前Activity生命周期变化
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        Iterator<XXActivityCallback> it=activityCallbacks.iterator();
        while(it.hasNext()){
        	it.next().onSaveInstanceState(outState);
        }
    }


	/**
	 * 通知各注册接口当前Activity生命周期变化
	 */
	public void onBackPressed() {
		Iterator<XXActivityCallback> it=activityCallbacks.iterator();
		while(it.hasNext()){
			it.next().onBackPressed();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(activityCallbacks!=null) {
			Iterator<XXActivityCallback> it = activityCallbacks.iterator();
			while (it.hasNext()) {
				it.next().onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	public  void onWindowFocusChanged(boolean hasFocus) {
		if(activityCallbacks!=null) {
			Iterator<XXActivityCallback> it = activityCallbacks.iterator();
			while (it.hasNext()) {
				it.next().onWindowFocusChanged(hasFocus);
			}
		}
	}
	
	public void onRestart() {
		if(activityCallbacks!=null) {
			Iterator<XXActivityCallback> it = activityCallbacks.iterator();
			while (it.hasNext()) {
				it.next().onRestart();
			}
		}
	}
	
	public void onNewIntent(Intent newintent) {
		if(activityCallbacks!=null) {
			Iterator<XXActivityCallback> it = activityCallbacks.iterator();
			while (it.hasNext()) {
				it.next().onNewIntent(newintent);
			}
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(activityCallbacks!=null) {
			Iterator<XXActivityCallback> it = activityCallbacks.iterator();
			while (it.hasNext()) {
				it.next().onRequestPermissionsResult(requestCode,permissions,grantResults);
			}
		}
	}





    /**
     * 设置用户行为监听
     * @param listerner
     */
    public void setSDKListener(XXSDKListener listerner) {
    	// Null and already registered listeners are ignored, so each listener is notified once per
    	// event.
    	if(listeners.contains(listerner) || listerner ==null) {
    		return;
    	}
    	listeners.add(listerner);
    }

    

    /**
     * 设置接收生命周期变化接口<br/>
     * @param callBack
     */
    public void setActivityCallback(XXActivityCallback callBack) {
    	// Same rule as for listeners: null and duplicate callbacks are ignored.
    	if(activityCallbacks.contains(callBack) || callBack ==null) {
    		return;
    	}
    	activityCallbacks.add(callBack);
    }
    
    /**
     * 在主线程中执行
     * @param runnable
     */
    public void runOnMainThread(Runnable runnable) {
    	// Falls back to the stored activity's UI thread when there is no handler; with neither,
    	// the runnable is dropped.
    	if(mainThreadHandler !=null) {
    		mainThreadHandler.post(runnable);
    	} else {
    		if(pluginContext !=null) {
    			pluginContext.runOnUiThread(runnable);
    		}
    	}
    }

	public void onResult(int code, String msg) {
    	// Broadcasts a generic result code and message to every listener in the order they were
    	// added.
    	for(XXSDKListener listener : listeners) {
    		listener.onResult(code, msg);
    	}
	}
	


	public void setUserNull() {
		// Only clears the user; sdkUserID keeps its last value.
		user = null;
	}

	public void setLoginForResultListern(LoginForResultListern loginForResultListern){
	    // Passing null restores the default error toast and stops the raw success callback.
	    this.mLoginForResultListern = loginForResultListern;
    }
    
}
