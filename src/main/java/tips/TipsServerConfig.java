package tips;

import android.os.Handler;
import android.os.Looper;

/**
 * Deferred start of the main screen's content: work handed to execute runs on the main thread
 * after the current frame, and the host activity hides its preload frame when the content is up.
 */
public final class TipsServerConfig {
    /**
     * Bound to the main looper at class load, so execute can be called from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TipsServerConfig() {
    }

    public static void execute(Runnable runnable) {
        // Always posted, never run inline, even on the main thread, so it waits for the current
        // frame.
        MAIN.post(runnable);
    }

    /**
     * Implemented by the activity that shows a preload frame until its content is ready.
     */
    public interface PreloadListener {
        void hidePreloadFrame();
    }
}
