/*
 * Setters store a value and call recalculate, which runs calculateCurrentOffsets only once the
 * host view has a size or when forced; setExpansionFraction calls it directly.
 * calculateCurrentOffsets sets the paints' size, typeface and colour, rebuilds the title
 * StaticLayout at a width between the two boxes, and stores the title origin and the subtitle
 * baseline. draw only reads those results, so a calculation must run before anything is drawn. For
 * measuring, measurePaint takes a copy of titlePaint, leaving the drawing paint untouched. The
 * expanded title box is titleBounds when it has width, and expandedBounds otherwise.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

/**
 * Draws the title and subtitle of a VCollapsingToolbarLayout and moves them between the expanded
 * box (large, possibly several lines) and the collapsed box (one line) as the expansion fraction
 * goes from 0 (expanded) to 1 (collapsed). Size and colour follow the text interpolator, the
 * position follows the position interpolator. In zoom mode the title keeps its expanded position
 * and only changes size.
 */
final class CollapsingTextHelper {
    private final View view;
    /**
     * Its size, typeface and colour are rewritten on every calculation, so it holds the current
     * style rather than the expanded or collapsed one.
     */
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private final TextPaint subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private final TextPaint measurePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private final Rect expandedBounds = new Rect();
    private final Rect collapsedBounds = new Rect();
    /**
     * Left empty, it lets expandedBounds stand in; see expandedTitleBox.
     */
    private final Rect titleBounds = new Rect();

    private CharSequence title;
    private CharSequence subtitle;
    /**
     * Built by calculateCurrentOffsets and null while the title is empty, which makes draw skip
     * the title.
     */
    private StaticLayout titleLayout;

    /**
     * Clamped to 0..1 by setExpansionFraction; 0 is fully expanded.
     */
    private float expansionFraction;
    private float collapseFraction;
    private int verticalOffset;

    private int expandedTextGravity = Gravity.START | Gravity.BOTTOM;
    private int collapsedTextGravity = Gravity.START | Gravity.CENTER_VERTICAL;
    private float expandedTextSize = 30;
    private float collapsedTextSize = 20;
    private float expandedSubtitleTextSize = 14;
    private float collapsedSubtitleTextSize = 12;
    private ColorStateList expandedTextColor;
    private ColorStateList collapsedTextColor;
    private ColorStateList expandedSubtitleTextColor;
    private ColorStateList collapsedSubtitleTextColor;
    private Typeface expandedTypeface;
    private Typeface collapsedTypeface;
    private Typeface collapsedSubtitleTypeface;
    /**
     * Drawable state used to pick colours from the ColorStateLists; when null, each list's default
     * colour is used.
     */
    private int[] state;

    private int maxLines = 1;
    private float lineSpacingAdd = 0f;
    private float lineSpacingMultiplier = 1f;
    private int hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE;
    private int breakStrategy = Layout.BREAK_STRATEGY_SIMPLE;
    /**
     * Pixels added to the expanded title's top; a positive value shifts it down.
     */
    private int expandedTitleOffset;
    private int expandedSubtitleMarginTop;
    private int titleAlpha = 255;
    private boolean zoomMode;

    private TimeInterpolator textInterpolator;
    private TimeInterpolator positionInterpolator;

    /**
     * Results of the last calculation, read by draw: the title's colour and origin and the
     * subtitle's baseline.
     */
    private int currentTitleColor;
    private float currentX;
    private float currentY;
    private float subtitleX;
    private float subtitleY;

    CollapsingTextHelper(View view) {
        this.view = view;
    }

    // ---- text and appearance ----

    void setTitle(CharSequence title) {
        // A null title always recalculates, even when the title was already null; otherwise only
        // changed text does.
        if (title == null || !TextUtils.equals(this.title, title)) {
            this.title = title;
            recalculate(false);
        }
    }

    CharSequence getTitleText() {
        return title;
    }

    void setSubtitle(CharSequence subtitle) {
        if (!TextUtils.equals(this.subtitle, subtitle)) {
            this.subtitle = subtitle;
            recalculate(false);
        }
    }

    void setCollapsedTextAppearanceRes(int resId) {
        // Returns null for resource 0, which leaves every value unchanged.
        TypedArray a = readAppearance(resId);
        if (a == null) {
            return;
        }
        // Index 0 supplies the size and index 3 the colour; a missing size or colour keeps the
        // current one.
        collapsedTextSize = a.getDimension(VCoordinatorLayoutResources.textAppearanceIndex0, collapsedTextSize);
        if (a.hasValue(VCoordinatorLayoutResources.textAppearanceIndex3)) {
            collapsedTextColor = a.getColorStateList(VCoordinatorLayoutResources.textAppearanceIndex3);
        }
        // Recycled after reading and before the recalculation, which uses only the copied values.
        a.recycle();
        recalculate(false);
    }

