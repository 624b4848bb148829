/*
 * Modal dialog that plays a frame animation set as the background of its single ImageView, with
 * the indicator enum choosing the frame set. The animation starts on show; on dismiss it is
 * stopped and both references are dropped, and show looks them up again, so the same dialog can be
 * shown more than once.
 */
package com.prirator.app.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.prirator.app.community.R;
import com.prirator.app.community.util.LoadingDialogIndicator;

public class LoadingDialog extends Dialog {

    private ImageView vLoadingImg;
    /**
     * Holds the image view's background; whatever background the layout or an indicator sets must
     * be an AnimationDrawable, or the cast throws.
     */
    private AnimationDrawable mAnimation;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context,
                         LoadingDialogIndicator indicator) {
        super(context, R.style.yoho_sdk_view_dialog_common_style);
        initIndicator(indicator);
    }

    /**
     * The content view must be set before the lookup, initImg needs the looked-up view, and the
     * indicator comes last so its frames replace the layout default.
     */
    private void initIndicator(LoadingDialogIndicator indicator) {
        setContentView(R.layout.yoho_sdk_view_dialog_loadingdialog);
        initView();
        initImg();
        initListener();
        setDialogIndicator(indicator);
    }

    private void initView() {
        vLoadingImg = (ImageView) findViewById(R.id.yoho_sdk_view_dialog_loadingdialog_img);
    }

    private void initImg() {
        mAnimation = (AnimationDrawable) vLoadingImg.getBackground();
    }

    private void initListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stop();
                clearRes();
            }
        });
    }

    private void start() {
        if(mAnimation != null){
            mAnimation.start();
        }
    }

    private void stop() {
        if(mAnimation != null){
            mAnimation.stop();
        }
    }

    private void clearRes() {
        mAnimation = null;
        vLoadingImg = null;
    }

    /**
     * A null indicator keeps the current background; an enum value with no case here leaves the
     * background alone but still re-reads it.
     */
    public void setDialogIndicator(LoadingDialogIndicator indicator) {
        if (indicator != null) {
            if (vLoadingImg == null) {
                initView();
            }
            switch (indicator) {
                case BOY:
                    vLoadingImg.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_boyimgframes);
                    break;
                case GIRL:
                    vLoadingImg.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_girlimgframes);
                    break;
                case KID:
                    vLoadingImg.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_kidsimgframes);
                    break;
                case LIFE_STYLE:
                    vLoadingImg.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_lifestyleimgframes);
                    break;
                case SPECIAL_BG:
                    vLoadingImg.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_specialbgimgframes);
                    break;
                case YOHO_NOW:
                    vLoadingImg.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_yohonowimgframes);
                    break;
            }
            mAnimation = null;
            // setBackgroundResource installs a new drawable, so the reference is re-read; the old
            // one would no longer be the one on screen.
            mAnimation = (AnimationDrawable) vLoadingImg.getBackground();
        }
    }

    @Override
    public void show() {
        // After a dismiss both fields are null; the view itself stays in the content view, so a
        // background chosen earlier by an indicator is picked up again.
        if (vLoadingImg == null) {
            initView();
            initImg();
        }
        super.show();
        // Starts only after super.show, so the frames begin once the dialog window is up.
        start();
    }
}
