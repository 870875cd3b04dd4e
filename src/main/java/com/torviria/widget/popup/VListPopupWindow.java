/*
 * Shows a themed drop-down list anchored to a view or to a touch point, built either from the
 * caller's adapter or from DropDownListItem entries held in `items`. On each call, show() runs
 * these steps in order: it validates the anchor's window and activity, marks the anchor selected,
 * and refreshes the responsive values and colors. It then builds the internal PopupAdapter,
 * measures every row to size the popup, positions it with positionByFinger or positionOnAnchor,
 * and calls the framework show(). After the framework show() it styles the list view and registers
 * the focus, attach, layout and dismiss listeners. The positioning code and measureContentSize
 * share dropDownHeight, dropDownWidth, positionState and the fit flags. Theme callbacks from
 * VThemeIconUtils recolor the adapter tints, background, highlight and scrollbar, while
 * PopupDismissListener restores the anchor and notifies registered listeners once per show.
 */
package com.torviria.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.BackgroundUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.RegionUtils;
import com.torviria.core.utils.ScreenUtils;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.core.utils.TaskbarUtils;
import com.torviria.core.utils.TextSizeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ValueUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewPaddingUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.vclickdrawable.ClickDrawable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import popup.theme.DefaultThemeStyleHelper;
import popup.theme.DimenResIds;
import popup.theme.DrawableResIds;
import theme.ItemViewIds;
import popup.theme.LayoutResIds;
import popup.theme.PopupAnimConfig;
import popup.theme.PopupResIds;
import popup.theme.StringResIds;
import popup.theme.StyleResIds;

import app.responsive.ResponsiveCalculator;
import app.responsive.ResponsiveState;

import scroll.blur2.BlurBuilder;
import scroll.blur2.BlurCallback;
import scroll.blur2.Padding;

import res.IconResIds;

/**
 * Implements the VThemeIconUtils system-color interface so that applySystemColor can call back
 * into the color methods near the end of the class. It also listens for window focus and attach
 * events on the popup's content container; of the ComponentCallbacks methods, only
 * onConfigurationChanged does work.
 */
public class VListPopupWindow extends ListPopupWindow implements VThemeIconUtils.ISystemColorRom14, ViewTreeObserver.OnWindowFocusChangeListener, ComponentCallbacks, ViewTreeObserver.OnWindowAttachListener {
    /**
     * Holds the responsiveState.windowMode seen at the last show; onConfigurationChanged compares
     * it to the new mode to decide between re-showing and just notifying the adapter.
     */
    public int orientation;
    /**
     * Set in the constructor from FontScaleUtils.getRomVersion and compared against the thresholds
     * 7 and 15 to choose color paths, the compact layout and config values.
     */
    private float density;
    /**
     * Area used to measure available space; when it is null, resolveContentRoot falls back to the
     * anchor root's android.R.id.content view, or to the root itself.
     */
    private View showRangeView;
    /**
     * Chooses the placement rules: 0 and 2 share the vertical rule that prefers below, and 1 and 3
     * share the rule that prefers above; 0 and 1 align horizontally to a side, while 2 and 3
     * center on the anchor or touch point.
     */
    private int animationDirection = 0;
    /**
     * Side the popup ended on, written by setAnimationStyleForPosition; measureContentSize clamps
     * the height to the space below when this is 0 or 2 and to the space above otherwise.
     */
    private int positionState = 0;
    /**
     * Touch X relative to the anchor, used only by positionByFinger.
     */
    private int followFingerX;
    /**
     * Layout inflated into each row's icon-container stub by PopupAdapter.getView.
     */
    private int itemStyleRes = LayoutResIds.itemLayoutRes;
    /**
     * Main-thread handler that item views receive through setHandler; a message with what == 100
     * re-runs onConfigurationChanged with the current configuration.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 100) {
                VListPopupWindow.this.onConfigurationChanged(VListPopupWindow.this.context.getResources().getConfiguration());
            }
        }
    };
    /**
     * Touch Y relative to the anchor; positionByFinger and computeVerticalPosition add it to the
     * anchor's Y to get the touch point within the range view.
     */
    private int followFingerY;
    /**
     * When false, toggleAnchorState does nothing, so the anchor's selection and accessibility
     * delegate are left alone.
     */
    private boolean accessibilityEnabled = true;
    /**
     * Listeners called after each dismissal; being a HashSet, the same listener is stored once and
     * the call order is unspecified.
     */
    private Set dismissListeners = new HashSet<>();
    /**
     * Callbacks invoked by callbackDispatcher around super.show(); null is rejected when adding.
     */
    private Set popupCallbacks = new HashSet<>();
    /**
     * Extra vertical offset set through setDefaultVerticalOffset and added to every computed
     * vertical offset; invertOffset can negate it.
     */
    private int primaryTintOffset;
    /**
     * Extra horizontal offset set through setDefaultHorizontalOffset and added to every computed
     * horizontal offset; on a folded screen positionOnAnchor subtracts it instead.
     */
    private int horizontalOffsetPlus;
    /**
     * False right after show; the first focus gain only sets it, and later focus gains re-run
     * onConfigurationChanged.
     */
    private boolean focusRegained = false;
    /**
     * Weak reference to the anchor that was current before the latest setAnchorView, so
     * updateAnchorSelectedState can clear its selected state without keeping that view alive.
     */
    private WeakReference anchorViewRef;
    /**
     * Background given through setBackgroundDrawable; while it is null, the color methods tint the
     * theme drawable instead.
     */
    private Drawable backgroundDrawable;
    /**
     * Last spring-effect value pushed to the list view by updateScrollEffect; the dismiss listener
     * resets it to false so the next show pushes it again.
     */
    private boolean springEffectEnabled = false;
    /**
     * While true, updateThemeValues reloads minWidth from the config; setMinDropDownWidth turns
     * this off.
     */
    private boolean autoMinWidth = true;
    /**
     * While true, updateThemeValues reloads maxWidth from the config; setMaxDropDownWidth turns
     * this off.
     */
    private boolean autoMaxWidth = true;
    /**
     * A value of -1 means show applies no bound; measureView also compares measured widths against
     * this value.
     */
    private int minWidth = -1;
    private int maxWidth = -1;
    /**
     * Width computed in show from the measured rows and then bounded; the horizontal positioning
     * uses it.
     */
    private int dropDownWidth;
    /**
     * Height from the latest measurement or from computeVerticalPosition; the vertical positioning
     * reads it.
     */
    private int dropDownHeight = 0;
    /**
     * When non-null, this tint takes precedence over every other click-color source in
     * PopupAdapter.getView.
     */
    private ColorStateList clickTintList = null;
    /**
     * While true, updateColors and setViewDefaultColor rebuild normalTextTint.
     */
    private boolean normalTextTintEnabled = true;
    /**
     * While true, updateColors recomputes itemTextColor and selectedTextTint.
     */
    private boolean selectedTintEnabled = true;
    /**
     * While true, updateColors and setViewDefaultColor rebuild iconTint.
     */
    private boolean iconTintEnabled = true;
    private ColorStateList normalTextTint = null;
    private ColorStateList iconTint = null;
    private ColorStateList selectedTextTint = null;
    /**
     * When true, selectable list types color titles through the selectedTextTint state list; when
     * false, bindItemViews picks a fixed itemTextColor for selected rows.
     */
    private boolean isDefaultStyle = true;
    /**
     * Read by measureContentSize as the number of rows that count toward the height, fractional
     * values included; updateThemeValues reloads it from the config unless textScaleOverridden is
     * set.
     */
    private float textMaxWidthScale;
    /**
     * Title size in pixels; -1 means the size comes from popupConfig.getFocusColor.
     */
    private int titleTextSize = -1;
    /**
     * Text size level passed to TextSizeUtils; -1 means no level is applied.
     */
    private int titleFontLevel = -1;
    /**
     * When false, setDropDownHeight leaves the framework height untouched.
     */
    private boolean limitHeight = true;
    private boolean textScaleOverridden = false;
    private ColorStateList primaryTintList;
    private ColorStateList secondaryTintList;
    private int menuTextColor;
    private int itemTextColor;
    private ResponsiveState responsiveState;
    /**
     * Color resource id resolved by VPadUtils in updateColors; it is later passed to
     * ColorUtils.getColor as the fallback background.
     */
    private int statusBarColor = 0;
    /**
     * Passed to popupConfig.isEligibleForBlur, which decides the row padding and divider size.
     */
    private boolean isBorderEnabled = true;
    /**
     * Corner radius handed to BlurUtils.applyBlur through getCornerRadius.
     */
    private int cornerRadius = 0;
    /**
     * When true, applyBlurBackground takes the system-blur path even if a caller background
     * exists.
     */
    private boolean forceBackground = false;
    /**
     * When true and clickTintList is null, rows use a ClickDrawable built from clickStartColor and
     * clickEndColor.
     */
    private boolean hasCustomClickColor = false;
    private int clickStartColor = -1;
    private int clickEndColor = -1;
    /**
     * Blur settings that applyBlurBackground updates with padding and priority; getBlurConfig
     * recreates it if it is null.
     */
    private BlurBuilder blurBuilder = new BlurBuilder();
    /**
     * Allows the space-based height clamping and side choice once neither topFits nor bottomFits
     * holds; positionByFinger also uses it to hand placement to computeVerticalPosition.
     */
    private boolean anchorOffsetEnabled = false;
    /**
     * Whether the popup fits below the anchor, as computed at the end of positionOnAnchor.
     */
    private boolean bottomFits = true;
    /**
     * Whether the popup fits above the anchor, as computed at the end of positionOnAnchor.
     */
    private boolean topFits = true;
    /**
     * Result of the last blur attempt; when false, the popup background drawable was set on the
     * container instead.
     */
    private boolean blurApplied;
    /**
     * When true and the density value is below the listed thresholds, the color methods tint
     * dividers with the supplied system color instead of config colors.
     */
    private boolean useLegacyTint = true;
    /**
     * When true, positionOnAnchor ignores folded-screen state.
     */
    private boolean noDirectionCheck = false;
    /**
     * Upper bound applied by setDropDownHeight; -1 means no bound.
     */
    private int heightLimit = -1;
    /**
     * Bottom inset used in place of the settings taskbar height; -1 means the settings value is
     * used.
     */
    private int customTaskbarHeight = -1;
    /**
     * When true and the context is an Activity, positionByFinger also subtracts the navigation
     * height from the usable height.
     */
    private boolean adjustForTaskbar = false;
    /**
     * Loaded from the config in the constructor and used as the container's elevation by
     * layoutChangeListener.
     */
    private float topMargin;
    /**
     * Allows positionByFinger to pin the popup near the bottom edge when the touch point is within
     * marginVer of that edge.
     */
    private boolean allowFlipOffset = true;
    private DefaultThemeStyleHelper popupConfig = DefaultThemeStyleHelper.getInstance();
    /**
     * When true, positionOnAnchor subtracts primaryTintOffset instead of adding it whenever the
     * popup does not fit below.
     */
    private boolean invertOffset = false;
    /**
     * Receives the highlight color through setAnchorIndex each time the theme methods run.
     */
    private PopupAnimConfig animConfig;
    /**
     * Last drawable passed to setPopupBackground; applyBlurBackground falls back to it when blur
     * fails.
     */
    private Drawable popupBackground;
    /**
     * Runs on each layout of the popup container to set shadow colors, elevation and light-source
     * values through reflection; any failure switches to a dimension-based elevation and a config
     * shadow color.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Object[] geometryArgs = new Object[4];
            // Chained assignment boxes 0.0F into the first two geometry arguments; the last two
            // are filled below.
            geometryArgs[1] = geometryArgs[0] = 0.0F;
            try {
                v.setOutlineSpotShadowColor(-16777216);
                v.setOutlineAmbientShadowColor(-16777216);
                Class<?> clazz = Class.forName("android.view.View");
                // Looked up by name through reflection, so a missing method throws and control
                // passes to the catch block.
                Method setLightSourceGeometryMethod = clazz.getMethod("setLightSourceGeometry", new Class[]{float.class, float.class, float.class, float.class});
                Method setLightSourceAlphaMethod = clazz.getMethod("setLightSourceAlpha", new Class[]{float.class, float.class});
                v.setElevation(topMargin);
                setLightSourceGeometryMethod.setAccessible(true);
                // ColorUtils.dp2Px converts these fixed dp values to pixels for the third and
                // fourth geometry arguments.
                geometryArgs[2] = ColorUtils.dp2Px(3333);
                geometryArgs[3] = ColorUtils.dp2Px(883);
                setLightSourceGeometryMethod.invoke(v, geometryArgs);
                setLightSourceAlphaMethod.setAccessible(true);
                // The first two entries of the config's radius factors become the two light-source
                // alpha arguments.
                float[] radiusFactors = popupConfig.getRadiusFactors(context, density);
                setLightSourceAlphaMethod.invoke(v, new Object[]{radiusFactors[0], radiusFactors[1]});
                v.invalidate();
            } catch (Exception e) {
                v.setElevation(ColorUtils.getDimen(context, DimenResIds.shadowSize));
                v.setOutlineSpotShadowColor(popupConfig.getDividerRes(context, density));
                VLogUtils.error("VListPopupWindow", "setLightSourceGeometry: " + e);
            }
        }
    };
    /**
     * Passed to ListView.setChoiceMode: 0 none, 1 single, 2 multiple, 3 multiple modal; 0 also
     * makes bindItemViews clear every selection mark.
     */
    private int choiceMode = 0;
    /**
     * Model rows shown by PopupAdapter; buildItems renumbers their positions after each merge.
     */
    private List<DropDownListItem> items = new ArrayList<>();
    /**
     * Selects the bindItemViews branch from 0 to 4 and whether click drawables change with state;
     * setHighlightColor acts only for types 1 to 4.
     */
    private int listType = 0;
    /**
     * Caller adapter set through setAdapter; when non-null, it replaces PopupAdapter for measuring
     * and for refreshAdapter.
     */
    private ListAdapter userAdapter;
    /**
     * Internal adapter, created the first time show runs without a caller adapter and kept for
     * later shows.
     */
    private PopupAdapter adapter;
    /**
     * When true, show positions from the touch point with positionByFinger instead of
     * positionOnAnchor.
     */
    private boolean isFollowingFinger = false;
    /**
     * Installed after every show and cleared in its own onDismiss, so dismissal handling runs once
     * per show.
     */
    private PopupDismissListener dismissListener;
    /**
     * Parent of the list view after super.show(), that is, the popup's content container that
     * receives the background, blur and listeners.
     */
    private View anchorContent;
    /**
     * Parallel arrays that buildItems turns into items on each show; entries missing in the
     * shorter arrays are read through ListUtils helpers.
     */
    private String[] itemTitles;
    private List itemIcons;
    private Boolean[] itemEnabledStates;
    private Boolean[] itemDividers;
    /**
     * Left icon size in pixels; null means the size comes from the config.
     */
    private Integer leftIconSize;
    private Integer rightIconSize;
    /**
     * Vertical distance kept from the range edges while positioning.
     */
    private int marginVer = ColorUtils.dp2Px(4);
    /**
     * Horizontal distance kept from the range edges while positioning.
     */
    private int marginHor = ColorUtils.dp2Px(4);
    /**
     * True until a caller sets a horizontal offset; while true, positioning computes the
     * horizontal offset itself.
     */
    private boolean defaultHorOffset = true;
    /**
     * True until a caller sets a vertical offset; while true, positioning computes the vertical
     * offset itself.
     */
    private boolean defaultVerOffset = true;
    /**
     * Passed to VThemeIconUtils.applySystemColor to decide whether the system-color callbacks
     * follow the system palette.
     */
    private boolean romColorEnabled = VThemeIconUtils.getFollowSystemColor();
    /**
     * Initialized in the constructor from isSystemBlurEnabled; it chooses the night branches for
     * click and item colors.
     */
    private boolean isNightMode = false;
    /**
     * Fans onPreShow and onPostShow out to every registered callback, iterating over a copy so a
     * callback can add or remove callbacks without breaking the loop.
     */
    private PopupCallback callbackDispatcher = new PopupCallback() {
        @Override
        public void onPreShow(VListPopupWindow popup) {
            Set popupCallbacksTemp = new HashSet<>();
            ListUtils.addAll(popupCallbacksTemp, popupCallbacks);
            for (PopupCallback callback : (Set<PopupCallback>) popupCallbacksTemp) {
                if (callback == null) {
                    continue;
                }
                callback.onPreShow(popup);
            }
        }

        @Override
        public void onPostShow(VListPopupWindow popup) {
            Set popupCallbacksTemp = new HashSet<>();
            ListUtils.addAll(popupCallbacksTemp, popupCallbacks);
            for (PopupCallback callback : (Set<PopupCallback>) popupCallbacksTemp) {
                if (callback == null) {
                    continue;
                }
                callback.onPostShow(popup);
            }
        }
    };
    /**
     * Result of BlurUtils.isSupportBlur at construction, passed on to every blur request.
     */
    private boolean supportsBlur;
    /**
     * When true, anchor selection is shown by fading the anchor's alpha instead of toggling its
     * selected state.
     */
    private boolean supportsAnchorSwitch = false;
    /**
     * Animation style that overrides the computed one; -1 means the computed style is used.
     */
    private int customAnimStyle = -1;
    /**
     * Height returned by getScreenHeight in place of the range view's height; -1 means the range
     * view is measured.
     */
    private int fixedAnchorHeight = -1;
    /**
     * Set while a dismissal is in progress or scheduled.
     */
    private boolean dismissing = false;
    /**
     * Last UI_MODE_NIGHT bits seen; updateNightMode recolors only when they change.
     */
    private int nightModeFlags;
    /**
     * Last responsiveState.rotation seen; checkStatusBarChange re-sets the adapter when it
     * changes.
     */
    private int statusBarOffset;
    private Context context;
    /**
     * Select animator found in the anchor's tag; it is kept so its listener can be removed on the
     * next toggle.
     */
    private ValueAnimator selectAnimator;
    private Animator.AnimatorListener selectAnimatorListener;
    private ValueAnimator deselectAnimator;
    private Animator.AnimatorListener deselectAnimatorListener;
    /**
     * Drives the anchor's alpha between 1 and 0.3 when supportsAnchorSwitch is on.
     */
    private ValueAnimator alphaAnimator;
    private boolean supportsAnchorSelect;
    /**
     * Start and end margins that getView applies to row dividers in the compact layout.
     */
    private int[] dividerMargins;
    private int dividerRadius;
    private int itemSpacing;

