/*
 * Builds and shows a confirmation dialog with optional title, message and two buttons in one call,
 * and turns the button and cancel events into the two IDialogListener methods.
 */
package cn.prirator.news.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 通用的确认对话框：提示文字、确定、取消
 */
public class CommonDialogUtils {

	/**
	 * Receives the dialog's outcome: onConfirmed for the positive button, onCanceled for every
	 * path that cancels the dialog.
	 */
	public interface IDialogListener {
		void onConfirmed();

		void onCanceled();
	}

	/**
	 * @param title   标题, 为空时不显示
	 * @param ok      确定按钮的文字
	 * @param cancel  取消按钮的文字
	 * @param listener 点确定回调 onConfirmed; 点取消、返回键或点外面关闭回调 onCanceled
	 */
	public static void showDialog(Context context, String title, String message, String ok, String cancel,
			final IDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A null listener is allowed; the buttons then only close the dialog.
				if (listener != null) {
					listener.onConfirmed();
				}
			}
		});
		// The negative button calls cancel instead of dismiss so that it passes through the cancel
		// listener below and reaches onCanceled the same way the back key does.
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCanceled();
				}
			}
		});
		builder.show();
	}
}
