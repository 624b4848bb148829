/*
 * Shows a list of magazines. It fills the list first from the local database, then loads fresh
 * data on two chained background fetches. The fetch for type "3" posts message 1 to myHandler,
 * which records newly arrived journals in shared preferences and starts the type "4" fetch; that
 * fetch posts message 2, which merges both results into the adapter and hides the loading view.
 * After loading, an issue ID passed in the arguments can trigger an automatic open or a delayed
 * download. A second handler, MyDownHandler, is given to both the adapter and MagazineManager; it
 * receives download events and mirrors each status into the in-memory magazines list and into the
 * ZineView registered for that ID in viewMap.
 */
package cn.prirator.news.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.library.widget.NewLoadingView;
import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.adapter.EzineGrilAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.DeleteFilesThread;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.download.DownLoadInfo;
import cn.prirator.news.download.DownloadManager2;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.prirator.news.ui.activity.MagazineStartActivity;
import cn.prirator.news.utils.CommonUtils;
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

public class ZineGrilLibsFragment extends BaseFragment{
	 /**
     * 1000毫秒
     */
    private final int DELAYED_TIME = 1000;
    /**
     * Used as the count for both the database and network fetches; the new-journal loop in message
     * 1 breaks only when i exceeds it, so it checks indices 0 to 6, up to seven entries.
     */
    private final int ZINENUM = 6 ;
	
    private ListView vZineShelfList;
    private Context mContext;
    private View topNullView;
    private TextView tvNull;
    private EzineGrilAdapter mShelfAdapter;
    private MagazineManager mManager;
    /**
     * The list bound to mShelfAdapter. The database load replaces it, message 2 rebuilds it, and
     * MyDownHandler changes its entries' status fields as download events arrive.
     */
    private List<Magazine> magazines;
    private List<Magazine> fashionMagazines;
    private List<Magazine> specialMagazines;
    
    private GetFashionMagsThread mGetFashionMagsThread;
    /**
     * Set only after a fetch thread starts. The instance is retained, so this stops a second fetch
     * when onActivityCreated runs again; without network it stays false, so a later call retries.
     */
    private boolean isTaskStarted;
    private NewLoadingView loadView;
    private DownSpecialMagsThread mDownSpecialMagsThread;


    private MyDownHandler mHandler;
    /**
     * Maps a magazine ID to its row view. It is shared with the adapter, and MyDownHandler looks
     * up the view for each event here; if no view is registered, view updates are skipped.
     */
    private HashMap<String, ZineView> viewMap;
    public static final int REQUESTCODE = 2;
    
    /**
	 * 帮推杂志ID
	 */
	private String DownLoadMagazineId = "";
	private MySlidingMenu mMenu;
    
    /**
     * Built during field initialisation, so it handles messages on the thread that constructs the
     * fragment. Messages 1 and 2 therefore change the list and views there, not on the fetch
     * threads.
     */
    private Handler myHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 1:
				
