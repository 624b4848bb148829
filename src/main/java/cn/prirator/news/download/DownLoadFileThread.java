/*
 * Downloads one magazine and reports each step by posting Messages with the `what` codes below to
 * a Handler. Each message carries a DownLoadInfo. run() calls download(), which takes one of two
 * paths. The first path fetches a single archive with an HTTP Range resume. Before resuming, it
 * checks the partial file against MD5 sums from the server and truncates or deletes it on a
 * mismatch. The second path, for H5 magazines, downloads each chapter zip through downloadH5,
 * unzips it and deletes it. The pause flag is toggled by switchTo/quit and by error handling, and
 * it stops every read loop between buffers.
 */
package cn.prirator.news.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.prirator.news.ConfigManager;
import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.prirator.news.request.CheckMagazineFileRequest;
import cn.prirator.news.utils.AndroidHttpClient;
import cn.prirator.news.utils.IDFParse;
import cn.prirator.news.utils.NetWorkUtil;
import cn.yohoutils.FileUtil;
import cn.yohoutils.Logger;
import cn.yohoutils.SafetyUtil;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取下载多线程
 */
@Deprecated
public class DownLoadFileThread implements Runnable, IDownloadSwitch {

    /**
     * Values for Message.what on messages posted to the handler; every message sent here carries a
     * DownLoadInfo whose magazine id is set.
     */
    public static final int CONNECTING = 0;
    public static final int DOWNLOADING = 1;
    public static final int START = 2;
    public static final int PAUSE = 3;
    public static final int FINISHED = 4;
    public static final int ISUNCOMPRESS = 5;
    public static final int ERROR = 6;
    public static final int INSTALLERROR = 7;
    public static final int CLEARTHREAD = 8;
    public static final int UPDATE_SECTION_DOWNLOAD_STATES = 9;
    public static final int UPDATE_SECTION_PAUSE_DOWNLOAD_BYTES = 10;

    /**
     * 下载文件的路径
     */
    private String strUrl;
    private Magazine magazine;
    private Handler handler;
    /**
     * Checked before starting, between chapters and after each buffer read; set by switchTo, quit
     * and both IOException handlers.
     */
    private boolean pause;
    
    /**
     * Once true, downloadH5 stops sending START, progress, pause-byte and ERROR messages for this
     * job.
     */
    private boolean mIsFinished = false;
    /**
     * Target file of the current transfer; downloadH5 reassigns it for every chapter, and the
     * section check helpers read it.
     */
    private File file;

    /**
     * Bytes of the current file already on disk; used as the Range start offset and as the loop
     * counter while writing.
     */
    private long downloadedSize;
    /**
     * Shared instance reused by most messages; the error paths and the per-section update messages
     * build a fresh DownLoadInfo instead.
     */
    private DownLoadInfo downloadInfo = new DownLoadInfo();

    /**
     * Used only to resolve a redirect before the archive download; the finally block of download()
     * closes it and nulls it.
     */
    AndroidHttpClient mClient ;
    HttpPost mHttpPost;
    HttpGet mHttpGet;
    HttpResponse mResponse;
    private Context mContext;
    /**
     * Number of tail sections hashed by makeCheckSectionFile for a partial file over 10240 bytes.
     */
    private final static int CHECKSECTIONNUM = 5;

    /**
     * The archive URL is the base download URL with the magazine id appended; H5 chapters use
     * their own section addresses instead.
     */
    public DownLoadFileThread(Context context, Magazine magazine, Handler handler) {
        this.magazine = magazine;
        this.strUrl =  IYohoBoyConst.IRequestConst.DOWNLOADMAGAZINE_URL + magazine.getMagId();
        this.handler = handler;
        mContext = context;

    }

    /**
     * A task that is already paused does nothing when run, so resubmitting it after pause is
     * harmless.
     */
    public void run() {
        if (!pause) {
            download();
        }
    }

    @Override
    public void switchTo() {
        // Toggling only changes the flag; a running transfer stops at its next read, and resuming
        // needs run() to be called again.
        pause = !pause;
    }

    @Override
    public void quit() {
        pause = true;
    }
    
    /**
     * Marks the job finished so downloadH5 suppresses its status messages.
     */
    public void setFinished() {
        mIsFinished = true;
    }

