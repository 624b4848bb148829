/*
 * Shows a yes/no prompt whose ok and cancel buttons call IFavoriteDialogListener.onSure or
 * onCancel and then close the dialog. After inflating the layout it refreshes MetricsUtil, then
 * applies fixed design margins and button heights through the shared density conversion.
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

public class FavoritePromptDialog extends Dialog implements View.OnTouchListener, View.OnClickListener
{
	private View loginoutLine;
	private TextView txtTips;
	private Button btnOk, btnCancel;
	private Context context;
	private IFavoriteDialogListener mListener;

	public FavoritePromptDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	public FavoritePromptDialog(Context context, int theme, IFavoriteDialogListener listener)
	{
		super(context, theme);
		this.context = context;
		// Only this constructor sets mListener; onClick calls it without a null check.
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_favorite_prompt);
		MetricsUtil.getCurrentWindowMetrics(context);
		initView();
		initMetrics();
	}

	private void initView()
	{
		txtTips = (TextView) findViewById(R.id.loginout_tips);
		btnOk = (Button) findViewById(R.id.loginout_ok);
		btnCancel = (Button) findViewById(R.id.loginout_cancel);
		loginoutLine = findViewById(R.id.loginout_line);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}


	private void initMetrics()
	{
		// Fixed design values: a top margin of 200 for the tip text and the divider, and a height
		// of 150 for each button.
		MetricsUtil.setMargins(txtTips, 0, 200, 0, 0);
		MetricsUtil.setMargins(loginoutLine, 0, 200, 0, 0);
		setLayoutParamsHeight(btnOk, 150);
		setLayoutParamsHeight(btnCancel, 150);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returns false so no touch is consumed; button presses are handled in onClick.
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.loginout_cancel:
				// The listener runs before dismiss, so it is called while the dialog is still
				// showing.
				mListener.onCancel();
				dismiss();
				break;
			case R.id.loginout_ok:
				mListener.onSure();
				dismiss();
				break;
		}
	}

	private void setLayoutParamsHeight(View view, int height)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(lp);
	}

	public interface IFavoriteDialogListener
	{
		void onCancel();

		void onSure();
	}
}
