/*
 * Slider page that, after the library's own binding, also loads its image through ImageLoader:
 * from getUrl() when no show type was given, or from a drawable resource id for ShowType.Res.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomSliderView extends DefaultSliderView {

    private ShowType mShowType;
    private int mRes;

    public static enum ShowType {
        Url, Res, File;
    }

    public CustomSliderView(Context context) {
        super(context);
    }

    public CustomSliderView(Context context, ShowType showType) {
        super(context);

        mShowType = showType;
    }

    @Override
    public BaseSliderView image(int res) {
        // Kept because the resource id is needed again when the image is displayed.
        mRes = res;
        return super.image(res);
    }

    public int getRes() {
        return mRes;
    }

    @Override
    protected void bindEventAndShow(final View v, ImageView targetImageView) {

        super.bindEventAndShow(v, targetImageView);
        if (mShowType == null) {// url
            ImageLoader.getInstance().displayImage(getUrl(), targetImageView);
        } else if (ShowType.Res == mShowType) {
            ImageLoader.getInstance().displayImage("drawable://" + getRes(), targetImageView);
        }
    }
}