				//为空时，推送杂志不存在
				if (null != fashionMagazines
						&& fashionMagazines.size() > 0) {
					// 将推送的杂志ID记录
					if (!SharePrefrenceUtil.checkIsFirstIn(mContext, false,
							false)) {
						// On later entries, this finds the first type-3 magazine already in the
						// list; fetched journals that come before it are treated as newer.
						Magazine mag = null;
						for (int i = 0; i < magazines.size(); i++) {
							if (magazines.get(i).getMagType() == 3) {
								mag = magazines.get(i);
								break;
							}
						}
						// 第二次及其以后的推送用来判断是否更新
						if (null != mag) {
							ArrayList<String> magazineList = SharePrefrenceUtil
									.getUpdateMagaZineList(mContext);
							for (int i = 0; i < fashionMagazines.size(); i++) {
								// The fetched list is walked from the front. Example: the shelf's
								// first type-3 journal is "B" and the fetch returns [A, B, C].
								// Only A is considered, and it is added unless it was clicked or
								// is already stored.
								if (i>ZINENUM) {
									break;
								}
								if (fashionMagazines.get(i).getJournal().equals(mag.getJournal())) {
									break;
								}
								//点击过，或者在已经记录的列表中，则不添加
								if (SharePrefrenceUtil.hasMagaItemClicked(mContext, fashionMagazines.get(i).getJournal())
										||magazineList.contains(fashionMagazines.get(i).getJournal()) ) {
									continue;
								}
								magazineList.add(fashionMagazines.get(i).getJournal());
							}
							SharePrefrenceUtil.setUpdateMagaZineList(mContext,
									magazineList, false);
						}
					} else {
						// On first entry, the stored list is replaced by only the first fetched
						// journal, so later entries have a base to compare against.
						ArrayList<String> strLists = new ArrayList<String>();
						strLists.add(fashionMagazines.get(0).getJournal());
						SharePrefrenceUtil
								.setUpdateMagaZineList(mContext, strLists,
										false);
					}
					//去开个线程获取特刊，然后更新发送一个信息去显示
					mDownSpecialMagsThread = new DownSpecialMagsThread();
					Thread downThread = new Thread(mDownSpecialMagsThread);
					downThread.start();
				} else {
					myHandler.sendEmptyMessage(2);
				}
				
