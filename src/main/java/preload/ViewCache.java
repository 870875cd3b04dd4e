package preload;

import android.view.View;

import ui.asyncinflate.ViewPool;

/**
 * Preloaded views by layout id, under the names PowerRankAdapter uses for ViewPool; get hands each
 * cached view out once.
 */
public class ViewCache extends ViewPool {

    /**
     * Goes through recycleView, so a view put here is counted by size like a recycled one.
     */
    public void put(int layoutId, View view) {
        recycleView(layoutId, view);
    }

    public View get(int layoutId) {
        return obtainView(layoutId);
    }

    /**
     * Counts only views of this layout id that get can still hand out.
     */
    public int size(int layoutId) {
        return countAvailable(layoutId);
    }
}
