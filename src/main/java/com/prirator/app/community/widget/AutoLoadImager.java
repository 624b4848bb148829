/*
 * Fresco drawee view that loads images from a URL string or a resource id. Each constructor
 * replaces the hierarchy with one that uses a light-gray placeholder. Each setImageUrl call builds
 * a new image request with auto-rotation and 300x300 resize options. It wraps that request in a
 * controller that reuses the current one and plays animations automatically. Controller events
 * pass through a fixed internal listener to the optional ImageLoadingListener. The helper
 * overloads change scale type, rounding, placeholder or failure image on the hierarchy before the
 * load starts.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.prirator.app.community.R;

public class AutoLoadImager extends SimpleDraweeView {


    /**
     * The builder, request and controller from the latest setImageUrl call; each call replaces
     * them.
     */
    private ImageRequestBuilder mImageRequestBuilder;
    private ImageRequest mImageRequest;
    private DraweeController mController;
    /**
     * The caller's listener. Every setImageUrl(url, listener) call replaces it, and a null
     * listener clears it.
     */
    private ImageLoadingListener mControllerListener;

    /**
     * Each override only delegates to BasePostprocessor, so the bitmap passes through unchanged.
     */
    Postprocessor mProcessor = new BasePostprocessor() {
        @Override
        public CacheKey getPostprocessorCacheKey() {
            return super.getPostprocessorCacheKey();
        }

        @Override
        public String getName() {
            return super.getName();
        }

        @Override
        public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
            return super.process(sourceBitmap, bitmapFactory);
        }

        @Override
        public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
            super.process(destBitmap, sourceBitmap);
        }

        @Override
        public void process(Bitmap bitmap) {
            super.process(bitmap);
        }
    };

    public AutoLoadImager(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public AutoLoadImager(Context context) {
        super(context);
        init();
    }

    public AutoLoadImager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLoadImager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AutoLoadImager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after the super constructor, so it replaces any hierarchy that was passed in or
     * inflated from attributes.
     */
    private void init(){
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(this.getResources());
        GenericDraweeHierarchy hierarchy = builder.setPlaceholderImage(R.color.light_gray).build();
        this.setHierarchy(hierarchy);
    }

    /**
     * Calls the base handler and then forwards each event to mControllerListener. The field is
     * read when the event fires, so a later setImageLoadingListener also receives events from a
     * load already in progress.
     */
    private ControllerListener listener = new BaseControllerListener(){
        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            if (mControllerListener != null) {
                mControllerListener.onSubmit(id, callerContext);
            }
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            if (mControllerListener != null) {
                mControllerListener.onFinalImageSet(id, imageInfo, anim);
            }
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
            super.onIntermediateImageSet(id, imageInfo);
            if (mControllerListener != null) {
                mControllerListener.onIntermediateImageSet(id, imageInfo);
            }
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
            if (mControllerListener != null) {
                mControllerListener.onIntermediateImageFailed(id, throwable);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            if (mControllerListener != null) {
                mControllerListener.onFailure(id, throwable);
            }
        }

        @Override
        public void onRelease(String id) {
            super.onRelease(id);
            if (mControllerListener != null) {
                mControllerListener.onRelease(id);
            }
        }
    };


    public void setImageUrl(String imageUrl, ImageLoadingListener listener) {
        setImageLoadingListener(listener);
        // A null URL is turned into an empty Uri. The resize options ask the pipeline to decode at
        // about 300x300 pixels, whatever the view size.
        mImageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl == null ? "" : imageUrl))
                .setAutoRotateEnabled(true).setResizeOptions(new ResizeOptions(300, 300));

        mImageRequest = mImageRequestBuilder.build();

        // The old controller is passed in so Fresco can reuse it. The internal listener, not the
        // caller's, is attached.
        mController = Fresco.newDraweeControllerBuilder().setOldController(getController()).setImageRequest(mImageRequest)
                .setAutoPlayAnimations(true).setControllerListener(listener).build();
        this.setController(mController);
    }

    public void setImageUrl(String imageUrl){
        // The cast selects the listener overload over the ScaleType overload, since a bare null
        // would be ambiguous. The null also clears any earlier listener.
        setImageUrl(imageUrl,(ImageLoadingListener)null);
    }
    public void setImageUrl(String imageUrl,ScalingUtils.ScaleType scaleType){
        setActualImageScaleType(scaleType);
        setImageUrl(imageUrl);
    }

    public void setImageResUrl(int resId){
        // Fresco's local resource URI form: a resId of 42 becomes "res:/42".
        setImageUrl("res:/" + resId);
    }

    public void setImageResUrlWithScaleType(int resId,ScalingUtils.ScaleType scaleType){
        setActualImageScaleType(scaleType);
        setImageResUrl(resId);
    }



    public void setImageResUrlAsCircle(int resId,int roundingBorderColor,float roundingBorderWidth){
        // Circle styling is applied to the hierarchy first, and then the load starts.
        setImageAsCircle(roundingBorderColor,roundingBorderWidth);
        setImageUrl("res:/" + resId);
    }
    public void setImageResUrlAsCircle(int resId){
        // The default border uses the line_color color and the circle_border_width dimension, read
        // in pixels.
        setImageAsCircle(getResources().getColor(R.color.line_color),getResources().getDimensionPixelSize(R.dimen.circle_border_width));
        setImageUrl("res:/" + resId);
    }

    public void setImageUrlAsCircle(String  imageUrl,int roundingBorderColor,float roundingBorderWidth){
        setImageAsCircle(roundingBorderColor,roundingBorderWidth);
        setImageUrl(imageUrl);
    }
    public void setImageUrlAsCircle(String  imageUrl,ScalingUtils.ScaleType scaleType){
        setActualImageScaleType(scaleType);
        setImageUrlAsCircle(imageUrl);
    }
    public void setImageUrlAsCircle(String  imageUrl){
        setImageAsCircle(getResources().getColor(R.color.line_color),getResources().getDimensionPixelSize(R.dimen.circle_border_width));
        setImageUrl(imageUrl);
    }
    private static final int CIRCLE_BORDER_COLOR = R.color.light_gray;
    private static final float CIRCLE_BORDER_WIDTH = 1;
    /**
     * Sets the default head image as placeholder and failure image, stretches the image with
     * FIT_XY and clips it to a circle with the given border. Any earlier rounding, such as corner
     * radii, is replaced.
     */
    public void setImageAsCircle(int roundingBorderColor, float roundingBorderWidth)
    {
        setImageWithPlaceholderImage(R.drawable.community_head_def);
        setFailureImage(R.drawable.community_head_def);
        setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        RoundingParams roundingParams  = RoundingParams.asCircle();
        roundingParams.setBorder(roundingBorderColor,roundingBorderWidth);
        this.getHierarchy().setRoundingParams(roundingParams);
    }

    public void setImageAsCircle(){
        setImageAsCircle(CIRCLE_BORDER_COLOR,CIRCLE_BORDER_WIDTH);
    }

    public void setImageLoadingListener(ImageLoadingListener listener) {
        mControllerListener = listener;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        this.getHierarchy().setActualImageScaleType(scaleType);
    }

    public void setPlaceholderFailImage(int resId){
        // The placeholder uses CENTER_CROP, while the failure image keeps the hierarchy's default
        // scale type.
        setPlaceholderImageWithScaleType(resId);
        setFailureImage(resId);
    }


    public void setPlaceholderFailImageWithScaleType(int resId,ScalingUtils.ScaleType scaleType){
        setPlaceholderImageWithScaleType(resId,scaleType);
        // The same scale type is used for both placeholder and failure image.
        setFailureImageWithScaleType(resId,scaleType);
    }

    //CENTER_CROP作为默认
    public void setPlaceholderImageWithScaleType(int resId){
        this.getHierarchy().setPlaceholderImage(resId, ScalingUtils.ScaleType.CENTER_CROP);
    }
    public void setPlaceholderImageWithScaleType(int resId,ScalingUtils.ScaleType scaleType){
        this.getHierarchy().setPlaceholderImage(resId, scaleType);
    }

    public void setImageWithPlaceholderImage(int resId) {
        this.getHierarchy().setPlaceholderImage(resId);
    }

    public void setImageWithPlaceholderImage(Drawable drawable) {
        this.getHierarchy().setPlaceholderImage(drawable);
    }

    public void setFailureImage(int resId) {
        this.getHierarchy().setFailureImage(resId);
    }

    public void setFailureImageWithScaleType(int resId, ScalingUtils.ScaleType scaleType) {
        this.getHierarchy().setFailureImage(resId, scaleType);
    }

    public void setFailureImage(Drawable drawable) {
        this.getHierarchy().setFailureImage(drawable);
    }

    public void setFadeDuration(int fadeDuration) {
        this.getHierarchy().setFadeDuration(fadeDuration);
    }


    public void setImageWithCornerRadius(float radiusAll){
        // One radius for all four corners; for example, 8f gives 8 on every corner.
        setImageWithCornerRadius(radiusAll,radiusAll,radiusAll,radiusAll);
    }

    public void setImageWithCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {

        //fromCornersRadii takes top-left, top-right, bottom-right and bottom-left
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(topLeft, topRight,
                bottomRight, bottomLeft);
        // Replaces any rounding set earlier, including a circle from setImageAsCircle.
        this.getHierarchy().setRoundingParams(roundingParams);
    }


    public void startAnim(){
        Animatable anim = getController().getAnimatable();
        // The animatable is non-null only for an animated image that has loaded. Start is skipped
        // if it is already running, so repeated calls do not restart it.
        if(anim!=null && !anim.isRunning()){
            anim.start();
        }
    }

    public void stopAnim(){
        Animatable anim = getController().getAnimatable();
        // Stopping is done whenever an animatable exists, even if it is not running.
        if(anim!=null) anim.stop();
    }
}
