/*
 * Shows the signed-in user's own posts in an AutoListView, fetched ten at a time using the stored
 * sso id and a last-requested-time cursor. onCreateView registers with EventBus, builds the
 * adapter and starts the first fetch. onLoad and postRefresh both go through executeMyPosts; only
 * postRefresh clears the adapter and resets the cursor to "0". postRefresh also sets isRefresh, so
 * completeRefresh notifies the registered PostsRefreshInterface once that request ends.
 * UpdateUserInfo events pass new avatar data on to the adapter.
 */
package com.prirator.app.community.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseFragment;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.personal.adapter.MyPostsAdapter;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.widget.AutoListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PersonalCenterPostsFragment extends BaseFragment implements AutoListView.OnLoadListener {
    public static final String TITLE = "title";
    /**
     * Paging cursor sent with every request; "0" asks for the first page, and each non-null
     * response list replaces it with the server's lastedTime.
     */
    private String mLastedRequestTime = "0";
    private AutoListView vPostsListView;
    private MyPostsAdapter mAdapter;
    private TextView noDataView;

    private final int ONE_PAGE_SIZE = 10;

    private String mTitleText;

    /**
     * Told only about refreshes started by postRefresh, never about plain loads.
     */
    private PostsRefreshInterface favoriteRefreshInterface;
    /**
     * True from postRefresh until its request finishes; onLoad clears it so a load that overlaps a
     * refresh does not fire the callback.
     */
    private boolean isRefresh = false;

    /**
     * The title travels in the arguments Bundle, which Android keeps when it recreates the
     * fragment, and it is later handed to the adapter.
     */
    public static PersonalCenterPostsFragment newInstance(String title) {
        PersonalCenterPostsFragment tabFragment = new PersonalCenterPostsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        // onCreateView can run again on the same instance when its view is rebuilt, so
        // registration is guarded; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Requires arguments, so the fragment must be created through newInstance.
        mTitleText = getArguments().getString(TITLE);
        vPostsListView = (AutoListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        vPostsListView.setOnLoadListener(this);
        noDataView = (TextView) view.findViewById(R.id.nodata_view);
        noDataView.setText("您还没有发布的帖子");
        mAdapter = new MyPostsAdapter(getActivity(), mTitleText);
        vPostsListView.setAdapter(mAdapter);
        executeMyPosts();

        return view;
    }

    @Override
    public void onLoad() {
        // Continues from the current cursor without clearing, so new posts are appended.
        isRefresh = false;
        executeMyPosts();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 帖子列表
     */
    private void executeMyPosts() {
        new HttpTaskRequest.Builder(getActivity())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... obj) {
                        return ServerApiProvider.getPersonalHomeService().
                                getUserHomePostList(ConfigManager.getSsoid(),mLastedRequestTime, String.valueOf(ONE_PAGE_SIZE));
                    }

                    @Override
                    public void onResultSuccess(RrtMsg result) {
                        // Loading state and any pending refresh callback are settled before
                        // parsing, so they end even if parsing returns early.
                        vPostsListView.onLoadComplete();
                        completeRefresh();
                        PostList postList = (PostList) result;
                        List<PostList.Post> posts = postList.getData().getList();
                        // A null list means the user has no posts: show the empty view and stop
                        // further loads.
                        if (null == posts) {
                            noDataView.setVisibility(View.VISIBLE);
                            vPostsListView.onLoadComplete();
                            vPostsListView.setLoadEnable(false);
                            return;
                        }
                        noDataView.setVisibility(View.GONE);
                        mLastedRequestTime = postList.getData().getLastedTime();
                        mAdapter.appendToList(posts);

                        try {
                            // Ends paging once every post is loaded, e.g. total "25" after pages
                            // of 10, 10 and 5 gives 25 >= 25. A total that does not parse is
                            // caught below, which leaves loading enabled.
                            if (mAdapter.getList().size() >= Integer.parseInt(postList.getData().getTotal())) {
                                vPostsListView.setLoadEnable(false);
                                vPostsListView.showFootView(true);
                                vPostsListView.setResultSize(0);
                                return;
                            }
                            // A page that comes back empty also ends paging.
                            if (postList.getData() != null
                                    && postList.getData().getList() != null
                                    && postList.getData().getList().size() <= 0) {
                                vPostsListView.setLoadEnable(false);
                                vPostsListView.showFootView(true);
                                vPostsListView.setResultSize(0);
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onResultFail(RrtMsg result) {
                        // Posts already in the adapter stay; only the empty view is shown.
                        vPostsListView.onLoadComplete();
                        completeRefresh();
                        noDataView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResultNoData(RrtMsg result) {
                        super.onResultNoData(result);
                        vPostsListView.onLoadComplete();
                        completeRefresh();
                        // No-data responses turn further loading off.
                        vPostsListView.setLoadEnable(false);
                    }

                    @Override
                    public void onResultExcepiton() {
                        vPostsListView.onLoadComplete();
                        completeRefresh();
                    }
                }).build().execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each posted UpdateUserInfo; the adapter is null until onCreateView
     * has run.
     */
    public void onEvent(UpdateUserInfo head) {
        if (mAdapter != null) {
            mAdapter.setUserPic(head);
        }
    }

    /**
     * The adapter is cleared and the cursor reset only once the view exists; the fetch is started
     * either way.
     */
    public void postRefresh() {
        isRefresh = true;
        if (mAdapter != null) {
            mAdapter.clear();
            mLastedRequestTime = "0";
            vPostsListView.setRefresh();
        }
        executeMyPosts();
    }

    public interface PostsRefreshInterface {
        void onRefreshCompleted();
    }

    /**
     * Fires at most once per postRefresh, because the flag is cleared after notifying.
     */
    private void completeRefresh() {
        if (favoriteRefreshInterface != null && isRefresh) {
            favoriteRefreshInterface.onRefreshCompleted();
            isRefresh = false;
        }
    }

    public void setPostsRefreshInterface(PostsRefreshInterface favoriteRefreshInterface) {
        this.favoriteRefreshInterface = favoriteRefreshInterface;
    }
}
