/*
 * Shows one forum section as a hover-tab screen. The section id, name and position come from the
 * launching Intent, and the section is recorded as the last one visited in shared preferences.
 * Three tabs (new reply, new publish, hot) are built, each backed by a list fragment created in
 * advance, and handed to the base class together with a header view, a tab bar view and an
 * adapter. init registers the activity with EventBus and onDestroy unregisters it; in between, the
 * onEventMainThread overloads update the head view, the compose icon, the message count and the
 * lists. Tapping the compose button leads to login, to a speaking-ban toast or to ReleaseActivity.
 */
package com.prirator.app.community.forum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.message.model.UpdateMessageCount;
import com.prirator.app.community.model.ForbiddenAttr;
import com.prirator.app.community.model.MsgCount;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.release.ReleaseActivity;
import com.prirator.app.community.release.ReleaseProgressFloatService;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.UIUtil;
import com.prirator.app.community.widget.CommunityActionBar;
import com.prirator.app.community.widget.HeadView;
import com.prirator.app.community.widget.SimpleViewPagerIndicator;
import com.zhonglushu.example.hovertab.fragment.ObservableBaseFragment;

import de.greenrobot.event.EventBus;

/**
 * 论坛页面
 */
public class ForumHomeActivity extends ForumHoverTabActivity implements PlateForumHeadFragment.UpdateActionBarTitle {

    /**
     * Section id read from the "forum_id" extra; it goes to analytics, is saved as lastForumCode
     * and is forwarded to ReleaseActivity.
     */
    private String mForumCode;
    private String mForumName;
    /**
     * Length fixed at three; the fragment array size, the adapter's tab count and
     * getPositionByTitle all follow this length. The entries are filled in init from string
     * resources.
     */
    private String[] mTitles = new String[3];

