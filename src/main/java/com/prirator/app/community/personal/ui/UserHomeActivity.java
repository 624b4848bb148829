/*
 * Shows another user's profile header and posts in a pull-to-refresh RecyclerView, for the uid
 * passed in the launching intent. init reads that uid and starts two separate requests, one for
 * the user info and one for the first page of posts; the loading dialog is dismissed by whichever
 * finishes. Paging keeps a lastedTime cursor and a page counter, which the adapter receives with
 * each batch. Pull-down resets both and reloads everything, while pull-up continues from the
 * cursor. Scrolling fades in the title bar and swaps the back icon, and a "login" event on
 * EventBus replays a pending praise or refreshes the page.
 */
package com.prirator.app.community.personal.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daldavik.pulltorefresh.library.AutoLoadRecyclerView;
import cn.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.daldavik.pulltorefresh.library.PullToRefreshRecyclerView;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseActivity;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.model.UserInfo;
import com.prirator.app.community.personal.adapter.UserHomeAdapter;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.UIUtil;
import com.prirator.app.community.util.WrapContentLinearLayoutManager;

import de.greenrobot.event.EventBus;

public class UserHomeActivity extends BaseActivity {
    private ImageView vBack;
    private PullToRefreshRecyclerView vRecyclerView;
    /**
     * Sent on pull-up. It is replaced only when a response's lastedTime parses to a positive long,
     * so a missing or bad value keeps the previous cursor.
     */
    private String mLastedRequestTime = "0";
    /**
     * Passed to adapter.addPostList with each batch. It starts at 1, rises only after a non-empty
     * page and returns to 1 on pull-down.
     */
    private int mCurrentPage = 1;
    private View vTitlebar;
    private View vTitleBarBottomLine;
    //当前页面滑动的距离
    private int mScrollY;
    /**
     * Records which back icon is showing, so setImageResource runs only when a threshold is
     * crossed and not on every scroll event.
     */
    private boolean hasChanged = false;
    //用户id
    private String mUid;
    private UserHomeAdapter mAdapter;
    private TextView vNonePostsTips;

    public UserHomeActivity() {
        super(R.layout.activity_user_home);
    }

