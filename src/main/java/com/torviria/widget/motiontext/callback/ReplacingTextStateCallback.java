package com.torviria.widget.motiontext.callback;

/**
 * Follows the replace transition that ends a loading effect.
 */
public interface ReplacingTextStateCallback {
    /** The transition has started; the interceptor can end it at once. */
    default void onStartReplacing(ReplacingInterceptor interceptor) {
    }

    /**
     * Called after the final text is set with its fade span removed.
     */
    void onReplacingTextFinished();
}
