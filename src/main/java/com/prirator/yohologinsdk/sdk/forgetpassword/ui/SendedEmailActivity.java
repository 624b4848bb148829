/*
 * Shown after a password reset email has been requested: it reads the address from the "email"
 * extra in init and lets the user resend the email or move on to the login screen. A resend runs
 * only when the network is up, an address is present and no earlier resend is in flight.
 * mIsLoading is set in sendEmail and cleared by each listener outcome, which also dismisses the
 * loading dialog. The complete button opens LoginAndRegisterActivity with a slide-up transition.
 */
package com.prirator.yohologinsdk.sdk.forgetpassword.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginAndRegisterActivity;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;

/**
 * 忘记密码发送邮件找回密码
 */
public class SendedEmailActivity extends BaseActivity {

    private ImageButton btnback;
    private Button vComplete;
    private TextView vReSend;
    private String mEmail;
    /**
     * True between sendEmail and the first callback of sendEmailListener; it blocks a second
     * resend until then.
     */
    private boolean mIsLoading = false;
    public SendedEmailActivity(){
        super(R.layout.activity_sendedemailactivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sendedemailactivity);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void findViews() {
        vComplete = (Button) findViewById(R.id.getpsd_Complete);
        btnback = (ImageButton) findViewById(R.id.getpsd_btnback);
        vReSend = (TextView) findViewById(R.id.getpsd_resend);
    }

    @Override
    protected void setListeners() {
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginAndRegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
        vReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!yohoIsNetworkAvailable()) {
                    showShortToast(R.string.net_work_error);
                } else {
                    // With no address from the extras, tapping resend does nothing and shows no
                    // message.
                    if (mEmail != null && !"".equals(mEmail)) {
                        if (!mIsLoading) {
                            sendEmail(mEmail);
                        } else {
                            // A tap during a pending request shows the too-quick toast instead of
                            // sending again.
                            showShortToast(R.string.forgetpassword_emailsendtooquick);
                        }
                    }
                }
            }
        });

    }
    /**
     * The parameter shadows the field; it is passed as the only argument to execute and read back
     * as params[0].
     */
    private void sendEmail(String mEmail) {
        mIsLoading = true;
        showLoadDialog(null);
        new HttpTaskRequest.Builder(mContext)
                .setTaskListener(sendEmailListener).build().execute(mEmail);
    }

    private AHttpTaskListener<RrtMsg> sendEmailListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public RrtMsg onInBackground(Object... params) {
            // Called with the address alone; the server response decides which callback runs.
            return ServerApiProvider.getForgetPasswordService().modifyPasswordFromEmail((String) params[0]);
        }

        @Override
        public void onResultSuccess(RrtMsg result) {
            dismissLoadingDialog();
            // On success the server's own message is shown, so the wording comes from the
            // response.
            CustomToast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG).show();
            mIsLoading = false;
        }

        @Override
        public void onResultFail(RrtMsg result) {
            dismissLoadingDialog();
            mIsLoading = false;
            CustomToast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResultExcepiton() {
            // Clears the flag after the base handling so resend becomes possible again.
            super.onResultExcepiton();
            dismissLoadingDialog();
            mIsLoading = false;
        }

        @Override
        public void onResultNoData(RrtMsg msg) {
            super.onResultNoData(msg);
            dismissLoadingDialog();
            mIsLoading = false;
            CustomToast.makeText(mContext, msg.getMessage(), Toast.LENGTH_LONG).show();
        }
    };


    @Override
    protected void init() {
        // Resets the guard on each init so a new start never begins locked.
        mIsLoading = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extras lack "email", mEmail stays null and resend stays inert.
            mEmail = bundle.getString("email");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