    @Override
    protected void findViews() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        vTitlebar = findView(R.id.community_user_home_bar);
        vNonePostsTips = (TextView) findView(R.id.community_user_home_none_posts);
        vBack = (ImageView) findView(R.id.community_user_home_back);
        vRecyclerView = (PullToRefreshRecyclerView) findView(R.id.user_home_recycler);
        vTitleBarBottomLine = findView(R.id.community_user_home_actionbar_bottomline);
        vRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayout.VERTICAL, false));
        // BOTH allows pull-down refresh and pull-up paging; paging is later cut back to
        // PULL_FROM_START once all posts are loaded.
        vRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        // Created with null arguments; the header and posts arrive later through setUserInfo and
        // addPostList.
        mAdapter = new UserHomeAdapter(this, null, null);
        vRecyclerView.setAdapter(mAdapter);
        UIUtil.modifyTitlebar(vTitlebar, vBack, null, null);
        initBack();
        UIUtil.setBackMarinLeft(vBack);
        // The title bar starts fully transparent over the header.
        modifyTitlebarAlpha(0);
        showLoadDialog();
    }

    /**
     * The MainThread suffix makes EventBus deliver on the UI thread. Every posted object arrives
     * here, and only the String "login" is handled.
     */
    public void onEventMainThread(Object ev) {
        if(ev instanceof String) {
            String event = (String) ev;
            if (TextUtils.equals(event, "login")) {
                // A post id stored by the adapter means a praise was waiting for login, so it is
                // sent and the list redrawn. Otherwise the whole page is refreshed through
                // autoRefresh.
                if (mAdapter != null && !TextUtils.isEmpty(mAdapter.getClickCurrentPostId())) {
                    addPostsPraise(mAdapter.getClickCurrentPostId(), mAdapter.getPraiseCurrentForumCode());
                    if (mAdapter != null) {
                        mAdapter.updatePostsList();
                    }
                } else {
                    vRecyclerView.autoRefresh();
                }
            }
        }
    }

    private void initBack() {
        if (!ConfigManager.isYohoBuyPlatform()) {
            vBack.setImageResource(R.drawable.community_titlebar_back_w);
        }
    }

    /**
     * 帖子添加点赞
     */
    private void addPostsPraise(final String postId, final String forumCode) {
        // Runs on the application context, and both result callbacks are empty, so the outcome is
        // not shown by this screen.
        new HttpTaskRequest.Builder(CommunityApplication.getContext())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... obj) {
                        return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId, forumCode);
                    }

                    @Override
                    public void onResultSuccess(RrtMsg result) {
                    }

                    @Override
                    public void onResultFail(RrtMsg result) {
                    }
                }).build().execute();
    }


    @Override
    protected void setListeners() {
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vRecyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds up dy to get the total scroll offset, since RecyclerView reports only
                // per-event deltas.
                mScrollY += dy;
                modifyTitlebarAlpha(mScrollY);
            }
        });
        vRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                // Pull-down clears the list and hides the no-more footer. It resets the page to 1
                // and re-enables both pull directions, which may have been narrowed when paging
                // ended. It then reloads the header and the first page with cursor "0".
                if (mAdapter != null) {
                    mAdapter.clearPostList();
                    mAdapter.showNoMore(false);
                }
                mCurrentPage = 1;
                vRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                executeUserInfo(mUid);
                executePostList(mUid, "0", "10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                // Pull-up asks for the next ten posts after the saved cursor.
                executePostList(mUid, mLastedRequestTime, "10");
            }
        });
    }

    @Override
    protected void init() {
        // mUid must be set before the requests capture it; on first entry the cursor is still "0".
        initIntent();
        executePostList(mUid, mLastedRequestTime, "10");
        executeUserInfo(mUid);
        if (!ConfigManager.isYohoBuyPlatform()) {
            vTitleBarBottomLine.setVisibility(View.VISIBLE);
        }
    }

    private void initIntent() {
        mUid = getIntent().getStringExtra("uid");
        // Reports an analytics event carrying the poster id.
        CommunitUtil.MobclickAgentEvent(this,
                "YN_COMMUNITY_POSTER_DETAIL_L", "3", new Object[]{"POSTER_ID", mUid});
    }

    private void modifyTitlebarAlpha(int scrollY) {
        // Alpha is the offset capped at 200 and divided by 200. For example, scrollY 50 gives
        // 0.25, which is at least 0.2, so the dark back icon is set. scrollY 300 is clamped to 200
        // and gives 1.0. Only an offset of exactly 0 restores the white icon.
        int max = 200;
        int temp = 0;
        temp = Math.min(scrollY, max);
        float alpha = (float) temp / max;
        vTitlebar.setAlpha(alpha);
        // The bottom line fading and the icon swap apply only when the platform check is false;
        // otherwise only the bar's alpha changes.
        if (!ConfigManager.isYohoBuyPlatform()) {
            vTitleBarBottomLine.setAlpha(alpha);
            if ((float) temp / max >= 0.2 && !hasChanged) {
                vBack.setImageResource(R.drawable.community_titlebar_back);
                hasChanged = true;
            }
            if ((float) temp / max == 0 && hasChanged) {
                vBack.setImageResource(R.drawable.community_titlebar_back_w);
                hasChanged = false;
            }
        }
    }

    private void executeUserInfo(final String uid) {
        new HttpTaskRequest.Builder(this)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... obj) {
                        return ServerApiProvider.getPersonalHomeService().getUserInfo(uid);
                    }

                    @Override
                    public void onResultSuccess(RrtMsg result) {
                        // Both requests dismiss the dialog and end the refresh, so whichever
                        // finishes first clears them. The bar is also set back to transparent.
                        dismissLoadDialog();
                        vRecyclerView.onRefreshComplete();
                        modifyTitlebarAlpha(0);
                        // A result that is not a UserInfo leaves the header unchanged.
                        if (null == result || !(result instanceof UserInfo)) {
                            return;
                        }

                        UserInfo userInfo = (UserInfo) result;
                        mAdapter.setUserInfo(userInfo);
                    }

                    @Override
                    public void onResultFail(RrtMsg result) {
                        dismissLoadDialog();
                        vRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        dismissLoadDialog();
                        vRecyclerView.onRefreshComplete();
                    }
                }).build().execute();
    }

    /**
     * 帖子列表
     */
    private void executePostList(final String uid, final String lastedTime, final String limit) {
        new HttpTaskRequest.Builder(this)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... obj) {
                        return ServerApiProvider.getPersonalHomeService().
                                getUserHomePostList(uid, lastedTime, limit);
                    }

                    @Override
                    public void onResultSuccess(RrtMsg result) {
                        try {
                            dismissLoadDialog();
                            vRecyclerView.onRefreshComplete();
                            if (result == null || !(result instanceof PostList))
                                return;
                            PostList postList = (PostList) result;
                            if (postList == null) {
                                return;
                            }
                            // The batch is added under the current page number before that number
                            // advances, so the first batch goes in as page 1.
                            mAdapter.addPostList(postList, mCurrentPage);
                            if (null == postList) {
                                return;
                            }
                            PostList.PostListData postListData = postList.getData();
                            if (null != postListData) {
                                if (postListData.getList() != null && postListData.getList().size() > 0) {
                                    mCurrentPage++;
                                }

                                try {
                                    // A total of zero or less shows the no-posts tip and limits
                                    // the list to pull-down.
                                    if (Integer.parseInt(postListData.getTotal()) <= 0) {
                                        vNonePostsTips.setVisibility(View.VISIBLE);
                                        vRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                } catch (Throwable t) {
                                }
                                // Stays 0 when lastedTime is null or not numeric, so the check
                                // below keeps the old cursor.
                                long lastedTime = 0;
                                try {
                                    lastedTime = Long.parseLong(postListData.getLastedTime());
                                } catch (Throwable t) {
                                }
                                if (lastedTime > 0) {
                                    mLastedRequestTime = postListData.getLastedTime();
                                }
                                // Ends paging once the adapter holds every post. For example,
                                // total 23 after pages of 10, 10 and 3 gives 23 >= 23, so the
                                // no-more footer shows and pull-up is turned off. A non-numeric
                                // total throws into the outer catch, which skips the remaining
                                // steps.
                                if (mAdapter.getListSize() >= Integer.parseInt(postListData.getTotal())) {
                                    mAdapter.showNoMore(true);
                                    vRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    return;
                                }
                                // An empty page also ends paging, even if the count check above
                                // did not.
                                if (postListData.getList() != null
                                        && postListData.getList().size() <= 0) {
                                    mAdapter.showNoMore(true);
                                    vRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    return;
                                }
                            }
                        } catch (Throwable t) {
                        }
                    }

                    @Override
                    public void onResultFail(RrtMsg result) {
                        Logger.e(TAG, "executeSectionList onResultFail");
                        dismissLoadDialog();
                        vRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        dismissLoadDialog();
                        vRecyclerView.onRefreshComplete();
                    }
                }).build().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with register in findViews so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
