package com.torviria.widget.motiontext.callback;

/**
 * Ends a loading effect: the loading text is replaced by the given text.
 */
public interface LoadingInterceptor {
    /**
     * The callback may be null; the text still replaces the loading one.
     */
    void interceptLoading(CharSequence interceptText, ReplacingTextStateCallback replacingTextStateCallback);
}
