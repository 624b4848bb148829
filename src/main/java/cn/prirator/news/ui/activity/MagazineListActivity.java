/*
 * Lists the issues of one magazine type in a grid and loads older issues as the user scrolls to
 * the end. onCreate takes the type from the bundle extra, sets the title, wires scrolling and the
 * reload button to loadMagazines, and starts a refresh. Each request asks for PAGE_COUNT issues
 * released before a time: now for a refresh, or the release date of the last listed issue for the
 * next page. isLoading keeps requests from overlapping. hasMore stops paging after a short page or
 * an unusable release date.
 */
package cn.prirator.news.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.adapter.MagazineListAdapter;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetMagazineRequest;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.prirator.yoholib.ui.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类杂志的全部期数 (男刊、女刊、特刊), 从杂志页的"更多"进入
 * extra "bundle": 其中 "magazineType" 为杂志类型 ("1" 男刊, "3" 女刊, "5" 特刊)
 */
public class MagazineListActivity extends ToolbarBaseActivity {

    /** 每次取的期数 */
    private static final int PAGE_COUNT = 18;

    /**
     * Used whenever the bundle has no non-empty magazineType.
     */
    private String mMagazineType = GetMagazineRequest.TYPE_BOY;
    /**
     * The list handed to the adapter. It is cleared on a successful refresh and otherwise only
     * appended to, skipping issues whose magId is already present.
     */
    private final List<Magazine> mMagazines = new ArrayList<Magazine>();
    private MagazineListAdapter mAdapter;
    private CommonLoadView vLoadView;
    /**
     * Set just before a request is sent and cleared in both the failure and the success callbacks.
     */
    private boolean isLoading;
    /**
     * Starts true so the first scroll-triggered page can load; only a refresh ignores it.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("magazineType"))) {
            mMagazineType = bundle.getString("magazineType");
        }
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(getTypeName(mMagazineType));

        vLoadView = (CommonLoadView) findViewById(R.id.magazine_list_loading);
        GridView gridView = (GridView) findViewById(R.id.magazine_list_grid);
        mAdapter = new MagazineListAdapter(this, mMagazines);
        gridView.setAdapter(mAdapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires often, including during layout, and loadMagazines drops calls
                // while a request is running or no pages remain. The totalItemCount > 0 test keeps
                // an empty grid from asking for a next page.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMagazines(false);
                }
            }
        });
        vLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                loadMagazines(true);
            }
        });
        loadMagazines(true);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_magazine_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 阅读或下载后回来, 同步下载状态
        mAdapter.syncDownLoadStatus();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unknown types fall back to the boy title, matching the default mMagazineType.
     */
    private int getTypeName(String type) {
        if (GetMagazineRequest.TYPE_GIRL.equals(type)) {
            return R.string.magazine_library_yohogirl_name;
        } else if (GetMagazineRequest.TYPE_SPECIAL.equals(type)) {
            return R.string.magazine_library_special_name;
        }
        return R.string.magazine_library_yohoboy_name;
    }

    /**
     * @param refresh true 从最新的一期取起, false 接着已有的最后一期取更早的
     */
    private void loadMagazines(final boolean refresh) {
        // A refresh ignores hasMore, so the reload button still fetches the newest issues after
        // paging has ended.
        if (isLoading || (!refresh && !hasMore)) {
            return;
        }
        // Current time in seconds, so a refresh asks for issues released before now.
        String lastTime = String.valueOf(System.currentTimeMillis() / 1000L);
        if (!refresh && !mMagazines.isEmpty()) {
            String releaseDate = mMagazines.get(mMagazines.size() - 1).getReleaseDate();
            // A cursor that is empty or not all digits cannot be used as a time, so paging stops
            // instead of sending it.
            if (TextUtils.isEmpty(releaseDate) || !TextUtils.isDigitsOnly(releaseDate)) {
                hasMore = false;
                return;
            }
            lastTime = releaseDate;
        }
        // Set only after the cursor checks pass, so an early return above never leaves it stuck at
        // true.
        isLoading = true;
        BaseInfoManager.GetMagazineInfo(PAGE_COUNT, mMagazineType, lastTime, "0", YohoBoyApplcation.getContext(),
                new AbstractResponseListener<ResultInfo<List<Magazine>>>() {
                    @Override
                    public void onResponseStart() {
                        // The loading view covers only an empty grid; later pages load without it.
                        if (mMagazines.isEmpty()) {
                            vLoadView.startLoading();
                        }
                    }

                    @Override
                    public void onResponseFailed(String reason) {
                        isLoading = false;
                        if (mMagazines.isEmpty()) {
                            vLoadView.loadFailed(reason);
                        }
                    }

                    @Override
                    public void onResponseSuccess(ResultInfo<List<Magazine>> model) {
                        isLoading = false;
                        // Once the activity is finishing, no views are touched.
                        if (isFinishing()) {
                            return;
                        }
                        List<Magazine> list = model == null ? null : model.getInfo();
                        // A response without a list counts as a failure, and it shows an error
                        // only when nothing is on screen yet.
                        if (list == null) {
                            if (mMagazines.isEmpty()) {
                                vLoadView.loadFailed(model == null ? null : model.getFailInfo());
                            }
                            return;
                        }
                        vLoadView.loadSuccess();
                        // Clearing happens only after a successful response, so a failed refresh
                        // keeps the issues already shown.
                        if (refresh) {
                            mMagazines.clear();
                        }
                        // 翻页时上一页的最后一期可能再次出现
                        for (Magazine magazine : list) {
                            // contains matches by magId, so an issue repeated across the page
                            // boundary is added only once.
                            if (!contains(magazine)) {
                                mMagazines.add(magazine);
                            }
                        }
                        // Example: with PAGE_COUNT 18, a page of 18 keeps paging on and a page of
                        // 12 ends it. The raw size of the reply is used, so duplicates skipped
                        // above still count toward the 18.
                        hasMore = list.size() >= PAGE_COUNT;
                        mAdapter.syncDownLoadStatus();
                        mAdapter.notifyDataSetChanged();
                        // Reached when a refresh returns an empty list and nothing was kept.
                        if (mMagazines.isEmpty()) {
                            vLoadView.noData();
                        }
                    }
                });
    }

    private boolean contains(Magazine magazine) {
        for (Magazine m : mMagazines) {
            // Entries with a null magId never match, so such issues are never treated as
            // duplicates.
            if (m.getMagId() != null && m.getMagId().equals(magazine.getMagId())) {
                return true;
            }
        }
        return false;
    }
}
