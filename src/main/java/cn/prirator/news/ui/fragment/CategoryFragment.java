/*
 * Hosts one news channel as either a tabbed pager of sub-channel pages or a single page, chosen by
 * whether the channel passed in the arguments has sub-channels. Tab clicks and page changes report
 * analytics events with MobclickAgent. For the "new" channel type it also asks BaseInfoManager for
 * live-broadcast info, shows a popup dialog when a live show is on, and shows a scrolling marquee
 * bar over the first page. The isShowScroll flag is shared by the network callbacks, the page
 * listener and the lifecycle hooks, so they agree on whether the marquee should be visible.
 */
package cn.prirator.news.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.ViralFragmentAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.model.LiveStatusInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.ui.activity.SlideMenuActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.ScreenUtils;
import cn.prirator.news.widget.MarqueeView;
import cn.prirator.news.widget.SubViewPager;
import cn.prirator.yohobase.net.AbstractResponseListener;

import cn.prirator.news.widget.PagerSlidingTabStrip;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.special.ResideMenu.ICanMoveDelegate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BaseFragment implements ICanMoveDelegate, SubFragment.IRefreshLiveScroll {

    /**
     * Channel type codes read from the "SUB_FRAGMENTTYPE" argument; the tab-click analytics uses
     * them to pick an event prefix, and the live-status popup and live marquee run only for
     * FRAG_TYPE_FROM_NEW.
     */
    public static final int FRAG_TYPE_FROM_FEATURE = 0x3000;   // 专题栏目
    public static final int FRAG_TYPE_FROM_VIDEO = 0x2000;     // 视频栏目
    public static final int FRAG_TYPE_FROM_NEW = 0x4000;       // 最新栏目
    public static final int FRAG_TYPE_FROM_BOY = 0x5000;       // 男生栏目
    public static final int FRAG_TYPE_FROM_GIRL = 0x6000;      // 女生栏目

    /**
     * Channel being shown, deserialized in onCreateView. Its sub-channel list drives the pager,
     * the tabs and the analytics lookups by position.
     */
    private ChannelInfo mChanelInfo;

    private PagerSlidingTabStrip vPagerStrip;
    private SubViewPager vViewPager;
    /**
     * True when the channel has no sub-channels. In that case only mSingleFragment exists and
     * mFragments and mAdapter stay null.
     */
    private boolean mSingle;
    private List<Fragment> mFragments;
    private Fragment mSingleFragment;
    private int mLanguage;
    private ViralFragmentAdapter mAdapter;

    /**
     * Handed to every SubFragment so that one page can switch the pager to a sibling sub-channel
     * by name. It does nothing in single-page mode.
     */
    private SubFragment.IJumpToChannelCb mJumpCb = new SubFragment.IJumpToChannelCb() {
        @Override
        public void jumpTo(String channel) {
            if (!mSingle) {
                // If no sub-channel name matches, index stays 0 and the pager goes to the first
                // page. The count check keeps the index inside the adapter's range.
                int index = 0;
                List<ChannelInfo> listChannelInfo = mChanelInfo.getSubChannelList();
                if (listChannelInfo != null) {
                    int size = listChannelInfo.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            if (channel.equals(listChannelInfo.get(i).getChannelName())) {
                                index = i;
                                break;
                            }
                        }
                    }
                }
                if (index < vViewPager.getAdapter().getCount()) vViewPager.setCurrentItem(index, true);
            }
        }
    };

    /**
     * Tab-click tracking for mobClickAgnent: mMapsNow records every sub-channel id that has been
     * clicked, and mMapLast lists clicked ids in order, last one most recent.
     */
    private Map<String, String> mMapsNow = new HashMap<String, String>();
    private List<String> mMapLast = new ArrayList<String>();

    private boolean isFromPush;
    private int fragmentType; //栏目种类
    private int tagId1; // 一级栏目唯一标示

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All arguments are read here, before super.onCreateView inflates the layout. initView,
        // which runs from the base class, already needs mChanelInfo and fragmentType.
        mChanelInfo = (ChannelInfo) getArguments().getSerializable("channelInfo");
        fragmentType = getArguments().getInt("SUB_FRAGMENTTYPE", 0);
        isFromPush = getArguments().getBoolean("isFromPush", false); //是否是从推送打开应用
        mLanguage = getArguments().getInt("yohoboyLanguage");
        tagId1 = getArguments().getInt("tagId1", 0);
        // Registered here and unregistered in onDestroyView, so the two calls must stay paired
        // across the view lifecycle.
        getActivity().registerReceiver(mHomeKeyEventReceiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_category;
    }

    @Override
    protected void initView(View v) {
        // findView must run before initialize, which uses vViewPager and vPagerStrip. Live status,
        // the popup, is skipped when the app was opened from a push. The marquee data is fetched
        // for the "new" type either way.
        findView(mContentView);
        initialize();
        if(fragmentType == FRAG_TYPE_FROM_NEW){
            if (!isFromPush){
                getLiveStatus();
            }
            getLiveScroll();
        }


    }

    @Override
    protected void initData() {
    }

    /**
     * Sends a list-state event keyed by channel id. userState is 1 when state is true and 2
     * otherwise. Ids not listed keep the default event name; for example "28-29" maps to the
     * feature-list event. The channel fields sent always come from mChanelInfo, not from the id
     * passed in.
     */
    public void mobClickAgnent(String channelId, boolean state) {
        if (!TextUtils.isEmpty(channelId)) {
            String Event = "YOHO!_MAIN_CONTENTLIST_STATE";
            if ("1-16".equals(channelId)) {
                Event = "YOHO!_MAIN_CONTENTLIST_STATE";
            } else if ("1".equals(channelId)) {
                Event = "YOHO!_MAIN_CONTENTLIST_STATE";
            } else if ("16".equals(channelId)) {
                Event = "YOHO!_MAIN_CONTENTLIST_STATE";
            } else if ("7-21".equals(channelId)) {
                Event = "YOHO!_MAIN_VIDEOCONTENTLIST_STATE";
            } else if ("28-29".equals(channelId)) {
                Event = "YOHO!_MAIN_FEATURECONTENTLIST_STATE";
            }

            int userState;

            if (state) {
                userState = 1;
            } else {
                userState = 2;
            }

            if (mChanelInfo != null) {
                CommonUtils.MobclickAgentEvent(getActivity(), Event, SlideMenuActivity.channelNum,
                        "userState", userState,
                        "C_ID", mChanelInfo.getChannelID(),
                        "C_Name", mChanelInfo.getChannelName(),
                        "subChannelName", mChanelInfo.getChannelName());
            }
        }
    }

    private void findView(View view) {
        vPagerStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagersldingtab);
        // The strip gets the full screen width plus two thirds of it; for example, a 1080 px
        // screen gives 1080 and 720.
        vPagerStrip.setVisibleWidth(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenWidth(getActivity()) * 2 / 3);
        vViewPager = (SubViewPager) view.findViewById(R.id.category_viewpager);
        mMarqueeLinearLayout = (LinearLayout) view.findViewById(R.id.ll_marquee);
        mMarqueeTextView = (MarqueeView) view.findViewById(R.id.tv_marquee);
        // Keeps the marquee surface drawn above the window with a translucent pixel format, so the
        // layout underneath shows through where it is not painted.
        mMarqueeTextView.setZOrderOnTop(true);
        mMarqueeTextView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setTabColor(mChanelInfo.getChannelID());
        vPagerStrip.setOnTabClickedListener(new PagerSlidingTabStrip.ITabClickedListener() {
            @Override
            public void onTabClicked(int position, boolean isTabClick) {
                // Only SubFragment pages are tracked. The clicked position indexes the sub-channel
                // list directly, so tabs and sub-channels must stay in the same order.
                if (mAdapter.getItem(position) instanceof SubFragment) {
                    CommonUtils.MobclickAgentEvent(mContext, "YOHO!_STROLL_NAV", tagId1 + "", "C_ID", tagId1 + "",
                            "cName", mChanelInfo.getChannelName(), "subNavID", mChanelInfo.getSubChannelList().get(position).getChannelID(), "subNavName", mChanelInfo.getSubChannelList().get(position).getChannelName(), "app", mChanelInfo.getSubChannelList().get(position).getApp());
                    // Closes the previous tab's visible state (false) before opening the new one
                    // (true). prePosition starts at -1, so the first click sends only the open
                    // event.
                    if (prePosition != -1) mobClickAgent(prePosition, false);
                    prePosition = position;
                    mobClickAgent(position, true);
                    String channelID = (mChanelInfo.getSubChannelList().get(position)).getChannelID();
                    String mChannelId = channelID;
                    // The Umeng content-list grouping does not accept negative ids, so dashes
                    // become underscores; "1-16" becomes "1_16". mChannelId keeps the original
                    // form for the map lookups.
                    channelID = channelID.replaceAll("-", "_"); //支持Umeng ContentList统计分组,不支持统计ID为负值
                    mMapsNow.put(mChannelId, mChannelId);
                    // Trace: the first click on "A" finds mMapLast empty and reports "A" opened. A
                    // later click on "B" finds "A" last, and since "A" is already in mMapsNow it
                    // reports "A" closed. On that path "B" itself is not reported as opened. Every
                    // click is then appended to mMapLast.
                    if(mMapLast != null && mMapLast.size() > 0){
                        if(mMapLast.get(mMapLast.size()-1) != null    ){
                            if(mMapsNow.get(mMapLast.get(mMapLast.size()-1)) != null){
                                mobClickAgnent(mMapLast.get(mMapLast.size()-1), false);
                            }
                        }else{
                            mobClickAgnent(mChannelId, true);
                        }
                    }else{
                        mobClickAgnent(mChannelId, true);
                    }
                    mMapLast.add(mChannelId);

                    // Adds a prefix by channel type before the tab event is sent; for example,
                    // "1-16" on the "new" type is sent as "ChannelTab_new_1_16". Feature, video
                    // and any other type send the bare id.
                    switch (fragmentType) {
                        case FRAG_TYPE_FROM_FEATURE:
                        case FRAG_TYPE_FROM_VIDEO:
                            break;
                        case FRAG_TYPE_FROM_NEW:
                            channelID = "new_" + channelID;
                            break;
                        case FRAG_TYPE_FROM_BOY:
                            channelID = "boys_" + channelID;
                            break;
                        case FRAG_TYPE_FROM_GIRL:
                            channelID = "girls_" + channelID;
                            break;
                    }
                    MobclickAgent.onEvent(mContext, "ChannelTab_" + channelID);
                }
            }
        });
    }

    /**
     * Popup size worked out by initDialog. showDialog reads it again to size the dialog window, so
     * initDialog must run first.
     */
    int bitmapHeight = 0;
    int bitmapWidth = 0;
    /**
     * 弹出框的宽高要根据图片的宽高来定
     */
    private void initDialog(final LiveStatusInfo info) {
        mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_dialog_view, null);
        mPopContent = (RelativeLayout) mDialogView.findViewById(R.id.rl_content);
        mPopInnerContent = (LinearLayout)mDialogView.findViewById(R.id.ll_content);
        mPopBackground = (ImageView) mDialogView.findViewById(R.id.iv_bg);
        mPopTvContent = (ImageView) mDialogView.findViewById(R.id.iv_tv_content);
        mPopTvLayout = (RelativeLayout) mDialogView.findViewById(R.id.rl_img_content);
        mPopTvTip = (TextView) mDialogView.findViewById(R.id.tv_popTip);
        mPopIvPlay = (ImageView) mDialogView.findViewById(R.id.iv_live_play);

        // inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels. This
        // gives the frame image's natural size cheaply.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.tv_broader, options);

        // dpt is the screen width divided by the image width. Example: a 1080 px screen and a 720
        // px image give dpt 1.5. That matches neither ">1.5" nor "<1.5", so it takes the final
        // branch with factor 1.2. Values of exactly 1 or 1.2, and values between them, also take
        // the final branch.
        float dpt = ScreenUtils.getScreenWidth(getActivity()) * 1.0f / (options.outWidth * 1.0f);

        if (dpt < 1) {
            bitmapHeight = (int) (options.outHeight * (dpt - 0.375f));
            bitmapWidth = (int) (options.outWidth * (dpt - 0.375f));
        }else if(dpt > 1.5){
            bitmapHeight = (int) (options.outHeight * (dpt - 0.3f));
            bitmapWidth = (int) (options.outWidth * (dpt - 0.3f));
        }else if(dpt > 1.2 && dpt < 1.5){
            bitmapHeight = (int) (options.outHeight * (dpt - 0.4f));
            bitmapWidth = (int) (options.outWidth * (dpt - 0.4f));
        }else{
            bitmapHeight = (int) (options.outHeight * (dpt - 0.3f));
            bitmapWidth = (int) (options.outWidth * (dpt - 0.3f));
        }

        // The outer container, inner layout and background are all set to the same computed size
        // so that the frame fills the popup.
        RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) mPopContent.getLayoutParams();
        rlLayoutParams.width = bitmapWidth;
        rlLayoutParams.height = bitmapHeight;

        RelativeLayout.LayoutParams llLayoutParams = (RelativeLayout.LayoutParams) mPopInnerContent.getLayoutParams();
        llLayoutParams.width = bitmapWidth;
        llLayoutParams.height = bitmapHeight;

        RelativeLayout.LayoutParams ivLayoutParams = (RelativeLayout.LayoutParams) mPopBackground.getLayoutParams();
        ivLayoutParams.width = bitmapWidth;
        ivLayoutParams.height = bitmapHeight;
        mPopContent.invalidate();

        LinearLayout.LayoutParams rlTvContentLayoutParams = (LinearLayout.LayoutParams) mPopTvLayout.getLayoutParams();
        // The image area is inset by one seventh of the width on the left and two sevenths on the
        // right; for example, a width of 700 gives margins of 100 and 200.
        rlTvContentLayoutParams.setMargins(bitmapWidth / 7, 0, bitmapWidth / 7 * 2, 0);
        mPopTvLayout.setLayoutParams(rlTvContentLayoutParams);

        RelativeLayout.LayoutParams tvTipLayoutParams = (RelativeLayout.LayoutParams) mPopTvTip.getLayoutParams();
        tvTipLayoutParams.width = bitmapWidth;
        tvTipLayoutParams.height = (int) (bitmapHeight/6.41);

        // Both the live image and the title strip open the live player through dialogClick.
        mPopTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClick(info);
            }
        });
        mPopTvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClick(info);
            }
        });
    }

    /**
     * Reports the popup with state 1 (opened), starts LiveVideoActivity with the info, then
     * cancels the dialog. Cancelling also fires the cancel listener set in showDialog, which sends
     * the state 2 event. Clearing the field lets a later live status create a new popup.
     */
    public  void dialogClick(LiveStatusInfo info){
        CommonUtils.MobclickAgentEvent(getActivity(),"YOHO!_LIVE_LIVEALERT",
                "title",info.getTitle(),"cid",info.getCid(),"mergeId",info.getId(),"app",info.getApp(),"state",1);
        Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
        intent.putExtra("LiveStatus", info);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_open);
        dialog.cancel();
        dialog = null;
    }

    /**
     * Binds the click on the marquee bar to the live player. With needAnimation, it slides the bar
     * over 500 ms from one marquee height above to the strip height below. Scrolling is started
     * right away and again 50 ms later, after the view has been made visible.
     */
    private void showMarquee(final LiveStatusInfo info, boolean needAnimation) {
        if (info != null){
            mMarqueeLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.MobclickAgentEvent(getActivity(),"YOHO!_LIVE_SCROLL",
                            "title",info.getTitle(),"cid",info.getCid(),"mergeId",info.getId(),"app",info.getApp());
                    Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
                    intent.putExtra("LiveStatus",info);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_open);
                }
            });
        }
        if(needAnimation){
            ObjectAnimator.ofFloat(mMarqueeLinearLayout,"TranslationY",0-mMarqueeTextView.getMeasuredHeight(),0,
                    vPagerStrip.getMeasuredHeight()).setDuration(500).start();
        }
        mMarqueeTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMarqueeTextView.startScroll();
            }
        }, 50);
        mMarqueeLinearLayout.setVisibility(View.VISIBLE);
        mMarqueeTextView.setZOrderOnTop(true);
        mMarqueeTextView.setVisibility(View.VISIBLE);
        mMarqueeTextView.startScroll();
    }

    /**
     * Clears isShowScroll and drops the surface z-order along with hiding the views. Callers that
     * want the marquee to come back, such as the page listener, set the flag again afterwards. The
     * null checks allow calls before findView has run.
     */
    private void hideMarquee() {
        isShowScroll = false;
        if (mMarqueeTextView != null) {
            mMarqueeTextView.setZOrderOnTop(false);
            mMarqueeTextView.stopScroll();
            mMarqueeTextView.setVisibility(View.GONE);
        }
        if (mMarqueeLinearLayout != null) {
            mMarqueeLinearLayout.setVisibility(View.GONE);
        }
    }

    private Dialog dialog;
    private View mDialogView;
    private ImageView mPopTvContent;
    private ImageView mPopBackground;
    private RelativeLayout mPopContent;
    private LinearLayout mPopInnerContent;
    private ImageView mPopIvPlay;
    private TextView mPopTvTip;
    private RelativeLayout mPopTvLayout;
    private MarqueeView mMarqueeTextView;
    private LinearLayout mMarqueeLinearLayout;

    /**
     * Only one popup exists at a time: while dialog is non-null, later calls do nothing. The field
     * is cleared again in dialogClick and in the cancel listener. The window is resized to the
     * same width and height as the content after initDialog.
     */
    private synchronized void showDialog(final LiveStatusInfo info){
        if(dialog == null){
            initDialog(info);
            ImageLoader.getInstance().displayImage(info.getImg(), mPopTvContent);
            mPopTvTip.setText(info.getTitle());
            dialog = new Dialog(getActivity(), R.style.animation_dialog_bottom);
            dialog.setContentView(mDialogView);
            dialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams llp = dialogWindow.getAttributes();
            llp.width = bitmapWidth;
            llp.height = bitmapHeight;
            dialogWindow.setAttributes(llp);
            dialog.show();
            // Cancelling from a touch outside, the back key or dialogClick reports state 2 and
            // frees the slot for the next popup.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    CommonUtils.MobclickAgentEvent(getActivity(),"YOHO!_LIVE_LIVEALERT",
                            "title",info.getTitle(),"cid",info.getCid(),"mergeId",info.getId(),"app",info.getApp(),"state",2);
                    CategoryFragment.this.dialog = null;
                }
            });
        }

    }

    /**
     * 初始化
     */
    private void initialize() {
        // A non-empty sub-channel list gives the tabbed pager. A null or empty list gives a single
        // page, and the tab strip is hidden because there are no tabs.
        List<ChannelInfo> listChannelInfo = mChanelInfo.getSubChannelList();
        if (listChannelInfo != null && listChannelInfo.size() > 0) {
            addMultiPage();
            mSingle = false;
        } else {
            addSinglePage();
            mSingle = true;
            vPagerStrip.setVisibility(View.GONE);
        }

        // Tapping the host activity's toolbar scrolls the visible SubFragment's list back to the
        // top; in pager mode that is the page at the current index.
        if (getActivity() instanceof SlideMenuActivity) {
            ((SlideMenuActivity) getActivity()).getToolBar().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSingle) {
                        ((SubFragment) mSingleFragment).setTopListView();
                    } else {
                        ((SubFragment) mFragments.get(vViewPager.getCurrentItem())).setTopListView();
                    }
                }
            });
        }
    }

    /**
     * 添加多个viewPage
     */
    private void addMultiPage() {
        List<ChannelInfo> listChannelInfo = mChanelInfo.getSubChannelList();
        // One SubFragment per sub-channel, in list order, so that page positions match sub-channel
        // indexes.
        mFragments = new ArrayList<Fragment>();
        if (listChannelInfo != null) {
            int size = listChannelInfo.size();
            if (size > 0) {
                Fragment frag;
                for (int i = 0; i < size; i++) {
                    frag = getSubFragment(listChannelInfo.get(i));
                    mFragments.add(frag);
                }
                mAdapter = new ViralFragmentAdapter(getChildFragmentManager(), mFragments, mChanelInfo, mLanguage);
                vViewPager.setAdapter(mAdapter);
                // The limit equals the page count, so every page stays alive while you swipe and
                // keeps its loaded list.
                vViewPager.setOffscreenPageLimit(mFragments.size());
                vPagerStrip.setViewPager(vViewPager);
                vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The marquee belongs only to page 0. Coming back shows it again at once
                        // if it was showing before, or fetches it again otherwise. Leaving page 0
                        // hides it because of layering, then sets the flag back so the return trip
                        // can show it again.
                        if (position == 0){
                            if (isShowScroll){
                                mMarqueeLinearLayout.setVisibility(View.VISIBLE);
                                mMarqueeTextView.setZOrderOnTop(true);
                                mMarqueeTextView.setVisibility(View.VISIBLE);
                                mMarqueeTextView.startScroll();
                            }else{
                                getLiveScroll();
                            }
                        }else if (position != 0){
                            if (isShowScroll){
                                hideMarquee();/// 层级冲突
                                isShowScroll = true; //切换到其他页时保证再回来也能显示
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }
    }

    /**
     * Puts the channel's own SubFragment straight into the single-page container, and leaves the
     * ViewPager without an adapter.
     */
    private void addSinglePage() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        mSingleFragment = getSubFragment(mChanelInfo);
        transaction.replace(R.id.single_page_container, mSingleFragment).commit();
    }

    /**
     * The system sends ACTION_CLOSE_SYSTEM_DIALOGS with the reason extra "homekey" when Home is
     * pressed; the marquee surface is hidden then, and other reasons are ignored.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    hideMarquee();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The marquee data is fetched again only when the type is "new", the fragment is visible
        // and page 0 is selected; in every other case it is hidden.
        if (fragmentType == FRAG_TYPE_FROM_NEW && isVisible() && vViewPager.getCurrentItem() == 0 ){
            getLiveScroll();
        }else{
            hideMarquee();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden on pause because its surface sits on top of the window.
        hideMarquee();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideMarquee();
        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(mHomeKeyEventReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again follows the same rule as onResume; hiding it always removes
        // the marquee.
        if (!hidden && fragmentType == FRAG_TYPE_FROM_NEW && vViewPager.getCurrentItem() == 0){
            getLiveScroll();
        }else{
            hideMarquee();
        }
    }

    /**
     * Each page gets its own sub-channel, the parent channel, tagId1 and the jump callback. In
     * single-page mode the parent channel is passed as both the page channel and the saved
     * channel.
     */
    private SubFragment getSubFragment(ChannelInfo subChannelInfo) {
        SubFragment fragment = new SubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("subFragment", subChannelInfo);
        bundle.putSerializable("subFragmentSaveChannelInfo", mChanelInfo);
        bundle.putInt("tagId1", tagId1);
        bundle.putBoolean("isNeedInitData", true);
        fragment.setArguments(bundle);
        fragment.setJumpCb(mJumpCb);
        return fragment;
    }

    @Override
    public boolean canMove(MotionEvent event) {
        // Tells the slide menu whether it may take this touch. On page 0 with an adapter set, a
        // touch inside the tab strip returns true, and any other touch is decided by the first
        // page. In single-page mode there is no adapter, so the single page decides. On a later
        // pager page mSingleFragment is null, so the result stays true.
        boolean result = true;
        //多页且处于第一页时，触点不在标签栏内则交给第一个子页判断
        if (vViewPager.getAdapter() != null && vViewPager.getAdapter().getCount() > 0 && vViewPager.getCurrentItem() == 0) {
            Rect rect = new Rect();
            vPagerStrip.getGlobalVisibleRect(rect);

            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                SubFragment subFrag = (SubFragment) mFragments.get(0);
                result = subFrag.canMove(event);
            }
        } else {
            if (null != mSingleFragment) result = ((SubFragment) mSingleFragment).canMove(event);
        }
        return result;
    }

    /**
     * Last tab position reported as opened. -1 means no tab has been clicked yet.
     */
    private int prePosition = -1;
    private LiveStatusInfo liveStatusInfo;
    private LiveStatusInfo liveScrollInfo;

    /**
     * Like mobClickAgnent, but the event is chosen by the parent channel id and the sub-channel
     * name is taken by position. "903" and "904" also have their own list events. The position
     * must be a valid index into the sub-channel list.
     */
    public void mobClickAgent(int position, boolean state) {
        String Event = "YOHO!_MAIN_CONTENTLIST_STATE";
        String mChannelId = mChanelInfo.getChannelID();
        if (!TextUtils.isEmpty(mChannelId)) {

            if ("1-16".equals(mChannelId)) {
                Event = "YOHO!_MAIN_CONTENTLIST_STATE";
            } else if ("1".equals(mChannelId)) {
                Event = "YOHO!_MAIN_CONTENTLIST_STATE";
            } else if ("16".equals(mChannelId)) {
                Event = "YOHO!_MAIN_CONTENTLIST_STATE";
            } else if ("7-21".equals(mChannelId)) {
                Event = "YOHO!_MAIN_VIDEOCONTENTLIST_STATE";
            } else if ("28-29".equals(mChannelId)) {
                Event = "YOHO!_MAIN_FEATURECONTENTLIST_STATE";
            } else if ("903".equals(mChannelId)) {
                Event = "YOHO!_MAIN_MAGAZINELIST_STATE";
            } else if ("904".equals(mChannelId)) {
                Event = "YOHO!_MAIN_WALLPAPERLIST_STATE";
            }

            int userState;

            if (state) {
                userState = 1;
            } else {
                userState = 2;
            }

            ChannelInfo mSubContentInfo = mChanelInfo.getSubChannelList().get(position);
            if (mSubContentInfo != null && mChanelInfo != null) {
                CommonUtils.MobclickAgentEvent(getActivity(), Event, SlideMenuActivity.channelNum,
                        "userState", userState,
                        "C_Name", mChanelInfo.getChannelName(),
                        "subChannelName", mSubContentInfo.getChannelName());
            }
        }
    }

    /**
     * Only the ids "1-16", "7-21", "28-29", "1" and "16" change the tab colors; any other channel
     * keeps the strip's default colors.
     */
    private void setTabColor(String channelid){
        if(channelid.equals("1-16") || channelid.equals("7-21") || channelid.equals("28-29")){
            vPagerStrip.setTabTextColor(R.drawable.tab_nav_all_text_selector);
            vPagerStrip.setIndicatorColor(getResources().getColor(R.color.tab_all_selected_color));
        }else if(channelid.equals("1")){
            vPagerStrip.setTabTextColor(R.drawable.tab_nav_boy_text_selector);
            vPagerStrip.setIndicatorColor(getResources().getColor(R.color.tab_boy_selected_color));
        }else if(channelid.equals("16")){
            vPagerStrip.setTabTextColor(R.drawable.tab_nav_girl_text_selector);
            vPagerStrip.setIndicatorColor(getResources().getColor(R.color.tab_girl_selected_color));
        }
    }

    /**
     * 直播状态API调用
     */
    public void getLiveStatus(){
        // Maps the locale's country to the API language: "CN" gives "zh-Hans", "TW" gives
        // "zh-Hant", and any other country, including an empty one, gives "en".
        String language = this.getResources().getConfiguration().locale.getCountry();
        if (language.equals("CN")) {
            language = "zh-Hans";
        } else if (language.equals("TW")) {
            language = "zh-Hant";
        } else {
            language = "en";
        }
        // Failures are ignored and no popup appears. The popup is shown only for a live status on
        // the "new" type while the fragment is still attached to its activity.
        BaseInfoManager.getLiveStatusInfo(language, new AbstractResponseListener<ResultInfo<LiveStatusInfo>>() {
            @Override
            public void onResponseStart() {

            }

            @Override
            public void onResponseFailed(String reason) {

            }

            @Override
            public void onResponseSuccess(ResultInfo<LiveStatusInfo> model) {
                if (model.getInfo() != null){
                    liveStatusInfo  = model.getInfo();
                    if (liveStatusInfo.isLive() && fragmentType == FRAG_TYPE_FROM_NEW && isAdded()){
                        showDialog(liveStatusInfo);
                    }
                }
            }
        });
    }

    /**
     * 获取直播滚动条API
     */
    public void getLiveScroll() {
        String language = this.getResources().getConfiguration().locale.getCountry();
        if (language.equals("CN")) {
            language = "zh-Hans";
        } else if (language.equals("TW")) {
            language = "zh-Hant";
        } else {
            language = "en";
        }
        // Uses the same language mapping as getLiveStatus. On success with a live show, the text
        // is set at once and the bar is shown 500 ms later. The slide-in animation runs only if
        // the bar was not already showing; then isShowScroll is set. If there is no live show the
        // bar is hidden if it was showing, and if there is no info it is always hidden. Failures
        // leave the bar as it was.
        BaseInfoManager.getLiveScrollInfo(language, new AbstractResponseListener<ResultInfo<LiveStatusInfo>>() {
            @Override
            public void onResponseStart() {

            }

            @Override
            public void onResponseFailed(String reason) {

            }

            @Override
            public synchronized void onResponseSuccess(ResultInfo<LiveStatusInfo> model) {
                if (model.getInfo() != null){
                    liveScrollInfo = model.getInfo();
                    if (liveScrollInfo.isLive() && fragmentType == FRAG_TYPE_FROM_NEW) {
                        mMarqueeTextView.setText(liveScrollInfo.getTitle());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showMarquee(liveScrollInfo, !isShowScroll);
                                isShowScroll = true;
                            }
                        }, 500);
                    }else{
                        //第一次进来不应该做隐藏操作
                        if (isShowScroll) {
                            hideMarquee();
                            isShowScroll = false;
                        }
                    }
                }else{
                    hideMarquee();
                }
            }
        });
    }

    /**
     * True while the marquee is meant to be visible, or meant to come back when page 0 is selected
     * again. It is read by getLiveScroll and the page listener.
     */
    private boolean isShowScroll;

    @Override
    public void refshLiveScroll() {
        getLiveScroll();
    }
}
