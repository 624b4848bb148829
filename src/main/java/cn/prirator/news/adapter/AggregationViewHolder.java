/*
 * Holds and binds both row kinds of the aggregation list, chosen by the type passed to the
 * constructor. Type 0 finds the banner's views, and binding fills its title, summary and update
 * text, the image list through ModelView and a follow button. Type 1 finds the content item's
 * views, loads the cover with Fresco and sizes the cover area by content type. It also registers
 * row clicks that send analytics events and open a detail, live-video, search or aggregation
 * screen. Views for the other type stay null, so a holder must only be bound with data of its own
 * type.
 */
package cn.prirator.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.library.util.DateUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.LookBookBannerListInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.ui.activity.ModelView;
import cn.prirator.news.ui.activity.SearchActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.widget.EllipsizeTextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

/**
 * 聚合页的ViewHolder,包含banner以及item之类的信息
 *
 */

public class AggregationViewHolder extends RecyclerView.ViewHolder {
    /**
     * Values of ContentInfoV2.contentType: 5 and 6 open LiveVideoActivity, 1 opens the detail
     * screen with its video flag set, and anything else opens it with the flag cleared.
     */
    public static final int CONTENT_TYPE_VIDEO = 1;
    public static final int CONTENT_TYPE_LIVE_VIDEO = 5;
    public static final int CONTENT_TYPE_REPLAY_VIDEO = 6;

    private ModelView mView;
    private RelativeLayout mClBannerAggregation, mRlTopBanner;
    private TextView mTxtTitleAggregationTopItem, mTxtAggregationItemTitle, mTxtAggregationItemSubtitle, mTxtAggregationItemCate, mTxtAggregationItemData, mTxtAggregationItemVideoType;
    private EllipsizeTextView txtUpdateAggregationTopItem;
    private SimpleDraweeView mImgAggregationItemCover;
    /**
     * Fixed at construction; decides both which views are looked up and which branch of
     * bindViewHolder runs.
     */
    private int type;
    private ImageView vAddFocusImg,mImgPlay;
    private TextView vFocusTitle;


    /**
     * Same view as the one passed to super; click listeners and resources are taken from it.
     */
    private View itemView;

    public int getType() {
        return this.type;
    }

    public void setIFocusEventCallback(IFocusEventCallback mIFocusEventCallback) {
        this.mIFocusEventCallback = mIFocusEventCallback;
    }

    private IFocusEventCallback mIFocusEventCallback;

    /**
     * Single no-argument callback; the holder stores the instance given to setIFocusEventCallback.
     */
    public interface IFocusEventCallback{

        void onFocusEventCallback();
    }

    public AggregationViewHolder(View v, int type, ModelView view) {
        super(v);

        this.type = type;

        this.mView = view;

        itemView = v;

        // A type other than 0 or 1 finds no views, and bindViewHolder then binds nothing.
        if (type == 0) {
            mClBannerAggregation = (RelativeLayout) v.findViewById(R.id.rlBannerAggregation);
            mTxtTitleAggregationTopItem = (TextView) v.findViewById(R.id.txtTitleAggregationTopItem);
            txtUpdateAggregationTopItem = (EllipsizeTextView) v.findViewById(R.id.txtUpdateAggregationTopItem);
            vAddFocusImg = (ImageView) v.findViewById(R.id.add_focus_img);
            vFocusTitle = (TextView) v.findViewById(R.id.focus_title);
        } else if (type == 1) {
            mRlTopBanner = (RelativeLayout) v.findViewById(R.id.top_banner_layout);
            mImgAggregationItemCover = (SimpleDraweeView) v.findViewById(R.id.imgAggregationItemCover);
            mTxtAggregationItemTitle = (TextView) v.findViewById(R.id.txtAggregationItemTitle);
            mTxtAggregationItemSubtitle = (TextView) v.findViewById(R.id.txtAggregationItemSubtitle);
            mTxtAggregationItemCate = (TextView) v.findViewById(R.id.txtAggregationItemCate);
            mTxtAggregationItemData = (TextView) v.findViewById(R.id.txtAggregationItemData);
            mTxtAggregationItemVideoType = (TextView) v.findViewById(R.id.txtVideoTypeAggregation);
            mImgPlay = (ImageView) v.findViewById(R.id.imgPlayAggregation);
        }
    }



