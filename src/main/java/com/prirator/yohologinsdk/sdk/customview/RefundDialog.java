/*
 * Dialog with a message and two buttons whose texts come from the constructor; click handlers are
 * attached afterwards through the two setters.
 */
package com.prirator.yohologinsdk.sdk.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.yohologinsdk.R;

/**
 * 提示框：一段提示文字和左右两个按钮
 */
public class RefundDialog extends Dialog {

	private Button vOkBtn;
	private Button vCancelBtn;

	/**
	 * @param message 提示文字
	 * @param okText 左边按钮文字
	 * @param cancelText 右边按钮文字
	 */
	public RefundDialog(Context context, String message, String okText, String cancelText) {
		super(context, R.style.yoho_sdk_view_dialog_common_style);
		// Content must be set first, or the findViewById calls below find nothing.
		setContentView(R.layout.loginsdk_refund_dialog);
		((TextView) findViewById(R.id.refund_dialog_message)).setText(message);
		vOkBtn = (Button) findViewById(R.id.refund_dialog_ok);
		vCancelBtn = (Button) findViewById(R.id.refund_dialog_cancel);
		vOkBtn.setText(okText);
		vCancelBtn.setText(cancelText);
	}

	/**
	 * A click does not close the dialog by itself, so the listener has to call dismiss; without a
	 * listener the button does nothing.
	 */
	public void setOkBtnClicklistener(View.OnClickListener listener) {
		vOkBtn.setOnClickListener(listener);
	}

	public void setCancelBtnClicklistener(View.OnClickListener listener) {
		vCancelBtn.setOnClickListener(listener);
	}
}
