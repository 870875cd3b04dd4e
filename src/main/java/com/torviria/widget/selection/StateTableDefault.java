package com.torviria.widget.selection;

/**
 * The table of the latest style, which draws with the same drawables and color flags as the
 * compatible one.
 */
public class StateTableDefault extends StateTableProvider {
}
