/*
 * Data holder for one upload batch: the JSON body to send and, per reported session, which event,
 * error and performance rows went into it, so those rows can be marked after a successful post.
 * RecordDetail and EventDetail are inner, non-static classes, so creating one needs an enclosing
 * Record, e.g. record.new RecordDetail().
 */
package cn.prirator.analytics.model;

import java.util.List;

/**
 * 一次上报的内容
 * <p/>
 * param：上报的json，{"device":{...},"status":[...],"events":[...],"performance":[...],"errors":[...]}；
 * 没有可上报的事件、性能、错误记录时为空串。
 * RecordDetailList：与上报的各会话（status记录）一一对应，列出该会话上报了哪些记录，
 * 上报成功后据此修改这些记录的post_status。
 */
public class Record {

    private String mParam;

    /**
     * Ordered like the reported sessions; the upload code trims its session-id list to this list's
     * size to pair the two by position.
     */
    private List<RecordDetail> mRecordDetailList;

    public String getParam() {
        return mParam;
    }

    public void setParam(String param) {
        mParam = param;
    }

    public List<RecordDetail> getRecordDetailList() {
        return mRecordDetailList;
    }

    public void setRecordDetailList(List<RecordDetail> recordDetailList) {
        mRecordDetailList = recordDetailList;
    }

    /**
     * 一个会话上报的事件、错误、性能记录
     */
    public class RecordDetail {

        /**
         * Each list names rows by their session id, udid and time rather than holding their
         * contents.
         */
        private List<EventDetail> mEventRecordList;

        private List<EventDetail> mErrorRecordList;

        private List<EventDetail> mPerformanceRecordList;

        public List<EventDetail> getEventRecordList() {
            return mEventRecordList;
        }

        public void setEventRecordList(List<EventDetail> eventRecordList) {
            mEventRecordList = eventRecordList;
        }

        public List<EventDetail> getErrorRecordList() {
            return mErrorRecordList;
        }

        public void setErrorRecordList(List<EventDetail> errorRecordList) {
            mErrorRecordList = errorRecordList;
        }

        public List<EventDetail> getPerformanceRecordList() {
            return mPerformanceRecordList;
        }

        public void setPerformanceRecordList(List<EventDetail> performanceRecordList) {
            mPerformanceRecordList = performanceRecordList;
        }
    }

    /**
     * 一条记录的定位：会话id、udid和入库时间
     */
    public class EventDetail {

        /**
         * Together with the udid and time below, this identifies one stored row.
         */
        private String mSid;

        private String mUdid;

        private String mTime;

        public void setSid(String sid) {
            mSid = sid;
        }

        public String getUdid() {
            return mUdid;
        }

        public void setUdid(String udid) {
            mUdid = udid;
        }

        public String getTime() {
            return mTime;
        }

        public void setTime(String time) {
            mTime = time;
        }
    }
}
