/*
 * Draws a row of text labels beneath a seekbar and makes each label an accessibility item.
 * setLabels supplies the strings and borrows a TextView's paint; until it has run with a TextView,
 * measuring keeps the default size and drawing adds nothing. onMeasure fills per-label text bounds
 * and asks the CapacityInfo helper for per-item hit rectangles. IndicatorTouchHelper maps hover
 * positions to indices through the same helper and marks as selected the item matching a value
 * read from BatteryChargeUtils. On click, it announces the label and passes the index to the
 * select callback.
 */
package com.cymerio.powersaving.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.ResultCallback;

import java.util.List;

import app.powersaving.BatteryCapacityProvider;
import app.powersaving.ComponentLoader;
import capacity.CapacityInfo;

public class SeekbarIndicator extends View {
    private Context context;
    private Paint textPaint;
    private Rect[] textBounds;
    protected Rect[] itemBounds;
    private String[] labels = null;
    private int textBottom = 0;
    private int textDescent = 0;
    private float labelOffset = 0f;
    private ResultCallback selectCallback;
    private IndicatorTouchHelper accessibilityHelper;
    /**
     * Layout and selection rules come from the capacity component resolved when the view is
     * created.
     */
    private final CapacityInfo layoutHelper = ComponentLoader.getComponent(BatteryCapacityProvider.class).getCapacityInfo();

    public SeekbarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekbarIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAccessibility();
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        if (accessibilityHelper != null && accessibilityHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Labels are drawn only after setLabels has supplied both text bounds and a paint.
        if (textBounds == null || textPaint == null) {
            return;
        }
        drawLabels(canvas);
    }

