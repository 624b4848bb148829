/*
 * Shows the forum list in a grid, lets the user pick one and reports the choice to a host that
 * implements ClickForumListener. onAttach finds that host, checking the activity before the parent
 * fragment. onViewCreated wires the grid and adapter, then loads the forums through
 * HttpTaskRequest, with a NormalStateView set to show loading, failure and network-error states. A
 * forum code set through setForumInfo highlights the matching row until the first tap. That tap
 * clears the code and moves the highlight to the tapped position.
 */
package com.prirator.app.community.release;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.app.community.R;
import com.prirator.app.community.base.AbstractBaseAdapter;
import com.prirator.app.community.base.BaseFragment;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.serviceapi.model.Forum;

public class ForumFragment extends BaseFragment implements
    AdapterView.OnItemClickListener {

    /**
     * Code of the forum to highlight at first; cleared on the first tap so that only the tapped
     * position stays selected.
     */
    private String forumCode;
    private String forumName;

    private GridView vForumGv;

    private ForumAdapter forumAdapter;
    // 接口监听器
    private ClickForumListener clickForumListener;
    private NormalStateView normalStateView;
    private StateViewDisplayOptions options;

    /**
     * Creates an instance with no arguments; forum info is supplied afterwards through
     * setForumInfo.
     */
    public static ForumFragment newInstance() {
        ForumFragment forumFragment = new ForumFragment();
        return forumFragment;
    }

    /**
     * Call before the grid binds its rows so the matching forum is highlighted on first display.
     */
    public void setForumInfo(String forumCode, String forumName) {
        this.forumCode = forumCode;
        this.forumName = forumName;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // The activity is checked first, so it wins when both it and the parent fragment implement
        // the listener; with neither, attaching throws IllegalArgumentException.
        if (getActivity() instanceof ForumFragment.ClickForumListener) {
            clickForumListener = (ClickForumListener) getActivity();
        } else if (getParentFragment() instanceof ForumFragment.ClickForumListener) {
            clickForumListener = (ClickForumListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface "
                + ForumFragment.ClickForumListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_forum, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        vForumGv = (GridView) view.findViewById(R.id.forum_gridView_forumList);
        normalStateView = (NormalStateView) view.findViewById(R.id.normalPublic_normalStateView);
        forumAdapter = new ForumAdapter(getActivity());
        vForumGv.setAdapter(forumAdapter);
        vForumGv.setOnItemClickListener(this);

        // Loading is shown inline, and failure and network-error states are enabled; onAgainTask
        // below re-runs the same request.
        options = new StateViewDisplayOptions.Builder().setShowFail(true)
            .setShowErrorNetwork(true).setShowLoading(true)
            .showLoadingStyle(StateViewDisplayOptions.LoadingStyle.layoutInclude).build();
        exeGetForumTask();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
                            View view,
                            int i,
                            long l) {

        // Clearing forumCode stops getExView from also highlighting the preset forum, leaving only
        // position i selected.
        forumCode = null;
        // The host is told of the choice before the adapter redraws with the new selection.
        clickForumListener.onClickForum(forumAdapter.getList().get(i));
        forumAdapter.setCurrentSelectItem(i);
    }

    public static interface ClickForumListener {
        public void onClickForum(Forum.ForumData forumData);
    }

    private void exeGetForumTask() {

        new HttpTaskRequest.Builder(getActivity()).setTaskListener(getForumListener)
            .setStateView(normalStateView).setDisplayOptions(options).build().execute();
    }

    /**
     * Held in a field, so every request, including reruns from onAgainTask, uses this same
     * listener instance.
     */
    private AHttpTaskListener<RrtMsg> getForumListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public RrtMsg onInBackground(Object... arg0) {

            return ServerApiProvider.getInstance().getForum();
        }

        @Override
        public void onResultSuccess(RrtMsg msg) {

            Forum forum = (Forum) msg;
            // The result is cast to Forum without a check, and its data is handed to the adapter.
            forumAdapter.appendToList(forum.getData());
        }

        @Override
        public void onAgainTask() {

            exeGetForumTask();
        }

        // Left empty; failure display depends on the state view options set in onViewCreated.
        @Override
        public void onResultFail(RrtMsg msg) {

        }

        @Override
        public void onResultExcepiton() {

        }
    };

    public class ForumAdapter extends AbstractBaseAdapter<Forum.ForumData> {
        /**
         * -1 means nothing has been tapped yet, so no position matches it.
         */
        private int currentSelectItem = -1;

        public ForumAdapter(Context baseContext) {

            super(baseContext);
        }

        public void setCurrentSelectItem(int currentSelectItem) {

            this.currentSelectItem = currentSelectItem;
            notifyDataSetChanged();
        }

        @Override
        protected View getExView(int position, View view, ViewGroup arg2) {

            ViewHodler viewHodler = null;
            // The holder is cached in the view's tag, so recycled views skip findViewById.
            if (view == null) {
                viewHodler = new ViewHodler();
                view = mInflater.inflate(R.layout.item_forum, null);
                viewHodler.vForumName = (TextView) view.findViewById(R.id.item_forum_forumName);
                view.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) view.getTag();
            }
            viewHodler.vForumName.setText(mList.get(position).getForumName());
            // Selection is reset on every bind because views are recycled; only the tapped
            // position sets it here.
            viewHodler.vForumName.setSelected(currentSelectItem == position);
            // A second way to highlight: before any tap, the row whose code equals forumCode is
            // also selected.
            if (!TextUtils.isEmpty(forumCode)
                && forumCode.equals(mList.get(position).getForumCode())) {
                viewHodler.vForumName.setSelected(true);
            }
            return view;
        }

        class ViewHodler {

            public TextView vForumName;
        }
    }
}
