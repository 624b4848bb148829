/*
 * Drives a login screen with two kinds of sign-in. The first is an account-and-password form,
 * checked locally and then sent through an HTTP task. The second is third-party sign-in: Weibo and
 * Alipay through a web-view activity, QQ through its auth activity, Facebook through its SDK, and
 * WeChat through its SDK and then a code exchange. Each path ends in a task listener whose success
 * handler passes the returned LoginAndRegisterResult to PublicUtils.doLogin. Form input is copied
 * into the userName and pwd fields before the general-login task runs, because its background step
 * reads them from there. Facebook results arrive only if the hosting code forwards activity
 * results to onActivityResult.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.yohoutils.Logger;
import cn.yohoutils.StringUtil;
import cn.yohoutils.SystemUtil;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.TAuthView;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseFragment;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.customview.YohoLoginScrollView;
import com.prirator.yohologinsdk.sdk.customview.YohoLoginScrollView.OnSizeChangedListenner;
import com.prirator.yohologinsdk.sdk.forgetpassword.ui.GetPsdFromEmailActivity;
import com.prirator.yohologinsdk.sdk.forgetpassword.ui.GetPsdFromPhoneActivity;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.loginandregist.model.WXUserInfo;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements
		OnSizeChangedListenner {

	/**
	 * Public static key, null until something assigns it, that is passed with the general, Alipay
	 * and WeChat login requests.
	 */
	public static String shoppingKey = null;
	private YohoBuyEditText userNameEdit;
	private YohoBuyEditText passwordEdit;
	private ImageButton qqBtn, sinaBtn, weChatBtn, fbButton, alipayBtn;
	private Button loginBtn;
	private Button loginpassword_forget_psd;
	/**
	 * Snapshot of the form input taken by doLogin(Context); GeneralLoginListener reads these two
	 * fields later on the background thread, so they must be set before the task is executed.
	 */
	private String userName;
	private String pwd;
	private Context mContext;
	private TextView vGet_from_phone;
	private TextView vGet_from_email;
	private TextView vCancel_forget;
	private TextView vLoginExplanation;
	private TextView vInterationalRegist;
	private ImageButton vMoreLogin;
	private ImageButton vUpIcon;
	/**
	 * Stays null unless registerIntentReceivers runs; onDestroy unregisters only when it is
	 * non-null, which avoids unregistering a receiver that was never registered.
	 */
	private AuthReceiver receiver;
	private YohoLoginScrollView loginScrollview;
	private RelativeLayout yohoFamilyBigLogo;
	private ImageView yohoFamilySmallImage;
	private RelativeLayout moreLoginLinear;
    private LoginInterFace loginInterface;
    private CallbackManager facebookCallbackManager;
    /**
     * Shared instance used by getinstance and passed as the host fragment to the Facebook
     * LoginManager; onCreateView overwrites it with whichever instance actually inflated its view.
     */
    private static LoginFragment  mLoginFragment;
    private TextView bottomSlideLeft;

	/**
	 * 解除绑定异步处理类
	 */
	private AHttpTaskListener<RrtMsg> delBindListener = new AHttpTaskListener<RrtMsg>() {
		@Override
		public RrtMsg onInBackground(Object... arg0) {
			return ServerApiProvider.getLoginAndRegisterService().delBind("10000001", "13000000000");
		}
		@Override
		public void onResultSuccess(RrtMsg msg) {
			if (getActivity() != null) {
				SharedPreferences mSharedPreferences = getActivity()
						.getSharedPreferences("app.passport.bindSkip", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putBoolean("app.passport.Skip", false);
				editor.commit();
			}
		}
		@Override
		public void onResultFail(RrtMsg msg) {
			showShortToast(msg.getMessage());
		}
		@Override
		public void onResultExcepiton() {
			showShortToast("服务器君挂了。");
		}
	};
    
	/**
	 * If the host activity does not implement LoginInterFace, the cast failure is only printed and
	 * loginInterface stays null, which is why the slide-left click checks for null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
            loginInterface = (LoginInterFace) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * The receiver is registered on the application context, so it has to be unregistered on that
	 * same context here.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
		if(receiver != null){
			unregisterIntentReceivers();
		}
    }
	/**
	 * Lazily creates one instance on first call and returns the same object afterwards, until
	 * onCreateView replaces it.
	 */
	public static LoginFragment getinstance(){
		if(mLoginFragment == null){
			mLoginFragment = new LoginFragment();
		}
		return mLoginFragment;
	}
	/**
	 * Binds every view, creates the Facebook callback manager and wires the listeners; setListener
	 * depends on all of these being assigned first.
	 */
	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.activity_login, container, false);
		userNameEdit = (YohoBuyEditText) view.findViewById(R.id.loginusername);
		passwordEdit = (YohoBuyEditText) view.findViewById(R.id.loginpassword);
		loginBtn = (Button) view.findViewById(R.id.loginbtn);
		qqBtn = (ImageButton) view.findViewById(R.id.qqLoginBtn);
		sinaBtn = (ImageButton) view.findViewById(R.id.sinaLoginBtn);
		weChatBtn = (ImageButton) view.findViewById(R.id.wechatLoginBtn);
		alipayBtn = (ImageButton) view.findViewById(R.id.alipayLoginBtn);
		fbButton = (ImageButton) view.findViewById(R.id.login_fb_button);//FaceBook
		loginpassword_forget_psd = (Button) view
				.findViewById(R.id.loginpassword_forget_psd);// 忘记密码
		vLoginExplanation = (TextView) view
				.findViewById(R.id.login_explanation);// 登陆说明
		vInterationalRegist = (TextView) view
				.findViewById(R.id.interational_regist);// 国际注册登陆
		vMoreLogin = (ImageButton) view.findViewById(R.id.more_login);// 更多登陆方式
		vUpIcon = (ImageButton) view.findViewById(R.id.up_icon);// 更多登陆方式 向上图标
		moreLoginLinear = (RelativeLayout) view.findViewById(R.id.more_login_linear_two);
		loginScrollview = (YohoLoginScrollView) view
				.findViewById(R.id.login_scrollview);
		yohoFamilyBigLogo = (RelativeLayout) view
				.findViewById(R.id.yoho_family_biglogo);
		yohoFamilySmallImage = (ImageView) view
				.findViewById(R.id.yoho_family_smallimage);
		bottomSlideLeft = (TextView) view.findViewById(R.id.slide_left);
		// Application context kept for network checks and intents; it outlives the activity, so it
		// is also what the receiver is registered on.
		mContext = getActivity().getApplicationContext();
		// Must exist before setListener, which registers the Facebook callback against this
		// manager.
		facebookCallbackManager = CallbackManager.Factory.create();
		setListener();
		// Points the static instance at this inflated fragment so that Facebook login results are
		// delivered to the fragment that owns the callback manager.
		mLoginFragment=this;
		
		// Tapping empty space on the root view hides the soft keyboard.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				collapseSoftInputMethod();
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * 用已保存的账号信息填充用户名
	 */
	@Override
	public void onResume() {
		super.onResume();
		String[] str = AccountsManager.getSaveAccountInfo(getActivity().getApplicationContext());
		// With no saved account the field is left as it is.
		if (str == null) {
			return;
		}
		// Picks the first non-empty saved entry in the order index 0, then 1, then 3; index 2 is
		// never used to fill the field.
		if ((str[0] != null && !"".equals(str[0])) ) {
			userNameEdit.setText(str[0]);
		} else if ((str[1] != null && !"".equals(str[1]))) {
			userNameEdit.setText(str[1]);
		} else if ((str[3] != null && !"".equals(str[3])) ) {
			userNameEdit.setText(str[3]);
		}
	}
	
	/**
	 * 收起软键盘
	 */
	public void collapseSoftInputMethod(){
		// Uses the username field's window token, so it hides the keyboard for the whole window
		// whichever field has focus.
		InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);   
		in.hideSoftInputFromWindow(userNameEdit.getWindowToken(), 0);  
	}
	/**
	 * 调用登陆接口
	 */
	public void doLogin(Context context) {
		// Copied into fields because the background step of GeneralLoginListener reads userName
		// and pwd rather than receiving them as arguments.
		userName = userNameEdit.getText();
		pwd = passwordEdit.getText().toString();
		// Checks run in order and only the first failing rule shows its toast; the empty-username
		// case moves focus and the cursor to the end of that field.
		if(PublicUtils.isNetworkAvailable(context)){
			if (StringUtil.isEmpty(userName) && StringUtil.isEmpty(pwd)) {
				showLongToast("账号信息不能为空，请重新输入！");
				userNameEdit.requestFocus_text();
				userNameEdit.setCursorVisible(true);
				userNameEdit.setSelection(userName.length());
			} else if (StringUtil.isEmpty(userName)) {
				userNameEdit.requestFocus_text();
				userNameEdit.setCursorVisible(true);
				userNameEdit.setSelection(userName.length());
				showLongToast("账号信息不能为空，请重新输入！");
			} else if (userName.matches("^(\\s|.*\\s+.*)$")) {
				userNameEdit.requestFocus_text();
				showLongToast("你填写的账号格式不正确");
			} else if (StringUtil.isEmpty(pwd)) {
				passwordEdit.requestFocus();
				passwordEdit.setCursorVisible(true);
				passwordEdit.setSelection(pwd.length());
				showLongToast("密码不能为空，请重新输入！");
			} else if (pwd.length() < 6 || pwd.length() > 20) {
				passwordEdit.requestFocus();
				passwordEdit.setCursorVisible(true);
				passwordEdit.setSelection(pwd.length());
				showLongToast("密码长度6-20位，请重新输入！");
			} else {
					// Hiding the keyboard is best effort; any Throwable is swallowed so login
					// still goes ahead.
					try {
						SystemUtil.hideKeyboard(userNameEdit);
					} catch (Throwable e) {
					}
					if(PublicUtils.isNetworkAvailable(mContext)){
						// Passes the activity, not the application context, so the HTTP task and
						// its toasts are tied to the visible screen.
						executeGeneralLogin(getActivity());
					}
				}
		}else{
			showLongToast(R.string.net_work_error);
		}
		
	}

	/**
	 * Wires all input, button and third-party login handlers, and registers the Facebook result
	 * callback once per view creation.
	 */
	private void setListener() {
		loginScrollview.setOnSizeChangedListenner(this);
		// Together with the password watcher, this keeps the login button enabled only while both
		// fields are non-empty; each watcher checks the other field as well as its own text.
		userNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0 && passwordEdit.getText().length() > 0) {
					loginBtn.setEnabled(true);
					loginBtn.setBackgroundResource(R.drawable.selector_loginorregist);
				}else{
					loginBtn.setEnabled(false);
					loginBtn.setBackgroundResource(R.drawable.sign_in_disabled_button);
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
		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0 && userNameEdit.getText().length() > 0) {
					loginBtn.setEnabled(true);
					loginBtn.setBackgroundResource(R.drawable.selector_loginorregist);
				}else{
					loginBtn.setBackgroundResource(R.drawable.sign_in_disabled_button);
					loginBtn.setEnabled(false);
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
		

		vLoginExplanation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showExplanationDialog();
			}
		});

		vInterationalRegist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),InternationLoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
			}
		});

		vMoreLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expanding hides the "more" button and shows the QQ button and the second row of
				// login options.
				vMoreLogin.setVisibility(View.GONE);
				qqBtn.setVisibility(View.VISIBLE);
				moreLoginLinear.setVisibility(View.VISIBLE);
				// The scroll is posted 100 ms later so the newly visible views have been laid out
				// and fullScroll can reach the new bottom.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						//slide to bottom of view
						loginScrollview.fullScroll(ScrollView.FOCUS_DOWN);
					}
				}, 100L);
			}
		});

		vUpIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reverses the expansion: the QQ button and the extra row are hidden again and the
				// "more" button comes back.
				vMoreLogin.setVisibility(View.VISIBLE);
				qqBtn.setVisibility(View.GONE);
				moreLoginLinear.setVisibility(View.GONE);
			}
		});
		// The button, the keyboard action and the Enter key all funnel into doLogin(Context) after
		// the same network check.
		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(PublicUtils.isNetworkAvailable(mContext)){
					doLogin(mContext);
				}else{
					showLongToast(R.string.net_work_error);
				}
			}
		});
		passwordEdit.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL covers Enter on hardware keyboards and IME_ACTION_DONE covers the soft
				// keyboard's done key; returning true consumes the event.
				if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE) {
					if(PublicUtils.isNetworkAvailable(mContext)){
						doLogin(mContext);
					}else{
						showLongToast(R.string.net_work_error);
					}
					return true;
				}
				return false;
			}
		});
		passwordEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN of Enter triggers login, so one key press does not fire twice
				// for its down and up events.
				if ((event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)) {
					if(PublicUtils.isNetworkAvailable(mContext)){
						doLogin(mContext);
					}else{
						showLongToast(R.string.net_work_error);
					}
					return true;
				}
				return false;
			}
		});

		sinaBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(PublicUtils.isNetworkAvailable(mContext)){
					if (mContext != null) {
						// Builds a Weibo OAuth2 authorize URL with response_type=token;
						// LoginWebviewActivity gets it together with the type "sina" so it knows
						// which flow it is handling.
						final String url = "https://open.weibo.cn/oauth2/authorize?display=mobile&client_id="
								+ AccountsManager.mAppKeys.getSiNaWeiBoAppkey()
								+ "&redirect_uri="
								+ AccountsManager.mAppKeys.getSiNaWeiBoRedirectUrl()
								+ "&response_type=token";
						Bundle b = new Bundle();
						b.putString("type", "sina");
						b.putString("url", url);
						Intent i = new Intent(mContext, LoginWebviewActivity.class);
						i.putExtras(b);
						getActivity().startActivity(i);
					}
				}else{
					showLongToast(R.string.net_work_error);
				}
			}
		});

		qqBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(PublicUtils.isNetworkAvailable(mContext)){
					// Opens the QQ auth activity with the app key and a fixed, comma-separated
					// permission scope.
					Intent intent = new Intent(mContext, TAuthView.class);
					intent.putExtra("client_id", AccountsManager.mAppKeys.getQQAppKey());
					intent.putExtra("scope",
							"get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album");
					intent.putExtra("target", "_slef");
					getActivity().startActivity(intent);
				}else{
					showLongToast(R.string.net_work_error);
				}
			}
		});
		alipayBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(PublicUtils.isNetworkAvailable(mContext)){
					Intent i=new Intent(mContext,LoginWebviewActivity.class);
					Bundle b = new Bundle();
					b.putString("type", "alipay");
					i.putExtras(b);
					// Started on the activity with request code 1, so the result goes to the host
					// activity's onActivityResult, not to this fragment's.
					getActivity().startActivityForResult(i, 1);
				}else{
					showLongToast(R.string.net_work_error);
				}
			}
		});
		fbButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(PublicUtils.isNetworkAvailable(mContext)){
					// Uses the static instance as the host fragment, so the result comes back
					// through that fragment's onActivityResult and then facebookCallbackManager.
					LoginManager.getInstance().logInWithReadPermissions(mLoginFragment,  Arrays.asList("public_profile"));
				}else{
					showLongToast(R.string.net_work_error);
				}
			}
		});
		weChatBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(PublicUtils.isNetworkAvailable(mContext)){
					// Sends the auth request only when the WeChat app is installed and otherwise
					// shows a toast; the returned auth code is handled by yohoWXLogin.
					if (AccountsManager.mWXApi.isWXAppInstalled()) {
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "YOHO有货";
						AccountsManager.mWXApi.sendReq(req);
			 		}else{
			 			showLongToast("未检测到微信客户端,请安装");
			 		}
				}else{
					showLongToast(R.string.net_work_error);
				}
			}
		});

		loginpassword_forget_psd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showForgetPsdDialog();
			}
		});
		bottomSlideLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the host to switch to page 1 with animation; nothing happens when the host
				// did not implement LoginInterFace.
				if(loginInterface != null){
					loginInterface.setCurrentItem(1,true);
				}
			}
		});
		// On success a loading dialog is shown and the Facebook profile is fetched; cancel and
		// error only dismiss the dialog and log.
		LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.e("zmc",loginResult+"");
				try {
					showLoadDialog(null);
				} catch (Exception e) {
				}
				// The access token alone is not enough for the login request, which also needs the
				// user's id and name, so a Graph "me" request follows.
				fetchFaceBookUser(loginResult.getAccessToken());
			}

			@Override
			public void onCancel() {
				dismissLoadDialog();
				Log.e("zmc","");
			}

			@Override
			public void onError(FacebookException exception) {
				dismissLoadDialog();
				Log.e("zmc",exception.getMessage()+"");
			}
		});
	}
	/**
	 * Runs a Graph "me" request asynchronously and turns its id and name plus the token into a
	 * joint-login call with source type "facebook".
	 */
	private void fetchFaceBookUser(final AccessToken token){
		GraphRequest request = GraphRequest.newMeRequest(token,new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object,GraphResponse response) {
					try{
						dismissLoadDialog();
						// Only an HTTP 200 continues to login; any other code, or an exception
						// such as a missing connection, ends in the same failure toast.
						if(response.getConnection().getResponseCode() == 200){
							if(getActivity() != null){
								Logger.e("zmc",object+" token="+token);
								// The argument order matches yohoJointLogin: for example {"123",
								// "Ann", "facebook", token, ""}; the empty fifth element is what
								// the task stores as its shopping key.
								yohoJointLogin(new String[]{object.optString("id"),object.optString("name"),"facebook",token.getToken(),""},getActivity());
							}
						}else{
							if(getActivity() != null){
								CustomToast.makeText(getActivity(), "登录facebook失败", Toast.LENGTH_LONG).show();
							}
						}
					}catch(Exception e){
						// The activity check avoids building a toast after the fragment has been
						// detached while the request was in flight.
						if(getActivity()!=null)
						CustomToast.makeText(getActivity(), "登录facebook失败", Toast.LENGTH_LONG).show();
					}
					}
			});
			request.executeAsync();
		}
	/**
	 * Shows an explanation dialog whose only control is an OK text that dismisses it.
	 */
	private void showExplanationDialog() {
		if (getActivity() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); // 创建builder

			final AlertDialog dialog = builder.create(); // 根据创建的builder来获取一个对话框实例

			dialog.show(); // 显示对话框

			Window window = dialog.getWindow(); // 拿到一个窗口

			// The custom layout is set after show(), so it replaces the content that AlertDialog
			// installs when first shown; the views are then looked up on the window.
			window.setContentView(R.layout.login_explan_dialog);
			TextView vOK = (TextView) window.findViewById(R.id.explan_ok);
			vOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
	}
	/**
	 * Offers password recovery by phone or by email in a custom dialog; each choice starts its
	 * activity and then dismisses the dialog, and cancel only dismisses.
	 */
	private void showForgetPsdDialog() {
		if (getActivity() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity()); // 创建builder

			final AlertDialog dialog = builder.create(); // 根据创建的builder来获取一个对话框实例

			dialog.show(); // 显示对话框

			Window window = dialog.getWindow(); // 拿到一个窗口

			window.setContentView(R.layout.activity_forgetpsd_dialog);

			vGet_from_phone = (TextView) window
					.findViewById(R.id.get_from_phone); // 手机获取
			vGet_from_email = (TextView) window
					.findViewById(R.id.get_from_email); // 邮箱获取
			vCancel_forget = (TextView) window.findViewById(R.id.cancel_forget); // 取消

			vGet_from_phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() != null) {
						Intent mIntent = new Intent(getActivity()
								.getApplicationContext(),
								GetPsdFromPhoneActivity.class);
						startActivity(mIntent);
					}
					if (null != dialog) {
						dialog.dismiss();
					}

				}
			});
			vGet_from_email.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() != null) {
						Intent mIntent = new Intent(getActivity()
								.getApplicationContext(),
								GetPsdFromEmailActivity.class);
						startActivity(mIntent);
					}
					if (null != dialog) {
						dialog.dismiss();
					}

				}
			});
			vCancel_forget.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
	}

	// 处理登陆逻辑
	public void doLogin(LoginAndRegisterResult user, Context context,String sourceType,
			String password, String otherID, String otherName,boolean isFromBind) {
		// Delegates session handling to PublicUtils.doLogin with no WeChat open id, then hides the
		// keyboard on a best-effort basis.
		PublicUtils.doLogin(user, context, sourceType, password, otherID,otherName,null, isFromBind);
		try {
			SystemUtil.hideKeyboard(userNameEdit);
		} catch (Throwable e) {
		}
	}

	// 调用通用登陆
	public void executeGeneralLogin(Context content) {
		// A null context skips the request entirely, without any toast; the context passed to
		// execute arrives in the listener as arg0[0].
		if(null!=content){
			showLoadDialog(null);
			HttpTaskRequest r = new HttpTaskRequest.Builder(content).setTaskListener(GeneralLoginListener).build();
			AsyncTaskInstrumentation.execute(r, content);
		}
		
	}

	/**
	 * * 此处参数顺序如下： 0、mOtherID 1、mOtherName 2、mSourceType 3、token 4、shoppingKey
	 * 5、context
	 */
	public void yohoJointLogin(String[] args,Context context) {
		// Arguments go to the task positionally, in the order id, name, source type, token,
		// shopping key, context, which YohoJointLoginListener reads by index.
		HttpTaskRequest r = new HttpTaskRequest.Builder(context).setTaskListener(YohoJointLoginListener).build();
		AsyncTaskInstrumentation.execute(r, args[0], args[1], args[2], args[3], args[4], context);
	}
	/**
	 * 通用登陆异步处理类
	 */
	private AHttpTaskListener<RrtMsg> GeneralLoginListener = new AHttpTaskListener<RrtMsg>() {
		// Captured in the background step so the result callbacks have a context for their toasts
		// and for the login handling.
		private Context tContext;
		@Override
		public RrtMsg onInBackground(Object... arg0) {
			tContext = (Context) arg0[0];
			// The request uses the userName and pwd fields with the fixed source type "yoho" and
			// the static shoppingKey.
			return ServerApiProvider.getLoginAndRegisterService().login(
					userName, pwd, "yoho",
					shoppingKey);
		}
		@Override
		public void onResultSuccess(RrtMsg msg) {
			dismissProgressDialog();
			LoginAndRegisterResult loginUser = (LoginAndRegisterResult) msg;
			// The password is passed on and the source type is null, which separates an account
			// login from third-party logins in PublicUtils.doLogin.
			doLogin(loginUser, tContext, null, pwd, null, null, false);
		}
		@Override
		public void onResultNoData(RrtMsg msg) {
			super.onResultNoData(msg);
			dismissProgressDialog();
			try {
				SystemUtil.hideKeyboard(userNameEdit);
			} catch (Throwable e) {
			}
			CustomToast.makeText(tContext, msg.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
		@Override
		public void onResultFail(RrtMsg msg) {
			dismissProgressDialog();
			try {
				SystemUtil.hideKeyboard(userNameEdit);
			} catch (Throwable e) {
			}
			CustomToast.makeText(tContext, msg.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
		@Override
		public void onResultExcepiton() {
			dismissProgressDialog();
			CustomToast.makeText(tContext, "返回结果异常!", Toast.LENGTH_LONG).show();
		}
		@Override
		public void onInvalidNetWork() {
			dismissProgressDialog();
			try {
				SystemUtil.hideKeyboard(userNameEdit);
			} catch (Throwable e) {
			}
			CustomToast.makeText(tContext, R.string.net_work_error, Toast.LENGTH_LONG).show();
		}
	};
	/**
	 *  * 此处参数顺序如下： 0、mOtherID 1、mOtherName 2、mSourceType 3、token 4、shoppingKey
	 * 5、context
	 * 有货登陆异步处理类
	 */
	private AHttpTaskListener<RrtMsg> YohoJointLoginListener = new AHttpTaskListener<RrtMsg>() {
		// Per-request values are captured in the background step and read back by the result
		// callbacks; the listener is a single shared object, so a newer request overwrites them.
		String mOtherID;
		String mSourceType;
		private Context tContext;
		String mOtherName;
		String token;
		String shoppingKey;
		@Override
		public RrtMsg onInBackground(Object... arg0) {
			
			mOtherID = (String) arg0[0];
			mOtherName = (String) arg0[1];
			mSourceType = (String) arg0[2];
			token = (String) arg0[3];
			// This field shadows the static shoppingKey and is only reassigned when argument 4 is
			// non-null; with a null argument it keeps its previous value, starting from null.
			if(arg0[4] != null){
				shoppingKey = (String) arg0[4];
			}
			tContext = (Context) arg0[5];
			return ServerApiProvider.getLoginAndRegisterService().YohoLogin(
					mOtherID, mOtherName, mSourceType, token, shoppingKey);
		}
		@Override
		public void onResultSuccess(RrtMsg msg) {
			// Posts the string event "dismiss_login_dialog" so subscribers can close a quick-login
			// dialog before the login result is handled.
			EventBus.getDefault().post("dismiss_login_dialog");
			dismissProgressDialog();
			LoginAndRegisterResult loginUser = (LoginAndRegisterResult) msg;
			doLogin(loginUser, tContext, mSourceType, null, mOtherID,mOtherName,false);
		}
		@Override
		public void onResultFail(RrtMsg msg) {
			try {
				SystemUtil.hideKeyboard(userNameEdit);
			} catch (Throwable e) {
			}
			EventBus.getDefault().post("dismiss_login_dialog");// 关闭登录界面快速登录框
			dismissProgressDialog();
			CustomToast.makeText(tContext, msg.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
		@Override
		public void onResultExcepiton() {
			EventBus.getDefault().post("dismiss_login_dialog");// 关闭登录界面快速登录框
			dismissProgressDialog();
			CustomToast.makeText(tContext, "返回结果异常!", Toast.LENGTH_LONG).show();
		}
		@Override
		public void onResultNoData(RrtMsg msg) {
			super.onResultNoData(msg);
			EventBus.getDefault().post("dismiss_login_dialog");// 关闭登录界面快速登录框
			dismissProgressDialog();
			CustomToast.makeText(tContext, msg.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	};

	@Deprecated
	private AHttpTaskListener<RrtMsg> AlipayLoginAsyListener = new AHttpTaskListener<RrtMsg>() {
		String mOtherID;
		String mSourceType;
		private Context tContext;
		@Override
		public RrtMsg onInBackground(Object... arg0) {
			mOtherID = (String) arg0[0];
			// Source type is fixed to "alipay"; the argument order is user id, token, context, as
			// passed by alipayLogin.
			mSourceType ="alipay";
			tContext = (Context) arg0[2];
			// Request parameters: the Alipay user id, the fixed source type, the token, and the
			// static shoppingKey.
			Map<String, String> params = new HashMap<String, String>();
			params.put("alipay_user_id", (String) arg0[0]);
			params.put("source_type", "alipay");
			params.put("token", (String) arg0[1]);
			params.put("shoppingKey", shoppingKey);
			
			return ServerApiProvider.getLoginAndRegisterService().YohoAliLogin(params);
		}
		@Override
		public void onResultSuccess(RrtMsg msg) {
			dismissProgressDialog();
			LoginAndRegisterResult loginUser = (LoginAndRegisterResult) msg;
			doLogin(loginUser, tContext,
					mSourceType, null, mOtherID, null,false);
		}
		@Override
		public void onResultFail(RrtMsg msg) {
			dismissProgressDialog();
			CustomToast.makeText(tContext, msg.getMessage(), Toast.LENGTH_LONG)
					.show();
		
			try {
				SystemUtil.hideKeyboard(userNameEdit);
			} catch (Throwable e) {
			}
			
		}
		@Override
		public void onResultExcepiton() {
			dismissProgressDialog();
			CustomToast.makeText(tContext, "返回结果异常!", Toast.LENGTH_LONG).show();
		}
		@Override
		public void onResultNoData(RrtMsg msg) {
			super.onResultNoData(msg);
			dismissProgressDialog();
			CustomToast.makeText(tContext, msg.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	};
	
	/**
	 * Wx登陆异步处理类
	 */
	private AHttpTaskListener<RrtMsg> yohoWXLoginListener = new AHttpTaskListener<RrtMsg>() {
		// The values from the WeChat exchange are kept here so onResultSuccess can pass the union
		// id, nickname and open id on to PublicUtils.doLogin.
		Context tContext;
		String  mOtherID;
		String  mOtherName;
		String  token;
		String mSourceType;
        String  WXOpenID;//微信对应的openID
		@Override
		public RrtMsg onInBackground(Object... arg0) {
			RrtMsg msg;
			tContext = (Context) arg0[1];
			//1、请求code，返回包括access_token，openid
			HashMap<String, String> openHashMap = ServerApiProvider.getLoginAndRegisterService()
					.getWxOpenId((String) arg0[0]);
			// Step one exchanges the auth code (arg0[0]) for a map; both "openid" and
			// "access_token" must be non-empty to go further, otherwise a failure message is built
			// instead.
			if(openHashMap != null && !TextUtils.isEmpty(openHashMap.get("openid")) && !TextUtils.isEmpty(openHashMap.get("access_token"))){
				token = openHashMap.get("access_token");
				//2、请求unionid等信息
				WXUserInfo info = ServerApiProvider.getLoginAndRegisterService().getWxUnionId(openHashMap);
				// Step two needs a non-empty union id; without it the same failure message with
				// code 5 is returned.
				if (info != null && !TextUtils.isEmpty(info.getUnionid())) {
					// The union id becomes the other-id used for the account, while the open id is
					// passed separately, first in the login call and later to PublicUtils.doLogin.
					mOtherID = info.getUnionid();
					WXOpenID = info.getOpenid();
					mOtherName = info.getNickname();
					mSourceType ="wechat";
					//3、开始用UnionID和token登陆
					msg = ServerApiProvider.getLoginAndRegisterService().YohoLogin(WXOpenID, mOtherID, mOtherName,
							mSourceType, token, shoppingKey);

				}else{
					 // Built locally rather than from a server reply, with code 5 and a failure
					 // message; whichever callback AHttpTaskListener chooses for it decides what
					 // the user sees.
					 msg = new RrtMsg();
					 msg.setMessage("授权失败");
					 msg.setCode(5);
				}
			}else{
				 msg = new RrtMsg();
				 msg.setMessage("授权失败");
				 msg.setCode(5);
			}
			return msg;
		}
		@Override
		public void onResultSuccess(RrtMsg msg) {
			EventBus.getDefault().post("dismiss_login_dialog");// 关闭登录界面快速登录框
			dismissProgressDialog();//关闭风火轮
			LoginAndRegisterResult loginUser = (LoginAndRegisterResult) msg;
			// Unlike the other listeners, this one calls PublicUtils.doLogin directly so it can
			// pass the WeChat open id.
			PublicUtils.doLogin(loginUser, tContext, mSourceType,
					null, mOtherID,mOtherName,WXOpenID, false);
			try {
				SystemUtil.hideKeyboard(userNameEdit);
			} catch (Throwable e) {
			}
		}
		@Override
		public void onResultFail(RrtMsg msg) {
			dismissProgressDialog();
			CustomToast.makeText(tContext, msg.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResultExcepiton() {
			super.onResultExcepiton();
			dismissProgressDialog();
		}

		@Override
		public void onResultNoData(RrtMsg msg) {
			dismissProgressDialog();
			CustomToast.makeText(tContext, msg.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	};

	/**
	 * Reports whether the soft keyboard is shown: while it is, the large logo block is swapped for
	 * the small image to save vertical space, and the swap is reversed when it hides.
	 */
	@Override
	public void onSizeChange(boolean shown, int w, int h) {
		if (shown) {
			yohoFamilyBigLogo.setVisibility(View.GONE);
			yohoFamilySmallImage.setVisibility(View.VISIBLE);
		} else {
			yohoFamilyBigLogo.setVisibility(View.VISIBLE);
			yohoFamilySmallImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 支付宝登录
	 */
	@Deprecated
	public void alipayLogin(String appUserID, String token, Context context) {
		// Shows the loading dialog on a best-effort basis, then runs the Alipay task with the user
		// id, token and context in that order; a null context does nothing.
		if(null!=context){
			try {
				showLoadDialog(null);
			} catch (Exception e) {
			}
			HttpTaskRequest r = new HttpTaskRequest.Builder(context).setTaskListener(AlipayLoginAsyListener).build();
			AsyncTaskInstrumentation.execute(r, appUserID,token, context);
		}
	}
	
	/**
	 * 微信登录
	 * @param code
	 * @param context
	 */
	public void yohoWXLogin(String code, Context context) {
		// Takes the auth code from the WeChat SDK and runs the three-step exchange in
		// yohoWXLoginListener; a null context does nothing.
		if(context != null){
			try {
				showLoadDialog(null);
			} catch (Exception e) {
			}
			HttpTaskRequest r = new HttpTaskRequest.Builder(context).setTaskListener(yohoWXLoginListener).build();
			AsyncTaskInstrumentation.execute(r, code,context);
		}
	}
	 
	private void registerIntentReceivers() {
		receiver = new AuthReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.auth.BROWSER");
		mContext.registerReceiver(receiver, filter);
	}

	private void unregisterIntentReceivers() {
		mContext.unregisterReceiver(receiver);
	}
	/**
	 * Forwarding to facebookCallbackManager is what makes the registered FacebookCallback fire
	 * after the Facebook login activity returns.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