    /**
     * The collapsed subtitle's appearance: size and colour.
     */
    void setCollapsedTextAppearance(int resId) {
        TypedArray a = readAppearance(resId);
        if (a == null) {
            return;
        }
        collapsedSubtitleTextSize = a.getDimension(VCoordinatorLayoutResources.textAppearanceIndex0, collapsedSubtitleTextSize);
        if (a.hasValue(VCoordinatorLayoutResources.textAppearanceIndex3)) {
            collapsedSubtitleTextColor = a.getColorStateList(VCoordinatorLayoutResources.textAppearanceIndex3);
        }
        a.recycle();
        recalculate(false);
    }

    void setExpandedTextAppearance(int resId) {
        TypedArray a = readAppearance(resId);
        if (a == null) {
            return;
        }
        expandedTextSize = a.getDimension(VCoordinatorLayoutResources.textAppearanceIndex0, expandedTextSize);
        if (a.hasValue(VCoordinatorLayoutResources.textAppearanceIndex3)) {
            expandedTextColor = a.getColorStateList(VCoordinatorLayoutResources.textAppearanceIndex3);
        }
        a.recycle();
        recalculate(false);
    }

    /**
     * Takes the collapsed typeface from a style's fontFamily and textStyle.
     */
    void setCollapsedTypefaceRes(int resId) {
        TypedArray a = readAppearance(resId);
        if (a == null) {
            return;
        }
        String family = a.getString(VCoordinatorLayoutResources.textAppearanceIndex10);
        int style = a.getInt(VCoordinatorLayoutResources.textAppearanceIndex2, Typeface.NORMAL);
        a.recycle();
        // A null family gives the default family in the chosen style.
        collapsedTypeface = Typeface.create(family, style);
        recalculate(false);
    }

    private TypedArray readAppearance(int resId) {
        if (resId == 0) {
            return null;
        }
        Context context = view.getContext();
        return context.obtainStyledAttributes(resId, VCoordinatorLayoutResources.textAppearanceAttrs);
    }

    float getCollapsedTextSize() {
        return collapsedTextSize;
    }

    void setCollapsedTitleTextSize(float size) {
        if (collapsedTextSize != size) {
            collapsedTextSize = size;
            recalculate(false);
        }
    }

    /**
     * The expanded title size, chosen by the layout from the title's line count.
     */
    void setCurrentTextSize(float size) {
        // The equality check skips the rebuild when the chosen size has not changed.
        if (expandedTextSize != size) {
            expandedTextSize = size;
            recalculate(false);
        }
    }

    void setCollapsedSubtitleTextSize(float size) {
        collapsedSubtitleTextSize = size;
        recalculate(false);
    }

    void setExpandedSubtitleTextSize(float size) {
        expandedSubtitleTextSize = size;
        recalculate(false);
    }

    void setExpandedTextColor(ColorStateList color) {
        expandedTextColor = color;
        recalculate(false);
    }

    void setCollapsedTextColor(ColorStateList color) {
        collapsedTextColor = color;
        recalculate(false);
    }

    void setExpandedSubtitleTextColor(ColorStateList color) {
        expandedSubtitleTextColor = color;
        recalculate(false);
    }

    void setCollapsedSubtitleTextColor(ColorStateList color) {
        collapsedSubtitleTextColor = color;
        recalculate(false);
    }

    void setCollapsedTitleTypeface(Typeface typeface) {
        collapsedTypeface = typeface;
        recalculate(false);
    }

    void setExpandedTitleTypeface(Typeface typeface) {
        expandedTypeface = typeface;
        recalculate(false);
    }

    void setCollapsedSubtitleTypeface(Typeface typeface) {
        collapsedSubtitleTypeface = typeface;
        recalculate(false);
    }

    Typeface getExpandedTypeface() {
        // Falls back to the default typeface when none was set.
        return expandedTypeface != null ? expandedTypeface : Typeface.DEFAULT;
    }

    Typeface getCollapsedTypeface() {
        return collapsedTypeface != null ? collapsedTypeface : Typeface.DEFAULT;
    }

    void setExpandedTextGravity(int gravity) {
        expandedTextGravity = gravity;
        recalculate(false);
    }

    int getExpandedTextGravity() {
        return expandedTextGravity;
    }

