/*
 * Shows a status dialog in one of several states. showLoading animates an image through a handler
 * that reposts itself every 60 ms. The fail, network-error, result-fail and success variants hide
 * that image and post a delayed message that dismisses the dialog. dismiss() stops the animation
 * loop, while onStop and onContentChanged also clear a pending auto-dismiss before dismissing. The
 * show methods swallow any exception, and only the private fallback getters read the options from
 * the three-argument constructor.
 */
package cn.cyretix.basetask.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.mireza.R;
import cn.cyretix.util.LoadingImgUtil;
import cn.cyretix.util.Logger;

public class StateDialog extends Dialog {

	/**
	 * Delay in milliseconds before a result state closes itself, so the dialog dismisses 2.5 s
	 * after show.
	 */
	private final int DIALOG_DISSMISS_TIME = 2500;
	protected ImageView vLoadingImage;
	private StateViewDisplayOptions options;
	/**
	 * Animation position, advanced by 0.1 per tick and reset to 0 once it passes 2.6; dismiss does
	 * not reset it, so the next showLoading resumes where the last one stopped.
	 */
	private float mScaleOfLayout;
	public StateDialog(Context context) {
		super(context);
	}

	public StateDialog(Context context, int theme, StateViewDisplayOptions options) {
		super(context, theme);
		this.options = options;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_state);
		vLoadingImage = (ImageView) findViewById(R.id.dialogState_ImageView_imageYohoBuy);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		dissmissDialog.removeMessages(0);
		dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			dissmissDialog.removeMessages(0);
			dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			// Stops the self-reposting animation loop; without this the handler would keep setting
			// images after the dialog is gone.
			mSwitchLoadingStyle.removeMessages(0);
		} catch (Exception e) {
		}
	}

	public void showLoading() {
		try {
			// show() comes first because the first show runs onCreate, which assigns
			// vLoadingImage; until then the field is null.
			show();
			vLoadingImage.setVisibility(View.VISIBLE);
			mSwitchLoadingStyle.sendEmptyMessage(0);
		} catch (Exception e) {
		}

	}

	public void showErrorNetWork() {
		try {
			show();
			vLoadingImage.setVisibility(View.GONE);
			dissmissDialog.sendEmptyMessageDelayed(0, DIALOG_DISSMISS_TIME);
		} catch (Exception e) {
		}
	}

	public void showFailView() {
		try {
			show();
			vLoadingImage.setVisibility(View.GONE);
			dissmissDialog.sendEmptyMessageDelayed(0, DIALOG_DISSMISS_TIME);
		} catch (Exception e) {
		}
	}
	
	public void showResultFailView(String resultMsg) {
		try {
			show();
			vLoadingImage.setVisibility(View.GONE);
			dissmissDialog.sendEmptyMessageDelayed(0, DIALOG_DISSMISS_TIME);
		} catch (Exception e) {
		}
	}

	public void showSuccess() {
		try {
			show();
			vLoadingImage.setVisibility(View.GONE);
			dissmissDialog.sendEmptyMessageDelayed(0, DIALOG_DISSMISS_TIME);
		} catch (Exception e) {
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler dissmissDialog = new Handler() {
		public void handleMessage(Message msg) {
			try {
				dismiss();
			} catch (IllegalArgumentException e) {
				Logger.i("StateDialog", "当前Activity已经finish，dismiss dialog 发生错误");
			}
		};
	};

	// Cycles the loading image every 60 ms until the dialog is dismissed
	protected Handler mSwitchLoadingStyle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mScaleOfLayout += 0.1F;
			// Float steps of 0.1 pass the bound after about 26 or 27 ticks, roughly 1.6 s at 60 ms
			// each, and the cycle then restarts from 0.
			if (mScaleOfLayout > 2.6) {
				mScaleOfLayout = 0;
			}
			vLoadingImage.setImageResource(LoadingImgUtil.getImgResIdByScale(PullToRefreshBase.mGender.ordinal(), mScaleOfLayout));
			mSwitchLoadingStyle.sendEmptyMessageDelayed(0, 60L);
		}
	};
	
	private int getLoadingTipsResId(){
		if(null!=options){
			setCancelable(options.isCanDismissDialog());
		}
		// Zero means unset, matching the Builder default, so options that never set a loading text
		// still yield loading_normal_tips; the method also applies isCanDismissDialog through
		// setCancelable as a side effect.
		return options==null||options.getTipsResOnLoading()==0 ? R.string.loading_normal_tips : options.getTipsResOnLoading();
	}
	
	private int getFailImgTipsResId(){
		return options==null||options.getImageResOnFail()==0 ? R.drawable.failure_icon : options.getImageResOnFail();
	}
	
	private int getFailTxtTipsResId(){
		return options==null||options.getTipsResOnFail()==0 ? R.string.loading_fail : options.getTipsResOnFail();
	}
	
	private int getSuccessTxtTipsResId(){
		return options==null||options.getTipsResOnSuccess()==0 ? R.string.loading_success : options.getTipsResOnSuccess();
	}

}
