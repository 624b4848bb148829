/*
 * Shows one post with its comment thread and lets the user like it, reply, vote, share and switch
 * to the poster's own comments. Two PostsDetailFragment instances, one for all comments and one
 * for the poster's, are swapped in one container. Every per-mode array keeps the all-comments
 * state at index 0 and the poster-only state at index 1. init fetches the post, and that fetch's
 * success loads the first comment page; initDefalutPostsInfo or initHostPostsInfo point the shared
 * adapter and list fields at the current fragment and rebind every listener. Login arrives as an
 * EventBus event, and on destroy a UserDoSomethingStatus with delete, comment and like changes is
 * posted when anything changed.
 */
package com.prirator.app.community.posts.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.daldavik.pulltorefresh.library.AutoLoadRecyclerView;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseActivity;
import com.prirator.app.community.common.InputFragment;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.posts.adapter.PostDetailAdapter;
import com.prirator.app.community.release.ShowPickerImgFragment;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.serviceapi.definition.IPostService;
import com.prirator.app.community.serviceapi.model.Comment;
import com.prirator.app.community.serviceapi.model.PostsInfo;
import com.prirator.app.community.serviceapi.model.SharePostInfo;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.util.Utils;
import com.prirator.app.community.widget.CommunityActionBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the picker, input, emoji and touch callbacks so the embedded InputFragment and emoji
 * grid can hand events back here; emoji events are forwarded straight to the InputFragment.
 */
public class PostsDetailActivity extends BaseActivity implements ShowPickerImgFragment.OnPickerImgCallback, InputFragment.OnSendListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener, View.OnTouchListener {

    /**
     * Page size for comment requests; a response with fewer items than this ends paging.
     */
    private final int ONE_PAGE_COMMENT_SIZE = 10;
    private String postsId;//帖子id
    private String sectionId;//版块id
    private String sectionName;//版块名称
    private PostsInfo.Data postsData;//帖子最新数据信息
    /**
     * Per-mode cursor taken from the last stored comment page; "0" means no page for that mode has
     * been stored yet, which the UpdateFragment handler checks before fetching for poster-only
     * mode.
     */
    private String[] lastUpdateTime = new String[]{"0", "0"};//评论列表更新点标识，下刷操作时，依据此时间点继续下载之后的评论
    /**
     * Set after a comment is sent so the next stored page is appended instead of replacing the
     * list; it is cleared only when a response takes the appending branch.
     */
    private boolean isAddComment = false;
    /**
     * The first fragment shows all comments and is added in findViews; the second shows only the
     * poster's comments and is added the first time that mode is chosen.
     */
    private PostsDetailFragment postsDetailFragment,postsDetailFragmentHost;
    private View vCommentCountContainer;
    private TextView vZanTv, vCommentCountTv;
    private AutoLoadRecyclerView vPullToRefreshRecyclerView;
    /**
     * Set when like is tapped while logged out, so the login event can replay the like.
     */
    private boolean isClickZan = false;//记录点赞事件
    private InputFragment inputFragment;
    private PostDetailAdapter postDetailAdapter;
    private Comment.CommentItem commentItem;//跟帖的相关评论对象
    private CommunityActionBar vActionBar;
    private String shareUrl;//分享链接
    private ImageView vShareImg;//分享按钮
    /**
     * Net change in likes made on this screen: +1 per like and -1 per unlike, so like then unlike
     * leaves 0 and nothing is reported for likes.
     */
    private int changeZanCount = 0;//贴子点赞改变数

    private CheckBox vOnlyLookHostImg;
    /**
     * When true, the next successful post fetch skips pushing data to the adapter and reloading
     * comments, then resets this flag.
     */
    private boolean isLoginAfter = false;
    /**
     * Once set by a login on a post with a vote, every later post fetch pushes the new data into
     * the adapter; nothing here clears it.
     */
    private boolean neededRefreshUI = false;

    /**
     * Server-reported comment totals per mode, 0 when Utils.isNumeric rejects the total.
     */
    private int[] commentItemTotal = new int[2];//评论总数
    private boolean isOnlyLookHost = false;
    private String hostUID;

    /**
     * Per-mode reply-count text, restored when the checkbox toggles so each mode keeps its own
     * count.
     */
    private String[] commentTotalTips = {"已有0条回复","已有0条回复"};
    /**
     * When false, the next comment response only updates the counts and leaves the list and cursor
     * untouched; that response sets it back to true.
     */
    private boolean isAppendToList = true;
    /**
     * Set when a comment is sent in poster-only mode, so switching back to all comments reloads
     * that list.
     */
    private boolean isLoadComment = false;

