/*
 * Asks the user to confirm following on one platform, chosen by an int code. In initView the codes
 * 0, 1 and 2 pick the label text, and on OK the same code picks the string key handed to the
 * listener's RefreshFollowDialog before the dialog closes. onCreate inflates the layout, wires
 * both buttons, then rescales margins and button heights through MetricsUtil. Cancel only
 * dismisses.
 */
package cn.prirator.news.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.MetricsUtil;

public class HomeFollowDialog extends Dialog implements View.OnTouchListener, android.view.View.OnClickListener {
	private Context context;
	private TextView txtTips;
	private TextView txtPlatform;
	private HomeFollowDialogListener homeFollowDialogListener;
	private Button btnOk;
	private Button btnCancel;
	private int platform;
	private View followLine;

	/**
	 * Leaves platform at 0 and sets no listener; only the four-argument constructor supplies one.
	 */
	public HomeFollowDialog(Context context) {
		super(context);
		this.context = context;
	}

	public HomeFollowDialog(Context context, int theme, int platform, HomeFollowDialogListener homeFollowDialogListener) {
		super(context, theme);
		this.context = context;
		this.platform = platform;
		this.homeFollowDialogListener = homeFollowDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_follow_dialog);
		initView();
		initMetrics();
	}

	private void initView() {
		txtTips = (TextView) this.findViewById(R.id.home_follow_tips);
		txtPlatform = (TextView) this.findViewById(R.id.platform_txt);
		followLine = (View) this.findViewById(R.id.follow_line);
		btnOk = (Button) this.findViewById(R.id.follow_ok);
		btnCancel = (Button) this.findViewById(R.id.follow_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// Codes outside 0–2 leave the label with whatever text the layout gives it.
		switch (platform) {
		case 0:
			txtPlatform.setText(context.getResources().getString(R.string.follow_sina));
			break;
		case 1:
			txtPlatform.setText(context.getResources().getString(R.string.follow_instagram));
			break;
		case 2:
			txtPlatform.setText(context.getResources().getString(R.string.follow_facebook));
			break;
		}

	}

	private void initMetrics() {
		// Only top margins are set, pushing the tips text and the divider line down.
		MetricsUtil.setMargins(txtTips, 0, 200, 0, 0);
		MetricsUtil.setMargins(followLine, 0, 300, 0, 0);
		setLayoutParamsHeight(btnOk, 150);
		setLayoutParamsHeight(btnCancel, 150);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.follow_ok:
			// Any code other than 0 or 1 falls through to the Facebook key, while initView sets no
			// label for such codes.
			if (platform == 0) {
				// 将弹框状态置为绑定新浪微博
				homeFollowDialogListener.RefreshFollowDialog("follow_platform_sina");
			} else if (platform == 1) {
				// 将弹框状态置为绑定Instagram
				homeFollowDialogListener.RefreshFollowDialog("follow_platform_ins");
			} else {
				// 将弹框状态置为绑定Facebook
				homeFollowDialogListener.RefreshFollowDialog("follow_platform_facebook");
			}
			HomeFollowDialog.this.dismiss();
			break;
		case R.id.follow_cancel:
			HomeFollowDialog.this.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Turns a design height into pixels. MetricsUtil.getCurrentHeightSize scales it, then the
	 * result is multiplied by CURRENT_DENSITY / 160 and truncated. E.g. a scaled size of 150 at
	 * density 480 gives 150*480/160 = 450.
	 */
	private void setLayoutParamsHeight(View view, int height) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(layoutParams);
	}

	public interface HomeFollowDialogListener {
		public void RefreshFollowDialog(String followPlatform);
	}

}
