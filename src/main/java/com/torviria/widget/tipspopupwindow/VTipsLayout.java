/*
 * Wraps a single content child in a tooltip body and draws an arrow pointing out from one side of
 * it. onMeasure grows the child's size by arrowHeight along the arrow's axis, onLayout shifts the
 * child down or right to leave room for a top or left arrow, and dispatchDraw paints the arrow
 * after the children. The arrow tip comes from getAnchorPoint plus arrowOffset, and
 * setArrowGravity must be called to swap the top arrow drawable loaded in init for the one
 * matching a new side. applyContentBackground puts the shared background drawable on the child
 * with the current fill and stroke colors, and setBackgroundColor and setStrokeColor call it
 * again.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.PowerModeController;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewStyleUtils;
import com.torviria.core.utils.FontScaleUtils;

import app.resources.ColorRes2;
import app.resources.DimenRes2;
import app.resources.DrawableRes2;
import app.resources.RingDrawable;
import app.resources.TipsPopupWindow;

/**
 * Only the child at index 0 is measured, laid out, styled and used to place the arrow; with no
 * child the view measures to 0x0 and draws no arrow.
 */
public class VTipsLayout extends ViewGroup {
    /**
     * Static, so every instance's init writes the same value (1.3dp in pixels); it shifts a third
     * arrow copy toward the body.
     */
    private static int shadowOffset;
    /**
     * Shift along the arrow's side: added to x for top and bottom gravities and to y for left and
     * right.
     */
    private float arrowOffset = 0;
    /**
     * A Gravity side, or TOP or BOTTOM combined with LEFT or RIGHT. Any other value leaves the
     * anchor at (0,0), reserves no arrow space and draws no arrow.
     */
    private int arrowGravity;
    private int tipsBackgroundColor;
    private int strokeColor;
    private float radius;
    private RingDrawable tipsBackground = null;

    private int arrowWidth;
    private int arrowHeight;
    /**
     * Distance from the content's left or right edge to the tip, used only by the corner
     * gravities.
     */
    private int arrowEdgeOffset;

    private View tipsContent = null;

    private int arrowDirection = 0;
    private Drawable arrowDrawable;

