/*
 * Binds related posts to list rows, each with a title and a cover image loaded through the shared
 * ImageLoader. The image address is built per post from its stored width and height. It asks for a
 * thumbnail scaled along one side and cropped from the top to the icon's size.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.prirator.library.adapter.AbsListView.HelperAdapter;
import cn.prirator.library.adapter.AbsListView.HelperHolder;
import cn.prirator.magazine.R;
import cn.prirator.news.model.RelatedPostInfo;
import cn.prirator.news.utils.MetricsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MultiRelatedPostAdapter extends HelperAdapter<RelatedPostInfo> {

    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;

    public MultiRelatedPostAdapter(List<RelatedPostInfo> mList, Context context, int... layoutId) {
        super(mList, context, layoutId);
        initImageLoader();
    }

    private void initImageLoader() {
        mImageLoader = ImageLoader.getInstance();
        // One placeholder is shown while loading, for an empty address and on failure. Images are
        // cached in memory and on disk and stretched to fill the view.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_load)// 在ImageView加载过程中显示图片
                .showImageForEmptyUri(R.drawable.img_load)// image连接地址为空时
                .showImageOnFail(R.drawable.img_load)// image加载失败
                .cacheInMemory(true)                    // 加载图片时会在内存中加载缓存
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)                      // 加载图片时会在磁盘中加载缓存
                .build();
    }

    @Override
    public void convert(HelperHolder viewHolder, int position, RelatedPostInfo relatedPostInfo) {
        viewHolder.setText(R.id.title_txt, relatedPostInfo.getTitle());
        ImageView view = (ImageView) viewHolder.getView(R.id.cover_img);
        // Loads through ImageLoader.getInstance() with the options built in initImageLoader.
        ImageLoader.getInstance().displayImage(getUrl(relatedPostInfo), view, mOptions);

    }

    private String getUrl(RelatedPostInfo relatedPostInfo) {
        int height = relatedPostInfo.getHeight();
        int width = relatedPostInfo.getWidth();
        String url;
        // Compares aspect ratios without division: true when width/height exceeds 325/203. A
        // 650x300 image gives 131950 > 97500 and is scaled by height, while a 300x400 image takes
        // the width branch.
        if (width * 203 > height * 325) {
            // fit the height

            url = relatedPostInfo.getImage() + "?imageMogr2/thumbnail/x0"
                    + (int) (mContext.getResources().getDimension(R.dimen.related_post_icon_height)
                    * MetricsUtil.CURRENT_DENSITY / 160.0)
                    + "/gravity/North/crop/"
                    + (int) (mContext.getResources().getDimension(R.dimen.related_post_icon_width)
                    * MetricsUtil.CURRENT_DENSITY / 160.0)
                    + "x"
                    + (int) (mContext.getResources().getDimension(R.dimen.related_post_icon_height)
                    * MetricsUtil.CURRENT_DENSITY / 160.0)
                    + "/format/jpg";
        } else {
            // fit the width
            url = relatedPostInfo.getImage() + "?imageMogr2/thumbnail/0"
                    + (int) (mContext.getResources().getDimension(R.dimen.related_post_icon_width)
                    * MetricsUtil.CURRENT_DENSITY / 160.0)
                    + "x/gravity/North/crop/"

                    + (int) (mContext.getResources().getDimension(R.dimen.related_post_icon_width)
                    * MetricsUtil.CURRENT_DENSITY / 160.0)
                    + "x"
                    + (int) (mContext.getResources().getDimension(R.dimen.related_post_icon_height)
                    * MetricsUtil.CURRENT_DENSITY / 160.0)
                    + "/format/jpg";
        }
        // Both branches end with a top-anchored crop to the icon's width by height and a jpg
        // format. The sizes come from the dimension resources, multiplied by CURRENT_DENSITY / 160
        // and truncated.
        return url;
    }
}
