/*
 * Stores analytics rows of several types (device, status, events, errors, performance) in one
 * SQLite table named analytics, and turns the unsent ones into a single JSON upload payload. Every
 * method works through one shared SQLiteDatabase field: it opens the field through getDB and
 * closes it in a finally block through closeDB, which resets it so the next call reopens it.
 * Upload follows a fixed order. reconstructAllSessions builds the payload and a Record whose
 * per-session detail lists name each included row by session, udid and time. modifyPostStatus,
 * removeRecord and deleteRecord then use those keys, matched by list index to session ids, to mark
 * or delete exactly those rows.
 */
package cn.prirator.analytics.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.text.TextUtils;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.model.Record;
import cn.prirator.analytics.utils.Logger;
import cn.prirator.analytics.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * DAO操作接口的实现类
 * <p/>
 * 数据表analytics的列：
 * udid、app_key、session_id、
 * type（device、status、events、errors、performance）、
 * content（json格式内容）、time、post_status（0表示未上传）、url
 */
public class YohoDAOImpl implements IYohoDAO {
    private final String TAG = "YohoDAOImpl";
    private DBHelper mDBHelper;
    /**
     * Shared handle; it is non-null only between a getDB call and the closeDB at the end of the
     * same public method.
     */
    private SQLiteDatabase db;

    /**
     * Only creates the helper; no database is opened until the first getDB call.
     */
    public YohoDAOImpl(Context context) {
        mDBHelper = new DBHelper(context);
    }

    /**
     * Opens the database lazily and reuses any handle already held, so the readable/writable
     * choice applies only when the field is null; e.g. getDB(true) right after getDB(false)
     * returns the writable handle. A failure is logged and the current field, possibly null, is
     * returned, which is why each caller checks for null.
     */
    @Override
    public SQLiteDatabase getDB(boolean isReadable) {
        try {
            if (null == db) {
                if (isReadable) {
                    db = mDBHelper.getReadableDatabase();
                } else {
                    db = mDBHelper.getWritableDatabase();
                }
            }
        }catch (Throwable tr){
            Logger.e(TAG,"getDB error");
        }
        return db;
    }

