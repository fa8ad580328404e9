/*
 * Lists the gifts the signed-in user has sent, with paging, pull-to-refresh and a cached copy of
 * the first page kept under a user-specific key. onCreate binds the cached page, and 500 ms later
 * getItems fetches page 1; pulling down refetches page 1 and pulling up fetches currentPage + 1
 * while pages remain. Each answer goes through DataBind, which decides from currentPage whether
 * rows are replaced or appended and whether pull-up stays enabled. Tapping a row's avatar hands
 * that row's target id to a detail screen of another plugin through onClick.
 */
package com.mellatra.plugin.gift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.markupartist.android.widget.ActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellatra.core.protocol.RequestParams;
import com.mellatra.core.protocol.Response;
import com.mellatra.core.protocol.ResponseHandler;
import com.mellatra.core.service.CacheService;
import com.mellatra.core.service.impl.CacheServiceImpl;
import com.mellatra.core.util.IntentUtils;
import com.mellatra.core.util.JsonUtils;
import com.mellatra.core.util.TimeUtils;
import com.mellatra.core.util.ViewUtils;
import com.mellatra.core.widget.RoundImageView;
import com.mellatra.plugin.client.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class SenderActivity extends BaseActivity implements View.OnClickListener {
	private CacheService cacheService;
	/**
	 * Read by the request callbacks and DataBind after getItems sets it, and by the pull-up
	 * listener to pick the next page.
	 */
	private int currentPage;
	private Adapter adapter;
	private ViewHolder holder;
	/**
	 * Template from the "avatarUri" extra; getAvatarUri(String) fills its "{userid}" parts.
	 */
	private String avatarUri;
	private String entry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before initView, whose ViewHolder hands it to the list.
		adapter = new Adapter();
		cacheService = CacheServiceImpl.getInstance(that);
		Intent intent = getIntent();
		setAvatarUri(IntentUtils.getString(intent, "avatarUri"));
		entry = IntentUtils.getString(intent, "entry");
		initView(savedInstanceState);
		
		// Keyed by user id, so each account sees only its own cached page; this bind runs with
		// currentPage 0 and so replaces the rows.
		String cachedPage = cacheService.getData("gift_sender_" + String.valueOf(app.getUserid()));
		if (!TextUtils.isEmpty(cachedPage)) {
			DataBind(JsonUtils.fromJson(cachedPage, ResultData.class));
		}
		
	}

	private void initView(Bundle savedInstanceState) {
		View view = LayoutInflater.from(that).inflate(R.layout.activity_listview2, null);
		holder = new ViewHolder(view);
		that.setContentView(view);
		
		showLoading("请稍候...");
		// The server request waits 500 ms, letting the cached rows show first.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getItems(1);
			}
		}, 500);
	}
	
	
	/**
	 * 从服务器获取列表数据
	 */
	private void getItems(int page) {
		// Remembered so onFailure can put currentPage back when the requested page never arrives.
		final int shownPage = currentPage;
		currentPage = page;
		RequestParams data = new RequestParams();
		data.put("page", page);
		
		getHttpUtils().get("", entry, data, true, new ResponseHandler() {
			@Override
			public void onStart() {
				// The full-screen loader appears only for page 1; pull-up pages show just the list
				// indicator.
				if (currentPage == 1) {
					showLoading("请稍候...");
				}				
			}
			
			@Override
			public void onSuccess(Response response, String responseBody) {
				hideLoading();
				DataBind(JsonUtils.fromJson(responseBody, ResultData.class));
				// Only the body of page 1 is stored, replacing the previous cached page.
				if (currentPage == 1) {
					cacheService.insert("gift_sender_" + String.valueOf(app.getUserid()), responseBody);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				hideLoading();	
				// currentPage goes back to the page the rows end with, and the pull indicator closes.
				currentPage = shownPage;
				holder.pullToRefreshListView1.onRefreshComplete();
			}
		});
	}
	
	public String getAvatarUri() {
		return avatarUri;
	}

	public void setAvatarUri(String avatarUri) {
		this.avatarUri = avatarUri;
	}
	public String getAvatarUri(String userid) {
		// Replaces every "{userid}" in the template, e.g. "a/{userid}.png" with "7" gives
		// "a/7.png".
		return getAvatarUri().replaceAll("\\{userid\\}", userid);
	}
	
	/**
	 * Holds the last page answer; null until a cached or fetched page is bound.
	 */
	private ResultData result;
	/**
	 * 数据绑定到视图上 
	 */
	private void DataBind(ResultData result) {
		this.result = result;
		// Values of 0 or 1 replace the rows; e.g. currentPage 2 appends page 2 below page 1.
		if (currentPage <= 1) {
			adapter.set(result.rows);
		}else {
			adapter.put(result.rows);
		}
		holder.pullToRefreshListView1.onRefreshComplete();
		// With pagecount 4 the modes run BOTH, BOTH, BOTH, then PULL_FROM_START on page 4; with
		// pagecount 1 only pull-down is offered.
		if (result.pagecount>=2 && currentPage<result.pagecount) {
			holder.pullToRefreshListView1.setMode(Mode.BOTH);
		}else {
			holder.pullToRefreshListView1.setMode(Mode.PULL_FROM_START);
		}
	}	
	
	/**
	 * Runs for avatar taps, as each ItemHolder registers the activity on iv_icon.
	 */
	@Override
	public void onClick(View v) {
		Bundle data = new Bundle();
		// The tag is the row's TargetID, so 42 becomes "42"; a null tag becomes "null".
		data.putString("PrimaryKey", String.valueOf(v.getTag()));
		// Passes the plugin package, its activity class name and the bundle to app.RunPlugins.
		app.RunPlugins("com.mellatra.plugin.lawyer", "com.mellatra.plugin.lawyer.DetailActivity", data);		  
	}
	

	/*===============接收的数据模型==================*/
	class ResultData
	{
		private List<Item> rows;
		private Integer pagecount;
	}
	
	class Item 
	{
		private String Descriptions;
		private Date Created;
		private Float Amount;
		private Long TargetID;
		private String TargetName;
	}
	
	
	/**
	 * UI控件封装，方便数据绑定
	 */
	class ViewHolder 
	{		
		private ActionBar actionBar;
		private PullToRefreshListView pullToRefreshListView1;
		
		public ViewHolder(View v) {
			actionBar = ViewUtils.findViewById(v, R.id.actionBar1);
			
			actionBar.setTitle("我的心意");
			// Home action leaves this screen through BackAction.
			actionBar.setHomeAction(new BackAction(SenderActivity.this));
			pullToRefreshListView1 = ViewUtils.findViewById(v, R.id.pullToRefreshListView1);
			pullToRefreshListView1.setEmptyView(v.findViewById(R.id.rl_nodata));
			pullToRefreshListView1.setAdapter(adapter);
			pullToRefreshListView1.setMode(Mode.BOTH);
			pullToRefreshListView1.setOnRefreshListener(new OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					getItems(1);
				}
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Before the first answer or past the last page no request is sent. The footer
					// is simply closed after 300 ms.
					if (result != null && currentPage < result.pagecount) {
						getItems(currentPage+1);
					}else {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								pullToRefreshListView1.onRefreshComplete();
							}
						}, 300);						
					}					
				}
			});		
		}		
	}
	
	
	@SuppressLint("InflateParams")
	class Adapter extends BaseAdapter
	{
		public ImageLoader imageLoader = ImageLoader.getInstance();
		/**
		 * Rows shown; set clears and refills it, put appends.
		 */
		private List<Item> list = new ArrayList<Item>();
		
		public void set(List<Item> data) {
			list.clear();
			list.addAll(data);
			notifyDataSetChanged();
		}
		
		public void put(List<Item> data) {
			list.addAll(data);
			notifyDataSetChanged();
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
			// Row ids are not used; every row returns 0.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Item item = getItem(position);
			// New views get an ItemHolder kept in their tag; recycled views are rebound through
			// that tag.
			if (view == null) {
				view = LayoutInflater.from(that).inflate(R.layout.gift_item2, null);
				new ItemHolder(view).DataBind(item);
			}else {
				((ItemHolder)view.getTag()).DataBind(item);
			}
			return view;
		}
		
		class ItemHolder 
		{
			private TextView tv_realname;
			private TextView tv_userid;
			private TextView tv_amount;
			private TextView tv_descriptions;
			private TextView tv_created;
			private RoundImageView iv_icon;
			
			public ItemHolder(View v) {
				tv_realname = ViewUtils.findViewById(v, R.id.tv_realname);
				tv_userid = ViewUtils.findViewById(v, R.id.tv_userid);
				tv_amount = ViewUtils.findViewById(v, R.id.tv_amount);
				tv_descriptions = ViewUtils.findViewById(v, R.id.tv_descriptions);
				tv_created = ViewUtils.findViewById(v, R.id.tv_created);
				iv_icon = ViewUtils.findViewById(v, R.id.iv_icon);
				
				// Set once per row view; the row's id travels through the icon's tag instead of a
				// new listener.
				iv_icon.setOnClickListener(SenderActivity.this);				
				
				v.setTag(this);
			}
			
			public void DataBind(Item item) {
				tv_realname.setText(item.TargetName);
				tv_userid.setText("("+String.valueOf(item.TargetID)+")");
				tv_amount.setText(df.format(item.Amount));
				tv_descriptions.setText(item.Descriptions);
				// Both branches are needed because recycled row views keep the visibility from
				// their last row.
				if (TextUtils.isEmpty(item.Descriptions)) {
					tv_descriptions.setVisibility(View.GONE);
				}else {
					tv_descriptions.setVisibility(View.VISIBLE);
				}
				tv_created.setText(TimeUtils.toString(item.Created, "yyyy-MM-dd HH:mm"));
				imageLoader.displayImage(getAvatarUri(String.valueOf(item.TargetID)), iv_icon, getHeadOption());	
				// Set on every bind so a recycled icon always carries the id of the row it now
				// shows.
				iv_icon.setTag(item.TargetID);
			}
		}
	}
	
	/**
	 * Shows amounts with thousands grouping and up to two decimals, e.g. 1234.5 as "1,234.5".
	 */
	DecimalFormat df = new DecimalFormat("###,###.##");
}
