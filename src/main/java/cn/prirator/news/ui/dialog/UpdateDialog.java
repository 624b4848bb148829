/*
 * Offers an app update. The version string passed to the constructor is shown as the title. The
 * update button notifies UpdateDialogListener and dismisses, while cancel only dismisses. onCreate
 * sets the layout before initView binds the views, and initParams runs last.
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

public class UpdateDialog extends Dialog implements View.OnTouchListener,View.OnClickListener{

	private Button btnCancel, btnUpdate;
	private TextView txtLogo, txtTitle, txtTips;
	private Context context;
	private String Version;
	/**
	 * Only the four-argument constructor sets this listener, and onClick calls it for the update
	 * button without checking for null.
	 */
	private UpdateDialogListener updateDialogListener;
	
	
	public UpdateDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public UpdateDialog(Context context, int theme, String Version,UpdateDialogListener updateDialogListener) {
		super(context, theme);
		this.context = context;
		this.Version = Version;
		this.updateDialogListener = updateDialogListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.update_version_dialog);
		initView();
		initParams();
	}
	
	private void initView() {

		txtLogo = (TextView) findViewById(R.id.update_logo);
		txtTitle = (TextView) findViewById(R.id.update_title);
		txtTips = (TextView) findViewById(R.id.update_dialog_tips);
		btnUpdate = (Button) findViewById(R.id.update_ok);
		btnCancel = (Button) findViewById(R.id.update_cancel);

		txtTitle.setText(Version);
		btnUpdate.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
	}
	private void initParams() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so normal handling continues.
		return false;
	}
	
	private void setLayoutParams(View view, int width, int height){
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Width and height are scaled by density over a 160 dpi baseline. For example, if
		// getCurrentWidthSize returned 200 and CURRENT_DENSITY were 480, the width would be
		// 200*480/160 = 600 px, with the fraction dropped by the int cast.
		layoutParams.width = (int) (MetricsUtil.getCurrentWidthSize(width) * MetricsUtil.CURRENT_DENSITY / 160.0) ;
		layoutParams.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0) ;
		view.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_cancel:
			dismiss();
			break;
		case R.id.update_ok:
			// The listener is told with the fixed tag "UpdateVersion" before the dialog closes.
			updateDialogListener.RefreshUpdateDialog("UpdateVersion");
			dismiss();
			break;
		
		default:
			break;
		}
	}
	
	public interface UpdateDialogListener{
		public void RefreshUpdateDialog(String dialog);
	}

}
