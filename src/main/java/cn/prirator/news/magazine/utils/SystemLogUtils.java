/*
 * Records app events in a text log on external storage and uploads them in batches. Each session
 * begins with a "#" line holding a random UUID, and each event adds an "@" line with a JSON object
 * of the time in seconds, the event name and an argument array. postData moves the live log to the
 * old log once it reaches 1024 bytes, starts a new session and uploads in a background thread.
 * postDataWhenStart first uploads any old log left over. getInfoFromFile regroups the old log into
 * a JSON array with one object per session, and the old log is deleted only after a successful
 * post.
 */
package cn.prirator.news.magazine.utils;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.NetWorkUtil;
import cn.yohoutils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemLogUtils {
	private static final String EVENT_START = "@";
	private static final String SESSION_START = "#";
	private static final String mLogName = Const.SDCARD_ROOT + "/event.bin";
	private static final String mOldLogName = Const.SDCARD_ROOT + "/oldevent.bin";

	/**
	 * Once the "#" is stripped, this line is the JSON member "session":"<uuid>", ready to be
	 * spliced into BODY_ITEM.
	 */
	private static final String SESSION_FORMAT = "#\"session\":\"%s\"\r\n";
	private static final String EVENT_FORMAT = "@{\"time\":\"%s\",\"event\":\"%s\",\"arguments\":%s}\r\n";

	private static final String BODY_ITEM = "{%s,\"records\":[%s]}"; // session\time\event\params
	private static final String BODY_MAIN = "[%s]"; // items
	/**
	 * These names are formatted into EVENT_FORMAT without escaping, so a name containing a quote
	 * makes its line unparseable, and getInfoFromFile then skips that line.
	 */
	public final class EventName {
		public static final String OPEN_APP = "openApp";
		public static final String DOWANLOAD = "startDownloading";
		public static final String DOWANLOAD_PAUSE = "stopDownloading";
		public static final String DOWANLOAD_FINISH = "downloaded";
		public static final String START_AUTHO = "startAuthorization";
		public static final String AUTHO_OK = "authorized";
		public static final String AUTHO_FAILED = "authorizationFailed";
		public static final String SETUP_START = "startInstalling";
		public static final String SETUP_FINISH = "installed";
		// 安装失败事件
		public static final String SETUP_FAILED = "installFailed";
		public static final String START_READING = "startReading";
		public static final String FINISH_READING = "stopReading";
		// 页面切换事件
		public static final String PAGE_CHANGE = "pageChanged";
		public static final String SHARING = "sharing";
		public static final String SHARE = "share";
		public static final String DELETE = "del";
		public static final String PURCHASE_APP = "purchaseApp";
		public static final String ZINE_MINE = "visiteMyMagazines";
		public static final String ZINE_TUIJIAN = "visiteRecommended";
		public static final String ZINE_CATEGORY = "visiteCategory";
		// Magazine阅读时章节切换事件
		public static final String SECTION_CHANGE = "pageChanged";

		public static final String OOM = "OOM";
		public static final String BANNER_TAPPED = "bannerTapped";
	}

	/**
	 * Returns null when the old log is missing or any exception occurs, and otherwise the whole
	 * upload body.
	 */
	private static String getInfoFromFile() {
		String logInfo = null;
		String mOldLogName = SystemLogUtils.mOldLogName;
		File log = new File(mOldLogName);
		if (log.exists()) {
			FileInputStream inputStream;
			try {
				inputStream = new FileInputStream(log);

				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";

				String session = "";
				String eventList = "";

				List<String> bodyList = new ArrayList<String>();
				while ((receiveString = bufferedReader.readLine()) != null) {
					if (receiveString != null) {
						if (receiveString.startsWith(SESSION_START)) {
							// When a new header arrives, the previous session is flushed. A
							// session with no parsed events is dropped, and its id is overwritten.
							if (session.length() > 0 && eventList.length() > 0) {
								// Removes the trailing comma left by the "+ ," appends below.
								eventList = eventList.substring(0, eventList.length() - 1);
								String body = String.format(BODY_ITEM, session, eventList);
								bodyList.add(body);

								eventList = "";
							}
							session = receiveString.substring(1);// 去除#
						}// session 结束
						else if (receiveString.startsWith(EVENT_START)) {
							String event = receiveString.substring(1); // 去除@
							// Each event is parsed again with JSONObject, and a malformed line is
							// skipped without a message.
							try {
								JSONObject jb = new JSONObject(event);
								if (jb != null) {
									eventList += jb + ",";
								}
							} catch (JSONException e) {
							}
						}

					}// if结束
				}

				// Flushes the last session. If no events follow the last header, substring(0, -1)
				// throws, the outer catch absorbs it and the method returns null.
				eventList = eventList.substring(0, eventList.length() - 1);
				String body = String.format(BODY_ITEM, session, eventList);
				bodyList.add(body);

				StringBuffer strBody = new StringBuffer();
				// Joins the items with commas, then the last comma is cut before wrapping in
				// BODY_MAIN.
				if (bodyList.size() > 0) {
					for (int i = 0; i < bodyList.size(); i++) {
						strBody.append(bodyList.get(i)).append(",");
					}
				}
				String bodyMain = strBody.toString();
				if (bodyMain != null && bodyMain.length() > 0) {
					bodyMain = bodyMain.substring(0, bodyMain.length() - 1);
					logInfo = String.format(BODY_MAIN, bodyMain);
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return logInfo;

	}

	/**
	 * 日志调用接口，记录一条事件日志
	 */
	public static void writeLog(String event, String[] arguments) {
		writeLogNew(event, arguments);
	}

	/**
	 * 程序启动时，或者退出时调用
	 */
	public static void postDataWhenStart() {
		final File file = new File(mOldLogName);
		if (file != null && file.exists()) {// 如果有日志才执行
			// 多开一个线程做上传
			new Thread() {
				@Override
				public void run() {
					super.run();
					boolean status = false;
					String body = getInfoFromFile();
					// The upload is skipped for a null or empty body, so the file is kept for a
					// later attempt.
					if (body != null && body.length() > 0) {
						status = NetWorkUtil.dopost(YohoBoyApplcation.USER_AGENT, body);
					}

					// The old log is deleted only if the post reported success.
					if (status && file.exists()) {
						file.delete();
					}
				}
			}.start();
		}

		// After scheduling the old-log upload, the current log is checked for rotation.
		postData();
	}

	public static void postData() {
		File log = new File(mLogName);
		Logger.i("log--size", "log--size" + log.length());
		// File.length() is 0 for a missing file, so nothing happens until the live log reaches
		// 1024 bytes.
		if (log != null && log.length() >= 1024) {// 如果有日志才执行
			File file = new File(mOldLogName);
			try {
				if (!file.exists()) {
					file = FileUtil.createFile(mOldLogName);
				}
				// Copies the live log to the old log and deletes the live log, so new events
				// cannot be lost in a partly copied file.
				FileUtil.copyFile(log, file);
				log.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Starts a new session header, and appentToFile recreates the deleted live log.
			SystemLogUtils.initFile();

			// 多开一个线程做上传，上报成功后删除旧文件
			new Thread() {
				@Override
				public void run() {
					super.run();
					boolean status = false;
					String body = getInfoFromFile();
					// Unlike the start path, only null is checked here.
					if (body != null) {
						status = NetWorkUtil.dopost(YohoBoyApplcation.USER_AGENT, body);
					}

					if (status) {
						File file = new File(mOldLogName);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			}.start();

		}

	}

	/**
	 * 需要在程序开始时，初始化日志文件调用该接口
	 */
	public static void initFile() {
		initFileNew();
	}

	/**
	 * A null arguments array is written as [], and the time is in whole seconds since the epoch.
	 */
	public static void writeLogNew(String event, String[] arguments) {
		File log = new File(mLogName);
		if (!log.exists()) {// 日志文件不存在时先初始化，本条事件不记录
			initFile();
		} else {
			JSONArray ja = new JSONArray();
			String content = null;
			if (arguments != null) {
				int lengths = arguments.length;
				for (int i = 0; i < lengths; i++) {
					ja.put(arguments[i]);
				}
			}

			long time = System.currentTimeMillis() / 1000;
			// 使用json是为了防止数据出现特殊字符后，破坏格式，因此使用json避免特殊字符出现
			content = String.format(EVENT_FORMAT, time + "", event, ja.toString());
			appentToFile(content);// 日志添加到event文件

		}

	}

	/**
	 * Each call opens a new session with a fresh UUID. Two calls in a row leave an empty session,
	 * which getInfoFromFile drops.
	 */
	public static void initFileNew() {
		String content = String.format(SESSION_FORMAT, UUID.randomUUID().toString());
		appentToFile(content);
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * 以下所有函数，都为私有方法，外面的调用直接调用上面函数
	 */
	private static void appentToFile(String content) {
		appentToFile(mLogName, content);
	}

	/**
	 * Appends content and creates the file through FileUtil if needed. On failure the stack trace
	 * is printed and the content is lost.
	 */
	private static void appentToFile(String fileName, String content) {
		if (fileName == null) {
			return;
		}

		File log = new File(fileName);
		BufferedWriter out = null;
		try {
			if (!log.exists()) {
				log = FileUtil.createFile(fileName);
			}

			// true opens the file in append mode, and the writer uses the platform default
			// charset.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(log, true)));
			out.write(content);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					// Closing flushes the BufferedWriter. Without it the buffered text would never
					// reach the file.
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
