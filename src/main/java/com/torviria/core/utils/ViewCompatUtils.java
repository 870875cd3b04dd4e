/*
 * Static helpers over Android views, drawables and colour lists, keeping no state of their own.
 * Many methods are thin aliases that forward to one implementation: the size setters to setLayout,
 * the margin code through margins, the alpha helpers to getColorWithAlpha, and the tag helpers to
 * getTag and setTag. Null handling differs from method to method. Some return a neutral value such
 * as null, false, 0 or a zero pair, or do nothing. Others call straight into the view and so need
 * a non-null argument. With no fields shared, calls can be made in any order, though view calls
 * belong on the UI thread like any view access.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.core.MultiShadowHelper;

import app.view.pointer.PointerIconHelper;

import java.util.Collections;

/** View, drawable and colour helpers of the libraries; size, padding and margin pairs are {first, second}. */
public class ViewCompatUtils {

    // ---- activity and root

    public static Activity getActivity(Context context) {
        // Walks the wrapper chain one base context at a time. A context that is neither an
        // Activity nor a wrapper, such as a plain application context, ends the loop. A null
        // context fails the instanceof test and so returns null at once.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Reached when no context in the chain is an Activity, for example a service context, so
        // callers must handle null.
        return null;
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    public static boolean isActivityValid(Activity activity) {
        // Finishing and destroyed activities both count as invalid, so work scheduled during
        // teardown is skipped; a null activity is invalid too.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The decor view of the context's activity. */
    public static View getContextRoot(Context context) {
        Activity activity = getActivity(context);
        // Null when the context leads to no activity or the activity has no window yet; otherwise
        // the decor view, the top of the window's hierarchy, is returned.
        return activity == null || activity.getWindow() == null ? null : activity.getWindow().getDecorView();
    }

    public static View findViewInRoot(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    public static View findViewById(View view, int id) {
        return view == null ? null : view.findViewById(id);
    }

    public static View findView(View view, int id) {
        return findViewById(view, id);
    }

    public static View findViewByResId(View view, int id) {
        return findViewById(view, id);
    }

    public static View findChildById(View view, int id) {
        return findViewById(view, id);
    }

    public static boolean isLargeScreen(Context context) {
        // Uses the smallest width, which does not change on rotation, so a 411 dp wide phone is
        // not large in either orientation while a 600 dp tablet counts in both.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getFontLevel() {
        return FontScaleUtils.getCurrentLevel();
    }

    public static int getFontScaleLevel() {
        return FontScaleUtils.getCurrentLevel();
    }

    public static int getSystemFontLevel() {
        return FontScaleUtils.getCurrentLevel();
    }

    // ---- hierarchy

    public static View getChildAt(ViewGroup group, int index) {
        return group.getChildAt(index);
    }

    public static int getChildCount(ViewGroup group) {
        return group.getChildCount();
    }

    public static int indexOfChild(ViewGroup group, View child) {
        return group.indexOfChild(child);
    }

    public static void addView(ViewGroup group, View child) {
        group.addView(child);
    }

    public static void addView(ViewGroup group, View child, int index, ViewGroup.LayoutParams params) {
        group.addView(child, index, params);
    }

    public static void removeView(ViewGroup group, View child) {
        group.removeView(child);
    }

    public static void removeView(ViewParent parent, View child) {
        // Only a ViewGroup parent can remove children; any other parent, including null, leaves
        // the view where it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
    }

    public static void setClipChildren(ViewGroup group, boolean clip) {
        group.setClipChildren(clip);
    }

    public static void addLayoutChangeListener(View view, View.OnLayoutChangeListener listener) {
        if (view != null) {
            view.addOnLayoutChangeListener(listener);
        }
    }

    /** The bar follows the scrolling of its scroll view. */
    public static void attachNestScroll(View bar, View scrollView) {
        if (scrollView != null) {
            // Enabling nested scrolling makes the scroll view send its scroll deltas to a
            // nested-scrolling parent; a null scroll view is ignored.
            scrollView.setNestedScrollingEnabled(true);
        }
    }

    public static boolean canScroll(View view, int direction, boolean horizontal) {
        if (view == null) {
            return false;
        }
        // A negative direction asks about scrolling up or left, a positive one about down or
        // right; a null view never scrolls.
        return horizontal ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction);
    }

    // ---- state

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isViewUsable(View view) {
        return view != null;
    }

    public static boolean isViewAttached(View view) {
        return view != null && view.isAttachedToWindow();
    }

    public static boolean isEnabled(View view) {
        return view != null && view.isEnabled();
    }

    public static float getAlpha(View view) {
        // A null view reports 0, the same as a fully transparent one.
        return view == null ? 0f : view.getAlpha();
    }

    public static boolean isTouchInView(View view, MotionEvent event) {
        // Both sides are in screen coordinates, raw event positions against the view's on-screen
        // origin, so parents and their scroll do not affect the result. The view must not be null.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // The bounds are inclusive: with the view at x 100 and 50 wide, raw x 150 still counts as
        // inside and 150.5 does not.
        return x >= location[0] && x <= location[0] + view.getWidth() && y >= location[1] && y <= location[1] + view.getHeight();
    }

    public static Object getTag(View view, int key) {
        return view == null ? null : view.getTag(key);
    }

    public static Object getTagById(View view, int key) {
        return getTag(view, key);
    }

    public static Object getTagOrDefault(View view, int key, Object def) {
        Object tag = getTag(view, key);
        // A tag that is set but null is treated like a missing one and also yields def.
        return tag == null ? def : tag;
    }

    public static Object getTagValue(View view, int key) {
        return getTag(view, key);
    }

    public static void setTagValue(View view, int key, Object tag) {
        setTag(view, key, tag);
    }

    /**
     * Inflates the layout into the ViewStub of that id under parent and returns the inflated view;
     * a stub inflated before is no longer in the tree, so null is returned then. A layout of -1
     * means none (the coordinator's add-more and tab layouts): the stub stays and null is returned.
     * A layout of 0 inflates the stub's own layout.
     */
    public static View inflateStub(View parent, int stubId, int layoutRes) {
        View stub = parent == null ? null : parent.findViewById(stubId);
        // The -1 check comes before any change to the stub, so a stub asked for no layout stays in
        // the tree for a later call.
        if (!(stub instanceof android.view.ViewStub) || layoutRes == -1) {
            return null;
        }
        android.view.ViewStub viewStub = (android.view.ViewStub) stub;
        // 0 keeps whatever layout the stub was declared with.
        if (layoutRes != 0) {
            viewStub.setLayoutResource(layoutRes);
        }
        // The inflated view takes the stub's place and layout params in the parent.
        return viewStub.inflate();
    }

    public static void setTag(View view, int key, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static CharSequence getText(TextView view) {
        return view == null ? null : view.getText();
    }

    public static TextUtils.TruncateAt getEllipsize(TextView view) {
        return view == null ? null : view.getEllipsize();
    }

    public static CharSequence getContentDescription(View view) {
        return view == null ? null : view.getContentDescription();
    }

    // ---- sizes and positions

    public static int[] getSize(View view) {
        // Width and height stay 0 until the view has been laid out, and a null view also gives {0,
        // 0}.
        return view == null ? new int[2] : new int[]{view.getWidth(), view.getHeight()};
    }

    public static int[] getViewSize(View view) {
        return getSize(view);
    }

    public static int[] getMeasuredSize(View view) {
        // Measured sizes are valid right after a measure pass even before layout has run, which
        // measureView relies on.
        return view == null ? new int[2] : new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static int[] measureView(View view, int widthSpec, int heightSpec) {
        // The specs are built by the caller with View.MeasureSpec. Measuring does not lay the view
        // out, so getSize would still return the old size.
        view.measure(widthSpec, heightSpec);
        return getMeasuredSize(view);
    }

    public static int[] getLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            // Window coordinates, unlike getLocationOnScreen below, leave out the window's own
            // offset on screen; for a full-screen window the two agree.
            view.getLocationInWindow(location);
        }
        return location;
    }

    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    public static void getDescendantRect(ViewGroup parent, View descendant, Rect outRect) {
        // The drawing rect is in the descendant's own coordinates and includes its scroll offset.
        descendant.getDrawingRect(outRect);
        // Adds the offset of each view up to parent. The platform throws IllegalArgumentException
        // when descendant is not inside parent, so callers must pass a real descendant.
        parent.offsetDescendantRectToMyCoords(descendant, outRect);
    }

    public static int[] getHorizontalPaddings(View view) {
        return new int[]{view.getPaddingLeft(), view.getPaddingRight()};
    }

    public static int[] getVerticalPaddings(View view) {
        return new int[]{view.getPaddingTop(), view.getPaddingBottom()};
    }

    public static int[] getPaddingPair(View view) {
        return new int[]{view.getPaddingStart(), view.getPaddingEnd()};
    }

    private static ViewGroup.MarginLayoutParams margins(View view) {
        ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
        // Plain LayoutParams, or none, yields null, so the margin getters return zeros and the
        // margin setters do nothing for such views.
        return lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null;
    }

    public static int[] getHorizontalMargins(View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        return lp == null ? new int[2] : new int[]{lp.leftMargin, lp.rightMargin};
    }

    /**
     * {start padding, start margin} of the view.
     */
    public static int[] getStartMargins(View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        // Each slot falls back to 0 on its own: a view without margin params still reports its
        // start padding, as in {16, 0}.
        return new int[]{view == null ? 0 : view.getPaddingStart(), lp == null ? 0 : lp.getMarginStart()};
    }

    /**
     * {end padding, end margin} of the view.
     */
    public static int[] getEndMargins(View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        return new int[]{view == null ? 0 : view.getPaddingEnd(), lp == null ? 0 : lp.getMarginEnd()};
    }

    public static int[] getTopBottomMargins(View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        return lp == null ? new int[2] : new int[]{lp.topMargin, lp.bottomMargin};
    }

    private static void setLayout(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet added to a parent has no params, so fresh ones of the requested size are
        // made, and these carry no margins.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            // Existing params are changed in place so their other fields, such as margins or
            // weights, survive.
            lp.width = width;
            lp.height = height;
        }
        // Setting the params again requests a new layout; changing the fields alone would not be
        // picked up until some other layout happens.
        view.setLayoutParams(lp);
    }

    public static void setSize(View view, int width, int height) {
        setLayout(view, width, height);
    }

    public static void setLayoutSize(View view, int width, int height) {
        setLayout(view, width, height);
    }

    public static void setWidthHeight(View view, int width, int height) {
        setLayout(view, width, height);
    }

    public static void setViewSize(View view, int width, int height) {
        setLayout(view, width, height);
    }

    public static void setImageSize(ImageView view, int width, int height) {
        setLayout(view, width, height);
    }

    public static void setImageSize(ImageView view, Integer width, Integer height) {
        // Both sizes must be given; if either is null, nothing changes.
        if (width != null && height != null) {
            setLayout(view, width, height);
        }
    }

    public static void resizeView(View view, int width, int height, int mode) {
        setLayout(view, width, height);
    }

    public static void setSizeWithPadding(ImageView view, int width, int height, int padding) {
        // setLayout tolerates a null view but setPadding does not, so view must be non-null here.
        setLayout(view, width, height);
        view.setPadding(padding, padding, padding, padding);
    }

    /** A symbol icon: a width x height box whose content is drawn symbolHeight high, centred. */
    public static void setSymbolSize(ImageView view, int width, int height, int symbolHeight) {
        setLayout(view, width, height);
        // Half of the spare height goes above and half below: a 48 px box with a 24 px symbol gets
        // 12 px each. Integer division drops the odd pixel of 25 spare, and a symbol taller than
        // the box gives 0 rather than negative padding.
        int inset = Math.max(0, (height - symbolHeight) / 2);
        // Only top and bottom are replaced; the view's left and right padding are kept.
        view.setPadding(view.getPaddingLeft(), inset, view.getPaddingRight(), inset);
    }

    public static void setHeight(View view, int height) {
        // Unlike setSize, no params are created here, so a view without params keeps its height.
        // The view must not be null.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    public static void setMinimumHeight(View view, int height) {
        view.setMinimumHeight(height);
    }

    public static void setMinimumWidth(View view, int width) {
        view.setMinimumWidth(width);
    }

    public static void setMinWidthHeight(View view, int width, int height) {
        // Minimum sizes only raise the measured size; the layout params width and height are left
        // as they are.
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);
    }

