/*
 * Opens a downloaded magazine from a background thread: after a short pause it builds an Intent
 * carrying the Magazine and its file path, picks a reader activity, starts it and finishes the
 * calling activity, then records a start-reading analytics event and log entry. The reader is
 * chosen from the magazine's getIsH5 value and the XWalk download flag kept by SharePrefrenceUtil.
 */
package cn.prirator.news.utils;

import android.app.Activity;
import android.content.Intent;

import cn.prirator.news.ZineStaticVariable;
import cn.prirator.news.magazine.utils.SystemLogUtils;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.ui.activity.ZineActivity;
import cn.prirator.news.ui.activity.ZineHActivity;
import cn.prirator.news.ui.activity.ZineNormalWebActivity;

public class SysLoadThread extends Thread {

	private final Activity mContext;
	/**
	 * Copied from magazine.getIsH5(); stays 0 with the one-argument constructor, which therefore
	 * opens ZineActivity with null extras.
	 */
	private int magazineType = 0;
	private Magazine magazine;
	private String filePath;

	public SysLoadThread(Activity context) {
		mContext = context;
	}

	/**
	 * magazine must be non-null, since getIsH5 is called on it here.
	 */
	public SysLoadThread(Activity context, Magazine magazine, String filePath) {
		mContext = context;
		this.magazineType = magazine.getIsH5();
		this.magazine = magazine;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		try {
			// Waits 500 ms before launching; an interrupt just cuts the wait short.
			sleep(500);
		} catch (InterruptedException e) {
		}
		SystemInit();
		Intent _intent = new Intent();
		_intent.putExtra("magazineObject", magazine);
		_intent.putExtra("filePath", filePath);
		// Type 1 opens a web-based reader: the XWalk activity when its download flag is set,
		// otherwise the system WebView activity.
		if (magazineType == 1) {
			if (SharePrefrenceUtil.getHasDownloadCompleteXwalk(mContext)) {
				// 使用XWalk内核
				_intent.setClass(mContext, ZineHActivity.class);
			}else{
				// 使用系统WebView
				_intent.setClass(mContext, ZineNormalWebActivity.class);
			}
		} else {
			_intent.setClass(mContext, ZineActivity.class);
		}
		mContext.startActivity(_intent);
		mContext.finish();

		// The event reads the magazine id and section from ZineStaticVariable static fields, not
		// from the Magazine passed in, with the page fixed at 0.
		String[] args = { ZineStaticVariable.mMagazineID,
				ZineStaticVariable.mCurSectionIndex + "", 0 + "" };
		CommonUtils.MobclickAgentEvent(mContext, "YOHO!_MAGAZINE_READ",
				new Object[] { "MAGID", ZineStaticVariable.mMagazineID,
						"sectionId", ZineStaticVariable.mCurSectionIndex,
						"page", 0 });
		SystemLogUtils.writeLog("startReading", args);
	}

	private void SystemInit() {
	}

}
