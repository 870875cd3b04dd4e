package preload;

import android.view.View;

/**
 * Receives a view that ViewPreloader inflated ahead of use, with its layout id.
 */
public interface ViewCreatedCallback {
    /**
     * Must stay compatible with AsyncViewInflater's callback, since preload passes it as a method
     * reference.
     */
    void onViewCreated(int layoutId, View view);
}
