/*
 * Lists the replies the user has written as a paged list that loads more as the user scrolls,
 * using a server-issued time cursor. A load-more request and a pull-to-refresh both go through
 * executeMyAnswers. A refresh first clears the list and resets the cursor, then sets isRefresh so
 * that completeRefresh notifies the hosting activity once. The success handler uses the server's
 * total count to decide whether to show the empty view and when to stop paging. The fragment also
 * listens on EventBus for profile updates and passes a new avatar on to the adapter.
 */
package com.prirator.app.community.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.prirator.app.community.model.AnswerInfo;
import com.prirator.app.community.personal.adapter.AnsweredAdapter;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.Utils;
import com.prirator.app.community.widget.AutoListView;

import de.greenrobot.event.EventBus;

/**
 * The fragment of Answered for Community.
 *
 */
public class PersonalCenterAnsweredFragment extends BaseFragment implements AutoListView.OnLoadListener {
    public final static String TITLE = "title";
    private AutoListView vPostsListView;
    private TextView noDataView;
    private AnsweredAdapter mAdapter;
    /**
     * Paging cursor: "0" asks for the first page, and each successful response replaces it with
     * the server's lastedTime for the next request.
     */
    private String mLastedRequestTime = "0";
    private final int ONE_PAGE_SIZE = 10;
    /**
     * True only for a request started by answerRefresh; it decides whether the activity's refresh
     * header must be closed.
     */
    private boolean isRefresh;

    public static PersonalCenterAnsweredFragment newInstance(String title) {
        PersonalCenterAnsweredFragment tabFragment = new PersonalCenterAnsweredFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        // The view can be created again while the fragment lives on, so the check avoids a second
        // registration; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        vPostsListView = (AutoListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        vPostsListView.setOnLoadListener(this);

        noDataView = (TextView) view.findViewById(R.id.nodata_view);
        // The empty-state text reads "you have no replies yet" and stays hidden until a response
        // shows there is nothing to list.
        noDataView.setText("您还没有回复");
        noDataView.setVisibility(View.GONE);

        mAdapter = new AnsweredAdapter(getActivity());
        vPostsListView.setAdapter(mAdapter);

        // Creating the view loads the first page straight away, using the cursor value it
        // currently holds.
        executeMyAnswers();
        return view;
    }

    @Override
    public void onLoad() {
        // A scroll-triggered page load is never a pull-to-refresh, so the flag is cleared before
        // the request goes out.
        isRefresh = false;
        executeMyAnswers();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 请求数据
     */
    private void executeMyAnswers() {
        new HttpTaskRequest.Builder(getActivity()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... arg0) {
                return ServerApiProvider.getCommunityMineService().getMyAnswers(mLastedRequestTime, ONE_PAGE_SIZE);
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
                vPostsListView.onLoadComplete();

                // Close the activity's refresh header before the result is processed, so it closes
                // even if processing later throws.
                completeRefresh();

                final AnswerInfo answerInfo = (AnswerInfo) msg;
                noDataView.setVisibility(View.GONE);
                if (answerInfo.getData() != null) {
                    // The cursor is advanced before the list is appended, so the next onLoad
                    // continues after this page.
                    mLastedRequestTime = answerInfo.getData().getLastedTime();
                    if (answerInfo.getData().getList() != null) {
                        mAdapter.appendToList(answerInfo.getData().getList());
                    }
                    // The empty view shows only when the total is a number of at most 0 and the
                    // list holds nothing. Then paging stops, because there is nothing more to
                    // fetch.
                    if (!TextUtils.isEmpty(answerInfo.getData().getTotal()) && Utils.isNumeric(answerInfo.getData().getTotal()) && (Integer.parseInt(answerInfo.getData().getTotal()) <= 0)
                            && mAdapter.getList().size() <= 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        vPostsListView.onLoadComplete();
                        vPostsListView.setLoadEnable(false);
                    }
                    try {
                        // Paging stops when the list has reached the total or when this page came
                        // back empty; e.g. total "25" with pages of 10, 10 and 5 stops at 25. A
                        // null or non-numeric total makes parseInt throw, and the catch below also
                        // stops paging.
                        if (mAdapter.getList().size() >= Integer.parseInt(answerInfo.getData().getTotal()) || (answerInfo.getData() != null && answerInfo.getData().getList() != null && answerInfo.getData().getList().size() <= 0)) {
                            noDataView.setVisibility(View.GONE);
                            vPostsListView.setLoadEnable(false);
                            vPostsListView.showFootView(true);
                            vPostsListView.setResultSize(0);
                        }
                    } catch (Exception e) {
                        // If the total cannot be parsed, the end of the data cannot be known, so
                        // loading is disabled rather than requesting pages indefinitely.
                        vPostsListView.onLoadComplete();
                        vPostsListView.setLoadEnable(false);
                    }
                    // A data object whose total, page size and cursor are all null counts as an
                    // empty answer, so the empty view is shown.
                    if (answerInfo.getData().getTotal() == null && answerInfo.getData().getPageSize() == null && answerInfo.getData().getLastedTime() == null) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onResultFail(RrtMsg msg) {
                // Failure, no-data and exception paths all end the footer's loading state, close
                // any pending refresh and disable further paging.
                vPostsListView.onLoadComplete();
                completeRefresh();
                vPostsListView.setLoadEnable(false);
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
                vPostsListView.onLoadComplete();
                completeRefresh();
                vPostsListView.setLoadEnable(false);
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
     * 改变头像
     */
    public void onEvent(UpdateUserInfo head) {
        // Events can arrive before the view and adapter exist, so the update is skipped in that
        // case.
        if (mAdapter != null) {
            mAdapter.setUserPic(head);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下拉刷新
     */
    public void answerRefresh() {
        // Set before the request is sent so the result handlers can tell this refresh apart from a
        // page load.
        isRefresh = true;
        if (mAdapter != null) {
            mAdapter.clear();
            // Resetting the cursor to "0" together with clearing the adapter makes the request
            // fetch page one again instead of the next page.
            mLastedRequestTime = "0";
            vPostsListView.setRefresh();
        }
        executeMyAnswers();
    }


    /**
     * 刷新接口
     */
    public interface AnswerRefreshInterface {
        void onRefreshCompleted();
    }

    /**
     * Set by the hosting activity; null means a finished refresh has nobody to notify.
     */
    private AnswerRefreshInterface favoriteRefreshInterface;

    private void completeRefresh() {
        // Calls back at most once per refresh, since the flag is cleared after the first call;
        // plain page loads never call back.
        if (favoriteRefreshInterface != null && isRefresh) {
            favoriteRefreshInterface.onRefreshCompleted();
            isRefresh = false;
        }
    }

    public void setAnswerRefreshInterface(AnswerRefreshInterface favoriteRefreshInterface) {
        this.favoriteRefreshInterface = favoriteRefreshInterface;
    }
}
