/*
 * Signs in with an account name, password and country calling code. Tapping the country row opens
 * CountriesAndAreasActivity for a result; onActivityResult then updates the country label,
 * mCountryCode and the username field's "+code" prefix. Two text watchers keep the login button
 * enabled only while both fields hold text. Tapping the button runs doLogin(), which validates the
 * input and then calls executeInternationLogin. On success, internationLoginListener saves the
 * account through the doLogin overload, closes LoginAndRegisterActivity.loginInstance, and posts
 * "login" on the default EventBus.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yohoutils.StringUtil;
import cn.yohoutils.SystemUtil;

import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

import de.greenrobot.event.EventBus;

public class InternationLoginActivity extends BaseActivity {
	private static final int REQUEST_COUNTRY_NAME = 1;

	private ImageButton vInternationLoginBackbtn;
	private TextView vCountryNameText;
	private YohoBuyEditText vInternationLoginLoginusername;
	private YohoBuyEditText vInternationLoginLoginpassword;
	private RelativeLayout vChoicCountryRl;
	private Button vInternationLoginBtn;

	/**
	 * Used as-is until a country is picked; the request always sends whatever this holds.
	 */
	private String mCountryCode = "86";
	/**
	 * Both are filled by doLogin() just before the request and read by internationLoginListener,
	 * which also passes pwd on so it can be stored with the account.
	 */
	private String userName;
	private String pwd;

	public InternationLoginActivity() {
		super(R.layout.activity_internationlogin);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vInternationLoginBackbtn = (ImageButton) findViewById(R.id.internation_Login_backbtn);
		vCountryNameText = (TextView) findViewById(R.id.countryname);
		vInternationLoginLoginusername = (YohoBuyEditText) findViewById(R.id.internation_Login_loginusername);
		vInternationLoginLoginpassword = (YohoBuyEditText) findViewById(R.id.internation_Login_loginpassword);
		vChoicCountryRl = (RelativeLayout) findViewById(R.id.choic_country_rl);
		vInternationLoginBtn = (Button) findViewById(R.id.internation_Login_btn);
	}

	@Override
	protected void setListeners() {
		vInternationLoginBackbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		vChoicCountryRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), CountriesAndAreasActivity.class);
				startActivityForResult(intent, REQUEST_COUNTRY_NAME);
			}
		});
		vInternationLoginLoginusername.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each watcher compares its own new text with the other field's current text, so
				// emptying either field disables the button, and both must hold text to enable it.
				if (s.length() > 0 && vInternationLoginLoginpassword.getText().length() > 0) {
					vInternationLoginBtn.setEnabled(true);
					vInternationLoginBtn.setBackgroundResource(R.drawable.selector_loginorregist);
				} else {
					vInternationLoginBtn.setEnabled(false);
					vInternationLoginBtn.setBackgroundResource(R.drawable.sign_in_disabled_button);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		vInternationLoginLoginpassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0 && vInternationLoginLoginusername.getText().length() > 0) {
					vInternationLoginBtn.setEnabled(true);
					vInternationLoginBtn.setBackgroundResource(R.drawable.selector_loginorregist);
				} else {
					vInternationLoginBtn.setBackgroundResource(R.drawable.sign_in_disabled_button);
					vInternationLoginBtn.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		vInternationLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network availability is checked here, again inside doLogin(), and a third time
				// just before the request is executed.
				if (yohoIsNetworkAvailable()) {
					doLogin();
				} else {
					showLongToast(getResources().getString(R.string.net_work_error));
				}
			}
		});
	}

	private void doLogin() {
		userName = vInternationLoginLoginusername.getText();
		pwd = vInternationLoginLoginpassword.getText().toString();
		if (yohoIsNetworkAvailable()) {
			// Checks run in this order: both fields empty, username empty, username containing
			// whitespace, password empty, password length outside 6–20, and otherwise the request
			// is sent. For example, a 5-character password such as "12345" gets the 6–20 message.
			if (StringUtil.isEmpty(userName) && StringUtil.isEmpty(pwd)) {
				showLongToast("账号信息不能为空，请重新输入！");
				vInternationLoginLoginusername.requestFocus_text();
				vInternationLoginLoginusername.setCursorVisible(true);
				vInternationLoginLoginusername.setSelection(userName.length());
			} else if (StringUtil.isEmpty(userName)) {
				vInternationLoginLoginusername.requestFocus_text();
				vInternationLoginLoginusername.setCursorVisible(true);
				vInternationLoginLoginusername.setSelection(userName.length());
				showLongToast("账号信息不能为空，请重新输入！");
			} else if (userName.matches("^(\\s|.*\\s+.*)$")) {
				vInternationLoginLoginusername.requestFocus_text();
				showLongToast("你填写的账号格式不正确");
			} else if (StringUtil.isEmpty(pwd)) {
				vInternationLoginLoginpassword.requestFocus();
				vInternationLoginLoginpassword.setCursorVisible(true);
				vInternationLoginLoginpassword.setSelection(pwd.length());
				showLongToast("密码不能为空，请重新输入！");
			} else if (pwd.length() < 6 || pwd.length() > 20) {
				vInternationLoginLoginpassword.requestFocus();
				vInternationLoginLoginpassword.setCursorVisible(true);
				vInternationLoginLoginpassword.setSelection(pwd.length());
				showLongToast("密码6-20位，请重新输入！");
			} else {
				SystemUtil.hideKeyboard(vInternationLoginLoginusername);
				if (PublicUtils.isNetworkAvailable(mContext)) {
					executeInternationLogin();
				}
			}
		} else {
			showLongToast(getResources().getString(R.string.net_work_error));
		}
	}

	@Override
	protected void init() {
	}

	private AHttpTaskListener<RrtMsg> internationLoginListener = new AHttpTaskListener<RrtMsg>() {

		@Override
		public void onResultSuccess(RrtMsg result) {
			dismissLoadingDialog();
			LoginAndRegisterResult loginUser = (LoginAndRegisterResult) result;
			// Saves the account with source type "International" and no third-party id or name;
			// the overload also shows the success toast and finishes this screen.
			doLogin(loginUser, "International", pwd, null, null);
			if (LoginAndRegisterActivity.loginInstance != null) {
				LoginAndRegisterActivity.loginInstance.finish();
			}
			// Posts a plain String event, so only subscribers that accept String events on the
			// default bus receive this notice.
			EventBus.getDefault().post("login");
		}

		@Override
		public void onResultFail(RrtMsg result) {
			SystemUtil.hideKeyboard(vInternationLoginLoginusername);
			dismissLoadingDialog();
			showShortToast(result.getMessage());
		}

		@Override
		public RrtMsg onInBackground(Object... params) {
			// Sends the current userName, pwd and mCountryCode, with null as the final argument.
			return ServerApiProvider.getLoginAndRegisterService().internationLogin(userName, pwd, mCountryCode, null);
		}

		@Override
		public void onResultExcepiton() {
			SystemUtil.hideKeyboard(vInternationLoginLoginusername);
			dismissLoadingDialog();
			showShortToast("返回结果异常!");
		}

		// Called for the task's own network failure, separate from the availability checks made
		// before the request starts.
		@Override
		public void onInvalidNetWork() {
			dismissLoadingDialog();
			SystemUtil.hideKeyboard(vInternationLoginLoginusername);
			showShortToast(R.string.net_work_error);
		}
	};

	/**
	 * 执行国际请求
	 */
	private void executeInternationLogin() {
		showLoadDialog(null);
		new HttpTaskRequest.Builder(mContext).setTaskListener(internationLoginListener).build().execute();
	}

	/**
	 * 根据返回的user类对象已经登录的回调处理登录细节
	 */
	public void doLogin(LoginAndRegisterResult user, String sourceType, String password, String otherID, String otherName) {
		// A null result shows the failure toast and leaves the screen open, so the user can try
		// again.
		if (user != null) {
			AccountsManager.saveUser(mContext, user.getData(), password, sourceType, otherID, otherName, null);
			showLongToast(getResources().getString(R.string.loginSuccess));
			finish();
		} else {
			showLongToast(getResources().getString(R.string.loginFailed));
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQUEST_COUNTRY_NAME is handled, and resultCode is not checked, so any returned
		// intent with extras updates the country.
		switch (requestCode) {
		case REQUEST_COUNTRY_NAME:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					vCountryNameText.setText(bundle.getString("countryName"));
					mCountryCode = bundle.getString("countryCode");
					// The username field shows the code with a plus sign, for example "+852" for a
					// country code of "852".
					vInternationLoginLoginusername.setHeadText("+" + mCountryCode);
				}
			}
			break;
		}
	}
}
