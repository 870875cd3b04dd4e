package com.cymerio.powersaving.view;

/**
 * Something that may take over the power-mode slider's touches; the slider accepts one through
 * setIntercepter.
 */
public interface PowerModeController {
}
