/*
 * Shows wallpaper issues in a vertical RecyclerView and pages through them from the server with
 * WallPaperManager. initView wires up the list and adapter and sets two load triggers: reaching
 * the last item asks for the next page, and the load view's reload asks for a fresh first page.
 * initData starts the first load only while nothing is held. loadWallPapers is guarded by
 * isLoading and hasMore and requests PAGE_SIZE issues starting at the current count. Its callback
 * drops issues that have no images, then appends to mWallPapers or replaces it, recomputes hasMore
 * and hands the list to the adapter. mWallPapers is both the adapter's data and the paging offset.
 */
package cn.prirator.news.ui.hd;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.prirator.magazine.R;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.WallPaperManager;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.WallPaper;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.prirator.yoholib.ui.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸栏目: 按期列出壁纸 (每期几张, 点一张看大图), 滑到底时取更早的期
 * 杂志页 (MagazineFragment) 的第二页
 */
public class WallPaperFragment extends BaseFragment {

    /** 每次取的期数 */
    private static final int PAGE_SIZE = 6;

    private RecyclerView vWallPaperList;
    private CommonLoadView vLoadView;
    private LinearLayoutManager mLayoutManager;
    private WallPaperAdapter mAdapter;
    /**
     * The adapter gets this same instance and the callbacks change it in place. Its size is the
     * start offset for the next page, and only issues with at least one image are added to it.
     */
    private final ArrayList<WallPaper> mWallPapers = new ArrayList<WallPaper>();
    /**
     * Set before each request and cleared in both the failure and the success callback, so scroll
     * events that arrive while a request is running do not start a second one.
     */
    private boolean isLoading;
    /**
     * Starts true so the first scroll-triggered page can load. It is recomputed after each
     * successful response and left as it is on failure.
     */
    private boolean hasMore = true;

    public static WallPaperFragment newInstance() {
        return new WallPaperFragment();
    }

    /**
     * @return 平板 (大屏) 时为 true, 壁纸的排版和标题栏不同
     */
    public static boolean isPad(Context context) {
        // screenLayout packs several flags; the mask keeps only the size bucket, and large or
        // xlarge counts as a pad.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_wallpaper;
    }

    @Override
    protected void initView(View v) {
        vWallPaperList = (RecyclerView) v.findViewById(R.id.wallpaper_list);
        vLoadView = (CommonLoadView) v.findViewById(R.id.wallpaper_loading);
        mLayoutManager = new LinearLayoutManager(mContext);
        vWallPaperList.setLayoutManager(mLayoutManager);
        mAdapter = new WallPaperAdapter(mContext, mWallPapers, isPad(mContext));
        vWallPaperList.setAdapter(mAdapter);
        vWallPaperList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This runs on every scroll callback while the last adapter position is visible.
                // Example: with 6 items it fires once position 5 shows and requests from offset 6;
                // repeated calls are absorbed by the guards in loadWallPapers.
                int last = mLayoutManager.findLastVisibleItemPosition();
                if (last >= mAdapter.getItemCount() - 1) {
                    loadWallPapers(false);
                }
            }
        });
        vLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                // A reload starts again from offset 0 instead of continuing from the held items.
                loadWallPapers(true);
            }
        });
    }

    @Override
    protected void initData() {
        // If initData runs again while issues are already held, nothing is refetched.
        if (mWallPapers.isEmpty()) {
            loadWallPapers(true);
        }
    }

    /**
     * @param refresh true 从最新的一期取起, false 接着已有的取下一页
     */
    private void loadWallPapers(final boolean refresh) {
        // A refresh skips the hasMore check but not isLoading, so a reload asked for during a
        // running request is dropped.
        if (isLoading || (!refresh && !hasMore)) {
            return;
        }
        isLoading = true;
        // The offset counts only the issues that were kept, because imageless ones never enter
        // mWallPapers.
        int start = refresh ? 0 : mWallPapers.size();
        WallPaperManager.getInstance().getChannelWallPaper(start, PAGE_SIZE,
                new AbstractResponseListener<ResultInfo<WallPaper>>() {
                    @Override
                    public void onResponseStart() {
                        // The spinner shows only when nothing is on screen; paging loads leave the
                        // current list visible.
                        if (mWallPapers.isEmpty()) {
                            vLoadView.startLoading();
                        }
                    }

                    @Override
                    public void onResponseFailed(String reason) {
                        isLoading = false;
                        // The callback can arrive after the fragment is detached, so views are
                        // touched only while it is added. A failure while content is already
                        // showing stays silent.
                        if (isAdded() && mWallPapers.isEmpty()) {
                            vLoadView.loadFailed(reason);
                        }
                    }

                    @Override
                    public void onResponseSuccess(ResultInfo<WallPaper> model) {
                        // Cleared before the isAdded check, so a detached fragment does not stay
                        // stuck in the loading state.
                        isLoading = false;
                        if (!isAdded()) {
                            return;
                        }
                        // A server-side failure is handled like a network failure: the error view
                        // appears only when the list is empty, and hasMore is not changed.
                        if (model == null || !model.isSuccess()) {
                            if (mWallPapers.isEmpty()) {
                                vLoadView.loadFailed(model == null ? null : model.getFailInfo());
                            }
                            return;
                        }
                        vLoadView.loadSuccess();
                        // Old items are cleared only once a refresh has succeeded, so a failed
                        // refresh keeps the previous list.
                        if (refresh) {
                            mWallPapers.clear();
                        }
                        List<WallPaper> list = model.getListInfo();
                        if (list != null) {
                            for (WallPaper wallPaper : list) {
                                if (wallPaper.getWallPaperImages() != null && !wallPaper.getWallPaperImages().isEmpty()) {
                                    mWallPapers.add(wallPaper);
                                }
                            }
                        }
                        // More pages exist only after a full page, and only while the total is
                        // unknown (<=0) or not yet reached. Example: 6 received, total 20, 12 held
                        // gives true; 4 received gives false; total 12 with 12 held gives false.
                        hasMore = list != null && list.size() >= PAGE_SIZE
                                && (model.getTotalCount() <= 0 || mWallPapers.size() < model.getTotalCount());
                        mAdapter.setContent(mWallPapers);
                        // The empty state shows when the filtering leaves nothing, even if the
                        // server reported success.
                        if (mWallPapers.isEmpty()) {
                            vLoadView.noData();
                        }
                    }
                });
    }
}
