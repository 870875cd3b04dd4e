package preload;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates layouts ahead of use, one per main-thread turn, so that a list's first rows need no
 * inflation while it scrolls in.
 */
public class ViewPreloader {
    private static final ViewPreloader INSTANCE = new ViewPreloader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object token = new Object();

    public static ViewPreloader getInstance() {
        return INSTANCE;
    }

    public void preload(final ViewGroup parent, final int layoutId, final ViewCreatedCallback callback) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                callback.onViewCreated(layoutId, view);
            }
        }, token, android.os.SystemClock.uptimeMillis());
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(token);
    }
}
