/*
 * Sneaker care Q&A screen: a header fragment sits above a tab strip and a view pager with one
 * question list per channel, all inside a pull-to-refresh frame. init records the user id, sets a
 * white title bar, sets up the pull header and requests the channel data. On success the header
 * fragment gets the data and a pager adapter gets one list fragment per channel. Pulling down
 * hands off to the current page's fragment, which ends the pull through onRefreshComplete.
 * Scrolling the sticky layout fades in the title bar, and asking a question needs login before a
 * channel picker opens the question editor.
 */
package cn.prirator.news.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.controller.SneakerManager;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SneakerChannel;
import cn.prirator.news.model.SneakerQAInfo;
import cn.prirator.news.ui.dialog.SneakerSelectDialog;
import cn.prirator.news.ui.fragment.SneakerDoctorQAHeadFragment;
import cn.prirator.news.ui.fragment.SneakerDoctorQAListFragment;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.widget.PagerSlidingTabStripNew;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.base.BaseActivity;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.widget.StickNavLayoutForPC;
import com.prirator.app.community.widget.pullrefresh.PtrRefreshViewHead;
import com.prirator.yoholib.ui.CommonLoadView;
import com.prirator.yohologinsdk.sdk.loginandregist.listener.ILoginOrRegisterListener;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 球鞋报告-球鞋保养问答
 * 
 */
