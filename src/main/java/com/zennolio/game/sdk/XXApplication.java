/*
 * Forwards app startup and configuration changes to the XXSDK singleton. isMainProgress matches
 * this process's pid and package name against the running process list. attachBaseContext and
 * onCreate call XXSDK only when that check passes, so secondary processes skip SDK setup.
 */
package com.zennolio.game.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.zennolio.gamesdk.utils.LogUtil;
import com.yu.sdkapi.ApiApplication;

import java.util.List;

public class XXApplication extends ApiApplication {

	/**
	 * 判断进程是否为主进程
	 */
	private boolean isMainProgress(Application application) {
		boolean res = false;

		try {
			ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
			String curProcessName = application.getPackageName();
			int pid = android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo appProcess : appList) {
				// The main process is the one whose process name equals the package name; other
				// processes of the app carry different names.
				if (appProcess.pid == pid && curProcessName.equals(appProcess.processName)) {
					res = true;
					break;
				}
			}
			return res;
		} catch (Exception e){
			// Any failure while reading the process list counts as the main process, so SDK setup
			// still runs.
			res = true;
		}
		return res;
	}
	
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		if(isMainProgress(this)){
			Log.i("xinxin","application attachBaseContext");
			XXSDK.getInstance().onAppAttachBaseContext(this,base);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("xinxin","application onConfigurationChanged");
		// Unlike the other hooks, this one forwards in every process, not only the main one.
		XXSDK.getInstance().onAppConfigurationChanged(this,newConfig);
	}

	@Override
	public void onCreate() {
		// Returning before super.onCreate() skips both the base class setup and XXSDK.onAppCreate
		// in secondary processes.
		if(!isMainProgress(this)){
			Log.e("xinxin","not main progress");
			return;
		}
		super.onCreate();
		Log.i("xinxin","application onAppCreate");
		XXSDK.getInstance().onAppCreate(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LogUtil.i("application onTerminate");
	}

}
