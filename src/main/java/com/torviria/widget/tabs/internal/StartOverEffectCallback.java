package com.torviria.widget.tabs.internal;

/**
 * Receiver of a tab item's start-over light effect; tab items take it through
 * TabItemView.setStartOverEffectCallback.
 */
public interface StartOverEffectCallback {
}
