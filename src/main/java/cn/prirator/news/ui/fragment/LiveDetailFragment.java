/*
 * Shows the bottom panel of a live or replay video screen: a scrollable text reader for the item's
 * title, subtitle, tags and body, plus like, comment, share and look-back buttons. GetExpression
 * is the entry point. It stores the ContentInfo, fetches the like count and the user's like state,
 * and reports the item's rid to the server. A like tap flips the heart at once; love(int) then
 * sends the change, and addLove or cancelLove adjust the shared mLoveNum counter when the reply
 * arrives. Scroll and position callbacks from ContentReadView fade and move the look-back button,
 * and most actions are forwarded to the host LiveVideoActivity.
 */
package cn.prirator.news.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.library.util.DateUtil;
import cn.prirator.library.util.Logger;
import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.FavoriteManager;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.controller.CollectionManager;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ExpressionInfo;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SendInfomation;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.ScreenUtils;
import cn.prirator.news.widget.ContentReadView;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveDetailFragment extends BaseFragment implements View.OnClickListener, ContentReadView.ClickRightLive, ContentReadView.MoveReadContentListener {
    private static final int LIVE_REPLAY = 6;
    private ImageView vLoveImg;
    private ImageView vCommentImg;
    private ImageView vShareImg;
    private ImageView vLoveSelectImg;
    private ImageView vLookBackImg;
    private TextView vLoveNumTxt;
    private RelativeLayout vLoveLayout;
    private RelativeLayout vCommentLayout;
    private ContentReadView vContentRead;
    private View vTopLayout;
    /**
     * Current top Y of the look-back button. initView sets it to half the screen height less half
     * of 100dp, and each scroll step in dealMoveReadContent moves it.
     */
    private float mLookBackY = 0;
    /**
     * Running scroll distance of the reader, never below zero. It starts at the reader's 140dp
     * initial height and drives both fades in dealMoveReadContent.
     */
    private float mTotalMoveDis = 0;
    private ContentInfo mContentInfo;
    /**
     * Loaded from the server, then changed by one for each successful like or unlike; vLoveNumTxt
     * shows this value.
     */
    private int mLoveNum = 0;  //点赞数量
    private int mPlayType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_live_detail;
    }


    @Override
    protected void initView(View v) {
        vContentRead = (ContentReadView) v.findViewById(R.id.content_read_view);
        vLoveImg = (ImageView) v.findViewById(R.id.love_img);
        vCommentImg = (ImageView) v.findViewById(R.id.comment_img);
        vLoveSelectImg = (ImageView) v.findViewById(R.id.love_select_img);
        vShareImg = (ImageView) v.findViewById(R.id.share_img);
        vLookBackImg = (ImageView) v.findViewById(R.id.look_back);
        vLoveLayout = (RelativeLayout) v.findViewById(R.id.love_layout);
        vCommentLayout = (RelativeLayout) v.findViewById(R.id.comment_layout);
        vTopLayout = v.findViewById(R.id.top_layout);
        vLoveNumTxt = (TextView) v.findViewById(R.id.love_num_txt);
        vLoveImg.setOnClickListener(this);
        vCommentImg.setOnClickListener(this);
        vShareImg.setOnClickListener(this);
        vLookBackImg.setOnClickListener(this);
        vLoveLayout.setOnClickListener(this);
        vCommentLayout.setOnClickListener(this);
        // On a 1920px screen where 100dp is 300px, this gives 960 - 150 = 810.
        mLookBackY = ScreenUtils.getScreenHeight(mContext) / 2 - ScreenUtils.dip2px(mContext, 100) / 2;
        // Must come after the lookups above, because setContent uses vContentRead and vTopLayout.
        setContent();
    }

    @Override
    protected void initData() {
        // The host must be LiveVideoActivity, otherwise the cast throws ClassCastException; the
        // item comes from the activity's intent.
        GetExpression(((LiveVideoActivity) getActivity()).getIntentContentInfo());
    }

    public void GetExpression(ContentInfo mContentInfo) {
        // The item is stored before any request starts, because love() and the other handlers read
        // mContentInfo.
        setContentInfo(mContentInfo);
        GetExpressionTask(mContentInfo);
        sendInfomationAdd(mContentInfo);
    }

    /**
     * 获取点赞状态
     *
     * @param mContentInfo
     */
    public void GetExpressionTask(ContentInfo mContentInfo) {
        // Stays empty when nobody is logged in; only a logged-in user's id is sent.
        String uid = "";
        if (AccountsManager.isLogined(getActivity())) {
            uid = AccountsManager.getUser(getActivity()).getUid();
        }
        BaseInfoManager.GetExpression(mContentInfo.getCid(),
                uid, mContentInfo.getApp() + "", new AbstractResponseListener<ResultInfo<ExpressionInfo>>() {

                    @Override
                    public void onResponseStart() {

                    }

                    @Override
                    public void onResponseFailed(String reason) {

                    }

                    @Override
                    public void onResponseSuccess(ResultInfo<ExpressionInfo> model) {
                        if (model.getInfo() != null) {
                            ExpressionInfo mExpressionInfo = model.getInfo();
                            mLoveNum = mExpressionInfo.getCountLike();
                            // The number is written only when it is positive, so a zero count
                            // leaves the text as it was.
                            if (mLoveNum > 0) {
                                vLoveNumTxt.setText(mLoveNum + "");
                            }
                            // A userLike of 0 clears the heart; any other value marks it selected.
                            setLoveState(mExpressionInfo.getUserLike());
                        }
                    }
                });
    }

    /**
     * 把内容的rid发给后台
     */
    public void sendInfomationAdd(ContentInfo mContentInfo) {
        BaseInfoManager.SendInfomationRequest(mContentInfo.getRid(), new AbstractResponseListener<ResultInfo<SendInfomation>>() {

                    @Override
                    public void onResponseStart() {

                    }

                    @Override
                    public void onResponseFailed(String reason) {
                    }

                    @Override
                    public void onResponseSuccess(ResultInfo<SendInfomation> model) {
                        if (model.getInfo()!=null){

                        }
                    }
                });
    }

    /**
     * 初始化文字部分
     */
    private void initReadContent() {
        int height = ScreenUtil.getScreenHeight(getActivity());
        int width = ScreenUtil.getScreenWidth(getActivity());
        vContentRead.setScreenSize(width, height);
        // The bottom margin is 12/14 of 60dp; at 3x density, 180px becomes about 154px.
        vContentRead.setBottomMargin(ScreenUtil.dip2px(getActivity(), 60) * 12 / 14);
        vContentRead.setInitHeight(ScreenUtil.dip2px(getActivity(), 140));
        vContentRead.setRelateView(vTopLayout);
        vContentRead.inflate();
        // Matches the initial height set above, so the scroll fades are measured from the reader's
        // resting height.
        mTotalMoveDis = ScreenUtil.dip2px(getActivity(), 140);
    }

    public void setTags(List<HomeNewsTagInfo> tags) {
        vContentRead.setTagGroup(tags);
    }

    /**
     * 设置内容 初始化内容
     */
    private void setContent() {
        initReadContent();
        vContentRead.setRightListener(this);
        vContentRead.setMoveReadContentListener(this);
        vContentRead.setTextColor(getResources().getColor(cn.prirator.library.R.color.black));
        vContentRead.setBackgroundColor(0xffffffff);
        // An alpha of 200 out of 255 leaves the white background about 78% opaque.
        vContentRead.getBackground().setAlpha(200);
    }

    /**
     * 设置阅读视图的内容 主要是新闻的内容
     *
     * @param contentInfo
     */
    public void setvContentReadContent(ContentInfo contentInfo) {
        if (contentInfo != null) {
            vContentRead.setTitle(contentInfo.getTitle());
            vContentRead.setSubTitle(contentInfo.getSubtitle());

            List<HomeNewsTagInfo> tags = contentInfo.getTags();
            if (tags != null && tags.size()>0){
                // The channel title is the first tag's name followed by " |". When there are no
                // tags it is left untouched.
                vContentRead.setChannelTitle(contentInfo.getTags().get(0).getTag_name() + " |");
            }
            // createTime must be a decimal string of epoch seconds, or Long.parseLong throws
            // NumberFormatException.
            vContentRead.setPushTime(DateUtil.getHomePageTime(Long.parseLong(contentInfo.getCreateTime()),
                    TimeUnit.SECONDS));
            vContentRead.setContent(contentInfo.getContent());
            vContentRead.setContentInfo(contentInfo);
        }
    }

    /**
     * 设置显示或者隐藏pause图片
     *
     * @param vis
     */
    public void showPause(int vis) {
        vContentRead.showPause(vis);
    }

    /**
     * 取消点赞
     */
    public void cancelLove(boolean success) {
        // On success the count drops by one and the heart is cleared. On failure nothing changes,
        // except that a count already at zero hides the number.
        if (success) {
            mLoveNum--;
            vLoveNumTxt.setText(mLoveNum + "");
            vLoveImg.setSelected(false);
        }
        if (mLoveNum == 0) {
            vLoveNumTxt.setVisibility(View.GONE);
        }
    }

    /**
     * 点赞，mode为1时取消点赞，否则点赞
     */
    public void love(final int mode) {
        // Content types 5 and 6 log separate like events for live and replay; any other type logs
        // no event.
        if (mContentInfo.getContentType()==5){
            CommonUtils.BaiduClickAgentEvent(mContext,"Live_Like_Click");
        }
        else if (mContentInfo.getContentType()==6){
            CommonUtils.BaiduClickAgentEvent(mContext,"LiveReplay_Like_Click");
        }
        String rid = "";
        String mAppType = "";
        if (mContentInfo != null) {
            rid = mContentInfo.getRid();
            mAppType = mContentInfo.getApp();
        }
        // Wraps the rid in a one-element JSON array string, so the rid abc becomes ["abc"].
        String cid = "[\"" + rid + "\"]";
        // Mode 1 removes the like and any other value adds it. The reply only updates the counter
        // through cancelLove or addLove, because love() has already flipped the heart.
        CollectionManager.addCollection(cid, mode, mAppType, new AbstractResponseListener<ResultInfo<String>>() {

            @Override
            public void onResponseStart() {
            }

            @Override
            public void onResponseSuccess(ResultInfo<String> model) {
                if (mode == 1) {
                    cancelLove(true);
                } else {
                    addLove(true);
                }
            }

            @Override
            public void onResponseFailed(String reason) {
                if (mode == 1) {
                    cancelLove(false);
                } else {
                    addLove(false);
                }
            }
        });

        // For logged-out users the favourite is also saved or deleted locally, right away and
        // whatever the server replies.
        if (!AccountsManager.isLogined(getActivity())) {
            if (mode == 0) {
                if (mContentInfo != null) {
                    FavoriteManager.newInstance().saveFavorite(mContentInfo);
                }
            } else {
                if (mContentInfo != null) {
                    FavoriteManager.newInstance().deleteFavoriteContentInfo(mContentInfo);
                }
            }
        }
    }

    /**
     * 添加爱心
     */
    public void addLove(boolean success) {
        // The number is made visible even when the request failed, so it then shows its current
        // text unchanged.
        if (vLoveNumTxt.getVisibility() == View.GONE) {
            vLoveNumTxt.setVisibility(View.VISIBLE);
        }
        if (success) {
            mLoveNum++;
            vLoveNumTxt.setText(mLoveNum + "");
            vLoveImg.setSelected(true);
        }
    }

    /**
     * 爱心的点击事件
     */
    private void love() {
        // A selected heart means the item is already liked, so it is cleared and mode 1 unlikes
        // it. Otherwise the heart is selected, the overlay heart plays the scale animation and
        // hides when it ends, and mode 0 likes it.
        if (vLoveImg.isSelected()) {
            vLoveImg.setSelected(false);
            love(1);
        } else {
            vLoveImg.setSelected(true);
            vLoveSelectImg.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_love);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    vLoveSelectImg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            vLoveSelectImg.startAnimation(animation);
            love(0);
        }
    }

    public void setLiveOrReplayUi(int vis,int type){
        mPlayType = type;
        // The look-back button and the reader's jump/pause button share vis, while the comment
        // layout takes the opposite state. VISIBLE hides comments; GONE or INVISIBLE shows them.
        vLookBackImg.setVisibility(vis);
        vContentRead.showOrHideJumpOrPauseBtn(vis);
        if (vis == View.VISIBLE){
            vCommentLayout.setVisibility(View.GONE);
        }
        else {
            vCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setContentInfo(ContentInfo mContentInfo) {
        this.mContentInfo = mContentInfo;
    }

    public void setLoveState(int state) {
        if (state == 0) {
            vLoveImg.setSelected(false);
        }
        else {
            vLoveImg.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the comment layout and the comment icon open the live chat.
            case R.id.comment_layout:
                ((LiveVideoActivity) getActivity()).jump2LiveChat();
                break;
            case R.id.comment_img:
                ((LiveVideoActivity) getActivity()).jump2LiveChat();
                break;
            case R.id.love_img:
                love();
                break;
            case R.id.share_img:
                ((LiveVideoActivity) getActivity()).jumpToShare();
                break;
            case R.id.look_back:
                // The look-back button hides itself before asking the activity to load the replay.
                vLookBackImg.setVisibility(View.GONE);
                ((LiveVideoActivity) getActivity()).startReplayLoadding();
                break;
        }
    }

    public void showOrHideLookBack(int vis) {
        vLookBackImg.setVisibility(vis);
    }

    @Override
    public void dealClickRight(int type) {
        /**
         * 0是复原,1是去观看
         */
        if (type == 0) {
            ((LiveVideoActivity) getActivity()).dealRightClick(0);
            vContentRead.showPause(View.VISIBLE);
            vLookBackImg.setVisibility(View.GONE);
        } else {
            vContentRead.showPause(View.GONE);
            vLookBackImg.setVisibility(View.VISIBLE);
            ((LiveVideoActivity) getActivity()).dealRightClick(1);
        }
    }

    /**
     * 主要是处理readContentView滑动产生的影响
     *
     * @param dis
     * @param height
     */
    @Override
    public void dealMoveReadContent(float dis, float height) {
        // Example: total 420px (140dp at 3x), dis 10, height 1000. The total becomes 430 and
        // look-back alpha 1 - 0.43 = 0.57. The button moves up 5px, and the reader alpha is (430 -
        // 360) / 1000 = 0.07, since 120dp is 360px.
        mTotalMoveDis += dis;
        if (mTotalMoveDis <= 0) {
            mTotalMoveDis = 0;
        }
        float alphLookBack = 1 - mTotalMoveDis / height;
        // The button moves half as far as dis and in the opposite direction. mLookBackY is read
        // back so the next step starts from the new position.
        vLookBackImg.setY(mLookBackY - dis / 2);
        mLookBackY = vLookBackImg.getY();
        vLookBackImg.setAlpha(alphLookBack);
        // The reader's go-right control stays at alpha 0 until the total passes 120dp.
        float alphContentReader = (mTotalMoveDis - ScreenUtil.dip2px(getActivity(), 120)) / height;
        vContentRead.setGoRightAlph(alphContentReader < 0 ? 0 : alphContentReader);
        Logger.d("XXXX", alphLookBack + " mTotalMoveDis == " + mTotalMoveDis + " height == " + height);
    }

    /**
     * 根据位置所在处理视图
     *
     * @param pos
     */
    @Override
    public void dealView(int pos) {
        // Only positions 0 and 1 are handled. 0 shows look-back fully and hides go-right, 1 does
        // the reverse, and other values change nothing.
        if (pos == 0) {
            vLookBackImg.setAlpha(1f);
            vContentRead.setGoRightAlph(0f);
        } else if (pos == 1) {
            vLookBackImg.setAlpha(0f);
            vContentRead.setGoRightAlph(1f);
        }
    }
}
