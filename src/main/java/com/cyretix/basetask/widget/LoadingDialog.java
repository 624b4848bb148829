/*
 * A Dialog whose content is a custom progress layout with a message line and a percentage line;
 * both constructors inflate it at once, so setMessage and setProgress work as soon as the dialog
 * exists.
 */
package com.cyretix.basetask.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mireza.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public LoadingDialog(Context context) {
		super(context);
		initView(context);
	}

	private View view;
	private TextView message;
	private TextView progress;

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		// Inflated with a null parent because setContentView makes the dialog window its parent;
		// the lint warning for that is suppressed above.
		view = LayoutInflater.from(context).inflate(R.layout.progress_dialog_layout,
				null);
		message = (TextView) view.findViewById(R.id.message);
		progress = (TextView) view.findViewById(R.id.progress);
		setContentView(view);

	}

	public void setMessage(String msg) {
		// Each message update also stops the dialog from closing on an outside touch.
		setCanceledOnTouchOutside(false);
		message.setText(msg);
	}

	public void setProgress(int progress) {
		// The percent line is revealed on the first progress call; setProgress(42) shows "42 %",
		// and values are not clamped, so 150 shows "150 %".
		if (this.progress.getVisibility() == View.GONE) {
			this.progress.setVisibility(View.VISIBLE);
		}
		this.progress.setText(progress + " %");
	}
}
