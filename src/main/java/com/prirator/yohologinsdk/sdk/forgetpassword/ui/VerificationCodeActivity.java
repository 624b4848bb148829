/*
 * Runs the second step of recovering a password by phone. It shows the phone number and country
 * prefix passed in the Intent, sends a verification code, and checks the code the user types. On
 * success it opens SetNewPasswordActivity. A 60-second CountDownTimer keeps the resend button
 * disabled; it starts when the screen opens and again on each resend. Each request builds an
 * HttpTaskRequest whose listener makes the ForgetPasswordService call in onInBackground. Every
 * result callback then dismisses the loading dialog and clears that request's loading flag.
 */
package com.prirator.yohologinsdk.sdk.forgetpassword.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;

public class VerificationCodeActivity extends BaseActivity {

	private YohoBuyEditText verificationVodeValue;// 验证码
	private Button vGetverificationCode; // 获得验证码
	private TextView vCounteyCode; // 国家电话前缀
	private TextView vTelephone;
	private ImageButton btnback;
	/**
	 * Created in setListeners, started in init and on each resend, and cancelled in onDestroy, so
	 * setListeners must have run before init or start() would be called on null.
	 */
	private CountDownTimer mCountTimer; // 验证码倒计时
	private Button vNext; // 下一步按钮
	private String mCountryCode;
	private String telNum;
	/**
	 * Each flag is set true when its request starts and reset in all four of that request's result
	 * callbacks; while true, taps on the matching button send nothing.
	 */
	private boolean mIsCheckCodeLoading = false; // 是否正在校验验证码
	private boolean mIsGetCodeLoading = false; // 是否正在请求获取验证码

	/**
	 * 构造器
	 */
	public VerificationCodeActivity() {
		super(R.layout.activity_verification_code);
	}

	@Override
	protected void findViews() {
		verificationVodeValue = (YohoBuyEditText) findViewById(R.id.getpsdfromphone_verification_code_value);
		vGetverificationCode = (Button) findViewById(R.id.getpsdfromphone_getverification_code);
		vCounteyCode = (TextView) findViewById(R.id.getpsdfromphone_vcodetext2);
		vTelephone = (TextView) findViewById(R.id.getpsdfromphone_telnum);
		btnback = (ImageButton) findViewById(R.id.getpsdfromphone_btnback);
		vNext = (Button) findViewById(R.id.next);
	}

