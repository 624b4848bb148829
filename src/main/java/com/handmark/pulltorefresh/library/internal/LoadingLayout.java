/*
 * Builds the label, sub-label, picture and progress views of one pull indicator and moves them
 * through the pull, release, refreshing and reset states. Each state call sets its label, then
 * hands the picture to a subclass hook. If the picture is an AnimationDrawable, its frames run
 * instead and the pull-progress, refreshing and reset hooks are skipped. Paging calls can replace
 * all three labels with a page title, show a sub-label only when it has text, and hide the picture
 * on the first or last page, a state that reset keeps.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prirator.library.R;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * The header (mode PULL_FROM_START) or footer (PULL_FROM_END) of a pull-to-refresh view.
 * Subclasses animate the picture; this class keeps the texts.
 * The constructor calls no overridable method but onLoadingDrawableSet and getDefaultDrawableResId:
 * a subclass calls reset() at the end of its own constructor.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/**
	 * Holds the visible content. Its size along the pull is the content size, and its gravity pins
	 * it against the refreshable view.
	 */
	private final FrameLayout mInnerLayout;

	protected final ImageView mHeaderImage;
	protected final ProgressBar mHeaderProgress;
	protected final TextView mHeaderText;
	protected final TextView mSubHeaderText;

	protected final Mode mMode;
	protected final Orientation mScrollDirection;

	protected CharSequence mPullLabel;
	protected CharSequence mRefreshingLabel;
	protected CharSequence mReleaseLabel;

	/**
	 * Set by setLoadingDrawable; when true, the subclass hooks for pull progress, refreshing and
	 * reset are bypassed.
	 */
	private boolean mUseIntrinsicAnimation;
	/** nothing lies beyond this edge: the first page for a header, the last page for a footer */
	private boolean mEdgePage = false;

	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, AnimationStyle style, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;

		final int layout;
		// CUSTOM2 picks its own layout whatever the direction; otherwise the direction decides.
		// The chosen layout must contain fl_inner, the text and the picture, because these are
		// used below without null checks.
		if (style == AnimationStyle.CUSTOM2) {
			layout = R.layout.pull_to_refresh_header_custom2;
		} else if (scrollDirection == Orientation.HORIZONTAL) {
			layout = R.layout.pull_to_refresh_header_horizontal;
		} else {
			layout = R.layout.pull_to_refresh_header_vertical;
		}
		LayoutInflater.from(context).inflate(layout, this);

		mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		mHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_sub_text);
		mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mInnerLayout.findViewById(R.id.pull_to_refresh_progress);

		// the inner content sits next to the refreshable view
		LayoutParams lp = (LayoutParams) mInnerLayout.getLayoutParams();
		if (scrollDirection == Orientation.HORIZONTAL) {
			// A footer's content sits at the top of its frame and a header's at the bottom, or
			// left and right when horizontal. As the frame grows, the content therefore shows
			// first at the edge that meets the list.
			lp.gravity = mode == Mode.PULL_FROM_END ? Gravity.LEFT : Gravity.RIGHT;
		} else {
			lp.gravity = mode == Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;
		}

		if (mode == Mode.PULL_FROM_END) {
			mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
		} else {
			mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		}

		// Each theme attribute is applied only when present and resolvable; otherwise the inflated
		// layout's own look stays.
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

		Drawable imageDrawable = null;
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
			imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
		}
		// Without a ptrDrawable the subclass supplies the default. This runs before the subclass
		// constructor body, so that method must not rely on subclass fields.
		if (imageDrawable == null) {
			imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
		}
		setLoadingDrawable(imageDrawable);

		mHeaderText.setText(mPullLabel);
	}

	/**
	 * @return the size of the visible content along the pull; a longer pull releases to refresh
	 */
	public final int getContentSize() {
		return mScrollDirection == Orientation.HORIZONTAL ? mInnerLayout.getWidth() : mInnerLayout.getHeight();
	}

	/**
	 * Changes the height only when layout params exist and differ, so repeated calls with the same
	 * value cost no layout pass. Before the view has params, the call does nothing.
	 */
	public final void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null && lp.height != height) {
			lp.height = height;
			requestLayout();
		}
	}

	public final void setWidth(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null && lp.width != width) {
			lp.width = width;
			requestLayout();
		}
	}

	/**
	 * @param scaleOfLayout how far the pull went, 1 being the content size
	 */
	public final void onPull(float scaleOfLayout) {
		// With an AnimationDrawable the pull progress is dropped, since its frames run on their
		// own only while refreshing.
		if (!mUseIntrinsicAnimation) {
			onPullImpl(scaleOfLayout);
		}
	}

	public void pullToRefresh() {
		if (mHeaderText != null) {
			mHeaderText.setText(mPullLabel);
		}
		pullToRefreshImpl();
	}

	public void refreshing() {
		if (mHeaderText != null) {
			mHeaderText.setText(mRefreshingLabel);
		}
		// The cast holds because the flag is set only when the drawable is an AnimationDrawable.
		if (mUseIntrinsicAnimation) {
			((AnimationDrawable) mHeaderImage.getDrawable()).start();
		} else {
			refreshingImpl();
		}
	}

	public void releaseToRefresh() {
		if (mHeaderText != null) {
			mHeaderText.setText(mReleaseLabel);
		}
		releaseToRefreshImpl();
	}

	public void reset() {
		if (mHeaderText != null) {
			mHeaderText.setText(mPullLabel);
		}
		// On an edge page the picture stays hidden; INVISIBLE keeps its space, so the text does
		// not shift.
		mHeaderImage.setVisibility(mEdgePage ? View.INVISIBLE : View.VISIBLE);
		if (mUseIntrinsicAnimation) {
			((AnimationDrawable) mHeaderImage.getDrawable()).stop();
		} else {
			resetImpl();
		}
		if (mSubHeaderText != null) {
			// The sub-label shows only when it has text.
			mSubHeaderText.setVisibility(TextUtils.isEmpty(mSubHeaderText.getText()) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		setSubHeaderText(label);
	}

	@Override
	public final void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
		// Recomputed on every call, so switching back to a plain drawable returns control to the
		// subclass hooks.
		mUseIntrinsicAnimation = imageDrawable instanceof AnimationDrawable;
		onLoadingDrawableSet(imageDrawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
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

	/**
	 * The header shows the previous title, the footer the next one, on every state.
	 */
	@Override
	public void setTitle(CharSequence pre, CharSequence next, CharSequence subpre, CharSequence subnext) {
		// An empty title leaves the current labels alone, but the sub-label is always replaced,
		// and an empty one hides it.
		CharSequence title = mMode == Mode.PULL_FROM_END ? next : pre;
		if (!TextUtils.isEmpty(title)) {
			mPullLabel = title;
			mRefreshingLabel = title;
			mReleaseLabel = title;
			mHeaderText.setText(title);
		}
		setSubHeaderText(mMode == Mode.PULL_FROM_END ? subnext : subpre);
	}

	@Override
	public void setFirstPage(boolean first) {
		// Only the header reacts; a footer ignores this call.
		if (mMode == Mode.PULL_FROM_START) {
			mEdgePage = first;
			mHeaderImage.setVisibility(first ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public void setLastPage(boolean last) {
		// Mirrors setFirstPage for the footer.
		if (mMode == Mode.PULL_FROM_END) {
			mEdgePage = last;
			mHeaderImage.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public void setDate(String date) {
		setSubHeaderText(date);
	}

	private void setSubHeaderText(CharSequence label) {
		if (mSubHeaderText != null) {
			mSubHeaderText.setText(label);
			// GONE rather than INVISIBLE, so an empty sub-label takes no space.
			mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		}
	}

	/** @return the picture shown when the app gives none (ptrDrawable) */
	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
