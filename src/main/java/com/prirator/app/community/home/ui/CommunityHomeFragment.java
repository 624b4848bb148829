/*
 * Drives the community home feed, a pull-to-refresh list whose adapter gets forum carousel data
 * from one request and pages of posts from another. Paging uses a server-supplied time cursor kept
 * in mLastedRequestTime, where "0" means start from the top, while mCurrentPage counts the
 * non-empty pages handed to the adapter. Pull-down, refresh() and several bus events all run the
 * same reset-then-reload sequence: clear the adapter, reset paging and auto-load, ask for a
 * message count, reload sections, then reload the first page. Events arrive through EventBus from
 * registration in initComponents until onDestroy.
 */
package com.prirator.app.community.home.ui;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.daldavik.pulltorefresh.library.AutoLoadRecyclerView;
import cn.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.daldavik.pulltorefresh.library.PullToRefreshRecyclerView;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.umeng.analytics.MobclickAgent;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseFragment;
import com.prirator.app.community.home.adapter.CommunityListAdapter;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.message.model.UpdateMessageCount;
import com.prirator.app.community.model.CommunityResource;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.release.ReleaseProgressFloatService;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.Utils;
import com.prirator.app.community.util.WrapContentLinearLayoutManager;
import com.prirator.app.community.widget.DividerItemDecoration;
import com.prirator.app.community.widget.HeadView;
import com.prirator.yoholib.ui.CommonLoadView;

import de.greenrobot.event.EventBus;

public class CommunityHomeFragment extends BaseFragment {

    private static final String TAG = "CommunityHomeFragment";

    private PullToRefreshRecyclerView vRecyclerView;
    private AutoLoadRecyclerView autoLoadRecyclerView;

    private CommunityListAdapter mAdapter;
    /**
     * Paging cursor sent as lastedTime. "0" asks for the first page, and the value is replaced
     * only by a positive time parsed from a successful response.
     */
    private String mLastedRequestTime = "0";
    private String mMsgTotal;
    /**
     * Page number handed to the adapter with each batch. It starts at 1 and goes up by one for
     * each response that carries at least one post.
     */
    private int mCurrentPage = 1;
    private HeadView vHeadView;

    /**
     * Full-screen loading view, started only for the first section request.
     */
    private CommonLoadView vLoadingView;

