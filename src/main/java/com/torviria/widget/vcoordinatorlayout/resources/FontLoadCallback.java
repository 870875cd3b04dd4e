package com.torviria.widget.vcoordinatorlayout.resources;

import android.graphics.Typeface;

/**
 * Callback for the result of a font retrieval.
 */
public abstract class FontLoadCallback {

    /**
     * cached reports whether the typeface came from a cache rather than a fresh load.
     */
    public abstract void onFontRetrieved(Typeface typeface, boolean cached);

    /**
     * reason is a code whose values are defined by the caller.
     */
    public abstract void onFontRetrievalFailed(int reason);
}
