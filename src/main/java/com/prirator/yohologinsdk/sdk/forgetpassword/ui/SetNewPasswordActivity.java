/*
 * Collects a new password, checks it locally, then sends the phone number, new password, token and
 * country code from the intent extras to the server; on success it opens LoginAndRegisterActivity.
 * checkPsd maps the input to one of five status codes and the click handler shows a toast for each
 * failing code, so only a valid password reaches the network. mIsModifying blocks a second submit
 * until a callback clears it. The OK button is clickable only while the field has text.
 */
package com.prirator.yohologinsdk.sdk.forgetpassword.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.yohoutils.StringUtil;

import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginAndRegisterActivity;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置新密码
 */
public class SetNewPasswordActivity extends BaseActivity {

    private ImageButton btnback;
    private YohoBuyEditText vPsd;
    private Button vOk;
    private String mPhoneNum;//手机号码
    private String mNewPsd; //新密码
    /**
     * Received in the extras and sent back unchanged with the new password.
     */
    private String mToken; //验证后的Token
    private boolean mIsModifying = false; //正在修改密码
    private String mCountryCode; //区号
    private ProgressDialog progressDialog;
    /**
     * Results of checkPsd: 1 empty, 2 shorter than 6, 3 longer than 20, 4 contains a disallowed
     * character, 5 valid.
     */
    private static final int STATUE_ONE = 1;
    private static final int STATUE_TWO = 2;
    private static final int STATUE_THREE = 3;
    private static final int STATUE_FOUR = 4;
    private static final int STATUE_FIVE = 5;

    public SetNewPasswordActivity() {
        super(R.layout.activity_setnewpassword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setnewpassword);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        btnback = (ImageButton) findViewById(R.id.setnewpsd_btnback);
        vPsd = (YohoBuyEditText) findViewById(R.id.setnewpsd_psd);
        vOk = (Button) findViewById(R.id.setnewpsd_ok);
    }

    @Override
    protected void setListeners() {
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int iCount = s.length();
                if (iCount > 0) {
                    vOk.setBackgroundResource(R.drawable.selector_loginorregist);
                    vOk.setClickable(true);
                } else {
                    vOk.setBackgroundResource(R.drawable.sign_in_disabled_button);
                    vOk.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewPsd = vPsd.getText().toString();
                switch (checkPsd(mNewPsd)) {
                    case STATUE_ONE:
                        showShortToast(R.string.forgetpassword_psdisnull);
                        break;
                    case STATUE_TWO:
                        showShortToast(R.string.forgetpassword_psdtooshort);
                        break;
                    case STATUE_THREE:
                        showShortToast(R.string.forgetpassword_psdtoolong);
                        break;
                    case STATUE_FOUR:
                        showShortToast(R.string.forgetpassword_psdformaterror);
                        break;
                    case STATUE_FIVE:
                        // The network and in-progress checks run only after the password passes,
                        // so format errors are reported even offline.
                        if (!yohoIsNetworkAvailable()) {
                            showShortToast(R.string.net_work_error);
                            return;
                        }
                        if (mIsModifying) {
                            showShortToast(R.string.forgetpassword_psdmodifytooquick);
                            return;
                        }
                        // If any of these values is missing, the tap does nothing and shows no
                        // message; mCountryCode is not part of this check.
                        if (mPhoneNum != null && mToken != null && mNewPsd != null) {
                            // The dialog is shown here, so setNewPSD only sets the flag and starts
                            // the request.
                            showLoadDialog(null);
                            setNewPSD();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Checks run in order: emptiness, then length, then characters. For example, "abc" gives 2,
     * "abc 123" gives 4 because a space is outside the allowed set, and "abc123" gives 5.
     */
    private int checkPsd(String mNewPsd) {
        // Anchored with ^ and $, so find succeeds only when every character is a letter, a digit
        // or one of the listed symbols.
        String regEx = "^[A-Za-z0-9~!@#\\$\\%\\^&\\*\\(\\)_+\\?=\\-\\[\\]\\|\\;\\:,.\\/\\`\\\\]+$";
        // The initial value is overwritten by every branch below.
        int statue = STATUE_ONE;
        if (StringUtil.isEmpty(mNewPsd)) {
            statue = STATUE_ONE;
        } else if (mNewPsd.length() < 6) {
            statue = STATUE_TWO;
        } else if (mNewPsd.length() > 20) {
            statue = STATUE_THREE;
        } else {
            Pattern p1 = Pattern.compile(regEx);
            Matcher m1 = p1.matcher(mNewPsd);
            if (!m1.find()) {
                statue = STATUE_FOUR;
            } else {
                statue = STATUE_FIVE;
            }
        }
        return statue;
    }

    private void setNewPSD() {
        mIsModifying = true;
        // Argument order is phone, password, token, country code, matching the index casts in
        // onInBackground.
        new HttpTaskRequest.Builder(mContext).setTaskListener(setNewPSDListener).build().execute(mPhoneNum, mNewPsd, mToken, mCountryCode);
    }

    private AHttpTaskListener<RrtMsg> setNewPSDListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public RrtMsg onInBackground(Object... params) {
            return ServerApiProvider.getForgetPasswordService().setNewPassWord((String) params[0], (String) params[1], (String) params[2], (String) params[3]);
        }

        @Override
        public void onResultSuccess(RrtMsg result) {
            dismissLoadingDialog();
            // After the toast, the login screen opens with the same slide-up transition as
            // SendedEmailActivity's complete button.
            showShortToast(R.string.forgetpassword_modifysuccess);
            mIsModifying = false;
            Intent intent = new Intent(getApplicationContext(), LoginAndRegisterActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }

        @Override
        public void onResultFail(RrtMsg result) {
            dismissLoadingDialog();
            mIsModifying = false;
            showShortToast(result.getMessage());
        }

        @Override
        public void onResultExcepiton() {
            // Shows a fixed text instead of a server message, since no result is available here.
            dismissLoadingDialog();
            mIsModifying = false;
            showShortToast("服务器异常,请稍后再试!");
        }

        @Override
        public void onResultNoData(RrtMsg msg) {
            dismissLoadingDialog();
            mIsModifying = false;
            showShortToast(msg.getMessage());
        }

    };

    @Override
    protected void init() {
        // Starts disabled until the text watcher sees input.
        vOk.setClickable(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPhoneNum = bundle.getString("phoneNum");
            mToken = bundle.getString("token");
            // Read with the key "contryCode", the spelling GetPsdFromPhoneActivity uses when it
            // passes the code along.
            mCountryCode = bundle.getString("contryCode");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses and drops the dialog only if one is held.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
