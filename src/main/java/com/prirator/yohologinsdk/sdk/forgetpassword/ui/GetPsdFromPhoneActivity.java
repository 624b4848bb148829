/*
 * Lets the user enter a phone number, asks the server for a verification code for it, and on
 * success opens VerificationCodeActivity with the country code and number. The next button is
 * enabled by the text watcher, or by onResume when the field already has text, and is disabled
 * once a request starts. mIsGetCodeLoading is set in getVerificationCode and cleared by every
 * listener outcome, so taps during a request are ignored. mCountryCode starts as 86 and is
 * replaced by the country picker's result, which also updates the field's "+" prefix.
 */
package com.prirator.yohologinsdk.sdk.forgetpassword.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.CountriesAndAreasActivity;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

/**
 * 忘记密码通过手机找回密码
 */

public class GetPsdFromPhoneActivity extends BaseActivity {

    private ImageButton btnback;
    private Button vNext;

    private TextView vCountryName;
    private YohoBuyEditText vTelnum;
    private RelativeLayout choicCountryRl;
    /**
     * True from the moment a request is sent until any callback of getVerificationCodeListener
     * runs.
     */
    private boolean mIsGetCodeLoading = false; //是否正在获取验证码
    /**
     * Kept without the plus sign; the "+" is only added to the field's head text, and this bare
     * value is what goes to the server.
     */
    private String mCountryCode = "86";//默认设置为中国区号
    private static final int REQUEST_COUNTRY_NAME = 1; //选中要登录的国家
    /**
     * Captured on each click so that onResultSuccess forwards the number that was actually
     * submitted.
     */
    private String telNum;//手机号码

    public GetPsdFromPhoneActivity() {
        super(R.layout.activity_getpsdfromphone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the button when the user returns with text still in the field, for example
        // after the code screen; the watcher does not fire again then, and success leaves the
        // button unclickable. An empty field keeps whatever state init or the watcher set.
        if (!"".equals(vTelnum.getText().toString())) {
            vNext.setBackgroundResource(R.drawable.selector_loginorregist);
            vNext.setClickable(true);
        }
    }

    @Override
    protected void findViews() {
        btnback = (ImageButton) findViewById(R.id.getpsdfromphone_btnback);
        vTelnum = (YohoBuyEditText) findViewById(R.id.getpsdfromphone_telnum);
        vNext = (Button) findViewById(R.id.next);
        vCountryName = (TextView) findViewById(R.id.getpsdfromphone_countryname);
        choicCountryRl = (RelativeLayout) findViewById(R.id.getpsdfromphone_choic_country_rl);
    }

    @Override
    protected void setListeners() {
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        choicCountryRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CountriesAndAreasActivity.class);
                startActivityForResult(intent, REQUEST_COUNTRY_NAME);
            }
        });
        vNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telNum = vTelnum.getText().toString();
                // Checked before the loading flag, so without a network a toast appears even while
                // a request is running.
                if (!yohoIsNetworkAvailable()) {
                    showShortToast(R.string.net_work_error);
                    return;
                }
                // While a request runs, taps do nothing and show no message.
                if (!mIsGetCodeLoading) {
                    if (telNum == null || "".equals(telNum)) {
                        showShortToast(R.string.forgetpassword_phone_null);
                        return;
                    } else if (!PublicUtils.isMobileNO(telNum)) {
                        showShortToast(R.string.regist_enter_error3);
                        return;
                    } else {
                        getVerificationCode(telNum, mCountryCode);
                        // Failure, exception and no-data callbacks make it clickable again;
                        // success does not, so onResume handles that case.
                        vNext.setClickable(false);
                    }

                }
            }
        });

        vTelnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button; the number itself is only validated on
                // click.
                int iCount = s.length();
                if (iCount > 0) {
                    vNext.setBackgroundResource(R.drawable.selector_loginorregist);
                    vNext.setClickable(true);
                } else {
                    vNext.setBackgroundResource(R.drawable.sign_in_disabled_button);
                    vNext.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The parameters shadow the fields of the same names. They are passed in order, number then
     * country code, and onInBackground reads them back by index.
     */
    private void getVerificationCode(String telNum, String mCountryCode) {
        mIsGetCodeLoading = true;
        showLoadDialog(null);
        new HttpTaskRequest.Builder(mContext)
                .setTaskListener(getVerificationCodeListener).build().execute(telNum, mCountryCode);
    }

    private AHttpTaskListener<RrtMsg> getVerificationCodeListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public RrtMsg onInBackground(Object... params) {
            // The casts depend on the argument order given to execute in getVerificationCode.
            return ServerApiProvider.getForgetPasswordService().getVerificationCode((String) params[0], (String) params[1]);
        }

        @Override
        public void onResultSuccess(RrtMsg result) {
            dismissLoadingDialog();
            mIsGetCodeLoading = false;
            //跳转到验证码界面
            Intent intent = new Intent(getApplicationContext(), VerificationCodeActivity.class);
            // The extras are read by key on the next screen, so the spelling "contryCode" must
            // match there; SetNewPasswordActivity reads the same key.
            intent.putExtra("contryCode", mCountryCode);
            intent.putExtra("phoneNum", telNum);
            startActivity(intent);
        }

        @Override
        public void onResultFail(RrtMsg result) {
            // Shows the server's message as given, then unlocks the button and flag.
            CustomToast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG).show();
            vNext.setClickable(true);
            mIsGetCodeLoading = false;
            dismissLoadingDialog();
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

    @Override
    protected void init() {
        // Uses vNext, so findViews must already have run; the watcher enables the button once text
        // is typed.
        vNext.setClickable(false);
        // With the default code this shows "+86".
        vTelnum.setHeadText("+" + mCountryCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // resultCode is not checked, so any returned intent carrying extras updates the name,
            // the code and the prefix.
            case REQUEST_COUNTRY_NAME:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        vCountryName.setText(bundle.getString("countryName"));
                        mCountryCode = bundle.getString("countryCode");
                        vTelnum.setHeadText("+" + mCountryCode);
                    }
                }
                break;
            default:
                break;
        }
    }

}