				break;
			case 2:
				// The list is rebuilt only when special issues came back. Fetched fashion issues
				// come first, followed by the special ones; otherwise the database list is kept.
				if ((specialMagazines != null && specialMagazines.size() > 0)) {
					magazines.clear();
					magazines.addAll(fashionMagazines);
					magazines.addAll(specialMagazines);
					mShelfAdapter.setDataSource(magazines);
				}
				// 停止动画
				loadView.stopLoading();
				loadView.setVisibility(View.GONE);
				if (vZineShelfList != null) {
					vZineShelfList.setVisibility(View.VISIBLE);
				}
				//设置通知栏下载状态
				if (YohoBoyApplcation.isNotificationIn && DownLoadMagazineId!=null && !"".equals(DownLoadMagazineId)) {
					try {
						DownLoadMagazineId = getDownLoadMagazineId();
					} catch (Exception e) {

					}
				}
				//设置是否为自动下载
				isDownLoadMagazine();
				break;
				default:
					break;

			}
    	}
    };
    
  
    
	/**
	 * Stores the ID under "automaticZineId", which onCreate reads back into DownLoadMagazineId.
	 */
	public static Fragment newInstance(String mag_id){
    	Fragment fragment = new ZineGrilLibsFragment(); 
    	Bundle bundle=new Bundle();   
    	bundle.putString("automaticZineId", mag_id);
    	fragment.setArguments(bundle);
    	return fragment;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);//切换时，原fragment不会被释放掉，再次加载时走的是onActivityCreated方法，而不是onCreate等
		mContext = getActivity();
		mManager = MagazineManager.getInstance();
		mManager.checkSDCardFolder();
		viewMap = new HashMap<String, ZineView>();
		/**
		 * 通知栏自动下载 如果无需自动下载此处设置为null
		 */
		try {
			// When the fragment was not created through newInstance, getArguments() is null and
			// the exception is swallowed, so the ID stays "". A missing key gives null, which is
			// why later checks test for both.
			DownLoadMagazineId = getArguments().getString("automaticZineId");
		} catch (Exception e) {

		}
		// The adapter gets the ID, viewMap and this fragment before any view exists; its data
		// source is set later in onCreateView.
		mShelfAdapter = new EzineGrilAdapter(getActivity(), null, viewMap,mManager,DownLoadMagazineId,this);
		mManager.setContext(mContext);
		// The adapter and the manager both get the same handler, so download events from either
		// reach MyDownHandler.
		mHandler = new MyDownHandler();
		mShelfAdapter.setHandler(mHandler);
		mManager.setHandler(mHandler);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Window metrics are read before setLayoutParams, which scales by them.
		MetricsUtil.getCurrentWindowMetrics(getActivity());
		View v =inflater.inflate(R.layout.fragment_zine_gril, container, false);
		topNullView = inflater.inflate(R.layout.alipa_headview, null);
		loadView = (NewLoadingView)v.findViewById(R.id.zine_rec_lib_gif_Loading);
		vZineShelfList = (ListView) v.findViewById(R.id.shelf_list);
		tvNull = (TextView) topNullView.findViewById(R.id.alipa_nullview);
		/**
		 * 设置预留距离
		 */
		setLayoutParams(tvNull, (int)getActivity().getResources().getDimension(R.dimen.zine_title_radio_width), 
				(int)getActivity().getResources().getDimension(R.dimen.zine_title_radio_heigth));

		vZineShelfList.setAdapter(mShelfAdapter);
		//获取本地数据库
		magazines = mManager.getFirstThreeMagsFromDB(ZINENUM);
		// The cached database list is shown straight away. setLoadingShow then hides the list
		// until message 2 or the no-network branch shows it again.
		mShelfAdapter.setDataSource(magazines);
		setLoadingShow();
		
		MobclickAgent.onEvent(mContext,"magazine_girl");
		return v;
	}

	/**
	 * The layout is inflated in onCreateView, so these BaseFragment hooks do no work here.
	 */
	@Override
	protected int getContentView() {
		return 0;
	}

	@Override
	protected void initView(View v) {
		
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(!isTaskStarted) {
			if(!ConfigManager.isNetAvailable){
				PublicFunction.isNetworkAvailable(getActivity());
				}
				if(NetworkUtils.isNetworkAvalible(getActivity())){
					mGetFashionMagsThread = new GetFashionMagsThread();
					Thread aaThread = new Thread(mGetFashionMagsThread);
					aaThread.start();
					isTaskStarted = true;
				}else{
					// Without network, the database list is shown and an error toast is raised;
					// isTaskStarted stays false.
					vZineShelfList.setVisibility(View.VISIBLE);
					loadView.stopLoading();
					loadView.setVisibility(View.GONE);
					FileUtil.t(getActivity(), R.string.network_error);
			}
		}		
	}

	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		// Clearing the ID here stops a return to this screen from opening or downloading the same
		// issue again.
		DownLoadMagazineId = "";
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Context context = getActivity();
		// When the fragment is shown again, the shared manager is pointed back at this context and
		// handler and the list is reloaded from the database, so download events update this
		// shelf.
		if (!hidden && context != null) {
			mManager = MagazineManager.getInstance();
			mManager.checkSDCardFolder();
			mManager.setContext(context);
			mManager.setHandler(mHandler);
			magazines = mManager.getFirstThreeMagsFromDB(ZINENUM);
			mShelfAdapter.setDataSource(magazines);
		}


	}
	/**
	 * 隐藏列表，显示加载动画
	 */
	private void setLoadingShow(){
	     vZineShelfList.setVisibility(View.GONE);
	     loadView.startLoading();
	   
	}
	 /**
     *  通知栏自动下载
     */
    private void isDownLoadMagazine(){
    	
    	// Automatic handling runs only when ConfigManager.NET_TYPE equals "WiFi".
    	if (!"WiFi".equals(ConfigManager.NET_TYPE)) {
			return;
		}
    	
		if (!"".equals(DownLoadMagazineId) && DownLoadMagazineId != null) {
			for (int i = 0; i < magazines.size(); i++) {
				if (DownLoadMagazineId.equals(magazines.get(i).getMagId())) {
					// With settings present and auto-download not set to 1, an issue is only
					// opened if it is already fully downloaded. If settings are null or
					// auto-download is 1, its download is scheduled instead. The loop does not
					// break, so each matching entry is handled.
					if (ConfigManager.getSettingInfo() != null && ConfigManager.getSettingInfo().getAutoDownload() != 1) {
						
						if (isDownloaded(magazines.get(i))) {
							// Same archive path that isDownloaded checks; the reader activity
							// receives it together with the Magazine.
							String sourcePath = ConfigManager.SOURCE + magazines.get(i).getMagId() + ConfigManager.ZINE_SUFFIX;
							Intent intent = new Intent(getActivity(), MagazineStartActivity.class);
							intent.putExtra("path", sourcePath);
							intent.putExtra("magazine", magazines.get(i));
							startActivity(intent);
							if (YohoBoyApplcation.isNotificationIn) {
								YohoBoyApplcation.isNotificationIn = false;
								DownLoadMagazineId = "";
							}
						}
					}else {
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
	 * The Handler is created on the calling thread, the main thread when called from
	 * handleMessage. The adapter download starts DELAYED_TIME (1000 ms) later, and then the ID is
	 * cleared.
	 */
	private void setDeleyTime(final Magazine magazine) {
		Handler h = new Handler();
		Runnable intentRunnable = new Runnable() {

			@Override
			public void run() {
				mShelfAdapter.DownLoadMagaine(magazine);
				DownLoadMagazineId = "";
			}
		};

		h.postDelayed(intentRunnable, DELAYED_TIME);
	}
    
    /**
     * True only when all three hold: the uncompress flag is 1, the archive's size equals the
     * recorded total bytes, and the unpacked folder exists. After a failed install sets total
     * bytes to -1, no real file size matches.
     */
    private boolean isDownloaded(Magazine magazine) {
		boolean value = false;
			if (magazine.getIsUncompress() == 1) {

				String sourcePath = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
				if (cn.yohoutils.FileUtil.isFileExist(sourcePath)) {
					File file = new File(sourcePath);
					long size = cn.yohoutils.FileUtil.getFileSize(file);
					if (size == magazine.getTotalBytes()) {
						String unzippath = ConfigManager.ZINE + magazine.getMagId();
						File f = new File(unzippath);
						if (f.exists()) {
							value = true;
						}
					}
				}
			} else {
				value = false;
			}
		return value;
	}
    
    private void setLayoutParams(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Converts a scaled dimension to pixels at the current density over a 160 baseline.
        // Example: a scaled width of 100 at density 320 gives 200 px.
        params.width = (int) (MetricsUtil.getCurrentWidthSize(w) * MetricsUtil.CURRENT_DENSITY / 160.0);
        params.height = (int) (MetricsUtil.getCurrentHeightSize(h) * MetricsUtil.CURRENT_DENSITY / 160.0);
        view.setLayoutParams(params);
    }

	/**
	 * Messages with a null obj are ignored completely. For each code, a Magazine holding only the
	 * ID and the changed field is passed to an update hook, and the matching entry in magazines
	 * gets the same value so the adapter sees it.
	 */
	private class MyDownHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			ZineView zineView = null;
			final int value = msg.what;
			DownLoadInfo downLoadInfo = null;

			if (msg.obj != null) {
				downLoadInfo = (DownLoadInfo) msg.obj;
			}
			if (downLoadInfo != null) {
				// zineView can be null when no row is registered for this ID. In most cases the
				// list state is still updated; in case 7 the whole case needs the view.
				zineView = viewMap.get(downLoadInfo.getMagazineId());
				switch (value) {
				case 0: {

					Magazine magazine0 = new Magazine();
					magazine0.setMagId(downLoadInfo.getMagazineId());
					magazine0.setDownLoadStatus(1);
					updateDownLoadMagazine(magazine0);
					for (Magazine mag0 : magazines) {
						if (magazine0.getMagId().equals(mag0.getMagId())) {
							mag0.setDownLoadStatus(1);
							break;
						}
					}
				}
					break;

				case 1: {

					if (zineView != null) {
						int progress = downLoadInfo.getmProgress();
						zineView.updateBarValue(progress);
					}

					Magazine mag = new Magazine();
					String zineId = downLoadInfo.getMagazineId();
					long fileSize = downLoadInfo.getTotalBytes();
					mag.setMagId(zineId);
					// 只在总大小变化时更新
					for (Magazine magazine : magazines) {
						// Total bytes are written only when they differ from the stored value, so
						// repeated progress messages do not rewrite the same size.
						if (mag.getMagId().equals(magazine.getMagId()) && fileSize != magazine.getTotalBytes()) {
							mag.setTotalBytes(fileSize);
							magazine.setTotalBytes(fileSize);
							updateTotalBytes(mag);
							break;
						}
					}
				}
					break;

				case 2:

					if (zineView != null) {
						zineView.startDownload();
						int progress = downLoadInfo.getmProgress();
						if (progress > 0) {
							zineView.updateBarValue(progress);
						}
					}
					Magazine magazine = new Magazine();
					magazine.setMagId(downLoadInfo.getMagazineId());
					magazine.setDownLoadStatus(2);
					updateDownLoadMagazine(magazine);
					for (Magazine mag1 : magazines) {
						if (magazine.getMagId().equals(mag1.getMagId())) {
							mag1.setDownLoadStatus(2);
							break;
						}
					}
					break;

				case 3:

					if (zineView != null) {
						zineView.pauseDownload();
					}

					Magazine magazine1 = new Magazine();
					magazine1.setMagId(downLoadInfo.getMagazineId());
					magazine1.setDownLoadStatus(3);
					
					updateDownLoadMagazine(magazine1);
					for (Magazine mag2 : magazines) {
						if (magazine1.getMagId().equals(mag2.getMagId())) {
							mag2.setDownLoadStatus(3);
							break;
						}
					}
					break;

				case 4:

					if (zineView != null) {
						// For an H5 download, the view is marked unpacked.
						// updateH5DownLoadedStatus sets status 4 and need-update 0, and the
						// manager's pausedDownLoad is called with true for this ID.
						if (downLoadInfo.isH5()) {// h5
							zineView.finishUnCompress();
							updateH5DownLoadedStatus(downLoadInfo);
							Magazine magazine2 = new Magazine();
							magazine2.setMagId(downLoadInfo.getMagazineId());
							mManager.pausedDownLoad(magazine2, true);
						} else {
							zineView.finishDownload();
						}
					}

					Magazine magazine22 = new Magazine();
					magazine22.setMagId(downLoadInfo.getMagazineId());
					magazine22.setTotalBytes(downLoadInfo.getTotalBytes());
					magazine22.setDownLoadStatus(4);
					updateDownLoadMagazine(magazine22);
					
					
					for (Magazine mag2 : magazines) {
						if (magazine22.getMagId().equals(mag2.getMagId())) {
							mag2.setDownLoadStatus(4);
							// Fills in the total size only if the list entry has none (zero or
							// negative).
							if (mag2.getTotalBytes() <= 0) {
								mag2.setTotalBytes(downLoadInfo.getTotalBytes());
								updateTotalBytes(mag2);
							}
							break;
						}
					}

					CommonUtils.MobclickAgentEvent(mContext,
							"YOHO!_MAGAZINE_DOWN", new Object[] {
									"magazineID", magazine22.getMagId(),
									"magazineState", 2, "app", 2 });

					break;

				case 5: {

					if (zineView != null) {
						zineView.finishUnCompress();
					}
					Magazine magazine3 = new Magazine();
					String mId = downLoadInfo.getMagazineId();
					magazine3.setMagId(mId);
					magazine3.setIsUncompress(1);
					// Removes the ID's entry from DownloadManager2.threadMap once unpacking is
					// reported done.
					if (DownloadManager2.checkThreadExist(mId)) {
						DownloadManager2.threadMap.remove(mId);
					}
					updateCompressStatusMagazine(magazine3);
					for (Magazine mag3 : magazines) {
						if (magazine3.getMagId().equals(mag3.getMagId())) {
							mag3.setIsUncompress(1);
							break;
						}
					}

				}
					break;

				case 6:

					if (zineView != null) {
						zineView.pauseDownload();
					}

					Magazine magazine4 = new Magazine();
					magazine4.setMagId(downLoadInfo.getMagazineId());
					magazine4.setDownLoadStatus(3);
					updateDownLoadMagazine(magazine4);
					for (Magazine mag2 : magazines) {
						if (magazine4.getMagId().equals(mag2.getMagId())) {
							mag2.setDownLoadStatus(3);
							break;
						}
					}
					break;

				case 7:
					if (zineView != null) {
						zineView.initStatus();

						Magazine magazine5 = new Magazine();
						magazine5.setMagId(downLoadInfo.getMagazineId());
						// On this path the user sees a failure toast, the archive file is deleted,
						// and the remaining files for the ID are deleted on a separate thread. The
						// stored record is reset to status 0, size -1, not unpacked and deleted;
						// the list entry only gets status 0.
						FileUtil.t(getActivity(), R.string.zine_install_fail);
						if (cn.yohoutils.FileUtil.isFileExist(ConfigManager.SOURCE + magazine5.getMagId() + ConfigManager.ZINE_SUFFIX)) {
							cn.yohoutils.FileUtil.deleteFile(ConfigManager.SOURCE + magazine5.getMagId() + ConfigManager.ZINE_SUFFIX);
						}
						DeleteFilesThread task = new DeleteFilesThread(magazine5.getMagId());
						Thread deleteThread = new Thread(task);
						deleteThread.start();
						magazine5.setDownLoadStatus(0);
						magazine5.setTotalBytes(-1);
						magazine5.setIsUncompress(0);
						magazine5.setIsDeleted(1);
						if (DownloadManager2.checkThreadExist(magazine5.getMagId())) {
							DownloadManager2.threadMap.remove(magazine5.getMagId());
						}
						updateOperation(magazine5);
						for (Magazine mag2 : magazines) {
							if (magazine5.getMagId().equals(mag2.getMagId())) {
								mag2.setDownLoadStatus(0);
								break;
							}
						}

					}
					break;

				case 8:

					Magazine magazine6 = new Magazine();
					magazine6.setMagId(downLoadInfo.getMagazineId());
					mManager.pausedDownLoad(magazine6, true);
					break;

				case 9:

					// Codes 9 and 10 report an H5 section; the section state passed to updateStaus
					// is "1" here and "0" in case 10.
					updateStaus(downLoadInfo.getMagazineId(), downLoadInfo.getSectionId(), "1", downLoadInfo
							.getH5DownLoadByte());
					for (Magazine mag : magazines) {
						if (downLoadInfo.getMagazineId().equals(mag.getMagId())) {
							for (MagazineChapter section : mag.getChapters()) {
								if (String.valueOf(section.getSectionId()).equals(downLoadInfo.getSectionId())) {
									break;
								}
							}
							break;
						}
					}
					break;
				case 10:
					updateStaus(downLoadInfo.getMagazineId(), downLoadInfo.getSectionId(), "0", downLoadInfo
							.getH5DownLoadByte());
					Magazine magazineSub = null;
					for (Magazine mag : magazines) {
						if (downLoadInfo.getMagazineId().equals(mag.getMagId())) {
							magazineSub = mag;
							for (MagazineChapter section : mag.getChapters()) {
								if (String.valueOf(section.getSectionId()).equals(downLoadInfo.getSectionId())) {
									break;
								}
							}
							break;
						}
					}

					List<MagazineChapter> lsMagazineSection = null;
					long h5DownByte = caculateH5DownBytes(magazineSub, lsMagazineSection);
					// Turns the computed downloaded bytes into a percentage of the download's
					// total bytes, which is shown before the view is paused.
					int h5Progress = getH5Progress(h5DownByte, downLoadInfo.getTotalBytes());
					if (zineView != null) {
						zineView.setProgress(h5Progress);
						zineView.pauseDownload();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}

	}

	/**
	 * Computed in double arithmetic and truncated. Example: 512 of 2048 bytes gives 25. A total of
	 * 0 does not throw: 0/0 casts to 0 and a positive amount casts to Integer.MAX_VALUE.
	 */
	private int getH5Progress(long downBytes, long totalSize) {
		int progress = (int) (downBytes * 100.0 / totalSize);
		return progress;
	}

	/**
	 * Marks the H5 issue downloaded (status 4) and not needing update, both in the hooks and in
	 * the matching list entry, and fills a missing total size.
	 */
	private void updateH5DownLoadedStatus(DownLoadInfo downLoadInfo) {
		Magazine magazine = new Magazine();
		magazine.setMagId(downLoadInfo.getMagazineId());
		magazine.setTotalBytes(downLoadInfo.getTotalBytes());
		magazine.setDownLoadStatus(4);
		updateDownLoadMagazine(magazine);
		updateMagazineNeedUpdate(magazine, 0);
		for (Magazine mag : magazines) {
			if (magazine.getMagId().equals(mag.getMagId())) {
				mag.setDownLoadStatus(4);
				mag.setIsNeedUpdate(0);
				if (mag.getTotalBytes() <= 0) {
					mag.setTotalBytes(downLoadInfo.getTotalBytes());
					updateTotalBytes(mag);
				}
				break;
			}
		}
	}

	/**
	 * 计算h5子项已经下载的文件大小
	 * 
	 * @param mag
	 * @param lsMagazineSection
	 */
	private long caculateH5DownBytes(Magazine mag, List<MagazineChapter> lsMagazineSection) {
		long downByte = 0;
		if (lsMagazineSection == null) {
			downByte = 0;
		} else if (lsMagazineSection.size() <= mag.getChapters().size()) {
			for (MagazineChapter magSection : lsMagazineSection) {
			}
		} else {
			for (int i = 0; i < lsMagazineSection.size(); i++) {
				if (i >= mag.getChapters().size()) {
					break;
				}
			}
		}
		return downByte;
	}
	
	 /**
     * 通知栏下载判断
     */
    public void NotifationDownLoad(){
		// Public entry used when a notification supplies an ID: the adapter is given the ID and
		// redrawn, then the same open-or-download check as after loading runs.
		if (YohoBoyApplcation.isNotificationIn && DownLoadMagazineId!=null && !"".equals(DownLoadMagazineId)) {
			try {
				DownLoadMagazineId = getDownLoadMagazineId();
				mShelfAdapter.setMagazineId(DownLoadMagazineId);
				mShelfAdapter.notifyDataSetChanged();
			
			} catch (Exception e) {
			}
		}
    	isDownLoadMagazine();
    }
	
	 public void setMenu(MySlidingMenu mMenu) {
			this.mMenu = mMenu;
		}

	/**
	 * Runs off the main thread and passes the count, type "3", the current time in whole seconds
	 * as text, and "0". Example: 12345678 ms gives "12345". The result is stored in the field
	 * before message 1 is posted.
	 */
	private class GetFashionMagsThread implements Runnable{

		@Override
		public void run() {
			 //获取时尚刊
			 String mLastTime =(System.currentTimeMillis() / 1000)+"";
			 fashionMagazines = mManager.getFirstThreeMags(ZINENUM, "3", mLastTime, "0", YohoBoyApplcation.getContext());
			 myHandler.sendEmptyMessage(1);
		}
		
	}
	
	private class DownSpecialMagsThread implements Runnable{
		@Override
		public void run() {
			 //获取特刊
			 String mLastTime =(System.currentTimeMillis() / 1000)+"";
			 // Same request as the fashion fetch but with type "4"; the result is stored before
			 // message 2 is posted.
			 specialMagazines = mManager.getFirstThreeMags(ZINENUM,"4",mLastTime,"0", YohoBoyApplcation.getContext());
			 myHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only when both request and result codes equal REQUESTCODE (2) is the list reloaded from
		// the database and the handler handed again to the adapter and manager.
		if (requestCode == ZineGrilLibsFragment.REQUESTCODE && resultCode == ZineGrilLibsFragment.REQUESTCODE) {

			magazines = mManager.getFirstThreeMagsFromDB(ZINENUM);
			mShelfAdapter.setDataSource(magazines);
			mShelfAdapter.setHandler(mHandler);
			mManager.setHandler(mHandler);

		}
	}
	

	private void updateStaus(String magazineId, String sectionId, String StaticPage, long h5DownLoadByte) {

	}

	private void updateOperation(Magazine magazine) {

	}

	private void updateDownLoadMagazine(Magazine mMagazines) {

	}

    private void updateCompressStatusMagazine(Magazine mMagazines) {

    }

    private void updateTotalBytes(Magazine mMagazines) {

    }
	
	private void updateMagazineNeedUpdate(Magazine magazine, int i) {
		
	}

}
