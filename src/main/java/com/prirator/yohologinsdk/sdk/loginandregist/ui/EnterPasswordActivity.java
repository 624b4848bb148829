/*
 * Collects a new password for a phone number supplied in the launching intent's extras, validates
 * it, and submits a registration request. init reads the mobile number, country code, token and
 * check code from the extras. findViews must run before setListeners, because the listeners are
 * attached to the views it assigns. The OK handler runs checkPsd, then a network check, then
 * executeRegisterTask, whose HTTP task sends the registration through registerListener. On success
 * that listener stores the account, notifies GlobalValus.loginOrRegisterInterface, and closes both
 * this screen and CheckPhoneNumActivity.instance.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.yohoutils.StringUtil;

import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.base.GlobalValus;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

import java.util.regex.Pattern;

public class EnterPasswordActivity extends BaseActivity {

	private ImageButton btnback;
	private EditText vPsd;
	private ImageView vDelimg, vShow;
	private Button vOk;

	/**
	 * Starts true, meaning the field shows plain text, so the first tap on vShow masks the
	 * password and each later tap flips between the two modes.
	 */
	private boolean isShow = true;
	/**
	 * mNewPsd is captured when OK is tapped and later read by registerListener, both for the
	 * request and for saving the account locally.
	 */
	private String mPhoneNum, mCountryCode, mCheckCode, mNewPsd, mToken;
	private boolean mIsModifying = false;

	/**
	 * Result codes from checkPsd, tested in this order: 1 empty, 2 under 6 characters, 3 over 20
	 * characters, 4 a character outside the allowed set, 5 valid.
	 */
	private static final int STATUE_ONE = 1;
	private static final int STATUE_TWO = 2;
	private static final int STATUE_THREE = 3;
	private static final int STATUE_FOUR = 4;
	private static final int STATUE_FIVE = 5;

	public EnterPasswordActivity() {
		super(R.layout.activity_setpassword);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 查找View
	 */
	protected void findViews() {
		btnback = (ImageButton) findViewById(R.id.setpsd_btnback);
		vPsd = (EditText) findViewById(R.id.setpsd_psd);
		vDelimg = (ImageView) findViewById(R.id.setpsd_delimg);
		vShow = (ImageView) findViewById(R.id.setpsd_show);
		vOk = (Button) findViewById(R.id.setpsd_ok);
	}

	/**
	 * 设置View监听器
	 */
	protected void setListeners() {

		// 后退
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 删除按钮
		vDelimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Clearing the text fires the watcher below, which hides this delete icon and
				// disables OK in the same step.
				vPsd.setText(null);
			}
		});

		vPsd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// OK is enabled only while the field is non-empty, so an empty password reaches
				// checkPsd only through paths that bypass the button state.
				int iCount = s.length();
				if (iCount > 0) {
					vDelimg.setVisibility(View.VISIBLE);
					vOk.setBackgroundColor(getResources().getColor(R.color.black));
					vOk.setBackgroundResource(R.drawable.selector_loginorregist);
					vOk.setEnabled(true);
				} else {
					vDelimg.setVisibility(View.INVISIBLE);
					vOk.setBackgroundResource(R.drawable.sign_in_disabled_button);
					vOk.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		// 显示密码
		vShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShow) {
					vPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					vShow.setImageResource(R.drawable.login_password_unsee_icon);
				} else {
					vPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					vShow.setImageResource(R.drawable.login_password_see_icon);
				}
				isShow = !isShow;

				// After the transformation method changes, the caret is moved to the end of the
				// text so typing resumes after the last character.
				CharSequence charSequence = vPsd.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});

		// OK
		vOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNewPsd = vPsd.getText().toString();
				switch (checkPsd(mNewPsd)) {
				case STATUE_ONE:
					CustomToast.makeText(mContext, R.string.forgetpassword_psdisnull, Toast.LENGTH_SHORT).show();
					break;
				case STATUE_TWO:
					CustomToast.makeText(mContext, R.string.forgetpassword_psdtooshort, Toast.LENGTH_SHORT).show();
					break;
				case STATUE_THREE:
					CustomToast.makeText(mContext, R.string.forgetpassword_psdtoolong, Toast.LENGTH_SHORT).show();
					break;
				case STATUE_FOUR:
					CustomToast.makeText(mContext, R.string.forgetpassword_psdformaterror, Toast.LENGTH_SHORT).show();
					break;
				case STATUE_FIVE:
					if (!PublicUtils.isNetworkAvailable(getApplicationContext())) {
						CustomToast.makeText(getApplicationContext(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
					} else {
						if (mIsModifying) {
							CustomToast.makeText(mContext, R.string.forgetpassword_psdmodifytooquick, Toast.LENGTH_SHORT).show();
						} else {
							// If the intent carried no "mobile" extra, mPhoneNum is null and the
							// tap does nothing after validation passes.
							if (mPhoneNum != null && mNewPsd != null) {
								executeRegisterTask();
							}
						}
					}
					break;
				}
			}
		});
	}

	protected void showMsgDialog(String str) {

	}

	// 校验密码(6-20位，字母、数字、特殊字符)
	private int checkPsd(String password) {
		// Anchored to the whole string: one or more letters, digits or listed symbols. "abc 123"
		// fails because a space is not in the set (code 4), while "abc123!" passes (code 5).
		String regEx = "^[A-Za-z0-9~!@#\\$\\%\\^&\\*\\(\\)_+\\?=\\-\\[\\]\\|\\;\\:,.\\/\\`\\\\]+$";
		// Length checks come before the character check, so a 25-character password with a space
		// reports "too long" rather than "format error".
		if (StringUtil.isEmpty(password)) {
			return STATUE_ONE;
		} else if (password.length() < 6) {
			return STATUE_TWO;
		} else if (password.length() > 20) {
			return STATUE_THREE;
		} else if (!Pattern.compile(regEx).matcher(password).find()) {
			return STATUE_FOUR;
		} else {
			return STATUE_FIVE;
		}
	}

	private AHttpTaskListener<RrtMsg> registerListener = new AHttpTaskListener<RrtMsg>() {

		@Override
		public RrtMsg onInBackground(Object... arg0) {
			// The token from the extras is not sent; phone number, new password, country code and
			// check code go with a null final argument.
			return ServerApiProvider.getLoginAndRegisterService().register(mPhoneNum, mNewPsd, mCountryCode, mCheckCode, null);
		}

		@Override
		public void onResultSuccess(RrtMsg result) {
			dismissLoadingDialog();
			// Assumes the register call yields a LoginAndRegisterResult; the returned data is then
			// both saved with the plain new password and handed to the external callback.
			LoginAndRegisterResult registerResult = (LoginAndRegisterResult) result;
			AccountsManager.saveUser(getApplicationContext(), registerResult.getData(), mNewPsd, null, null, null, null);
			Toast.makeText(getApplicationContext(), R.string.registerSuccess, Toast.LENGTH_SHORT).show();
			PublicUtils.MobclickAgentEvent(EnterPasswordActivity.this, "YN_REGISTER_SUCCESS_L");
			if (GlobalValus.loginOrRegisterInterface != null) {
				GlobalValus.loginOrRegisterInterface.registSucess(registerResult.getData());
			}
			// Finishes this screen and the earlier phone-check screen, if it is still referenced,
			// so Back does not return into the registration flow.
			finish();
			if (CheckPhoneNumActivity.instance != null) {
				CheckPhoneNumActivity.instance.finish();
			}
		}

		@Override
		public void onResultFail(RrtMsg result) {
			dismissLoadingDialog();
			showShortToast(result.getMessage());
		}

		@Override
		public void onResultExcepiton() {
			dismissLoadingDialog();
			showShortToast("服务器君挂了。");
		}
	};

	public void executeRegisterTask() {
		// The loading dialog is shown before execute, and each listener callback dismisses it
		// first.
		showLoadDialog(null);
		new HttpTaskRequest.Builder(this).setTaskListener(registerListener).build().execute();
	}

	@Override
	protected void init() {
		// With no extras, every field stays null, so registration can never be submitted from this
		// screen.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mPhoneNum = bundle.getString("mobile");
			mCountryCode = bundle.getString("countryCode");
			mToken = bundle.getString("token");
			mCheckCode = bundle.getString("checkCode");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
