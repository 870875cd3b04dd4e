package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds a menu view's add/remove animation (1 animates the item's width,
 * -256 skips the animation and ends at once, as VActionMenuViewInternal reads it).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MenuViewAnimationMode {
}
