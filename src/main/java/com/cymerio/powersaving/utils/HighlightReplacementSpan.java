/*
 * Draws a run of text in the color that the first ClickableSpan in a stored range of a stored
 * Spannable would apply, so the replaced text keeps its link color; its width is the plain
 * measured width of the text.
 */
package com.cymerio.powersaving.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;

public class HighlightReplacementSpan extends ReplacementSpan {
    private final Spannable text;
    private final int start;
    private final int end;

    public HighlightReplacementSpan(Spannable spannable, int start, int end) {
        this.text = spannable;
        this.start = start;
        this.end = end;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // Looks in the stored range of the wrapped text, not in the start and end passed to draw,
        // which index the text argument.
        ClickableSpan[] spans = this.text.getSpans(this.start, this.end, ClickableSpan.class);
        // With no ClickableSpan in the range the paint's own color is used; otherwise the link's
        // draw state is applied to a copy and only its color is taken.
        if (spans != null && spans.length > 0) {
            TextPaint spanPaint = new TextPaint(paint);
            spans[0].updateDrawState(spanPaint);
            paint.setColor(spanPaint.getColor());
        }

        canvas.drawText(text, start, end, x, y, paint);
    }

    /**
     * Returns the measured width truncated to an int; the font metrics argument is not written.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        return (int) paint.measureText(text, start, end);
    }
}
