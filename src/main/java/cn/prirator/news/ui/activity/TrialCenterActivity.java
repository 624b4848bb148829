/*
 * Shows two tabs in one screen by swapping the visibility of their layouts: a paged list of trial
 * samples and the user's own trials. The sample list is loaded in pages of LIMIT items keyed on
 * the publishTime of the last item held, with isLoading and hasMore guarding the scroll-driven
 * loads. The my-trials fragment is added lazily behind a login check. A like toggle on a sample is
 * sent in the background and applied to the local item only after the server accepts it.
 */
package cn.prirator.news.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.adapter.TrialListAdapter;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.ContentDetailManager;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SampleInfo;
import cn.prirator.news.model.StatusBackResultInfo;
import cn.prirator.news.request.GetSampleListRequest;
import cn.prirator.news.ui.fragment.MyTrialFragment;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.NetWorkUtil;
import cn.prirator.news.utils.ScreenUtils;

import com.prirator.yoholib.ui.CommonLoadView;
import com.prirator.yohologinsdk.sdk.loginandregist.listener.ILoginOrRegisterListener;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 试用中心: "免费试用"是可申请的试用品列表 (beauty/getSampleList), "我的试用"是自己的申请 (MyTrialFragment)
 */
public class TrialCenterActivity extends ToolbarBaseActivity implements View.OnClickListener,
        TrialListAdapter.ITrialListener {

    /**
     * Page size; a page with fewer items than this ends paging.
     */
    private static final int LIMIT = 12;
    /**
     * Lets showMyTrialTab find an already added fragment, including one restored after recreation,
     * so it is added only once.
     */
    private static final String TAG_MY_TRIAL = "my_trial";

    private TextView vSampleTabTxt;
    private TextView vMyTrialTabTxt;
    private View vSampleLayout;
    private View vMyTrialLayout;
    private ListView vSampleListView;
    private CommonLoadView vLoadView;

    private final List<SampleInfo> mSampleList = new ArrayList<SampleInfo>();
    private TrialListAdapter mSampleAdapter;
    /**
     * Blocks a second request while one is running, since onScroll fires many times while the end
     * of the list stays in view.
     */
    private boolean isLoading;
    /**
     * Stops only scroll-driven loads; a refresh ignores it.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(R.string.sb_trial_center);
        vSampleTabTxt = (TextView) findViewById(R.id.trial_tab_sample);
        vMyTrialTabTxt = (TextView) findViewById(R.id.trial_tab_mine);
        vSampleLayout = findViewById(R.id.trial_sample_layout);
        vMyTrialLayout = findViewById(R.id.trial_mine_layout);
        vSampleListView = (ListView) findViewById(R.id.trial_sample_list);
        vLoadView = (CommonLoadView) findViewById(R.id.trial_sample_loading);
        vSampleTabTxt.setOnClickListener(this);
        vMyTrialTabTxt.setOnClickListener(this);

        mSampleAdapter = new TrialListAdapter(this, mSampleList);
        // Card width is the screen less 15dp per side, and height is 5/8 of that. Example: a 1080
        // px screen at density 3 gives 1080 - 45 * 2 = 990 wide by 990 * 5 / 8 = 618 high after
        // integer division.
        int width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 15) * 2;
        mSampleAdapter.setSize(width, width * 5 / 8);
        mSampleAdapter.setTrialListener(this);
        vSampleListView.setAdapter(mSampleAdapter);
        vSampleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last item is on screen; an empty list is skipped here because the
                // first page and reloads come through loadSamples(true).
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadSamples(false);
                }
            }
        });
        vLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                loadSamples(true);
            }
        });

        showSampleTab();
        loadSamples(true);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_trial_center;
    }

    /**
     * 去申请: 从"我的试用"的空页面回到可申请的试用品列表
     */
    public void freeApply() {
        showSampleTab();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.trial_tab_sample) {
            showSampleTab();
        } else if (id == R.id.trial_tab_mine) {
            if (AccountsManager.isLogined(this)) {
                showMyTrialTab();
            } else {
                // My trials needs a login; on login or register success the tab opens, and if the
                // user backs out the sample tab stays shown.
                AccountsManager.startLoginModel(this, null, new ILoginOrRegisterListener() {
                    @Override
                    public void loginSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo info) {
                        showMyTrialTab();
                    }

                    @Override
                    public void registSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo info) {
                        showMyTrialTab();
                    }
                });
            }
        }
    }

    private void showSampleTab() {
        vSampleTabTxt.setSelected(true);
        vMyTrialTabTxt.setSelected(false);
        vSampleLayout.setVisibility(View.VISIBLE);
        vMyTrialLayout.setVisibility(View.GONE);
    }

    private void showMyTrialTab() {
        vSampleTabTxt.setSelected(false);
        vMyTrialTabTxt.setSelected(true);
        vSampleLayout.setVisibility(View.GONE);
        vMyTrialLayout.setVisibility(View.VISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MY_TRIAL);
        if (fragment == null) {
            // commitAllowingStateLoss does not throw when called after the activity state has been
            // saved, as commit() would.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.trial_mine_layout, MyTrialFragment.newInstance(), TAG_MY_TRIAL)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * @param refresh true 从最新的取起, false 接着已有的最后一条取下一页
     */
    private void loadSamples(boolean refresh) {
        // A refresh still waits for a running load, so a reload tapped during paging is dropped.
        if (isLoading || (!refresh && !hasMore)) {
            return;
        }
        isLoading = true;
        // A refresh sends lastTime 0, and paging sends the last item's publishTime; for example,
        // items ending at publishTime 1500 send 1500.
        long lastTime = 0;
        if (!refresh && mSampleList.size() > 0) {
            lastTime = mSampleList.get(mSampleList.size() - 1).publishTime;
        }
        // The loading view is shown only for an empty list, so paging keeps the current items
        // visible.
        if (mSampleList.isEmpty()) {
            vLoadView.startLoading();
        }
        new SampleListTask(refresh, lastTime).execute();
    }

    private void onSamplesLoaded(boolean refresh, ResultInfo<SampleInfo> result) {
        isLoading = false;
        if (result != null && result.isSuccess()) {
            vLoadView.loadSuccess();
            if (refresh) {
                // Cleared only on success, so a failed refresh keeps the old items.
                mSampleList.clear();
            }
            List<SampleInfo> list = result.getListInfo();
            if (list != null) {
                mSampleList.addAll(list);
            }
            // Example with LIMIT 12: a page of 12 keeps paging on, while 7 items or a null list
            // turn it off.
            hasMore = list != null && list.size() >= LIMIT;
            mSampleAdapter.notifyDataSetChanged();
            // Also reached after a successful refresh that returned nothing.
            if (mSampleList.isEmpty()) {
                vLoadView.noData(getString(R.string.sb_trial_no_sample));
            }
        } else {
            String reason = result == null ? null : result.getFailInfo();
            // An empty list shows the failed view with its reload; otherwise the items stay and
            // only the reason, if any, is passed to FileUtil.t.
            if (mSampleList.isEmpty()) {
                vLoadView.loadFailed(reason);
            } else if (reason != null) {
                FileUtil.t(this, reason);
            }
        }
    }

    /**
     * Applying and tapping a card both open the same detail screen for the sample id.
     */
    @Override
    public void onApply(int nID) {
        openDetail(nID);
    }

    @Override
    public void onDetail(int nPos, int nID) {
        openDetail(nID);
    }

    private void openDetail(int id) {
        Intent intent = new Intent(this, TrialProductDetailActivity.class);
        // The id travels as a string extra.
        intent.putExtra("mTrialProductId", String.valueOf(id));
        startActivity(intent);
    }

    @Override
    public void onFavorite(final ImageView imgView, final TextView txtView, final int nID, final int nPos) {
        if (!AccountsManager.isLogined(this)) {
            // Starts login with no listener, so the like is not sent after logging in and the user
            // must tap again.
            AccountsManager.startLoginModel(this, null, null);
            return;
        }
        // nPos comes from the adapter and is checked against the current list before indexing.
        if (nPos < 0 || nPos >= mSampleList.size()) {
            return;
        }
        final SampleInfo sample = mSampleList.get(nPos);
        // cancel is 1 when the sample is liked now; the local state flips only on success.
        // Example: isLike 1 and likeNum 5 become isLike 0 and likeNum 4.
        final int cancel = sample.isLike == 1 ? 1 : 0;
        final String uid = AccountsManager.getUser(this).getUid();
        new AsyncTask<Void, Void, ResultInfo<StatusBackResultInfo>>() {
            @Override
            protected ResultInfo<StatusBackResultInfo> doInBackground(Void... params) {
                // 请求的第三个参数是"喜欢": 1 喜欢, 0 取消 (UpdateTrialZanStatusRequest)
                return ContentDetailManager.getInstance().updateTrialLikeStatus(String.valueOf(nID), uid, cancel == 1 ? 0 : 1);
            }

            @Override
            protected void onPostExecute(ResultInfo<StatusBackResultInfo> result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    sample.isLike = cancel == 1 ? 0 : 1;
                    // Math.max keeps the count from going below 0 when an unlike starts from 0.
                    sample.likeNum = Math.max(0, sample.likeNum + (cancel == 1 ? -1 : 1));
                    mSampleAdapter.notifyDataSetChanged();
                } else if (result != null && result.getFailInfo() != null) {
                    FileUtil.t(TrialCenterActivity.this, result.getFailInfo());
                }
            }
        }.execute();
    }

    /**
     * 在子线程中取试用品列表
     */
    private class SampleListTask extends AsyncTask<Void, Void, ResultInfo<SampleInfo>> {

        private final boolean refresh;
        private final long lastTime;

        SampleListTask(boolean refresh, long lastTime) {
            this.refresh = refresh;
            this.lastTime = lastTime;
        }

        @Override
        protected ResultInfo<SampleInfo> doInBackground(Void... params) {
            // The first argument is 0 on every page and only lastTime changes; post is called
            // before getSampleList is read from the same request object.
            GetSampleListRequest request = new GetSampleListRequest(0, lastTime, LIMIT);
            new NetWorkUtil().post(IYohoBoyConst.IRequestConst.BASE_URL, request);
            return request.getSampleList();
        }

        @Override
        protected void onPostExecute(ResultInfo<SampleInfo> result) {
            // Results that arrive after the activity started finishing are dropped without
            // touching views.
            if (!isFinishing()) {
                onSamplesLoaded(refresh, result);
            }
        }
    }
}
