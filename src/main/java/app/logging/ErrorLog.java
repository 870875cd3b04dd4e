package app.logging;

import android.util.Log;

/**
 * Error log of the network helpers.
 */
public final class ErrorLog {
    /**
     * One fixed tag for every message, so all errors from the network helpers can be filtered
     * together.
     */
    private static final String TAG = "HttpUrlResponse";

    private ErrorLog() {
    }

    /**
     * Logs at error level with the throwable's stack trace attached.
     */
    public static void log(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
