package org.fenroto.task;

import android.os.Handler;

/**
 * A small AsyncTask replacement run by TaskExecutor: doInBackground on a pool thread, then
 * onPostExecute on the main thread unless the task was cancelled in between.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    private volatile boolean cancelled;

    public abstract Result doInBackground(Params... params);

    /**
     * Runs on the main thread with the result of doInBackground. Does nothing by default.
     */
    public void onPostExecute(Result result) {
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * A cancelled task is skipped if it has not started yet, and its result is never posted.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
    }

    /**
     * Called by TaskExecutor on a pool thread. No task takes parameters, so null is passed
     * rather than an array of the erased Params type.
     */
    final void run(Handler mainHandler) {
        if (cancelled) return;
        final Result result = doInBackground((Params[]) null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) onPostExecute(result);
            }
        });
    }
}