public class SneakerDoctorQAActivity extends BaseActivity implements SneakerDoctorQAHeadFragment.HeadAskQBtnClickListener,
        SneakerDoctorQAListFragment.OnRrefreshCompleteListener, View.OnClickListener {

    /**
     * 默认tab为全部
     */
    private final int DEFAULT_CHANNEL = 0;

    private CommonLoadView commonLoadView;
    private View vTitleContainer;
    private View vTitlebar;
    private StickNavLayoutForPC stickyLayout;
    private SneakerDoctorQAHeadFragment headFragment;
    private PagerSlidingTabStripNew mIndicator;
    private ViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private TextView titleTv;
    private ImageView backImg;
    private ImageView editImg;
    /**
     * True while the title bar shows black icons and text; it keeps modifyTitlebarAlpha from
     * resetting drawables on every scroll event.
     */
    private boolean hasChanged = false;//判断是否确定头部颜色状态
    private View mTitleBarLine;


    /**
     * Null until a load returns at least one channel; its indices match tab positions, list
     * fragment positions and picker dialog positions.
     */
    private List<SneakerChannel> channelList;
    private List<SneakerDoctorQAListFragment> sneakerQaListFragments;
    /**
     * Empty when not logged in; set once in initData and sent with the tab request.
     */
    private String uid = "";

    public SneakerDoctorQAActivity() {
        super(R.layout.activity_sneaker_doctor_qa);
    }

    @Override
    protected void findViews() {
        commonLoadView = (CommonLoadView) findView(R.id.loadingView);
        vTitleContainer = findView(R.id.sneaker_layout_titleContainer);
        vTitlebar = findView(R.id.community_user_home_bar);
        stickyLayout = (StickNavLayoutForPC) findViewById(R.id.sticky_layout);
        titleTv = (TextView) findViewById(R.id.sneaker_qa_title_txt);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        backImg = (ImageView) findView(R.id.community_user_home_back);
        editImg = (ImageView) findView(R.id.sneaker_imageview_edit);
        mIndicator = (PagerSlidingTabStripNew) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        mTitleBarLine = findViewById(R.id.community_actionbar_bottomline);
        headFragment = (SneakerDoctorQAHeadFragment) getSupportFragmentManager().findFragmentById(R.id.community_head_fragment);
    }

    @Override
    protected void setListeners() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToEditActivity(editImg);
            }
        });
        stickyLayout.setOnScrollListener(new StickNavLayoutForPC.ScrollListener() {
            @Override
            public void onScroll(float t) {
                modifyTitlebarAlpha(t);
            }
        });
        mIndicator.setmPageChangeListenerCallBack(new PagerSlidingTabStripNew.OnPageChangeListenerCallBack() {

            @Override
            public void onPagePositionChange(int position) {

            }

            @Override
            public void onClickTab(int position) {
                // Tabs exist only after channelList is filled, so the position always indexes a
                // loaded channel.
                CommunitUtil.MobclickAgentEvent(SneakerDoctorQAActivity.this, "YN_DISCOVERY_GYM_SHOES_TAB_C", "2", "TAB_ID",
                        channelList.get(position).id, "TAB_NAME", channelList.get(position).name);
                // Positions 0 to 5 map to fixed event names by index, so they follow the server's
                // channel order; tabs past index 5 send only the event above.
                switch (position) {
                    case 0://全部
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_ALL_Click");
                        break;
                    case 1://球鞋报价
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_Price_Click");
                        break;
                    case 2://小道八卦
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_Gossip_Click");
                        break;
                    case 3://入手指南
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_Buy_Click");
                        break;
                    case 4://搭配
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_Collocation_Click");
                        break;
                    case 5://洗护常识
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_Clean_Click");
                        break;
                }
            }
        });
    }


    @Override
    protected void init() {
        initData();
        // 初始化滑动偏移量
        modifyTitlebarAlpha(0);
        // 初始化标题栏字体状态
        initModuleTitleBar();
        // 下拉控件初始化
        ptrFrameInit();
        //获取tabs
        requestSneakerQATabs();
    }

    private void initData() {
        // Writes a shared static config value before any request is made from this screen.
        IYohoCommunityConst.IConfig.CURRENT_PLATFORM = 3;
        if (AccountsManager.isLogined(mContext)) {
            uid = AccountsManager.getUser(mContext).getUid();
        }
    }

    private void ptrFrameInit() {
        PtrRefreshViewHead viewHead = new PtrRefreshViewHead(this);
        mPtrFrame.setHeaderView(viewHead);
        mPtrFrame.addPtrUIHandler(viewHead);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Time, in milliseconds, the header takes to close after a refresh.
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // If a fragment exists for the shown page, it refreshes itself and later calls
                // onRefreshComplete. Otherwise the tabs never loaded, so the pull ends at once and
                // the tab request is retried.
                int currentPosition = mViewPager.getCurrentItem();
                if (sneakerQaListFragments != null && sneakerQaListFragments.size() > currentPosition) {
                    sneakerQaListFragments.get(currentPosition).refresh();
                } else {
                    mPtrFrame.refreshComplete();
                    requestSneakerQATabs();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the sticky layout is scrolled fully to the top, so
                // pulling does not fight normal scrolling.
                return stickyLayout.getScrollY() == 0;
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Hides the title container once the header has been pulled more than 10 pixels
                // down, and shows it again as it returns.
                vTitleContainer.setVisibility(ptrIndicator.getCurrentPosY() > 10 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Sets the white icons and text used while the bar is transparent over the header;
     * modifyTitlebarAlpha switches between this and the black set.
     */
    private void initModuleTitleBar() {
        backImg.setImageResource(R.drawable.back_white);
        editImg.setImageResource(R.drawable.edit_icon_white);
        titleTv.setTextColor(getResources().getColor(cn.prirator.library.R.color.white));
        mTitleBarLine.setVisibility(View.VISIBLE);
    }

    /**
     * The offset is capped at 500 and alpha is offset / 500. Example: 250 gives 0.5 and stays
     * white, 400 gives 0.8 and switches to black, and 700 is capped to 500 for full opacity. The
     * bar returns to white only when the ratio is exactly 0, so values between 0 and 0.8 keep the
     * current colour.
     */
    private void modifyTitlebarAlpha(float offset) {
        final int maxOffset = 500;
        float absOffSet = Math.min(offset, maxOffset);
        vTitlebar.setAlpha(absOffSet / (float) maxOffset);
        mTitleBarLine.setAlpha(absOffSet / (float) maxOffset);
        if (absOffSet / (float) maxOffset >= 0.8 && !hasChanged) {

            backImg.setImageResource(R.drawable.back_black);
            editImg.setImageResource(R.drawable.edit_icon);
            titleTv.setTextColor(Color.BLACK);
            hasChanged = true;
        }
        if (absOffSet / (float) maxOffset == 0 && hasChanged) {
            backImg.setImageResource(R.drawable.back_white);
            editImg.setImageResource(R.drawable.edit_icon_white);
            titleTv.setTextColor(Color.WHITE);
            hasChanged = false;
        }
    }

    @Override
    public void onAQBtnClick(View view) {
        jumpToEditActivity(view);
    }

    /**
     * 现在提问按钮 或 编辑按钮
     *
     * @param view 点击的button
     */
    private void jumpToEditActivity(final View view) {
        CommonUtils.BaiduClickAgentEvent(this, "Disc_SNKDrAsk_Click");
        CommonUtils.MobclickAgentEvent(this, "YN_DISCOVERY_GYM_SHOES_ASK_C", "2", "B_POS", "2");
        // Without login the login flow starts, and either a login or a registration continues to
        // the picker with the same view id.
        if (AccountsManager.isLogined(this)) {
            swicthToGymShoesputQuestionsActivity(view.getId());
        } else {
            AccountsManager.startLoginModel(this, null, new ILoginOrRegisterListener() {

                @Override
                public void loginSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo loginAndRegisterResultInfo) {
                    swicthToGymShoesputQuestionsActivity(view.getId());
                }

                @Override
                public void registSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo loginAndRegisterResultInfo) {
                    swicthToGymShoesputQuestionsActivity(view.getId());
                }
            });
        }

    }

    /**
     * 跳转 球鞋问题选择页面
     *
     * @param viewId 根据按钮ID 设置来源类型
     */
    private void swicthToGymShoesputQuestionsActivity(final int viewId) {
        // Does nothing until channels have loaded, because the picker lists one entry per channel.
        if(channelList == null || channelList.size()==0){
            return;
        }
        final String selectStrings[] = new String[channelList.size()];
        for (int i = 0; i < channelList.size(); i++) {
            // Entry 0 shows a "no selection" label instead of the first channel's name, but keeps
            // its index so positions still match channelList.
            if (i == 0) {
                selectStrings[i] = getString(R.string.sneaker_noselect);
            } else {
                selectStrings[i] = channelList.get(i).name;
            }
        }

        SneakerSelectDialog dialog = new SneakerSelectDialog(this, selectStrings, new SneakerSelectDialog.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int position,Dialog dialog) {
                dialog.dismiss();
                CommonUtils.MobclickAgentEvent(mContext, "YN_DISCOVERY_GYM_ASK_CATEGORY_C", "2", "CATE_ID",
                        channelList.get(position).id, "CATE_NAME", channelList.get(position).name);
                Intent intent = new Intent(SneakerDoctorQAActivity.this, GymShoesputQuestionsToActivity.class);
                // srcType is 1 for the ask button and 2 for the edit icon; any other view id sends
                // no srcType.
                if(viewId == R.id.questnow){
                    intent.putExtra("srcType", 1);
                }else if(viewId == R.id.sneaker_imageview_edit){
                    intent.putExtra("srcType", 2);
                }
                // Sends both the channel id and its index in channelList, using request code 1.
                intent.putExtra("channelId", channelList.get(position).id);
                intent.putExtra("channelposition",position);
                startActivityForResult(intent,1);

                // Same index-to-event mapping as the tab clicks, with the ask-specific event
                // names.
                switch (position) {
                    case 0://全部
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDrAsk_ALL_Click");
                        break;
                    case 1://球鞋报价
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDrAsk_Price_Click");
                        break;
                    case 2://小道八卦
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDrAsk_Gossip_Click");
                        break;
                    case 3://入手指南
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDrAsk_Buy_Click");
                        break;
                    case 4://搭配
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDrAsk_Collocation_Click");
                        break;
                    case 5://洗护常识
                        CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDrAsk_Clean_Click");
                        break;
                }

            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefreshComplete() {
        // Called by a list fragment when its refresh finishes; it closes the header opened in
        // onRefreshBegin.
        mPtrFrame.refreshComplete();
    }

    /**
     * 获取问题分类
     */
    private void requestSneakerQATabs() {
        // The loading view starts on each request, and a failure reaches loadFailView.
        SneakerManager.getInstance().getSneakerQAInfo(uid, "0", 0, 0, new AbstractResponseListener<ResultInfo<SneakerQAInfo>>() {
            @Override
            public void onResponseStart() {
                commonLoadView.startLoading();
            }

            @Override
            public void onResponseFailed(String reason) {
                loadFailView(reason);
            }

            @Override
            public void onResponseSuccess(ResultInfo<SneakerQAInfo> model) {
                SneakerQAInfo qaInfo = model.getInfo();
                // Loading is marked done before the null check; a null info is then handled as a
                // failure with a fixed message.
                commonLoadView.loadSuccess();
                if (qaInfo != null) {
                    loadSuccessView(qaInfo);
                } else {
                    loadFailView("加载失败");
                }
            }
        });
    }

    private void loadSuccessView(SneakerQAInfo qaInfo) {
        // The header fragment is updated on every success, even when no channels come back.
        headFragment.setSneakerQAInfo(qaInfo);
        if (qaInfo.channelList != null) {
            final int channelListSize = qaInfo.channelList.size();
            // A non-empty list replaces channelList and builds a new adapter with new fragments.
            // Channels and fragments come from the same list, so the adapter's titles and pages
            // share one order.
            if (channelListSize > 0) {
                channelList = qaInfo.channelList;
                if (channelList != null && channelList.size() > 0) {
                    CommunitUtil.MobclickAgentEvent(this, "YN_DISCOVERY_GYM_SHOES_TAB_C", "2", "TAB_ID",
                            channelList.get(0).id, "TAB_NAME", channelList.get(0).name);
                }
                mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
                mFragmentAdapter.setChannels(qaInfo.channelList);
                mViewPager.setAdapter(mFragmentAdapter);
                sneakerQaListFragments = createQaListFragments(qaInfo.channelList);
                mFragmentAdapter.appendToList(sneakerQaListFragments);
                // More than 3 channels gives 3.5 to setTabs; fewer gives the count, e.g. 5
                // channels → 3.5 and 2 → 2.
                mIndicator.setTabs(channelListSize > 3 ? 3.5f : channelListSize);
                mIndicator.setViewPager(mViewPager);
                // Keeps two pages on each side of the current one alive in the pager.
                mViewPager.setOffscreenPageLimit(2);
            } else {
                // An empty channel list turns off pull-to-refresh, since there is no page to
                // refresh.
                mPtrFrame.setEnabled(false);
            }
        }
    }

    private void loadFailView(String failMsg) {
        // The error view appears only while no list fragments exist, so a failed reload keeps the
        // tabs already shown.
        if (isNullFragments()) {
            commonLoadView.loadFailed(failMsg);
        }
    }

    private boolean isNullFragments() {
        return sneakerQaListFragments == null || sneakerQaListFragments.size() == 0;
    }

    private List<SneakerDoctorQAListFragment> createQaListFragments(List<SneakerChannel> channels) {
        List<SneakerDoctorQAListFragment> tempFragments = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            // Each fragment receives its channel and its index in the list.
            tempFragments.add(SneakerDoctorQAListFragment.getInstance(channels.get(i), i));
        }
        return tempFragments;
    }

    class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Grows through appendToList, which adds without clearing; getCount and getItem read only
         * this list.
         */
        private List<SneakerDoctorQAListFragment> fragments = new ArrayList<>();
        private List<SneakerChannel> channels = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setChannels(List<SneakerChannel> channels) {
            this.channels = channels;
        }

        public void appendToList(List<SneakerDoctorQAListFragment> list) {
            if (list != null) {
                fragments.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from channels by pager position, so channels must be at least as long as
            // fragments; with no channels the default title is used.
            return channels.size() > 0 ? channels.get(position).name : super.getPageTitle(position);
        }
    }
}
