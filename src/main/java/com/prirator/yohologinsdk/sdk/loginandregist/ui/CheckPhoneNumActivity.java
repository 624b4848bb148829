/*
 * Runs the screen where the user types the SMS verification code sent to a phone number, with a
 * resend button held behind a 60-second countdown. init() reads the phone number, country code,
 * user, third-party details and a mode string ("change_num_or_bind") from the Intent, and a sticky
 * EventBus BindRequestMode event supplies the registration flag and bind request. The confirm and
 * resend buttons choose between registration and binding requests by that mode string. Each
 * request shows a loading dialog and then runs through HttpTaskRequest with an AHttpTaskListener,
 * whose onInBackground calls ServerApiProvider and whose result callbacks dismiss the dialog and
 * report or continue the flow.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.yohoutils.StringUtil;

import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.loginandregist.model.BindRequestMode;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;
import com.prirator.yohologinsdk.sdk.utils.ActivityMgr;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class CheckPhoneNumActivity extends BaseActivity {

	/**
	 * Set in onCreate and reset to null in onDestroy, so it is non-null only while this activity
	 * exists.
	 */
	public static CheckPhoneNumActivity instance;

	private String mMobile;

	private String mCountryCode;

	private TextView vPhoneNum;

	private TextView vCountryCode;

	private YohoBuyEditText vAuothEditText = null;

	private Button vCheck = null;

	private ImageButton vBack = null;

	private Button vRetrieved = null;

	private String mAuothCode;

	private String whereFrom;

	/**
	 * Seconds left on the resend countdown. The timer thread reads it and the main-thread handler
	 * decrements it.
	 */
	private int time = 60;

	private Timer timer = null;

	private LoginAndRegisterResult user;

	private Handler handler;

	private String sourceType;// 第三方注册传入的
	private String otherID;// 第三方id（qq,weibo,weixin）
	private String otherName;// 第三方昵称
	/**
	 * Registration flag from the sticky BindRequestMode event, compared against "1" after the
	 * registration code is validated.
	 */
	private String isRegisted;
	private BindRequestMode mMode;

	public CheckPhoneNumActivity() {
		// Passes the layout to BaseActivity, which is expected to inflate it before calling
		// findViews, init and setListeners.
		super(R.layout.activity_register_checkphone);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		ActivityMgr.getInstance().putActivity(this);
		// Sticky registration lets a BindRequestMode posted before this screen opened still reach
		// onEventMainThread. It is unregistered in onDestroy.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	protected void findViews() {
		vPhoneNum = (TextView) findViewById(R.id.phoneNum);
		vAuothEditText = (YohoBuyEditText) findViewById(R.id.check_num_ed);
		vCheck = (Button) findViewById(R.id.check);
		vBack = (ImageButton) findViewById(R.id.checkcode_btnback);
		vRetrieved = (Button) findViewById(R.id.check_resend_btn);
		vCountryCode = (TextView) findViewById(R.id.getpsdfromphone_vcodetext2);

	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		mMobile = intent.getStringExtra("mobile");
		mCountryCode = intent.getStringExtra("countryCode");
		user = (LoginAndRegisterResult) intent.getSerializableExtra("user");
		sourceType = intent.getStringExtra("sourceType");
		otherID = intent.getStringExtra("otherId");
		otherName = intent.getStringExtra("otherName");
		whereFrom = intent.getStringExtra("change_num_or_bind");
		vPhoneNum.setText(mMobile);
		vCountryCode.setText("+" + mCountryCode);

		// Created in init on the main thread, so messages sent from the Timer thread are handled
		// where views may be touched. What 1 shows the remaining seconds, and what 2 restores the
		// resend button and stops the timer.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: // 显示重发信息
					vRetrieved.setText(getResources().getString(R.string.re_message2, time));
					vRetrieved.setTextColor(getResources().getColor(R.color.white));
					// Decrements only after the text is shown. Ticks at 0 s through 59 s display
					// 60 down to 1, and the tick at 60 s sees time == 0 and sends message 2.
					time--;
					break;
				case 2:
					vRetrieved.setEnabled(true);
					vRetrieved.setText(getResources().getString(R.string.re_message));
					vRetrieved.setBackgroundResource(R.drawable.send_code_again);
					vRetrieved.setTextColor(getResources().getColor(R.color.green_code));
					// Without this cancel, the timer would keep posting message 2 every second.
					timer.cancel();
					break;
				}
			}
		};

		// The resend button starts disabled, so no new code can be requested until the first
		// countdown ends.
		setSendButton();

		if (!yohoIsNetworkAvailable()) {
			yohoNoNetDialogShow();
		}
	}

	/**
	 * Keeps the whole request for later bind calls. If no event was ever posted, both isRegisted
	 * and mMode stay null.
	 */
	public void onEventMainThread(BindRequestMode info) {
		isRegisted = info.getIsRegist();
		mMode = info;
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		vCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is stored in a field because the background request methods read
				// mAuothCode rather than receiving it as an argument.
				mAuothCode = vAuothEditText.getText().toString();
				if (yohoIsNetworkAvailable()) {
					if (StringUtil.isEmpty(mAuothCode)) {
						Toast.makeText(getApplicationContext(), R.string.null_verifycode, Toast.LENGTH_SHORT).show();
						return;
					} else {
						// "regist" validates a registration code. Any other non-null mode submits
						// a bind code. A null mode makes the click do nothing.
						if (null != whereFrom && "regist".equals(whereFrom)) {
							executeOuthCodeTask();
						} else if (null != whereFrom) {
							excuteBindCodeTask();
						}
					}

				} else {
					yohoNoNetDialogShow();
				}
			}
		});

		vRetrieved.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yohoIsNetworkAvailable()) {
					// Routes a resend the same way the confirm button routes a submission: a
					// registration code for "regist", otherwise a bind code.
					if (null != whereFrom && "regist".equals(whereFrom)) {
						executeGetRegisterOuthCodeTask();
					} else if (null != whereFrom) {
						getBindCode();
					}
				} else {
					yohoNoNetDialogShow();
				}
			}
		});
	}

	/**
	 * Disables resend, creates a new Timer and resets the count to 60. The task fires at once and
	 * then every 1000 ms. Called on entry and after every successful resend.
	 */
	public void setSendButton() {
		vRetrieved.setEnabled(false);
		vRetrieved.setBackgroundResource(R.drawable.send_code_diseable);
		timer = new Timer();
		time = 60;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (time == 0) {
					handler.sendEmptyMessage(2); // 重新设置可按状态
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}, 0, 1000);
	}

	/**
	 * 提交绑定验证码并登录
	 */
	public void excuteBindCodeTask() {
		showLoadDialog(null);
		new HttpTaskRequest.Builder(this).setTaskListener(bindCodeListener).build().execute();
	}

	private AHttpTaskListener<RrtMsg> bindCodeListener = new AHttpTaskListener<RrtMsg>() {
		@Override
		public RrtMsg onInBackground(Object... objects) {
			// The uid stays an empty string when no user was passed in the Intent.
			String uid = "";
			if (user != null) {
				uid = user.getData().getUid();
			}
			return ServerApiProvider.getLoginAndRegisterService().bindCode(uid, mMobile, mCountryCode, mAuothCode);
		}

		@Override
		public void onResultSuccess(RrtMsg msg) {
			dismissLoadingDialog();

			// Writes true under "app.passport.Skip" in the "app.passport.bindSkip" preferences
			// file before logging in.
			SharedPreferences mSharedPreferences = getSharedPreferences("app.passport.bindSkip", MODE_PRIVATE);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putBoolean("app.passport.Skip", true);
			editor.commit();

			if (user != null) {
				// Copies the newly bound number into the user data before it is handed to doLogin.
				user.getData().setMobile(mMobile);
			}
			PublicUtils.doLogin(user, CheckPhoneNumActivity.this, sourceType, null, otherID, otherName, null, true);

			ActivityMgr.getInstance().clearActivity();

		}

		@Override
		public void onResultFail(RrtMsg msg) {
			dismissLoadingDialog();
			showShortToast(msg.getMessage());
		}

		@Override
		public void onResultExcepiton() {
			dismissLoadingDialog();
			showShortToast("服务器君挂了。");
		}

	};

	/**
	 * 校验注册短信验证码
	 */
	public void executeOuthCodeTask() {
		showLoadDialog(null);
		new HttpTaskRequest.Builder(this).setTaskListener(OuthCodeListener).build().execute();

	}

	/**
	 * On success the next step depends on whereFrom. "bind_num" with isRegisted "1" binds using
	 * the sticky request, and "bind_num" with any other flag opens AssociatePhoneEnterPsdActivity.
	 * "change_num" calls the change-number bind. Any other value opens EnterPasswordActivity and
	 * passes along the validated code as "checkCode".
	 */
	private AHttpTaskListener<RrtMsg> OuthCodeListener = new AHttpTaskListener<RrtMsg>() {
		@Override
		public RrtMsg onInBackground(Object... objects) {

			return ServerApiProvider.getLoginAndRegisterService().validRegCode(mMobile, mAuothCode, mCountryCode);
		}

		@Override
		public void onResultSuccess(RrtMsg msg) {
			dismissLoadingDialog();
			if ("bind_num".equals(whereFrom)) {
				if ("1".equals(isRegisted)) {
					excuteBind(mMode, mContext, false);
				} else {
					Intent intent = new Intent(CheckPhoneNumActivity.this, AssociatePhoneEnterPsdActivity.class);
					intent.putExtra("mobile", mMobile);
					intent.putExtra("countryCode", mCountryCode);
					startActivity(intent);
				}

			} else if ("change_num".equals(whereFrom)) {
				ExcuteBindForChangNum(mMode);
			} else {
				Intent intent = new Intent(CheckPhoneNumActivity.this, EnterPasswordActivity.class);
				intent.putExtra("mobile", mMobile);
				intent.putExtra("countryCode", mCountryCode);
				intent.putExtra("checkCode", mAuothCode);

				startActivity(intent);
			}
		}

		public void onResultExcepiton() {
			dismissLoadingDialog();
			showShortToast("服务器君挂了。");
		}

		public void onResultFail(RrtMsg msg) {
			dismissLoadingDialog();
			showShortToast(msg.getMessage());
		}

	};
	/**
	 * 获取验证码流程 第二步：点击重发倒计时完毕 重新获取获取短信 get
	 */
	public void executeGetRegisterOuthCodeTask() {
		showLoadDialog(null);
		new HttpTaskRequest.Builder(this).setTaskListener(getRegisterOuthCodeListener).build().execute();
	}

	/**
	 * Requests a new registration code. Success restarts the countdown through setSendButton, and
	 * an invalid network also dismisses the dialog and shows a network error.
	 */
	private AHttpTaskListener<RrtMsg> getRegisterOuthCodeListener = new AHttpTaskListener<RrtMsg>() {

		@Override
		public void onResultSuccess(RrtMsg msg) {
			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(), R.string.verifycode_send_success, Toast.LENGTH_SHORT).show();
			setSendButton();
		}

		public void onResultExcepiton() {
			dismissLoadingDialog();
			showShortToast("服务器君挂了。");
		}

		public void onResultFail(RrtMsg msg) {
			dismissLoadingDialog();
			showShortToast(msg.getMessage());
		}

		@Override
		public RrtMsg onInBackground(Object... objects) {
			return ServerApiProvider.getLoginAndRegisterService().getRegCode(mMobile, mCountryCode);
		}

		public void _onInvalidNetWork() {
			super._onInvalidNetWork();
			dismissLoadingDialog();
			showShortToast(R.string.net_work_error);
		}
	};

	/**
	 * 获取绑定短信验证码
	 */
	private void getBindCode() {
		showLoadDialog(null);
		new HttpTaskRequest.Builder(this).setTaskListener(getOuthCodeListener).build().execute();
	}

	/**
	 * Same flow as the registration resend, but it asks the server for a bind code.
	 */
	private AHttpTaskListener<RrtMsg> getOuthCodeListener = new AHttpTaskListener<RrtMsg>() {

		@Override
		public void onResultSuccess(RrtMsg msg) {
			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(), R.string.verifycode_send_success, Toast.LENGTH_SHORT).show();
			setSendButton();
		}

		public void onResultExcepiton() {
			dismissLoadingDialog();
			showShortToast("服务器君挂了。");
		}

		public void onResultFail(RrtMsg msg) {
			dismissLoadingDialog();
			showShortToast(msg.getMessage());
		}

		@Override
		public RrtMsg onInBackground(Object... objects) {
			return ServerApiProvider.getLoginAndRegisterService().getBindCode(mMobile, mCountryCode);
		}

		public void _onInvalidNetWork() {
			super._onInvalidNetWork();
			dismissLoadingDialog();
			showShortToast(R.string.net_work_error);
		}

	};

	/**
	 * 绑定第三方
	 */
	public void excuteBind(BindRequestMode bindRequestMode, Context context, boolean flag) {
		try {
			// Any exception from showing the dialog is swallowed, so the bind request is still
			// sent.
			showLoadDialog(null);
		} catch (Exception e) {
		}
		// The arguments go in as varargs and are read back by position in bindPhoneListener:
		// request at 0, flag at 1, context at 2. The order here must match.
		new HttpTaskRequest.Builder(context).setTaskListener(bindPhoneListener).build().execute(bindRequestMode, flag,
				context);
	}

	private AHttpTaskListener<RrtMsg> bindPhoneListener = new AHttpTaskListener<RrtMsg>() {
		// Filled in onInBackground and read by the result callbacks. They are shared by every call
		// made through this single listener instance.
		private BindRequestMode mode;
		private boolean flag;
		private Context context;

		@Override
		public RrtMsg onInBackground(Object... objects) {
			mode = (BindRequestMode) objects[0];
			flag = (Boolean) objects[1];
			context = (Context) objects[2];
			return ServerApiProvider.getLoginAndRegisterService().BindPhone(mode);
		}

		@Override
		public void onResultSuccess(RrtMsg msg) {

			dismissLoadingDialog();
			// Assumes the server returned a LoginAndRegisterResult. The bind flag is set only when
			// its data is present.
			LoginAndRegisterResult loginUser = (LoginAndRegisterResult) msg;
			if (loginUser.getData() != null) {
				loginUser.getData().setIsThirdBind(flag);
			}
			// Logs in with the password, open id and nickname taken from the bind request, not
			// from the Intent extras.
			PublicUtils.doLogin(loginUser, context, null, mode.getPassword(), mode.getOpen_id(), mode.getNick_name(),
					null, true);
			try {
				// Any exception from finishing is ignored once the login call has been made.
				finish();
			} catch (Exception e) {

			}
		}

		@Override
		public void onResultFail(RrtMsg msg) {
			dismissLoadingDialog();
			CustomToast.makeText(context, msg.getMessage(), 1).show();
		}

		@Override
		public void onResultExcepiton() {
			super.onResultExcepiton();
			dismissLoadingDialog();
		}

		@Override
		public void onResultNoData(RrtMsg msg) {
			super.onResultNoData(msg);
			dismissLoadingDialog();
			CustomToast.makeText(context, msg.getMessage(), 1).show();
		}
	};

	/**
	 * 更换手机号绑定
	 */
	private void ExcuteBindForChangNum(BindRequestMode bindRequestMode) {
		showLoadDialog(null);
		// Passes only the request. The verification code is read from the mAuothCode field inside
		// onInBackground.
		new HttpTaskRequest.Builder(this).setTaskListener(BindForChangNumListener).build().execute(bindRequestMode);
	}

	private AHttpTaskListener<RrtMsg> BindForChangNumListener = new AHttpTaskListener<RrtMsg>() {
		private BindRequestMode mode;

		@Override
		public RrtMsg onInBackground(Object... objects) {
			mode = (BindRequestMode) objects[0];
			return ServerApiProvider.getLoginAndRegisterService().BindPhoneForChangeNum(mode, mAuothCode);
		}

		@Override
		public void onResultSuccess(RrtMsg msg) {
			dismissLoadingDialog();
			LoginAndRegisterResult result = (LoginAndRegisterResult) msg;
			// Posts the plain string "change_phone_num_success" as the event, so subscribers must
			// accept a String.
			EventBus.getDefault().post("change_phone_num_success");
			CheckPhoneNumActivity.this.finish();

		}

		@Override
		public void onResultFail(RrtMsg msg) {
			dismissLoadingDialog();
			showLongToast(msg.getMessage());
		}

		@Override
		public void onResultExcepiton() {
			super.onResultExcepiton();
			dismissLoadingDialog();
		}

		@Override
		public void onResultNoData(RrtMsg msg) {
			super.onResultNoData(msg);
			dismissLoadingDialog();
			showLongToast(msg.getMessage());
		}
	};

	@Override
	protected void onDestroy() {
		// Undoes each registration made in onCreate: the static reference, the ActivityMgr entry
		// and the EventBus subscription.
		super.onDestroy();

		instance = null;
		ActivityMgr.getInstance().removeActivity(this);
		EventBus.getDefault().unregister(this);
	}
}