    void setCollapsedTextGravity(int gravity) {
        collapsedTextGravity = gravity;
        recalculate(false);
    }

    int getCollapsedTextGravity() {
        return collapsedTextGravity;
    }

    void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        recalculate(false);
    }

    int getMaxLines() {
        return maxLines;
    }

    void setLineSpacingAdd(float add) {
        lineSpacingAdd = add;
        recalculate(false);
    }

    float getLineSpacingAdd() {
        return lineSpacingAdd;
    }

    void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        recalculate(false);
    }

    float getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    void setTitleHyphenationFrequency(int frequency) {
        hyphenationFrequency = frequency;
        recalculate(false);
    }

    int getTitleHyphenationFrequency() {
        return hyphenationFrequency;
    }

    void setTitleBreakStrategy(int strategy) {
        breakStrategy = strategy;
        recalculate(false);
    }

    void setExpandedTitleOffset(int offset) {
        expandedTitleOffset = offset;
        recalculate(false);
    }

    void setExpandedSubtitleMarginTop(int marginTop) {
        expandedSubtitleMarginTop = marginTop;
        recalculate(false);
    }

    void setTitleAlpha(int alpha) {
        // Alpha is applied only in draw, so a redraw is enough and no recalculation runs.
        if (titleAlpha != alpha) {
            titleAlpha = alpha;
            ViewCompat.postInvalidateOnAnimation(view);
        }
    }

    void setZoomModeEnabled(boolean zoomMode) {
        this.zoomMode = zoomMode;
        recalculate(false);
    }

    void setTextInterpolator(TimeInterpolator interpolator) {
        textInterpolator = interpolator;
        recalculate(false);
    }

    void setPositionInterpolator(TimeInterpolator interpolator) {
        positionInterpolator = interpolator;
        recalculate(false);
    }

    /**
     * The state is stored whatever the result; true tells the caller that a recalculation ran
     * because some colour depends on state.
     */
    boolean setState(int[] state) {
        this.state = state;
        if (isStateful(expandedTextColor) || isStateful(collapsedTextColor)
                || isStateful(expandedSubtitleTextColor) || isStateful(collapsedSubtitleTextColor)) {
            recalculate(false);
            return true;
        }
        return false;
    }

    private static boolean isStateful(ColorStateList list) {
        return list != null && list.isStateful();
    }

    // ---- bounds and progress ----

    void setExpandedBoundsRect(Rect bounds) {
        // Rect.equals compares the four edges, so unchanged bounds cause no rebuild.
        if (!expandedBounds.equals(bounds)) {
            expandedBounds.set(bounds);
            recalculate(false);
        }
    }

    Rect getExpandedBounds() {
        return expandedBounds;
    }

    void setCollapsedBounds(int left, int top, int right, int bottom) {
        if (!rectEquals(collapsedBounds, left, top, right, bottom)) {
            collapsedBounds.set(left, top, right, bottom);
            recalculate(false);
        }
    }

    /**
     * The box of the expanded title inside the expanded bounds (margins already applied).
     */
    void setTitleBoundsRect(Rect bounds) {
        if (!titleBounds.equals(bounds)) {
            titleBounds.set(bounds);
            recalculate(false);
        }
    }

    private static boolean rectEquals(Rect r, int left, int top, int right, int bottom) {
        return r.left == left && r.top == top && r.right == right && r.bottom == bottom;
    }

    private Rect expandedTitleBox() {
        // A title box with zero or negative width counts as unset.
        return titleBounds.width() > 0 ? titleBounds : expandedBounds;
    }

    int getCollapsedBoundsHeight() {
        return collapsedBounds.height();
    }

    int getExpandedBoundsHeight() {
        return expandedTitleBox().height();
    }

    void setExpansionFraction(float fraction) {
        // Out-of-range input is clamped, e.g. 1.3 becomes 1, and an unchanged value skips the
        // work. This path bypasses recalculate's size check.
        fraction = Math.max(0f, Math.min(1f, fraction));
        if (fraction != expansionFraction) {
            expansionFraction = fraction;
            calculateCurrentOffsets();
        }
    }

    void setCollapseFraction(float fraction) {
        collapseFraction = fraction;
    }

    void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    // ---- measuring ----

    int getLineCountForWidth(CharSequence text, float textSize) {
        // Counts every line the text needs at this size, with no line limit and no ellipsis; empty
        // text or a box without width gives 0.
        int width = expandedTitleBox().width();
        if (TextUtils.isEmpty(text) || width <= 0) {
            return 0;
        }
        // Copies titlePaint's settings into measurePaint, so measuring does not change the size or
        // typeface that draw uses.
        measurePaint.set(titlePaint);
        measurePaint.setTextSize(textSize);
        measurePaint.setTypeface(getExpandedTypeface());
        return buildLayout(text, measurePaint, width, Integer.MAX_VALUE).getLineCount();
    }

    int getTitleLineCount() {
        return titleLayout != null ? titleLayout.getLineCount() : 0;
    }

    int getExpandedLineCount() {
        int width = expandedTitleBox().width();
        if (TextUtils.isEmpty(title) || width <= 0) {
            return 0;
        }
        measurePaint.set(titlePaint);
        measurePaint.setTextSize(expandedTextSize);
        measurePaint.setTypeface(getExpandedTypeface());
        // Unlike getLineCountForWidth, this caps the count at maxLines.
        return buildLayout(title, measurePaint, width, maxLines).getLineCount();
    }

    float getExpandedLineHeight() {
        measurePaint.set(titlePaint);
        measurePaint.setTextSize(expandedTextSize);
        measurePaint.setTypeface(getExpandedTypeface());
        Paint.FontMetrics fm = measurePaint.getFontMetrics();
        // Line height as StaticLayout spaces it: descent 8 and ascent -28 give 36, times a
        // multiplier of 1.2 gives 43.2, plus lineSpacingAdd.
        return (fm.descent - fm.ascent) * lineSpacingMultiplier + lineSpacingAdd;
    }

    private StaticLayout buildLayout(CharSequence text, TextPaint paint, int width, int lines) {
        // Negative widths are clamped to 0. The end ellipsis applies only when lines are limited,
        // and font padding is left out, so getHeight covers just the lines.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 0))
                .setMaxLines(lines)
                .setEllipsize(lines == Integer.MAX_VALUE ? null : TextUtils.TruncateAt.END)
                .setLineSpacing(lineSpacingAdd, lineSpacingMultiplier)
                .setBreakStrategy(breakStrategy)
                .setHyphenationFrequency(hyphenationFrequency)
                .setIncludePad(false)
                .build();
    }

    // ---- layout and drawing ----

    void recalculate(boolean force) {
        // Without a size the text has no box to lay out in, so the work waits unless the caller
        // forces it.
        if ((view.getHeight() > 0 && view.getWidth() > 0) || force) {
            calculateCurrentOffsets();
        }
    }

    private float interpolate(TimeInterpolator interpolator, float fraction) {
        return interpolator != null ? interpolator.getInterpolation(fraction) : fraction;
    }

    private static float lerp(float start, float end, float fraction) {
        // Linear step between two values: from 30 to 20 at 0.25 gives 27.5.
        return start + fraction * (end - start);
    }

    private int colorFor(ColorStateList list) {
        if (list == null) {
            // A missing colour list draws black.
            return Color.BLACK;
        }
        return state != null ? list.getColorForState(state, list.getDefaultColor()) : list.getDefaultColor();
    }

    private static int blend(int from, int to, float fraction) {
        // Blends each ARGB channel separately: red 200 to 100 at 0.5 gives 150.
        float inverse = 1f - fraction;
        return Color.argb(
                Math.round(Color.alpha(from) * inverse + Color.alpha(to) * fraction),
                Math.round(Color.red(from) * inverse + Color.red(to) * fraction),
                Math.round(Color.green(from) * inverse + Color.green(to) * fraction),
                Math.round(Color.blue(from) * inverse + Color.blue(to) * fraction));
    }

    private float horizontalStart(int gravity, Rect box, float textWidth) {
        // Resolves START and END against the view's layout direction before choosing an edge.
        int absolute = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(view))
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (absolute == Gravity.CENTER_HORIZONTAL) {
            // Centres the text: a box with left 16 and width 300, holding text 100 wide, gives 16
            // + 100 = 116.
            return box.left + (box.width() - textWidth) / 2f;
        }
        if (absolute == Gravity.RIGHT) {
            return box.right - textWidth;
        }
        // LEFT, or no horizontal gravity, starts at the box's left edge.
        return box.left;
    }

    private float verticalStart(int gravity, Rect box, float textHeight) {
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.TOP) {
            return box.top;
        }
        if (vertical == Gravity.CENTER_VERTICAL) {
            return box.top + (box.height() - textHeight) / 2f;
        }
        // BOTTOM, or no vertical gravity, puts the text's bottom on the box's bottom.
        return box.bottom - textHeight;
    }

    private void calculateCurrentOffsets() {
        final float fraction = expansionFraction;
        // Size and colour follow textFraction, while position and wrapping width follow
        // positionFraction; without interpolators both equal the raw fraction.
        final float textFraction = interpolate(textInterpolator, fraction);
        final float positionFraction = interpolate(positionInterpolator, fraction);
        final Rect expandedBox = expandedTitleBox();

        // Title: size, typeface and colour move from the expanded to the collapsed values.
        titlePaint.setTextSize(lerp(expandedTextSize, collapsedTextSize, textFraction));
        // The typeface switches at the midpoint of the raw fraction instead of blending.
        titlePaint.setTypeface(fraction < 0.5f ? getExpandedTypeface() : getCollapsedTypeface());
        currentTitleColor = blend(colorFor(expandedTextColor), colorFor(collapsedTextColor), textFraction);
        titlePaint.setColor(currentTitleColor);

        float expandedX = expandedBox.left;
        // Fallback origins for an empty title; the subtitle is placed from them.
        float expandedY = expandedBox.top + expandedTitleOffset;
        float collapsedX = collapsedBounds.left;
        float collapsedY = collapsedBounds.top;
        float titleHeight = 0;
        if (!TextUtils.isEmpty(title)) {
            // The wrapping width moves from the expanded box's width to the collapsed box's width
            // as the position fraction grows.
            int width = Math.round(lerp(expandedBox.width(), collapsedBounds.width(), positionFraction));
            // The title is held to one line only at full collapse; before that it may wrap up to
            // maxLines.
            titleLayout = buildLayout(title, titlePaint, width, fraction >= 1f ? 1 : maxLines);
            float lineWidth = titleLayout.getLineWidth(0);
            titleHeight = titleLayout.getHeight();
            // A wrapped title is aligned by the layout's full width and a single line by its
            // actual width, so gravity places a short one-line title exactly.
            expandedX = horizontalStart(expandedTextGravity, expandedBox, titleLayout.getLineCount() > 1 ? titleLayout.getWidth() : lineWidth);
            expandedY = verticalStart(expandedTextGravity, expandedBox, titleHeight) + expandedTitleOffset;
            collapsedX = horizontalStart(collapsedTextGravity, collapsedBounds, lineWidth);
            collapsedY = verticalStart(collapsedTextGravity, collapsedBounds, titleHeight);
        } else {
            titleLayout = null;
        }
        // In zoom mode the origin stays at the expanded position while the size still changes.
        if (zoomMode) {
            currentX = expandedX;
            currentY = expandedY;
        } else {
            currentX = lerp(expandedX, collapsedX, positionFraction);
            currentY = lerp(expandedY, collapsedY, positionFraction);
        }

        // Subtitle: sits below the title, expandedSubtitleMarginTop below it when expanded.
        subtitlePaint.setTextSize(lerp(expandedSubtitleTextSize, collapsedSubtitleTextSize, textFraction));
        // The subtitle uses the collapsed subtitle typeface at every fraction.
        subtitlePaint.setTypeface(collapsedSubtitleTypeface);
        subtitlePaint.setColor(blend(colorFor(expandedSubtitleTextColor), colorFor(collapsedSubtitleTextColor), textFraction));
        subtitleX = currentX;
        // Ascent is negative, so subtracting it lowers the baseline by the font's ascent. For
        // example, currentY 100, title height 40, margin 8 at fraction 0 and ascent -12 give 160;
        // at full collapse the margin term is 0.
        subtitleY = currentY + titleHeight + lerp(expandedSubtitleMarginTop, 0, positionFraction) - subtitlePaint.ascent();

        // Schedules a redraw on the next animation frame, so draw picks up the new values.
        ViewCompat.postInvalidateOnAnimation(view);
    }

    void draw(Canvas canvas) {
        if (titleLayout != null) {
            final int saveCount = canvas.save();
            canvas.translate(currentX, currentY);
            // The colour is reset first because setAlpha below changes the paint's alpha; without
            // the reset, the fade would compound on every frame. Colour alpha 255 with titleAlpha
            // 128 gives 128.
            titlePaint.setColor(currentTitleColor);
            titlePaint.setAlpha(Color.alpha(currentTitleColor) * titleAlpha / 255);
            titleLayout.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            // Cut with an ellipsis to the wider of the two boxes, then drawn at the baseline
            // computed in calculateCurrentOffsets.
            CharSequence text = TextUtils.ellipsize(subtitle, subtitlePaint,
                    Math.max(expandedTitleBox().width(), collapsedBounds.width()), TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), subtitleX, subtitleY, subtitlePaint);
        }
    }
}
