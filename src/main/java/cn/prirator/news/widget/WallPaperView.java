package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.model.WallPaperImage;
import cn.prirator.news.ui.hd.ShowWallPaperPicture;
import cn.prirator.news.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the thumbnails of one wallpaper entry as a two-column grid of 2:3 portrait tiles.
 * setSource picks the entry at the given position, inflates an image view for each of its images,
 * loads the thumbnail URL and wires a click that logs an event and opens the picture screen with
 * the whole list and both indices. Gap sizes are fractions of the screen width kept in static
 * fields shared by all instances.
 */
public class WallPaperView extends ViewGroup {

    /**
     * space is the gap between columns and between rows; space2 is width left over at the right
     * edge of the grid.
     */
    private static int space, space2;
    private WallPaper mWallPaper;
    private Context mContext;
    private List<WallPaperImage> mImages;

    public WallPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        getSpace();
    }

    public List<WallPaperImage> getImages() {
        return mImages;
    }

    public void setImages(List<WallPaperImage> images) {
        this.mImages = images;
    }

    public void getSpace() {
        int w = YohoBoyApplcation.SCREEN_W;
        // Example: SCREEN_W 1080 gives space 45360 / 1280 = 35 and space2 54000 / 1280 = 42 after
        // integer division.
        space = w * 42 / 1280;
        space2 = w * 50 / 1280;
    }

    public void setSource(final ArrayList<WallPaper> wallPaperList, final int position) {
        // Clears earlier thumbnails so repeated calls replace the grid instead of adding to it.
        removeAllViews();
        mWallPaper = wallPaperList.get(position);
        mImages = mWallPaper.getWallPaperImages();
        for (int i = 0; i < mImages.size(); i++) {
            // Final copy so each click listener opens the image at its own index.
            final int index = i;
            String url = mImages.get(index).getThumbImages();
            SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.wallpaperview_image, null);
            addView(imageView, -1);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.BaiduClickAgentEvent(mContext, "Mag_WallpaperContent_Click");
                    v.getContext().startActivity(ShowWallPaperPicture.getStartUpIntent(wallPaperList, index, position, v.getContext()));
                }
            });
            imageView.setImageURI(url);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            // Measured with unspecified specs at natural size; onLayout ignores these sizes and
            // sets tile bounds itself.
            child.measure(0, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        if (count > 0) {
            // Example: a width of 1080 with space 35 and space2 42 gives w = (1080 - 77) / 2 = 501
            // and h = 751.
            int w = (r - l - space - space2) / 2;
            int h = (int) (w * 1.5);
            int vt = 0, offsetX = 0, offsetY = 0, vl;

            for (int index = 0; index < count; index++) {
                final View child = getChildAt(index);
                if (null != child) {
                    // Odd children take the right column and reuse vt set by the even child before
                    // them, sharing its row.
                    if (index % 2 == 1) {
                        vl = offsetX + w + space;
                    } else {
                        // Row top is row number times tile height plus one space per earlier row;
                        // index 4 gives 2 * 751 + 2 * 35 = 1572.
                        vt = index / 2 * h + offsetY + space * (index / 2);
                        vl = offsetX;
                    }
                    child.layout(vl, vt, vl + w, vt + h);
                }
            }
        }
    }

}
