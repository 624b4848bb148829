/*
 * Binds one WallPaper row: the issue number, month and year in black, and a WallPaperView given
 * the whole list and the row position. It also sizes the row for the number of images. The
 * constructor sets the year's visibility by isPad and scales the title padding to SCREEN_W.
 * Binding position 0 also reports an exposure event listing that item's image ids.
 */
package cn.prirator.news.ui.hd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.model.WallPaperImage;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.widget.WallPaperView;

import java.util.ArrayList;
import java.util.List;

public class WallPaperViewHolder extends RecyclerView.ViewHolder {
    private View mView;
    private WallPaperView mPaperView;
    private RelativeLayout titleLayout;
    private TextView numTextView;
    private TextView monthTextView;
    private TextView yearTextView;
    private View lineTextView;
    private ImageView starImg;
    private boolean isPad;

    public WallPaperViewHolder(View view,boolean isPad) {
        super(view);
        this.isPad = isPad;
        mView = view;
        numTextView = (TextView) view.findViewById(R.id.num);
        monthTextView = (TextView) view.findViewById(R.id.month);
        yearTextView = (TextView) view.findViewById(R.id.year);
        lineTextView = view.findViewById(R.id.line);
        starImg = (ImageView) view.findViewById(R.id.star);
        // Phones hide the year; pads show it.
        if(!isPad){
            yearTextView.setVisibility(View.GONE);
        }else{
            yearTextView.setVisibility(View.VISIBLE);
        }
        mPaperView = (WallPaperView) view.findViewById(R.id.wallpaperview);
        titleLayout = (RelativeLayout) view.findViewById(R.id.wp_title);
        // Padding scales SCREEN_W against 1536: at a width of 1536 the top is 13 and the right 45;
        // multiplying before dividing keeps integer division from truncating to zero.
        titleLayout.setPadding(0, 13*YohoBoyApplcation.SCREEN_W/1536, 45*YohoBoyApplcation.SCREEN_W/1536, 0);
    }

    /**
     * Binds into mHolderView but reads isPad and mView from this holder; the adapter passes the
     * same holder as both.
     */
    public void bindViewHolder(WallPaperViewHolder mHolderView, ArrayList<WallPaper> wallPaperList, int position, Context mContext) {
        WallPaper wallPaper = wallPaperList.get(position);
        // Returns without binding when the holder, the item or the context is null.
        if(mHolderView == null || wallPaper == null || mContext == null){
            return;
        }
        mHolderView.numTextView.setText(wallPaper.getJournal());
        List<WallPaperImage> wallPaperImages = wallPaper.getWallPaperImages();
        //只有日间模式
        mHolderView.numTextView.setTextColor(mContext.getResources().getColor(R.color.black));
        mHolderView.monthTextView.setTextColor(mContext.getResources().getColor(R.color.black));
        mHolderView.yearTextView.setTextColor(mContext.getResources().getColor(R.color.black));
        mHolderView.lineTextView.setBackgroundResource(R.color.black);
        mHolderView.starImg.setImageResource(R.drawable.icon_star);

        if(isPad){
            // Pads append "月" to the month; phones show it as is.
            mHolderView.monthTextView.setText(wallPaper.getMonth()+"月");
        }else{
            mHolderView.monthTextView.setText(wallPaper.getMonth());
        }
        mHolderView.yearTextView.setText(wallPaper.getYear());
        // The paper view gets the full list and position, not just this item.
        mHolderView.mPaperView.setSource(wallPaperList, position);
        int count = wallPaper.getWallPaperImages().size();
        float v_goldenratio = 1.6F;
        // Images sit two per row, so rows = (count+1)/2. With SCREEN_W 1167, imageW is 367 and
        // paddingOutSide 21; five images give 3 rows and h = 367*1.6*3 + 21*2 = 1803.6, stored as
        // 1803.
        int paddingOutSide = 42*YohoBoyApplcation.SCREEN_W/1167/2;
        int imageW = 367*YohoBoyApplcation.SCREEN_W/1167;
        float h = imageW*v_goldenratio*((count+1)/2)+paddingOutSide*((count+1)/2-1);
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        // The row's layout params are reset only when the height differs.
        if(lp.height != h){
            lp.height = (int) h;
            mView.setLayoutParams(lp);
        }

        // Only the item at position 0 reports, on every bind of that position, with its image ids
        // joined by commas; ids 7 and 9 give "7,9".
        if(wallPaperImages!=null && wallPaperImages.size()>0 && position==0){
            String imageid = "";
            for (int i = 0; i < wallPaperImages.size(); i++) {
                WallPaperImage image = wallPaperImages.get(i);
                if (i < wallPaperImages.size() - 1) {
                    imageid = imageid + image.getId() + ",";
                } else {
                    imageid = imageid + image.getId();
                }
            }

            CommonUtils.MobclickAgentEvent(mContext, "YN_WALLPAPER_EXPOSURE_L",
                    "5",
                    new Object[]{"WP_ID", imageid});
        }
    }
}
