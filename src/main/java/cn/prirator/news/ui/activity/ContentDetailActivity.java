/*
 * Shows one piece of content fetched by id. It appears either as an article (cover, title, time,
 * HTML body, tags, related posts and a comment preview) or, for multi-picture content with images,
 * inside a MultiPictureFragment. loadData fetches the content and hands it to onContentChanged,
 * which resets per-content state, loads the like state and related posts, and picks the mode;
 * showArticle then loads the comments. mContentInfo is the content on screen, and the background
 * callbacks compare their captured copy with it to drop results for content the user has already
 * left. Likes, comments, deletion, tag and related-item navigation, and sharing all act on
 * mContentInfo.
 */
package cn.prirator.news.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.yohologinsdk.sdk.loginandregist.listener.ILoginOrRegisterListener;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;
import com.prirator.yoholib.ui.CommonLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.prirator.library.util.DateUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.FavoriteManager;
import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.adapter.CommentsAdapter;
import cn.prirator.news.adapter.ContentCommentAdapter;
import cn.prirator.news.adapter.RelatedPostAdapter;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.controller.CollectionManager;
import cn.prirator.news.controller.GetRelatedPostManager;
import cn.prirator.news.db.ContentDetailDAO;
import cn.prirator.news.interfaces.OnContentChangedListener;
import cn.prirator.news.model.CommentInfo;
import cn.prirator.news.model.DelCommentInfo;
import cn.prirator.news.model.ExpressionInfo;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.HomeTopicADInfo;
import cn.prirator.news.model.RelatedBaseInfo;
import cn.prirator.news.model.RelatedPostInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.ShareInfo;
import cn.prirator.news.request.GetCommentListRequest;
import cn.prirator.news.request.GetCommentPublishRequest;
import cn.prirator.news.ui.dialog.CommentDialog;
import cn.prirator.news.ui.dialog.CommentThirdpartyDialog;
import cn.prirator.news.ui.fragment.MultiPictureFragment;
import cn.prirator.news.ui.fragment.PictureEndFragment;
import cn.prirator.news.ui.fragment.PolymerizationFragment;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.NetWorkUtil;
import cn.prirator.news.utils.ShareUtil;
import cn.prirator.news.widget.DetialCommentLayout;
import cn.prirator.news.widget.NestedListView;
import cn.prirator.yohobase.net.AbstractResponseListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 内容详情页: 图文内容 (标题、正文、标签、相关文章、评论) 或多图内容 (MultiPictureFragment 逐张浏览)
 * <p>
 * extras: content (ContentInfoV2, 要打开的内容), isVideo, from (打开的位置, 2 为首页专题),
 * 以及列表页带来的 chanel_id、channelID、twoChannel 等
 */
