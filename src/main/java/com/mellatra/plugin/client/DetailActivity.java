/*
 * Shows the intimacy between the logged-in user and one peer, using the avatar URI template,
 * PrimaryKey, intimacy and realName extras of the launching intent. onCreate stores the template
 * first, then inflates the layout, lets ViewHolder find the views, and DataBind fills two avatars
 * and two texts. The template must be set before initView, because DataBind fills it for both
 * images.
 */
package com.mellatra.plugin.client;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellatra.core.activity.BasePluginActivity;
import com.mellatra.core.util.IntentUtils;
import com.mellatra.core.widget.RoundImageView;

public class DetailActivity extends BaseActivity {
	private ViewHolder holder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView: DataBind calls getAvatarUri(String), which dereferences this
		// template.
		setAvatarUri(IntentUtils.getString(getIntent(), "avatarUri"));
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {
		View view = LayoutInflater.from(that).inflate(
				R.layout.client_detail1, null);
		this.holder = new ViewHolder(view);
		that.setContentView(view);
		DataBind();
	}

	private void DataBind() {
		Log.d("Detail", "avatarUri=" + avatarUri);
		Intent intent = getIntent();
		// Both avatars go through the same template: the first uses the logged-in user's id from
		// app, the second the peer id passed as PrimaryKey.
		imageLoader.displayImage(
				getAvatarUri(String.valueOf(app.getUserid())),
				holder.iv_head1, this.getHeadOption());
		imageLoader.displayImage(
				getAvatarUri(IntentUtils.getString(intent, "PrimaryKey")),
				holder.iv_head2, getHeadOption());
		// ListActivity sends intimacy as an int, already turned to 0 when the rank was null.
		holder.tv_intimacy_value.setText(String.valueOf(IntentUtils
				.getInteger(intent, "intimacy")));
		// With realName "Li" the label reads "我对Li".
		holder.tv_peer_user.setText(String.format("我对%1$s", IntentUtils
				.getString(intent, "realName")));
	}

	class ViewHolder {
		public ViewHolder(View v) {
			actionBar = v.findViewById(R.id.actionBar1);
			actionBar.setTitle("亲密度");
			actionBar.setHomeAction(new BasePluginActivity.BackAction(DetailActivity.this));
			iv_head1 = v.findViewById(R.id.iv_head1);
			iv_head2 = v.findViewById(R.id.iv_head2);
			tv_peer_user = v.findViewById(R.id.tv_peer_user);
			tv_intimacy_value = v
					.findViewById(R.id.tv_intimacy_value);
		}

		private ActionBar actionBar;
		private RoundImageView iv_head1;
		private RoundImageView iv_head2;
		private TextView tv_peer_user;
		private TextView tv_intimacy_value;
	}

	/**
	 * Shared loader instance; getHeadOption is inherited, since neither this class nor
	 * BaseActivity declares it.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private String avatarUri;

	public String getAvatarUri() {
		return avatarUri;
	}

	public void setAvatarUri(String avatarUri) {
		this.avatarUri = avatarUri;
	}

	// Fills the {userid} placeholder of the avatar URI template
	public String getAvatarUri(String userid) {
		// replaceAll swaps every "{userid}", so a template "a/{userid}.png" with userid "1046"
		// gives "a/1046.png"; the template must be non-null.
		return getAvatarUri().replaceAll("\\{userid\\}", userid);
	}
}
