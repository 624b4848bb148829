/*
 * Inflates a layout holding a logo image and a title text and flips between them with rotations
 * about the X axis. startRotate turns the logo from 0 to 90 degrees over 500 ms, then shows the
 * title and turns it from 90 back to 0, so the title seems to swing in where the logo left off.
 * When the title's turn ends, resetRotate clears both rotations and leaves only the title showing.
 * stopRoate cancels whichever animator is running and applies the same reset; both animators are
 * rebuilt on every startRotate call.
 */
package cn.prirator.news.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;

/**
 * 旋转LOGO
 *
 */
public class RotateLogoView extends RelativeLayout {
    private ImageView vLogoImg;
    private TextView vTitleTxt;
    /**
     * Both stay null until startRotate first runs, which is why stopRoate checks them.
     */
    private ObjectAnimator mLogoAnimator, mTitleAnimator;

    public RotateLogoView(Context context) {
        super(context);
        init(context);
    }

    public RotateLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RotateLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, so the
     * lookups below resolve at once; every constructor goes through here.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_rotate_anim, this, true);
        vLogoImg = (ImageView) findViewById(R.id.logo_img);
        vTitleTxt = (TextView) findViewById(R.id.title_txt);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Repeats the child lookups from init once XML inflation has finished.
        vLogoImg = (ImageView) findViewById(R.id.logo_img);
        vTitleTxt = (TextView) findViewById(R.id.title_txt);
    }

    public void startRotate() {
        // Hidden so only the turning logo shows during the first half of the flip.
        vTitleTxt.setVisibility(INVISIBLE);
        mLogoAnimator = createRotateAnimator(vLogoImg, 0, 90, 500);
        mTitleAnimator = createRotateAnimator(vTitleTxt, 90, 0, 500);
        // Chains the halves: the title's turn starts only when the logo's turn ends.
        mLogoAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                vTitleTxt.setVisibility(VISIBLE);
                mTitleAnimator.start();
            }
        });
        mTitleAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // With the title back at 0 degrees, the reset hides the logo and keeps the title
                // visible.
                resetRotate();
            }
        });
        mLogoAnimator.start();
    }

    public void setTitle(String title) {
        vTitleTxt.setText(title);
    }

    public void setTitle(int res) {
        vTitleTxt.setText(res);
    }

    /**
     * Unlike the Drawable overload, this one also makes the logo visible.
     */
    public void setLogo(int res) {
        vLogoImg.setImageResource(res);
        vLogoImg.setVisibility(VISIBLE);
    }

    public void setLogo(Drawable drawable) {
        vLogoImg.setImageDrawable(drawable);
    }

    /**
     * Same visibility as setTitleFirst, plus both rotations cleared so the next flip starts from
     * flat views.
     */
    public void resetRotate() {
        vLogoImg.setRotationX(0);
        vTitleTxt.setRotationX(0);
        vLogoImg.setVisibility(INVISIBLE);
        vTitleTxt.setVisibility(VISIBLE);
    }
    public void setLogoFirst() {
        vLogoImg.setVisibility(VISIBLE);
        vTitleTxt.setVisibility(INVISIBLE);
    }

    public void setTitleFirst() {
        vLogoImg.setVisibility(INVISIBLE);
        vTitleTxt.setVisibility(VISIBLE);
    }

    public void stopRoate() {
        // Only animators that exist and are running are cancelled; both are null if startRotate
        // was never called.
        if (mTitleAnimator != null && mTitleAnimator.isRunning()) {
            mTitleAnimator.cancel();
        }
        if (mLogoAnimator != null && mLogoAnimator.isRunning()) {
            mLogoAnimator.cancel();
        }
        resetRotate();
    }

    private ObjectAnimator createRotateAnimator(View view, float start, float end, long duration) {
        // Rotating about the horizontal axis tips the view away; at 90 degrees it is edge-on and
        // shows nothing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationX", start, end);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Empty bodies for all four callbacks so the listeners in startRotate override only
     * onAnimationEnd.
     */
    class SimpleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }


}
