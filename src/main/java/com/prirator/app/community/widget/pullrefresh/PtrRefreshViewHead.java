/*
 * Pull-to-refresh header showing a frame animation while its PtrFrameLayout refreshes. Each
 * constructor runs initView, which inflates the layout, chooses frames and padding by platform,
 * caches the image background as an AnimationDrawable and hides the image. The library callbacks
 * then drive it: prepare shows and starts the animation, complete hides and stops it, and reset
 * only hides it. Begin and position changes do nothing.
 */
package com.prirator.app.community.widget.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.R;
import com.prirator.app.community.util.ConfigManager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrRefreshViewHead extends FrameLayout implements PtrUIHandler {
    /**
     * Image whose background holds the loading frames; it stays hidden except between refresh
     * prepare and complete.
     */
    private ImageView mRotateView;
    /**
     * Background of mRotateView, cached once in initView so the callbacks start and stop the same
     * drawable.
     */
    private AnimationDrawable animationDrawable;

    public PtrRefreshViewHead(Context context) {
        super(context);
        initView();
    }

    public PtrRefreshViewHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrRefreshViewHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // Passing this as root attaches the inflated layout to this view, so head is this view and
        // the lookup below searches its children.
        View head = LayoutInflater.from(getContext()).inflate(R.layout.activity_person_center_header, this);
        mRotateView = (ImageView) head.findViewById(R.id.ptr_classic_header_rotate_view);

        // Must run before getBackground because it sets the background; the cast then throws
        // ClassCastException if the chosen resource is not an animation-list drawable.
        setBgNyChannel(mRotateView);
        animationDrawable = (AnimationDrawable) mRotateView.getBackground();
        resetView();
    }

    // Platform 1 picks the loading frames by gender channel; other platforms use a single set.
    private void setBgNyChannel(ImageView imageView){
        if (IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1){
            // The same dimension pads top and bottom here, while other platforms pad the top only.
            setPadding(0,getResources().getDimensionPixelSize(R.dimen.community_postlist_item_leftright),0,getResources().getDimensionPixelSize(R.dimen.community_postlist_item_leftright));
            if (ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.WOMAN){
                imageView.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_girlimgframes);
            }else if (ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.KID){
                imageView.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_kidsimgframes);
            }else if (ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.LIFE_STYLE){
                imageView.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_lifestyleimgframes);
            }else if (ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.MAN){
                imageView.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_boyimgframes);
            }else {
                // Any gender type not matched above falls back to the MAN frames.
                imageView.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_boyimgframes);
            }
        }else {
            setPadding(0,getResources().getDimensionPixelSize(R.dimen.community_postlist_item_leftright),0,0);
            imageView.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_nowframes);
        }
    }

    private void resetView() {
        hideRotateView();
    }



    private void hideRotateView() {
        // INVISIBLE rather than GONE, so the header keeps its space in layout while hidden.
        mRotateView.setVisibility(INVISIBLE);
    }


    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        resetView();
    }



    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        mRotateView.setVisibility(VISIBLE);
        animationDrawable.start();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        // Stopping leaves the frames paused; the next onUIRefreshPrepare shows the image and
        // starts it again.
        hideRotateView();
        animationDrawable.stop();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte status, PtrIndicator ptrIndicator) {
    }

}
