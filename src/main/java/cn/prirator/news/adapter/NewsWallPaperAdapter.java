/*
 * Feeds a horizontal strip of wallpaper thumbnails, one cell per image in the single WallPaper
 * given to setWallPaper. Each cell loads its source image through a Fresco controller with
 * animations playing automatically. A tap logs statistics, reads the saved list of wallpaper sets
 * from storage, finds the tapped image's set index and image index by id, and opens the full
 * picture viewer at those indices.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.model.WallPaperImage;
import cn.prirator.news.ui.hd.ShowWallPaperPicture;
import cn.prirator.news.utils.CommonUtils;
import cn.yohoutils.StorageUtil;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class NewsWallPaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The wallpaper set being shown; until setWallPaper runs it is null and getItemCount reports
     * zero.
     */
    private WallPaper mWallPaper;
    public Context mContext;
    /**
     * Index of this strip within the home feed, sent as 1-based FLR_INDEX in click events.
     */
    private int mHomePosition;

    public NewsWallPaperAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_paper_item, parent, false);
        NewWallPaperHolder holder = new NewWallPaperHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NewWallPaperHolder paper = (NewWallPaperHolder) holder;
        // The image list is read without a type parameter, hence the cast.
        final WallPaperImage item = (WallPaperImage) mWallPaper.getWallPaperImages().get(position);
        if (item != null) {
            // Only non-blank source URIs get a controller; null or whitespace-only values are
            // skipped.
            if (item.getSourceImages() != null && item.getSourceImages().trim().length() > 0) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(item.getSourceImages())).setAutoPlayAnimations(true).build();
                paper.mPaper.setController(draweeController);
            }
            paper.mPaper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatService.onEvent(mContext, "Home_Content_Click", "Home_Content_Click");
                    CommonUtils.MobclickAgentEvent(mContext,"YN_RECOMMEND_HOME_FLR_C","1",
                            new Object[]{"FLR_INDEX",mHomePosition+1,
                                    "CONT_INDEX",position+1,
                                    "CONT_TYPE",4,
                                    "CONT_ID",item.getId()
                            });


                    StatService.onEvent(mContext, "Home_Wallpaper_Click", "Home_Wallpaper_Click");
                    // The saved list comes from a file under the wallpaper download directory and
                    // may be null when nothing was read.
                    ArrayList<WallPaper> list = (ArrayList<WallPaper>) StorageUtil.FileToObject(ConfigManager.WALLPAPER_DOWNLOAD + "datas");
                    int listposition = 0;
                    int allIndex=0;
                    // The labeled break leaves both loops at the first id match: a match at image
                    // 3 of set 1 leaves listposition 1 and allIndex 3. With no match, listposition
                    // ends at the list size and allIndex at the image count of the last set; with
                    // no list, both stay 0.
                    if (list != null) {
                        OutLoop:
                        for (; listposition < list.size(); listposition++) {
                            // This local shadows the adapter's field, so the search walks the
                            // saved sets, not the set on screen.
                            WallPaper mWallPaper = list.get(listposition);
                            for (allIndex = 0; allIndex < mWallPaper.getWallPaperImages().size(); allIndex++) {
                                if (((WallPaperImage) mWallPaper.getWallPaperImages().get(allIndex)).getId().equals(item.getId())) {
                                    break OutLoop;
                                }
                            }
                        }
                    }

                    // The saved list, possibly null, is passed on together with the indices found.
                    v.getContext().startActivity(ShowWallPaperPicture.getStartUpIntent(list,allIndex, listposition, v.getContext()));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mWallPaper != null && mWallPaper.getWallPaperImages() != null ? mWallPaper.getWallPaperImages().size() : 0;
    }

    /**
     * Replaces the set and feed position together and redraws every cell.
     */
    public void setWallPaper(WallPaper item, int position) {
        mWallPaper = item;
        mHomePosition = position;
        notifyDataSetChanged();
    }

    public class NewWallPaperHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView mPaper;

        public NewWallPaperHolder(View itemView) {
            super(itemView);
            mPaper = (SimpleDraweeView) itemView.findViewById(R.id.cover_img);
        }
    }
}
