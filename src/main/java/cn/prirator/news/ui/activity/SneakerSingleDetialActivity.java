/*
 * Shows one question and its answer, fetched by the id taken from the launching intent. The page
 * holds the asker's avatar, nickname, a source-platform icon, and separate image lists for the
 * question and the answer. initData reads the id and, guarded by isLoading, calls
 * requestSneakerQAInfo. Its success callback stores the result in sneakerSingleInfo and fills the
 * views. Pull-to-refresh, the reload button and a return from the ask screen all reload through
 * this path. The share icon uses the last loaded result: it copies a bundled image, sets a static
 * field and sends a share_dialog broadcast with the share text and URL.
 */
package cn.prirator.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.prirator.library.widget.LoadMoreView;
import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.adapter.SingleSneakerimgAdapter;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.SneakerManager;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SneakerSingleInfo;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.widget.AutoRecyclerview;
import cn.prirator.news.widget.CircleImageView;
import cn.prirator.news.widget.FullyLinearLayoutManager;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.yoholib.ui.CommonLoadView;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 问题详细 (球鞋大夫)
 */
public class SneakerSingleDetialActivity extends ToolbarBaseActivity implements View.OnClickListener {

    /**
     * Two adapters of the same type, one for answer images and one for question images. Each is
     * bound to its own list in initView.
     */
    private SingleSneakerimgAdapter answerImgsAdapter;
    private SingleSneakerimgAdapter imgsAdapter;
    private Context mContext;
    /**
     * Stays empty until initData finds an "id" extra. Without one, the request is sent with an
     * empty id.
     */
    private String id = "";
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreView vLoadMoreView;
    private CommonLoadView vLoadingView;
    private RelativeLayout vContentLayout;
    private String mStartTime;
    /**
     * Null until the first successful response, so the share icon does nothing before then.
     */
    private SneakerSingleInfo sneakerSingleInfo;
    /**
     * Blocks overlapping requests; both response callbacks clear it.
     */
    private boolean isLoading;
    private AutoRecyclerview vListviewImgs, vListviewAnswerImgs;
    private ScrollView vParentScrollview;

