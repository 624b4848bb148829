/*
 * Runs a single process-wide download manager for magazine files. Tasks move between the waiting
 * queue, the downloading, paused, failed and broken lists, and a list of finished data, keyed by
 * each task's integer status. A fixed thread pool runs downloads, and the pool size limits how
 * many run at once. Every status change is written to the database on a dedicated HandlerThread.
 * Listener callbacks are posted to a notify Handler. Configure with the chained setters, then call
 * start(); suspend/resume and the pause, continue, retry and delete calls move tasks between the
 * lists, and each one that frees a slot refills from the queue.
 */
package cn.prirator.news.magazine.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import cn.prirator.library.util.FileUtil;
import cn.prirator.news.magazine.downloader.data.DBService;
import cn.prirator.news.magazine.downloader.data.DownloadTaskData;
import cn.prirator.news.magazine.downloader.data.MagazineDAO;
import cn.prirator.news.magazine.downloader.error.FileAlreadyExistException;
import cn.prirator.news.magazine.downloader.error.FileBrokenException;
import cn.prirator.news.magazine.downloader.error.ManagerNotRunningException;
import cn.prirator.news.magazine.downloader.error.NetworkTimeoutException;
import cn.prirator.news.magazine.downloader.error.NoMemoryException;
import cn.prirator.news.magazine.downloader.error.SDCardCannotWriteException;
import cn.prirator.news.magazine.downloader.error.SDCardNotFoundException;
import cn.prirator.news.magazine.downloader.error.TaskAlreadyExistException;
import cn.prirator.news.magazine.downloader.listener.OnDownloadManagerInitedListener;
import cn.prirator.news.magazine.downloader.listener.OnDownloadTaskStatusChangedListener;
import cn.prirator.news.magazine.downloader.listener.onDownloadCountChangedListener;
import cn.prirator.news.magazine.downloader.listener.onDownloadDoneListener;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.utils.MagazineDbaThreadPool;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * The single constant makes the manager a process-wide singleton, so every caller shares the same
 * queues, pool and listeners.
 */
public enum DownloadManager {
	INSTANCE;

	static final String TAG = "DownloadManager";

	/** 业务线程使用的消息队列 */
	private static final HandlerThread sLogicThread = new HandlerThread("download manager logic");
	/** 数据库线程使用的消息队列 */
	private static final HandlerThread sDBThread = new HandlerThread("download manager database");

	/**
	 * Posts every DAO write and delete in order onto sDBThread, so database work stays off the
	 * caller's thread and keeps its posting order.
	 */
	private static final Handler sDBHdlr;
	private static final Handler sLogicHdlr;

	/**
	 * Created in start() with mMaxConcurrentCount threads, so changing that count after start()
	 * changes the fill math but not the pool size.
	 */
	private ExecutorService mTaskPool;

	/** downloadManager 是否成功开启 */
	private boolean isRunning;
	/** downloadManager 是否暂停下载了 */
	private boolean isSuspending;
	/**
	 * Last connectivity state seen; NetworkReceiver acts only when a broadcast changes it.
	 */
	private boolean mNetworkValid;

	/** manager初始化是否成功 */
	private boolean mInitDone;

	/** 下载开始时的临界值，当剩余空间大于临界值时则开始下载，小于临界值时则不下载。 */
	private long mStorageThreshold;
	/** 下载目录 */
	private String mWorkingDir = null;
	/** 下载最大的并行任务数目 */
	private int mMaxConcurrentCount;
	/** 下载文件时的buffer大小 */
	private int mDownloadBufferSize;
	/** 下载任务数据库名称 */
	private String mDBFileName;
	/** 临时文件的后缀 */
	private String mTempFileSuffix;

	/** 是否开启调试模式，开启的话console上输出感兴趣的log */
	private boolean mIsDebug;

	/** 正常处于下载状态的任务队列 */
	private List<DownloadTask> mDownloadingTasks;
	/** 正常处于暂停状态的任务队列 */
	private List<DownloadTask> mPausingTasks;
	/** 已经下载完成的任务队列 */
	private List<DownloadTaskData> mDownloadedTasks;
	/** 准备开始下载，但是需要在任务管理器中排队等待的任务，比如任务管理器已经满了，或者任务管理器又被暂停了 */
	private TaskBufferQueue mTaskBufferQueue;

	/**
	 * Tasks whose download ended in an error other than FileAlreadyExistException; they carry
	 * status 4.
	 */
	private List<DownloadTask> mFailedTasks;
	/**
	 * Tasks that finished but were rejected by the done listener; they carry status 6 and retrying
	 * them deletes their files first.
	 */
	private List<DownloadTask> mBrokenTasks;

	/**
	 * Default 30 * 1000, stored for getDownloadTimeoutDuration().
	 */
	private int mDownloadTimeout;

	/**
	 * Starts at -1; this class only stores and returns it.
	 */
	private int mMaxRecordCount;

	/** 当前SD根路径 */
	private String mSDCardRoot;

	/** 上下文 */
	private Context mContext;
	/** 网络状态广播接收 */
	private NetworkReceiver mNetworkReceiver;

	/** 下载完成回调函数 */
	private onDownloadDoneListener mDownloadDoneListener;
	/** 任务状态改变监听器集合 */
	private List<OnDownloadTaskStatusChangedListener> mTaskStatusChangedListeners;
	/**
	 * Told once initLocalTasks finishes, or at once on registration if that already happened.
	 */
	private List<OnDownloadManagerInitedListener> mInitedListeners;
	/** 下载任务数量变化监听器集合 */
	private List<onDownloadCountChangedListener> mCountChangedListeners;

	/**
	 * Built in start(), so any DB call before start() has no DAO to run on.
	 */
	private MagazineDAO mMagazineDao;

	/** 更新自身线程 */
	private Thread mSelfUpdateThread;

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that first loads
	 * INSTANCE, and every notification and listener call runs on that thread.
	 */
	private final Handler mNotifyHdlr;

	static {
		// The threads must be started before getLooper() is called, or there is no Looper to bind
		// the handlers to.
		sDBThread.start();
		sLogicThread.start();
		sDBHdlr = new Handler(sDBThread.getLooper());
		sLogicHdlr = new Handler(sLogicThread.getLooper());
	}

