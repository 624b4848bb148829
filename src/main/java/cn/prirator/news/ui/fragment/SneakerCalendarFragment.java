/*
 * A month-by-month release calendar shown as a three-column grid. mMonth holds the month on
 * screen, and the previous and next buttons shift it by one and call loadMonth. loadMonth updates
 * the heading, cancels any running LoadTask, clears the grid and starts a new task for that year
 * and month. On success, the task appends the returned items to mItems, the list the adapter
 * shows. Tapping an item opens its publish URL in YohoNowWebViewActivity.
 */
package cn.prirator.news.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.adapter.SneakerCalendarAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetSneakerCalendarRequest;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;
import cn.prirator.news.utils.NetWorkUtil;
import cn.prirator.news.utils.ScreenUtils;

import com.prirator.yoholib.ui.CommonLoadView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 球鞋频道的发售日历: 按月列出每天发售的球鞋 (channel/getCalendarList), 可翻到上一月、下一月
 */
public class SneakerCalendarFragment extends BaseFragment implements View.OnClickListener,
        SneakerCalendarAdapter.ISwitchToDetail {

    private static final String CHANNEL_ID = "channelId";
    /** 一个月最多的条数 */
    private static final int LIMIT = 31;
    private static final int COLUMNS = 3;

    /**
     * Starts at the current month. Calendar.add carries over into the year, so going back from
     * January lands on December of the previous year.
     */
    private final Calendar mMonth = Calendar.getInstance();
    private final List<ContentInfo> mItems = new ArrayList<ContentInfo>();
    private SneakerCalendarAdapter mAdapter;
    private TextView vMonthTxt;
    private CommonLoadView vLoadView;
    private LoadTask mLoadTask;

    /**
     * @param channelId 所在的频道 (发售日历的接口不分频道, 只记在参数里)
     */
    public static SneakerCalendarFragment newInstance(String channelId) {
        SneakerCalendarFragment fragment = new SneakerCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_sneaker_calendar;
    }

    @Override
    protected void initView(View v) {
        vMonthTxt = (TextView) v.findViewById(R.id.calendar_month);
        vLoadView = (CommonLoadView) v.findViewById(R.id.calendar_loading);
        v.findViewById(R.id.calendar_last_month).setOnClickListener(this);
        v.findViewById(R.id.calendar_next_month).setOnClickListener(this);
        GridView gridView = (GridView) v.findViewById(R.id.calendar_grid);
        gridView.setNumColumns(COLUMNS);
        mAdapter = new SneakerCalendarAdapter(mContext, mItems);
        // Each cell is a third of the screen width and 1.2 times as tall: on a 1080-pixel-wide
        // screen, cells are 360 by 432.
        int width = ScreenUtils.getScreenWidth(mContext) / COLUMNS;
        mAdapter.setSize(width, (int) (width * 1.2f));
        mAdapter.setSwitchToDetailCb(this);
        gridView.setAdapter(mAdapter);
        vLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                loadMonth();
            }
        });
    }

    @Override
    protected void initData() {
        loadMonth();
    }

    @Override
    public void onDestroyView() {
        // Cancels the in-flight request as the views go away; onPostExecute also checks isAdded
        // for a result that arrives late.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calendar_last_month) {
            // The month changes at once, before any data arrives, so rapid clicks each start a
            // load for the new month and cancel the one before.
            mMonth.add(Calendar.MONTH, -1);
            loadMonth();
        } else if (id == R.id.calendar_next_month) {
            mMonth.add(Calendar.MONTH, 1);
            loadMonth();
        }
    }

    private void loadMonth() {
        String year = String.valueOf(mMonth.get(Calendar.YEAR));
        // Calendar months are 0-based, so 1 is added and the result padded to two digits: index 2
        // becomes "03".
        String month = String.format("%02d", mMonth.get(Calendar.MONTH) + 1);
        vMonthTxt.setText(year + "." + month);
        // Cancelling first keeps a slower response for the previous month from appending its items
        // to the new month's list.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
        }
        // The old month's items are removed right away, so the grid is empty while loading.
        mItems.clear();
        mAdapter.notifyDataSetChanged();
        vLoadView.startLoading();
        mLoadTask = new LoadTask(year, month);
        mLoadTask.execute();
    }

    @Override
    public void onSwitchToDetail(int position, ContentInfo item) {
        // Items without a publish URL are ignored.
        if (item == null || TextUtils.isEmpty(item.getPublishURL())) {
            return;
        }
        Intent intent = new Intent(mContext, YohoNowWebViewActivity.class);
        intent.putExtra(YohoNowWebViewActivity.WEB_URL, item.getPublishURL());
        intent.putExtra(YohoNowWebViewActivity.WEB_TITLE, item.getTitle());
        startActivity(intent);
    }

    /**
     * 在子线程中取一个月的发售日历
     */
    private class LoadTask extends AsyncTask<Void, Void, ResultInfo<ContentInfo>> {

        private final String year;
        private final String month;

        LoadTask(String year, String month) {
            this.year = year;
            this.month = month;
        }

        @Override
        protected ResultInfo<ContentInfo> doInBackground(Void... params) {
            // Asks for up to LIMIT items of the given year and month. The same request object is
            // passed to post and then read back for the parsed list.
            GetSneakerCalendarRequest request = new GetSneakerCalendarRequest(LIMIT, year, month, 0);
            new NetWorkUtil().post(IYohoBoyConst.IRequestConst.BASE_URL, request);
            return request.getCalendarItemList();
        }

        @Override
        protected void onPostExecute(ResultInfo<ContentInfo> result) {
            // A cancelled task, or one whose fragment is no longer attached, leaves the views
            // untouched.
            if (isCancelled() || !isAdded()) {
                return;
            }
            if (result != null && result.isSuccess()) {
                vLoadView.loadSuccess();
                // A successful result with a null list counts as empty and ends in the no-data
                // view.
                if (result.getListInfo() != null) {
                    mItems.addAll(result.getListInfo());
                }
                mAdapter.notifyDataSetChanged();
                if (mItems.isEmpty()) {
                    vLoadView.noData();
                }
            } else {
                // Failure shows the result's fail info when there is one, or null when no result
                // came back at all.
                vLoadView.loadFailed(result == null ? null : result.getFailInfo());
            }
        }
    }
}
