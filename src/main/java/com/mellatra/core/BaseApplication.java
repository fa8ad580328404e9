/*
 * Holds the logged-in user's id for the whole process and starts activities that live in other
 * plugin packages. Screens reach it through BasePluginActivity.app. onCreate sets up the shared
 * image loader before any screen can display an image.
 */
package com.mellatra.core;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the logged-in user and starts other plugins.
 */
public class BaseApplication extends Application {
	// 0 while no user is logged in.
	private long userid;

	@Override
	public void onCreate() {
		super.onCreate();
		// Universal Image Loader refuses display calls until init has run, so this has to stay in
		// onCreate, ahead of every activity.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	/**
	 * Starts the activity named by its class in the given plugin package, with the extras given.
	 */
	public void RunPlugins(String pluginPackage, String activity, Bundle extras) {
		Intent intent = new Intent();
		intent.setClassName(pluginPackage, activity);
		intent.putExtras(extras);
		// Needed because the start goes through the application context, which has no task of its
		// own to put the new activity in.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