	/**
	 * Sets defaults that the chained setters may override before start().
	 */
	private DownloadManager() {
		mWorkingDir = null;
		// 5 * 1024 * 1024 = 5,242,880 bytes of space must stay free on top of any new download;
		// see hasEnoughLeftStorage.
		mStorageThreshold = 5 * 1024 * 1024;
		mMaxConcurrentCount = 1;
		mDownloadBufferSize = 8 * 1024;
		mDBFileName = "dlmgr.db";
		mTempFileSuffix = ".tmp";
		mIsDebug = false;
		mDownloadTimeout = 30 * 1000;
		mMaxRecordCount = -1;
		// Ends with a separator, so isPathInSDCard's substring test matches paths inside this
		// root.
		mSDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator;
		isRunning = false;
		isSuspending = false;
		mNetworkValid = false;

		mDownloadingTasks = new ArrayList<DownloadTask>();
		mPausingTasks = new ArrayList<DownloadTask>();
		mDownloadedTasks = new ArrayList<DownloadTaskData>();
		mFailedTasks = new ArrayList<DownloadTask>();
		mBrokenTasks = new ArrayList<DownloadTask>();

		mNotifyHdlr = new Handler();
		mTaskStatusChangedListeners = new ArrayList<OnDownloadTaskStatusChangedListener>();
		mInitedListeners = new ArrayList<OnDownloadManagerInitedListener>();
		mCountChangedListeners = new ArrayList<onDownloadCountChangedListener>();
		mTaskBufferQueue = new TaskBufferQueue();
		mNetworkReceiver = new NetworkReceiver();
	}

	public DownloadManager setContext(Context context) {
		mContext = context;
		return this;
	}

	public Context getContext() {
		return mContext;
	}

	public DownloadManager setWorkingDir(String dir) {
		mWorkingDir = dir;
		return this;
	}

	public String getWorkingDir() {
		return mWorkingDir;
	}

	public DownloadManager setThreshold(long val) {
		mStorageThreshold = val;
		return this;
	}

	public DownloadManager setMaxConcurrentCount(int count) {
		mMaxConcurrentCount = count;
		return this;
	}

	/**
	 * 设置下载时的buffer大小
	 * 
	 * @param sizeInByte
	 *            byte
	 * @return
	 */
	public DownloadManager setDownloadBufferSize(int sizeInByte) {
		mDownloadBufferSize = sizeInByte;
		return this;
	}

	public int getDownloadBufferSize() {
		return mDownloadBufferSize;
	}

	public DownloadManager setDBFile(String file) {
		mDBFileName = file;
		return this;
	}

	public DownloadManager setTempSuffix(String ext) {
		mTempFileSuffix = ext;
		return this;
	}

	public DownloadManager setDebugEnable(boolean enable) {
		mIsDebug = enable;
		return this;
	}

	public boolean isDebug() {
		return mIsDebug;
	}

	/**
	 * 设置下载时超时的持续时间，超过持续时间则判定下载失败
	 * 
	 * @param duration
	 * @return
	 */
	public DownloadManager setDownloadTimeoutDuration(int duration) {
		mDownloadTimeout = duration;
		return this;
	}

	public int getDownloadTimeoutDuration() {
		return mDownloadTimeout;
	}

	public DownloadManager setMaxRecordCount(int val) {
		mMaxRecordCount = val;
		return this;
	}

	public int getMaxRecordCount() {
		return mMaxRecordCount;
	}

	public DownloadManager setSDCardRoot(String path) {
		mSDCardRoot = path;
		return this;
	}

	public String getSDCardRoot() {
		return mSDCardRoot;
	}

	/**
	 * Must follow the setters; throws RuntimeException when the context is null or the working dir
	 * is empty.
	 */
	public void start() {
		// test the context, should be an non null context instance
		if (mContext == null || !(mContext instanceof Context)) {
			throw new RuntimeException("context invalid");
		}

		// test the storage dir, should not be empty, if it is, your app will
		// crash here.
		if (TextUtils.isEmpty(mWorkingDir)) {
			throw new RuntimeException("should set working dir with the method \"setWokringDir\"");
		}

		// Set before initLocalTasks because addTask throws ManagerNotRunningException while
		// isRunning is false, which would drop every restored task.
		isRunning = true;
		mMagazineDao = new MagazineDAO(new DBService(mContext));
		mTaskPool = Executors.newFixedThreadPool(mMaxConcurrentCount);
		DownloadManagerHelper.mkdir(mWorkingDir);
		// May already submit downloads to the pool, because restored tasks refill the running
		// slots.
		initLocalTasks();

		// register broadcast for network changes
		IntentFilter i = new IntentFilter();
		i.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		i.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mContext.registerReceiver(mNetworkReceiver, i);

		// Read after registering, so the next broadcast is compared against the state at start.
		mNetworkValid = DownloadManagerHelper.isNetworkAvailable(mContext);
	}

	/**
	 * Only refuses new addTask calls and stops network tracking; running downloads and the pool
	 * are left as they are.
	 */
	public void stop() {
		isRunning = false;
		mContext.unregisterReceiver(mNetworkReceiver);
	}

	/**
	 * 阻止downloadManager下载新任务，同时暂停正在下载中的任务，并将这些任务数据保存到数据库中
	 */
	public void suspend() {
		// Blocks tryPollTask, so nothing new starts until resume() clears the flag.
		isSuspending = true;
		// Suspend current running tasks in reverse order,
		// putting each back to the head of the waiting queue.
		for (int i = mDownloadingTasks.size() - 1; i >= 0; i--) {
			DownloadTask task = mDownloadingTasks.get(i);
			task.cancel();
			task.setStatus(1);
			// Walking back to front keeps the order: downloading [A, B] with queue [C] becomes B
			// then A pushed to the head, giving [A, B, C].
			mTaskBufferQueue.offerFirst(task);
			syncDBUpdate(task.getData());
		}
		mDownloadingTasks.clear();
	}

	/**
	 * Starts as many waiting tasks as there are free slots, without polling more times than the
	 * queue has entries.
	 */
	private void pollTasksToFill() {
		// Example: max 2, one downloading and five waiting gives min(1, 5) = 1 poll; with both
		// slots busy the result is 0 or negative and the loop does nothing.
		int toFill = Math.min(mMaxConcurrentCount - getTaskCount(2), getTaskCount(1));

		for (int i = toFill; i > 0; i--) {
			tryPollTask();
		}
	}

