/*
 * An ImageView that loops through a set of drawables with a horizontal flip. Each image shrinks to
 * zero width around its center, then the next one grows back, each step taking 300 ms. startAnim
 * and stopAnim drive the loop, and onAnimationEnd chains the next step using the isIn and isStop
 * flags.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.MetricsUtil;

public class LoadingView extends ImageView implements Animation.AnimationListener {

    /**
     * True after a grow step, so the next end callback starts a shrink. False after a shrink, so
     * the next callback loads the next image.
     */
    private boolean isIn = false;
    private boolean isStop;
    private ScaleAnimation animation;
    private int currentItem = 0;
    private int[] imgs = {R.drawable.loading_one, R.drawable.loading_two, R.drawable.loading_three,
            R.drawable.loading_four, R.drawable.loading_five};

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initMetrics(Context context) {
        MetricsUtil.getCurrentWindowMetrics(context);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // getLayoutParams must be non-null here, so call this only once the view has layout
        // params. Width and height both start from the same dimension, are scaled by MetricsUtil,
        // then multiplied by CURRENT_DENSITY/160.
        layoutParams.width = (int) (MetricsUtil.getCurrentWidthSize(getResources()
                .getDimensionPixelSize(R.dimen.activity_splash_adv_margin_bottom))
                * MetricsUtil.CURRENT_DENSITY / 160.0);
        layoutParams.height = (int) (MetricsUtil.getCurrentHeightSize(getResources()
                .getDimensionPixelSize(R.dimen.activity_splash_adv_margin_bottom))
                * MetricsUtil.CURRENT_DENSITY / 160.0);
        setLayoutParams(layoutParams);
    }

    private void inAnim() {
        animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setAnimationListener(this);
        // setFillAfter keeps the end scale, so a shrunk image stays at zero width until the next
        // animation starts.
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    public int[] getImgs() {
        return imgs;
    }

    public void setImgs(int[] imgs) {
        this.imgs = imgs;
    }

    public void startAnim() {
        isStop = false;
        isIn = false;
        currentItem = 0;
        setImageResource(imgs[0]);
        inAnim();
        setVisibility(View.VISIBLE);
    }

    public void stopAnim() {
        isStop = true;
        isIn = false;
        currentItem = 0;
        setImageBitmap(null);
        clearAnimation();
        destroyDrawingCache();
        setVisibility(View.GONE);
    }

    private void outAnim(int img_id) {
        animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setAnimationListener(this);
        animation.setFillAfter(true);
        setImageResource(img_id);
        startAnimation(animation);
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // After stopAnim, the pending end callback hides the view instead of chaining another
        // step.
        if (isStop) {
            clearAnimation();
            destroyDrawingCache();
            setVisibility(View.GONE);
            return;
        }
        if (isIn) {
            isIn = false;
            inAnim();
        } else {
            // imgs[0] appears only at the start. With five images, at currentItem 4 the index
            // resets to 0 and is then incremented to 1, so the loop shows 1, 2, 3, 4, 1 and so on.
            if ((currentItem + 1) >= imgs.length) {
                currentItem = 0;
            }
            isIn = true;
            outAnim(imgs[++currentItem]);
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }
}
