/*
 * Shows the header of one forum section: its description, picture, post, reply and praise counts,
 * and a scrolling text notice. The forum code and name come from the hosting activity's intent in
 * onViewCreated, before onStart issues the first request. Each start, each refresh call and each
 * "login" event fetches the header in the background. On success the forum name from the server
 * goes to the host's title callback, and updateView fills the views. EventBus registration is tied
 * to the view being created, and unregistration to the fragment being destroyed.
 */
package com.prirator.app.community.forum.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseFragment;
import com.prirator.app.community.model.CommunityResource;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.serviceapi.model.PlateForumHeadInfo;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.FlipTextView;

import de.greenrobot.event.EventBus;

public class PlateForumHeadFragment extends BaseFragment {
    /**
     * Set in onAttach and never null afterwards, because attaching fails when no title callback is
     * found.
     */
    private UpdateActionBarTitle updateActionBarTitle;
    private String forumName;
    private String forumCode;

    private LinearLayout vRootView;
    private AutoLoadImager vAutoLoadImager;
    private TextView vPlateForumNameTv;
    private TextView vPostsNumTv;
    private TextView vCommentsNumTv;
    private TextView vPraiseNumTv;
    private LinearLayout vNoticeContainer;
    private FlipTextView mVNoticeFlipTextView; // 滚动公告

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Looks for the title callback on the hosting activity first, then on a parent fragment;
        // when neither implements it, attaching fails with an IllegalArgumentException.
        if (activity instanceof UpdateActionBarTitle) {
            updateActionBarTitle = (UpdateActionBarTitle) activity;
        } else if (getParentFragment() instanceof UpdateActionBarTitle) {
            updateActionBarTitle = (UpdateActionBarTitle) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + UpdateActionBarTitle.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_forum_top, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        forumName = getActivity().getIntent().getStringExtra("forum_name");
        forumCode = getActivity().getIntent().getStringExtra("forum_id");
        vRootView = (LinearLayout) view.findViewById(R.id.plateForum_rootView);
        vAutoLoadImager = (AutoLoadImager) view.findViewById(R.id.plateforum_img);
        vPlateForumNameTv = (TextView) view.findViewById(R.id.plateforum_section_title);
        vPostsNumTv = (TextView) view.findViewById(R.id.plateforum_post_num);
        vCommentsNumTv = (TextView) view.findViewById(R.id.plateforum_reply_num);
        vPraiseNumTv = (TextView) view.findViewById(R.id.plateforum_praise_num);
        vNoticeContainer = (LinearLayout) view.findViewById(R.id.plateforum_announcement_layout);
        mVNoticeFlipTextView = (FlipTextView) view.findViewById(R.id.plateforum_view_announcement_content);

        // The isRegistered check matters when the view is recreated while the same fragment
        // instance survives, since EventBus refuses to register one subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen reloads the header.
        exeGetForumListTask();
    }

    public void refresh() {
        exeGetForumListTask();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated, so events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 板块接口数据请求
     */
    private void exeGetForumListTask() {

        HttpTaskRequest httpTaskRequest = new HttpTaskRequest.Builder(getActivity()).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @SuppressWarnings("RedundantCast")
            @Override
            public RrtMsg onInBackground(Object... params) {
                // Runs off the main thread, using the forumCode read in onViewCreated.
                return ServerApiProvider.getPlateForumService().getForumHeadInfo(forumCode);
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                PlateForumHeadInfo plateForumHeadInfo = (PlateForumHeadInfo) result;
                // The title uses the name returned by the server, not the forum_name intent extra.
                String forumName = plateForumHeadInfo.getData().getForumName();                          //板块名称
                if (updateActionBarTitle != null) {
                    updateActionBarTitle.updateTitle(forumName);
                }
                updateView(plateForumHeadInfo);
            }

            @Override
            public void onResultFail(RrtMsg result) {
            }

        }).build();
        httpTaskRequest.execute();
    }

    /**
     * 页面UI更新
     */
    private void updateView(PlateForumHeadInfo headInfo) {
        // The result can arrive after the fragment has been detached; getActivity() is then null
        // and getResources() below would throw, so the whole update is skipped.
        if (getActivity() != null) {
            PlateForumHeadInfo.PlateForumHeadInfoData plateHeadInfo = headInfo.getData();
            PlateForumHeadInfo.ResourceList resourceList = plateHeadInfo.getResourceList();

            CommunityResource.NoticeList noticeList = resourceList.getTextNoticeList();  //文字公告

            // With no text notice list, the notice container is left as the layout declares it.
            if (noticeList != null) {
                String time = noticeList.getTime();//获取滚动时间
                noticeList.getList();
                String uploadedLink = noticeList.getOpen();
                // Only an open flag of "Y", in any letter case, shows the flipper. Any other
                // value, null included, removes the notice container from the root layout, and no
                // later load adds it back.
                boolean isOpen = "Y".equalsIgnoreCase(uploadedLink);
                if (isOpen) {
                    mVNoticeFlipTextView.setVisibility(View.VISIBLE);
                    // The scroll interval is passed on as a string. A null time becomes "null"
                    // through the concatenation.
                    mVNoticeFlipTextView.setInterval_time(time + "");
                    mVNoticeFlipTextView.setData(noticeList, mVNoticeFlipTextView);
                } else {
                    vRootView.removeView(vNoticeContainer);
                }
            }

            // Each count is turned into a string, shortened by StringUtil.formatCount, then placed
            // into its string resource template.
            String postsNum = String.format(getResources().getString(R.string.community_section_post_title), StringUtil.formatCount(String.valueOf(plateHeadInfo.getPostsNum())));
            String commentsNum = String.format(getResources().getString(R.string.community_section_reply_title), StringUtil.formatCount(String.valueOf(plateHeadInfo.getCommentsNum())));
            String praiseNum1 = String.format(getResources().getString(R.string.community_section_thumbsup_title), StringUtil.formatCount(String.valueOf(plateHeadInfo.getPraiseNum())));

            vPlateForumNameTv.setText(plateHeadInfo.getForumDesc());

            // The three count views are made visible only after data has arrived.
            vPostsNumTv.setVisibility(View.VISIBLE);
            vCommentsNumTv.setVisibility(View.VISIBLE);
            vPraiseNumTv.setVisibility(View.VISIBLE);

            vPostsNumTv.setText(postsNum);
            vCommentsNumTv.setText(commentsNum);
            vPraiseNumTv.setText(praiseNum1);

            // ImageUrlUtil builds the image address from the forum picture value before
            // AutoLoadImager loads it.
            vAutoLoadImager.setImageUrl(ImageUrlUtil.getImageUrl(plateHeadInfo.getForumPic()));
        }
    }

    /**
     * 更新逻辑
     */
    public void onEventMainThread(Object event) {
        // A "login" string reloads the header; a "logout" string and any other event change
        // nothing.
        if (event instanceof String && TextUtils.equals((String) event, "login")) {
            exeGetForumListTask();
        } else if (event instanceof String && TextUtils.equals((String) event, "logout")) {

        }
    }


    /**
     * Implemented by the hosting activity or parent fragment to show the forum name as its title.
     */
    public interface UpdateActionBarTitle {
        void updateTitle(String title);
    }
}
