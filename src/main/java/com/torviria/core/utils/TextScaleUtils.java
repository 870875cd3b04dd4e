/*
 * Sizes a text view from a mutable ScaleConfig. It sets the base size times maxScale, then, when a
 * width limit is set, lowers the size in steps of 0.5 until the measured text fits or the minimum
 * is reached.
 */
package com.torviria.core.utils;

import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/** Text sized in sp and shrunk, down to its minimum scale, until it fits its width and lines. */
public class TextScaleUtils {

    public static class ScaleConfig {
        private final float minScale;
        private float textSize;
        private final float maxScale;
        private final boolean followFontScale;
        private int maxWidth;
        private int maxLines;

        public ScaleConfig(float minScale, float textSize, float maxScale, boolean followFontScale) {
            this.minScale = minScale;
            this.textSize = textSize;
            this.maxScale = maxScale;
            this.followFontScale = followFontScale;
        }

        public float getTextSize() {
            return textSize;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setMaxLines(int maxLines) {
            this.maxLines = maxLines;
        }
    }

    public static void apply(TextView view, ScaleConfig config) {
        if (view == null || config == null) {
            return;
        }
        // followFontScale picks sp, which follows the user's font scale, over dp, which does not.
        int unit = config.followFontScale ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP;
        float size = config.textSize * config.maxScale;
        view.setTextSize(unit, size);
        if (config.maxLines > 0) {
            view.setMaxLines(config.maxLines);
        }
        if (config.maxWidth <= 0) {
            return;
        }
        // No line limit counts as one line. The text's width on a single line is compared with
        // width times lines, so 300 px and 2 lines allow 600.
        int lines = Math.max(1, config.maxLines);
        // Math.min keeps the floor at or below the starting size, so a minScale above maxScale
        // leaves the loop unrun.
        float minSize = config.textSize * Math.min(config.minScale, config.maxScale);
        TextPaint paint = new TextPaint(view.getPaint());
        CharSequence text = view.getText();
        while (size > minSize) {
            paint.setTextSize(TypedValue.applyDimension(unit, size, view.getResources().getDisplayMetrics()));
            if (paint.measureText(text, 0, text.length()) <= (float) config.maxWidth * lines) {
                break;
            }
            size -= 0.5f;
        }
        // Math.max stops the last 0.5 step from going below the floor: 14 with a floor of 13.8
        // ends at 13.5, and 13.8 is set.
        view.setTextSize(unit, Math.max(size, minSize));
    }
}
