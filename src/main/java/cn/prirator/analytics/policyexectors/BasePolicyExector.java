/*
 * Shared upload step for the reporting policies: under a global lock it checks connectivity, asks
 * the DAO to build one JSON batch from stored records, posts it as a form field, and on HTTP
 * success marks the sent rows with the posting status. Subclasses differ only in when they call
 * upload and whether the current session is held back. The offline, empty-batch and error paths
 * each call the caller's listener once; on the HTTP path the result comes through HttpUtil's
 * callbacks.
 */
package cn.prirator.analytics.policyexectors;

import android.content.Context;
import android.text.TextUtils;

import cn.prirator.analytics.core.IAppAnalyticsConst;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.core.db.IYohoDAO;
import cn.prirator.analytics.model.Record;
import cn.prirator.analytics.requests.HttpUtil;
import cn.prirator.analytics.utils.Logger;
import cn.prirator.analytics.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 各上报策略共用的上报过程
 * <p/>
 * 上报内容：表单参数 param=Record的json（见 {@link Record}），POST到统计地址（或错误上报地址）；
 * 服务器返回200后把上报的事件、错误、性能记录的post_status改为1，失败时保持0，下次再报。
 * <p/>
 * 地址取自系统属性：yoho.analytics.url（统计）、yoho.analytics.error.url（错误），
 * 未设置时用代码中原有的地址。
 */
public abstract class BasePolicyExector implements IPolicyExector {
    private static final String TAG = "PolicyExector";

    /** 统计上报地址的系统属性 */
    public static final String PROPERTY_ANALYTICS_URL = "yoho.analytics.url";

    /** 错误上报地址的系统属性 */
    public static final String PROPERTY_ERROR_URL = "yoho.analytics.error.url";

    /** 上报内容的表单参数名 */
    public static final String PARAM_NAME = "param";

    /** 同一时间只有一次上报，避免同一批记录被报两次 */
    private static final Object UPLOAD_LOCK = new Object();

    /**
     * 统计上报地址
     */
    public static String getAnalyticsUrl() {
        String url = System.getProperty(PROPERTY_ANALYTICS_URL);
        // The system property wins when it is non-empty; unset or "" falls back to the built-in
        // constant.
        return TextUtils.isEmpty(url) ? IAppAnalyticsConst.ANALYTICS_URL : url;
    }

    /**
     * 错误上报地址
     *
     * @param codeUrl 调用方给出的错误上报地址，未设置系统属性时使用
     */
    public static String getErrorUrl(String codeUrl) {
        String url = System.getProperty(PROPERTY_ERROR_URL);
        // Same rule as the analytics address, but the fallback is the address the caller passed
        // in.
        return TextUtils.isEmpty(url) ? codeUrl : url;
    }

    /**
     * 上报一次
     *
     * @param isExitApp 为true时不上报最后一个会话（当前会话）
     */
    protected void upload(Context context, String url, final HttpUtil.RequestListener requestListener,
            String userAgent, boolean isExitApp, boolean isEnablePerformance) {
        synchronized (UPLOAD_LOCK) {
            try {
                // Fails fast without touching the database when offline; a null context is treated
                // the same way.
                if (context == null || !NetWorkUtil.isValid(context)) {
                    Logger.d(TAG, "network is not valid");
                    notifyError(requestListener, IAppAnalyticsConst.IResponseCode.FAIL);
                    return;
                }
                final IYohoDAO yohoDao = new DAOFactory().getIYohoDAOInstance(context);
                // Session ids are read before the batch is built; below they are paired with the
                // batch's details by position.
                List<String> sessionIds = yohoDao.searchSessionIds();
                final Record record = yohoDao.reconstructAllSessions(isExitApp, isEnablePerformance);
                final String param = record == null ? null : record.getParam();
                List<Record.RecordDetail> details = record == null ? null : record.getRecordDetailList();
                // 没有可上报的记录（或拼装失败，json不完整）
                if (TextUtils.isEmpty(param) || !param.endsWith("}") || details == null || details.isEmpty()) {
                    Logger.d(TAG, "nothing to report");
                    notifySuccess(requestListener);
                    return;
                }
                // RecordDetailList与会话一一对应，不上报当前会话时少最后一个
                final List<String> reportedIds = new ArrayList<String>(sessionIds);
                while (reportedIds.size() > details.size()) {
                    reportedIds.remove(reportedIds.size() - 1);
                }

                // A null url means the analytics address; any non-null url is an error address,
                // which the system property can still override.
                String targetUrl = url == null ? getAnalyticsUrl() : getErrorUrl(url);
                List<NameValuePair> listNvp = new ArrayList<NameValuePair>();
                listNvp.add(new BasicNameValuePair(PARAM_NAME, param));
                HttpUtil httpUtil = new HttpUtil();
                httpUtil.setRequestListener(new HttpUtil.RequestListener() {

                    @Override
                    public void onSuccess(String time) {
                        Logger.d(TAG, "report success");
                        // Rows are marked only here, so after an error they stay unsent and go
                        // into the next batch.
                        yohoDao.modifyPostStatus(reportedIds, record, IAppAnalyticsConst.IPostStatus.POSTING);
                        notifySuccess(requestListener);
                    }

                    @Override
                    public void onError(String errorCode, String time) {
                        Logger.d(TAG, "report error:" + errorCode);
                        notifyError(requestListener, errorCode);
                    }
                });
                httpUtil.post(targetUrl, listNvp, userAgent);
            } catch (Throwable e) {
                Logger.e(TAG, "report error");
                notifyError(requestListener, IAppAnalyticsConst.IResponseCode.FAIL);
            }
        }
    }

    /**
     * Success is passed on with a null time; a listener that throws is caught so it cannot escape
     * into upload or the HTTP callback.
     */
    private static void notifySuccess(HttpUtil.RequestListener requestListener) {
        try {
            if (requestListener != null) {
                requestListener.onSuccess(null);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "notify success error");
        }
    }

    /**
     * Errors are passed on with a null time, and a throwing listener is caught the same way.
     */
    private static void notifyError(HttpUtil.RequestListener requestListener, String errorCode) {
        try {
            if (requestListener != null) {
                requestListener.onError(errorCode, null);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "notify error error");
        }
    }
}
