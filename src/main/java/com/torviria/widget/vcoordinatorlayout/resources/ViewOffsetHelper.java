/*
 * Moves a view by top/bottom and left/right offsets measured from the position it had at its last
 * layout. get hands out one helper per view, kept in a view tag. captureLayout must run after each
 * layout to record the base position. The setters then store a target offset, and applyOffsets
 * moves the view by the difference between that target and its current displacement, so repeated
 * calls do not add up.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.graphics.Rect;
import android.view.View;

import app.collapsing.CollapsingConfig;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewDebugUtils;
import com.torviria.widget.vcoordinatorlayout.CoordinatorLayoutDrawables;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

/**
 * Helper for applying vertical/horizontal offsets to a view and tracking the
 * original layout position for toggling the offsets.
 */
public class ViewOffsetHelper {

    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int layoutHeight;
    private int topAndBottomOffset;
    private int leftAndRightOffset;

    private boolean verticalOffsetEnabled = true;
    private boolean horizontalOffsetEnabled = true;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Joins the text of every stack frame into one line, each frame followed by the marker [*],
     * for the debug log.
     */
    public static String stackTraceToString(Exception e) {
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        for (int i = 0; i < ListUtils.size(stackTraceElements); i++) {
            sb.append(ListUtils.get(stackTraceElements, i).toString() + "[*]");
        }
        return sb.toString();
    }

    public static ViewOffsetHelper get(View view) {
        // Returns the helper already stored under the drawableResG tag, or creates one and stores
        // it there, so all callers for a view share one offset state.
        Object helper = ViewCompatUtils.getTag(view, CoordinatorLayoutDrawables.drawableResG);
        if (helper instanceof ViewOffsetHelper) {
            return (ViewOffsetHelper) helper;
        }

        ViewOffsetHelper viewOffsetHelper = new ViewOffsetHelper(view);
        view.setTag(CoordinatorLayoutDrawables.drawableResG, viewOffsetHelper);
        return viewOffsetHelper;
    }

    public void applyOffsets() {
        // Example: layoutTop 100, current top 120 and a target of 50 give 50 - 20 = 30, which
        // moves the top to 150, that is 50 below the captured layout.
        final int offsetTopAndBottom = topAndBottomOffset - (view.getTop() - layoutTop);
        final int offsetLeftAndRight = leftAndRightOffset - (view.getLeft() - layoutLeft);

        StringBuffer sb = new StringBuffer();
        // Debug output only: records the view, layoutHeight and the bounds before and after the
        // move; for a VAppBarLayout the current stack trace is appended as well.
        if(CollapsingConfig.DEBUG_ENABLED) {
            sb.append("sb = " + ViewDebugUtils.describe(view) + ";");
            sb.append("layoutHeight = " + layoutHeight + ";");
            sb.append("offsetTopAndBottom = " + offsetTopAndBottom + "  = [" + topAndBottomOffset + " - (" + view.getTop() + "-" + layoutTop + ")];");
            sb.append("rectLayoutPre = " + new Rect(
                    view.getLeft(), view.getTop(), view.getRight(), view.getBottom()) + ";");
        }
        view.offsetTopAndBottom(offsetTopAndBottom);
        view.offsetLeftAndRight(offsetLeftAndRight);
        if(CollapsingConfig.DEBUG_ENABLED) {
            sb.append("rectLayoutAft = " + new Rect(
                    view.getLeft(), view.getTop(), view.getRight(), view.getBottom()) + ";");
            if(view instanceof VAppBarLayout) {
                VLogUtils.debug("ViewOffsetHelper", "【0】applyOffsets: sb = " + sb + ";"+stackTraceToString(new Exception())+";");
            } else {
                VLogUtils.debug("ViewOffsetHelper", "【1】applyOffsets: sb = " + sb);
            }
        }
    }

    public int getLayoutTop() {
        return layoutTop;
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }

    public void captureLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
        layoutHeight = view.getHeight();
    }

    public boolean setTopAndBottomOffset(int offset) {
        // Nothing happens and false is returned when vertical offsets are off or the offset is
        // unchanged; a true result means the view was moved.
        if (verticalOffsetEnabled && topAndBottomOffset != offset) {
            topAndBottomOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (horizontalOffsetEnabled && leftAndRightOffset != offset) {
            leftAndRightOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

}
