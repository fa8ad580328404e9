/*
 * Stand-in for the plug-in framework's DLIntent, written from this app's calls: an Intent that
 * names the plug-in package and the plug-in activity class to start.
 */
package com.ryg.dynamicload.internal;

import android.content.Intent;

public class DLIntent extends Intent {
	public DLIntent(String pluginPackage, Class<?> pluginClass) {
		// Sets the intent's component, so a plain start opens the class; the library's DLIntent
		// only records the package and class for its plugin manager.
		setClassName(pluginPackage, pluginClass.getName());
	}
}
