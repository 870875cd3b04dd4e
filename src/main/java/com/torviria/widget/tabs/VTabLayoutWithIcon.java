/*
 * Wraps a VTabLayout in a RelativeLayout and adds up to three icon buttons at its end edge, a
 * blurred or plain-colored background, and a divider drawn along its bottom. The constructor
 * resolves a themed context and, only when attributes are given, calls initView. initView builds
 * the tab layout and icon container and must run before any method that touches tabLayout or the
 * icons, which stay null until then. The icon visibility setters keep the container gone while no
 * icon is visible, and refresh hover targets on fold devices. As a CollapsingController it
 * forwards collapse progress to the tab layout and scales the icons between startIconSize and
 * endIconSize. A uiMode change re-applies blur, icon tints and embedded-toolbar mode.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import scroll.blur2.BlurCallback;
import app.collapsing.CollapsingController;
import app.collapsing.CollapsingItem;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DrawableTintUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.TipsServerConfig;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.view.pointer.PointerIconHelper;

/**
 * Implements PointerIconHelper to report tab and icon positions for pointer effects, and
 * CollapsingController to take part in a collapsing layout.
 */
public class VTabLayoutWithIcon extends RelativeLayout implements PointerIconHelper, CollapsingController {

    /**
     * Set once in the constructor; when true, setBackgroundColorResId never colors the background
     * and the blur callback never falls back to a manual color.
     */
    private boolean systemBlurUnsupported = false;
    private int lastUiMode;
    private Context context;
    /**
     * Elapsed-realtime stamp of the last time an icon lost accessibility focus, or 0; the tab
     * delegate compares it with the next tab focus event.
     */
    private long lastAccessibilityTime = 0;
    private VTabLayout tabLayout;
    private int orientation;
    private boolean isLargeStyle;
    private boolean isCollapsingTabLayout;
    /**
     * Evaluated while the object is being built, before the constructor body runs; initView passes
     * it to setBlurEnable and onConfigurationChanged re-applies it.
     */
    private boolean blurEnabled = TipsServerConfig.isBlurSupported(this.getContext()) && TipsServerConfig.isBlurEnabled();
    private int backgroundDrawableRes;
    private int backgroundColorRes;
    private int dividerColorRes;
    /**
     * In pixels; onDraw skips the divider when this is 0 or less, or taller than the view.
     */
    private float dividerHeight = 0.0F;
    /**
     * Both sizes are set by updateIconSizes, which must run after tabLayoutType holds the tab
     * layout's real type.
     */
    private float startIconSize;
    private float endIconSize;
    /**
     * Drawable ids re-tinted on a uiMode change; a value of 0 skips that icon.
     */
    private int firstIconColorRes;
    private int secondIconColorRes;
    private int thirdIconColorRes;
    private int iconTintColor;
    /**
     * Maps String keys to tint colors; applyIconTint overwrites every value with the current tint
     * color before tinting, so the stored colors change in place.
     */
    private HashMap firstIconTintMap = new HashMap();
    private HashMap secondIconTintMap = new HashMap();
    private HashMap thirdIconTintMap = new HashMap();

    private LinearLayout iconContainer;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;

    private final StringBuilder logBuilder = new StringBuilder();

    private boolean isCardStyle = false;
    /**
     * Type 10 gives the tab layout wrap-content width and text-style icon sizes; any other value
     * gives match-parent width and iconHeightLarge for both icon sizes. initView replaces the
     * default with the tab layout's own type.
     */
    protected int tabLayoutType = 10;

    private HoverEffect hoverEffect;

    private int defaultIconStartMargin; // 图标默认起始间距
    private int defaultIconEndMargin;   // 图标默认终点间距
    private int iconStartMargin;        // 图标起始边距
    private int iconEndMargin;          // 图标终点边距

    private int rightMarginFold;    // 折叠屏时图标容器右侧间距
    private int rightMarginDefault; // 默认图标容器右侧间距

