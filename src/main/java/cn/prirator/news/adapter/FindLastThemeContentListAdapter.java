/*
 * Feeds the horizontal content strip inside one last-theme row: every item of
 * FindLastThemeInfo.content becomes a card, followed by one trailing blank card. getItemViewType
 * splits only by comparing position against the content size, and onBindViewHolder casts holders
 * by the same test, so the two must stay in step. Content cards show image, title, first tag,
 * relative time, image count and video badges, and route taps to a live, detail, search or
 * aggregation screen. The blank card opens the theme's aggregation page. Until setList is called,
 * the list is null and the strip shows nothing.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.library.util.DateUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.FindInfo;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.ui.activity.SearchActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.video.view.DensityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description：最新和热门主题中滚动列表
 */
public class FindLastThemeContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int VIEWTYPE_NORMAL = 1;
    private final static int VIEWTYPE_BLANK = 2;
    private Context mContext;
    /**
     * Taken from mFindLastInfo.content in setList; null before that.
     */
    private List<ContentInfoV2> themeContentInfos;
    private FindInfo.FindLastThemeInfo mFindLastInfo;

    public FindLastThemeContentListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Dereferences its argument, so a null theme throws. The full refresh rebinds every card,
     * including the blank one.
     */
    public void setList(FindInfo.FindLastThemeInfo mFindLastInfo) {
        themeContentInfos = mFindLastInfo.content;
        this.mFindLastInfo = mFindLastInfo;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        View vHolderView = null;
        if (viewType == VIEWTYPE_NORMAL) {//正常的item
            vHolderView = LayoutInflater.from(mContext).inflate(R.layout.find_lasttheme_contentlistitem, parent, false);
            mHolder = new FindLastThemeContentListHolder(vHolderView, mContext);
        } else if (viewType == VIEWTYPE_BLANK) {//补白的item
            vHolderView = LayoutInflater.from(mContext).inflate(R.layout.find_lasttheme_contentblankitem, parent, false);
            mHolder = new FindLastThemeContentBlankHolder(vHolderView);
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions below the content size are real cards; the single position equal to the size
        // is the blank filler.
        if (position < themeContentInfos.size()) {
            FindLastThemeContentListHolder mFindLastThemeContentListHolder = (FindLastThemeContentListHolder) holder;
            mFindLastThemeContentListHolder.bindViewHolder(position, mFindLastInfo);
        } else {
            FindLastThemeContentBlankHolder mFindLastThemeContentListHolder = (FindLastThemeContentBlankHolder) holder;
            mFindLastThemeContentListHolder.bindViewHolder(mFindLastInfo);
        }
    }

    @Override
    public int getItemCount() {
        //返回列表数据加上补白占位view以便显示数据小于一页数据时撑起全屏
        return themeContentInfos == null || themeContentInfos.size() == 0 ? 0 : themeContentInfos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < themeContentInfos.size() ? VIEWTYPE_NORMAL : VIEWTYPE_BLANK;
    }

    public class FindLastThemeContentListHolder extends RecyclerView.ViewHolder {
        /**
         * Content type codes matched below against getContentType() and the contentType field; any
         * other value is handled as a non-video item.
         */
        public static final int CONTENT_TYPE_VIDEO = 1;
        public static final int CONTENT_TYPE_LIVE_VIDEO = 5;
        public static final int CONTENT_TYPE_REPLAY_VIDEO = 6;
        private SimpleDraweeView vTheme_img;
        private TextView vTheme_title,vTheme_tag, vTheme_time, vMult_image;
        private Context mContext;
        private View vItemView;
        private ImageView vPlay_img;
        private TextView video_type_txt;

        public FindLastThemeContentListHolder(final View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
            vItemView = itemView;
            vTheme_img = (SimpleDraweeView) itemView.findViewById(R.id.theme_img);
            vTheme_title = (TextView) itemView.findViewById(R.id.theme_title);
            vTheme_tag = (TextView) itemView.findViewById(R.id.theme_tag);
            vTheme_time = (TextView) itemView.findViewById(R.id.theme_time);
            vMult_image = (TextView) itemView.findViewById(R.id.mult_image);
            vPlay_img = (ImageView) itemView.findViewById(R.id.play_img);
            video_type_txt = (TextView) itemView.findViewById(R.id.video_type_txt);
        }

        public void bindViewHolder(final int position, final FindInfo.FindLastThemeInfo mFindLastInfo) {
            // Reads the content list again from the passed theme, so it indexes the same list the
            // adapter counted.
            List<ContentInfoV2> themeContentInfos = mFindLastInfo.content;
            if (position < themeContentInfos.size()) {
                final ContentInfoV2 contentInfo = themeContentInfos.get(position);
                vTheme_img.setImageURI(contentInfo.image);
                vTheme_title.setText(contentInfo.title);
                // Requires tags to be non-null; only the first tag is shown, formatted through
                // tag_detail.
                if (contentInfo.tags.size() > 0) {
                    vTheme_tag.setVisibility(View.VISIBLE);
                    vTheme_tag.setText(String.format(mContext.getString(R.string.tag_detail), contentInfo.tags.get(0).tag_name));
                } else {
                    vTheme_tag.setVisibility(View.GONE);
                }
                // createTime is interpreted in seconds when formatted for display.
                vTheme_time.setText(DateUtil.getHomePageTime(contentInfo.createTime, TimeUnit.SECONDS));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vTheme_img.getLayoutParams();
                if (params != null) {
                    // The first card gets a 15 dp left inset, and every card gets 8 dp on the
                    // right. No end inset is set because the blank card follows the last content
                    // card.
                    if (position == 0) {
                        params.setMargins(DensityUtil.dip2px(mContext, 15), 0, DensityUtil.dip2px(mContext, 8), 0);
                    } else {
                        params.setMargins(0, 0, DensityUtil.dip2px(mContext, 8), 0);
                    }
                    vTheme_img.setLayoutParams(params);
                }
                if (contentInfo.getImageNum() > 0) {
                    vMult_image.setVisibility(View.VISIBLE);
                    vMult_image.setText(String.valueOf(contentInfo.getImageNum()));
                } else {
                    // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                    vMult_image.setVisibility(View.INVISIBLE);
                }
                // Reset first because holders are recycled; the checks below turn the icon back on
                // for types 1, 5 and 6.
                vPlay_img.setVisibility(View.GONE);
                // Live (5) and replay (6) show both the play icon and a text label; every other
                // type hides the label.
                if (contentInfo.getContentType() == CONTENT_TYPE_LIVE_VIDEO || contentInfo.getContentType() == CONTENT_TYPE_REPLAY_VIDEO) {
                    video_type_txt.setVisibility(View.VISIBLE);
                    vPlay_img.setVisibility(View.VISIBLE);
                    if (contentInfo.getContentType() == CONTENT_TYPE_LIVE_VIDEO) {
                        video_type_txt.setText(mContext.getResources().getString(R.string.label_live_video));
                    } else if (contentInfo.getContentType() == CONTENT_TYPE_REPLAY_VIDEO) {
                        video_type_txt.setText(mContext.getResources().getString(R.string.label_replay_video));
                    }
                } else {
                    video_type_txt.setVisibility(View.GONE);
                }
                if (contentInfo.getContentType() == CONTENT_TYPE_VIDEO) {
                    vPlay_img.setVisibility(View.VISIBLE);
                }
                vItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 最新主题及热门主题里面 news 文章主题
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_newTheme_news_Click");


                        // Exceptions from analytics are swallowed so the tap still opens a screen.
                        // THEME_ID is the theme's id, while THEME_NAME is the content title.
                        try {
                            CommonUtils.MobclickAgentEvent(mContext, "YN_DISCOVERY_HOME_UPDATE_THEME_C", "2",
                                    "THEME_INDEX", position + 1, "THEME_ID", mFindLastInfo.id, "THEME_NAME", contentInfo.title,
                                    "POS_ID", "2",
                                    "CONT_TYPE", contentInfo.contentType,
                                    "CONT_ID", contentInfo.cid,
                                    "CONT_NAME", contentInfo.title);
                        } catch (Exception e) {
                        }
                        // Routing reads the contentType field, while the display above uses
                        // getContentType(). Live and replay items go to LiveVideoActivity.
                        if (contentInfo.contentType == CONTENT_TYPE_LIVE_VIDEO || contentInfo.contentType == CONTENT_TYPE_REPLAY_VIDEO) {
                            mContext.startActivity(LiveVideoActivity.getStartUpIntent(mContext, contentInfo));
                        } else {
                            // Type 1 opens the detail screen with the video flag true; in the else
                            // branch the conditional always yields false.
                            if (contentInfo.contentType == CONTENT_TYPE_VIDEO) {
                                mContext.startActivity(ContentDetailActivity.getStartIntent(contentInfo, mContext, ContentDetailActivity.class, true));
                            } else {
                                Intent it = ContentDetailActivity.getStartIntent(contentInfo, mContext, ContentDetailActivity.class, contentInfo.contentType == CONTENT_TYPE_VIDEO ? true : false);
                                mContext.startActivity(it);
                            }
                        }
                    }
                });
                // Set on every bind, but it can only be tapped when a tag exists, because the tag
                // view is GONE otherwise.
                vTheme_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // THEME_ID here is the content's cid, unlike the card click, which
                            // logs the theme id.
                            CommonUtils.MobclickAgentEvent(mContext, "YN_DISCOVERY_HOME_UPDATE_THEME_C",
                                    "2", "THEME_INDEX", position + 1, "THEME_ID", contentInfo.cid, "THEME_NAME", contentInfo.title, "POS_ID", "3");
                        } catch (Exception e) {
                        }
                        // A tag type of "1" opens search by tag_id; "3" opens the aggregation page
                        // with tag_id converted to a string; any other type only logs.
                        HomeNewsTagInfo tag = contentInfo.tags.get(0);
                        if ("1".equals(tag.type))
                            view.getContext().startActivity(SearchActivity.getStartUpIntent(view.getContext(), tag.tag_id));
                        else if ("3".equals(tag.type))
                            view.getContext().startActivity(AggregationActivity.getStartUpIntent(view.getContext(), tag.tag_id + ""));
                    }
                });
            }

        }
    }

    /**
     * A non-static inner class so it can use the adapter's mContext; binding stores the theme and
     * makes the whole filler card tappable.
     */
    class FindLastThemeContentBlankHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FindInfo.FindLastThemeInfo mFindLastInfo;

        public FindLastThemeContentBlankHolder(View itemView) {
            super(itemView);
        }

        public void bindViewHolder(FindInfo.FindLastThemeInfo mFindLastInfo) {
            this.mFindLastInfo = mFindLastInfo;
            // The holder itself is the listener, so each rebind just updates the stored theme.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Opens the aggregation page of the theme whose strip this filler ends; bindViewHolder
            // must have run first, or mFindLastInfo is null.
            mContext.startActivity(AggregationActivity.getStartUpIntent(mContext, mFindLastInfo.id));
        }
    }
}