    /**
     * Delegates through the constructor chain to the four-argument constructor with the default
     * popup style.
     */
    public VListPopupWindow(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Removes the view's vertical margins, when its layout params carry them, and its vertical
     * padding from size; for example, 100 with margins 4 and 4 and padding 6 and 6 gives 80, and a
     * null view returns size unchanged.
     */
    private static int subtractViewInsets(View v, int size) {
        if (v == null) {
            return size;
        }
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            size = (size - marginLayoutParams.topMargin) - marginLayoutParams.bottomMargin;
        }
        return (size - v.getPaddingTop()) - v.getPaddingBottom();
    }

    private void updateCheckedState(boolean checked, DropDownListItem item) {
        // For choice modes other than 2 and 3 this keeps a single selection: checking an item
        // unchecks every other item, while unchecking touches only the matching item.
        if (choiceMode != 2 && choiceMode != 3) {
            for (int i = 0; i < ListUtils.size(items); i++) {
                DropDownListItem menuItem = ListUtils.get(items, i);
                if (menuItem != null) {
                    // Items match by itemId; buildItems derives that id from the title's hashCode,
                    // so items with equal titles change together.
                    if (item.getItemId() == menuItem.getItemId()) {
                        if (menuItem.isSelected() != checked) {
                            menuItem.withSelected(checked);
                        }
                    } else if (checked) {
                        menuItem.withSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Wraps a single color in a state list and passes it to applyPrimaryTint.
     */
    private void setPrimaryTightColorValue(int setPopType) {
        applyPrimaryTint(ColorStateList.valueOf(setPopType));
    }

    private void addAccessibilityAction(AccessibilityNodeInfo info, boolean enabled, AccessibilityNodeInfo.AccessibilityAction action) {
        if (enabled) {
            info.addAction(action);
        }
    }

    /**
     * An explicit primaryTintList takes precedence over the passed tint; getView applies the
     * stored tint to each row's divider.
     */
    private void applyPrimaryTint(ColorStateList tint) {
        if (adapter != null) {
            adapter.setDividerTint(primaryTintList != null ? primaryTintList : tint);
        }
    }

    /**
     * Adds layoutChangeListener to the container; show calls this on every show.
     */
    private void addLayoutListener(View anchorContent) {
        anchorContent.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Marks the dismiss listener so its onDismiss does not call dismiss() again, then holds the
     * dismissing flag only for the duration of super.dismiss().
     */
    private void dismissInternal() {
        if (dismissListener != null) {
            dismissListener.internalDismiss = true;
        }
        dismissing = true;
        super.dismiss();
        dismissing = false;
    }

    /**
     * Tints only VListPopupWindowImageView instances that have an icon; other image views and
     * empty icons are left untouched.
     */
    private void tintImageView(ImageView iconView, ColorStateList tint, Drawable fallbackIcon) {
        if (iconView instanceof VListPopupWindowImageView && fallbackIcon != null) {
            ((VListPopupWindowImageView) iconView).setImageTintListTorviRia(tint);
        }
    }

    /**
     * Builds a five-entry state list through ViewCompatUtils in which the fourth entry gets
     * stateColor and every other entry gets normalColor.
     */
    private static ColorStateList createColorStateList(int normalColor, int stateColor) {
        return ViewCompatUtils.buildColorStateList(normalColor, normalColor, normalColor, stateColor, normalColor);
    }

    /**
     * Does nothing until the popup has been shown, because both the list view and its container
     * must exist; it then records the drawable and hands it to the blur step.
     */
    private void setPopupBackground(Drawable drawable) {
        if (this.getListView() != null) {
            if (anchorContent != null) {
                BackgroundUtils.markVersion(anchorContent, "6.0.2.1");
                popupBackground = drawable;
                applyBlurBackground(drawable);
            }
        }
    }

    /**
     * The argument is a color int; it tints the current background, or the default popup drawable
     * when there is none, with SRC_IN, which keeps the drawable's shape and replaces its color.
     */
    private void setBackgroundColor(int colorLevel) {
        Drawable baseDrawable = this.getBackground();
        if (baseDrawable == null) {
            baseDrawable = ColorUtils.getDrawable(getContext(), DrawableResIds.popupBackground);
        }
        ViewCompatUtils.setTintList(baseDrawable, ColorStateList.valueOf(colorLevel), PorterDuff.Mode.SRC_IN);
        setPopupBackground(baseDrawable);
    }

    /**
     * An explicit secondaryTintList takes precedence; the stored tint colors the bottom divider of
     * rows in the compact layout.
     */
    private void applySecondaryTint(ColorStateList tint) {
        if (adapter != null) {
            adapter.setBottomDividerTint(secondaryTintList != null ? secondaryTintList : tint);
        }
    }

    private void setSecondaryTintColor(int setPopType) {
        applySecondaryTint(ColorStateList.valueOf(setPopType));
    }

    /**
     * Goes straight to the framework setter; the overridden setOnDismissListener only adds to
     * dismissListeners.
     */
    private void setDismissListenerInternal(PopupWindow.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Prefers the given container; otherwise it uses the anchor root's content view, and the root
     * itself when that view is absent.
     */
    private static View resolveContentRoot(View contentContainer, View anchor) {
        if (contentContainer != null) {
            return contentContainer;
        }
        View rootView = anchor.getRootView();
        View contentView = ViewCompatUtils.findViewById(rootView, android.R.id.content);
        return contentView != null ? contentView : rootView;
    }

    /**
     * Sets the tinted thumb and a 1000 ms fade delay; the touch listener hides the scrollbar on
     * ACTION_DOWN and enables it only after more than 50 pixels of vertical movement, so a tap
     * does not flash it.
     */
    private void setScrollbarColor(ColorStateList tint) {
        if (this.getListView() == null) {
            return;
        }
        this.getListView().setForceDarkAllowed(false);
        Drawable scrollDrawable = ColorUtils.getDrawable(context, DrawableResIds.scrollbarThumb);
        ViewCompatUtils.setTintList(scrollDrawable, tint, PorterDuff.Mode.SRC_IN);
        this.getListView().setVerticalScrollbarThumbDrawable(scrollDrawable);
        this.getListView().setScrollBarDefaultDelayBeforeFade(1000);
        this.getListView().setOnTouchListener(new View.OnTouchListener() {
            int beforeY = 0;
            int diffY = 50;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    beforeY = (int) event.getY();
                    v.setVerticalScrollBarEnabled(false);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int nowY = (int) event.getY();
                    int absY = Math.abs(nowY - beforeY);
                    if (absY > diffY) {
                        v.setVerticalScrollBarEnabled(true);
                    }
                }
                // Returning false leaves the list's own touch handling, such as scrolling and
                // clicking, untouched.
                return false;
            }
        });
    }

    /**
     * Applies heightLimit as an upper bound; for example, a limit of 600 with a measured height of
     * 900 sets 600.
     */
    private void setDropDownHeight(int height) {
        if (!limitHeight) {
            return;
        }
        super.setHeight(heightLimit != -1 ? Math.min(heightLimit, height) : height);
    }

    // Places the popup on the side with more room when neither side fits; returns {isDown, isUp, verticalOffset}.
    private Object[] computeVerticalPosition(int bottomInset, int rangeHeight, int locY, int anchorHeight) {
        // Starts from the current offset so that directions outside 0 to 3 return it unchanged;
        // the space above is measured from the status bar down to the touch point.
        int verticalOffset = this.getVerticalOffset();
        int spaceTop = followFingerY + locY - StatusBarUtils.getStatusBarHeight(context);
        int belowAnchor = rangeHeight - locY;
        // Space below the touch point after subtracting the bottom inset and the margin; for
        // example, range 2000, locY 800, touch Y 100 and margin 10 with no inset leave 1090.
        int spaceBottom = belowAnchor - followFingerY - bottomInset - marginVer;
        int heightMax = Math.max(spaceTop, spaceBottom);
        boolean isDown = spaceBottom > spaceTop;
        boolean isUp = !isDown;
        // The popup takes the larger of the two spaces as its height, so it shrinks to fit on the
        // chosen side.
        dropDownHeight = heightMax;
        setDropDownHeight(heightMax);
        // Directions 1 and 3 move the offset only when the popup opens downward and fits below the
        // touch point; otherwise an upward popup ends at the touch point.
        if (animationDirection != 2 && animationDirection != 0) {
            if (animationDirection == 3 || animationDirection == 1) {
                if (isDown) {
                    if (locY + followFingerY + heightMax + marginVer < rangeHeight - bottomInset) {
                        if (followFingerY < marginVer) {
                            verticalOffset = marginVer - anchorHeight;
                        } else {
                            verticalOffset = followFingerY - anchorHeight;
                        }
                    }
                } else {
                    verticalOffset = (followFingerY - anchorHeight) - heightMax;
                }
            }
        } else if (isDown) {
            // Offsets are measured from the anchor's bottom edge, so followFingerY - anchorHeight
            // puts the popup top at the touch point; for example, anchor 200 and touch Y 100 give
            // -100.
            verticalOffset = marginVer;
            if (locY + followFingerY >= verticalOffset) {
                verticalOffset = followFingerY - anchorHeight;
            }
        } else if (belowAnchor - followFingerY < marginVer) {
            verticalOffset = belowAnchor - marginVer;
        } else {
            // Otherwise the popup's bottom sits at the touch point: with anchor 200, touch Y 100
            // and height 1090 the offset is -1190.
            verticalOffset = (-(anchorHeight - followFingerY)) - heightMax;
        }
        return new Object[]{isDown, isUp, verticalOffset};
    }

    /**
     * Sets check mark visibility and title and icon colors from listType and the item's selection,
     * then mirrors the selection into the row's selected and activated states.
     */
    private void bindItemViews(ItemViewHolder holder, DropDownListItem item) {
        // With choice mode 0, every row looks unselected whatever the item's flag, and the method
        // returns before the state mirroring at the end.
        if (choiceMode == 0) {
            holder.itemView.setSelected(false);
            holder.itemView.setActivated(false);
            ViewCompatUtils.setVisibility(holder.checkView, View.GONE);
            ViewCompatUtils.setTextColorList(holder.titleView, normalTextTint);
            tintImageView(holder.leftIconView, iconTint, item.getLeftIcon());
            tintImageView(holder.rightIconView, iconTint, item.getRightIcon());
            return;
        }
        // Type 1 shows a check mark on selected rows and tints the icons the same way as the
        // title.
        if (listType == 1) {
            ViewCompatUtils.setVisibility(holder.checkView, item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            ViewCompatUtils.setIconTint(holder.checkView, selectedTextTint);
            if (isDefaultStyle) {
                ViewCompatUtils.setTextColorList(holder.titleView, selectedTextTint);
                ViewCompatUtils.setIconTint(holder.checkView, selectedTextTint);
                tintImageView(holder.leftIconView, selectedTextTint, item.getLeftIcon());
                tintImageView(holder.rightIconView, selectedTextTint, item.getRightIcon());
            } else if (item.isSelected()) {
                ViewCompatUtils.setTextColorInt(holder.titleView, itemTextColor);
                ViewCompatUtils.setIconTint(holder.checkView, ColorStateList.valueOf(itemTextColor));
                tintImageView(holder.leftIconView, ColorStateList.valueOf(itemTextColor), item.getLeftIcon());
                tintImageView(holder.rightIconView, ColorStateList.valueOf(itemTextColor), item.getRightIcon());
            } else {
                ViewCompatUtils.setTextColorList(holder.titleView, normalTextTint);
                tintImageView(holder.leftIconView, iconTint, item.getLeftIcon());
                tintImageView(holder.rightIconView, iconTint, item.getRightIcon());
            }
        } else if (listType == 2) {
            ViewCompatUtils.setVisibility(holder.checkView, item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            ViewCompatUtils.setIconTint(holder.checkView, selectedTextTint);
            if (isDefaultStyle) {
                ViewCompatUtils.setTextColorList(holder.titleView, selectedTextTint);
                ViewCompatUtils.setIconTint(holder.checkView, selectedTextTint);
            } else if (item.isSelected()) {
                ViewCompatUtils.setTextColorInt(holder.titleView, itemTextColor);
                ViewCompatUtils.setIconTint(holder.checkView, ColorStateList.valueOf(itemTextColor));
            } else {
                ViewCompatUtils.setTextColorList(holder.titleView, normalTextTint);
            }
            tintImageView(holder.leftIconView, iconTint, item.getLeftIcon());
            tintImageView(holder.rightIconView, iconTint, item.getRightIcon());
        } else if (listType == 3) {
            ViewCompatUtils.setVisibility(holder.checkView, View.GONE);
            if (isDefaultStyle) {
                ViewCompatUtils.setTextColorList(holder.titleView, selectedTextTint);
                tintImageView(holder.leftIconView, selectedTextTint, item.getLeftIcon());
                tintImageView(holder.rightIconView, selectedTextTint, item.getRightIcon());
            } else if (item.isSelected()) {
                ViewCompatUtils.setTextColorInt(holder.titleView, itemTextColor);
                tintImageView(holder.leftIconView, ColorStateList.valueOf(itemTextColor), item.getLeftIcon());
                tintImageView(holder.rightIconView, ColorStateList.valueOf(itemTextColor), item.getRightIcon());
            } else {
                ViewCompatUtils.setTextColorList(holder.titleView, normalTextTint);
                tintImageView(holder.leftIconView, iconTint, item.getLeftIcon());
                tintImageView(holder.rightIconView, iconTint, item.getRightIcon());
            }
        } else if (listType == 4) {
            ViewCompatUtils.setVisibility(holder.checkView, View.GONE);
            if (isDefaultStyle) {
                ViewCompatUtils.setTextColorList(holder.titleView, selectedTextTint);
            } else if (item.isSelected()) {
                ViewCompatUtils.setTextColorInt(holder.titleView, itemTextColor);
            } else {
                ViewCompatUtils.setTextColorList(holder.titleView, normalTextTint);
            }
            tintImageView(holder.leftIconView, iconTint, item.getLeftIcon());
            tintImageView(holder.rightIconView, iconTint, item.getRightIcon());
        } else if (listType == 0) {
            ViewCompatUtils.setVisibility(holder.checkView, View.GONE);
            ViewCompatUtils.setTextColorList(holder.titleView, normalTextTint);
            tintImageView(holder.leftIconView, iconTint, item.getLeftIcon());
            tintImageView(holder.rightIconView, iconTint, item.getRightIcon());
        }
        // The selected and activated states drive the state lists built by createColorStateList,
        // which is how the default-style branches change color without choosing one.
        holder.itemView.setSelected(item.isSelected());
        holder.itemView.setActivated(item.isSelected());
    }

    /**
     * Puts the config corner radius on the container and asks BlurUtils to blur it; the callback
     * clears the list background either way and falls back to the given drawable when blur fails.
     */
    private void applyBlurBackground(Drawable drawable) {
        if (anchorContent == null) {
            return;
        }
        int radius = popupConfig.getCornerRadius(context, density);
        float radiusValue = radius;
        ViewPaddingUtils.setCornerRadius(anchorContent, radiusValue);
        Padding padding = new Padding(radiusValue);
        // A popup too small for its corner radius gets blur priority 0, and any other size gets
        // -1.
        boolean isMinSize = ViewPaddingUtils.isCompactSize(this.getWidth(), this.getHeight(), radiusValue);
        getBlurConfig().setPadding(padding).setPriority(isMinSize ? 0 : -1);
        // The negation passed below is true only when the caller supplied a background and
        // forceBackground is off.
        boolean useSystemBlur = backgroundDrawable == null || forceBackground;
        BlurUtils.applyBlur(anchorContent, 3, getBlurConfig(), true, supportsBlur, isNightMode, !useSystemBlur, getCornerRadius(), 1, new BlurCallback() {
            @Override
            public void isBlurSuccess(boolean isBlurSuccess) {
                blurApplied = isBlurSuccess;
                if (VListPopupWindow.this.getListView() != null) {
                    VListPopupWindow.this.getListView().setBackground(null);
                }
                if (!blurApplied) {
                    anchorContent.setBackground(drawable);
                }
            }
        });
    }

    /**
     * Writes the anchor's location relative to the range root into outOffset and returns it; for
     * example, an anchor at (300, 900) under a root at (0, 100) gives (300, 800).
     */
    private static int[] computeOffsetRelativeTo(int[] outOffset, View contentContainer, View anchor) {
        View root = resolveContentRoot(contentContainer, anchor);
        FoldUtils.getLocation(anchor, outOffset);
        int[] rootLocation = new int[2];
        FoldUtils.getLocation(root, rootLocation);
        outOffset[0] -= rootLocation[0];
        outOffset[1] -= rootLocation[1];
        return outOffset;
    }

    // Picks the window animation and records which side the popup ends up on.
    private void setAnimationStyleForPosition(boolean up, boolean right, boolean top, boolean horizontal) {
        // Directions 2 and 3 pick between the drop-down and drop-up styles; directions 0 and 1
        // pick one of four corner styles from the side flags.
        int anim;
        if (2 == animationDirection) {
            anim = up ? StyleResIds.dropDownAnimStyle : StyleResIds.dropUpAnimStyle;
            positionState = up ? 2 : 3;
        } else if (3 == animationDirection) {
            anim = right ? StyleResIds.dropUpAnimStyle : StyleResIds.dropDownAnimStyle;
            positionState = right ? 3 : 2;
        } else if (0 == animationDirection) {
            if (top) {
                if (horizontal) {
                    anim = up ? StyleResIds.rightDownAnimStyle : StyleResIds.rightUpAnimStyle;
                    positionState = 0;
                } else {
                    anim = up ? StyleResIds.leftDownAnimStyle : StyleResIds.leftUpAnimStyle;
                    positionState = 0;
                }
            } else if (horizontal) {
                anim = up ? StyleResIds.leftDownAnimStyle : StyleResIds.leftUpAnimStyle;
                positionState = up ? 0 : 1;
            } else {
                anim = up ? StyleResIds.rightDownAnimStyle : StyleResIds.rightUpAnimStyle;
                positionState = up ? 0 : 1;
            }
        } else if (1 == animationDirection) {
            if (top) {
                if (horizontal) {
                    anim = right ? StyleResIds.rightUpAnimStyle : StyleResIds.rightDownAnimStyle;
                    positionState = right ? 1 : 0;
                } else {
                    anim = right ? StyleResIds.leftUpAnimStyle : StyleResIds.leftDownAnimStyle;
                    positionState = right ? 1 : 0;
                }
            } else if (horizontal) {
                anim = right ? StyleResIds.leftUpAnimStyle : StyleResIds.leftDownAnimStyle;
                positionState = right ? 1 : 0;
            } else {
                anim = right ? StyleResIds.rightUpAnimStyle : StyleResIds.rightDownAnimStyle;
                positionState = right ? 1 : 0;
            }
        } else {
            anim = -1;
        }
        // positionState has already been recorded above, so a custom style still leaves
        // measureContentSize its side information.
        if (customAnimStyle != -1) {
            this.setAnimationStyle(customAnimStyle);
            return;
        }
        this.setAnimationStyle(anim);
    }

    /**
     * Pushes the model to the adapter, re-measures the height, and dismisses when nothing is left;
     * updateScrollEffect then re-checks scrollability after the change.
     */
    private void refreshItems() {
        if (adapter == null) {
            return;
        }
        adapter.setItems(items);
        setDropDownHeight(measureContentSize(getEffectiveAdapter())[1]);
        adapter.notifyDataSetChanged();
        if (ListUtils.isEmpty(items)) {
            dismiss();
        }
        updateScrollEffect();
    }

    /**
     * Updates the model, then the ListView's checked state, then rebinds visible rows; with choice
     * mode 0 nothing changes.
     */
    private void updateItemChecked(boolean checked, DropDownListItem item) {
        if (choiceMode == 0) {
            return;
        }
        updateCheckedState(checked, item);
        item.withSelected(checked);
        if (this.getListView() != null) {
            int pos = findPositionById(item.getItemId());
            this.getListView().setItemChecked(pos, item.isSelected());
            int firstPosition = this.getListView().getFirstVisiblePosition();
            int lastPosition = this.getListView().getLastVisiblePosition();
            // Rows off screen are rebound by getView when they scroll in, so only a visible change
            // needs immediate rebinding.
            if (pos > lastPosition || firstPosition > pos) {
                return;
            }
            // Every visible row is rebound because a single-choice change may also clear other
            // rows; with positions 3 to 7 visible, children 0 to 4 bind items 3 to 7.
            for (int i = 0; i <= lastPosition - firstPosition; i++) {
                View convertView = this.getListView().getChildAt(i);
                if (convertView.getTag() instanceof ItemViewHolder) {
                    bindItemViews((ItemViewHolder) convertView.getTag(), ListUtils.get(items, i + firstPosition));
                }
            }
        }
    }

    /**
     * Computes vertical and horizontal offsets so the popup opens at the touch point, then picks
     * the animation from the chosen sides.
     */
    private void positionByFinger() {
        if (this.getAnchorView() == null) {
            return;
        }
        int[] loc = new int[2];
        computeOffsetRelativeTo(loc, showRangeView, this.getAnchorView());
        int dropDownOffsetHor = this.getHorizontalOffset();
        int dropDownOffsetVer = this.getVerticalOffset();
        // The taskbar height from settings also serves as the default bottom inset when no custom
        // inset is set.
        int setTaskBarHeight = getTaskbarHeight(context);
        int bottomInset = customTaskbarHeight;
        if (bottomInset == -1) {
            bottomInset = setTaskBarHeight;
        }
        VLogUtils.debug("VListPopupWindow", "handleAnchorFinger-mIsDefaultDropDownOffsetVer=" + defaultVerOffset + ",mIsDefaultDropDownOffsetHor=" + defaultHorOffset + ",animationDirection=" + animationDirection);
        boolean isLeft = true;
        boolean isTop;
        boolean isBottom;
        if (defaultVerOffset) {
            int[] locAnchoreViewOfRange = loc;
            int dropDownHeight = this.dropDownHeight;
            int anchorViewHeight = this.getAnchorView().getMeasuredHeight();
            // Usable height is the range height minus the bottom inset.
            int popShowRangeViewHeight = getScreenHeight(showRangeView) - bottomInset;
            if (adjustForTaskbar && context instanceof Activity) {
                popShowRangeViewHeight -= TaskbarUtils.getNavigationHeight((Activity) context);
            }
            VLogUtils.debug("VListPopupWindow", "locAnchoreViewOfRange[1]=" + locAnchoreViewOfRange[1] + ",mFollowFingerTouchY=" + followFingerY + ",popShowRangeViewHeight=" + popShowRangeViewHeight + ",mPopupWindowMarginScreenVer=" + marginVer + ",dropDownHeight=" + dropDownHeight + ",anchorHeight=" + anchorViewHeight);
            // Directions other than 0 and 2 end here; 1 and 3 prefer above, and any other value
            // leaves the offset as it is.
            if (2 != animationDirection && animationDirection != 0) {
                if (3 != animationDirection && 1 != animationDirection) {
                    isTop = true;
                    isBottom = true;
                } else {
                    int locY = locAnchoreViewOfRange[1];
                    // Above when the space over the touch point holds the popup plus margin; for
                    // example, anchor 200, touch Y 120 and height 600 give 120 - 200 - 600 = -680,
                    // so the bottom sits at the touch point.
                    isBottom = locY + followFingerY > dropDownHeight + marginVer;
                    if (isBottom) {
                        dropDownOffsetVer = followFingerY - anchorViewHeight - dropDownHeight;
                        isTop = true;
                    } else if (locY + followFingerY + dropDownHeight + marginVer < popShowRangeViewHeight - setTaskBarHeight) {
                        dropDownOffsetVer = (followFingerY < marginVer ? marginVer : followFingerY) - anchorViewHeight;
                        isTop = true;
                    } else {
                        // Neither side fits, so the popup is pinned marginVer above the usable
                        // bottom; with anchorOffsetEnabled, computeVerticalPosition chooses the
                        // roomier side and shrinks the height to it.
                        dropDownOffsetVer = popShowRangeViewHeight - (dropDownHeight + marginVer) - locY - anchorViewHeight;
                        if (anchorOffsetEnabled) {
                            Object[] pos = computeVerticalPosition(setTaskBarHeight, popShowRangeViewHeight, locY, anchorViewHeight);
                            isTop = (Boolean) pos[0];
                            isBottom = (Boolean) pos[1];
                            dropDownOffsetVer = (Integer) pos[2];
                        } else {
                            isTop = true;
                        }
                    }
                }
            } else {
                int locY = locAnchoreViewOfRange[1];
                // Directions 0 and 2 prefer below, and only when the popup plus margin ends above
                // the usable bottom minus the inset.
                isTop = locY + followFingerY + dropDownHeight + marginVer < popShowRangeViewHeight - bottomInset;
                if (isTop) {
                    // When the exact space below is shorter than the popup, the offset becomes
                    // marginVer; otherwise the top sits at the touch point.
                    dropDownOffsetVer = popShowRangeViewHeight - locY - followFingerY - marginVer < dropDownHeight ? marginVer : followFingerY - anchorViewHeight;
                    isBottom = true;
                } else if (locY + followFingerY > dropDownHeight + marginVer) {
                    // A touch within marginVer of the bottom edge pulls the popup up when
                    // allowFlipOffset permits; otherwise the popup ends at the touch point.
                    if (popShowRangeViewHeight - locY - followFingerY < marginVer && allowFlipOffset) {
                        dropDownOffsetVer = popShowRangeViewHeight - locAnchoreViewOfRange[1] - marginVer;
                    } else {
                        dropDownOffsetVer = -(anchorViewHeight - followFingerY) - dropDownHeight;
                    }
                    isBottom = true;
                } else {
                    // Fits on neither side, so the popup is pinned above the bottom margin and
                    // inset, or handed to computeVerticalPosition when anchorOffsetEnabled is set.
                    dropDownOffsetVer = popShowRangeViewHeight - (dropDownHeight + marginVer) - locY - bottomInset - anchorViewHeight;
                    if (anchorOffsetEnabled) {
                        Object[] pos = computeVerticalPosition(bottomInset, popShowRangeViewHeight, locY, anchorViewHeight);
                        isTop = (Boolean) pos[0];
                        isBottom = (Boolean) pos[1];
                        dropDownOffsetVer = (Integer) pos[2];
                    } else {
                        isBottom = true;
                    }
                }
            }
            int r = dropDownOffsetVer + primaryTintOffset;
            VLogUtils.debug("VListPopupWindow", "final verticalOffset = " + r);
            // The framework setter is used so that defaultVerOffset stays true and the next show
            // computes the offset again.
            super.setVerticalOffset(r);
        } else {
            isTop = true;
            isBottom = true;
        }
        if (defaultHorOffset) {
            int[] locAnchoreViewOfRange = loc;
            int popWidth = dropDownWidth;
            int popShowRangeViewWidth = getScreenWidth(showRangeView);
            int anchorViewWidthOfAnchor = this.getAnchorView().getWidth();
            VLogUtils.debug("VListPopupWindow", "locAnchoreViewOfRange[0]=" + locAnchoreViewOfRange[0] + ",mFollowFingerTouchX=" + followFingerX + ",popShowRangeViewWidth=" + popShowRangeViewWidth + ",mPopupWindowMarginScreenHor=" + marginHor + ",dropDownWidth=" + popWidth + ",anchorWidth=" + anchorViewWidthOfAnchor);
            if (animationDirection != 0 && 1 != animationDirection) {
                if (2 == animationDirection || 3 == animationDirection) {
                    // Centers on the touch point and clamps to the margins; for example, width
                    // 400, locX 0, touch X 100 and margin 10 give 100 < 210, so the offset is 10.
                    int locX = locAnchoreViewOfRange[0];
                    int halfWidth = popWidth / 2;
                    dropDownOffsetHor = locX + followFingerX < halfWidth + marginHor ? marginHor - locX
                            : popShowRangeViewWidth < locX + followFingerX + halfWidth + marginHor
                            ? -(popWidth + marginHor + locX - popShowRangeViewWidth) : followFingerX - halfWidth;
                }
            } else {
                int locX = locAnchoreViewOfRange[0];
                // Directions 0 and 1 open to the left of the touch point when there is room;
                // otherwise to the right, and pinned to the right margin when neither side fits.
                boolean hasLeftSpace = locX + followFingerX >= popWidth + marginHor;
                if (hasLeftSpace) {
                    boolean overRight = locX + followFingerX + marginHor > popShowRangeViewWidth;
                    // When the touch point is within marginHor of the right edge, the popup's
                    // right edge is aligned marginHor inside the anchor's right edge.
                    dropDownOffsetHor = overRight ? anchorViewWidthOfAnchor - marginHor - popWidth : followFingerX - popWidth;
                } else if (popShowRangeViewWidth - (locX + followFingerX) >= popWidth + marginHor) {
                    dropDownOffsetHor = followFingerX < marginHor ? marginHor : followFingerX;
                } else {
                    dropDownOffsetHor = popShowRangeViewWidth - locX - (popWidth + marginHor);
                }
                isLeft = hasLeftSpace;
            }
            // The framework setter keeps defaultHorOffset true, so the next show recomputes this
            // offset.
            int r = dropDownOffsetHor + horizontalOffsetPlus;
            VLogUtils.debug("VListPopupWindow", "final-dropDownOffsetHor=" + r + ",defaultDropDownOffsetHorPlusOffset=" + horizontalOffsetPlus);
            super.setHorizontalOffset(r);
        }
        setAnimationStyleForPosition(isTop, isBottom, isLeft, false);
    }

    /**
     * Shows the anchor as selected while the popup is open, using an animator the anchor keeps in
     * its tags when one exists, or an alpha fade when anchor switching is on.
     */
    private void updateAnchorSelectedState(boolean selected) {
        if (!supportsAnchorSelect) {
            return;
        }
        if (supportsAnchorSwitch) {
            startAlphaAnimation(this.getAnchorView(), selected);
            return;
        }
        // The anchor that was replaced by setAnchorView is unselected first and its reference
        // dropped.
        Reference previousAnchorRef = anchorViewRef;
        if (previousAnchorRef != null && previousAnchorRef.get() != null) {
            View anchorView = (View) anchorViewRef.get();
            if (anchorView != null) {
                anchorView.setSelected(false);
                anchorViewRef = null;
            }
        }
        if (selected) {
            Object f = ViewCompatUtils.getTagValue(this.getAnchorView(), IconResIds.selectAnimatorTag);
            // Without a select animator in the tag, selection is applied at once.
            if (!(f instanceof ValueAnimator)) {
                this.getAnchorView().setSelected(true);
                return;
            }
            this.selectAnimator = (ValueAnimator) f;
            if (this.selectAnimatorListener != null) {
                this.selectAnimator.removeListener(this.selectAnimatorListener);
            }
            // A fresh listener sets the selected state when the animator ends or is cancelled; the
            // old listener is removed so listeners do not pile up on the shared animator.
            this.selectAnimatorListener = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    VListPopupWindow.this.getAnchorView().setSelected(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    VListPopupWindow.this.getAnchorView().setSelected(true);
                }
            };
            selectAnimator.addListener(selectAnimatorListener);
            // An animator that is idle will not fire the listener soon, so selection is applied
            // now as well.
            if (!selectAnimator.isRunning()) {
                this.getAnchorView().setSelected(true);
            }
            if (!selectAnimator.isStarted() && selectAnimator.getAnimatedFraction() == 0.0F) {
                this.getAnchorView().setSelected(true);
            }
            // Marks the anchor's current-animator tag on selection; the deselect path clears it to
            // null.
            ViewCompatUtils.setTagValue(this.getAnchorView(), IconResIds.currentAnimatorTag, 0);
            return;
        }
        // The deselect path mirrors the select path with the anchor's deselect animator.
        Object f = ViewCompatUtils.getTagValue(this.getAnchorView(), IconResIds.deselectAnimatorTag);
        if (!(f instanceof ValueAnimator)) {
            this.getAnchorView().setSelected(false);
            return;
        }
        this.deselectAnimator = (ValueAnimator) f;
        if (this.deselectAnimatorListener != null) {
            this.deselectAnimator.removeListener(this.deselectAnimatorListener);
        }
        if (this.deselectAnimator.isRunning()) {
            this.getAnchorView().setSelected(false);
        }
        this.deselectAnimatorListener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                VListPopupWindow.this.getAnchorView().setSelected(false);
            }
        };
        // The listener clears selection when the deselect animation starts; the select listener is
        // removed so a late end event cannot select the anchor again.
        deselectAnimator.addListener(deselectAnimatorListener);
        ViewCompatUtils.setTagValue(this.getAnchorView(), IconResIds.currentAnimatorTag, null);
        if (selectAnimator != null && selectAnimatorListener != null) {
            selectAnimator.removeListener(selectAnimatorListener);
            selectAnimatorListener = null;
            selectAnimator = null;
        }
        // The deselect animation runs for 250 ms unless it is already running.
        if (!deselectAnimator.isRunning()) {
            deselectAnimator.setDuration(250L);
            deselectAnimator.start();
        }
    }

    /**
     * Computes offsets relative to the anchor itself, records whether the popup fits above and
     * below, and picks the animation; an absent anchor leaves everything unchanged.
     */
    private void positionOnAnchor() {
        if (this.getAnchorView() != null) {
            int[] loc = new int[2];
            computeOffsetRelativeTo(loc, showRangeView, this.getAnchorView());
            int dropDownOffsetHor = this.getHorizontalOffset();
            int dropDownOffsetVer = this.getVerticalOffset();
            // Folded-screen handling is skipped when noDirectionCheck is set.
            boolean isFold = ScreenUtils.isFoldedScreen(context) && !noDirectionCheck;
            VLogUtils.debug("VListPopupWindow", "handleAnchorView-mIsDefaultDropDownOffsetVer=" + defaultVerOffset + ",mIsDefaultDropDownOffsetHor=" + defaultHorOffset + ",animateDirection=" + animationDirection);
            boolean isTop;
            boolean isBottom;
            if (defaultVerOffset) {
                int[] locAnchoreViewOfRange = loc;
                int dropDownHeight = this.dropDownHeight;
                int anchorViewHeight = this.getAnchorView().getMeasuredHeight();
                int screenHeight = getScreenHeight(showRangeView);
                int taskbarHeight = getTaskbarHeight(context);
                // The usable height subtracts the custom bottom inset when one is set, and the
                // taskbar height otherwise.
                int popShowRangeViewHeight = screenHeight - (customTaskbarHeight != -1 ? customTaskbarHeight : taskbarHeight);
                if (2 != animationDirection && animationDirection != 0) {
                    if (3 != animationDirection && 1 != animationDirection) {
                        isTop = true;
                        isBottom = true;
                    } else {
                        // Directions 1 and 3 open above when the anchor's Y exceeds the popup
                        // height plus margin; the offset -anchorHeight - height ends the popup at
                        // the anchor top.
                        isBottom = locAnchoreViewOfRange[1] > dropDownHeight + marginVer;
                        if (isBottom) {
                            dropDownOffsetVer = -anchorViewHeight - dropDownHeight;
                            isTop = true;
                        } else if (marginVer > 0) {
                            isTop = true;
                            dropDownOffsetVer = 0;
                        } else {
                            dropDownOffsetVer = -anchorViewHeight;
                            isTop = true;
                        }
                    }
                } else {
                    // Directions 0 and 2 open below when the anchor, popup and margin together end
                    // above the usable bottom.
                    isTop = locAnchoreViewOfRange[1] + dropDownHeight + marginVer + anchorViewHeight < popShowRangeViewHeight;
                    if (isTop) {
                        // An anchor within marginVer of the top moves the popup down by marginVer.
                        dropDownOffsetVer = locAnchoreViewOfRange[1] < marginVer ? marginVer : 0;
                        isBottom = true;
                    } else {
                        // Not fitting below: an anchor near the bottom edge is kept marginVer
                        // above it; otherwise the popup opens above the anchor.
                        dropDownOffsetVer = popShowRangeViewHeight - locAnchoreViewOfRange[1] < marginVer
                                ? popShowRangeViewHeight - loc[1] - marginVer : -anchorViewHeight - dropDownHeight;
                        isBottom = true;
                    }
                }
                // invertOffset flips the extra vertical offset whenever the popup is not placed
                // below.
                super.setVerticalOffset(dropDownOffsetVer + (invertOffset && !isTop ? -primaryTintOffset : primaryTintOffset));
            } else {
                isTop = true;
                isBottom = true;
            }
            if (defaultHorOffset) {
                int[] locAnchoreViewOfRange = loc;
                int popWidth = dropDownWidth;
                int popShowRangeViewWidth = getScreenWidth(showRangeView);
                int anchorViewWidthOfAnchor = this.getAnchorView().getWidth();
                VLogUtils.debug("VListPopupWindow", "dropDownWidth=" + popWidth + ",screenWidth=" + popShowRangeViewWidth + ",anchorViewWidth=" + anchorViewWidthOfAnchor + "loc[0]=" + locAnchoreViewOfRange[0] + ",mDropDownItemWidth=" + dropDownWidth + ",mPopupWindowMarginScreenHor=" + marginHor);
                if (animationDirection != 0 && 1 != animationDirection) {
                    if (animationDirection == 2 || animationDirection == 3) {
                        int locX = locAnchoreViewOfRange[0];
                        // Directions 2 and 3 center the popup on the anchor and clamp to the
                        // margins; for example, a popup of 400 under an anchor of 100 gets -(400 -
                        // 100) / 2 = -150.
                        int halfAnchor = anchorViewWidthOfAnchor / 2;
                        int halfPop = popWidth / 2;
                        if (locX + halfAnchor < halfPop + marginHor) {
                            dropDownOffsetHor = -locX + marginHor;
                        } else if (popShowRangeViewWidth - locX - halfAnchor < halfPop + marginHor) {
                            dropDownOffsetHor = -popWidth + (popShowRangeViewWidth - locX) - marginHor;
                        } else {
                            dropDownOffsetHor = -(popWidth - anchorViewWidthOfAnchor) / 2;
                        }
                    }
                } else {
                    // Directions 0 and 1 align the popup's right edge with the anchor's right
                    // edge, or both left edges on a folded screen.
                    if (isFold) {
                        dropDownOffsetHor = 0;
                    } else {
                        dropDownOffsetHor = -dropDownWidth + anchorViewWidthOfAnchor;
                    }
                    int locX = locAnchoreViewOfRange[0];
                    int leftSpace = locX + dropDownOffsetHor;
                    int rightSpace = popShowRangeViewWidth - (locX + dropDownOffsetHor + dropDownWidth);
                    // Overflow is corrected with the left edge taking precedence; for example,
                    // locX 50, anchor 100 and popup 400 give offset -300 and left space -250, so
                    // the offset becomes marginHor - 50.
                    if (leftSpace < marginHor || rightSpace < marginHor) {
                        if (leftSpace < marginHor) {
                            dropDownOffsetHor = marginHor - locX;
                        } else {
                            dropDownOffsetHor = -(locX - (popShowRangeViewWidth - popWidth - marginHor));
                        }
                    }
                }
                // On a folded screen the extra horizontal offset is subtracted rather than added.
                int r = dropDownOffsetHor + (isFold ? -1 : 1) * horizontalOffsetPlus;
                VLogUtils.debug("VListPopupWindow", "handleAnchorView-finalHorizontalOffset = " + r + "defaultDropDownOffsetHorPlusOffset=" + horizontalOffsetPlus);
                super.setHorizontalOffset(r);
            }

            // Space above and below is measured again with the final offset to set topFits and
            // bottomFits.
            int popShowRangeViewHeight = getScreenHeight(showRangeView);
            int spaceTop = loc[1] - marginVer - Math.abs(this.getVerticalOffset()) - StatusBarUtils.getStatusBarHeight(context);
            int spaceBottom = popShowRangeViewHeight - loc[1] - Math.abs(this.getVerticalOffset()) - marginVer - this.getAnchorView().getMeasuredHeight();
            topFits = spaceTop > dropDownHeight;
            bottomFits = spaceBottom > dropDownHeight;
            // With a caller-set vertical offset and the popup fitting on neither side, the roomier
            // side decides the animation.
            if (!defaultVerOffset && isAnchorOffsetAllowed()) {
                isTop = spaceBottom > spaceTop;
                isBottom = spaceTop > spaceBottom;
            }
            setAnimationStyleForPosition(isTop, isBottom, true, isFold);
            // Re-measuring now lets measureContentSize clamp the height to the chosen side.
            if (isAnchorOffsetAllowed()) {
                setDropDownHeight(measureContentSize(getEffectiveAdapter())[1]);
            }
        }
    }

    /**
     * Only list types 1 to 4 rebuild selectedTextTint from the menu text color and the given
     * highlight; other types keep the current tint.
     */
    private void setHighlightColor(int colorLevel) {
        if (listType != 1 && listType != 2 && listType != 3 && listType != 4) {
            return;
        }
        selectedTextTint = createColorStateList(menuTextColor, colorLevel);
    }

    /**
     * A 200 ms ease curve whose updates write the animated value to whatever view is the anchor at
     * that moment.
     */
    private void initAlphaAnimator() {
        PathInterpolator pathInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
        this.alphaAnimator = ValueAnimator.ofFloat();
        alphaAnimator.setDuration(200L);
        alphaAnimator.setInterpolator(pathInterpolator);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                if (VListPopupWindow.this.getAnchorView() != null) {
                    VListPopupWindow.this.getAnchorView().setAlpha(alpha);
                }
            }
        });
    }

    /**
     * Big fonts always select the compact layout; on devices that are not basic, a density value
     * of 15 or more does too.
     */
    private boolean shouldUseCompactLayout() {
        if (ReflectionUtils.isBasicDevice()) {
            return FontScaleUtils.isBigFont(context);
        } else {
            return ((density >= 15.0f) || FontScaleUtils.isBigFont(context));
        }
    }

    /**
     * Measures every row to get the widest width and the height of the visible rows, then lets the
     * config and the available space decide the final height, which is also stored in
     * dropDownHeight.
     */
    private int[] measureContentSize(ListAdapter adapter) {
        if (adapter == null) {
            return new int[2];
        }

        final int totalCount = adapter.getCount();
        int maxWidth = 0;
        int totalHeight = 0;
        int previousType = 0;
        View itemView = null;
        FrameLayout container = null;

        for (int index = 0; index < totalCount; index++) {
            final int currentType = adapter.getItemViewType(index);
            // A recycled view is reused only within one view type, because each type inflates a
            // different layout.
            if (currentType != previousType) {
                previousType = currentType;
                itemView = null;
            }
            if (container == null) {
                container = new FrameLayout(context);
            }
            itemView = adapter.getView(index, itemView, container);

            final int[] size = measureView(itemView);

            int width = size[0];
            if (width > maxWidth) {
                maxWidth = width;
            }
            // Only a fraction of the last partly visible item counts towards the height.
            float itemHeightRatio = textMaxWidthScale - index;
            if (itemHeightRatio >= 1.0f) {
                totalHeight += size[1];
            } else if (itemHeightRatio > 0.0f) {
                int height = size[1];
                // At a non-default font scale, the partly counted last row drops the vertical
                // insets of both the row and its content view.
                if (!FontScaleUtils.isFontScaleDefault(context)) {
                    if (index == totalCount - 1) {
                        height = subtractViewInsets(itemView, height);
                        View contentView = itemView.findViewById(ItemViewIds.content);
                        height = subtractViewInsets(contentView, height);
                    }
                }
                totalHeight += (int) (itemHeightRatio * height);
            }
        }

        // This requires an anchor view, and the spaces are measured in window coordinates.
        int[] anchorLocation = new int[2];
        this.getAnchorView().getLocationInWindow(anchorLocation);
        int[] anchorSize = new int[]{this.getAnchorView().getMeasuredWidth(), this.getAnchorView().getMeasuredHeight()};
        int popShowRangeViewHeight = getScreenHeight(showRangeView);
        // The config turns the raw row total into the popup height using the visible-row count and
        // the responsive state.
        dropDownHeight = popupConfig.getWarningColor(context, textMaxWidthScale, totalHeight, responsiveState);
        if (isAnchorOffsetAllowed()) {
            int spaceTop = anchorLocation[1] - marginVer - Math.abs(this.getVerticalOffset()) - StatusBarUtils.getStatusBarHeight(context);
            int spaceBottom = popShowRangeViewHeight - anchorLocation[1] - Math.abs(this.getVerticalOffset()) - marginVer - anchorSize[1];
            // With anchor offsets allowed, the height is capped by the space on the side given by
            // positionState.
            dropDownHeight = Math.min(positionState == 2 || positionState == 0 ? spaceBottom : spaceTop, dropDownHeight);
        }
        return new int[]{maxWidth, dropDownHeight};
    }

    /**
     * Measures without bounds first; a row wider than minWidth is measured again with minWidth as
     * an AT_MOST bound, so long titles wrap or truncate within it.
     */
    private int[] measureView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        view.setLayoutParams(layoutParams);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        if (view.getMeasuredWidth() > minWidth) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(minWidth, View.MeasureSpec.AT_MOST);
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * Selecting fades the anchor from 1 to 0.3, and deselecting fades it back; the update listener
     * applies each value to the current anchor.
     */
    private void startAlphaAnimation(View view, boolean select) {
        if (view == null) {
            return;
        }
        if (select) {
            this.alphaAnimator.setFloatValues(1.0F, 0.3F);
        } else {
            this.alphaAnimator.setFloatValues(0.3F, 1.0F);
        }
        this.alphaAnimator.start();
    }

    /**
     * Turns the parallel arrays into items, appends them to the existing items, and drops repeats;
     * show calls this on every show, so the merge decides what remains.
     */
    private void buildItems(String[] titles, List icons, Boolean[] enabledStates, Boolean[] dividers) {
        List newItems = new ArrayList();
        for (int i = 0; i < ListUtils.arrayLength(titles); i++) {
            DropDownListItem item = new DropDownListItem();
            item.withTitle(ListUtils.getArrayItem(titles, i));
            item.withShowDivider(ValueUtils.unboxBoolean(ListUtils.getArrayItem(dividers, i)));
            item.withLeftIcon((Drawable) ListUtils.get(icons, i));
            item.withEnabled(ValueUtils.unboxBoolean(ListUtils.getArrayItem(enabledStates, i)));
            // The id is the title's hashCode, so equal titles produce equal ids, and id lookups
            // return the last such item.
            item.withItemId(item.getTitle().hashCode());
            newItems.add(item);
        }
        ListUtils.addAll(items, newItems);
        // A LinkedHashSet removes entries equal to earlier ones under DropDownListItem's equals
        // and keeps first-seen order.
        Object[] array = (new LinkedHashSet(items)).toArray();
        items.clear();
        for (Object object : array) {
            items.add((DropDownListItem) object);
        }
        // Positions are renumbered after the merge so each item knows its index in the list.
        for (int i = 0; i < ListUtils.size(items); i++) {
            DropDownListItem finaItem = ListUtils.get(items, i);
            if (finaItem != null) {
                finaItem.withPosition(i);
            }
        }
    }

    /**
     * True only when anchor offsets are enabled and the last positionOnAnchor found no room on
     * either side.
     */
    private boolean isAnchorOffsetAllowed() {
        return anchorOffsetEnabled && !topFits && !bottomFits;
    }

    // Scales the color's alpha channel by the given factor.
    private int withAlpha(int color, float alpha) {
        // For example, an alpha of 128 scaled by 0.25 gives 32, so 0x80FF0000 becomes 0x20FF0000,
        // and the RGB bits are unchanged.
        return 0xffffff & color | (int) (Color.alpha(color) * alpha) << 24;
    }

    /**
     * Refreshes the responsive state and, unless a caller fixed them, the visible-row count and
     * the width bounds; show calls this before measuring.
     */
    private void updateThemeValues() {
        responsiveState = ResponsiveCalculator.getContextState(context);
        if (!textScaleOverridden) {
            textMaxWidthScale = popupConfig.getMinWidth(context, responsiveState);
        }
        if (autoMinWidth) {
            minWidth = popupConfig.getTitleColor(context, responsiveState);
        }
        if (autoMaxWidth) {
            maxWidth = popupConfig.getSubtitleColor(context, density, responsiveState);
        }
    }

    /**
     * Resolves the menu text color, a secondary state color and the selected item color from theme
     * resources, then rebuilds the enabled tint lists from them.
     */
    private void updateColors() {
        int backgroundRes = popupConfig.getBackgroundRes(context, density, responsiveState);
        int colorInt = VPadUtils.getThemeColor(context, backgroundRes, isNightMode, "text_menu_color");
        menuTextColor = ColorUtils.getColor(context, colorInt);

        int colorTypeSecond = VPadUtils.getThemeColor(context, colorInt, isNightMode, "title_btn_text_defualt_normal_light");
        int colorHighSecond = ColorUtils.getColor(context, colorTypeSecond);

        if (normalTextTintEnabled) {
            normalTextTint = createColorStateList(menuTextColor, colorHighSecond);
        }

        if (iconTintEnabled) {
            iconTint = createColorStateList(menuTextColor, colorHighSecond);
        }

        if (selectedTintEnabled) {
            // At night the item color comes from a named color resource when one exists, and from
            // the theme's main color otherwise.
            if (isNightMode) {
                int colorType = VPadUtils.getResId(context, "title_btn_text_defualt_normal_light", "color", "vivo");
                if (ColorUtils.isValidColor(colorType)) {
                    itemTextColor = ColorUtils.getColor(context, colorType);
                } else {
                    itemTextColor = VThemeIconUtils.getThemeMainColor(context);
                }
            } else {
                itemTextColor = VThemeIconUtils.getThemeColor(context, "torviria.vlistpopupwindow.item_text_color", VThemeIconUtils.getThemeMainColor(context));
            }
        }

        if (selectedTintEnabled) {
            selectedTextTint = createColorStateList(menuTextColor, itemTextColor);
        }

        // Only the resource id is stored here; the color methods resolve it with
        // ColorUtils.getColor.
        statusBarColor = VPadUtils.getThemeColor(context, popupConfig.getPopupBackgroundRes(context, density), isNightMode, "vivo_window_statusbar_bg_color");
    }

    /**
     * With notify true, a BaseAdapter is told its data changed; otherwise, or for other adapter
     * types, the adapter is set again, which rebuilds the list's views. The choice mode is synced
     * in both cases.
     */
    private void refreshAdapter(boolean notify) {
        if (userAdapter != null) {
            if (notify && userAdapter instanceof BaseAdapter) {
                ((BaseAdapter) userAdapter).notifyDataSetChanged();
            } else {
                super.setAdapter(userAdapter);
            }
        } else {
            if (adapter != null) {
                if (notify) {
                    adapter.notifyDataSetChanged();
                } else {
                    super.setAdapter(adapter);
                }
            }
        }
        updateChoiceMode();
    }

    /**
     * Marks selected items as checked; unselected positions are not cleared here.
     */
    private void syncCheckedItems() {
        if (this.getListView() != null) {
            for (int i = 0; i < ListUtils.size(items); i++) {
                DropDownListItem menuItem = ListUtils.get(items, i);
                if (menuItem != null) {
                    if (menuItem.isSelected()) {
                        this.getListView().setItemChecked(i, menuItem.isSelected());
                    }
                }
            }
        }
    }

    /**
     * When the mode is unchanged, only the checks are synced; a changed mode clears all choices,
     * and the sync is posted so it runs after the list has handled that change.
     */
    private void updateChoiceMode() {
        if (this.getListView() == null) {
            return;
        }
        if (choiceMode == this.getListView().getChoiceMode()) {
            syncCheckedItems();
            return;
        }
        this.getListView().setChoiceMode(choiceMode);
        this.getListView().clearChoices();
        this.getListView().post(new Runnable() {
            @Override
            public void run() {
                syncCheckedItems();
            }
        });
    }

    /**
     * Posted so it runs after layout, when canScrollVertically reflects the new content; the
     * reflective call is made only when scrollability changes.
     */
    private void updateScrollEffect() {
        final ListView listView = this.getListView();
        if (listView == null) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                final boolean scrollable = listView.canScrollVertically(1) || listView.canScrollVertically(-1);
                if (springEffectEnabled == scrollable) {
                    return;
                }
                springEffectEnabled = scrollable;
                ReflectionUtils.invokeMethod(listView, "setSpringEffect", new Class[]{boolean.class}, new Object[]{springEffectEnabled});
                // Turning the effect on notifies the adapter so visible rows are rebuilt.
                if (scrollable) {
                    if (listView.getAdapter() instanceof BaseAdapter) {
                        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Recolors only when the night bits change; comparing with the stored flags avoids work on
     * unrelated configuration changes.
     */
    private void updateNightMode(Configuration newConfig) {
        if (newConfig == null) {
            return;
        }
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags != currentNightMode) {
            nightModeFlags = currentNightMode;
            setScrollbarColor(null);
            updateColors();
        }
    }

    /**
     * A rotation change re-sets the adapter so rows are inflated again for the new state.
     */
    private void checkStatusBarChange() {
        int orien = responsiveState.rotation;
        if (orien != statusBarOffset) {
            statusBarOffset = orien;
            refreshAdapter(false);
        }
    }

    /**
     * Unknown ids are ignored; removing the last item dismisses the popup through refreshItems.
     */
    public void removeItem(int itemId) {
        DropDownListItem item = findItemById(itemId);
        if (item == null) {
            return;
        }
        items.remove(item);
        refreshItems();
    }

    /**
     * The direction also seeds positionState, so the first measurement clamps to the side that
     * direction prefers.
     */
    public void setAnimationDirection(int animateDirection) {
        this.animationDirection = animateDirection;
        positionState = animateDirection;
    }

    /**
     * Lets the next show compute both offsets again after a caller set them.
     */
    public void resetDefaultOffsets() {
        this.defaultVerOffset = true;
        this.defaultHorOffset = true;
    }

    public void setDefaultHorizontalOffset(int defaultHorOffset) {
        this.horizontalOffsetPlus = defaultHorOffset;
    }

    /**
     * Offset dimensions come from the config, index 0 for horizontal and index 1 for vertical.
     */
    public void resetDefaultOffsetsAndApply() {
        resetDefaultOffsets();
        int[] dimens = popupConfig.getStrokeColors(context, density);
        setDefaultHorizontalOffset(ColorUtils.getDimen(context, dimens[0]));
        setDefaultVerticalOffset(ColorUtils.getDimen(context, dimens[1]));
    }

    public void setDefaultVerticalOffset(int defaultVerOffset) {
        this.primaryTintOffset = defaultVerOffset;
    }

    /**
     * Synchronized, like addPopupCallback; null is ignored, and the set keeps one copy of each
     * listener.
     */
    public synchronized void addOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (onDismissListener == null) {
            return;
        }
        dismissListeners.add(onDismissListener);
    }

    /**
     * A caller value also stops updateThemeValues from replacing it.
     */
    public void setMinDropDownWidth(int minWidth) {
        this.minWidth = minWidth;
        this.autoMinWidth = false;
    }

    public synchronized void addPopupCallback(PopupCallback popupCallback) {
        if (popupCallback == null) {
            return;
        }
        popupCallbacks.add(popupCallback);
    }

    public void setMaxDropDownWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        this.autoMaxWidth = false;
    }

    /**
     * An empty list only logs a warning and is still applied; the adapter is notified only while
     * the popup is showing.
     */
    public void setItemInfo(List data) {
        if (ListUtils.isEmpty(data)) {
            VLogUtils.warning("VListPopupWindow", "setItemInfo: data should not be null!");
        }
        ListUtils.replaceAll(items, data);
        if (adapter != null) {
            adapter.setItems(data);
            if (this.isShowing()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Choice modes 1 to 3 with list type 0 wait 250 ms, and every other case waits 60 ms.
     */
    public void dismissWithDelay() {
        dismissing = true;
        dismissDelayed((choiceMode == 1 || choiceMode == 2 || choiceMode == 3) && listType == 0 ? 250L : 60L);
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * The delayed dismissal is posted on the anchor's queue; without an anchor the popup is
     * dismissed at once.
     */
    public void dismissDelayed(long delay) {
        dismissing = true;
        View anchor = this.getAnchorView();
        if (anchor == null) {
            dismissInternal();
            return;
        }
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissInternal();
            }
        }, delay);
    }

    public void setLeftIconSize(int leftIconSize) {
        this.leftIconSize = leftIconSize;
    }

    /**
     * The caller adapter takes precedence over the internal one.
     */
    public ListAdapter getEffectiveAdapter() {
        return getUserAdapter() != null ? getUserAdapter() : getDefaultAdapter();
    }

    public BlurBuilder getBlurConfig() {
        if (blurBuilder == null) {
            blurBuilder = new BlurBuilder();
        }
        return blurBuilder;
    }

    public Context getContext() {
        return context;
    }

    public ListAdapter getUserAdapter() {
        return userAdapter;
    }

    /**
     * Scans a copy and returns the last item with the id, or null.
     */
    public DropDownListItem findItemById(int itemId) {
        List items = getItemList();
        DropDownListItem found = null;
        for (int i = 0; i < ListUtils.size(items); i++) {
            DropDownListItem sysItem = (DropDownListItem) ListUtils.get(items, i);
            if (sysItem != null) {
                if (sysItem.getItemId() == itemId) {
                    found = sysItem;
                }
            }
        }
        return found;
    }

    /**
     * Returns a new list, so callers can change it without touching the popup's items.
     */
    public List getItemList() {
        List itemsTemp = new ArrayList();
        ListUtils.addAll(itemsTemp, items);
        return itemsTemp;
    }

    /**
     * Returns the index of the last item with the id, or -1.
     */
    public int findPositionById(int itemId) {
        List items = getItemList();
        int findPosition = -1;
        for (int i = 0; i < ListUtils.size(items); i++) {
            DropDownListItem sysItem = (DropDownListItem) ListUtils.get(items, i);
            if (sysItem != null) {
                if (sysItem.getItemId() == itemId) {
                    findPosition = i;
                }
            }
        }
        return findPosition;
    }

    /**
     * Reads a system setting and, if that throws, falls back to Settings.Secure.getIntForUser
     * through reflection with default 0; only the value 1 counts as visible.
     */
    public boolean isTaskbarVisible(Context context) {
        Integer defaultInteger = 0;
        int visible = 0;
        try {
            visible = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_visible_for_others");
        } catch (Throwable e) {
            Class[] paramTypes = new Class[]{ContentResolver.class, String.class, int.class, int.class};
            Object[] values = new Object[]{context.getContentResolver(), "pref_task_bar_visible_for_others", defaultInteger, defaultInteger};
            final Integer finalDefaultInteger = ValueUtils.toIntOrDefault(ReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(), "getIntForUser", paramTypes, values), 0);
            visible = finalDefaultInteger;
        }
        if (visible == 1) {
            return true;
        }
        return false;
    }

    /**
     * Applies the anchor's selection and installs, only when none exists, an accessibility
     * delegate that reports the anchor as not selected.
     */
    protected void toggleAnchorState(boolean selectedState) {
        if (!accessibilityEnabled || this.getAnchorView() == null) {
            return;
        }
        updateAnchorSelectedState(selectedState);
        if (ViewCompat.getAccessibilityDelegate(this.getAnchorView()) == null) {
            ViewCompat.setAccessibilityDelegate(this.getAnchorView(), new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setSelected(false);
                }

            });
        }
    }

    /**
     * Zero when the taskbar is hidden or the height setting cannot be read.
     */
    public int getTaskbarHeight(Context context) {
        if (!isTaskbarVisible(context)) {
            return 0;
        } else {
            try {
                int code = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
                return code;
            } catch (Exception e) {
                VLogUtils.debug("VListPopupWindow", "getLauncherTaskbarHeight-exception:" + e.getMessage());
            }
        }

        return 0;
    }

    protected int getCornerRadius() {
        return cornerRadius;
    }

    public ListAdapter getDefaultAdapter() {
        return adapter == null ? null : adapter;
    }

    /**
     * An out-of-range position is ignored.
     */
    public void setItemChecked(int position, boolean selected) {
        DropDownListItem menuItem = ListUtils.get(items, position);
        if (menuItem == null) {
            return;
        }
        updateItemChecked(selected, menuItem);
    }

    /**
     * Every dismissal goes through dismissInternal, so the dismiss listener can tell its own
     * dismissals from others.
     */
    @Override
    public void dismiss() {
        dismissInternal();
    }

    /**
     * The framework dismiss callback; it finishes cleanup, restores the anchor and notifies every
     * registered listener.
     */
    private final class PopupDismissListener implements PopupWindow.OnDismissListener {
        private boolean internalDismiss;

        @Override
        public void onDismiss() {
            // The field is cleared and the framework listener removed first, so a re-entrant
            // dismiss cannot run this body twice.
            if (dismissListener != null) {
                dismissListener = null;
                setDismissListenerInternal(dismissListener);
                // A window closed by the framework rather than through dismissInternal is routed
                // through dismiss() as well.
                if (!internalDismiss) {
                    dismiss();
                }
                internalDismiss = false;
                springEffectEnabled = false;
                toggleAnchorState(false);
                if (VListPopupWindow.this.getListView() != null && VListPopupWindow.this.getListView().getParent() instanceof View) {
                    View anchor = (View) VListPopupWindow.this.getListView().getParent();
                    anchor.getViewTreeObserver().removeOnWindowFocusChangeListener(VListPopupWindow.this);
                }
                // Iterates over a copy so listeners can register or remove listeners while being
                // notified.
                Set dismissListenersTemp = new HashSet();
                ListUtils.addAll(dismissListenersTemp, dismissListeners);
                for (PopupWindow.OnDismissListener listener : (Set<PopupWindow.OnDismissListener>) dismissListenersTemp) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onDismiss();
                }
            }
        }
    }

    /**
     * A fixed height set by the caller replaces the measured height of the range view.
     */
    protected int getScreenHeight(View contentContainer) {
        if (fixedAnchorHeight != -1) {
            return fixedAnchorHeight;
        }
        return resolveContentRoot(contentContainer, this.getAnchorView()).getHeight();
    }

    /**
     * Uses the measured width, while getScreenHeight uses the laid-out height.
     */
    protected int getScreenWidth(View contentContainer) {
        return resolveContentRoot(contentContainer, this.getAnchorView()).getMeasuredWidth();
    }

    /**
     * Changes the model only; rows pick up the change on their next bind.
     */
    public void setItemEnabled(int position, boolean enabled) {
        DropDownListItem menuItem = ListUtils.get(items, position);
        if (menuItem == null) {
            return;
        }
        menuItem.withEnabled(enabled);
    }

    public boolean isSystemBlurEnabled() {
        return VPadUtils.isVPad(context);
    }

    /**
     * Requires an attached anchor; an activity found from the context must also be valid, while a
     * context with no activity passes.
     */
    protected boolean isContextValid() {
        if (this.getAnchorView() != null && this.getAnchorView().getWindowToken() != null) {
            Activity activityFromContext = ViewCompatUtils.getActivity(context);
            VLogUtils.info("VListPopupWindow", "show: activityFromContext = " + activityFromContext);
            return activityFromContext == null || ViewCompatUtils.isActivityValid(activityFromContext);
        }
        VLogUtils.warning("VListPopupWindow", "isContextValidByCheckActivity: anchorView is invalide!!!");
        return false;
    }

    /**
     * Runs only while showing: refreshes theme values and colors, invalidates item icons, then
     * shows again on a window-mode change or notifies the adapter otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.getListView() == null || !this.isShowing()) {
            return;
        }
        updateThemeValues();
        updateNightMode(newConfig);
        VLogUtils.info("VListPopupWindow", "onConfigurationChanged: sb = " + ("orien  = " + (statusBarOffset == responsiveState.rotation) + ";status  = " + (orientation == responsiveState.windowMode) + ";isNightMode  = " + RegionUtils.isNightMode(context) + ";"));
        VThemeIconUtils.applySystemColor(context, romColorEnabled, this);
        List items = getItemList();
        for (int i = 0; i < ListUtils.size(items); i++) {
            DropDownListItem finalItem = (DropDownListItem) ListUtils.get(items, i);
            if (finalItem != null) {
                if (finalItem.getMenuLeftIcon() != null) {
                    finalItem.getMenuLeftIcon().invalidate();
                }
                if (finalItem.getMenuRightIcon() != null) {
                    finalItem.getMenuRightIcon().invalidate();
                }
            }
        }
        // Calling show again repositions and re-measures for the new window mode.
        if (orientation != responsiveState.windowMode && this.isShowing()) {
            orientation = responsiveState.windowMode;
            VListPopupWindow.this.show();
        } else {
            refreshAdapter(true);
        }
        // Hides the scrollbar until the touch listener re-enables it.
        this.getListView().setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Removing before adding keeps a single focus registration across repeated attaches.
     */
    @Override
    public void onWindowAttached() {
        VLogUtils.info("VListPopupWindow", "onWindowAttached: ");
        anchorContent.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        anchorContent.getViewTreeObserver().addOnWindowFocusChangeListener(this);
    }

    @Override
    public void onWindowDetached() {
        VLogUtils.info("VListPopupWindow", "onWindowDetached: ");
        anchorContent.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
    }

    /**
     * The first focus gain after show only sets the flag; a later gain, such as returning from
     * another window, re-applies the configuration.
     */
    @Override
    public void onWindowFocusChanged(boolean windowFocus) {
        VLogUtils.info("VListPopupWindow", "onWindowFocusChanged: hasFocus = " + windowFocus + ";isPopWindowRegetFocus = " + focusRegained);
        if (windowFocus && this.getListView() != null) {
            updateScrollEffect();
            if (!focusRegained) {
                focusRegained = true;
            } else {
                VListPopupWindow.this.onConfigurationChanged(context.getResources().getConfiguration());
            }
        }
    }

    /**
     * Records the caller adapter so it replaces the internal one from then on.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.userAdapter = adapter;
    }

    /**
     * Captures the current anchor before it is replaced, so the old anchor can be unselected
     * later.
     */
    @Override
    public void setAnchorView(View anchor) {
        anchorViewRef = new WeakReference<>(this.getAnchorView());
        super.setAnchorView(anchor);
    }

    /**
     * Keeps the drawable so the color methods reuse it instead of tinting the default.
     */
    @Override
    public void setBackgroundDrawable(Drawable d) {
        backgroundDrawable = d;
        super.setBackgroundDrawable(d);
    }

    /**
     * A caller offset disables the computed horizontal offset until resetDefaultOffsets.
     */
    @Override
    public void setHorizontalOffset(int horizontalOffset) {
        super.setHorizontalOffset(horizontalOffset);
        defaultHorOffset = false;
    }

    /**
     * Day-mode dynamic colors: background, text and icon tints, dividers, highlight, scrollbar and
     * click color all come from system tones.
     */
    @Override
    public void setMyDynamicColor() {
        int popupBackgroundColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_BACKGROUND);
        int stroke = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_TEXT);
        int dividerColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_DIVIDER);
        int shadowLight = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.PRIMARY_COLORS, VThemeIconUtils.TONE_HIGHLIGHT);
        int divider = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_SCROLLBAR);
        // The scrollbar thumb uses the scrollbar tone at a quarter of its alpha.
        int scrollbarColor = withAlpha(divider, 0.25f);
        int clickColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_SCROLLBAR);
        Drawable finalBackgroundDrawable = this.backgroundDrawable;

        if (finalBackgroundDrawable == null) {
            // Below a density value of 7 the system background tone is used; otherwise the theme's
            // status bar color.
            if (density < 7.0f) {
                setBackgroundColor(popupBackgroundColor);
            } else {
                setBackgroundColor(ColorUtils.getColor(context, statusBarColor));
            }
        } else {
            setPopupBackground(finalBackgroundDrawable);
        }
        final ColorStateList primaryColorList = createColorStateList(stroke, stroke);
        // Text and icon tints use the same color in every state.
        iconTint = normalTextTint = primaryColorList;
        if (adapter != null) {
            if (useLegacyTint && density < 7.0f) {
                setPrimaryTightColorValue(dividerColor);
            } else {
                setSecondaryTintColor(popupConfig.getShadowColor(context, density, isSystemBlurEnabled()));
                setPrimaryTightColorValue(popupConfig.getHighlightColor(context, density, isSystemBlurEnabled()));
            }
        }
        setHighlightColor(shadowLight);
        animConfig.setAnchorIndex(shadowLight);

        setScrollbarColor(ColorStateList.valueOf(scrollbarColor));
        if (adapter != null) {
            adapter.setClickColor(clickColor);
        }
    }

    /**
     * Night-mode counterpart with night tones; the divider color uses 20% of the scrollbar tone's
     * alpha, and the scrollbar thumb uses 30%.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int backgroundColor = ColorUtils.getColor(context, statusBarColor);
        int primaryNight = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_SCROLLBAR);
        int legacyTightColor = withAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_SCROLLBAR), 0.2f);
        int onMain = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.PRIMARY_COLORS, VThemeIconUtils.TONE_HIGHLIGHT_NIGHT);
        int scrollbarColor = withAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_SCROLLBAR), 0.3f);
        int clickColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_CLICK_NIGHT);
        Drawable finalBackgroundDrawable = this.backgroundDrawable;

        if (finalBackgroundDrawable == null) {
            setBackgroundColor(backgroundColor);
        } else {
            setPopupBackground(finalBackgroundDrawable);
        }

        ColorStateList primaryColorList = createColorStateList(primaryNight, primaryNight);
        iconTint = normalTextTint = primaryColorList;

        if (adapter != null) {
            if (useLegacyTint && density < 7.0f) {
                setPrimaryTightColorValue(legacyTightColor);
            } else {
                setSecondaryTintColor(popupConfig.getShadowColor(context, density, isSystemBlurEnabled()));
                setPrimaryTightColorValue(popupConfig.getHighlightColor(context, density, isSystemBlurEnabled()));
            }
        }
        setHighlightColor(onMain);
        animConfig.setAnchorIndex(onMain);
        setScrollbarColor(ColorStateList.valueOf(scrollbarColor));
        if (adapter != null) {
            adapter.setClickColor(clickColor);
        }
    }

    /**
     * Adds rather than replaces; passing null clears every registered listener.
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        addOnDismissListener(onDismissListener);
        if (onDismissListener == null) {
            dismissListeners.clear();
        }
    }

    /**
     * Reads the tint from index 12 and the highlight from index 2; a 0 entry or a missing one
     * falls back to config colors, or leaves the highlight unchanged.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        int tintColor = ListUtils.getIntAt(colors, 12, 0);

        if (adapter != null) {
            if (useLegacyTint && tintColor != 0 && density < 15.0f) {
                setSecondaryTintColor(tintColor);
                setPrimaryTightColorValue(tintColor);
            } else {
                setSecondaryTintColor(popupConfig.getShadowColor(context, density, isSystemBlurEnabled()));
                setPrimaryTightColorValue(popupConfig.getHighlightColor(context, density, isSystemBlurEnabled()));
            }
        }

        Drawable finalBackgroundDrawable = this.backgroundDrawable;

        if (finalBackgroundDrawable == null) {
            setBackgroundColor(ColorUtils.getColor(context, statusBarColor));
        } else {
            setPopupBackground(finalBackgroundDrawable);
        }
        int highlightColor = ListUtils.getIntAt(colors, 2, 0);
        if (highlightColor != 0) {
            setHighlightColor(highlightColor);
            animConfig.setAnchorIndex(highlightColor);
        }
    }

    /**
     * Night variant reading the tint from index 6, the background from index 5 and the highlight
     * from index 2, with the highlight converted to its night form.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        int tintColor = ListUtils.getIntAt(colors, 6, 0);

        if (adapter != null) {
            if (useLegacyTint && tintColor != 0 && density < 15.0f) {
                setSecondaryTintColor(tintColor);
                setPrimaryTightColorValue(tintColor);
            } else {
                setSecondaryTintColor(popupConfig.getShadowColor(context, density, isSystemBlurEnabled()));
                setPrimaryTightColorValue(popupConfig.getHighlightColor(context, density, isSystemBlurEnabled()));
            }
        }

        final int backgroundColor = ListUtils.getIntAt(colors, 5, 0);
        Drawable finalBackgroundDrawable = this.backgroundDrawable;
        if (finalBackgroundDrawable == null) {
            if (backgroundColor != 0 && density < 15.0f) {
                setBackgroundColor(backgroundColor);
            } else {
                setBackgroundColor(ColorUtils.getColor(context, statusBarColor));
            }
        } else {
            setPopupBackground(finalBackgroundDrawable);
        }
        int highlightColor = ListUtils.getIntAt(colors, 2, 0);
        if (highlightColor != 0) {
            setHighlightColor(VThemeIconUtils.toNightModeColor(highlightColor));
            animConfig.setAnchorIndex(VThemeIconUtils.toNightModeColor(highlightColor));
        }

    }

    /**
     * Applies the default colors first, then the system primary color as highlight only when
     * contrastRatio is at least 13 and system color mode is on.
     */
    @Override
    public void setSystemColorRom13AndLess(float contrastRatio) {
        setViewDefaultColor();
        if (contrastRatio >= 13.0f) {
            int color = VThemeIconUtils.getSystemPrimaryColor();
            if (VThemeIconUtils.isSystemColorModeEnabled() && color != -1 && color != 0) {
                setHighlightColor(color);
                animConfig.setAnchorIndex(color);
            }
        }
    }

    /**
     * A caller offset disables the computed vertical offset until resetDefaultOffsets.
     */
    @Override
    public void setVerticalOffset(int verticalOffset) {
        super.setVerticalOffset(verticalOffset);
        defaultVerOffset = false;
    }

    /**
     * Restores config tints, the default background and the item highlight, then rebuilds the text
     * and icon tints from theme resources.
     */
    @Override
    public void setViewDefaultColor() {
        if (adapter != null) {
            setSecondaryTintColor(popupConfig.getShadowColor(context, density, isSystemBlurEnabled()));
            setPrimaryTightColorValue(popupConfig.getHighlightColor(context, density, isSystemBlurEnabled()));
            adapter.setClickColor(popupConfig.getBorderColor(context, density, isSystemBlurEnabled()));
        }
        Drawable bgDrawable = backgroundDrawable;
        if (bgDrawable == null) {
            setBackgroundColor(ColorUtils.getColor(context, statusBarColor));
        } else {
            setPopupBackground(bgDrawable);
        }
        setHighlightColor(itemTextColor);
        animConfig.setAnchorIndex(itemTextColor);
        int finalColorType = popupConfig.getBackgroundRes(context, density, responsiveState);
        int finalColorLevel = VPadUtils.getThemeColor(context, finalColorType, isNightMode, "text_menu_color");

        int colorTypeSecond = VPadUtils.getThemeColor(context, finalColorLevel, isNightMode, "title_btn_text_defualt_normal_light");
        int colorHighSecond = ColorUtils.getColor(context, colorTypeSecond);
        if (normalTextTintEnabled) {
            normalTextTint = createColorStateList(menuTextColor, colorHighSecond);
        }
        if (iconTintEnabled) {
            iconTint = createColorStateList(menuTextColor, colorHighSecond);
        }
        setScrollbarColor(null);
    }

    /**
     * The order below matters: theme values and colors are refreshed before measuring, measuring
     * comes before positioning, and the list and container exist only after super.show().
     */
    @Override
    public void show() {
        if (!isContextValid()) {
            return;
        }
        toggleAnchorState(true);
        updateThemeValues();
        orientation = responsiveState.windowMode;
        updateNightMode(context.getResources().getConfiguration());
        setModal(true);
        // Without a caller adapter, the internal adapter is created once and refilled from the
        // item arrays; an empty result dismisses instead of showing.
        if (userAdapter == null) {
            if (adapter == null) {
                adapter = new PopupAdapter();
                statusBarOffset = responsiveState.rotation;
                super.setAdapter(adapter);
            }
            buildItems(itemTitles, itemIcons, itemEnabledStates, itemDividers);
            if (ListUtils.isEmpty(items)) {
                dismiss();
                return;
            }
            adapter.setItems(items);
        }
        // A rotation change since the last show re-sets the adapter before measuring.
        checkStatusBarChange();
        int[] wh = measureContentSize(getEffectiveAdapter());
        setDropDownHeight(wh[1]);
        dropDownWidth = wh[0];
        // Math.min caps the width at minWidth and Math.max then raises it to at least maxWidth;
        // for example, measured 500 with minWidth 320 and maxWidth 200 gives 320.
        if (minWidth != -1) {
            dropDownWidth = Math.min(minWidth, dropDownWidth);
        }
        if (maxWidth != -1) {
            dropDownWidth = Math.max(dropDownWidth, maxWidth);
        }

        setWidth(dropDownWidth);
        if (isFollowingFinger) {
            positionByFinger();
        } else {
            positionOnAnchor();
        }
        // Callbacks run before the window exists and again after setup, so onPostShow sees the
        // styled list.
        callbackDispatcher.onPreShow(this);
        super.show();
        // The list view's parent becomes the container used for background, blur and listeners.
        anchorContent = (View) this.getListView().getParent();
        if (this.getListView() == null || this.getListView().getParent() == null) {
            dismiss();
            return;
        }
        // List dividers and the selector are removed, because rows draw their own divider views
        // and click drawables.
        this.getListView().setDividerHeight(0);
        this.getListView().setDivider(null);
        this.getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        ReflectionUtils.setViewMode(anchorContent, 0);
        // Removing before adding keeps one attach registration across repeated shows.
        anchorContent.getViewTreeObserver().removeOnWindowAttachListener(this);
        anchorContent.getViewTreeObserver().addOnWindowAttachListener(this);
        updateChoiceMode();
        setScrollbarColor(null);
        VThemeIconUtils.applySystemColor(context, romColorEnabled, this);

        // Reset so the first focus gain after this show is not treated as a return.
        focusRegained = false;
        addLayoutListener(anchorContent);
        // A new dismiss listener is installed each time, because onDismiss clears it.
        this.dismissListener = new PopupDismissListener();
        setDismissListenerInternal(this.dismissListener);
        callbackDispatcher.onPostShow(this);
    }

    public VListPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StyleResIds.defaultPopupStyle);
    }

    /**
     * Reads the device values and config dimensions once; updateColors must run before
     * PopupAnimConfig is built because that constructor takes itemTextColor.
     */
    public VListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.debug("VListPopupWindow", "VListPopupWindow: vlistpopupwindow_6.0.2.1-\u5468\u56db \u4e0a\u5348 2025-11-06 09:28:19.601 CST +0800");
        this.context = context;
        supportsBlur = BlurUtils.isSupportBlur(this.context);
        density = FontScaleUtils.getRomVersion(context);
        isNightMode = isSystemBlurEnabled();
        supportsAnchorSelect = popupConfig.supportsBlur(this.context, density);
        dividerMargins = popupConfig.getDividerMargins(this.context, density);
        dividerRadius = popupConfig.getDividerRadius(this.context, density);
        itemSpacing = popupConfig.getItemSpacing(this.context, density);
        nightModeFlags = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        updateColors();
        animConfig = new PopupAnimConfig(this, this.context, itemTextColor);
        initAlphaAnimator();
        FontScaleUtils.getRomVersion(context);
        FontScaleUtils.getSysRomVersion();
        topMargin = popupConfig.getTopMargin(this.context, density);
    }

    /**
     * Hooks around show: onPreShow runs before the window is created, and onPostShow runs after it
     * is styled.
     */
    public interface PopupCallback {
        void onPreShow(VListPopupWindow popup);

        void onPostShow(VListPopupWindow popup);
    }

    /**
     * Internal adapter over DropDownListItem rows, styled by position type, tint and click
     * settings from the outer popup.
     */
    private final class PopupAdapter extends BaseAdapter {
        private ColorStateList dividerTint;
        private ColorStateList bottomDividerTint;
        private int clickColor = popupConfig.getBorderColor(context, density, isSystemBlurEnabled());
        private List itemList = new ArrayList();
        private LayoutInflater inflater = LayoutInflater.from(context);

        public void setClickColor(int clickColor) {
            this.clickColor = clickColor;
        }

        public void setDividerTint(ColorStateList dividerTint) {
            this.dividerTint = dividerTint;
        }

        public void setBottomDividerTint(ColorStateList bottomDividerTint) {
            this.bottomDividerTint = bottomDividerTint;
        }

        public void setItems(List newList) {
            ListUtils.replaceAll(itemList, newList);
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return ListUtils.get(itemList, position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * A single row is type 3; otherwise the first row is 0, the last is 2 and the rest are 1,
         * so three rows give 0, 1, 2.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                if (getCount() == 1) {
                    return 3;
                }
                return 0;
            } else if (position == getCount() - 1) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Four types match the values getItemViewType returns, so the list recycles views only
            // within one type.
            return 4;
        }

        @Override
        public View getView(int index, View view, final ViewGroup parent) {
            // Rows are inflated only when no recycled view exists; the holder is then cached in
            // the view's tag.
            int itemViewType = getItemViewType(index);

            ItemViewHolder holder;
            if (view == null) {
                if (itemViewType == 0) {
                    view = this.inflater.inflate(LayoutResIds.emptyLayoutRes, null);
                } else if (itemViewType == 2) {
                    view = this.inflater.inflate(LayoutResIds.popupLayoutRes, null);
                } else if (itemViewType == 3) {
                    view = this.inflater.inflate(LayoutResIds.footerLayoutRes, null);
                } else {
                    view = this.inflater.inflate(LayoutResIds.headerLayoutRes, null);
                }

                ViewCompatUtils.inflateStub(view, ItemViewIds.iconContainer, itemStyleRes);

                holder = new ItemViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            // Padding values depend on the row type and the compact layout; paddings[0] is the
            // container's left margin and paddings[1] the content's side padding.
            boolean isEligibleForBlur = popupConfig.isEligibleForBlur(density, isBorderEnabled, responsiveState);
            final int[] paddings = popupConfig.getIconColors(context, density, responsiveState, isEligibleForBlur, itemViewType, shouldUseCompactLayout());

            if (!shouldUseCompactLayout()) {
                ViewCompatUtils.setLeftMargin(holder.containerView, paddings[0]);
            }
            // A single row pads both sides, a first row pads the left, and a last row pads the
            // right, with compact layouts also padding the other side.
            if (itemViewType == 3) {
                ViewCompatUtils.setPaddingLeft(holder.contentView, paddings[1]);
                ViewCompatUtils.setPaddingRight(holder.contentView, paddings[1]);
            } else if (itemViewType == 0) {
                ViewCompatUtils.setPaddingLeft(holder.contentView, paddings[1]);
                if (shouldUseCompactLayout()) {
                    ViewCompatUtils.setPaddingRight(holder.contentView, paddings[1]);
                }
            } else if (itemViewType == 2) {
                if (shouldUseCompactLayout()) {
                    ViewCompatUtils.setPaddingLeft(holder.contentView, paddings[1]);
                }
                ViewCompatUtils.setPaddingRight(holder.contentView, paddings[1]);
            } else {
                if (shouldUseCompactLayout()) {
                    ViewCompatUtils.setPaddingLeft(holder.contentView, paddings[1]);
                    ViewCompatUtils.setPaddingRight(holder.contentView, paddings[1]);
                }
            }
            ((VListItemView) holder.itemView).setHandler(handler);
            // Each call re-applies every property so a recycled view never keeps another item's
            // text, icons or colors.
            final DropDownListItem dropDownItem = (DropDownListItem) ListUtils.get(itemList, index);
            ViewCompatUtils.setText(holder.titleView, dropDownItem.getTitle());
            ViewCompatUtils.setTextColorValue(holder.titleView, popupConfig.getAccentColor(context, density));

            // A caller title size in pixels takes precedence over the config size.
            if (titleTextSize != -1) {
                ViewCompatUtils.setTextSizeWithUnit(holder.titleView, 0, titleTextSize);
            } else {
                final int textSize = popupConfig.getFocusColor(context);
                ViewCompatUtils.setTextSizeWithUnit(holder.titleView, 0, textSize);
            }

            if (titleFontLevel != -1) {
                TextSizeUtils.setTextSizeLevel(context, holder.titleView, titleFontLevel);
            }

            // Large font scales scroll long titles as a marquee, and other scales turn it off.
            if (FontScaleUtils.isLargeFontScale()) {
                ViewUtils.enableMarquee(holder.titleView, 500);
            } else {
                ViewUtils.disableMarquee(holder.titleView);
            }

            // Icons are hidden when absent, and their size comes from the caller or the config.
            final Drawable midIcon = dropDownItem.getLeftIcon();
            ViewCompatUtils.setVisibility(holder.leftIconView, midIcon == null ? View.GONE : View.VISIBLE);
            ViewCompatUtils.setVisibility(holder.rightIconView, dropDownItem.getRightIcon() == null ? View.GONE : View.VISIBLE);
            ViewCompatUtils.setImageDrawable(holder.leftIconView, dropDownItem.getLeftIcon());
            ViewCompatUtils.setImageDrawable(holder.rightIconView, dropDownItem.getRightIcon());

            if (leftIconSize != null) {
                ViewCompatUtils.setImageSize(holder.leftIconView, leftIconSize, leftIconSize);
            } else {
                final int iconSize = popupConfig.getDisabledColor(context);
                ViewCompatUtils.setImageSize(holder.leftIconView, iconSize, iconSize);
            }
            if (rightIconSize != null) {
                ViewCompatUtils.setImageSize(holder.rightIconView, rightIconSize, rightIconSize);
            } else {
                final int iconSize = popupConfig.getPressedColor(context);
                ViewCompatUtils.setImageSize(holder.rightIconView, iconSize, iconSize);
            }

            int finalicontop = popupConfig.getCheckColor(context);
            ViewCompatUtils.setPaddingTop(holder.leftIconView, finalicontop);

            int tipSize = popupConfig.getHoverColor(context);
            ViewCompatUtils.setImageSize(holder.checkView, tipSize, tipSize);

            int padding = popupConfig.getPaddingColor(context);
            ViewCompatUtils.setPaddingEnd(holder.rightIconView, padding);
            ViewCompatUtils.setPaddingEnd(holder.checkView, padding);

            // Selection colors are applied after the base title color set above, so they take
            // precedence.
            bindItemViews(holder, dropDownItem);

            holder.dotView.setVisibility(dropDownItem.isShowDot() ? View.VISIBLE : View.GONE);
            holder.dotView.setContentDescription(context.getResources().getString(StringResIds.dotDescription));
            // Dot rows get their own top padding; otherwise big fonts get a larger padding.
            int containerPaddingTop = ColorUtils.getDimen(context, dropDownItem.isShowDot() ? DimenResIds.dotItemPadding
                    : FontScaleUtils.isBigFont(context) ? DimenResIds.bigFontItemPadding : DimenResIds.itemPadding);
            ViewCompatUtils.setPaddingTop(holder.containerView, containerPaddingTop);

            // In the compact layout, the bottom divider shows only on rows without the main
            // divider.
            if (shouldUseCompactLayout()) {
                final View bottom = holder.bottomDividerView;
                if (bottom != null) {
                    ViewCompatUtils.setVisibility(bottom, dropDownItem.hasDivider() ? View.GONE : View.VISIBLE);
                    if (ViewCompatUtils.isViewUsable(holder.bottomDividerView)) {
                        ViewCompatUtils.setBackgroundTint(holder.bottomDividerView, bottomDividerTint);
                    }
                }
            }

            ViewCompatUtils.setVisibility(holder.dividerView, dropDownItem.hasDivider() ? View.VISIBLE : View.GONE);
            if (ViewCompatUtils.isViewUsable(holder.dividerView)) {
                ViewCompatUtils.setBackgroundTint(holder.dividerView, dividerTint);
                int adjust = popupConfig.getActiveColor(context, density, responsiveState, isEligibleForBlur, shouldUseCompactLayout());
                ViewCompatUtils.setSize(holder.dividerView, adjust, adjust);
                if (shouldUseCompactLayout()) {
                    ViewCompatUtils.setMargins(holder.dividerView, dividerMargins[0], dividerMargins[1]);
                    ViewCompatUtils.setRadius(holder.dividerView, dividerRadius);
                }
            }
            // Disabled rows are drawn at 30% alpha and report disabled to the list.
            holder.contentView.setAlpha(dropDownItem.isEnabled() ? 1.0F : 0.3F);
            final ClickDrawable clickDrawable;
            holder.itemView.setEnabled(dropDownItem.isEnabled());
            // Click color priority is the explicit tint list, then the custom start and end
            // colors, then the night text color, then the config click color.
            if (clickTintList != null) {
                clickDrawable = new ClickDrawable(context);
                clickDrawable.setTintColors(clickTintList);
            } else if (hasCustomClickColor) {
                clickDrawable = new ClickDrawable(context, clickStartColor, clickEndColor);
            } else if (isNightMode) {
                int colorPopupText = ColorUtils.getColor(context, PopupResIds.popupTextRes);
                // When the popup text color equals the other resource color, a fixed
                // alpha-adjusted color from ColorUtils.applyAlpha is used instead.
                if (colorPopupText == ColorUtils.getColor(context, PopupResIds.popupRadiusRes)) {
                    colorPopupText = ColorUtils.applyAlpha(-16777216, 51);
                }
                clickDrawable = new ClickDrawable(context);
                clickDrawable.setTintColors(ColorStateList.valueOf(colorPopupText));
            } else {
                clickDrawable = new ClickDrawable(context, clickColor);
            }
            // Click drawables react to state changes only for list type 0.
            clickDrawable.setStateChangeEnabled(listType == 0);
            ViewCompatUtils.setClickBackground(holder.contentView, clickDrawable);

            holder.contentView.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    // Hover is tracked only for enabled rows under a mouse or stylus; returning
                    // false keeps default hover handling.
                    if (dropDownItem.isEnabled() && (event.isFromSource(InputDevice.SOURCE_MOUSE) || event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS)) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_HOVER_ENTER) {
                            v.setHovered(true);
                        } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                            v.setHovered(false);
                        }
                    }
                    return false;
                }
            });
            // Reports selection and offers select, clear, click and long-click actions, enabled
            // only when both the list and the item are enabled.
            holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    boolean enabled = parent.isEnabled() && dropDownItem.isEnabled();
                    if (dropDownItem.isSelected()) {
                        info.setSelected(true);
                        addAccessibilityAction(info, enabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_SELECTION);
                    } else {
                        addAccessibilityAction(info, enabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                    }
                    if (!host.hasExplicitFocusable()) {
                        // A lone row is always reported as clickable; other rows follow the
                        // enabled state.
                        if (PopupAdapter.this.getCount() != 1) {
                            info.setClickable(enabled);
                        } else {
                            info.setClickable(true);
                        }
                        addAccessibilityAction(info, enabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                    if (parent.isLongClickable()) {
                        info.setLongClickable(enabled);
                        addAccessibilityAction(info, enabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
                    }
                }
            });

            // Gives the item its current views, which onConfigurationChanged uses to invalidate
            // icons.
            dropDownItem.bindViews(holder.leftIconView, holder.rightIconView, holder.titleView, holder.containerView, holder.itemView);

            return view;
        }

        /**
         * Falls back to the base adapter's answer for a missing item; otherwise the item's enabled
         * flag decides whether the row can be clicked.
         */
        @Override
        public boolean isEnabled(int position) {
            DropDownListItem menuItem = (DropDownListItem) ListUtils.get(itemList, position);
            if (menuItem == null) {
                return super.isEnabled(position);
            }
            return menuItem.isEnabled();
        }
    }

    /**
     * Caches the row's sub-views, looked up once by id when the row is inflated.
     */
    private static final class ItemViewHolder {
        View itemView;
        View containerView;
        View contentView;
        TextView titleView;
        ImageView leftIconView;
        ImageView rightIconView;
        ImageView checkView;
        ImageView dotView;
        View dividerView;
        View bottomDividerView;

        private ItemViewHolder(View itemView) {
            this.itemView = itemView;
            this.containerView = itemView.findViewById(ItemViewIds.container);
            this.contentView = itemView.findViewById(ItemViewIds.content);
            this.titleView = itemView.findViewById(ItemViewIds.title);
            this.leftIconView = itemView.findViewById(ItemViewIds.leftIcon);
            this.rightIconView = itemView.findViewById(ItemViewIds.rightIcon);
            this.checkView = itemView.findViewById(ItemViewIds.check);
            this.dotView = itemView.findViewById(ItemViewIds.dot);
            this.dividerView = itemView.findViewById(ItemViewIds.divider);
            this.bottomDividerView = itemView.findViewById(ItemViewIds.bottomDivider);
        }
    }

}
