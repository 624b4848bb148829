/*
 * Fetches the message total for a logged-in user on a background HTTP task and passes the RrtMsg
 * to a RequestUtilListener, which, as an inner class, is created from the same RequestUtil
 * instance. The background step calls the message service, and the success or failure callback
 * forwards the result to the listener.
 */
package com.prirator.app.community.util;

import android.content.Context;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.app.community.serviceapi.ServerApiProvider;

// 请求工具类，使用时需要new 一个对象，因为要继承RequestUtilListener。
public class RequestUtil<T extends RrtMsg> {
    
    public void executeMsgCount(Context context, RequestUtilListener listener) {
        // When the user is not logged in, no request is made and the listener is never called.
        if (ConfigManager.isLogined()) {
            new HttpTaskRequest.Builder(context).setTaskListener(new AHttpTaskListener<RrtMsg>() {
                
                @Override
                public RrtMsg onInBackground(Object... params) {
                    return ServerApiProvider.getMsgService().getMsgTotal();
                }
                
                @SuppressWarnings("unchecked")
                @Override
                public void onResultSuccess(RrtMsg result) {
                    // A null success result is dropped silently. The cast to T is unchecked, so T
                    // must match the type the service actually returns.
                    if (result != null && listener != null) {
                        listener.onSuccess((T) result);
                    }
                }
                
                @Override
                public void onResultFail(RrtMsg result) {
                    if (listener != null) {
                        listener.onError(result);
                    }
                }
            }).build().execute();
        }
    }
    
    public abstract class RequestUtilListener {
        
        public void onSuccess(T result) {
        }
        
        public void onError(RrtMsg result) {
        }
    }
    
}
