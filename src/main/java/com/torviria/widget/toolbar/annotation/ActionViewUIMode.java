/*
 * Defines a source-only annotation whose int constants describe how a toolbar action is shown,
 * with Mode offering static tests for three of them. Callers OR constants into one int, and each
 * Mode method passes that int with one constant to ValueUtils.hasFlag.
 */
package com.torviria.widget.toolbar.annotation;

import com.torviria.core.utils.ValueUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActionViewUIMode {
    /**
     * Never, ifRoom and always are 0, 1 and 2, so they are not separate bits; the values from 4 up
     * are single bits and can be combined.
     */
    int SHOW_AS_ACTION_never = 0;
    int SHOW_AS_ACTION_ifRoom = 1;
    int SHOW_AS_ACTION_always = 2;
    int SHOW_AS_ACTION_text = 4;
    int SHOW_AS_ACTION_collapseActionView_vtoolbar = 8;
    int SHOW_AS_ACTION_collapseActionView_menugroup = 32;
    int SHOW_AS_ACTION_view_width_adapter_breakpoint = 64;

    /**
     * Each method checks one constant, so a mode built as 8 | 64 answers true to showInVToolbar
     * and actionViewWidthAdapter but false to showInMenuGroup.
     */
    class Mode {
        public static boolean showInVToolbar(int uimode) {
            return ValueUtils.hasFlag(uimode, SHOW_AS_ACTION_collapseActionView_vtoolbar);
        }

        public static boolean showInMenuGroup(int uimode) {
            return ValueUtils.hasFlag(uimode, SHOW_AS_ACTION_collapseActionView_menugroup);
        }

        /**
         * 是否适配ActionView的宽度
         */
        public static boolean actionViewWidthAdapter(int uimode) {
            return ValueUtils.hasFlag(uimode, SHOW_AS_ACTION_view_width_adapter_breakpoint);
        }
    }
}
