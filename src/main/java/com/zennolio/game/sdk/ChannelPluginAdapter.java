/*
 * Gives channel plugins empty launcher hooks, so a subclass overrides only the launch events it
 * needs.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 进行插件实现的Adapter类
 */
public abstract class ChannelPluginAdapter extends XXUserPlugin {

	public void onLauncherCreate(Activity activity){}

	public void onLauncherNewIntent(Intent intent){}

}
