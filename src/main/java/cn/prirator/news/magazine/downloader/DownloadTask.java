/*
 * Runs one magazine file download on a worker thread and reports the outcome through a listener.
 * run() sets status 2, calls onPre, then calls download(). download() may resolve a 302 redirect
 * for index.php URLs, validates the response, resumes an existing temp file with a Range request
 * and streams the body through copy() into a progress-reporting RandomAccessFile. Each write feeds
 * onProgressUpdate, which derives percentage and speed. cancel() and pause() set flags that copy()
 * checks between buffers, after which run() picks onError, onCanceled, onPaused or onFinished.
 */
package cn.prirator.news.magazine.downloader;

import android.util.Log;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.magazine.downloader.data.DBService;
import cn.prirator.news.magazine.downloader.data.DownloadTaskData;
import cn.prirator.news.magazine.downloader.data.MagazineDAO;
import cn.prirator.news.magazine.downloader.error.FileAlreadyExistException;
import cn.prirator.news.magazine.downloader.error.InvalidContentException;
import cn.prirator.news.magazine.downloader.error.NetworkInvalidException;
import cn.prirator.news.magazine.downloader.error.NetworkTimeoutException;
import cn.prirator.news.magazine.downloader.error.NoMemoryException;
import cn.prirator.news.magazine.downloader.http.AndroidHttpClient;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.HttpParams;

public class DownloadTask implements Runnable {

	private static final String TAG = "DownloadTask";
	
	/**
	 * onPre fires before the transfer and onUpdate fires only when the percentage rises; exactly
	 * one of the remaining callbacks ends a run that gets past its start checks.
	 */
	public interface DownloadTaskListener {

		void onUpdate(DownloadTask task);
		
		void onCanceled(DownloadTask task);

		void onPaused(DownloadTask task);

		void onError(DownloadTask task, Throwable e);

		void onFinished(DownloadTask task);

		void onPre(DownloadTask task);
	}
	
	
    private Object obj;
    
	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	/**
	 * Counts only bytes written through this stream since it was opened, so the reported figure
	 * excludes bytes already in a resumed temp file; onProgressUpdate adds mPreviousFileSize back.
	 */
	private final class ProgressReportingRandomAccessFile extends RandomAccessFile {
		private int progress = 0;

		public ProgressReportingRandomAccessFile(File file, String mode)
				throws FileNotFoundException {
			super(file, mode);

		}

		public void write(byte[] buffer, int offset, int count)
				throws IOException {
			super.write(buffer, offset, count);

			progress += count;
			publishProgress(progress); // Update progress
		}
	}
	
	private File mFile;
	private File mTempFile;
	private DownloadManager mMgr;
	private DownloadTaskListener mListener;
	private DownloadTaskData mData;
	private RandomAccessFile mOutputStream;
	private Throwable mError = null;
	private boolean mCanceled = false;
	private boolean mPaused = false;
	private HttpResponse mResponse;
	private long mTotalTime;
	/**
	 * Bytes written in the current run only, as last reported by the progress stream.
	 */
	private long mDownloadSize;
	
	
	private long mPreviousFileSize; // 原来的文件大小（断点续传用）
	private long mPreviousTime; // 下载开始的时间
	private long mDownloadPercent; // 下载百分比
	private long mNetworkSpeed; // 下载速度
	private long mLastDownloadPercent; // 下载之前的百分比
	/**
	 * Highest percentage already handed out; onUpdate fires only above it, and getDownloadPercent
	 * raises it, so reported values never drop until reset() zeroes it.
	 */
	private long mLastDownloadPercentWhenNotify;
	
	
	public DownloadTask(DownloadManager mgr,DownloadTaskData data,String path) {
		this(mgr, data, path, null);
	}
	public DownloadTask(DownloadManager mgr,DownloadTaskData data,String path,DownloadTaskListener listener) {
		mMgr = mgr;
		mData = data;
		mListener = listener;
		// The temp file receives the data and is renamed to mFile only on a completed,
		// uncancelled, unpaused run.
		mFile = mMgr.getFile(data);
		mTempFile = mMgr.getTempFile(data);
	}
	public File getFile() {
		return mFile;
	}
	public File getTempFile() {
		return mTempFile;
	}
	public String getUrl() {
		return mData.url;
	}
	public DownloadTaskData getData() {
		return mData;
	}
	
	public int getStatus() {
		return mData.status;
	}
	public String getParamString(){
		return mData.params.tranToString();
	}
	public void setStatus(int status) {
		mData.status = status;
	}
	
	
	public String getTitle(){
		return mData.getParam("title");
	}
	
	
	/**
	 * Reflects cancel() only; a paused task still returns false.
	 */
	public boolean isInterrupt(){
		return mCanceled;
	}
	
