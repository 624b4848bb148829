/*
 * Shows one category of magazines as a paged shelf list. onCreate reads the type, wires the
 * adapter and listeners, and starts the first load. loadMagazines checks isLoading and hasMore,
 * takes the release date of the last loaded issue as the paging cursor, and runs LoadTask. On the
 * main thread, LoadTask either replaces mMagazines (refresh) or appends to it. mMagazines and the
 * loading view are shared by the adapter, the scroll listener and the task, so each load's change
 * to the list ends with notifyDataSetChanged.
 */
package cn.prirator.news.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.ZineShelfAdapter;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.widget.ZineView;

import com.prirator.yoholib.ui.CommonLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 杂志库里一类杂志的书架 (从杂志库的"更多"进入, 返回时 setResult(RESULT_OK))
 * extra "bundle": 其中 "magazineType" 为杂志类型 ("1"/"2" 男刊, "3"/"4" 女刊, "5" 特刊)
 */
public class ZineCategoryActivity extends ToolbarBaseActivity {

    /** 每次取的期数 */
    private static final int PAGE_COUNT = 12;

    /**
     * Default type, used when the extras carry no type or an empty one; getTypeName also turns it
     * into the title.
     */
    private String mMagazineType = "1";
    /**
     * The one list the adapter shows. LoadTask clears it or appends to it, and the release date of
     * its last element is the paging cursor.
     */
    private final List<Magazine> mMagazines = new ArrayList<Magazine>();
    /**
     * Passed to the adapter together with the list; this class does not read it itself.
     */
    private final HashMap<String, ZineView> mViewMap = new HashMap<String, ZineView>();
    private ZineShelfAdapter mShelfAdapter;
    private CommonLoadView vLoadView;
    /**
     * True while a LoadTask is in flight. It is cleared first thing in onPostExecute, before any
     * other check, so a failed or abandoned load never blocks the next call.
     */
    private boolean isLoading;
    /**
     * Turns false once a page returns fewer than PAGE_COUNT issues. It stops scroll-triggered
     * loads but not refreshes.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle or an empty type keeps the default "1".
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("magazineType"))) {
            mMagazineType = bundle.getString("magazineType");
        }
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(getTypeName(mMagazineType));
        vLoadView = (CommonLoadView) findViewById(R.id.zine_category_loading);
        ListView shelfList = (ListView) findViewById(R.id.zine_category_list);

        MagazineManager manager = MagazineManager.getInstance();
        // The singleton is given the application context, which outlives this activity.
        manager.setContext(getApplicationContext());
        mShelfAdapter = new ZineShelfAdapter(this, mMagazines, mViewMap, manager);
        mShelfAdapter.setType(mMagazineType);
        mShelfAdapter.setHandler(new Handler());
        // Both callback bodies are empty, so selection and dialog events from the adapter do
        // nothing on this shelf.
        mShelfAdapter.setILongclickCallback(new ZineShelfAdapter.ILongClickCallback() {
            @Override
            public void onSelectedMagazine(List<Magazine> lists, List<ZineView> viewList) {
            }

            @Override
            public void onDialongClick(boolean isdo) {
            }
        });
        shelfList.setAdapter(mShelfAdapter);
        shelfList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Asks for the next page whenever the last row is on screen; for example, 12 rows
                // with firstVisibleItem 8 and visibleItemCount 4 gives 12 >= 12. onScroll fires
                // many times in a row, so only the isLoading and hasMore checks in loadMagazines
                // keep this from starting duplicate requests. A total of 0 skips the empty list
                // before the first load.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMagazines(false);
                }
            }
        });
        vLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                // A reload always starts again from the newest issue.
                loadMagazines(true);
            }
        });
        // The result is set up front, so leaving this screen by any route reports RESULT_OK to the
        // caller.
        setResult(RESULT_OK);
        loadMagazines(true);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_zine_category;
    }

    /**
     * Maps a type to a title resource. "3" or "4" gives magazine_library_yohogirl_name and "5"
     * gives magazine_library_special_name. Anything else, including "1", "2" or an unknown value,
     * falls through to magazine_library_yohoboy_name.
     */
    private int getTypeName(String type) {
        if ("3".equals(type) || "4".equals(type)) {
            return R.string.magazine_library_yohogirl_name;
        } else if ("5".equals(type)) {
            return R.string.magazine_library_special_name;
        }
        return R.string.magazine_library_yohoboy_name;
    }

    /**
     * @param refresh true 从最新的一期取起, false 取已有的最后一期之前的
     */
    private void loadMagazines(boolean refresh) {
        // A refresh runs even when hasMore is false, but nothing runs while another load is in
        // flight. Such calls are dropped, not queued.
        if (isLoading || (!refresh && !hasMore)) {
            return;
        }
        // An empty date means fetching from the newest issue; a refresh, or paging on an empty
        // list, uses it.
        String date = "";
        if (!refresh && !mMagazines.isEmpty()) {
            date = mMagazines.get(mMagazines.size() - 1).getReleaseDate();
        }
        isLoading = true;
        // The full-screen loading state is used only when the shelf is empty; paging loads keep
        // the current issues visible.
        if (mMagazines.isEmpty()) {
            vLoadView.startLoading();
        }
        new LoadTask(refresh, date).execute();
    }

    private class LoadTask extends AsyncTask<Void, Void, List<Magazine>> {

        private final boolean refresh;
        private final String date;

        LoadTask(boolean refresh, String date) {
            this.refresh = refresh;
            this.date = date;
        }

        @Override
        protected List<Magazine> doInBackground(Void... params) {
            // Runs off the main thread. It asks for at most PAGE_COUNT issues of this type
            // released before date.
            return MagazineManager.getInstance().getOneCategoryMag(date, PAGE_COUNT, mMagazineType);
        }

        @Override
        protected void onPostExecute(List<Magazine> list) {
            // Cleared before the finishing check, so the flag never stays set after the task ends.
            isLoading = false;
            if (isFinishing()) {
                return;
            }
            // A null list means the fetch failed. The failure view appears only when nothing is
            // shown yet. Otherwise the shelf and hasMore stay as they were, and the next scroll to
            // the bottom retries.
            if (list == null) {
                if (mMagazines.isEmpty()) {
                    vLoadView.loadFailed();
                }
                return;
            }
            vLoadView.loadSuccess();
            // The old list is dropped only once a refresh has succeeded, so a failed refresh keeps
            // the previous shelf.
            if (refresh) {
                mMagazines.clear();
            }
            mMagazines.addAll(list);
            // A full page of 12 means more may follow, and 11 or fewer ends paging. When the total
            // is an exact multiple of 12, one more request returns an empty page and then stops.
            hasMore = list.size() >= PAGE_COUNT;
            mShelfAdapter.setDataSource(mMagazines);
            mShelfAdapter.notifyDataSetChanged();
            // Reached after loadSuccess only when even a successful load left the shelf empty.
            if (mMagazines.isEmpty()) {
                vLoadView.noData();
            }
        }
    }
}
