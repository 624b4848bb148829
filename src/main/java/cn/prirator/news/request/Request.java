/*
 * Declares what a request exposes: setters for the response, content and service path, accessors
 * for message, data, code and status, and the RequestStatus codes.
 */
package cn.prirator.news.request;

public interface Request {

    /**
     * Maps SUCCESS to 0 and FAILED to 1. is(int) compares a raw status code, e.g.
     * RequestStatus.FAILED.is(1) is true and SUCCESS.is(1) is false.
     */
    public enum RequestStatus{
        SUCCESS(0),
        FAILED(1);

        private int mValue;
        
        private RequestStatus(int value) {
            mValue = value;
        }

        public boolean is(int value){
            return value == mValue;
        }

        public int value() {
            return mValue;
        }

    }


    public String getMessage();
    public Object getData();
    public int getCode();
    public int getStatus();
    public boolean success();
    public void setResponse(String response) throws Exception;
    public void setContent(Object content) throws Exception;
    public void setService(String service);
    public void setResponseString(String response) throws Exception;

}
