/*
 * Shows a vertical network-failure panel inflated from a layout. Once setHttpTaskRequest has
 * supplied a request, its retry button clears every child of the parent layout, this panel
 * included, and asks that request to obtain its data again. Every constructor ends in init, so the
 * button listener exists before any setter runs.
 */
package com.cyretix.basetask.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireza.R;
import com.cyretix.basetask.HttpTaskRequest;

public class InvalidNetworkView extends LinearLayout {
	private StateViewDisplayOptions mOptions;
	private TextView vTextTips;
	private ImageView vImgTips;
	private Button vAgainBtn;
	private HttpTaskRequest mHttpTaskRequest;

	public InvalidNetworkView(Context context) {
		super(context);
		this.init();
	}

	public InvalidNetworkView(Context context, StateViewDisplayOptions options) {
		super(context);
		mOptions = options;
		this.init();
	}

	public InvalidNetworkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	public InvalidNetworkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	/**
	 * Run by each constructor. Inflating with this as root attaches the layout's views under this
	 * LinearLayout, so the button lookup must come after inflate.
	 */
	public void init() {
		setOrientation(LinearLayout.VERTICAL);
		inflate(getContext(), R.layout.view_status_normal_invalidnetwork, this);
		vAgainBtn = (Button) findViewById(R.id.invalidNetwork_textView_againBtn);
		vAgainBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a request a click does nothing. The parent must be a LinearLayout or the
				// cast throws, and the panel leaves the screen before the request is asked again.
				if (null != mHttpTaskRequest) {
					((LinearLayout) getParent()).removeAllViews();
					mHttpTaskRequest.doAgaginObtainData();
				}
			}
		});
	}

	/**
	 * @param mOptions
	 *            the mOptions to set
	 */
	public void setOptions(StateViewDisplayOptions mOptions) {
		this.mOptions = mOptions;
	}

	public void setTxtTips() {

	}

	public void setImgTips() {

	}

	/**
	 * The click reads this field when it happens, so the request may be set or replaced at any
	 * time after construction.
	 */
	public void setHttpTaskRequest(HttpTaskRequest httpTaskRequest) {
		mHttpTaskRequest = httpTaskRequest;
	}
}
