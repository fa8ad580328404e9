/*
 * Start screen whose buttons each open another plugin activity through a DLIntent. onClick picks
 * the target by view id. The second and third buttons pass fixed "entry" URLs, and the gift screen
 * also gets the avatar template from Config.
 */
package com.mellatra.plugin.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ryg.dynamicload.internal.DLIntent;
import com.mellatra.core.Config;
import com.mellatra.plugin.gift.ReceiveActivity;

public class MainActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {
		View view = LayoutInflater.from(that).inflate(
				R.layout.activity_main, null);
		that.setContentView(view);
	}

	/**
	 * Any id other than the three buttons falls to default and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			DLIntent intent = new DLIntent(getPackageName(), ListActivity.class);
			startPluginActivityForResult(intent, 0);
			break;
		case R.id.button2:
			// Reuses the intent declared in the first case, because all cases of a switch share
			// one scope.
			intent = new DLIntent(getPackageName(), ReceiveActivity.class);
			intent.putExtra("entry",
					"http://test-server.example/api/gift?method=getitems&TargetID=1093");
			intent.putExtra("avatarUri", Config.getAvatarUri());
			startPluginActivityForResult(intent, 0);
			break;
		case R.id.button3:
			intent = new DLIntent(getPackageName(),
					EnterpriseDetailActivity.class);
			// EnterpriseDetailActivity sends a GET to this URL exactly as given.
			intent.putExtra("entry",
					"http://test-server.example/api/Account?method=GetInfo&userid=1007");
			startPluginActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
}
