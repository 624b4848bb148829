/*
 * Magazine tile built from the inflated view_zine layout: a cover loaded by a Fresco
 * SimpleDraweeView, plus a title, a status text, a delete button, a shade overlay and download
 * progress widgets. Public methods switch the tile between display states: normal, delete-edit
 * mode with a shake animation, downloading with a percentage, paused, finished and failed. Taps
 * and long presses are forwarded, with the magazine given to setMagazine, to the callback given to
 * setZineViewCallback, so both must be set before the user can interact. dispatchDraw applies
 * bitmap filtering to everything the tile draws.
 */
package cn.prirator.news.widget;

import android.app.Activity;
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.Magazine;

import com.facebook.drawee.view.SimpleDraweeView;

public class ZineView extends RelativeLayout implements View.OnClickListener,View.OnLongClickListener {

    private SimpleDraweeView vImageZine;
    private ImageView vImageRed;
    private ImageView vImageShade;
    private ImageButton vZineDel;
    private ImageView vDownloadLogo;
    /**
     * Used for string resources and, in setImageHeight(), cast to Activity to read the screen
     * width.
     */
    private Context context;
    private Magazine mMagazine;
    /**
     * onClick checks this for null before each call.
     */
    private MagazineViewContract.MagazineViewCallBack mZineViewCb;
    private TextView vTextTitle;
    private TextView vText;
    private ImageView vPauseDownload;
    private ImageView vDownloadMagazine;
    private TextView vDownPercent;
    private RotateAnimation animation1;
    private LinearLayout vPauseDownParent;
    private RelativeLayout vLayout;
    /**
     * Clears no paint flags and sets FILTER_BITMAP_FLAG, so scaled bitmaps in child views are
     * drawn smoothed.
     */
    private PaintFlagsDrawFilter mSetfil;

    public ZineView(Context context) {
        this(context, null);
    }

    public ZineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ZineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mSetfil = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

        // Inflating with this as root attaches the layout to the tile and returns the tile itself,
        // so the lookups below search its children.
        View zineView = LayoutInflater.from(context).inflate(R.layout.view_zine, this);
        vLayout = (RelativeLayout) zineView.findViewById(R.id.layout_zine);
        vPauseDownParent = (LinearLayout) zineView.findViewById(R.id.pause_down_parent);
        vImageZine = (SimpleDraweeView) zineView.findViewById(R.id.image_zine);
        vImageShade = (ImageView) zineView.findViewById(R.id.image_shade);
        vPauseDownload = (ImageView) zineView.findViewById(R.id.pause_download);
        vText = (TextView) zineView.findViewById(R.id.text);
        vTextTitle = (TextView) zineView.findViewById(R.id.text_title);
        vDownPercent = (TextView) zineView.findViewById(R.id.down_percent);
        vZineDel = (ImageButton) zineView.findViewById(R.id.ib_del);
        vImageRed = (ImageView) zineView.findViewById(R.id.red_point_Image);

        vDownloadMagazine = (ImageView) zineView.findViewById(R.id.download_magazine);
        vDownloadLogo = (ImageView) zineView.findViewById(R.id.download_logo);

        vLayout.setOnClickListener(this);
        vZineDel.setOnClickListener(this);
        vLayout.setOnLongClickListener(this);

        // The download logo is forced to a 25 dp square whatever the layout file says.
        ViewGroup.LayoutParams params = vDownloadLogo.getLayoutParams();
        params.height = ScreenUtil.dip2px(context, 25);
        params.width = ScreenUtil.dip2px(context, 25);

