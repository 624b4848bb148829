package cn.prirator.analytics.policyexectors;

import android.content.Context;

import cn.prirator.analytics.requests.HttpUtil;

/**
 * 上报策略：把库中未上传（post_status为0）的记录上报，成功后把这些记录标为已上传
 */
public interface IPolicyExector {

    /**
     * @param context             用于读写统计数据库
     * @param url                 null时上报到统计地址；否则为错误上报地址（见 {@link BasePolicyExector#getErrorUrl(String)}）
     * @param requestListener     每次上报结束时回调；没有可上报的记录时回调onSuccess
     * @param userAgent           上报请求的User-Agent
     * @param isEnablePerformance 是否同时上报性能记录
     */
    void execute(Context context, String url, HttpUtil.RequestListener requestListener, String userAgent,
            boolean isEnablePerformance);
}
