package org.fenroto.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool for BackgroundTask. The queue is unbounded, so execute never rejects a task while a
 * list scrolls; results are posted to the main looper.
 */
public class TaskExecutor {

    private final ThreadPoolExecutor pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TaskExecutor(int corePoolSize, int maxPoolSize, int keepAliveSeconds) {
        pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Each adapter owns its executor, so idle threads end after keepAliveSeconds instead of
        // outliving the screen.
        pool.allowCoreThreadTimeOut(true);
    }

    public void execute(final BackgroundTask<?, ?, ?> task) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                task.run(mainHandler);
            }
        });
    }
}
