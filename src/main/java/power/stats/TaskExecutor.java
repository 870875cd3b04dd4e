/*
 * Runs tasks on two bounded thread pools, posts tasks to the main thread and ignores null tasks.
 * One pool is static; the other belongs to a single instance that is created lazily.
 */
package power.stats;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    /**
     * The core size is half the processor count but at least 2. Extra threads, up to 20, start
     * only once the 100-slot queue is full, and DiscardPolicy silently drops any task beyond that.
     */
    private static final ThreadPoolExecutor backgroundPool = new ThreadPoolExecutor(
            Math.max(Runtime.getRuntime().availableProcessors() / 2, 2),
            20,
            0L, TimeUnit.SECONDS,
            new LinkedBlockingDeque(100),
            new ThreadPoolExecutor.DiscardPolicy());

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static TaskExecutor instance;
    /**
     * Work queue for workerPool, which runs 3 core threads and at most 5; tasks arriving when this
     * queue is full are dropped.
     */
    final BlockingDeque queue = new LinkedBlockingDeque(100);
    private ThreadPoolExecutor workerPool = new ThreadPoolExecutor(3, 5, 0L, TimeUnit.SECONDS,
            queue, new ThreadPoolExecutor.DiscardPolicy());

    private TaskExecutor() {
    }

    public static void executeBackground(Runnable runnable) {
        if (runnable != null) {
            backgroundPool.execute(runnable);
        }
    }

    /**
     * Created on the first call and returned on every later call.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public static void postToMain(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    public void cleanup() {
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            workerPool.execute(runnable);
        }
    }

    public boolean isShutdown() {
        return workerPool.isShutdown();
    }
}
