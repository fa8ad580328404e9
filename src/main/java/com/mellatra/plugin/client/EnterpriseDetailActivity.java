/*
 * Shows a company profile loaded from the URL passed as the "entry" extra. onCreate reads that
 * URL, inflates the layout and builds ViewHolder before starting the request. When the GET
 * succeeds, the response body is parsed into EItem and handed to ViewHolder.DataBind, which fills
 * the text views. The holder must already exist when the response arrives, because the success
 * callback uses it directly.
 */
package com.mellatra.plugin.client;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.mellatra.core.activity.BasePluginActivity;
import com.mellatra.core.protocol.Api;
import com.mellatra.core.protocol.RequestParams;
import com.mellatra.core.protocol.Response;
import com.mellatra.core.protocol.ResponseHandler;
import com.mellatra.core.util.IntentUtils;
import com.mellatra.core.util.JsonUtils;
import com.mellatra.core.util.ViewUtils;

public class EnterpriseDetailActivity extends BaseActivity {
	private String tag = EnterpriseDetailActivity.class.getSimpleName();
	private ViewHolder holder;
	private String entry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used verbatim as the request URL, so the caller must pass a full address with its query
		// already in it.
		this.entry = IntentUtils.getString(getIntent(), "entry");

		initView(savedInstanceState);

	}

	private void initView(Bundle savedInstanceState) {
		View view = LayoutInflater.from(that).inflate(
				R.layout.enterprise_detail_activity, null);
		that.setContentView(view);
		holder = new ViewHolder(view);
		initEntry();
	}

	private void initEntry() {
		// Left empty: everything the request needs is carried in entry.
		RequestParams data = new RequestParams();
		GoTo(new Api("GET", entry), data, new ResponseHandler() {

			@Override
			public void onSuccess(Response response, String responseBody) {
				Log.d(tag, responseBody);
				// DataBind handles a null result or a missing company, so a body without one
				// leaves the screen unchanged.
				holder.DataBind(JsonUtils.fromJson(responseBody, EItem.class));

			}
		});
	}

	/**
	 * Shape of the expected response: a top-level object whose company member holds the fields of
	 * ECompany.
	 */
	class EItem {
		ECompany company;
	}

	class ECompany {
		private String CompanyName;
		private String Corporation;
		private String Phone;
		/**
		 * Boxed, so a missing code stays null and the telephone line can drop its prefix.
		 */
		private Integer RegionCode;
		private String MainProducts;
		private String Details;
		private String Address;
		private String AreaName;
	}

	class ViewHolder {
		private ActionBar actionBar;
		private TextView tv_corp_name;
		private TextView tv_real_name;
		private TextView tv_telephone;
		private TextView tv_address;
		private TextView tv_detail;
		private TextView tv_main_products;
		private TextView tv_area;

		public ViewHolder(View v) {
			actionBar = ViewUtils.findViewById(v, R.id.actionBar1);
			actionBar.setHomeAction(new BasePluginActivity.BackAction(EnterpriseDetailActivity.this));
			actionBar.setTitle("企业介绍");
			tv_corp_name = ViewUtils.findViewById(v, R.id.tv_corp_name);
			tv_real_name = ViewUtils.findViewById(v, R.id.tv_real_name);
			tv_telephone = ViewUtils.findViewById(v, R.id.tv_telephone);
			tv_address = ViewUtils.findViewById(v, R.id.tv_address);
			tv_detail = ViewUtils.findViewById(v, R.id.tv_detail);
			tv_main_products = ViewUtils.findViewById(v, R.id.tv_main_products);
			tv_area = ViewUtils.findViewById(v, R.id.tv_area);
		}

		public void DataBind(EItem item) {
			// If either is null nothing is set, and the texts from the layout remain.
			if (item != null && item.company != null) {
				tv_corp_name.setText(item.company.CompanyName);
				tv_real_name.setText(item.company.Corporation);
				// A 0 is put before the integer code: RegionCode 21 and Phone "12345678" give "021
				// - 12345678", while a null RegionCode shows only the phone.
				tv_telephone.setText(String
						.format("%s%s",
								item.company.RegionCode != null ? "0"
										+ String.valueOf(item.company.RegionCode)
										+ " - " : "", item.company.Phone));
				tv_address.setText(item.company.Address);
				tv_detail.setText(item.company.Details);
				tv_main_products.setText(item.company.MainProducts);
				tv_area.setText(item.company.AreaName);
			}
		}
	}
}