    private void drawLabels(Canvas canvas) {
        int paddingLeft = getPaddingStart();
        int paddingRight = getPaddingEnd();
        int totalWidth = getWidth();
        int height = getHeight();
        // Content width is divided into labels.length - 1 gaps; for example, width 1000 with 50 px
        // padding on each side and three labels gives a gap of 450, centering the middle label at
        // x 500.
        float gap = (totalWidth - paddingLeft - paddingRight) * 1.0f / (labels.length - 1);
        int paddingBottom = getPaddingBottom();
        // The baseline sits above the view's bottom edge by the font's bottom extent plus the
        // bottom padding.
        int textBaseline = textBottom + paddingBottom;
        for (int i = 0; i < labels.length; i++) {
            float textLeft = 0;
            if (i == 0) {
                // The first label is flush with the start padding, the last ends at the end
                // padding, and inner labels are centered on their gap points.
                textLeft = paddingLeft;
            } else {
                if (i == labels.length - 1) {
                    textLeft = totalWidth - paddingRight - textBounds[i].right;
                } else {
                    float left = i * gap + paddingLeft;
                    textLeft = left - textBounds[i].width() / 2;
                }
            }
            // In right-to-left layout the slots keep their positions, but the labels are filled in
            // reverse order.
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                drawLabel(canvas, labels.length - 1 - i, textLeft, height - textBaseline);
            } else {
                drawLabel(canvas, i, textLeft, height - textBaseline);
            }
        }
    }

    private void drawLabel(Canvas canvas, int index, float textLeft, float textTop) {
        if (textPaint != null) {
            canvas.drawText(labels[index], textLeft, textTop, textPaint);
        }
    }

    public void setLabels(TextView textView, String[] labels, float offset) {
        // Null or single-label arrays are ignored, which keeps the gap divisor labels.length - 1
        // above zero.
        if (labels == null || labels.length <= 1) {
            return;
        }
        this.labels = labels;
        textBounds = new Rect[labels.length];
        for (int i = 0; i < this.labels.length; i++) {
            textBounds[i] = new Rect();

        }
        if (textView != null) {
            Canvas canvas = new Canvas();
            textView.draw(canvas);
            // This is the TextView's own paint object, so the left alignment set in onMeasure also
            // applies to that TextView; a null TextView clears the paint and stops drawing.
            textPaint = textView.getPaint();
        } else {
            textPaint = null;
        }
        labelOffset = offset;
        // requestLayout leads to onMeasure, which computes the text bounds that drawing needs.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textPaint == null) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        textBottom = fm.bottom;
        textDescent = fm.descent;

        int maxHeight = 0;
        for (int i = 0; i < labels.length; i++) {
            textPaint.getTextBounds(labels[i], 0, labels[i].length(), textBounds[i]);
            maxHeight = Math.max(maxHeight, textBounds[i].height());
        }
        int height = maxHeight + getPaddingTop() + getPaddingBottom();
        // Example: a tallest label of 40 with 10 px top and bottom padding gives 60; against a
        // measured 48 it stays 60, and an offset of 4.5 adds (int) 5.5 = 5, for a height of 65.
        height = Math.max(height, getMeasuredHeight()) + (int) (labelOffset + 1);
        int width = getMeasuredWidth();
        // Hit rectangles for the accessibility nodes are rebuilt for every measured size.
        itemBounds = layoutHelper.computeItemBounds(width, height);
        setMeasuredDimension(width, height);
    }

    private int getIndexAt(float x, float y) {
        // Width is at least 1 to avoid dividing by zero; for example, width 1000, left padding 50
        // and x 550 give 50 percent, which the helper turns into an index.
        int width = Math.max(1, getWidth());
        float pos = x - getPaddingLeft();
        float percent = pos / width * 100f;
        return layoutHelper.percentToIndex(percent);
    }

    private void initAccessibility() {
        accessibilityHelper = new IndicatorTouchHelper(SeekbarIndicator.this);
        ViewCompat.setAccessibilityDelegate(SeekbarIndicator.this, accessibilityHelper);
    }

    public void setSelectCallBack(ResultCallback callback) {
        selectCallback = callback;
    }

    private class IndicatorTouchHelper extends ExploreByTouchHelper {

        public IndicatorTouchHelper(View host) {
            super(host);
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            return getIndexAt(x, y);
        }

        @Override
        protected void getVisibleVirtualViews(List virtualViewIds) {
            // No virtual items are reported until labels have been set.
            if (labels == null) {
                return;
            }
            for (int i = 0; i < labels.length; i++) {
                virtualViewIds.add(i);
            }
        }

        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            String label = "";
            // Ids outside the label range produce an event with empty text.
            if (labels != null && virtualViewId >= 0 && virtualViewId <= labels.length - 1) {
                label = labels[virtualViewId];
                if (TextUtils.isEmpty(label)) {
                    label = "";
                }
            }
            event.getText().add(label);
            event.setContentDescription(label);
        }


        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            int progress = BatteryChargeUtils.getRalsaNoUpperValue(getContext());
            // Selection compares the item with the value returned by
            // BatteryChargeUtils.getRalsaNoUpperValue.
            boolean isSelected = layoutHelper.isItemSelected(virtualViewId, progress);
            String label = labels[virtualViewId];
            node.setContentDescription(label);
            node.setText(label);
            if (isSelected) {
                node.setSelected(true);
            } else {
                // Unselected items get the click action with text and description cleared and zero
                // bounds; the itemBounds step below replaces those bounds once the view has been
                // measured.
                node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
                node.setContentDescription("");
                node.setText("");
                node.setBoundsInParent(new Rect(0, 0, 0, 0));
            }
            if (itemBounds != null) {
                node.setBoundsInParent(itemBounds[virtualViewId]);
            }
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            switch (action) {
                case AccessibilityNodeInfo.ACTION_CLICK:
                    // Only clicks are handled: the host is marked selected, the index is
                    // dispatched, and a click event plus invalidation make accessibility services
                    // refresh the item.
                    setSelected(true);
                    onIndexSelected(virtualViewId);
                    sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                    invalidateVirtualView(virtualViewId);
                    return true;
            }
            return false;
        }
    }

    private void onIndexSelected(int index) {
        if (labels == null) {
            return;
        }
        // The label is announced only for indices within range, but the callback receives the
        // index either way.
        if (index >= 0 && index <= labels.length - 1) {
            String label = labels[index];
            announceForAccessibility(label);
        }
        if (selectCallback != null) {
            selectCallback.callback(index);
        }
        invalidate();
    }
}
