package preload;

import android.view.ViewGroup;

import ui.asyncinflate.AsyncViewInflater;

/**
 * Inflates layouts ahead of use through AsyncViewInflater, so that a list's first rows need no
 * inflation while it scrolls in.
 */
public class ViewPreloader {
    /**
     * Created eagerly; every caller shares this one preloader.
     */
    private static final ViewPreloader INSTANCE = new ViewPreloader();

    public static ViewPreloader getInstance() {
        return INSTANCE;
    }

    public void preload(ViewGroup parent, int layoutId, ViewCreatedCallback callback) {
        AsyncViewInflater.getInstance().inflateAsync(parent, layoutId, callback::onViewCreated);
    }

    /**
     * Releases the shared AsyncViewInflater, so it stops every caller's pending preloads, not just
     * one.
     */
    public void cancel() {
        AsyncViewInflater.getInstance().release();
    }
}
