/*
 * Records analytics events, performance samples and error reports as JSON rows in a local store,
 * and pushes them at once when one policy is active. Each public entry point checks the shared
 * is_report preference on the caller's thread, then hands the work to ThreadPoolManager. The
 * queued task builds a JSONObject, serialises it and stores it with writeLog under a category
 * ("events", "performance" or "errors"); event and error tasks then call report. The three
 * specific error helpers only assemble a param object and forward to onError. For network and
 * image failures, onError first runs a connectivity probe and patches the stored row with its
 * outcome before reporting.
 */
package cn.prirator.analytics.trackers;

import android.content.Context;
import android.text.TextUtils;

import cn.prirator.analytics.ThreadPoolManager;
import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.core.db.IYohoDAO;
import cn.prirator.analytics.policyexectors.IPolicyExector;
import cn.prirator.analytics.policyexectors.ImmediatelyPolicyExector;
import cn.prirator.analytics.requests.HttpUtil;
import cn.prirator.analytics.utils.Logger;
import cn.prirator.analytics.utils.NetWorkUtil;
import cn.prirator.analytics.utils.PreferenceUtil;
import cn.prirator.analytics.utils.SystemUtil;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONObject;

public class Tracker extends BaseTracker {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "EventTracker";
    /**
     * EVENT_INDEX starts at EVENT_INIT_INDEX (1) and is raised only after an event row is stored,
     * so stored events are numbered 1, 2, 3 and so on, and a failed write lets the next event
     * reuse the same number.
     */
    public static Integer EVENT_INIT_INDEX=1;
    public static Integer EVENT_INDEX=EVENT_INIT_INDEX;

    /**
     * Shorthand with the default channel YohoAppAgent.C_ID and no extra parameters.
     */
    public static void onEvent(final Context context,final String opName) {
        onEvent(context, opName, YohoAppAgent.C_ID, null);
    }

    /**
     * Shorthand with a caller-chosen channel and no extra parameters.
     */
    public static void onEvent(final Context context,final String opName,
            String channelId) {
        onEvent(context, opName, channelId, null);
    }

    /**
     * Shorthand with the default channel and caller parameters.
     */
    public static void onEvent(final Context context,final String opName,final Object[] param) {
        onEvent(context, opName, YohoAppAgent.C_ID, param);
    }

    /**
     * 
     * 
     * @param context
     * @param opName 用户操作
     * @param channelId 渠道ID
     * @param param object 要以键值对的方式传入，如key,value,key,value,key......
     * 其中key只能是String型，value可以为：Integer，String，Long，Double
     */
    public static void onEvent(final Context context,final String opName,
            final String channelId,final Object[] param) {
        try {
            // The preference is read on the caller's thread; when it is false nothing is built,
            // stored or sent and only a debug line is logged.
            boolean isReport = PreferenceUtil.getInstance(context)
                    .getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if (isReport) {
                Logger.d(TAG, "can report");
                // The record is built on the pool so the caller returns at once; any failure
                // inside the task is only logged and never reaches the caller.
                ThreadPoolManager.execute(new Runnable() {
                    public void run() {
                        try{
                            synchronized (EVENT_INDEX) {
                                // time is the timestamp given to the store, while "ts" below comes
                                // from a separate clock read, so the two may differ by a few
                                // milliseconds.
                                String time = String.valueOf(System
                                        .currentTimeMillis());
                                JSONObject eventJo=new JSONObject();
                                eventJo.put("uid", YohoAppAgent.getUserId());
                                // "indx" takes the counter's value before the write; the counter
                                // is advanced only after writeLog reports success.
                                eventJo.put("indx", String.valueOf(EVENT_INDEX));
                                Logger.d(TAG, "EVENT_INDEX:"+EVENT_INDEX);
                                eventJo.put("ts", System
                                                .currentTimeMillis() +"");
                                eventJo.put("sid", YohoAppAgent
                                        .getSessionId());
                                eventJo.put("op", opName);
                                JSONObject jsonParamObj = buildNewJsonObj();
                                 if (param != null) {
                                     int length = param.length;
                                     // Walks the array as key/value pairs, e.g.
                                     // {"page","home","count",3} yields {"page":"home","count":3}
                                     // before C_ID is added; values of any type other than
                                     // Integer, String, Long or Double are skipped without a log
                                     // line.
                                     for (int i = 0; i < length; i += 2) {
                                         try {
                                             // With an odd length the last key has no value, so
                                             // reading param[i + 1] throws; the outer catch logs
                                             // "onEvent error" and breaks, keeping the pairs
                                             // already added.
                                             Object obj = param[i + 1];
                                             try {
                                                 if (obj instanceof Integer) {
                                                     jsonParamObj.put((String) param[i],
                                                             (Integer) param[i + 1]);
                                                 } else if (obj instanceof String) {
                                                     jsonParamObj.put((String) param[i],
                                                             (String) param[i + 1]);
                                                 } else if (obj instanceof Long) {
                                                     jsonParamObj.put((String) param[i],
                                                             (Long) param[i + 1]);
                                                 } else if(obj instanceof Double){
                                                     jsonParamObj.put((String) param[i],
                                                             (Double) param[i+1]);
                                                 }
                                             } catch (Throwable t) {
                                                 Logger.e(TAG, "onEvent put error");
                                             }
                                         } catch (Throwable t) {
                                             Logger.e(TAG, "onEvent error");
                                             break;
                                         }
                                     }
                                 }
    
                                 if (jsonParamObj == null) {
                                     jsonParamObj = buildNewJsonObj();
                                 }
                                 // The channel id is always stored inside param under "C_ID",
                                 // replacing any caller pair with that key.
                                 jsonParamObj.put("C_ID", channelId);
                                 
                                 eventJo.put("param", jsonParamObj);
                                 String content;
                                 if (! (eventJo instanceof JSONObject)) {
                                     content=eventJo.toString();
                                 } else {
                                     content = JSONObjectInstrumentation.toString((JSONObject) eventJo);
                                 }
                                 // The row is stored under the "events" category; report runs next
                                 // whether or not the write succeeded.
                                 boolean isSuccess=writeLog(context, "events", content,time);
                                 // Events pass no error URL and false for isPerformance.
                                 report(context, null,false);
                                 if(isSuccess){
                                     Logger.d(TAG, "EVENT_INDEX++"+EVENT_INDEX);
                                     EVENT_INDEX++; 
                                 }
                            }
                        } catch(Throwable t) {
                            Logger.e(TAG, "onEvent execute error");
                        }
                    }
                });
            } else {
                Logger.d(TAG, "can't report");
            }
        } catch (Throwable t) {
            Logger.d(TAG, "onEvent error");
        }
    }

