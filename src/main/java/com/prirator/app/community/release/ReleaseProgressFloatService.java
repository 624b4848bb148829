/*
 * Publishes a forum post draft as a background service, driving a simulated progress bar and
 * broadcasting its state over EventBus. onCreate loads the draft from shared preferences and
 * registers for events; onStart resets the send state and sends at once unless the intent says
 * images are still uploading, in which case an ImgUploadStatus AllComplete event triggers the
 * send. Upload results swap local image paths for server URLs by list position, and failed
 * positions are kept so a STATUS_SEND_AGAIN request can re-upload them before posting. The last
 * send state is saved under the user's ssoid key, and overSend hides the view, unregisters and
 * stops the service.
 */
package com.prirator.app.community.release;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.UploadFileInfo;
import com.prirator.app.community.util.UploadUtil;
import com.yongchun.library.model.LocalMedia;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.concurrent.Executor;

public class ReleaseProgressFloatService extends Service {

	private int statusBarHeight;
	private String forumCode;
	private int randomProgress;// 随机进度
	private String forumName, title, content;
	private String authorId, imgsStr, imgsSizesStr;
	private static final int UPDATE_PIC = 256;
	private final int EXCEPTION_CLOSE_SERVICE_TIME = 60 * 1000;
	/**
	 * Local paths from the draft, replaced position by position with uploaded URLs; imgsSizes is
	 * kept parallel to it, index for index.
	 */
	private List<String> imgs = new ArrayList<String>(); // 草稿中的图片信息
	private List<String> imgsSizes = new ArrayList<String>();
	/**
	 * When false, the post is only sent after the AllComplete upload event arrives.
	 */
	private boolean isUploadedAllImg = false;
	private boolean isShowProgressBar = true;
	/**
	 * Keys are list positions into imgs; retries remove entries, and emptying the map triggers the
	 * post request.
	 */
	private Map<Integer, String> mFailUploadImgMap = new HashMap<>(); // 记录上传失败的图片地址、列表位置

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		createFloatView();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			// A missing extra counts as true, while a null intent keeps the previous value, which
			// starts as false.
			isUploadedAllImg = intent.getBooleanExtra("isUploaedAllImg", true);
		}
		sending();
		if (isUploadedAllImg) {
			exeSendTask();
		}
	}

	private void createFloatView() {
		authorId = ConfigManager.getUid();
		randomProgress = getRandomProgress();
		// Registration must happen before any upload or control events can reach this service;
		// only overSend undoes it.
		EventBus.getDefault().register(this);
		getLastReleaseData();
	}

	private void exeSendTask() {
		EventBus.getDefault().post(new SendPostsStatus(false));
		new HttpTaskRequest.Builder(getBaseContext()).setTaskListener(sendListener).build().execute();
	}

	// 重新上传图片及发帖的数据上传
	private void exeClickSendTask() {
		sending();
		// With no recorded failures the post goes out directly; otherwise the last successful
		// re-upload's onSuccess sends it.
		if (mFailUploadImgMap.size() == 0) {
			exeSendTask();
		} else {
			Iterator<Entry<Integer, String>> iterator = mFailUploadImgMap.entrySet().iterator();
			while (iterator.hasNext()) {
				try {
					Entry<Integer, String> entry = iterator.next();
					String imgPath = entry.getValue();
					exeUploadTask(imgPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取本地缓存编辑草稿
	private void getLastReleaseData() {
		// Forum keys are per ssoid and must be read first, because getUniqueID builds every draft
		// key from forumCode; the current field value is the fallback.
		forumCode = CommunityApplication.mSharePre
				.getString(ConfigManager.getSsoid() + "lastForumCode", forumCode);
		forumName = CommunityApplication.mSharePre
				.getString(ConfigManager.getSsoid() + "lastForumName", forumName);
		title = CommunityApplication.mSharePre.getString(getUniqueID() + "releaseCacheTitle", null);
		content = CommunityApplication.mSharePre.getString(getUniqueID() + "releaseCacheContent", null);
		imgsStr = CommunityApplication.mSharePre.getString(getUniqueID() + "releaseCacheImages", "");
		imgs = getListByStr();
		imgsSizesStr = CommunityApplication.mSharePre.getString(getUniqueID() + "releaseCacheImagesSize", "");
		imgsSizes = getListSizeByStr();
	}

	//转成list对象
	private List<String> getListByStr() {
		// String.split returns the whole string when no comma is present, so an empty stored value
		// yields a one-element list holding "".
		String[] str = imgsStr.split(",");
		List<String> tempList = new ArrayList<String>();
		if (str != null) {
			for (int i = 0; i < str.length; i++) {
				tempList.add(str[i]);
			}
		}
		return tempList;
	}

	//转成list对象
	private List<String> getListSizeByStr() {
		String[] str = imgsSizesStr.split(",");
		List<String> tempList = new ArrayList<String>();
		if (str != null) {
			for (int i = 0; i < str.length; i++) {
				tempList.add(str[i]);
			}
		}
		return tempList;
	}

	// 草稿唯一ID
	private String getUniqueID() {
		// For example, authorId "u1" and forumCode "f2" prefix the draft keys with "u1f2".
		return authorId + forumCode;
	}

	// 随机一个进度值（当前进度值达到时，进度条滞留）
	private int getRandomProgress() {
		Random random = new Random();
		int max = 85, min = 75;
		// nextInt(85) gives 0 to 84, and % 11 maps that to 0 to 10, so the result lies in 75 to
		// 85; for example, 30 % 11 = 8 gives 83.
		int s = random.nextInt(max) % (max - min + 1) + min;
		return s;
	}

	// 通知隐藏悬浮窗后关闭service
	private void overSend() {
		EventBus.getDefault().post(new UpdateView(STATUS_SEND_HIDE_VIEW));
		EventBus.getDefault().unregister(this);
		stopSelf();
	}
	// 保存服务最后发送状态的key
	private String getProgressStatusKey() {
		return ConfigManager.getSsoid() + EXTRA_LAST_SEND_STATUS;
	}

	/**
	 * status codes
	 */
	public static final int STATUS_SENDING = 0;
	public static final int STATUS_SEND_SUCCESS = 1;
	public static final int STATUS_SEND_FAIL = 2;
	public static final int STATUS_SEND_HIDE_VIEW = 3;
	public static final int STATUS_SEND_AGAIN = 4;
	/**
	 * Apart from being a doCode, 5 is also the first increment that sending() feeds into
	 * progressHandler.
	 */
	public static final int STATUS_SEND_OVER = 5;
	public static final String EXTRA_LAST_SEND_STATUS = "sendLastStatus";
	
	private void sending() {
		// Clearing both flags lets the progress loop run again on a retry; the seed message with
		// what 5 starts it.
		currentProgress = 0;
		isSendFail = false;
		isSendSuccess = false;
		progressHandler.sendEmptyMessage(STATUS_SEND_OVER);
		EventBus.getDefault().post(new UpdateView(STATUS_SENDING));
		CommunityApplication.mSharePre.putInt(getProgressStatusKey(), STATUS_SENDING);
	}

	private void sendSuccess() {
		isSendSuccess = true;
		EventBus.getDefault().post(new UpdateView(STATUS_SEND_SUCCESS));
		// The success state stays visible for five seconds before overSend hides the view and
		// stops the service.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 延迟5s关闭悬浮窗
				overSend();
			}
		}, 5 * 1000);
		CommunityApplication.mSharePre.putInt(getProgressStatusKey(), STATUS_SEND_SUCCESS);
	}
	
	private void sendFail() {
		isSendSuccess = false;
		isSendFail = true;
		EventBus.getDefault().post(new UpdateView(STATUS_SEND_FAIL));
		CommunityApplication.mSharePre.putInt(getProgressStatusKey(), STATUS_SEND_FAIL);
	}

	private int currentProgress;
	private boolean isSendFail = false;
	private boolean isSendSuccess = false;

	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// After success the loop stops silently, leaving the last progress value shown.
			if(isSendSuccess) {
				return;
			}
			// A failure resets the displayed progress to 0 and ends the loop.
			if(isSendFail) {
				EventBus.getDefault().post(new UploadProgress(0));
				return;
			}
			// Each message's what carries the previous total, so progress roughly doubles per
			// tick: 0+5=5, +3 gives 8; then 16+2=18, 36+4=40, 80+1=81, and 162 exceeds any limit
			// from 75 to 85, which stops it.
			currentProgress = currentProgress + msg.what;
			if (currentProgress <= randomProgress) {
				// Math.random() is below 1, so this step is an integer from 1 to 5.
				int tempPregress = Double.valueOf(1 + Math.random() * 5).intValue();
				currentProgress = currentProgress + tempPregress;
				progressHandler.sendEmptyMessageDelayed(currentProgress, 500);
				EventBus.getDefault().post(new UploadProgress(currentProgress));
			}
		};
	};

	private AHttpTaskListener<RrtMsg> sendListener = new AHttpTaskListener<RrtMsg>() {
		@Override
		public RrtMsg onInBackground(Object... arg0) {
			// Images and sizes go up as comma-joined strings, rebuilt from the lists once all
			// uploads finish.
			return ServerApiProvider.getInstance().socialAddPost(forumCode, title, content, imgsStr, imgsSizesStr);
		};

		@Override
		public void onResultSuccess(RrtMsg msg) {
			CommunitUtil.MobclickAgentEvent(getBaseContext(), "YN_COMMUNITY_POST_SUCCESS",
					"3",
					new Object[]{"POST_ID", Integer.valueOf(CommunitUtil.getVersionCode(getBaseContext())),
							"SECTION_ID", forumCode, "SECTION_NM",
							forumName});
			sendSuccess();
			EventBus.getDefault().post(new SendPostsStatus(true));
			isShowProgressBar = false;
		}

		@Override
		public void onResultFail(RrtMsg msg) {
			isShowProgressBar = true;
			sendFail();
			EventBus.getDefault().post(new SendPostsStatus(false));
			Toast.makeText(getBaseContext(), msg.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResultExcepiton() {
			sendFail();
			isShowProgressBar = true;
			EventBus.getDefault().post(new SendPostsStatus(false));
		}

		@Override
		public void onInvalidNetWork() {
			super.onInvalidNetWork();
			sendFail();
			isShowProgressBar = true;
			EventBus.getDefault().post(new SendPostsStatus(false));
		}
	};

	public void onEventMainThread(ImgUploadStatus imgUploadStatus) {
		if(LocalMedia.ImgUploadState.AllComplete == imgUploadStatus.status) {
			imgsStr = getImgsStr();
			imgsSizesStr = getImgsSizeStr();
			// If onStart already sent the request, this event only refreshes the joined strings.
			if(!isUploadedAllImg) {
				exeSendTask();
			}
		}else if(LocalMedia.ImgUploadState.DONE == imgUploadStatus.status) {
			updateImgsData(imgUploadStatus.position, imgUploadStatus.url, imgUploadStatus.size);
		}else if(LocalMedia.ImgUploadState.FAIL == imgUploadStatus.status) {
			// Recording the path lets exeClickSendTask re-upload exactly the failed positions
			// later.
			mFailUploadImgMap.put(imgUploadStatus.position, imgUploadStatus.path);
			sendFail();
		}
	}
	
	private String getImgsStr() {
		String s = "";
		if(imgs != null) {
			for(int i=0; i<imgs.size(); i++) {
				if(i == 0) {
					s = imgs.get(i);
				}else {
					s = s+","+imgs.get(i);
				}
			}
		}
		return s;
	}

	private String getImgsSizeStr() {
		String s = "";
		if (imgsSizes != null) {
			for (int i = 0; i < imgsSizes.size(); i++) {
				if (i == 0) {
					s = imgsSizes.get(i);
				} else {
					s = s + "," + imgsSizes.get(i);
				}
			}
		}
		return s;
	}

	// 重新上传失败的图片
	private void exeUploadTask(String path) {
		// Each retried upload is tagged with project "social".
		Map<String, String> params = new HashMap<String, String>();
		params.put("project", "social");
		final UploadFileInfo fileInfo = new UploadFileInfo(path);
		fileInfo.setParams(params);
		UpLoadImgTask downFileTask = new UpLoadImgTask(getBaseContext(), path, params,
				new UploadUtil.OnUpdateProgressListener() {

					@Override
					public void onProgressUpdate(String path, int values) {
					}

					@Override
					public void onProgressFail(String path) {
						sendFail();
					}

					@Override
					public void onSuccess(String path, String url, String size) {
						int position = getKeyByValue(path);
						updateImgsData(position, url, size);
						mFailUploadImgMap.remove(position);
						if (mFailUploadImgMap.size() == 0) { // 都上传完成，更新图片数据并发送帖子
							imgsStr = getImgsStr();
							imgsSizesStr = getImgsSizeStr();
							exeSendTask();
						}
					}
				});
		// The task runs on AsyncTask's shared thread pool with no arguments, and AsyncTask
		// instances go through AsyncTaskInstrumentation.
		Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
		String[] taskParams = new String[0];
		if (!(downFileTask instanceof AsyncTask)) {
			downFileTask.executeOnExecutor(executor, taskParams);
		} else {
			AsyncTaskInstrumentation.executeOnExecutor((AsyncTask) downFileTask, executor, taskParams);
		}
	}
	
	private void updateImgsData(int position, String url, String size) {
		if(imgs != null) {
			// Remove-then-add replaces in place, so position must be below the size of both lists
			// or an IndexOutOfBoundsException is thrown.
			imgs.remove(position);
			imgs.add(position, url);
			imgsSizes.remove(position);
			imgsSizes.add(position, size);
		}
	}
	
	private int getKeyByValue(String path) {
		Iterator<Entry<Integer, String>> iterator = mFailUploadImgMap.entrySet().iterator();
		while (iterator.hasNext()) {
			try {
				Entry<Integer, String> entry = iterator.next();
				String imgPath = entry.getValue();
				if (null != imgPath && imgPath.equals(path)) {
					return entry.getKey();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An unmatched path yields 0, so the following update then targets the first image.
		return 0;
	}

	    public void onEventMainThread(ReleaseDoSomething doSomething) {
			int doCode = doSomething.doCode;
			if(STATUS_SEND_AGAIN == doCode) { // 重新发送上次没发成功的内容
				exeClickSendTask();
			}else if (STATUS_SEND_OVER == doCode){ // 结束发送，关闭悬浮窗
				// Ending by choice is stored as a success, so the last state saved is not a
				// failure.
				CommunityApplication.mSharePre.putInt(getProgressStatusKey(), STATUS_SEND_SUCCESS);
				overSend();
			}
		}

		public static class ReleaseDoSomething {
			public int doCode;

			public ReleaseDoSomething(int doCode) {
				this.doCode = doCode;
			}
		}

		/**
		 * Being non-static, UpdateView and UploadProgress can only be built with a service
		 * instance, as these methods do.
		 */
		public class UpdateView {
			public int statusCode;

			public UpdateView(int _statusCode) {
				statusCode = _statusCode;
			}
		}

		public class UploadProgress {
			public int progress;

			public UploadProgress(int progress) {
				this.progress = progress;
			}
		}

		public static class SendPostsStatus {
			public boolean isEnable;

			public SendPostsStatus(boolean isEnable) {
				this.isEnable = isEnable;
			}
		}
		
		public static class ImgUploadStatus {
			public LocalMedia.ImgUploadState status;
			public int position;
			public String path;
			public String url;
			public String size;
			
			/**
			 * The shorter constructors leave url and size null and position 0.
			 */
			public ImgUploadStatus(LocalMedia.ImgUploadState status, int position, String path, String url, String size) {
				this.status = status;
				this.position = position;
				this.path = path;
				this.url = url;
				this.size = size;
			}
			
			public ImgUploadStatus(LocalMedia.ImgUploadState status, int position, String path, String url) {
				this.status = status;
				this.position = position;
				this.path = path;
				this.url = url;
			}
			
			public ImgUploadStatus(LocalMedia.ImgUploadState status, int position, String path) {
				this.status = status;
				this.position = position;
				this.path = path;
			}
			
			public ImgUploadStatus(LocalMedia.ImgUploadState status) {
				this.status = status;
			}
		}
}
