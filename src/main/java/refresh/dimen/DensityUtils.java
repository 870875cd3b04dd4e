package refresh.dimen;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scroll-boundary checks of the refresh layout: whether the content (or the child under the
 * finger) can still scroll, in which case the pull gesture belongs to the content.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    /**
     * True when the content can still scroll toward its top, so a pull-down must not refresh.
     */
    public static boolean canScrollUp(View target, PointF touch) {
        // A hidden view does not count even if its content could scroll; the finger's child is
        // checked next.
        if (target.canScrollVertically(-1) && target.getVisibility() == View.VISIBLE) {
            return true;
        }
        View child = childUnder(target, touch);
        // Follows the finger down the hierarchy, moving the point into each child's coordinates.
        return child != null && canScrollUp(child, local(target, child, touch));
    }

    /**
     * True when the content can still scroll toward its bottom, so a pull-up must not load.
     * bounded limits the check to the content itself and the child under the finger.
     */
    public static boolean canScrollDown(View target, PointF touch, boolean bounded) {
        if (target.canScrollVertically(1) && target.getVisibility() == View.VISIBLE) {
            return true;
        }
        View child = childUnder(target, touch);
        if (child != null) {
            // Once a child is under the finger its answer is final; its siblings are not checked.
            return canScrollDown(child, local(target, child, touch), bounded);
        }
        // Without a finger position an unbounded check looks at every child.
        if (!bounded && target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            // The recursion passes a null touch, so every deeper level scans all its children too.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollDown(group.getChildAt(i), null, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View childUnder(View target, PointF touch) {
        if (touch == null || !(target instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) target;
        // Adds the parent's scroll so the point is in the same coordinates as the child bounds.
        float x = touch.x + group.getScrollX();
        float y = touch.y + group.getScrollY();
        // Walks from the last child, which draws on top, so the topmost hit wins.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            // Bounds include translation but not scale or rotation; the right and bottom edges are
            // exclusive.
            if (child.getVisibility() == View.VISIBLE
                    && x >= child.getLeft() + child.getTranslationX() && x < child.getRight() + child.getTranslationX()
                    && y >= child.getTop() + child.getTranslationY() && y < child.getBottom() + child.getTranslationY()) {
                return child;
            }
        }
        return null;
    }

    private static PointF local(View parent, View child, PointF touch) {
        // Example: touch y 120, parent scrollY 100, child top 200, no translation gives local y
        // 20.
        return new PointF(touch.x + parent.getScrollX() - child.getLeft() - child.getTranslationX(),
                touch.y + parent.getScrollY() - child.getTop() - child.getTranslationY());
    }
}