	/**
	 * Returns the larger of the live and last-reported percentage and stores it, so a caller
	 * polling after a lower recomputation still sees the earlier high value.
	 */
	public long getDownloadPercent() {
		if (mDownloadPercent > mLastDownloadPercentWhenNotify) {
			mLastDownloadPercentWhenNotify = mDownloadPercent;
			return mDownloadPercent;
		}
		return mLastDownloadPercentWhenNotify;
	}

	/**
	 * Adds the resumed size, e.g. 400 bytes kept from before plus 100 written now gives 500.
	 */
	public long getDownloadSize() {
		return mDownloadSize + mPreviousFileSize;
	}
	
	public long getTotalSize() {
		return mData.totalSize;
	}

	public long getDownloadSpeed() {
		return mNetworkSpeed;
	}
	
	public long getTotalTime() {
		return mTotalTime;
	}
	
	public DownloadTaskListener getListener(){
		return mListener;
	}

	/**
	 * Needs a known total and a temp file no longer than it; the percentage is recomputed only
	 * when it has risen above mLastDownloadPercent, e.g. a 250-byte temp of a 1000-byte total
	 * gives 25.
	 */
	public void syncContinueInfo() {
		if(mTempFile != null && mTempFile.exists()){
			mPreviousFileSize = mTempFile.length();
			if (mData.totalSize > 0 && mPreviousFileSize <= mData.totalSize) {
				if (mDownloadPercent > mLastDownloadPercent) {
					mLastDownloadPercent = mDownloadPercent;
					mDownloadPercent = (mPreviousFileSize) * 100 / mData.totalSize;
				}
			}
		}
	}
	
	/**
	 * Calls onProgressUpdate directly on the calling thread, which is the download thread when
	 * called from the progress stream.
	 */
	public void publishProgress(Integer... progress) {
		onProgressUpdate(progress);
	}
	
	public void cancel() {
		mCanceled = true;
	}
	public void pause() {
		mPaused = true;
	}
	/**
	 * Clears flags, timing and the stored error so the task can be run again; mDownloadPercent and
	 * mPreviousFileSize are left as they are.
	 */
	public void reset(){
		mLastDownloadPercentWhenNotify = 0;
		mPreviousTime = 0;
		mTotalTime = 0;
		mPaused = false;
		mCanceled = false;
		mError = null;
	}
	
	/**
	 * After this, run, download and copy must not be called, because each of them dereferences the
	 * manager.
	 */
	public void clear(){
		mMgr = null;
	}

