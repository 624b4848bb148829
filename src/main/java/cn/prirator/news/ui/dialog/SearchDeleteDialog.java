/*
 * Confirms deleting one entry: the delete button passes the position given at construction to
 * IDialogListener and then dismisses. The one-argument constructor leaves the listener and
 * position unset. The listener field is public, so it can be assigned afterwards.
 */
package cn.prirator.news.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.prirator.magazine.R;

public class SearchDeleteDialog extends Dialog implements View.OnClickListener {
	private Button btnCopy, btnOperate;
	private RelativeLayout layout;
	private Context context;
	private LinearLayout line;
	public IDialogListener listener;
	private int mPosition;

	public SearchDeleteDialog(Context context) {
		super(context);
		this.context = context;
	}

	public SearchDeleteDialog(Context context, int theme,
			IDialogListener listener, int position) {
		super(context, theme);
		this.context = context;
		this.mPosition = position;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_delete_dialog);
		layout = (RelativeLayout) findViewById(R.id.rl_layout);
		btnOperate = (Button) findViewById(R.id.delete_btn);
		btnOperate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_btn:
			// The listener runs before dismiss and receives the position that was fixed when the
			// dialog was built.
			listener.delete(mPosition);
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface IDialogListener {
		public void delete(int position);
	}
}
