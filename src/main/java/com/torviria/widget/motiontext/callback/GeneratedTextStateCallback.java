package com.torviria.widget.motiontext.callback;

/**
 * Told when a generate task has shown all of its text.
 */
public interface GeneratedTextStateCallback {
    /**
     * Called when the running task has revealed all of its text.
     */
    void onGeneratedTextFinished();
}