	@Override
	protected void setListeners() {
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		vGetverificationCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果网络不可用
				if (!yohoIsNetworkAvailable()) {
					// With no network the method returns before the timer starts, so the button
					// stays enabled and no request is made.
					showShortToast(R.string.net_work_error);
					return;
				} else if (!mIsGetCodeLoading) {
					// The timer starts before the request, and none of the failure callbacks
					// re-enable the button; only onFinish does, 60 seconds later.
					mCountTimer.start();
					vGetverificationCode.setBackgroundResource(R.drawable.send_code_diseable);
					vGetverificationCode.setTextColor(getResources().getColor(R.color.white));
					// 获取验证码
					getVerificationCode(telNum, mCountryCode);
					vGetverificationCode.setEnabled(false);
				}
			}
		});

		vNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tempCode = verificationVodeValue.getText().toString();
				// Only an empty field is refused here; a code made of spaces passes and is sent to
				// the server.
				if (tempCode == null || "".equals(tempCode)) {
					showShortToast(R.string.forgetpassword_entercode);
					return;
				}
				// 验证验证码
				if (!mIsCheckCodeLoading) {
					// A tap while a check is still running is ignored instead of sending a second
					// check.
					checkVerificationCode(telNum, tempCode, mCountryCode);
				}
			}
		});
		// 验证码计时器
		mCountTimer = new CountDownTimer(60000, 1000) {
			// Ticks once per second over 60,000 ms; integer division drops the fraction, so 42,700
			// ms left shows 42 seconds.
			@Override
			public void onTick(long millisUntilFinished) {
				vGetverificationCode.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
			}

			@Override
			public void onFinish() {
				// Restores the resend text, colour and background and re-enables the button,
				// undoing what the click handler changed.
				vGetverificationCode.setText(getResources().getString(R.string.forgetpassword_resendcode));
				vGetverificationCode.setEnabled(true);
				vGetverificationCode.setTextColor(getResources().getColor(R.color.green_code));
				vGetverificationCode.setBackgroundResource(R.drawable.send_code_again);
			}
		};
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		Bundle b = null;
		if (intent != null) {
			b = intent.getExtras();
		}

		if (b != null) {
			// The keys "phoneNum" and "contryCode" must match the sender's extras; a missing key
			// leaves the field null, its label unset, and null passed to both requests.
			telNum = b.getString("phoneNum");
			mCountryCode = b.getString("contryCode");
		}

		if (telNum != null) {
			vTelephone.setText(telNum);
		}

		if (mCountryCode != null) {
			vCounteyCode.setText("+" + mCountryCode);
		}
		// Starts the countdown as soon as the screen opens, so resend is locked for the first 60
		// seconds.
		mCountTimer.start();
	}

	/**
	 * 获取验证码
	 * 
	 * @param telNum
	 *            手机号
	 * @param countryCode
	 *            国家电话前缀
	 */
	private void getVerificationCode(String telNum, String countryCode) {
		// The flag is raised before the dialog shows, and each listener callback lowers it again.
		mIsGetCodeLoading = true;
		showLoadDialog(null);
		HttpTaskRequest mTask = new HttpTaskRequest.Builder(mContext).setTaskListener(getVerificationCodeListener).build();
		// Order is phone number then country code, matching params[0] and params[1] in the
		// listener.
		Object[] params = {telNum, countryCode};
		// An AsyncTask is run through AsyncTaskInstrumentation.execute; any other HttpTaskRequest
		// is run with its own execute.
		if (!(mTask instanceof AsyncTask)) {
			mTask.execute(params);
		} else {
			AsyncTaskInstrumentation.execute((AsyncTask) mTask, params);
		}
	}

	private AHttpTaskListener<RrtMsg> getVerificationCodeListener = new AHttpTaskListener<RrtMsg>() {

		@Override
		public RrtMsg onInBackground(Object... params) {
			return ServerApiProvider.getForgetPasswordService().getVerificationCode((String) params[0], (String) params[1]);
		}

		@Override
		public void onResultSuccess(RrtMsg msg) {
			// Success only clears the loading state; the countdown already running keeps resend
			// disabled.
			dismissLoadingDialog();
			mIsGetCodeLoading = false;
		}

		@Override
		public void onResultFail(RrtMsg msg) {
			dismissLoadingDialog();
			mIsGetCodeLoading = false;
			CustomToast.makeText(mContext, msg.getMessage(), Toast.LENGTH_LONG).show();
			vNext.setClickable(true);
		}

		@Override
		public void onResultExcepiton() {
			super.onResultExcepiton();
			dismissLoadingDialog();
			mIsGetCodeLoading = false;
			vNext.setClickable(true);
		}

		@Override
		public void onResultNoData(RrtMsg msg) {
			super.onResultNoData(msg);
			dismissLoadingDialog();
			mIsGetCodeLoading = false;
			CustomToast.makeText(mContext, msg.getMessage(), Toast.LENGTH_LONG).show();
			vNext.setClickable(true);
		}

	};

	/**
	 * 验证验证码
	 * 
	 * @param telNum
	 *            手机号
	 * @param tempCode
	 *            验证码
	 * @param countryCode
	 *            国家电话前缀
	 */
	private void checkVerificationCode(String telNum, String tempCode, String countryCode) {
		mIsCheckCodeLoading = true;
		showLoadDialog(null);
		HttpTaskRequest task = new HttpTaskRequest.Builder(mContext).setTaskListener(checkVerificationCodeListener).build();

		// The order of phone, code and country code must match indexes 0, 1 and 2 in
		// checkVerificationCodeListener.
		Object[] params = {telNum, tempCode, countryCode};
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			AsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}

	private AHttpTaskListener<RrtMsg> checkVerificationCodeListener = new AHttpTaskListener<RrtMsg>() {

		// Holds the entered code, captured in onInBackground and read in onResultSuccess; each new
		// check overwrites it.
		String code = "";

		@Override
		public RrtMsg onInBackground(Object... params) {
			code = (String) params[1];
			return ServerApiProvider.getForgetPasswordService().checkCode((String) params[0], (String) params[1], (String) params[2]);
		}

		@Override
		public void onResultSuccess(RrtMsg msg) {
			dismissLoadingDialog();
			mIsCheckCodeLoading = false;
			// Passes on the checked code as "token" plus the same phone and country-code keys read
			// in init; this activity is not finished, so Back returns here.
			Intent mIntent = new Intent(getApplicationContext(), SetNewPasswordActivity.class);
			mIntent.putExtra("token", code);
			mIntent.putExtra("phoneNum", telNum);
			mIntent.putExtra("contryCode", mCountryCode);
			startActivity(mIntent);
			overridePendingTransition(R.anim.yohobuy_right_in, R.anim.yohobuy_left_out);
		}

		@Override
		public void onResultFail(RrtMsg msg) {
			dismissLoadingDialog();
			mIsCheckCodeLoading = false;
			vNext.setClickable(true);
			CustomToast.makeText(mContext, msg.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResultExcepiton() {
			super.onResultExcepiton();
			dismissLoadingDialog();
			mIsCheckCodeLoading = false;
			vNext.setClickable(true);
		}

		@Override
		public void onResultNoData(RrtMsg msg) {
			super.onResultNoData(msg);
			dismissLoadingDialog();
			mIsCheckCodeLoading = false;
			CustomToast.makeText(mContext, msg.getMessage(), Toast.LENGTH_LONG).show();
			vNext.setClickable(true);
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCountTimer != null) {
			// Stops pending ticks and onFinish from updating views after the activity is
			// destroyed.
			mCountTimer.cancel();// 关闭定时器
		}
	}
}