    public VTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int backgroundColorId = !FontScaleUtils.isSpecialStyle(mContext)
                ? ColorRes2.tipsBackgroundColor : ColorRes2.tipsBackgroundColorAlt;
        tipsBackgroundColor = getContext().getResources().getColor(backgroundColorId);
        // strokeColor is still 0 here; the real stroke color arrives through setStrokeColor, which
        // pushes both colors to this drawable again.
        tipsBackground = new RingDrawable(tipsBackgroundColor, strokeColor);
        tipsBackground.setStrokeWidth(TipsPopupWindow.dpToPx(getContext(), 1));
        //  背景绘制一层阴影，该阴影色值用于遮盖边框
        shadowOffset = TipsPopupWindow.dpToPx(getContext(), 1.3f);
        arrowGravity = Gravity.TOP;
        int arrowWidthId = DimenRes2.arrowWidth;
        int arrowHeightId = DimenRes2.arrowHeight;
        // The compact arrow size applies only to the new style when the font level is below 6.
        if (ViewStyleUtils.isNewStyle() && FontScaleUtils.getFontLevel(getContext()) < 6) {
            arrowWidthId = DimenRes2.arrowWidthCompact;
            arrowHeightId = DimenRes2.arrowHeightCompact;
        }
        arrowWidth = (int) getContext().getResources().getDimension(arrowWidthId);
        arrowHeight = (int) getContext().getResources().getDimension(arrowHeightId);
        // 28dp for the large layout, otherwise 15dp; at density 3 that is 84px or 45px.
        arrowEdgeOffset = TipsPopupWindow.dpToPx(mContext, isLargeLayout() ? (float) 28 : (float) 15);
        // The top arrow matches the default TOP gravity set above; setArrowGravity replaces it for
        // other sides.
        arrowDrawable = getResources().getDrawable(DrawableRes2.arrowTop);
        PowerModeController.attach(this, "6.1.0.1");
    }

    private boolean isLargeLayout() {
        return !ViewStyleUtils.isNewStyle() || FontScaleUtils.isLargeScreen(mContext);
    }


    /**
     * Returns the arrow tip before arrowOffset, in this view's coordinates. Centers and corner
     * offsets use the child's width, while right and bottom edges use this view's measured size,
     * which includes arrowHeight and padding. Example: a 200x80 child with TOP|RIGHT and
     * arrowEdgeOffset 45 gives (155, 0).
     */
    protected PointF getAnchorPoint() {
        PointF point = new PointF(0, 0);
        View contentV = getChildAt(0);
        if (contentV == null) {
            return point;
        }
        int measuredWidth = contentV.getMeasuredWidth();
        int measuredHeight = contentV.getMeasuredHeight();
        if (arrowGravity == Gravity.LEFT) {
            point.x = 0;
            point.y = measuredHeight / 2f;
        } else if (arrowGravity == Gravity.RIGHT) {
            point.x = getMeasuredWidth();
            point.y = measuredHeight / 2f;
        } else if (arrowGravity == Gravity.TOP) {
            point.x = measuredWidth / 2f;
            point.y = 0;
        } else if (arrowGravity == (Gravity.TOP | Gravity.LEFT)) {
            point.x = arrowEdgeOffset;
            point.y = 0;
        } else if (arrowGravity == (Gravity.TOP | Gravity.RIGHT)) {
            point.x = measuredWidth - arrowEdgeOffset;
            point.y = 0;
        } else if (arrowGravity == Gravity.BOTTOM) {
            point.x = measuredWidth / 2f;
            point.y = getMeasuredHeight();
        } else if (arrowGravity == (Gravity.BOTTOM | Gravity.LEFT)) {
            point.x = arrowEdgeOffset;
            point.y = getMeasuredHeight();
        } else if (arrowGravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
            point.x = measuredWidth - arrowEdgeOffset;
            point.y = getMeasuredHeight();
        }
        return point;
    }

    /**
     * Changes the passed point in place and returns the same object.
     */
    protected PointF offsetArrowPoint(PointF anchorPoint) {
        if (arrowGravity == Gravity.LEFT || arrowGravity == Gravity.RIGHT) {
            anchorPoint.y += arrowOffset;
        } else if (arrowGravity == Gravity.TOP || arrowGravity == (Gravity.TOP | Gravity.LEFT) ||
                arrowGravity == (Gravity.TOP | Gravity.RIGHT) || arrowGravity == Gravity.BOTTOM ||
                arrowGravity == (Gravity.BOTTOM | Gravity.LEFT) || arrowGravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
            anchorPoint.x += arrowOffset;
        }
        return anchorPoint;
    }

    public PointF getArrowTopPoint() {
        PointF anchorPoint = getAnchorPoint();
        return offsetArrowPoint(anchorPoint);
    }


    /**
     * Draws the same drawable three times: tinted with the fill color, then the stroke color, then
     * the fill color again shifted by shadowOffset toward the body. The last copy covers the
     * stroke-tinted one wherever they overlap, so the stroke tint shows only where the shifted
     * copy does not reach.
     */
    protected void drawArrow(Canvas canvas) {
        VLogUtils.debug("VTipsLayout", "drawArrow mGravity:" + arrowGravity + " mArrowWidth: " + arrowWidth + " mArrowHeight:"
                + arrowHeight + " mArrowTopOffset:" + arrowOffset);
        View contentV = getChildAt(0);
        if (contentV == null) {
            return;
        }
        int measuredWidth = contentV.getMeasuredWidth();
        int measuredHeight = contentV.getMeasuredHeight();

        if (canvas.getHeight() < arrowHeight + radius * 2) {
            arrowDirection = 2;
        } else {
            arrowDirection = 0;
        }

        PointF arrowTopPoint = getArrowTopPoint();
        if (arrowGravity == Gravity.TOP || arrowGravity == (Gravity.TOP | Gravity.LEFT) ||
                arrowGravity == (Gravity.TOP | Gravity.RIGHT)) {
            //底部背景
            //箭头
            arrowDrawable.setColorFilter(tipsBackgroundColor, PorterDuff.Mode.SRC_IN);
            // Centered on the tip x and spanning y 0 to arrowHeight, the band that onMeasure and
            // onLayout reserve above the child. Example: tip x 100 and arrowWidth 36 give left 82
            // and right 118.
            arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2f), 0,
                    (int) (arrowTopPoint.x + arrowWidth / 2f), arrowHeight);
            arrowDrawable.draw(canvas);

            //线条箭头
            arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
            arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2f), 0,
                    (int) (arrowTopPoint.x + arrowWidth / 2f), arrowHeight);
            arrowDrawable.draw(canvas);

            //阴影箭头
            arrowDrawable.setColorFilter(tipsBackgroundColor, PorterDuff.Mode.SRC_IN);
            // Moved down by shadowOffset, into the body, so it covers the stroke copy except along
            // its outer edge.
            arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2f), shadowOffset,
                    (int) (arrowTopPoint.x + arrowWidth / 2f), arrowHeight + shadowOffset);
            arrowDrawable.draw(canvas);

        } else if (arrowGravity == Gravity.BOTTOM || arrowGravity == (Gravity.BOTTOM | Gravity.LEFT) ||
                arrowGravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
            //底部背景
            //箭头
            arrowDrawable.setColorFilter(tipsBackgroundColor, PorterDuff.Mode.SRC_IN);
            // The tip y is this view's measured height, so the arrow fills the arrowHeight band
            // left below the child, which onLayout does not shift.
            arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2f), (int) (arrowTopPoint.y - arrowHeight),
                    (int) (arrowTopPoint.x + arrowWidth / 2f), (int) arrowTopPoint.y);
            arrowDrawable.draw(canvas);

            //线条箭头
            arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
            arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2f), (int) (arrowTopPoint.y - arrowHeight),
                    (int) (arrowTopPoint.x + arrowWidth / 2f), (int) arrowTopPoint.y);
            arrowDrawable.draw(canvas);

            //阴影箭头
            arrowDrawable.setColorFilter(tipsBackgroundColor, PorterDuff.Mode.SRC_IN);
            arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowWidth / 2f), (int) (arrowTopPoint.y - arrowHeight - shadowOffset),
                    (int) (arrowTopPoint.x + arrowWidth / 2f), (int) (arrowTopPoint.y - shadowOffset));
            arrowDrawable.draw(canvas);

        } else if (arrowGravity == Gravity.LEFT) {
            //底部背景
            //箭头
            arrowDrawable.setColorFilter(tipsBackgroundColor, PorterDuff.Mode.SRC_IN);
            // The side arrow is inset 3px from the left edge, and its width and height are swapped
            // because it points sideways.
            arrowDrawable.setBounds(3, (int) (arrowTopPoint.y - arrowWidth / 2f),
                    arrowHeight + 3, (int) (arrowTopPoint.y + arrowWidth / 2f));
            arrowDrawable.draw(canvas);

            //线条箭头
            arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
            arrowDrawable.setBounds(3, (int) (arrowTopPoint.y - arrowWidth / 2f),
                    arrowHeight + 3, (int) (arrowTopPoint.y + arrowWidth / 2f));
            arrowDrawable.draw(canvas);

            //阴影箭头
            arrowDrawable.setColorFilter(tipsBackgroundColor, PorterDuff.Mode.SRC_IN);
            // Shifted right by shadowOffset, toward the content.
            arrowDrawable.setBounds(shadowOffset + 3, (int) (arrowTopPoint.y - arrowWidth / 2f),
                    arrowHeight + shadowOffset + 3, (int) (arrowTopPoint.y + arrowWidth / 2f));
            arrowDrawable.draw(canvas);

        } else if (arrowGravity == Gravity.RIGHT) {
            //底部背景
            //箭头
            arrowDrawable.setColorFilter(tipsBackgroundColor, PorterDuff.Mode.SRC_IN);
            // The tip x is this view's measured width; the arrow ends 3px inside it.
            arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowHeight - 3), (int) (arrowTopPoint.y - arrowWidth / 2f),
                    (int) arrowTopPoint.x - 3, (int) (arrowTopPoint.y + arrowWidth / 2f));
            arrowDrawable.draw(canvas);

            //线条箭头
            arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
            arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowHeight - 3), (int) (arrowTopPoint.y - arrowWidth / 2f),
                    (int) arrowTopPoint.x - 3, (int) (arrowTopPoint.y + arrowWidth / 2f));
            arrowDrawable.draw(canvas);

            //阴影箭头
            arrowDrawable.setColorFilter(tipsBackgroundColor, PorterDuff.Mode.SRC_IN);
            // Shifted left by shadowOffset, toward the content.
            arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowHeight - shadowOffset - 3), (int) (arrowTopPoint.y - arrowWidth / 2f),
                    (int) (arrowTopPoint.x - shadowOffset - 3), (int) (arrowTopPoint.y + arrowWidth / 2f));
            arrowDrawable.draw(canvas);

        }

        VLogUtils.i("myDraw", "drawArrow is run! ");

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b arguments are not used; the child is placed from the padding at its
        // measured size.
        View contentV = getChildAt(0);
        if (contentV == null) {
            return;
        }
        VLogUtils.debug("VTipsLayout", "onLayout mGravity:" + arrowGravity);
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int right = left + contentV.getMeasuredWidth();
        int bottom = top + contentV.getMeasuredHeight();

        // Only LEFT and the top gravities push the child, because their arrow is drawn before the
        // content; right and bottom arrows use the space after it.
        if (arrowGravity == Gravity.LEFT) {
            left += arrowHeight;
            right += arrowHeight;
        } else if (arrowGravity == Gravity.TOP || arrowGravity == (Gravity.TOP | Gravity.LEFT) ||
                arrowGravity == (Gravity.TOP | Gravity.RIGHT)) {
            top += arrowHeight;
            bottom += arrowHeight;
        }
        contentV.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View contentV = getChildAt(0);
        if (contentV == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Measures the child with this view's specs minus its padding.
        measureChild(contentV, widthMeasureSpec, heightMeasureSpec);
        int w = contentV.getMeasuredWidth();
        int h = contentV.getMeasuredHeight();

        int childState = 0;
        // Carries the child's too-small flag into this view's resolved size.
        childState = View.combineMeasuredStates(childState, contentV.getMeasuredState());
        int widthSize = w + getPaddingLeft() + getPaddingRight();
        int heightSize = h + getPaddingTop() + getPaddingBottom();
        // Example: a 200x80 child, no padding, TOP gravity and arrowHeight 30 ask for 200x110,
        // which resolveSizeAndState then fits to the parent's specs.
        if (arrowGravity == Gravity.LEFT || arrowGravity == Gravity.RIGHT) {
            widthSize += arrowHeight;
        } else if (arrowGravity == Gravity.TOP || arrowGravity == (Gravity.TOP | Gravity.LEFT) ||
                arrowGravity == (Gravity.TOP | Gravity.RIGHT) || arrowGravity == Gravity.BOTTOM ||
                arrowGravity == (Gravity.BOTTOM | Gravity.LEFT) || arrowGravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
            heightSize += arrowHeight;
        }
        setMeasuredDimension(View.resolveSizeAndState(widthSize, widthMeasureSpec, childState),
                View.resolveSizeAndState(heightSize, heightMeasureSpec, childState));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The arrow is drawn after the children so it sits on top of the content's edge.
        super.dispatchDraw(canvas);
        ViewStyleUtils.applyCanvasStyle(canvas, 0);
        drawArrow(canvas);
    }


    /**
     * Must run after the child is added, since it replaces that child's background with
     * tipsBackground; with no child nothing changes. tipsContent is read again from index 0 on
     * each call.
     */
    public void applyContentBackground() {
        tipsContent = getChildAt(0);
        VLogUtils.debug("VTipsLayout", "VTipsLayout mTipsContent: " + tipsContent);
        if (tipsContent != null && tipsBackground != null) {
            tipsBackground.setColors(tipsBackgroundColor, strokeColor);
            ViewStyleUtils.applyViewStyle(tipsContent, 0);
            tipsContent.setBackground(tipsBackground);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolors the tooltip body and arrow instead of this view's own background; drawArrow
        // reads the new fill on the next draw.
        tipsBackgroundColor = color;
        applyContentBackground();
        requestLayout();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        applyContentBackground();
        requestLayout();
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    /**
     * Remeasures the child and returns its size, or null when there is no child.
     */
    public Size getContentSize() {
        tipsContent = getChildAt(0);
        if (tipsContent != null) {
            tipsContent.measure(tipsContent.getMeasuredWidth(), tipsContent.getMeasuredHeight());
            return new Size(tipsContent.getMeasuredWidth(), tipsContent.getMeasuredHeight());
        }
        return null;
    }

    public int getArrowGravity() {
        return arrowGravity;
    }

    /**
     * An unlisted gravity is stored but keeps the previous drawable. The arrow space in measure
     * and layout depends on gravity, hence requestLayout.
     */
    public void setArrowGravity(int gravity) {
        arrowGravity = gravity;
        if (gravity == Gravity.LEFT) {
            arrowDrawable = getResources().getDrawable(DrawableRes2.arrowLeft);
        } else if (gravity == Gravity.RIGHT) {
            arrowDrawable = getResources().getDrawable(DrawableRes2.arrowRight);
        } else if (gravity == Gravity.TOP || gravity == (Gravity.TOP | Gravity.LEFT) ||
                gravity == (Gravity.TOP | Gravity.RIGHT)) {
            arrowDrawable = getResources().getDrawable(DrawableRes2.arrowTop);
        } else if (gravity == Gravity.BOTTOM || gravity == (Gravity.BOTTOM | Gravity.LEFT) ||
                gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
            arrowDrawable = getResources().getDrawable(DrawableRes2.arrowBottom);
        }
        requestLayout();
    }

    public interface OutSideTouchCallBack {
    }

    public void setOutSideTouchCallBack(OutSideTouchCallBack callBack) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passes the radius to the background drawable's offset; drawArrow also compares the canvas
     * height with arrowHeight plus twice this value.
     */
    public void setRadius(float r) {
        radius = r;
        tipsBackground.setOffset(radius);
    }

    /**
     * Measure adds arrowHeight and layout shifts by it, so a new height needs a fresh layout pass.
     */
    public void setArrowHeight(int h) {
        arrowHeight = h;
        requestLayout();
    }

    public void setArrowWidth(int w) {
        arrowWidth = w;
        requestLayout();
    }

    /**
     * Read when the arrow tip is computed during drawing.
     */
    public void setArrowOffset(float arrowOffset) {
        this.arrowOffset = arrowOffset;
        requestLayout();
    }
}
