/*
 * Shows an empty-state page: an icon, a primary and an assist text, and either up to two center
 * buttons or one bottom button, inside a scroll container. The constructor picks a resource
 * context, reads XML attributes, inflates the layout, builds a 250 ms fade-in and fade-out
 * animator, and leaves the view GONE. The first onAttachedToWindow loads dimensions, fills texts
 * and buttons through updateContent and applies system colors. show() builds the icon drawable and
 * starts the fade-in, hide() fades out or hides at once, and onLayout and the responsive callbacks
 * move the center block and switch the button row between vertical and horizontal as window size,
 * screen position and window mode change.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.ActivityUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.ComponentUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontLevelUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ReflectUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import res.IconResIds;
import app.responsive.ResponsiveHelper;
import app.responsive.GridContainerDelegate;
import app.responsive.ResponsiveState;
import app.responsive.ResponsiveHost;

/**
 * Extends NestedScrollView so content taller than the view can scroll, and implements
 * ResponsiveHost so window-state callbacks arrive through onBindResponsive and onResponsiveLayout.
 */
public class VBlankView extends NestedScrollView implements ResponsiveHost {
    private static final String TAG = "VBaseBlankView";
    /**
     * Set from FontScaleUtils.isLargeFont at the end of the constructor; when true,
     * getBlankTextMarginTop, getOperationButtonMargin and initDimensions choose their large-font
     * dimension variants.
     */
    private boolean isCompactMode = false;
    /**
     * Final view looked up in the constructor; setRootViewOnClickListener attaches its listener
     * here.
     */
    private final View rootClickView;
    protected Drawable blankIconDrawable;
    protected BlankViewWrapper bottomButton;
    protected int bottomButtonMargin;
    protected View.OnClickListener bottomButtonClickListener;
    /**
     * Receives every configuration change in onConfigurationChanged and is bound to this host at
     * the end of each updateContent call.
     */
    protected ResponsiveHelper configurationDelegate;
    /**
     * When true and not in picture mode, onLayout places the center block against the screen's
     * vertical center instead of using the RelativeLayout centering rule.
     */
    protected boolean isPageCenterVertical;
    private View.OnClickListener rootClickListener;
    /**
     * Derived in updatePictureMode from the window mode; while true, the page-center branch of
     * onLayout is skipped.
     */
    protected boolean isPictureMode;
    protected BlankViewWrapper firstCenterButton;
    protected View.OnClickListener firstButtonClickListener;
    protected BlankViewWrapper secondCenterButton;
    protected View.OnClickListener secondButtonClickListener;
    /**
     * Reset to 0 by updateContent and set to bottom button height plus margin only when a bottom
     * button is shown; used as the center block's top and bottom margin so the block keeps clear
     * of that button.
     */
    protected int centerBottomMargin;
    protected View rootView;
    protected Context resourceContext;
    protected Activity hostActivity;
    protected RelativeLayout blankCenterLayout;
    protected RelativeLayout blankContentLayout;
    protected ImageView blankIconView;
    protected TextView blankTextView;
    protected TextView blankAssistTextView;
    protected LinearLayout centerButtonLayout;
    protected RelativeLayout bottomButtonLayout;
    /**
     * The three icon color settings below are held as given and only reach the icon controller
     * when initIconDrawable next creates it.
     */
    private List lottieParams;
    private List svgPaths;
    private List lottieKeyPaths;
    private static boolean sRomStyle = true;
    /**
     * LinearLayout orientation value for the center button row, 0 for horizontal and 1 for
     * vertical; defaults to vertical and can come from the XML attribute.
     */
    protected int centerLayoutOrientation;
    /**
     * When true, the rebuild helpers restore the stored orientation after building, so the field
     * keeps its earlier value while the row shows the temporary one.
     */
    private boolean shouldKeepOrientation;
    protected ValueAnimator showAnimator;
    /**
     * Created lazily by initIconDrawable; null until the first show().
     */
    protected ThemeIconDrawable iconController;
    protected ResponsiveState responsiveState;
    /**
     * True from construction until the first updatePictureMode call ends; while true, the
     * free-mode top margin is not computed there.
     */
    protected boolean isFirstPictureUpdate;
    protected boolean useIconTint;
    protected int centerButtonTextMargin;
    protected boolean isFollowTheme;
    protected int bottomLayoutMargin;

    protected int defaultTextSpacing;
    protected float blankTextMarginTop;
    protected float blankTextSize;
    protected float blankAssistTextSize;
    protected int operationButtonMarginTop;
    protected boolean isFreeModeAdjust;
    protected int blankAssistTextColor;
    protected CharSequence bottomButtonText;
    protected int buttonVerticalMargin;
    protected int centerButtonWidth;
    protected int centerButtonMinHeight;
    protected boolean forceTabletLayout;
    protected boolean isFixedWidth;
    protected HashMap lottieKeyPathMap;
    protected HashMap svgPathMap;
    /**
     * Lets show() run again even while isShowing is true.
     */
    protected boolean forceShow;
    protected boolean isHiding;
    /**
     * Extra offset added to every top margin onLayout computes for the center block.
     */
    protected int topSpace;
    /**
     * needSpring and needSpringByNSL both make onTouchEvent hand touches to the scroll logic even
     * when content fits.
     */
    protected boolean needSpring;
    protected boolean needSpringByNSL;
    protected boolean needDismissAnim;
    protected int firstButtonColor;
    protected int secondButtonColor;
    /**
     * When true, show() registers a callback that restarts the icon animation each time it ends.
     */
    protected boolean isRepeatingIcon;
    /**
     * -1 means no font level cap; any other value is passed to FontLevelUtils in updateContent.
     */
    protected int maxFontLevel;
    protected boolean useDefaultButtonColor;
    private Animator.AnimatorListener showAnimatorListener;
    protected boolean isFreeFormMode;
    protected int blankTextColor;
    /**
     * True only between the start and the end or cancel of showAnimator.
     */
    protected boolean isShowing;
    protected int blankIconResource;
    protected CharSequence blankText;
    protected boolean backgroundFollowSystemColor;
    protected CharSequence blankAssistText;
    protected CharSequence firstButtonText;
    protected CharSequence secondButtonText;
    private ValueAnimator.AnimatorUpdateListener showUpdateListener;
    private ValueAnimator.AnimatorUpdateListener hideUpdateListener;
    protected ValueAnimator hideAnimator;
    private Animator.AnimatorListener hideAnimatorListener;
    /**
     * Static, so one flag is shared by every instance; set after a drawable is created and cleared
     * when any instance detaches.
     */
    protected static boolean sIconDrawableInitialized = false;
    /**
     * Guards the one-time setup in onAttachedToWindow; it is never reset, so a detach and reattach
     * does not rebuild content.
     */
    private boolean isAttachedInitialized;
    protected String iconLottieJson;
    /**
     * Override sizes in pixels; -1 means use the size resolved by readAttributes.
     */
    protected int blankTextSizeOverride;
    protected int blankAssistTextSizeOverride;
    /**
     * Reused buffer for the accessibility description of blankContentLayout.
     */
    protected StringBuilder contentDescriptionBuilder;
    /**
     * Holds the latest primary and assist texts under the keys "blank_text" and
     * "blank_assist_text", so each text setter can rebuild the combined description with the other
     * text.
     */
    protected Map textMap;
    /**
     * Chooses between the material and the default branches throughout; set in the constructor
     * before inflation.
     */
    protected boolean isMaterialStyle;

    /**
     * Result of measureLayoutMode; HORIZONTAL is chosen when content overflows so the buttons
     * share one row and take less height.
     */
    enum LayoutMode {
        HORIZONTAL, VERTICAL
    }

