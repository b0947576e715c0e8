package net.telrario.advancedasynctask;

import android.os.AsyncTask;

public class AdvancedAsyncTaskCompat {

    /**
     * Runs the task on the shared thread pool, so tasks started together do not wait for each
     * other.
     */
    @SafeVarargs
    public static <Params, Progress, Result> AdvancedAsyncTask<Params, Progress, Result> executeParallel(
            AdvancedAsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return task;
    }
}