	 /**
	  * Two arguments carry the total size, and one argument carries the bytes written this run;
	  * both forms are ignored while cancelled or paused.
	  */
	 protected void onProgressUpdate(Integer... progress) {
	        if (mCanceled || mPaused) {
	            return;
	        }
	        if (progress.length > 1) {
	        	mData.totalSize = progress[1].longValue();
	            
	            // consider it as error, when totalsize is -1L
	            if (mData.totalSize == -1) {
	            	// A total of -1 sets status 4 and reports the current mError, which may still
	            	// be null.
	            	mData.status = 4;
	                if(mListener != null)mListener.onError(this, mError);
	            }
	        } else {
	            // Elapsed milliseconds since run() stamped mPreviousTime.
	            mTotalTime = System.currentTimeMillis() - mPreviousTime;
	            mDownloadSize = progress[0].longValue();
	            if (mPreviousFileSize <= mData.totalSize) {
	                // With 400 resumed bytes, 100 new bytes and a total of 1000, the percentage is
	                // 50; 100 bytes in 200 ms gives a speed of 500 bytes per second.
	                mDownloadPercent = (mDownloadSize + mPreviousFileSize) * 100 / mData.totalSize;
	                mNetworkSpeed = mDownloadSize * 1000 / mTotalTime;

	                if (mListener != null && mDownloadPercent > mLastDownloadPercentWhenNotify){
	                	mLastDownloadPercentWhenNotify = mDownloadPercent;
	                	mListener.onUpdate(this);
	                }
	                    
	            }
	        }
	    }
	/**
	 * Returns the bytes copied in this run, or 0 when the temp file is already complete; all
	 * failures are thrown for run() to record.
	 */
	private long download() throws NetworkInvalidException,IOException,FileAlreadyExistException,NoMemoryException,InvalidContentException,NetworkTimeoutException,ConnectTimeoutException,SocketTimeoutException {
        // Starting from the original URL means non-redirect downloads fetch it unchanged.
        mData.redirectUrl = mData.url;
       
        if (mMgr.isDebug()) {
           Log.e(TAG, "--"+getTitle()+"----begin download-----totalSize: " + mData.totalSize);
        }
        if (!DownloadManagerHelper.isNetworkAvailable(mMgr.getContext())) {
            throw new NetworkInvalidException("invalid network");
        }
        
        // A probe request with redirects disabled reads a 302 Location header into redirectUrl and
        // persists it through MagazineDAO; any other status keeps the URL as it is.
        if(isNeedRedirect(mData.redirectUrl)){
        	mClient = AndroidHttpClient.newInstance(YohoBoyApplcation.USER_AGENT);
        	mHttpGet = new HttpGet(mData.redirectUrl);
        	
        	HttpParams httpParams = mClient.getParams();  
        	httpParams.setParameter("http.protocol.handle-redirects", false);
        	mResponse = HttpInstrumentation.execute((HttpClient) mClient, mHttpGet);

        	
        	int statusCode = mResponse.getStatusLine().getStatusCode();
        	
        	if(statusCode == 302){
        		Header locationHeader = mResponse.getFirstHeader("Location");
        		String location = locationHeader.getValue();
        		mData.redirectUrl = location;
        		
        		new MagazineDAO(new DBService(mMgr.getContext())).updateRedirectUrl(mData.magazine, mData.redirectUrl);
        		
        	}
        	
        	mClient.close();
        }

        // The real request goes to the possibly redirected URL using a fresh client.
        mClient = AndroidHttpClient.newInstance(YohoBoyApplcation.USER_AGENT);
        mHttpGet = new HttpGet(mData.redirectUrl);
        
        mResponse = HttpInstrumentation.execute((HttpClient) mClient, mHttpGet);
        int responseCode = mResponse.getStatusLine().getStatusCode();
        // Only 2xx statuses pass.
        if (responseCode < HttpStatus.SC_OK || responseCode >= HttpStatus.SC_MULTIPLE_CHOICES) {
            throw new InvalidContentException("invalid response status", responseCode);
        }
        mData.totalSize = mResponse.getEntity().getContentLength();
        // A zero length or an unknown length of -1 is rejected before any file work.
        if (mData.totalSize <= 0) {
            throw new InvalidContentException("content length is invalid",
                    mResponse.getStatusLine().getStatusCode());
        }
        
        // Do not download if file is exists.
        if (mFile.exists() && mData.totalSize == mFile.length()) {
        	// Reached when the final file already has exactly the reported length; run() turns the
        	// exception into onFinished without writing.
        	if (mMgr.isDebug()) {
                Log.e(TAG, "--"+getTitle()+"---Output file already exists. Skipping download.");
            }
            throw new FileAlreadyExistException("Output file already exists. Skipping download.");
        } else if (mTempFile.exists() && mTempFile.length() <= mData.totalSize) {
            // resume download
        	mClient.close();
        	
        	// A temp file equal to the total returns 0, which run() treats as success and renames.
        	if(mTempFile.length() == mData.totalSize){//if File is complete
        		return 0;
        	}
            // Asks for the rest of the file, e.g. "bytes=400-" for a 400-byte temp file, reusing
            // the same HttpGet on a new client.
            mHttpGet.addHeader("Range", "bytes=" + mTempFile.length() + "-");
            mPreviousFileSize = mTempFile.length();
            mClient = AndroidHttpClient.newInstance("DownloadTask");
            mResponse = HttpInstrumentation.execute((HttpClient) mClient, mHttpGet);
            int rangeCode = mResponse.getStatusLine().getStatusCode();
            // A 200 means the server ignored the range, so the temp file is dropped and the whole
            // body is written from the start.
            if (rangeCode == HttpStatus.SC_OK) {
                // server sent the whole file, start over
                mTempFile.delete();
                mPreviousFileSize = 0;
            } else if (rangeCode != HttpStatus.SC_PARTIAL_CONTENT) {
                throw new InvalidContentException("invalid response status", rangeCode);
            }
            if (mMgr.isDebug()) {
                Log.e(TAG, "--"+getTitle()+"---File is not complete, download now.");
                Log.e(TAG, "--"+getTitle()+"---File length:" + mTempFile.length() + " totalSize:" +  mData.totalSize);
            }
        }
        // check the space
        if (!mMgr.hasEnoughLeftStorage(mData.totalSize - mTempFile.length())) {
            // The space check covers only the bytes still missing, total minus the current temp
            // length.
            throw new NoMemoryException("no enough storage.");
        }
        
        // Mode "rw" keeps existing bytes; copy() seeks to the end so new data is appended.
        mOutputStream = new ProgressReportingRandomAccessFile(mTempFile,"rw");
        // First, publish the total size.
        publishProgress(0,(int)mData.totalSize);
        // The two-argument publish above sets mData.totalSize through onProgressUpdate before any
        // byte is written.
        InputStream input = mResponse.getEntity().getContent();
        int bytesCopied = copy(input, mOutputStream);



        if (mOutputStream != null) {
            mOutputStream.close();
            mOutputStream = null;
        }
        // A shortfall is an error only for a run that was not cancelled or paused, e.g. 400
        // resumed plus 500 copied against 1000 throws.
        if ((mPreviousFileSize + bytesCopied) != mData.totalSize && mData.totalSize != -1 
                && !mCanceled && !mPaused && mTempFile.length()<=mData.totalSize) {
            throw new IOException("Download incomplete: " + bytesCopied
                    + " != " + mData.totalSize);
        }
        
        if (mMgr.isDebug()) {
            Log.e(TAG, "--"+getTitle()+"---stop download---");
        }
        return bytesCopied;
    }
   private AndroidHttpClient mClient;
    /**
     * Returns -1 when either stream is null; otherwise returns the bytes written, and the finally
     * block closes and nulls mClient so run() skips it.
     */
    public int copy(InputStream input, RandomAccessFile out) throws IOException,NetworkInvalidException,NetworkTimeoutException {
        if (input == null || out == null) {
            return -1;
        }
        byte[] buffer = new byte[mMgr.getDownloadBufferSize()];
        BufferedInputStream in = new BufferedInputStream(input, buffer.length);
        if (mMgr.isDebug()) {
            Log.e(TAG, "--"+getTitle()+"---begin copy----length" +out.length());
        }
        int count = 0, n = 0;
        long errorBlockTimePreviousTime = -1;
        long expireTime = 0;
        try {
            // Appends after any resumed bytes.
            out.seek(out.length());
            while (!mCanceled && !mPaused) {
                //begin read
                for (n = 0; n < buffer.length;) {
                    int readLen = in.read(buffer, n, buffer.length - n);
                    if (readLen==-1) {
                        break;
                    }
                    n += readLen;
                }
                //if read number is 0
                if(n==0){
                    // An empty read means the stream ended at a buffer boundary.
                    break;
                }
                out.write(buffer, 0, n);
                count += n;
                //if return, check is connect
                if (!DownloadManagerHelper.isNetworkAvailable(mMgr.getContext())) {
                    throw new NetworkInvalidException("invalid network");
                }
                //check connection speed
                if (mNetworkSpeed == 0) {
                    // A speed of 0 comes from onProgressUpdate during out.write; the first zero
                    // starts a timer, a later zero past the manager's timeout throws, and any
                    // nonzero speed resets the timer.
                    if (errorBlockTimePreviousTime > 0) {
                        expireTime = System.currentTimeMillis() - errorBlockTimePreviousTime;
                        if (expireTime > mMgr.getDownloadTimeoutDuration()) {
                            throw new NetworkTimeoutException("connection time out.");
                        }
                    } else {
                        errorBlockTimePreviousTime = System.currentTimeMillis();
                    }
                } else {
                    errorBlockTimePreviousTime = -1;
                }
                
            }

        } finally {
            mClient.close();
            mClient = null;
            in.close();
            input.close();
        }
        return count;
    }
    
