/*
 * Computes hover hot spots and outer rectangles for target views kept in a map from a container
 * view to its list of TargetView entries. updateHoverTargets and updateTargetsForView walk those
 * lists: they clear both rects of hidden targets and pass the others to updateHotSpot, which
 * places them relative to the root's global visible rect. Title bar containers recognised by
 * ViewTypeChecker first have their lists rebuilt from their current child views, with one
 * SegmentScene shared per container. isViewCovered decides whether a target's animation is
 * forbidden, and updateChildTargets places child targets relative to a parent's window location
 * instead.
 */
package hover.effect;

import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vivo.widget.hover.scene.SegmentScene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public abstract class HoverTargetUpdater {
    /**
     * Updates every TargetView in the map in place. A null root, a null map or an empty map only
     * logs an error. If the root is not VISIBLE or its alpha is 0, every target in every list has
     * both rects emptied.
     */
    public static void updateHoverTargets(ViewGroup root, Map targetsContainer) {
        if (root != null && targetsContainer != null && !targetsContainer.isEmpty()) {
            Iterator keys;
            Entry entry;
            List targetViews;
            int size;
            int i;
            View view;
            View key;

            if (root.getVisibility() == View.VISIBLE && root.getAlpha() != 0.0F) {
                Rect decorPosition = new Rect();
                // The root's visible rect in screen coordinates is the origin: every hot spot
                // written below is an offset from its top-left corner.
                root.getGlobalVisibleRect(decorPosition);
                keys = targetsContainer.entrySet().iterator();

                while (keys.hasNext()) {
                    entry = (Entry) keys.next();
                    key = (View) entry.getKey();
                    // A null key cannot be checked or rebuilt, so its list is left untouched.
                    if (key == null) {
                        continue;
                    } else {
                        // Title bars rebuild their target lists before positions are computed
                        if (ViewTypeChecker.isBbkTitleView(key)) {
                            // The rebuild methods only put under a key that containsKey already
                            // found, so the key set does not grow while this loop iterates.
                            updateBbkTitleView(key, targetsContainer);
                        }

                        if (ViewTypeChecker.isVivoToolbar(key)) {
                            updateVivoTitleView(key, targetsContainer);
                        }

                        if (ViewTypeChecker.isVToolbar(key)) {
                            updateNavigationTitle(key, targetsContainer);
                        }

                        // The value is read after the rebuilds so that a title bar's freshly
                        // filled list is the one positioned.
                        targetViews = (List) entry.getValue();
                        if (targetViews != null && !targetViews.isEmpty()) {
                            size = targetViews.size();
                            HoverLog.debug("The collection of key is " + key);

                            for (i = 0; i < size; ++i) {
                                TargetView targetView = (TargetView) targetViews.get(i);
                                if (targetView != null) {
                                    view = targetView.getTargetView();
                                    if (view != null) {
                                        if (view.getVisibility() == View.VISIBLE && view.getAlpha() != 0.0F) {
                                            // In a BbkTitleView, a Button showing text gets no
                                            // hover area; only buttons with empty text are
                                            // positioned.
                                            if (ViewTypeChecker.isBbkTitleView(key) && view instanceof Button && !TextUtils.isEmpty(((Button) view).getText())) {
                                                ((TargetView) targetViews.get(i)).getHotSpot().setEmpty();
                                                ((TargetView) targetViews.get(i)).getOuterRect().setEmpty();
                                                HoverLog.debug(view + " is text button, reset position!");
                                            } else {
                                                updateHotSpot(view, targetViews, i, decorPosition);
                                            }
                                        } else {
                                            ((TargetView) targetViews.get(i)).getHotSpot().setEmpty();
                                            ((TargetView) targetViews.get(i)).getOuterRect().setEmpty();
                                            HoverLog.debug(view + " not show, reset position!");
                                        }
                                    }
                                }
                            }

                            // The list was changed in place, so this stores the same list object
                            // back under its key.
                            targetsContainer.put(key, targetViews);
                        } else {
                            HoverLog.debug("The collection of " + key + " is empty!");
                        }
                    }
                }
            } else {
                // With the root hidden or fully transparent, every target of every key is cleared,
                // so none can show hover feedback.
                keys = targetsContainer.entrySet().iterator();

                while (keys.hasNext()) {
                    entry = (Entry) keys.next();
                    targetViews = (List) entry.getValue();
                    if (targetViews != null && !targetViews.isEmpty()) {
                        Iterator targetIterator = targetViews.iterator();

                        while (targetIterator.hasNext()) {
                            TargetView target = (TargetView) targetIterator.next();
                            if (target != null) {
                                target.getHotSpot().setEmpty();
                                target.getOuterRect().setEmpty();
                                HoverLog.debug(target.getTargetView() + " shouldn't show, reset position!");
                            }
                        }
                    } else {
                        HoverLog.info("The collection of " + entry.getKey() + " is empty!");
                    }
                }
            }

        } else {
            HoverLog.error("Illegal params, can't compute!");
        }
    }

    /**
     * Runs the same per-target pass as updateHoverTargets for the single key view, without any
     * title bar rebuild. It only logs an error when the map lacks the key or any argument is null
     * or empty.
     */
    public static void updateTargetsForView(ViewGroup root, View view, Map targetsContainer, boolean checkVisibility) {
        if (root != null && view != null && targetsContainer != null && !targetsContainer.isEmpty() && targetsContainer.containsKey(view)) {
            List targetViews = (List) targetsContainer.get(view);
            Iterator targetIterator;
            TargetView target;

            if (targetViews != null && !targetViews.isEmpty()) {
                // Positions are computed only when checkVisibility is true and the root and view
                // are showing. Passing false always clears every target of the key.
                if (checkVisibility && root.getVisibility() == View.VISIBLE && root.getAlpha() != 0.0F && view.isShown()) {
                    Rect decorPosition = new Rect();
                    root.getGlobalVisibleRect(decorPosition);
                    int size = targetViews.size();
                    HoverLog.debug("The collection of key is " + view);

                    for (int i = 0; i < size; ++i) {
                        View targetView = ((TargetView) targetViews.get(i)).getTargetView();
                        if (targetView != null) {
                            if (targetView.getVisibility() == View.VISIBLE && targetView.getAlpha() != 0.0F) {
                                if (ViewTypeChecker.isBbkTitleView(view) && targetView instanceof Button && !TextUtils.isEmpty(((Button) targetView).getText())) {
                                    ((TargetView) targetViews.get(i)).getHotSpot().setEmpty();
                                    ((TargetView) targetViews.get(i)).getOuterRect().setEmpty();
                                    HoverLog.debug(targetView + " is text button, reset position!");
                                } else {
                                    updateHotSpot(targetView, targetViews, i, decorPosition);
                                }
                            } else {
                                ((TargetView) targetViews.get(i)).getHotSpot().setEmpty();
                                ((TargetView) targetViews.get(i)).getOuterRect().setEmpty();
                                HoverLog.debug(targetView + " not show, reset position!");
                            }
                        }
                    }

                    targetsContainer.put(view, targetViews);
                } else {
                    targetIterator = targetViews.iterator();

                    while (targetIterator.hasNext()) {
                        target = (TargetView) targetIterator.next();
                        target.getHotSpot().setEmpty();
                        target.getOuterRect().setEmpty();
                        HoverLog.debug(target.getTargetView() + " shouldn't show, reset position!");
                    }
                }
            } else {
                HoverLog.debug("The collection of " + view + " is empty!");
            }

        } else {
            HoverLog.error("Illegal params, can't compute!");
        }
    }

    /**
     * A target that isViewCovered finds covered, hidden or disabled is kept from animating; the
     * others may animate again.
     */
    public static void updateTargetState(View view, Map targetsContainer) {
        // A key with no list, or one absent from the map, returns without changes.
        List targetViews = (List) targetsContainer.get(view);
        if (targetViews == null) {
            return;
        }
        for (Object item : targetViews) {
            TargetView target = (TargetView) item;
            target.setForbidAnim(isViewCovered(target.getTargetView()));
        }
    }

    private static int dpToPx(int dp) {
        // Converts with the system display density; e.g. 36dp at density 3.0 gives round(108.0) =
        // 108px, and 8dp at 2.75 gives 22px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    // True when at least 30% of rect's area is covered by other
    public static boolean isMostlyOverlapping(Rect rect, Rect other) {
        if (!Rect.intersects(rect, other)) {
            return false;
        } else {
            // Example: rect 100x100 and an overlap of 40x80 = 3200 against 0.3 * 10000 = 3000, so
            // it counts.
            Rect intersection = new Rect(Math.max(rect.left, other.left),
                    Math.max(rect.top, other.top),
                    Math.min(rect.right, other.right),
                    Math.min(rect.bottom, other.bottom));

            double rectArea = rect.width() * rect.height();
            double intersectionArea = intersection.width() * intersection.height();

            // The threshold is inclusive: an overlap of exactly 30% of rect's area counts as
            // covered.
            return rectArea * 0.3 <= intersectionArea;
        }
    }

    /**
     * Returns true in any of these cases: the target is not fully on screen; an ancestor is not
     * VISIBLE; a visible later sibling of the target or of any ancestor covers at least 30% of it
     * and is clickable, long-clickable or focusable; or the target is disabled.
     */
    public static boolean isViewCovered(View target) {
        Rect currentViewRect = new Rect();
        boolean partVisible = target.getGlobalVisibleRect(currentViewRect);
        // Full visibility requires the visible rect to be at least as tall and wide as the
        // measured size; e.g. a 100px-tall view clipped to 60px by a scrolling parent counts as
        // covered.
        boolean totalHeightVisible = currentViewRect.bottom - currentViewRect.top >= target.getMeasuredHeight();
        boolean totalWidthVisible = currentViewRect.right - currentViewRect.left >= target.getMeasuredWidth();
        boolean totalViewVisible = partVisible && totalHeightVisible && totalWidthVisible;

        if (!totalViewVisible) {
            if (HoverLog.isDebugEnabled()) {
                HoverLog.debug("totalViewVisible false, target = " + target
                        + ", partVisible : " + partVisible + ", totalHeightVisible : "
                        + totalHeightVisible + ", totalWidthVisible : " + totalWidthVisible
                        + ", currentViewRect : " + currentViewRect + ", view.getMeasuredHeight() : "
                        + target.getMeasuredHeight() + ", view.getMeasuredWidth() : "
                        + target.getMeasuredWidth() + ", view.getTranslationX() : "
                        + target.getTranslationX() + ", view.getTranslationY() : "
                        + target.getTranslationY());
            }

            return true;
        } else {
            Rect viewRect = new Rect();
            target.getGlobalVisibleRect(viewRect);

            View child;
            ViewGroup parent = null;
            // Walk up the hierarchy, checking siblings drawn above each ancestor
            for (child = target; child.getParent() instanceof ViewGroup; child = parent) {
                parent = (ViewGroup) child.getParent();
                if (parent.getVisibility() != View.VISIBLE) {
                    if (HoverLog.isDebugEnabled()) {
                        HoverLog.debug("parent not visible, target = " + target
                                + ", parent = " + parent);
                    }

                    return true;
                }

                int currentIndex = parent.indexOfChild(child);
                // Only siblings after this child are checked, since they are drawn later in
                // default child order and so appear above it.
                for (int i = currentIndex + 1; i < parent.getChildCount(); i++) {
                    View brother = parent.getChildAt(i);
                    // Siblings that are not VISIBLE cannot cover the target and are skipped.
                    if (brother != null && brother.getVisibility() != View.VISIBLE) {
                        continue;
                    }

                    Rect brotherRect = new Rect();
                    brother.getGlobalVisibleRect(brotherRect);
                    if (isMostlyOverlapping(viewRect, brotherRect)) {
                        // An overlapping sibling that takes no clicks or focus, such as a plain
                        // decoration, does not count as covering.
                        if (brother.isClickable() || brother.isLongClickable() || brother.isFocusable()) {
                            if (HoverLog.isDebugEnabled()) {
                                HoverLog.debug("intersect, target = " + target + ", brother = "
                                        + brother + ", viewRect:" + viewRect + ", otherViewRect:"
                                        + brotherRect);
                            }

                            return true;
                        }
                    }
                }
            }

            // Once the layout checks pass, a disabled target is still treated as covered.
            if (!target.isEnabled()) {
                if (HoverLog.isDebugEnabled()) {
                    HoverLog.debug("isViewCovered, isEnabled false : " + target);
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Writes the hot spot and outer rect of entry index. The hot spot has the measured size, is
     * centred on the visible rect and is offset from decorPosition. The outer rect keeps the hot
     * spot's centre and takes the entry's width or height where those are non-zero. Example:
     * visible rect (100,200,180,260), measured size 80x60, decor at (0,50) gives hot spot
     * (100,150,180,210); an expected width of 120 and height of 0 then give outer
     * (80,150,200,210).
     */
    private static void updateHotSpot(View targetView, List targetViews, int index, Rect decorPosition) {
        Rect out = new Rect();
        targetView.getGlobalVisibleRect(out);
        Rect oldOut = new Rect(out);
        int halfWidth = targetView.getMeasuredWidth() / 2;
        int halfHeight = targetView.getMeasuredHeight() / 2;
        // A clipped view's visible rect is smaller than the view, so a full measured-size rect is
        // rebuilt around the centre of its visible part.
        out.set(out.centerX() - halfWidth, out.centerY() - halfHeight, out.centerX() + halfWidth, out.centerY() + halfHeight);
        int left = out.left - decorPosition.left;
        int top = out.top - decorPosition.top;
        int right = left + targetView.getMeasuredWidth();
        int bottom = top + targetView.getMeasuredHeight();
        ((TargetView) targetViews.get(index)).setHotSpot(Math.max(0, left), Math.max(0, top), Math.max(0, right), Math.max(0, bottom));
        int expectWidth = ((TargetView) targetViews.get(index)).getWidth();
        int expectHeight = ((TargetView) targetViews.get(index)).getHeight();
        // An expected size of 0 leaves that axis at the hot spot's extent.
        if (expectWidth != 0) {
            int centerX = left + (right - left) / 2;
            int halfWidthX = expectWidth / 2;
            left = centerX - halfWidthX;
            right = centerX + halfWidthX;
        }

        if (expectHeight != 0) {
            int centerY = top + (bottom - top) / 2;
            int halfHeightY = expectHeight / 2;
            top = centerY - halfHeightY;
            bottom = centerY + halfHeightY;
        }

        ((TargetView) targetViews.get(index)).setOuterRect(Math.max(0, left), Math.max(0, top), Math.max(0, right), Math.max(0, bottom));
        if (HoverLog.isDebugEnabled()) {
            HoverLog.debug("index " + index + ", " + targetView + ", hotSpot = " + ((TargetView) targetViews.get(index)).getHotSpot() + ", outer = " + ((TargetView) targetViews.get(index)).getOuterRect() + ", out = " + out + ", decorPosition = " + decorPosition + ", oldOut = " + oldOut);
        }

    }

    /**
     * Places each child target relative to the parent's window location; unlike updateHotSpot, no
     * coordinate is clamped to 0. The centre uses the scaled size, the rect the unscaled measured
     * size. Example: child at (50,100), measured 40x40, scale 1.5, parent at (20,20): centre
     * (80,130), hot spot (40,90,80,130); an outerWidth of 48 gives outer left 36 and right 84.
     */
    public static void updateChildTargets(ViewGroup parent, List childTargetInfos, int outerWidth, int outerHeight) {
        if (parent.getVisibility() == View.VISIBLE && parent.getAlpha() != 0.0F) {
            Rect parentHotSpot = new Rect();
            int[] prtLocation = new int[2];
            parent.getLocationInWindow(prtLocation);
            int prtX = prtLocation[0];
            int prtY = prtLocation[1];
            parentHotSpot.set(prtX, prtY, prtX + parent.getMeasuredWidth(), prtY + parent.getMeasuredHeight());
            Iterator targets = childTargetInfos.iterator();

            while (targets.hasNext()) {
                TargetView target = (TargetView) targets.next();
                View child = target.getTargetView();
                if (child.getVisibility() == View.VISIBLE && child.getAlpha() != 0.0F) {
                    int[] tmpLocation = new int[2];
                    child.getLocationInWindow(tmpLocation);
                    int childX = tmpLocation[0];
                    int childY = tmpLocation[1];
                    int scaleWidth = (int) ((float) child.getMeasuredWidth() * child.getScaleX());
                    int scaleHeight = (int) ((float) child.getMeasuredHeight() * child.getScaleY());
                    int centerX = childX + scaleWidth / 2;
                    int centerY = childY + scaleHeight / 2;
                    int halfWidth = child.getMeasuredWidth() / 2;
                    int halfHeight = child.getMeasuredHeight() / 2;
                    Rect out = new Rect();
                    out.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
                    int left = out.left - parentHotSpot.left;
                    int top = out.top - parentHotSpot.top;
                    int right = left + out.width();
                    int bottom = top + out.height();
                    target.setHotSpot(left, top, right, bottom);
                    if (outerWidth != 0) {
                        left = target.getHotSpot().centerX() - outerWidth / 2;
                        right = target.getHotSpot().centerX() + outerWidth / 2;
                    }

                    if (outerHeight != 0) {
                        top = target.getHotSpot().centerY() - outerHeight / 2;
                        bottom = target.getHotSpot().centerY() + outerHeight / 2;
                    }

                    target.setOuterRect(left, top, right, bottom);
                    HoverLog.debug("parent = " + parent + ", target = " + child + ", hotSpot = " + target.getHotSpot() + ", outer = " + target.getOuterRect());
                } else {
                    target.getHotSpot().setEmpty();
                    target.getOuterRect().setEmpty();
                    HoverLog.debug("The child = " + child + ", not show!");
                }
            }

        } else {
            // A hidden or fully transparent parent clears every child target, whatever the
            // children's own state.
            Iterator targets = childTargetInfos.iterator();

            while (targets.hasNext()) {
                TargetView target = (TargetView) targets.next();
                target.getHotSpot().setEmpty();
                target.getOuterRect().setEmpty();
            }

            HoverLog.debug("The parent not show!");
        }
    }

    /**
     * Rebuilds the list of a BbkTitleView key from the children of its left and right containers.
     * Every entry is built with the same constructor values and a SegmentScene shared across the
     * title bar. It does nothing but log when the key is not a BbkTitleView or is not in the map.
     */
    public static void updateBbkTitleView(View key, Map targetsContainer) {
        if (ViewTypeChecker.isBbkTitleView(key) && targetsContainer.containsKey(key)) {
            ViewGroup viewGroup = (ViewGroup) key;
            List targetViews = (List) targetsContainer.get(key);
            if (targetViews == null) {
                targetViews = new ArrayList();
            }

            // The existing list is cleared before refilling so that repeated calls do not add
            // duplicate entries; the same list object is reused when present.
            targetViews.clear();
            // Children at index 1 and 2 hold the left and right added views
            ViewGroup leftAddViewContainer = (ViewGroup) viewGroup.getChildAt(1);
            // getChildAt gives null when the title bar has too few children, and the null checks
            // below then skip that side.
            ViewGroup rightAddViewContainer = (ViewGroup) viewGroup.getChildAt(2);
            SegmentScene bbkTitleViewScene = new SegmentScene();
            int i;
            if (leftAddViewContainer != null) {
                for (i = 0; i < leftAddViewContainer.getChildCount(); ++i) {
                    View child = leftAddViewContainer.getChildAt(i);
                    targetViews.add(new TargetView(child, dpToPx(36), dpToPx(36), dpToPx(8), 1.0F, bbkTitleViewScene, viewGroup));
                }
            }

            if (rightAddViewContainer != null) {
                for (i = 0; i < rightAddViewContainer.getChildCount(); ++i) {
                    View child = rightAddViewContainer.getChildAt(i);
                    targetViews.add(new TargetView(child, dpToPx(36), dpToPx(36), dpToPx(8), 1.0F, bbkTitleViewScene, viewGroup));
                }
            }

            targetsContainer.put(key, targetViews);
            HoverLog.debug("Update BbkTitleView = " + key + ", size is = " + targetViews.size());
        } else {
            HoverLog.error("Illegal params, can't update BbkTitleView!");
        }
    }

    /**
     * Rebuilds a VToolbar key's list as its AppCompatImageButton child, if any, followed by every
     * child of its VActionMenuViewLayout child, if any.
     */
    public static void updateNavigationTitle(View key, Map targetsContainer) {
        if (ViewTypeChecker.isVToolbar(key) && targetsContainer.containsKey(key)) {
            ViewGroup viewGroup = (ViewGroup) key;
            List targetViews = (List) targetsContainer.get(key);
            if (targetViews == null) {
                targetViews = new ArrayList();
            }

            targetViews.clear();
            View mLeftAddViewContainer = null;
            View mAActionMenuViewLayout = null;

            // When several children match the same check, the last one in child order is kept.
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                if (ViewTypeChecker.isAppCompatImageButton(child)) {
                    mLeftAddViewContainer = child;
                }

                if (ViewTypeChecker.isVActionMenuViewLayout(child)) {
                    mAActionMenuViewLayout = child;
                }
            }

            SegmentScene homeAStandardButtonScene = new SegmentScene();
            if (mLeftAddViewContainer != null) {
                targetViews.add(new TargetView(mLeftAddViewContainer, dpToPx(36), dpToPx(36), dpToPx(8), 1.0F, homeAStandardButtonScene, viewGroup));
            }

            if (mAActionMenuViewLayout != null) {
                // isVActionMenuViewLayout only matches ViewGroup instances, so this cast always
                // succeeds.
                ViewGroup actionViewLayout = (ViewGroup) mAActionMenuViewLayout;
                int childCount = actionViewLayout.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    View menuView = actionViewLayout.getChildAt(i);
                    targetViews.add(new TargetView(menuView, dpToPx(36), dpToPx(36), dpToPx(8), 1.0F, homeAStandardButtonScene, viewGroup));
                }
            }


            targetsContainer.put(key, targetViews);
            HoverLog.debug("Update NavigationTitle = " + key + ",  size is " + targetViews.size());
        } else {
            HoverLog.error("Illegal params, can't update Navigation title!");
        }
    }

    /**
     * Same rebuild as updateNavigationTitle, but for a VToolbarInternal key whose menu child is a
     * VActionMenuViewInternal.
     */
    public static void updateVToolbar(View key, Map targetsContainer) {
        if (ViewTypeChecker.isVToolbarInternal(key) && targetsContainer.containsKey(key)) {
            ViewGroup viewGroup = (ViewGroup) key;
            List targetViews = (List) targetsContainer.get(key);
            if (targetViews == null) {
                targetViews = new ArrayList();
            }

            targetViews.clear();
            View mLeftAddViewContainer = null;
            View mAActionMenuViewLayout = null;

            int i;
            for (i = 0; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                if (ViewTypeChecker.isAppCompatImageButton(child)) {
                    mLeftAddViewContainer = child;
                }

                if (ViewTypeChecker.isVActionMenuViewInternalWidget(child)) {
                    mAActionMenuViewLayout = child;
                }
            }

            SegmentScene homeAStandardButtonScene = new SegmentScene();
            if (mLeftAddViewContainer != null) {
                targetViews.add(new TargetView(mLeftAddViewContainer, dpToPx(36), dpToPx(36), dpToPx(8), 1.0F, homeAStandardButtonScene, viewGroup));
            }

            if (mAActionMenuViewLayout instanceof ViewGroup) {
                ViewGroup actionViewLayout = (ViewGroup) mAActionMenuViewLayout;
                int childCount = actionViewLayout.getChildCount();

                for (i = 0; i < childCount; ++i) {
                    View menuView = actionViewLayout.getChildAt(i);
                    targetViews.add(new TargetView(menuView, dpToPx(36), dpToPx(36), dpToPx(8), 1.0F, homeAStandardButtonScene, viewGroup));
                }
            }


            targetsContainer.put(key, targetViews);
            HoverLog.debug("Update VToolbar = " + key + ", size is " + targetViews.size());
        } else {
            HoverLog.error("Illegal params, can't update VToolbar!");
        }
    }

    /**
     * Same rebuild as updateNavigationTitle, but for a VivoToolbar key whose menu child is an
     * ActionMenuViewInternal.
     */
    public static void updateVivoTitleView(View key, Map targetsContainer) {
        if (ViewTypeChecker.isVivoToolbar(key) && targetsContainer.containsKey(key)) {
            ViewGroup viewGroup = (ViewGroup) key;
            List targetViews = (List) targetsContainer.get(key);
            if (targetViews == null) {
                targetViews = new ArrayList();
            }

            targetViews.clear();
            View mLeftAddViewContainer = null;
            View mAActionMenuViewLayout = null;

            int i;
            for (i = 0; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                if (ViewTypeChecker.isAppCompatImageButton(child)) {
                    mLeftAddViewContainer = child;
                }

                if (ViewTypeChecker.isActionMenuViewInternal(child)) {
                    mAActionMenuViewLayout = child;
                }
            }

            SegmentScene homeAStandardButtonScene = new SegmentScene();
            if (mLeftAddViewContainer != null) {
                targetViews.add(new TargetView(mLeftAddViewContainer, dpToPx(36), dpToPx(36), dpToPx(8), 1.0F, homeAStandardButtonScene, viewGroup));
            }

            if (mAActionMenuViewLayout instanceof ViewGroup) {
                ViewGroup actionViewLayout = (ViewGroup) mAActionMenuViewLayout;
                int childCount = actionViewLayout.getChildCount();

                for (i = 0; i < childCount; ++i) {
                    View menuView = actionViewLayout.getChildAt(i);
                    targetViews.add(new TargetView(menuView, dpToPx(36), dpToPx(36), dpToPx(8), 1.0F, homeAStandardButtonScene, viewGroup));
                }
            }


            targetsContainer.put(key, targetViews);
            HoverLog.debug("Update VivoTitleView = " + key + ", size is " + targetViews.size());
        } else {
            HoverLog.error("Illegal params, can't update VivoTitleView!");
        }
    }
}
