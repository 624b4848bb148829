/*
 * Fills a grid of brand cells, each showing a thumbnail loaded through Universal Image Loader and
 * a name, capped at eight cells. A separator beside each cell is hidden on every fourth one and,
 * after layout, stretched to the combined height of image and name. Tapping a cell opens the web
 * view screen with the brand name as title and its url.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.RelativeBrandInfo;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 品牌gridview的Adapter
 */
public class RelativeBrandGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setList runs, which getCount treats as zero cells.
     */
    private List<RelativeBrandInfo> infos;
    private GridView gridView;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public RelativeBrandGridAdapter(Context context, GridView gridView) {
        super();
        this.context = context;
        this.gridView = gridView;
        initImageLoader();
    }

    /**
     * Sets the list and redraws the grid straight away.
     */
    public void setList(final List<RelativeBrandInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // More than eight entries are cut to eight: with 11 brands only positions 0 to 7 are
        // shown.
        return infos == null ? 0 : infos.size() > 8 ? 8 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes setList has already supplied a list.
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflating without a parent leaves the layout params to the grid.
            convertView = RelativeLayout.inflate(context, R.layout.brand_griditem, null);
            holder.brandImage = (ImageView) convertView.findViewById(R.id.brandImage);
            holder.brandName = (TextView) convertView.findViewById(R.id.brandName);
            holder.tv_separated = (TextView) convertView.findViewById(R.id.separatedLine);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final RelativeBrandInfo info = infos.get(position);
        mImageLoader.displayImage(info.thumb, holder.brandImage, mOptions);
        holder.brandName.setText(info.name);
        // Positions 3 and 7, the fourth and eighth cells, hide their separator and all others show
        // it; both branches are needed because recycled cells may carry either state.
        if ((position + 1) % 4 == 0) {
            holder.tv_separated.setVisibility(View.GONE);
        } else {
            holder.tv_separated.setVisibility(View.VISIBLE);
        }
        //强制设置分界线的长度，使得分界线的长度等于ImageView的高度 + TextView的高度。
        final Holder finalHolder = holder;
        // Posting defers the resize until after layout, when the image and name report their real
        // heights instead of zero.
        holder.tv_separated.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) finalHolder.tv_separated.getLayoutParams();
                params.height = finalHolder.brandImage.getHeight() + finalHolder.brandName.getHeight();
                finalHolder.tv_separated.setLayoutParams(params);
            }
        });
        // The listener is set on every bind so a recycled cell opens the brand it now shows, not
        // an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YohoNowWebViewActivity.class);
                intent.putExtra("WEB_TITLE", info.name);
                intent.putExtra("url", info.url);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class Holder {
        public ImageView brandImage;
        public TextView brandName, tv_separated;
    }

    /**
     * The same placeholder drawable shows while loading, for an empty URI and on failure; images
     * are cached in memory and on disk and scaled with EXACTLY_STRETCHED.
     */
    private void initImageLoader() {
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_load).
                showImageForEmptyUri(R.drawable.img_load).showImageOnFail(R.drawable.img_load).
                cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).
                cacheOnDisk(true).build();
    }
}
