/*
 * Callback contract reporting a font lookup's failure reason or retrieved typeface.
 */
package t3;

import android.graphics.Typeface;

public abstract class TextFontCallback {
    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean isCache);
}
