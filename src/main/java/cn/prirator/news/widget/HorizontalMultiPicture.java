/*
 * Builds a row of image views, one per URL string, each inflated from a layout, loaded by URI and
 * sized by setSize. setSize must be called before setImages; otherwise both sizes stay 0 and the
 * items get 0×0 layout params. Existing children are kept, so each setImages call appends, and a
 * null list adds nothing.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 目前只支持3个图
 */
public class HorizontalMultiPicture extends LinearLayout {

    /**
     * item 宽高
     */
    private int mItemWidth, mItemHeight;

    public HorizontalMultiPicture(Context context) {
        super(context);
    }

    public HorizontalMultiPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalMultiPicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSize(int width, int height) {
        mItemWidth = width;
        mItemHeight = height;
    }

    public void setImages(List<String> mImages) {
        if (mImages != null) {
            for (int i = 0; i < mImages.size(); i++) {
                SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.horizontal_multi_picture_item, null);
                Uri uri = Uri.parse(mImages.get(i));
                imageView.setImageURI(uri);
                LinearLayout.LayoutParams layoutParams = new LayoutParams(mItemWidth, mItemHeight);
                // Each item gets 3 dp on each side of a gap, so neighbours end up 6 dp apart. The
                // first item gets only a right margin, the middle one both, and the third only a
                // left one. Items from index 3 on get no margins.
                if (i == 0) {
                    layoutParams.rightMargin = ScreenUtil.dip2px(getContext(), 3);
                } else if (i == 1) {
                    layoutParams.leftMargin = ScreenUtil.dip2px(getContext(), 3);
                    layoutParams.rightMargin = ScreenUtil.dip2px(getContext(), 3);
                } else if (i == 2) {
                    layoutParams.leftMargin = ScreenUtil.dip2px(getContext(), 3);
                }
                addView(imageView, layoutParams);
            }
        }
    }
}
