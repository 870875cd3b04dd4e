/*
 * Builds a round floating action button as a FrameLayout whose children are drawn in the order
 * they are added: a shadow circle, the filled face, a ring layer, a press layer, a centered icon
 * and, on top, a translucent disabled overlay. Attributes are parsed once during construction.
 * Colors reach the face only after the first non-zero size, when onSizeChanged hands the face and
 * ring to the effect helper and then runs updateFollowColor. With a helper, color and shadow
 * changes go through it; otherwise they go straight to the face background and the shadow view.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torviria.core.utils.FabCircleDrawable;
import com.torviria.core.utils.VCompatUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.resmap.ResMapManager;

import ui.support.AttrIndices;
import ui.support.ResIdResolver;

import fab.VTouchFeedbackHelper;

public class VFabButton extends FrameLayout {
    protected Context context;

    protected VFabShadowView shadowView;

    protected FabButtonHelper absHelper;

    /**
     * Runs the press and release animations on the whole button from onTouchEvent.
     */
    protected VTouchFeedbackHelper touchHandler;

    protected View fabView;
    /**
     * In pixels; read from attributes with a 15dp default and replaced by setFabShadowRadius, then
     * passed to the helper in updateAbsHelper.
     */
    protected float shadowRadius;
    protected float borderWidth;
    /**
     * Side length in pixels shared by the shadow, face, ring, press and overlay children and by
     * the circle drawables; stays 0 if no TypedArray was obtained, which leaves those layers
     * zero-sized.
     */
    protected int fabSize = 0;
    protected View ringView;
    protected float shadowOffset;

    protected FabCircleDrawable backgroundDrawable;
    protected ImageView iconView;
    protected View disabledOverlay;
    protected Drawable iconDrawable;
    protected int iconSize = 0;
    /**
     * When true, which is the attribute default, onInterceptTouchEvent claims every gesture for
     * this view and onTouchEvent consumes every event it does not reject.
     */
    protected boolean interceptTouch;

    protected boolean shouldAutoRefreshNightColor;
    protected boolean shouldAutoRefreshFollowColor;
    protected int fillColor;
    /**
     * The value the theme fallback restores; set from attributes, refreshNightModeColor and
     * setFabFillColor, while fillColor may be overwritten by the system-color callbacks.
     */
    protected int defaultFillColor;
    protected int shadowColor;
    /**
     * This field and fillColorResId are non-zero only when the attribute is a resource reference,
     * which lets refreshNightModeColor resolve it again for the current configuration; a literal
     * color gives 0.
     */
    protected int shadowColorResId;
    protected int fillColorResId;
    protected int defaultShadowColor;
    protected boolean followSystemColor = VThemeIconUtils.isDefaultFollowSystemColor();
    protected int borderColor;
    public static float DEFAULT_SCALE_RATIO = 0.7f;
    protected boolean isPadDevice;
    protected boolean isRomSupported = VCompatUtils.isRomSupported(getContext());
    protected boolean isSystemSupported = VCompatUtils.isSystemSupported();
    private boolean canUseAbsHelper = true;
    protected View pressedView;
    protected String contentDescription = "";
    protected boolean fabShadowShow = true; // 默认为true
    protected boolean innerShadowShow = false; // 默认为false

    public VFabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Relies on initView having set this.context and isPadDevice first, since it reads through
     * this.context and skips the theme color on pads. If no TypedArray comes back, every field
     * keeps its initializer, so fabSize and iconSize stay 0. The fallback for fill and shadow is
     * the success color resource, replaced off-pad by the theme's main button color.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        int defaultColor;
        TypedArray typedArray = ResMapManager.obtainTypedArray(this.context, attrs, AttrIndices.attrIdsSetThree,
                defStyleAttr, defStyleRes);
        if (typedArray == null) {
            return;
        }
        try {
            shadowRadius = typedArray.getDimension(AttrIndices.attrIndexShadowRadius,
                    VDensityUtils.dpToPx(this.context, 15f));
            borderWidth = typedArray.getDimension(AttrIndices.attrIndexBorderWidth,
                    VDensityUtils.dpToPx(this.context, 1f));
            shadowOffset = typedArray.getDimension(AttrIndices.attrIndexShadowOffset,
                    VDensityUtils.dpToPx(this.context, 8f));
            defaultColor = this.context.getResources().getColor(ResIdResolver.getSuccessColorRes());
            if (!this.isPadDevice) {
                defaultColor = VThemeIconUtils.getThemeColor(this.context, "torviria.button.main_color", defaultColor);
            }
            fillColorResId = typedArray.getResourceId(AttrIndices.attrIndexFillColor, 0);
            defaultFillColor = typedArray.getColor(AttrIndices.attrIndexFillColor, defaultColor);
            fillColor = defaultFillColor;
            shadowColorResId = typedArray.getResourceId(AttrIndices.attrIndexShadowColor, 0);
            defaultShadowColor = typedArray.getColor(AttrIndices.attrIndexShadowColor, defaultColor);
            shadowColor = defaultShadowColor;
            borderColor = typedArray.getColor(AttrIndices.attrIndexBorderColor,
                    Color.WHITE);
            interceptTouch = typedArray.getBoolean(AttrIndices.attrIndexInterceptTouch, true);
            // Defaults to 46dp, for example 138 px at a density of 3.
            fabSize = (int) typedArray.getDimension(AttrIndices.attrIndexFabSize,
                    VDensityUtils.dpToPx(this.context, 46f));
            // -1 is the sentinel for wrap_content; the icon drawable is applied at init with either
            // size.
            iconSize = (int) typedArray.getDimension(AttrIndices.attrIndexIconSize, -1f);
            iconDrawable = typedArray.getDrawable(AttrIndices.attrIndexIcon);
            followSystemColor = typedArray.getBoolean(AttrIndices.attrIndexFollowColor,
                    VThemeIconUtils.isDefaultFollowSystemColor());
            // Only a non-white border color forces the view clickable; with the white default,
            // clickability is left as the base class set it.
            if (borderColor != Color.WHITE) {
                setClickable(true);
            }
            // Checked with hasValue so an absent attribute keeps the empty default instead of a
            // null string.
            if (typedArray.hasValue(AttrIndices.attrIndexContentDescription)) {
                contentDescription = typedArray.getString(AttrIndices.attrIndexContentDescription);
            }
            fabShadowShow = typedArray.getBoolean(AttrIndices.attrIndexShadowShow,true);
            innerShadowShow = typedArray.getBoolean(AttrIndices.attrIndexInnerShadowShow,false);
            shouldAutoRefreshNightColor = typedArray.getBoolean(AttrIndices.attrIndexAutoRefreshNightColor,true);
            shouldAutoRefreshFollowColor = typedArray.getBoolean(AttrIndices.attrIndexAutoRefreshFollowColor,true);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Order matters: isPadDevice and this.context must exist before readAttributes uses them, and
     * the helper is created before any layer so its flags come from the parsed attributes.
     * Children are added in drawing order, so the disabled overlay ends up above the icon and
     * face.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.isPadDevice = VPadUtils.isPad(context);
        this.context = ResMapManager.byRomVer(context);
        this.touchHandler = new VTouchFeedbackHelper();
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initAbsHelper();
        initShadowView();
        initBackgroundDrawable();
        initFabView();
        initRingView();
        initPressedView();
        initIconView();
        initDisabledOverlay();
        setupAccessibility();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Repeated on every layout because the parent is only reachable once attached; turning off
        // clipping here and in the direct parent lets children such as the offset shadow draw past
        // their bounds.
        disableClipParents();
    }

    private void disableClipParents() {
        // 1. 当前自身不剪裁
        setClipToPadding(false);
        setClipChildren(false);
        // 2. 父容器不剪裁
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) parent;
            p.setClipToPadding(false);
            p.setClipChildren(false);
        }
    }

    /**
     * A white circle of fabSize at 30% alpha, hidden until setFabEnabled(false); calling
     * setEnabled alone does not show it.
     */
    private void initDisabledOverlay() {
        if (disabledOverlay == null) {
            FabCircleDrawable d = new FabCircleDrawable();
            d.setCornerRadius(fabSize / 2f);
            d.setSize(fabSize, fabSize);
            d.setColor(Color.parseColor("#ffffff"));
            disabledOverlay = new View(getContext());
            disabledOverlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            disabledOverlay.setBackground(d);
            disabledOverlay.setAlpha(0.3f);
            disabledOverlay.setVisibility(View.GONE);
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(fabSize, fabSize);
            addView(disabledOverlay, overlayParams);
        }
    }

    /**
     * Only creates the circle drawable; applyFillColor later sets it as the face background when
     * there is no helper, or applyAbsHelperBackground passes it to the helper.
     */
    private void initBackgroundDrawable() {
        if (backgroundDrawable == null) {
            backgroundDrawable = new FabCircleDrawable();
            backgroundDrawable.setCornerRadius(fabSize / 2f); // 设置圆角半径
            backgroundDrawable.setSize(fabSize, fabSize); // 设置尺寸
            backgroundDrawable.setColor(fillColor); // 设置颜色
        }
    }

    /**
     * Added first so it is drawn beneath every other layer. Without a helper it stays blank until
     * applyFillColor calls setShadowColor, which turns its shadow on.
     */
    private void initShadowView() {
        // 创建阴影视图
        if (shadowView == null) {
            shadowView = new VFabShadowView(this.context);
            shadowView.setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams shadowParams = new LayoutParams(fabSize, fabSize);
            addView(shadowView, shadowParams);
        }
    }

    private void initPressedView() {
        // 创建按压的view
        if (pressedView == null) {
            pressedView = new View(getContext());
            pressedView.setId(View.generateViewId());
            pressedView
                    .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams lp = new LayoutParams(fabSize, fabSize);
            addView(pressedView, lp);
        }
    }

    /**
     * Its hit rectangle is the only touchable area onTouchEvent accepts, and it has no background
     * until colors are first applied.
     */
    private void initFabView() {
        if (fabView == null) {
            fabView = new View(getContext());
            this.fabView
                    .setId(View.generateViewId());
            fabView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams fabParams = new LayoutParams(fabSize, fabSize);
            addView(fabView, fabParams);
        }
    }

    private void initIconView() {
        if (iconView == null) {
            iconView = new ImageView(getContext());
            iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams iconViewParams;
            // With wrap_content the icon drawable from attributes is shown at its own size, and the
            // icon view stays visible even when there is none.
            if (iconSize == -1) {
                iconViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iconView.setImageDrawable(iconDrawable);
            } else {
                iconViewParams = new LayoutParams(iconSize, iconSize);
                // With a fixed size, setIcon hides the icon view when no drawable was given.
                setIcon(iconDrawable);
            }
            iconViewParams.gravity = Gravity.CENTER;
            addView(iconView, iconViewParams);
        }
    }

    private void initRingView() {
        if (ringView == null) {
            this.ringView = new View(getContext());
            this.ringView.setId(View.generateViewId());
            this.ringView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams lp = new LayoutParams(fabSize, fabSize);
            addView(this.ringView, lp);
        }
    }

    /**
     * 让 helper 为 fabView 和 ringView 应用效果，然后刷新跟随颜色。
     */
    private void updateHelperLayers() {
        FabButtonHelper buttonHelper = this.absHelper;
        if (buttonHelper != null) {
            buttonHelper.initShadowEffect(fabView);
            buttonHelper.applyGrayMaterial(fabView);
            buttonHelper.initPrimaryEffect(ringView);
            buttonHelper.applyWhiteMaterial(ringView);
        }
        // Runs even without a helper, so this is where the face first receives its background once
        // the view has a non-zero size.
        updateFollowColor();
    }

    protected void initAbsHelper() {
        // All five conditions must hold; otherwise absHelper stays null, the helper-only setters
        // below do nothing, and colors go straight to the face and shadow view. The helper's flags
        // come from innerShadowShow and fabShadowShow, so readAttributes must run first.
        if (FontScaleUtils.isEffectSupported(this.context) && !isPadDevice && canUseAbsHelper && isRomSupported && isSystemSupported) {
            absHelper = new FabButtonHelper(context);
            absHelper.setEnableEffect(isRomSupported);
            absHelper.setNeedsRevert(innerShadowShow);
            absHelper.setAnimating(fabShadowShow);
        }
    }

    protected void setupAccessibility() {
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Only a non-empty description makes the node report as a Button whose click
                // action follows isEnabled; otherwise the node keeps the base info.
                if (!TextUtils.isEmpty(contentDescription)) {
                    info.setContentDescription(contentDescription);
                    info.setClassName(Button.class.getName());
                    if (isEnabled()) {
                        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    } else {
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                }
            }
        });
    }

    public FabButtonHelper getAbsFabButtonHelper() {
        return absHelper;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * 按当前日夜模式重新读取填充色和阴影色
     */
    public void refreshNightModeColor() {
        // Recomputes the fallback color the same way readAttributes does, then resolves
        // resource-backed colors again for the current configuration; literal attribute colors and
        // colors from the setters are replaced by that recomputed fallback. Only fields change, so
        // nothing repaints until applyFillColor runs, for example through updateFollowColor.
        int defaultColor = context.getResources().getColor(ResIdResolver.getSuccessColorRes());
        if (!this.isPadDevice) {
            defaultColor = VThemeIconUtils.getThemeColor(this.context, "torviria.button.main_color", defaultColor);
        }
        if (fillColorResId != 0) {
            fillColor = context.getResources().getColor(fillColorResId);
            defaultFillColor = fillColor;
        } else {
            fillColor = defaultColor;
            defaultFillColor = defaultColor;
        }
        if (shadowColorResId != 0) {
            shadowColor = context.getResources().getColor(shadowColorResId);
            defaultShadowColor = shadowColor;
        } else {
            shadowColor = defaultColor;
            defaultShadowColor = defaultColor;
        }
        if (VLogUtils.isDebug) {
            VLogUtils.debug("vbutton_6.1.0.1",
                    "refreshNightModeColor-----mShadowColor:" + Integer.toHexString(shadowColor)
                            + "-------mBackGroundColor:" + Integer.toHexString(fillColor));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLogUtils.debug("vbutton_6.1.0.1",
                "fab onConfigurationChanged----mShouldAutoRefreshModeColor:" + shouldAutoRefreshNightColor
                + "---mShouldAutoRefreshFollowColor:" + shouldAutoRefreshFollowColor);
        // The night refresh runs before the follow-color pass so that pass applies the freshly
        // resolved defaults; if the follow refresh is off, the new colors are stored but not
        // drawn.
        if (shouldAutoRefreshNightColor) {
            refreshNightModeColor();
        }
        if (shouldAutoRefreshFollowColor) {
            updateFollowColor();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming every gesture routes it to this view's onTouchEvent, so children such as the
        // icon never receive touches.
        if (interceptTouch) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped so the helper layers and colors are applied only when the view
        // has real dimensions.
        if (w > 0 && h > 0) {
            updateHelperLayers();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button returns false, so the gesture is not consumed and no press animation
        // runs.
        if (!isEnabled()) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // 验证触摸位置是否在有效区域内
                    float x = event.getX();
                    float y = event.getY();
                    // 创建实际触摸区域
                    Rect touchableRect = new Rect();
                    // fabView sits at the top-start corner with fabSize sides, so this is that
                    // square; e.g. with fabSize 138 a DOWN at (150, 10) lies outside it.
                    this.fabView.getHitRect(touchableRect);
                    // 判断点击位置是否在区域外
                    if (!touchableRect.contains((int) x, (int) y)) {
                        if (VLogUtils.isDebug) {
                            VLogUtils.debug("vbutton_6.1.0.1", "touch point not on view");
                        }
                        // Returning false on DOWN means no further events of this gesture reach
                        // the view, so no release animation is needed.
                        return false;
                    } else {
                        this.touchHandler.animatePress(this);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    this.touchHandler.animateRelease(this);
                    break;
            }
            // After the animation handling, an intercepting view consumes every event; otherwise
            // the base class decides, which performs clicks when clickable.
            if (interceptTouch) {
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Requires a non-null absHelper; setFabFillColor and applyFillColor check it before calling.
     * The face's own background is cleared first, then fillColor, fabSize and the circle drawable
     * go to the helper.
     */
    public void applyAbsHelperBackground() {
        if (this.fabView.getBackground() != null) {
            this.fabView.setBackground(null);
        }
        this.absHelper.applyBackgroundBlur(this.fabView,this.fillColor, this.fabSize,this.backgroundDrawable);
    }

    /**
     * -1 selects wrap_content as in initIconView. addView only decides whether a hidden icon view
     * is made visible; the drawable is not touched, so the view can show up empty.
     */
    public void updateIconSize(int size, boolean addView) {
        if (iconView != null) {
            iconSize = size;
            LayoutParams iconViewParams;
            if (size == -1) {
                iconViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                iconViewParams = new LayoutParams(iconSize, iconSize);
            }
            iconViewParams.gravity = Gravity.CENTER;
            iconView.setLayoutParams(iconViewParams);
            if (iconView.getVisibility() != VISIBLE && addView) {
                iconView.setVisibility(VISIBLE);
            }
        }
    }

    public void updateShadowParams(float shadowSize, float borderWidth, float shadowXOffset, float shadowYOffset,
                                   float shadowRadius) {
        if (absHelper != null) {
            // Blur radius is half of fabSize times both factors, e.g. fabSize 138, shadowRadius
            // 0.5 and shadowSize 1 give 34.5 px; the other three values are converted from dp to
            // pixels. The parameters shadow the fields of the same name, which stay unchanged.
            absHelper.updateEffectBounds(this, (this.fabSize * shadowRadius * shadowSize) / 2f,
                    VDensityUtils.dpToPx(this.context, borderWidth), fabSize,
                    VDensityUtils.dpToPx(this.context, shadowXOffset),
                    VDensityUtils.dpToPx(this.context, shadowYOffset));
            invalidate();
        }
    }

    public void setFabBorderHLShow(boolean showBorder) {
        if (absHelper != null) {
            absHelper.setPrimaryAnimating(showBorder);
        }
    }

    /**
     * Prefer this over setEnabled, since it also toggles the white overlay that marks the disabled
     * state.
     */
    public void setFabEnabled(boolean enabled) {
        setEnabled(enabled);
        if (disabledOverlay != null) {
            disabledOverlay.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
    }

    public void setFabFillColor(int newColor) {
        // Also replaces defaultFillColor, so a later theme fallback keeps this color; the shadow
        // color is left as is.
        if (fillColor != newColor) {
            VLogUtils.debug("vbutton_6.1.0.1", "setFabFillColor:" + Integer.toHexString(newColor));
            fillColor = newColor;
            defaultFillColor = newColor;
            backgroundDrawable.setColor(newColor);
            if (absHelper != null) {
                applyAbsHelperBackground();
            } else {
                this.fabView.setBackground(backgroundDrawable);
            }
        }
    }

    public void setFabIconSize(int size) {
        updateIconSize(size, true);
    }

    public void setFabInnerShadowShow(boolean isShow) {
        if (absHelper != null) {
            absHelper.setShadowAnimating(isShow);
        }
    }

    public void setFabShadowColor(int newColor) {
        // Also replaces defaultShadowColor. Without a helper, this turns the shadow view's shadow
        // on even if it had been switched off.
        if (shadowColor != newColor) {
            shadowColor = newColor;
            defaultShadowColor = newColor;
            if (absHelper != null) {
                updateAbsHelper();
            } else if (shadowView != null) {
                shadowView.setShadowColor(newColor);
            }
        }
    }

    /**
     * Stores the pixel value so later updateAbsHelper calls reuse it; without a helper neither the
     * field nor the drawing changes.
     */
    public void setFabShadowRadius(float shadowSizeDp) {
        if (absHelper != null) {
            shadowRadius = VDensityUtils.dpToPx(context, shadowSizeDp);
            absHelper.setEffectRadius(this, shadowRadius);
            invalidate();
        }
    }

    /**
     * fabShadowShow is updated only when a helper exists.
     */
    public void setFabShadowShow(boolean isShow) {
        if (absHelper != null) {
            fabShadowShow = isShow;
            absHelper.setEnabledEffect(this, isShow);
        }
    }

    public void setFollowColor(boolean isFollowColor) {
        if (followSystemColor != isFollowColor) {
            followSystemColor = isFollowColor;
            updateFollowColor();
        }
    }

    /**
     * Null hides the icon view and a drawable shows it; nothing happens before initIconView has
     * created the view.
     */
    public void setIcon(Drawable drawable) {
        if (iconView == null) return;
        this.iconDrawable = drawable;
        if (this.iconDrawable == null) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(this.iconDrawable);
        }
    }

    public void setInterceptTouchEvent(boolean intercept) {
        interceptTouch = intercept;
    }

    public void setOnFabClickListener(FabButtonHelper.FabCallback listener) {

    }

    /**
     * 将当前的填充色和阴影色应用到背景和阴影上。
     * 有 absHelper 时交给 helper 处理，否则直接设置背景和阴影视图的颜色。
     */
    private void applyFillColor() {
        // The circle's color is updated on both paths. On the helper path, updateAbsHelper runs
        // first so the shadow picks up the new shadowColor, and the circle then reaches the helper
        // through applyAbsHelperBackground.
        backgroundDrawable.setColor(fillColor);
        if (this.absHelper != null) {
            updateAbsHelper();
            applyAbsHelperBackground();
        } else {
            this.fabView.setBackground(backgroundDrawable);
            this.shadowView.setShadowColor(shadowColor);
        }
    }

    public void updateFollowColor() {
        // VThemeIconUtils.applySystemColor chooses which callback runs, based on
        // followSystemColor. Each callback except the default one sets fill and shadow to the same
        // color; the default one restores the two default fields. All of them then call
        // applyFillColor.
        VThemeIconUtils.applySystemColor(this.context, this.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                if (VLogUtils.isDebug) {
                    VLogUtils.debug("vbutton_6.1.0.1", "fabButton setMyDynamicColor");
                }
                fillColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_NAME,
                        VThemeIconUtils.DAY_COLOR_LEVEL);
                shadowColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_NAME,
                        VThemeIconUtils.DAY_COLOR_LEVEL);
                applyFillColor();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (VLogUtils.isDebug) {
                    VLogUtils.debug("vbutton_6.1.0.1", "fabButton setMyDynamicColorNightMode");
                }
                fillColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_NAME,
                        VThemeIconUtils.NIGHT_COLOR_LEVEL);
                shadowColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_NAME,
                        VThemeIconUtils.NIGHT_COLOR_LEVEL);
                applyFillColor();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                if (VLogUtils.isDebug) {
                    VLogUtils.debug("vbutton_6.1.0.1", "fabButton setSystemColorByDayModeRom14");
                }
                // Both colors come from the third entry of the supplied array.
                fillColor = colors[2];
                shadowColor = colors[2];
                applyFillColor();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                if (VLogUtils.isDebug) {
                    VLogUtils.debug("vbutton_6.1.0.1", "fabButton setSystemColorNightModeRom14");
                }
                // Uses the same entry as the day callback, converted with toNightColor.
                fillColor = VThemeIconUtils.toNightColor(colors[2]);
                shadowColor = VThemeIconUtils.toNightColor(colors[2]);
                applyFillColor();
            }

            @Override
            public void setViewDefaultColor() {
                if (VLogUtils.isDebug) {
                    VLogUtils.debug("vbutton_6.1.0.1", "fabButton setViewDefaultColor");
                }
                fillColor = defaultFillColor;
                shadowColor = defaultShadowColor;

                applyFillColor();
            }
        }, 0);
    }

    private void updateAbsHelper() {
        // Sends the current shadow radius, shadow color, size, offset and border width to the
        // helper; absHelper must be non-null, which both callers check.
        absHelper.bindEffect(this, this.shadowRadius, shadowColor, this.fabSize,
                this.shadowOffset, this.borderWidth);
    }

}
