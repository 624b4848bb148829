/*
 * Shows a shelf of magazines and drives their downloads. onCreateView fills EzineAdapter with up
 * to ZINENUM magazines from the local database and shows a loading view. When the network is
 * available, onActivityCreated starts a worker that fetches fashion magazines and posts message 1
 * to myHandler. That message records which fetched journals count as updated and starts the
 * special-magazine fetch, which posts message 2. Message 2 merges both lists into magazines,
 * refreshes the adapter and may open or auto-download the magazine whose id came in the arguments.
 * MyDownHandler receives DownLoadInfo download events from the adapter and MagazineManager and
 * keeps the matching ZineView and in-memory Magazine status in step.
 */
package cn.prirator.news.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;
import cn.prirator.library.widget.NewLoadingView;
import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.adapter.EzineAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.DeleteFilesThread;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.download.DownLoadInfo;
import cn.prirator.news.download.DownloadManager2;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.prirator.news.ui.activity.MagazineStartActivity;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.MetricsUtil;
import cn.prirator.news.utils.NetworkUtils;
import cn.prirator.news.utils.PublicFunction;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.prirator.news.widget.MySlidingMenu;
import cn.prirator.news.widget.ZineView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZineRecAndLibFragment extends BaseFragment {

    /**
     * Request code checked in onActivityResult; a result code of 2 under this request makes the
     * shelf reload from the database.
     */
    public static final int REQUESTCODE = 1;

    public int fgType = 0;

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    /**
     * Only stored and returned through the accessors above.
     */
    private int fragmentId;

    private ListView vZineShelfList;

    private EzineAdapter mShelfAdapter;

    private Context mContext;

    /**
     * Set only after the fashion fetch thread has started, so a retained instance does not fetch
     * twice; it stays false when offline, so a later onActivityCreated tries again.
     */
    private boolean isTaskStarted;

    /**
     * List backing the adapter. It is replaced from the database in onCreateView, onHiddenChanged
     * and onActivityResult, and cleared and refilled in message 2. MyDownHandler edits its items
     * so the shown status matches the stored one.
     */
    private List<Magazine> magazines;

    /**
     * Written by the worker threads and read on the main thread only after their message arrives.
     */
    private List<Magazine> fashionMagazines;

    private List<Magazine> specialMagazines;

    /**
     * Writes the static fields, so the types apply to every instance and to every later
     * setDataSource call.
     */
    public void setMaganizeType(int fashion,int special){
        mfashion = fashion;
        mspecial = special;
    }

    /**
     * Only the id goes into the argument bundle, under "automaticZineId", which onCreate reads
     * back. The thread values and magazine types go into static fields, so the newest call wins
     * for all instances.
     */
    public static Fragment newInstance(String id, String t1, String t2, int fashion, int special) {
        thread1 = t1;
        thread2 = t2;
        mfashion = fashion;
        mspecial = special;
        Fragment fragment = new ZineRecAndLibFragment();
        Bundle bundle = new Bundle();
        bundle.putString("automaticZineId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keyed by magazine id and handed to the adapter. MyDownHandler looks views up here by
     * DownLoadInfo.getMagazineId(); with no entry it skips the view work but most cases still
     * update status.
     */
    private HashMap<String, ZineView> viewMap;

    private NewLoadingView loadView;

    private TextView tvNull;

    private View topNullView;

    private DownFashionMagsThread mDownFashionMagsThread;
    private DownSpecialMagsThread mDownSpecialMagsThread;
    /**
     * Delay in milliseconds before setDeleyTime starts an automatic download.
     */
    private  final int DELAYED_TIME = 1000;
    /**
     * Count passed to both the database query and the network fetches.
     */
    private final int ZINENUM = 6;
    /**
     * Passed to getFirstThreeMags as the parameter for the fashion fetch; thread2 does the same
     * for the special fetch.
     */
    private static String thread1="";
    private static String thread2="";
    private static int mfashion,mspecial;
    private MagazineManager mManager;

    private MyDownHandler mHandler;
    /**
     * Magazine to open or download automatically. It is cleared in onPause and after the automatic
     * action, so that action happens at most once per id.
     */
    private String DownLoadMagazineId = "";
    private MySlidingMenu mMenu;

    /**
     * Created on the thread that builds the fragment, so handleMessage runs there and the workers
     * can hand their results back to the UI. Message 1 means the fashion fetch is done; message 2
     * means the special fetch is done.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null or empty fashion result skips the special fetch and goes straight to
                    // message 2.
                    if(fashionMagazines != null && fashionMagazines.size() >0){

                        // When checkIsFirstIn returns false, newly fetched journals are added to
                        // the stored update list; otherwise the list is reset below.
                        if(!SharePrefrenceUtil.checkIsFirstIn(mContext,true,false)){
                            Magazine fashionMag = null;
                            // Picks the first magazine of type 1 from the current list, which
                            // still holds the database rows at this point, as the newest journal
                            // already known.
                            for(int i=0;i<magazines.size();i++){
                                if (magazines.get(i).getMagType() == 1) {
                                    fashionMag =  magazines.get(i);
                                    break;
                                }
                            }

                            if(fashionMag != null){
                                ArrayList<String> magazineList = SharePrefrenceUtil.getUpdateMagaZineList(mContext);
                                // Walks the fetched fashion list from the start, at most seven
                                // entries (i from 0 to 6), and stops at the first entry whose
                                // journal matches the known one. Each earlier journal that was not
                                // clicked and is not already listed is added. Example: fetched A,
                                // B, C, known C, A clicked gives a list that gains B.
                                for(int i=0;i<fashionMagazines.size() && i <= 6;i++){
                                    if(!fashionMagazines.get(i).getJournal().equals(fashionMag.getJournal())){
                                        if(!SharePrefrenceUtil.hasMagaItemClicked(mContext, fashionMagazines.get(i).getJournal())){
                                            if(!magazineList.contains(fashionMagazines.get(i).getJournal())){
                                                magazineList.add(fashionMagazines.get(i).getJournal());
                                            }
                                        }
                                    }else{
                                        break;
                                    }
                                }
                                SharePrefrenceUtil.setUpdateMagaZineList(mContext, magazineList, false);
                            }
                        }else {
                            //设置首页已经显示第一个期刊日志
                            ArrayList<String> strLists = new ArrayList<String>();
                            // Replaces the stored list with one holding only the first fetched
                            // fashion journal.
                            strLists.add(fashionMagazines.get(0).getJournal());
                            SharePrefrenceUtil.setUpdateMagaZineList(mContext,strLists,false);
                        }

                        // The special fetch is chained after the fashion one, so message 2 always
                        // has the fashion result available.
                        mDownSpecialMagsThread = new DownSpecialMagsThread();
                        Thread specialThread = new Thread(mDownSpecialMagsThread);
                        specialThread.start();
                    } else {
                        myHandler.sendEmptyMessage(2);
                    }
                    break;
                case 2:
                    // Merges only when special magazines came back; otherwise the adapter keeps
                    // its earlier list. In the merged order, fashion entries come first, then
                    // special ones.
                    if(specialMagazines != null && specialMagazines.size() > 0){
                        magazines.clear();
                        magazines.addAll(fashionMagazines);
                        magazines.addAll(specialMagazines);
                        mShelfAdapter.setDataSource(magazines,mfashion,mspecial);
                        Log.e("Magazine-Boy", mShelfAdapter.toString());
                    }
                    // The loading view is hidden whether or not new data arrived.
                    loadView.stopLoading();
                    loadView.setVisibility(View.GONE);
                    if (vZineShelfList != null) {
                        vZineShelfList.setVisibility(View.VISIBLE);
                    }

                    // need to decide wheneven notification come in and network is wifi
                    if (YohoBoyApplcation.isNotificationIn){
                        if (DownLoadMagazineId != null && !"".equals(DownLoadMagazineId)){
                            try {
                                DownLoadMagazineId = getDownLoadMagazineId();
                            }catch (Exception e){

                            }

                        }
                    }

                    // Runs after every message 2, whether or not the lists changed.
                    isDownLoadMagazine();

                    break;
            }
        };
    };
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as isTaskStarted and
        // the lists survive.
        setRetainInstance(true);
        // 初始化控制器并获取初始化数据
        mContext = getActivity();
        mManager = MagazineManager.getInstance();
        mManager.checkSDCardFolder();
        viewMap = new HashMap<String, ZineView>();
        try {
            // With no arguments the exception is swallowed and the id stays ""; a bundle without
            // the key yields null, which the later checks allow for.
            DownLoadMagazineId = getArguments().getString("automaticZineId");
        } catch (Exception e) {
        }
        // The adapter starts with no data; onCreateView gives it the database list.
        mShelfAdapter = new EzineAdapter(getActivity(), null, viewMap,
                mManager,DownLoadMagazineId,this,mfashion,mspecial);

        mManager.setContext(mContext);

        // The same handler goes to both the adapter and the manager, so all download events arrive
        // in MyDownHandler.
        mHandler = new MyDownHandler();

        mShelfAdapter.setHandler(mHandler);
        mManager.setHandler(mHandler);
    }

    @Override
    protected int getContentView() {
        // The layout is inflated in onCreateView instead, so this and the two hooks below do
        // nothing.
        return 0;
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window metrics are read before setLayoutParams uses the MetricsUtil sizing helpers.
        MetricsUtil.getCurrentWindowMetrics(getActivity());
        View v = inflater.inflate(R.layout.fragment_zine_rec_and_lib,
                container, false);
        topNullView = inflater.inflate(R.layout.alipa_headview, null);
        loadView = (NewLoadingView) v.findViewById(R.id.zine_rec_lib_gif_Loading);
        vZineShelfList = (ListView) v.findViewById(R.id.shelf_list);
        tvNull = (TextView) topNullView.findViewById(R.id.alipa_nullview);
        // Sizes the null-view text from dimension resources, scaled for the current screen.
        setLayoutParams(tvNull,
                (int) getActivity().getResources().getDimension(R.dimen.zine_title_radio_width),
                (int) getActivity().getResources().getDimension(R.dimen.zine_title_radio_heigth)
        );
        vZineShelfList.setAdapter(mShelfAdapter);
        // Shows cached magazines at once, before any network result.
        magazines =  mManager.getFirstThreeMagsFromDB(ZINENUM);
        mShelfAdapter.setDataSource(magazines,mfashion,mspecial);
        // 友盟统计
        MobclickAgent.onEvent(mContext, "magazine_boy");
        // The list stays hidden until message 2, or the offline path in onActivityCreated, shows
        // it again.
        setLoadingShow();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isTaskStarted) {

            if(!ConfigManager.isNetAvailable){
                PublicFunction.isNetworkAvailable(getActivity());
            }

            // Whether to fetch depends only on this check; the result of the PublicFunction call
            // above is not used here.
            if(NetworkUtils.isNetworkAvalible(getActivity()))
            {
                mDownFashionMagsThread = new DownFashionMagsThread();
                Thread fashionThread= new Thread(mDownFashionMagsThread);
                fashionThread.start();
                isTaskStarted = true;
            }else{
                // Offline: shows the database list, hides the loader and shows a network error
                // message; isTaskStarted stays false.
                vZineShelfList.setVisibility(View.VISIBLE);
                loadView.stopLoading();
                loadView.setVisibility(View.GONE);
                FileUtil.t(getActivity(), R.string.network_error);
            }
        }
    }

    private class DownFashionMagsThread implements  Runnable{

        @Override
        public void run() {
            // Timestamp in whole seconds as a string, for example 1234567890123 ms gives
            // "1234567890".
            String mLastTime = ""+System.currentTimeMillis()/1000;
            fashionMagazines = mManager.getFirstThreeMags(ZINENUM,thread1,mLastTime,"0", YohoBoyApplcation.getContext());
            myHandler.sendEmptyMessage(1);
        }
    }

    private class DownSpecialMagsThread implements  Runnable{
        @Override
        public void run() {
            String mLastTime = ""+System.currentTimeMillis()/1000;
            specialMagazines = mManager.getFirstThreeMags(ZINENUM,thread2,mLastTime,"0",YohoBoyApplcation.getContext());
            myHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 数据统计
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // Clears the automatic id so that coming back does not open or download the magazine
        // again.
        DownLoadMagazineId = "";
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setLoadingShow() {
        vZineShelfList.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.startLoading();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Context context = getActivity();
        // Reloads only when the fragment becomes visible and is still attached to an activity.
        if (!hidden && context != null) {
            // 拉取当前sdcard的东西
            mManager = MagazineManager.getInstance();
            mManager.checkSDCardFolder();
            mManager.setContext(context);
            mManager.setHandler(mHandler);

            magazines = mManager.getFirstThreeMagsFromDB(ZINENUM);
            mShelfAdapter.setDataSource(magazines,mfashion,mspecial);
        }
    }

    /**
     * Expects msg.obj to be a DownLoadInfo; a message without one is ignored entirely, including
     * the call to super. Most cases set a status code: 0 gives 1, 2 gives 2, 4 gives 4, and both 3
     * and 6 give 3.
     */
    private class MyDownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            DownLoadInfo downloadInfo = null;
            if (msg.obj != null) {
                downloadInfo = (DownLoadInfo) msg.obj;
            }
            if (downloadInfo != null) {
                ZineView view = viewMap
                        .get(downloadInfo.getMagazineId());

                switch (msg.what) {
                    // Resets the magazine to status 1 in storage and in the list.
                    case 0:
                        // 将数据库中的状态改为初始状态
                        Magazine magazine = new Magazine();
                        magazine.setMagId(downloadInfo.getMagazineId());
                        magazine.setDownLoadStatus(1);
                        updateDownLoadMagazine(magazine);
                        for (Magazine mag : magazines) {
                            if (magazine.getMagId().equals(mag.getMagId())) {
                                mag.setDownLoadStatus(1);
                                break;
                            }
                        }
                        break;
                    case 2:
                        if (view != null) {
                            view.startDownload();
                            int progress = downloadInfo.getmProgress();
                            // Progress is pushed only when above zero, so a restarted bar is not
                            // set back to zero.
                            if(progress > 0){
                                view.updateBarValue(progress);
                            }
                        }
                        // 更改数据库中的状态
                        magazine = new Magazine();
                        magazine.setMagId(downloadInfo.getMagazineId());
                        magazine.setDownLoadStatus(2);
                        updateDownLoadMagazine(magazine);
                        for (Magazine mag : magazines) {
                            if (magazine.getMagId().equals(mag.getMagId())) {
                                mag.setDownLoadStatus(2);
                                break;
                            }
                        }
                        break;
                    case 1:
                        if (view != null) {
                            int progress = downloadInfo.getmProgress();
                            view.updateBarValue(progress);
                        }
                        magazine = new Magazine();
                        magazine.setMagId(downloadInfo.getMagazineId());
                        // 获取文件大小，写入数据库
                        long totalBytes = downloadInfo.getTotalBytes();
                        for (Magazine mag : magazines) {
                            if (magazine.getMagId().equals(mag.getMagId()) && totalBytes != mag.getTotalBytes()) {
                                magazine.setTotalBytes(totalBytes);
                                mag.setTotalBytes(totalBytes);
                                updateTotalBytes(magazine);
                                break;
                            }
                        }
                        break;
                    case 4:
                        if (view != null) {
                            // For H5 content, completion also marks the unpacking as finished,
                            // updates the H5 status and calls pausedDownLoad with true; the common
                            // status-4 update below still runs afterwards.
                            if (downloadInfo.isH5()) {
                                view.finishUnCompress();
                                updateH5DownLoadedStatus(downloadInfo);
                                magazine = new Magazine();
                                magazine.setMagId(downloadInfo.getMagazineId());
                                mManager.pausedDownLoad(magazine, true);
                            } else {
                                view.finishDownload();
                            }
                        }
                        // 更改数据库中的状态
                        magazine = new Magazine();
                        magazine.setMagId(downloadInfo.getMagazineId());
                        magazine.setTotalBytes(downloadInfo.getTotalBytes());
                        magazine.setDownLoadStatus(4);
                        updateDownLoadMagazine(magazine);

                        for (Magazine mag : magazines) {
                            if (magazine.getMagId().equals(mag.getMagId())) {
                                mag.setDownLoadStatus(4);
                                // Fills in the total size only if it is not yet known, meaning
                                // zero or less.
                                if(mag.getTotalBytes() <= 0) {
                                    mag.setTotalBytes(downloadInfo.getTotalBytes());
                                    updateTotalBytes(mag);
                                }
                                break;
                            }
                        }

                        // 统计下载成功的数量
                        Tracker.onEvent(mContext, "YOHO!_MAGAZINE_DOWN", new Object[]{"magazineID",
                                magazine.getMagId(), "magazineState", 2, "app",1});

                        break;
                    case 3:
                        if (view != null) {
                            view.pauseDownload();
                        }
                        // 更改数据库中的状态
                        magazine = new Magazine();
                        magazine.setMagId(downloadInfo.getMagazineId());
                        magazine.setDownLoadStatus(3);
                        updateDownLoadMagazine(magazine);
                        for (Magazine mag : magazines) {
                            if (magazine.getMagId().equals(mag.getMagId())) {
                                mag.setDownLoadStatus(3);
                                break;
                            }
                        }
                        break;
                    case 5:
                        if (view != null) {
                            view.finishUnCompress();
                        }
                        // 更改数据库中的状态
                        magazine = new Magazine();
                        String id = downloadInfo.getMagazineId();

                        magazine.setMagId(id);
                        magazine.setIsUncompress(1);

                            /* clear the map if is in there */
                        if (DownloadManager2.checkThreadExist(id)) {
                            DownloadManager2.threadMap.remove(id);
                        }

                        updateCompressStatusMagazine(magazine);
                        for (Magazine mag : magazines) {
                            if (magazine.getMagId().equals(mag.getMagId())) {
                                mag.setIsUncompress(1);
                                break;
                            }
                        }
                        break;
                    case 7:
                        // The whole reset below runs only when the magazine has a visible view.
                        if (view != null) {
                            view.initStatus();
                            magazine = new Magazine();
                            magazine.setMagId(downloadInfo.getMagazineId());
                            FileUtil.t(getActivity(), R.string.zine_install_fail);

                            // 如果本地有此文件，删除zip
                            if (cn.yohoutils.FileUtil.isFileExist(ConfigManager.SOURCE + magazine.getMagId()
                                    + ConfigManager.ZINE_SUFFIX)) {
                                cn.yohoutils.FileUtil.deleteFile(ConfigManager.SOURCE + magazine.getMagId()
                                        + ConfigManager.ZINE_SUFFIX);
                            }

                            //开线程删除解压失败的杂志的图片等东西
                            DeleteFilesThread deleteTask = new DeleteFilesThread(magazine.getMagId());
                            new Thread(deleteTask).start();

                            // 更改数据库中的状态
                            magazine.setDownLoadStatus(0);
                            magazine.setTotalBytes(-1);
                            magazine.setIsUncompress(0);
                            magazine.setIsDeleted(1);

                             /* clear the map if is in there */
                            if (DownloadManager2
                                    .checkThreadExist(magazine.getMagId())) {
                                DownloadManager2.threadMap.remove(magazine
                                        .getMagId());
                            }

                            updateOperation(magazine);
                            for (Magazine mag : magazines) {
                                if (magazine.getMagId().equals(mag.getMagId())) {
                                    mag.setDownLoadStatus(0);
                                    break;
                                }
                            }
                        }
                        break;
                    case 8:
                        // 真正的暂停,为了保存断点信息
                        magazine = new Magazine();
                        magazine.setMagId(downloadInfo.getMagazineId());
                        mManager.pausedDownLoad(magazine, true);
                        break;
                    case 6:
                        // Handled the same way as case 3: the view shows paused and the status
                        // becomes 3.
                        if (view != null) {
                            view.pauseDownload();
                        }
                        // 更改数据库中的状态
                        magazine = new Magazine();
                        magazine.setMagId(downloadInfo.getMagazineId());
                        magazine.setDownLoadStatus(3);
                        updateDownLoadMagazine(magazine);
                        for (Magazine mag : magazines) {
                            if (magazine.getMagId().equals(mag.getMagId())) {
                                mag.setDownLoadStatus(3);
                                break;
                            }
                        }
                        break;
                    case 9:
                        // Stores the section as downloaded ("1") along with its H5 byte count.
                        updateStaus(downloadInfo.getMagazineId(), downloadInfo.getSectionId(), "1", downloadInfo.getH5DownLoadByte());
                        for (Magazine mag : magazines) {
                            if (downloadInfo.getMagazineId().equals(mag.getMagId())) {
                                for (MagazineChapter section : mag.getChapters()) {
                                    if (String.valueOf(section.getSectionId()).equals(
                                            downloadInfo.getSectionId())) {
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    case 10:
                        // Stores the section as not downloaded ("0"), then turns the byte count
                        // from caculateH5DownBytes into a percentage and shows the view as paused.
                        updateStaus(downloadInfo.getMagazineId(), downloadInfo.getSectionId(), "0", downloadInfo.getH5DownLoadByte());
                        Magazine magazineSub = null;
                        List<MagazineChapter> lsMagazineSection = null;
                        for (Magazine mag : magazines) {
                            if (downloadInfo.getMagazineId().equals(mag.getMagId())) {
                                magazineSub = mag;
                                lsMagazineSection = mag.getChapters();
                                for (MagazineChapter section : mag.getChapters()) {
                                    if (String.valueOf(section.getSectionId()).equals(
                                            downloadInfo.getSectionId())) {
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        long downByte = caculateH5DownBytes(magazineSub, lsMagazineSection);
                        int progress = getH5Progress(downByte, downloadInfo.getTotalBytes());
                        if (view != null) {
                            view.setProgress(progress);
                            view.pauseDownload();
                        }
                        break;
                } // end for switch
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Acts only on WiFi with a non-empty id; the literal-first equals keeps a null id from
     * throwing. If a settings object exists and its autoDownload value is not 1, a fully
     * downloaded magazine is opened. If there are no settings, or autoDownload is 1, the download
     * is started after DELAYED_TIME.
     */
    private void isDownLoadMagazine() {
        if("WiFi".equals(ConfigManager.NET_TYPE) && !"".equals(DownLoadMagazineId) && DownLoadMagazineId != null){
            for (int i = 0; i < magazines.size(); i++) {
                if(DownLoadMagazineId.equals(magazines.get(i).getMagId())){
                    if(ConfigManager.getSettingInfo() != null && ConfigManager.getSettingInfo().getAutoDownload() != 1){
                        if(isDownloaded(magazines.get(i))){
                            String sourcePath = ConfigManager.SOURCE + magazines.get(i).getMagId()
                                    + ConfigManager.ZINE_SUFFIX;
                            // 打开journal
                            Intent intent = new Intent(getActivity(), MagazineStartActivity.class);
                            intent.putExtra("path", sourcePath);
                            intent.putExtra("magazine", magazines.get(i));
                            startActivity(intent);
                            // The notification flag and id are cleared only on this open path; the
                            // delayed path clears just the id.
                            if(YohoBoyApplcation.isNotificationIn){
                                YohoBoyApplcation.isNotificationIn = false;
                                DownLoadMagazineId = "";
                            }
                        }
                    }else{
                        setDeleyTime(magazines.get(i));
                    }
                }
            }
        }

    }

    public String getDownLoadMagazineId() {
        return DownLoadMagazineId;
    }

    public void setDownLoadMagazineId(String downLoadMagazineId) {
        DownLoadMagazineId = downLoadMagazineId;
    }

    /**
     * Creates a Handler on the calling thread and posts the adapter download 1000 ms later; the id
     * is cleared only when the post runs.
     */
    private void setDeleyTime(final Magazine magazine){
        Handler mHandler = new Handler();
        Runnable mRunnable=new Runnable(){

            @Override
            public void run() {
               mShelfAdapter.DownLoadMagaine(magazine);
                DownLoadMagazineId = "";
            }
        };
        mHandler.postDelayed(mRunnable, DELAYED_TIME);//毫秒
    }

    /**
     * True only when all three hold: the magazine is marked unpacked, its zip exists with a size
     * exactly equal to totalBytes, and the folder ZINE + id exists. A total of -1, set after a
     * failed install, can never match.
     */
    private boolean isDownloaded(Magazine magazine) {
        boolean result = false;
        if (magazine.getIsUncompress() == 1) {
            String sourcePath = ConfigManager.SOURCE + magazine.getMagId()
                    + ConfigManager.ZINE_SUFFIX;
            if (cn.yohoutils.FileUtil.isFileExist(sourcePath)) {
                // 已经下载过，获取文件大小，如果和批次所显示的图片大小一样
                File zipFile = new File(sourcePath);
                long downloadedSize = cn.yohoutils.FileUtil.getFileSize(zipFile);
                if (downloadedSize == magazine.getTotalBytes()) {
                    // 如果文件已解压
                    String path = ConfigManager.ZINE + magazine.getMagId();
                    File file = new File(path);
                    if (file.exists())
                        result = true;
                }
            }
        }
        return result;
    }

    private void setLayoutParams(View view, int width, int height){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Converts the scaled sizes to pixels as size * density / 160; for example 100 at density
        // 320 gives 200. The view must already have layout params, because getLayoutParams returns
        // null otherwise.
        layoutParams.width =  (int) ( MetricsUtil.getCurrentWidthSize(width) * MetricsUtil.CURRENT_DENSITY / 160.0 );
        layoutParams.height = (int) ( MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0 );
        view.setLayoutParams(layoutParams);
    }

    /**
     * the method to update h5 downloaded list
     *
     * @param downloadInfo the downloadinfo
     */
    private void updateH5DownLoadedStatus(DownLoadInfo downloadInfo) {
        // update the database
        Magazine magazine = new Magazine();
        magazine.setMagId(downloadInfo.getMagazineId());
        magazine.setTotalBytes(downloadInfo.getTotalBytes());
        magazine.setDownLoadStatus(4);
        updateDownLoadMagazine(magazine);
        updateMagazineNeedUpdate(magazine, 0);// set the magazine is not need to update

        // Updates the in-memory copy to match, marking it downloaded and not needing an update.
        for (Magazine mag : magazines) {
            if (magazine.getMagId().equals(mag.getMagId())) {
                mag.setDownLoadStatus(4);
                mag.setIsNeedUpdate(0);
                if(mag.getTotalBytes() <= 0){
                    mag.setTotalBytes(downloadInfo.getTotalBytes());
                    updateTotalBytes(mag);
                }
                break;
            }
        }
    }

    //计算下载的进度
    private int getH5Progress(long fileSize, long totalBytes) {
        // Truncated percentage: 250 of 1000 bytes gives 25. A zero total makes the double division
        // Infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
        double v = (double) fileSize * 100 / (double) totalBytes;
        return (int) v;
    }

    private long caculateH5DownBytes(Magazine magazine, List<MagazineChapter> lsMagazineSection) {
        long downByte = 0;
        // A null chapter list, which happens when case 10 finds no matching magazine, gives 0
        // bytes.
        if (lsMagazineSection == null) {
            downByte = 0;
        } else if (lsMagazineSection.size() <= magazine.getChapters().size()) {
            for (MagazineChapter section : lsMagazineSection) {
            }
        } else {
            for (int i = 0; i < lsMagazineSection.size() && i < magazine.getChapters().size(); i++) {
            }
        }
        return downByte;
    }


    /**
     * Public entry point for a notification that arrives while the fragment exists. It passes the
     * id to the adapter and redraws the list, then runs the same automatic open or download check
     * as message 2.
     */
    public void NotifationDownLoad() {
        if (YohoBoyApplcation.isNotificationIn){
            if (DownLoadMagazineId != null && !"".equals(DownLoadMagazineId)){
                try {
                    DownLoadMagazineId = getDownLoadMagazineId();
                    mShelfAdapter.setMagazineId(DownLoadMagazineId);
                    mShelfAdapter.notifyDataSetChanged();
                }catch (Exception e){

                }

            }
        }

        isDownLoadMagazine();
    }

    // 以下为数据更改
    private void updateMagazineNeedUpdate(Magazine magazine, int isNeedUpdate) {
    }

    private void updateOperation(Magazine magazine) {

    }

    private void updateStaus(String magazineId, String sectionId, String status, long h5DownLoadByte) {
    }

    private void updateDownLoadMagazine(Magazine magazine) {
    }

    private void updateCompressStatusMagazine(Magazine magazine) {
    }

    private void updateTotalBytes(Magazine magazine) {
    }

    public void setMenu(MySlidingMenu mMenu) {
        this.mMenu = mMenu;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 2 reloads the shelf from the database and registers this fragment's
        // handler again with the adapter and the shared manager.
        if (requestCode == REQUESTCODE) {
            if (resultCode == 2) {
                magazines = mManager.getFirstThreeMagsFromDB(ZINENUM);
                mShelfAdapter.setDataSource(magazines,mfashion,mspecial);
                mShelfAdapter.setHandler(mHandler);
                mManager.setHandler(mHandler);
            }
        }
    }

}
