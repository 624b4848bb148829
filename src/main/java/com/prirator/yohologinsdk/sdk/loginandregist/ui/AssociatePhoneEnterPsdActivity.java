/*
 * Collects and checks a password, then sends a phone-binding request and logs the user in when it
 * succeeds. The request details come from a sticky EventBus event, which onEventMainThread stores
 * in mMode. The OK button is enabled only while the field has text. A click runs checkPsd, then a
 * network check, then the in-flight guard. Only then does it write the password into mMode and
 * pass it to executBind. bindPhoneListener runs the server call, sets mIsModifying while a request
 * is open and clears it in each result callback. On success it logs the user in and closes this
 * screen and CheckPhoneNumActivity.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.yohoutils.StringUtil;

import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.cyretix.util.Logger;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.loginandregist.model.BindRequestMode;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class AssociatePhoneEnterPsdActivity extends BaseActivity {
    private ImageButton vSetPsdeBackbtn;
    private YohoBuyEditText vPsd;
    private Button vOk;
    /**
     * Set to true when the background call starts and back to false in all four result callbacks,
     * so a click while a request is open shows the "too quick" toast and sends nothing.
     */
    private boolean mIsModifying = false;

    private String mNewPsd;

    private String mPhoneNum;

    private String mCountryCode;

    /**
     * Result codes of checkPsd. Each is one outcome, numbered in the order the checks run.
     */
    private static final int STATUE_ONE = 1;
    private static final int STATUE_TWO = 2;
    private static final int STATUE_THREE = 3;
    private static final int STATUE_FOUR = 4;
    private static final int STATUE_FIVE = 5;

    private String mToken;
    /**
     * Filled only by onEventMainThread. The OK handler writes the new password into this object
     * and sends the same object as the bind request.
     */
    private BindRequestMode mMode;

    public AssociatePhoneEnterPsdActivity() {
        super(R.layout.activity_associate_phone_setpsd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration delivers a BindRequestMode posted before this activity existed, so
        // mMode is set right after creation.
        EventBus.getDefault().registerSticky(this);

    }

    @Override
    protected void findViews() {
        vSetPsdeBackbtn = (ImageButton) findViewById(R.id.associate_setpsd_backbtn);
        vPsd = (YohoBuyEditText) findViewById(R.id.associte_telnum);
        vOk = (Button) findViewById(R.id.associate_setpsd_ok);
    }

    @Override
    protected void setListeners() {
        vSetPsdeBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vPsd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int iCount = s.length();
                // Deleting the last character disables the button again, so an empty field can
                // only be submitted by other means.
                if (iCount > 0) {
                    vOk.setBackgroundColor(getResources().getColor(R.color.black));
                    vOk.setBackgroundResource(R.drawable.selector_loginorregist);
                    vOk.setEnabled(true);
                } else {
                    vOk.setBackgroundResource(R.drawable.sign_in_disabled_button);
                    vOk.setEnabled(false);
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
        vOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    mNewPsd = vPsd.getText().toString();
                    // Only STATUE_FIVE goes on to the network. Every other code shows its matching
                    // toast and stops.
                    switch (checkPsd(mNewPsd)) {
                        case STATUE_ONE:
                            CustomToast.makeText(getApplicationContext(),
                                    R.string.forgetpassword_psdisnull, Toast.LENGTH_SHORT).show();
                            break;
                        case STATUE_TWO:
                            CustomToast.makeText(getApplicationContext(),
                                    R.string.forgetpassword_psdtooshort, Toast.LENGTH_SHORT).show();
                            break;
                        case STATUE_THREE:
                            CustomToast.makeText(getApplicationContext(),
                                    R.string.forgetpassword_psdtoolong, Toast.LENGTH_SHORT).show();
                            break;
                        case STATUE_FOUR:
                            CustomToast.makeText(getApplicationContext(),
                                    R.string.forgetpassword_psdformaterror, Toast.LENGTH_SHORT).show();
                            break;
                        case STATUE_FIVE:
                            // The network check runs before the in-flight check, so with no
                            // connection the network toast wins even while a request is open.
                            if (!PublicUtils.isNetworkAvailable(getApplicationContext())) {
                                CustomToast.makeText(getApplicationContext(),
                                        R.string.net_work_error, Toast.LENGTH_SHORT).show();
                                break;
                            }
                            if (mIsModifying) {
                                CustomToast.makeText(mContext,
                                        R.string.forgetpassword_psdmodifytooquick, Toast.LENGTH_SHORT).show();
                                break;
                            }
                            if (mNewPsd != null) {
                                mMode.setPassword(mNewPsd);
                                executBind(mMode);
                            }
                            break;
                    }
                } catch (Throwable e) {
                    Logger.e("dev", "null in AssociateEnterPsdActivity");
                }

            }
        });
    }

    /**
     * @return 1:密码为空；2:密码小于6位；3:密码大于20位；4:密码含不允许的字符；5:正确的密码
     */
    private int checkPsd(String psd) {
        // The pattern is anchored at both ends and uses +, so every character must be an ASCII
        // letter, a digit or one of the listed symbols. A space or any non-ASCII character fails,
        // which makes find() behave like a full match.
        String regEx = "^[A-Za-z0-9~!@#\\$\\%\\^&\\*\\(\\)_+\\?=\\-\\[\\]\\|\\;\\:,.\\/\\`\\\\]+$";
        // The empty check runs first, so a null value never reaches length(). For example, "abc"
        // returns 2, a 21-character string returns 3, and "abc def1" returns 4 because of the
        // space.
        if (StringUtil.isEmpty(psd)) {
            return STATUE_ONE;
        } else if (psd.length() < 6) {
            return STATUE_TWO;
        } else if (psd.length() > 20) {
            return STATUE_THREE;
        } else if (!Pattern.compile(regEx).matcher(psd).find()) {
            return STATUE_FOUR;
        } else {
            return STATUE_FIVE;
        }
    }

    @Override
    protected void init() {
    }

    //绑定
    private void executBind(BindRequestMode mode) {
        // The loading dialog shown here is dismissed in each result callback of bindPhoneListener.
        showLoadDialog(null);
        new HttpTaskRequest.Builder(mContext)
                .setTaskListener(bindPhoneListener).build().execute(mode);

    }

    private AHttpTaskListener<RrtMsg> bindPhoneListener = new AHttpTaskListener<RrtMsg>() {
        // Holds the request that execute passed in, so onResultSuccess can read the password,
        // open_id and nick_name from it.
        private BindRequestMode mode;

        @Override
        public RrtMsg onInBackground(Object... params) {
            mode = (BindRequestMode) params[0];
            // The flag is raised on the background side, just before the blocking server call.
            mIsModifying = true;
            return ServerApiProvider.getLoginAndRegisterService().BindPhone(mode);
        }


        @Override
        public void onResultSuccess(RrtMsg msg) {

            mIsModifying = false;
            dismissLoadingDialog();
            // A successful bind result is treated as a login result and passed to
            // PublicUtils.doLogin together with the credentials from the request.
            LoginAndRegisterResult loginUser = (LoginAndRegisterResult) msg;
            PublicUtils.doLogin(loginUser, mContext, null, mode.getPassword(), mode.getOpen_id(), mode.getNick_name(), null, false);
            // Closes the earlier phone-check screen through its static instance, so finishing here
            // does not return the user to that step.
            if (CheckPhoneNumActivity.instance != null) {
                CheckPhoneNumActivity.instance.finish();
            }
            finish();
        }

        @Override
        public void onResultFail(RrtMsg msg) {
            mIsModifying = false;
            dismissLoadingDialog();
            showLongToast(msg.getMessage());
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            mIsModifying = false;
            dismissLoadingDialog();
            showLongToast("返回结果异常");
        }

        @Override
        public void onResultNoData(RrtMsg msg) {
            super.onResultNoData(msg);
            mIsModifying = false;
            dismissLoadingDialog();
            showLongToast(msg.getMessage());
        }
    };


    /**
     * EventBus calls this on the main thread for each BindRequestMode event. The latest event
     * replaces the earlier one.
     */
    public void onEventMainThread(BindRequestMode info) {
        mMode = info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerSticky in onCreate, so the bus no longer holds this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);

    }
}
