package com.torviria.widget.toolbar;

import android.content.Context;

/**
 * Default toolbar icons: the icon types (3856..3923) that callers pass instead of a drawable id,
 * resolved through the table of {@link VToolbarDefaultIconUtils}.
 */
public interface VToolBarDefaultIcon {

    static int getInternalResource(int iconType, Context context, float romVersion) {
        // The lookup is done again on every call; nothing is cached here.
        return VToolbarDefaultIconUtils.get().getDefaultIconInfos(iconType, context, romVersion);
    }

    /**
     * Same lookup; defaultResId is returned when the table has no drawable for iconType.
     */
    static int getInternalResource(int iconType, Context context, float romVersion, int defaultResId) {
        int resId = getInternalResource(iconType, context, romVersion);
        // 0 means the table has no drawable, so an ordinary drawable id passed as iconType comes
        // back unchanged when used as the default.
        return resId != 0 ? resId : defaultResId;
    }

    static int getInternalResourceStatic(int iconType, Context context, float romVersion) {
        return VToolbarDefaultIconBaseUtils.getInternalResourceStatic(iconType, context, romVersion);
    }
}
