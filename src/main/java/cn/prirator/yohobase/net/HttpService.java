/*
 * A single enum instance holds one Volley request queue, created on first use from the application
 * context.
 */
package cn.prirator.yohobase.net;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.base.net.YohoRequest;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 异步请求的队列(Volley)
 */
public enum HttpService {
    INSTANCE;

    private RequestQueue mQueue;

    /**
     * synchronized, so concurrent first calls build only one queue; every request has caching
     * turned off and its onStart called before it is queued.
     */
    public synchronized void startRequest(YohoRequest request) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(YohoBoyApplcation.getContext());
        }
        request.setShouldCache(false);
        request.onStart();
        mQueue.add(request);
    }
}
