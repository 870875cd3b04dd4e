/*
 * Runs submitted tasks on one process-wide thread pool sized from the processor count, so callers
 * can move work off their own thread without creating threads themselves.
 */
package app.tips.support;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorUtil {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2;
    private static final long KEEP_ALIVE = 60L;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    /**
     * The queue is unbounded, so once the core threads are busy new tasks wait here instead of
     * starting extra threads; the pool stays at its core size and execute never rejects for lack
     * of room.
     */
    private static final BlockingQueue workQueue = new LinkedBlockingQueue();
    private static final ExecutorService executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, KEEP_ALIVE_UNIT, workQueue);
    
    public static void execute(Runnable command) {
        executor.execute(command);
    }
}
