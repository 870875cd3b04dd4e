package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds the select type of the toolbar's select-all check box.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VCheckboxSelectType {
}
