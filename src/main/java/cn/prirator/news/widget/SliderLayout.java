/*
 * Adds list-based adding and replacing of slides to the library slider. It also adds a stop mode
 * and a running flag on top of the auto-cycle calls. controlMovePic(false) stops cycling, and
 * startAutoCycle then ignores starts until controlMovePic(true). isRunning reflects only starts
 * and stops that pass through these overrides.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.List;

/**
 * daimajia 的轮播图, 加上 BannerView 用的成组添加、整组替换、停止翻页和是否在自动翻页
 */
public class SliderLayout extends com.daimajia.slider.library.SliderLayout {

	private boolean mRunning;
	private boolean mFixed;

	public SliderLayout(Context context) {
		super(context);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addSlider(List<? extends BaseSliderView> list) {
		for (BaseSliderView slider : list) {
			addSlider(slider);
		}
	}

	public void setSlider(List<BaseSliderView> list) {
		// Clears all slides before adding, so the list fully replaces what was shown.
		removeAllSliders();
		addSlider(list);
	}

	/** move 为 false 时图片不再自动翻页 */
	public void controlMovePic(boolean move) {
		mFixed = !move;
		if (mFixed) {
			stopAutoCycle();
		}
	}

	public boolean isRunning() {
		return mRunning;
	}

	@Override
	public void startAutoCycle(long delay, long duration, boolean autoRecover) {
		if (mFixed) {
			return;
		}
		super.startAutoCycle(delay, duration, autoRecover);
		// Set only after the super call and never while stopped, so a blocked start leaves the
		// flag unchanged.
		mRunning = true;
	}

	@Override
	public void stopAutoCycle() {
		super.stopAutoCycle();
		mRunning = false;
	}
}
