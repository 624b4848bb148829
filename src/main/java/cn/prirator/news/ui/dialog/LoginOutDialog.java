/*
 * Shows a two-button confirmation dialog. onCreate inflates login_out_dialog, reads window metrics
 * through MetricsUtil, and binds the tip text, divider and buttons, with this class as their click
 * handler. It then resizes those views. Cancel only dismisses; OK hands the localized
 * setting_submit string to the LoginOutDialogListener and then dismisses.
 */
package cn.prirator.news.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.MetricsUtil;

public class LoginOutDialog extends AlertDialog implements View.OnTouchListener,
		View.OnClickListener {
	private static final String TAG = "LoginOutDialog";

	private Button btnCancel;
	private Button btnOk;
	private TextView txtTips;

	private Context context;
	private View loginoutLine;

	/**
	 * Set only by the three-argument constructor; onClick calls it when OK is pressed.
	 */
	private LoginOutDialogListener loginOutDialogListener;

	public interface LoginOutDialogListener {
		public void RefreshLoginOut(String isLogin);
	
	}

	public LoginOutDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoginOutDialog(Context context, int theme,LoginOutDialogListener loginOutDialogListener) {
		super(context, theme);
		this.context = context;
		this.loginOutDialogListener = loginOutDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_out_dialog);
		// Runs before initMetrics, whose margins and heights are all computed through MetricsUtil.
		MetricsUtil.getCurrentWindowMetrics(context);
		initView();
		// Must follow initView, because it resizes the views that initView looks up.
		initMetrics();
	}

	private void initView() {
		txtTips = (TextView) findViewById(R.id.loginout_tips);
		btnOk = (Button) findViewById(R.id.loginout_ok);
		btnCancel = (Button) findViewById(R.id.loginout_cancel);
		loginoutLine = (View) findViewById(R.id.loginout_line);

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void initMetrics() {
		MetricsUtil.setMargins(txtTips, 0, 200, 0, 0);
		MetricsUtil.setMargins(loginoutLine, 0, 200, 0, 0);
		setLayoutParamsHeight(btnOk, 150);
		setLayoutParamsHeight(btnCancel, 150);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch to the view's other handlers.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginout_cancel:
			dismiss();
			break;
		case R.id.loginout_ok:
			loginOutDialogListener.RefreshLoginOut(
					context.getResources().getString(R.string.setting_submit));
			dismiss();
			break;
		}
	}

	private void setLayoutParamsHeight(View targetView, int height) {
		ViewGroup.LayoutParams params = targetView.getLayoutParams();
		// Scales the given size for the screen, then converts dp to pixels by density/160; for
		// example, if getCurrentHeightSize(150) returned 150 on a 320-density screen, the height
		// becomes 150 * 320 / 160 = 300 px.
		params.height = (int) (MetricsUtil.getCurrentHeightSize(height)
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		targetView.setLayoutParams(params);
	}
}