    public PostsDetailActivity() {
        super(R.layout.activity_posts_detail);
    }

    /**
     * Creates both fragments but adds only the all-comments one, and starts with the input panel
     * hidden. The adapter and list are not bound here, so listeners that need them are attached
     * later by setListeners1.
     */
    @Override
    protected void findViews() {
        vActionBar = (CommunityActionBar) findViewById(R.id.postDetail_actionbar);
        vOnlyLookHostImg = (CheckBox) findViewById(R.id.postDetail_imageView_onlyLookHost);
        vShareImg = (ImageView) findViewById(R.id.postDetail_imageView_share);
        postsDetailFragment = new PostsDetailFragment();
        postsDetailFragmentHost=new PostsDetailFragment();
        vCommentCountContainer = findViewById(R.id.postDetail_layout_commentContainer);
        vZanTv = (TextView) findViewById(R.id.postDetail_textView_zan);
        vCommentCountTv = (TextView) findViewById(R.id.postDetail_textview_commentCount);
        inputFragment = (InputFragment) getSupportFragmentManager().findFragmentById(R.id.postDetail_imgAndEmoji_container);
        vCommentCountTv.setText(getString(R.string.postDetail_tips_reply_count, "0"));
        // Pairs with the unregister in onDestroy; both onEventMainThread handlers depend on this
        // registration.
        EventBus.getDefault().register(this);
        getSupportFragmentManager().beginTransaction().hide(inputFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.postsDetail_layout_dataContainer, postsDetailFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the action bar half a second after the screen resumes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vActionBar.invalidate();
            }
        }, 500L);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard 300 ms after pausing, through a Handler on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputFragment.hideKeyboard();
            }
        }, 300L);
    }

    @Override
    protected void onDestroy() {
        // Reads the adapter bound by the last init call, so it reports the delete and comment
        // counts of the fragment that was current last.
        sendUserDoStatus();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Points the shared adapter and list fields at the all-comments fragment and reattaches
     * listeners; all later calls use whichever fragment was bound last.
     */
    private void initDefalutPostsInfo(){
        postDetailAdapter = postsDetailFragment.getPostDetailAdapter();
        vPullToRefreshRecyclerView = postsDetailFragment.getAutoLoadRecyclerView();
        postDetailAdapter.setOnlyLookHost(false);
        postDetailAdapter.setPostId(postsId);
        setListeners1();
    }

    /**
     * Same binding for the poster-only fragment, with the adapter told to show only the poster's
     * comments.
     */
    private void initHostPostsInfo(){
        postDetailAdapter = postsDetailFragmentHost.getPostDetailAdapter();
        vPullToRefreshRecyclerView = postsDetailFragmentHost.getAutoLoadRecyclerView();
        postDetailAdapter.setOnlyLookHost(true);
        postDetailAdapter.setPostId(postsId);
        setListeners1();
    }


    private void sendUserDoStatus() {
        boolean isDelPost = postDetailAdapter.isDelPost();
        int changeCommentCount = postDetailAdapter.getChangeCommentCount();
        // Posts only when something changed: a delete, a nonzero comment delta or a nonzero like
        // delta. For example, one reply and no likes gives (false, 1, 0) and is posted; (false, 0,
        // 0) is not.
        if (!(!isDelPost && changeCommentCount == 0 && changeZanCount == 0)) {
            EventBus.getDefault().post(new UserDoSomethingStatus(isDelPost, changeCommentCount, changeZanCount,postsId));
        }
    }

    /**
     * Switches fragments, restores the per-mode count text and, when returning to all comments
     * after a reply was sent in poster-only mode, stops the loader and reloads from the
     * all-comments cursor.
     */
    @Override
    protected void setListeners() {
        vOnlyLookHostImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isOnlyLookHost = isChecked;
                Toast.makeText(PostsDetailActivity.this,isChecked ? getString(R.string.only_look_host):getString(R.string.look_all),Toast.LENGTH_SHORT).show();

                //fetch host comment list
                switchFragment();

                vCommentCountTv.setText(commentTotalTips[isOnlyLookHost ?1:0]);
                // isLoadComment is set by onSendSuccess in poster-only mode and cleared here once
                // the reload has started.
                if(!isOnlyLookHost && isLoadComment){
                    //cancel and reload
                    vPullToRefreshRecyclerView.loadFinish();
                    exeGetCommentListTask(getLastUpdateTime(), ONE_PAGE_COMMENT_SIZE);
                    isLoadComment = false;
                }
            }
        });


    }

    /**
     * Hides one fragment and shows the other. The first switch to poster-only adds that fragment
     * without binding it, leaving the binding to the UpdateFragment event handler; switching back
     * always rebinds the all-comments fragment.
     */
    private void switchFragment(){
        if(isOnlyLookHost){
            if(!postsDetailFragmentHost.isAdded()){
                getSupportFragmentManager().beginTransaction()
                        .hide(postsDetailFragment)
                        .add(R.id.postsDetail_layout_dataContainer, postsDetailFragmentHost)
                        .commit();
            }else{
                getSupportFragmentManager().beginTransaction()
                        .hide(postsDetailFragment)
                        .show(postsDetailFragmentHost)
                        .commit();
                initHostPostsInfo();
            }
        }else{
            getSupportFragmentManager().beginTransaction()
                    .hide(postsDetailFragmentHost)
                    .show(postsDetailFragment)
                    .commit();
            initDefalutPostsInfo();
        }

    }

    /**
     * 回复相关处理listener设置
     */
    protected void setListeners1() {

        // Attaches the reply, like, paging, delete, share and back listeners to the views and to
        // the currently bound adapter and list; each rebind runs this again and replaces the
        // earlier listeners on the shared views.
        vCommentCountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigManager.isLogined()) {
                    inputStatusView();
                } else {
                    PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                }
            }
        });
        vZanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doZan();
            }
        });
        // Paging reads the cursor of the mode that is current when the user scrolls.
        vPullToRefreshRecyclerView.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreComment();
            }
        });
        // Remembers the comment being answered so onSend can build a reply to it, then opens the
        // input panel and hides the count/like bar.
        postDetailAdapter.setOnReplyCommentListener(new PostDetailAdapter.OnReplyCommentListener() {
            @Override
            public void onClick(Comment.CommentItem item) {
                commentItem = item;
                Comment.Reply r = item.getReply();
                item.getReplyTo();
                item.getBlocks();
                item.getCreateTime();
                item.getAuthorUid();

                getSupportFragmentManager().beginTransaction().show(inputFragment).commit();
                vCommentCountContainer.setVisibility(View.GONE);
                if (r != null) {
                    inputFragment.setHint(r.getNickName());
                } else {
                    // A comment without reply info gets the literal text "null" as its hint.
                    inputFragment.setHint("null");
                }
            }
        });
        // Also closes any load dialog still showing once the adapter's page has finished.
        postDetailAdapter.setOnPageFinishedListener(new PostDetailAdapter.OnPageFinishedListener() {//向前瞻数据加载完成的时候会回调
            @Override
            public void onPageFinished() {
                dismissLoadDialog();
            }
        });
        postDetailAdapter.setOnHeadClickListener(new PostDetailAdapter.OnHeadClickViewListener() {
            @Override
            public void onHeadClick() {
                inputFragment.hideKeyboard();
                getSupportFragmentManager().beginTransaction().hide(inputFragment).commit();
                vCommentCountContainer.setVisibility(View.VISIBLE);
            }
        });
        // After a delete, the adapter hands back the new count, which replaces the count text
        // directly without updating commentTotalTips.
        postDetailAdapter.setOnDelCommentListener(new PostDetailAdapter.OnDelCommentListener() {
            @Override
            public void onDelSuccess(int count) {
                vCommentCountTv.setText(getString(R.string.postDetail_tips_reply_count, StringUtil.formatCount("" + count)));

            }
        });

        // Any exception is swallowed, so a failure here leaves the panels as they were.
        postDetailAdapter.setOnHideKeyboradListener(new PostDetailAdapter.OnHideKeyboradListener() {
            @Override
            public void hideKeyborad() {
                try {
                    inputFragment.hideKeyboard();//隐藏键盘
                    getSupportFragmentManager().beginTransaction().hide(inputFragment).commit();//隐藏表情框
                    vCommentCountContainer.setVisibility(View.VISIBLE);//显示评论，赞按钮之类的
                } catch (Exception e) {
                }
            }
        });
        vShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exeGetSharePostsInfoTask();
            }
        });
        vActionBar.setBackListener(new CommunityActionBar.BackListener() {
            @Override
            public void back() {
                inputFragment.hideKeyboard();
                finish();
            }
        });
    }

    /**
     * Toggles the input panel unless the current user is forbidden to speak.
     * commitAllowingStateLoss lets it run from the delayed call after login even when the activity
     * state has already been saved.
     */
    private void inputStatusView() {
        if (PlatformCenterImpl.getInstance().getConfigExchanger().getUser().isForbiddenSpeaking()) {
            Toast.makeText(this, getString(R.string.postDetail_comment_forbid), Toast.LENGTH_SHORT).show();
            return;
        }
        // Because it toggles, a second call hides the panel instead of opening it again.
        if (inputFragment.isVisible()) {//谨防状态错乱
            getSupportFragmentManager().beginTransaction().hide(inputFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(inputFragment).commitAllowingStateLoss();
            vCommentCountContainer.setVisibility(View.GONE);
            inputFragment.intoInputView();
        }
    }

    /**
     * Reads the post, section id and section name from the intent; a non-empty messageId is logged
     * as a push-message open.
     */
    @Override
    protected void init() {
        String msgId = getIntent().getStringExtra("messageId");
        if (!TextUtils.isEmpty(msgId))
            CommunitUtil.MobclickAgentEvent(this, "YN_PUSH_MESSAGE_C", new Object[]{"MSG_ID", msgId});

        postsId = getIntent().getStringExtra("postId");
        sectionId = getIntent().getStringExtra("sectionId");
        sectionName = getIntent().getStringExtra("sectionName");
        // The default share icon is replaced unless the action bar reports platform 1.
        if(1 != vActionBar.getPlatform()){
            vShareImg.setImageResource(R.drawable.ic_share);
        }
        // The post fetch loads the first comment page when it succeeds; the browse call's result
        // is ignored.
        exeGetPostInfoTask();//获取贴子内容
        exeBrowsePostTask();
    }

    /**
     * 加载更多评论
     */
    private void loadMoreComment() {

        // Uses the current mode's cursor so each list continues from its own last page.
        final String to = getLastUpdateTime();

        exeGetCommentListTask(to, ONE_PAGE_COMMENT_SIZE);
    }

    /**
     * 获取帖子信息
     */
    private void exeGetPostInfoTask() {
        // The dialog shown here is dismissed on either result; a failed fetch shows the server
        // message and closes the screen.
        showLoadDialog();

        HttpTaskRequest task = new HttpTaskRequest.Builder(this)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... objects) {
                        return ServerApiProvider.getPostService().getPostsInfo(postsId);
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {
                        PostsInfo p = (PostsInfo) rrtMsg;
                        postsData = p.getData();
                        // hostUID is needed by poster-only comment requests and stays null until
                        // this fetch succeeds.
                        if(postsData != null && postsData.getAuthorInfo() != null){
                            hostUID = postsData.getAuthorInfo().getUid();
                        }
                        setBottomZanView();
                        if(postsData.getAuthorInfo() != null){
                            CommunitUtil.MobclickAgentEvent(PostsDetailActivity.this, "YN_COMMUNITY_POST_DETAIL_L", "3", new Object[]{"POST_ID", postsId, "POSTER_ID", postsData.getAuthorInfo().getUid(), "POST_TIME", postsData.getCreateTime(),
                                    "SECTION_ID", sectionId, "SECTION_NM", sectionName});
                        }
                        // After a login on a post with a vote, the adapter gets the new post data
                        // even when isLoginAfter suppresses the reload below.
                        if (neededRefreshUI) {
                            postDetailAdapter.setPostsData(postsData);
                        }
                        // Normal path: push the post data and load the first page from the current
                        // cursor. After the login flow this is skipped once, so the loaded list
                        // stays and only hostUID, the like icon and the button visibility are
                        // refreshed.
                        if (!isLoginAfter) {
                            postDetailAdapter.setPostsData(postsData);//更新获取的新数据
                            exeGetCommentListTask(getLastUpdateTime(), ONE_PAGE_COMMENT_SIZE);
                        }
                        isLoginAfter = false;
                        // The share and poster-filter controls are shown only when the post's
                        // review-state flag is true.
                        vShareImg.setVisibility(postsData.isRevieweState() ? View.VISIBLE : View.GONE);
                        vOnlyLookHostImg.setVisibility(!postsData.isRevieweState() ? View.GONE : View.VISIBLE);
                        dismissLoadDialog();
                    }

                    @Override
                    public void onResultFail(RrtMsg rrtMsg) {
                        dismissLoadDialog();
                        Toast.makeText(PostsDetailActivity.this, rrtMsg.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                })
                .build();

        task.execute();
    }

    /**
     * Index 1 while filtering to the poster, 0 otherwise.
     */
    private String getLastUpdateTime() {
        return isOnlyLookHost ? lastUpdateTime[1] : lastUpdateTime[0];
    }

    /**
     * 底部赞的显示与否
     */
    private void setBottomZanView() {
        // Only a logged-in user gets a like icon set here; when logged out, the icon stays as it
        // was.
        if (ConfigManager.isLogined())
            vZanTv.setCompoundDrawablesWithIntrinsicBounds(postsData.isHasPraise() ? R.drawable.community_home_posts_thumbsup_bg_pre :
                    R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
    }

    /**
     * 获取评论列表
     *
     * @param from 起始时间点
     * @param size 加载数量
     */
    private void exeGetCommentListTask(final String from, final int size) {
        // Loads size comments for the current mode, starting at cursor from. The result updates
        // the count text and totals and, unless isAppendToList is false, the list and the cursor.
        HttpTaskRequest task = new HttpTaskRequest.Builder(this)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... objects) {
                        try {
                            // Every request waits one second on the background thread before
                            // calling the server.
                            Thread.sleep(1000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The mode is read here on the background thread and again when the result
                        // arrives, so a toggle in between stores the result under the newer mode.
                        // The poster-only request uses hostUID from the post fetch.
                        return isOnlyLookHost ? ServerApiProvider.getPostService().getHostCommentList(hostUID, postsId, from, ""+size) :
                                ServerApiProvider.getPostService().getCommentList(postsId, from, ""+size);
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {
                        vPullToRefreshRecyclerView.loadFinish();
                        Comment c = (Comment) rrtMsg;
                        // A null total shows 0; otherwise the formatted total is shown.
                        String str = getString(R.string.postDetail_tips_reply_count, c.getData().getTotal() ==  null ?"0":StringUtil.formatCount(c.getData().getTotal()));
                        vCommentCountTv.setText(str);
                        //记录当前模式的回复数提示
                        commentTotalTips[isOnlyLookHost ? 1 :0] = str;
                        commentItemTotal[isOnlyLookHost ? 1 :0] = Utils.isNumeric(c.getData().getTotal()) ? Integer.parseInt(c.getData().getTotal()) : 0;
                        // Non-appending branch, used after a send when the list already held at
                        // least 10 comments: the new comment is not inserted, and the loader is
                        // reopened only when the server total exceeds what is shown.
                        if(!isAppendToList){
                            if(commentItemTotal[isOnlyLookHost ? 1 :0] > postDetailAdapter.getCommentListSize() ){
                                vPullToRefreshRecyclerView.loadFinish();
                            }
                            isAppendToList = true;
                        }else{
                            // The cursor moves forward only when the page is stored.
                            lastUpdateTime[isOnlyLookHost ? 1 :0] = c.getData().getLastedTime();

                            if (isAddComment) {
                                postDetailAdapter.appendListCommentData(c.getData());
                                isAddComment = false;
                            } else {
                                postDetailAdapter.setCommentData(c.getData());
                            }
                            // Stops paging when the page was short or the list already holds the
                            // server total. For example, with a total of 23 and 20 listed after
                            // two pages, a third page of 3 items is under 10, so paging ends.
                            if (isLessThanOnePageSize(c) || (commentItemTotal[isOnlyLookHost ? 1 : 0] <= postDetailAdapter.getCommentListSize())) {
                                vPullToRefreshRecyclerView.loadAllDataCompleted();
                                // The adapter is marked fully loaded only when at least one
                                // comment is listed.
                                postDetailAdapter.setLoadAllData(postDetailAdapter.getCommentListSize() > 0);
                            }
                        }

                    }

                    @Override
                    public void onResultFail(RrtMsg rrtMsg) {
                    }

                    @Override
                    public void onResultNoData(RrtMsg rrtMsg) {
                        super.onResultNoData(rrtMsg);
                        // An empty response also ends paging.
                        vPullToRefreshRecyclerView.loadAllDataCompleted();
                    }
                })
                .build();
        task.execute();
    }

    /**
     * 是否小于一页评论数量
     *
     * @param c 评论
     * @return 小于一页数据内容
     */
    private boolean isLessThanOnePageSize(Comment c) {
        // False when the data or the list is null, so a response without a list never ends paging
        // through this check.
        return c.getData() != null && c.getData().getList() != null && c.getData().getList().size() < ONE_PAGE_COMMENT_SIZE;
    }

    /**
     * 填充回复楼主评论相关参数
     *
     * @return 数据模型对象
     */
    private IPostService.AddCommentParams setupAddCommentParams() {
        // Builds a reply to the post itself: the sender is ConfigManager.getSsoid(), and both the
        // target and the author are the poster's uid. Returns null while the post has not loaded.
        if (null == postsData)
            return null;
        PostsInfo.AuthorInfo a = postsData.getAuthorInfo();
        IPostService.AddCommentParams params = new IPostService.AddCommentParams();
        params.setPostId(postsId);
        params.setCidFrom(ConfigManager.getSsoid());
        params.setCidTo(a.getUid());
        params.setAuthorUid(a.getUid());
        params.setContent(inputFragment.getInputContent());
        params.setImages(inputFragment.getReleaseImages());
        params.setSizes(inputFragment.getReleaseImagesSize());
        params.setForumCode(postsData.getForumCode());
        params.setForumName(postsData.getForumName());

        return params;
    }

    /**
     * 填充回复非楼主评论相关参数
     *
     * @param c 回复评论对象
     * @return 数据模型对象
     */
    private IPostService.AddCommentParams setupReplyCommentParams(Comment.CommentItem c) {
        // Builds a reply to a comment: it adds the comment id and sets the target only when the
        // comment carries reply info, while the author stays the poster. Returns null while the
        // post has not loaded.
        if (postsData == null)
            return null;
        Comment.Reply r = c.getReply();
        PostsInfo.AuthorInfo a = postsData.getAuthorInfo();
        IPostService.AddCommentParams params = new IPostService.AddCommentParams();
        params.setPostId(postsId);
        params.setCommentId(c.getId());
        params.setCidFrom(ConfigManager.getSsoid());
        if (r != null) {
            params.setCidTo(r.getUid());
        }
        params.setAuthorUid(a.getUid());
        params.setContent(inputFragment.getInputContent());
        params.setImages(inputFragment.getReleaseImages());
        params.setSizes(inputFragment.getReleaseImagesSize());
        params.setForumCode(postsData.getForumCode());
        params.setForumName(postsData.getForumName());
        return params;
    }

    /* ----------------- InputFragment 回调 -------------------*/


    @Override
    public void select(int count) {
        // Passes the picked image count on to the input panel.
        inputFragment.imgSelect(count);
    }

    @Override
    public void uploadedComplete() {
    }

    @Override
    public void uploadFail(String path) {

    }

    @Override
    public void jumpToImgSelect() {
    }

    @Override
    public void onSend() {
        // A logged-out send goes to login. When logged in, the params depend on whether the input
        // panel is replying to the poster or to the comment saved by the reply listener.
        if (ConfigManager.isLogined()) {
            showLoadDialog();
            IPostService.AddCommentParams params;
            if (inputFragment.isReplyLouZhu()) {
                params = setupAddCommentParams();
            } else {
                params = setupReplyCommentParams(commentItem);
            }
            // The load dialog opened above is closed by onSendSuccess or onSendFail.
            if (params != null) {
                inputFragment.exeAddCommentTask(params);
            } else {
                Toast.makeText(this, "未知异常,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        } else {
            PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
        }
    }

    @Override
    public void onSendSuccess() {//评论回复成功时回调
        dismissLoadDialog();
        isAddComment = true;
        vPullToRefreshRecyclerView.loadFinish();

        // In all-comments mode this counts the reply and fetches one comment after the cursor.
        // With 6 comments, isAppendToList stays true and the new comment is appended; with 12 it
        // is false, so only the counts refresh.
        if(!isOnlyLookHost) {
            postDetailAdapter.setChangeCommentCountPlusOne();
            isAppendToList = commentItemTotal[0] <10;
            exeGetCommentListTask(getLastUpdateTime(), 1);
        }else{

            // In poster-only mode nothing is fetched: the all-comments tip is raised by hand (9
            // becomes 10), isAppendToList is checked against that new count, and the list is
            // marked for reload when the user switches back. commentItemTotal itself is not
            // changed.
            String str = getString(R.string.postDetail_tips_reply_count,(commentItemTotal[0]+1)+"");
            isAppendToList = (commentItemTotal[0]+1) <10;
            commentTotalTips[0] = str;
            isLoadComment = true;

        }
        // In both modes the input panel closes and the count/like bar comes back.
        getSupportFragmentManager().beginTransaction().hide(inputFragment).commit();
        vCommentCountContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSendFail() {
        dismissLoadDialog();
        Toast.makeText(this, getString(R.string.postDetail_comment_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        inputFragment.onEmojiconBackspaceClicked(view);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        inputFragment.onEmojiconClicked(emojicon);
    }

    /*-------------------------------操作帖子相关-------------------------------*/
    @Override
    public void onBackPressed() {
        // Back first closes an open input panel; only a later press leaves the screen.
        inputFragment.hideKeyboard();
        if (inputFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(inputFragment).commit();
            vCommentCountContainer.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 点赞与取消点赞
     */
    private void doZan() {
        // Does nothing until the post has loaded. When logged out, it remembers the tap and goes
        // to login; the login event then replays it as a like, whichever action the tap would have
        // taken.
        if (null != postsData) {
            if (postsData.isHasPraise()) {
                if (ConfigManager.isLogined()) {
                    canclePostsPraise(postsId, postsData.getForumCode());
                } else {
                    isClickZan = true;
                    PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                }
            } else {
                if (ConfigManager.isLogined()) {
                    addPostsPraise(postsId, postsData.getForumCode());
                } else {
                    isClickZan = true;
                    PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                }
            }
        }
    }

    /**
     * 点赞
     *
     * @param postId    被点赞帖的唯一id
     * @param forumCode 所属版块code
     */
    private void addPostsPraise(final String postId, final String forumCode) {
        HttpTaskRequest task = new HttpTaskRequest.Builder(CommunityApplication.getContext())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... objects) {
                        return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId, forumCode);
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {
                        // Updates local state without a refetch: +1 to the delta and the count,
                        // the liked icon, and the current user prepended to a new copy of the
                        // liker list.
                        changeZanCount++;
                        postsData.setHasPraise("Y");
                        postsData.setPraise(StringUtil.plusOrReduceOne(postsData.getPraise(), true));
                        vZanTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                        List<PostsInfo.PraiseUsers> l = postsData.getPraiseUsers();
                        List<PostsInfo.PraiseUsers> newList = new ArrayList<>();
                        newList.addAll(l);
                        PostsInfo.PraiseUsers pu = new PostsInfo.PraiseUsers();
                        pu.setHeadIcon(ConfigManager.getUser().getHeadUrl());
                        pu.setUid(ConfigManager.getSsoid());
                        newList.add(0, pu);
                        postsData.setPraiseUsers(newList);
                        postDetailAdapter.updateZanUserImg(postsData);
                        CommunitUtil.MobclickAgentEvent(PostsDetailActivity.this, "YN_COMMUNITY_POST_LIKE_C", "3", new Object[]{"POST_ID", postId, "SECTION_ID", postsData.getForumCode(), "SECTION_NM", postsData.getForumName()});
                    }

                    @Override
                    public void onResultFail(RrtMsg rrtMsg) {
                        //点赞失败
                        if (rrtMsg.getMessage().equals("点赞失败,已赞过")) {//已赞过的情况
                            // A failure whose message exactly matches the already-liked text only
                            // marks the post liked; the count and the liker list stay the same.
                            postsData.setHasPraise("Y");
                            vZanTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                        }
                    }
                })
                .build();
        task.execute();
    }

    /**
     * 取消点赞
     *
     * @param postId    被取消点赞的唯一id
     * @param forumCode 所属版块code
     */
    private void canclePostsPraise(final String postId, final String forumCode) {
        HttpTaskRequest task = new HttpTaskRequest.Builder(CommunityApplication.getContext())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... objects) {
                        return ServerApiProvider.getCommunityHomeService().canclePostsPraise(postId, forumCode);
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {
                        // Mirror of the like: -1, the unliked icon, and every liker entry with the
                        // current user's id dropped from a new list.
                        changeZanCount--;
                        postsData.setHasPraise("N");
                        postsData.setPraise(StringUtil.plusOrReduceOne(postsData.getPraise(), false));
                        vZanTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                        List<PostsInfo.PraiseUsers> l = postsData.getPraiseUsers();
                        if (null != l) {
                            List<PostsInfo.PraiseUsers> newList = new ArrayList<>();
                            for (int i = 0; i < l.size(); i++) {
                                if (!ConfigManager.getSsoid().equals(l.get(i).getUid())) {
                                    newList.add(l.get(i));
                                }
                            }
                            postsData.setPraiseUsers(newList);
                            postDetailAdapter.updateZanUserImg(postsData);
                        }
                    }

                    @Override
                    public void onResultFail(RrtMsg rrtMsg) {
                    }
                })
                .build();
        task.execute();
    }

    /**
     * Handles the "login" string event. A post with a vote is refetched in full; otherwise a
     * pending report tap is refreshed. Failing both, the pending like is replayed, isLoginAfter
     * makes the next post fetch keep the current list, and the input panel is toggled 600 ms
     * later.
     */
    public void onEventMainThread(Object o) {
        if (o instanceof String) {
            String str = (String) o;
            if (TextUtils.equals(str, "login")) {
                if (null != postsData && null != postsData.getVoteInfo()) {
                    //执行投票操作,登录事件
                    neededRefreshUI = true;
                    exeGetPostInfoTask();//刷新页面
                } else {
                    if (postDetailAdapter.isClickReportTv()) {
                        postDetailAdapter.setClickReportTv(false);
                        postDetailAdapter.refreshReportView();
                    } else {
                        if (isClickZan && null != postsData) {
                            addPostsPraise(postsId, postsData.getForumCode());
                        }
                        isClickZan = false;
                        // This affects only the next exeGetPostInfoTask, such as the one a vote
                        // starts.
                        isLoginAfter = true;//登录之后的postInfo不会加载
                        postDetailAdapter.refreshCommentView();//刷新评论滑动框
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                inputStatusView();
                            }
                        }, 600L);
                    }

                }
            }
        }
    }

    /**
     * Rebinds the adapter and listeners to the fragment for the current mode. In poster-only mode
     * with no stored cursor, it refetches the post and the browse record, and that post fetch then
     * loads the first poster-only page.
     */
    public void onEventMainThread(PostsDetailFragment.UpdateFragment updateFragment){
        if(isOnlyLookHost){
            initHostPostsInfo();
            if(getLastUpdateTime().equals("0")){
                exeGetPostInfoTask();
                exeBrowsePostTask();
            }

        }else{
            initDefalutPostsInfo();
        }
    }

    /**
     * Records a view of the post; both results are ignored.
     */
    private void exeBrowsePostTask(){
        HttpTaskRequest task = new HttpTaskRequest.Builder(this)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... objects) {
                        return ServerApiProvider.getPostService().browsePost(postsId);
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {

                    }

                    @Override
                    public void onResultFail(RrtMsg rrtMsg) {

                    }
                })
                .build();
        task.execute();
    }

    /**
     * update page status
     */
    public static class UserDoSomethingStatus {
        /**
         * Payload posted by sendUserDoStatus; the deltas count from when this screen opened.
         */
        public boolean isDelPost = false;//对帖子的删除状态
        public int changeCommentCount = 0;//回复评论加1操作时
        public int changeZanCount = 0;//赞与取消赞改变
        public String postId;//帖子id

        /**
         * This constructor leaves postId null.
         */
        public UserDoSomethingStatus(boolean isDelPost, int commentCount, int zanCountPlus) {
            this.isDelPost = isDelPost;
            this.changeCommentCount = commentCount;
            this.changeZanCount = zanCountPlus;
        }

        public UserDoSomethingStatus(boolean isDelPost, int commentCount, int zanCountPlus,String id) {
            this.isDelPost = isDelPost;
            this.changeCommentCount = commentCount;
            this.changeZanCount = zanCountPlus;
            this.postId = id;
        }
    }

    /*--------------   分享   ------------------*/
    public static PostsInfo.Data Share_postData;

    /**
     * 获取分享帖子信息
     */
    private void exeGetSharePostsInfoTask() {
        // Fetches a share URL for the action bar's platform, stores it on the adapter's share info
        // and posts that object on EventBus; a failure does nothing.
        CommunitUtil.MobclickAgentEvent(this, "YN_COMMUNITY_POST_SHARE_C", "3", new Object[]{"POST_ID", postsId, "SECTION_ID", postsData.getForumCode(), "SECTION_NM", postsData.getForumName()});
        HttpTaskRequest task = new HttpTaskRequest.Builder(this)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... objects) {
                        return ServerApiProvider.getPostService().getSharePostsInfo(postsId, vActionBar.getPlatform() + "");
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {
                        SharePostInfo p = (SharePostInfo) rrtMsg;
                        shareUrl = p.getData().getShareUrl();
                        postDetailAdapter.getShareInfo().setUrl(shareUrl);
                        EventBus.getDefault().post(postDetailAdapter.getShareInfo());
                    }

                    @Override
                    public void onResultFail(RrtMsg rrtMsg) {

                    }
                })
                .build();
        task.execute();
    }

    /**
     * Returning false does not consume the touch, so the view's own handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 执行投票操作
     *
     * @param optionId 投票选项id
     * @param uid      用户id
     */
    public void execVoteTask(final String optionId, final String uid) {
        // Sends a vote for the given option and user, with a load dialog shown while it runs.
        showLoadDialog();
        HttpTaskRequest task = new HttpTaskRequest.Builder(this)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... objects) {
                        return ServerApiProvider.getPostService().vote(optionId, uid);
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {
                        Toast.makeText(PostsDetailActivity.this, getString(R.string.vote_success), Toast.LENGTH_SHORT).show();
                        // The refetched post closes the dialog when it succeeds, and dismisses it
                        // too if it fails.
                        exeGetPostInfoTask();//重新刷新贴子页面数据
                    }

                    @Override
                    public void onResultFail(RrtMsg rrtMsg) {
                        dismissLoadDialog();
                        Toast.makeText(PostsDetailActivity.this, rrtMsg.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResultNoData(RrtMsg rrtMsg) {
                        // An empty response is handled like a failure: the dialog is closed and
                        // the server message is shown.
                        onResultFail(rrtMsg);
                    }
                })
                .build();
        task.execute();
    }
}