	/**
	 * Clears the suspension and fills every free slot from the queue, where suspend() left the
	 * interrupted tasks first.
	 */
	public void resume() {
		isSuspending = false;
		pollTasksToFill();
	}

	public boolean isRunning() {
		return isRunning;
	}

	public boolean isSuspending() {
		return isSuspending;
	}

	/**
	 * 提取本地所有的任务信息，并按状态分类到不同的队列中去
	 */
	private void initLocalTasks() {
		// Rebuilds the in-memory lists from stored task rows; status 2 means the task was
		// downloading when the process last ended.
		List<DownloadTaskData> datas = mMagazineDao.findAllTaskData();
		if (datas != null) {
			/*
			 * 本地数据库有保存的任务保存在三个队列中： 1.恢复下载等待队列：上次退出的时候非常状态下关闭，还在下载的文件。
			 * 2.恢复暂停队列：上次在暂停等待中退出的文件 3.恢复已经下载完成队列：下载完成的文件
			 */
			DownloadTask task;
			// 上次非正常退出前在下载中的文件重新加入等待下载的队列
			for (DownloadTaskData d : datas) {
				// Done in a first pass so these tasks enter the waiting queue ahead of tasks that
				// were only waiting (status 1).
				if (d.status == 2) {//服务终止前就在下载
					d.magazine.setDownLoadStatus(2);
					task = addTaskSafely(d);
					if (task != null) {
						task.syncContinueInfo();
					}
				}
			}
			// A URL already queued by the first pass is rejected by hasTask, and addTaskSafely
			// swallows that and returns null.
			for (DownloadTaskData d : datas) {
				switch (d.status) {
					case 1:
						task = addTaskSafely(d);
						if (task != null) {
							task.syncContinueInfo();
						}
						break;
					// Paused tasks are rebuilt without addTask, so they stay out of the queue and
					// keep status 3.
					case 3:
						task = createDownloadTask(d);
						if (task != null) {
							task.syncContinueInfo();
							mPausingTasks.add(task);
						}
						break;
					case 5:
						mDownloadedTasks.add(d);
						break;
					default:
						break;
				}
			}

			// Set only when the DAO returns a list; with null, isInited() stays false and the init
			// listeners are never told.
			mInitDone = true;
			notifyTask(NotifyAction.NA_MGR_INIT, null, null);

			// Needed because each addTask polled with the lists only partly filled.
			pollTasksToFill();
		}
	}

	/**
	 * Wraps addTask and returns null instead of throwing for every failure, logging the message
	 * only in debug mode.
	 */
	public DownloadTask addTaskSafely(DownloadTaskData data) {
		DownloadTask task = null;
		try {
			task = addTask(data);
		}
		catch (Exception e) {
			if (isDebug()) {
				Log.e(DownloadManager.TAG, "---addTaskSafely---" + e.getMessage());
			}
		}

		return task;
	}

	public int getDoneCount() {
		return mDownloadedTasks.size();
	}

	public List<DownloadTaskData> getDoneDatas() {
		return mDownloadedTasks;
	}

	/**
	 * 周期已经下载完成
	 * 
	 * @param info
	 * @return
	 */
	public boolean isTaskAlreadyDone(DownloadTaskData info) {
		return isTaskAlreadyDone(info.url);
	}

	/**
	 * 周期已经下载完成
	 * 
	 * @return
	 */
	public boolean isTaskAlreadyDone(String url) {
		boolean done = false;
		DownloadTaskData data = getDoneData(url);
		if (data != null) {
			File file = getFile(data);
			// Both checks must hold: with totalSize 1000 a 900-byte file on disk gives false even
			// though the data is in the done list.
			if (file.exists() && file.length() == data.totalSize) {
				done = true;
			}
		}

		return done;
	}

	/**
	 * Returns the first finished entry whose url equals the argument, or null; a null url never
	 * matches.
	 */
	public DownloadTaskData getDoneData(String url) {
		for (DownloadTaskData data : mDownloadedTasks) {
			if (data != null && data.url != null && data.url.equals(url)) {
				return data;
			}
		}

		return null;
	}

	/**
	 * 按文件路径查找已下载完成的任务数据
	 * 
	 * @param filePath
	 * @return
	 */
	public DownloadTaskData getDoneDataByFilePath(String filePath) {
		// Compares absolute paths built by getFile, which also creates the entry's directory when
		// it is missing.
		for (DownloadTaskData data : mDownloadedTasks) {
			File f = getFile(data);
			if (f.getAbsolutePath().equals(filePath)) {
				return data;
			}
		}

		return null;
	}

	/**
	 * Plain substring test: with root "/sdcard/", "/sdcard/mag" gives true and an empty path gives
	 * false.
	 */
	public boolean isPathInSDCard(String path) {
		return !TextUtils.isEmpty(path) && path.contains(getSDCardRoot());
	}

	/**
	 * Checks in order: manager running, URL not already known, storage writable when the working
	 * dir is on external storage, then a usable target file.
	 */
	public DownloadTask addTask(DownloadTaskData data) throws SDCardNotFoundException,
		SDCardCannotWriteException, MalformedURLException, TaskAlreadyExistException,
		ManagerNotRunningException, FileAlreadyExistException {
		if (!isRunning()) {
			throw new ManagerNotRunningException("download manager is not running");
		}

		// hasTask does not search the done list, so a finished URL can be added again.
		if (hasTask(data.url)) {
			throw new TaskAlreadyExistException("task already exist");
		}

		// If working dir is sdcard, check for sd card environment
		if (isPathInSDCard(mWorkingDir)) {
			if (!DownloadManagerHelper.isSDCardPresent()) {
				throw new SDCardNotFoundException("sd card not found");
			}

			if (!DownloadManagerHelper.isSdCardWrittenable()) {
				throw new SDCardCannotWriteException("sd card cannot be written");
			}
		}

		// Before adding tasks, make sure task's url should be valid
		DownloadTask task = createDownloadTask(data);

		// getFile returns null when the data has no file name or its directory cannot be created.
		if (task.getFile() == null) {
			throw new MalformedURLException();
		}

		// Queues the task and may start it at once; the add and count events are then posted to
		// listeners.
		addTask(task);
		notifyTask(NotifyAction.NA_ADD, task);
		notifyTask(NotifyAction.NA_COUNT_CHANGE, null);

		return task;
	}

