/*
 * Base for login SDK activities: a subclass passes its layout ID to the constructor, and onCreate
 * inflates it and then calls findViews, setListeners and init in that order. It keeps one reusable
 * loading dialog, shows centred toasts through CustomToast, checks connectivity and can offer a
 * dialog that opens the wireless settings.
 */
package com.prirator.yohologinsdk.sdk.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;

/**
 * loginsdk 页面的基类：构造时传入布局，onCreate 中依次调用 findViews、setListeners、init
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Android creates activities through a no-argument constructor, so each subclass needs one
	 * that passes its layout here.
	 */
	private final int mLayoutId;
	protected Context mContext;
	private ProgressDialog mLoadingDialog;

	public BaseActivity(int layoutId) {
		mLayoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Content must be set before findViews so the IDs resolve, and listeners are attached
		// before init runs.
		setContentView(mLayoutId);
		findViews();
		setListeners();
		init();
	}

	/** 查找View */
	protected abstract void findViews();

	/** 初始化数据 */
	protected abstract void init();

	/** 设置View监听器 */
	protected abstract void setListeners();

	protected View findView(int id) {
		return findViewById(id);
	}

	/**
	 * 显示加载框
	 * @param msg 提示文字，为空时显示默认文字
	 */
	public void showLoadDialog(String msg) {
		// A finishing activity gets no dialog.
		if (isFinishing()) {
			return;
		}
		// Created once and reused; later calls only change the message, and a null message uses
		// the default loading text.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setCanceledOnTouchOutside(false);
		}
		mLoadingDialog.setMessage(msg == null ? getString(R.string.loginsdk_loading) : msg);
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void showShortToast(String msg) {
		CustomToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(int resId) {
		CustomToast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String msg) {
		CustomToast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showLongToast(int resId) {
		CustomToast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	/** 网络是否已连接 */
	protected boolean yohoIsNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Connected means an active network that reports isConnected; no manager or no active
		// network gives false.
		return info != null && info.isConnected();
	}

	/** 无网络时提示用户去设置网络 */
	protected void yohoNoNetDialogShow() {
		if (isFinishing()) {
			return;
		}
		// The positive button opens the wireless settings screen; the negative one has no listener
		// and only closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage(R.string.net_work_error)
				.setPositiveButton(R.string.loginsdk_set_network, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton(R.string.loginsdk_cancel, null)
				.show();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before destruction so the dialog's window does not outlive the activity.
		dismissLoadingDialog();
		super.onDestroy();
	}
}
