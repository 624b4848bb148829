/*
 * Builds a title-less dialog with a message and one button. Builder collects the text and the
 * callback, and create inflates the layout, fills it in and wires the button. Pressing the button
 * runs the callback, if one is set, with BUTTON_NEGATIVE, and then always dismisses the dialog.
 */
package cn.prirator.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.prirator.magazine.R;

/**
 * 球鞋问答选图时的提示框：一段提示文字和一个按钮。用 {@link Builder} 创建。
 */
public class GymShoesCustomDialog extends Dialog {

	public GymShoesCustomDialog(Context context) {
		super(context);
		// Must come before setContentView, which create calls right after this constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private final Context context;
		private String message;
		/**
		 * String resource id; 0 means not set, and then the layout's own button text stays.
		 */
		private int negativeButtonText;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * @param textId   按钮文字
		 * @param listener 点击回调, 为 null 时点击只关闭对话框
		 */
		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = textId;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public GymShoesCustomDialog create() {
			final GymShoesCustomDialog dialog = new GymShoesCustomDialog(context);
			dialog.setContentView(R.layout.widget_gymshoes_custom_dialog);
			((TextView) dialog.findViewById(R.id.gymshoes_dialog_message)).setText(message);
			Button negative = (Button) dialog.findViewById(R.id.gymshoes_dialog_negative);
			if (negativeButtonText != 0) {
				negative.setText(negativeButtonText);
			}
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (negativeButtonClickListener != null) {
						// Gets the dialog itself and BUTTON_NEGATIVE; dismiss still runs
						// afterwards, so the callback need not close the dialog.
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
}
