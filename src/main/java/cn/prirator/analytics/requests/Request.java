/*
 * Defines a request contract that takes a content map, accepts a response string, and exposes an
 * int status plus error info.
 */
package cn.prirator.analytics.requests;

import java.util.Map;

public interface Request {

    /**
     * Status values are 0 and 200, and is(int) compares a raw status with them, so is(200) is true
     * only for SUCCESS.
     */
    enum RequestStatus {
        FAILED(0),
        SUCCESS(200);
        
        private int mValue;

        RequestStatus(int value) {
            this.mValue = value;
        }
        
        public boolean is(int status) {
            return status == mValue;
        }

        public int value() {
            return mValue;
        }
    }

    Object getData();
    int getStatus();

    void setContent(Map<String, String> content) throws Exception;

    void setResponse(String response) throws Exception;

    void setResponseString(String responseString) throws Exception;

    void setType(String type);

    String getErrorInfo();

    void setErrorInfo(String errorInfo);

    boolean success();

    @Override
    String toString();

}