    /**
     * Stores a performance sample only when both is_report and performance_is_report are true;
     * unlike events there is no index or "ts", and report is not called, so these rows stay stored
     * until something else sends them.
     */
    public static void onPerformance(final Context context, 
            final String type,final Object[] param) {
        try {
            boolean isReport = PreferenceUtil.getInstance(context)
                    .getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if (isReport) {
                boolean isPerformanceReport = PreferenceUtil.getInstance(context)
                        .getDefTrueBoolean("cn.yohoutils.analytics.performance_is_report");
                if(!isPerformanceReport){
                    return;
                }
                ThreadPoolManager.execute(new Runnable() {
                    public void run() {
                        Logger.d(TAG, "can report");
                        try{
                            String time = String.valueOf(System
                                    .currentTimeMillis());
                            JSONObject eventJo=new JSONObject();
                            eventJo.put("uid", YohoAppAgent.getUserId());
                            eventJo.put("sid", YohoAppAgent.getSessionId());
                            // Performance records add the device udid and network generation,
                            // which event records do not carry.
                            eventJo.put("udid", SystemUtil.getUdid(context));
                            eventJo.put("type", type);
                            eventJo.put("net",String.valueOf(NetWorkUtil.getNetGeneration(context)));
                             
                            JSONObject jsonParamObj = null;
                             if (param != null) {
                                 int length = param.length;
                                 try {
                                     // The param object is built only when param is non-null;
                                     // otherwise the value put under "param" is null.
                                     jsonParamObj = buildNewJsonObj();
                                     // Same pair rules as onEvent, except that an odd-length array
                                     // aborts the whole loop through the outer catch, keeping the
                                     // pairs added before it.
                                     for (int i = 0; i < length; i += 2) {
                                         Object obj = param[i + 1];
                                         try {
                                             if (obj instanceof Integer) {
                                                 jsonParamObj.put((String) param[i],
                                                         (Integer) param[i + 1]);
                                             } else if (obj instanceof String) {
                                                 jsonParamObj.put((String) param[i],
                                                         (String) param[i + 1]);
                                             } else if (obj instanceof Long) {
                                                 jsonParamObj.put((String) param[i],
                                                         (Long) param[i + 1]);
                                             } else if (obj instanceof Double) {
                                                 jsonParamObj.put((String) param[i],
                                                         (Double) param[i + 1]);
                                             } 
                                         } catch (Throwable t) {
                                             Logger.e(TAG, "onPerformance put error");
                                         }
                                     }
                                 } catch (Throwable t) {
                                     Logger.e(TAG, "onPerformance error");
                                 } 
                             }
                             
                             eventJo.put("param", jsonParamObj);
                             String content;
                             if (! (eventJo instanceof JSONObject)) {
                                 content=eventJo.toString();
                             } else {
                                 content = JSONObjectInstrumentation.toString((JSONObject) eventJo);
                             }
                             // The write result is ignored here.
                             writeLog(context, "performance",content, time);
                        } catch(Throwable t) {
                            Logger.e(TAG, "onPerformance execute error");
                        }
                    }
                });
               
            } else {
                Logger.d(TAG, "can't report");
            }
        } catch (Throwable t) {
            Logger.d(TAG, "onPerformance error");
        }
    }

