/*
 * A loading indicator whose image is an animation chosen in init from the static
 * PullToRefreshBase.mGender value. startImageSwitch and stopImageSwitch drive that animation.
 * NormalStateView starts it when it shows this view and stops it each time it clears its state
 * views. Options handed to setOptions are only stored.
 */
package cn.cyretix.basetask.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.mireza.R;

/**
 * 请求时显示的加载动画
 *
 */
public class LoadingView extends LinearLayout {
    private ImageView vProgressImg;//动画的imagesView
    private StateViewDisplayOptions options;//相关配置
    private float mScaleOfLayout;//宽度相当于哪个参照物的比例

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public void init() {
        inflate(getContext(), R.layout.view_status_normal_loading, this);
        vProgressImg = (ImageView) findViewById(R.id.loadingView_imageView_progress);
        // Each of the four cases replaces the layout's image; for any other value the image
        // defined in the layout stays.
        switch (PullToRefreshBase.mGender) {
            case boy:
                vProgressImg.setImageResource(R.drawable.loading_anim_boy);
                break;
            case girl:
                vProgressImg.setImageResource(R.drawable.loading_anim_gril);
                break;
            case lifeStyle:
                vProgressImg.setImageResource(R.drawable.loading_anim_lifestyle);
                break;
            case kid:
                vProgressImg.setImageResource(R.drawable.loading_anim_kid);
                break;
        }
    }

    public void startImageSwitch() {
        // The cast needs the current drawable to be an AnimationDrawable, so each resource picked
        // in init, or the layout's default, has to be one or a ClassCastException is thrown.
        AnimationDrawable ad = ((AnimationDrawable) vProgressImg.getDrawable());
        ad.start();
    }

    public void stopImageSwitch() {
        // NormalStateView calls this on every clear, including times when the animation was never
        // started.
        AnimationDrawable ad = ((AnimationDrawable) vProgressImg.getDrawable());
        ad.stop();
    }

    /**
     * 设置显示的相关配置
     *
     * @param options
     */
    public void setOptions(StateViewDisplayOptions options) {
        this.options = options;
    }

    /**
     * 设置显示的文本及图片
     */
    private void setTxtRes() {
    }


}