        vDownloadLogo.setLayoutParams(params);
    }

    public ImageView getDownloadLogo() {
        return vDownloadLogo;
    }

    public void setDownloadLogoVis(int vis) {
        vDownloadLogo.setVisibility(vis);
    }

    public void setMagazine(Magazine magazine) {
        mMagazine = magazine;
    }

    /**
     * Sets only the cover image's height; its width always fills the parent.
     */
    public void setImgHeight(int h) {
        ViewGroup.LayoutParams params = vImageZine.getLayoutParams();
        params.height = h;
        params.width = LayoutParams.MATCH_PARENT;
        vImageZine.setLayoutParams(params);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(mSetfil);
        super.dispatchDraw(canvas);
    }

    public void setImageZine(String url) {
        Uri imageUri = Uri.parse(url);
        vImageZine.setImageURI(imageUri);
    }

    /**
     * Pass isFromMine to also show the shade. bringToFront puts the button last in the
     * RelativeLayout's drawing order, so it draws above the cover and shade.
     */
    public void showDelete(boolean isVisible, boolean isFromMine) {
        if (isVisible) {
            vZineDel.setVisibility(View.VISIBLE);

            if (isFromMine) {
                setTransparent();
            }
            vZineDel.bringToFront();
        } else {
            vZineDel.setVisibility(View.GONE);
        }
    }

    private void showTransparentAndShade(boolean isVisible) {
        if (isVisible) {
            vImageShade.setVisibility(View.VISIBLE);
        } else {
            vImageShade.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the shade drawable before showing it; setTransparent only shows the shade view with
     * whatever drawable it already has.
     */
    public void setShade() {
        vImageShade.setImageResource(R.drawable.magazine_shade);
        showTransparentAndShade(true);
    }

    public void setTransparent() {
        showTransparentAndShade(true);
    }

    public void showText(boolean isVisible) {
        if (isVisible) {
            vText.setVisibility(View.VISIBLE);
        } else {
            vText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the title, not the status text; the cast throws ClassCastException if the title was
     * set as a non-String CharSequence such as a Spannable.
     */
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
        vText.setText(context.getResources().getString(R.string.installing));
    }

    public void showTitle(boolean isVisible) {
        if (isVisible) {
            vTextTitle.setVisibility(View.VISIBLE);
        } else {
            vTextTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the status text, so only the title describes the tile.
     */
    public void setMagazineTitle(CharSequence text) {
        vText.setVisibility(View.GONE);
        vTextTitle.setText(text);
    }

    /**
     * Swaps the title for the downloading status line. The percentage itself is written by
     * updateProcess.
     */
    public void updateBarValue(int value) {
        setProgress(value);
        showText(true);
        showTitle(false);
    }

    public void setProgress(int value) {
        setText(R.string.magazine_downloading);
    }

    /**
     * Returns to the normal look after unpacking: no shade, title visible, all download widgets
     * hidden.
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
        showDelete(false, false);
        showText(false);
        showTitle(true);
    }

    public void setRedPointVisible(int visible) {
        vImageRed.setVisibility(visible);
    }

    /**
     * A tap on the tile in delete mode reports the magazine for deletion only while the delete
     * button is not yet visible, so repeated taps do not report it twice. It then stops the shake
     * and darkens the tile. Outside delete mode the tap opens the magazine. A tap on the delete
     * button reverses this: it restarts the shake, hides shade and button, and reports the
     * cancellation. mMagazine must be set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_zine:
                if (mMagazine.isNeedDeleted()) {
                    if (vZineDel.getVisibility() != View.VISIBLE && mZineViewCb != null)
                        mZineViewCb.addDeleteMagazine(mMagazine);
                    showDelete(true, true);
                    stopShake();
                    setShade();
                } else {
                    if (mZineViewCb != null)
                        mZineViewCb.onZineClicked(mMagazine);
                }
                break;
            case R.id.ib_del:
                startShake();
                showTransparentAndShade(false);
                showDelete(false, true);
                if (mZineViewCb != null)
                    mZineViewCb.cancelDeleteMagazine(mMagazine);
                break;
        }
    }

    /**
     * Jiggle effect: rotates between -2 and +2 degrees around a pivot at 30% of the tile's width
     * and height, 100 ms each way, reversing forever. startViewShakeAnimation builds it lazily on
     * first use.
     */
    public void initViewShakeAnimation() {
        animation1 = new RotateAnimation(-2f, 2f, Animation.RELATIVE_TO_SELF,
                0.3f, Animation.RELATIVE_TO_SELF, 0.3f);
        animation1.setInterpolator(new LinearInterpolator());
        animation1.setDuration(100);
        animation1.setRepeatCount(Animation.INFINITE);
        animation1.setRepeatMode(Animation.REVERSE);
    }

    private void setLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Three tiles per row after two 20 dp and two 22 dp margins, with a 165:292 aspect. Example:
     * 1080 px screen where 20 dp and 22 dp convert to 60 and 66 px gives w = (1080 - 120 - 132) /
     * 3 = 276 and h = 276 * 292 / 165 = 488.
     */
    public void setImageHeight() {
        int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        int w = (screenWidth - ScreenUtil.dip2px(context, 20) * 2 - ScreenUtil.dip2px(context, 22) * 2) / 3;
        int h = w * 292 / 165;
        setLayoutParams(vLayout, w, h);
    }

    public void setImageHeight(int h) {
        // Inverse of setImageHeight(). Integer division truncates, so h = 488 gives w = 275, one
        // pixel less than the 276 above.
        int w = h * 165 / 292;
        setLayoutParams(vLayout, w, h);
    }

    public void startViewShakeAnimation() {
        if (animation1 == null) {
            initViewShakeAnimation();
        }
        vLayout.startAnimation(animation1);
    }

    public void cancleViewShakeAnimation() {
        vLayout.clearAnimation();
        showTransparentAndShade(false);
    }

    /**
     * The backgrounds set here must be AnimationDrawables, because beginAnim casts the background
     * to one. Passing false plays the finished animation once and then hides it.
     */
    private void startDownloading(boolean isDownloading) {
        vPauseDownParent.setVisibility(View.VISIBLE);
        vPauseDownload.setVisibility(View.INVISIBLE);
        vDownloadMagazine.setVisibility(View.VISIBLE);
        if (isDownloading) {
            vDownloadMagazine.setBackgroundResource(R.drawable.magazine_downloading);
            beginAnim(false);
        } else {
            vDownloadMagazine.setBackgroundResource(R.drawable.magazine_download_over);
            beginAnim(true);
        }
    }

    /**
     * Stopping before start restarts the animation from its first frame.
     */
    public void beginAnim(boolean isNeedFinish) {
        AnimationDrawable animationDrawable = (AnimationDrawable) vDownloadMagazine.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable.start();
        // The sum of all frame durations is one full play, for example 10 frames of 50 ms give 500
        // ms, after which the download widgets are hidden and the title is restored. The new
        // Handler binds to the calling thread's looper, so this must be called on a thread that
        // has one, such as the main thread.
        if (isNeedFinish) {
            int duration = 0;
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                duration += animationDrawable.getDuration(i);
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vDownloadMagazine.clearAnimation();
                    vDownloadMagazine.setVisibility(View.INVISIBLE);
                    vDownPercent.setVisibility(View.GONE);
                    showText(false);
                    showTitle(true);
                    showTransparentAndShade(false);
                }
            }, duration);
        }
    }

    public void startDownload() {
        setShade();
        startDownloading(true);
        beginAnim(false);
        vDownPercent.setVisibility(View.VISIBLE);
        // The percentage starts at zero; updateProcess raises it.
        vDownPercent.setText("0%");
        vText.setVisibility(View.GONE);
        vDownloadLogo.setVisibility(View.GONE);
    }

    public void waitDownload() {
        // Waiting uses the same display as an active download.
        startDownload();
    }

    public void pauseDownload() {
        vPauseDownParent.setVisibility(View.VISIBLE);
        vPauseDownload.setVisibility(View.VISIBLE);
        vDownloadMagazine.setVisibility(View.INVISIBLE);
        // The percentage slot shows the stopped string, and the pause icon replaces the download
        // animation.
        vDownPercent.setText(context.getResources().getString(R.string.magazine_downloading_stop));
        vDownPercent.setVisibility(View.VISIBLE);
        showText(false);
        setShade();
    }

    public void updateProcess(float progress) {
        vDownPercent.setVisibility(View.VISIBLE);
        vDownloadMagazine.setVisibility(View.VISIBLE);
        // The fraction is truncated, so 42.9 shows as "42%".
        vDownPercent.setText((int) progress + "%");
        vPauseDownload.setVisibility(View.INVISIBLE);
        // If no download background was ever set, for example when progress arrives without
        // startDownload, the downloading animation is started here.
        if (vDownloadMagazine.getBackground() == null) {
            startDownloading(true);
        }
    }

    public void finishDownload() {
        startDownloading(false);
        beginAnim(true);
    }

    public void downloadError() {
        // setText also makes the status text visible.
        setText(context.getResources().getString(R.string.magazine_downloading_failed));
        vPauseDownParent.setVisibility(View.GONE);
        vPauseDownload.setVisibility(View.INVISIBLE);
        vDownloadMagazine.setVisibility(View.INVISIBLE);
    }

    public void startShake() {
        startViewShakeAnimation();
    }

    public void stopShake() {
        cancleViewShakeAnimation();
    }

    /**
     * Requires a non-null callback from setZineViewCallback. Returning false leaves the long press
     * unconsumed, so Android still delivers onClick when the finger lifts.
     */
    @Override
    public boolean onLongClick(View view) {
        mZineViewCb.onLongClicked(mMagazine);
        return false;
    }

    public void setZineViewCallback(MagazineViewContract.MagazineViewCallBack cb) {
        mZineViewCb = cb;
    }

    /**
     * Leaves delete mode without any callback and without restarting the shake.
     */
    public void deleteMagazineCancel() {
        vImageShade.setVisibility(GONE);
        showDelete(false, true);
    }

    /**
     * Restores the normal look and, unlike finishUnCompress, shows the download logo.
     */
    public void resumZineView() {
        showTransparentAndShade(false);
        showText(false);
        showTitle(true);
        vPauseDownParent.setVisibility(View.GONE);
        vPauseDownload.setVisibility(View.INVISIBLE);
        vDownloadLogo.setVisibility(View.VISIBLE);
    }
}