    /**
     * Stores an error row and then reports it to url. The et value decides whether a connectivity
     * probe runs first. The caller's param object is modified later by the probe callbacks, so
     * callers should not reuse it afterwards.
     */
    public static void onError(final Context context,final String url,final String et, 
            final JSONObject param) {
        try {
            boolean isReport = PreferenceUtil.getInstance(context)
                    .getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if (isReport) {
                ThreadPoolManager.execute(new Runnable() {
                    public void run() {
                        Logger.d(TAG, "can report");
                        // Declared final so the probe callbacks can rewrite "param" and
                        // reserialise the same object after the first write.
                        final JSONObject eventJo = buildNewJsonObj();
                        try{
                            // timePoint serves as both "ts" and the stored time; the probe
                            // callbacks pass it to modifyErrorTec to find this same row again.
                            final String timePoint =String.valueOf(System.currentTimeMillis());
                            eventJo.put("uid", YohoAppAgent.getUserId());
                            eventJo.put("sid", YohoAppAgent.getSessionId());
                            eventJo.put("ts", timePoint);
                            eventJo.put("et", et);
                            eventJo.put("param", param);
                            String content;
                            if (!(eventJo instanceof JSONObject)) {
                               content=eventJo.toString();
                            } else {
                               content = JSONObjectInstrumentation.toString((JSONObject) eventJo);
                            }
                            // Storage uses YohoAppAgent.mContext, while the probe DAO and report
                            // below use the caller's context.
                            boolean isSuccess=writeLog(YohoAppAgent.mContext, "errors", content,timePoint);
                            Logger.d(TAG, et+" error is inserted into DB:"+isSuccess);
                            // For NETWORK and IMAGELOAD errors, a GET to a fixed external address
                            // tests whether the device has connectivity. report waits for the
                            // probe's callback, so the uploaded row already includes the probe
                            // result in tec and cts.
                            if(TextUtils.equals(et, "NETWORK")||TextUtils.equals(et, "IMAGELOAD")){
                                //judge the net state
                                DAOFactory dAOFactory = new DAOFactory();
                                final IYohoDAO yohoDao = dAOFactory
                                        .getIYohoDAOInstance(context);
                                HttpUtil http=new HttpUtil();
                                http.setRequestListener(new HttpUtil.RequestListener() {
                                    @Override
                                    public void onSuccess(String responseStr) {
                                        Logger.d(TAG, "onSuccess");
                                        try{
                                            // A successful probe is recorded as tec "200", with
                                            // the response body as cts.
                                            param.put("tec", "200");
                                            param.put("cts",responseStr);
                                            eventJo.put("param", param);
                                        }catch (Throwable t) {//do nothing here
                                        }
                                        // Rewrites the stored row matched by session id, the
                                        // "errors" category, timePoint and UDID with the updated
                                        // JSON, then reports.
                                        yohoDao.modifyErrorTec(!(eventJo instanceof JSONObject)?eventJo.toString():JSONObjectInstrumentation.toString((JSONObject) eventJo), YohoAppAgent.getSessionId(), "errors", 
                                                timePoint, YohoAppAgent.getUDID());
                                        report(context, url,false);
                                    }
        
                                    @Override
                                    public void onError(String ec, String errorBodyStr) {
                                        Logger.d(TAG, "onError");
                                        try{
                                            // A failed probe stores the error code and error body
                                            // handed back by HttpUtil.
                                            param.put("tec", ec);
                                            param.put("cts",errorBodyStr);
                                            eventJo.put("param", param);
                                       
                                        }catch (Throwable t) {//do nothing here
                                        }
                                        yohoDao.modifyErrorTec(!(eventJo instanceof JSONObject)?eventJo.toString():JSONObjectInstrumentation.toString((JSONObject) eventJo), YohoAppAgent.getSessionId(), "errors", 
                                                timePoint, YohoAppAgent.getUDID());
                                        report(context,url,false);
                                    }
                                });
                                http.get("http://m.baidu.com/", "");
                            }else{
                                // Other types, such as "PoC" from onPocError, are reported right
                                // after the write with no probe.
                                report(context,url,false);
                            }
                            
                        } catch(Throwable t) {//report error app running can't be interrupted here
                            Logger.e(TAG, "onError error");
                        }
                    }
                });
            }
        } catch (Throwable t) {
            Logger.e(TAG, "onError");
        }
    }
    
    
    //when network error happens
    public static void onNetworkError(final Context context,final String url,final String errorCode,
            final String httpMothed,final String body) {
        try {
            boolean isReport = PreferenceUtil.getInstance(context)
                    .getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if (isReport) {
                ThreadPoolManager.execute(new Runnable() {
                    public void run() {
                        try{
                        JSONObject json = buildNewJsonObj();
                        json.put("ec", errorCode);
                        json.put("ei", url);
                        if(!TextUtils.isEmpty(httpMothed)){
                            json.put("method", httpMothed);
                        }
                        if(!TextUtils.isEmpty(body)){
                            json.put("body", body);
                        }
                        json.put("tec", "");
                        json.put("cts", "");
                        // The url argument here is the collector address; the failed request's own
                        // url is stored under "ei".
                        onError(context, "http://error-report.tracker.example/android_report.do","NETWORK", json);
                        } catch(Throwable t) {//report error here need to be run safely 
                            Logger.e(TAG, "onNetworkError error");
                        }
                    }
                });
            }
        } catch (Throwable t) {
            Logger.e(TAG, "onNetworkError error");
        }
    }
    
