/*
 * Runs the shared upload on the calling thread with isExitApp false, so the current session's
 * records are sent along with older ones.
 */
package cn.prirator.analytics.policyexectors;

import android.content.Context;

import cn.prirator.analytics.requests.HttpUtil;

/**
 * 实时上报：每记一条就报一次所有未上传的记录（含当前会话），在调用线程上同步执行
 */
public class ImmediatelyPolicyExector extends BasePolicyExector {

    @Override
    public void execute(Context context, String url, HttpUtil.RequestListener requestListener, String userAgent,
            boolean isEnablePerformance) {
        upload(context, url, requestListener, userAgent, false, isEnablePerformance);
    }
}
