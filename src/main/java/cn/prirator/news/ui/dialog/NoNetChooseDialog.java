/*
 * Shows a two-button choice and reports it to a NoWifiDialogListener as a boolean: OK sends true
 * and cancel sends false, each after dismissing. The message comes from the dialog_no_wifi_choose
 * layout, so unlike the delete dialog there is no data step. onCreate inflates the layout, reads
 * window metrics, binds views, sizes them through MetricsUtil and wires the buttons, in that
 * order.
 */
package cn.prirator.news.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.utils.MetricsUtil;

import java.util.List;

public class NoNetChooseDialog extends AlertDialog {
	private Context mContext;
	private RelativeLayout rlDialog;
	private TextView tvContent;
	private Button btnOk;
	private Button btnCancel;

	private View viewVer;
	private View viewHor;
	private RelativeLayout rlTop;
	private LinearLayout rlBottom;
	private List<Magazine> infoList;
	/**
	 * Supplied by the only constructor and called from both button handlers.
	 */
	private NoWifiDialogListener listener;

	public interface NoWifiDialogListener {
		public void noWifiChooseChange(boolean isEnable);
	}

	public NoNetChooseDialog(Context context,
			NoWifiDialogListener listener) {
		super(context);
		mContext = context;
		this.listener = listener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_no_wifi_choose);
		// Precedes the sizing calls, which compute every size through MetricsUtil.
		MetricsUtil.getCurrentWindowMetrics(mContext);
		initView();
		// Needs the views bound by initView, and uses the same dimension resources as the delete
		// dialog, so both dialogs get matching sizes.
		MetricsSizeAndFontStyle();
		initListener();
	}

	private void initListener() {
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				NoNetChooseDialog.this.dismiss();
				listener.noWifiChooseChange(false);
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				NoNetChooseDialog.this.dismiss();
				listener.noWifiChooseChange(true);
			}
		});
	
	}
	private void initView() {
		tvContent = (TextView) findViewById(R.id.tv_content_no_wifi_dialog);
		btnCancel = (Button) findViewById(R.id.btn_cancel_no_wifi_dialog);
		btnOk = (Button) findViewById(R.id.btn_ok_no_wifi_dialog);
		rlDialog = (RelativeLayout) findViewById(R.id.rl_magazine_wifi_dialog);
		viewVer = (View) findViewById(R.id.line_btnVer_magazine_wifi_dialog);
		viewHor = (View) findViewById(R.id.line_btnHor_magazine_wifi_dialog);
		rlTop = (RelativeLayout) findViewById(R.id.rl_top_wifi_dialog);
		rlBottom = (LinearLayout) findViewById(R.id.rl_bottom_no_wifi_dialog);
	}

	private void MetricsSizeAndFontStyle() {
		tvContent.setTextSize(MetricsUtil.getCurrentTextSize((int) mContext
				.getResources().getDimension(
						(R.dimen.activity_magazine_tabhost_textsize))));

		// getDimension returns pixels; the cast truncates any fraction before MetricsUtil applies
		// the margin.
		MetricsUtil.setMargins(
				tvContent,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_name_margin_top),
				0, 0, 0);

		setweightLayoutParams(
				rlDialog,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_dialog_width));

		setHeightLayoutParams(
				rlBottom,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_delete_dialog_btn_height));
		setHeightLayoutParams(
				rlTop,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_delete_dialog_top_height));
		setHeightLayoutParams(
				viewVer,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_verline_width));
		setweightLayoutParams(
				viewHor,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_verline_width));
	}

	/**
	 * Sets the view's height, scaled to the current screen metrics.
	 */
	private void setHeightLayoutParams(View v, int width) {
		// Rewrites the existing layout params, so the view needs params from the inflated layout.
		// The argument named width becomes the height after MetricsUtil scaling and the
		// density/160 dp-to-pixel step.
		ViewGroup.LayoutParams ps = v.getLayoutParams();
		ps.height = (int) (MetricsUtil.getCurrentHeightSize(width)
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		v.setLayoutParams(ps);
	}

	/**
	 * Sets the view's width, scaled to the current screen metrics.
	 */
	private void setweightLayoutParams(View v, int width) {
		ViewGroup.LayoutParams ps = v.getLayoutParams();
		// For example, if getCurrentWidthSize returned 400 at density 320, the width becomes 400 *
		// 320 / 160 = 800 px.
		ps.width = (int) (MetricsUtil.getCurrentWidthSize(width)
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		v.setLayoutParams(ps);
	}

}
