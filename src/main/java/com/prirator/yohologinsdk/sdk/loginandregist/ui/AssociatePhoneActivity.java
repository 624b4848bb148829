/*
 * Screen where a user enters a phone number, in one of two modes read from the launching Intent:
 * "bind_num" (attach a number) or "change_num" (replace one). Identity comes from Intent extras
 * and from a sticky EventBus event, and both are gathered into one shared request object,
 * mRequestInfo. Next checks the number's format. In bind mode it asks the server for a
 * verification code straight away; in change mode it first has the server check the number, then
 * requests the code. Once a code is sent, CheckPhoneNumActivity opens with all collected values,
 * while Skip records a preference flag and logs in with the passed user.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.customview.RefundDialog;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.loginandregist.model.BindRequestMode;
import com.prirator.yohologinsdk.sdk.loginandregist.model.CheckPhoneResult;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;
import com.prirator.yohologinsdk.sdk.utils.ActivityMgr;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

import de.greenrobot.event.EventBus;

/**
 *@描述：关联手机
 **/
public class AssociatePhoneActivity extends BaseActivity {
    private ImageButton vAssociateBackbtn;
    private RelativeLayout vAssociateChoicCountryRl;
    private TextView vAssocCountryName;
    private static final int REQUEST_COUNTRY_NAME = 1;
    private YohoBuyEditText vAssociatePhoneEdit;
    private Button vAssociateNextBtn;
    private String fromWhere;
    /**
     * Country code sent with getBindCode and stored as the request area; a country picked in
     * CountriesAndAreasActivity replaces it.
     */
    private String mCountryCode = "86";//默认中国
    private String mPhoneNum;//手机号
    private TextView vBottomView;
    private String sourceType;
    private String otherID;
    private String otherName;
    private LoginAndRegisterResult user;
    private LoginAndRegisterResult.LoginAndRegisterResultInfo userInfo;
    /**
     * One instance shared by init, the Next click, the country picker result and the sticky event
     * handler, then posted as a sticky event so subscribers registered later can still receive it.
     */
    private BindRequestMode mRequestInfo = new BindRequestMode();
    /*
     * 发送验证码网络请求过程
     */
    private AHttpTaskListener<RrtMsg> getRegisterOuthCodeListener = new AHttpTaskListener<RrtMsg>() {

        // Forwards the number, country code, user, source type, third-party ids and mode under the
        // same keys init reads. This activity is not finished, so going back returns here.
        @Override
        public void onResultSuccess(RrtMsg rrtContent) {
            dismissLoadingDialog();
            showShortToast(R.string.verifycode_send_success);
            Intent intent = new Intent(mContext, CheckPhoneNumActivity.class);
            intent.putExtra("mobile", mPhoneNum);
            intent.putExtra("countryCode", mCountryCode);
            intent.putExtra("user", user);
            intent.putExtra("sourceType", sourceType);
            intent.putExtra("otherId", otherID);
            intent.putExtra("otherName", otherName);
            intent.putExtra("change_num_or_bind", fromWhere);
            startActivity(intent);
        }

        @Override
        public void onResultFail(RrtMsg rrtContent) {
            dismissLoadingDialog();
            showShortToast(rrtContent.getMessage());
        }

        @Override
        public RrtMsg onInBackground(Object... params) {
            // Reads mPhoneNum and mCountryCode when the background step runs; the Next click sets
            // mPhoneNum before any path reaches executGetCode.
            return ServerApiProvider.getLoginAndRegisterService().getBindCode(mPhoneNum, mCountryCode);
        }

        @Override
        public void onResultExcepiton() {
            dismissLoadingDialog();
            showShortToast("返回数据出错");
        }

        @Override
        public void onInvalidNetWork() {
            dismissLoadingDialog();
            showShortToast(R.string.net_work_error);
        }
    };

    /**
     * 检查输入的新手机号是否可用(从绑定页面过来)
     */
    private AHttpTaskListener<RrtMsg> checkPhoneNumFromBindListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public RrtMsg onInBackground(Object... params) {
            // params[0] must be the BindRequestMode passed to execute() in checkPhoneNumFromBind;
            // any other argument fails this cast.
            BindRequestMode paraMap = (BindRequestMode) params[0];
            return ServerApiProvider.getLoginAndRegisterService().VerificationPhoneFromBind(paraMap);
        }

