package symbol;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.tint.FontSymbolHelper;

/**
 * Icons drawn from the system symbol font, made through FontSymbolHelper. Where the font engine is
 * missing, FontSymbolHelper gives the fallback drawable.
 */
public class SymbolIconHelper {
    /**
     * Made once at class load; the helper keeps no state of its own.
     */
    private static final SymbolIconHelper instance = new SymbolIconHelper();

    public static SymbolIconHelper getInstance() {
        return instance;
    }

    /** The drawable of the symbol, or the builder's fallback drawable. */
    public Object createDrawable(Context context, Builder builder) {
        Object drawable = FontSymbolHelper.getInstance().createDrawable(context, builder.params);
        // A font limit keeps the glyph from following the system font scale.
        if (drawable != null && builder.fontLimit != -1) {
            // The weight is set again on the drawable itself; fontWeight stays 0 unless
            // setFontWeight was called.
            FontSymbolHelper.getInstance().setWght(drawable, builder.fontWeight, true);
        }
        return drawable;
    }

    /** True for a drawable the symbol engine made (not a fallback). */
    public boolean isSymbolDrawable(Drawable drawable) {
        // A null drawable counts as not made by the symbol engine.
        return drawable != null && FontSymbolHelper.getInstance().isValid(drawable);
    }

    public static class Builder {
        private final FontSymbolHelper.SymbolParams params = new FontSymbolHelper.SymbolParams();
        private int fontWeight;
        /**
         * -1 means no font limit; any other value, 0 included, turns on the weight step in
         * createDrawable.
         */
        private int fontLimit = -1;

        public Builder setCodePoint(int codePoint) {
            params.setSymbolResId(codePoint);
            return this;
        }

        public Builder setFontWeight(int weight) {
            fontWeight = weight;
            // Kept in the builder as well, because createDrawable applies it again when a font
            // limit is set.
            params.setWght(weight);
            return this;
        }

        public Builder setTextSize(float size) {
            // Rounded to a whole size: 15.5 becomes 16 and 15.4 becomes 15.
            params.setSymbolSize(Math.round(size));
            return this;
        }

        public Builder setColor(int level, int color) {
            params.putColor(level, color);
            return this;
        }

        public Builder setFontLimit(int limit) {
            fontLimit = limit;
            return this;
        }

        public Builder setAutoMirrored(boolean mirrored) {
            params.setAutoMirror(mirrored);
            return this;
        }

        public Builder setFallbackDrawable(Drawable drawable) {
            params.setFallbackDrawable(drawable);
            return this;
        }
    }
}
