/*
 * Schedules at most one pending task per integer id on the main thread's Handler, and replaces any
 * task already waiting under the same id.
 */
package com.cymerio.powersaving.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class DelayedTaskRunner {
    private final Handler handler;
    /**
     * Keys are boxed Integer ids, so remove(id) and get(taskId) match by value and not by object
     * identity.
     */
    private final Map pendingTasks;

    public DelayedTaskRunner() {
        handler = new Handler(Looper.getMainLooper());
        pendingTasks = new HashMap();
    }

    public void postTask(int taskId, Runnable task, long delay) {
        cancelTask(taskId);
        final Runnable wrappedTask = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // Identity check: if a newer task was posted under this id after this one, the
                    // entry belongs to that task and must stay.
                    if (pendingTasks.get(taskId) == this) {
                        pendingTasks.remove(taskId);
                    }
                }
            }
        };
        pendingTasks.put(taskId, wrappedTask);
        handler.postDelayed(wrappedTask, delay);
    }

    public void clearAll() {
        // A null token removes every callback and message posted through this handler, including
        // tasks no longer tracked in the map.
        handler.removeCallbacksAndMessages(null);
        pendingTasks.clear();
    }

    public void cancelTask(int id) {
        Runnable existingTask = (Runnable) pendingTasks.remove(id);
        if (existingTask != null) {
            PowerSavingLog.info("PendingRunnable", "removeTask existingTask exist");
            handler.removeCallbacks(existingTask);
        }
    }
}