public class ContentDetailActivity extends AppCompatActivity implements PictureEndFragment.ILoadDataCallback,
        OnContentChangedListener {

    /**
     * Content type codes compared with getContentType: 4 selects picture mode, and 5 and 6 open
     * the live video screen instead of a detail screen.
     */
    private static final int CONTENT_TYPE_MULTI_PICTURE = 4;
    private static final int CONTENT_TYPE_LIVE_VIDEO = 5;
    private static final int CONTENT_TYPE_REPLAY_VIDEO = 6;
    /** 详情页先显示的评论数 (3 条 + "查看全部") */
    private static final int COMMENT_PREVIEW = 4;
    /**
     * Sent as the comment type with every published comment.
     */
    private static final String COMMENT_TYPE = "yoho";
    /** 分享面板的平台, 与 R.array.content_detail_share_platforms 一一对应 */
    private static final int[] SHARE_PLATFORMS = {ShareUtil.PLATID_WECHAT, ShareUtil.PLATID_WECHATMOMENTS,
            ShareUtil.PLATID_SINA, ShareUtil.PLATID_QQ, ShareUtil.PLATID_QQZONE, ShareUtil.PLATID_FACEBOOK};

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * older detail screen finishing under a newer one does not clear the newer reference.
     */
    private static ContentDetailActivity sDetailInstance;

    /**
     * Reference to the content to load, from the intent or chosen as the previous or next item;
     * loadData reads cid, rid and app from it.
     */
    private ContentInfoV2 mContentInfoV2;
    /**
     * Full content now on screen; null until the first load succeeds, and most actions return
     * early while it is null.
     */
    private ContentInfo mContentInfo;
    /**
     * Related items for the current content; null until loaded and reset on every content change.
     */
    private List<RelatedBaseInfo> mRelatedPosts;
    /**
     * The multi-picture end page, set when it registers through addRelatedPost and reset on every
     * content change.
     */
    private PictureEndFragment mPictureEndFragment;
    /**
     * True while the picture fragment is shown instead of the article.
     */
    private boolean mPictureMode;

    private CommonLoadView vLoadView;
    private ScrollView vArticle;
    private View vPictureContainer;
    private SimpleDraweeView vCover;
    private TextView vTitle;
    private TextView vSubtitle;
    private TextView vTime;
    private TextView vText;
    private LinearLayout vTags;
    private View vRelatedTitle;
    private NestedListView vRelatedList;
    private TextView vCommentTitle;
    private ListView vCommentList;
    private DetialCommentLayout vCommentInput;
    /**
     * One list instance is shared by the preview adapter and the full-list adapter, and
     * loadComments refills it in place, so both see the same data.
     */
    private ArrayList<CommentInfo> mComments = new ArrayList<CommentInfo>();
    private ContentCommentAdapter mCommentAdapter;
    /** 点赞: 显示赞数, 已赞时为选中 */
    private TextView vLike;
    /**
     * Kept at zero or above; like toggles adjust it locally instead of refetching it.
     */
    private int mLikeCount;
    private boolean mLiked;

    /**
     * @param info    要打开的内容
     * @param isVideo 是否视频内容
     */
    public static Intent getStartIntent(ContentInfoV2 info, Context context, Class<?> cls, boolean isVideo) {
        // This class reads only the "content" extra back in onCreate.
        Intent intent = new Intent(context, cls);
        intent.putExtra("content", info);
        intent.putExtra("isVideo", isVideo);
        return intent;
    }

    /**
     * @param from 打开的位置 (2: 首页专题)
     */
    public static Intent getStartIntent(ContentInfoV2 info, Context context, Class<?> cls, boolean isVideo, int from) {
        // Adds the "from" extra on top of the basic intent.
        Intent intent = getStartIntent(info, context, cls, isVideo);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * @return 当前的详情页 (页面中的 Fragment 已脱离页面时用它取 Context), 没有时为 null
     */
    public static Context getDetailInstance() {
        return sDetailInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before anything else so getDetailInstance returns this screen as soon as it is
        // created.
        sDetailInstance = this;
        setContentView(R.layout.activity_content_detail);
        vLoadView = (CommonLoadView) findViewById(R.id.content_detail_load);
        vArticle = (ScrollView) findViewById(R.id.content_detail_article);
        vPictureContainer = findViewById(R.id.content_detail_picture_container);
        vCover = (SimpleDraweeView) findViewById(R.id.content_detail_cover);
        vTitle = (TextView) findViewById(R.id.content_detail_title);
        vSubtitle = (TextView) findViewById(R.id.content_detail_subtitle);
        vTime = (TextView) findViewById(R.id.content_detail_time);
        vText = (TextView) findViewById(R.id.content_detail_text);
        vTags = (LinearLayout) findViewById(R.id.content_detail_tags);
        vRelatedTitle = findViewById(R.id.content_detail_related_title);
        vRelatedList = (NestedListView) findViewById(R.id.content_detail_related_list);
        vCommentTitle = (TextView) findViewById(R.id.content_detail_comment_title);
        vCommentList = (ListView) findViewById(R.id.content_detail_comment_list);
        vCommentInput = (DetialCommentLayout) findViewById(R.id.content_detail_comment_input);
        vLike = (TextView) findViewById(R.id.content_detail_like);
        vLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLiked picks the mode: an item already liked sends 1 to remove the like,
                // otherwise 0 adds it.
                love(mLiked ? 1 : 0);
            }
        });
        vCommentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 详情页的评论预览只有前 3 行是评论, 第 4 行是"查看全部"
                boolean preview = vCommentList.getAdapter() instanceof ContentCommentAdapter;
                // With the preview adapter, rows 0 to 2 are comments and row 3 is "see all", so
                // position >= COMMENT_PREVIEW - 1, which is 3, is rejected. The size check also
                // rejects rows past the loaded list. Returning false leaves the long press
                // unhandled.
                if (position < 0 || position >= mComments.size() || (preview && position >= COMMENT_PREVIEW - 1)) {
                    return false;
                }
                showCommentDialog(position);
                return true;
            }
        });

        // Preview adapter by default; comment() swaps in the full-list adapter.
        mCommentAdapter = new ContentCommentAdapter(this, mComments);
        vCommentList.setAdapter(mCommentAdapter);
        findViewById(R.id.content_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.content_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        vRelatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the field as it is, which may still be null; dealItemClick ignores a null
                // list.
                dealItemClick(mRelatedPosts, position);
            }
        });
        vCommentInput.setOnSendCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        vLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });

        // A missing extra leaves mContentInfoV2 null, which loadData turns into a failed load
        // view.
        mContentInfoV2 = (ContentInfoV2) getIntent().getSerializableExtra("content");
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Only the activity that is still registered clears the static reference.
        if (sDetailInstance == this) {
            sDetailInstance = null;
        }
        super.onDestroy();
    }

    /**
     * 取内容详情
     */
    @Override
    public void loadData() {
        if (mContentInfoV2 == null) {
            vLoadView.loadFailed();
            return;
        }
        vLoadView.startLoading();
        // The reference's cid, rid and app identify the content to fetch.
        BaseInfoManager.getContentInfo(mContentInfoV2.getCid(), mContentInfoV2.getRid(),
                String.valueOf(mContentInfoV2.getApp()), new AbstractResponseListener<ResultInfo<ContentInfo>>() {
                    @Override
                    public void onResponseFailed(String reason) {
                        if (!isFinishing()) {
                            vLoadView.loadFailed(reason);
                        }
                    }

                    @Override
                    public void onResponseSuccess(ResultInfo<ContentInfo> model) {
                        // The response can arrive after the screen started finishing; its views
                        // are then left alone.
                        if (isFinishing()) {
                            return;
                        }
                        // A response without info is still a failure, and the server's failure
                        // text is shown.
                        if (model.getInfo() == null) {
                            vLoadView.loadFailed(model.getFailInfo());
                            return;
                        }
                        vLoadView.loadSuccess();
                        onContentChanged(model.getInfo());
                    }
                });
    }

    /**
     * 显示一篇内容: 多图内容逐张浏览, 其它为图文
     */
    @Override
    public void onContentChanged(ContentInfo info) {
        // Per-content state is reset before new loads start, so related posts or an end page from
        // the previous content cannot attach to this one.
        mContentInfo = info;
        mRelatedPosts = null;
        mPictureEndFragment = null;
        // Started before the mode is chosen, so the like button updates in both modes.
        loadExpression(info);
        // Type 4 with at least one image is picture mode; type 4 with a null or empty image list
        // falls back to the article.
        mPictureMode = info.getContentType() == CONTENT_TYPE_MULTI_PICTURE
                && info.getImages() != null && !info.getImages().isEmpty();
        if (mPictureMode) {
            vArticle.setVisibility(View.GONE);
            vCommentInput.setVisibility(View.GONE);
            vPictureContainer.setVisibility(View.VISIBLE);
            // commitAllowingStateLoss lets the replace run from a network callback even after the
            // activity state is saved, at the cost that the transaction may be lost.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_detail_picture_container, MultiPictureFragment.newInstance(info))
                    .commitAllowingStateLoss();
        } else {
            showArticle(info);
        }
        // Related posts load in both modes; the result goes to the list and, once it has
        // registered, to the picture end page.
        loadRelatedPosts(info);
    }

    /**
     * 从多图浏览切换到图文全文
     */
    @Override
    public void onChangedTotal() {
        // Switches only when picture mode is on; in article mode, or before content loads, nothing
        // happens.
        if (mContentInfo != null && mPictureMode) {
            mPictureMode = false;
            showArticle(mContentInfo);
            // The adapter is rebuilt after mPictureMode becomes false, so checkRelatePostFragment
            // now reports the article case.
            if (mRelatedPosts != null) {
                vRelatedList.setAdapter(new RelatedPostAdapter(mRelatedPosts, this));
            }
        }
    }

    @Override
    public void slideToNext() {
        // A null neighbour, or no content yet, leaves the screen as it is.
        openSibling(mContentInfo == null ? null : mContentInfo.getNextContent());
    }

    @Override
    public void slideToPrev() {
        openSibling(mContentInfo == null ? null : mContentInfo.getPreContent());
    }

    private void openSibling(ContentInfoV2 sibling) {
        if (sibling != null) {
            // The same activity is reused for the neighbour: the reference is replaced and the
            // whole screen reloads.
            mContentInfoV2 = sibling;
            loadData();
        }
    }

    private void showArticle(ContentInfo info) {
        // Removes any picture fragment left from picture mode before the article is shown.
        Fragment pictures = getSupportFragmentManager().findFragmentById(R.id.content_detail_picture_container);
        if (pictures != null) {
            getSupportFragmentManager().beginTransaction().remove(pictures).commitAllowingStateLoss();
        }
        vPictureContainer.setVisibility(View.GONE);
        vArticle.setVisibility(View.VISIBLE);
        vCommentInput.setVisibility(View.VISIBLE);
        // Scrolls back to the top because the same view is reused for previous and next content.
        vArticle.scrollTo(0, 0);

        if (!TextUtils.isEmpty(info.getImage())) {
            vCover.setVisibility(View.VISIBLE);
            vCover.setImageURI(info.getImage());
        } else {
            vCover.setVisibility(View.GONE);
        }
        vTitle.setText(info.getTitle());
        vSubtitle.setText(info.getSubTile());
        try {
            // createTime is read as seconds; a null or non-numeric value throws, and the time is
            // left empty.
            vTime.setText(DateUtil.getHomePageTime(Long.parseLong(info.getCreateTime()), TimeUnit.SECONDS));
        } catch (Exception e) {
            vTime.setText("");
        }
        // The body is HTML and is rendered with Html.fromHtml; a null body shows nothing.
        vText.setText(info.getContent() == null ? "" : Html.fromHtml(info.getContent()));
        showTags(info);
        // Comments for the preview are loaded every time the article is shown.
        loadComments(COMMENT_PREVIEW);
    }

    /**
     * 标签: 1 搜索, 2 标签聚合列表, 3 聚合页
     */
    private void showTags(ContentInfo info) {
        // Cleared first, so switching content does not stack the old tags with the new ones.
        vTags.removeAllViews();
        List<HomeNewsTagInfo> tags = info.getContentTags();
        // getContentTags is preferred; getTags is used when it is null or empty.
        if (tags == null || tags.isEmpty()) {
            tags = info.getTags();
        }
        if (tags == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final HomeNewsTagInfo tag : tags) {
            TextView tv = (TextView) inflater.inflate(R.layout.content_detail_tag_item, vTags, false);
            tv.setText(getString(R.string.tag_detail, tag.getTag_name()));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final tag from the loop.
                    openTag(tag);
                }
            });
            vTags.addView(tv);
        }
    }

    private void openTag(HomeNewsTagInfo tag) {
        String id = tag.getTag_id();
        // Types are compared as strings; any other type does nothing on click.
        if ("1".equals(tag.getType())) {
            startActivity(SearchActivity.getStartUpIntent(this, id));
        } else if ("2".equals(tag.getType())) {
            Intent intent = new Intent(this, PolymerizationActivity.class);
            intent.putExtra("polymerizationId", id);
            intent.putExtra("polymerizationName", tag.getTag_name());
            intent.putExtra("polymerizationtype", PolymerizationFragment.QUERY_BY_TAG);
            // app falls back to 0 when the current content's app string is null or not a number.
            int app = 0;
            try {
                app = Integer.parseInt(mContentInfo.getApp());
            } catch (Exception e) {
            }
            intent.putExtra("polymerizationapp", app);
            startActivity(intent);
        } else if ("3".equals(tag.getType())) {
            startActivity(AggregationActivity.getStartUpIntent(this, id));
        }
    }

    /**
     * 是否可以拖动到上一篇、下一篇
     */
    public boolean isEnableRefresh() {
        // True when at least one neighbour exists; false before any content loads.
        return mContentInfo != null && (mContentInfo.getPreContent() != null || mContentInfo.getNextContent() != null);
    }

    /**
     * @return 相关文章显示在多图的最后一页 (浅色背景) 时为 true, 显示在图文页 (深色背景) 时为 false
     */
    public boolean checkRelatePostFragment() {
        return mPictureMode;
    }

    /**
     * 打开相关文章或推广
     */
    public void dealItemClick(List<RelatedBaseInfo> list, int position) {
        // Out-of-range positions and a null list are ignored.
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        RelatedBaseInfo item = list.get(position);
        // Type 1 is a related post, copied into a ContentInfoV2 with the fields a detail screen
        // needs. Type 2 is an ad whose linkType chooses content (1), a web page (3, only with a
        // non-empty link) or an aggregation (7). Other values do nothing.
        if (item.type == 1 && item.mRelatedPostInfo != null) {
            RelatedPostInfo post = item.mRelatedPostInfo;
            ContentInfoV2 content = new ContentInfoV2();
            content.setCid(post.getCid());
            content.setRid(post.getRid());
            content.setApp(post.getApp());
            content.setTitle(post.getTitle());
            content.setImage(post.getImage());
            content.setContentType(post.getContentType());
            openContent(content);
        } else if (item.type == 2 && item.mHomeTopicADInfo != null) {
            HomeTopicADInfo ad = item.mHomeTopicADInfo;
            if (ad.linkType == 1) {
                openContent(HomeTopicADInfo.convertNewsType(ad));
            } else if (ad.linkType == 3 && !TextUtils.isEmpty(ad.link)) {
                Intent intent = new Intent(this, YohoNowWebViewActivity.class);
                intent.putExtra("imageurl", ad.image);
                intent.putExtra("url", ad.link);
                startActivity(intent);
            } else if (ad.linkType == 7) {
                startActivity(AggregationActivity.getStartUpIntent(this, ad.feature));
            }
        }
    }

    private void openContent(ContentInfoV2 content) {
        // Types 5 and 6 open the live video screen; every other type opens a new detail screen,
        // with isVideo true only for type 1.
        if (content.getContentType() == CONTENT_TYPE_LIVE_VIDEO || content.getContentType() == CONTENT_TYPE_REPLAY_VIDEO) {
            startActivity(LiveVideoActivity.getStartUpIntent(this, content));
        } else {
            // Unlike previous and next, related items start a new detail activity on top, and that
            // activity becomes the static instance.
            startActivity(getStartIntent(content, this, ContentDetailActivity.class, content.getContentType() == 1));
        }
    }

    /**
     * 相关文章交给多图的最后一页
     */
    @Override
    public void addRelatedPost(Fragment f) {
        // Only a PictureEndFragment is kept; other fragments are ignored.
        if (f instanceof PictureEndFragment) {
            mPictureEndFragment = (PictureEndFragment) f;
            // If related posts arrived before the end page existed they are handed over now;
            // otherwise loadRelatedPosts delivers them when they arrive.
            if (mRelatedPosts != null) {
                mPictureEndFragment.setRelatePost(mRelatedPosts);
            }
        }
    }

    private void loadRelatedPosts(final ContentInfo info) {
        new AsyncTask<Void, Void, ResultInfo<RelatedBaseInfo>>() {
            @Override
            protected ResultInfo<RelatedBaseInfo> doInBackground(Void... params) {
                try {
                    // Any exception becomes null, which onPostExecute ignores.
                    return GetRelatedPostManager.getInstance().getContentInfo(info.getCid(), info.getApp(), true);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResultInfo<RelatedBaseInfo> result) {
                // The info != mContentInfo check drops a result for content the user has already
                // left.
                if (isFinishing() || info != mContentInfo || result == null || result.getListInfo() == null) {
                    return;
                }
                mRelatedPosts = result.getListInfo();
                if (mPictureEndFragment != null) {
                    mPictureEndFragment.setRelatePost(mRelatedPosts);
                }
                vRelatedList.setAdapter(new RelatedPostAdapter(mRelatedPosts, ContentDetailActivity.this));
                // The related-posts title is hidden when the list is empty.
                vRelatedTitle.setVisibility(mRelatedPosts.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }.execute();
    }

    /**
     * 查看全部评论并输入评论
     */
    public void comment() {
        if (mContentInfo == null) {
            return;
        }
        // Swaps in a full-list adapter on the same mComments list. From then on the long-press
        // check stops limiting rows, and later reloads use the unlimited count.
        vCommentList.setAdapter(new CommentsAdapter(this, mComments));
        // Integer.MAX_VALUE as the count asks for every comment from page 0.
        loadComments(Integer.MAX_VALUE);
        vCommentInput.closeSoft(false);
    }

    private void loadComments(final int count) {
        // Captured at the start so the result can be matched against the content still on screen.
        final ContentInfo info = mContentInfo;
        new AsyncTask<Void, Void, ResultInfo<CommentInfo>>() {
            @Override
            protected ResultInfo<CommentInfo> doInBackground(Void... params) {
                try {
                    // Starts at page 0 with count items; a non-numeric app makes parseInt throw,
                    // and the load is treated as failed.
                    GetCommentListRequest request = new GetCommentListRequest(info.getCid(),
                            Integer.parseInt(info.getApp()), 0, count);
                    new NetWorkUtil().post(IYohoBoyConst.IRequestConst.BASE_URL, request);
                    return request.getCommentList();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResultInfo<CommentInfo> result) {
                if (isFinishing() || info != mContentInfo || result == null || result.getListInfo() == null) {
                    return;
                }
                // Refilled in place because both adapters hold this same list.
                mComments.clear();
                mComments.addAll(result.getListInfo());
                mCommentAdapter.setList(mComments, result.getTotalCount());
                // The full-list adapter is refreshed here; the preview adapter is updated through
                // setList.
                if (vCommentList.getAdapter() instanceof CommentsAdapter) {
                    ((CommentsAdapter) vCommentList.getAdapter()).notifyDataSetChanged();
                }
                // The title shows the server's total count, not the number of rows loaded.
                vCommentTitle.setText(getString(R.string.comment_count, result.getTotalCount()));
            }
        }.execute();
    }

    /**
     * 发表评论 (须登录)
     */
    private void sendComment() {
        final String text = vCommentInput.getCommentContent();
        // Empty text or no content yet sends nothing.
        if (TextUtils.isEmpty(text) || mContentInfo == null) {
            return;
        }
        if (!AccountsManager.isLogined(this)) {
            // 未登录: 先选登录方式, 登录后再发
            new CommentThirdpartyDialog(this, R.style.CommentCopyDialog,
                    new CommentThirdpartyDialog.CommentThirdpartyDialogListener() {
                        @Override
                        public void RefreshCommentThirdparty(String result) {
                            // After a login method is chosen the login flow starts; a successful
                            // login calls sendComment again, which rereads the input and now
                            // passes the login check.
                            AccountsManager.startLoginModel(ContentDetailActivity.this, null,
                                    new ILoginOrRegisterListener() {
                                        @Override
                                        public void loginSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo info) {
                                            sendComment();
                                        }

                                        @Override
                                        public void registSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo info) {
                                        }
                                    });
                        }
                    }).show();
            return;
        }
        // Content and uid are captured before the background call, so the comment goes to the item
        // shown when Send was pressed.
        final ContentInfo info = mContentInfo;
        final String uid = AccountsManager.getUser(this).getUid();
        new AsyncTask<Void, Void, ResultInfo<CommentInfo>>() {
            @Override
            protected ResultInfo<CommentInfo> doInBackground(Void... params) {
                try {
                    GetCommentPublishRequest request = new GetCommentPublishRequest(Integer.parseInt(info.getApp()),
                            info.getCid(), text, uid, COMMENT_TYPE);
                    new NetWorkUtil().post(IYohoBoyConst.IRequestConst.BASE_URL, request);
                    return request.getCommentPublish();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResultInfo<CommentInfo> result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    vCommentInput.clearContent();
                    vCommentInput.closeSoft(true);
                    // The reload keeps the current mode: the full list after comment(), otherwise
                    // the four-row preview.
                    loadComments(vCommentList.getAdapter() instanceof CommentsAdapter ? Integer.MAX_VALUE : COMMENT_PREVIEW);
                } else {
                    // Falls back to a generic failure text when there is no result or no failure
                    // info.
                    FileUtil.t(ContentDetailActivity.this, result == null || result.getFailInfo() == null
                            ? getString(R.string.comment_send_failed) : result.getFailInfo());
                }
            }
        }.execute();
    }

    /**
     * 长按评论: 复制, 自己的评论可删除, 别人的可举报
     */
    private void showCommentDialog(int position) {
        final CommentInfo comment = mComments.get(position);
        // A logged-out user has no uid, so isSelf is false and delete is not offered as one's own.
        String uid = AccountsManager.isLogined(this) ? AccountsManager.getUser(this).getUid() : null;
        boolean isSelf = uid != null && uid.equals(comment.getUid());
        new CommentDialog(this, R.style.CommentCopyDialog, new CommentDialog.CommentDialogListener() {
            @Override
            public void RefreshCommentDialog(String result, int position) {
                // Only the copy and delete results are handled here; other result strings do
                // nothing.
                if ("copy_comment".equals(result)) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.getContent()));
                } else if ("delete_comment".equals(result)) {
                    deleteComment(comment);
                }
            }
        }, position, isSelf).show();
    }

    private void deleteComment(final CommentInfo comment) {
        final ContentInfo info = mContentInfo;
        // Delete always runs for a logged-in user, since the dialog offers it only when isSelf is
        // true.
        final String uid = AccountsManager.getUser(this).getUid();
        new AsyncTask<Void, Void, ResultInfo<DelCommentInfo>>() {
            @Override
            protected ResultInfo<DelCommentInfo> doInBackground(Void... params) {
                try {
                    return BaseInfoManager.getInstance().delCommentInfo(Integer.parseInt(info.getApp()),
                            comment.getId(), uid);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResultInfo<DelCommentInfo> result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    // After a successful delete the list is reloaded in the current mode, as after
                    // sending.
                    loadComments(vCommentList.getAdapter() instanceof CommentsAdapter ? Integer.MAX_VALUE : COMMENT_PREVIEW);
                } else if (result != null) {
                    FileUtil.t(ContentDetailActivity.this, result.getFailInfo());
                }
            }
        }.execute();
    }

    /**
     * 赞数和自己是否赞过: 登录时以服务器为准, 未登录时以本机记录 (ContentDetailDAO) 为准
     */
    private void loadExpression(final ContentInfo info) {
        // The local record is shown at once, so the button has a state before the server answers.
        mLiked = new ContentDetailDAO(this).isLove(info.getCid());
        showLike();
        // An empty uid is sent when logged out.
        String uid = AccountsManager.isLogined(this) ? AccountsManager.getUser(this).getUid() : "";
        BaseInfoManager.GetExpression(info.getCid(), uid, info.getApp(),
                new AbstractResponseListener<ResultInfo<ExpressionInfo>>() {
                    @Override
                    public void onResponseSuccess(ResultInfo<ExpressionInfo> model) {
                        if (isFinishing() || info != mContentInfo || model.getInfo() == null) {
                            return;
                        }
                        mLikeCount = model.getInfo().getCountLike();
                        if (AccountsManager.isLogined(ContentDetailActivity.this)) {
                            // When logged out, only the count comes from the server, and mLiked
                            // keeps the local record.
                            mLiked = model.getInfo().getUserLike() == 1;
                        }
                        showLike();
                    }
                });
    }

    /**
     * 点赞 (收藏), mode 为 1 时取消
     */
    private void love(final int mode) {
        final ContentInfo info = mContentInfo;
        if (info == null) {
            return;
        }
        // The rid is wrapped as a one-element JSON string array; for rid 123 the value sent is
        // ["123"].
        String cid = "[\"" + info.getRid() + "\"]";
        CollectionManager.addCollection(cid, mode, info.getApp(), new AbstractResponseListener<ResultInfo<String>>() {
            @Override
            public void onResponseSuccess(ResultInfo<String> model) {
                if (isFinishing() || info != mContentInfo || !model.isSuccess()) {
                    return;
                }
                // Mode 0 adds the like and 1 removes it, so on success mLiked becomes mode == 0.
                mLiked = mode == 0;
                // The count is adjusted locally: 5 becomes 6 on a like and 4 on an unlike, and an
                // unlike at 0 stays at 0.
                mLikeCount = Math.max(0, mLikeCount + (mLiked ? 1 : -1));
                // The local record is changed only when it disagrees with the new state, so a
                // record that already matches is left alone.
                if (new ContentDetailDAO(ContentDetailActivity.this).isLove(info.getCid()) != mLiked) {
                    new ContentDetailDAO(ContentDetailActivity.this).changeLove(info.getCid());
                }
                // Logged-out users also keep or drop a local favourite copy of the content.
                if (!AccountsManager.isLogined(ContentDetailActivity.this)) {
                    if (mLiked) {
                        FavoriteManager.newInstance().saveFavorite(info);
                    } else {
                        FavoriteManager.newInstance().deleteFavoriteContentInfo(info);
                    }
                }
                showLike();
            }

            @Override
            public void onResponseFailed(String reason) {
                FileUtil.t(ContentDetailActivity.this, reason);
            }
        });
    }

    private void showLike() {
        vLike.setSelected(mLiked);
        vLike.setText(String.valueOf(mLikeCount));
    }

    /**
     * 分享当前内容: 选一个平台, 交给 ShareUtil
     */
    public void share() {
        if (mContentInfo == null) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.share).setItems(R.array.content_detail_share_platforms,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is an index into SHARE_PLATFORMS, so the array resource and this
                        // constant must keep the same length and order.
                        shareTo(SHARE_PLATFORMS[which]);
                    }
                }).show();
    }

    private void shareTo(int platId) {
        // The share text falls back to the title when the subtitle is empty.
        ShareInfo info = new ShareInfo().setTitle(mContentInfo.getTitle()).setSub_title(mContentInfo.getSubTile())
                .setContent(TextUtils.isEmpty(mContentInfo.getSubTile()) ? mContentInfo.getTitle()
                        : mContentInfo.getSubTile())
                .setUrl(mContentInfo.getPublishURL()).setShareType(ShareUtil.COMMON_TYPE);
        // A non-numeric app leaves the app type unset instead of failing the share.
        try {
            info.setAppType(Integer.parseInt(mContentInfo.getApp()));
        } catch (Exception e) {
        }
        info.contentInfo = mContentInfo;
        ShareUtil.getInstance(this).shareToSpecifyPlatform(platId, this, info, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                shareResult(R.string.content_detail_share_done);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                shareResult(R.string.content_detail_share_failed);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                shareResult(R.string.content_detail_share_canceled);
            }
        });
    }

    private void shareResult(final int message) {
        // Posted with runOnUiThread so the toast works on whichever thread the share listener
        // calls back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FileUtil.t(ContentDetailActivity.this, message);
            }
        });
    }
}
