/*
 * Runs the shared upload on the calling thread with isExitApp true, so the last session, the
 * current one, is held back and only earlier sessions are sent.
 */
package cn.prirator.analytics.policyexectors;

import android.content.Context;

import cn.prirator.analytics.requests.HttpUtil;

/**
 * 启动时上报：每次启动报一次以前各会话未上传的记录，当前会话的记录留到下次启动
 */
public class LaunchPolicyExector extends BasePolicyExector {

    @Override
    public void execute(Context context, String url, HttpUtil.RequestListener requestListener, String userAgent,
            boolean isEnablePerformance) {
        upload(context, url, requestListener, userAgent, true, isEnablePerformance);
    }
}
