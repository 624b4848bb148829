/*
 * Fragment base for the login and registration screens, with one lazily created loading dialog and
 * centred toasts; each helper first checks that the fragment is attached.
 */
package com.prirator.yohologinsdk.sdk.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;

/**
 * 登录、注册页的 Fragment 基类：加载框和提示
 */
public class BaseFragment extends Fragment {

	private ProgressDialog mLoadingDialog;

	/**
	 * 显示加载框
	 * @param msg 提示文字，为空时显示默认文字
	 */
	public void showLoadDialog(String msg) {
		FragmentActivity activity = getActivity();
		// getActivity() is null when detached, and nothing is shown then.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (mLoadingDialog == null) {
			// The dialog belongs to the activity current at creation; onDestroyView drops it, so a
			// recreated view builds a new one.
			mLoadingDialog = new ProgressDialog(activity);
			mLoadingDialog.setCanceledOnTouchOutside(false);
		}
		mLoadingDialog.setMessage(msg == null ? activity.getString(R.string.loginsdk_loading) : msg);
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoadDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/** 请求结束时关闭加载框 */
	public void dismissProgressDialog() {
		// Another name for dismissLoadDialog.
		dismissLoadDialog();
	}

	public void showShortToast(String msg) {
		// Toasts are skipped while detached.
		if (getActivity() != null) {
			CustomToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showShortToast(int resId) {
		if (getActivity() != null) {
			CustomToast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
		}
	}

	public void showLongToast(String msg) {
		if (getActivity() != null) {
			CustomToast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
		}
	}

	public void showLongToast(int resId) {
		if (getActivity() != null) {
			CustomToast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroyView() {
		dismissLoadDialog();
		mLoadingDialog = null;
		super.onDestroyView();
	}
}
