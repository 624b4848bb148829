/*
 * Lets the user pick simplified Chinese, traditional Chinese or English, and reports the choice to
 * a listener as a fixed key. onCreate inflates the layout, calls
 * MetricsUtil.getCurrentWindowMetrics, finds the views, rescales sizes and text, then wires the
 * clicks. That order matters, because the scaling and the listeners use the views found in
 * initView. The type given at construction marks the current choice, and English never gets a
 * check mark. Tapping a row dismisses the dialog and then calls refreshLanguageUI; cancel only
 * dismisses.
 */
package cn.prirator.news.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.MetricsUtil;

public class LanguageSelectDialog extends AlertDialog {

	private Button btnCancel;
	private View lineOne;
	private View lineTwo;
	private View lineThird;
	private View lineFour;
	private RelativeLayout rlDialog;
	private TextView tvTitle;
	private TextView tvSimplified;
	private TextView tvTraditional;
	private TextView tvEnglish;
	private RelativeLayout rlTitle;
	private RelativeLayout rlSimplified;
	private RelativeLayout rlTraditional;
	private RelativeLayout rlEnglish;
	private ImageView vSimpleLanguageImage;
	private ImageView vTranditionalLanguageImage;
	private Context mContext;
	private LanguageSelectDialogListener listener;
	private int type;

