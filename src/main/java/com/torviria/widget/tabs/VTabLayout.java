/*
 * A horizontally scrolling tab bar built on VTabLayoutInternal that fits tab text size, font
 * weight, colours, bar height and padding to the device form factor, ROM version, orientation,
 * display cutouts and system colour themes. The constructor reads styled attributes into a layout
 * mode (10, 11 or 12), text bases and heights, and then turns the bases into pixel sizes through
 * setFontScaleLevel. onAttachedToWindow runs one-time setup (blur, divider, effects) and then
 * recomputes height and padding; insets and configuration callbacks repeat that work when the
 * window changes. Selection changes go through a tab listener that either restyles text at once or
 * animates text colour and a scale-based size change between normalTextSize and selectedTextSize.
 * A collapsing coordinator feeds non-positive offsets (-1 fully collapsed) into
 * setCoordinatorOffset, which interpolates text sizes, indicator height and radius, while moveType
 * 1 redirects most setters from the strip indicator to per-tab item views.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import app.animation.EaseOutInterpolator;
import scroll.blur2.BlurCallback;
import app.collapsing.CollapsingController;
import app.collapsing.CollapsingItem;
import app.responsive.ResponsiveCalculator;
import app.responsive.ResponsiveState;

import com.torviria.core.utils.BlurSwitchUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ClassNameUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FontStyleUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.FormFactorUtils;
import com.torviria.core.utils.MathUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResValueUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.ScreenHeightUtils;
import com.torviria.core.utils.UnitConvertUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both a scroll target and a collapsing controller: collapsingOthers passes collapse
 * percentages to setCoordinatorOffset, which rescales the text and the indicator.
 */
public class VTabLayout extends VTabLayoutInternal implements TabLayoutScrollable, CollapsingController {
    /**
     * Shared easing that lerpVarOverStartEnd applies to the positive side of the collapse
     * fraction.
     */
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new EaseOutInterpolator();
    /**
     * Reflective handle that every instance shares once disableFLayout has looked it up
     * successfully.
     */
    private static Method disableFLayoutMethod;
    /**
     * Item views created by setMoveType(1); setters that depend on moveType loop over this list
     * instead of the strip indicator, and removeAllTabs empties it.
     */
    private final List<TabItemView> tabItems;
    CollapsingItem collapsingItem;
    private int styleResType;
    /**
     * 0 keeps the strip indicator and 1 swaps each tab's custom view for an item view; setters
     * that test moveType == 0 send any other value to tabItems.
     */
    private int moveType;
    private int animationType;
    /**
     * Milliseconds for the selection colour and scale animations; setAnimationDuration also passes
     * it to the items or the indicator.
     */
    private int animationDuration;
    /**
     * Cubic curve with control points (0.33, 0) and (0.67, 1), shared by the text colour and text
     * scale animators.
     */
    private final Interpolator interpolator;
    /**
     * Cleared by setScroll(false) or setEnabled(false); outside mode 12, onTouchEvent then
     * consumes touches without passing them on to scrolling.
     */
    private boolean scrollEnabled;
    private VTabLayoutInternal.OnTabSelectedListener tabSelectionListener;
    /**
     * Level passed to FontUtils.getLimitedFontSize; it defaults to 7 and pads lower it before
     * loadDimensions reads it.
     */
    private int fontScaleLevel;
    /**
     * Read only for right-to-left text in mode 11 on ROM 14 and later.
     */
    private int selectedFontScaleLevel;
    /**
     * -1 means no height was configured, and setDefaultHeight is then not called; getHeightForType
     * returns this value for every type except 2.
     */
    private int defaultHeight;
    /**
     * Landscape height for mode 10; when the attribute is absent it takes the final defaultHeight,
     * and it stays -1 on the legacy path.
     */
    private int secondaryHeight;
    /**
     * Set by the window-insets listener and read by updateTabHeight for mode 12 landscape padding;
     * the left and right insets keep the last cutout so a change can be detected.
     */
    private boolean hasDisplayCutout;
    private int cutoutInsetLeft;
    private int cutoutInsetRight;
    private int navigationBarInsetRight;
    /**
     * Refreshed on every configuration change; it may be null, and every reader checks for that.
     */
    private ResponsiveState windowState;
    /**
     * Starts from platform support and the global blur switch, and the styled attribute may then
     * override it; setBackgroundColorResId skips recolouring while it is true.
     */
    private boolean blurEnabled;
    private boolean showBackground;
    /**
     * Night-mode bits of the last configuration seen, compared in onConfigurationChanged to detect
     * a day or night switch.
     */
    private int uiMode;
    private boolean uiModeLocked;
    /**
     * cardStyleEnabled is what takes effect (it also needs the ROM check), while cardStyle records
     * the last request so repeated requests are ignored.
     */
    private boolean cardStyleEnabled;
    private boolean cardStyle;
    /**
     * Becomes false once blur succeeds; setDividerColor then clears the fill layer, and
     * setCardStyle ignores requests.
     */
    private boolean needShowBackground;
    /**
     * Pixel height of the divider band drawn along the bottom edge in onDraw.
     */
    private float dividerHeight;
    /**
     * Colour resource for the fill layer, chosen by card style; it is reused when blur fails and
     * when the divider takes the background colour.
     */
    private int backgroundColorResId;
    /**
     * Collapsed and expanded indicator heights that setCoordinatorOffset interpolates between.
     */
    private float indicatorHeightMin;
    private float indicatorHeightMax;
    /**
     * The three flags decide, in setTabItemColorsByMode and the default colour path, whether text
     * and background take system colours.
     */
    private boolean tabFollowSystemColor;
    private boolean followSystemBackgroundColor;
    private boolean unselectTabFollowSystemColor;
    /**
     * Starts true, so collapsingOthers forwards percentages until a direct
     * setCoordinatorOffset(..., false) call turns forwarding off.
     */
    private boolean coordinatorOffsetEnabled;
    /**
     * Set once by initOnce; updateDividerAlpha and onDraw both need it.
     */
    private boolean initialized;
    /**
     * Alpha applied to the divider colour; it starts at 0, or at 1 when showDividerAtStart is on.
     */
    private float dividerAlpha;
    /**
     * Picks backgroundColorResId instead of defaultTextColorResId for the divider colour;
     * updateDividerAlpha clears it after applying.
     */
    private boolean useBackgroundDividerColor;
    private final Paint dividerPaint;
    /**
     * Turns true on the first setDividerColor call; until then onDraw draws no divider.
     */
    private boolean drawDivider;
    /**
     * Resolved from the theme in the constructor and used as the default divider colour.
     */
    private int defaultTextColorResId;
    /**
     * -1 means unset; any other value caps the start offset in updateTabHeight while the bar is
     * embedded.
     */
    private int embedToolBarMarginStart;
    /**
     * Colour resource for the mode 12 segment background, applied by the default colour path of
     * applySystemColor.
     */
    private int segmentBackgroundResId;
    /**
     * Long-screen bits of the configuration, kept for screenLayoutChanged.
     */
    private int screenLayout;
    /**
     * Resolved indicator offset; setTabTextInternal applies it again after each text change.
     */
    private int indicatorOffsetY;
    /**
     * Receives mode 12 touches in both the intercept and the touch callback.
     */
    private final SegmentIndicatorTouchHandler segmentTouchHandler;

