package com.torviria.widget.tabs;

/**
 * Ids of the tabs package, as pinned in res/values/public_menus.xml.
 */
public final class R {
    public static final class id {
        public static final int tabLayout = 0x7f080c00;
        public static final int icon_container = 0x7f080c01;
        public static final int first = 0x7f080c02;
        public static final int second = 0x7f080c03;
        public static final int three = 0x7f080c04;
        public static final int background_layer = 0x7f080c05;
        public static final int tab_text = 0x7f080c06;
    }
}