    private ImageView vPlatformImageQ;
    private TextView vAskContentQ;
    private TextView vNicknameQ;
    private TextView vAskContentA;
    private CircleImageView vUserImgQ;
    /**
     * Static and set only in share(). It keeps a reference to the most recently shared detail
     * after this activity is gone, until the next share replaces it.
     */
    public static SneakerSingleInfo share_sneakerDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData(true);
    }

    private ImageView vShareImg;

    private void initView() {
        vShareImg = (ImageView) findViewById(R.id.share_img);
        vPlatformImageQ = (ImageView) findViewById(R.id.platform_image_Q);
        vUserImgQ = (CircleImageView) findViewById(R.id.user_img_Q);
        vAskContentQ = (TextView) findViewById(R.id.askContent_Q);
        vNicknameQ = (TextView) findViewById(R.id.nickname_Q);
        vAskContentA = (TextView) findViewById(R.id.askContent_A);
        imgsAdapter = new SingleSneakerimgAdapter(this);
        answerImgsAdapter = new SingleSneakerimgAdapter(this);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        vListviewImgs = (AutoRecyclerview) findViewById(R.id.listview_imgs);
        vListviewAnswerImgs = (AutoRecyclerview) findViewById(R.id.listview_answer_imgs);
        vParentScrollview = (ScrollView) findViewById(R.id.parent_scrollview);
        vLoadingView = (CommonLoadView) findViewById(R.id.loadingView);
        vContentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        vListviewImgs.setAdapter(imgsAdapter);
        vListviewAnswerImgs.setAdapter(answerImgsAdapter);
        vLoadingView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                vLoadingView.startLoading();
                initData(true);
            }
        });
        initListView(vListviewImgs);
        initListView(vListviewAnswerImgs);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the outer ScrollView is at its top, because the
                // whole page scrolls as one.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, vParentScrollview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData(true);
            }
        });

        vShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before any detail has loaded are ignored.
                if (sneakerSingleInfo != null) {
                    share(sneakerSingleInfo);
                }
            }
        });

    }

    /**
     * Each image list gets its own FullyLinearLayoutManager, with nested scrolling turned off
     * inside the parent ScrollView.
     */
    private void initListView(AutoRecyclerview v) {
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        v.setNestedScrollingEnabled(false);
        v.setLayoutManager(linearLayoutManager);
    }

    private void initData(boolean isUpdate) {
        // The id is read again on each call, so a reload uses the id from the current intent.
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        if (!isLoading) {
            requestSneakerQAInfo(isUpdate);
            isLoading = true;
        }
    }

    private void requestSneakerQAInfo(final boolean isUpdate) {
        // Only calls with isUpdate true log the detail-view event. Every caller in this class
        // passes true.
        if(isUpdate) {
            CommunitUtil.MobclickAgentEvent(SneakerSingleDetialActivity.this,
                    "YN_DISCOVERY_GYM_SHOES_DETAIL_L", "2",new Object[]{"ASK_ID", id});
        }
        mStartTime = "0";
        String uid = "";
        if (AccountsManager.isLogined(this)) {
            uid = AccountsManager.getUser(this).getUid();
        }
        // The request is keyed by id alone, and a response replaces the whole detail rather than
        // adding to it.
        SneakerManager.getInstance().getSneakerSingleInfo(id, new AbstractResponseListener<ResultInfo<SneakerSingleInfo>>() {

            @Override
            public void onResponseStart() {
            }

            @Override
            public void onResponseFailed(String reason) {
                isLoading = false;
                mPtrFrameLayout.refreshComplete();
                // Unlike the list screen, any failure switches to the error view, even when a
                // detail is already on screen.
                vLoadingView.loadFailed(reason);
            }

            @Override
            public void onResponseSuccess(ResultInfo<SneakerSingleInfo> model) {
                isLoading = false;
                mPtrFrameLayout.refreshComplete();
                SneakerSingleInfo qaInfo = model.getInfo();
                if (qaInfo != null) {
                    // Kept for sharing, with the id from the intent written into it.
                    sneakerSingleInfo = qaInfo;
                    sneakerSingleInfo.setId(id);
                    initBittomSource(qaInfo);
                    ImageLoader.getInstance().displayImage(qaInfo.getHeadpic(), vUserImgQ);
                    vAskContentQ.setText(qaInfo.getQuestion());
                    vAskContentA.setText(qaInfo.getAnswer());
                    vNicknameQ.setText(qaInfo.getNick());
                    // Hides the loading overlay once the text and avatar are set. Both image
                    // adapters get their data right after.
                    vLoadingView.loadSuccess();

                    imgsAdapter.setData(qaInfo.getImgs());
                    answerImgsAdapter.setData(qaInfo.getAnswerImgs());
                } else {
                        vLoadingView.loadFailed(model.getFailInfo());
                }
            }
        });
    }

    private void initBittomSource(SneakerSingleInfo qaInfo) {
        // Lower-cased before comparing, so the server's casing is ignored. A resource string
        // matches only if it is itself lower-case.
        String source = qaInfo.getSource().toLowerCase();
        vPlatformImageQ.setVisibility(View.VISIBLE);
        // Checked in order: the first of the six resource strings equal to the source picks the
        // drawable. No match takes the last branch, which hides the icon made visible just above.
        if (mContext.getResources().getString(R.string.weibo).equals(source)) {
            vPlatformImageQ.setImageResource(R.drawable.sina);
        } else if (mContext.getResources().getString(R.string.qq1).equals(source)) {
            vPlatformImageQ.setImageResource(R.drawable.qq);
        } else if (mContext.getResources().getString(R.string.insta).equals(source)) {
            vPlatformImageQ.setImageResource(R.drawable.ins);
        } else if (mContext.getResources().getString(R.string.facebook).equals(source)) {
            vPlatformImageQ.setImageResource(R.drawable.face_book);
        } else if (mContext.getResources().getString(R.string.yoho).equals(source)) {
            vPlatformImageQ.setImageResource(R.drawable.yoho);
        } else if (mContext.getResources().getString(R.string.wechat1).equals(source)) {
            vPlatformImageQ.setImageResource(R.drawable.wechat);
        } else {
            vPlatformImageQ.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.questNow:
                // As on the list screen, only logged-in users can open the ask screen, with
                // request code 1.
                if (AccountsManager.isLogined(this)) {
                    Intent intent = new Intent(this, GymShoesputQuestionsToActivity.class);
                    intent.putExtra("srcType", 3);
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 shows the loading view and reloads after 2000 ms on the main thread.
        if (requestCode == 1 && resultCode == 1) {
            vLoadingView.startLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData(true);
                }
            }, 2000);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sneaker_single_detial;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void share(SneakerSingleInfo sneakerSingleInfo) {
        // Published in the static field before the broadcast is sent.
        share_sneakerDetailInfo = sneakerSingleInfo;
        CommunitUtil.MobclickAgentEvent(mContext,
                "YN_DISCOVERY_GYM_SHOES_DETAIL_SHARE_C", "2",new Object[]{"ASK_ID", id});

        CommonUtils.MobclickAgentEvent(mContext,
                "YOHO!_SNEAKERDOCTOR_SHAREMYQUESTION");

        Intent share_intent = new Intent();

        // Copies the bundled asset into the share directory under a different name,
        // staticshoe.png.
        FileUtil.copyAssetsFile(mContext, "sneakerdoctor.png",
                ConfigManager.ZINE_FRAGMENT_SHARE + "staticshoe.png");
        int appType = 7;
        share_intent
                .putExtra("content", mContext
                        .getResources().getString(R.string.sharecontent_sneaker));
        // The same share URL is sent under both load_url and url.
        share_intent.putExtra("load_url", sneakerSingleInfo.getShareUrl());
        share_intent.putExtra("url", sneakerSingleInfo.getShareUrl());
        share_intent.putExtra("title", "YOHO!球鞋大夫");
        share_intent.putExtra("sub_title", "YOHO!球鞋大夫");
        share_intent.putExtra("shareType", 1);
        share_intent.putExtra("appType", appType);
        // Sent as a broadcast with the custom action share_dialog, not as an activity start.
        // Receivers registered for that action get these extras.
        share_intent.setAction("share_dialog");

        share_intent.putExtra("isSneakerDoctor", true);
        mContext.sendBroadcast(share_intent);

    }
}
