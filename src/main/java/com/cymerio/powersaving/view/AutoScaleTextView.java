/*
 * Shrinks a multi-line TextView's font until its text fits a line limit, and ellipsizes it at the
 * minimum size. onMeasure records the width of the left and right compound drawables, lets
 * TextView measure, then runs scaleText once per text or width change, gated by the scaled flag
 * that onTextChanged and width changes in onSizeChanged clear. Trial sizes are tried on a copy of
 * the paint through StaticLayouts, and only the result is applied through setTextSize.
 */
package com.cymerio.powersaving.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.cymerio.powersaving.utils.PowerSavingLog;

import res.TipsServerConfig;

/**
 * 根据Text内容设置字体大小
 */
public class AutoScaleTextView extends ListContentTextView {
    private static final String TAG = "AutoScaleTextView";
    /**
     * Stays 10 px only if reading attributes fails; otherwise the attribute, or 10sp converted to
     * pixels, replaces it.
     */
    private float minTextSize = 10f;
    private int maxLines = 3;
    private int drawablesWidth;
    private int drawablePadding;
    /**
     * True once scaleText has run for the current text and width; onTextChanged and width changes
     * reset it.
     */
    private boolean scaled = false;
    /**
     * The unshrunk size that each scaling pass starts from.
     */
    private float baseTextSize;
    /**
     * Size left after the last pass; -1 makes the first pass take the current size as its base.
     */
    private float appliedTextSize = -1f;

    public AutoScaleTextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        readAttributes(context, set);
    }

    public AutoScaleTextView(Context context, AttributeSet set) {
        super(context, set);
        readAttributes(context, set);
    }

    /**
     * 初始化读取属性
     *
     * @param context context
     * @param set     attrs
     */
    private void readAttributes(Context context, AttributeSet set) {
        try {
            // If anything here throws, the defaults stay and maxLines is still applied after the
            // catch.
            TypedArray ta = context.obtainStyledAttributes(set, TipsServerConfig.autoScaleTextView);
            minTextSize = ta.getDimension(TipsServerConfig.autoScaleTextViewMinTextSize, 10f * getResources().getDisplayMetrics().scaledDensity);
            maxLines = ta.getInt(TipsServerConfig.autoScaleTextViewMaxLines, 3);
            // The drawable padding is captured once here and reused by every measureDrawables
            // call.
            drawablePadding = getCompoundDrawablePadding();
            ta.recycle();
        } catch (Exception e) {
            PowerSavingLog.debug(TAG, "init error " + e.getMessage());
        }
        setMaxLines(maxLines);
    }

    /**
     * 自适应缩放字体
     */
    private void scaleText() {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return;
        }

        // Per-line width left for text: measured width less horizontal padding and the drawables'
        // width from measureDrawables.
        int targetWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - drawablesWidth;
        // The width just measured, so the first measure, before any layout, already scales; a
        // width too small for text skips scaling.
        if (targetWidth <= 0) {
            return;
        }

        // Scaling starts from the size last set from outside, not from a size shrunk here.
        if (getTextSize() != appliedTextSize) {
            // Example: set from outside to 40 px and shrunk to 36, appliedTextSize is 36; new text
            // still reports 36, so the base stays 40 and the next pass can grow back to 40.
            baseTextSize = getTextSize();
        }
        float textSize = baseTextSize;
        // Trials run on a copy so the view's own paint keeps its size until the result is applied.
        TextPaint newPaint = new TextPaint(getPaint());
        int lineCount = buildLayout(text, newPaint, targetWidth, textSize).getLineCount();
        // Steps down 2 px while the text wraps past maxLines and the size is still above the
        // minimum. Example: base 20, minimum 10, text fits at 14 gives the trials 20, 18, 16, 14.
        while (lineCount > maxLines && textSize > minTextSize) {
            textSize -= 2;
            newPaint.setTextSize(textSize);
            lineCount = buildLayout(text, newPaint, targetWidth, textSize).getLineCount();
        }
        // Still too many lines at the minimum: the text is cut with an ellipsis to the combined
        // width of maxLines lines. This setText fires onTextChanged, which clears scaled, but
        // onMeasure sets it again once scaleText returns.
        if (lineCount > maxLines && textSize <= minTextSize) {
            int maxWidth = targetWidth * maxLines;
            setText(TextUtils.ellipsize(text, newPaint, maxWidth, TextUtils.TruncateAt.END));
            textSize = minTextSize;
        }
        // setTextSize is called only on a real change, so an unchanged size requests no new
        // layout.
        if (textSize != getTextSize()) {
            PowerSavingLog.debug(TAG, "set scaled size is " + textSize);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            scaled = true;
        }
        // Recorded so the next pass can tell a size set from outside from one set here.
        appliedTextSize = getTextSize();
    }

    /**
     * 按指定字体大小构建StaticLayout
     *
     * @param text      文字内容
     * @param paint     paint
     * @param width     text宽度
     * @param textSize  字体大小
     * @return StaticLayout
     */
    private StaticLayout buildLayout(CharSequence text, TextPaint paint, int width, float textSize) {
        // Sets the size on the paint passed in, so the copy in scaleText keeps the last trial size
        // for ellipsizing.
        paint.setTextSize(textSize);
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    /**
     * View尺寸发生变化 回调
     *
     * @param w    width
     * @param h    height
     * @param ow   old_width
     * @param oh   old_height
     */
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Only a width change invalidates the scale; a height-only change keeps it.
        if (w != ow) {
            scaled = false;
        }
    }

    /**
     * text 发生变化的回调
     *
     * @param text   text
     * @param start  start
     * @param lengthBefore old
     * @param lengthAfter   after
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        scaled = false;
    }

    /**
     * 获取 DrawableS的宽度
     */
    private void measureDrawables() {
        //drawableLeft 和 drawableRight的宽度
        Drawable[] drawables = getCompoundDrawables();
        // Index 0 is the left and index 2 the right drawable; top and bottom drawables do not
        // narrow the lines.
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        int leftWidth = (left != null) ? left.getIntrinsicWidth() : 0;
        int rightWidth = (right != null) ? right.getIntrinsicWidth() : 0;
        drawablesWidth = leftWidth + rightWidth;
        // The padding is added once when either side has a drawable.
        if (leftWidth > 0 || rightWidth > 0) {
            drawablesWidth += drawablePadding;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Drawables are measured before super so scaleText uses their current width.
        measureDrawables();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs once per text or width change; later measures reuse the size already set.
        if (!scaled && getText() != null && getText().length() > 0) {
            scaleText();
            scaled = true;
        }
    }
}
