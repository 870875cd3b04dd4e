/*
 * Wraps a TextView's existing layout so the view draws its text through collapse-time transforms
 * driven by a CollapsingItem. Most metric queries are forwarded to resolveLayout(), which caches
 * either the source layout or a rebuilt StaticLayout, so that measuring and drawing use the same
 * lines. updateLayout() snapshots the scale pivot, canvas translation and scale factor, and draw()
 * consumes that snapshot. draw() widens the clip with adjustBounds() and hands off to
 * drawCollapsing(), which shifts the canvas for padding, gravity, marquee scroll and line offset,
 * then scales it. Multi-line text is cross-faded into the item's alternative text, while
 * single-line text is drawn again as a marquee ghost when one is due; marquee members are looked
 * up by reflection and kept.
 */
package app.collapsing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.BoringLayout;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.ConvertUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for a TextView's layout. Line metrics come from resolveLayout(), and draw applies collapse-time
 * translation, scaling, clipping and cross-fading.
 */
public class CollapsingTextLayout extends StaticLayout {
    /**
     * Reflection results are fetched on first need and kept; a lookup that yields null is
     * attempted again on the next call.
     */
    private Object marquee;
    private Method canMarqueeMethod;
    private Method isRunningMethod;
    private Method shouldDrawGhostMethod;
    private Method ghostOffsetMethod;
    private Object textLayoutHelper;
    private Layout sourceLayout;
    private TextView textView;
    private TextPaint paint;
    /**
     * Every forwarding override answers from this layout; updateLayout(true) clears it so the next
     * resolveLayout() picks or builds a new one.
     */
    private Layout cachedLayout;
    private float lerpTextSizeScale = 1.0f;
    /**
     * Snapshots written by updateLayout(); until it runs, draw uses no translation, a pivot at the
     * origin and a scale of 1.
     */
    float[] scalePivot = new float[2];
    int[] canvasTranslateXY = new int[2];
    private CollapsingItem collapseState;