    /**
     * ContentValues记录各种信息到数据库
     *
     * @param udid       设备udid
     * @param appkey     应用app_key
     * @param sessionid  会话id
     * @param type       记录类型
     * @param content    json格式信息
     * @param time       时间
     * @return 是否添加成功
     */
    @Override
    public boolean addValue(String udid, String appkey, String sessionid,
                            String type, String content, String time) {
        long result = -1;
        boolean isAddedSession = false;

        try {
            db = getDB(false);
            if (null != db) {
                // "0" is the url stored for every row that is not an image-load performance
                // record; updateDevice writes the same value.
                String url = "0";
                // Only performance rows whose JSON type is IMG_LOAD are deduplicated, one row per
                // image url; a second load of the same url is dropped and the method returns false
                // without inserting.
                if(TextUtils.equals("performance",type) && null != content){
                    // Malformed content or a missing field is swallowed by the empty catch below,
                    // and the row is still inserted with whatever url was read so far ("0" if
                    // parsing stopped before the url).
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String subtype = jsonObject.getString("type");
                        if(TextUtils.equals(subtype,"IMG_LOAD")){
                            //performace 上传会得图片加载时间，以图片path为准
                            JSONObject param = jsonObject.getJSONObject("param");
                            url = param.getString("url");
                            // Looks for any earlier performance row with the same url; a count
                            // above zero means that image was already recorded.
                            Cursor cursor = db.query("analytics",new String[] {"url"},"type=? And url=?",
                                    new String[]{"performance",url},null,null,null);
                            cursor.moveToFirst();
                            int count = cursor.getCount();
                            if(count > 0){
                                closeCursor(cursor);
                                return false;
                            }
                            closeCursor(cursor);
                        }
                    }catch (Throwable th){}
                }
                ContentValues values = new ContentValues();
                values.put("udid", udid);
                values.put("app_key", appkey);
                values.put("session_id", sessionid);
                values.put("type", type);
                values.put("content", content);
                values.put("time", time);
                // post_status "0" marks the row as not yet uploaded; reconstructAllSessions
                // selects only rows with this value.
                values.put("post_status", "0");
                values.put("url", url);
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, which maps
                // directly onto the boolean result.
                result = db.insert("analytics", null, values);
                isAddedSession = (result == -1) ? false : true;
                if (isAddedSession) {
                    Logger.d(TAG,"add value sessionid:" + sessionid + " type:" + type);
                }
            }
            return isAddedSession;
        }catch (Throwable th){
            Logger.e(TAG,"add value error");
            return false;
        }finally {
            // Runs on every return path, including the early duplicate return above, so the handle
            // is closed and the field reset.
            closeDB();
        }
    }

    /**
     * Query whether db include device type
     */
    @Override
    public boolean existDeviceType() {
        Cursor cursor = null;
        try {
            db = getDB(true);
            if (null == db){
                return false;
            }

            // Reports whether at least one device row exists by counting the rows the query
            // returns; a failed open or query gives false.
            cursor = db.query("analytics",
                    new String[]{"type"},
                    "type=?",
                    new String[]{"device"},
                    null,
                    null,
                    null);
            if (null == cursor){
                return false;
            }

            cursor.moveToFirst();
            int count = cursor.getCount();
            boolean isExist = (count > 0) ? true : false;
            return isExist;
        }catch (Throwable e){
            Logger.e(TAG,"search all session error");
            return false;
        }finally {
            closeCursor(cursor);
            closeDB();
        }
    }

    /**
     * 修改device类型记录的设备信息
     */
    @Override
    public boolean updateDevice(String udid, String appkey, String sessionid,
                                String type, String content, String time) {
        boolean isUpdated = false;
        try {
            db = getDB(false);
            if (null != db) {
                ContentValues values = new ContentValues();
                values.put("udid",udid);
                values.put("app_key",appkey);
                values.put("session_id", sessionid);
                values.put("type", type);
                values.put("content", content);
                values.put("time", time);
                values.put("post_status", "0");
                values.put("url", "0");
                // Overwrites every device row with the new values and resets its post_status to
                // "0" so it counts as unsent again; this only updates, so with no device row
                // nothing is written.
                db.update("analytics", values, "type=?", new String[]{"device"});
            }
        }catch (Throwable e){
            Logger.e(TAG,"update device error");
        }finally {
            closeDB();
        }
        return isUpdated;
    }

    /*
   * 向数据库表中修改数据
	 */
    @Override
    public boolean updateValue(String sessionId, String type, String content) {
        long result = -1;
        boolean isUpdateSession = false;
        try {
            db = getDB(false);
            if (null != db) {
                ContentValues values = new ContentValues();
                values.put("content", content);
                // Replaces only the content column of every row with this session id and type;
                // post_status and the other columns keep their values.
                result = db.update("analytics", values, "session_id=? And type=?",
                        new String[]{sessionId, type});

                isUpdateSession = (result == -1) ? false : true;
                if (isUpdateSession) {
                    Logger.d(TAG,"update status");
                }
            }
            return isUpdateSession;
        }catch (Throwable th){
            Logger.e(TAG,"update value error");
            return false;
        }finally {
            closeDB();
        }
    }

    /**
     * Query all session_id that have a status record
     */
    @Override
    public List<String> searchSessionIds() {
        List<String> sessionList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            db = getDB(true);
            if (null == db){
                return sessionList;
            }

            // Grouping by session_id yields each session once, ordered by _id;
            // reconstructAllSessions runs the same status query, so the two lists line up index by
            // index while the table is unchanged between the calls.
            cursor = db.query("analytics",
                    new String[]{"session_id"},
                    "type=?",
                    new String[]{"status"},
                    "session_id",
                    null,
                    "_id ASC");

            if (null == cursor) {
                return sessionList;
            }

            while (cursor.moveToNext()) {
                String sessionID = cursor.getString(cursor.getColumnIndex("session_id"));
                // Rows with an empty session id are skipped, so the returned list can be shorter
                // than the grouped result.
                if (!StringUtil.isEmpty(sessionID)) {
                    sessionList.add(sessionID);
                }
            }
            return sessionList;
        }catch (Throwable e){
            Logger.e(TAG,"search all session error");
            return sessionList;
        }finally {
            closeCursor(cursor);
            closeDB();
        }
    }

    /**
     * Delete the sessions in the list
     *
     * @param sessionList sessionlist which need to be deleted
     */
    @Override
    public void removeSessions(List<String> sessionList) {
        try {
            db = getDB(false);
            if (null != db) {
                // All deletions share one transaction: they are committed only if
                // setTransactionSuccessful is reached, and endTransaction in the finally block
                // rolls them back after any exception.
                db.beginTransactionWithListener(transactionListener);
                if (null != sessionList) {
                    int nSize = sessionList.size();
                    for (int i = 0; i < nSize; ++i) {
                        // With a policy other than 1, the status row is kept only for the list's
                        // final entry; e.g. for [a, b, c], a and b lose every non-device row while
                        // c keeps its device and status rows, and a one-element list also keeps
                        // its status.
                        String sessionId = sessionList.get(i);

                        //策略为1时，删除会话的所有非device记录，包括status
                        if(YohoAppAgent.getCurrentPolicy() == 1) {
                            db.delete("analytics", "session_id=? And type!=?",
                                    new String[]{sessionId, "device"});
                        }else { //删除时，保留最后一个status
                            if(nSize > 1) {
                                if (i == nSize - 1) {
                                    //保留一条最后的status
                                    db.delete("analytics", "session_id=? And type!=? And type!=?",
                                            new String[]{sessionId, "device","status"});
                                } else {
                                    db.delete("analytics", "session_id=? And type!=?",
                                            new String[]{sessionId, "device"});
                                }
                            }else {
                                db.delete("analytics", "session_id=? And type!=? And type!=?",
                                        new String[]{sessionId, "device", "status"});
                            }
                        }
                    }
                }
                // Reached only when no delete threw, so endTransaction then commits.
                db.setTransactionSuccessful();
            }
        }catch (Throwable th){
            Logger.e(TAG,"remove sessions error");
        }finally {
            endTransaction();
            closeDB();
        }
    }

    /**
     * Delete a session by id
     *
     * @param sessionId id of the session to delete
     */
    @Override
    public void removeSessionById(String sessionId) {
        try {
            db = getDB(false);
            if (null != db) {

                // Removes every row of the session except device rows, status included, without a
                // transaction.
                db.delete("analytics", "session_id=? And type!=?",
                        new String[]{sessionId, "device"});

            }
        }catch (Throwable th){
            Logger.e(TAG,"remove sessions error");
        }finally {
            closeDB();
        }
    }


    /**
     * 更改events、errors、performance记录的上传状态
     *
     * @param sidList     会话id列表
     * @param record      含有各会话的记录明细
     * @param postSuccess 上传状态
     */
    @Override
    public void modifyPostStatus(List<String> sidList, Record record,
                                 String postSuccess) {
        try {
            db = getDB(false);
            if (null != db) {
                // sidList and record's detail list are read by the same index i, so entry i of
                // each must describe the same session, as when both come from the same status
                // query order; a detail list shorter than sidList throws, which is logged and
                // rolls back every update made so far.
                db.beginTransactionWithListener(transactionListener);
                if (null != sidList) {
                    int nSize = sidList.size();
                    for (int i = 0; i < nSize; ++i) {
                        String sid = sidList.get(i);
                        Record.RecordDetail rd = (Record.RecordDetail) record.getRecordDetailList()
                                .get(i);
                        List<Record.EventDetail> eventDetailList = rd
                                .getEventRecordList();
                        List<Record.EventDetail> errorDetailList = rd
                                .getErrorRecordList();
                        List<Record.EventDetail> performaceDetailList = rd
                                .getPerformanceRecordList();
                        int eventSize = eventDetailList.size();
                        int errorSize = errorDetailList.size();
                        int performaceSize = performaceDetailList.size();

                        ContentValues values = new ContentValues();
                        // One ContentValues instance is reused for all updates below; when
                        // postSuccess differs from "0", the updated rows drop out of the
                        // post_status="0" queries in reconstructAllSessions.
                        values.put("post_status", postSuccess);
                        for (int m = 0; m < eventSize; ++m) {
                            // Each row is located by session, type, time and udid, the keys stored
                            // in its EventDetail; rows sharing all four values are updated
                            // together.
                            db.update("analytics", values,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sid, "events", eventDetailList.get(m).getTime(),eventDetailList.get(m).getUdid()});
                        }

                        for (int n = 0; n < errorSize; ++n) {
                            db.update("analytics", values,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sid, "errors", errorDetailList.get(n).getTime(),errorDetailList.get(n).getUdid()});
                        }

                        for (int l = 0; l < performaceSize; ++l) {
                            db.update("analytics", values,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sid, "performance", performaceDetailList.get(l).getTime(),performaceDetailList.get(l).getUdid()});
                        }
                    }
                    // Marked successful only inside the sidList null check, so a null list ends
                    // the transaction without a commit; nothing was changed in that case.
                    db.setTransactionSuccessful();
                }
            }
        }catch (Throwable th){
            Logger.e(TAG,"modifyPostStatus error");
        }finally {
            endTransaction();
            closeDB();
        }
    }

    /**
     * 更新指定记录的content内容
     */
    @Override
    public void modifyErrorTec(String tec, String sid, String type, String time,String udid) {
        try {
            db = getDB(false);
            if (null != db) {
                ContentValues values = new ContentValues();
                // Replaces the whole content column, not a field inside its JSON, for the rows
                // matched by session, type, time and udid; runs outside any transaction.
                values.put("content", tec);
                db.update("analytics", values,
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sid, type, time,udid});
            }
        }catch (Throwable th){
            Logger.e(TAG,"modifyErrorTec error");
        }
        finally {
            closeDB();
        }
    }

    /**
     * 重构设备、状态、事件、性能和错误数据
     *
     * @param isExitApp      为true时不处理最后一个会话
     * @param isEnableHasPer 是否上传性能数据
     */
    @Override
    public Record reconstructAllSessions(boolean isExitApp, boolean isEnableHasPer) {
        // Builds the payload in buffer as {"device":...,"status":[...] followed by optional
        // events, performance and errors arrays, collecting each array's items in its own builder
        // until the end. The returned Record carries that text as its param and one RecordDetail
        // per processed status row, in status-query order, listing the session, udid and time of
        // every row put into the payload; callers use these to mark or delete exactly those rows.
        StringBuilder buffer = new StringBuilder();    //设置头和尾，形成json格式
        buffer.append("{");
        StringBuilder sb = new StringBuilder();        //事件信息
        StringBuilder errorBf = new StringBuilder();        //错误信息
        StringBuilder perBf = new StringBuilder();          //性能信息

        Record rd = new Record();
        List<Record.RecordDetail> recordDetailList = new ArrayList<Record.RecordDetail>();

        boolean isHasStatus = false;  //true表示存在session_id对应的设备数据，false不存在
        boolean isHasEvent = false;   //true表示存在session_id对应的事件数据，false不存在
        boolean isHasPer = false;		//true表示存在session_id对应的性能数据，false不存在
        boolean isHasError = false;   //true表示存在session_id对应的错误数据，false不存在
        // The *Item flags are reset after each session, while the isHas* flags stay set once any
        // session contributes and decide which arrays appear in the output.
        boolean isHasEventItem = false; //true表示状态表中存在sid对应的事件数据
        boolean isHasPerItem = false; //true表示状态表中存在sid对应的性能数据
        boolean isHasErrorItem = false;	//true表示状态表中存在sid对应的错误数据

        // A writable handle is needed because sessions without pending rows may be deleted inside
        // the loop under policy 1.
        db = getDB(false);
        Cursor cursor_device = null;
        Cursor cursor_status = null;
        Cursor cursor_event = null;
        Cursor cursor_performance = null;
        Cursor cursor_error = null;
        if (null != db) {
            try {
                // Reads and the policy-1 deletions share one transaction, so a failure part way
                // rolls the deletions back.
                db.beginTransactionWithListener(transactionListener);
                cursor_device = db.query("analytics",
                        new String[]{"content"},
                        "type=?",
                        new String[]{"device"}, null, null, null);

                // Same grouped, _id-ordered status query as searchSessionIds, giving one status
                // row per session in the same order.
                cursor_status = db.query("analytics",
                        new String[]{"content", "session_id"},
                        "type=?",
                        new String[]{"status"},
                        "session_id",
                        null,
                        "_id ASC");
                // The cursor is placed on the first row here and advanced once at the end of each
                // iteration, so iteration i reads status row i.
                cursor_status.moveToFirst();
                int count_status = cursor_status.getCount();

                buffer.append("\"device\":");  //生成device,status参数部分
                // Device content is written directly as the value of the device key, not wrapped
                // in an array.
                while (cursor_device.moveToNext()) {
                    buffer.append(cursor_device.getString(cursor_device.getColumnIndex("content")));
                }
                buffer.append(",");
                buffer.append("\"status\":[");

                // With isExitApp the last status row in _id order is not processed, so that
                // session's rows are neither included nor deleted; e.g. 3 status rows give
                // iterations 0 and 1 only, and 0 status rows give -1, so the loop does not run.
                if (isExitApp) {
                    count_status = count_status - 1;
                }

                for (int i = 0; i < count_status; ++i) {
                    Record.RecordDetail recordDetail = rd.new RecordDetail();
                    List<Record.EventDetail> eventRecordList = new ArrayList<Record.EventDetail>();
                    List<Record.EventDetail> errorRecordList = new ArrayList<Record.EventDetail>();
                    List<Record.EventDetail> performanceRecordList = new ArrayList<Record.EventDetail>();

                    Logger.d(TAG,"cursor_status sid:" + cursor_status.getString(cursor_status.getColumnIndex("session_id")));
                    // Only rows with post_status "0" are selected, so rows that modifyPostStatus
                    // set to another value are not sent again.
                    cursor_event = db.query("analytics",
                            null,
                            "type=? AND session_id=? AND post_status=?",
                            new String[]{"events",
                                    cursor_status.getString(cursor_status.getColumnIndex("session_id")),
                                    "0"}, //状态为0表示未上传成功
                            null,
                            null,
                            null);

                    // When performance upload is disabled this cursor stays null and is never
                    // read; closeCursor skips null entries.
                    if (isEnableHasPer) {
                        cursor_performance = db.query("analytics",
                                null,
                                "type=? AND session_id=? AND post_status=?",
                                new String[]{"performance",
                                        cursor_status.getString(cursor_status.getColumnIndex("session_id")),
                                        "0"}, //状态为0表示未上传成功
                                null,
                                null,
                                null);
                    }

                    cursor_error = db.query("analytics",
                            null,
                            "type=? AND session_id=? AND post_status=?",
                            new String[]{"errors",
                                    cursor_status.getString(cursor_status.getColumnIndex("session_id")),
                                    "0"}, //状态为0表示未上传成功
                            null,
                            null,
                            null);

                    while (cursor_event.moveToNext()) {
                        isHasEvent = true;
                        isHasEventItem = true;

                        String eventInfo = cursor_event.getString(cursor_event.getColumnIndex("content"));
                        // Each item is followed by a comma; the final one is cut off when the
                        // array is closed.
                        sb.append(eventInfo + ",");     //事件信息总和
                        // The detail keeps only session, udid and time, which together with the
                        // type identify the row for a later status update or deletion.
                        Record.EventDetail eventDetail = rd.new EventDetail();
                        eventDetail.setSid(cursor_event.getString(cursor_event.getColumnIndex("session_id")));
                        eventDetail.setUdid(cursor_event.getString(cursor_event.getColumnIndex("udid")));
                        eventDetail.setTime(cursor_event.getString(cursor_event.getColumnIndex("time")));
                        eventRecordList.add(eventDetail);
                    }

                    if (isEnableHasPer) {
                        while (cursor_performance.moveToNext()) {
                            isHasPer = true;
                            isHasPerItem = true;

                            String perInfo = cursor_performance.getString(cursor_performance.getColumnIndex("content"));
                            perBf.append(perInfo + ",");     //性能信息总和
                            Record.EventDetail eventDetail = rd.new EventDetail();
                            eventDetail.setSid(cursor_performance.getString(cursor_performance.getColumnIndex("session_id")));
                            eventDetail.setUdid(cursor_performance.getString(cursor_performance.getColumnIndex("udid")));
                            eventDetail.setTime(cursor_performance.getString(cursor_performance.getColumnIndex("time")));
                            performanceRecordList.add(eventDetail);
                        }
                    }

                    while (cursor_error.moveToNext()) {
                        // An error row with et NETWORK or IMAGELOAD whose param.tec is empty or
                        // absent (optString returns "") is skipped entirely, left out of both the
                        // payload and the detail list; its post_status stays "0", so it is
                        // selected again on a later run.
                        String contentInfo = cursor_error.getString(cursor_error.getColumnIndex("content"));

                        //NETWORK和IMAGELOAD类型的错误在tec为空时跳过
                        if(!TextUtils.isEmpty(contentInfo)){
                            JSONObject errorJson = new JSONObject(contentInfo);
                            if(errorJson != null){
                                // optString returns an empty string for a missing et, so such
                                // errors are kept.
                                String errorType = errorJson.optString("et");
                                if(TextUtils.equals(errorType,"NETWORK") ||
                                        TextUtils.equals(errorType,"IMAGELOAD")){
                                    JSONObject paramProject = errorJson.optJSONObject("param");
                                    String tecValue = paramProject.optString("tec");
                                    if(TextUtils.isEmpty(tecValue)){
                                        continue;
                                    }
                                }
                            }
                        }

                        isHasError = true;
                        isHasErrorItem = true;

                        String errorInfo = contentInfo;
                        errorBf.append(errorInfo + ",");     //错误信息总和
                        Record.EventDetail eventDetail = rd.new EventDetail();
                        eventDetail.setSid(cursor_error.getString(cursor_error.getColumnIndex("session_id")));
                        eventDetail.setUdid(cursor_error.getString(cursor_error.getColumnIndex("udid")));
                        eventDetail.setTime(cursor_error.getString(cursor_error.getColumnIndex("time")));
                        errorRecordList.add(eventDetail);

                    }

                    // A detail is added for every processed status row, even one with no pending
                    // rows, so detail index i matches status row i.
                    recordDetail.setEventRecordList(eventRecordList);
                    recordDetail.setErrorRecordList(errorRecordList);
                    recordDetail.setPerformanceRecordList(performanceRecordList);
                    recordDetailList.add(recordDetail);
                    Logger.d(TAG,"reconstructAllSessions event size:" + eventRecordList.size());
                    Logger.d(TAG,"reconstructAllSessions performance size:" + performanceRecordList.size());
                    Logger.d(TAG,"reconstructAllSessions error size:" + errorRecordList.size());
                    Logger.d(TAG,"reconstructAllSessions recordDetailList size:" + recordDetailList.size());

                    // A session's status content is emitted only when it contributed at least one
                    // event, performance or error row in this run.
                    if (isHasEventItem || isHasErrorItem || isHasPerItem) {
                        isHasEventItem = false;
                        isHasPerItem = false;
                        isHasErrorItem = false;
                        isHasStatus = true;

                        String status = cursor_status.getString(cursor_status.getColumnIndex("content"));
                        buffer.append(status + ",");          //状态信息总和
                    }else{
                        //策略为1时，删除该会话的所有非device记录，包括status
                        if(YohoAppAgent.getCurrentPolicy() == 1) {
                            // The delete runs inside the open transaction, so it is kept only if
                            // the rebuild reaches setTransactionSuccessful.
                            db.delete("analytics", "session_id=? And type!=?",
                                    new String[]{cursor_status.getString(cursor_status.getColumnIndex("session_id")), "device"});
                            Logger.d(TAG,"analytics delete");

                        }
                    }

                    // Per-session cursors are closed before the next iteration reassigns them; the
                    // finally block closes whichever are still open after a failure.
                    closeCursor(cursor_event,cursor_performance,cursor_error);
                    cursor_status.moveToNext();
                }
                Logger.d(TAG,"status builder:" + buffer.toString());
                Logger.d(TAG,"event:" + sb.toString());
                // With no pending item anywhere, the Record gets an empty param and no detail list
                // is set, but the transaction still commits so the policy-1 deletions stay.
                if(TextUtils.isEmpty(sb) && TextUtils.isEmpty(perBf) && TextUtils.isEmpty(errorBf)){
                    db.setTransactionSuccessful();
                    rd.setParam("");
                    return rd;
                }

                if (isHasStatus) {
                    // Cuts the comma after the last status entry; e.g. "status":[{s1},{s2},
                    // becomes "status":[{s1},{s2} before the bracket is added.
                    buffer.replace(buffer.length() - 1, buffer.length(), "");  //去掉status最后一个逗号
                }

                buffer.append("]");
                if (isHasEvent) {
                    buffer.append(",");
                    buffer.append("\"events\":[");
                    buffer.append(sb);
                    // Removes the comma that follows the last event item, closing the list started
                    // by the appended builder.
                    buffer.replace(buffer.length() - 1, buffer.length(), "");
                    buffer.append("]");
                }

                // Arrays are written only when at least one item was collected for them, so with
                // isEnableHasPer false the performance key never appears.
                if (isHasPer) {
                    buffer.append(",");
                    buffer.append("\"performance\":[");
                    buffer.append(perBf);
                    buffer.replace(buffer.length() - 1, buffer.length(), "");
                    buffer.append("]");
                }

                if (isHasError) {
                    buffer.append(",");
                    buffer.append("\"errors\":[");
                    //数据库存储错误信息里的换行符是替换成\\n的，在上传转换覆盖回来
                    try {
                        // The regex matches a backslash followed by n, and the replacement yields
                        // a real line feed, so each stored two-character sequence turns back into
                        // a newline.
                        buffer.append(errorBf.toString().replaceAll("\\\\n","\\\n"));
                    }catch (Throwable th){}
                    buffer.replace(buffer.length() - 1, buffer.length(), "");
                    buffer.append("]");
                }

                buffer.append("}");

                // Commits the policy-1 deletions; the reads themselves change nothing.
                db.setTransactionSuccessful();
            } catch (Throwable th) {
                Logger.e(TAG,"reconstruct All Sessions error");
            } finally {
                // The transaction is ended first, then all five cursors and the shared handle are
                // closed, whichever step failed.
                endTransaction();
                closeCursor(cursor_device,cursor_status,cursor_event,cursor_performance,cursor_error);
                closeDB();
            }
        }

        // These run after the finally block, so after a caught failure the Record still receives
        // the text and details built up to that point.
        rd.setParam(buffer.toString());
        rd.setRecordDetailList(recordDetailList);
        return rd;
    }

    /*
           * 关闭数据库
           */
    @Override
    public void closeDB() {
        try {
            // Also sets the field to null so the next getDB opens a fresh handle in the requested
            // mode.
            if (null != db && db.isOpen()) {
                db.close();
                db = null;
            }
        }catch (Throwable th){
            Logger.e(TAG,"close db error");
        }

    }

    /**
     * 结束事务功能
     */
    private void endTransaction() {
        try {
            // Commits when setTransactionSuccessful was called on this transaction and rolls back
            // otherwise; a null handle, left when the open failed, is skipped.
            if (null != db) {
                db.endTransaction();
            }
        }catch (Throwable th){
            Logger.e(TAG,"end transaction error");
        }
    }

    /**
     * 关闭cursor功能
     */
    private void closeCursor(Cursor... cursor) {
        try {
            // Accepts any mix of null and already-closed cursors, so callers can pass every cursor
            // variable without checking which were created.
            if (cursor != null && cursor.length > 0){
                for (Cursor cursor2 : cursor) {
                    if (null != cursor2 && !cursor2.isClosed()) {
                        cursor2.close();
                    }
                }
            }
        }catch (Throwable e){
            Logger.e(TAG,"close cursor error");
        }
    }



    /**
     * Passed to every beginTransactionWithListener call; its callbacks do nothing, so the
     * transactions behave like plain ones.
     */
    SQLiteTransactionListener transactionListener = new SQLiteTransactionListener() {

        @Override
        public void onRollback() {
        }

        @Override
        public void onCommit() {
        }

        @Override
        public void onBegin() {
        }
    };

    /**
     * 根据记录删除
     */
    @Override
    public void removeRecord(List<String> sessionList, Record rd) {
        try {
            db = getDB(false);
            if (null != db) {
                // Same transaction and policy rules as removeSessions, except the session whose
                // status is kept loses only the rows listed in rd's detail entry with the same
                // index i, so rows written after rd was built stay for the next upload;
                // sessionList and rd must come from the same rebuild in the same order.
                db.beginTransactionWithListener(transactionListener);
                if (null != sessionList) {
                    int nSize = sessionList.size();
                    for (int i = 0; i < nSize; ++i) {
                        String sessionId = sessionList.get(i);

                        //策略为1时，删除会话的所有非device记录，包括status
                        if(YohoAppAgent.getCurrentPolicy() == 1) {
                            db.delete("analytics", "session_id=? And type!=?",
                                    new String[]{sessionId, "device"});
                        }else { //删除时，保留最后一个status
                            if(nSize > 1) {
                                if (i == nSize - 1) {
                                    //只删除已记录的明细，保留status
                                    Logger.d(TAG,"removeRecord deleteRecord i == size - 1");
                                    deleteRecord(db,rd,sessionId,i);
                                } else {
                                    db.delete("analytics", "session_id=? And type!=?",
                                            new String[]{sessionId, "device"});
                                }
                            }else {
                                Logger.d(TAG,"removeRecord deleteRecord size<=1");
                                deleteRecord(db,rd,sessionId,i);
                            }
                        }
                    }
                }
                db.setTransactionSuccessful();
            }
        }catch (Throwable th){
            Logger.e(TAG,"remove sessions error");
        }finally {
            endTransaction();
            closeDB();
        }
    }


    /**
     * Deletes the events, errors and performance rows named in detail entry i, each matched by
     * session, type, time and udid, and logs how many rows each delete removed. Any exception,
     * e.g. an index past the end of the detail list, is swallowed here, so the caller's
     * transaction still commits the deletions made for other sessions.
     */
    private void deleteRecord(SQLiteDatabase db , Record rd , String sessionId, int i){
        try {
            Record.RecordDetail recordDetail = (Record.RecordDetail) rd.getRecordDetailList().get(i);
            List<Record.EventDetail> eventRecordList = recordDetail.getEventRecordList();
            List<Record.EventDetail> errorRecordList = recordDetail.getErrorRecordList();
            List<Record.EventDetail> performanceRecordList = recordDetail.getPerformanceRecordList();
            int event_size = eventRecordList.size();
            int error_size = errorRecordList.size();
            int per_size = performanceRecordList.size();
            for(int k = 0; k < event_size ; ++k){
                int count = db.delete("analytics", "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId, "events", eventRecordList.get(k).getTime(),eventRecordList.get(k).getUdid()});
                Logger.d(TAG,"deleteRecord row " + count + " sid " + sessionId + " time " + eventRecordList.get(k).getTime()
                        + " udid " + eventRecordList.get(k).getUdid() + " type event");
            }

            for(int j = 0; j < error_size ; ++j){
                int count = db.delete("analytics", "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId, "errors", errorRecordList.get(j).getTime(),errorRecordList.get(j).getUdid()});
                Logger.d(TAG,"deleteRecord row " + count + " sid " + sessionId + " time " + errorRecordList.get(j).getTime()
                        + " udid " + errorRecordList.get(j).getUdid() + " type error");

            }

            for(int k = 0; k < per_size ; ++k){
                int count = db.delete("analytics", "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId, "performance", performanceRecordList.get(k).getTime(),performanceRecordList.get(k).getUdid()});
                Logger.d(TAG,"deleteRecord row " + count + " sid " + sessionId + " time " + performanceRecordList.get(k).getTime()
                        + " udid " + performanceRecordList.get(k).getUdid() + " type performance");
            }
        }catch (Throwable throwable){}
    }


    /**
     * Returns the first non-empty device content in query order; if every device row is empty the
     * last value read is returned, and null when there are no device rows or the open failed.
     * Opens a readable handle unless one is already held.
     */
    @Override
    public String getDeviceContent(){
        Cursor cursor = null;
        String content = null;
        try {
            db = getDB(true);
            if (null != db) {
                cursor = db.query("analytics",
                        new String[]{"content"},
                        "type=?",
                        new String[]{"device"}, null, null, null);
                if (null == cursor) {
                    return content;
                }

                while (cursor.moveToNext()) {
                    content = cursor.getString(cursor.getColumnIndex("content"));
                    if (!TextUtils.isEmpty(content)){
                        break;
                    }
                }
            }
        }catch (Throwable throwable){
            Logger.e(TAG,"getDeviceContent error");
        }finally {
            closeCursor(cursor);
            closeDB();
        }
        return content;
    }


}
