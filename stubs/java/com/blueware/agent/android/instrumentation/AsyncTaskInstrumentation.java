// Stand-in for the OneAPM agent's AsyncTaskInstrumentation: hands each call on to the plain call.
package com.blueware.agent.android.instrumentation;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class AsyncTaskInstrumentation {

    /** Same as {@code task.execute(params)}. */
    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }

    /** Same as {@code task.executeOnExecutor(executor, params)}. */
    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeOnExecutor(
            AsyncTask<Params, Progress, Result> task, Executor executor, Params... params) {
        return task.executeOnExecutor(executor, params);
    }
}
