/*
 * Pools views per integer type as soft references, so the garbage collector may reclaim idle
 * views. recycleView adds views at the tail and obtainView takes them from the head, so each type
 * is served first in, first out.
 */
package ui.asyncinflate;

import android.util.SparseArray;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

public class ViewPool {
    private final SparseArray<LinkedList<SoftReference<View>>> views = new SparseArray<>();

    public void clear() {
        this.views.clear();
    }

    /**
     * Counts the live entries and removes cleared ones while counting. An unknown type gives 0
     * without creating a queue.
     */
    public int countAvailable(int viewType) {
        int size = 0;
        LinkedList<SoftReference<View>> viewAry = views.get(viewType);

        if (viewAry == null) {
            return 0;
        }

        Iterator<SoftReference<View>> iterator = viewAry.iterator();
        while (iterator.hasNext()) {
            SoftReference<View> viewRef = iterator.next();
            View v = viewRef.get();
            if (v != null) {
                size++;
            } else {
                iterator.remove();
            }
        }
        return size;
    }

    /**
     * Returns null both for an empty queue and when the popped reference was cleared; the entry is
     * removed either way.
     */
    public View obtainView(int type) {
        LinkedList<SoftReference<View>> queue = getViewQueue(type);
        if (queue.isEmpty()) {
            return null;
        }
        return queue.pop().get();
    }

    /**
     * Creates and stores an empty queue the first time a type is used, so callers never get null.
     */
    public LinkedList<SoftReference<View>> getViewQueue(int viewType) {
        LinkedList<SoftReference<View>> queue = views.get(viewType);
        if (queue == null) {
            queue = new LinkedList<>();
            views.put(viewType, queue);
        }
        return queue;
    }

    /**
     * A null view is ignored and nothing is stored for it.
     */
    public void recycleView(int type, View view) {
        if (view == null) {
            return;
        }

        LinkedList<SoftReference<View>> queue = getViewQueue(type);
        queue.offer(new SoftReference<>(view));
    }
}