    public VTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Reads a system setting where only the value 1 counts as on. A missing setting reads as 0,
     * and any exception during the read also gives false.
     */
    public static boolean isFreeformMode(Context context) {
        try {
            if (Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1) {
                return true;
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Receives the value reported by getScrollDuration.
     */
    public interface ScrollDurationListener {
        void onScrollDuration(long duration);
    }

    /**
     * Delivers the current duration once, synchronously. The listener is not stored, so later
     * changes are not reported, and a null listener is ignored.
     */
    public void setScrollDurationChangeListener(ScrollDurationListener listener) {
        if (listener != null) {
            listener.onScrollDuration(getScrollDuration());
        }
    }

    public VTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * Field defaults are set before any styled attribute is read, because later branches such as
     * fontScaleLevel and blurEnabled start from these defaults and may overwrite them.
     */
    public VTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.scrollEnabled = true;
        this.moveType = 0;
        this.animationType = 0;
        this.tabItems = new ArrayList<>();
        this.animationDuration = 250;
        this.interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);
        this.fontScaleLevel = 7;
        this.selectedFontScaleLevel = 6;
        this.defaultHeight = -1;
        this.secondaryHeight = -1;
        this.blurEnabled = BlurUtils.isBlurSupported(getContext()) && BlurSwitchUtils.isViewBlurEnabled();
        this.showBackground = false;
        this.uiModeLocked = false;
        this.cardStyleEnabled = false;
        this.cardStyle = false;
        this.needShowBackground = true;
        this.dividerHeight = 0.0f;
        this.tabFollowSystemColor = true;
        this.unselectTabFollowSystemColor = true;
        this.coordinatorOffsetEnabled = true;
        this.initialized = false;
        this.dividerAlpha = 0.0f;
        this.useBackgroundDividerColor = false;
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.drawDivider = false;
        this.embedToolBarMarginStart = -1;
        this.collapsingItem = new CollapsingItem();
        this.windowState = ResponsiveCalculator.getContextState(this.context);
        this.segmentTouchHandler = new SegmentIndicatorTouchHandler(this, this.context);
        // Legacy style takes its layout direction from the locale and records only night mode
        // here; the newer path also records orientation and long-screen bits, which the legacy
        // init records later instead.
        if (this.legacyStyle) {
            setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            this.uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        } else {
            ViewTagUtils.setVersionTag(this, "6.1.0.2");
            Configuration configuration = this.context.getResources().getConfiguration();
            this.orientation = configuration.orientation;
            this.screenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
            this.uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }
        TypedArray obtainTypedArray = ResMapManager.obtainTypedArray(this.context, attributeSet, TabStyleable.tabLayoutAttrs, 0, defStyleRes);
        // The mode is read first because the font level, indicator, text size and height choices
        // below all branch on it; an absent attribute gives mode 10 and an absent area gives 100.
        tabLayoutType = obtainTypedArray.getInt(TabStyleable.tabLayoutAttrsIndex5, 10);
        tabLayoutArea = obtainTypedArray.getInt(TabStyleable.tabLayoutAttrsIndex9, 100);
        // Pad font levels are 3 or 4 depending on FoldUtils.isFoldable, and 4 or 5 in mode 11.
        if (VPadUtils.isPad(this.context)) {
            fontScaleLevel = FoldUtils.isFoldable() ? 3 : 4;
        }
        if (VPadUtils.isPad(this.context) && tabLayoutType == 11) {
            fontScaleLevel = FoldUtils.isFoldable() ? 4 : 5;
        }
        // Limits the collapsing text sizes with fontScaleLevel, so it has to run after the pad
        // adjustments above.
        loadDimensions();
        if (VPadUtils.isPad(this.context)) {
            // Pads ignore the styled area and always use 100.
            tabLayoutArea = 100;
        }
        moveType = obtainTypedArray.getInt(TabStyleable.tabLayoutAttrsIndex10, 0);
        // The attribute wins on phones, but pads always take the pad resource.
        this.indicatorOffsetY = obtainTypedArray.getDimensionPixelSize(TabStyleable.tabLayoutAttrsIndex0, ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.indicatorOffsetY));
        if (VPadUtils.isPad(this.context)) {
            this.indicatorOffsetY = ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.indicatorOffsetYPad);
        }
        // On pads in mode 10 only a positive inherited indicator height is replaced; zero or
        // negative heights are left unchanged.
        if (tabIndicatorHeight > 0 && tabLayoutType == 10 && VPadUtils.isPad(this.context)) {
            tabIndicatorHeight = ColorUtils.getDimensionPixelSize(context, TabDimenRes.indicatorHeight);
            setIndicatorHeight(tabIndicatorHeight);
        }
        // Text sizes come from attributes with resource defaults; on FoldUtils.isPad with
        // FontScaleUtils.isVos, modes 12 and 11 then replace both sizes with fixed resources.
        normalTextSize = obtainTypedArray.getDimensionPixelSize(TabStyleable.tabLayoutAttrsIndex6, ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.normalTextSize));
        selectedTextSize = obtainTypedArray.getDimensionPixelSize(TabStyleable.tabLayoutAttrsIndex7, ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.selectedTextSize));
        if (tabLayoutType == 12 && FontScaleUtils.isVos() && com.torviria.core.utils.FoldUtils.isPad()) {
            normalTextSize = ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.segmentNormalTextSize);
            selectedTextSize = ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.segmentSelectedTextSize);
        }
        if (tabLayoutType == 11 && FontScaleUtils.isVos() && com.torviria.core.utils.FoldUtils.isPad()) {
            normalTextSize = ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.subNormalTextSize);
            selectedTextSize = ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.subSelectedTextSize);
        }
        this.blurEnabled = obtainTypedArray.getBoolean(TabStyleable.tabLayoutAttrsIndex12, this.blurEnabled);
        this.showBackground = obtainTypedArray.getBoolean(TabStyleable.tabLayoutAttrsIndex13, true);

        // The pixel sizes become dp bases; setFontScaleLevel later limits these bases by level and
        // converts them back to pixels, so the attribute sizes take effect only through that round
        // trip.
        baseNormalTextSize = UnitConvertUtils.pxToDp(this.context, normalTextSize);
        baseSelectedTextSize = UnitConvertUtils.pxToDp(this.context, selectedTextSize);
        // -1 when the attribute is absent.
        textWeight = obtainTypedArray.getInt(TabStyleable.tabLayoutAttrsIndex8, -1);
        this.defaultTextColorResId = com.torviria.core.utils.VPadUtils.getThemeResId(this.context, TabColorRes.dividerColor, globalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        // Divider height uses the foldable resource, else the large resource on FoldUtils.isPad,
        // else the default one.
        if (FoldUtils.isFoldable()) {
            this.dividerHeight = ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.dividerHeightElder);
        } else {
            this.dividerHeight = com.torviria.core.utils.FoldUtils.isPad() ? ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.dividerHeightLarge) : ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.dividerHeightDefault);
        }
        // Button mode needs the attribute, mode 11, and either ROM 15 or VPadUtils.isPad; it makes both
        // paddings equal tabStripPaddingStart.
        this.buttonStyle = obtainTypedArray.getBoolean(TabStyleable.tabLayoutAttrsIndex3, false) && tabLayoutType == 11 && (RomVersionUtils.getRomMajorVersion(this.context) >= 15.0f || VPadUtils.isPad(this.context));
        // Read here because both init methods below recycle the typed array.
        int dimensionPixelSize = obtainTypedArray.getDimensionPixelSize(TabStyleable.tabLayoutAttrsIndex4, -1);
        if (this.buttonStyle) {
            tabStripPaddingEnd = tabStripPaddingStart;
        } else {
            tabStripPaddingEnd = dimensionPixelSize;
        }
        setTabStripPadding(tabStripPaddingStart, tabStripPaddingEnd);
        // Both init paths recycle obtainTypedArray, so nothing after this call may read from it.
        if (this.legacyStyle) {
            initFromAttributesLegacy(obtainTypedArray);
        } else {
            initFromAttributes(obtainTypedArray);
        }
        if (showDividerAtStart) {
            this.dividerAlpha = 1.0f;
        }
        // Mode 12 takes segment colours. The default indicator colour is loaded only when no
        // explicit segment colour was set, while both text colours are replaced in every case.
        if (tabLayoutType == 12) {
            if (segmentIndicatorColor == 0) {
                defaultSegmentIndicatorColor = ColorUtils.getColor(this.context, TabColorRes.segmentIndicatorColor);
            }
            this.segmentBackgroundResId = TabColorRes.segmentBackgroundColor;
            selectedTextColor = getResources().getColor(TabColorRes.segmentSelectedTextColor);
            normalTextColor = getResources().getColor(TabColorRes.segmentNormalTextColor);
        }
        // setFontScaleLevel must turn the final bases into pixel sizes before the colours and
        // indicator height are applied; in mode 12 it returns at once and keeps the sizes read
        // above.
        setFontScaleLevel(fontScaleLevel);
        applyTabTextColors();
        applyIndicatorColor();
        applyIndicatorHeight();
        // The inset listener is installed for mode 12 only on VPadUtils.isPad devices, on FormFactorUtils.isPhone devices, or
        // on device type 4.
        if (!VPadUtils.isPad(getContext()) && !com.torviria.core.utils.FormFactorUtils.isPhone()) {
            ResponsiveState responsiveState = this.windowState;
            if (responsiveState == null || responsiveState.deviceType != 4) {
                return;
            }
        }
        if (tabLayoutType == 12) {
            setWindowInsetListener(this);
        }
    }

    @Override
    public int getTabLayoutType() {
        return tabLayoutType;
    }

    /**
     * On the legacy path the height comes from the attribute, or from a pad resource in mode 10.
     * secondaryHeight keeps its -1 default, and the typed array is recycled right after the height
     * is read.
     */
    private void initFromAttributesLegacy(TypedArray typedArray) {
        this.styleResType = TabDrawableRes.backgroundDrawableDark;
        this.defaultHeight = typedArray.getInt(TabStyleable.tabLayoutAttrsIndex1, -1);
        typedArray.recycle();
        if (VPadUtils.isPad(this.context) && tabLayoutType == 10) {
            this.defaultHeight = ColorUtils.getDimensionPixelSize(this.context, FontScaleUtils.isVos() ? TabDimens.padCollapsingTabHeightLarge : TabDimens.padCollapsingTabHeight);
        }
        int i = this.defaultHeight;
        if (i != -1) {
            setDefaultHeight(i);
        }
        // A tab's skip flag suppresses exactly one restyle and is then cleared. Without animation,
        // or when skipTextAnimation is set, a TextView custom view is restyled at once; otherwise
        // colour and scale animate over animationDuration.
        this.tabSelectionListener = new VTabLayoutInternal.OnTabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                if (!tab.isSkipNextStyle()) {
                    if (!VTabLayout.this.isSelectionAnimated() || VTabLayout.this.skipTextAnimation) {
                        View customView = tab.getCustomView();
                        if (customView instanceof TextView) {
                            VTabLayout.this.applyTextStyle((TextView) customView, true);
                        }
                    } else {
                        VTabLayout.this.animateTabSelected(tab.getCustomView(), true);
                        VTabLayout.this.animateTabTextScale(tab.getCustomView(), true);
                    }
                } else {
                    tab.setSkipNextStyle(false);
                }
                // A selected tab announces a fixed string resource, and an unselected tab
                // announces its own text again.
                tab.view.setContentDescription(VTabLayout.this.context.getString(TabStrings.tabSelected));
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
                if (!tab.isSkipNextStyle()) {
                    if (!VTabLayout.this.isSelectionAnimated() || VTabLayout.this.skipTextAnimation) {
                        View customView = tab.getCustomView();
                        if (customView instanceof TextView) {
                            VTabLayout.this.applyTextStyle((TextView) customView, false);
                        }
                    } else {
                        VTabLayout.this.animateTabSelected(tab.getCustomView(), false);
                        VTabLayout.this.animateTabTextScale(tab.getCustomView(), false);
                    }
                } else {
                    tab.setSkipNextStyle(false);
                }
                tab.view.setContentDescription(tab.getText());
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
            }
        };
        // Recorded here because the legacy constructor branch does not record them.
        Configuration configuration = this.context.getResources().getConfiguration();
        this.orientation = configuration.orientation;
        this.screenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
    }

    /**
     * On the newer path this decides card style, the background colour, the ROM 14 mode 10 text
     * bases and weight, and both heights, then recycles the array.
     */
    private void initFromAttributes(TypedArray typedArray) {
        this.styleResType = TabDrawableRes.backgroundDrawableLight;
        if (typedArray.hasValue(TabStyleable.tabLayoutAttrsIndex11)) {
            boolean cardStyleAttr = typedArray.getBoolean(TabStyleable.tabLayoutAttrsIndex11, false);
            this.cardStyle = cardStyleAttr;
            // Card style needs ROM 15 here; setCardStyle later also accepts dark mode.
            this.cardStyleEnabled = cardStyleAttr && RomVersionUtils.getRomMajorVersion(this.context) >= 15.0f;
        }
        this.backgroundColorResId = this.cardStyleEnabled ? TabColorRes.cardBackgroundColor : TabColorRes.normalBackgroundColor;
        // Under the global theme the fill takes a themed colour resource.
        if (globalTheme) {
            setBackgroundDrawableColor(ColorUtils.getColor(this.context, com.torviria.core.utils.VPadUtils.getIdentifier(this.context, "vivo_window_statusbar_bg_color", "color", "vivo")));
        }
        boolean romAtLeast14 = RomVersionUtils.getRomMajorVersion(this.context) >= 14.0f;
        if (romAtLeast14 && tabLayoutType == 10) {
            // Mode 10 on ROM 14 and later replaces the dp bases computed in the constructor with
            // resource values, and pads take the collapsed sizes; setFontScaleLevel later turns
            // them into pixels.
            baseSelectedTextSize = ResValueUtils.getFloatValue(this.context, TabDimenRes.selectedTextSizeRom14);
            baseNormalTextSize = ResValueUtils.getFloatValue(this.context, TabDimenRes.normalTextSizeRom14);
            if (VPadUtils.isPad(this.context)) {
                baseSelectedTextSize = ResValueUtils.getFloatValue(this.context, TabDimenRes.collapsedSelectedTextSize);
                baseNormalTextSize = ResValueUtils.getFloatValue(this.context, TabDimenRes.collapsedNormalTextSize);
            }
        }
        // On ROM 14 and later in mode 10, the weight from the attribute is replaced by the integer
        // resource when it references TabDimens.textWeightDefault.
        if (romAtLeast14 && tabLayoutType == 10 && typedArray.getResourceId(TabStyleable.tabLayoutAttrsIndex8, 0) == TabDimens.textWeightDefault) {
            this.textWeight = getResources().getInteger(TabDimens.textWeightRom14);
        }
        // Each later step overrides the earlier: the attribute, then the FoldUtils.isPad resources
        // for modes 10 and 11, then the VPadUtils.isPad mode 10 height (collapsing or plain; fold,
        // large font or default), then the VPadUtils.isPad mode 11 height under the global theme.
        this.defaultHeight = typedArray.getInt(TabStyleable.tabLayoutAttrsIndex1, -1);
        if (com.torviria.core.utils.FoldUtils.isPad() && tabLayoutType == 10) {
            this.defaultHeight = ColorUtils.getDimensionPixelSize(this.context, TabDimens.lineTabHeight);
        } else if (com.torviria.core.utils.FoldUtils.isPad() && tabLayoutType == 11) {
            this.defaultHeight = ColorUtils.getDimensionPixelSize(this.context, TabDimens.subTabHeight);
        }
        if (VPadUtils.isPad(this.context)) {
            if (tabLayoutType == 10) {
                this.defaultHeight = collapsingTabLayout ? ColorUtils.getDimensionPixelSize(this.context, com.torviria.core.utils.FoldUtils.isPad() ? TabDimens.padCollapsingTabHeightFold : FontScaleUtils.isVos() ? TabDimens.padCollapsingTabHeightLarge : TabDimens.padCollapsingTabHeight) : ColorUtils.getDimensionPixelSize(this.context, com.torviria.core.utils.FoldUtils.isPad() ? TabDimens.padTabHeightFold : FontScaleUtils.isVos() ? TabDimens.padTabHeightLarge : TabDimens.padTabHeight);
            }
            if (tabLayoutType == 11 && globalTheme) {
                this.defaultHeight = ColorUtils.getDimensionPixelSize(this.context, FontScaleUtils.isVos() ? TabDimens.padSubTabHeightLarge : TabDimens.padSubTabHeight);
            }
        }
        // Read after the overrides, so its default is the final defaultHeight.
        this.secondaryHeight = typedArray.getInt(TabStyleable.tabLayoutAttrsIndex2, this.defaultHeight);
        typedArray.recycle();
        int i = this.defaultHeight;
        if (i != -1) {
            setDefaultHeight(i);
        }
        // Button style applies the shared default style after the height is set.
        if (buttonStyle) {
            TabStyleHelper.applyDefaultTabLayoutStyle(this.context, this);
        }
        // Gives the same selection behaviour as the legacy listener: the skip flag is consumed
        // once, text is either restyled or animated, and the content description is updated.
        this.tabSelectionListener = new VTabLayoutInternal.OnTabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                if (!tab.isSkipNextStyle()) {
                    if (!VTabLayout.this.isSelectionAnimated() || VTabLayout.this.skipTextAnimation) {
                        View customView = tab.getCustomView();
                        if (customView instanceof TextView) {
                            VTabLayout.this.applyTextStyle((TextView) customView, true);
                        }
                    } else {
                        VTabLayout.this.animateTabSelected(tab.getCustomView(), true);
                        VTabLayout.this.animateTabTextScale(tab.getCustomView(), true);
                    }
                } else {
                    tab.setSkipNextStyle(false);
                }
                tab.view.setContentDescription(VTabLayout.this.context.getString(TabStrings.tabSelected));
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
                if (!tab.isSkipNextStyle()) {
                    if (!VTabLayout.this.isSelectionAnimated() || VTabLayout.this.skipTextAnimation) {
                        View customView = tab.getCustomView();
                        if (customView instanceof TextView) {
                            VTabLayout.this.applyTextStyle((TextView) customView, false);
                        }
                    } else {
                        VTabLayout.this.animateTabSelected(tab.getCustomView(), false);
                        VTabLayout.this.animateTabTextScale(tab.getCustomView(), false);
                    }
                } else {
                    tab.setSkipNextStyle(false);
                }
                tab.view.setContentDescription(tab.getText());
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
            }
        };
    }

    /**
     * Raw sizes are read as floats and truncated to int (22.6 becomes 22), then limited by
     * fontScaleLevel and converted to pixels; the indicator range is read directly in pixels.
     */
    private void loadDimensions() {
        int expandedTextSize = (int) ResValueUtils.getFloatValue(this.context, TabDimenRes.collapsingExpandedTextSize);
        int collapsedSelectedTextSize = (int) ResValueUtils.getFloatValue(this.context, TabDimenRes.collapsedSelectedTextSize);
        int collapsedNormalTextSize = (int) ResValueUtils.getFloatValue(this.context, TabDimenRes.collapsedNormalTextSize);
        this.collapsingExpandedTextSize = FontUtils.getLimitedFontSize(this.context, expandedTextSize, this.fontScaleLevel);
        this.collapsingSelectedTextSize = FontUtils.getLimitedFontSize(this.context, collapsedSelectedTextSize, this.fontScaleLevel);
        this.collapsingNormalTextSize = FontUtils.getLimitedFontSize(this.context, collapsedNormalTextSize, this.fontScaleLevel);
        this.indicatorHeightMin = ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.indicatorHeightMin);
        this.indicatorHeightMax = ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.indicatorHeight);
        this.collapsingExpandedTextSize = VDensityUtils.dp2Px(this.context, this.collapsingExpandedTextSize);
        this.collapsingSelectedTextSize = VDensityUtils.dp2Px(this.context, this.collapsingSelectedTextSize);
        this.collapsingNormalTextSize = VDensityUtils.dp2Px(this.context, this.collapsingNormalTextSize);
    }

    /**
     * Compares only the long-screen bits and records them when they differ, so a second call with
     * the same configuration returns false.
     */
    private boolean screenLayoutChanged(Configuration configuration) {
        int i = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        if (i != this.screenLayout) {
            this.screenLayout = i;
            return true;
        }
        return false;
    }

    /**
     * The body runs once per instance, on first attachment. Legacy style skips the blur and
     * night-mode setup, and effects are set up only outside button style and mode 12.
     */
    private void initOnce() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        if (!this.legacyStyle) {
            setBlurEnable(this.blurEnabled);
            ReflectionUtils.setNightMode(this, 0);
        }
        if (showDividerAtStart) {
            // The divider can be applied only now, because updateDividerAlpha needs both the
            // initialized flag and attachment to a window.
            updateDividerAlpha();
        }
        if (!buttonStyle && tabLayoutType != 12) {
            com.torviria.core.utils.VLogUtils.d("VTabLayout", "initEffect");
            initEffect();
        }
    }

    /**
     * Passes VThemeIconUtils.applySystemColor a callback whose methods set the indicator, text and
     * background colours for each colour path. Every method first checks for mode 12, which keeps
     * its own segment scheme.
     */
    private void applySystemColor() {
        VThemeIconUtils.applySystemColor(this.context, this.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setViewDefaultColor() {
                if (VTabLayout.this.tabLayoutType == 12) {
                    VTabLayout.this.segmentIndicatorColor = VTabLayout.this.defaultSegmentIndicatorColor;
                    VTabLayout.this.setIndicatorColorInternal(VTabLayout.this.segmentIndicatorColor);
                    VTabLayout.this.setTabBackgroundColor(VTabLayout.this.getResources().getColor(VTabLayout.this.segmentBackgroundResId));
                    VTabLayout.this.setTabItemColors(VTabLayoutInternal.createColorStateList(VTabLayout.this.normalTextColor, VTabLayout.this.selectedTextColor));
                    return;
                }
                VTabLayout.this.indicatorColor = VTabLayout.this.globalTheme ? ColorUtils.getColor(VTabLayout.this.context, com.torviria.core.utils.VPadUtils.getIdentifier(VTabLayout.this.context, "title_btn_text_defualt_normal_light", "color", "vivo")) : VTabLayout.this.indicatorColor;
                VTabLayout.this.setIndicatorColorInternal(VTabLayout.this.indicatorColor);
                if (VTabLayout.this.followSystemBackgroundColor && VTabLayout.this.backgroundColorResId != 0) {
                    VTabLayout.this.setTabItemColors(VTabLayoutInternal.createColorStateList(VTabLayout.this.normalTextColor, VTabLayout.this.selectedTextColor));
                    VTabLayout.this.setBackgroundColorResId(VTabLayout.this.backgroundColorResId);
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (VTabLayout.this.tabLayoutType == 12) {
                    // At night in mode 12, selected and normal text share one neutral colour, and
                    // the segment background is that colour at alpha 38.
                    VTabLayout.this.segmentIndicatorColor = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N60);
                    VTabLayout.this.setIndicatorColorInternal(VTabLayout.this.segmentIndicatorColor);
                    VTabLayout.this.selectedTextColor = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N70);
                    VTabLayout.this.normalTextColor = VTabLayout.this.selectedTextColor;
                    VTabLayout.this.setTabBackgroundColor(ColorUtils.withAlpha(VTabLayout.this.selectedTextColor, 38));
                    VTabLayout.this.setTabItemColors(VTabLayoutInternal.createColorStateList(VTabLayout.this.normalTextColor, VTabLayout.this.selectedTextColor));
                    return;
                }
                // Other modes pass N70 as the selected and N30 as the unselected colour to
                // setTabItemColorsByMode.
                int p = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.LEVEL_N20);
                VTabLayout.this.setIndicatorColorInternal(p);
                int p2 = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N70);
                int p3 = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N30);
                VTabLayout.this.setTabItemColorsByMode(p2, p3);
            }

            @Override
            public void setMyDynamicColor() {
                if (VTabLayout.this.tabLayoutType == 12) {
                    // Mode 12 by day follows the night path with different levels and a background
                    // alpha of 13.
                    VTabLayout.this.segmentIndicatorColor = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N80);
                    VTabLayout.this.setIndicatorColorInternal(VTabLayout.this.segmentIndicatorColor);
                    VTabLayout.this.selectedTextColor = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N60);
                    VTabLayout.this.normalTextColor = VTabLayout.this.selectedTextColor;
                    VTabLayout.this.setTabBackgroundColor(ColorUtils.withAlpha(VTabLayout.this.selectedTextColor, 13));
                    VTabLayout.this.setTabItemColors(VTabLayoutInternal.createColorStateList(VTabLayout.this.normalTextColor, VTabLayout.this.selectedTextColor));
                    return;
                }
                int p = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.LEVEL_N60);
                VTabLayout.this.setIndicatorColorInternal(p);
                int p2 = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N60);
                int p3 = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N50);
                VTabLayout.this.setTabItemColorsByMode(p2, p3);
                // The background follows only on request: N10 for card style, N80 otherwise.
                if (VTabLayout.this.followSystemBackgroundColor) {
                    int p4 = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N80);
                    int p5 = VThemeIconUtils.getSystemColor(VTabLayout.this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N10);
                    int backgroundColor = VTabLayout.this.cardStyleEnabled ? p5 : p4;
                    VTabLayout.this.setBackgroundDrawableColor(backgroundColor);
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float hue) {
                if (VTabLayout.this.tabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }
                // -1 means no primary colour is available, and the current indicator colour is
                // kept.
                int v = VThemeIconUtils.getSystemPrimaryColor();
                if (v != -1) {
                    VTabLayout.this.setIndicatorColorInternal(v);
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColors) {
                if (VTabLayout.this.tabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }
                // Index 2 of the system colour array supplies the indicator colour; night mode
                // converts it through VThemeIconUtils.toOpaqueColor.
                int nightColor = VThemeIconUtils.toOpaqueColor(systemColors[2]);
                VTabLayout.this.setIndicatorColorInternal(nightColor);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColors) {
                if (VTabLayout.this.tabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }
                // In day mode the array entry is used unchanged.
                VTabLayout.this.setIndicatorColorInternal(systemColors[2]);
            }
        });
    }

    /**
     * When tabs follow the system colour, both given colours are used. With unselected following
     * turned off, normal text keeps normalTextColor and selected text takes the system colour;
     * otherwise both keep the current fields.
     */
    private void setTabItemColorsByMode(int selectedColor, int unselectedColor) {
        if (this.tabFollowSystemColor) {
            setTabItemColors(createColorStateList(unselectedColor, selectedColor));
        } else if (!this.unselectTabFollowSystemColor) {
            setTabItemColors(createColorStateList(this.normalTextColor, selectedColor));
        } else {
            setTabItemColors(createColorStateList(this.normalTextColor, this.selectedTextColor));
        }
    }

    private void updateTabHeight() {
        // Modes other than 10 with a non-zero tab mode only adjust padding, and only mode 12 does
        // so; tab mode 0 falls through to the full pass below.
        if (tabLayoutType != 10 && getTabMode() != 0) {
            if (tabLayoutType == 12) {
                if (!com.torviria.core.utils.FoldUtils.isPad() && this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Mode 12 in landscape on devices that are not FoldUtils.isPad uses 24dp, or
                    // 26dp with FontScaleUtils.isVos.
                    int padding = VDensityUtils.dp2Px(this.context, FontScaleUtils.isVos() ? 26.0f : 24.0f);
                    if (this.hasDisplayCutout) {
                        ResponsiveState responsiveState = this.windowState;
                        if (responsiveState != null && (responsiveState.windowMode == 16 || responsiveState.display.getState() == 4)) {
                            int cutoutPadding = VDensityUtils.dp2Px(this.context, FontScaleUtils.isVos() ? 11.0f : 10.0f);
                            // With a cutout, the padding is the larger of the navigation bar's
                            // right inset and the cutout padding plus ScreenHeightUtils.getScreenHeight.
                            padding = Math.max(this.navigationBarInsetRight, cutoutPadding + ScreenHeightUtils.getScreenHeight(this.context));
                        }
                    }
                    setLayoutPadding(padding, padding);
                    return;
                }
                // Mode 12 in portrait or on FoldUtils.isPad pads both sides by
                // tabStripPaddingStart.
                setLayoutPadding(tabStripPaddingStart, tabStripPaddingStart);
            }
            return;
        }
        int offset = 0;
        for (int i = 0; i < getTabCount(); i++) {
            relayoutTab(getTabAt(i));
        }
        if (isEmbedToolBar()) {
            offset = VDensityUtils.dp2Px(this.context, 6.0f);
        }
        // Landscape without FoldUtils.isPad uses the secondary height and a fixed padding reduced by the 6dp
        // offset that applies when isEmbedToolBar() holds.
        if (!com.torviria.core.utils.FoldUtils.isPad() && this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (tabLayoutType == 10) {
                setDefaultHeight(this.secondaryHeight);
            }
            int padding = ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.tabPaddingLandscape) - offset;
            setTabStripPadding(padding, padding);
            return;
        }
        // Portrait, or FoldUtils.isPad, restores defaultHeight after a landscape pass may have
        // applied secondaryHeight.
        if (tabLayoutType == 10) {
            setDefaultHeight(this.defaultHeight);
        }
        // When embedded, the start offset becomes the smaller of tabStripPaddingStart and the configured margin
        // start; -1 means no margin was configured.
        if (com.torviria.core.utils.FontScaleUtils.isRom14OrAbove() && isEmbedToolBar()) {
            // Example: tabStripPaddingStart 48 with a margin of 20 gives offset 20 and a start
            // padding of 28, while a margin of 60 gives offset 48 and a start padding of 0.
            int marginStart = this.embedToolBarMarginStart;
            if (marginStart != -1) {
                offset = tabStripPaddingStart;
                if (marginStart <= offset) {
                    offset = marginStart;
                }
            }
        }
        // Both paddings shrink by the same offset, so the start and end stay symmetric around tabStripPaddingStart
        // and tabStripPaddingEnd.
        setTabStripPadding(tabStripPaddingStart - offset, tabStripPaddingEnd - offset);
    }

    /**
     * Moves accessibility focus to the last tab, and does nothing when there are no tabs or the
     * tab has no view. The scroll is issued first, and the focus action is posted 10 ms later on
     * the tab view.
     */
    void requestLastTabFocus() {
        int tabCount = getTabCount() - 1;
        if (tabCount < 0) {
            return;
        }
        VTabLayoutInternal.Tab tab = getTabAt(tabCount);
        VTabLayoutInternal.TabView tabView = tab != null ? tab.view : null;
        if (tabView == null) {
            return;
        }
        scrollToTab(tabCount);
        tabView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabView.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        }, 10L);
        com.torviria.core.utils.VLogUtils.d("vtablayout_6.1.0.2", "requestEndFocus()");
    }

    /**
     * The strip indicator always takes the colour; item views take it as well only when moveType
     * is 1.
     */
    private void setIndicatorColorInternal(int color) {
        setSelectedTabIndicatorColor(color);
        if (this.moveType == 1) {
            for (TabItemView tabItem : this.tabItems) {
                tabItem.setIndicatorColor(color);
            }
        }
    }

    /**
     * Reads the radius through VThemeIconUtils using followSystemFillet; it runs when that flag
     * changes and whenever the window becomes visible.
     */
    private void updateFillet() {
        filletRadius = VThemeIconUtils.getSystemFilletRadius(getContext(), 101, this.followSystemFillet);
    }

    /**
     * Gives every tab except selectedPosition the unselected text style; tabs whose custom view is
     * not a TextView are skipped.
     */
    private void resetUnselectedTabsText(int selectedPosition) {
        TextView textView;
        for (int i = 0; i < getTabCount(); i++) {
            if (i != selectedPosition) {
                VTabLayoutInternal.Tab tab = getTabAt(i);
                if (tab.getCustomView() instanceof TextView) {
                    textView = (TextView) tab.getCustomView();
                } else {
                    textView = null;
                }
                if (textView != null) {
                    applyTextStyle(textView, false);
                }
            }
        }
    }

    /**
     * Makes sure a layered background exists, turns drawDivider on and clears the fill once blur
     * has succeeded, then recolours the paint. The color argument only feeds the debug log,
     * because updateDividerColor derives the paint colour again from the fields.
     */
    private void setDividerColor(float alpha, int color) {
        this.drawDivider = true;
        LayerDrawable layerDrawable = null;
        Drawable background = getBackground();
        if (background instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) background;
        }
        if (layerDrawable == null) {
            // When the current background is missing or not layered, the style drawable is used,
            // so the layer lookup below has a target.
            layerDrawable = (LayerDrawable) ColorUtils.getDrawable(this.context, this.styleResType);
        }
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(TabIdRes.backgroundLayer);
        if (this.showBackground && !this.needShowBackground) {
            gradientDrawable.setColor(0);
            setBackgroundTintList(null);
        }
        setBackground(layerDrawable);
        if (com.torviria.core.utils.VLogUtils.DEBUG) {
            com.torviria.core.utils.VLogUtils.d("vtablayout_6.1.0.2", "setDividerAlpha:" + alpha + " mNeedShowBackground:" + this.needShowBackground + " dividerColor:" + Integer.toHexString(ViewCompatUtils.getColorWithAlpha(color, alpha)) + " mDividerHeight:" + this.dividerHeight);
        }
        updateDividerColor();
    }

    /**
     * Installs a listener that records cutout and navigation-bar insets on each insets dispatch
     * and runs updateTabHeight again when needed; the three rectangles are reused across calls.
     */
    private void setWindowInsetListener(View target) {
        target.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            private Rect cutoutInsetRect = new Rect();
            private Rect statusBarInsetRect = new Rect();
            private Rect navigationBarInsetRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                StringBuffer buffer = new StringBuffer()
                        .append("view = " + ClassNameUtils.getSimpleName(view) + "-" + ColorUtils.getViewIdName(view) + "@" + view.hashCode() + ";");
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout == null) {
                    cutoutInsetRect.setEmpty();
                } else {
                    cutoutInsetRect.set(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                }
                buffer.append("cutoutInsetRect  = " + cutoutInsetRect + ";");
                Insets statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarInsetRect.set(statusBarInsets.left, statusBarInsets.top, statusBarInsets.right, statusBarInsets.bottom);
                buffer.append("statusBarInsetRect  = " + statusBarInsetRect + ";");
                Insets navigationBarInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarInsetRect.set(navigationBarInsets.left, navigationBarInsets.top, navigationBarInsets.right, navigationBarInsets.bottom);
                buffer.append("navigationBarInsetRect  = " + navigationBarInsetRect + ";");
                // Only horizontal cutout insets count, and the navigation bar's right inset is
                // stored only while a cutout is present.
                if (cutoutInsetRect.left == 0 && cutoutInsetRect.right == 0) {
                    VTabLayout.this.hasDisplayCutout = false;
                } else {
                    VTabLayout.this.hasDisplayCutout = true;
                    VTabLayout.this.navigationBarInsetRight = navigationBarInsetRect.right;
                }
                // Recomputes while a cutout exists or when it has just changed, for example from a
                // left inset of 80 to 0; two dispatches in a row without a cutout skip it.
                if (cutoutInsetRect.left != 0 || cutoutInsetRect.right != 0
                        || VTabLayout.this.cutoutInsetLeft != cutoutInsetRect.left
                        || VTabLayout.this.cutoutInsetRight != cutoutInsetRect.right) {
                    VTabLayout.this.updateTabHeight();
                }
                VTabLayout.this.cutoutInsetLeft = cutoutInsetRect.left;
                VTabLayout.this.cutoutInsetRight = cutoutInsetRect.right;
                com.torviria.core.utils.VLogUtils.d("vtablayout_6.1.0.2", " onApplyWindowInsets: sb = " + buffer);
                // Hands the insets on to the view's own handling so default processing still runs
                // after they are recorded.
                return view.onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * Out-of-range positions are ignored. With updateIndicator, or for position 0, the tab is
     * selected now; otherwise selectTab is not called, and only the scroll position and text scale
     * are set after the next layout.
     */
    public void selectTabInternal(final int position, boolean updateIndicator) {
        int tabCount = getTabCount();
        if (position < 0 || position >= tabCount) {
            return;
        }
        final VTabLayoutInternal.Tab tab = getTabAt(position);
        if (tab != null) {
            if (updateIndicator || position == 0) {
                selectTab(tab);
                updateAllTabs(true);
                if (position == 0) {
                    // Position 0 also snaps the colour and scale to the selected state after
                    // layout, with zero duration.
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Each layout listener removes itself on its first call and stops if
                            // the tab at that position has been replaced in the meantime.
                            VTabLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (tab != VTabLayout.this.getTabAt(position)) {
                                return;
                            }
                            VTabLayout.this.animateSelectedTextColor(tab.getCustomView(), true, 0L);
                            VTabLayout.this.animateTextScaleByTab(tab.getCustomView(), true, 0L);
                        }
                    });
                }
            } else {
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        VTabLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (tab != VTabLayout.this.getTabAt(position)) {
                            return;
                        }
                        VTabLayout.this.setScrollPosition(position, 0.0f, false, false);
                        if (tab.getCustomView() != null) {
                            VTabLayout.this.animateTextScale(tab.getCustomView(), true, 0L, position);
                        }
                        VTabLayout.this.updateAllTabs(true);
                    }
                });
            }
        }
        // Without updateIndicator, the other tabs return to the unselected text style at once.
        if (!updateIndicator) {
            resetUnselectedTabsText(position);
        }
    }

    public void setScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }

    /**
     * Only stored; it takes effect the next time the default colour path of applySystemColor runs.
     */
    public void setSegmentBackgroundDrawableResId(int resId) {
        this.segmentBackgroundResId = resId;
    }

    /**
     * Items exist only when moveType is non-zero; the stored type is applied to items that
     * setMoveType(1) creates later.
     */
    public void setAnimationType(int animationType) {
        if (this.moveType != 0) {
            for (TabItemView tabItem : this.tabItems) {
                tabItem.setAnimType(animationType);
                tabItem.setTabLayoutArea(tabLayoutArea);
            }
        }
        this.animationType = animationType;
    }

    /**
     * Does nothing when the type is unchanged. Switching to 1 hides the strip indicator, removes
     * the bottom padding and wraps each tab's text in a new item view; any other value unwraps
     * item views and copies their text back.
     */
    public void setMoveType(int moveType) {
        if (this.moveType != moveType) {
            this.moveType = moveType;
            int tabCount = getTabCount();
            if (this.moveType == 1) {
                setSelectedTabIndicatorHeight(0);
                setTabPaddingBottom(0);
                for (int i = 0; i < tabCount; i++) {
                    VTabLayoutInternal.Tab tab = getTabAt(i);
                    if (tab != null) {
                        // Inflated without a parent, then given to the tab as its custom view.
                        VTabItemStartOverImpl vTabItemStartOverImpl = (VTabItemStartOverImpl) LayoutInflater.from(this.context).inflate(TabLayouts.tabItemLayout, null);
                        vTabItemStartOverImpl.setLayoutDirection(getLayoutDirection());
                        vTabItemStartOverImpl.setText(tab.getText());
                        vTabItemStartOverImpl.setAnimType(this.animationType);
                        vTabItemStartOverImpl.setTabLayoutArea(tabLayoutArea);
                        tab.setCustomView(vTabItemStartOverImpl);
                        this.tabItems.add(vTabItemStartOverImpl);
                    }
                }
                return;
            }
            for (int i = 0; i < tabCount; i++) {
                VTabLayoutInternal.Tab tab = getTabAt(i);
                if (tab != null) {
                    View customView = tab.getCustomView();
                    if (customView instanceof VTabItemStartOverImpl) {
                        VTabItemStartOverImpl vTabItemStartOverImpl = (VTabItemStartOverImpl) customView;
                        tab.setText(vTabItemStartOverImpl.getTextView().getText());
                        tab.setCustomView(null);
                        this.tabItems.remove(vTabItemStartOverImpl);
                    }
                }
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        setIndicatorColorInternal(indicatorColor);
    }

    /**
     * Enables each tab view and scrolling together. A null tab ends the method before scrolling
     * and alpha change, and the disabled alpha depends on dynamic colour.
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            VTabLayoutInternal.Tab tab = getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.view.setEnabled(enable);
        }
        this.scrollEnabled = enable;
        if (VThemeIconUtils.isDynamicColorEnabled(this.context)) {
            // The disabled alpha is 0.4 when VThemeIconUtils.isDynamicColorEnabled reports true and 0.3 otherwise.
            setAlpha(enable ? 1.0f : 0.4f);
        } else {
            setAlpha(enable ? 1.0f : 0.3f);
        }
    }

    /**
     * Colours are applied again only on a change; items receive the flag too when moveType is 1.
     */
    public void setFollowSystemColor(boolean follow) {
        if (this.followSystemColor != follow) {
            this.followSystemColor = follow;
            if (this.moveType == 1) {
                for (TabItemView tabItem : this.tabItems) {
                    tabItem.setFollowSystemColor(follow);
                }
            }
            applySystemColor();
        }
    }

    /**
     * Not stored; the flag reaches only existing items, and only when moveType is 1 and
     * buttonStyle is set.
     */
    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        if (this.moveType == 1 && buttonStyle) {
            for (TabItemView tabItem : this.tabItems) {
                tabItem.setFollowNightSystemColor(followNightSystemColor);
            }
        }
    }

    public void setFollowSystemFillet(boolean follow) {
        if (this.followSystemFillet != follow) {
            this.followSystemFillet = follow;
            updateFillet();
        }
    }

    /**
     * Ignored on devices that are not pads; on pads the strip handles it when moveType is 0, and
     * each item handles it otherwise.
     */
    @Override
    public void setLightEffectEnable(boolean lightEffectEnable) {
        if (VPadUtils.isPad(this.context)) {
            if (this.moveType == 0) {
                super.setLightEffectEnable(lightEffectEnable);
                return;
            }
            for (TabItemView tabItem : this.tabItems) {
                tabItem.setLightEffectEnable(lightEffectEnable);
            }
        }
    }

    /**
     * animationDuration is stored in every case and sets the length of the selection colour and
     * scale animations.
     */
    public void setAnimationDuration(int duration) {
        if (this.moveType == 0) {
            indicatorAnimationDuration = duration;
        } else {
            for (TabItemView tabItem : this.tabItems) {
                tabItem.setAnimationDuration(duration);
            }
        }
        this.animationDuration = duration;
    }

    /**
     * Type 2 selects secondaryHeight and every other value selects defaultHeight; either can be -1
     * when unset.
     */
    public int getHeightForType(int type) {
        if (type == 2) {
            return this.secondaryHeight;
        }
        return this.defaultHeight;
    }

    protected boolean isCardStyle() {
        return this.cardStyleEnabled;
    }

    public void setSelectTab(int position) {
        selectTabInternal(position, true);
    }

    /**
     * moveType 0 sets the strip indicator; otherwise only existing items are updated.
     */
    public void setIndicatorHeight(int height) {
        if (this.moveType == 0) {
            setSelectedTabIndicatorHeight(height);
            return;
        }
        for (TabItemView tabItem : this.tabItems) {
            tabItem.setIndicatorHeight(height);
        }
    }

    public void setFollowSystemBackgroundColor(boolean followed) {
        if (followed != this.followSystemBackgroundColor) {
            this.followSystemBackgroundColor = followed;
            applySystemColor();
        }
    }

    public void setTabFollowSystemColor(boolean followed) {
        if (this.tabFollowSystemColor != followed) {
            this.tabFollowSystemColor = followed;
            applySystemColor();
        }
    }

    public void setUnSelectTabFollowSystemColor(boolean followed) {
        if (this.unselectTabFollowSystemColor != followed) {
            this.unselectTabFollowSystemColor = followed;
            applySystemColor();
        }
    }

    /**
     * moveType 0 stores the strip offset and requests layout; otherwise only existing items are
     * updated.
     */
    public void setIndicatorOffsetY(int offsetY) {
        if (this.moveType == 0) {
            this.indicatorBottomOffset = offsetY;
            requestLayout();
            return;
        }
        for (TabItemView tabItem : this.tabItems) {
            tabItem.setIndicatorOffsetY(offsetY);
        }
    }

    /**
     * Joins each tab's text followed by a space, so tabs A and B give "A B " and no tabs give an
     * empty string.
     */
    public String getAllTabText() {
        int tabCount = getTabCount();
        StringBuilder sb = new StringBuilder();
        if (tabCount < 0) {
            return sb.toString();
        }
        for (int i = 0; i < tabCount; i++) {
            sb.append(getTabAt(i).getText());
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * The id is stored even when the recolour is skipped under the global theme or blur, so the
     * failure path of setBlurEnable can use it later.
     */
    public void setBackgroundColorResId(int colorResId) {
        this.backgroundColorResId = colorResId;
        if (globalTheme || this.blurEnabled) {
            if (com.torviria.core.utils.VLogUtils.DEBUG) {
                com.torviria.core.utils.VLogUtils.d("vtablayout_6.1.0.2", "setBackgroundColorResId mIsBlurEnable:" + this.blurEnabled + " mIsGlobalTheme:" + globalTheme);
                return;
            }
            return;
        }
        setBackgroundDrawableColor(ColorUtils.getColor(this.context, colorResId));
    }

    /**
     * Applies system colours again whenever the view becomes visible, so theme changes made while
     * it was hidden are picked up.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            applySystemColor();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            applySystemColor();
            updateFillet();
        }
    }

    /**
     * On every attachment, one-time setup runs first, then height and padding are recomputed, then
     * sub-tab widths.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initOnce();
        updateTabHeight();
        updateSubTabWidths();
    }

    /**
     * Colours go to the strip text when moveType is 0 and to each item otherwise. The selected and
     * normal fields are then read back from the list, with the resource colours used when no state
     * matches.
     */
    public void setTabItemColors(ColorStateList colorStateList) {
        if (this.moveType == 0) {
            setTabTextColors(colorStateList);
        } else {
            for (TabItemView tabItem : this.tabItems) {
                tabItem.setColors(colorStateList);
            }
        }
        this.selectedTextColor = colorStateList.getColorForState(HorizontalScrollView.ENABLED_SELECTED_STATE_SET, ContextCompat.getColor(this.context, TabColorRes.selectedTextColor));
        this.normalTextColor = colorStateList.getColorForState(HorizontalScrollView.ENABLED_STATE_SET, ContextCompat.getColor(this.context, TabColorRes.normalTextColor));
    }

    /**
     * Stores the flag and applies blur. The callback sets needShowBackground to the opposite of
     * success, and on failure outside the global theme it paints the fill with
     * backgroundColorResId.
     */
    public void setBlurEnable(boolean enabled) {
        this.blurEnabled = enabled;
        BlurSwitchUtils.applyBlur(this, 2, false, enabled, globalTheme, false, 1, new BlurCallback() {
            @Override
            public void isBlurSuccess(boolean succeed) {
                VTabLayout.this.needShowBackground = !succeed;
                if (!(succeed || VTabLayout.this.globalTheme)) {
                    VTabLayout.this.setBackgroundDrawableColor(ColorUtils.getColor(VTabLayout.this.context, VTabLayout.this.backgroundColorResId));
                }
            }
        });
    }

    public void setCardStyle(boolean style) {
        if (com.torviria.core.utils.VLogUtils.DEBUG) {
            com.torviria.core.utils.VLogUtils.d("vtablayout_6.1.0.2", "setCardStyle:" + style + " mNeedShowBackground:" + this.needShowBackground);
        }
        // Card style changes are ignored once blur has replaced the background. The enabled flag
        // additionally needs ROM 15 or FontScaleUtils.isDarkMode.
        if (this.needShowBackground && this.cardStyle != style) {
            this.cardStyle = style;
            boolean z = style && (RomVersionUtils.getRomMajorVersion(this.context) >= 15.0f || FontScaleUtils.isDarkMode(this.context));
            this.cardStyleEnabled = z;
            // The resource is stored here, and setBackgroundColorResId stores it again and
            // recolours unless the global theme or blur is on.
            int i = z ? TabColorRes.cardBackgroundColor : TabColorRes.normalBackgroundColor;
            this.backgroundColorResId = i;
            setBackgroundColorResId(i);
        }
    }

    /**
     * Only applies when collapsingTabLayout is set; otherwise it logs and returns after recording isFromParent.
     * That flag also decides whether later collapsingOthers calls are forwarded here.
     */
    public void setCoordinatorOffset(float offset, boolean isFromParent) {
        this.coordinatorOffsetEnabled = isFromParent;
        if (!this.collapsingTabLayout) {
            com.torviria.core.utils.VLogUtils.d("vtablayout_6.1.0.2", "setCoordinatorOffsetChanged vCollapsingTabLayout = false");
            return;
        }
        // Both text sizes start from the same expanded size collapsingExpandedTextSize and move toward their own collapsed
        // size, selected (collapsingSelectedTextSize) versus normal (collapsingNormalTextSize), as the offset changes.
        float lerpVarOverStartEnd = lerpVarOverStartEnd(collapsingSelectedTextSize, this.collapsingExpandedTextSize, offset, false);
        float lerpVarOverStartEnd2 = lerpVarOverStartEnd(collapsingNormalTextSize, this.collapsingExpandedTextSize, offset, false);
        // Example: indicatorHeightMin 2 and indicatorHeightMax 6 at offset -0.5 give 6 + (6 - 2) *
        // -0.5 = 4; offset 0 gives 6 and offset -1 gives 2.
        float computeLerp = computeLerp(this.indicatorHeightMin, this.indicatorHeightMax, offset);
        float computeLerp2 = computeLerp(collapsedIndicatorRadius, expandedIndicatorRadius, offset);
        // forceTextScale is raised only for the duration of the scale update at the fully collapsed offset -1.
        // This lets animateTextScale run its animated path even when normalTextSize equals selectedTextSize; the flag is
        // cleared again at the end of the method.
        if (offset == -1.0f) {
            forceTextScale = true;
        }
        setTextScaleRange(lerpVarOverStartEnd2, lerpVarOverStartEnd);
        setIndicatorHeight((int) computeLerp);
        // A negative collapsedIndicatorRadius disables the radius update, so the selected indicator radius is
        // interpolated only when collapsedIndicatorRadius is zero or more.
        if (collapsedIndicatorRadius >= 0.0f) {
            slidingTabIndicator.setSelectedIndicatorRadius(computeLerp2);
        }
        forceTextScale = false;
    }

    /**
     * Treats the call as coming from the parent, so collapsingOthers keeps forwarding.
     */
    public void setCoordinatorOffsetChanged(float offset) {
        setCoordinatorOffset(offset, true);
    }

    /**
     * The choice of background colour lasts for one applied update, because updateDividerAlpha
     * clears it afterwards.
     */
    public void setDividerAlphaState(float dividerAlpha, boolean useBackgroundColor) {
        this.dividerAlpha = dividerAlpha;
        this.useBackgroundDividerColor = useBackgroundColor;
        updateDividerAlpha();
    }

    /**
     * Always uses the default text colour resource.
     */
    public void setDividerAlpha(float dividerAlpha) {
        this.dividerAlpha = dividerAlpha;
        this.useBackgroundDividerColor = false;
        updateDividerAlpha();
    }

    /**
     * Only stored; the next draw uses it.
     */
    public void setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    /**
     * Embedding turns blur off, removes the background and sets a fading edge; passing false only
     * clears the flag and restores none of these.
     */
    public void setEmbedToolBar(boolean embedToolbar) {
        embedToolBar = embedToolbar;
        if (embedToolbar) {
            setBlurEnable(false);
            setBackground(null);
            setFadingEdgeLength(ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.fadingEdgeLength));
        }
    }

    public void setEmbedToolBarMarginStart(int marginStart) {
        this.embedToolBarMarginStart = marginStart;
    }

    /**
     * Before initOnce, or while detached, only the fields change; initOnce applies them later only
     * when showDividerAtStart is set.
     */
    private void updateDividerAlpha() {
        if (this.initialized && isAttachedToWindow()) {
            // The flag is cleared only after setDividerColor has read it through
            // updateDividerColor, so this update still uses the background colour.
            setDividerColor(this.dividerAlpha, ColorUtils.getColor(this.context, this.useBackgroundDividerColor ? this.backgroundColorResId : this.defaultTextColorResId));
            this.useBackgroundDividerColor = false;
        }
    }

    public void setTabText(VTabLayoutInternal.Tab tab, CharSequence text) {
        setTabTextInternal(tab, text, true);
    }

    /**
     * All tabs are refreshed before the new text is set; the text view then gets its weight and
     * size, and the indicator offset is applied again.
     */
    public void setTabTextInternal(VTabLayoutInternal.Tab tab, CharSequence text, boolean requestLayout) {
        updateAllTabs(requestLayout);
        tab.setText(text);
        setTextWeightAndFontScaleLevel(tab.view.getTextView());
        setIndicatorOffsetY(this.indicatorOffsetY);
    }

    @Override
    public void setTabLayoutPaddingEnd(int right) {
        super.setTabLayoutPaddingEnd(right);
    }

    /**
     * Applies the pad text style, the right-to-left sub-tab style, the mode 11 pixel size (outside
     * button style) and a font weight for each mode; a null view is logged and skipped.
     */
    public void setTextWeightAndFontScaleLevel(TextView textView) {
        if (textView == null) {
            com.torviria.core.utils.VLogUtils.e("vtablayout_6.1.0.2", "textView is null");
            return;
        }
        if (VPadUtils.isPad(this.context)) {
            FontStyleUtils.setTextStyle(this.context, textView, this.fontScaleLevel);
        }
        // For right-to-left text in mode 11, this second style overrides the pad style set just
        // above.
        if (RomVersionUtils.getRomMajorVersion(this.context) >= 14.0f && this.tabLayoutType == 11 && isTextRtl(textView)) {
            FontStyleUtils.setTextStyle(this.context, textView, this.selectedFontScaleLevel);
        }
        if (this.tabLayoutType == 11 && !this.buttonStyle) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.normalTextSize);
        }
        if (this.tabLayoutType == 10) {
            if (FoldUtils.isFoldable()) {
                if (com.torviria.core.utils.FoldUtils.isPad()) {
                    // Mode 10 on a fold that is also FoldUtils.isPad uses a fixed weight of 600;
                    // other foldables use textWeight from the attributes.
                    ViewUtils.setFontWeight(textView, 600);
                } else {
                    ViewUtils.setFontWeight(textView, this.textWeight);
                }
            } else {
                ViewUtils.setTitleWeight(textView);
            }
        }
        if (this.tabLayoutType == 11) {
            if (FoldUtils.isFoldable()) {
                ViewUtils.setFontWeight(textView, this.textWeight);
            } else {
                ViewUtils.setRegularFontWeight(textView);
            }
        }
        if (this.tabLayoutType == 12) {
            if (FoldUtils.isFoldable()) {
                ViewUtils.setFontWeight(textView, 500);
            } else {
                ViewUtils.setRegularFontWeight(textView);
            }
        }
    }

    /**
     * On ROM 14 and later, switches off a TextView feature through reflection. The Method is
     * looked up on the first text view's own class and cached statically for every later call; any
     * failure is logged and ignored.
     */
    static void disableFLayout(Context context, TextView textView) {
        if (RomVersionUtils.getRomMajorVersion(context) >= 14.0f) {
            try {
                if (disableFLayoutMethod == null) {
                    Method declaredMethod = textView.getClass().getDeclaredMethod("setEnableFLayout", Boolean.TYPE);
                    disableFLayoutMethod = declaredMethod;
                    declaredMethod.setAccessible(true);
                }
                disableFLayoutMethod.invoke(textView, false);
            } catch (Exception e) {
                com.torviria.core.utils.VLogUtils.e("vtablayout_6.1.0.2", "disableFLayout() error:" + e.getMessage());
            }
        }
    }

    /**
     * Takes the chosen colour resource, applies dividerAlpha, then invalidates so that onDraw
     * repaints the divider.
     */
    private void updateDividerColor() {
        if (this.context == null) {
            return;
        }
        this.dividerPaint.setColor(ViewCompatUtils.getColorWithAlpha(ColorUtils.getColor(this.context, this.useBackgroundDividerColor ? this.backgroundColorResId : this.defaultTextColorResId), this.dividerAlpha));
        invalidate();
    }

    @Override
    protected void onTabsChanged() {
        super.onTabsChanged();
    }

    public int getIndicatorHeight() {
        return tabIndicatorHeight;
    }

    @Override
    protected void applyTextStyle(TextView textView, boolean selected) {
        if (textView == null) {
            com.torviria.core.utils.VLogUtils.e("vtablayout_6.1.0.2", "textView: is null");
            return;
        }
        int layoutType = tabLayoutType;
        if (layoutType == 12) {
            if (FoldUtils.isFoldable()) {
                ViewUtils.setFontWeight(textView, selected ? 600 : 500);
                return;
            }
            if (selected) {
                ViewUtils.setMediumFontWeight(textView);
                return;
            }
            ViewUtils.setRegularFontWeight(textView);
            return;
        }
        if (layoutType == 11) {
            setTextWeightAndFontScaleLevel(textView);
        }
        if (buttonStyle) {
            com.torviria.core.utils.VLogUtils.d("vtablayout_6.1.0.2", "Tab mode is button, Do not set textSize");
            return;
        }
        float normalSize = this.normalTextSize;
        if (normalSize == selectedTextSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
            setSubTabLayoutWeight(textView);
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        // Example: normal 40 and selected 50 with selected true give fraction 1 and scale 1.25, so
        // the text draws at 50 while its font size stays 40.
        float[] widths = measureTextWidths(textView, this.normalTextSize, selectedTextSize);
        updatePivotY(textView);
        setTextScale(textView, widths[1], widths[0], selected ? 1.0f : 0.0f);
        textView.setTextColor(getTabTextColors());
    }

    @Override
    protected void ellipsizeTabTexts() {
        // ellipsized makes the ellipsize pass run only once.
        if (ellipsized) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            VTabLayoutInternal.Tab tab = getTabAt(i);
            // The selected tab is not ellipsized.
            if (tab != null && !tab.isSelected()) {
                setTextViewEllipsize(tab);
            }
        }
        ellipsized = true;
    }

    /**
     * Example: in a 120-pixel-high bar, dividerHeight 2 fills the band from y 118 to 120 across
     * the full width.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.drawDivider) {
            float f = this.dividerHeight;
            // Skipped when the height is zero or negative, before initOnce, or when it is taller
            // than the view.
            if (f <= 0.0f || !this.initialized || f > getHeight()) {
                return;
            }
            canvas.drawRect(0.0f, getHeight() - this.dividerHeight, getWidth(), getHeight(), this.dividerPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // In mode 12, segmentTouchHandler may claim the gesture before children see it.
        if (tabLayoutType == 12 && this.segmentTouchHandler.onInterceptTouch(motionEvent)) {
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Mode 12 routes every touch to segmentTouchHandler and always consumes it. Other modes consume and ignore
        // touches when scrolling is disabled.
        if (tabLayoutType == 12) {
            this.segmentTouchHandler.onTouchEvent(motionEvent);
        } else if (this.scrollEnabled) {
            // An exception from the scroll view's own handling is caught, and the event still
            // counts as consumed.
            try {
                return super.onTouchEvent(motionEvent);
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // windowState is refreshed first because updateTabHeight and the device-type branch below
        // read it.
        this.windowState = ResponsiveCalculator.getContextState(this.context);
        if (isFreeformMode(this.context)) {
            applySystemColor();
        }
        int i = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Night-mode switches reset colours unless uiModeLocked is set. Mode 12 returns early and
        // skips onUiModeChanged and the divider colour update below.
        if (this.uiMode != i) {
            this.uiMode = i;
            if (!this.uiModeLocked) {
                // On each night-mode switch, blur is applied again with the current flag.
                setBlurEnable(this.blurEnabled);
                if (tabLayoutType == 12) {
                    applySystemColor();
                    return;
                }
                // Without the global theme, text colours return to their resources; legacy style
                // then runs the system colour path, while the newer style applies the colours
                // directly.
                if (!globalTheme) {
                    selectedTextColor = ContextCompat.getColor(getContext(), TabColorRes.selectedTextColor);
                    normalTextColor = ContextCompat.getColor(getContext(), TabColorRes.normalTextColor);
                    if (legacyStyle) {
                        applySystemColor();
                    } else {
                        setTabItemColors(createColorStateList(normalTextColor, selectedTextColor));
                    }
                }
            }
            onUiModeChanged(this.uiMode);
            updateDividerColor();
        }
        // Because of short-circuiting, screenLayoutChanged runs, and records the new value, only
        // when the orientation is unchanged.
        if (this.orientation != config.orientation || screenLayoutChanged(config) || isFreeformMode(this.context)) {
            VTabLayoutInternal.Tab tab = getTabAt(getSelectedTabPosition());
            if (tab != null && tab.view != null) {
                final VTabLayoutInternal.TabView tabView = tab.view;
                // After the next layout the indicator moves to the selected tab, and freeform mode
                // also runs updateTabHeight again.
                tabView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (VTabLayout.isFreeformMode(VTabLayout.this.context)) {
                            VTabLayout.this.setScrollPosition(VTabLayout.this.getSelectedTabPosition());
                            VTabLayout.this.updateTabHeight();
                        } else {
                            VTabLayout.this.setScrollPosition(VTabLayout.this.getSelectedTabPosition(), 0.0f, false, false);
                        }
                        // The selected style is applied again only when none of foldable, button
                        // style or moveType 1 holds, or in mode 10 with a moveType other than 1.
                        if ((FoldUtils.isFoldable() || VTabLayout.this.buttonStyle || VTabLayout.this.moveType == 1) && !(VTabLayout.this.tabLayoutType == 10 && VTabLayout.this.moveType != 1)) {
                            return;
                        }
                        VTabLayout.this.applyTextStyle(tabView.getTextView(), true);
                    }
                });
            }
            // orientation is updated before updateTabHeight, which reads it to choose landscape padding.
            if (this.orientation != config.orientation) {
                this.orientation = config.orientation;
                updateTabHeight();
            }
            ResponsiveState responsiveState = this.windowState;
            if (responsiveState != null) {
                int deviceType = responsiveState.deviceType;
                // Device type 4 installs the insets listener, type 8 removes it, and any other
                // type leaves it as it is.
                if (deviceType == 4) {
                    setWindowInsetListener(this);
                } else if (deviceType == 8) {
                    setOnApplyWindowInsetsListener(null);
                }
            }
            // Sub-tab widths are recomputed in mode 11 outside button style and moveType 1.
            if (!buttonStyle && this.moveType != 1 && tabLayoutType == 11) {
                updateSubTabWidths();
            }
        }
    }

    @Override
    public void removeAllTabs() {
        super.removeAllTabs();
        // Item views belong to tabs, so the list is emptied together with them.
        this.tabItems.clear();
    }

    /**
     * The normal size comes first, then the selected size. moveType 0 replaces both sizes and
     * snaps every tab to its state with zero duration, and a null tab stops the loop; other move
     * types pass the metrics to each item.
     */
    public void setTextScaleRange(final float nmScale, final float hmScale) {
        if (this.moveType == 0) {
            this.normalTextSize = nmScale;
            this.selectedTextSize = hmScale;
            int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {
                VTabLayoutInternal.Tab tab = getTabAt(i);
                if (tab == null) {
                    return;
                }
                animateTextScaleByTab(tab.getCustomView(), i == getSelectedTabPosition(), 0L);
            }
            return;
        }
        for (TabItemView tabItem : this.tabItems) {
            tabItem.setTextMetrics(nmScale, hmScale);
        }
    }

    /**
     * Returns the same shared item every time, marked expandable and holding this view; percent
     * and type are not used.
     */
    @Override
    public CollapsingItem getCollapsingItem(float percent, int type) {
        this.collapsingItem.setExpandable(true);
        this.collapsingItem.setView(this);
        return this.collapsingItem;
    }

    @Override
    public void collapsingPrepare(View parentView) {
    }

    @Override
    public void collapsingOthers(float percent, int type) {
        if (this.coordinatorOffsetEnabled) {
            setCoordinatorOffsetChanged(percent);
        }
    }

    /**
     * Positive percents are stretched by 1.08 and capped at 1 before easing (0.5 becomes 0.54, and
     * 1 stays 1); zero and negative percents go to MathUtils.lerp unchanged over the range 0 to
     * -1.
     */
    private static float lerpVarOverStartEnd(float collapsedVar, float expandedVar, float collapsingPercent, boolean goUpPhone) {
        float fraction;
        if (collapsingPercent > 0.0f) {
            float fractionMinus = Math.min(collapsingPercent * 1.0799999f, 1.0f);
            fraction = MathUtils.interpolate(0.0f, 1.0799999f, fractionMinus, DEFAULT_INTERPOLATOR);
            com.torviria.core.utils.VLogUtils.d("vtablayout_6.1.0.2", "lerpVarOverStartEnd: [collapsingPercent,fractionMinmus,fraction] = 【" + collapsingPercent + ", " + fractionMinus + ", " + fraction + "】;");
        } else {
            fraction = collapsingPercent;
        }
        return MathUtils.lerp(collapsedVar, expandedVar, 0.0f, -1.0f, fraction, goUpPhone);
    }

    /**
     * Linear blend in which any positive percent counts as 0, giving expandedVar, and -1 gives
     * collapsedVar. Example: collapsed 2, expanded 6 and -0.25 give 6 + 4 * -0.25 = 5.
     */
    public float computeLerp(float collapsedVar, float expandedVar, double collapsingPercent) {
        if (collapsingPercent > 0.0d) {
            collapsingPercent = 0.0d;
        }
        return expandedVar + ((float) ((expandedVar - collapsedVar) * collapsingPercent));
    }

    /**
     * Passes the view's right-to-left state, read at call time, as the choice of pivot side.
     */
    private void setTextScale(TextView textView, float normalWidth, float selectedWidth, float fraction) {
        setTextScaleWithWidth(textView, normalWidth, selectedWidth, fraction, isTextRtl(textView));
    }

    private void setTextScaleWithWidth(TextView textView, float normalWidth, float selectedWidth, float fraction, boolean calculateXunRight) {
        // Scale factor runs from 1 at fraction 0 to selectedTextSize/normalTextSize at fraction 1. Example: normalTextSize = 40, selectedTextSize =
        // 50, fraction 0.5 gives 1 + (10/40)*0.5 = 1.125. When normalTextSize is 0 the division can yield NaN,
        // and the text is then left untouched.
        float scale = (((this.selectedTextSize - this.normalTextSize) / this.normalTextSize) * fraction) + 1.0f;
        if (Float.isNaN(scale)) {
            return;
        }
        // Width is interpolated between the two measured widths, so fraction 0 gives normalWidth and
        // fraction 1 gives selectedWidth.
        float width = normalWidth + (fraction * (selectedWidth - normalWidth));
        // The pivot sits at the interpolated width when isTextRtl reports true for the view, so scaling
        // grows leftward from that edge; otherwise it grows from the left edge.
        textView.setPivotX(calculateXunRight ? width : 0.0f);
        textView.setScaleX(scale);
        textView.setScaleY(scale);
        // The minimum width is clamped to maxTabTextWidth only while limitTabTextWidth is set, so a wide tab cannot force the
        // minimum past that limit.
        if (width > this.maxTabTextWidth && limitTabTextWidth) {
            width = this.maxTabTextWidth;
        }
        textView.setMinWidth((int) width);
        if (com.torviria.core.utils.VLogUtils.DEBUG) {
            com.torviria.core.utils.VLogUtils.d("vtablayout_6.1.0.2", "setTextSizeSelectPercent width:" + width + ", textView: " + textView.getText());
        }
    }

    /**
     * Ignored in mode 12. Both sizes are rescaled from the base sizes baseSelectedTextSize and baseNormalTextSize at the given
     * level.
     */
    public void setFontScaleLevel(int level) {
        if (tabLayoutType == 12) {
            return;
        }
        this.fontScaleLevel = level;
        // The bases themselves are never changed, so calling again with the same level gives the
        // same pixel sizes.
        this.selectedTextSize = FontUtils.getLimitedFontSize(this.context, this.baseSelectedTextSize, level);
        this.normalTextSize = FontUtils.getLimitedFontSize(this.context, this.baseNormalTextSize, this.fontScaleLevel);
        this.selectedTextSize = VDensityUtils.dp2Px(this.context, this.selectedTextSize);
        this.normalTextSize = VDensityUtils.dp2Px(this.context, this.normalTextSize);
    }

    /**
     * Does nothing when showBackground is off; otherwise only the fill layer TabIdRes.backgroundLayer of the layer
     * background is recoloured.
     */
    private void setBackgroundDrawableColor(int color) {
        if (com.torviria.core.utils.VLogUtils.DEBUG) {
            com.torviria.core.utils.VLogUtils.d("vtablayout_6.1.0.2", "updateBackgroundDrawableColor: #" + Integer.toHexString(color));
        }
        if (!this.showBackground) {
            return;
        }
        LayerDrawable layerDrawable = null;
        Drawable background = getBackground();
        if (background instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) background;
        }
        if (layerDrawable == null) {
            // A missing or non-layered background is replaced by the style drawable, so the fill
            // layer exists.
            layerDrawable = (LayerDrawable) ColorUtils.getDrawable(this.context, this.styleResType);
        }
        ((GradientDrawable) layerDrawable.findDrawableByLayerId(TabIdRes.backgroundLayer)).setColor(color);
        setBackground(layerDrawable);
    }

    /**
     * Animates from the opposite colour to the target colour over animationDuration.
     */
    public void animateTabSelected(View customView, boolean selected) {
        animateSelectedTextColor(customView, selected, this.animationDuration);
    }

    public void animateTabTextScale(View customView, boolean selected) {
        animateTextScaleByTab(customView, selected, this.animationDuration);
    }

    /**
     * Skipped when both colours are equal. ObjectAnimator sets textColor through
     * setTextColor(int), and ArgbEvaluator blends each channel instead of the raw int values.
     */
    private void animateSelectedTextColor(View view, boolean selected, long duration) {
        int unselectedColor = this.normalTextColor;
        int selectedColor = this.selectedTextColor;
        if (unselectedColor == selectedColor) {
            return;
        }
        if (view instanceof TextView) {
            ValueAnimator colorAnimator = ObjectAnimator.ofInt((TextView) view, "textColor", selected ? unselectedColor : selectedColor, selected ? selectedColor : unselectedColor);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.setDuration(duration);
            colorAnimator.setInterpolator(this.interpolator);
            colorAnimator.start();
        }
    }

    private void animateTextScaleByTab(View view, boolean selected, long duration) {
        animateTextScale(view, selected, duration, -1);
    }

    private void animateTextScale(final View view, final boolean selected, long duration, int tabPosition) {
        if (view instanceof TextView) {
            // textScaleAnimationStarted is a static flag and is set for every text view passed here, not per instance.
            VTabLayoutInternal.textScaleAnimationStarted = true;
            final TextView textView = (TextView) view;
            // Equal normal and selected sizes mean there is nothing to animate: the text is reset
            // to unit scale at size normalTextSize, and ellipsizing is reapplied at once. forceTextScale overrides this
            // path while the coordinator is fully collapsed.
            if (this.normalTextSize == this.selectedTextSize && !forceTextScale) {
                // On ROMs above 15, mode 10 on devices that are not foldable gets a fixed
                // variation weight of 60.
                if (RomVersionUtils.getRomMajorVersion(this.context) > 15.0f && this.tabLayoutType == 10 && !FoldUtils.isFoldable()) {
                    ViewUtils.setVariationWeight(textView, 60);
                }
                if (this.collapsingTabLayout) {
                    textView.setScaleX(1.0f);
                    textView.setScaleY(1.0f);
                    float[] widths = measureTextWidths(textView, this.normalTextSize, this.normalTextSize);
                    updatePivotY(textView);
                    setTextScale(textView, widths[1], widths[0], 0.0f);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.normalTextSize);
                if (textView.getParent() instanceof VTabLayoutInternal.Tab) {
                    setTextViewEllipsize((VTabLayoutInternal.Tab) textView.getParent());
                    return;
                }
                return;
            }
            // prepareTextScale readies the view before the widths are measured at both sizes.
            prepareTextScale(textView, selected);
            // Selecting runs the fraction from 0 to 1 and unselecting from 1 to 0;
            // setTextScaleWithWidth maps each frame to a scale and a width.
            float from = selected ? 0.0f : 1.0f;
            float to = selected ? 1.0f : 0.0f;
            final float[] widths = measureTextWidths(textView, this.normalTextSize, this.selectedTextSize);
            ValueAnimator animator = ValueAnimator.ofFloat(from, to);
            animator.setDuration(duration);
            animator.setInterpolator(this.interpolator);
            updatePivotY(textView);
            // The direction is read once, so every frame uses the same pivot side.
            final boolean calculateXunRight = isTextRtl(textView);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    VTabLayout.this.setTextScaleWithWidth(textView, widths[1], widths[0], ((Float) animation.getAnimatedValue()).floatValue(), calculateXunRight);
                }
            });
            // Ellipsizing is applied again whether the animation ends or is cancelled.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (textView.getParent() instanceof VTabLayoutInternal.Tab) {
                        VTabLayout.this.setTextViewEllipsize((VTabLayoutInternal.Tab) textView.getParent());
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (textView.getParent() instanceof VTabLayoutInternal.Tab) {
                        VTabLayout.this.setTextViewEllipsize((VTabLayoutInternal.Tab) textView.getParent());
                    }
                }
            });
            animator.start();
        }
    }

    // Scales around the text baseline; waits for the next draw if it is not known yet.
    private void updatePivotY(final TextView textView) {
        int baseline = textView.getBaseline();
        if (baseline > 0) {
            textView.setPivotY(baseline);
            return;
        }
        final ViewTreeObserver.OnPreDrawListener preDrawListener = addPivotYPreDrawListener(textView);
        // If the view detaches before its next draw, the pending pre-draw listener is removed so
        // that it does not stay registered.
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                textView.removeOnAttachStateChangeListener(this);
                if (textView.getViewTreeObserver() != null && textView.getViewTreeObserver().isAlive()) {
                    textView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
            }
        });
    }

    /**
     * Fires once: it removes itself, sets the pivot if the baseline is now known, and returns true
     * so that the draw goes ahead.
     */
    private ViewTreeObserver.OnPreDrawListener addPivotYPreDrawListener(final TextView textView) {
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (textView.getViewTreeObserver() != null && textView.getViewTreeObserver().isAlive()) {
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                int baseline = textView.getBaseline();
                if (baseline > 0) {
                    textView.setPivotY(baseline);
                }
                return true;
            }
        };
        textView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        return preDrawListener;
    }

    /**
     * Pointer hover: each tab view becomes a hover target of its own size (in dp). A null effect
     * does nothing.
     */
    public void setHoverEffect(HoverEffect hoverEffect) {
        if (hoverEffect == null) {
            return;
        }
        // Targets are cleared first, so repeated calls do not pile them up. Sizes are read at call
        // time: a 270-pixel tab at density 3 becomes 90, and tabs not yet laid out register as 0
        // by 0.
        float density = getResources().getDisplayMetrics().density;
        hoverEffect.clearTargetsByParent(this);
        for (int i = 0; i < getTabCount(); i++) {
            View tabView = getTabAt(i).view;
            hoverEffect.addHoverTarget(tabView, new SingleScene(), Math.round(tabView.getWidth() / density), Math.round(tabView.getHeight() / density), 8);
        }
        hoverEffect.updateAllTargetsPosition();
    }
}
