/*
 * Shows a two-button popup for one comment: copy, plus a button that deletes or reports depending
 * on isSelfComment. Clicks go back through CommentDialogListener as a result string with the list
 * position given at construction, and each handled click closes the dialog.
 */
package cn.prirator.news.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.MetricsUtil;

public class CommentDialog extends Dialog implements View.OnClickListener
{
	private Button btnCopy, btnOperate;
	private RelativeLayout layout;
	private LinearLayout line;
	private Context context;
	/**
	 * Only the five-argument constructor sets this; onClick calls it with no null check, so other
	 * callers must assign it before any click.
	 */
	public CommentDialogListener listener;
	private int mPosition;
	private boolean isSelfComment;
	public CommentDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	public CommentDialog(Context context, int theme, CommentDialogListener listener, int position, boolean isSelfComment)
	{
		super(context, theme);
		this.context = context;
		this.mPosition = position;
		this.isSelfComment = isSelfComment;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_dialog);

		layout = (RelativeLayout) findViewById(R.id.rl_layout);
		line = (LinearLayout) findViewById(R.id.ll_line);
		btnCopy = (Button) findViewById(R.id.copy_btn);
		btnCopy.setOnClickListener(this);

		btnOperate = (Button) findViewById(R.id.delete_btn);
		btnOperate.setOnClickListener(this);

		// onClick reads this label back to choose delete or report, so the text set here and that
		// comparison must stay in step.
		if (isSelfComment)
		{
			btnOperate.setText(context.getResources().getString(R.string.comment_delete));
		}
		else
		{
			btnOperate.setText(context.getResources().getString(R.string.comment_report));
		}
	}

	private void setLayoutParams(View view, int height)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Example: a scaled height of 100 with CURRENT_DENSITY 240 gives 100 * 240 / 160 = 150
		// pixels; the int cast drops any fraction.
		lp.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.copy_btn:
				//复制
				FileUtil.t(context, R.string.comment_hascopy);
				// The listener receives "copy_comment" and the stored position; this handler
				// itself only passes comment_hascopy to FileUtil.t.
				listener.RefreshCommentDialog("copy_comment", mPosition);
				dismiss();
				break;
			case R.id.delete_btn:
				if (btnOperate.getText().equals(context.getResources().getString(R.string.comment_delete)))
				{
					//删除
					listener.RefreshCommentDialog("delete_comment", mPosition);
				}
				else
				{
					//                    提示已举报
					listener.RefreshCommentDialog("report_comment", mPosition);
					FileUtil.t(context, R.string.comment_has_report);
				}
				dismiss();
				break;
		}
	}

	public interface CommentDialogListener
	{
		void RefreshCommentDialog(String result, int position);
	}

}
