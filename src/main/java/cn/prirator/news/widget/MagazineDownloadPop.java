/*
 * Untitled dialog that builds and shows itself in its constructor and fills in the magazine's
 * title and formatted size. A tap on the download button goes to the callback; a tap on any other
 * registered view dismisses the dialog.
 */
package cn.prirator.news.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.Magazine;

/**
 * 杂志下载提示：显示杂志的名称和大小, 点 "下载" 回调 onDownloadClick。创建即显示。
 */
public class MagazineDownloadPop extends Dialog implements View.OnClickListener {

	public interface DownloadMagazineCallback {
		void onDownloadClick();
	}

	private final DownloadMagazineCallback mCallback;

	public MagazineDownloadPop(Context context, DownloadMagazineCallback callback, Magazine magazine) {
		super(context);
		mCallback = callback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_magazine_download_pop);
		((TextView) findViewById(R.id.magazine_pop_title)).setText(magazine.getTitle());
		((TextView) findViewById(R.id.magazine_pop_size)).setText(
				context.getString(R.string.magazine_pop_size, magazine.getSize()));
		findViewById(R.id.magazine_pop_download).setOnClickListener(this);
		findViewById(R.id.magazine_pop_cancel).setOnClickListener(this);
		// Shown from the constructor, so callers do not call show() themselves.
		show();
	}

	public void dismissDialog() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// The download button does not close the dialog; the caller closes it with
		// dismissDialog(). With a null callback the button does nothing.
		if (v.getId() == R.id.magazine_pop_download) {
			if (mCallback != null) {
				mCallback.onDownloadClick();
			}
		} else {
			dismiss();
		}
	}
}
