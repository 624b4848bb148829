/*
 * Shows the magazine list in a pull-to-refresh RecyclerView and fills it from three server
 * requests sent together, handling each response as it arrives. Every refresh (first load, reload
 * button or pull) resets the shared counter and collected list. Once all three requests succeed,
 * the collected magazine IDs are sent as one exposure analytics event. A connectivity receiver,
 * registered in onCreate and unregistered in onDestroy, pauses downloads in visible rows when the
 * network changes. A local broadcast receiver registered in onResume deletes downloads in visible
 * rows when auto download is switched off, and on the first visit a dialog offers automatic
 * downloads.
 */
package cn.prirator.news.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.adapter.MagazineAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.receiver.MagazineNetChangeReceiver;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.dialog.CommonDialogUtils;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.prirator.news.widget.CustomFrameLayout.LoadMoreRecyclerViewContainer;
import cn.prirator.news.widget.CustomFrameLayout.PtrCustomFrameLayout;
import cn.prirator.news.widget.DividerItemDecoration;
import cn.prirator.news.widget.MagazineView;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.prirator.yoholib.ui.CommonLoadView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MagazineMainFragment extends BaseFragment implements MagazineNetChangeReceiver.INetChangeListener {

    /**
     * This is the count passed to each request and also the number of successful responses that
     * must arrive before the exposure event is sent; it matches the three getMagazineInfo calls in
     * getLatestMagazine.
     */
    private static final int ZINENUM = 3;
    private RecyclerView mRecyclerView;
    private MagazineAdapter mMagazineAdapter;
    private LoadMoreRecyclerViewContainer mLoadMore;
    /**
     * Cached instance handed out by newInstance; being static, it outlives any single activity.
     */
    private static MagazineMainFragment mMagazineHomeFragment;
    private PtrCustomFrameLayout mPtrCustom;
    private CommonLoadView mCommonLoadView;
    private MagazineNetChangeReceiver mNetChangeReceiver;

    private String allMagazineId = "";

    /**
     * Counts successful responses in the current refresh; getLatestMagazine resets it and
     * onResponseSuccess compares it with ZINENUM.
     */
    private int getMagazineTimes = 0;
    /**
     * Magazines from every successful response of the current refresh, gathered for the exposure
     * event and cleared when each refresh starts.
     */
    private List<Magazine> magazinesList = new ArrayList<>();



    public MagazineMainFragment() {
    }

    /**
     * Returns the cached fragment while it is still attached to an activity, so callers may get
     * the same object twice; a new one is made when none exists or the cached one has no activity.
     */
    public static MagazineMainFragment newInstance() {
        if (mMagazineHomeFragment == null || mMagazineHomeFragment.getActivity() == null) {
            mMagazineHomeFragment = new MagazineMainFragment();
        }
        return mMagazineHomeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any view exists, which is why onNetChange checks
        // mRecyclerView for null.
        registerNetChangeListener();
        dealFirstIn();
        MagazineManager.getInstance().checkSDCardFolder();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_magazine_main;
    }

    private void registerNetChangeListener() {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mNetChangeReceiver = new MagazineNetChangeReceiver();
        mNetChangeReceiver.setmINetChangeListener(this);
        mContext.registerReceiver(mNetChangeReceiver, filter);
    }

    private void dealFirstIn() {
        // The flag is saved right after the dialog is shown, so the prompt appears only once
        // whether the user confirms or cancels.
        if(SharePrefrenceUtil.getFirstClickMagazine(mContext)){
            showMagazineDownloadWarnDialog();
            SharePrefrenceUtil.saveFirstClickMagazine(mContext);
        }
    }

    @Override
    protected void initView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.home_recycler);
        mMagazineAdapter = new MagazineAdapter(v.getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        final DividerItemDecoration dec = new DividerItemDecoration(getActivity(), 1);
        dec.setDividerDrawable(getResources().getDrawable(R.drawable.home_line_divider));
        mRecyclerView.setAdapter(mMagazineAdapter);
        mRecyclerView.addItemDecoration(dec);
        mCommonLoadView = (CommonLoadView) mContentView.findViewById(R.id.common_load);
        mCommonLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                // The reload button restarts the loading indicator and runs the same three-request
                // refresh as initData.
                mCommonLoadView.startLoading();
                getLatestMagazine();
            }
        });
        mPtrCustom = (PtrCustomFrameLayout) v.findViewById(R.id.magazine_ptr_frame);
        // Keeps the refresh header shown for at least 1000 ms even when the requests return
        // sooner.
        mPtrCustom.setLoadingMinTime(1000);
        mPtrCustom.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getLatestMagazine();
            }
        });
        mPtrCustom.disableWhenHorizontalMove(true);
    }

    @Override
    protected void initData() {
        mCommonLoadView.startLoading();
        getLatestMagazine();
    }


    /**
     * Starts one refresh round: the counter and collected list are reset first so this round's
     * three responses are counted from zero, then three requests are sent that differ only in
     * their type argument.
     */
    private void getLatestMagazine(){
        //初始化数据
        getMagazineTimes = 0;
        magazinesList.clear();

        getMagazineInfo("1", "0");
        getMagazineInfo("3", "0");
        getMagazineInfo("5", "0");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mNetChangeReceiver != null) {
            // Clearing the field after unregistering makes any later call skip the unregister.
            mContext.unregisterReceiver(mNetChangeReceiver);
            mNetChangeReceiver = null;
        }
        super.onDestroy();
    }



    @Override
    public void onResume() {
        // Listens on the local broadcast channel for the auto-download switch that
        // mAutoCompleteRecieve handles.
        IntentFilter magazineFilter = new IntentFilter("action.auto_download");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mAutoCompleteRecieve, magazineFilter);
        super.onResume();
    }

    public void notifyRedStatus(){
        // Rebinds all rows from the adapter's current data; before initView has created the
        // adapter it does nothing.
        if(mMagazineAdapter != null){
            mMagazineAdapter.notifyDataSetChanged();
        }
    }

    private void getMagazineInfo(String type, String endTime) {
        // The start time is the current Unix time in whole seconds; for example 1234567 ms becomes
        // "1234".
        String mLastTime = "" + System.currentTimeMillis() / 1000L;
        BaseInfoManager.GetMagazineInfo(ZINENUM, type, mLastTime, endTime, YohoBoyApplcation.getContext(), new AbstractResponseListener<ResultInfo<List<Magazine>>>() {
            @Override
            public void onResponseStart() {

            }

            @Override
            public void onResponseFailed(String reason) {
                // A single failed request ends the refresh animation and puts the load view in its
                // failed state, even if the other requests succeed.
                mPtrCustom.refreshComplete();
                mCommonLoadView.loadFailed();
            }

            @Override
            public void onResponseSuccess(ResultInfo<List<Magazine>> model) {
                if (model.getInfo() != null) {
                    // A response with null info counts as a failure and is not counted, so that
                    // round never reaches ZINENUM and no exposure event is sent.
                    getMagazineTimes++;//请求成功返回统计次数
                    // Responses are appended in arrival order, so the order of the three types in
                    // this list depends on which request returns first.
                    magazinesList.addAll(model.getInfo());//添加到之前的集合

                    mCommonLoadView.loadSuccess();
                    mMagazineAdapter.addContent(model.getInfo());
                    if (!model.getInfo().isEmpty()) {
                        // The first magazine of each non-empty response is marked as new in
                        // preferences under its ID.
                        SharePrefrenceUtil.setMagazineNew(mContext, model.getInfo().get(0).getMagId(), true);
                    }

                    // Example: when all three requests return info, the counter goes 1, 2, 3, and
                    // only the third response reports the IDs of every collected magazine.
                    if(getMagazineTimes == ZINENUM){
                        getAllMagazineId(magazinesList);
                    }
                } else {
                    mCommonLoadView.loadFailed();
                }

                // Runs after every successful response, including one with null info, so the
                // refresh header always closes.
                mPtrCustom.refreshComplete();
            }

        });
    }

    private void showMagazineDownloadWarnDialog() {
        CommonDialogUtils.showDialog(mContext, null, getResources().getString(R.string.magazine_auto_download), getResources().getString(R.string.magazine_auto_ok),
                getResources().getString(R.string.magazine_auto_cancel), new CommonDialogUtils.IDialogListener() {
                    @Override
                    public void onConfirmed() {
                        // The confirm and cancel events differ only in the POS_ID value, 2 against
                        // 1.
                        CommonUtils.MobclickAgentEvent(mContext, "YN_MAGAZINE_AUTO_DOWN_C", "5", new Object[]{"POS_ID", Integer.valueOf(2)});
                        // After auto download is enabled, the host activity is asked for new
                        // magazine info through the parent fragment; this requires the fragment to
                        // sit inside a parent fragment whose activity is a HomeActivity.
                        SharePrefrenceUtil.setAutoDownloadMagazine(mContext, true);
                        ((HomeActivity) getParentFragment().getActivity()).getMagazineNewInfo();
                    }

                    @Override
                    public void onCanceled() {
                        CommonUtils.MobclickAgentEvent(mContext, "YN_MAGAZINE_AUTO_DOWN_C", "5", new Object[]{"POS_ID", Integer.valueOf(1)});
                    }
                });
    }

    private BroadcastReceiver mAutoCompleteRecieve = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断获取的广播消息是否与接收器所过滤的消息一致
            String action = intent.getAction();

            if ("action.auto_download".equals(action)) {
                // Downloads stop only when the isOpen extra is present and false; a missing extra
                // or true leaves them running.
                if (intent.hasExtra("isOpen") && !intent.getBooleanExtra("isOpen", false)) {
                    stopAutoDownload();
                }
            }
        }
    };

    @Override
    public void onNetChange() {
        if (mRecyclerView == null || mContext == null) {
            return;
        }
        // The loop runs to the adapter's item count, but getChildAt returns null past the attached
        // rows; the first exception, from such a row or a missing MagazineView, ends the whole
        // loop.
        int sum = mRecyclerView.getAdapter().getItemCount();
        // Needs mContext to be an Activity. The toast appears only when no network is connected,
        // but downloads are paused on every change, whether the network was lost or gained.
        if (!isNetworkAvailable((Activity) mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_disconnect), Toast.LENGTH_LONG).show();
        }
        // 网络变化时暂停所有正在下载的杂志
        for (int i = 0; i < sum; i++) {
            try {
                View v = mRecyclerView.getChildAt(i);
                MagazineView magazineView0 = (MagazineView) v.findViewById(R.id.magazine0);
                MagazineView magazineView1 = (MagazineView) v.findViewById(R.id.magazine1);
                MagazineView magazineView2 = (MagazineView) v.findViewById(R.id.magazine2);
                if (magazineView0.isDownloading) {
                    magazineView0.setPauseThread();
                }
                if (magazineView1.isDownloading) {
                    magazineView1.setPauseThread();
                }
                if (magazineView2.isDownloading) {
                    magazineView2.setPauseThread();
                }
            } catch (Exception e){
                return;
            }
        }
    }

    private void stopAutoDownload() {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return;
        }
        int sum = mRecyclerView.getAdapter().getItemCount();
        for (int i = 0; i < sum; i++) {
            // Only the first MagazineView of each visible row is checked, and its active download
            // is deleted rather than paused.
            View child = mRecyclerView.getChildAt(i);
            // 只有当前已显示的条目才有对应的子View
            if (child == null) {
                continue;
            }
            MagazineView magazineView0 = (MagazineView) child.findViewById(R.id.magazine0);
            if (magazineView0.isDownloading) {
                magazineView0.deleteDownload();
            }
        }
    }

    private boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any network reports CONNECTED; a missing manager, a null or
        // empty list, or no connected network gives false.
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取所有网络连接的信息
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {

                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 拼接杂志ID列表并上报曝光统计
     */
    private void getAllMagazineId(List<Magazine> magazineIdlist) {
        String allMagazineId = "";
        if (magazineIdlist != null && magazineIdlist.size() > 0) {
            for (int i = 0; i < magazineIdlist.size(); i++) {
                // Every ID gets a trailing comma and the last one is cut off, so IDs 7 and 9 give
                // "7,9," and then "7,9".
                allMagazineId += magazineIdlist.get(i).getMagId() + ",";
            }

            try {
                allMagazineId = allMagazineId.substring(0, allMagazineId.length() - 1);
            } catch (Exception e) {
            }

        }

        //友盟统计
        if (mContext != null) {
            // The event is sent only while the fragment still has a context.
            CommonUtils.MobclickAgentEvent(mContext, "YN_MAGAZINE_EXPOSURE_L", "5", new Object[]{"MAG_ID", allMagazineId});
        }
    }

}
