/*
 * Holds one last-theme row of the discovery list: a header with logo, title, summary and a
 * formatted count, above a nested horizontal RecyclerView of that theme's contents. The
 * constructor wires up the nested list and its adapter once. Each bindViewHolder call then only
 * pushes a new FindLastThemeInfo into that same adapter. Tapping the header logs analytics and
 * opens AggregationActivity for the theme id.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.FindInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @Description：发现列表最新和热门主题
 */
public class FindLastThemeAdapterHolder extends RecyclerView.ViewHolder{
    private RecyclerView vFind_lasttheme_horizonlist;
    private Context mContext;
    private FindLastThemeContentListAdapter contentListAdapter;
    private TextView vTheme_title,vTheme_subtitle,vThemeUpdateNum;
    private RelativeLayout vTheme_header;
    private SimpleDraweeView vTheme_headerimg;
    private ImageView vImg_lasttheme;
    public FindLastThemeAdapterHolder(View itemView,final Context mContext) {
        super(itemView);
        this.mContext = mContext;
        vImg_lasttheme=(ImageView)itemView.findViewById(R.id.img_lasttheme);
        vTheme_title=(TextView)itemView.findViewById(R.id.theme_title);
        vTheme_headerimg=(SimpleDraweeView) itemView.findViewById(R.id.theme_headerimg);
        vThemeUpdateNum=(TextView)itemView.findViewById(R.id.theme_updatenum);
        vTheme_subtitle=(TextView)itemView.findViewById(R.id.theme_subtitle);
        vTheme_header=(RelativeLayout)itemView.findViewById(R.id.theme_header);
        vFind_lasttheme_horizonlist=(RecyclerView) itemView.findViewById(R.id.find_lasttheme_horizonlist);
        // Horizontal and not reversed, so content cards scroll sideways starting from the left.
        LinearLayoutManager layoutManager= new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        vFind_lasttheme_horizonlist.setLayoutManager(layoutManager);
        // Created once per holder and reused across binds; when this holder is recycled it keeps
        // its adapter and only the data is swapped.
        contentListAdapter=new FindLastThemeContentListAdapter(mContext);
        vFind_lasttheme_horizonlist.setAdapter(contentListAdapter);
    }
    public void bindViewHolder(FindInfo mFindInfo, final int position) {
        // Needs at least three entries because FindAdapter maps its rows 1 to 3 to indices 0 to 2;
        // with fewer, this bind changes nothing in the row.
        if(mFindInfo.mLastThemeInfos!=null&&mFindInfo.mLastThemeInfos.size()>=3){
            final FindInfo.FindLastThemeInfo info=mFindInfo.mLastThemeInfos.get(position);
            // The extra image is shown only on the first of the three rows and hidden on recycled
            // rows at other indices.
            if(position==0){
                vImg_lasttheme.setVisibility(View.VISIBLE);
            }else{
                vImg_lasttheme.setVisibility(View.GONE);
            }
            vTheme_title.setText(info.title);
            vTheme_subtitle.setText(info.summary);
            // num is inserted into the theme_attentto format string, so that string's placeholder
            // must accept num's type.
            vThemeUpdateNum.setText(String.format(mContext.getResources().getString(R.string.theme_attentto),info.num));
            vTheme_headerimg.setImageURI(info.logo);
            // Hands the whole theme to the nested adapter, which rebuilds its cards plus the
            // trailing blank card.
            contentListAdapter.setList(info);
            // Replaced on each bind, so the click uses this bind's info and position; the logged
            // THEME_INDEX is one-based.
            vTheme_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 最新主题及热门主题里面 header 主题
                    CommonUtils.BaiduClickAgentEvent(mContext,"Disc_newTheme_Theme_Click");

                    try {
                        CommonUtils.MobclickAgentEvent(mContext,"YN_DISCOVERY_HOME_UPDATE_THEME_C","2",
                                "THEME_INDEX",position+1,
                                "THEME_ID",info.id,"THEME_NAME",info.title,
                                "POS_ID","1");
                    } catch (Exception e) {}
                    mContext.startActivity(AggregationActivity.getStartUpIntent(mContext,info.id));
                }
            });
        }
    }
}