    public CommunityHomeFragment() {
        super(R.layout.fragment_community_home_list);
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // EventBus throws when an already registered subscriber registers again, so this check
        // keeps a repeated initComponents call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        vRecyclerView = (PullToRefreshRecyclerView)findView(R.id.community_home_recycler);
        vLoadingView = (CommonLoadView)findView(R.id.loadingView);

        vRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mActivity, WrapContentLinearLayoutManager.VERTICAL,false));
        autoLoadRecyclerView = vRecyclerView.getRefreshableView();

        vHeadView = (HeadView)findView(R.id.head_view_layout);

        mAdapter = new CommunityListAdapter((FragmentActivity) mActivity,null,null);

        autoLoadRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),1));

        vRecyclerView.setAdapter(mAdapter);

        // Auto-load at the end of the list continues from the saved cursor, ten posts at a time.
        autoLoadRecyclerView.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {

            @Override
            public void loadMore() {
                executePostList(mLastedRequestTime,"10");
            }
        });

        // The platform flag is set before the first requests are started. Sections then load with
        // the loading view shown, followed by the first page of posts.
        initplatform();
        initListener();
        executeSectionList(true);
        executePostList(mLastedRequestTime, "10");

        CommunitUtil.MobclickAgentEvent(mContext, "YN_COMMUNITY_L", "3");
    }

    /**
     * EventBus delivers every posted event here on the main thread, because the parameter type is
     * Object. A branch is chosen by type, and for strings by exact text. Events of any other type,
     * including the RefreshUserMsgCount this class posts, match no branch and are ignored.
     */
    public void onEventMainThread(Object event){
        if(event instanceof String && TextUtils.equals("login",(String)event)){
            // A post id left in the adapter means a praise tap was waiting for login, so the
            // praise is sent now and its callback refreshes the list. Otherwise the feed just
            // reloads.
            if(null != mAdapter && !TextUtils.isEmpty(mAdapter.getClickCurrentPostId())){
                addPostsPraise(mAdapter.getClickCurrentPostId(),mAdapter.getPraiseCurrentForumCode());
            }else {

                refresh();
            }

        }else if(event instanceof String && TextUtils.equals("logout",(String)event)){
            // The stored user is cleared before the header redraws, so the header no longer has a
            // user, and then the feed reloads.
            ConfigManager.setUser(null);
            vHeadView.invalide();
            refresh();

        }else if(event instanceof String && TextUtils.equals("community_set_user",(String)event)){
            vHeadView.invalide();
            executeMsgCount();

        }else if(event instanceof UpdateUserInfo){
            UpdateUserInfo updateUserInfo = (UpdateUserInfo)event;
            vHeadView.setHeadUrl(updateUserInfo.getHeadUrl());

        }else if(event instanceof ReleaseProgressFloatService.SendPostsStatus){
            ReleaseProgressFloatService.SendPostsStatus status = (ReleaseProgressFloatService.SendPostsStatus) event;
            // The feed reloads only when the finished post release reports isEnable.
            if(status.isEnable){
                refresh();
            }
        }else if(event instanceof UpdateMessageCount){
            UpdateMessageCount updateMsgCount = (UpdateMessageCount)event;
            String unReadCount =  updateMsgCount.getUnReadCount();
            // A non-numeric unread count becomes 0. For example "5" posts a count of 5, while
            // "abc" posts 0.
            setMsgCount(Utils.isNumeric(unReadCount) ? Integer.valueOf(unReadCount) : 0);

        }else if(event instanceof PostsDetailActivity.UserDoSomethingStatus){
        }
    }

    /**
     * Drops loaded posts and the no-more footer, returns to page 1 and re-arms auto-load. It then
     * fetches from cursor "0", so the success handler clears the list again before adding, and
     * finally scrolls back to the top.
     */
    public void refresh(){
        if(null != mAdapter){
            mAdapter.clearPostList();
            mAdapter.showNoMore(false);
        }
        mCurrentPage = 1;
        autoLoadRecyclerView.reset();
        executeMsgCount();
        executeSectionList(false);
        executePostList("0", "10");
        vRecyclerView.getRefreshableView().scrollToPosition(0);
    }

    /**
     * Only posts a refresh request for the unread count to bus listeners; this fragment does not
     * fetch the count itself.
     */
    private void executeMsgCount(){
        EventBus.getDefault().post(new RefreshUserMsgCount(true));
    }

    /**
     * Publishes a known count, with isRefresh set to false.
     */
    private void setMsgCount(int unReadStatusCount){
        EventBus.getDefault().post(new RefreshUserMsgCount(unReadStatusCount));
    }

    /**
     * Sends a praise for the given post and forum. On success and on failure alike, the pending
     * praise ids are cleared and the list starts an automatic refresh, so the next login event
     * reloads the feed instead of praising again.
     */
    private void addPostsPraise(final String postId, final String forumCode){
        new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... arg0) {
                return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId,forumCode);
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
                if(null != mAdapter){
                    mAdapter.setClickCurrentPostId(null);
                    mAdapter.setPraiseCurrentForumCode(null);
                }
                vRecyclerView.autoRefresh();
            }

            @Override
            public void onResultFail(RrtMsg msg) {
                if(null != mAdapter){
                    mAdapter.setClickCurrentPostId(null);
                    mAdapter.setPraiseCurrentForumCode(null);
                }
                vRecyclerView.autoRefresh();
            }
        }).build().execute();
    }

    private void initplatform(){
        // Chooses platform 1 when the application package name equals this literal, and 2
        // otherwise. The value is written into a static field of the shared config, so it affects
        // every reader of that field.
        if(TextUtils.equals(CommunityApplication.getContext().getPackageName(),"com.prirator")){
            IYohoCommunityConst.IConfig.CURRENT_PLATFORM = 1;
        }else {
            IYohoCommunityConst.IConfig.CURRENT_PLATFORM = 2;
        }
    }

    private void initListener(){

        // Pull-down runs the same reset and reload as refresh(), but without the scroll to top.
        // Pull-up does nothing, because further posts come from the auto-load listener.
        vRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                if(null != mAdapter){
                    mAdapter.clearPostList();
                    mAdapter.showNoMore(false);
                }

                mCurrentPage = 1;
                autoLoadRecyclerView.reset();

                executeMsgCount();
                EventBus.getDefault().post(new RefreshUserMsgCount(true));
                executeSectionList(false);
                executePostList("0", "10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
            }


        });
    }

    public boolean canMove(MotionEvent ev) {
        return true;
    }

    /**
     * Loads forum carousel and section data into the adapter. The loading view starts only when
     * isNeedLoadView is true, but every overridden callback ends both it and the pull-to-refresh
     * spinner, so none of those outcomes leaves either running.
     */
    private void executeSectionList(final boolean isNeedLoadView){

        if(isNeedLoadView)
            vLoadingView.startLoading();

        new HttpTaskRequest.Builder(mActivity).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... arg0) {
                return ServerApiProvider.getCommunityHomeService().getNewForumCarouselInfo();
            }

            @Override
            public void onInvalidNetWork() {
                super.onInvalidNetWork();
                vRecyclerView.onRefreshComplete();
                vLoadingView.loadSuccess();
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
                vRecyclerView.onRefreshComplete();
                vLoadingView.loadSuccess();
                // A null result leaves the adapter's current section data in place.
                if(null != msg){
                    mAdapter.setCommunityResource((CommunityResource)msg);
                }
            }

            @Override
            public void onResultFail(RrtMsg msg) {
                vRecyclerView.onRefreshComplete();
                vLoadingView.loadSuccess();
                Logger.e(TAG, "executeSectionList onResultFail");
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                vLoadingView.loadSuccess();
                vRecyclerView.onRefreshComplete();
                Logger.e(TAG, "executeSectionList onResultExcepiton");
            }

            @Override
            public void onResultNoData(RrtMsg msg) {
                super.onResultNoData(msg);
                vRecyclerView.onRefreshComplete();
                vLoadingView.loadSuccess();
            }
        }).build().execute();
    }

    /**
     * Fetches one page of posts for the given cursor and limit. Every overridden callback finishes
     * the pull spinner and the auto-load state. The network, failure and exception paths also show
     * the adapter's failure view, but a no-data result does not.
     */
    private void executePostList(final String lastedTime, final String limit){
        new HttpTaskRequest.Builder(mActivity).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... arg0) {
                return ServerApiProvider.getCommunityHomeService().getHomePagePostList(lastedTime,limit);
            }

            @Override
            public void onInvalidNetWork() {
                super.onInvalidNetWork();
                vRecyclerView.onRefreshComplete();
                autoLoadRecyclerView.loadFinish();
                mAdapter.showFailView(true);
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
                // Any exception while the response is applied is swallowed. By then the spinner
                // and the auto-load state have already been finished by the first two lines.
                try {
                    vRecyclerView.onRefreshComplete();
                    autoLoadRecyclerView.loadFinish();

                    if(null != msg){

                        PostList list = (PostList) msg;
                        if (mAdapter != null) {
                            // A response to cursor "0" is a fresh first page, so it replaces the
                            // list instead of being appended.
                            if (TextUtils.equals(lastedTime, "0")) {
                                mAdapter.clearPostList();
                            }
                            // The page number passed here is the value before this response's
                            // increment.
                            mAdapter.addPostList(list, mCurrentPage);
                        }

                        if (null != list) {

                            // update current page
                            PostList.PostListData data = list.getData();
                            if (null != data && null != data.getList() && data.getList().size() > 0) {
                                mCurrentPage++;
                            }

                            // saved request time
                            long requesTime = 0;
                            // A missing or non-numeric time leaves requesTime at 0, which keeps
                            // the previous cursor. For example "12345" is stored, while "0" or
                            // "abc" is not.
                            try {
                                requesTime = Long.parseLong(data.getLastedTime());
                            } catch (Throwable e) {

                            }

                            if (requesTime > 0) {
                                mLastedRequestTime = data.getLastedTime();
                            }

                            // check is or not has more data already
                            if (mAdapter.getListSize() >= Integer.parseInt(data.getTotal()) || null != data
                                    && null != data.getList() && data.getList().size() <= 0) {
                                // The end is reached when the adapter already holds at least total
                                // posts or when this page is empty. For example, 20 loaded with
                                // total "20" shows the no-more footer and stops auto-load. A
                                // non-numeric total throws in the check, and the outer catch then
                                // skips it.
                                mAdapter.showNoMore(true);
                                autoLoadRecyclerView.loadAllDataCompleted();
                            }
                        }
                    }
                } catch (Throwable e) {

                }
            }

            @Override
            public void onResultFail(RrtMsg msg) {
                vRecyclerView.onRefreshComplete();
                autoLoadRecyclerView.loadFinish();
                mAdapter.showFailView(true);
                Logger.e(TAG, "executePostList onResultFail");
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                mAdapter.showFailView(true);
                vRecyclerView.onRefreshComplete();
                autoLoadRecyclerView.loadFinish();
                Logger.e(TAG, "executePostList onResultExcepiton");
            }

            @Override
            public void onResultNoData(RrtMsg msg) {
                // No data ends loading without showing the failure view and without marking the
                // list complete.
                super.onResultNoData(msg);
                vRecyclerView.onRefreshComplete();
                autoLoadRecyclerView.loadFinish();
            }
        }).build().execute();
    }


    @Override
    public void onPause() {
        super.onPause();
        // umeng 页面统计，每个统计的页面独立调用
        MobclickAgent.onPageEnd("YN_COMMUNITY_L");

    }

    @Override
    public void onResume() {
        super.onResume();

        // umeng 页面统计，每个页面独立调用
        MobclickAgent.onPageStart("YN_COMMUNITY_L");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing a fragment does not call onPause or onResume, so page start and end
        // are also tracked here to follow visibility.
        super.onHiddenChanged(hidden);
        if(hidden){
            MobclickAgent.onPageEnd("YN_COMMUNITY_L");
        }else {
            MobclickAgent.onPageStart("YN_COMMUNITY_L");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initComponents. Without it, the bus keeps a reference to
        // the destroyed fragment and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Message-count event posted to the bus. isRefresh true asks receivers to reload the count,
     * while the int constructor carries a known count with isRefresh false. Being an inner class,
     * each instance keeps a reference to this fragment.
     */
    public class RefreshUserMsgCount{
        public boolean isRefresh;
        public int msgCount;
        /**
         * msgCount stays 0 with this constructor.
         */
        public RefreshUserMsgCount(boolean isRefresh){
            this.isRefresh = isRefresh;
        }

        public RefreshUserMsgCount(int msgCount){
            isRefresh = false;
            this.msgCount = msgCount;
        }

        public RefreshUserMsgCount(boolean isRefresh, int msgCount) {
            this.isRefresh = isRefresh;
            this.msgCount = msgCount;
        }
    }

}
