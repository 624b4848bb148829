/*
 * Shows the user's personal center: a profile header fragment above a three-tab pager of the
 * user's posts, liked posts and replies, all wrapped in a pull-to-refresh frame. A pull refreshes
 * the header and whichever tab is showing. Each tab fragment reports back through a callback set
 * in init, and that callback closes the refresh header. The scroll offset of the sticky layout
 * drives the title bar's opacity. Outside the Yoho!Buy platform, the same offset also drives the
 * bottom line's opacity and switches the back icon between a white and a dark version.
 */
package com.prirator.app.community.personal.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseActivity;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.UIUtil;
import com.prirator.app.community.widget.SimpleViewPagerIndicator;
import com.prirator.app.community.widget.StickNavLayoutForPC;
import com.prirator.app.community.widget.pullrefresh.PtrRefreshViewHead;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The activity of Personal Center for Community.
 *
 */
public class PersonalCenterActivity extends BaseActivity {

    private ImageView backImg;
    private FragmentPagerAdapter mAdapter;
    private SimpleViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private PersonalCenterPostsFragment postsFragment;
    private PersonalCenterFavoritedFragment favoritedFragment;
    private PersonalCenterAnsweredFragment answeredFragment;
    /**
     * Its fixed length of three sets the pager's page count; the titles are filled in init and
     * also serve as the keys for tab clicks and analytics.
     */
    private String[] mTitles = new String[3];
    private PersonalCenterHeadFragment headFragment;
    private StickNavLayoutForPC stickyLayout;
    private PtrClassicFrameLayout mPtrFrame;
    private View vTitlebar;
    private View mTitleBarLine;
    /**
     * Updated on every page selection, but the refresh switch reads the pager directly rather than
     * this value.
     */
    private int currentItem = 0;
    /**
     * True while the dark back icon is showing, so the icon is only swapped when the alpha crosses
     * a threshold, not on every scroll event.
     */
    private boolean hasChanged = false;

    public PersonalCenterActivity() {
        super(R.layout.activity_personal_center);
    }

    @Override
    protected void findViews() {
        vTitlebar = findView(R.id.community_user_home_bar);
        stickyLayout = (StickNavLayoutForPC) findViewById(R.id.sticky_layout);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        backImg = (ImageView) findView(R.id.community_user_home_back);
        mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        mTitleBarLine = findViewById(R.id.community_actionbar_bottomline);
        // The header is a fixed fragment in the layout rather than a pager page, so every refresh
        // branch reloads it along with the current tab.
        headFragment = (PersonalCenterHeadFragment) getSupportFragmentManager().findFragmentById(R.id.community_head_fragment);
        UIUtil.modifyTitlebar(vTitlebar, backImg, null, null);
        modifyTitlebarAlpha(0.0f);
        //设置标题栏默认不透明度,0.0f代表完全透明
        initModuleTitleBar();
        // Runs after mViewPager and stickyLayout are looked up, because the handler it installs
        // reads both.
        ptrFrameInit();
        UIUtil.setBackMarinLeft(backImg);
    }

