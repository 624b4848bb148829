/*
 * Shows a paged list of forum posts for one board inside a scrolling tab fragment. On activity
 * creation it reads the board code, board name and position from the host activity's intent and
 * the tab index from its arguments, builds the adapter, registers with EventBus and requests the
 * first page. Each request calls requestHttpTask in the background with the board code, a
 * last-time cursor and a page size of ten, and each successful result appends posts and moves the
 * cursor forward. Pull gestures, post removal, comment and like count changes, and a login event
 * all change the adapter's list in place and then redraw it.
 */
package com.prirator.app.community.forum.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.app.community.forum.adapter.PlateForumAdapter;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.util.Utils;
import com.zhonglushu.example.hovertab.fragment.ObservableListFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PlateForumListFragment extends ObservableListFragment {

    private String forumCode;
    private String forumName;
    private PlateForumAdapter plateForumAdapter;
    /**
     * Read only when the adapter is built in onActivityCreated, so a change made after that point
     * does not reach the adapter.
     */
    public boolean isHot = false;
    private StateViewDisplayOptions options;

    private int tabPosition;
    public static final String EXTRA_TABPOSITION = "tab_position";
    public static final String EXTRA_TITLE = "title";


    private final int ONE_PAGE_SIZE = 10;
    /**
     * Time cursor sent with each page request. "0" starts from the top of the list, and each
     * response's lastedTime replaces it so the next pull-up continues from there.
     */
    private String mLastedRequestTime = "0";
    private NormalStateView vNormalStateView;
    private int mFormPosition;
    /**
     * Set by refresh() and cleared on the first successful response. It decides whether the list
     * is emptied and which pull indicator is closed.
     */
    private boolean isRefresh = false;
    private int currentClickPosition; //当前列表项Item在适配器数据集中的位置


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        forumCode = getActivity().getIntent().getStringExtra("forum_id");
        forumName = getActivity().getIntent().getStringExtra("forum_name");
        mFormPosition = getActivity().getIntent().getIntExtra("form_position", 1);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle.
        tabPosition = getArguments().getInt(EXTRA_TABPOSITION, 0);
        options = new StateViewDisplayOptions.Builder()
                .showLoadingStyle(StateViewDisplayOptions.LoadingStyle.layoutInclude)
                .showTipsOnNoData("没有任何帖子")
                .setShowFail(true).setShowTopExcepitonView(150)
                .build();
        plateForumAdapter = new PlateForumAdapter(getActivity(), isHot, forumCode, forumName, tabPosition, mFormPosition);
        setListAdapter(plateForumAdapter);

        // The guard keeps the fragment from being registered a second time if onActivityCreated
        // runs again before onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Load-more stays off until the first page arrives. For example, a first page of 10 posts
        // gives 10 > 10, which is false, so load-more is turned on.
        setPullUpHasNoMore(true);
        exeGetForumListTask();

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated, so no events arrive after the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void refresh() {
        isRefresh = true;
        mLastedRequestTime = "0"; //刷新时，重置刷新请求时间
        exeGetForumListTask();
    }

    /**
     * Searches the adapter's list for the first post whose id equals postId, removes it and
     * redraws. If no post matches, nothing changes.
     */
    public void removeItemByPosition(String postId) {
        int size = plateForumAdapter.getList().size();
        PostList.Post tempPost = null;
        for (int i = 0; i < size; i++) {
            tempPost = (PostList.Post) plateForumAdapter.getList().get(i);
            if (tempPost.getId().equals(postId)) {
                plateForumAdapter.getList().remove(i);
                plateForumAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Builds a copy of the clicked post with updated counts and swaps it in at the same index. The
     * comment count changes by the full delta, while the like count only uses the sign of its
     * delta: it moves by exactly 1 and hasPraise is set to Y or N.
     */
    public void updateCommentAndZanCountView(int changeCommentCount, int changeZanCount) {
        if (changeCommentCount == 0 && changeZanCount == 0) {
            return;
        }

        // The adapter's detail position must be a valid index into its list.
        currentClickPosition = plateForumAdapter.getDetailCurrentPosition();
        final PostList.Post post = (PostList.Post) plateForumAdapter.getList().get(currentClickPosition);
        PostList.Post postTemp = new PostList.Post();
        postTemp.setIsIndexTop(post.getIsIndexTop());
        postTemp.setBlocks(post.getBlocks());
        postTemp.setAuthorInfo(post.getAuthorInfo());
        postTemp.setUpdateTime(post.getUpdateTime());
        postTemp.setRevieweTime(post.getRevieweTime());
        postTemp.setIsForumTop(post.getIsForumTop());
        postTemp.setPostsTitle(post.getPostsTitle());
        postTemp.setForumName(post.getForumName());
        postTemp.setCreateTime(post.getCreateTime());
        postTemp.setForumCode(post.getForumCode());
        postTemp.setId(post.getId());
        postTemp.setRevieweState(post.getRevieweState());
        postTemp.setIsHot(post.getIsHot());
        postTemp.setBrowse(post.getBrowse());
        postTemp.setStatus(post.getStatus());
        //设置评论数
        postTemp.setComment(post.getComment());
        //设置是否点赞、点赞数
        postTemp.setPraise(post.getPraise());
        postTemp.setHasPraise(post.getHasPraise());

        if (changeCommentCount != 0) {
            //需要增加评论
            if (Utils.isNumeric(post.getComment())) {
                // Worked example: a comment count of "12" with a change of -1 is stored as "11". A
                // count that is not numeric keeps its copied value.
                int commentCount = Integer.valueOf(post.getComment()) + changeCommentCount;
                postTemp.setComment(commentCount + "");
            }
        }

        if (changeZanCount != 0) {
            //需要更新点赞
            if (changeZanCount > 0) {
                //需要增加点赞
                if (Utils.isNumeric(post.getPraise())) {
                    // Worked example: a praise count of "7" with changeZanCount 3 becomes "8",
                    // because only one like is added.
                    int praiseCount = Integer.valueOf(post.getPraise()) + 1;
                    postTemp.setPraise(praiseCount + "");
                }

                postTemp.setHasPraise("Y");

            } else {
                //去掉点赞
                if (Utils.isNumeric(post.getPraise())) {
                    int praiseCount = Integer.valueOf(post.getPraise()) - 1;
                    postTemp.setPraise(praiseCount + "");
                }

                postTemp.setHasPraise("N");
            }
        }

        //更新数据集合
        plateForumAdapter.getList().remove(currentClickPosition);
        plateForumAdapter.getList().add(currentClickPosition, postTemp);
        plateForumAdapter.notifyDataSetChanged();
    }

    /**
     * 通过不同的子listview实现不同请求接口
     */

    public RrtMsg requestHttpTask(String forumCode, String mLastedRequestTime, int ONE_PAGE_SIZE) {
        return null;
    }

    /**
     * 板块列表数据请求
     */
    private void exeGetForumListTask() {
        HttpTaskRequest httpTaskRequest = new HttpTaskRequest.Builder(getActivity()).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @SuppressWarnings("RedundantCast")
            @Override
            public RrtMsg onInBackground(Object... params) {
                // When the fragment is no longer attached to an activity, no request is made and
                // the result is null.
                if (getActivity() == null) {
                    return null;
                } else {
                    return requestHttpTask(forumCode, mLastedRequestTime, ONE_PAGE_SIZE);
                }
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                try {
                    // The old list is cleared only when a successful response arrives, so a failed
                    // refresh leaves the existing posts on screen.
                    if (isRefresh) {
                        isRefresh = false;
                        pullDownRefreshComplete();
                        plateForumAdapter.clear();
                    }

                    PostList plateForumPostSectionList = (PostList) result;
                    if (plateForumPostSectionList.getData() != null) {
                        List<PostList.Post> list = plateForumPostSectionList.getData().getList();
                        mLastedRequestTime = plateForumPostSectionList.getData().getLastedTime();
                        plateForumAdapter.appendToList(list);
                        if (!isRefresh) {
                            // A page with fewer than ten posts marks the end. For example, 4 posts
                            // gives 10 > 4, so load-more is switched off.
                            setPullUpHasNoMore(ONE_PAGE_SIZE > list.size());
                            pullUpRefreshComplete();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onResultFail(RrtMsg result) {
            }

            @Override
            public void onResultNoData(RrtMsg result) {
                super.onResultNoData(result);
                // On a refresh, isRefresh stays true here, so the next successful response still
                // clears the list before appending.
                if (isRefresh) {
                    pullDownRefreshComplete();
                } else {
                    pullUpRefreshComplete();
                }
            }

            @Override
            public void onResultExcepiton() {
                if (isRefresh) {
                    pullDownRefreshComplete();
                } else {
                    pullUpRefreshComplete();
                }
            }
        }).build();
        httpTaskRequest.execute();
    }


    /**
     * 更新逻辑
     */
    public void onEventMainThread(Object event) {

        // After a login event, the like action is sent again for the post last clicked in the
        // adapter, using its stored id, board code and position. Nothing is sent when no post id
        // is stored.
        if (event instanceof String && TextUtils.equals((String) event, "login")) {
            if (plateForumAdapter != null && !TextUtils.isEmpty(plateForumAdapter.getClickCurrentPostId())) {
                plateForumAdapter.addPostsPraise(plateForumAdapter.getClickCurrentPostId(), plateForumAdapter.getClickCurrentForumCode(), true, true, plateForumAdapter.getClickCurrentPosition());
            }
        }
    }

    @Override
    public void pullDownRefresh() {
        // Pulling down restarts from cursor "0" and replaces the list.
        refresh();
    }

    @Override
    public void pullUpRefresh() {
        // Pulling up fetches the next page with the current cursor and appends it to the list.
        exeGetForumListTask();
    }
}
