/*
 * Reports at once and then keeps reporting on a fixed delay. One timer exists per process: the
 * static handler and tick are replaced on every execute, and the old tick's pending post is
 * removed. Each tick moves from the main looper to the thread pool, uploads only while the report
 * preference is on, true by default, and then schedules the next tick, so the delay counts from
 * the end of one upload.
 */
package cn.prirator.analytics.policyexectors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.prirator.analytics.ThreadPoolManager;
import cn.prirator.analytics.core.IAppAnalyticsConst;
import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.requests.HttpUtil;
import cn.prirator.analytics.utils.PreferenceUtil;

/**
 * 定时上报：execute时先报一次，之后每隔 {@link YohoAppAgent#INTERVAL_REPORT_TIME} 毫秒
 * 再报一次（上一次报完才开始计时）。进程内只有一个定时器，再次execute时换成新的参数重新计时。
 */
public class IntervalPolicyExector extends BasePolicyExector {

    /**
     * Guarded by the class lock; they name the current timer, and older ticks compare themselves
     * with sTick to stop.
     */
    private static Handler sHandler;

    private static Runnable sTick;

    @Override
    public void execute(final Context context, final String url, final HttpUtil.RequestListener requestListener,
            final String userAgent, final boolean isEnablePerformance) {
        final Handler handler;
        final Runnable firstTick;
        synchronized (IntervalPolicyExector.class) {
            if (sHandler != null && sTick != null) {
                sHandler.removeCallbacks(sTick);
            }
            handler = new Handler(Looper.getMainLooper());
            sHandler = handler;
            sTick = new Runnable() {

                @Override
                public void run() {
                    // Captured so the pool task can reschedule this same Runnable; inside the
                    // inner class, this would be the pool task.
                    final Runnable tick = this;
                    ThreadPoolManager.execute(new Runnable() {

                        @Override
                        public void run() {
                            // Checked on every tick, so turning reporting off pauses uploads while
                            // the timer keeps running.
                            if (PreferenceUtil.getInstance(context)
                                    .getDefTrueBoolean(IAppAnalyticsConst.IPreference.PREFERENCE_IS_REPORT)) {
                                upload(context, url, requestListener, userAgent, false, isEnablePerformance);
                            }
                            scheduleNext(handler, tick);
                        }
                    });
                }
            };
            firstTick = sTick;
        }
        // The first upload runs on the caller's thread, outside the class lock, before the first
        // tick is scheduled.
        upload(context, url, requestListener, userAgent, false, isEnablePerformance);
        scheduleNext(handler, firstTick);
    }

    private static void scheduleNext(Handler handler, Runnable tick) {
        synchronized (IntervalPolicyExector.class) {
            // 已被新的定时器替换时不再继续
            if (tick == sTick) {
                // Removing first keeps at most one pending post of this tick.
                handler.removeCallbacks(tick);
                handler.postDelayed(tick, YohoAppAgent.INTERVAL_REPORT_TIME);
            }
        }
    }
}
