/*
 * Hosts a post's detail list in a pull-to-refresh RecyclerView, whose adapter and view are exposed
 * through getters to other code. The only enabled pull is from the end, and completing it closes
 * the hosting activity instead of loading more. On its first resume the fragment posts an
 * UpdateFragment event for subscribers to react to.
 */
package com.prirator.app.community.posts.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cn.daldavik.pulltorefresh.library.AutoLoadRecyclerView;
import cn.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.daldavik.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseFragment;
import com.prirator.app.community.posts.adapter.PostDetailAdapter;

import de.greenrobot.event.EventBus;

public class PostsDetailFragment extends BaseFragment {
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private PostDetailAdapter postDetailAdapter;
    private AutoLoadRecyclerView autoLoadRecyclerView;
    private String postsId;
    private boolean isOnResumed = false;

    public PostsDetailFragment() {
        super(R.layout.fragment_postsdetail);
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findView(R.id.postsDetail_recycler);
        autoLoadRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        // The custom layout manager catches the IndexOutOfBoundsException that RecyclerView layout
        // can throw and logs it instead of letting it propagate.
        autoLoadRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        postDetailAdapter = new PostDetailAdapter(getActivity());
        autoLoadRecyclerView.setAdapter(postDetailAdapter);

        setListener();
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Pulling up from the bottom acts as a close gesture: the refresh state is cleared first,
        // then the activity finishes. The pull-down callback is left empty.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshRecyclerView.setPullDownClosePage(true);
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                pullToRefreshRecyclerView.onRefreshComplete();
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is kept per fragment instance, so the event fires on the first resume only, not
        // when the user returns from other screens.
        if (!isOnResumed) {
            EventBus.getDefault().post(new UpdateFragment());
            isOnResumed = true;
        }
    }

    /**
     * Marker event with no fields; only its type carries meaning to subscribers.
     */
    public class UpdateFragment {
    }

    /**
     * Null until initComponents has run; the same holds for getAutoLoadRecyclerView.
     */
    public PostDetailAdapter getPostDetailAdapter() {
        return postDetailAdapter;
    }

    public AutoLoadRecyclerView getAutoLoadRecyclerView() {
        return autoLoadRecyclerView;
    }

    private class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // When the base layout throws IndexOutOfBoundsException, the error is logged and this
            // layout pass ends without rethrowing.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("probe", "meet a IOOBE in RecyclerView");
            }
        }

    }
}
