package com.torviria.resmap.map;

import android.content.res.Resources;

/** Maps a resource id to the id that should be used in its place (itself when there is none). */
public interface MapInterface {

    /**
     * Must return resId itself when there is no substitute, because ResourcesBridge treats any
     * other value as a mapping.
     */
    int getMapId(Resources baseResource, int resId);

    /** Reads an XML list of resources that must never be mapped; a map without such a list ignores it. */
    default void loadIsolateResourceXml(Resources resources, int resId) {
    }

    /** Switches to the domestic naming of versioned resources; a map without versions ignores it. */
    default void setDemesticPattern(boolean isDomestic) {
    }
}
