/*
 * A screen that asks for an email address and requests a password-reset mail for it. Typing turns
 * the next button on only while the field is non-empty. Tapping the button checks the address
 * format, then the network, then whether a request is already running, in that order. sendEmail
 * runs the server call through an HttpTaskRequest whose listener does the work in the background.
 * On success it opens SendedEmailActivity with the address, and each result callback dismisses the
 * loading dialog and clears mIsLoading.
 */
package com.prirator.yohologinsdk.sdk.forgetpassword.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.yohoutils.StringUtil;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;

public class GetPsdFromEmailActivity extends BaseActivity {
	private ImageButton btnback;
	private YohoBuyEditText vEmail;
	private Button vNext;
	private String email;
    /**
     * Set when a send starts and cleared by each result callback, so a second tap while the
     * request runs only shows a toast.
     */
    private boolean mIsLoading = false;
    
	public GetPsdFromEmailActivity() {
		super(R.layout.activity_getpsdfromemail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}


	@Override
	protected void findViews() {
		
		btnback = (ImageButton) this.findViewById(R.id.getpsdfromemail_btnback);
		vEmail = (YohoBuyEditText) this.findViewById(R.id.getpsdfromemail_email);
		vNext = (Button) this.findViewById(R.id.setnewpsd_ok);
	}

	@Override
	protected void setListeners() {
		
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
		    	// Plays the backward slide animation instead of the default exit.
		    	GetPsdFromEmailActivity.this.overridePendingTransition(R.anim.yohobuy_left_in,R.anim.yohobuy_right_out);
				}
		});
		
		// This registers through YohoBuyEditText's forwarding slot, so it replaces any watcher set
		// before.
		vEmail.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int iCount=s.length();
				  if(iCount>0){
					  // For example, one typed character makes the button clickable with the
					  // active background, and deleting it makes it unclickable again.
					  vNext.setBackgroundResource(R.drawable.selector_loginorregist);
					  vNext.setClickable(true);
				 }else{
					 vNext.setBackgroundResource(R.drawable.sign_in_disabled_button);
					 vNext.setClickable(false);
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
		
		vNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The address is kept in a field so the success callback can pass it to the next
				// screen.
				email = vEmail.getText().toString();
				if(email==null||"".equals(email)||!StringUtil.isEmail(email)){
					showShortToast(R.string.forgetpassword_emailformaterror);
				}else if(!yohoIsNetworkAvailable()){
					GetPsdFromEmailActivity.this.showShortToast(R.string.net_work_error);
				}else if(mIsLoading){
					GetPsdFromEmailActivity.this.showShortToast(R.string.forgetpassword_emailsendtooquick);
				}else{
					mIsLoading = true;
					sendEmail(email);
				}
			}
		});
		
	
	}

    
	private void sendEmail(String email) {
		mIsLoading = true;
		showLoadDialog(null);
		HttpTaskRequest mGetEmailServicePwdTaskRequest = new HttpTaskRequest.Builder(mContext).setTaskListener(sendEmailListener).build();
		Object[] params = {email};
		// If the request is an AsyncTask it is started through AsyncTaskInstrumentation; otherwise
		// execute is called on it directly.
		if (!(mGetEmailServicePwdTaskRequest instanceof AsyncTask)) {
			mGetEmailServicePwdTaskRequest.execute(params);
		} else {
			AsyncTaskInstrumentation.execute((AsyncTask) mGetEmailServicePwdTaskRequest, params);
		}
	}
	
	private AHttpTaskListener<RrtMsg> sendEmailListener = new AHttpTaskListener<RrtMsg>(){

		@Override
		public RrtMsg onInBackground(Object... params) {
			// params[0] is the email put into the params array by sendEmail.
			return ServerApiProvider.getForgetPasswordService().modifyPasswordFromEmail((String) params[0]);
		}

		@Override
		public void onResultSuccess(RrtMsg rrtMsg) {
            dismissLoadingDialog();
            mIsLoading = false;
            Intent mIntent = new Intent(getApplicationContext(),SendedEmailActivity.class);
            // The next screen reads the address under the key "email".
            mIntent.putExtra("email", email);
            startActivity(mIntent);
            overridePendingTransition(R.anim.yohobuy_right_in,R.anim.yohobuy_left_out);
		}

		@Override
		public void onResultFail(RrtMsg rrtMsg) {
            dismissLoadingDialog();
            mIsLoading = false;
            CustomToast.makeText(mContext,  rrtMsg.getMessage(), Toast.LENGTH_LONG)
			.show();
		}
		
		@Override
		public void onResultExcepiton() {
			// The exception path shows no toast; it only hides the dialog and allows another send.
			super.onResultExcepiton();
			dismissLoadingDialog();
			mIsLoading = false;
		}

		@Override
		public void onResultNoData(RrtMsg mRtMsg) {
			super.onResultNoData(mRtMsg);

            dismissLoadingDialog();
            mIsLoading = false;
            CustomToast.makeText(mContext,  mRtMsg.getMessage(), Toast.LENGTH_LONG)
			.show();
        }
		
	};

	

	@Override
	protected void init() {
		// The button starts unclickable until the text watcher sees input.
		vNext.setClickable(false);
		mIsLoading = false;
	}

}
