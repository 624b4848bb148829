/*
 * Shows a one-button prompt from a fixed layout, and tapping the OK button just dismisses it.
 * onCreate sets the content view, then calls the window-metrics helper, then looks up the views in
 * initView, because findViewById only finds them once the layout is attached. The sizing helpers
 * turn design values into pixels through MetricsUtil.
 */
package cn.prirator.news.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.MetricsUtil;

public class PromptDialog extends Dialog implements View.OnClickListener {
	private Button btnOk;
	private View loginoutLine;
	private Context context;
	private TextView txtTips;

	private static final String TAG = "LoginOutDialog";
	public PromptDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PromptDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_prompt);
		
		MetricsUtil.getCurrentWindowMetrics(context);
		initView();
	}
	
	private void initView() {
		txtTips = (TextView) findViewById(R.id.dialog_tv_content);
		btnOk = (Button) findViewById(R.id.loginout_ok);
		loginoutLine = (View) findViewById(R.id.loginout_line);
		// Only the OK button gets this dialog as its click listener, so its id is the only one
		// this code sends to onClick.
		btnOk.setOnClickListener(this);
	}
	
	private void initMetrics() {
		MetricsUtil.setMargins(txtTips, 0, 200, 0, 0);
		MetricsUtil.setMargins(loginoutLine, 0, 200, 0, 0);
		
		setLayoutParamsHeight(btnOk, 150);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginout_cancel:
			dismiss();
			break;
		case R.id.loginout_ok:
			dismiss();
			break;

		default:
			break;
		}
	}
	private void setLayoutParamsHeight(View view, int height){
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// The design size is scaled by density over a 160 dpi baseline. For example, if
		// getCurrentHeightSize(150) returned 150 and CURRENT_DENSITY were 320, the height would be
		// 150*320/160 = 300 px, and the int cast drops any fraction.
		layoutParams.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0) ;
		view.setLayoutParams(layoutParams);
	}

}
