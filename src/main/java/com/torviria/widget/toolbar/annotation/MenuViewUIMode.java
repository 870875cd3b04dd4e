package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds a menu view's UI mode (0 plain, 4 edit style, as VEditLayoutButton sets).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MenuViewUIMode {
}
