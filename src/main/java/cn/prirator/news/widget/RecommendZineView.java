/*
 * Displays a magazine cover tile and switches its overlays between download states: the idle
 * title, a connecting or downloading label with a percent figure and a looping animation, a paused
 * icon, a failure label, and a finishing animation that resets the tile once its frames end. Each
 * state method sets several overlays at once, so the tile shows whichever state was set last.
 * beginAnim needs the animation view's background to already be an AnimationDrawable, and
 * startDownloading supplies it. The cover image is loaded through a SimpleDraweeView from a URL
 * string, and all children are drawn with bitmap filtering.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.Magazine;

import com.facebook.drawee.view.SimpleDraweeView;

public class RecommendZineView extends RelativeLayout implements
		View.OnClickListener {

	private Magazine mMagazine;

	private RelativeLayout vLayout;

	private LinearLayout vPauseDownParent;

	private SimpleDraweeView vImageZine;

	private ImageView vImageShade;

	private ImageView vPauseDownload;

	private TextView vText;

	private TextView vTextTitle;

	private TextView vDownPercent;

	private ImageView vImageRed;

	private ImageView vDownloadMagazine;

	private ImageView vDownloadLogo;

	private Context context;

	/**
	 * Applied in dispatchDraw so that scaled cover bitmaps are drawn smoothed rather than
	 * pixelated.
	 */
	private PaintFlagsDrawFilter mSetfil;

	public RecommendZineView(Context context) {
		this(context, null);
	}

	/**
	 * Every constructor chains to the three-argument one, which inflates the layout and finds the
	 * child views.
	 */
	public RecommendZineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public RecommendZineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		mSetfil = new PaintFlagsDrawFilter(0,
				Paint.FILTER_BITMAP_FLAG);

		// Inflating with this as root attaches view_zine's contents as children of this layout and
		// returns this layout, so the lookups below search the inflated tree.
		View zineView = LayoutInflater.from(context).inflate(
				R.layout.view_zine, this);
		vLayout = (RelativeLayout) zineView.findViewById(R.id.layout_zine);
		vPauseDownParent = (LinearLayout) zineView
				.findViewById(R.id.pause_down_parent);
		vImageZine = (SimpleDraweeView) zineView.findViewById(R.id.image_zine);
		vImageShade = (ImageView) zineView.findViewById(R.id.image_shade);
		vPauseDownload = (ImageView) zineView
				.findViewById(R.id.pause_download);

		vText = (TextView) zineView.findViewById(org.xwalk.core.R.id.text);
		vTextTitle = (TextView) zineView.findViewById(R.id.text_title);
		vDownPercent = (TextView) zineView.findViewById(R.id.down_percent);
		vImageRed = (ImageView) zineView.findViewById(R.id.red_point_Image);
		vDownloadMagazine = (ImageView) zineView
				.findViewById(R.id.download_magazine);
		vDownloadLogo = (ImageView) zineView.findViewById(R.id.download_logo);
		// 设置暂停和下载时候的layoutparams
		setPauseHeight();
	}

	public void setDownloadLogoVis(int vis) {
		vDownloadLogo.setVisibility(vis);
	}

	public void setMagazine(Magazine magazine) {
		mMagazine = magazine;
	}

	// 设置图片的layoutParams
	public void setImgHeight() {
		// Makes the cover fill the tile and sizes the downloading animation to 75 by 135; these
		// layout params are raw pixels, not dp.
		ViewGroup.LayoutParams layoutParams = vImageZine.getLayoutParams();
		layoutParams.height = LayoutParams.MATCH_PARENT;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		vImageZine.setLayoutParams(layoutParams);
		setAnimImgLayoutParams(75, 135);

	}

	// 设置暂停和下载的layoutparams
	public void setPauseHeight() {
		// A fixed 40 by 56 pixel size for the pause icon, applied once from the constructor.
		ViewGroup.LayoutParams layoutParams = vPauseDownload.getLayoutParams();
		layoutParams.height = 56;
		layoutParams.width = 40;
		vPauseDownload.setLayoutParams(layoutParams);

	}

	// 设置动画图片的尺寸
	private void setAnimImgLayoutParams(int w, int h) {

		// Reuses the view's existing params. It is called with 75x135 while downloading and 87x87
		// for the finishing animation.
		ViewGroup.LayoutParams mAnimLayoutParams = vDownloadMagazine.getLayoutParams();
		mAnimLayoutParams.height = h;
		mAnimLayoutParams.width = w;
		vDownloadMagazine.setLayoutParams(mAnimLayoutParams); // 正在下载的图片的动画图片

	}

	// 优化图片，让显示的效果更加高清
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Set on the canvas before the children draw, so the filter covers the whole subtree.
		canvas.setDrawFilter(mSetfil);
		super.dispatchDraw(canvas);
	}

	// 设置图片
	public void setImageZine(String url) {

		  Uri imageUri = Uri.parse(url);
		  vImageZine.setImageURI(imageUri);

	}

	private void showTransparentAndShade(boolean isVisible) {

		if (isVisible) {
			vImageShade.setVisibility(View.VISIBLE);
		} else {
			vImageShade.setVisibility(View.INVISIBLE);
		}
	}

	public void setShade() {
		vImageShade.setImageResource(R.drawable.magazine_shade);
		showTransparentAndShade(true);
	}

	public void setTransparent() {
		// Only reveals the shade view and keeps whatever image it already has.
		showTransparentAndShade(true);
	}

	public void showText(boolean isVisible) {
		if (isVisible) {
			vText.setVisibility(View.VISIBLE);
		} else {
			vText.setVisibility(View.GONE);
		}
	}

	public String getText() {
		return (String) vTextTitle.getText();
	}

	public void setText(CharSequence text) {
		vText.setVisibility(View.VISIBLE);
		vText.setText(text);
	}

	public void setText(int resId) {
		vText.setVisibility(View.VISIBLE);
		vText.setText(resId);
	}

	public void installing() {
		vText.setVisibility(View.VISIBLE);
		vText.setText(context.getResources()
				.getString(R.string.installing));
	}

	public void showTitle(boolean isVisible) {
		if (isVisible) {
			vTextTitle.setVisibility(View.VISIBLE);
		} else {
			vTextTitle.setVisibility(View.GONE);
		}
	}

	public void setMagazineTitle(CharSequence text) {
		// Hides the status text so the title line shows alone, but it does not make the title
		// itself visible.
		vText.setVisibility(View.GONE);
		vTextTitle.setText(text);
	}

	public void updateBarValue(int value) {
		// setProgress puts up the downloading label; the numeric percentage is written only by
		// updateProcess.
		setProgress(value);
		showText(true);
		showTitle(false);
	}

	public void setProgress(int value) {
		setText(R.string.magazine_downloading);
	}

	/**
	 * Leaves the tile in its idle state with the download logo hidden, the same steps
	 * resumeZineView takes.
	 */
	public void finishUnCompress() {
		showTransparentAndShade(false);
		showTitle(true);
		vPauseDownParent.setVisibility(View.GONE);
		vPauseDownload.setVisibility(View.INVISIBLE);
		vDownloadLogo.setVisibility(View.GONE);
	}

	public void initStatus() {
		setTransparent();
		showText(false);
		showTitle(true);
	}

	public void setRedPointVisible(int visible) {
		vImageRed.setVisibility(visible);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_zine:

			break;
		}
	}

	// 紧跟收之展示的动画view，有下载和解压过程
	private void startDownloading(boolean isDownloading) {
		// Shows the animation view in place of the pause icon, then gives it either the looping
		// downloading frames or the one-shot "download over" frames.
		vPauseDownParent.setVisibility(View.VISIBLE);
		vPauseDownload.setVisibility(View.INVISIBLE);
		vDownloadMagazine.setVisibility(View.VISIBLE);
		if (isDownloading) {
			vDownloadMagazine
					.setBackgroundResource(R.drawable.magazine_downloading);

			// Passing false lets the downloading animation loop with no scheduled reset.
			beginAnim(!isDownloading);
		} else {

			vDownloadMagazine
					.setBackgroundResource(R.drawable.magazine_download_big_over);
			// Passing true makes beginAnim schedule the reset after one pass of the frames.
			beginAnim(!isDownloading);
		}

	}

	// 开始播放动画，false播放的是下载效果，动画一直保留；true播放的是下载完成效果，
	// 播放完所有帧之后需要消失掉
	public void beginAnim(boolean isNeedFinish) {
		// A null background, or one that is not an AnimationDrawable, fails here, so
		// startDownloading must have run first.
		AnimationDrawable allarmconfirmani = (AnimationDrawable) vDownloadMagazine
				.getBackground();
		// AnimationDrawable.start does nothing while the animation runs, so stopping first makes
		// every call replay from the first frame.
		if (allarmconfirmani.isRunning()) {
			allarmconfirmani.stop();
		}
		allarmconfirmani.start();
		if (isNeedFinish) {
			int duration = 0;
			// Sums the frame durations to get one full pass; for example, three frames of 100 ms
			// give a 300 ms delay.
			for (int i = 0; i < allarmconfirmani.getNumberOfFrames(); i++) {
				duration += allarmconfirmani.getDuration(i);
			}
			// A Handler built with no arguments uses the calling thread's Looper, so beginAnim
			// must run on a thread that has one, such as the UI thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					// After one pass this returns the tile to its idle look: the animation and
					// percent are hidden, the title is shown, and the shade and download logo are
					// hidden.
					vDownloadMagazine.clearAnimation();
					vDownloadMagazine.setVisibility(View.INVISIBLE);
					vDownPercent.setVisibility(View.GONE);
                    showText(false);
                    showTitle(true);
					showTransparentAndShade(false);
					vDownloadLogo.setVisibility(View.GONE);

				}
			}, duration);
		}
	}

	public void startDownload() {
		// The order matters: setImgHeight sizes the animation view, setShade darkens the cover,
		// and startDownloading sets the looping background that beginAnim needs; the second
		// beginAnim(false) restarts that same animation.
		setImgHeight();
		setShade();
		startDownloading(true);
		beginAnim(false);
		vDownPercent.setText("0%");
		vDownPercent.setVisibility(View.VISIBLE);
		vDownloadLogo.setVisibility(View.GONE);
	}

	// 在开始下载之后，等待网络连接时的状态
	public void waitDownload() {
		vTextTitle.setVisibility(View.GONE);
		vText.setVisibility(View.VISIBLE);
		vText.setText(context.getResources()
				.getString(R.string.connecting));
	}

	// 暂停状态下，所要显示的内容
	public void pauseDownload() {
		// Swaps the animation for the pause icon and puts the stopped label in both the percent
		// slot and the status text, leaving the status text's visibility unchanged.
		vPauseDownParent.setVisibility(View.VISIBLE);
		vPauseDownload.setVisibility(View.VISIBLE);
		vDownloadMagazine.setVisibility(View.INVISIBLE);
		vDownPercent
				.setText(context.getResources()
						.getString(R.string.magazine_downloading_stop));
		vDownPercent.setVisibility(View.VISIBLE);
		vText.setText(context.getResources()
				.getString(R.string.magazine_downloading_stop));
		setShade();
	}

	// 下载中，所要显示的内容
	public void updateProcess(float progress) {

		// The cast truncates, so 42.9 shows as 42%.
		vDownPercent.setText((int) progress + "%");
		vText.setVisibility(View.VISIBLE);
		vText.setText(context.getResources()
				.getString(R.string.magazine_downloading));
		vTextTitle.setVisibility(View.GONE);

		// startDownloading sets a background, so this check is false after the first call and
		// later updates do not restart the animation.
		if (vDownloadMagazine.getBackground() == null) { // 如果正在播放下载动画，则不播放了
			startDownloading(true);
		}
	}

	public void finishDownload() {
		// startDownloading(false) already starts the over animation and schedules its reset. After
		// the resize to 87x87, beginAnim(true) restarts it from the first frame and schedules a
		// second, identical reset.
		startDownloading(false);
		setAnimImgLayoutParams(87, 87);
		beginAnim(true);
	}

	public void downloadError() {
		// Shows the failure label and hides the pause icon and animation, but leaves the shade and
		// percent label as they were.
		setText(context.getResources()
				.getString(R.string.magazine_downloading_failed));
		vPauseDownParent.setVisibility(View.GONE);
		vPauseDownload.setVisibility(View.INVISIBLE);
		vDownloadMagazine.setVisibility(View.INVISIBLE);
	}

	public void resumeZineView() {
		showTransparentAndShade(false);
        showText(false);
        showTitle(true);
        vPauseDownParent.setVisibility(View.GONE);
        vPauseDownload.setVisibility(View.INVISIBLE);
        vDownloadLogo.setVisibility(View.GONE);
    }

    /**
     * Same steps as resumeZineView, except that the download logo ends visible.
     */
    public void resetZineView() {
        showTransparentAndShade(false);
        showText(false);
        showTitle(true);
        vPauseDownParent.setVisibility(View.GONE);
        vPauseDownload.setVisibility(View.INVISIBLE);
        vDownloadLogo.setVisibility(View.VISIBLE);
    }
}
