/*
 * Shows one live broadcast or its replay. It reads the item's ids from the launching intent,
 * fetches the full content from the server, and then picks a mode from the content type: 5 starts
 * the live player, 6 shows the replay view, and 7 shows an end-of-live summary. A ViewPager holds
 * a detail fragment on page 0 and a chat fragment on page 1; the activity pushes content, room id
 * and play state into them. Shared flags such as isLiveOver, hasLiveOver and hasBgImgLoadComplete
 * gate the per-second time refresh, the sliding loading animation and the end screen. Lifecycle
 * callbacks pause, resume and release whichever player the current type uses.
 */
package cn.prirator.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.magazine.R;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.LiveStatusInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.ui.fragment.LiveChatFragment;
import cn.prirator.news.ui.fragment.LiveDetailFragment;
import cn.prirator.news.utils.BitmapUtil;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.NetworkUtils;
import cn.prirator.news.utils.ScreenUtils;
import cn.prirator.news.video.view.LiveReplayVideoView;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.analytics.MobclickAgent;
import com.prirator.yoholib.ui.CommonLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to its own three buttons, to page changes of the pager and to live-player events. The
 * player listener is attached in startPlayRtmp and detached in stopPlayRtmp.
 */
public class LiveVideoActivity extends AppCompatActivity implements ITXLivePlayListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    private String mChannelID;
    private String mSubChannelID;
    private String mAppType;
    public ChannelInfo mChannelInfo;
    public ChannelInfo mSubChannelInfo;
    private ContentInfoV2 mContentInfoV2;
    private TXCloudVideoView vCloudVideoView;
    public LiveReplayVideoView vReplayVideoView;
    private ViewPager vLivingPager;
    private LivingPagerAdapter mPagerAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private ImageView vFullScreenBtn;
    private ImageView vShareBtn;
    private ImageView vCloseBtn;
    private ImageView vLiveLoadingImg1;
    private ImageView vLiveLoadingImg2;
    private LinearLayout vLeftTopView;
    /**
     * Starts true and is flipped after each full-screen click, so the first click passes true and
     * hides the top-left info block.
     */
    private boolean isFullScreen = true;
    private boolean isFromPoly = false;
    private boolean avalibeClick = true;
    private boolean isFlingRight = true;
    private boolean isFirstCome = true;
    private boolean isClickShareBtn = false;
    /**
     * Content type codes compared against mLivetype. Any other type gets no player and no end
     * screen in GetContentTask.
     */
    public final static int LIVETYPE_LIVEPLAY = 5;//直播
    public final static int LIVETYPE_REPLAY = 6;//回播
    public final static int LIVETYPE_LIVEPLAY_END= 7;//直播结束

    private LiveDetailFragment mLivingInformationFragment;
    //每秒刷新直播时间，直到直播结束
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message code 256 is handled. It reschedules itself one second later until
                // showEndliveLayout sets isLiveOver. Removing pending 256 messages first keeps at
                // most one tick queued.
                case 256:
                    removeMessages(256);
                    if (!isLiveOver) {
                        Message message = Message.obtain(timeHandler);
                        message.what = 256;
                        timeHandler.sendMessageDelayed(message, 1000);
                    }
                    if (contentInfo != null) {
                        // The live time string is multiplied by 1000 before formatting, so "90"
                        // becomes 90000. An empty value counts as 0, while a non-numeric value
                        // makes Long.parseLong throw NumberFormatException.
                        vLiveTimeTxt.setText(getString(R.string.live_play) + " " +
                                CommonUtils.formatTime2HM(Long.parseLong(TextUtils.isEmpty(contentInfo.getLiveTime()) ? "0" : contentInfo.getLiveTime()) * 1000));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private TextView vLiveTimeTxt;
    private TextView vLiveTotalCount;
    private TextView vTotalLiveTime;
    private TextView vTotalLiveLove;
    private TextView vLivePeopleTxt;
    private TextView vLoaddingTxt;
    private ImageView vLiveBgImg;
    private CommonLoadView vLoadView;

    /**
     * Created lazily in startPlayRtmp and reused across stop and start cycles; it is only fully
     * stopped in onDestroy.
     */
    private TXLivePlayer mLivePlayer = null;

    private boolean mVideoPlay;
    /**
     * Set by checkPlayUrl just before startPlay uses it.
     */
    private int mPlayType;
    private int mCurrentRenderMode;
    /**
     * Both start at 0 in onCreate; onNetStatus later switches the rotation between 0 and 270.
     */
    private int mCurrentRenderRotation;
    ImageView vBlurBgImg;

    //roomId等信息获得后调用下chatFragment的接口
    private LiveChatFragment mLiveChatFragment;
    private RelativeLayout vTitleParent;
    private RelativeLayout vTitleLayout;
    private LiveStatusInfo mLiveStatusInfo;
    ImageView vLoadingBgImg;
    private RelativeLayout vLiveLoadingLayout;
    RelativeLayout vEndLiveLayout;
    private ImageView vEndLiveImg;
    /**
     * Non-null exactly while the loading animation runs; startLoading checks it so a second timer
     * is never started.
     */
    private Timer mLoadingTimer;
    private boolean isLoaddingComplete;
    /**
     * Set when the replay is paused through dealRightClick, and consumed in onPageSelected so the
     * replay resumes with start() instead of restarting with playVideo().
     */
    private boolean hasReplayPause;
    /**
     * Starts as an empty string so the isEmpty checks work. It is filled from the intent or,
     * failing that, from the server content, and it is also the disk-cache key used when sharing.
     */
    private String mCoverImg = "";

    /**
     * Puts only the "content" extra, so every other extra read in initIntent falls back to its
     * default (null, false, or true for isNeedRequest).
     */
    public static Intent getStartUpIntent(@Nullable Context me, @NonNull ContentInfoV2 data) {
        Intent startUp = new Intent(me, LiveVideoActivity.class);
        startUp.putExtra("content", data);
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView; here it also runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 不锁屏
        setContentView(R.layout.activity_live_viedo);
        mCurrentRenderMode = 0;
        mCurrentRenderRotation = 0;
        // Order matters: initIntent fills the fields that initData reads, and initView creates
        // mLiveChatFragment and vLoadView, which initData uses.
        initIntent();
        initView();
        initData();
    }

    /**
     * Returns the id-only ContentInfo built in initData (cid, rid, app), not the server-fetched
     * contentInfo.
     */
    public ContentInfo getIntentContentInfo(){
        return mContentInfo;
    }

    /**
     * Reads the launch extras by fixed keys; a missing serializable extra leaves its field null.
     */
    private void initIntent() {
        mChannelID = getIntent().getStringExtra("chanel_id");
        mContentInfoV2 = (ContentInfoV2) getIntent().getSerializableExtra("content");
        isFromPoly = getIntent().getBooleanExtra("isFromPoly", false);
        mChannelInfo = (ChannelInfo) getIntent().getSerializableExtra("subFragmentSaveChannelInfo");
        mSubChannelInfo = (ChannelInfo) getIntent().getSerializableExtra("subFragment");
        mSubChannelID = getIntent().getStringExtra("twoChannel");
        avalibeClick = getIntent().getBooleanExtra("isNeedRequest", true);
        mLiveStatusInfo = (LiveStatusInfo) getIntent().getSerializableExtra("LiveStatus");
    }

    /**
     * Moving to page 1 fires onPageSelected, which starts or resumes playback when the type is
     * replay.
     */
    public void startReplayLoadding() {
        vLivingPager.setCurrentItem(1);
    }

    /**
     * Runs the loading-animation frames on the main thread; onDestroy clears its queue.
     */
    private Handler handler = new Handler();
    private ContentInfo mContentInfo;
    /**
     * Makes sure the per-second time tick is started only once, on the first start-of-play event.
     */
    private boolean hasConutTime;
    /**
     * Server-fetched content, null until GetContentTask succeeds. onStart, onStop, jumpToShare and
     * the end-screen paths skip their work while it is null.
     */
    private ContentInfo contentInfo;

    /**
     * Prefers ContentInfoV2 and falls back to LiveStatusInfo. If both are null, cid and rid stay
     * empty, app stays 0 and mLivetype keeps its default 0.
     */
    private void initData() {
        mContentInfo = new ContentInfo();
        String rid = "";
        String cid = "";
        int app = 0;
        if (mContentInfoV2 != null) {
            rid = mContentInfoV2.getRid();
            app = mContentInfoV2.getApp();
            cid = mContentInfoV2.getCid();
            mLivetype = mContentInfoV2.getContentType();
            // An empty rid is replaced with "0" only in this branch; the LiveStatusInfo branch
            // passes its id through unchanged.
            if (TextUtils.isEmpty(rid)) {
                rid = "0";
            }
            mCoverImg = mContentInfoV2.getImage();
            if (!TextUtils.isEmpty(mCoverImg)) {
                ImageLoader.getInstance().displayImage(mCoverImg, vLiveBgImg, new BgImageLoadListener());
            }
        } else if (mLiveStatusInfo != null) {
            cid = mLiveStatusInfo.getCid();
            rid = mLiveStatusInfo.getId();
            if (!TextUtils.isEmpty(mLiveStatusInfo.getApp())) {
                // Integer.parseInt throws on a non-numeric app value; an empty value leaves app at
                // 0.
                app = Integer.parseInt(mLiveStatusInfo.getApp());
            }
            mCoverImg = mLiveStatusInfo.getImg();
            if (!TextUtils.isEmpty(mCoverImg)) {
                ImageLoader.getInstance().displayImage(mCoverImg, vLiveBgImg, new BgImageLoadListener());
            }
            mLivetype = Integer.parseInt(TextUtils.isEmpty(mLiveStatusInfo.getContentType()) ? "0" : mLiveStatusInfo.getContentType());
        }
        mContentInfo.setCid(cid);
        mContentInfo.setRid(rid);
        // app is stored as text, so 3 becomes "3", and it is passed to the request as that string.
        mContentInfo.setApp("" + app);
        mLiveChatFragment.setLiveOrReplay(mLivetype);
        vLoadView.startLoading();
        // The fetch starts 500 ms after the loading view is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               GetContentTask(mContentInfo.getCid(),mContentInfo.getRid(),""+mContentInfo.getApp());
            }
        },500);
    }

    /**
     * Fetches full content and, on the main-thread callback, pushes it into both fragments, sets
     * the cover if still missing, and then branches on the server's content type into the replay,
     * live or end-of-live setup.
     */
    public void GetContentTask(String cid,String id,String app){
        BaseInfoManager.getContentInfo(cid, id, app, new AbstractResponseListener<ResultInfo<ContentInfo>>() {
            @Override
            public void onResponseStart() {

            }

            @Override
            public void onResponseFailed(String error) {
                // Shows the failed state; the reload listener set in initView retries with the
                // same ids.
                vLoadView.loadFailed();
            }

            @Override
            public void onResponseSuccess(final ResultInfo<ContentInfo> model) {
                ContentInfo contentInfo = model.getInfo();
                if (contentInfo != null) {
                    // The server image is used only when the intent gave no cover.
                    if(TextUtils.isEmpty(mCoverImg)) {
                        mCoverImg = contentInfo.getImage();
                        ImageLoader.getInstance().displayImage(contentInfo.getImage(), vLiveBgImg, new BgImageLoadListener());
                    }
                    vLoadView.loadSuccess();
                    // The local variable shadows the field, so the field must be set explicitly;
                    // startPlayRtmp and the share path read the field.
                    LiveVideoActivity.this.contentInfo = contentInfo;
                    mLivingInformationFragment.setvContentReadContent(contentInfo);
                    mLivingInformationFragment.setContentInfo(contentInfo);
                    mLiveChatFragment.setContentInfo(contentInfo);
                    mLivingInformationFragment.setTags(contentInfo.getContentTags());
                    // The server's type replaces whatever type the intent supplied.
                    mLivetype = contentInfo.getContentType();
                    // Analytics events are sent only for live and replay types. The detail event
                    // also needs mContentInfoV2 because it reports that object's app value.
                    if (mLivetype == LIVETYPE_REPLAY || mLivetype == LIVETYPE_LIVEPLAY) {
                        if (mContentInfoV2 != null) {//统计数据
                            CommonUtils.MobclickAgentEvent(LiveVideoActivity.this, "YN_NEWS_DETAIL_L", null,
                                    "NEWS_TYPE", mLivetype, "GENDER", mContentInfoV2.getApp(), "NEWS_ID", contentInfo.getCid(), "NEWS_NAME", contentInfo.getTitle());

                        }
                        if (mLivetype == LIVETYPE_REPLAY) {//百度统计
                            CommonUtils.BaiduClickAgentEvent(LiveVideoActivity.this, "LiveReplay_Open");
                        } else if (mLivetype == LIVETYPE_LIVEPLAY) {
                            CommonUtils.BaiduClickAgentEvent(LiveVideoActivity.this, "Live_Open");
                        }
                    }
                    //回播
                    if (vReplayVideoView != null && mLivetype == LIVETYPE_REPLAY) {
                        vCloudVideoView.setVisibility(View.GONE);
                        vReplayVideoView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(contentInfo.getReplayUrl())) {
                            vReplayVideoView.setVisibility(View.VISIBLE);
                            vReplayVideoView.setVideoUrl(contentInfo.getReplayUrl().trim());
                        }
                        mLivingInformationFragment.setLiveOrReplayUi(View.VISIBLE, LIVETYPE_REPLAY);
                        mLiveChatFragment.dealLiveOrReplay(false);
                        vLiveTimeTxt.setText(getString(R.string.live_look_back));
                        vLivePeopleTxt.setText((TextUtils.isEmpty(contentInfo.getLiveTotal()) ? "0" : contentInfo.getLiveTotal()) + getString(R.string.live_lookine));
                    } else if (vCloudVideoView != null && mLivetype == LIVETYPE_LIVEPLAY) {
                        mLiveChatFragment.setRoom(Integer.parseInt(TextUtils.isEmpty(contentInfo.getRoomId()) ? "0" : contentInfo.getRoomId()));
                        vCloudVideoView.setVisibility(View.VISIBLE);
                        vReplayVideoView.setVisibility(View.GONE);
                        startPlayRtmp();
                        mLivingInformationFragment.setLiveOrReplayUi(View.GONE, LIVETYPE_LIVEPLAY);
                        mLiveChatFragment.dealLiveOrReplay(true);
                        vLiveTimeTxt.setText(getString(R.string.live_play) + " " +
                                CommonUtils.formatTime2HM(Long.parseLong(TextUtils.isEmpty(contentInfo.getLiveTime()) ? "0" : contentInfo.getLiveTime()) * 1000));
                    } else if (vCloudVideoView != null && mLivetype == LIVETYPE_LIVEPLAY_END) {
                        // Start and end times are both multiplied by 1000 before comparison, and
                        // empty values count as 0.
                        String totalLiveTime = CommonUtils.compareTime(Long.parseLong(TextUtils.isEmpty(contentInfo.getLiveTime()) ? "0" : contentInfo.getLiveTime()) * 1000, Long.parseLong(TextUtils.isEmpty(contentInfo.getLiveEndTime()) ? "0" : contentInfo.getLiveEndTime()) * 1000);
                        showEndliveLayout(Integer.parseInt(TextUtils.isEmpty(contentInfo.getLiveTotal()) ? "0" : contentInfo.getLiveTotal()), totalLiveTime, contentInfo.getLiveLike());
                    }
                }else{
                    vLoadView.loadFailed();
                }
            }
        });
    }

    private int playCount;
    private int mLivetype;

    /**
     * Returns to the detail page with the replay UI shown and clears the chat's reply comments.
     */
    public void resetUi() {
        mLivingInformationFragment.setLiveOrReplayUi(View.VISIBLE, LIVETYPE_REPLAY);
        mLiveChatFragment.resetReplyComments();
        vLivingPager.setCurrentItem(0);
    }

    /**
     * Type 0 goes to the chat page and shows the pause control as if playing. Any other value
     * pauses the replay and sets hasReplayPause, so the next visit to page 1 resumes instead of
     * restarting.
     */
    public void dealRightClick(int type) {
        if (type == 0) {
            isFlingRight = false;
            vLivingPager.setCurrentItem(1);
            showPause(View.VISIBLE);
            mLivingInformationFragment.showOrHideLookBack(View.GONE);
            mLiveChatFragment.setVideoPlayStatus(true);
        } else {
            if (vReplayVideoView.isPlaying()) {
                vReplayVideoView.pause();
            }
            hasReplayPause = true;
            mLivingInformationFragment.showOrHideLookBack(View.VISIBLE);
            showPause(View.GONE);
            mLiveChatFragment.setVideoPlayStatus(false);
        }
    }

    public void jump2LiveChat() {
        vLivingPager.setCurrentItem(1);
        mLiveChatFragment.closeSoft(false);
    }

    public void showPause(int vis) {
        mLivingInformationFragment.showPause(vis);
    }

    /**
     * Fragments are created only if not already present. Their order in fragmentList fixes the
     * pages: 0 is detail and 1 is chat, which onPageSelected and the setCurrentItem calls rely on.
     */
    private void initView() {
        if (mLivingInformationFragment == null) {
            mLivingInformationFragment = new LiveDetailFragment();
        }

        if (mLiveChatFragment == null) {
            mLiveChatFragment = new LiveChatFragment();
        }
        fragmentList.add(mLivingInformationFragment);
        fragmentList.add(mLiveChatFragment);
        vCloudVideoView = (TXCloudVideoView) findViewById(R.id.live_videoview);
        vReplayVideoView = (LiveReplayVideoView) findViewById(R.id.live_replayview);
        vLivingPager = (ViewPager) findViewById(R.id.living_pager);
        vFullScreenBtn = (ImageView) findViewById(R.id.full_screen_btn);
        vShareBtn = (ImageView) findViewById(R.id.share_btn);
        vCloseBtn = (ImageView) findViewById(R.id.close_btn);
        vLiveTimeTxt = (TextView) findViewById(R.id.live_time);
        vLoaddingTxt = (TextView) findViewById(R.id.loadding_tv);
        vLiveBgImg = (ImageView) findViewById(R.id.live_bg_img);
        vLivePeopleTxt = (TextView) findViewById(R.id.live_people);
        vTitleParent = (RelativeLayout) findViewById(R.id.top_title_parent);
        vTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        vLeftTopView = (LinearLayout) findViewById(R.id.left_top_view);
        vLiveLoadingImg1 = (ImageView) findViewById(R.id.loading_view1);
        vLiveLoadingImg2 = (ImageView) findViewById(R.id.loading_view2);
        vLiveLoadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        vEndLiveLayout = (RelativeLayout) findViewById(R.id.endlivelayout);
        vEndLiveImg = (ImageView) findViewById(R.id.endliveimage);
        vLoadView = (CommonLoadView) findViewById(R.id.common_load);
        vLiveTotalCount = (TextView) findViewById(R.id.live_totalcount);
        vTotalLiveTime = (TextView) findViewById(R.id.total_livetime);
        vTotalLiveLove = (TextView) findViewById(R.id.total_livelove);
        vBlurBgImg = (ImageView) findViewById(R.id.blur_bg_img);
        vLoadingBgImg = (ImageView) findViewById(R.id.loadingbg);

        // The adapter returns these same fragment instances, so the fields above stay the ones
        // shown in the pager.
        mPagerAdapter = new LivingPagerAdapter(getSupportFragmentManager(), fragmentList);
        vLivingPager.setAdapter(mPagerAdapter);
        // Brings the title layout to the front of its parent so it draws above its siblings.
        vTitleParent.bringChildToFront(vTitleLayout);
        vFullScreenBtn.setOnClickListener(this);
        vShareBtn.setOnClickListener(this);
        vCloseBtn.setOnClickListener(this);
        vLivingPager.addOnPageChangeListener(this);
        // The chat fragment receives the replay view's state changes.
        vReplayVideoView.setOnStateChangeListener(mLiveChatFragment);
        // The retry reuses the ids from mContentInfo, so it repeats exactly the request made in
        // initData.
        vLoadView.setReloadListener(new CommonLoadView.IReloadListener() {

            @Override
            public void onReload() {
                vLoadView.startLoading();
                GetContentTask(mContentInfo.getCid(),mContentInfo.getRid(), ""+mContentInfo.getApp());
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.full_screen_btn:
                // Both calls get the value before it is flipped: true enters full screen, false
                // leaves it.
                mLiveChatFragment.delaFullScreen(isFullScreen);
                dealFullScreen(isFullScreen);
                isFullScreen = !isFullScreen;
                break;
            case R.id.share_btn:
                jumpToShare();
                break;
            case R.id.close_btn:
                finish();
                break;
        }
    }

    /**
     * Does nothing but show a network error when offline. Otherwise, if content was fetched, it
     * broadcasts a "share_dialog" intent carrying the text, URLs and cover image path.
     */
    public void jumpToShare() {
        if (!NetworkUtils.isNetworkAvalible(this)) {
            FileUtil.t(this, R.string.network_error);
        } else {
            if (mLivetype == LIVETYPE_LIVEPLAY) {
                CommonUtils.BaiduClickAgentEvent(this, "Live_Share_Click");
            } else if (mLivetype == LIVETYPE_REPLAY) {
                CommonUtils.BaiduClickAgentEvent(this, "LiveReplay_Share_Click");
            }
            if (contentInfo != null) {
                Intent share_intent = new Intent();
                if (!TextUtils.isEmpty(mCoverImg)) {
                    // Looks up the cover's file in the image loader's disk cache and copies it to
                    // the same path with ".jpg" appended; exceptions from the copy are caught and
                    // only printed.
                    String path = ImageLoader.getInstance().getDiskCache().get(mCoverImg).getPath();
                    try {
                        share_intent.putExtra("imagePath", path + ".jpg");
                        FileUtil.copyAndNotReplaceFile(path, path + ".jpg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isClickShareBtn = true;
                int appType = 7;
                share_intent.putExtra("imageUrl", mCoverImg);
                String content = FileUtil.getText(contentInfo.getContent());
                // Long descriptions are cut to 100 characters plus "...", so 150 characters become
                // 103.
                if (content.length() > 100) {
                    content = content.substring(0, 100) + "...";
                }
                share_intent.putExtra("content", content);
                share_intent.putExtra("load_url", contentInfo.getPublishURL());
                share_intent.putExtra("url", contentInfo.getPublishURL());
                // The title is sent joined with the subtitle by a space; the subtitle is also sent
                // on its own.
                share_intent.putExtra("title", contentInfo.getTitle() + " " + contentInfo.getSubTile());
                share_intent.putExtra("sub_title", contentInfo.getSubTile());
                share_intent.putExtra("shareType", 1);
                share_intent.putExtra("appType", appType);
                share_intent.putExtra("contentInfo", contentInfo);
                share_intent.setAction("share_dialog");
                sendBroadcast(share_intent);

            }
        }
    }


    /**
     * true shows the exit icon and hides the top-left block; INVISIBLE keeps that block's space in
     * the layout. false restores both.
     */
    private void dealFullScreen(boolean fg) {
        if (fg) {
            vFullScreenBtn.setImageResource(R.drawable.full_screen_exit);
            vLeftTopView.setVisibility(View.INVISIBLE);
        } else {
            vLeftTopView.setVisibility(View.VISIBLE);
            vFullScreenBtn.setImageResource(R.drawable.full_screen);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Page 0 hides the share and full-screen buttons. Page 1 shows them and, in replay mode,
     * either resumes a paused replay or starts it and blurs the cover as its shader.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            vLeftTopView.setVisibility(View.VISIBLE);
            vShareBtn.setVisibility(View.GONE);
            vFullScreenBtn.setVisibility(View.GONE);
        } else if (position == 1) {
            if (mLivetype == LIVETYPE_REPLAY) {
                dealRightClick(0);
                mLivingInformationFragment.showOrHideLookBack(View.GONE);
                if (hasReplayPause) {
                    hasReplayPause = false;
                    vReplayVideoView.start();
                    mLiveChatFragment.setVideoPlayStatus(true);
                } else {
                    vReplayVideoView.playVideo();
                    // The drawing cache is enabled only around the drawable-to-bitmap conversion.
                    vLiveBgImg.setDrawingCacheEnabled(true);
                    Bitmap mbgBitmap = BitmapUtil.drawableToBitmap(vLiveBgImg.getDrawable());
                    vLiveBgImg.setDrawingCacheEnabled(false);
                    // Blurring runs off the main thread. The result is applied only if the
                    // top-left block is still visible and the type is still replay when it
                    // finishes.
                    new AsyncTask<Bitmap, Void, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Bitmap... params) {
                            if (params[0] != null) {
                                Bitmap mIconBitmap2 = BitmapUtil.BluringBitmap(params[0]);
                                return mIconBitmap2;
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Bitmap resultBitmap) {
                            if (vLeftTopView.getVisibility() == View.VISIBLE && (mLivetype == LIVETYPE_REPLAY)) {
                                if (resultBitmap != null) {
                                    Drawable drawable = new BitmapDrawable(resultBitmap);
                                    vReplayVideoView.setVideoShader(drawable);
                                }
                            }
                        }
                    }.execute(mbgBitmap);
                }
            }
            vShareBtn.setVisibility(View.VISIBLE);
            vFullScreenBtn.setVisibility(View.VISIBLE);
            // When isFullScreen is false the screen is in full-screen mode, so the top-left block
            // stays hidden on page 1.
            if (!isFullScreen) {
                vLeftTopView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both completion and failure set hasBgImgLoadComplete, so a failed cover image does not keep
     * the end screen from appearing. Each then tries the end screen if the type is 7 and content
     * has arrived.
     */
    class BgImageLoadListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            hasBgImgLoadComplete = true;
            if (vCloudVideoView != null && mLivetype == LIVETYPE_LIVEPLAY_END) {//直播结束，获取要显示的总共的信息
                if (contentInfo != null) {
                    String totalLiveTime = CommonUtils.compareTime(Long.parseLong(TextUtils.isEmpty(contentInfo.getLiveTime()) ? "0" : contentInfo.getLiveTime()) * 1000, Long.parseLong(TextUtils.isEmpty(contentInfo.getLiveEndTime()) ? "0" : contentInfo.getLiveEndTime()) * 1000);
                    showEndliveLayout(Integer.parseInt(TextUtils.isEmpty(contentInfo.getLiveTotal()) ? "0" : contentInfo.getLiveTotal()), totalLiveTime, contentInfo.getLiveLike());
                }
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            hasBgImgLoadComplete = true;
            if (vCloudVideoView != null && mLivetype == LIVETYPE_LIVEPLAY_END) {//直播结束，获取要显示的总共的信息
                if (contentInfo != null) {
                    String totalLiveTime = CommonUtils.compareTime(Long.parseLong(TextUtils.isEmpty(contentInfo.getLiveTime()) ? "0" : contentInfo.getLiveTime()) * 1000, Long.parseLong(TextUtils.isEmpty(contentInfo.getLiveEndTime()) ? "0" : contentInfo.getLiveEndTime()) * 1000);
                    showEndliveLayout(Integer.parseInt(TextUtils.isEmpty(contentInfo.getLiveTotal()) ? "0" : contentInfo.getLiveTotal()), totalLiveTime, contentInfo.getLiveLike());
                }
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }

    /**
     * Backed by the activity's fragmentList and returns those stored instances rather than
     * creating new ones.
     */
    public class LivingPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentsList;

        public LivingPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        public LivingPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentsList = fragments;

        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }


    }

    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl)
                || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(getApplicationContext(), R.string.invalid_play_url, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (playUrl.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else {
            Toast.makeText(getApplicationContext(), R.string.invalid_live_play_url, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows the loading animation first, then plays contentInfo's live URL. View, rotation, render
     * mode and listener are set again on every start because stopPlayRtmp detaches the listener.
     */
    private void startPlayRtmp() {
        startLoading();
        String rtmpUrl = contentInfo.getLiveUrl();
        if (checkPlayUrl(rtmpUrl)) {
            if (mLivePlayer == null) {
                mLivePlayer = new TXLivePlayer(this);
            }
            mLivePlayer.setPlayerView(vCloudVideoView);
            mLivePlayer.enableHardwareDecode(false);
            mLivePlayer.setRenderRotation(mCurrentRenderRotation);
            mLivePlayer.setRenderMode(mCurrentRenderMode);
            mLivePlayer.setPlayListener(this);
            // A non-zero result only shows a message; mVideoPlay is set only on success.
            int result = mLivePlayer.startPlay(rtmpUrl, mPlayType);
            if (result != 0) {
                Toast.makeText(getApplicationContext(), R.string.error_video_play, Toast.LENGTH_SHORT).show();
            } else {
                mVideoPlay = true;
            }
        }
    }

    /**
     * The listener is detached before stopping so no events reach the activity while it stops. The
     * player object is kept for the next start.
     */
    private void stopPlayRtmp() {
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(false);
        }
        if (vCloudVideoView != null) {
            vCloudVideoView.onPause();
        }
    }

    /**
     * Status updates without a known size (width or height 0) are ignored. The rotation is sent to
     * the player only when it changes, so 1280x720 switches to 270 once and 720x1280 goes back to
     * 0.
     */
    @Override
    public void onNetStatus(Bundle status) {
        int videoWidth = status.getInt("VIDEO_WIDTH");
        int videoHeight = status.getInt("VIDEO_HEIGHT");
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        //横向视频旋转270度显示，竖向视频不旋转
        if (videoWidth > videoHeight) {
            if (mCurrentRenderRotation != 270) {
                mCurrentRenderRotation = 270;
                mLivePlayer.setRenderRotation(mCurrentRenderRotation);
            }
        } else {
            if (mCurrentRenderRotation != 0) {
                mCurrentRenderRotation = 0;
                mLivePlayer.setRenderRotation(mCurrentRenderRotation);
            }
        }
    }

    /**
     * Replaces the loading label with the viewer count and live time once playback starts.
     */
    public void setTopTitleUI() {
        vLoaddingTxt.setVisibility(View.GONE);
        vLivePeopleTxt.setVisibility(View.VISIBLE);
        vLiveTimeTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Every event is logged. Event 2004 hides the loading animation and cover, switches to chat,
     * and starts the time tick once. Any negative event shows its description, and -2301 also
     * stops the stream and clears mVideoPlay.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        String msg = param.getString("EVT_DESCRIPTION");
        if (mLivePlayer != null) {
            mLivePlayer.onLogRecord("[event:" + event + "]" + msg + "\n");
        }
        if (event == 2004) {//开始播放
            stopLoading();
            vLiveBgImg.setVisibility(View.INVISIBLE);
            vLivingPager.setCurrentItem(1);
            setTopTitleUI();
            if (!hasConutTime) {
                Message message = Message.obtain(timeHandler);
                message.what = 256;
                timeHandler.sendMessageDelayed(message, 1000);
                hasConutTime = true;
            }
        }

        if (event == 2007) {//加载中
            startLoading();
        }
        if (event < 0) {
            Toast.makeText(this, param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
        }
        if (event == -2301) {//网络断开
            stopPlayRtmp();
            mVideoPlay = false;
        }
    }

    /**
     * Set by either image-load callback; showEndliveLayout requires it.
     */
    private boolean hasBgImgLoadComplete;
    /**
     * Once set by showEndliveLayout, startLoading does nothing, so no later event brings the
     * loading animation back over the end screen.
     */
    private boolean hasLiveOver;

    /**
     * 显示结束直播界面
     */
    public synchronized void showEndliveLayout(int liveTotalCount, String totalliveTime, String totalliveLove) {
        // Runs only for non-replay types, after the cover has finished loading and while the load
        // view is not loading. The visibility check stops a second call from redoing the work.
        if (mLivetype != LIVETYPE_REPLAY && hasBgImgLoadComplete && !vLoadView.isLoading()) {//已经在结束直播中就不显示
            if (vEndLiveLayout.getVisibility() != View.VISIBLE) {
                hasLiveOver = true;
                stopLoading();
                loadEndliveImage();
                vLiveTotalCount.setText("" + liveTotalCount);
                vTotalLiveTime.setText(totalliveTime);
                vTotalLiveLove.setText(totalliveLove);
                vEndLiveLayout.requestFocus();
                vEndLiveLayout.setClickable(true);
                vLiveBgImg.setDrawingCacheEnabled(true);
                // With a cover, the layout is shown after the blur finishes, with the blurred
                // bitmap as its background. Without a cover, it is shown at once.
                if (vLiveBgImg.getDrawable() != null) {
                    Bitmap mEndlivebitmap = BitmapUtil.drawableToBitmap(vLiveBgImg.getDrawable());
                    new AsyncTask<Bitmap, Void, Bitmap>(){
                        @Override
                        protected Bitmap doInBackground(Bitmap... params) {
                            if (params[0] != null) {
                                Bitmap mIconBitmap2 = BitmapUtil.BluringBitmap(params[0]);
                                return mIconBitmap2;
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Bitmap resultBitmap) {
                            if (vEndLiveLayout.getVisibility() != View.VISIBLE) {
                                if (resultBitmap != null) {
                                    Drawable drawable = new BitmapDrawable(resultBitmap);
                                    vEndLiveLayout.setBackgroundDrawable(drawable);
                                }
                                vEndLiveLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }.execute(mEndlivebitmap);
                } else {
                    vEndLiveLayout.setVisibility(View.VISIBLE);
                }
                vLeftTopView.setVisibility(View.GONE);
                vShareBtn.setVisibility(View.GONE);
                vFullScreenBtn.setVisibility(View.GONE);
                vLiveBgImg.setDrawingCacheEnabled(false);
                // Stops the per-second time tick at its next run.
                isLiveOver = true;
            }
        }
    }

    /**
     * Shows the cover at one third of the screen height, so 1920 px gives 640 px, reusing the
     * background view's drawable.
     */
    private void loadEndliveImage() {
        vLiveBgImg.setDrawingCacheEnabled(true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vEndLiveImg.getLayoutParams();
        params.height = ScreenUtils.getScreenHeight(this) / 3;
        vEndLiveImg.setLayoutParams(params);
        vEndLiveImg.setImageDrawable(vLiveBgImg.getDrawable());
        vLiveBgImg.setDrawingCacheEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("YN_NEWS_DETAIL_L");
    }

    private boolean isLiveOver = false;

    /**
     * Nothing happens before content arrives. Replay resumes at the position saved in onPause only
     * when it is not playing and that position is non-zero, then the position is reset. Live
     * restarts the stream.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (contentInfo != null) {
            if (mLivetype == LIVETYPE_REPLAY) {
                if (vReplayVideoView != null && !vReplayVideoView.isPlaying() && currentDuration != 0) {
                    vReplayVideoView.setVisibility(View.VISIBLE);
                    vReplayVideoView.resume();
                    vReplayVideoView.seekTo(currentDuration);
                    startLoading();
                    currentDuration = 0;
                }
            } else if (mLivetype == LIVETYPE_LIVEPLAY) {
                startLoading();
                vCloudVideoView.onResume();
                startPlayRtmp();
            }
        }
    }

    private int currentDuration = 0;

    @Override
    protected void onPause() {
        // The replay position is saved before pausing so onStart can seek back to it.
        currentDuration = vReplayVideoView.getCurrentDuration();
        super.onPause();
        MobclickAgent.onPageEnd("YN_NEWS_DETAIL_L");
    }


    @Override
    protected void onStop() {
        // Replay is paused and live is stopped; onStart undoes each.
        if (contentInfo != null) {
            if (mLivetype == LIVETYPE_REPLAY) {
                vReplayVideoView.pause();
            } else if (mLivetype == LIVETYPE_LIVEPLAY) {
                stopPlayRtmp();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending time ticks, the animation timer and queued frames are all cleared before the
        // players are released, so none of them runs against a destroyed view.
        timeHandler.removeCallbacksAndMessages(null);
        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
            mLoadingTimer.purge();
            mLoadingTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (vCloudVideoView != null) {
            vCloudVideoView.onDestroy();
        }
        if (vReplayVideoView != null) {
            vReplayVideoView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Sets the viewer count text as the people value followed by the live_people string.
     */
    public void setLiveTimeAndLivePeople(String time, String people) {
        vLivePeopleTxt.setText(people + getString(R.string.live_people));
    }

    /**
     * Does nothing after the live has ended. Otherwise it shows the loading layout and, if no
     * timer runs, starts one that every 30 ms posts a frame to the main thread.
     */
    public void startLoading() {
        if (!hasLiveOver) {
            vLiveLoadingLayout.setVisibility(View.VISIBLE);
            if (mLoadingTimer == null) {
                vLiveLoadingImg1.setX(0);
                // The second image starts one screen width plus 1 px to the right, so the two
                // images tile side by side as they slide.
                vLiveLoadingImg2.setX(1.0f * ScreenUtils.getScreenWidth(this) + 1);
                mLoadingTimer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each frame moves both images 1 px left and wraps an image back
                                // to width+1 once it passes -width-1. With a 1080 px screen, one
                                // full pass takes 2162 frames, about 65 seconds.
                                float X = vLiveLoadingImg2.getX() - 1;
                                if (X > -1.0f * ScreenUtils.getScreenWidth(LiveVideoActivity.this) - 1) {
                                    vLiveLoadingImg2.setX(X);
                                } else {
                                    vLiveLoadingImg2.setX(1.0f * ScreenUtils.getScreenWidth(LiveVideoActivity.this) + 1);
                                }
                                X = vLiveLoadingImg1.getX() - 1;
                                if (X > -1.0f * ScreenUtils.getScreenWidth(LiveVideoActivity.this) - 1) {
                                    vLiveLoadingImg1.setX(X);
                                } else {
                                    vLiveLoadingImg1.setX(1.0f * ScreenUtils.getScreenWidth(LiveVideoActivity.this) + 1);
                                }
                            }
                        });

                    }
                };
                mLoadingTimer.schedule(task, 30, 30);
                // Runs the task once now, so the first frame is posted without waiting the initial
                // 30 ms.
                task.run();
            }
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is nulled to let the next
     * startLoading create a new one. The cover image is hidden as well.
     */
    public void stopLoading() {
        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
            mLoadingTimer.purge();
            mLoadingTimer = null;
        }
        vLiveBgImg.setVisibility(View.INVISIBLE);
        vLiveLoadingLayout.setVisibility(View.GONE);
    }
}
