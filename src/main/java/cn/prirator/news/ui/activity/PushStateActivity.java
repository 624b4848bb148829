/*
 * Shows two check boxes that switch push notices for the magazine and CMS feeds on or off, stores
 * each as "1" or "0" in a private preferences file, and reports both values to the server whenever
 * the screen pauses. onCreate registers the listeners before initData loads the stored values, so
 * the initial setChecked calls run through the listeners with the editor already created. Turning
 * a switch off by hand shows a prompt dialog. A per-switch first-init flag suppresses that prompt
 * for the first off callback when the stored value is already off.
 */
package cn.prirator.news.ui.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.SettingMananger;
import cn.prirator.news.ui.dialog.CommonDialogUtils;

import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

/**
 * Push声音设置
 * 
 */
public class PushStateActivity extends ToolbarBaseActivity {

	private CheckBox magCheck;
	private CheckBox cmsCheck;
	private TextView vTitleText;
	
	private TextView pushMagText;
	private TextView pushCmsText;
	
	/**
	 * Stays true only while the stored value is off and no off callback has arrived yet; the first
	 * such callback clears it instead of showing the prompt.
	 */
	private boolean isMagFirstInit = true;
	private boolean isCmsFirstInit = true;
	
	/**
	 * Push开关偏好文件
	 */
	SharedPreferences pushStatePreferences;
	
	/**
	 * Push偏好文件编辑器
	 */
	private SharedPreferences.Editor pushStateEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initData creates pushStateEditor before calling setChecked, and the
		// listeners registered just before it write through that editor on every change.
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_push_state;
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		pushMagText = (TextView) findViewById(R.id.tv_push_mag);
		pushCmsText = (TextView) findViewById(R.id.tv_push_cms);
		magCheck = (CheckBox) findViewById(R.id.cb_mag);
		cmsCheck = (CheckBox) findViewById(R.id.cb_cms);
		vTitleText = (TextView) findViewById(R.id.title_txt);
	}
	
	/**
	 * 设置监听器
	 */
	private void initListener(){
		
		magCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is committed at once; a missing key later reads as "1", so a push
				// counts as on until it is first turned off.
				pushStateEditor.putString(ConfigManager.pushStateMag, (isChecked ? "1" : "0"));
				pushStateEditor.commit();
				if (!isChecked) {
					if (isMagFirstInit) {
						isMagFirstInit = false;
					} else {
						showPromptDialog();
					}
				}
			}
		});
		
		cmsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				pushStateEditor.putString(ConfigManager.pushStateCms, (isChecked ? "1" : "0"));
				pushStateEditor.commit();
				if (!isChecked) {
					if (isCmsFirstInit) {
						isCmsFirstInit = false;
					} else {
						showPromptDialog();
					}
				}
			}
		});
	}
	
	private void initData(){
		vTitleText.setText(getResources().getString(R.string.title_push_sound));
		pushStatePreferences = getSharedPreferences(ConfigManager.pushStatePrefrenceString, MODE_PRIVATE);
		pushStateEditor = pushStatePreferences.edit();
		// Example: with no stored value the default "1" gives true, the first-init flag is cleared
		// and the box is checked.
		boolean isMag = pushStatePreferences.getString(ConfigManager.pushStateMag, "1").equals("1");
		boolean isCms = pushStatePreferences.getString(ConfigManager.pushStateCms, "1").equals("1");
		if (isMag) {
			isMagFirstInit = false;
		}
		if (isCms) {
			isCmsFirstInit = false;
		}
		magCheck.setChecked(isMag);
		cmsCheck.setChecked(isCms);
	}
	
	private String getLanguage() {
		String language = getSharedPreferences("shared_file_sub", MODE_PRIVATE)
				.getString("yohoboyLanguage", "0");
		return language;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Resolved on the main thread before the background task starts; empty when no user is
		// logged in.
		final String uid = AccountsManager.isLogined(this) ? AccountsManager.getUser(this).getUid() : "";
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				// 把推送开关交给服务器
				if (!TextUtils.isEmpty(YohoBoyApplcation.CLIENT_ID)) {
					SettingMananger.getInstance().addAosPushToken(YohoBoyApplcation.CLIENT_ID, "1",
							pushStatePreferences.getString(ConfigManager.pushStateCms, "1"),
							pushStatePreferences.getString(ConfigManager.pushStateMag, "1"), "", uid);
				}
				return null;
			}
			
			@Override
            protected void onPostExecute(Void result) {
            }
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 显示提示
	 */
	private void showPromptDialog(){
		// Both callbacks do nothing, so either choice leaves the stored off value as it is.
		CommonDialogUtils.showDialog(this, null, getResources().getString(R.string.setting_push_prompt),
				getResources().getString(R.string.ok), getResources()
								.getString(R.string.cancel),
								new CommonDialogUtils.IDialogListener() {

									@Override
									public void onConfirmed() {

									}

									@Override
									public void onCanceled() {
									}
								});
	}
	

}
