/*
 * Shows a centered vertical error panel with a tip text, a tip image and a retry button, inflated
 * in init, which every constructor calls. Callers fill the text and image through the setters and
 * attach a request with setHttpTaskRequest. A retry click then empties the parent layout and asks
 * that request to obtain its data again. Display options can come through a constructor or
 * setOptions and are kept in mOptions for isCustomBtnFunction.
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

public class ResultExceptionlView extends LinearLayout {

	private StateViewDisplayOptions mOptions;
	private TextView vTextTips;
	private ImageView vImgTips;
	private Button vAgainBtn;
	/**
	 * 请求对象
	 */
	private HttpTaskRequest mHttpTaskRequest;

	public ResultExceptionlView(Context context) {
		super(context);
		this.init();
	}

	public ResultExceptionlView(Context context, StateViewDisplayOptions options) {
		super(context);
		mOptions = options;
		this.init();
	}

	public ResultExceptionlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	public ResultExceptionlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public void init() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		inflate(getContext(), R.layout.view_status_normal_exception, this);
		// Views are looked up only after inflate, because until then the layout is not attached
		// under this view.
		vAgainBtn = (Button) findViewById(R.id.exception_button_againBtn);
		vTextTips = (TextView) findViewById(R.id.exceptionStateView_textView_failTips);
		vImgTips = (ImageView) findViewById(R.id.exceptionStateView_imageView_failImgTips);
		vAgainBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no request set the click is ignored. The parent must be a LinearLayout or
				// the cast throws, and removing all its children takes this panel off screen
				// before the retry starts.
				if (null != mHttpTaskRequest) {
					((LinearLayout) getParent()).removeAllViews();
					mHttpTaskRequest.doAgaginObtainData();
				}
			}
		});
	}

	/**
	 * 是否有自定义点击触发
	 * 
	 * @return
	 * boolean
	 */
	private boolean isCustomBtnFunction() {
		// False for null options, otherwise true if any one holds: the custom flag is set, the
		// button text resource id is nonzero, or the button text string is non-empty. Flag false,
		// id 0 and a null string give false.
		return mOptions != null
				&& (mOptions.isCustomDoSomethingByExceptionBtn() || mOptions.getTipsResOnDoSomethingBtn() != 0
						|| !TextUtils.isEmpty(mOptions.getTipsOnDoSomethingBtn()));
	}

	/**
	 * @param mOptions
	 *            the mOptions to set
	 */
	public void setOptions(StateViewDisplayOptions mOptions) {
		this.mOptions = mOptions;
	}

	public void setTxtTips(String txt) {
		// A null text keeps the current tip, but an empty string still replaces it.
		if (null != txt) {
			vTextTips.setText(txt);
		}
	}

	/**
	 * The int is looked up as a string resource id, not shown as a number.
	 */
	public void setTxtRes(int resId) {
		vTextTips.setText(resId);
	}

	public void setImgTips(int resId) {
		vImgTips.setImageResource(resId);
	}

	public void setHttpTaskRequest(HttpTaskRequest httpTaskRequest) {
		mHttpTaskRequest = httpTaskRequest;
	}

	public void setImgTips(Drawable res) {
		// A null drawable leaves the current image, while the int overload always replaces it.
		if (null != res) {
			vImgTips.setImageDrawable(res);
		}
	}
}
