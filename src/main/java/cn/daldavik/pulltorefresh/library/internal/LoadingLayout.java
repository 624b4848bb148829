/*
 * Builds one pull header or footer from an inflated layout and changes its label and pictures as
 * PullToRefreshBase moves through its states. Pulling picks a frame picture from the pull scale,
 * refreshing loops a scale through a posted Runnable, and reset stops that loop and shows the
 * first frame again. With close-page mode on, the frame animation is skipped and close arrows with
 * their labels are shown instead. The labels depend on whether the layout sits at the start or the
 * end.
 */
package cn.daldavik.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyretix.util.LoadingImgUtil;
import cn.daldavik.pulltorefresh.library.ILoadingLayout;
import cn.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.daldavik.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.prirator.magazine.R;

/**
 * 下拉头 / 上拉尾：拉动时按拉出的比例换帧图，刷新时帧图循环播放；
 * “关闭页面”模式下改为显示关闭箭头。
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/** 刷新中帧图切换的间隔 */
	static final long FRAME_INTERVAL_MS = 60L;

	/**
	 * Holds the visible content; its height is the pull threshold that getContentSize returns.
	 */
	private final FrameLayout mInnerLayout;
	/**
	 * Shows the frame pictures, while mHeaderImage shows a custom loading drawable or the close
	 * arrows; showLoadingImage makes only one of them visible.
	 */
	private final ImageView mFrameImage;
	private final ImageView mHeaderImage;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	private final Mode mMode;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	private Drawable mLoadingDrawable;
	private boolean mClosePage = false;
	/**
	 * Current scale of the refreshing loop, passed to showFrame.
	 */
	private float mFrameScale = 0f;

	private final Runnable mFrameSwitcher = new Runnable() {
		@Override
		public void run() {
			// Climbs by 0.1 every 60 ms and wraps to 0 once it passes 2.6, so one loop takes
			// roughly 1.6 seconds.
			mFrameScale += 0.1f;
			if (mFrameScale > 2.6f) {
				mFrameScale = 0f;
			}
			showFrame(mFrameScale);
			// Reschedules itself; only removeCallbacks in refreshing, reset or
			// onDetachedFromWindow ends the loop.
			postDelayed(this, FRAME_INTERVAL_MS);
		}
	};

	public LoadingLayout(Context context, Mode mode, TypedArray attrs) {
		super(context);
		mMode = mode;
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical_three, this);

		mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		mFrameImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_imageYohoBuy);
		mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);
		mHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_sub_text);

		// the inner content sits next to the list: at the bottom of the header, the top of the footer
		LayoutParams lp = (LayoutParams) mInnerLayout.getLayoutParams();
		lp.gravity = mode == Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;

		// PULL_FROM_END takes the from-bottom label set; any other mode takes the pull-down set.
		if (mode == Mode.PULL_FROM_END) {
			mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
		} else {
			mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		}

		// The TypedArray belongs to the caller and is recycled after this constructor, so each
		// value is read now and no reference is kept.
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
			Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
			if (background != null) {
				setBackgroundDrawable(background);
			}
		}
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
			ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
			if (colors != null) {
				mHeaderText.setTextColor(colors);
			}
		}
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
			ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
			if (colors != null) {
				mSubHeaderText.setTextColor(colors);
			}
		}
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
			mLoadingDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
		}

		// Sets the starting picture and label, so the layout is ready before the first pull.
		reset();
	}

	/**
	 * @return the height of the visible content; a pull longer than this releases to refresh
	 */
	public final int getContentSize() {
		// Returns 0 before the first layout; pullEvent guards against that when dividing.
		return mInnerLayout.getHeight();
	}

	public final void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Does nothing until the view has layout params, which it gets when PullToRefreshBase adds
		// it.
		if (lp != null && lp.height != height) {
			lp.height = height;
			requestLayout();
		}
	}

	public final void setClosePage(boolean closePage) {
		mClosePage = closePage;
		// The reset redraws the layout at once for the new mode.
		reset();
	}

	/**
	 * @param scaleOfLayout how far the pull went, 1 being the content size
	 */
	public final void onPull(float scaleOfLayout) {
		// In close-page mode pulling changes only the label and arrow through pullToRefresh and
		// releaseToRefresh, never the frames.
		if (!mClosePage) {
			showFrame(scaleOfLayout);
		}
	}

	public final void pullToRefresh() {
		if (mClosePage) {
			mHeaderText.setText(R.string.ptr_close_page_pull_label);
			mHeaderImage.setImageResource(R.drawable.ic_close_up);
		} else {
			mHeaderText.setText(mPullLabel);
		}
	}

	public final void releaseToRefresh() {
		if (mClosePage) {
			mHeaderText.setText(R.string.ptr_close_page_release_label);
			mHeaderImage.setImageResource(R.drawable.ic_close_shifang);
		} else {
			mHeaderText.setText(mReleaseLabel);
		}
	}

	public final void refreshing() {
		if (mClosePage) {
			// In close-page mode no refreshing label or animation is shown.
			return;
		}
		mHeaderText.setText(mRefreshingLabel);
		// Removing first means repeated calls still leave only one loop running, and the loop
		// restarts at scale 0.
		removeCallbacks(mFrameSwitcher);
		mFrameScale = 0f;
		post(mFrameSwitcher);
	}

	public final void reset() {
		// Stops the refreshing loop before the pictures are set back.
		removeCallbacks(mFrameSwitcher);
		mFrameScale = 0f;
		if (mClosePage) {
			mFrameImage.setVisibility(View.GONE);
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderImage.setImageResource(R.drawable.ic_close_up);
			mHeaderText.setText(R.string.ptr_close_page_pull_label);
		} else {
			// The frame picture is set even when a custom drawable hides mFrameImage, so switching
			// back shows the first frame.
			showLoadingImage();
			showFrame(0f);
			mHeaderText.setText(mPullLabel);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		// A null or empty label hides the sub text line.
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mLoadingDrawable = drawable;
		// In close-page mode the drawable is stored and shown at the next reset with close-page
		// mode off.
		if (!mClosePage) {
			showLoadingImage();
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// Takes effect at the next pullToRefresh or reset; the text already shown does not change.
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface typeface) {
		mHeaderText.setTypeface(typeface);
		mSubHeaderText.setTypeface(typeface);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the refreshing loop so it does not keep posting after the view leaves the window.
		removeCallbacks(mFrameSwitcher);
		super.onDetachedFromWindow();
	}

	/** a loading drawable of the app's own replaces the frame pictures */
	private void showLoadingImage() {
		mHeaderImage.setImageDrawable(mLoadingDrawable);
		// A null drawable shows the frame picture instead; the two images never show together.
		mHeaderImage.setVisibility(mLoadingDrawable != null ? View.VISIBLE : View.GONE);
		mFrameImage.setVisibility(mLoadingDrawable != null ? View.GONE : View.VISIBLE);
	}

	private void showFrame(float scale) {
		// The frame depends on the Gender ordinal and the scale, so changing mGender affects every
		// layout from its next frame on.
		mFrameImage.setImageResource(LoadingImgUtil.getImgResIdByScale(PullToRefreshBase.mGender.ordinal(), scale));
	}
}
