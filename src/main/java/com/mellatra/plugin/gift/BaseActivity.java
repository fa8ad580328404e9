package com.mellatra.plugin.gift;

import com.mellatra.core.activity.BasePluginActivity;

/**
 * 插件父级Activity
 */
public class BaseActivity extends BasePluginActivity {
}
