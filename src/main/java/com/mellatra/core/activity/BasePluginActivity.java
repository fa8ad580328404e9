/*
 * Base class for plugin screens that gives each activity one HttpUtils, one loading dialog and one
 * set of avatar display options, all created on first use. Screens call GoTo, which sends a GET
 * through getHttpUtils. HttpUtils calls showLoading before the request and hideLoading on the main
 * thread before the handler runs. The dialog and result-returning starts use that, not this.
 */
package com.mellatra.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.markupartist.android.widget.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ryg.dynamicload.internal.DLIntent;
import com.mellatra.core.BaseApplication;
import com.mellatra.core.protocol.Api;
import com.mellatra.core.protocol.HttpUtils;
import com.mellatra.core.protocol.RequestParams;
import com.mellatra.core.protocol.ResponseHandler;

/**
 * Parent of every plugin screen.
 */
public class BasePluginActivity extends Activity {
	// The activity that owns the views; this activity itself when it runs as an app.
	protected Activity that = this;
	protected BaseApplication app;
	private HttpUtils httpUtils;
	private ProgressDialog loading;
	private DisplayImageOptions headOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast only holds when the manifest names BaseApplication as the application class;
		// otherwise it throws ClassCastException.
		app = (BaseApplication) getApplication();
	}

	public void GoTo(Api api, RequestParams params, ResponseHandler handler) {
		GoTo(api, params, true, handler);
	}

	public void GoTo(Api api, RequestParams params, boolean showLoading, ResponseHandler handler) {
		// The empty prefix means api.getUrl() must already be a full address; RequestParams then
		// adds the query to it.
		getHttpUtils().get("", api.getUrl(), params, showLoading, handler);
	}

	public HttpUtils getHttpUtils() {
		if (httpUtils == null) {
			// Created once per activity, so all of its requests share this activity's loading
			// dialog.
			httpUtils = new HttpUtils(this);
		}
		return httpUtils;
	}

	public void showLoading(String message) {
		if (loading == null) {
			// One dialog is made and then reused; a later showLoading only changes its message.
			loading = new ProgressDialog(that);
		}
		loading.setMessage(message);
		loading.show();
	}

	public void hideLoading() {
		// Does nothing when no dialog was ever shown, and keeps the dialog for the next
		// showLoading.
		if (loading != null) {
			loading.dismiss();
		}
	}

	/** Display options for avatars. */
	public DisplayImageOptions getHeadOption() {
		if (headOption == null) {
			// Built once and reused for every avatar; images are kept in memory and on disk after
			// the first load.
			headOption = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).build();
		}
		return headOption;
	}

	public void startPluginActivityForResult(DLIntent intent, int requestCode) {
		that.startActivityForResult(intent, requestCode);
	}

	/**
	 * The action bar's home action: closes the screen.
	 */
	public static class BackAction implements ActionBar.Action {
		private final Activity activity;

		public BackAction(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void performAction(View view) {
			// Finishes the activity whatever view was tapped.
			activity.finish();
		}
	}
}
