/*
 * Lists the posts the user has liked, page by page, using a server-issued time cursor.
 * Scroll-triggered loads and pull-to-refresh share executeMyFavorites. A refresh clears the list
 * and resets the cursor first, and marks isRefresh so that the hosting activity's refresh header
 * can be closed when the request ends. The result handlers use the server's total and the returned
 * page size to decide when to stop paging and when to show the empty-state text.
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
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.personal.adapter.MyFavoritesAdapter;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.widget.AutoListView;

import java.util.List;

/**
 * The fragment of Favorited for Community.
 *
 */
public class PersonalCenterFavoritedFragment extends BaseFragment implements AutoListView.OnLoadListener {
    public final static String TITLE = "title";
    private AutoListView vPostsListView;
    private TextView noDataView;
    private MyFavoritesAdapter mAdapter;
    /**
     * "0" requests the first page; each non-empty success stores the server's lastedTime as the
     * cursor for the next page.
     */
    private String mLastedRequestTime = "0";
    private final int ONE_PAGE_SIZE = 10;
    private boolean isRefresh;

    public static PersonalCenterFavoritedFragment newInstance(String title) {
        PersonalCenterFavoritedFragment tabFragment = new PersonalCenterFavoritedFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        vPostsListView = (AutoListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        vPostsListView.setOnLoadListener(this);

        noDataView = (TextView) view.findViewById(R.id.nodata_view);
        // The empty-state text reads "you have no liked posts yet".
        noDataView.setText("您还没有赞过的帖子");

        mAdapter = new MyFavoritesAdapter(mActivity);
        vPostsListView.setAdapter(mAdapter);

        // The first page is requested as soon as the view is built.
        executeMyFavorites();
        return view;
    }

    @Override
    public void onLoad() {
        // Marks this as a plain page load so completeRefresh does not close the activity's refresh
        // header.
        isRefresh = false;
        executeMyFavorites();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 下拉刷新
     */
    public void favoriteRefresh() {
        isRefresh = true;
        if (mAdapter != null) {
            mAdapter.clear();
            // The adapter is cleared and the cursor reset together, so the request reloads page
            // one.
            mLastedRequestTime = "0";
            vPostsListView.setRefresh();
        }
        executeMyFavorites();
    }

    /**
     * 请求赞过的帖子
     */
    private void executeMyFavorites() {
        new HttpTaskRequest.Builder(getActivity()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... arg0) {
                // Requests ONE_PAGE_SIZE (10) liked posts starting after the current cursor.
                return ServerApiProvider.getCommunityMineService().getMyFavorites(mLastedRequestTime, ONE_PAGE_SIZE);
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
                vPostsListView.onLoadComplete();

                // Runs before parsing, so the activity's header closes as soon as any successful
                // response arrives.
                completeRefresh();

                final PostList postList = (PostList) msg;
                List<PostList.Post> posts = postList.getData().getList();
                // A null page shows the empty view only when nothing has been loaded yet; with
                // items already shown, the else branch runs instead.
                if (posts == null && mAdapter.getCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    vPostsListView.onLoadComplete();
                    vPostsListView.setLoadEnable(true);
                } else {
                    noDataView.setVisibility(View.GONE);
                    // The cursor advances only in this branch, so a null page on an empty list
                    // leaves it unchanged.
                    mLastedRequestTime = postList.getData().getLastedTime();
                    mAdapter.appendToList(posts);
                    try {
                        // Stops paging once the list holds at least the total or a page comes back
                        // empty; e.g. total "12" with pages of 10 and 2 stops at 12. If the total
                        // does not parse, the exception is ignored and paging stays enabled.
                        if (mAdapter.getList().size() >= Integer.parseInt(postList.getData().getTotal()) || (postList.getData() != null && postList.getData().getList() != null && postList.getData().getList().size() <= 0)) {
                            vPostsListView.setLoadEnable(false);
                            vPostsListView.showFootView(true);
                            vPostsListView.setResultSize(0);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onResultFail(RrtMsg msg) {
                // On failure, a refresh only closes the activity's header and leaves the flag set;
                // a page load only ends the list's loading state.
                if (isRefresh && favoriteRefreshInterface != null) {
                    favoriteRefreshInterface.onRefreshCompleted();
                } else {
                    vPostsListView.onLoadComplete();
                }
            }

            @Override
            public void onResultNoData(RrtMsg msg) {
                super.onResultNoData(msg);
                vPostsListView.onLoadComplete();
                completeRefresh();
                vPostsListView.setLoadEnable(false);
            }

            @Override
            public void onResultExcepiton() {
                // On an exception, a refresh closes the header. In every case paging stops, and
                // the empty view appears if nothing has been loaded.
                if (isRefresh) {
                    if (favoriteRefreshInterface != null) {
                        favoriteRefreshInterface.onRefreshCompleted();
                    }
                }
                vPostsListView.onLoadComplete();
                vPostsListView.setLoadEnable(false);
                if (mAdapter.getCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                }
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

    /**
     * 刷新接口
     */
    public interface FavoriteRefreshInterface {
        public void onRefreshCompleted();
    }

    /**
     * Set by the hosting activity through setFavoriteRefreshInterface; it stays null until then,
     * and refresh completions are dropped in that case.
     */
    private FavoriteRefreshInterface favoriteRefreshInterface;

    private void completeRefresh() {
        // Notifies once per refresh and clears the flag, so later page loads do not call
        // refreshComplete again.
        if (favoriteRefreshInterface != null && isRefresh) {
            favoriteRefreshInterface.onRefreshCompleted();
            isRefresh = false;
        }
    }

    public void setFavoriteRefreshInterface(FavoriteRefreshInterface favoriteRefreshInterface) {
        this.favoriteRefreshInterface = favoriteRefreshInterface;
    }
}