	/**
	 * Sets the task and its magazine to status 1, appends it to the waiting queue, saves it, and
	 * refills free slots, so it may start before this returns.
	 */
	private synchronized void addTask(DownloadTask task) {
		task.getData().status = 1;
		task.getData().magazine.setDownLoadStatus(1);
		mTaskBufferQueue.offer(task);
		if (isDebug()) {
			Log.e(DownloadManager.TAG, "---addTask---" + task.getTitle() + "---" + task.getUrl());
		}
		syncDBUpdate(task.getData());
		pollTasksToFill();
	}

	/**
	 * True when the URL is in the downloading, waiting, paused, failed or broken lists; finished
	 * data is not searched.
	 */
	public boolean hasTask(String url) {
		DownloadTask task = getTask(url);
		return task != null;
	}

	public DownloadTask getTask(String url) {
		return getTask(url, false);
	}

	/**
	 * True for status 1, 2 or 3; every other status, null included, gives false.
	 */
	public boolean isTaskingAlive(DownloadTask task) {
		boolean isAlive = false;

		if (task != null) {
			switch (task.getStatus()) {
				case 2:
				case 1:
				case 3:
					isAlive = true;
				default:
					break;
			}
		}

		return isAlive;
	}

	/**
	 * 在指定队列中按url查找任务，needRemove为true时同时从队列中移除。
	 * 
	 * @param url
	 * @param needRemove
	 * @return
	 */
	private synchronized DownloadTask getTask(String url, boolean needRemove, List<DownloadTask> list) {
		// Stops at the first match, so only one entry per URL is returned or removed.
		DownloadTask ret = null;
		Iterator<DownloadTask> it = list.iterator();
		DownloadTask tmp = null;
		while (it.hasNext()) {
			tmp = it.next();
			if (tmp != null && tmp.getUrl() != null && tmp.getUrl().equals(url)) {
				ret = tmp;
				if (needRemove) {
					it.remove();
				}

				break;
			}
		}

		return ret;
	}

	/**
	 * 依次在下载中、等待、暂停、失败、损坏队列中按url查找任务
	 * 
	 * @param url
	 * @param needRemove
	 * @return
	 */
	private DownloadTask getTask(String url, boolean needRemove) {
		// Searches downloading, waiting, paused, failed, then broken, and returns the first hit;
		// with needRemove the task is taken out of that one list only.
		DownloadTask ret = null;

		// The do-while(false) exists only so each break skips the remaining lists.
		do {
			ret = getTask(url, needRemove, mDownloadingTasks);
			if (ret != null) {
				break;
			}

			ret = getTask(url, needRemove, mTaskBufferQueue);
			if (ret != null) {
				break;
			}

			ret = getTask(url, needRemove, mPausingTasks);
			if (ret != null) {
				break;
			}

			ret = getTask(url, needRemove, mFailedTasks);
			if (ret != null) {
				break;
			}

			ret = getTask(url, needRemove, mBrokenTasks);
			if (ret != null) {
				break;
			}
		}
		while (false);

		return ret;
	}

