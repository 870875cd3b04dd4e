package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds what the multi navigation view shows (0 logo, 1 navigation icon), as
 * VToolbarMultiNavigationView reads it.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VToolbarMultiNavUIMode {
}
