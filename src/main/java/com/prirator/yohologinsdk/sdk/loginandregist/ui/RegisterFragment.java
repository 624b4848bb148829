/*
 * Collects a phone number with a selectable country code and requests a registration verification
 * code for it. The register button is enabled only while the field is non-empty. A click or Enter
 * checks connectivity and calls doRegister, which validates the input and, for a valid digits-only
 * mobile number, runs an HTTP task through getRegisterOuthCodeListener. On success it opens
 * CheckPhoneNumActivity with the number and code and finishes the host activity. The country
 * picker returns through onActivityResult and updates mCountryCode, which the request reads.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yohoutils.StringUtil;
import cn.yohoutils.SystemUtil;

import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseFragment;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

public class RegisterFragment extends BaseFragment {
	private YohoBuyEditText userNameEdit;
	private Button registerBtn;
	private String userName;
	private String whereFrom;
	private RelativeLayout choicCountryRl;
	private TextView mCountryName;

	/**
	 * Request code matched in onActivityResult to recognize the country picker's answer.
	 */
	private static final int REQUEST_COUNTRY_NAME = 1;
	/**
	 * Country code sent with the request; it stays 86 until the picker returns another.
	 */
	private String mCountryCode = "86";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register, container, false);
		findView(view);
		setListener(view);
		initView();
		return view;
	}

	private void initView() {
	}

	private void findView(View view) {
		userNameEdit = (YohoBuyEditText) view
				.findViewById(R.id.registerusername);
		registerBtn = (Button) view.findViewById(R.id.registerbtn);
		choicCountryRl = (RelativeLayout) view.findViewById(R.id.choic_country_rl);
		mCountryName = (TextView) view.findViewById(R.id.countryname);
	}

	private void setListener(View view) {
		userNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Enabled state and background follow whether the field holds at least one
				// character, so an empty field disables the button.
				if (s.length() > 0) {
					registerBtn.setEnabled(true);
					registerBtn.setBackgroundResource(R.drawable.selector_loginorregist);
				} else {
					registerBtn.setEnabled(false);
					registerBtn.setBackgroundResource(R.drawable.sign_in_disabled_button);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yohoIsNetworkAvailable()) {
					doRegister();
				} else {
					showShortToast(R.string.net_work_error);
				}
			}
		});

		// Enter pressed on the focused button runs the same path as a click and is consumed; other
		// keys fall through.
		registerBtn.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						if (yohoIsNetworkAvailable()) {
							doRegister();
						} else {
							showShortToast(R.string.net_work_error);
						}
						return true;
					}
				}
				return false;
			}
		});

		// Tapping empty space in the page hides the keyboard.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				collapseSoftInputMethod();
			}
		});
		
		choicCountryRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CountriesAndAreasActivity.class);
                startActivityForResult(intent, REQUEST_COUNTRY_NAME);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_COUNTRY_NAME:
			// Returning without data or extras leaves the previous country name and code in place.
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					mCountryName.setText(bundle.getString("countryName"));
					mCountryCode = bundle.getString("countryCode");
					userNameEdit.setHeadText("+" + mCountryCode);
				}
			}
			break;
		}
	}

	/** 接收其他文件传来的信息 **/
	public void setWhereFrom(String from) {
		// A value of "complete" makes doRegister take the completion branch instead of the
		// mobile-number check.
		this.whereFrom = from;
	}

	public void collapseSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field must be attached for the keyboard to close.
		imm.hideSoftInputFromWindow(userNameEdit.getWindowToken(), 0);
	}

	public void doRegister() {
		userName = userNameEdit.getText(); 
		// An empty name refocuses the field, puts the cursor at the end and shows the first error.
		if (StringUtil.isEmpty(userName)) {
			userNameEdit.requestFocus_text();
			userNameEdit.setCursorVisible(true);
			userNameEdit.setSelection(userName.length());
			showLongToast(R.string.regist_enter_error1);
		} else if (userName.matches("^(\\s|.*\\s+.*)$")) {
			userNameEdit.requestFocus_text();
			showLongToast(R.string.regist_enter_error2);
		} else {
			SystemUtil.hideKeyboard(userNameEdit);
			// When offline at this point nothing happens and no message is shown.
			if (PublicUtils.isNetworkAvailable(getActivity())) {
				// Only digits pass on. A "complete" caller skips the mobile-number check, and any
				// other caller must pass PublicUtils.isMobileNO or gets the third error.
				if (userName.matches("^\\d+$")) {
					if (whereFrom != null && "complete".equals(whereFrom)) {
						excuteGetCompleteCodeTask();
					} else if(PublicUtils.isMobileNO(userName)){
						executeGetRegisterOuthCodeTask();
					}else{
						showShortToast(R.string.regist_enter_error3);
					}
				} else {
					userNameEdit.requestFocus_text();
					showShortToast(R.string.regist_enter_error3);
				}
			}
		}
	}

	private void excuteGetCompleteCodeTask() {
	}

	/**
	 * Sends the code request off the main thread and dismisses the loading dialog on every outcome
	 * before showing a message.
	 */
	private AHttpTaskListener<RrtMsg> getRegisterOuthCodeListener = new AHttpTaskListener<RrtMsg>() {

		@Override
		public RrtMsg onInBackground(Object... params) {
			// Reads userName and mCountryCode when the task runs, so doRegister must have set them
			// first.
			return ServerApiProvider.getLoginAndRegisterService()
					.getRegCode(userName,mCountryCode);
		}

		@Override
		public void onResultSuccess(RrtMsg result) {
			dismissProgressDialog();
			showShortToast(R.string.verifycode_send_success);
			Intent intent = new Intent(getActivity(), CheckPhoneNumActivity.class);
			intent.putExtra("mobile", userName);
			intent.putExtra("countryCode", mCountryCode);
			intent.putExtra("change_num_or_bind", "regist");
			startActivity(intent);
			// Finishing the host leaves the verification screen in place of the login screen.
			getActivity().finish();
		}

		@Override
		public void onResultFail(RrtMsg result) {
			dismissProgressDialog();
			showShortToast(result.getMessage());
		}

		@Override
		public void onResultExcepiton() {
			dismissProgressDialog();
			showShortToast("返回数据出错");
		}

		@Override
		public void onResultNoData( RrtMsg msg) {
			super.onResultNoData(msg);
			dismissProgressDialog();
			showShortToast(msg.getMessage());
		}

		@Override
		public void onInvalidNetWork() {
			dismissProgressDialog();
			showShortToast(R.string.net_work_error);
		}

	};

	/**
	 * Shows the loading dialog first; each listener callback dismisses it.
	 */
	private void executeGetRegisterOuthCodeTask() {
		showLoadDialog(null);
		new HttpTaskRequest.Builder(getActivity())
				.setTaskListener(getRegisterOuthCodeListener).build()
				.execute();
	}

	/**
	 * Returns true only when an active network exists, is connected and is in the CONNECTED state;
	 * a missing manager or network gives false.
	 */
	protected boolean yohoIsNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()
					&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
			return false;
		}
		return false;
	}
}