	/**
	 * A type of 0 shows simplified as checked, and any other value shows traditional.
	 */
	public LanguageSelectDialog(Context context, int type, LanguageSelectDialogListener listener) {
		super(context, R.style.CommentCopyDialog);
		this.mContext = context;
		this.listener = listener;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_language_select);
		// Called before MetricsSizeAndFontStyle, which reads MetricsUtil's CURRENT_DENSITY and
		// size helpers.
		MetricsUtil.getCurrentWindowMetrics(mContext);
		initView();
		MetricsSizeAndFontStyle();
		initListener();

	}

	private void initListener() {
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LanguageSelectDialog.this.dismiss();
			}
		});
		rlSimplified.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The check marks are swapped after the listener call. onCreate does not run again
				// for the same instance, so if it is shown again it keeps these marks rather than
				// the constructor's type.
				LanguageSelectDialog.this.dismiss();
				listener.refreshLanguageUI(view, "simplifiedChinese");
				vSimpleLanguageImage.setBackgroundResource(R.drawable.auth_follow_cb_chd);
				vTranditionalLanguageImage.setBackgroundResource(R.drawable.auth_follow_cb_unc);
			}
		});
		rlTraditional.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LanguageSelectDialog.this.dismiss();
				listener.refreshLanguageUI(view, "traditionalChinese");
				vSimpleLanguageImage.setBackgroundResource(R.drawable.auth_follow_cb_unc);
				vTranditionalLanguageImage.setBackgroundResource(R.drawable.auth_follow_cb_chd);
			}
		});
		rlEnglish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Choosing English leaves both check marks as they were.
				LanguageSelectDialog.this.dismiss();
				listener.refreshLanguageUI(view, "english");
			}
		});
		// Initial marks come from type: 0 checks simplified, and anything else checks traditional.
		if (type == 0) {
			vSimpleLanguageImage.setBackgroundResource(R.drawable.auth_follow_cb_chd);
			vTranditionalLanguageImage.setBackgroundResource(R.drawable.auth_follow_cb_unc);
		} else {
			vSimpleLanguageImage.setBackgroundResource(R.drawable.auth_follow_cb_unc);
			vTranditionalLanguageImage.setBackgroundResource(R.drawable.auth_follow_cb_chd);
		}

	}

	private void initView() {
		lineOne = (View) this.findViewById(R.id.line_first_language_select_dialog);
		lineTwo = (View) this.findViewById(R.id.line_second_language_select_dialog);
		lineThird = (View) this.findViewById(R.id.line_third_language_select_dialog);
		lineFour = (View) this.findViewById(R.id.line_last_language_select_dialog);
		tvTitle = (TextView) this.findViewById(R.id.tv_title_language_select_dialog);
		tvSimplified = (TextView) this.findViewById(R.id.tv_simplified_chinese_language_select_dialog);
		tvTraditional = (TextView) this.findViewById(R.id.tv_traditional_chinese_language_select_dialog);
		tvEnglish = (TextView) this.findViewById(R.id.tv_english_language_select_dialog);
		rlTitle = (RelativeLayout) this.findViewById(R.id.rl_title_language_select_dialog);
		rlSimplified = (RelativeLayout) this.findViewById(R.id.rl_simplified_language_select_dialog);
		rlTraditional = (RelativeLayout) this.findViewById(R.id.rl_traditional_language_select_dialog);
		rlEnglish = (RelativeLayout) this.findViewById(R.id.rl_english_language_select_dialog);
		rlDialog = (RelativeLayout) this.findViewById(R.id.rl_language_select_dialog);
		btnCancel = (Button) this.findViewById(R.id.btn_cancel_language_select_dialog);
		vSimpleLanguageImage = (ImageView) findViewById(R.id.cb_simplified);
		vTranditionalLanguageImage = (ImageView) findViewById(R.id.cb_traditional);
	}

	private void MetricsSizeAndFontStyle() {
		// A left margin of 50 scaled by density/160 and truncated; at density 480 this is
		// 50*480/160 = 150.
		MetricsUtil.setMargins(tvTitle, ((int) (MetricsUtil.CURRENT_DENSITY * 50.0 / 160.0)), 0, 0, 0);
		MetricsUtil.setMargins(tvSimplified, ((int) (MetricsUtil.CURRENT_DENSITY * 50.0 / 160.0)), 0, 0, 0);
		MetricsUtil.setMargins(tvTraditional, ((int) (MetricsUtil.CURRENT_DENSITY * 50.0 / 160.0)), 0, 0, 0);
		MetricsUtil.setMargins(tvEnglish, ((int) (MetricsUtil.CURRENT_DENSITY * 50.0 / 160.0)), 0, 0, 0);
		// Design font sizes are converted by MetricsUtil.getCurrentTextSize: title 48, options 54,
		// cancel 42.
		tvTitle.setTextSize(MetricsUtil.getCurrentTextSize(48));
		tvSimplified.setTextSize(MetricsUtil.getCurrentTextSize(54));
		tvTraditional.setTextSize(MetricsUtil.getCurrentTextSize(54));
		tvEnglish.setTextSize(MetricsUtil.getCurrentTextSize(54));
		btnCancel.setTextSize(MetricsUtil.getCurrentTextSize(42));
		// Design sizes: every row is 930 wide. The title and options are 190 tall, the first
		// divider is 6 and the others are 2, and cancel is 145.
		setLayoutParams(lineOne, 930, 6);
		setLayoutParams(lineTwo, 930, 2);
		setLayoutParams(lineThird, 930, 2);
		setLayoutParams(lineFour, 930, 2);
		setLayoutParams(rlTitle, 930, 190);
		setLayoutParams(rlSimplified, 930, 190);
		setLayoutParams(rlTraditional, 930, 190);
		setLayoutParams(rlEnglish, 930, 190);
		setLayoutParams(btnCancel, 930, 145);
		setWidthLayoutParams(rlDialog, 930);
	}

	/**
	 * Width and height are each scaled by MetricsUtil, multiplied by CURRENT_DENSITY / 160 and
	 * truncated. E.g. a scaled width of 930 at density 320 gives 930*320/160 = 1860.
	 */
	private void setLayoutParams(View view, int w, int h) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = (int) (MetricsUtil.getCurrentWidthSize(w) * MetricsUtil.CURRENT_DENSITY / 160.0);
		layoutParams.height = (int) (MetricsUtil.getCurrentHeightSize(h) * MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Uses the same conversion for width only, so rlDialog keeps the height its layout gives it.
	 */
	private void setWidthLayoutParams(View view, int w) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = (int) (MetricsUtil.getCurrentWidthSize(w) * MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(layoutParams);
	}

	public interface LanguageSelectDialogListener {
		public void refreshLanguageUI(View v, String lanType);
	}

}