        @Override
        public void onResultSuccess(RrtMsg rrtContent) {
            dismissLoadingDialog();
            CheckPhoneResult checkPhoneResult = (CheckPhoneResult) rrtContent;
            if (checkPhoneResult != null && checkPhoneResult.getData() != null) {
                // "1" opens the confirmation dialog and "0" requests a code at once. Any other
                // value starts neither, but is still recorded and posted below.
                if ("1".equals(checkPhoneResult.getData().getIs_register())) {
                    showTipDialog(mPhoneNum);
                } else if ("0".equals(checkPhoneResult.getData().getIs_register())) {
                    executGetCode();
                }
                // The value is stored on the shared request before the sticky post, so subscribers
                // see whichever is_register value came back.
                mRequestInfo.setIsRegist(checkPhoneResult.getData().getIs_register());
                EventBus.getDefault().postSticky(mRequestInfo);
            }
        }

        @Override
        public void onResultFail(RrtMsg rrtContent) {
            dismissLoadingDialog();
            showLongToast(rrtContent.getMessage());
        }

        @Override
        public void onResultNoData(RrtMsg rrtContent) {
            super.onResultNoData(rrtContent);
            dismissLoadingDialog();
            showLongToast(rrtContent.getMessage());
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            dismissLoadingDialog();
        }
    };

    /**
     * 检查输入的新手机号是否可用（从更换手机号页面过来）
     */
    private AHttpTaskListener<RrtMsg> checkFromChangeNumListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public RrtMsg onInBackground(Object... params) {
            // params[0] is the BindRequestMode handed to execute() by excuteCheckFromChangeNum.
            BindRequestMode paraMap = (BindRequestMode) params[0];
            return ServerApiProvider.getLoginAndRegisterService().VerificationPhoneFromChange(paraMap);
        }

        @Override
        public void onResultSuccess(RrtMsg rrtContent) {
            dismissLoadingDialog();
            // Any success response triggers the code request without looking at its payload, then
            // the shared request is posted sticky unchanged.
            executGetCode();
            EventBus.getDefault().postSticky(mRequestInfo);


        }

        @Override
        public void onResultFail(RrtMsg rrtContent) {
            dismissLoadingDialog();
            showLongToast(rrtContent.getMessage());
        }

        @Override
        public void onResultNoData(RrtMsg rrtContent) {
            super.onResultNoData(rrtContent);
            dismissLoadingDialog();
            showLongToast(rrtContent.getMessage());
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            dismissLoadingDialog();
        }
    };
    private TextView vSkip;


    public AssociatePhoneActivity() {
        // Passes the layout resource to BaseActivity, which inflates it; findViews, setListeners
        // and init are overrides of that base class.
        super(R.layout.activity_associate_phone_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the manager here and removed in onDestroy, keeping the pair balanced.
        ActivityMgr.getInstance().putActivity(this);
        // registerSticky delivers a LoginAndRegisterResultInfo posted before this screen existed
        // straight to onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void findViews() {
        vAssociateBackbtn= (ImageButton) findView(R.id.associate_backbtn);
        vAssociateChoicCountryRl= (RelativeLayout) findView(R.id.associte_choic_country_rl);
        vAssocCountryName= (TextView) findView(R.id.associte_countryname);
        vAssociatePhoneEdit= (YohoBuyEditText) findView(R.id.associte_telnum);
        vAssociateNextBtn= (Button) findView(R.id.associte_next);
        vBottomView= (TextView) findView(R.id.bottom_tip_id);
        vSkip= (TextView) findViewById(R.id.associate_skip);
    }

    @Override
    protected void setListeners() {
        vAssociateBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            AssociatePhoneActivity.this.finish();
            }
        });
        vAssociateChoicCountryRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CountriesAndAreasActivity.class);
                startActivityForResult(intent, REQUEST_COUNTRY_NAME);
            }
        });

        vAssociatePhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is checked here: typing one digit enables Next and clearing the
                // field disables it again. The full format check waits for the click.
                int iCount = s.length();
                if (iCount > 0) {
                    vAssociateNextBtn.setBackgroundResource(R.drawable.selector_loginorregist);
                    vAssociateNextBtn.setEnabled(true);
                } else {
                    vAssociateNextBtn.setBackgroundResource(R.drawable.sign_in_disabled_button);
                    vAssociateNextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        vAssociateNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When fromWhere is null or any value other than the two modes, a valid number
                // does nothing; an invalid one shows the error toast in every mode.
                mPhoneNum = vAssociatePhoneEdit.getText().toString();
                if (PublicUtils.isMobileNO(mPhoneNum)) {
                    mRequestInfo.setMobile(mPhoneNum);
                    if ("bind_num".equals(fromWhere)) {
                        executGetCode();
                    } else if ("change_num".equals(fromWhere)) {
                        excuteCheckFromChangeNum(mRequestInfo);
                    }
                } else {
                    showShortToast(R.string.regist_enter_error3);
                }
        }
    });

    vSkip.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Mode 0 is MODE_PRIVATE; commit writes the skip flag synchronously before the screen
            // closes and login runs with the passed user.
            SharedPreferences mSharedPreferences = getSharedPreferences("app.passport.bindSkip", 0);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("app.passport.Skip", true);
            editor.commit();
            finish();
            PublicUtils.doLogin(user, AssociatePhoneActivity.this, sourceType, null, otherID, otherName, null, false);
        }
    });
}

    @Override
    protected void init() {
        // Keys here must match what the caller wrote; the same keys are written back for
        // CheckPhoneNumActivity on success.
        Intent intent = getIntent();
        if(intent!=null){
            fromWhere = intent.getStringExtra("change_num_or_bind");
            user = (LoginAndRegisterResult) intent.getSerializableExtra("user");
            sourceType = intent.getStringExtra("sourceType");
            otherID = intent.getStringExtra("otherId");
            otherName = intent.getStringExtra("otherName");
        }
        // Seeds the area with the default "86" so a request sent without opening the country
        // picker still carries a code.
        mRequestInfo.setArea(mCountryCode);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 显示弹窗提醒
     */
    private void showTipDialog(String num) {
        // The message is formatted with the entered number. The OK listener only dismisses so the
        // user can edit the field; the cancel listener dismisses and sends the code anyway.
        final RefundDialog dialog = new RefundDialog(mContext, String.format(getString(R.string.associate_dialog_message), new Object[]{num}), "更换号码", "继续绑定");

        dialog.setOkBtnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                executGetCode();
            }
        });
        dialog.show();
    }

    private void executGetCode(){
        // Every callback of the code listener dismisses this loading dialog, so each request shows
        // and hides it once.
        showLoadDialog(null);
        // Executed without parameters; the listener reads the number and country code from fields
        // instead.
        new HttpTaskRequest.Builder(mContext).setTaskListener(getRegisterOuthCodeListener).build().execute();
    }

    private void checkPhoneNumFromBind(BindRequestMode requestInfo){
        // Shows a loading dialog that the bind-check listener dismisses on success, failure, no
        // data and exception.
        showLoadDialog(null);
        HttpTaskRequest checkPhoneNumTask = new HttpTaskRequest.Builder(mContext).setTaskListener(checkPhoneNumFromBindListener).build();
        checkPhoneNumTask.execute(requestInfo);
    }

    /**
     * 检查输入的新手机号是否可用（从更换手机号过来）
     */
    private void excuteCheckFromChangeNum(BindRequestMode requestInfo) {
        // Same pattern as the bind check, routed to the change-number listener, which sends the
        // code on success.
        showLoadDialog(null);
        HttpTaskRequest changeNum = new HttpTaskRequest.Builder(mContext).setTaskListener(checkFromChangeNumListener).build();
        changeNum.execute(requestInfo);
    }
    /**
     * 获取第三方的用户信息
     */
    public void onEventMainThread(LoginAndRegisterResult.LoginAndRegisterResultInfo info) {
        // userInfo is overwritten even with null. Every source type then goes through the same
        // assignments, because the per-type branches do nothing.
        userInfo = info;
        if (info != null) {
            if ("qq".equals(info.getSourceType())) {

            } else if ("sina".equals(info.getSourceType())) {

            } else if ("alipay".equals(info.getSourceType())) {

            } else if ("wechat".equals(info.getSourceType())) {

            }
            // In change mode the bottom tip is hidden once third-party info arrives.
            if ("change_num".equals(fromWhere)) {
                vBottomView.setVisibility(View.GONE);
            }
            // Copies the third-party identity onto the shared request so the later server calls
            // and sticky post carry it.
            mRequestInfo.setSource_type(info.getSourceType());
            mRequestInfo.setEmail(info.getEmail());
            mRequestInfo.setOpen_id(info.getOtherID());
            mRequestInfo.setNick_name(info.getOtherName());

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent with extras updates the country. For
        // example, countryCode "852" sets the edit header to "+852" and the request area to "852".
        switch (requestCode) {
            case REQUEST_COUNTRY_NAME:

                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        vAssocCountryName.setText(bundle.getString("countryName"));
                        mCountryCode = bundle.getString("countryCode");
                        vAssociatePhoneEdit.setHeadText("+" + mCountryCode);
                        mRequestInfo.setArea(mCountryCode);
                    }
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so the manager does not keep a destroyed activity.
        ActivityMgr.getInstance().removeActivity(this);
        // Matches registerSticky in onCreate; without it EventBus would keep delivering events to
        // this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

}
