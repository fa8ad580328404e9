/*
 * Lists the current user's close clients and opens a detail screen for a tapped row. onCreate
 * creates the adapter, the inflater and the avatar template before initView. ViewHolder hands the
 * adapter to the pull-to-refresh list, and getItems(1) requests the friend list. A successful
 * response replaces the adapter's rows, and a row click starts DetailActivity with that row's id,
 * rank, name and the template. The adapter and inflater must exist before initView, because
 * ViewHolder attaches the adapter and getView inflates rows.
 */
package com.mellatra.plugin.client;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.markupartist.android.widget.ActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ryg.dynamicload.internal.DLIntent;
import com.mellatra.core.Config;
import com.mellatra.core.activity.BasePluginActivity;
import com.mellatra.core.protocol.Api;
import com.mellatra.core.protocol.RequestParams;
import com.mellatra.core.protocol.Response;
import com.mellatra.core.protocol.ResponseHandler;
import com.mellatra.core.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ViewHolder holder;
	private Adapter adapter;
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.adapter = new Adapter(that);
		this.inflater = LayoutInflater.from(that);
		// The template is used both for row icons and as an extra for DetailActivity, which fills
		// in the ids itself.
		this.avatarUri = Config.getAvatarUri();
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {
		View view = LayoutInflater.from(that).inflate(
				R.layout.client_list_activity, null);
		this.holder = new ViewHolder(view);
		that.setContentView(view);
		// Loads the list once at startup, because pulling is disabled in ViewHolder.
		getItems(1);

	}

	private void getItems(int page) {
		// Falls back to a fixed user id when none is logged in
		if (1 > app.getUserid()) {
			// Written back into app, so later reads, including DetailActivity's own avatar, see
			// the same id.
			app.setUserid(1046L);
		}
		RequestParams data = new RequestParams();
		data.put("userid", app.getUserid());
		data.put("userRole", 11);
		// The URL is the configured base with "friend?method=getitems" appended directly, so the
		// base must already end with its separator.
		GoTo(new Api("GET", String.format("%sfriend?method=getitems",
				Config.getApiUrl())), data, false, new ResponseHandler() {

			@Override
			public void onSuccess(Response response, String responseBody) {
				// The anonymous TypeToken subclass keeps the List<Item> element type, which
				// erasure would otherwise lose, so the parser builds Item objects.
				Type t = new TypeToken<List<Item>>() {
				}.getType();
				List<Item> list = JsonUtils.fromJson(responseBody, t);
				// setData replaces rows instead of appending, so reloading page 1 never duplicates
				// entries.
				adapter.setData(list);
				// Ends the refreshing indicator once the rows are in place.
				holder.pullToRefreshListView1.onRefreshComplete();
			}

		});
	}

	class Adapter extends BaseAdapter {
		/**
		 * The adapter owns this list and copies the caller's elements into it, so later changes to
		 * the caller's list do not affect the rows.
		 */
		private List<Item> list = new ArrayList<Item>();

		public Adapter(Context context) {

		}

		public void setData(List<Item> list) {
			this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}

		/**
		 * Appends without clearing and then redraws, keeping rows already shown.
		 */
		public void put(List<Item> list) {
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Item getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so onItemClick reads the row through position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Item item = this.getItem(position);
			// A new row's ItemHolder stores itself as the view's tag. A recycled row reuses that
			// tag, so only views inflated here may come back as convertView.
			if (view == null) {
				view = inflater.inflate(R.layout.client_item1, null);
				new ItemHolder(view).DataBind(item);
			} else {
				((ItemHolder) view.getTag()).DataBind(item);
			}
			return view;
		}

		class ItemHolder {
			private TextView tv_realname;
			private TextView tv_intimacy;
			private TextView tv_userid;
			private ImageView iv_icon;

			public ItemHolder(View v) {
				this.tv_realname = v.findViewById(R.id.tv_realname);
				this.tv_intimacy = v.findViewById(R.id.tv_intimacy);
				this.tv_userid = v.findViewById(R.id.tv_userid);
				this.iv_icon = v.findViewById(R.id.iv_icon);
				v.setTag(this);
			}

			public void DataBind(Item item) {
				this.tv_realname.setText(item.RealName);
				this.tv_intimacy
						.setText(item.FriendRankValue == null ? "0"
								: String.valueOf(item.FriendRankValue));
				this.tv_userid
						.setText(String
								.format("(%1$s)",
										(item.BUserID == null || item.BUserID < 1) ? item.PeerUserID
												: item.BUserID));
				// The icon always uses PeerUserID, even when the text shows BUserID.
				imageLoader.displayImage(
						getAvatarUri(String.valueOf(item.PeerUserID)),
						this.iv_icon, getHeadOption());
			}
		}

		public ImageLoader imageLoader = ImageLoader.getInstance();

	}

	class ViewHolder {
		private ActionBar actionBar;
		private PullToRefreshListView pullToRefreshListView1;

		public ViewHolder(View v) {
			this.actionBar = v.findViewById(R.id.actionBar1);
			this.actionBar.setTitle("亲密客户");
			this.actionBar.setHomeAction(new BasePluginActivity.BackAction(ListActivity.this));
			this.pullToRefreshListView1 = v
					.findViewById(R.id.pullToRefreshListView1);
			this.pullToRefreshListView1.setAdapter(adapter);
			// With pulling disabled the listener below only fires if the mode changes. Pulling
			// down would then reload page 1, and pulling up does nothing.
			this.pullToRefreshListView1.setMode(PullToRefreshBase.Mode.DISABLED);
			this.pullToRefreshListView1
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							getItems(1);
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
						}
					});
			this.pullToRefreshListView1.setOnItemClickListener(ListActivity.this);
			// The no_data view takes the list's place while the adapter has no rows.
			this.pullToRefreshListView1.setEmptyView(v.findViewById(R.id.no_data));
		}
	}

	class Item {
		private Long PeerUserID;
		private Long BUserID;
		private String RealName;
		private Integer FriendRankValue;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Read through the parent, so the position is resolved by the list view itself.
		Item item = (Item) parent.getItemAtPosition(position);
		DLIntent intent = new DLIntent(getPackageName(), DetailActivity.class);
		intent.putExtra("entry", getDetailUri());
		intent.putExtra("PrimaryKey", String.valueOf(item.PeerUserID));
		// Sent as an int, with null turned into 0, for DetailActivity's intimacy label.
		intent.putExtra("intimacy",
				item.FriendRankValue == null ? 0 : item.FriendRankValue);
		// Passes the unfilled template: DetailActivity substitutes both its own user id and the
		// peer id.
		intent.putExtra("avatarUri", avatarUri);
		intent.putExtra("realName", item.RealName);
		startPluginActivityForResult(intent, 0);
	}

	private String avatarUri;
	private String detailUri;

	public String getAvatarUri() {
		return avatarUri;
	}

	public void setAvatarUri(String avatarUri) {
		this.avatarUri = avatarUri;
	}

	// Fills the {userid} placeholder of the avatar URI template
	public String getAvatarUri(String userid) {
		return getAvatarUri().replaceAll("\\{userid\\}", userid);
	}

	public String getDetailUri() {
		return detailUri;
	}

	public void setDetailUri(String detailUri) {
		this.detailUri = detailUri;
	}

}