    private HttpGet mHttpGet; 
	/**
	 * Returns without any callback when cancelled or paused before starting.
	 */
	public void run() {
		if (mMgr.isDebug()) {
			Log.e(TAG,
					"--" + getTitle()
					+ "----begin download-----");
		}
		if (mCanceled || mPaused) {
			return;
		}
		long result = -1;
		mPreviousTime = System.currentTimeMillis();
		// Status 2 marks the task as running while the transfer is in progress.
		mData.status = 2;
		
		if(mListener!=null)mListener.onPre(this);
		
		try {
			result = download();

		}catch (FileAlreadyExistException e) {
            // handle file exist
            //if file exist, return there
			if(mListener!=null){
				// Without a listener, execution falls through to the result check with result
				// still -1.
				mListener.onFinished(this);
				return;
			}
        }catch (Exception e) {
			// Any other failure is kept and reported through onError below.
			mError = e;
		}finally {
            if (mClient != null) {
                mClient.close();
            }
        }
		if (mMgr.isDebug()) {
			Log.e(TAG,
					"--" + getTitle()
							+ "----download over--get byte="
							+ result);
		}
		// A result of -1 can also come from copy() receiving a null stream, in which case the
		// error passed on is null.
		if (result == -1 || mError != null) {
			if (mMgr.isDebug() && mError != null)
				Log.e(TAG,
						"Download failed."+mError.getMessage());
			if(mListener!=null)mListener.onError(this, mError);
			
		} else {
			if (mCanceled) {
				if(mListener!=null)mListener.onCanceled(this);
			} else if (mPaused) {
				if(mListener!=null)mListener.onPaused(this);
			} else {
				// The rename's boolean result is not checked before onFinished.
				mTempFile.renameTo(mFile);
				if(mListener!=null)mListener.onFinished(this);
			}
		}
	}
	
	
	/**
	 * Only URLs containing "index.php?" get the redirect probe.
	 */
	private boolean isNeedRedirect(String url){
		if(url.contains("index.php?")){
			return true;
		}else{
			return false;
		}
	}
	
}
