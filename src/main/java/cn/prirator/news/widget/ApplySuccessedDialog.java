/*
 * Dialog using the ShareDialog style that shows the apply-success layout and passes a click on its
 * OK button to an OnOKListener.
 */
package cn.prirator.news.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.prirator.magazine.R;

import org.json.JSONArray;

public class ApplySuccessedDialog extends Dialog implements View.OnClickListener {

	private OnOKListener onOKListener;
	private TextView btnSure;
	private View lyChangeAddress;
	private View lyChangeAddressChild;
	private Context context;
	private String addressJson;
	private TextView btnCancel;
	private int type;
	private JSONArray mJsonArray;

	public interface OnOKListener {
		public void onClick();
	}

	public ApplySuccessedDialog(Context context) {
		super(context, R.style.ShareDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_apply_successed);
		
		// The Button is kept in a TextView field, which works because Button extends TextView.
		btnSure = (Button) findViewById(R.id.button_dialog_apply_ok);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setOKListener must be called before the button is tapped. The dialog does not
				// dismiss itself here, so closing it is up to the listener.
				onOKListener.onClick();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	
	public void setOKListener(OnOKListener onOKListener) {
		this.onOKListener = onOKListener;
	}

}