    public static void setMinimumWidthHeight(View view, int width, int height) {
        setMinWidthHeight(view, width, height);
    }

    public static void setViewMinimumSize(View view, int width, int height) {
        setMinWidthHeight(view, width, height);
    }

    public static void setMinWidth(TextView view, int width) {
        view.setMinWidth(width);
    }

    public static void setMaxWidth(View view, int width) {
        // Only TextView and ImageView have a maximum width; any other view, or null, is left
        // unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(width);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxWidth(width);
        }
    }

    public static void setMaxWidthCompat(View view, int width) {
        setMaxWidth(view, width);
    }

    // ---- margins and paddings

    public static void setTopMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        // The margin setters share one pattern: change the margin params in place, then set them
        // back so the new margin is laid out.
        if (lp != null) {
            lp.topMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    public static void setBottomMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.bottomMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    public static void setLeftMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.leftMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginStart(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginStart(margin);
            view.setLayoutParams(lp);
        }
    }

    public static void setViewMarginStart(View view, int margin) {
        setMarginStart(view, margin);
    }

    public static void setMarginEnd(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginEnd(margin);
            view.setLayoutParams(lp);
        }
    }

    public static void setHorizontalMargin(View view, int start, int end) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginStart(start);
            lp.setMarginEnd(end);
            view.setLayoutParams(lp);
        }
    }

    public static void setMargins(View view, int start, int end) {
        setHorizontalMargin(view, start, end);
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public static void setPaddingCompat(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        view.setPaddingRelative(start, top, end, bottom);
    }

    public static void setHorizontalPaddingCompat(View view, int left, int right) {
        // Left and right are absolute sides, not start and end, so in a right-to-left layout left
        // is still the left edge. Top and bottom are carried over.
        view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom());
    }

    public static void setPaddingLeft(View view, int padding) {
        view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingRight(View view, int padding) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    public static void setPaddingTop(View view, int padding) {
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingBottom(View view, int padding) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
    }

    public static void setPaddingEnd(View view, int padding) {
        // Works in relative terms: start, top and bottom are read back and only the end side is
        // replaced.
        view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    // ---- simple setters

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibilityCompat(View view, int visibility) {
        setVisibility(view, visibility);
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setAlphaCompat(View view, float alpha) {
        setAlpha(view, alpha);
    }

    public static void setTranslationX(View view, int x) {
        view.setTranslationX(x);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setContentDescription(View view, CharSequence description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    public static void setImportantForAccessibility(View view, int mode) {
        if (view != null) {
            view.setImportantForAccessibility(mode);
        }
    }

    public static void setImportantForAccessibilityCompat(View view, int mode) {
        setImportantForAccessibility(view, mode);
    }

    public static void setViewTag(View view, int key, Object tag) {
        setTag(view, key, tag);
    }

    public static void setWidth(View view, int width) {
        // Like setHeight, no params are created, so a view not yet in a layout keeps its width; a
        // null view is ignored.
        ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

    public static void setScreenReaderFocusable(View view, boolean focusable) {
        if (view != null) {
            view.setScreenReaderFocusable(focusable);
        }
    }

    public static void setAccessibilityFlag(View view, boolean important) {
        // false maps to NO rather than AUTO, so the view is hidden from accessibility services
        // instead of being left to the platform's choice.
        setImportantForAccessibility(view, important ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public static void initAccessibility(View view) {
        setImportantForAccessibility(view, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /** The view takes part in focus and hover like a button. */
    public static void configureView(View view) {
        // Being focusable and clickable together lets the view take keyboard focus and show press
        // states.
        view.setFocusable(true);
        view.setClickable(true);
    }

    /** With the feature off the view gives no haptic feedback of its own. */
    public static void setViewFeatureEnabled(View view, boolean enabled) {
        // Turning it off stops performHapticFeedback calls on this view unless the flag that
        // ignores the view setting is passed.
        view.setHapticFeedbackEnabled(enabled);
    }

    public static void setPointerIconHelper(View view, PointerIconHelper helper) {
        // The helper takes a list of views, so the single view is wrapped in an immutable
        // one-element list.
        helper.applyPointerIcons(Collections.singletonList(view), null, null, view);
    }

    /** A hover effect over the window's decor view, its shadow in the given colour (0: the default). */
    public static Object createHoverEffect(View decor, int shadowColorRes) {
        // The effect is built over a view group, so a decor view of any other type, or null,
        // yields null.
        if (!(decor instanceof ViewGroup)) {
            return null;
        }
        HoverEffect effect = new HoverEffect((ViewGroup) decor);
        MultiShadowHelper helper = new MultiShadowHelper(decor.getContext());
        // 0 is no resource, so the shadow helper keeps its own default. Any other id is resolved
        // through the context and must exist, or the lookup throws.
        if (shadowColorRes != 0) {
            helper.setBackgroundColor(decor.getContext().getColor(shadowColorRes));
        }
        // The shadow helper is attached before the effect is returned, so callers get it ready to
        // use.
        effect.setHoverEventHelper(helper);
        return effect;
    }

    public static Object obtainHoverEffect(View decor, int shadowColorRes) {
        return createHoverEffect(decor, shadowColorRes);
    }

    // ---- text

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setGravity(TextView view, int gravity) {
        view.setGravity(gravity);
    }

    public static void setMaxLines(View view, int lines) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxLines(lines);
        }
    }

    public static void setEllipsize(View view, TextUtils.TruncateAt where) {
        if (view instanceof TextView) {
            ((TextView) view).setEllipsize(where);
        }
    }

    public static void setMarqueeRepeatLimit(View view, int limit) {
        if (view instanceof TextView) {
            ((TextView) view).setMarqueeRepeatLimit(limit);
        }
    }

    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    public static void setTextColor(TextView view, ColorStateList colors) {
        if (colors != null) {
            view.setTextColor(colors);
        }
    }

    public static void setTextColorInt(TextView view, int color) {
        view.setTextColor(color);
    }

    public static void setTextColorValue(TextView view, int color) {
        view.setTextColor(color);
    }

    public static void setTextColorList(TextView view, ColorStateList colors) {
        setTextColor(view, colors);
    }

    public static void setTextColorCompat(TextView view, ColorStateList colors) {
        setTextColor(view, colors);
    }

    public static void setTextColorRes(TextView view, int colorRes) {
        // Callers pass views that are created lazily (VEditLayout's subtitle), so null is skipped.
        if (view == null) return;
        // The list is resolved with the view's theme so that theme attributes inside a colour
        // selector take the theme's values.
        view.setTextColor(view.getContext().getResources().getColorStateList(colorRes, view.getContext().getTheme()));
    }

    public static void setTextSize(TextView view, int unit, float size) {
        view.setTextSize(unit, size);
    }

    public static void setTextSizeWithUnit(TextView view, int unit, int size) {
        view.setTextSize(unit, size);
    }

    public static void setAutoSizeTextType(TextView view, int type) {
        view.setAutoSizeTextTypeWithDefaults(type);
    }

    public static void setAutoSizeTextPresetSizes(TextView view, float[] sizes, int unit) {
        int[] values = new int[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            // Preset sizes must be whole numbers, so each one is rounded: 13.5 becomes 14 and 12.4
            // becomes 12, both in the given unit.
            values[i] = Math.round(sizes[i]);
        }
        // This also switches the view to uniform auto-sizing that picks only from these sizes.
        view.setAutoSizeTextTypeUniformWithPresetSizes(values, unit);
    }

    public static void setAutoSizePresetSizes(View view, float[] sizes, int unit) {
        if (view instanceof TextView) {
            setAutoSizeTextPresetSizes((TextView) view, sizes, unit);
        }
    }

    /** The text stays at the size of the default font scale. */
    public static void limitFontScale(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // fontScale is 1 at the default setting and larger when the user enlarges text.
            float scale = text.getResources().getConfiguration().fontScale;
            // Scales at or below 1 leave the size alone, so text is only shrunk back and never
            // enlarged.
            if (scale > 1f) {
                // The current pixel size is divided by the scale, so 26 px at scale 1.3 becomes 20
                // px, the size at scale 1. The pixel unit avoids the font scaling that sp would
                // apply again.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() / scale);
            }
        }
    }

    // ---- images and drawables

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    public static void setScaleType(ImageView view, ImageView.ScaleType type) {
        view.setScaleType(type);
    }

    public static void setIconTint(ImageView view, ColorStateList tint) {
        view.setImageTintList(tint);
    }

    public static void prepareIconView(ImageView view) {
        // CENTER_INSIDE shrinks a large image to fit but never enlarges a small one, and
        // adjustViewBounds lets the view follow the image's aspect ratio.
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setAdjustViewBounds(true);
    }

    public static void applyDefaultStyle(View view) {
        view.setBackground(null);
    }

    /** A borderless ripple of the theme behind a clickable icon. */
    public static void enableRipple(View view) {
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when the theme has no such attribute, and then the
        // current background stays.
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    public static void applyClickEffect(View view) {
        // Press feedback is shown only for views that can be pressed, so the view is made
        // clickable before the ripple is set.
        view.setClickable(true);
        enableRipple(view);
    }

    public static void setClickBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setBackgroundTint(View view, ColorStateList tint) {
        view.setBackgroundTintList(tint);
    }

    public static void setBackgroundTintList(View view, ColorStateList tint) {
        view.setBackgroundTintList(tint);
    }

    public static void setBackgroundTintCompat(View view, ColorStateList tint) {
        view.setBackgroundTintList(tint);
    }

    public static void setBackgroundAlpha(Drawable drawable, float alpha) {
        if (drawable != null) {
            // The fraction is multiplied by 255 and truncated, so 0.5 gives 127 and 1 gives 255.
            // There is no clamping here, so callers keep the fraction within 0..1.
            drawable.setAlpha((int) (alpha * 255));
        }
    }

    public static void setDrawableAlpha(Drawable drawable, float alpha) {
        setBackgroundAlpha(drawable, alpha);
    }

    public static void setDrawableTint(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable != null) {
            drawable.setTintList(tint);
            drawable.setTintMode(mode);
        }
    }

    public static void setTintList(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        setDrawableTint(drawable, tint, mode);
    }

    /** A tinted copy of the drawable. */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        // mutate gives the drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable copy = drawable.mutate();
        copy.setTintList(tint);
        copy.setTintMode(mode);
        return copy;
    }

    public static void refreshDrawable(View view, Drawable drawable) {
        view.invalidateDrawable(drawable);
    }

    public static void invalidateIconDrawable(View view, Drawable drawable) {
        view.invalidateDrawable(drawable);
    }

    public static boolean isAnimatedVector(Drawable drawable) {
        return drawable instanceof Animatable;
    }

    public static boolean isAnimatedVectorRunning(View view, Drawable drawable, boolean unused) {
        // Drawables that are not Animatable, and null, always report that they are not running.
        return drawable instanceof Animatable && ((Animatable) drawable).isRunning();
    }

    public static void startAnimatedVector(View view, Drawable drawable, boolean restart) {
        if (drawable instanceof Animatable) {
            // Stopping first makes start begin from the first frame; without restart, start is
            // called on the animation in whatever state it is in.
            if (restart) {
                ((Animatable) drawable).stop();
            }
            ((Animatable) drawable).start();
        }
    }

    public static void stopAnimatedVector(View view, Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    /** Rounds the view's outline to the radius and clips to it. */
    public static void setRadius(View view, final int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The rect is taken from the view's size whenever the outline is rebuilt, so the
                // same radius still applies after a resize.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without clipping, the outline only shapes the shadow; with it, the content and
        // background are also cut to the rounded rect.
        view.setClipToOutline(true);
    }

    // ---- colours

    public static ColorStateList colorStateListOf(int color) {
        return ColorStateList.valueOf(color);
    }

    public static ColorStateList toColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getResources().getColorStateList(id, context.getTheme());
    }

    /** The colour with its alpha set to the fraction (0..1) of full opacity. */
    public static int getColorWithAlpha(int color, float fraction) {
        // The fraction is clamped to 0..1 before scaling and rounding, so 0.5 gives alpha 128, 1.5
        // gives 255 and -0.2 gives 0. Only the alpha byte is replaced and the RGB part is kept.
        return ColorUtils.setAlphaComponent(color, Math.round(Math.max(0f, Math.min(1f, fraction)) * 255));
    }

    public static int colorWithAlpha(int color, float fraction) {
        return getColorWithAlpha(color, fraction);
    }

    public static int getAlphaColor(int color, float fraction) {
        return getColorWithAlpha(color, fraction);
    }

    public static int adjustColorAlpha(int color, float fraction) {
        return getColorWithAlpha(color, fraction);
    }

    public static int setAlphaComponent(int color, float fraction) {
        return getColorWithAlpha(color, fraction);
    }

    public static int applyAlpha(int color, float fraction) {
        return getColorWithAlpha(color, fraction);
    }

    /** disabled, pressed, normal. */
    public static ColorStateList createColorStateList(int disabled, int pressed, int normal) {
        // ColorStateList uses the first spec that matches, so the order sets priority: a disabled
        // view that is pressed shows the disabled colour. The empty spec comes last and catches
        // every other state.
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {}}, new int[]{disabled, pressed, normal});
    }

    /** disabled, pressed, selected, checked, normal. */
    public static ColorStateList buildColorStateList(int disabled, int pressed, int selected, int checked, int normal) {
        // Priority runs disabled, pressed, selected, checked, then normal, so a view that is both
        // selected and checked shows the selected colour.
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {android.R.attr.state_checked},
                {}}, new int[]{disabled, pressed, selected, checked, normal});
    }

    /** The list with the given state drawn at 30 % less opacity than the default colour. */
    public static ColorStateList adjustStateColor(ColorStateList colors, int state) {
        if (colors == null) {
            return null;
        }
        // Only the default colour is used, and any other state colours in the input list are
        // dropped from the result.
        int normal = colors.getDefaultColor();
        // A negative id in state stands for that state being absent. With an opaque default
        // colour, 255 times 0.7 rounds to an alpha of 179 for the given state.
        return new ColorStateList(new int[][]{{state}, {}},
                new int[]{ColorUtils.setAlphaComponent(normal, Math.round(Color.alpha(normal) * 0.7f)), normal});
    }

    /** The list with the given state showing the default colour. */
    public static ColorStateList removeStateColor(ColorStateList colors, int state) {
        if (colors == null) {
            return null;
        }
        int normal = colors.getDefaultColor();
        // As in adjustStateColor, only the default colour is carried over, so the result shows the
        // same colour in every state.
        return new ColorStateList(new int[][]{{state}, {}}, new int[]{normal, normal});
    }
}
