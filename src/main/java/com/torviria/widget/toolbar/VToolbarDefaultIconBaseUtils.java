package com.torviria.widget.toolbar;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the default toolbar icon table. Entries are keyed by icon type and ROM version, so
 * registering the same pair again replaces the earlier resource.
 */
public class VToolbarDefaultIconBaseUtils {

    protected final Map<String, VToolbarDefaultIconInfo> defaultIconMaps = new LinkedHashMap<>();

    public synchronized VToolbarDefaultIconInfo putDefaultIconInfos(int iconType, float romVersion, int iconResId) {
        VToolbarDefaultIconInfo info = new VToolbarDefaultIconInfo(iconType, romVersion, iconResId);
        // The key joins type and version with "_", so type 3856 at version 13.0f becomes
        // "3856_13.0". Returns the entry this call replaced, or null when the pair is new.
        return defaultIconMaps.put(iconType + "_" + romVersion, info);
    }

    /**
     * Resolves an icon type (or a resource id registered in the table) to the drawable for
     * romVersion; 0 when the table has no entry.
     */
    public static int getInternalResourceStatic(int iconType, Context context, float romVersion) {
        return VToolbarDefaultIconUtils.get().getDefaultIconInfos(iconType, context, romVersion);
    }
}