    public CollapsingTextLayout(Layout sourceLayout, TextView textView, CollapsingItem collapsingItem, BoringLayout.Metrics metrics, BoringLayout.Metrics metrics2) {
        // Super builds this layout's own line data without font padding, but almost every override
        // ignores that data in favour of resolveLayout().
        super(sourceLayout.getText(), sourceLayout.getPaint(), sourceLayout.getWidth(), sourceLayout.getAlignment(), textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), false);
        this.sourceLayout = sourceLayout;
        // The source's mIncludePad field is set to false by reflection, so the source measures
        // without font padding just like the super call.
        ViewUtils.setField(this.sourceLayout, "mIncludePad", Boolean.FALSE);
        this.collapseState = collapsingItem;
        this.textView = textView;
        // The paint object is shared with the source layout, so the flag and alpha changes made
        // here and in drawCollapsing also reach the source layout's own drawing.
        this.paint = this.sourceLayout.getPaint();
        this.paint.setFlags(this.paint.getFlags() | 129);
    }

    private void drawLayout(Canvas canvas, List<Path> highlightPaths, List<Paint> highlightPaints, Path path, Paint paint, int cursorOffsetVertical) {
        // The overload that takes highlight paths and paints exists only from API 34; older
        // versions use the four-argument draw, and the highlights are dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            resolveLayout().draw(canvas, highlightPaths, highlightPaints, path, paint, cursorOffsetVertical);
        } else {
            resolveLayout().draw(canvas, path, paint, cursorOffsetVertical);
        }
    }

    private boolean isMarqueeScrolling() {
        // Only marquee-ellipsized views are asked canMarquee; a failed reflective call counts as
        // false through the toBoolean default.
        if (this.textView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }
        Method canMarqueeMethod = getCanMarqueeMethod();
        if (canMarqueeMethod == null) {
            return false;
        }
        return ConvertUtils.toBoolean(ViewUtils.invoke(this.textView, canMarqueeMethod, new Object[0]), false);
    }

    private boolean translateGhost(Canvas canvas) {
        // Draws nothing itself: when the marquee says a ghost is due, it shifts the canvas by the
        // ghost offset along the paragraph direction, and the caller then draws the layout a
        // second time there.
        Object marquee = getMarquee();
        if (marquee == null) {
            return false;
        }
        Method shouldDrawGhostMethod = getShouldDrawGhostMethod();
        if (shouldDrawGhostMethod == null) {
            return false;
        }
        if (!ConvertUtils.toBoolean(ViewUtils.invoke(marquee, shouldDrawGhostMethod, new Object[0]), false)) {
            return false;
        }
        Method ghostOffsetMethod = getGhostOffsetMethod();
        if (ghostOffsetMethod == null) {
            return false;
        }
        float ghostOffset = ConvertUtils.toFloat(ViewUtils.invoke(marquee, ghostOffsetMethod, new Object[0]), 0.0f);
        canvas.translate(getParagraphDirection(0) * ghostOffset, 0.0f);
        return true;
    }

    private void translateScroll(Canvas canvas) {
        if (!isMarqueeRunning()) {
            return;
        }
        // The scroll is negated and multiplied by the paragraph direction (1 or -1), so
        // left-to-right text moves left and right-to-left text moves right.
        float scroll = -ConvertUtils.toFloat(ViewUtils.invokeByName(getMarquee(), "getScroll", new Class[0], new Object[0]), 0.0f);
        canvas.translate(getParagraphDirection(0) * scroll, 0.0f);
    }

    private void drawCollapsing(Canvas canvas, List<Path> highlightPaths, List<Paint> highlightPaints, Path path, Paint paint, int cursorOffsetVertical) {
        // Wherever the fraction drives motion or alpha it is clamped to the range -1 to 0, so
        // values above 0 act as 0 and values below -1 act as -1.
        float collapsePercent = this.collapseState.getFraction();
        if (isMultiline()) {
            int lineTop = getLineTop(0);
            int lineBottom = getLineBottom(0);
            // The distance from the first line's vertical centre to the view's half-height.
            // Example: line top 0, bottom 40 and view height 100 give |20 - 50| = 30; at fraction
            // -0.5 the canvas moves down 15, and the snapshot's vertical offset is not used.
            int abs = Math.abs((lineTop + ((lineBottom - lineTop) / 2)) - (this.textView.getHeight() / 2));
            canvas.translate(this.canvasTranslateXY[0], Math.abs(Math.max(-1.0f, Math.min(collapsePercent, 0.0f))) * abs);
        } else {
            canvas.translate(this.canvasTranslateXY[0], this.canvasTranslateXY[1]);
        }
        translateScroll(canvas);
        if (isOffsetShifted()) {
            // Example: fraction -0.5 and line count 40 give (int) -20, so the translate moves the
            // text down 20; at -1 or below, the next step cancels the shift, and an expanded item
            // uses 0.
            int fraction = this.collapseState.isExpanded() ? 0 : (int) (this.collapseState.getFraction() * this.collapseState.getLineCount());
            canvas.translate(0.0f, -fraction);
            if (this.collapseState.getFraction() <= -1.0f) {
                canvas.translate(0.0f, fraction);
            }
        }
        // Scaling about the pivot from getTextOffsets() keeps that point fixed on screen while the
        // text grows or shrinks.
        canvas.scale(this.lerpTextSizeScale, this.lerpTextSizeScale, this.scalePivot[0], this.scalePivot[1]);
        if (isMultiline()) {
            // Cross-fade: the layout fades out while the alternative text fades in
            float altAlpha = Math.abs(Math.max(-1.0f, Math.min(collapsePercent, 0.0f))) * 255.0f;
            this.paint.setAlpha((int) (255.0f - altAlpha));
            drawLayout(canvas, highlightPaths, highlightPaints, path, paint, cursorOffsetVertical);
            this.paint.setAlpha((int) altAlpha);
            CharSequence altText = this.collapseState.getText();
            if (!TextUtils.isEmpty(altText)) {
                // The alternative text is drawn at the first line's left edge and baseline, so it
                // overlaps the line it replaces.
                float lineLeft = resolveLayout().getLineLeft(0);
                canvas.drawText(altText, 0, altText.length(), lineLeft, resolveLayout().getLineBaseline(0), this.paint);
                return;
            }
            return;
        }
        // Single-line text is drawn once in place, and a second time only after translateGhost has
        // moved the canvas.
        drawLayout(canvas, highlightPaths, highlightPaints, path, paint, cursorOffsetVertical);
        if (translateGhost(canvas)) {
            drawLayout(canvas, highlightPaths, highlightPaints, path, paint, cursorOffsetVertical);
        }
    }

    private int getContentHeight() {
        // The height available to text between the extended top and bottom paddings, based on the
        // measured height, so it is meaningful only after measuring.
        return this.textView.getMeasuredHeight() - (this.textView.getExtendedPaddingTop() + this.textView.getExtendedPaddingBottom());
    }

    private Method getCanMarqueeMethod() {
        if (getMarquee() == null) {
            return null;
        }
        if (this.canMarqueeMethod == null) {
            this.canMarqueeMethod = ViewUtils.getMethod(this.textView, "canMarquee", new Class[0]);
        }
        return this.canMarqueeMethod;
    }

    // Enlarges the clip rect so scaled or shifted text is not cut off
    private void adjustBounds(float scale, Rect rect) {
        int reservedHeight;
        int width = rect.width();
        int height = rect.height();
        // Example: with no marquee scrolling, scale 0.8 gives max(1.0, 1.1) = 1.1 and scale 1.5
        // gives 1.5; while a marquee scrolls, scale 0.8 gives 1.0.
        float max = Math.max(scale < 1.0f ? 1.0f : scale, !isMarqueeScrolling() ? 1.0f + 0.1f : 1.0f);
        int scaledWidth = Math.round(width * max);
        int scaledHeight = Math.round(max * height);
        int[] compoundPaddings = {0, 0};
        // When the text does not grow, types 2 and -1 and scrolling marquees apply the factor a
        // second time: width 200 becomes 220 and then 242. The compound paddings are also taken
        // back off each side.
        if (scale <= 1.0f && (this.collapseState.getType() == 2 || this.collapseState.getType() == -1 || isMarqueeScrolling())) {
            scaledWidth = Math.round(scaledWidth * max);
            scaledHeight = Math.round(max * scaledHeight);
            compoundPaddings[0] = this.textView.getCompoundPaddingLeft();
            compoundPaddings[1] = this.textView.getCompoundPaddingRight();
        }
        if (isOffsetShifted() || isMultiline()) {
            // Offset-shifted and multi-line text is moved vertically in drawCollapsing, so it
            // reserves twice the scaled height.
            reservedHeight = scaledHeight * 2;
        } else {
            reservedHeight = scaledHeight;
        }
        // Adding 0.4 before rounding makes odd growths round up per side: a growth of 21 gives
        // 10.9, which rounds to 11, while a growth of 20 gives 10.4, which rounds to 10.
        int halfWidthGrowth = Math.round(((scaledWidth - width) / 2.0f) + 0.4f);
        int halfHeightGrowth = Math.round(((reservedHeight - height) / 2.0f) + 0.4f);
        if (this.textView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            rect.left = (rect.left + compoundPaddings[0]) - halfWidthGrowth;
            rect.right = (rect.right - compoundPaddings[1]) + halfWidthGrowth;
        } else {
            rect.left = (rect.left + compoundPaddings[0]) - halfWidthGrowth;
            rect.right = (rect.right - compoundPaddings[1]) + halfWidthGrowth;
        }
        // The rect grows evenly above and below, keeping its vertical centre.
        rect.top -= halfHeightGrowth;
        rect.bottom += halfHeightGrowth;
        int[] gravityOffset = {0, 0};
        if (this.collapseState.getGravity() == 0) {
            gravityOffset[0] = 0;
            gravityOffset[1] = 0;
        } else if (this.collapseState.getGravity() == 1) {
            gravityOffset[0] = 0;
            gravityOffset[1] = 0;
        } else if (this.collapseState.getGravity() == 2) {
            gravityOffset[0] = 0;
            gravityOffset[1] = 0;
        } else if (this.collapseState.getGravity() == 3) {
            gravityOffset[0] = 0;
            gravityOffset[1] = 0;
        } else if (this.collapseState.getGravity() == 4) {
            gravityOffset[0] = 0;
            gravityOffset[1] = 0;
        }
        rect.offset(gravityOffset[0], gravityOffset[1]);
    }

    private int[] getCanvasTranslate() {
        int compoundPaddingLeft = this.textView.getCompoundPaddingLeft();
        this.textView.getCompoundPaddingRight();
        this.textView.getCompoundPaddingTop();
        this.textView.getCompoundPaddingBottom();
        int extendedPaddingTop = this.textView.getExtendedPaddingTop();
        this.textView.getExtendedPaddingBottom();
        this.textView.getScrollX();
        this.textView.getScrollY();
        // Example: left compound padding 8, extended top padding 12 and a gravity offset of 30
        // give {8, 42}, which single-line drawing uses as its translation.
        return new int[]{compoundPaddingLeft, extendedPaddingTop + getGravityOffset()};
    }

    private Method getGhostOffsetMethod() {
        Object marquee = getMarquee();
        if (marquee == null) {
            return null;
        }
        if (this.ghostOffsetMethod == null) {
            this.ghostOffsetMethod = ViewUtils.getMethod(marquee, "getGhostOffset", new Class[0]);
        }
        return this.ghostOffsetMethod;
    }

    private Method getIsRunningMethod() {
        Object marquee = getMarquee();
        if (marquee == null) {
            return null;
        }
        if (this.isRunningMethod == null) {
            this.isRunningMethod = ViewUtils.getMethod(marquee, "isRunning", new Class[0]);
        }
        return this.isRunningMethod;
    }

    // Non-marquee text views get a non-null placeholder instead of the marquee object
    private Object getMarquee() {
        if (this.textView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return Boolean.TRUE;
        }
        if (this.marquee == null) {
            // The private marquee field is read by reflection; it stays null until the view has
            // created a marquee, so the read repeats until it succeeds.
            this.marquee = ViewUtils.getField(this.textView, "mMarquee");
        }
        return this.marquee;
    }

    private Method getShouldDrawGhostMethod() {
        Object marquee = getMarquee();
        if (marquee == null) {
            return null;
        }
        if (this.shouldDrawGhostMethod == null) {
            this.shouldDrawGhostMethod = ViewUtils.getMethod(marquee, "shouldDrawGhost", new Class[0]);
        }
        return this.shouldDrawGhostMethod;
    }

    private boolean isOffsetShifted() {
        // Requires a nonzero item line count and a view whose left edge lies within 20dp of its
        // parent's left edge.
        return this.collapseState.getLineCount() != 0 && this.textView.getLeft() < VDensityUtils.dp2px(20.0f);
    }

    private boolean isMarqueeRunning() {
        Object marquee = getMarquee();
        if (marquee == null) {
            return false;
        }
        Method isRunningMethod = getIsRunningMethod();
        if (isRunningMethod == null) {
            return false;
        }
        return ConvertUtils.toBoolean(ViewUtils.invoke(marquee, isRunningMethod, new Object[0]), false);
    }

    private Layout resolveLayout() {
        CharSequence text = this.textView.getText();
        // Letter spacing on the shared paint is reset before the cache check, so it is cleared on
        // every metric query, not just when a layout is built.
        this.paint.setLetterSpacing(0.0f);
        Layout layout = this.cachedLayout;
        if (layout != null) {
            return layout;
        }
        Layout source = this.sourceLayout;
        // Dynamic and static source layouts are reused as they are; only other Layout kinds, such
        // as BoringLayout, are rebuilt.
        if (source instanceof DynamicLayout) {
            this.cachedLayout = source;
            return this.cachedLayout;
        }
        if (source instanceof StaticLayout) {
            this.cachedLayout = source;
            return this.cachedLayout;
        }
        // The rebuild uses the view's current text with the shared paint and the source's width,
        // alignment and spacing. It also takes the view's ellipsize mode and max lines, and it
        // leaves out font padding.
        this.cachedLayout = StaticLayout.Builder.obtain(text, 0, text.length(), this.paint, this.sourceLayout.getWidth()).setIncludePad(false).setAlignment(this.sourceLayout.getAlignment()).setLineSpacing(this.sourceLayout.getSpacingAdd(), this.sourceLayout.getSpacingMultiplier()).setHyphenationFrequency(1).setEllipsize(this.textView.getEllipsize()).setEllipsizedWidth(this.sourceLayout.getEllipsizedWidth()).setMaxLines(this.textView.getMaxLines()).build();
        return this.cachedLayout;
    }

    private int restoreCanvas(Canvas canvas) {
        // A canvas starts at save count 1, so only a save above that level is undone; the count
        // from before the restore tells draw whether to save again.
        int saveCount = canvas.getSaveCount();
        if (saveCount > 1) {
            canvas.restore();
        }
        return saveCount;
    }

    private boolean isMultiline() {
        // Multi-line mode follows the TextView's own line count, not resolveLayout()'s.
        return this.textView.getLineCount() > 1;
    }

    @Override
    public RectF computeDrawingBoundingBox() {
        return resolveLayout().computeDrawingBoundingBox();
    }

    @Override
    public void draw(Canvas canvas) {
        // Forwards with no highlight path, no paint and a zero cursor offset.
        draw(canvas, null, null, 0);
    }

    @Override
    public int getBottomPadding() {
        return resolveLayout().getBottomPadding();
    }

    @Override
    public int getEllipsisCount(int line) {
        return resolveLayout().getEllipsisCount(line);
    }

    @Override
    public int getEllipsisStart(int line) {
        return resolveLayout().getEllipsisStart(line);
    }

    @Override
    public int getEllipsizedWidth() {
        return resolveLayout().getEllipsizedWidth();
    }

    @Override
    public int getEndHyphenEdit(int lineNumber) {
        return resolveLayout().getEndHyphenEdit(lineNumber);
    }

    @Override
    public int getHeight() {
        return resolveLayout().getHeight();
    }

    @Override
    public int getIndentAdjust(int line, Layout.Alignment alignment) {
        return resolveLayout().getIndentAdjust(line, alignment);
    }

    @Override
    public int getLineBounds(int line, Rect rect) {
        return resolveLayout().getLineBounds(line, rect);
    }

    @Override
    public boolean getLineContainsTab(int line) {
        return resolveLayout().getLineContainsTab(line);
    }

    @Override
    public int getLineCount() {
        return resolveLayout().getLineCount();
    }

    @Override
    public int getLineDescent(int line) {
        return resolveLayout().getLineDescent(line);
    }

    @Override
    public int getLineExtra(int line) {
        return resolveLayout().getLineExtra(line);
    }

    @Override
    public int getLineForVertical(int vertical) {
        return resolveLayout().getLineForVertical(vertical);
    }

    @Override
    public float getLineLeft(int line) {
        return resolveLayout().getLineLeft(line);
    }

    @Override
    public int getLineLetterSpacingUnitCount(int line, boolean includeTrailingWhitespace) {
        // Unlike the other overrides, this one answers from this layout's own line data rather
        // than resolveLayout().
        return super.getLineLetterSpacingUnitCount(line, includeTrailingWhitespace);
    }

    @Override
    public float getLineRight(int line) {
        return resolveLayout().getLineRight(line);
    }

    @Override
    public int getLineStart(int line) {
        return resolveLayout().getLineStart(line);
    }

    @Override
    public int getLineTop(int line) {
        return resolveLayout().getLineTop(line);
    }

    @Override
    public int getLineVisibleEnd(int line) {
        return resolveLayout().getLineVisibleEnd(line);
    }

    // Subtracts the extra run advance reported by the source layout's text layout helper
    @Override
    public float getLineWidth(int line) {
        // Line bounds come from resolveLayout(), so the helper subtraction covers the same
        // character range as the width it adjusts.
        int lineStart = getLineStart(line);
        int lineVisibleEnd = getLineVisibleEnd(line);
        // The helper is read once via reflection and kept. If the call fails, the default of 0
        // leaves resolveLayout()'s width unchanged.
        if (this.textLayoutHelper == null) {
            this.textLayoutHelper = ViewUtils.getField(this.sourceLayout, "mTextLayoutHelper");
        }
        Object helper = this.textLayoutHelper;
        Class cls = Integer.TYPE;
        // Example: a resolved width of 120 and an extra run advance of 6 give 114.
        return resolveLayout().getLineWidth(line) - ConvertUtils.toFloat(ViewUtils.invokeByName(helper, "getRunAdvanceAddWidth", new Class[]{cls, cls}, new Object[]{Integer.valueOf(lineStart), Integer.valueOf(lineVisibleEnd - lineStart)}), 0.0f);
    }

    @Override
    public int getParagraphDirection(int line) {
        return resolveLayout().getParagraphDirection(line);
    }

    @Override
    public int getStartHyphenEdit(int lineNumber) {
        return resolveLayout().getStartHyphenEdit(lineNumber);
    }

    @Override
    public int getTopPadding() {
        return resolveLayout().getTopPadding();
    }

    int getGravityOffset() {
        // Only the vertical gravity bits count.
        // Example: content 100 and text 40 give 30 when centred and 60 at the bottom. Text as tall
        // as the content or taller gets 0.
        int gravity = this.textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity != Gravity.TOP) {
            int contentHeight = getContentHeight();
            int height = resolveLayout().getHeight();
            if (height < contentHeight) {
                if (gravity == Gravity.BOTTOM) {
                    return contentHeight - height;
                }
                // Subtraction binds tighter than the shift, so the difference is halved, rounding
                // down for odd values: 35 gives 17.
                return contentHeight - height >> 1;
            }
        }
        return 0;
    }

    /**
     * Pass true after the text or width changes so resolveLayout() rebuilds. Call before drawing, because draw
     * only uses the pivot, translation and scale snapshot taken here.
     */
    public void updateLayout(boolean rebuild) {
        if (rebuild) {
            this.cachedLayout = null;
        }
        resolveLayout();
        // The four paint flags are switched on only when the item's expandable flag is set, and
        // each flag is set only if it is still off.
        if (this.collapseState.isExpandableFlag()) {
            Paint paint = getPaint();
            if (!paint.isAntiAlias()) {
                paint.setAntiAlias(true);
            }
            if (!paint.isSubpixelText()) {
                paint.setSubpixelText(true);
            }
            if (!paint.isLinearText()) {
                paint.setLinearText(true);
            }
            if (!paint.isFilterBitmap()) {
                paint.setFilterBitmap(true);
            }
        }
        // The offsets array from the item is stored as returned and read as the scale pivot on
        // every draw until the next update.
        this.scalePivot = this.collapseState.getTextOffsets();
        this.canvasTranslateXY = getCanvasTranslate();
        this.lerpTextSizeScale = this.collapseState.getAutoSizeScale();
    }

    @Override
    public void draw(Canvas canvas, Path path, Paint paint, int cursorOffsetVertical) {
        // Routes to the six-argument draw with no highlights.
        draw(canvas, null, null, path, paint, cursorOffsetVertical);
    }

    @Override
    public void draw(Canvas canvas, List<Path> highlightPaths, List<Paint> highlightPaints, Path path, Paint paint, int cursorOffsetVertical) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VCollapseTextViewLayout", "draw: sb = " + new StringBuffer().append("shouldTitleDrawMultiline  = " + isMultiline() + ";").append("canvasTranslateXY  = " + Arrays.toString(this.canvasTranslateXY) + ";").append("lerpTextSizeScaleValue  = " + this.lerpTextSizeScale + ";").append("getCollapsingPercent  = " + this.collapseState.getFraction() + ";"));
        }
        // Undo the caller's save so the enlarged clip is not limited by it; a save is restored afterwards
        int restoreCanvas = restoreCanvas(canvas);
        // Example: a caller at save count 2 drops to 1, saves back to 2 for the widened clip,
        // draws, returns to 1, and then saves again, so the caller's later restore still pairs up.
        int save = canvas.save();
        // The current clip is read in canvas coordinates and then widened, so translated or scaled
        // text near its edges is not cut off.
        Rect clipBounds = canvas.getClipBounds();
        adjustBounds(this.lerpTextSizeScale, clipBounds);
        canvas.clipRect(clipBounds);
        drawCollapsing(canvas, highlightPaths, highlightPaints, path, paint, cursorOffsetVertical);
        canvas.restoreToCount(save);
        if (restoreCanvas > 1) {
            canvas.save();
        }
    }
}