	/**
	 * Registered in start() for connectivity and Wi-Fi state broadcasts.
	 */
	class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only transitions count: losing the network suspends all downloads, regaining it
			// resumes, and repeated broadcasts with the same state do nothing.
			if (mNetworkValid && !DownloadManagerHelper.isNetworkAvailable(context)) {
				mNetworkValid = false;
				suspend();
			}
			else if (!mNetworkValid && DownloadManagerHelper.isNetworkAvailable(context)) {
				mNetworkValid = true;
				resume();
			}
		}
	}

	/**
	 * FIFO queue of tasks with status 1 whose poll() also starts the task it takes.
	 */
	private class TaskBufferQueue extends LinkedList<DownloadTask> {
		private static final long serialVersionUID = 7876293110595425660L;

		@Override
		public DownloadTask poll() {
			DownloadTask task = null;

			// Don't start a new task if already filling
			if (mDownloadingTasks.size() < mMaxConcurrentCount) {
				// Rechecks capacity, so a poll with every slot busy returns null and leaves the
				// queue as it is.
				task = super.poll();

				if (task != null) {
					// Reset before submitting, then the task is added to mDownloadingTasks, which
					// completeTask and errorTask check before handling a callback.
					task.reset();
					mTaskPool.submit(task);
					mDownloadingTasks.add(task);
				}
			}

			return task;
		}

		@Override
		public DownloadTask get(int location) {
			// Returns null for an index at or past the end instead of throwing; negative indexes
			// still go to LinkedList.get.
			return location >= size() ? null : super.get(location);
		}
	}

	/**
	 * Status 5 counts finished data; 1, 2, 3, 4 and 6 count their lists; any other status gives 0.
	 */
	public int getTaskCount(int status) {
		int count = 0;

		if (status == 5) {
			count = getDoneCount();
		}
		else {
			List<DownloadTask> list = getTasks(status);
			count = list == null ? 0 : list.size();
		}
		return count;
	}

	/**
	 * Returns the live list, not a copy, or null for a status with no task list (5 included).
	 */
	public List<DownloadTask> getTasks(int status) {
		List<DownloadTask> list = null;
		switch (status) {
			case 1:
				list = mTaskBufferQueue;
				break;
			case 3:
				list = mPausingTasks;
				break;
			case 2:
				list = mDownloadingTasks;
				break;
			case 4:
				list = mFailedTasks;
				break;
			case 6:
				list = mBrokenTasks;
				break;
			default:
				break;
		}

		return list;
	}

	/**
	 * Counts every known task that is not finished: downloading, paused, waiting, failed and
	 * broken.
	 */
	public int getAliveTaskCount() {
		int count = getTaskCount(2)
			+ getTaskCount(3) + getTaskCount(1)
			+ getTaskCount(4) + getTaskCount(6);

		if (isDebug()) {
			Log.e(DownloadManager.TAG, "---getAliveTaskCount--" + count);
		}

		return count;
	}

	/**
	 * Requires the threshold plus the new size to be free: with the 5 MiB default and a 2 MiB
	 * file, 7 MiB must be left in the working dir.
	 */
	public boolean hasEnoughLeftStorage(long newByteSize) {
		return DownloadManagerHelper.checkLeftStorageEnough(mWorkingDir, mStorageThreshold
			+ newByteSize);
	}

	/**
	 * Builds filePath/fileName, creating filePath first if missing; returns null for an empty file
	 * name or when the directory cannot be created.
	 */
	public File getFile(DownloadTaskData taskData) {
		File f = null;

		String filename = taskData.fileName;
		if (!TextUtils.isEmpty(filename)) {

			if (!FileUtil.isFileExist(taskData.filePath)) {
				try {
					FileUtil.forceMkdir(new File(taskData.filePath));
				}
				catch (Exception e) {
					e.printStackTrace();
					return f;
				}
			}

			f = new File(taskData.filePath, filename);
		}

		return f;
	}

	public File getTempFile(DownloadTaskData taskData) {
		File f = null;

		String filename = taskData.fileName;
		if (!TextUtils.isEmpty(filename)) {

			if (!FileUtil.isFileExist(taskData.filePath)) {
				try {
					FileUtil.forceMkdir(new File(taskData.filePath));
				}
				catch (Exception e) {
					e.printStackTrace();
					return f;
				}
			}

			// Same rules as getFile with the suffix appended: "issue.pdf" becomes "issue.pdf.tmp"
			// with the default suffix.
			f = new File(taskData.filePath, filename + mTempFileSuffix);
		}

		return f;
	}

	public boolean isInited() {
		return mInitDone;
	}

	public void setDownloadDoneListener(onDownloadDoneListener listener) {
		mDownloadDoneListener = listener;
	}

	public synchronized void addTaskStatusChangedListener(OnDownloadTaskStatusChangedListener listener) {
		if (!mTaskStatusChangedListeners.contains(listener)) {
			mTaskStatusChangedListeners.add(listener);
		}
	}

	public synchronized void deleteTaskStatusChangedListener(OnDownloadTaskStatusChangedListener listener) {
		mTaskStatusChangedListeners.remove(listener);
	}

	/**
	 * When init already finished the listener is called straight away on the caller's thread,
	 * otherwise later by NA_MGR_INIT.
	 */
	public synchronized void addOnInitedListener(OnDownloadManagerInitedListener listener) {
		mInitedListeners.add(listener);

		if (mInitDone) {
			listener.onInitDone();
		}
	}

	public synchronized void deleteOnInitedListener(OnDownloadManagerInitedListener listener) {
		mInitedListeners.remove(listener);
	}

	/**
	 * Unlike the status listeners, duplicates are not filtered; when init is done the current
	 * alive count is sent at once.
	 */
	public synchronized void addCountChangedListener(onDownloadCountChangedListener listener) {
		mCountChangedListeners.add(listener);

		if (isInited()) {
			listener.onDownloadCountChanged(getAliveTaskCount());
		}
	}

	public synchronized void deleteCountChangedListener(onDownloadCountChangedListener listener) {
		mCountChangedListeners.remove(listener);
	}

	/**
	 * Does not touch any list; callers remove the task first, and deleteAllTaskByState relies on
	 * this to iterate safely.
	 */
	private void deleteTask(DownloadTask task) {
		if (task != null) {
			task.cancel();
			task.clear();

			DownloadTaskData taskData = task.getData();
			if (taskData != null) {
				if (taskData.magazine != null) {
					// Status 9 goes only on the magazine, after cancel and clear have stopped the
					// task.
					taskData.magazine.setDownLoadStatus(9);
				}
			}
			notifyTask(NotifyAction.NA_DELETE, task);
			notifyTask(NotifyAction.NA_COUNT_CHANGE, null);

			// Both the finished file and the partial temp file are deleted, so a later add
			// downloads from scratch.
			if (task.getFile().exists()) {
				task.getFile().delete();
			}
			if (task.getTempFile().exists()) {
				task.getTempFile().delete();
			}

			if (taskData != null) {
				if (taskData.magazine != null) {
					// 同步删除数据库
					syncDBDelete(task.getData().magazine.getMagId());
				}
			}
		}
	}

	/**
	 * 删除任务
	 * 
	 * @param url
	 */
	public synchronized void deleteTask(String url) {
		// needRemove takes the task out of whichever list held it before it is cancelled.
		DownloadTask task = getTask(url, true);

		if (task != null) {
			deleteTask(task);
		}

		// Runs even when the URL was unknown, refilling a slot that a deleted downloading task
		// freed.
		pollTasksToFill();
	}

	/**
	 * Removes through the iterator after each delete, so the list can be cleared while walked.
	 */
	private void deleteAllTaskByState(List<DownloadTask> list) {
		Iterator<DownloadTask> it = list.iterator();
		DownloadTask tmp;
		while (it.hasNext()) {
			tmp = it.next();
			deleteTask(tmp);
			it.remove();
		}
	}

	/**
	 * 删除文件夹下所有任务
	 */
	public synchronized void deleteAllTask() {
		// Each deleteTask already posts its own count change; the one at the end adds a final
		// count.
		deleteAllTaskByState(mDownloadingTasks);
		deleteAllTaskByState(mPausingTasks);
		deleteAllTaskByState(mTaskBufferQueue);
		deleteAllTaskByState(mFailedTasks);
		deleteAllTaskByState(mBrokenTasks);

		notifyTask(NotifyAction.NA_COUNT_CHANGE, null);
	}

	/**
	 * 清除已经下载完成的内容文件
	 * 
	 * @param url
	 */
	public void deleteDoneData(String url) {
		// Keeps looping after a match, so every finished entry with this URL is removed.
		Iterator<DownloadTaskData> it = mDownloadedTasks.iterator();

		DownloadTaskData data = null;
		while (it.hasNext()) {
			data = it.next();

			if (data.url.equals(url)) {
				// 在后台线程中删除杂志文件夹
				deleteMagazineFolder(data.filePath);

				// Wraps the data in a new DownloadTask only to carry it to the NA_DELETE
				// listeners.
				notifyTask(NotifyAction.NA_DELETE, new DownloadTask(this, data, null));

				if (data.magazine != null) {
					syncDBDelete(data.magazine.getMagId());
				}
				it.remove();
			}
		}
	}

	/**
	 * Deletes the whole directory on MagazineDbaThreadPool so the caller does not wait on disk
	 * I/O; blank or null paths are skipped.
	 */
	private void deleteMagazineFolder(final String path) {
		MagazineDbaThreadPool.instance().execute(new Runnable() {
			@Override
			public void run() {
				if (path != null && path.trim().length() > 0) {
					try {
						cn.prirator.news.utils.FileUtil.deleteFolder(path);
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 删除所有已下载完成的内容
	 */
	public void deleteAllDoneData() {
		// Deletes only the file from getFile, not the folder deleteDoneData removes, and posts no
		// listener event.
		Iterator<DownloadTaskData> it = mDownloadedTasks.iterator();

		DownloadTaskData data = null;
		while (it.hasNext()) {
			data = it.next();

			File f = getFile(data);

			if (f.exists()) {
				f.delete();
			}

			syncDBDelete(data.magazine.getMagId());

			it.remove();
		}
	}

	/**
	 * 针对任务的暂停，被暂停的任务需转入暂停任务列表中， 并把该条任务的状态变成暂停
	 * 
	 * @param url
	 */
	public void pauseTask(String url) {
		// Pauses one task and refills the slot it frees.
		pauseTask(url, true);
	}

	/**
	 * 暂停多个指定文件
	 * 
	 * @param urls
	 */
	public void pauseTasks(String urls[]) {
		// Refill is deferred until every URL is handled, so paused slots are filled once.
		if (urls != null) {
			for (String url : urls) {
				pauseTask(url, false);
			}
		}

		pollTasksToFill();
	}

	/**
	 * 针对任务的暂停，被暂停的任务需转入暂停任务列表中， 并把该条任务的状态变成暂停
	 * 
	 * @param url
	 * @param needPollTask
	 */
	private synchronized void pauseTask(String url, boolean needPollTask) {
		// The task leaves its list here, so the later branches decide whether it goes to
		// mPausingTasks.
		DownloadTask task = getTask(url, true);
		if (task != null) {
			boolean needDeal = false;
			DownloadTaskData data = task.getData();
			// Only a waiting or downloading task is really paused and gets status 3; a failed or
			// broken task moves to the paused list with its status unchanged, and a status 0 task
			// is left in no list.
			switch (task.getStatus()) {
				case 2:
				case 1:
					task.pause();
					data.status = 3;
					data.magazine.setDownLoadStatus(3);
					needDeal = true;
					break;

				default:
					if (task.getStatus() != 0) {
						/*
						 * 任务已从原队列移除，非取消状态时需同步到mPausingTasks和DB
						 */
						needDeal = true;
					}

					break;
			}

			if (needDeal) {
				if (isDebug()) {
					Log.e(DownloadManager.TAG, "---pauseTask---" + task.getTitle() + "---"
						+ task.getUrl());
				}

				// Guards against adding the same task twice to the paused list.
				if (!mPausingTasks.contains(task)) {
					mPausingTasks.add(task);
				}
				syncDBUpdate(data);
				notifyTask(NotifyAction.NA_SUSPEND, task);
			}

			if (needPollTask) {
				pollTasksToFill();
			}
		}
	}

	/**
	 * 暂停所有正在下载和等待下载的任务
	 */
	public synchronized void pauseAllTask() {
		// Neither loop refills slots or posts NA_SUSPEND; the running and waiting lists are simply
		// emptied into the paused list.
		Iterator<DownloadTask> it = mDownloadingTasks.iterator();

		while (it.hasNext()) {
			DownloadTask task = it.next();
			task.pause();
			DownloadTaskData data = task.getData();
			data.status = 3;
			data.magazine.setDownLoadStatus(3);
			mPausingTasks.add(task);
			syncDBUpdate(data);
		}
		mDownloadingTasks.clear();

		Iterator<DownloadTask> ite = mTaskBufferQueue.iterator();

		while (ite.hasNext()) {
			DownloadTask task = ite.next();
			task.pause();
			task.getData().status = 3;
			task.getData().magazine.setDownLoadStatus(3);
			mPausingTasks.add(task);
			syncDBUpdate(task.getData());
		}
		mTaskBufferQueue.clear();
	}

	/**
	 * 继续任务，重新加入等待下载的任务队列中
	 * 
	 * @param url
	 */
	public void continueTask(String url) {
		// Removes the task from its list first, then hands it to continueTask(task), which ignores
		// null.
		DownloadTask task = getTask(url, true);
		continueTask(task);
	}

	/**
	 * 暂停状态下的文件继续下载
	 * 
	 * @param task
	 */
	private synchronized void continueTask(DownloadTask task) {
		// Returns early for a task already waiting or downloading.
		if (task == null || task.getStatus() == 2
			|| task.getStatus() == 1) {
			return;
		}

		// syncContinueInfo runs before requeueing so the download resumes from the saved progress.
		task.syncContinueInfo();
		addTask(task);
	}

	/**
	 * 暂停状态下的文件继续下载
	 * 
	 * @param data
	 */
	public void continueTask(DownloadTaskData data) {
		// An unknown URL is added as a new task; a known one is continued from the state it had.
		DownloadTask task = getTask(data.url, true);
		if (task == null) {
			addTaskSafely(data);
		}
		else {
			continueTask(task);
		}
	}

	public synchronized void continueAllTask() {
		// addTask does not change mPausingTasks, so iterating it while requeueing is fine before
		// it is cleared.
		Iterator<DownloadTask> it = mPausingTasks.iterator();

		while (it.hasNext()) {
			DownloadTask task = it.next();
			task.syncContinueInfo();
			addTask(task);
		}
		mPausingTasks.clear();
	}

	/**
	 * 自动重新下载某个失败的文件
	 * 
	 * @param url
	 */
	public synchronized void retryTask(String url) {
		DownloadTask task = getTask(url, true);
		if (task == null) {
			if (isDebug()) {
				Log.w(TAG, "retryTask---" + url + "-----not found!");
			}
		}
		else {
			switch (task.getStatus()) {
				// A failed task resumes from its saved progress.
				case 4:
					task.syncContinueInfo();
					addTask(task);
					break;
				// A broken file is deleted with its temp file, so the retry downloads it again
				// from the start.
				case 6:
					// delete file to start a new download
					task.getFile().delete();
					task.getTempFile().delete();
					task.syncContinueInfo();
					addTask(task);
					break;
				// Any other status is requeued without refreshing its saved progress.
				default:
					addTask(task);
					break;
			}
		}
	}

	/**
	 * Failed tasks keep their partial data; broken tasks lose both files before requeueing.
	 */
	public synchronized void retryAllTask() {
		Iterator<DownloadTask> it = mFailedTasks.iterator();

		while (it.hasNext()) {
			DownloadTask task = it.next();
			task.syncContinueInfo();
			addTask(task);
		}
		mFailedTasks.clear();

		Iterator<DownloadTask> brokenIt = mBrokenTasks.iterator();
		while (brokenIt.hasNext()) {
			DownloadTask task = brokenIt.next();
			task.getFile().delete();
			task.getTempFile().delete();
			task.syncContinueInfo();
			addTask(task);
		}
		mBrokenTasks.clear();
	}

	/**
	 * Runs the task on its own thread, outside the pool and every list, so it is not counted,
	 * found by getTask or limited by mMaxConcurrentCount.
	 */
	public DownloadTask updateSelf(DownloadTaskData d) {
		DownloadTask task = null;
		// Only one such thread at a time; while it is alive, calls return null.
		if (mSelfUpdateThread == null || !mSelfUpdateThread.isAlive()) {
			task = createDownloadTask(d);

			if (task != null) {
				mSelfUpdateThread = new Thread(task);
				mSelfUpdateThread.start();
			}
		}

		return task;
	}

	/**
	 * 未暂停时，尝试从等待队列中取出一个任务开始运行
	 */
	private void tryPollTask() {
		// While suspended nothing is taken from the queue, so the waiting order is kept until
		// resume.
		if (!isSuspending()) {
			mTaskBufferQueue.poll();
		}
	}

	/**
	 * 任务完成回调方式
	 * 
	 * @param task
	 */
	private void completeTask(DownloadTask task) {
		if (isDebug()) {
			Log.e(DownloadManager.TAG, "---completeTask---" + task.getTitle());
		}

		// Only a task still counted as downloading is handled, so a task already paused, deleted
		// or suspended is not marked done.
		if (mDownloadingTasks.contains(task)) {
			mDownloadingTasks.remove(task);

			if (isDebug()) {
				Log.e(DownloadManager.TAG, "---completeTask---" + task.getTitle() + "------" + 2);
			}

			// Defaults to done when no listener is set; a listener returning false marks the
			// finished file as broken.
			boolean isDone = true;
			if (mDownloadDoneListener != null) {
				isDone = mDownloadDoneListener.onDownloadDoneCallback(task);
			}

			if (isDebug()) {
				Log.e(DownloadManager.TAG, "---completeTask---" + task.getTitle() + "------"
					+ isDone);
			}

			if (isDone) {
				task.getData().status = 5;
				task.getData().magazine.setDownLoadStatus(5);
				DownloadTaskData data = task.getData();
				if (!mDownloadedTasks.contains(data)) {
					mDownloadedTasks.add(data);
				}
				notifyTask(NotifyAction.NA_DONE, task);
			}
			else {
				// Status 6 sends the task to mBrokenTasks and reports a FileBrokenException to the
				// status listeners.
				task.getData().status = 6;
				task.getData().magazine.setDownLoadStatus(6);
				if (!mBrokenTasks.contains(task)) {
					mBrokenTasks.add(task);
				}
				notifyTask(NotifyAction.NA_ERROR, task, new FileBrokenException("file broken"));
			}

			// Saves either outcome before the count change, which excludes finished tasks and so
			// drops by one.
			syncDBUpdate(task.getData());

			notifyTask(NotifyAction.NA_COUNT_CHANGE, null);
		}

		// Refills even when the task was not in the list, since that costs nothing when no slot is
		// free.
		pollTasksToFill();
	}

	/**
	 * 下载过程中的错误处理
	 * 
	 * @param task
	 * @param error
	 */
	private void errorTask(DownloadTask task, Throwable error) {
		// Same guard as completeTask: errors from tasks no longer downloading are ignored apart
		// from the refill.
		if (mDownloadingTasks.contains(task)) {
			mDownloadingTasks.remove(task);
			task.getData().status = 4;
			task.getData().magazine.setDownLoadStatus(4);
			if (!mFailedTasks.contains(task)) {
				mFailedTasks.add(task);
			}
			notifyTask(NotifyAction.NA_ERROR, task, error);

			syncDBUpdate(task.getData());
		}

		pollTasksToFill();
	}

	private void syncDBUpdate(final DownloadTaskData data) {
		// The data reference is written when the DB thread runs, so it saves the values current at
		// that time, not those at posting.
		sDBHdlr.post(new Runnable() {
			@Override
			public void run() {
				mMagazineDao.updateTaskData(data);
			}
		});
	}

	private void syncDBDelete(final String magId) {
		// Posted after the status update posts, so deletes run after earlier queued updates for
		// the same data.
		sDBHdlr.post(new Runnable() {
			@Override
			public void run() {
				mMagazineDao.deleteMagazine(magId);
			}
		});
	}

	/**
	 * Builds a task whose listener routes its callbacks back into this manager's lists, database
	 * and notifications.
	 */
	private DownloadTask createDownloadTask(final DownloadTaskData d) {
		DownloadTask.DownloadTaskListener listener = new DownloadTask.DownloadTaskListener() {
			@Override
			public void onUpdate(DownloadTask task) {
				// A task that was paused may still report progress; skipping it keeps its saved
				// paused status from being overwritten.
				if (!mPausingTasks.contains(task)) {
					syncDBUpdate(task.getData());
					notifyTask(NotifyAction.NA_UPDATE, task);
				}
			}
			@Override
			public void onCanceled(DownloadTask task) {
			}
			
			@Override
			public void onPaused(DownloadTask task) {
				
			}

			@Override
			public void onError(DownloadTask task, Throwable error) {
				// If the file already exists, complete it
				if (error instanceof FileAlreadyExistException) {
					// A file that is already there counts as finished and goes through the same
					// completion check as a normal finish.
					completeTask(task);
				}
				else {

					if (error instanceof SocketTimeoutException) {

					}
					else if (error instanceof UnknownHostException) {

					}
					else if (error instanceof ConnectTimeoutException) {

					}
					else if (error instanceof NetworkTimeoutException) {

					}
					else if (error instanceof IOException) {

					}
					else if (error instanceof NoMemoryException) {

					}
					else if (error instanceof SDCardCannotWriteException) {

					}
					else if (error instanceof SDCardNotFoundException) {

					}

					// Whichever branch matched, every other error ends here and the task becomes
					// failed with status 4.
					errorTask(task, error);
				}
			}
			@Override
			public void onPre(DownloadTask task) {
				// Saves the task as it starts, then tells listeners it has begun.
				syncDBUpdate(task.getData());
				notifyTask(NotifyAction.NA_BEGIN, task);
			}
			@Override
			public void onFinished(DownloadTask task) {
				// Completion is the only path that moves a task into the done list or the broken
				// list.
				completeTask(task);
			}
		};

		// Always returns a new task, even when d has no file name; addTask checks getFile for
		// that.
		return new DownloadTask(this, d, mWorkingDir, listener);
	}

	/**
	 * Event kinds carried by NotifyRunnable to the listener lists.
	 */
	private enum NotifyAction {
		NA_MGR_INIT,

		NA_ADD,
		NA_BEGIN,
		NA_UPDATE,
		NA_SUSPEND,
		NA_DONE,
		NA_DELETE,
		NA_ERROR,
		NA_COUNT_CHANGE,
	}

	/**
	 * 在通知线程中把任务事件分发给各监听器
	 */
	class NotifyRunnable implements Runnable {

		private NotifyAction mAction;
		private DownloadTask mTask;
		private Object mParam;

		/**
		 * param is used only by NA_ERROR, where it must be the Throwable for onTaskError.
		 */
		NotifyRunnable(NotifyAction action, DownloadTask task, Object param) {
			mAction = action;
			mTask = task;
			mParam = param;
		}

		@Override
		public void run() {
			// Process cases executed only once
			switch (mAction) {
				// Init, count and pause events call each listener directly inside this single
				// posted message.
				case NA_MGR_INIT:
					for (OnDownloadManagerInitedListener l : mInitedListeners) {
						l.onInitDone();
					}
					break;
				case NA_COUNT_CHANGE:
					for (onDownloadCountChangedListener l : mCountChangedListeners) {
						// The count is read when the message runs, not when it was posted, so
						// listeners see the latest total.
						l.onDownloadCountChanged(getAliveTaskCount());
					}
					break;
				case NA_SUSPEND:
					for (OnDownloadTaskStatusChangedListener l : mTaskStatusChangedListeners) {
						l.onTaskPaused(mTask);
					}
					break;
				default:
					break;
			}

			// Process cases executed once for every listener
			switch (mAction) {
				case NA_ADD:
				case NA_DONE:
				case NA_DELETE:
				case NA_ERROR:
					// Each listener call is posted separately to the notify handler
					for (final OnDownloadTaskStatusChangedListener l : mTaskStatusChangedListeners) {
						// Each listener gets its own posted message, so these calls run after the
						// current message, one per listener, in list order.
						mNotifyHdlr.post(new Runnable() {
							@Override
							public void run() {
								switch (mAction) {
									case NA_ADD:
										l.onTaskAdded(mTask);
										break;
									case NA_DONE:
										l.onTaskDone(mTask);
										break;
									case NA_DELETE:
										l.onTaskDeleted(mTask);
										break;
									case NA_ERROR:

										l.onTaskError(mTask, (Throwable) mParam);
										break;
									default:
										break;
								}
							}
						});
					}
					break;
				// Begin and update call listeners inline, so they reach every listener before any
				// later posted message.
				case NA_BEGIN:
				case NA_UPDATE:
					for (OnDownloadTaskStatusChangedListener l : mTaskStatusChangedListeners) {
						switch (mAction) {
							case NA_BEGIN:
								l.onTaskBegin(mTask);
								break;
							case NA_UPDATE:
								// Don't send update information if larger than total
								if (mTask.getDownloadPercent() <= 100) {
									// Example: 101 percent is dropped and 100 percent is sent.
									l.onTaskUpdate(mTask);
								}
								break;
							default:
								break;
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * All listener work is deferred to mNotifyHdlr's thread, so callbacks never run inside the
	 * caller's synchronized block.
	 */
	private void notifyTask(NotifyAction action, DownloadTask task, Object param) {
		mNotifyHdlr.post(new NotifyRunnable(action, task, param));
	}

	private void notifyTask(NotifyAction action, DownloadTask task) {
		notifyTask(action, task, null);
	}

	/**
	 * Looks for the magazine in downloading, paused, failed, broken and finished entries, then the
	 * waiting queue, returning the first with an equal id or null.
	 */
	public Magazine getCachedMagazine(String magaID) {
		if (magaID != null && magaID.trim().length() > 0) {
			Magazine md = null;

			// Skipped for a null or blank id; only the waiting queue check below still runs.
			if (mDownloadingTasks != null && mDownloadingTasks.size() > 0) {
				for (DownloadTask task : mDownloadingTasks) {
					DownloadTaskData taskData = task.getData();
					if (taskData != null) {
						md = taskData.magazine;
						if (md != null && md.getMagId().equals(magaID)) {
							return md;
						}
					}
				}
			}

			if (mPausingTasks != null && mPausingTasks.size() > 0) {
				for (DownloadTask task : mPausingTasks) {
					DownloadTaskData taskData = task.getData();
					if (taskData != null) {
						md = taskData.magazine;
						if (md != null && md.getMagId().equals(magaID)) {
							return md;
						}
					}
				}
			}

			if (mFailedTasks != null && mFailedTasks.size() > 0) {
				for (DownloadTask task : mFailedTasks) {
					DownloadTaskData taskData = task.getData();
					if (taskData != null) {
						md = taskData.magazine;
						if (md != null && md.getMagId().equals(magaID)) {
							return md;
						}
					}
				}
			}

			if (mBrokenTasks != null && mBrokenTasks.size() > 0) {
				for (DownloadTask task : mBrokenTasks) {
					DownloadTaskData taskData = task.getData();
					if (taskData != null) {
						md = taskData.magazine;
						if (md != null && md.getMagId().equals(magaID)) {
							return md;
						}
					}
				}
			}

			// Finished entries are DownloadTaskData, so the magazine is read from the data
			// directly.
			if (mDownloadedTasks != null && mDownloadedTasks.size() > 0) {
				for (DownloadTaskData data : mDownloadedTasks) {
					if (data != null) {
						md = data.magazine;
						if (md != null && md.getMagId().equals(magaID)) {
							return md;
						}
					}
				}
			}

		}
		// Checked last and outside the id guard, so waiting tasks are searched after every other
		// list.
		if (mTaskBufferQueue != null && mTaskBufferQueue.size() > 0) {

			for (DownloadTask dt : mTaskBufferQueue) {
				if (dt != null && dt.getData() != null) {
					DownloadTaskData taskData = dt.getData();
					Magazine md = taskData.magazine;
					if (md != null && md.getMagId().equals(magaID)) {
						return md;
					}
				}
			}
		}

		return null;
	}
}