    /**
     * PtrFrame 刷新初始化
     */
    private void ptrFrameInit() {
        PtrRefreshViewHead viewHead = new PtrRefreshViewHead(this);
        mPtrFrame.setHeaderView(viewHead);
        mPtrFrame.addPtrUIHandler(viewHead);
        // Stops a sideways swipe between pager tabs from also being read as a pull-down.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);// 刷新或加载数据的时候保持头部
        mPtrFrame.setLastUpdateTimeRelateObject(this);// 用于设置默认更新的时间的key值，通过哪个对象的类名+id保存上次更新成功的时间
        mPtrFrame.setDurationToCloseHeader(500);// 设置关闭头部中时间，就是刷新后头部消失用的时间
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Refreshes only the visible tab; the matching fragment later calls back to close
                // the header. Any other index does nothing, and the header then stays open.
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        postsFragment.postRefresh();
                        headFragment.refresh();//刷新个人信息
                        break;
                    case 1:
                        favoritedFragment.favoriteRefresh();
                        headFragment.refresh();
                        break;
                    case 2:
                        answeredFragment.answerRefresh();
                        headFragment.refresh();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only while the sticky layout is scrolled fully to the
                // top, so pulling down mid-page scrolls the content instead.
                return stickyLayout.getScrollY() == 0;
            }
        });
    }

    /**
     * dip转为PX
     */
    public int dip2px(Context context, float dipValue) {
        float m = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 15 dip at density 1.5
        // gives 22.5 + 0.5 = 23.0, so 23 px.
        return (int) (dipValue * m + 0.5f);
    }


    /**
     * 非Yoho!Buy平台时使用白色返回图标并显示标题栏底线
     */
    private void initModuleTitleBar() {
        if (!ConfigManager.isYohoBuyPlatform()) {
            backImg.setImageResource(R.drawable.community_titlebar_back_w);
            mTitleBarLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListeners() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                // Logs a tab-click analytics event carrying the tab index and its localized title;
                // position is always 0 to 2 here, which is within mTitles.
                CommunitUtil.MobclickAgentEvent(PersonalCenterActivity.this, "YN_COMMUNITY_MY_DETAIL_TAB_C", "3", new Object[]{"TAB_ID", position, "TAB_NM", mTitles[position]});
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                // Moves the indicator underline in step with the swipe, using the fractional
                // offset between pages.
                mIndicator.scroll(position, positionOffset);
            }
        });

        stickyLayout.setOnScrollListener(new StickNavLayoutForPC.ScrollListener() {
            @Override
            public void onScroll(float dy) {
                // The sticky layout's scroll distance becomes the title bar opacity; see
                // modifyTitlebarAlpha for the mapping.
                modifyTitlebarAlpha(dy);
            }
        });

    }


    @Override
    protected void init() {
        mTitles[0] = getString(R.string.tab_myposts);
        mTitles[1] = getString(R.string.tab_myfavorites);
        mTitles[2] = getString(R.string.tab_myanswered);
        mIndicator.setTitles(mTitles);
        mIndicator.setOnclickTabListener(new SimpleViewPagerIndicator.OnclickTabListener() {
            @Override
            public void onClick(String title) {
                // Maps the clicked title back to a page index; any title that matches neither of
                // the first two goes to the last page.
                if (mTitles[0].equals(title)) {
                    mViewPager.setCurrentItem(0);
                } else if (mTitles[1].equals(title)) {
                    mViewPager.setCurrentItem(1);
                } else {
                    mViewPager.setCurrentItem(2);
                }
            }
        });

        // Each fragment is built once and kept in a field, so the adapter and the refresh handler
        // always use these same instances.
        postsFragment = PersonalCenterPostsFragment.newInstance(mTitles[0]);
        favoritedFragment = PersonalCenterFavoritedFragment.newInstance(mTitles[1]);
        answeredFragment = PersonalCenterAnsweredFragment.newInstance(mTitles[2]);


        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances rather than creating new ones.
                return position == 0 ? postsFragment : (position == 1 ? favoritedFragment : answeredFragment);
            }
        };

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // With three pages, a limit of two keeps every tab's fragment alive, so switching tabs
        // neither reloads a list nor drops its paging state.
        mViewPager.setOffscreenPageLimit(2);

        /**
         * 刷新接口实例
         */
        favoritedFragment.setFavoriteRefreshInterface(new PersonalCenterFavoritedFragment.FavoriteRefreshInterface() {
            @Override
            public void onRefreshCompleted() {
                // Each tab reports when its pull-to-refresh request ends, and each report closes
                // the header opened by onRefreshBegin.
                mPtrFrame.refreshComplete();
            }
        });
        postsFragment.setPostsRefreshInterface(new PersonalCenterPostsFragment.PostsRefreshInterface() {
            @Override
            public void onRefreshCompleted() {
                mPtrFrame.refreshComplete();
            }
        });

        answeredFragment.setAnswerRefreshInterface(new PersonalCenterAnsweredFragment.AnswerRefreshInterface() {
            @Override
            public void onRefreshCompleted() {
                mPtrFrame.refreshComplete();
            }
        });
    }

    /**
     * 根据tab标题获取位置
     *
     * @param mTitleText tab标题
     * @return tab标题的位置
     */
    public int getPositionByTitle(String mTitleText) {
        // Null titles are skipped. An unknown title falls through to index 0, so the caller cannot
        // tell "not found" apart from the first tab.
        for (int i = 0; i < mTitles.length; i++) {
            if (mTitles[i] != null && mTitles[i].equals(mTitleText)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * 改变标题背景透明度
     */
    private void modifyTitlebarAlpha(float scrollY) {
        int max = 200;
        // Opacity reaches full at 200 px of scroll; e.g. scrollY 50 gives alpha 0.25 and scrollY
        // 300 is capped at 1.0.
        float temp = Math.min(scrollY, max);
        vTitlebar.setAlpha(temp / max);
        if (!ConfigManager.isYohoBuyPlatform()) {
            mTitleBarLine.setAlpha(temp / max);

            // At alpha 0.2 or more (scrollY 40 and up) the icon switches to the dark version. It
            // only switches back to white at exactly 0, so small scroll changes between 0 and 40
            // do not swap the icon back and forth.
            if ((temp / max) >= 0.2 && !hasChanged) {
                backImg.setImageResource(R.drawable.community_titlebar_back);
                hasChanged = true;
            }
            if ((temp / max) == 0.0 && hasChanged) {
                backImg.setImageResource(R.drawable.community_titlebar_back_w);
                hasChanged = false;
            }
        }

    }

    /**
     * 判断是否改变状态栏字体颜色
     */
    private boolean barStatusChanged(float startDegree, float endDegree, float currentFloat) {
        // Checks whether currentFloat lies in the closed range from startDegree to endDegree, both
        // ends included.
        return currentFloat >= startDegree && currentFloat <= endDegree;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