    //when Poc error happens
    public static void onPocError(final Context context,final String url,final String errorCode,
            final String httpMothed,final String body,final String response) {
        try {
            boolean isReport = PreferenceUtil.getInstance(context)
                    .getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if (isReport) {
                ThreadPoolManager.execute(new Runnable() {
                    public void run() {
                        try{
                            JSONObject json = buildNewJsonObj();
                            json.put("ec", errorCode);
                            json.put("ei", url);
                            if(!TextUtils.isEmpty(httpMothed)){
                                json.put("method", httpMothed);
                            }
                            if(!TextUtils.isEmpty(body)){
                                json.put("body", body);
                            }
                            if(!TextUtils.isEmpty(response)){
                                json.put("response", response);
                            }
                            onError(context, "http://error-report.tracker.example/android_report.do","PoC", json);
                        } catch(Throwable t) {//report error here need to be run safely 
                            Logger.e(TAG, "onPocError error");
                        }
                    }
                });
            }
        } catch (Throwable t) {
            Logger.e(TAG, "onNetPocError error");
        }
    }
    
    //when Image load error happens
    public static void onImageError(final Context context,final String url,final String errorCode,
            final String response) {
        try {
            boolean isReport = PreferenceUtil.getInstance(context)
                    .getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if (isReport) {
                ThreadPoolManager.execute(new Runnable() {
                    public void run() {
                        try{
                            JSONObject json = buildNewJsonObj();
                            json.put("ec", errorCode);
                            json.put("ei", url);
                            if(!TextUtils.isEmpty(response)){
                                json.put("response", response);
                            }
                            json.put("tec", "");
                            json.put("cts", "");
                            onError(context, "http://error-report.tracker.example/android_report.do","IMAGELOAD", json);
                        } catch(Throwable t) {//report error here need to be run safely 
                            Logger.e(TAG, "onImageError error");
                        }
                    }
                });
            }
        } catch (Throwable t) {
            Logger.e(TAG, "onImageError error");
        }
    }

    /**
     * Sends stored data only when the current policy is 3; under any other policy this does
     * nothing, and rows wait in the store. The listener is empty, so the upload result is neither
     * logged nor retried here.
     */
    static void report(Context context,String errorUrl,boolean isPerformance) {
        // policy 3: report immediately
        boolean isImmediately = YohoAppAgent.getCurrentPolicy() == 3;
        if (isImmediately) {
            IPolicyExector executor = new ImmediatelyPolicyExector();
            executor.execute(context,errorUrl, new HttpUtil.RequestListener() {
                                @Override
                                public void onSuccess(String responseStr) {
                                }
                                @Override
                                public void onError(String ec,String errorBodyStr) {
                                }
                            },
                            YohoAppAgent.USER_AGENT, isPerformance);
        }
    }

    /**
     * Inserts one row through the DAO with the UDID, app key and session id from YohoAppAgent;
     * returns true only when addValue does, and false if anything throws.
     */
    static boolean writeLog(Context context, String opType,String content,String time) {
        boolean isSuccess = false;
        try {
            DAOFactory dAOFactory = new DAOFactory();
            final IYohoDAO yohoDao = dAOFactory.getIYohoDAOInstance(context);
            // Locks on the DAO instance, so concurrent pool tasks writing through the same
            // instance run one at a time.
            synchronized (yohoDao) {
                isSuccess = yohoDao.addValue(YohoAppAgent.getUDID(),
                        YohoAppAgent.getAppKey(), YohoAppAgent.getSessionId(),
                        opType, content,time);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "writeLog error");
        }
        return isSuccess;
    }

    /**
     * Single creation point for every JSONObject built in this class.
     */
    static JSONObject buildNewJsonObj() {
        return new JSONObject();
    }
    
}