    /**
     * Binds nothing when the holder, the item or the context is null. Apart from that null check
     * it works on this holder's own fields, not on mHolderView's.
     */
    public void bindViewHolder(final AggregationViewHolder mHolderView, Object item, final Context mContext, final int position) {
        if ((mHolderView != null) && (item != null) && (mContext != null)) {
            if (type == 0) {
                final LookBookBannerListInfo itemInfo = (LookBookBannerListInfo) item;
                // The banner images go to ModelView only when the list is non-null.
                if (itemInfo.getLstImg() != null)
                    mView.setImgList(((LookBookBannerListInfo) item).getLstImg(), mClBannerAggregation);
                vFocusTitle.setText(itemInfo.getTitle());
                mTxtTitleAggregationTopItem.setText(itemInfo.getSummary());
                txtUpdateAggregationTopItem.setText(itemInfo.getUpdateInfo());
                vAddFocusImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The follow click is forwarded only when the view's context is an
                        // AggregationActivity.
                        if(((Activity)v.getContext())!=null&&((Activity)v.getContext()) instanceof AggregationActivity){
                            ((AggregationActivity)v.getContext()).onFocusEvene();
                        }
                    }
                });
                if(itemInfo.getFocus()==1){//focus字段，0表示未关注，1表示已关注
                    vAddFocusImg.setVisibility(View.GONE);
                }else{
                    vAddFocusImg.setVisibility(View.VISIBLE);
                }
            } else if (type == 1) {
                final ContentInfoV2 itemV2 = (ContentInfoV2) item;
                Uri imgUri = Uri.parse(itemV2.image);
                // Auto-play makes animated covers start on their own once loaded.
                final DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(imgUri)
                        .setAutoPlayAnimations(true)
                        .build();
                mImgAggregationItemCover.setController(controller);
                mTxtAggregationItemTitle.setText(itemV2.title);
                mTxtAggregationItemSubtitle.setText(itemV2.subTile);
                // Hides the subtitle when it is empty, so an item without one takes no space.
                mTxtAggregationItemSubtitle.setVisibility(TextUtils.isEmpty(itemV2.subTile) ? View.GONE : View.VISIBLE);
                mTxtAggregationItemCate.setText(mContext.getString(R.string.tag_detail, itemV2.channelCnName));
                mTxtAggregationItemData.setText(DateUtil.getHomePageTime(itemV2.publishTime, TimeUnit.SECONDS));
                // Shows the video-type label only for live and replay content; for other types it
                // stays INVISIBLE and keeps its space.
                mTxtAggregationItemVideoType.setVisibility((itemV2.contentType == CONTENT_TYPE_REPLAY_VIDEO) || (itemV2.contentType == CONTENT_TYPE_LIVE_VIDEO) ? View.VISIBLE : View.INVISIBLE);
                // Reset on every bind because holders are recycled, and each video branch below
                // shows it again.
                mImgPlay.setVisibility(View.INVISIBLE);
                // Example: contentType 5 gives the video height, the live label text, a 2.0 cover
                // aspect ratio and the play icon. Type 1 gets the same size without a label, and
                // any other value gets the topic height with a 1.465 ratio and no icon.
                if (itemV2.contentType == CONTENT_TYPE_LIVE_VIDEO) {
                    ViewGroup.LayoutParams p = mRlTopBanner.getLayoutParams();
                    p.height = (int) itemView.getResources().getDimension(R.dimen.home_video_height);
                    mRlTopBanner.setLayoutParams(p);
                    mTxtAggregationItemVideoType.setText(mContext.getResources().getString(R.string.video_type_alive));
                    mImgAggregationItemCover.setAspectRatio(2.0f);
                    mImgPlay.setVisibility(View.VISIBLE);
                } else if (itemV2.contentType == CONTENT_TYPE_REPLAY_VIDEO) {
                    ViewGroup.LayoutParams p = mRlTopBanner.getLayoutParams();
                    p.height = (int) itemView.getResources().getDimension(R.dimen.home_video_height);
                    mRlTopBanner.setLayoutParams(p);
                    mTxtAggregationItemVideoType.setText(mContext.getResources().getString(R.string.video_type_replay));
                    mImgAggregationItemCover.setAspectRatio(2.0f);
                    mImgPlay.setVisibility(View.VISIBLE);
                } else if (itemV2.contentType == CONTENT_TYPE_VIDEO) {
                    ViewGroup.LayoutParams p = mRlTopBanner.getLayoutParams();
                    p.height = (int) itemView.getResources().getDimension(R.dimen.home_video_height);
                    mRlTopBanner.setLayoutParams(p);
                    mImgAggregationItemCover.setAspectRatio(2.0f);
                    mImgPlay.setVisibility(View.VISIBLE);
                } else {
                    ViewGroup.LayoutParams p = mRlTopBanner.getLayoutParams();
                    p.height = (int) itemView.getResources().getDimension(R.dimen.home_topic_list_height);
                    mRlTopBanner.setLayoutParams(p);
                    mImgAggregationItemCover.setAspectRatio(1.465f);
                }
                // Collapses the label to GONE when it has no visible text. A label whose text came
                // from an earlier binding of this recycled holder keeps the visibility set above.
                if (TextUtils.isEmpty(mTxtAggregationItemVideoType.getText().toString().trim())) {
                    mTxtAggregationItemVideoType.setVisibility(View.GONE);
                }

                // Sends analytics events, then opens a screen chosen by contentType, using the
                // position captured when the row was bound.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //百度统计
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_ThemePage_news_Click");
                        // Any exception here is ignored so the click still navigates, for instance
                        // when mContext is not an AggregationActivity. CONTENT_INDEX counts from 1
                        // while LIST_ID below counts from 0; the third row gives 3 and 2.
                        try {
                            CommonUtils.MobclickAgentEvent(mContext,"YN_DISCOVERY_THEME_FLR_C","2",new Object[]{"CONTENT_INDEX",position+1,
                                    "THEME_ID",((AggregationActivity) mContext).getIntent().getStringExtra("EXTRA_ID"),"THEME_NAME",
                                    ((AggregationActivity) mContext).getThemeTitle(),"CONTENT_ID",itemV2.cid,
                                    "CONTENT_NAME",itemV2.channelName,"CONTENT_TYPE",itemV2.contentType});
                        }
                        catch (Exception e) {

                        }
                        //友盟统计
                        CommonUtils.MobclickAgentEvent(mContext, "YN_COLUNM_MATCH_FLR_C", "2", new Object[]{"LIST_ID", position, "CONTENT_ID", itemV2.getCid(), "CONTENT_NAME", itemV2.title,
                                "CONTENT_TYPE", itemV2.contentType});
                        // Live and replay open LiveVideoActivity; plain video and all other types
                        // open ContentDetailActivity, told apart by the boolean argument.
                        if ((itemV2.contentType == CONTENT_TYPE_LIVE_VIDEO) || (itemV2.contentType == CONTENT_TYPE_REPLAY_VIDEO)) {
                            mContext.startActivity(LiveVideoActivity.getStartUpIntent(mContext, itemV2));
                        } else if(itemV2.contentType==CONTENT_TYPE_VIDEO){
                            mContext.startActivity(ContentDetailActivity.getStartIntent(itemV2, mContext, ContentDetailActivity.class,true));
                        }else{
                            mContext.startActivity(ContentDetailActivity.getStartIntent(itemV2, mContext, ContentDetailActivity.class,false));
                        }
                    }
                });

                // Acts only when the item has at least one tag, and only the first tag is used.
                mTxtAggregationItemCate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((itemV2.tags != null) && (itemV2.tags.size() > 0)) {
                            //友盟统计
                            CommonUtils.MobclickAgentEvent(mContext, "YN_COLUMN_MATCH_C", "2", new Object[]{"LIST_ID", position, "MATCH_ID", itemV2.getTags().get(0).getTag_id(), "CONTENT_ID", itemV2.getCid()});

                            try {
                                CommonUtils.MobclickAgentEvent(mContext, "YN_DISCOVERY_THEME_FOCUS_C", "2", new Object[]{"CONTENT_INDEX", position + 1, "MATCH_ID", itemV2.getTags().get(0).getTag_id(), "CONTENT_ID", itemV2.getCid()});
                            }
                            catch (Exception e) {
                                    
                            }
                            HomeNewsTagInfo tag = itemV2.tags.get(0);
                            // Tag type "1" opens a search for the tag ID and "3" opens another
                            // aggregation page for it; any other type sends the analytics only and
                            // opens nothing.
                            if ("1".equals(tag.type)) {
                                v.getContext().startActivity(SearchActivity.getStartUpIntent(v.getContext(), tag.tag_id));
                            } else if ("3".equals(tag.type)) {
                                // Concatenating with an empty string turns tag_id into the string
                                // form the start-up intent takes.
                                v.getContext().startActivity(AggregationActivity.getStartUpIntent(v.getContext(), "" + tag.tag_id));
                            }
                        }
                    }
                });
            }
        }
    }
}