    /**
     * Picks a check by partial size: up to 10240 bytes the whole file is hashed and sent in one
     * GET; from 10240 to 102400 bytes the sections are one tenth of the size (50000 gives five
     * 5000-byte sections over the last 25000 bytes); above 102400 they are fixed at 10240 bytes
     * (the last 51200 bytes). An empty file is not checked.
     */
    private void checkSectionFile() {
        String md5Value;
        if (downloadedSize > 0 && downloadedSize <= 10240) {
            // This band is at most 10240 bytes, so the whole partial file fits in one int-sized
            // buffer.
            byte[] sourceBuffer = new byte[((int) downloadedSize)];
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                inputStream.read(sourceBuffer, 0, (int) downloadedSize);
                md5Value = SafetyUtil.encryptBytesToMd5(sourceBuffer, "");
                CheckMagazineFileRequest request = new CheckMagazineFileRequest(magazine.getMagId(), "0", (int) downloadedSize, md5Value, null);
                NetWorkUtil netUtil = new NetWorkUtil();
                netUtil.httpGet(request);
                JSONObject responseObj = request.getmResponse();
                // With no response the file is left as is and the download resumes from its
                // current size.
                if(responseObj != null) {
                    int status = responseObj.optInt("status", 0);
                    String failInfo = responseObj.optString("failInfo");
                    // Status 0 means the server accepted the bytes; any other status deletes the
                    // file, so the download restarts from zero.
                    if(status != 0) {
                        Logger.v("checkfile_failInfo",failInfo);
                        file.delete();
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (downloadedSize > 10240 && downloadedSize <= 102400) {
            int perSectionSize = (int) (downloadedSize / 10);
            validateSectionFile(perSectionSize);
        } else if (downloadedSize > 102400) {
            int perSectionSize = 10240;
            validateSectionFile(perSectionSize);
        }

    }

    /**
     * Posts the section list as one JSON array and expects one result per entry, in the same
     * order. Entry 0 is the last section of the file and later entries lie further back. The
     * highest failing index therefore marks the earliest bad section.
     */
    private void validateSectionFile(int perSectionSize) {
        
        JSONArray jsonArray = makeCheckSectionFile(perSectionSize, downloadedSize);
        CheckMagazineFileRequest request = new CheckMagazineFileRequest(jsonArray.toString());
        NetWorkUtil netUtil = new NetWorkUtil();
        netUtil.httpPost(request,IYohoBoyConst.IRequestConst.url_config);
        JSONArray responseObjArray = request.getArrayResponse();
        int theLastedErroIndex = -1;
        if(responseObjArray != null && responseObjArray.length() > 0) {
            int arrayLength = responseObjArray.length();
            for(int i=0; i < arrayLength; i++) {
                JSONObject responseObj = responseObjArray.optJSONObject(i);
                if(responseObj != null) {
                    int status = responseObj.optInt("status", 0);
                    String failInfo = responseObj.optString("failInfo");
                    if(status != 0) {
                        theLastedErroIndex = i;
                        Logger.v("checkfile_failInfo",failInfo);
                    }
                }
            }
            // -1 means every returned entry had status 0, so the file is kept whole.
            if(theLastedErroIndex != -1) {
                // When the deepest checked section fails, the whole file is deleted. download()
                // then reads the size again and starts from zero.
                if(theLastedErroIndex >= arrayLength -1) {
                    file.delete();
                } else {
                    RandomAccessFile rafAccessFile = null;
                    FileChannel channel = null;
                    try {
                        rafAccessFile = new RandomAccessFile(file, "rw");
                        channel = rafAccessFile.getChannel();
                        // This length is the start offset of the failing section. For example,
                        // size 200000, sections of 10240 and index 2 give 200000 - 30720 = 169280,
                        // so that section and all later data are cut away and downloaded again.
                        long leftSize = downloadedSize - (theLastedErroIndex + 1) * perSectionSize;
                        channel.truncate(leftSize);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (channel != null) {
                            try {
                                channel.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (rafAccessFile != null) {
                            try {
                                rafAccessFile.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds CHECKSECTIONNUM entries walking back from the end of the file. Each entry holds the
     * magazine id, its start offset, its length and the MD5 of those bytes. With a size of 50000
     * and sections of 5000, the starts are 45000, 40000, 35000, 30000 and 25000. The size bands in
     * checkSectionFile keep five sections inside the file, so no start is negative.
     */
    private JSONArray makeCheckSectionFile(int perSectionSize, long downSize) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < CHECKSECTIONNUM; i++) {
            JSONObject jsonObject = new JSONObject();
            RandomAccessFile randomFile = null;
            int startIndex = (int) (downSize - (i + 1) * perSectionSize);
            String md5Value;
            try {
                byte[] sourceBuffer = new byte[perSectionSize];
                // The file is opened again for each section and closed in the finally block.
                randomFile = new RandomAccessFile(file, "rw");
                randomFile.seek(startIndex);
                randomFile.read(sourceBuffer, 0, perSectionSize);
                md5Value = SafetyUtil.encryptBytesToMd5(sourceBuffer, "");
                jsonObject.put("magazineID", magazine.getMagId());
                jsonObject.put("startIndex", startIndex);
                jsonObject.put("checkLength", perSectionSize);
                jsonObject.put("md5Value", md5Value);
                // An entry is added only after every put succeeds; a section that fails is left
                // out of the array.
                jsonArray.put(jsonObject);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (randomFile != null) {
                    try {
                        randomFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonArray;
    }

    /**
     * Dispatches on the H5 flag: either the chapter loop or the single-archive transfer.
     */
    private void download() {
        if (magazine.getIsH5() == 1) {
            // The total is computed first so that each chapter's progress is reported as a share
            // of the whole magazine.
            long downLoadTotalByte = getH5DownLoadTotalByte(magazine);
            List<MagazineChapter> lsSection = magazine.getChapters();
            long downLoadBytes = 0;
            for (int j = 0; j < lsSection.size(); j++) {
                // The pause flag is checked between chapters; a chapter paused midway has already
                // returned 0.
                if (pause)
                    break;
                MagazineChapter section = lsSection.get(j);
                // downloadH5 returns the chapter's byte count only after it is fully fetched and
                // unzipped, and 0 otherwise. downLoadBytes therefore counts only completed
                // chapters and becomes the progress offset for the next chapter.
                downLoadBytes += downloadH5(downLoadTotalByte, section, downLoadBytes, j, lsSection.size());
            }

            // This FINISHED message is sent only when the loop ran through every chapter without a
            // pause; it also flags the shared info as H5.
            if (!pause) {
                // 是h5mag
                this.downloadInfo.setH5(true);
                downLoadFinished(downLoadTotalByte, true);
            }
        } else {
            // The archive lives at SOURCE + id + ZINE_SUFFIX. If createFile returns null, the
            // method ends without posting any message.
            file = FileUtil.createFile(ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX);
            if (file == null) {
                return;
            }
            // Only a size that differs from getIdfBytes triggers the server check. The size is
            // then read again because the check may truncate or delete the file.
            downloadedSize = FileUtil.getFileSize(file);
            if(downloadedSize != magazine.getIdfBytes()) {
                checkSectionFile();
            }
            downloadedSize = FileUtil.getFileSize(file);

            // A size equal to getIdfBytes sends ISUNCOMPRESS straight away, with no network work.
            if (downloadedSize == magazine.getIdfBytes()) {
                Message msg5 = new Message();
                msg5.what = ISUNCOMPRESS;
                downloadInfo.setMagazineId(magazine.getMagId());
                msg5.obj = downloadInfo;
                handler.sendMessage(msg5);
            } else if(magazine.getIsUncompress() == 0 && downloadedSize == magazine.getTotalBytes()) {
                Message msg4 = new Message();
                msg4.what = FINISHED;
                downloadInfo.setMagazineId(magazine.getMagId());
                msg4.obj = downloadInfo;
                handler.sendMessage(msg4);
                // 抽离zine和mp3
                installSuccessFlag = IDFParse.parseTheVideoAndMusic(ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX);
                // Blocks this worker thread for 3 seconds between extraction and reporting its
                // result.
                SystemClock.sleep(3000);
                if (installSuccessFlag == 0) {
                    Message msg5 = new Message();
                    msg5.what = ISUNCOMPRESS;
                    downloadInfo.setMagazineId(magazine.getMagId());
                    msg5.obj = downloadInfo;
                    handler.sendMessage(msg5);
                } else {
                    Message msg7 = new Message();
                    msg7.what = INSTALLERROR;
                    downloadInfo.setMagazineId(magazine.getMagId());
                    msg7.obj = downloadInfo;
                    handler.sendMessage(msg7);
                }

            } else {
                HttpURLConnection conn = null;
                HttpURLConnection notifyConn = null;
                RandomAccessFile currentOutput = null;
                InputStream input = null;
                // The expected final size starts at the magazine total; when that is not positive,
                // it is derived from the response length after connecting.
                long endSize = magazine.getTotalBytes();

             
                Message msg2 = new Message();
                msg2.what = START;
                // Progress is computed only when the total is known, which avoids a division by
                // zero; for example, 300 of 1200 bytes gives 25.
                if (magazine.getTotalBytes() > 0)
                    downloadInfo.setmProgress((int) ((downloadedSize * 100.0) / magazine.getTotalBytes()));
                downloadInfo.setMagazineId(magazine.getMagId());
                msg2.obj = downloadInfo;
                handler.sendMessage(msg2);
                try {
                // For URLs containing "index.php?", a POST is sent with automatic redirects off. A
                // 302 response's Location replaces strUrl, so this and later attempts use the
                // resolved address; any other status keeps the URL unchanged.
                if(isNeedRedirect(strUrl)){
                    mClient = AndroidHttpClient.newInstance(YohoBoyApplcation.USER_AGENT);
                    mHttpPost =  new HttpPost(strUrl);
                        HttpParams mHttpParams = mClient.getParams();
                        mHttpParams.setParameter(ClientPNames.HANDLE_REDIRECTS, false);
                    mResponse = mClient.execute(mHttpPost);
                      if(mResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
                          Header h = mResponse.getFirstHeader("Location");
                          strUrl = h.getValue();
                      }
                    mClient.close();
                }
                
                URL url = new URL(strUrl);

                    conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    // An open-ended range asks for everything from the local size onward, which is
                    // what lets a partial file resume.
                    conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
                    conn.setRequestProperty("User-Agent", YohoBoyApplcation.USER_AGENT);
                    conn.setDoOutput(true);
                    conn.connect();

                    // A range response's length is the remaining byte count, so adding the local
                    // size gives the full size; 4000 bytes on disk plus 6000 remaining gives
                    // 10000.
                    if (endSize <= 0) {
                        int fileSize = conn.getContentLength();
                        endSize = downloadedSize + fileSize;
                    }

                    currentOutput = new RandomAccessFile(file, "rw");
                    int length = 0;
                    int i = 0;

                    int responseCode = conn.getResponseCode();
                    // A 200 reply to a ranged request with local data means the server sent the
                    // whole file. Writing restarts at offset 0, overwriting the existing bytes,
                    // and endSize becomes the full length.
                    if (responseCode == HttpURLConnection.HTTP_OK && downloadedSize > 0) {
                        endSize = magazine.getTotalBytes() > 0 ? magazine.getTotalBytes() : conn.getContentLength();
                        downloadedSize = 0;
                    }
                    input = conn.getInputStream();
                    byte[] buffer = new byte[1024 * 8];
                    // The write offset is 0 after such a reset, or the resume point after a 206
                    // reply.
                    long offset = downloadedSize;
                    currentOutput.seek(offset);

                    // A pause leaves the partial file on disk, and the next run resumes it through
                    // the Range header after the section check.
                    while (downloadedSize < endSize && !pause) {
                        length = input.read(buffer);
                        // A stream that ends early is turned into an IOException, so it goes
                        // through the ERROR handling below.
                        if (length == -1) {
                            throw new IOException("stream ended before expected size");
                        }
                        currentOutput.write(buffer, 0, length);
                        downloadedSize = downloadedSize + length;
                        i++;
                        // Progress is posted every 80 reads, which is at most 80 × 8192 = 655360
                        // bytes between updates, since reads may return fewer bytes.
                        if (i == 80 && !pause) {
                            downloadInfo.setMagazineId(magazine.getMagId());
                            downloadInfo.setmProgress((int) (downloadedSize * 100.0 / endSize));
                            downloadInfo.setTotalBytes(endSize);
                            Message msg = new Message();
                            msg.what = DOWNLOADING;
                            msg.obj = downloadInfo;
                            handler.sendMessage(msg);
                            i = 0;
                        }
                        // Sleeps 5 ms after each buffer, which caps how fast the transfer can run.
                        SystemClock.sleep(5);
                    }

                    // A pause exits the loop below endSize, so no completion or extraction message
                    // is sent in that case.
                    if (downloadedSize == endSize) {
                        Message msg4 = new Message();
                        msg4.what = FINISHED;
                        downloadInfo.setMagazineId(magazine.getMagId());
                        downloadInfo.setTotalBytes(endSize);
                        msg4.obj = downloadInfo;
                        handler.sendMessage(msg4);
                        // The notify request is sent when connect() runs; its response body is
                        // never read, and the finally block disconnects it.
                        String notifyUrl = IYohoBoyConst.IRequestConst.NOTIFYDOWN_URL+magazine.getMagId();
                        URL notifyURL = new URL(notifyUrl);
                        notifyConn = (HttpURLConnection) HttpInstrumentation.openConnection(notifyURL.openConnection());
                        notifyConn.setConnectTimeout(5000);
                        notifyConn.setRequestMethod("GET");
                        notifyConn.setRequestProperty("User-Agent", YohoBoyApplcation.USER_AGENT);
                        notifyConn.connect();

                        // 抽离zine和mp3
                        installSuccessFlag = IDFParse.parseTheVideoAndMusic(ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX);
                        // A pause during extraction ends the method before any extraction result
                        // is reported.
                        if(pause) {
                            return;
                        }
                        SystemClock.sleep(1000);
                        if (installSuccessFlag == 0) {
                            Message msg5 = new Message();
                            msg5.what = ISUNCOMPRESS;
                            downloadInfo.setMagazineId(magazine.getMagId());
                            msg5.obj = downloadInfo;
                            handler.sendMessage(msg5);
                        } else {
                            Message msg7 = new Message();
                            msg7.what = INSTALLERROR;
                            downloadInfo.setMagazineId(magazine.getMagId());
                            msg7.obj = downloadInfo;
                            handler.sendMessage(msg7);
                        }
                    }
                } catch (MalformedURLException e2) {

                } catch (ProtocolException e2) {

                } catch (IOException e2) {
                    pause = true;
                    DownloadManager2.threadMap.remove(magazine.getMagId());
                    DownloadThreadPool.getInstance().getPool().submit(this).cancel(true);
                    Message msg6 = new Message();
                    DownLoadInfo downloadInfo = new DownLoadInfo();
                    msg6.what = ERROR;
                    downloadInfo.setMagazineId(magazine.getMagId());
                    msg6.obj = downloadInfo;
                    handler.sendMessage(msg6);
                } finally {
                    if (currentOutput != null) {
                        try {
                            currentOutput.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }

                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }

                    if (notifyConn != null) {
                        notifyConn.disconnect();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    
                    if (mClient != null) {
                        mClient.close();
                        mClient = null;
                    }

                }
            }
        }
    }
    
    /**
     * Result of the IDFParse extraction; 0 is treated as success and any other value as an install
     * error.
     */
    private int installSuccessFlag;

    /**
     * Downloads one chapter to SOURCE + id + "-" + sectionId + SECTION_SUFFIX, resuming with a
     * Range header. It unzips the file into the chapter folder and deletes the zip. It returns the
     * chapter's byte count on success, and 0 after a pause or an error.
     */
    public long downloadH5(long downLoadTotalByte, MagazineChapter section, long downLoadBytes, int downCount, int magSectionTotalSize) {
        HttpURLConnection notifyConn = null;
        RandomAccessFile currentOutput = null;
        InputStream input = null;
        HttpURLConnection conn = null;
        file = FileUtil.createFile(ConfigManager.SOURCE + magazine.getMagId() + "-" + section.getSectionId() + ConfigManager.SECTION_SUFFIX);
        downloadedSize = FileUtil.getFileSize(file);
        // Marks the job finished when the chapter index equals the effective chapter count, before
        // any messages for this chapter are sent.
        setH5DownLoadFinished(magSectionTotalSize, downCount);

        if (!mIsFinished) {            
            Message msg2 = new Message();
            msg2.what = START;
            downloadInfo.setH5(true);
            downloadInfo.setMagazineId(magazine.getMagId());
            msg2.obj = downloadInfo;
            handler.sendMessage(msg2);
        }
        try {
            
                URL url = new URL(section.getSectionAddress());

                conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
                conn.setRequestProperty("User-Agent", YohoBoyApplcation.USER_AGENT);
                conn.setDoOutput(true);
                conn.connect();

                int fileSize = conn.getContentLength();
                // The chapter's full size is the bytes on disk plus the remaining length reported
                // by the server.
                long endSize = downloadedSize + fileSize;
                currentOutput = new RandomAccessFile(file, "rw");
                int length = 0;
                int i = 0;

                int responseCode = conn.getResponseCode();
                // As in the archive path, a 200 reply means the full chapter is coming, so writing
                // restarts at 0 and the reported length is the whole size.
                if (responseCode == HttpURLConnection.HTTP_OK && downloadedSize > 0) {
                    endSize = fileSize;
                    downloadedSize = 0;
                }
                input = conn.getInputStream();
                byte[] buffer = new byte[1024 * 8];
                currentOutput.seek(downloadedSize);

                while (downloadedSize < endSize && !pause) {
                    length = input.read(buffer);
                    if (length == -1) {
                        throw new IOException("stream ended before expected size");
                    }
                    currentOutput.write(buffer, 0, length);
                    downloadedSize = downloadedSize + length;
                    i++;
                    // The counter resets only when a message is sent, so once the job is finished
                    // no further progress goes out for this chapter.
                    if (i == 80) {
                        if (!pause && !mIsFinished) {                        
                            downloadInfo.setMagazineId(magazine.getMagId());
                            // Progress adds the completed chapters to the current chapter's bytes:
                            // 30000 done earlier, 10000 now and a total of 80000 give 50.
                            downloadInfo.setmProgress((int) (((downloadedSize + downLoadBytes) * 100.0) / downLoadTotalByte));
                            downloadInfo.setTotalBytes(downLoadTotalByte);
                            Message msg = new Message();
                            msg.what = DOWNLOADING;
                            msg.obj = downloadInfo;
                            handler.sendMessage(msg);
                            i = 0;
                        }
                    }
                    SystemClock.sleep(5);
                }

                // A chapter paused midway reports its byte count so it can resume later, and
                // returns 0 so the caller's running total stays unchanged.
                if (pause) {
                    if(downloadedSize < endSize && !mIsFinished) {
                        UpdateSectionDownPauseByte(magazine.getMagId(), section.getSectionId()+"", downloadedSize);
                    } 
                    return 0;
                } else {
                    try {
                        // Any unzip failure is rethrown as an IOException and handled by the error
                        // branch; the zip is deleted in the finally block either way.
                        cn.prirator.news.utils.FileUtil.UnZipFolder(file.toString(), cn.prirator.news.utils.FileUtil.createAndGetSectionFilePath(magazine.getMagId(), section.getSectionId() + "").toString());
                    }catch(Exception e) {
                        e.printStackTrace();
                        throw new IOException(e.toString());
                    }finally {
                        try {
                            cn.prirator.news.utils.FileUtil.deleteFile(file.toString());
                        } catch (Exception e) {                            
                            e.printStackTrace();
                        } 
                    }
                    // A byte count of 0 is sent together with the chapter id once the chapter is
                    // unpacked.
                    UpdateSectionDownState(magazine.getMagId(), section.getSectionId() + "", 0);
                    // Sends FINISHED when this chapter is the last one counted.
                    downLoadFinishedAction(magSectionTotalSize, downCount, downLoadTotalByte,true);
                    return downloadedSize;
                }
            } catch (MalformedURLException e2) {
            
        } catch (ProtocolException e2) {
            // A protocol error returns 0 with no message; a malformed URL falls through to the
            // final return 0.
            return 0;
        } catch (IOException e2) {
            // Unless the job is finished, an I/O error stops the whole job and sends ERROR. It
            // also deletes the chapter file, so the next attempt downloads the chapter again from
            // zero, unlike the archive path.
            if (!mIsFinished) {
                pause = true;
                DownloadManager2.threadMap.remove(magazine.getMagId());
                DownloadThreadPool.getInstance().getPool().submit(this).cancel(true);
                Message msg6 = new Message();
                DownLoadInfo downloadInfo = new DownLoadInfo();
                msg6.what = ERROR;
                downloadInfo.setMagazineId(magazine.getMagId());
                msg6.obj = downloadInfo;
                handler.sendMessage(msg6);

                try {
                    cn.prirator.news.utils.FileUtil.deleteFile(file.toString());
                } catch (Exception ok) {
                    e2.printStackTrace();
                }
            }
        } finally {
            if (currentOutput != null) {
                try {
                    currentOutput.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }

            if (notifyConn != null) {
                notifyConn.disconnect();
            }
            if (conn != null) {
                conn.disconnect();
            }

        }
        return 0;
    }

    /**
     * Builds a fresh DownLoadInfo holding the magazine id from the field, the section id and the
     * byte count, and posts it.
     */
    private void UpdateSectionDownState(String magId, String sectionId, long downLoadByte) {
        Message msg = new Message();
        DownLoadInfo downloadInfo = new DownLoadInfo();
        msg.what = UPDATE_SECTION_DOWNLOAD_STATES;
        downloadInfo.setMagazineId(magazine.getMagId());
        downloadInfo.setSectionId(sectionId);
        downloadInfo.setH5DownLoadByte(downLoadByte);
        msg.obj = downloadInfo;
        handler.sendMessage(msg);

    }

    /**
     * Same as the state update, but also carries the magazine's total bytes.
     */
    private void UpdateSectionDownPauseByte(String magId, String sectionId, long downLoadByte) {
        Message msg = new Message();
        DownLoadInfo downloadInfo = new DownLoadInfo();
        msg.what = UPDATE_SECTION_PAUSE_DOWNLOAD_BYTES;
        downloadInfo.setMagazineId(magazine.getMagId());
        downloadInfo.setSectionId(sectionId);
        downloadInfo.setH5DownLoadByte(downLoadByte);
        downloadInfo.setTotalBytes(magazine.getTotalBytes());
        msg.obj = downloadInfo;
        handler.sendMessage(msg);
    }
    
    /**
     * Uses the smaller of the passed count and the real chapter count. When downCount is the last
     * index, for example 3 with 4 chapters, it sets the finished flag and sends FINISHED.
     */
    public void downLoadFinishedAction(int magSectionTotalSize, int downCount,long totalBytes, boolean isUnzip) {
        
        if (magSectionTotalSize <= magazine.getChapters().size()) {
            if (downCount + 1 == magSectionTotalSize) {
                mIsFinished = true;
                downLoadFinished(totalBytes, isUnzip);
            }
        } else {
            if (downCount + 1 == magazine.getChapters().size()) {
                mIsFinished = true;
                downLoadFinished(totalBytes, isUnzip);
            }
        }
    }

    /**
     * Same limit as downLoadFinishedAction, but it compares downCount itself, not downCount + 1,
     * against the count.
     */
    public void setH5DownLoadFinished(int magSectionTotalSize, int downCount) {
        if (magSectionTotalSize <= magazine.getChapters().size()) {
            if (downCount == magSectionTotalSize) {
                mIsFinished = true;
            }
        } else {
            if (downCount == magazine.getChapters().size()) {
                mIsFinished = true;
            }
        }
    } 

    /**
     * Posts FINISHED with the given total and unzip flag on the shared info.
     */
    public void downLoadFinished(long totalSize, boolean isUnzip) {
        Message msg4 = new Message();
        msg4.what = FINISHED;
        downloadInfo.setMagazineId(magazine.getMagId());
        downloadInfo.setTotalBytes(totalSize);
        downloadInfo.setUnzip(isUnzip);
        msg4.obj = downloadInfo;
        handler.sendMessage(msg4);
    }

    /**
     * When the given magazine has more chapters than this one, only the first six chapter sizes
     * (indices 0 to 5) are summed. Otherwise every chapter is summed, which is the case when
     * download() passes the field itself.
     */
    public long getH5DownLoadTotalByte(Magazine mag) {
        int magazineSize = magazine.getChapters().size();
        long downLoadTotalByte = 0;
        List<MagazineChapter> lsSection = mag.getChapters();
        if (lsSection.size() > magazineSize) {
            for (int i = 0; i < lsSection.size(); i++) {
                MagazineChapter section = lsSection.get(i);
                downLoadTotalByte = downLoadTotalByte + section.getSectionBytes();
                if (i == 5)
                    break;
            }
            return downLoadTotalByte;
        } else {
            for (MagazineChapter section : lsSection) {
                downLoadTotalByte = downLoadTotalByte + section.getSectionBytes();
            }
            return downLoadTotalByte;
        }
    }

    /**
     * Replaces the message target; every later message goes to the new handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    /**
     * Only URLs containing "index.php?" go through the redirect lookup before the archive
     * download.
     */
    private boolean isNeedRedirect(String url) {
    	return url.contains("index.php?");
    }

}
