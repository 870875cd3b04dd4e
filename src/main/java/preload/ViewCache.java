package preload;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayDeque;

/**
 * Preloaded views by layout id; get hands each cached view out once.
 */
public class ViewCache {
    private final SparseArray<ArrayDeque<View>> views = new SparseArray<>();

    public synchronized void put(int layoutId, View view) {
        ArrayDeque<View> queue = views.get(layoutId);
        if (queue == null) {
            queue = new ArrayDeque<>();
            views.put(layoutId, queue);
        }
        queue.add(view);
    }

    public synchronized View get(int layoutId) {
        ArrayDeque<View> queue = views.get(layoutId);
        return queue == null ? null : queue.poll();
    }

    public synchronized int size(int layoutId) {
        ArrayDeque<View> queue = views.get(layoutId);
        return queue == null ? 0 : queue.size();
    }

    public synchronized void clear() {
        views.clear();
    }
}
