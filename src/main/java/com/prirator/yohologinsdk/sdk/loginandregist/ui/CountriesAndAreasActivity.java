/*
 * Screen that loads the country and area-code list from the server and returns the user's pick to
 * the caller. When the network is up, init starts a background request through HttpTaskRequest.
 * countryListener fills the list on success and shows a toast on every failure path. Tapping a row
 * puts the getCNName value and the area code into the result Intent with RESULT_OK and closes the
 * screen; the back button closes it with no result.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.loginandregist.adapter.SortGroupMemberAdapter;
import com.prirator.yohologinsdk.sdk.loginandregist.model.CountryAndAres;
import com.prirator.yohologinsdk.sdk.loginandregist.model.CountryAndAres.CountryAndAreInfo;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;

import java.util.List;

/**
 * 选择国家及区号：返回 countryName、countryCode
 */
public class CountriesAndAreasActivity extends BaseActivity {

	private ImageButton vBack;
	private ListView vCountryList;
	/**
	 * Set only by a successful load, and the same list backs the adapter, so list positions match
	 * the rows.
	 */
	private List<CountryAndAreInfo> mCountries;

	public CountriesAndAreasActivity() {
		super(R.layout.activity_countries_areas);
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.countries_backbtn);
		vCountryList = (ListView) findViewById(R.id.countries_list);
	}

	@Override
	protected void init() {
		if (yohoIsNetworkAvailable()) {
			// Every listener callback dismisses this dialog, so each outcome of the request closes
			// it.
			showLoadDialog(null);
			new HttpTaskRequest.Builder(mContext).setTaskListener(countryListener).build().execute();
		} else {
			yohoNoNetDialogShow();
		}
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vCountryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only after the adapter has been set from a non-null mCountries, so
				// the lookup has a list to read.
				CountryAndAreInfo info = mCountries.get(position);
				Intent data = new Intent();
				data.putExtra("countryName", info.getCNName());
				// countryCode carries the area code from getArea, not a country identifier.
				data.putExtra("countryCode", info.getArea());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private AHttpTaskListener<RrtMsg> countryListener = new AHttpTaskListener<RrtMsg>() {

		@Override
		public RrtMsg onInBackground(Object... params) {
			return ServerApiProvider.getLoginAndRegisterService().getCountryAndAreas();
		}

		@Override
		public void onResultSuccess(RrtMsg msg) {
			dismissLoadingDialog();
			// The cast relies on getCountryAndAreas parsing the reply as CountryAndAres.
			mCountries = ((CountryAndAres) msg).getData();
			// A success with no data leaves the list empty and shows no message.
			if (mCountries != null) {
				vCountryList.setAdapter(new SortGroupMemberAdapter(mContext, mCountries));
			}
		}

		@Override
		public void onResultFail(RrtMsg msg) {
			dismissLoadingDialog();
			// Fail and no-data results show the server's message; the exception and no-network
			// paths have no message, so they use fixed strings.
			showShortToast(msg.getMessage());
		}

		@Override
		public void onResultNoData(RrtMsg msg) {
			dismissLoadingDialog();
			showShortToast(msg.getMessage());
		}

		@Override
		public void onResultExcepiton() {
			dismissLoadingDialog();
			showShortToast(R.string.server_data_error);
		}

		@Override
		public void onInvalidNetWork() {
			dismissLoadingDialog();
			showShortToast(R.string.net_work_error);
		}
	};
}