    /**
     * Copied from defaultShowDivider in initView; when false, onDraw draws nothing and
     * applyDivider returns early.
     */
    private boolean isShowDivider = true;
    /**
     * Computed once per instance from the font-scale level current at construction.
     */
    private final boolean defaultShowDivider = FontScaleUtils.isLevelSupported(FontScaleUtils.getCurrentLevel());
    /**
     * Its color is set only by updateDividerPaint, so until setDividerAlpha or setBlurAlpha runs,
     * onDraw uses Paint's default color.
     */
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Remembered so onConfigurationChanged can re-apply embedded mode after it re-enables blur.
     */
    private boolean isEmbedToolBar = false;

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All later resource lookups in this class go through this wrapped context; getContext()
        // still returns the context passed to super.
        this.context = ResMapManager.byRomVer(context);
        systemBlurUnsupported = VPadUtils.isSystemBlurUnsupported(this.context);
        isLargeStyle = FontScaleUtils.isLargeStyle();
        if(attrs != null) {
            // Reads the style attribute with no namespace and falls back to
            // TabStyleRes.defaultStyle when it is absent.
            int tabLayoutStyle = attrs.getAttributeResourceValue(null, "style", TabStyleRes.defaultStyle);
            initView(tabLayoutStyle);
        }
    }

    /**
     * Builds the children in an order that matters: the tab type is read before updateIconSizes
     * branches on it, and the container height is taken from the tab layout's current padding.
     * Each call adds a new tab layout and icon container, so the constructor runs it once.
     */
    public void initView(int tabLayoutStyle) {
        orientation = context.getResources().getConfiguration().orientation;
        tabLayout = new VTabLayout(context, null, 0, tabLayoutStyle);
        tabLayout.setId(TabIdRes.tabLayout);
        // 容器本身不参与无障碍，由TabLayout参与
        this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        tabLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ViewCompatUtils.setPointerIconHelper(tabLayout,this);
        isCollapsingTabLayout = tabLayout.isCollapsingTabLayout();
        tabLayoutType = tabLayout.getTabLayoutType();
        if(VLogUtils.isDebug) {
            VLogUtils.d("VTabLayoutWithIcon","initView isCollapsingTabLayout:"+ isCollapsingTabLayout + ", mTabLayoutType:"+ tabLayoutType);
        }
        RelativeLayout.LayoutParams tabParams = null;
        // Type 10 tabs wrap their content; others match the parent and are then limited by the
        // START_OF rule added below, so they end where the icon container begins.
        if(tabLayoutType == 10){
            tabParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }else {
            tabParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // 设置TabLayout的布局规则
        tabParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        // Turns off the inner tab layout's background color, blur, background and divider; this
        // wrapper supplies background, blur and divider itself.
        tabLayout.setBackgroundColorResId(0);
        tabLayout.setFollowSystemBackgroundColor(false);
        tabLayout.setBlurEnable(false);
        tabLayout.setBackground(null);
        tabLayout.setDividerAlpha(0);
        isShowDivider = defaultShowDivider;
        //初始化背景，分割线样式
        backgroundDrawableRes = FontScaleUtils.isDarkStyle() ? TabDrawableRes.backgroundDrawableDark : TabDrawableRes.backgroundDrawableLight;
        // Large style wins over fold: dividerHeightElder, else dividerHeightLarge on fold devices,
        // else dividerHeightDefault.
        dividerHeight = FontScaleUtils.isLargeStyle() ? ColorUtils.getDimensionPixelSize(context, TabDimenRes.dividerHeightElder) : (FoldUtils.isFold() ? ColorUtils.getDimensionPixelSize(context, TabDimenRes.dividerHeightLarge) : ColorUtils.getDimensionPixelSize(context, TabDimenRes.dividerHeightDefault));
        // The id chosen here is the one updateDividerPaint resolves each time the divider alpha
        // changes.
        dividerColorRes = VPadUtils.getSystemResId(context, TabColorRes.dividerColor, systemBlurUnsupported, "vigour_tmbsel_text_color_light", "color", "vivo");

        // 将TabLayout添加到容器
        this.addView(tabLayout, tabParams);
        // Recorded so onConfigurationChanged reacts only when uiMode really differs.
        lastUiMode = context.getResources().getConfiguration().uiMode;
        isCardStyle = tabLayout.isCardStyle();
        backgroundColorRes = isCardStyle ? TabColorRes.cardBackgroundColor : TabColorRes.normalBackgroundColor;
        // The tab height for the current orientation, in dp, converted to px plus the tab's
        // vertical padding; for example, 48 dp at density 3 with 6 px top and bottom padding gives
        // 144 + 12 = 156 px. It is computed once here.
        int iconContainerHeight = VDensityUtils.dp2px(tabLayout.getHeightForType(this.orientation))
                + tabLayout.getPaddingTop() + tabLayout.getPaddingBottom();
        // 图标初始边距
        defaultIconStartMargin = ColorUtils.getDimensionPixelSize(context, FontScaleUtils.isLargeStyle() ? TabDimenRes.iconMarginStartLarge : TabDimenRes.iconMarginStart);
        // 图标终点边距
        defaultIconEndMargin = ColorUtils.getDimensionPixelSize(context, TabDimenRes.iconMarginEnd);
        iconStartMargin = defaultIconStartMargin;
        iconEndMargin = defaultIconEndMargin;
        // 动画图标大小
        updateIconSizes();
        rightMarginDefault = ColorUtils.getDimensionPixelSize(context, TabDimenRes.rightMarginDefault);
        rightMarginFold = ColorUtils.getDimensionPixelSize(context, TabDimenRes.rightMarginFold);
        // 创建图标容器 - 仅用于容纳图标，不显示背景
        LayoutParams finalParams = null;
        iconContainer = new LinearLayout(context);
        iconContainer.setVisibility(GONE);
        iconContainer.setId(TabIdRes.iconContainer);
        iconContainer.setOrientation(LinearLayout.HORIZONTAL);
        finalParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                iconContainerHeight
        );
        // For example, a right margin of 24 px and a start margin of 8 px leave 16 px; a start
        // margin larger than the right margin makes it negative.
        finalParams.rightMargin = (FoldUtils.isFold() ? rightMarginFold : rightMarginDefault) - defaultIconStartMargin;
        int gravity = Gravity.CENTER_VERTICAL;
        //特大字体图标顶格
        if (FontScaleUtils.isMaxFontScale(context)) {
            gravity = Gravity.BOTTOM;
        }
        iconContainer.setGravity(gravity);
        // tabParams is the object already attached to the tab layout, so this rule applies at the
        // next layout and keeps the tabs from running under the icons.
        tabParams.addRule(RelativeLayout.START_OF, TabIdRes.iconContainer);
        iconTintColor = ColorUtils.getColor(context, TabColorRes.iconTintColor);
        // 创建图标视图
        LayoutParams firstLayoutParams = null;
        firstIcon = new ImageView(context);
        ViewCompatUtils.prepareIconView(firstIcon);
        firstIcon.setScaleType(ImageView.ScaleType.CENTER);
        firstIcon.setId(TabIdRes.firstIcon);
        firstIcon.setVisibility(GONE);
        // Icons are as tall as the container, except for type 10 tabs at the largest font scale,
        // which use largeFontIconHeight.
        int iconSize = iconContainerHeight;
        //特大字体样式图标顶格
        if (FontScaleUtils.isMaxFontScale(context) && tabLayoutType == 10) {
            int iconHeight = ColorUtils.getDimensionPixelSize(context, TabDimenRes.largeFontIconHeight);
            iconSize = iconHeight;
        }
        // Each icon slot is endIconSize wide, truncated to int, and iconSize tall; updateIconScale
        // scales the icon inside this slot without changing its layout size.
        firstLayoutParams = new RelativeLayout.LayoutParams(
                (int) endIconSize,
                iconSize);
        firstIcon.setMaxWidth(iconSize);
        LayoutParams secondLayoutParams = null;
        secondIcon = new ImageView(context);
        ViewCompatUtils.prepareIconView(secondIcon);
        secondIcon.setId(TabIdRes.secondIcon);
        secondIcon.setScaleType(ImageView.ScaleType.CENTER);
        secondIcon.setVisibility(GONE);
        secondLayoutParams = new RelativeLayout.LayoutParams(
                (int) endIconSize,
                iconSize);
        LayoutParams thirdLayoutParams = null;
        thirdIcon = new ImageView(context);
        ViewCompatUtils.prepareIconView(thirdIcon);
        thirdIcon.setId(TabIdRes.thirdIcon);
        thirdIcon.setScaleType(ImageView.ScaleType.CENTER);
        thirdIcon.setVisibility(GONE);
        thirdLayoutParams = new RelativeLayout.LayoutParams(
                (int) endIconSize,
                iconSize);
        // 依次添加第三、第二、第一个图标
        iconContainer.addView(thirdIcon, thirdLayoutParams);
        iconContainer.addView(secondIcon, secondLayoutParams);
        iconContainer.addView(firstIcon, firstLayoutParams);
        ViewCompatUtils.setPointerIconHelper(iconContainer, this);
        firstIcon.setFocusable(true);
        secondIcon.setFocusable(true);
        thirdIcon.setFocusable(true);
        // 设置iconContainer布局规则
        finalParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Aligns the container's bottom with the tab layout's bottom, so both share a baseline
        // whatever their heights.
        finalParams.addRule(ALIGN_BOTTOM, TabIdRes.tabLayout);
        // 添加到容器
        this.addView(iconContainer, finalParams);
        setupIconAccessibility(firstIcon);
        setupIconAccessibility(secondIcon);
        setupIconAccessibility(thirdIcon);
        setupTabAccessibility(tabLayout);
        // hoverEffect is still null when this runs from the constructor; setHoverEffect passes the
        // real one later.
        tabLayout.setHoverEffect(hoverEffect);
        // Applies blur or, if blur fails, the background color chosen above.
        setBlurEnable(blurEnabled);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        return super.addViewInLayout(child, index, params);
    }

    /**
     * Icons stamp the time they lose accessibility focus and clear the stamp when they gain it, so
     * the tab delegate can detect focus moving straight from an icon to the tabs.
     */
    private void setupIconAccessibility(View iconView) {
        // 为图标添加无障碍代理
        iconView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                super.sendAccessibilityEventUnchecked(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    lastAccessibilityTime = SystemClock.elapsedRealtime();
                } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    lastAccessibilityTime = 0;
                }
            }
        });
    }

    private void setupTabAccessibility(VTabLayout tabLayout) {
        // TabLayout的无障碍代理逻辑
        tabLayout.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                boolean res = super.onRequestSendAccessibilityEvent(host, child, event);
                if (AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED == event.getEventType()) {
                    long delay = SystemClock.elapsedRealtime() - lastAccessibilityTime;
                    // Reset at once, so only the first tab focus after an icon is redirected.
                    lastAccessibilityTime = 0;
                    if (delay < 20) {
                        tabLayout.requestLastTabFocus();
                    }
                    if (VLogUtils.isDebug) {
                        VLogUtils.i("VTabLayoutWithIcon", "onRequestSendAccessibilityEvent(), time gap:" + delay);
                    }
                }
                return res;
            }
        });
    }

    /**
     * 图标大小根据不同样式进行修改
     */
    private void updateIconSizes() {
        // For type 10, end is iconWidth (iconWidthLarge in large style) and start is
        // iconSizeDefault (iconMaxWidth). Other types use iconHeightLarge for both, so
        // updateIconScale's factor is (int)S / S, which is 1 when S is a whole number of pixels.
        if (tabLayoutType == 10) {
            //文本样式下的图标尺寸
            endIconSize = isLargeStyle ? ColorUtils.getDimension(context, TabDimenRes.iconWidthLarge) : ColorUtils.getDimension(context, TabDimenRes.iconWidth);
            startIconSize = isLargeStyle ? ColorUtils.getDimension(context, TabDimenRes.iconMaxWidth) : ColorUtils.getDimension(context, TabDimenRes.iconSizeDefault);
        } else {
            //其他样式下的图标尺寸
            endIconSize = ColorUtils.getDimension(context, TabDimenRes.iconHeightLarge);
            startIconSize = ColorUtils.getDimension(context, TabDimenRes.iconHeightLarge);
        }
    }


    public void setCardStyle(boolean isCardStyle) {
        if (VLogUtils.isDebug) {
            VLogUtils.d("VTabLayoutWithIcon", "setCardStyle:" + isCardStyle);
        }
        // Reads the flag back from the tab layout rather than trusting the argument, so the
        // background color id follows what the tab layout accepted; the color is applied only when
        // blur is off.
        tabLayout.setCardStyle(isCardStyle);
        this.isCardStyle = tabLayout.isCardStyle();
        backgroundColorRes = this.isCardStyle ? TabColorRes.cardBackgroundColor : TabColorRes.normalBackgroundColor;
        setBackgroundColorResId(backgroundColorRes);
    }

    public VTabLayout getVTabLayout() {
        return tabLayout;
    }

    @Deprecated
    public View getMaskView() {
        return null;
    }

    /**
     * 设置Icon的缩放动画，进度从Collapsing中传进来
     *
     * @param progress 折叠进度
     */
    public void setCoordinatorOffsetChanged(float progress) {
        if (!isCollapsingTabLayout) {
            VLogUtils.d("VTabLayoutWithIcon", "setCoordinatorOffsetChanged isCollapsingTabLayout = false");
            return;
        }
        if (tabLayout != null) {
            // The tab layout gets the progress first, then all three icons are scaled from the
            // same progress.
            tabLayout.setCoordinatorOffset(progress, false);
            updateIconScale(progress);
        }
    }

    /**
     * 更新背景drawable颜色
     */
    private void updateBackgroundColor(int color) {
        if (VLogUtils.isDebug) {
            VLogUtils.d("VTabLayoutWithIcon", "updateBackgroundDrawableColor: #" + Integer.toHexString(color));
        }
        // Reuses the current background if it is already a LayerDrawable, otherwise loads
        // backgroundDrawableRes. Only the layer with id backgroundLayer is recolored, and it must
        // be a GradientDrawable or the cast throws.
        Drawable backgroundDrawable = getBackground();
        LayerDrawable layerDrawable = null;
        if (backgroundDrawable instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) backgroundDrawable;
        } else {
            layerDrawable = (LayerDrawable)
                    ColorUtils.getDrawable(context, backgroundDrawableRes);
        }
        GradientDrawable backgroundLayer = (GradientDrawable) layerDrawable.findDrawableByLayerId(TabIdRes.backgroundLayer);
        backgroundLayer.setColor(color);
        setBackground(layerDrawable);
    }

    /**
     * 设置背景颜色资源ID
     */
    public void setBackgroundColorResId(int resId) {
        // Stored even when the color is not applied, so a later blur failure callback colors with
        // the latest id.
        backgroundColorRes = resId;
        if (systemBlurUnsupported || blurEnabled) {
            //模糊生效时忽略设置背景色
            return;
        }
        // 根据新资源ID获取颜色并更新drawable
        int newColor = ColorUtils.getColor(context, resId);
        if (VLogUtils.isDebug) {
            VLogUtils.d("VTabLayoutWithIcon", "setBackgroundColorResId color: #" + Integer.toHexString(newColor));
        }
        // 更新背景drawable颜色
        updateBackgroundColor(newColor);
    }

    /**
     * 更新底部分割线颜色
     */
    private void updateDividerPaint(float alpha) {
        if (context != null) {
            int dividerColor = ColorUtils.getColor(this.context, dividerColorRes);
            // The divider color is resolved from dividerColorRes each time, then its alpha is set;
            // invalidate makes onDraw repaint with it.
            dividerColor = ViewCompatUtils.getColorWithAlpha(dividerColor, alpha);
            dividerPaint.setColor(dividerColor);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when the divider is hidden, its height is 0 or less, or it is taller than
        // the view, for example 3 px on a 2 px tall view.
        if (!isShowDivider || dividerHeight <= 0 || dividerHeight > getHeight()) {
            return;
        }
        // A full-width strip at the bottom edge; for a 150 px tall view and a 2 px divider it
        // covers y = 148 to 150.
        canvas.drawRect(0, getHeight() - dividerHeight, getWidth(), getHeight(), dividerPaint);
    }

    /**
     * 用于计算Collapsing Stretch 组件的缩放
     *
     * @param expandFraction 折叠进度
     */
    private void updateIconScale(double expandFraction) {
        if (firstIcon == null) {
            VLogUtils.e("IconAnimation", "ImageView is null. Aborting update.");
            return;
        }
        // 插值计算当前应显示的目标宽度 (targetW)
        int currentTargetW = (int) lerpClamped(this.startIconSize, this.endIconSize, expandFraction);
        // 获取图标的“基准”原始尺寸 (baseW, baseH)
        // 优先从 Intrinsic Size (图片的原始像素大小) 中获取基准值。
        Drawable drawable = firstIcon.getDrawable();
        int baseW = 0, baseH = 0;  //用于除法，必须>0
        if (drawable != null) {
            baseW = drawable.getIntrinsicWidth();
            baseH = drawable.getIntrinsicHeight();
            // 如果 Intrinsic Size 无效 (例如为 0 或负数)，
            // 回退到使用 Width/Height (视图的实际尺寸)
            if (baseW <= 0 || baseH <= 0) {
                baseW = firstIcon.getWidth();
                baseH = firstIcon.getHeight();
                if (VLogUtils.isDebug) {
                    VLogUtils.d("VTabLayoutWithIcon", "Intrinsic dimensions invalid, using view dimensions: " + baseW + "x" + baseH);
                }
            }
            // 确保基准尺寸有效
            if (baseW > 0 && baseH > 0) {
                // 计算缩放因子 (仅尺寸)
                float factor = currentTargetW / endIconSize;
                float pivotX = baseW / 2.0f;
                float pivotY = baseH / 2.0f;
                setIconScale(firstIcon, pivotX, pivotY, factor);
                setIconScale(secondIcon, pivotX, pivotY, factor);
                setIconScale(thirdIcon, pivotX, pivotY, factor);
                if (VLogUtils.isDebug) {
                    VLogUtils.d("VTabLayoutWithIcon", "Scaling: BaseW=" + baseW + ", TargetW=" + currentTargetW + ", Scale=" + factor);
                }
            } else {
                VLogUtils.e("VTabLayoutWithIcon", "Both intrinsic and view dimensions are invalid. Aborting update.");
            }
        }else{
            VLogUtils.w("VTabLayoutWithIcon", "Drawable is null. Cannot update icon.");
        }
    }

    private void setIconScale(ImageView iconView, float pivotX, float pivotY, float factor) {
        if (iconView == null) {
            return;
        }
        // 设置缩放中心
        iconView.setPivotX(pivotX);
        iconView.setPivotY(pivotY);
        // 仅应用缩放比例
        iconView.setScaleX(factor);
        iconView.setScaleY(factor);
    }

    /**
     * 以 end 为基准按 factor 插值，并钳位到 [start, end]
     */
    private float lerpClamped(float start, float end, double factor) {
        // The result is end + (end - start) * factor. With start 24 and end 32: factor -0.5 gives
        // 28, -1 gives 24, -2 gives 16 clamped to 24, and any positive factor passes 32 and is
        // clamped to 32. When start is greater than end, every factor returns one of the two
        // bounds.
        double delta = end - start;
        double currentW = delta * factor;
        float result = end + (float) currentW;
        if (result < start) {
            return start;
        }
        if (result > end) {
            return end;
        }
        return result;
    }

    /**
     * 将 px 单位的整型值转换为 dp 单位的整型值
     *
     * @param px 像素值
     * @return 对应的 dp 值
     */
    private int pxToDp(int px) {
        // Uses the system display density, not this view's context; for example, 96 px at density
        // 3 gives 32 dp.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 更新 iconView 的 HoverTarget，确保图标的悬停区域有效
     * @param iconView 需要更新的 View
     */
    private void updateHoverTarget(View iconView) {
        // Hover targets are kept only on fold devices after a HoverEffect has been set.
        if (!FoldUtils.isFold() || hoverEffect == null || iconView == null) {
            return;
        }
        if (iconView.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            int width = iconView.getWidth();
            int mWidth;
            int mHeight;
            // Prefers the measured size; before layout it falls back to the layout params, where
            // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are below 1 and end the update.
            if (width >= 1){
                mWidth = width;
            }else {
                mWidth = params.width;
                if (mWidth < 1){
                    return;
                }
            }
            int height = iconView.getHeight();
            if (height >= 1){
                mHeight = height;
            }else {
                mHeight = params.height;
                if (mHeight < 1){
                    return;
                }
            }
            // 将像素单位转换为 dp 整型值
            int widthDp = pxToDp(mWidth);
            int heightDp = pxToDp(mHeight);
            if (widthDp < 1 || heightDp < 1){
                return;
            }
            // The shorter side in dp is passed as both the target width and height, so the hover
            // area is square.
            int minSize = Math.min(widthDp, heightDp);
            hoverEffect.addHoverTarget(iconView, new SingleScene(), minSize, minSize, 8);
        } else {
            // A hidden icon loses its hover target; positions are refreshed in both cases.
            hoverEffect.clearTargetsByParent(iconView);
        }
        hoverEffect.updateTargetsPosition(iconView);
    }

    public void setOnTabButtonClickListener(TabButtonClickListener listener) {
    }

    public interface TabButtonClickListener {
    }

    /**
     * 设置分割线透明度
     *
     * @param alpha 透明度
     */
    public void setDividerAlpha(float alpha) {
        // 根据资源ID获取颜色并更新分割线
        int newDividerColor = ColorUtils.getColor(this.context, dividerColorRes);
        applyDivider(alpha, newDividerColor);
    }

    /**
     * Returns early while the divider is hidden, so setBlurAlpha then fades only the blur.
     * Otherwise it makes sure a LayerDrawable background is set before recoloring the paint.
     */
    private void applyDivider(float dividerAlpha, int dividerColor) {
        if (!isShowDivider) {
            VLogUtils.d("VTabLayoutWithIcon", "isShowDivider is false");
            return;
        }
        Drawable backgroundDrawable = getBackground();
        LayerDrawable backgroundLayerDrawable = backgroundDrawable instanceof LayerDrawable ?
                (LayerDrawable) backgroundDrawable :
                (LayerDrawable) ColorUtils.getDrawable(context, backgroundDrawableRes);
        // A ViewGroup with no background and willNotDraw set skips onDraw, so a background is set
        // here before the divider paint is updated.
        setBackground(backgroundLayerDrawable);
        if (VLogUtils.isDebug) {
            VLogUtils.d("VTabLayoutWithIcon", "setDividerAlpha:" + dividerAlpha +
                    " dividerColor:" + Integer.toHexString(ViewCompatUtils.getColorWithAlpha(dividerColor, dividerAlpha))
                    + " mDividerHeight:" + dividerHeight);
        }
        // 更新分割线Paint
        updateDividerPaint(dividerAlpha);
    }

    public void setDividerHeight(float dividerHeight) {
        // Takes effect at the next onDraw; this setter does not invalidate.
        this.dividerHeight = dividerHeight;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation != newConfig.orientation) { //方向切换的时候
            orientation = newConfig.orientation;
        }
        // Blur and background colors may depend on uiMode, so they are re-applied, then the tint
        // color is read again and each visible icon with a drawable id is re-tinted.
        if (lastUiMode != newConfig.uiMode) { // uiMode切换
            setBlurEnable(blurEnabled);
            iconTintColor = ColorUtils.getColor(this.context, TabColorRes.iconTintColor);
            if (firstIcon != null
                    && firstIcon.getVisibility() == VISIBLE
                    && firstIconColorRes != 0) {
                applyIconTint(firstIconColorRes, firstIconTintMap, iconTintColor, firstIcon);
            }
            if (secondIcon != null
                    && secondIcon.getVisibility() == VISIBLE
                    && secondIconColorRes != 0) {
                applyIconTint(secondIconColorRes, secondIconTintMap, iconTintColor, secondIcon);
            }
            if (thirdIcon != null
                    && thirdIcon.getVisibility() == VISIBLE
                    && thirdIconColorRes != 0) {
                applyIconTint(thirdIconColorRes, thirdIconTintMap, iconTintColor, thirdIcon);
            }
            // uiMode切换时重新设置嵌入模式
            if (isEmbedToolBar) {
                setEmbedToolBar(true);
            }
            // Updated only after the re-application, so a failure above leaves the old mode
            // recorded and the next change tries again.
            lastUiMode = newConfig.uiMode;
        }
    }

    public void setBlurEnabled(boolean enable) {
        setBlurEnable(enable);
    }

    public void setBlurEnable(boolean enable) {
        // Stored before the call so that later setBackgroundColorResId calls see the new state.
        blurEnabled = enable;
        TipsServerConfig.setBlur(this, 2, false, enable, systemBlurUnsupported, false, 1,
                new BlurCallback() {
                    @Override
                    public void isBlurSuccess(boolean isSuccess) {
                        // Only where system blur is supported does a failed blur fall back to
                        // painting backgroundColorRes by hand.
                        if (!isSuccess && !systemBlurUnsupported) {
                            //模糊未生效时，需手动设置背景色
                            updateBackgroundColor(ColorUtils.getColor(context, backgroundColorRes));
                        }
                    }
                });
    }

    public void setBlurAlpha(float alpha) {
        // The blur and the divider fade with the same alpha.
        TipsServerConfig.setBlurAlpha(this, alpha);
        setDividerAlpha(alpha);
    }

    /**
     * 配置材质组ID
     *
     * @param ripple 材质组ID
     */
    public void setMaterialGroupId(int ripple) {
        // Material effects are disabled before the group id is set.
        TipsServerConfig.setMaterialEnable(this, false);
        TipsServerConfig.setMaterialGroupId(this, ripple);
    }

    public void setHoverEffect(HoverEffect hoverEffect) {
        // Forwarded to the tab layout, then each icon's hover target is registered or cleared
        // according to its visibility.
        this.hoverEffect = hoverEffect;
        if (tabLayout != null) {
            tabLayout.setHoverEffect(hoverEffect);
        }
        updateHoverTarget(firstIcon);
        updateHoverTarget(secondIcon);
        updateHoverTarget(thirdIcon);
    }

    private void updateIconContainerVisibility() {
        boolean firstIconVisible = ViewCompatUtils.isVisible(firstIcon);
        boolean secondIconVisible = ViewCompatUtils.isVisible(secondIcon);
        boolean thirdIconVisible = ViewCompatUtils.isVisible(thirdIcon);
        // The container is gone only when none of the three icons passes
        // ViewCompatUtils.isVisible, so it takes no space at the end edge.
        if (!firstIconVisible && !secondIconVisible && !thirdIconVisible) {
            ViewCompatUtils.setVisibility(iconContainer, GONE);
        } else {
            ViewCompatUtils.setVisibility(iconContainer, VISIBLE);
        }
    }


    public void setFirstIconVisible(int visible) {
        // Returns early when nothing changes, so hover targets and container visibility are
        // updated only on a real change.
        if (firstIcon.getVisibility() == visible) {
            return;
        }
        ViewCompatUtils.setVisibility(firstIcon, visible);
        updateHoverTarget(firstIcon);
        updateIconContainerVisibility();
    }

    public void setSecondIconVisible(int visible) {
        if (secondIcon.getVisibility() == visible) {
            return;
        }
        ViewCompatUtils.setVisibility(secondIcon, visible);
        updateHoverTarget(secondIcon);
        updateIconContainerVisibility();
    }

    public void setThirdIconVisible(int visible) {
        if (thirdIcon.getVisibility() == visible) {
            return;
        }
        ViewCompatUtils.setVisibility(thirdIcon, visible);
        updateHoverTarget(thirdIcon);
        updateIconContainerVisibility();
    }

    /**
     * Register a callback to be invoked when this first icon button is clicked
     */
    public void setFirstIconListener(OnClickListener onClickListener) {
        firstIcon.setOnClickListener(onClickListener);
    }

    /**
     * Register a callback to be invoked when this second icon button is clicked
     */
    public void setSecondIconListener(OnClickListener onClickListener) {
        secondIcon.setOnClickListener(onClickListener);
    }

    /**
     * Register a callback to be invoked when this third icon button is clicked
     */
    public void setThirdIconIconListener(OnClickListener onClickListener) {
        thirdIcon.setOnClickListener(onClickListener);
    }

    /**
     * 获取firstIconView
     */
    public ImageView getFirstIconView() {
        return firstIcon;
    }

    /**
     * 获取secondIconView
     */
    public ImageView getSecondIconView() {
        return secondIcon;
    }

    public ImageView getThirdIconView() {
        return thirdIcon;
    }

    /**
     * 收集各Tab视图与图标视图及其位置
     */
    @Override
    public void applyPointerIcons(List visual, List blurs, List blurWeight, View pointerIconTouchView) {
        // Expects pointerIconTouchView to be a VTabLayoutWithIcon; the cast throws for any other
        // view.
        VTabLayoutWithIcon touchView = (VTabLayoutWithIcon) pointerIconTouchView;
        // Tabs are collected first, then the first, second and third icons, so list positions
        // follow that order.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            VTabLayoutInternal.TabView tabView = tabLayout.getTabAt(i).view;
            if (tabView != null) {
                collectBlurViews(tabView, visual, blurs, blurWeight);
            }
        }
        collectBlurViews(firstIcon, visual, blurs, blurWeight);
        collectBlurViews(secondIcon, visual, blurs, blurWeight);
        collectBlurViews(thirdIcon, visual, blurs, blurWeight);
        PointerIconHelper.PointerIconUtils.applyPointerIcons(visual, blurs, blurWeight, touchView);
    }

    /**
     * Appends the view, then its on-screen x and y converted to dp, to the three lists, so entry i
     * in each list refers to the same view.
     */
    private void collectBlurViews(View tabView, List visual, List blurWidth, List blurHeight) {
        ListUtils.add(visual, tabView);
        int[] locationArray = ViewCompatUtils.getLocationOnScreen(tabView);
        int xLoc = VDensityUtils.px2dp(context, locationArray[0]);
        int yLoc = VDensityUtils.px2dp(context, locationArray[1]);
        ListUtils.add(blurWidth, xLoc);
        ListUtils.add(blurHeight, yLoc);

    }

    @Override
    public void collapsingOthers(float progress, int maxOffsetRange) {
        // maxOffsetRange is ignored; only the progress drives the tab layout and icon scale.
        setCoordinatorOffsetChanged(progress);
    }

    @Override
    public void collapsingPrepare(View callView) {

    }

    @Override
    public CollapsingItem getCollapsingItem(float progress, int maxOffsetRange) {
        // Each call reconfigures and returns the same CollapsingItem instance.
        collapsingItem.setExpandable(true);
        collapsingItem.setView(this);
        return collapsingItem;
    }

    /**
     * Field initializers run before the constructor body, so this exists before any collapsing
     * callback can arrive.
     */
    CollapsingItem collapsingItem = new CollapsingItem();

    private void applyIconTint(int iconDrawableRes, HashMap iconTintMap, int currentTintColor, ImageView iconView) {
        // Reloads the drawable on every call. Only at the largest font scale with a non-empty map
        // are all map values set to currentTintColor and the drawable tinted; otherwise the plain
        // drawable is shown.
        Drawable iconDrawable = context.getResources().getDrawable(iconDrawableRes);
        if (FontScaleUtils.isMaxFontScale(context) && iconTintMap.size() > 0) {
            Set<String> iconKeys = iconTintMap.keySet();
            for (String iconKey : iconKeys) {
                iconTintMap.put(iconKey, currentTintColor);
            }
            iconDrawable = DrawableTintUtils.tintDrawable(iconDrawable, iconTintMap);
        }
        iconView.setImageDrawable(iconDrawable);
    }

    /**
     * Tab栏作为ToolBar子项嵌入时去除背景与模糊
     */
    public void setEmbedToolBar(boolean enable) {
        isEmbedToolBar = enable;
        // Enabling drops blur and background and sets the container's end margin to 0. Disabling
        // changes only the flag and the tab layout, so blur and background stay off until set
        // again.
        if (enable) {
            setBlurEnable(false);
            setBackground(null);
            if (iconContainer != null) {
                LayoutParams params = (RelativeLayout.LayoutParams) iconContainer.getLayoutParams();
                if (params != null) {
                    params.setMarginEnd(0);
                    iconContainer.setLayoutParams(params);
                }
            }
        }
        if (tabLayout != null) {
            tabLayout.setEmbedToolBar(enable);
            // The tab layout's own divider stays at 0 in both modes, because this wrapper draws
            // the divider.
            tabLayout.setDividerAlpha(0);
        }
    }


    public void setTabLayoutPaddingTop(int paddingTop) {
        // Changes only the tab layout; the icon container keeps the height computed in initView
        // from the earlier padding.
        tabLayout.setPadding(tabLayout.getPaddingStart(), paddingTop,
                tabLayout.getPaddingEnd(), tabLayout.getPaddingBottom());
    }

    public void setTabLayoutPaddingBottom(int paddingBottom) {
        tabLayout.setPadding(tabLayout.getPaddingStart(), tabLayout.getPaddingTop(),
                tabLayout.getPaddingEnd(), paddingBottom);
    }
}
