/*
 * Gives this package's activities a shared base type over BasePluginActivity.
 */
package com.mellatra.plugin.client;

import com.mellatra.core.activity.BasePluginActivity;

public class BaseActivity extends BasePluginActivity {
		
}