    public VBlankView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0.
        this(context, attrs, 0);
    }

    /**
     * Applies system colors only for material style; the callback chooses one of three appliers
     * for theme color, night dynamic color or default color. Runs on attach, on configuration
     * change and when setBackgroundFollowSystemColor is called.
     */
    protected void refreshSystemColor() {
        if (getContext() == null) {
            return;
        }
        if (!isMaterialStyle) {
            return;
        }
        VThemeIconUtils.setSystemColorRom14(getContext(),
                isFollowTheme, new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setMyDynamicColor() {
                        applyThemeColor();
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        applyDynamicColor();
                    }

                    @Override
                    public void setViewDefaultColor() {
                        applyDefaultColor();
                    }
                });
    }

    /**
     * Resolves primary and assist text sizes and the text top margin: each first comes from the
     * attribute or its dimension default, then pad or large-screen dimensions replace it.
     * initDimensions calls this with null attrs, so only theme and default values apply.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Wraps the context in the style from createThemedContext so the style's values back the
        // attribute lookup.
        ContextThemeWrapper wrapper = createThemedContext(context);
        TypedArray arr = wrapper.obtainStyledAttributes(attrs, BlankStyleable.blankViewAttrs);
        blankTextSize = arr.getDimension(BlankStyleable.blankTextSize, context.getResources().getDimension(BlankResIds.blankTextSize));
        // The pad text size applies for non-material style on a pad or when tablet layout is
        // forced, and for material style only on a pad.
        if (!isMaterialStyle && (FoldUtils.isPad() || forceTabletLayout)) {
            blankTextSize = resourceContext.getResources().getDimensionPixelSize(BlankResIds.blankTextSizePad);
        }
        if (isMaterialStyle && FoldUtils.isPad()) {
            blankTextSize = resourceContext.getResources().getDimensionPixelSize(BlankResIds.blankTextSizePad);
        }
        blankAssistTextSize = arr.getDimension(BlankStyleable.assistTextSize, context.getResources().getDimension(BlankResIds.assistTextSize));
        // Unlike the primary size, the assist size ignores forceTabletLayout.
        if (!isMaterialStyle && FoldUtils.isPad()) {
            blankAssistTextSize = resourceContext.getResources().getDimensionPixelSize(BlankResIds.assistTextSizePad);
        }
        if (isMaterialStyle && FoldUtils.isPad()) {
            blankAssistTextSize = resourceContext.getResources().getDimensionPixelSize(BlankResIds.assistTextSizePad);
        }
        boolean bigScreen = ViewCompatUtils.isLargeScreen(resourceContext);
        blankTextMarginTop = arr.getDimension(BlankStyleable.blankTextMarginTop, context.getResources().getDimension(BlankResIds.blankTextMarginTop));
        // Pad wins over large screen; on a normal phone screen the attribute value stays.
        if (FoldUtils.isPad()) {
            blankTextMarginTop = resourceContext.getResources().getDimensionPixelSize(BlankResIds.blankTextMarginTopPad);
        } else {
            if (bigScreen) {
                blankTextMarginTop = resourceContext.getResources().getDimensionPixelSize(BlankResIds.blankTextMarginTopLargeScreen);
            }
        }

        // TypedArray must be recycled once read.
        arr.recycle();
    }

    /**
     * Material day colors: the assist text takes the system text color and the background takes
     * the system background or stays transparent; the primary text is left alone.
     */
    private void applyThemeColor() {
        int myThemeTextColor = VThemeIconUtils.getThemeColor(resourceContext,
                VThemeIconUtils.COLOR_SOURCE_SYSTEM,
                VThemeIconUtils.SYSTEM_TEXT_COLOR);
        if (this.blankAssistTextView != null) {
            this.blankAssistTextView.setTextColor(myThemeTextColor);
        }

        if (backgroundFollowSystemColor) {
            setBackgroundColor(VThemeIconUtils.getThemeColor(resourceContext,
                    VThemeIconUtils.COLOR_SOURCE_SYSTEM,
                    VThemeIconUtils.SYSTEM_BACKGROUND_COLOR));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Night variant: assist text uses the night system text color, and the background uses the
     * resource color rather than a system color.
     */
    private void applyDynamicColor() {
        int myDynamicTextColor = VThemeIconUtils.getThemeColor(resourceContext,
                VThemeIconUtils.COLOR_SOURCE_SYSTEM,
                VThemeIconUtils.SYSTEM_TEXT_COLOR_NIGHT);
        if (this.blankAssistTextView != null) {
            this.blankAssistTextView.setTextColor(myDynamicTextColor);
        }
        if (backgroundFollowSystemColor) {
            setBackgroundColor(ColorUtils.getColor(resourceContext, BlankDimenIds.blankBackgroundColor));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Touches only the background; text colors keep whatever updateContent set.
     */
    private void applyDefaultColor() {
        if (backgroundFollowSystemColor) {
            setBackgroundColor(ColorUtils.getColor(resourceContext, BlankDimenIds.blankBackgroundColor));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Clears the row and builds the buttons side by side with orientation 0. With
     * shouldKeepOrientation the field gets its old value back, so a later onConfigurationChanged
     * rebuild uses that value again.
     */
    private void rebuildHorizontalButtons() {
        if (shouldKeepOrientation) {
            int originalOrientation = centerLayoutOrientation;
            centerButtonLayout.removeAllViews();
            centerLayoutOrientation = 0;
            buildCenterButtons();
            centerLayoutOrientation = originalOrientation;
        } else {
            centerButtonLayout.removeAllViews();
            centerLayoutOrientation = 0;
            buildCenterButtons();
        }
    }

    /**
     * Same as rebuildHorizontalButtons but stacks the buttons with orientation 1.
     */
    private void rebuildVerticalButtons() {
        if (shouldKeepOrientation) {
            int originalOrientation = centerLayoutOrientation;
            centerButtonLayout.removeAllViews();
            centerLayoutOrientation = 1;
            buildCenterButtons();
            centerLayoutOrientation = originalOrientation;
        } else {
            centerButtonLayout.removeAllViews();
            centerLayoutOrientation = 1;
            buildCenterButtons();
        }
    }

    /**
     * Leaves the icon out; the show animator's start listener sets the icon to full alpha so it
     * appears at once while text and buttons fade in.
     */
    private void hideContentAlpha() {
        blankTextView.setAlpha(0f);
        blankAssistTextView.setAlpha(0f);
        if (firstCenterButton != null) {
            firstCenterButton.getView().setAlpha(0f);
        }
        if (secondCenterButton != null) {
            secondCenterButton.getView().setAlpha(0f);
        }
        if (bottomButton != null) bottomButton.getView().setAlpha(0f);

    }

    /**
     * Final state after the show fade ends or is cancelled, so a cut-short fade leaves no
     * half-transparent content.
     */
    private void showContentAlpha() {
        blankTextView.setAlpha(1.0f);
        blankAssistTextView.setAlpha(1.0f);
        if (firstCenterButton != null) {
            firstCenterButton.getView().setAlpha(1.0f);
        }
        if (secondCenterButton != null) {
            secondCenterButton.getView().setAlpha(1.0f);
        }
        if (bottomButton != null)
            bottomButton.getView().setAlpha(1.0f);
    }

    /**
     * Opts the view out of the platform's automatic force-dark, both through ReflectUtils and
     * setForceDarkAllowed, so colors come only from this class.
     */
    private void disableForceDark() {
        ReflectUtils.setForceDarkMode(this, 0);
        setForceDarkAllowed(false);
    }

    /**
     * With a horizontal button row the icon is hidden when the visible height is below 171 dp;
     * with a vertical row it is always shown. Example at density 3: the threshold is 513 px, so a
     * visible height of 480 px hides the icon.
     */
    private void updateIconVisibility(int availableHeight) {
        int orientation = centerButtonLayout.getOrientation();
        if (orientation == LinearLayout.HORIZONTAL) {
            int threshold = VDensityUtils.dp2px(171.0f);
            boolean shouldGone = availableHeight < threshold;
            ViewCompatUtils.setVisibilityCompat(blankIconView,
                    shouldGone ? View.GONE : View.VISIBLE);
        } else {
            ViewCompatUtils.setVisibilityCompat(blankIconView, View.VISIBLE);
        }
    }


    /**
     * Window height as a share of the real display height; for example 1300 of 2400 gives about
     * 0.54 and returns true, and exactly half returns false.
     */
    private boolean isHeightOverHalf(ResponsiveState responsiveState) {
        float height = (float) responsiveState.windowHeight / (float) getFullScreenHeight();
        return height > 0.5f;
    }

    /**
     * Rebuilds only when the row's current orientation differs, so repeated layout passes do not
     * remove and recreate the buttons each time.
     */
    private void switchLayoutMode(LayoutMode mode) {
        if (mode == LayoutMode.HORIZONTAL) {
            if (centerButtonLayout.getOrientation() != LinearLayout.HORIZONTAL) {
                rebuildHorizontalButtons();
            }
        } else {
            if (centerButtonLayout.getOrientation() != LinearLayout.VERTICAL) {
                rebuildVerticalButtons();
                // Going vertical re-shows the icon, which updateIconVisibility may have hidden in
                // horizontal mode.
                ViewCompatUtils.setVisibilityCompat(blankIconView, View.VISIBLE);
            }
        }
    }

    /**
     * Creates a wrapper for each non-empty button text and appends it to the row, first then
     * second. Callers must clear the row first or buttons pile up; when a text is empty the
     * matching field keeps its earlier wrapper, and only updateContent sets both to null.
     */
    private void buildCenterButtons() {
        centerButtonLayout.setVisibility(View.VISIBLE);
        // Non-material style sets the row's top margin here; material style keeps the margin from
        // the layout.
        if (!isMaterialStyle) {
            ViewCompatUtils.setTopMargin(centerButtonLayout, operationButtonMarginTop);
        }
        centerButtonLayout.setOrientation(centerLayoutOrientation);
        if (!TextUtils.isEmpty(firstButtonText)) {
            // Type code passed to BlankViewWrapper.create: material style always uses 0, the other
            // style picks between two codes with FoldUtils.isPad.
            int firstButtonType = 0;
            if (!isMaterialStyle) {
                firstButtonType = FoldUtils.isPad() ? 5 : 3;
            }
            firstCenterButton = BlankViewWrapper.create(resourceContext, firstButtonType);
            firstCenterButton.setUseDefaultColor(useDefaultButtonColor);
            firstCenterButton.setButtonStyle(firstButtonColor, resourceContext.getResources().getDimensionPixelSize(BlankResIds.centerButtonTextSize), isFixedWidth);
            if (!isMaterialStyle) {
                firstCenterButton.setMinHeight(centerButtonMinHeight);
                firstCenterButton.setMinWidth(centerButtonTextMargin);
            }
            firstCenterButton.setText(firstButtonText);
            firstCenterButton.getView().setOnClickListener(firstButtonClickListener);

            // Full width and wrap height fit a stacked button; the horizontal branch swaps to wrap
            // width and full height so both buttons fill the row's height.
            FrameLayout.LayoutParams firstParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (centerLayoutOrientation == LinearLayout.VERTICAL) {
                // Stacked first buttons are always capped at centerButtonWidth from
                // initDimensions.
                firstCenterButton.setMaxWidth(centerButtonWidth);
            } else {
                firstParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                firstParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                firstCenterButton.setMaxWidth(resourceContext.getResources().getDimensionPixelSize(!isMaterialStyle ? BlankResIds.centerButtonHorizontalWidth : BlankResIds.centerButtonHorizontalWidthMaterial));
                // Keeps the horizontal row at least as tall as the minimum button height.
                centerButtonLayout.setMinimumHeight(centerButtonMinHeight);
            }
            firstCenterButton.getView().setLayoutParams(firstParams);
            centerButtonLayout.addView(firstCenterButton.getView());
        }
        if (!TextUtils.isEmpty(secondButtonText)) {
            int secondButtonType = 0;
            if (!isMaterialStyle) {
                secondButtonType = FoldUtils.isPad() ? 5 : 3;
            }
            secondCenterButton = BlankViewWrapper.create(resourceContext, secondButtonType);

            secondCenterButton.setUseDefaultColor(useDefaultButtonColor);
            secondCenterButton.setButtonStyle(firstButtonColor, resourceContext.getResources().getDimensionPixelSize(BlankResIds.centerButtonTextSize), isFixedWidth);
            if (!isMaterialStyle) {
                secondCenterButton.setMinHeight(centerButtonMinHeight);
                secondCenterButton.setMinWidth(centerButtonTextMargin);
            }
            secondCenterButton.setText(secondButtonText);
            secondCenterButton.getView().setOnClickListener(secondButtonClickListener);

            // Two parameter sets are built with the same values; the target SDK check below picks
            // which one the second button gets.
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams linLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spacing between the two buttons and the padding on each side of the row, both in
            // style-specific dimensions.
            int secondButtonSpacing = resourceContext.getResources().getDimensionPixelSize(!isMaterialStyle ? BlankResIds.centerButtonSpacing : BlankResIds.centerButtonSpacingMaterial);
            int totalButtonPadding = resourceContext.getResources().getDimensionPixelSize(!isMaterialStyle ? BlankResIds.centerButtonLayoutPadding : BlankResIds.centerButtonLayoutPaddingMaterial);
            if (centerLayoutOrientation == LinearLayout.VERTICAL) {
                marginLayoutParams.topMargin = buttonVerticalMargin;
                linLayoutParams.topMargin = buttonVerticalMargin;
                // A stacked second button is capped only with large fonts, while the first is
                // always capped.
                if (FontScaleUtils.isBigFont(resourceContext)) {
                    secondCenterButton.setMaxWidth(centerButtonWidth);
                }
            } else {
                linLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                linLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                marginLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                marginLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                centerButtonLayout.setMinimumHeight(centerButtonMinHeight);

                // The spacing goes on the side facing the first button: right in RTL, left
                // otherwise.
                if (isRtlLayout()) {
                    linLayoutParams.rightMargin = secondButtonSpacing;
                    marginLayoutParams.rightMargin = secondButtonSpacing;
                } else {
                    linLayoutParams.leftMargin = secondButtonSpacing;
                    marginLayoutParams.leftMargin = secondButtonSpacing;
                }
                if (!isMaterialStyle) {
                    secondCenterButton.setMaxWidth(resourceContext.getResources().getDimensionPixelSize(BlankResIds.centerButtonHorizontalWidth));
                }
                if (firstCenterButton != null) {
                    // Once widths are known, makes both buttons the same width. If both widths are
                    // still 0 it waits for the next pass and the listener stays; otherwise it acts
                    // once and removes itself.
                    secondCenterButton.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (firstCenterButton != null && secondCenterButton != null) {
                                View firstButton = firstCenterButton.getView();
                                View secondButton = secondCenterButton.getView();
                                int leftWidth = firstButton.getWidth();
                                int rightWidth = secondButton.getWidth();

                                if (leftWidth <= 0 && rightWidth <= 0) {
                                    return;
                                }
                                // Example: root 1000, padding 40, spacing 24, widths 300 and 360
                                // give 24+300+80+360 = 764, which fits, but the widths differ, so
                                // the branch below runs.
                                int totalWidth = secondButtonSpacing + leftWidth + totalButtonPadding * 2 + rightWidth;
                                if (leftWidth > 0 && (rightWidth != leftWidth || totalWidth > rootView.getWidth())) {
                                    // Half of the root width left after padding and spacing; in
                                    // the example (1000-80-24)/2 = 448, which exceeds both 300 and
                                    // 360, so both become 360.
                                    int availableWidth = (rootView.getWidth() - totalButtonPadding * 2 - secondButtonSpacing) / 2;
                                    if (availableWidth > leftWidth && availableWidth > rightWidth) {
                                        int sameWidth = Math.max(leftWidth, rightWidth);
                                        ViewGroup.LayoutParams layoutParams = secondButton.getLayoutParams();
                                        layoutParams.width = sameWidth;
                                        secondButton.setLayoutParams(layoutParams);
                                        layoutParams = firstButton.getLayoutParams();
                                        layoutParams.width = sameWidth;
                                        firstButton.setLayoutParams(layoutParams);
                                    } else {
                                        firstCenterButton.setMaxWidth(availableWidth);
                                        secondCenterButton.setMaxWidth(availableWidth);
                                        ViewGroup.LayoutParams layoutParams = firstButton.getLayoutParams();
                                        layoutParams.width = availableWidth;
                                        firstButton.setLayoutParams(layoutParams);
                                        layoutParams = secondButton.getLayoutParams();
                                        layoutParams.width = availableWidth;
                                        secondButton.setLayoutParams(layoutParams);
                                    }
                                }
                                secondButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                }
            }
            // Apps targeting an SDK above 23 get MarginLayoutParams; older targets get
            // LinearLayout params.
            if (this.getContext().getApplicationInfo().targetSdkVersion > 23) {
                secondCenterButton.getView().setLayoutParams(marginLayoutParams);
            } else {
                secondCenterButton.getView().setLayoutParams(linLayoutParams);
            }
            centerButtonLayout.addView(secondCenterButton.getView());
        }
    }

    /**
     * Content taller than the visible height needs the shorter horizontal row; content that fits
     * gets the vertical stack.
     */
    private LayoutMode measureLayoutMode(int contentHeight, int vH) {
        boolean canScroll = contentHeight > vH;
        VLogUtils.d(TAG, "canScroll:" + canScroll + ", contentHeight = " + contentHeight + ", visibleHeight = " + vH + ", getOrientation = " + centerButtonLayout.getOrientation());
        if (canScroll) {
            return LayoutMode.HORIZONTAL;
        } else {
            return LayoutMode.VERTICAL;
        }
    }

    private boolean isFreeMode() {
        // Free mode means a stored responsive state whose window mode is 256; with no state yet
        // this is false.
        return this.responsiveState != null && this.responsiveState.getWindowMode() == 256;
    }

    /**
     * 设置文字字重
     */
    protected void applyTextWeight() {
        // Non-material style: pads use weight level 60 for both texts, other devices the default
        // weight, and the return skips the material rules.
        if (!isMaterialStyle) {
            if (FoldUtils.isPad()) {
                TextWeightUtils.setTextWeightLevel(blankTextView, 60);
                TextWeightUtils.setTextWeightLevel(blankAssistTextView, 60);
            } else {
                TextWeightUtils.setDefaultTextWeight(blankTextView);
                TextWeightUtils.setDefaultTextWeight(blankAssistTextView);
            }
            return;
        }
        // Material style: font scale level 6 or above makes the primary text weight 500, and on a
        // pad the 600 and 500 weights below override it.
        if (FontScaleUtils.getFontScaleLevel(resourceContext) >= 6.0f) {
            TextWeightUtils.setTextWeight(blankTextView, 500);
        }
        if (FoldUtils.isPad()) {
            TextWeightUtils.setTextWeight(blankTextView, 600);
            TextWeightUtils.setTextWeight(blankAssistTextView, 500);
        }
    }

    /**
     * Returns early only while the fade-in runs, since isShowing is true just during showAnimator,
     * unless forceShow is set.
     */
    public void show() {
        if (isShowing && !forceShow) {
            return;
        }
        initIconDrawable();
        // A running fade-out is cancelled first; its cancel listener sets the view GONE, and
        // showAnimator's start listener makes it visible again.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        hideContentAlpha();
        // Going GONE fires onVisibilityChanged, which stops the icon animation and cancels
        // showAnimator, so both must be started only after this step.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
        // Each show starts at the top of the scroll range.
        scrollTo(0, 0);
        if (iconController != null) {
            if (isRepeatingIcon) {
                iconController.setAnimationCallback(new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        if (isRepeatingIcon) {
                            iconController.startAnimation();
                        }
                    }
                });
            } else {
                iconController.unregisterCallback();
            }
            iconController.startAnimation();
        }
        // The start listener makes the view visible and the update listener fades text and buttons
        // from 0 to 1 over 250 ms.
        showAnimator.start();
    }


    /**
     * Recomputes the pad-aware bottom margin and applies it only when a bottom button text is set.
     */
    protected void updateBottomLayoutMargin(ResponsiveState state) {
        if (!TextUtils.isEmpty(bottomButtonText)) {
            getBottomButtonMargin();
            ViewCompatUtils.setBottomMargin(bottomButtonLayout, bottomButtonMargin);
        }
    }

    /**
     * Recomputes text and button row margins and applies them, which keeps them right after window
     * size changes.
     */
    protected void updateContentMargins(ResponsiveState state) {
        getOperationButtonMargin();
        getBlankTextMarginTop();

        ViewCompatUtils.setTopMargin(blankTextView, (int) blankTextMarginTop);
        ViewCompatUtils.setTopMargin(centerButtonLayout, operationButtonMarginTop);
        if (!TextUtils.isEmpty(secondButtonText)) {
            if (secondCenterButton != null) {
                // Stacked second buttons get the vertical gap; side-by-side ones get 0 because the
                // spacing is a start or end margin instead.
                if (centerButtonLayout.getOrientation() == LinearLayout.VERTICAL) {
                    ViewCompatUtils.setTopMargin(secondCenterButton.getView(), buttonVerticalMargin);
                } else {
                    ViewCompatUtils.setTopMargin(secondCenterButton.getView(), 0);
                }
            }
        }
    }


    /**
     * Picture mode is on for window mode 4 when the window is over half the display height, and
     * for modes 256 and 2; any other mode turns it off. Layout params change only when the mode
     * flips and page-center mode is set.
     */
    public void updatePictureMode(ResponsiveState responsiveState) {
        if (responsiveState == null) return;
        boolean isPictureModeState = false;
        int windowMode = responsiveState.getWindowMode();
        if (windowMode == 4) {
            isPictureModeState = isHeightOverHalf(responsiveState);
        } else if (windowMode == 256 || windowMode == 2) {
            isPictureModeState = true;
        }

        if (this.isPictureMode != isPictureModeState) {
            this.isPictureMode = isPictureModeState;
            if (this.isPageCenterVertical) {
                VLogUtils.v(" updatePictureMode :" + responsiveState.toString() + "_vblank_6.1.0.1");
                ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                    // Both margins start from centerBottomMargin before the branches below adjust
                    // the top.
                    relativeParams.bottomMargin = relativeParams.topMargin = centerBottomMargin;
                    if (this.isPictureMode) {
                        // Without free-mode adjustment, or outside free mode, the block is
                        // centered by the RelativeLayout rule.
                        if (!this.isFreeModeAdjust || !isFreeMode()) {
                            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        } else if (!this.isFirstPictureUpdate) {
                            int topMargin = 0;
                            if (this.responsiveState.getWindowMode() == 256) {
                                topMargin = calculateFreeModeTopMargin();
                            }
                            // calculateFreeModeTopMargin returns -1 when no freeform bundle is
                            // found; a negative value falls back to the centering rule.
                            if (topMargin < 0) {
                                if (relativeParams.topMargin != topMargin) {
                                    relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                }
                            } else {
                                if (relativeParams.topMargin != topMargin) {
                                    relativeParams.bottomMargin = centerBottomMargin;
                                    relativeParams.topMargin = topMargin;
                                    relativeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                    blankCenterLayout.setLayoutParams(relativeParams);
                                }
                            }
                        }
                    } else {
                        // Leaving picture mode removes the rule so onLayout can place the block
                        // against the screen center.
                        relativeParams.topMargin = 0;
                        relativeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    blankCenterLayout.setLayoutParams(relativeParams);
                }
            }
        }

        // Cleared after every call, so only the first call skips the free-mode margin.
        this.isFirstPictureUpdate = false;
    }

    @Override
    public void onResponsiveLayout(Configuration newConfig, ResponsiveState responsiveState, boolean shouldAdjust) {
        this.responsiveState = responsiveState;
        updatePictureMode(responsiveState);
        if (!isMaterialStyle) {
            updateContentMargins(responsiveState);
            updateBottomLayoutMargin(responsiveState);
        }
    }

    public TextView getBlankAssistTextView() {
        return this.blankAssistTextView;
    }

    public View getBlankCenterLayout() {
        return this.blankCenterLayout;
    }

    /**
     * 获取顶部blank图标的间距
     */
    protected void getBlankTextMarginTop() {
        // Priority is pad, then large screen, then the default; compact large-font mode overrides
        // all three, pad included.
        boolean isLargeScreen = ViewCompatUtils.isLargeScreen(resourceContext);
        blankTextMarginTop = resourceContext.getResources().getDimensionPixelSize(FoldUtils.isPad() ? BlankResIds.blankTextMarginTopPad : (isLargeScreen ? BlankResIds.blankTextMarginTopLargeScreen : BlankResIds.blankTextMarginTop));
        if (isCompactMode) {
            blankTextMarginTop = resourceContext.getResources().getDimensionPixelSize(BlankResIds.blankTextMarginTopLargeFont);
        }
    }

    public TextView getBlankTextView() {
        return this.blankTextView;
    }

    /**
     * 获取底部按钮的间距
     */
    protected void getBottomButtonMargin() {
        // Starts from the default margin; on a pad whose context is an Activity, orientation and
        // navigation bar pick one of four variants. Any other context keeps the default.
        int resId = BlankResIds.bottomButtonMargin;
        if (FoldUtils.isPad() && getContext() instanceof Activity) {
            int orientation = getContext().getResources().getConfiguration().orientation;
            final boolean hasNavigation = ActivityUtils.hasNavigationBar((Activity) getContext());
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (hasNavigation) {
                    resId = BlankResIds.bottomButtonMarginPadLandNav;
                } else {
                    resId = BlankResIds.bottomButtonMarginPadLand;
                }
            } else {
                if (hasNavigation) {
                    resId = BlankResIds.bottomButtonMarginPadPortNav;
                } else {
                    resId = BlankResIds.bottomButtonMarginPadPort;
                }
            }
        }
        // Only stores the value; callers apply it to bottomButtonLayout.
        bottomButtonMargin = resourceContext.getResources().getDimensionPixelSize(resId);
    }

    public View getBottomButtonView() {
        // Null when no bottom button exists, such as when center buttons are shown or with
        // material style.
        if (bottomButton != null && bottomButton.getView() != null) {
            return bottomButton.getView();
        }
        return null;
    }

    public View getCenterButtonLayout() {
        return this.centerButtonLayout;
    }

    public View getFirstCenterButtonView() {
        if (firstCenterButton != null && firstCenterButton.getView() != null) {
            return firstCenterButton.getView();
        }
        return null;
    }

    /**
     * Gets the window manager service from the hidden WindowManagerGlobal through reflection and
     * asks it for its freeform task list. Returns the first task's Bundle, or null when the list
     * is empty or any reflective step throws.
     */
    protected Bundle getFreeModeBundle() {
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWMSMethod = globalClass.getDeclaredMethod("getWindowManagerService");
            getWMSMethod.setAccessible(true);
            Object wms = getWMSMethod.invoke(globalClass);
            Method getVivoFreeformTasksM = wms.getClass().getDeclaredMethod("getVivoFreeformTasks");
            getVivoFreeformTasksM.setAccessible(true);
            List<Bundle> mVivoFreeformTasks = (List<Bundle>) getVivoFreeformTasksM.invoke(wms);
            if (!ListUtils.isEmpty(mVivoFreeformTasks)) {
                return mVivoFreeformTasks.get(0);
            }
            return null;
        } catch (Exception e) {
            VLogUtils.i(TAG, "getFreeModeBundle error");
        }
        return null;
    }

    protected int getFullScreenHeight() {
        // Real display size including system bars; the Rect only carries it, so the result equals
        // point.y.
        WindowManager wm = (WindowManager) resourceContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Rect dimension = new Rect();
        Point point = new Point();
        display.getRealSize(point);
        dimension.set(0, 0, point.x, point.y);
        return dimension.height();
    }

    public View getIconView() {
        return blankIconView;
    }

    /**
     * 获取中间操作布局的间距
     */
    protected void getOperationButtonMargin() {
        // Operation row top margin: pad, then large screen, then default. The vertical gap between
        // stacked buttons uses its material variant, or the large-font one in compact mode, only
        // for material style.
        boolean isLargeScreen = ViewCompatUtils.isLargeScreen(resourceContext);
        operationButtonMarginTop = resourceContext.getResources()
                .getDimensionPixelSize(FoldUtils.isPad() ? BlankResIds.operationMarginTopPad : (isLargeScreen ? BlankResIds.operationMarginTopLargeScreen : BlankResIds.operationMarginTop));
        int buttonMarginResId = BlankResIds.buttonVerticalMargin;
        if (isMaterialStyle) {
            buttonMarginResId = BlankResIds.buttonVerticalMarginMaterial;
            if (isCompactMode) {
                buttonMarginResId = BlankResIds.buttonVerticalMarginLargeFont;
            }
        }
        buttonVerticalMargin = resourceContext.getResources().getDimensionPixelSize(buttonMarginResId);

    }

    @Override
    public Activity getResponsiveSubject() {
        return hostActivity;
    }

    public View getSecondCenterButtonView() {
        if (secondCenterButton != null && secondCenterButton.getView() != null) {
            return secondCenterButton.getView();
        }
        return null;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isAttachedInitialized) {
            setSpringEffect(Boolean.valueOf(true));
            disableForceDark();
            applyTextWeight();
            initDimensions();
            updateContent();
            refreshSystemColor();
            isAttachedInitialized = true;
        }
    }

    @Override
    public void onBindResponsive(ResponsiveState state) {
        this.responsiveState = state;
        updatePictureMode(state);
        if (!isMaterialStyle) {
            updateBottomLayoutMargin(state);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationDelegate.onConfigurationChanged(newConfig);
        refreshSystemColor();
        if (iconController != null) {
            iconController.setAutoColor(isFollowTheme);
        }
        if (ComponentUtils.needResponsiveLayout()) {
            ViewCompatUtils.setVisibilityCompat(blankIconView, View.VISIBLE);
            if (shouldKeepOrientation) {
                centerButtonLayout.removeAllViews();
                buildCenterButtons();
            } else {
                // Without shouldKeepOrientation the rebuild starts stacked, and the onLayout post
                // switches to horizontal again if content overflows.
                centerLayoutOrientation = 1;
                centerButtonLayout.removeAllViews();
                buildCenterButtons();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sIconDrawableInitialized = false;
        if (this.iconController != null) {
            this.iconController.unregisterCallback();
        }
    }


    /**
     * Returns -1 when no freeform bundle exists; otherwise the top margin, in unscaled pixels,
     * that centers the block in the scaled freeform window.
     */
    protected int calculateFreeModeTopMargin() {
        int topMargin;
        Bundle bundle = getFreeModeBundle();
        if (bundle == null) return -1;
        float scale = (Float) bundle.get("vivo_freeform_scale");
        // Freeform window height is the display height times the bundle's scale factor.
        int freeModeWindowHeight = (int) (resourceContext.getResources().getDisplayMetrics().heightPixels * scale);
        int[] view2Location = new int[2];
        getLocationInWindow(view2Location);
        int blankContentViewHeight = (int) (blankCenterLayout.getHeight() * scale);
        // Example: height 2400 and scale 0.5 give a window of 1200; view y 100 scales to 50 and
        // block height 400 to 200, so (600 - 50 - 100) / 0.5 = 900.
        topMargin = (int) ((freeModeWindowHeight / 2 - view2Location[1] * scale - blankContentViewHeight / 2) / scale);
        return topMargin;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && ComponentUtils.needResponsiveLayout()) {
            // Posted so the child's height is final when measured; a switch in orientation
            // triggers another layout pass.
            post(() -> {
                View content = getChildAt(0);
                if (content == null) {
                    return;
                }
                int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                int contentHeight = content.getHeight();
                LayoutMode newMode = measureLayoutMode(contentHeight, visibleHeight);
                // Equal heights leave the orientation as it is; a taller child switches to
                // horizontal, a shorter one to vertical.
                if (contentHeight != visibleHeight) {
                    switchLayoutMode(newMode);
                }
                updateIconVisibility(visibleHeight);
            });
        }
        VLogUtils.i(TAG, "onLayout-mPageCenterVertical:" + this.isPageCenterVertical + " centerBottom is " + this.centerBottomMargin);
        // Page-center mode: if the block fits in the height left after bottom margin and topSpace,
        // it is placed against the screen's vertical center; otherwise it is pinned at topSpace.
        if (this.isPageCenterVertical && !this.isPictureMode) {
            int mCenterContainerHeight = this.blankCenterLayout.getHeight();
            int mRootHeight = b - t;
            int availableHeight = mRootHeight - this.centerBottomMargin - this.topSpace;
            if (availableHeight > mCenterContainerHeight) {
                int windowHeightCenter = getFullScreenHeight() / 2;
                int[] layoutLocation = new int[]{0, 0};
                getLocationOnScreen(layoutLocation);
                // A negative screen y is only logged and the block is left where it is.
                if (layoutLocation[1] < 0) {
                    VLogUtils.i(TAG, "onLayout layoutLocation[1] is " + layoutLocation[1]);
                } else if (layoutLocation[1] >= windowHeightCenter || layoutLocation[1] + mRootHeight <= windowHeightCenter) {
                    ViewGroup.LayoutParams layoutParams = this.blankCenterLayout.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                        int remainingHeight = mRootHeight - mCenterContainerHeight;
                        // Example: root 1000, block 600, bottom margin 250 gives remaining 400 and
                        // half 200, which is not above 250, so the top becomes 400-250 = 150 and
                        // exactly 250 stays free below.
                        int topMargin = remainingHeight / 2;//如果居中的马上处于顶端，也是不居中的 特此处理
                        int bottomMargin = this.centerBottomMargin;
                        if (topMargin <= bottomMargin) {
                            topMargin = remainingHeight - bottomMargin;
                        }
                        int shiftedTopMargin = topMargin + this.topSpace;
                        // Each branch compares with the current margin before calling
                        // setLayoutParams, because that call requests layout and would run
                        // onLayout again in a loop.
                        if (relativeParams.topMargin != shiftedTopMargin) {
                            relativeParams.bottomMargin = bottomMargin;
                            relativeParams.topMargin = shiftedTopMargin;
                            relativeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            this.blankCenterLayout.setLayoutParams(relativeParams);
                        }
                    }
                } else {
                    int[] contentLocation = new int[]{0, 0};
                    this.blankCenterLayout.getLocationOnScreen(contentLocation);
                    // Top margin that puts the block's middle on the screen center; example:
                    // screen 2400 gives center 1200, view y 200 and block 600 give 1200-200-300 =
                    // 700.
                    int center = mCenterContainerHeight / 2;
                    int pageCenterY = windowHeightCenter - center;
                    int centerMarginTop = (windowHeightCenter - layoutLocation[1]) - center;
                    if (VLogUtils.isDebug) {
                        VLogUtils.i(TAG, "windowCenter : " + windowHeightCenter + " layoutHeight : " + mRootHeight + " contentHeight : " + mCenterContainerHeight + " layoutScreenY : " + layoutLocation[1] + " | contentScreenY : " + contentLocation[1] + " pageCenterY : " + pageCenterY + " centerMarginTop : " + centerMarginTop + "_vblank_6.1.0.1");
                    }
                    ViewGroup.LayoutParams layoutParams = this.blankCenterLayout.getLayoutParams();
                    // A margin at or below 0, or one that would push the block past the available
                    // height, uses the same half-height placement as above.
                    if (centerMarginTop <= 0 || centerMarginTop >= availableHeight - mCenterContainerHeight) {
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                            int remainingHeight = mRootHeight - mCenterContainerHeight;
                            int topMargin = remainingHeight / 2;
                            int bottomMargin = this.centerBottomMargin;
                            if (topMargin <= bottomMargin) {
                                topMargin = remainingHeight - bottomMargin;
                            }
                            int shiftedTopMargin = topMargin + this.topSpace;
                            if (relativeParams.topMargin != shiftedTopMargin) {
                                relativeParams.bottomMargin = bottomMargin;
                                relativeParams.topMargin = shiftedTopMargin;
                                relativeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                this.blankCenterLayout.setLayoutParams(relativeParams);
                            }
                        }
                    } else {
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                            int shiftedTopMargin = centerMarginTop + this.topSpace;
                            if (relativeParams.topMargin != shiftedTopMargin) {
                                relativeParams.bottomMargin = this.centerBottomMargin;
                                relativeParams.topMargin = shiftedTopMargin;
                                relativeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                this.blankCenterLayout.setLayoutParams(relativeParams);
                            }
                        }
                    }
                }

            } else {
                // The block does not fit, so it is pinned at topSpace and the view scrolls.
                ViewGroup.LayoutParams layoutParams = this.blankCenterLayout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                    if (relativeParams.topMargin != this.topSpace) {
                        relativeParams.bottomMargin = this.centerBottomMargin;
                        relativeParams.topMargin = this.topSpace;
                        relativeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        this.blankCenterLayout.setLayoutParams(relativeParams);
                    }
                }
            }
        } else if (this.centerBottomMargin > 0) {
            int centerContentHeight = this.blankCenterLayout.getHeight();
            int top = b - t;
            int eSpace = top - this.topSpace - centerContentHeight;
            if (eSpace >= this.centerBottomMargin * 2) {
                ViewGroup.LayoutParams blankContentLayoutParams = this.blankCenterLayout.getLayoutParams();
                if (blankContentLayoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blankContentLayoutParams;
                    // A top margin of -1 marks the centered state as already applied, so later
                    // passes skip setLayoutParams.
                    if (params.topMargin != -1) {
                        params.bottomMargin = this.centerBottomMargin;
                        params.topMargin = -1;
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        this.blankCenterLayout.setLayoutParams(params);
                    }
                }
            } else {
                ViewGroup.LayoutParams blankContentLayoutParams = this.blankCenterLayout.getLayoutParams();
                if (blankContentLayoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blankContentLayoutParams;

                    // Example: root 1000, block 700, topSpace 0, margin 200 give free space 300,
                    // less than 400, so the top margin is 300-200 = 100.
                    int resultTopMargin = Math.max(eSpace - this.centerBottomMargin, 0) + this.topSpace;
                    if (params.topMargin != resultTopMargin) {
                        params.bottomMargin = this.centerBottomMargin;
                        params.topMargin = resultTopMargin;
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        this.blankCenterLayout.setLayoutParams(params);
                    }
                }
            }
        } else if (this.isPictureMode && this.isFreeModeAdjust && isFreeMode()) {
            // Freeform picture mode puts the block at the computed freeform margin plus topSpace.
            int topMarginFinal = calculateFreeModeTopMargin() + this.topSpace;
            ViewGroup.LayoutParams layoutParams = this.blankCenterLayout.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                if (relativeParams.topMargin != topMarginFinal) {
                    relativeParams.bottomMargin = this.centerBottomMargin;
                    relativeParams.topMargin = topMarginFinal;
                    relativeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    this.blankCenterLayout.setLayoutParams(relativeParams);
                }
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the scroll logic only when spring is requested or content overflows;
        // otherwise false is returned and nothing is consumed.
        if (needSpring || needSpringByNSL || isContentOverflowing()) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    /**
     * 判断页面内容是否超出页面高度
     */
    public boolean isContentOverflowing() {
        View child = getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            // Overflows when the child's height plus vertical padding exceeds this view's height.
            if (getHeight() < childHeight + getPaddingTop() + getPaddingBottom()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any non-visible state stops the icon and cancels the fade-in, whose cancel listener
        // clears isShowing and sets full alpha.
        if (visibility != View.VISIBLE) {
            if (iconController != null) {
                iconController.stopAnimation();
            }
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }
        }
    }

    public void hide() {
        // Always stops the icon and any running fade-in first.
        if (iconController != null) {
            iconController.stopAnimation();
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (needDismissAnim) {
            if (hideAnimator != null) {
                // Cancelling fires the cancel listener, which sets GONE, before the restart; the
                // end listener sets GONE again when the fade finishes.
                if (hideAnimator.isRunning()) {
                    hideAnimator.cancel();
                }
                hideAnimator.start();
            }
        } else {
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.GONE);
            }
        }
    }

    public Activity findActivity(Context context) {
        // Unwraps the ContextWrapper chain until it reaches an Activity; returns null if the chain
        // ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected boolean isRtlLayout() {
        // RTL if either the default locale or this view's own direction is right to left.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL || getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void setBackgroundFollowSystemColor(boolean followSystemColor) {
        // Takes effect at once through refreshSystemColor, which applies only for material style.
        this.backgroundFollowSystemColor = followSystemColor;
        refreshSystemColor();
    }

    public void setBlankAssistText(CharSequence text) {
        // An empty assist text only hides the view, leaving the previous description and stored
        // text as they were.
        blankAssistText = text;
        if (!TextUtils.isEmpty(blankAssistText)) {
            blankAssistTextView.setText(blankAssistText);
            blankAssistTextView.setVisibility(View.VISIBLE);
            contentDescriptionBuilder.setLength(0);
            // Example: stored primary "No files" and assist "Tap add" give " No files\nTap add",
            // with a leading space.
            contentDescriptionBuilder.append(textMap.get("blank_text") != null ? (" " + textMap.get("blank_text")) : "").append("\n").append(blankAssistText);
            textMap.put("blank_assist_text", blankAssistText);
            if (blankContentLayout != null && contentDescriptionBuilder.length() > 0) {
                blankContentLayout.setContentDescription(contentDescriptionBuilder.toString());
            }
        } else {
            blankAssistTextView.setVisibility(View.GONE);
        }
    }

    public void setBlankText(CharSequence text) {
        // The text is always set, and visibility follows whether it is empty.
        blankText = text;
        blankTextView.setText(blankText);
        blankTextView.setVisibility(TextUtils.isEmpty(blankText) ? View.GONE : View.VISIBLE);
        contentDescriptionBuilder.setLength(0);
        // Example: "No files" with stored assist "Tap add" gives "No files Tap add".
        contentDescriptionBuilder.append(text).append(textMap.get("blank_assist_text") != null ? (" " + textMap.get("blank_assist_text")) : "");
        textMap.put("blank_text", text);
        if (blankContentLayout != null && contentDescriptionBuilder.length() > 0) {
            blankContentLayout.setContentDescription(contentDescriptionBuilder.toString());
        }
    }

    public void setBlankViewListener(BlankViewListener listener) {

    }

    public void setBottomButtonClickListener(View.OnClickListener listener) {
        // Stored so updateContent can attach it to a bottom button created later; applied at once
        // if the button already exists.
        this.bottomButtonClickListener = listener;
        if (bottomButton != null && bottomButton.getView() != null) {
            bottomButton.getView().setOnClickListener(bottomButtonClickListener);
        }
    }

    public void setForceShow(boolean forceShowFlag) {
        this.forceShow = forceShowFlag;
    }

    /**
     * Takes effect only when initIconDrawable next creates the icon controller.
     */
    public void setLottieKeyPathMap(HashMap<String[], Integer> map) {
        this.lottieKeyPathMap = map;
    }

    public void setLottieKeyPaths(List<String[]> keyPaths) {
        this.lottieKeyPaths = keyPaths;
    }

    public void setLottieParams(List<Object> lottie_params) {
        this.lottieParams = lottie_params;
    }

    /**
     * Applied to both texts on the next updateContent.
     */
    public void setMaxFontLevel(int maxLevel) {
        this.maxFontLevel = maxLevel;
    }

    public void setNeedDismissAnim(boolean needDismissAnim) {
        this.needDismissAnim = needDismissAnim;
    }

    public void setNeedSpring(boolean needSpring) {
        this.needSpring = needSpring;
    }

    public void setNeedSpringByNSL(boolean needSpringByNSL) {
        this.needSpringByNSL = needSpringByNSL;
    }

    public void setNestedScrollEnable(boolean isCanScroll) {
        // Same as setNeedSpring.
        setNeedSpring(isCanScroll);
    }

    public void setPageCenterVertical(boolean pageCenterVertical) {
        // Read by onLayout and updateContent; no layout is requested here.
        this.isPageCenterVertical = pageCenterVertical;
    }

    public void setRootViewOnClickListener(View.OnClickListener listener) {
        // Stored as well as applied to rootClickView.
        this.rootClickListener = listener;
        if (rootClickView != null) {
            rootClickView.setOnClickListener(listener);
        }
    }

    protected void setSpringEffect(Boolean enableSpringEffect) {
        // Does nothing unless needSpring is set; otherwise calls a boolean setSpringEffect method
        // by name through ReflectUtils.
        if (!needSpring) {
            return;
        }
        ReflectUtils.invokeMethod(this, "setSpringEffect", new Class[]{Boolean.TYPE}, new Object[]{enableSpringEffect});
    }

    public void setSvgPathMap(HashMap<String, Integer> map) {
        this.svgPathMap = map;
    }

    public void setSvgPaths(List<String> svgPaths) {
        this.svgPaths = svgPaths;
    }

    public void setTopSpace(int topSpace) {
        // Outside page-center mode it also becomes this view's own top margin; onLayout adds it to
        // the block's computed top margins.
        if (!isPageCenterVertical) {
            ViewCompatUtils.setTopMargin(this, topSpace);
        }
        this.topSpace = topSpace;
    }

    public void setUseDefaultButtonColor(boolean defaultButtonColorFlag) {
        // Applied to center buttons at their next build.
        this.useDefaultButtonColor = defaultButtonColorFlag;
    }

    protected ContextThemeWrapper createThemedContext(Context context) {
        // Non-material style always uses the default style; material style picks a large-font
        // style, with a pad variant, then a medium-font style, then the plain material style.
        int style = BlankStringIds.defaultStyle;
        if (isMaterialStyle) {
            style = BlankStringIds.materialStyle;
            if (FontScaleUtils.isLargeFont(context)) {
                style = FoldUtils.isPad() ? BlankStringIds.materialLargeFontPadStyle : BlankStringIds.materialLargeFontStyle;
            } else if (FontScaleUtils.isMediumFont(context)) {
                style = BlankStringIds.materialMediumFontStyle;
            }
        }
        return new ContextThemeWrapper(context, style);
    }

    /**
     * Loads button and spacing dimensions, using the pad variant where there is one; called once
     * on first attach and must run before updateContent.
     */
    protected void initDimensions() {
        defaultTextSpacing = resourceContext.getResources().getDimensionPixelSize(FoldUtils.isPad() ? BlankResIds.textSpacingPad : BlankResIds.textSpacing);
        getOperationButtonMargin();
        centerButtonTextMargin = resourceContext.getResources().getDimensionPixelSize(FoldUtils.isPad() ? BlankResIds.centerButtonMinWidthPad : BlankResIds.centerButtonMinWidth);
        // Center button width: pad first, then compact large-font mode, then the default.
        int whichD = BlankResIds.centerButtonWidth;
        if (FoldUtils.isPad()) {
            whichD = BlankResIds.centerButtonWidthPad;
        } else if (isCompactMode) {
            whichD = BlankResIds.centerButtonWidthLargeFont;
        }
        centerButtonWidth = resourceContext.getResources().getDimensionPixelSize(whichD);
        centerButtonMinHeight = resourceContext.getResources().getDimensionPixelSize(FoldUtils.isPad() ? BlankResIds.centerButtonMinHeightPad : BlankResIds.centerButtonMinHeight);
        bottomLayoutMargin = resourceContext.getResources().getDimensionPixelSize(FoldUtils.isPad() ? BlankResIds.bottomLayoutMarginTopPad : BlankResIds.bottomLayoutMarginTop);
        getBottomButtonMargin();
        // Ends by resolving the text sizes and text top margin.
        readAttributes(resourceContext, null);
    }

    /**
     * Builds a new icon controller when the static flag is clear or none exists yet, then installs
     * its drawable and sets the flag.
     */
    protected void initIconDrawable() {
        if (VLogUtils.isDebug) {
            VLogUtils.i(TAG, "initIconDrawable-mInitIconDrawable:" + sIconDrawableInitialized + ",mBlankIconResource:" + blankIconResource + ",mIconLottieJson:" + iconLottieJson);
        }
        if (!sIconDrawableInitialized || iconController == null) {
            // With neither a resource id nor Lottie JSON, the plain blankIconDrawable is wrapped
            // with the tint flag; otherwise the resource or JSON is loaded.
            if (blankIconResource == 0 && TextUtils.isEmpty(iconLottieJson)) {
                iconController = ThemeIconDrawable.createWithMode(resourceContext, blankIconDrawable, useIconTint);
            } else {
                iconController = ThemeIconDrawable.create(resourceContext, blankIconResource, iconLottieJson);
            }
            if (svgPaths != null) {
                iconController.setColorKeys(svgPaths);
            }
            if (svgPathMap != null) {
                iconController.setTintMap(svgPathMap);
            }
            if (lottieKeyPathMap != null) {
                iconController.setColorMap(lottieKeyPathMap);
            }
            if (lottieKeyPaths != null) {
                iconController.setColorList(lottieKeyPaths);
            }
            if (lottieParams != null) {
                iconController.setExtraKeys(lottieParams);
            }
            if (iconController != null) {
                iconController.setAutoColor(isFollowTheme);
            }

            blankIconView.setImageDrawable(iconController.getDrawable());
            sIconDrawableInitialized = true;
        }
    }

    /**
     * Rebuilds everything from the stored fields: drops old buttons, sets texts, sizes, colors and
     * description, builds center buttons or one bottom button, resets the block's margins, then
     * binds the responsive helper.
     */
    protected void updateContent() {
        centerButtonLayout.removeAllViews();
        bottomButtonLayout.removeAllViews();
        centerButtonLayout.setVisibility(View.GONE);
        bottomButtonLayout.setVisibility(View.GONE);
        firstCenterButton = null;
        secondCenterButton = null;
        bottomButton = null;
        centerBottomMargin = 0;
        this.contentDescriptionBuilder.setLength(0);
        if (!TextUtils.isEmpty(blankText)) {
            // In a full-column grid parent the text drops its side margins.
            if (this.getParent() instanceof GridContainerDelegate && ((GridContainerDelegate) this.getParent()).isFullColumn()) {
                RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) this.blankTextView.getLayoutParams();
                textViewParams.setMarginStart(0);
                textViewParams.setMarginEnd(0);
            }
            if (blankTextSizeOverride != -1) {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankTextSizeOverride);
            } else {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankTextSize);
            }
            if (maxFontLevel != -1) {
                FontLevelUtils.setFontLevel(resourceContext, blankTextView, maxFontLevel);
            }
            blankTextView.setText(blankText);
            textMap.put("blank_text", blankText);
            contentDescriptionBuilder.append(blankText);
            blankTextView.setVisibility(View.VISIBLE);
            // -1 means no custom color; non-material style falls back to the resource color, and
            // material style keeps the theme color.
            if (blankTextColor != (-1)) {
                blankTextView.setTextColor(blankTextColor);
            } else {
                if (!isMaterialStyle) {
                    blankTextView.setTextColor(resourceContext.getResources().getColor(BlankDimenIds.blankTextColor));
                }
            }
            if (!isMaterialStyle) {
                ViewCompatUtils.setTopMargin(blankTextView, (int) blankTextMarginTop);
            }
        } else {
            blankTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(blankAssistText)) {
            if (this.getParent() instanceof GridContainerDelegate && ((GridContainerDelegate) this.getParent()).isFullColumn()) {
                RelativeLayout.LayoutParams assistViewParams = (RelativeLayout.LayoutParams) this.blankAssistTextView.getLayoutParams();
                assistViewParams.setMarginStart(0);
                assistViewParams.setMarginEnd(0);
            }
            blankAssistTextView.setText(blankAssistText);
            textMap.put("blank_assist_text", blankAssistText);
            contentDescriptionBuilder.append("\n").append(blankAssistText);
            if (blankAssistTextSizeOverride != -1) {
                blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankAssistTextSizeOverride);
            } else {
                blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankAssistTextSize);
            }
            if (maxFontLevel != -1) {
                FontLevelUtils.setFontLevel(resourceContext, blankAssistTextView, maxFontLevel);
            }
            if (blankAssistTextColor != (-1)) {
                blankAssistTextView.setTextColor(blankAssistTextColor);
            } else {
                if (!isMaterialStyle) {
                    blankAssistTextView.setTextColor(resourceContext.getResources().getColor(BlankDimenIds.assistTextColor));
                }
            }
            blankAssistTextView.setVisibility(View.VISIBLE);
        } else {
            blankAssistTextView.setVisibility(View.GONE);
        }
        if (contentDescriptionBuilder.length() > 0) {
            blankContentLayout.setContentDescription(contentDescriptionBuilder.toString());
        }
        // Center buttons take priority; a bottom button is built only when both center texts are
        // empty and the style is non-material.
        if (!TextUtils.isEmpty(firstButtonText) || !TextUtils.isEmpty(secondButtonText)) {
            buildCenterButtons();
        } else if (!TextUtils.isEmpty(bottomButtonText) && !isMaterialStyle) {
            // Uses the plain bottom margin resource, not the pad-aware bottomButtonMargin value,
            // when reserving space under the block.
            centerBottomMargin = resourceContext.getResources().getDimensionPixelSize(BlankResIds.bottomButtonHeight) + resourceContext.getResources().getDimensionPixelSize(BlankResIds.bottomButtonMargin);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            ViewCompatUtils.setBottomMargin(bottomButtonLayout, bottomButtonMargin);
            ViewCompatUtils.setTopMargin(bottomButtonLayout, bottomLayoutMargin);
            // Type code 4 for the bottom button.
            bottomButton = BlankViewWrapper.create(resourceContext, 4);
            bottomButton.setButtonStyle(secondButtonColor, resourceContext.getResources().getDimensionPixelSize(BlankResIds.bottomButtonTextSize), isFixedWidth);
            bottomButton.setMinHeight(resourceContext.getResources().getDimensionPixelSize(BlankResIds.bottomButtonHeight));
            bottomButton.setMinWidth(resourceContext.getResources().getDimensionPixelSize(BlankResIds.bottomButtonWidth));
            bottomButton.setMaxWidth(resourceContext.getResources().getDimensionPixelSize(BlankResIds.bottomButtonWidth));
            bottomButton.setText(bottomButtonText);
            bottomButton.getView().setOnClickListener(bottomButtonClickListener);
            RelativeLayout.LayoutParams bottomButtonParms = new RelativeLayout.LayoutParams(resourceContext.getResources().getDimensionPixelSize(BlankResIds.bottomButtonWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomButtonParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomButtonLayout.addView(bottomButton.getView(), bottomButtonParms);
        }
        ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeParams.bottomMargin = centerBottomMargin;
            relativeParams.topMargin = centerBottomMargin;
            // Centered by rule unless page-center mode is on outside picture mode; in that case
            // onLayout computes the top margin.
            if (!isPageCenterVertical || isPictureMode) {
                relativeParams.topMargin = centerBottomMargin;
                relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                relativeParams.topMargin = 0;
                relativeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            }
            blankCenterLayout.setLayoutParams(relativeParams);
        }
        configurationDelegate.bindHost(this);
    }

    public interface BlankViewListener {

    }

    /**
     * Sets defaults, with -1 as the "not set" value for colors, sizes and font level, and wires
     * the animator listeners before the views they touch are inflated.
     */
    public VBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        centerLayoutOrientation = LinearLayout.VERTICAL;
        isPictureMode = false;
        isFirstPictureUpdate = true;
        isFollowTheme = true;
        isFixedWidth = true;
        isFreeFormMode = false;
        blankTextColor = -1;
        blankAssistTextColor = -1;
        isShowing = false;
        backgroundFollowSystemColor = true;
        isHiding = false;
        topSpace = 0;
        needDismissAnim = false;
        useDefaultButtonColor = true;
        maxFontLevel = -1;
        blankTextSizeOverride = -1;
        blankAssistTextSizeOverride = -1;
        contentDescriptionBuilder = new StringBuilder();
        textMap = new HashMap<>();
        configurationDelegate = new ResponsiveHelper();
        isMaterialStyle = false;
        // isShowing is true only while the fade-in runs; end and cancel both restore full alpha.
        showAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(android.animation.Animator animator) {
                isShowing = false;
                showContentAlpha();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isShowing = false;
                showContentAlpha();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {
                isShowing = true;
                if (blankIconView != null) {
                    blankIconView.setAlpha(1.0f);
                }
                setVisibility(View.VISIBLE);
            }
        };
        // Fades text and buttons; the icon is already at full alpha from the start listener.
        showUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                blankTextView.setAlpha(value);
                blankAssistTextView.setAlpha(value);
                if (firstCenterButton != null) {
                    firstCenterButton.getView().setAlpha(value);
                }
                if (secondCenterButton != null) {
                    secondCenterButton.getView().setAlpha(value);
                }

                if (bottomButton != null) {
                    bottomButton.getView().setAlpha(value);
                }
            }
        };
        // Fades the icon too; the bottom button is not faded here, but hideContentAlpha at the end
        // sets it to 0.
        hideUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                blankTextView.setAlpha(value);
                blankAssistTextView.setAlpha(value);
                if (blankIconView != null) {
                    blankIconView.setAlpha(value);
                }
                if (firstCenterButton != null) {
                    firstCenterButton.getView().setAlpha(value);
                }
                if (secondCenterButton != null) {
                    secondCenterButton.getView().setAlpha(value);
                }
            }
        };
        // End and cancel both zero the content alpha and set GONE.
        hideAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                isHiding = false;
                hideContentAlpha();
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isHiding = false;
                hideContentAlpha();
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                isHiding = true;
            }
        };
        // Loads isolated resource XML when VPadUtils asks for it; otherwise uses the mapped
        // context as is.
        if (VPadUtils.needIsolateResource(context)) {
            resourceContext = ResMapManager.byRomVer(context).loadIsolateResourceXml(BlankStyleIds.isolateResources);
        } else {
            resourceContext = ResMapManager.byRomVer(context);
        }
        VersionUtils.setVersionTag(this, "6.1.0.1");
        hostActivity = findActivity(resourceContext);
        sRomStyle = FoldUtils.isRomStyle();
        if (attrs != null) {
            TypedArray typedArray = ResMapManager.obtainTypedArray(resourceContext, attrs, BlankStyleable.blankViewAttrs, defStyle, 0);
            blankIconResource = typedArray.getResourceId(BlankStyleable.iconResource, 0);
            iconLottieJson = typedArray.getString(BlankStyleable.iconLottieJson);
            blankText = typedArray.getString(BlankStyleable.blankText);
            blankAssistText = typedArray.getString(BlankStyleable.assistText);
            firstButtonText = typedArray.getString(BlankStyleable.firstButtonText);
            secondButtonText = typedArray.getString(BlankStyleable.secondButtonText);
            // Defaults to 1, a vertical stack.
            centerLayoutOrientation = typedArray.getInteger(BlankStyleable.centerButtonOrientation, 1);
            isPageCenterVertical = typedArray.getBoolean(BlankStyleable.pageCenterVertical, false);
            firstButtonColor = typedArray.getColor(BlankStyleable.firstButtonColor, 0);
            secondButtonColor = typedArray.getColor(BlankStyleable.bottomButtonColor, 0);
            isFreeModeAdjust = typedArray.getBoolean(BlankStyleable.freeModeAdjust, false);
            forceTabletLayout = typedArray.getBoolean(BlankStyleable.tabletLayout, false);
            isFollowTheme = typedArray.getBoolean(BlankStyleable.followSystemColor, true);
            needSpringByNSL = typedArray.getBoolean(BlankStyleable.needSpringByNSL, false);
            typedArray.recycle();
        }
        // Makes the child fill the viewport height so the RelativeLayout rules can center across
        // the full view.
        setFillViewport(true);
        // Must be known before inflation, since createThemedContext picks the theme from it.
        isMaterialStyle = ReflectUtils.isMaterialStyleEnabled();
        rootView = LayoutInflater.from(createThemedContext(context)).inflate(BlankLayoutIds.blankView, this, true);
        this.rootClickView = rootView.findViewById(BlankDrawableIds.rootLayout);
        blankCenterLayout = rootView.findViewById(BlankDrawableIds.centerLayout);
        blankContentLayout = rootView.findViewById(BlankDrawableIds.contentLayout);
        blankIconView = rootView.findViewById(BlankDrawableIds.iconView);
        blankTextView = rootView.findViewById(BlankDrawableIds.textView);
        blankAssistTextView = rootView.findViewById(BlankDrawableIds.assistTextView);
        centerButtonLayout = rootView.findViewById(BlankDrawableIds.centerButtonLayout);
        bottomButtonLayout = rootView.findViewById(BlankDrawableIds.bottomButtonLayout);
        // Both animators run 250 ms over the same curve, 0 to 1 for showing and 1 to 0 for hiding.
        showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        showAnimator.setDuration(250);
        showAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        showAnimator.addUpdateListener(showUpdateListener);
        showAnimator.addListener(showAnimatorListener);
        hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideAnimator.setDuration(250);
        hideAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        hideAnimator.addUpdateListener(hideUpdateListener);
        hideAnimator.addListener(hideAnimatorListener);
        // Stays hidden until show() starts the fade-in.
        setVisibility(View.GONE);
        VLogUtils.i(TAG, "vblank_6.1.0.1");
        // Read in the constructor; initDimensions and the margin getters use it once the view
        // attaches.
        isCompactMode = FontScaleUtils.isLargeFont(resourceContext);
        ViewCompatUtils.setViewTag(this, IconResIds.componentTag, Boolean.TRUE);
    }

}
