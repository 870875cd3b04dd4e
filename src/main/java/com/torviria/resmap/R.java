package com.torviria.resmap;

/**
 * Resource ids of the resource-map library: two view-tag keys (pinned in values/public_core.xml) and
 * the styleable of the android attributes it records.
 */
public final class R {

    public static final class id {
        public static final int tag_origin_res_map_parser = 0x7f081f80;
        public static final int tag_origin_res_map_view_attrs = 0x7f081f81;
    }

    public static final class styleable {
        public static final int[] ViewAttr = {
                android.R.attr.textSize, android.R.attr.textColor, android.R.attr.background, android.R.attr.src};
        public static final int ViewAttr_android_textSize = 0;
        public static final int ViewAttr_android_textColor = 1;
        public static final int ViewAttr_android_background = 2;
        public static final int ViewAttr_android_src = 3;
    }
}
