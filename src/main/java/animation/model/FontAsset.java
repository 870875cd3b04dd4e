/*
 * Describes a font by family, name, style and ascent, which are fixed at construction, plus a
 * Typeface that can be attached later.
 */
package animation.model;

import android.graphics.Typeface;

public class FontAsset {
    private final String family;
    private final String name;
    private final String style;
    private final float ascent;
    /**
     * The only mutable field; it stays null until setTypeface assigns it.
     */
    private Typeface typeface;

    public FontAsset(String family, String name, String style, float ascent) {
        this.family = family;
        this.name = name;
        this.style = style;
        this.ascent = ascent;
    }

    public String getFamily() {
        return family;
    }

    public String getName() {
        return name;
    }

    public String getStyle() {
        return style;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
