/*
 * Records an uncaught exception as a crash-type error row in the analytics database, then passes
 * the exception on to whichever default handler was installed before this one. The constructor
 * snapshots the current default handler, so it must run before this object is itself set as the
 * default; otherwise the snapshot is this handler and forwarding is skipped. Recording is gated by
 * the shared static flag and runs on the crashing thread, reading user, session, device and app
 * identifiers from the agent class.
 */
package cn.prirator.analytics.exceptions;

import android.content.Context;

import cn.prirator.analytics.core.IAppAnalyticsConst;
import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.core.db.IYohoDAO;
import cn.prirator.analytics.utils.Logger;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * 崩溃处理：{@link #mNeedSelfHandleCrash} 为true时把未捕获的异常记成一条CRASH类型的错误记录
 * （与Tracker.onError的格式相同，param中ei为异常信息、st为堆栈），下次上报时报出；
 * 之后交给原来的默认处理器（系统照常结束进程）。
 * <p/>
 * 使用：Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(context))，
 * 并 YohoAppAgent.setNeedHandleCrash(true)。
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    /** 是否由SDK记录崩溃信息 */
    public static boolean mNeedSelfHandleCrash = false;

    private final Context mContext;

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public ExceptionHandler(Context context) {
        // The application context is kept rather than the one passed in, because the handler lives
        // as long as the process; a null stays null and the agent's own context is used later
        // instead.
        mContext = context == null ? null : context.getApplicationContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (mNeedSelfHandleCrash) {
            writeCrash(ex);
        }
        // The identity check stops endless recursion when this same instance was already the
        // default at construction time; with no earlier handler nothing more happens here.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 进程即将结束，在当前线程同步写库
     */
    private void writeCrash(Throwable ex) {
        try {
            // The constructor's context wins; the agent's static context is the fallback, and with
            // neither nothing is recorded.
            Context context = mContext != null ? mContext : YohoAppAgent.mContext;
            if (context == null || ex == null) {
                return;
            }
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            // Flushing makes sure everything the PrintWriter buffered reaches the StringWriter
            // before its text is read for the st field.
            pw.flush();

            // One timestamp serves both the ts field in the JSON and the row's time column, so the
            // two always match.
            String time = String.valueOf(System.currentTimeMillis());
            JSONObject param = new JSONObject();
            param.put(IAppAnalyticsConst.IErrorKey.EI, String.valueOf(ex));
            param.put(IAppAnalyticsConst.IErrorKey.ST, sw.toString());
            JSONObject errorJo = new JSONObject();
            errorJo.put(IAppAnalyticsConst.IErrorKey.UID, YohoAppAgent.getUserId());
            errorJo.put(IAppAnalyticsConst.IErrorKey.SID, YohoAppAgent.getSessionId());
            errorJo.put(IAppAnalyticsConst.IErrorKey.TS, time);
            errorJo.put(IAppAnalyticsConst.IErrorKey.ET, IAppAnalyticsConst.IErrorType.CRASH);
            errorJo.put(IAppAnalyticsConst.IErrorKey.PARAM, param);

            IYohoDAO yohoDao = new DAOFactory().getIYohoDAOInstance(context);
            boolean isOK = yohoDao.addValue(YohoAppAgent.getUDID(), YohoAppAgent.getAppKey(),
                    YohoAppAgent.getSessionId(), IAppAnalyticsConst.IAnalyticsType.ERROR,
                    JSONObjectInstrumentation.toString(errorJo), time);
            Logger.d(TAG, "crash is inserted into DB:" + isOK);
        } catch (Throwable e) {
            Logger.e(TAG, "write crash error");
        }
    }
}
