package com.torviria.widget.motiontext.callback;

/**
 * Cuts a running replace transition short, so the new text shows at once.
 */
public interface ReplacingInterceptor {
    /**
     * ReplaceTextEffectHelper ends the fade here, so the final text shows at once.
     */
    void interceptorReplacing();
}
