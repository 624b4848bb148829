/*
 * Draws a pull-to-refresh header or footer that shows an ArrowView in place of the base progress
 * and image views, plus a title, a subtitle and a date line. Texts come from setTitle: the pre
 * pair is used when pulling from the start, the next pair when pulling from the end. Page flags
 * from setFirstPage and setLastPage decide whether the arrow and subtitle show; they are only
 * stored and take effect at the next state change (pull, release, refreshing or reset). The pull
 * fraction reported by the base drives the arrow's level.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.prirator.library.R;
import cn.prirator.library.widget.ArrowView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

public class Custom2LoadingLayout extends LoadingLayout {

	private CharSequence mPreTitle;
	private CharSequence mNextTitle;

	private CharSequence mSubPreTitle;
	private CharSequence mSubNextTitle;
	
	/**
	 * When true, the start-edge layout hides its subtitle and arrow; mLastPage does the same for
	 * the end edge.
	 */
	private boolean mFirstPage = false;
	private boolean mLastPage = false;
	
	private ArrowView mArrowView ;

	public Custom2LoadingLayout(Context context, Mode mode,
			Orientation scrollDirection, AnimationStyle style, TypedArray attrs) {
		super(context, mode, scrollDirection, style, attrs);
		
		// Both views are looked up before the attrs are read, because the text color and
		// multi-picture settings below are applied to them.
		mArrowView = (ArrowView) findViewById(R.id.pull_to_refresh_arrow);
		vDateTxt = (TextView) findViewById(R.id.tv_date);

		// Without the attribute the date text keeps its layout color.
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
			ColorStateList colors = attrs
					.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
			if (colors != null) {
				vDateTxt.setTextColor(colors);
			}
		}
		
		mArrowView.setIsMultiPicture(attrs.getBoolean(R.styleable.PullToRefresh_ptrMultiPicture, false));
		
		// arrow direction depends on which edge the layout is pulled from
		if(mode == Mode.PULL_FROM_START){
			// Start and end get different direction values; any other mode leaves the ArrowView's
			// own default.
			mArrowView.setArrowDirect(2);
		}else if(mode == Mode.PULL_FROM_END){
			mArrowView.setArrowDirect(1);
		}
		
		mHeaderText.setVisibility(View.VISIBLE);
		mSubHeaderText.setVisibility(View.VISIBLE);

		// Applies the initial mode-specific state; both page flags are false here, so the arrow
		// and subtitle start visible.
		reset();
	}
	
	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.refresh_fl;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		// The pull fraction goes straight to the arrow, so its level follows how far the layout is
		// pulled.
		mArrowView.setLevelPercent(scaleOfLayout);
	}

	@Override
	protected void pullToRefreshImpl() {
		mHeaderText.setVisibility(View.VISIBLE);
		// An empty title leaves the header text as it was, while an empty subtitle is cleared to
		// "" so an older subtitle does not linger.
		if (mMode == Mode.PULL_FROM_START) {
			if (!TextUtils.isEmpty(mPreTitle))
				mHeaderText.setText(mPreTitle);
			
			if (!TextUtils.isEmpty(mSubPreTitle))
				mSubHeaderText.setText(mSubPreTitle);
			else
				mSubHeaderText.setText("");
			// Runs after the texts are set, so a first page still hides the subtitle just
			// assigned.
			hanldeHeaderFirst();
		} else if (mMode == Mode.PULL_FROM_END) {
			if (!TextUtils.isEmpty(mNextTitle))
				mHeaderText.setText(mNextTitle);
			
			if (!TextUtils.isEmpty(mSubNextTitle))
				mSubHeaderText.setText(mSubNextTitle);
			else
				mSubHeaderText.setText("");
			hanldeFooterLast();
		}
	}

	@Override
	protected void refreshingImpl() {
		mHeaderText.setVisibility(View.VISIBLE);
		// Same text and visibility rules as pullToRefreshImpl.
		if (mMode == Mode.PULL_FROM_START) {
			if (!TextUtils.isEmpty(mPreTitle))
				mHeaderText.setText(mPreTitle);
			
			if (!TextUtils.isEmpty(mSubPreTitle))
				mSubHeaderText.setText(mSubPreTitle);
			else
				mSubHeaderText.setText("");
			hanldeHeaderFirst();
		} else if (mMode == Mode.PULL_FROM_END) {
			if (!TextUtils.isEmpty(mNextTitle))
				mHeaderText.setText(mNextTitle);
			if (!TextUtils.isEmpty(mSubNextTitle))
				mSubHeaderText.setText(mSubNextTitle);
			else
				mSubHeaderText.setText("");
			hanldeFooterLast();
		}
	}

	@Override
	protected void releaseToRefreshImpl() {
		mHeaderText.setVisibility(View.VISIBLE);
		// Same rules again for the release state.
		if (mMode == Mode.PULL_FROM_START) {
			
			if (!TextUtils.isEmpty(mPreTitle))
				mHeaderText.setText(mPreTitle);
			
			if (!TextUtils.isEmpty(mSubPreTitle))
				mSubHeaderText.setText(mSubPreTitle);
			else
				mSubHeaderText.setText("");
			hanldeHeaderFirst();
		} else if (mMode == Mode.PULL_FROM_END) {
			if (!TextUtils.isEmpty(mNextTitle))
				mHeaderText.setText(mNextTitle);
			if (!TextUtils.isEmpty(mSubNextTitle))
				mSubHeaderText.setText(mSubNextTitle);
			else
				mSubHeaderText.setText("");
			hanldeFooterLast();
		}
	}

	@Override
	protected void resetImpl() {
		// The base progress and image views stay hidden; the ArrowView takes their place.
		mHeaderProgress.setVisibility(View.INVISIBLE);
		mHeaderImage.setVisibility(View.INVISIBLE);
	}
	
	@Override 
	public void pullToRefresh() { 
		super.pullToRefresh();
	}

	@Override
	public void refreshing() {
		super.refreshing();
		// Page-flag visibility is applied again after the base refreshing step.
		if (mMode == Mode.PULL_FROM_START) {
			hanldeHeaderFirst();
		} else if (mMode == Mode.PULL_FROM_END) {
			hanldeFooterLast();
		}
	}

	@Override
	public void releaseToRefresh() { 
		super.releaseToRefresh();
	}

	@Override
	public void reset() {
		super.reset();
		if (mMode == Mode.PULL_FROM_START) {
			hanldeHeaderFirst();
			// Visibility was just set from the page flag, so the subtitle text is refreshed only
			// when this is not the first page.
			if (mSubHeaderText != null && mSubHeaderText.getVisibility() == View.VISIBLE) {
				if (!TextUtils.isEmpty(mSubPreTitle)) {
					mSubHeaderText.setText(mSubPreTitle);
				}else{
					mSubHeaderText.setText("");
				}
			}
		} else if (mMode == Mode.PULL_FROM_END) {
			hanldeFooterLast();
			if (mSubHeaderText != null && mSubHeaderText.getVisibility() == View.VISIBLE) {
				if (!TextUtils.isEmpty(mSubNextTitle)) {
					mSubHeaderText.setText(mSubNextTitle);
				}else{
					mSubHeaderText.setText("");
				}
			}
		}
	}

	@Override
	public void setTitle(CharSequence pre, CharSequence next,
			CharSequence subpre, CharSequence subnext) {
		mPreTitle = pre;
		mNextTitle = next;
		mSubPreTitle = subpre;
		mSubNextTitle = subnext;
		
		// The chosen title becomes the base's pull, refreshing and release label alike, so the
		// text reads the same in all three states. Example: PULL_FROM_START with pre "Previous"
		// and next "Next" sets all three labels to "Previous"; other modes leave the labels
		// unchanged.
		if (mMode == Mode.PULL_FROM_START) {
			mPullLabel = mPreTitle;
			mRefreshingLabel = mPreTitle;
			mReleaseLabel = mPreTitle;
		} else if (mMode == Mode.PULL_FROM_END) {
			mPullLabel = mNextTitle;
			mRefreshingLabel = mNextTitle;
			mReleaseLabel = mNextTitle;
		}
	}

	@Override
	public void setFirstPage(boolean first) {
		// Stored only; shown at the next state callback.
		mFirstPage = first;
	}

	@Override
	public void setLastPage(boolean last) {
			mLastPage = last;
	}

	private TextView vDateTxt;
	@Override
	public void setDate(String date) {
		// vDateTxt is assigned in the constructor from R.id.tv_date.
		vDateTxt.setText(date);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden arrow and subtitle give up their space.
	 */
	private void hanldeHeaderFirst(){
		if(mFirstPage){
			mSubHeaderText.setVisibility(View.GONE);
			mArrowView.setVisibility(View.GONE);
		}else{
			mArrowView.setVisibility(View.VISIBLE);
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * End-edge counterpart, driven by mLastPage.
	 */
	private void hanldeFooterLast(){
		if(mLastPage){
			mSubHeaderText.setVisibility(View.GONE);
			mArrowView.setVisibility(View.GONE);
		}else{
			mArrowView.setVisibility(View.VISIBLE);
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}
}
