/*
 * Wraps a caller-supplied view in a shared dialog frame with an optional title, icon and up to
 * three buttons. The setters only store values in fields, and onCreate reads them all when the
 * dialog is created, so they must be called before the dialog is first shown. A button with no
 * listener of its own gets a default one that dismisses. The window takes the full display width,
 * and the custom view fills the customView container.
 */
package cn.prirator.news.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.yohoutils.Logger;

public class PublicDialog extends Dialog {
	/**
	 * Required, because the first constructor calls a method on it and onCreate adds it to the
	 * layout.
	 */
	private View mView = null;
	private Button mPositiveButton = null;
	private Button mNegativeButton = null;
	private Button mNeutralButton = null;

	/**
	 * Only the second constructor sets these flags. onCreate can only make a button VISIBLE and
	 * never hides one, so when a flag is false the button keeps whatever visibility the layout
	 * gives it.
	 */
	boolean bPositiveButton = false;
	boolean bNegativeButton = false;
	boolean bNeutralButton = false;
	private View.OnClickListener mPositiveButtonClick = null;
	private View.OnClickListener mNegativeButtonClick = null;
	private View.OnClickListener mNeutralButtonClick = null;

	private int mTitleResID = 0;
	private CharSequence mTitle = null;
	private int mTitleIconResID = 0;

	private String mPositiveButtonText = null;
	private String mNegativeButtonText = null;
	private String mNeutralButtonText = null;

	private int mPositiveButtonTextResID = 0;
	private int mNegativeButtonTextResID = 0;
	private int mNeutralButtonTextResID = 0;

	private Context mContext = null;

	/**
	 * Puts the listener on the whole custom view, and all three button flags stay false.
	 */
	public PublicDialog(Context context, View customView,View.OnClickListener customViewOnClickListener) {
		super(context, R.style.publicdialog);
		mContext = context;
		mView = customView;
		mView.setOnClickListener(customViewOnClickListener);
	}
	public PublicDialog(Context context, View customView,
			boolean isPositiveButton, boolean isNegativeButton,
			boolean isNeutralButton) {
		super(context, R.style.publicdialog);
		mContext = context;
		mView = customView;
		bPositiveButton = isPositiveButton;
		bNegativeButton = isNegativeButton;
		bNeutralButton = isNeutralButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.view_publicdialog);

		TextView textTitle = (TextView) findViewById(org.xwalk.core.R.id.title);
		// Both branches run when both values are set, and the CharSequence is applied last, so it
		// wins over the resource id.
		if (mTitleResID != 0) {
			textTitle.setText(mTitleResID);
		}
		if (mTitle != null) {
			textTitle.setText(mTitle);
		}

		ImageView imageView = (ImageView) findViewById(cn.prirator.library.R.id.icon);
		if (mTitleIconResID != 0) {
			imageView.setImageResource(mTitleIconResID);
		}

		mNegativeButton = (Button) findViewById(R.id.btncancel);
		mPositiveButton = (Button) findViewById(R.id.btnOK);
		mNeutralButton = (Button) findViewById(R.id.btn);
		if (bPositiveButton) {
			mPositiveButton.setVisibility(View.VISIBLE);
		}
		if (bNegativeButton) {
			mNegativeButton.setVisibility(View.VISIBLE);
		}
		if (bNeutralButton) {
			mNeutralButton.setVisibility(View.VISIBLE);
		}

		// Each button follows the same rule: a string given through the String overload is applied
		// after a resource id and overrides it. For example, setting an id and then "Go" shows
		// "Go".
		if (mPositiveButtonTextResID != 0) {
			mPositiveButton.setText(mPositiveButtonTextResID);
		}
		if (mPositiveButtonText != null) {
			mPositiveButton.setText(mPositiveButtonText);
		}
		if (mNegativeButtonTextResID != 0) {
			mNegativeButton.setText(mNegativeButtonTextResID);
		}
		if (mNegativeButtonText != null) {
			mNegativeButton.setText(mNegativeButtonText);
		}
		if (mNeutralButtonTextResID != 0) {
			mNeutralButton.setText(mNeutralButtonTextResID);
		}
		if (mNeutralButtonText != null) {
			mNeutralButton.setText(mNeutralButtonText);
		}

		// Without a listener of its own, a button falls back to buttonDefaultClick and simply
		// dismisses. A custom listener replaces that behaviour, so it has to call dismiss itself
		// if it wants to close the dialog.
		if (mPositiveButtonClick != null) {
			mPositiveButton.setOnClickListener(mPositiveButtonClick);
		} else {
			mPositiveButton.setOnClickListener(buttonDefaultClick);
		}
		if (mNegativeButtonClick != null) {
			mNegativeButton.setOnClickListener(mNegativeButtonClick);
		} else {
			mNegativeButton.setOnClickListener(buttonDefaultClick);
		}
		if (mNeutralButtonClick != null) {
			mNeutralButton.setOnClickListener(mNeutralButtonClick);
		} else {
			mNeutralButton.setOnClickListener(buttonDefaultClick);
		}

		DisplayMetrics disMetrice = mContext.getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = this.getWindow().getAttributes();
		// Multiplying by 1.0 keeps the full width, so a 1080-pixel-wide display gives p.width =
		// 1080.
		p.width = (int) (disMetrice.widthPixels * 1.0);
		this.getWindow().setAttributes(p);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.customView);
		// The custom view is added last, after the rest of the frame is set up, and it fills the
		// container in both directions.
		layout.addView(mView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setDailogTitle(int resID) {
		mTitleResID = resID;
	}

	public void setDailogTitle(CharSequence text) {
		mTitle = text;
	}

	public void setIconIamge(int resID) {
		mTitleIconResID = resID;
	}

	public void setPositiveButtonClickClicklistener(
			View.OnClickListener PositiveButtononClicklistener) {
		mPositiveButtonClick = PositiveButtononClicklistener;
	}

	public void setNegativeButtonClickClicklistener(
			View.OnClickListener NegativeButtonClicklistener) {
		mNegativeButtonClick = NegativeButtonClicklistener;
	}

	public void setNeutralButtonClickClicklistener(
			View.OnClickListener NeutralButtonClicklistener) {
		mNeutralButtonClick = NeutralButtonClicklistener;
	}

	public void setPositiveButtonText(String text) {
		mPositiveButtonText = text;
	}

	public void setPositiveButtonText(int resid) {
		mPositiveButtonTextResID = resid;
	}

	public void setNegativeButtonText(String text) {
		mNegativeButtonText = text;
	}

	public void setNegativeButtonText(int resid) {
		mNegativeButtonTextResID = resid;
	}

	public void setNeutralButtonText(String text) {
		mNeutralButtonText = text;
	}

	public void setNeutralButtonText(int resid) {
		mNeutralButtonTextResID = resid;
	}

	/**
	 * The shared fallback for every button the caller left without a listener.
	 */
	private View.OnClickListener buttonDefaultClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	@Override
	protected void onStop() {
		Logger.d("TAG", "+++++++++++++++++++++++++++");
	}
}
