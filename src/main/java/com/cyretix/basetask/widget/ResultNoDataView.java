/*
 * Shows a centered vertical no-data panel with a tip text, a tip image and a button, all inflated
 * in init by every constructor. setOptions copies text, image and button settings from a display
 * options object onto those views. A button click hands control to the attached request's
 * doSomething. Unlike the exception panel, the click leaves the parent layout's children in place.
 */
package com.cyretix.basetask.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireza.R;
import com.cyretix.basetask.HttpTaskRequest;

public class ResultNoDataView extends LinearLayout {
	/**
	 * 请求对象
	 */
	private HttpTaskRequest mHttpTaskRequest;
	private TextView vTextTips;
	private ImageView vImgTips;
	private Button vAgainBtn;

	public ResultNoDataView(Context context) {
		super(context);
		this.init();
	}

	public ResultNoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();

	}

	public ResultNoDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	public void init() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		inflate(getContext(), R.layout.view_status_normal_result_no_data, this);
		vTextTips = (TextView) findViewById(R.id.stateViewNoData_textView_txtTips);
		vImgTips = (ImageView) findViewById(R.id.stateViewNoData_imageView_imgTips);
		vAgainBtn = (Button) findViewById(R.id.stateViewNoData_button_againBtn);
		vAgainBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mHttpTaskRequest) {
					// Ignored until setHttpTaskRequest has supplied a request.
					mHttpTaskRequest.doSomething();
				}
			}
		});
	}

	public void setHttpTaskRequest(HttpTaskRequest httpTaskRequest) {
		mHttpTaskRequest = httpTaskRequest;
	}

	/**
	 * The options are read without a null check. Failure tip and image are applied first, then the
	 * no-data ones, so when both are set the no-data values win. A nonzero failure text id plus a
	 * no-data string "Empty" ends with "Empty" shown.
	 */
	public void setOptions(StateViewDisplayOptions mOptions) {
		int resId = mOptions.getTipsResOnFail();
		String resStr = mOptions.getTipsOnFail();
		int imgResId = mOptions.getImageResOnFail();
		Drawable imgRes = mOptions.getImageOnFail();
		// A nonzero resource id takes precedence over the plain string, and a null or empty string
		// leaves the current text.
		if (resId != 0) {
			setTxt(resId);
		} else if (!TextUtils.isEmpty(resStr)) {
			setTxt(resStr);
		}
		if (imgResId != 0) {
			setImgTips(imgResId);
		} else if (imgRes != null) {
			setImgTips(imgRes);
		}

		int resIdNoData = mOptions.getTipsResOnNoData();
		String resStrNoData = mOptions.getTipsOnNoData();
		int imgResIdNodata = mOptions.getImageResOnNoData();
		Drawable imgResNodata = mOptions.getImageOnNoData();

		int againBtnResIdNoData = mOptions.getTipsResOnDoSomethingBtn();
		String againBtnResNoData = mOptions.getTipsOnDoSomethingBtn();
		// The button shows only when this flag is set; otherwise it is GONE and takes no space,
		// though its text is still set below.
		boolean isShowBtn = mOptions.isCustomDoSomethingByExceptionBtn();
		if (resIdNoData != 0) {
			setTxt(resIdNoData);
		} else if (!TextUtils.isEmpty(resStrNoData)) {
			setTxt(resStrNoData);
		}

		if (imgResIdNodata != 0) {
			setImgTips(imgResIdNodata);
		} else if (imgResNodata != null) {
			setImgTips(imgResNodata);
		}
		vAgainBtn.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);
		// Here only a null string is skipped, so an empty one blanks the button text, while the
		// tip checks above use isEmpty.
		if (againBtnResIdNoData != 0) {
			setBtnTxt(againBtnResIdNoData);
		} else if (againBtnResNoData != null) {
			setBtnTxt(againBtnResNoData);
		}
	}

	public void setTxt(String resTxt) {
		if (null != resTxt) {
			vTextTips.setText(resTxt);
		}
	}

	/**
	 * resId is resolved as a string resource, not printed.
	 */
	public void setTxt(int resId) {
		vTextTips.setText(resId);
	}

	public void setBtnTxt(String againBtnResNoData) {
		if (null != againBtnResNoData) {
			vAgainBtn.setText(againBtnResNoData);
		}
	}

	public void setBtnTxt(int resTxt) {
		vAgainBtn.setText(resTxt);
	}

	public void setImgTips(int resId) {
		vImgTips.setImageResource(resId);
	}

	/**
	 * Null leaves the current image in place.
	 */
	public void setImgTips(Drawable res) {
		if (null != res) {
			vImgTips.setImageDrawable(res);
		}
	}
}