    /**
     * Sized from mTitles.length at field initialisation, so index i always pairs fragment i with
     * title i; the adapter returns these instances instead of creating new ones.
     */
    private PlateForumListFragment[] mFragments = new PlateForumListFragment[mTitles.length];
    private SimpleViewPagerIndicator mIndicator;
    private ImageView vSendImg;
    private HeadView vHeadView;
    private PlateForumHeadFragment plateForumHeadFragment;
    /**
     * Read from the "form_position" extra with default 1; it selects the tab measuring mode in
     * init and the click event name in addPosts.
     */
    private int mFormPosition;
    private CommunityActionBar actionBar;
    /**
     * Keeps the delayed block in onResume to the first resume of this instance.
     */
    private boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout and finds the pager, so the view lookups and the page
        // listener below must run after it; setOnPageChangeListener does nothing while the pager
        // is null.
        super.onCreate(savedInstanceState);
        findViews();
        setListeners();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isResumed) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);
            isResumed = true;
        }
    }

    protected void findViews() {
        actionBar = (CommunityActionBar) findViewById(R.id.forumHome_actionbar);
        // This indicator is replaced in init by the one inside the inflated tab layout, and the
        // page-scroll listener reads the field at call time, so after init it drives the inflated
        // one.
        mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        vSendImg = (ImageView) findViewById(R.id.release_textView_send);
        vHeadView = (HeadView) findViewById(R.id.plate_head_view_layout);
        plateForumHeadFragment = (PlateForumHeadFragment) getSupportFragmentManager().findFragmentById(R.id.forumHome_headFragment);
        //判断权限
        if (ConfigManager.isLogined() && PlatformCenterImpl.getInstance().getConfigExchanger().getUser().isForbiddenSpeaking()) {
            vSendImg.setImageResource(R.drawable.community_home_write_press_grey);
        } else {
            UIUtil.modifyRightActionByPlatform(vSendImg, R.drawable.community_home_write_press, R.drawable.community_home_write_press_black);
        }
    }

    protected void setListeners() {
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator along with the swipe; positionOffset is the fraction between
                // page position and the next.
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // TAB_ID is 1-based, e.g. selecting page 2 logs TAB_ID 3 with the hot tab title.
                CommunitUtil.MobclickAgentEvent(ForumHomeActivity.this, "YN_COMMUNITY_SECTION_DT_TAB_C", "3",
                        new Object[]{
                                "SECTION_ID", mForumCode, // 板块ID
                                "SECTION_NM", mForumName, // 板块名称
                                "TAB_ID", position + 1, // tab标签ID
                                "TAB_NM", mTitles[position] // tab标签名称
                        });
            }
        });

        vSendImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addPosts();
            }
        });
    }

    protected void init() {
        // Paired with unregister in onDestroy; the onEventMainThread overloads receive events only
        // while registered.
        EventBus.getDefault().register(this);
        mForumCode = getIntent().getStringExtra("forum_id");
        mForumName = getIntent().getStringExtra("forum_name");
        mFormPosition = getIntent().getIntExtra("form_position", 1);
        CommunitUtil.MobclickAgentEvent(this, "YN_COMMUNITY_SECTION_DETAIL_L", "3", new Object[]{
                "SECTION_ID", mForumCode, // 板块ID
                "SECTION_NM", mForumName, // 板块名称
        });
        // Remembers the section as the last one visited, including a null id or name if the extras
        // were absent.
        CommunityApplication.mSharePre.putString("lastForumCode", mForumCode);
        CommunityApplication.mSharePre.putString("lastForumName", mForumName);
        mTitles[0] = getString(R.string.plateForumHome_tab_new_reply);
        mTitles[1] = getString(R.string.plateForumHome_tab_new_publish);
        mTitles[2] = getString(R.string.plateForumHome_tab_hot);

        mFragments[0] = new PlateForumNewReplyListFragment();
        mFragments[1] = new PlateForumNewPublishListFragment();
        mFragments[2] = new PlateForumHotListFragment();

        // Both views are inflated without a parent and handed to the pull-down layout, which
        // places them.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View adView = inflater.inflate(R.layout.activity_forum_home_header, null);
        setHoverHeaderView(adView);

        View tabView = inflater.inflate(R.layout.activity_forum_home_tab, null);
        mIndicator = (SimpleViewPagerIndicator) tabView.findViewById(R.id.id_stickynavlayout_indicator);
        mIndicator.setTitles(mTitles);
        mIndicator.setOnclickTabListener(new SimpleViewPagerIndicator.OnclickTabListener() {

            @Override
            public void onClick(String title) {
                // Maps the clicked title back to its index; an unknown title falls back to tab 0.
                setViewPagerCurrentItem(getPositionByTitle(title));
            }
        });
        boolean neededmeasureHeight;
        // Positions 2 and 4 pass false to setHoverTabView; positions 1, 3 and any other value pass
        // true.
        switch (mFormPosition) {
            case 1:
                neededmeasureHeight = true;
                break;
            case 2:
                neededmeasureHeight = false;
                break;
            case 3:
                neededmeasureHeight = true;
                break;
            case 4:
                neededmeasureHeight = false;
                break;
            default:
                neededmeasureHeight = true;
        }
        setHoverTabView(tabView, neededmeasureHeight);
        // Must follow the filling of mTitles and mFragments, because getTabCount and createTab
        // read them; setmPagerAdapter also selects page 0.
        setmPagerAdapter(new LocalPagerAdapter(getSupportFragmentManager()));
        executeMsgCount();
        // With only three tabs, a limit of 3 keeps every page within reach of the current one, so
        // no tab is torn down for being off screen.
        setPageOffscreenLimit(3);
        setViewPagerCurrentItem(0);
    }

    /**
     * Linear search returning the first equal title's index, or 0 when none matches.
     */
    private int getPositionByTitle(String title) {
        for (int i = 0; i < mTitles.length; i++) {
            if (mTitles[i].equals(title)) {
                return i;
            }
        }
        return 0;
    }

    public String getTitleByPosition(int position) {
        // An index at or past the array length yields an empty string instead of throwing.
        return (position < mTitles.length) ? mTitles[position] : "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Supplies the prebuilt fragments; the base class's createItem then attaches the refresh
     * listener and the scroll arguments to each.
     */
    private class LocalPagerAdapter extends HoverTabFragmentStatePagerAdapter {

        public LocalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getTabCount() {
            return mTitles != null ? mTitles.length : 0;
        }

        @Override
        public ObservableBaseFragment createTab(int position) {
            ObservableBaseFragment f = mFragments[position];
            return f;
        }
    }

    /**
     * Logs a per-section click event only for positions 1 to 4, then routes by state: not logged
     * in opens login, banned shows a toast, otherwise the release screen opens with this section's
     * name and id.
     */
    private void addPosts() {
        switch (mFormPosition) {
            case 1: // 潮流资讯
                CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(), "Cmny_FashionTrend_PostSend_Click");
                break;
            case 2: // SNK
                CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(), "Cmny_SNK_PostSend_Click");
                break;
            case 3: // 潮流好物
                CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(), "Cmny_FashionGoods_PostSend_Click");
                break;
            case 4: // 潮人势力
                CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(), "Cmny_FashionGuys_PostSend_Click");
                break;
        }

        if (!ConfigManager.isLogined()) {
            PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin(this);
        } else {
            if (PlatformCenterImpl.getInstance().getConfigExchanger().getUser().isForbiddenSpeaking()) {
                Toast.makeText(this, getString(R.string.no_speaking_community), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(ForumHomeActivity.this, ReleaseActivity.class);
                intent.putExtra("forum_name", mForumName);
                intent.putExtra("forum_id", mForumCode);
                // Request code 1 identifies this release screen launch in any result callback.
                startActivityForResult(intent, 1);
            }
        }
    }

    // 获取我的消息总数
    private void executeMsgCount() {
        // Runs only for a logged-in user; the request runs getMsgTotal in the background via
        // onInBackground and delivers the result to onResultSuccess or onResultFail.
        if (ConfigManager.isLogined()) {
            new HttpTaskRequest.Builder(this).setTaskListener(new AHttpTaskListener<RrtMsg>() {

                @Override
                public RrtMsg onInBackground(Object... params) {
                    return ServerApiProvider.getMsgService().getMsgTotal();
                }

                @Override
                public void onResultSuccess(RrtMsg msg) {
                    if (msg != null) {
                        // The returned RrtMsg is cast to MsgCount, so getMsgTotal is expected to
                        // return that subtype.
                        MsgCount msgcount = (MsgCount) msg;
                        if (msgcount != null) {
                            msgcount.getData();
                        }
                    }
                }

                @Override
                public void onResultFail(RrtMsg msg) {
                }
            }).build().execute();
        }
    }

    /**
     * Handles the untyped events: "logout" clears the user and redraws the head view;
     * "community_set_user" redraws it, re-picks the compose icon and fetches the message count
     * again; UpdateUserInfo sets the avatar URL; ForbiddenAttr picks the icon from its ban flag.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof String && TextUtils.equals((CharSequence) event, "logout")) {
            ConfigManager.setUser(null);
            vHeadView.invalide();
        } else if (event instanceof String && TextUtils.equals((CharSequence) event, "community_set_user")) {
            vHeadView.invalide();
            if (ConfigManager.isLogined() && PlatformCenterImpl.getInstance().getConfigExchanger().getUser().isForbiddenSpeaking()) {
                vSendImg.setImageResource(R.drawable.community_home_write_press_grey);
            } else {
                // Here the icon is chosen from actionBar.getPlatform() directly, with platform 1
                // getting the normal icon and any other value the black one.
                vSendImg.setImageResource(1 == actionBar.getPlatform() ? R.drawable.community_home_write_press : R.drawable.community_home_write_press_black);
            }
            executeMsgCount();
        } else if (event instanceof UpdateUserInfo) {
            UpdateUserInfo updateUserInfo = (UpdateUserInfo) event;
            vHeadView.setHeadUrl(updateUserInfo.getHeadUrl());
        } else if (event instanceof UpdateMessageCount) {
            UpdateMessageCount count = (UpdateMessageCount) event;
        } else if (event instanceof ForbiddenAttr) {
            ForbiddenAttr attr = (ForbiddenAttr) event;
            if (attr.isForbiddenSpeaking()) {
                vSendImg.setImageResource(R.drawable.community_home_write_press_grey);
            } else {
                UIUtil.modifyRightActionByPlatform(vSendImg, R.drawable.community_home_write_press, R.drawable.community_home_write_press_black);
            }
        }
    }

    /**
     * 发帖完成
     *
     * @param event
     *  发帖完成后，刷新头部及所有列表
     */
    public void onEventMainThread(ReleaseProgressFloatService.SendPostsStatus event) {
        // Only an enabled status triggers the refresh of the message count, the header fragment
        // and all three lists.
        if (event.isEnable) {
            executeMsgCount();
            plateForumHeadFragment.refresh();
            mFragments[0].refresh();
            mFragments[1].refresh();
            mFragments[2].refresh();
        }
    }

    /**
     * 用户在帖子详情页面删帖、点赞、评论操作后更新当前帖子列表；
     *
     * @param event
     */
    public void onEventMainThread(PostsDetailActivity.UserDoSomethingStatus event) {
        if (event != null) {
            if (event.isDelPost) {
                // Acts only on the list of the tab currently shown, passing the post id to
                // removeItemByPosition.
                mFragments[getViewPagerCurrentItem()].removeItemByPosition(event.postId);
            } else {
                int changeCommentCount = event.changeCommentCount;
                int changeZanCount = event.changeZanCount;
                // Skips the list update when neither the comment nor the like count changed.
                if (changeCommentCount != 0 || changeZanCount != 0) {
                    mFragments[getViewPagerCurrentItem()].updateCommentAndZanCountView(changeCommentCount, changeZanCount);
                }
            }
        }
    }

    @Override
    public void updateTitle(String title) {
        // A null or empty title falls back to the default forum title string.
        actionBar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.plateforum_title) : title);
    }
}
