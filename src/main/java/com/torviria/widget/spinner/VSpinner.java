/*
 * A TextView that works as a dropdown selector: it shows the selected item's text with an arrow
 * icon beside it, and a click opens a ListPopupWindow filled from a SpinnerDropDownAdapter.
 * showPopup drives the main path. It styles the adapter, measures item widths and heights, and
 * passes the full content height to updatePopupLayout, which picks above or below the anchor and
 * sets the height, the vertical offset and springEffect. It then shows the window and only
 * afterwards styles the popup container: colors, corner radius, blur and the layout-time elevation
 * listener. An item click stores the index, tells the adapter, updates the text, notifies
 * listeners and dismisses. Every path that touches popupWindow first calls initPopupWindow, which
 * creates the window once and reuses it.
 */
package com.torviria.widget.spinner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.NavigationHeightUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResValueUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.UnitConvertUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewPaddingUtils;
import com.torviria.core.utils.ViewSetterUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;

import res.DefaultTextFormatter;
import res.DimenResIds;
import res.DrawableResIds;
import res.ItemTextFormatter;
import res.LegacySpinnerAdapter;
import res.OnSpinnerItemSelectedListener;
import res.PopupStyleIds;
import res.StringResIds;
import res.StyleableResIds;
import res.VCoordinatorResIds;

import scroll.blur2.BlurBuilder;
import scroll.blur2.BlurCallback;
import scroll.blur2.Padding;

import symbol.SymbolIconHelper;

import viewtag.ViewTagIds;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * The view registers itself as its own click listener in initView, so onClick below runs for taps
 * on the text. Whether the popup opens depends on adapter being set and holding at least one item.
 */
public class VSpinner extends TextView implements View.OnClickListener{

    /**
     * Null until setItems or setAdapter runs; while it is null, onClick and showPopup do nothing.
     */
    private SpinnerDropDownAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * Read from the hideArrow attribute. When true, the arrow animations are skipped,
     * setArrowDrawableOrHide clears the compound drawables, and computeTextPadding counts the
     * arrow height as 0.
     */
    private boolean noArrow;

    /**
     * These animators are not created here: animateAnchor takes them from tags on the anchor view.
     * They are kept so the listeners added to them can be removed before new ones are added.
     */
    private ValueAnimator showAnimator, dismissAnimator;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
    private AnimatorListenerAdapter showAnimatorListener, dismissAnimatorListener;

    private ListPopupWindow popupWindow;

    /**
     * Starts at 0. setItems reapplies this index to the new adapter, so the first list selects its
     * first item, and an index beyond a shorter new list makes setSelectedIndex throw.
     */
    private int selectedIndex = 0;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow. The dismiss listener and the
     * delayed re-show after a size change check it, so neither touches a detached view.
     */
    private boolean attached = false;

    /**
     * Resource for the arrow drawable. It comes from the arrowDrawable attribute with
     * DrawableResIds.arrow as the default, and is replaced by DrawableResIds.arrowRom16 whenever
     * useRom16Style is true.
     */
    private int arrowResId;
    private Drawable arrowDrawable;

    /**
     * Color from the textColor attribute; 0 means the attribute was absent. In that case initView
     * and onConfigurationChanged fall back to getFallbackTextColor. The value is also handed to
     * each adapter that setItems or setAdapter installs.
     */
    private int textColor = 0;
    /**
     * Written by updatePopupLayout on every show and read right after popupWindow.show(), where it
     * switches the list's spring effect on or off.
     */
    private boolean springEffect = false;
    /**
     * -1 means setArrowDrawableOrHide picks a padding resource by device type and drawable kind;
     * any other value set through setArrowPadding is used as is.
     */
    private int arrowPadding = -1;
    private int tickHighlightColor = 0;
    private int itemTextColor = 0; // Customized color for item text in the popup list
    /**
     * -1 means no custom divider color, and the color callbacks leave the adapter's default
     * untouched. The same holds for the group divider color on the next line.
     */
    private int customDividerColor = -1;
    private int customGroupDividerColor = -1;
    private int arrowTintColor = 0;//箭头图标颜色
    private int dropDownListPaddingBottom = 0;

    /**
     * Passed to the adapter only when setItems builds it, so changing it through
     * setSpinnerTextFormatter affects the next setItems call, not the current list.
     */
    private ItemTextFormatter spinnerTextFormatter = new DefaultTextFormatter();
    /**
     * Formats the text shown in the view itself. If it is set to null, setTextInternal falls back
     * to the item's toString.
     */
    private ItemTextFormatter selectedTextFormatter = new DefaultTextFormatter();
    /**
     * Holds the latest arrow level animation so onDetachedFromWindow can cancel it while it is
     * running.
     */
    private ObjectAnimator levelAnimator = null;
    /**
     * The context passed in by the caller. ColorUtils.getColor resolves the theme color ids
     * against it, while themeContext, built by ResMapManager.byRomVer, supplies dimensions,
     * drawables and resource colors.
     */
    private Context baseContext;
    private Context themeContext;
    private boolean followSystemColor = true;

    //是否跟随系统下拉框内点击选中色 true跟随  false不跟随
    protected boolean followSystemSelectorColor = true;

    //是否跟随系统选择框圆角 true跟随  false不跟随
    protected boolean followSystemFillet = true;

    //popmenu anchor 是否需要动画
    protected boolean needAnchorAnim = true;
    /**
     * When set, the popup anchors to this view, and updatePopupLayout measures its position, size
     * and padding instead of this TextView's. The press alpha animation and setEnabled dimming
     * also apply to it.
     */
    protected View anchorView = null;

    //菜单背景色，弹窗背景色
    private int customBackgroundColor = 0;

    /**
     * A value of -1 for either offset means the offset is computed in showPopup or
     * updatePopupLayout; any other value overrides that computation.
     */
    private int horizontalOffset = -1;
    private int verticalOffset = -1;
    /**
     * -1 leaves the ListPopupWindow's own drop-down gravity alone; any other value is passed to
     * setDropDownGravity on each show.
     */
    private int dropDownGravity = -1;
    private boolean popupAlignStart = true;//下拉框展示gravity
    /**
     * When symbolFontLimited is true, symbolFontLimit is passed to the symbol drawable builder;
     * otherwise the builder gets -1.
     */
    private boolean symbolFontLimited = false;
    private int symbolFontLimit = -1;

    private int highlightStyle = 0;
    private int materialNightMode = 0;

    /**
     * Starts as the popupMaxWidth resource. measureItemView re-measures any item wider than this,
     * and showPopup caps the popup width with it.
     */
    private int maxPopupWidth = -1;
    /**
     * Caps measureContentHeight only when useRom16Style is true; otherwise the full summed height
     * is used.
     */
    private int maxContentHeight = -1;
    /**
     * -1 turns the item-count limit off. Fractional values are allowed, so 3.5 shows three full
     * rows and half of the fourth; see measureLimitedHeight.
     */
    private float maxHeightItemCount = -1;

    /**
     * Gravity.TOP always opens the popup above the anchor and Gravity.BOTTOM always below it. Any
     * other value lets updatePopupLayout choose by the space available.
     */
    private int popupGravity = 0;//options展示gravity
    protected boolean colorOsFlag = false;

    /**
     * Theme color resource ids looked up by name in initView; 0 means the theme has none. When
     * present, updatePopupColors applies them after the system color callbacks, so they take
     * precedence.
     */
    private int statusBarBgColor = 0;
    private int menuTextColor = 0;
    private int menuTextColorRes = 0;
    private int titleBtnTextColor = 0;
    private int searchLineColor = 0;

    // 文本颜色
    private int textTintColor = 0;

    /**
     * The screen size last seen. onConfigurationChanged compares it with the new configuration to
     * choose between restyling in place and re-showing the popup.
     */
    private int screenWidthDp = 0;
    private int screenHeightDp = 0;

    /**
     * The popup width from the last showPopup call: the widest item, capped at maxPopupWidth. The
     * horizontal offset math uses it.
     */
    private int measuredPopupWidth;
    /**
     * Holds the ROM major version from RomVersionUtils; useRom16Style compares it with 16.
     */
    private float screenDp;

    /**
     * Applied to the window on every showPopup. modal, on the next line, is applied only once,
     * when initPopupWindow creates the window.
     */
    private int inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED;
    private boolean modal = true;

    /**
     * In the fallback branch of updatePopupLayout this makes the space below be measured against
     * the real display height rather than the root view height.
     */
    private boolean isInDialog = false;

    //是否允许背景模糊
    private boolean blurEnabled = BlurUtils.isBlurSupported(getContext());

    /**
     * When true, the fallback branch of updatePopupLayout takes the larger of the utility's
     * navigation height and navigationBarHeight off the space below. navigationBarHeight is
     * recorded in onApplyWindowInsets.
     */
    private boolean avoidNavigationBar = false;
    private int navigationBarHeight = 0;
    /**
     * 0 means the layout listener uses its own default shadow alpha; any other value is passed
     * through as is.
     */
    private float lightSourceAlpha = 0;

    /**
     * The corner radius last applied by updatePopupCornerRadius. setBlurEnable reuses it as the
     * blur radius, so it is 0 before the first show.
     */
    private float lastPopupOffset;

    /**
     * Set in initView from FontScaleUtils.isDarkMode. It picks the day or night dimension values
     * in applyAdapterStyle and also turns on useRom16Style.
     */
    protected boolean isTablet = false;

    /**
     * Added to each computed horizontal offset in showPopup; it has no effect when
     * horizontalOffset is set explicitly.
     */
    protected int extraHorizontalOffset = 0;
    //是否使用整文本框宽度，包括下拉按钮区域
    protected boolean useFullTextSpace = false;

    /**
     * 设置弹窗的抬升高度与光源参数，失败时退回到默认抬升与阴影色
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        // Runs on every layout of the popup container. Both hidden View methods are looked up
        // before anything changes. If a lookup or an invoke throws, the catch branch sets the
        // elevation from the dropDownElevation resource and the shadow color instead, replacing
        // the 69dp elevation set just before.
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                Class<?> c1 = Class.forName("android.view.View");
                Class<?>[] cls = new Class[2];
                Class<?>[] cls2 = new Class[4];
                cls2[0] = float.class;
                cls2[1] = float.class;
                cls2[2] = float.class;
                cls2[3] = float.class;
                cls[0] = float.class;
                cls[1] = float.class;
                Method m2 = c1.getMethod("setLightSourceGeometry", cls2);
                Method m1 = c1.getMethod("setLightSourceAlpha", cls);
                view.setElevation(VDensityUtils.dp2Px(themeContext, 69.0F));
                m2.setAccessible(true);
                m2.invoke(view, 0f, 0f, VDensityUtils.dp2Px(themeContext, 3333.0F), VDensityUtils.dp2Px(883));
                //阴影光源颜色透明度
                m1.setAccessible(true);
                // When lightSourceAlpha is 0 (unset), 0.13 is used on ROMs that
                // FontScaleUtils.isNewRom accepts and 0.2 on the others.
                m1.invoke(view, 0f, lightSourceAlpha==0?(FontScaleUtils.isNewRom(RomVersionUtils.getRomMajorVersion(themeContext))?0.13f:0.2f):lightSourceAlpha);
                view.invalidate();
            } catch (Exception exception) {
                view.setElevation(ColorUtils.getDimensionPixelSize(themeContext, DimenResIds.dropDownElevation));
                view.setOutlineSpotShadowColor(themeContext.getResources().getColor(VCoordinatorResIds.shadowColor));
                VLogUtils.e("VSpinner","setLightSourceGeometry: ", exception);
            }
        }
    };

    /**
     * Creation only reads attributes and prepares the arrow and text. The popup window itself is
     * built lazily by initPopupWindow on the first click or show.
     */
    public VSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The blur padding equals the corner radius. When ViewPaddingUtils.isCompactSize judges the
     * popup's current width and height small for that radius, priority 0 is set, otherwise -1.
     * Blur is applied to the list's parent container and skipped while the list view does not
     * exist. The result callback is ignored, and popupWindow must already exist.
     */
    private void applyBlurToPopup(int radius) {
        float blurRadius = radius;
        Padding padding = new Padding(blurRadius);
        BlurBuilder builder = new BlurBuilder();
        builder.setPadding(padding);
        //设置当内容较小时，不模糊
        boolean isSmall = ViewPaddingUtils.isCompactSize(popupWindow.getWidth(), popupWindow.getHeight(), blurRadius);
        builder.setPadding(padding).setPriority(isSmall ? 0 : -1);
        if (popupWindow.getListView() != null) {
            BlurUtils.applyBlur((View) popupWindow.getListView().getParent(), 3, builder, true, blurEnabled, colorOsFlag, false, materialNightMode, 1, new BlurCallback() {
                @Override
                public void isBlurSuccess(boolean isBlurSuccess) {
                }
            });
        }
    }

    /**
     * 更新下拉弹窗的位置
     */
    private void updatePopupLayout(int offset) {
        // offset is the full content height from measureContentHeight. anchorViewLocation holds
        // the anchor's width and height, not a location, and paddings holds its top and bottom
        // padding.
        int[] locations = new int[2], anchorViewLocation = new int[2], paddings = new int[2];
        if (anchorView == null) {
            anchorViewLocation[0] = getMeasuredWidth();
            anchorViewLocation[1] = getMeasuredHeight();
            paddings[0] = getPaddingTop();
            paddings[1] = getPaddingBottom();
            // For this TextView the position comes from getLocationOnScreen; for a separate
            // anchorView the next branch uses getLocationInWindow.
            getLocationOnScreen(locations);
        } else {
            anchorView.getLocationInWindow(locations);
            anchorViewLocation[0] = anchorView.getMeasuredWidth();
            anchorViewLocation[1] = anchorView.getMeasuredHeight();
            paddings[0] = anchorView.getPaddingTop();
            paddings[1] = anchorView.getPaddingBottom();
        }

        // Replaces the anchor paddings with computeTextPadding results, so the popup lines up with
        // the text and arrow rather than the padding edge. This needs a laid-out text layout.
        if(useFullTextSpace){
            int[] textPaddings = computeTextPadding(paddings[0], paddings[1]);
            paddings[0] = textPaddings[0];
            paddings[1] = textPaddings[1];
        }

        Rect displayFrame = new Rect();
        int[] anchorRootInWindow = new int[2], rootInScreen = new int[2];

        getAppRootView().getLocationOnScreen(rootInScreen);
        anchorRootInWindow[0] = locations[0] - rootInScreen[0];
        anchorRootInWindow[1] = locations[1] - rootInScreen[1];
        // The last term reduces to rootInScreen[1], so anchorBottom is locations[1] plus the
        // anchor height. For example, top 400, root 50 and height 120 give 350 + 120 + 50 = 520.
        int anchorBottom = anchorRootInWindow[1] + anchorViewLocation[1] + (locations[1] - (locations[1] - rootInScreen[1]));
        getAppRootView().getWindowVisibleDisplayFrame(displayFrame);

        int spaceAbove, spaceBelow;
        // A frame with these extreme bounds is treated as having no usable visible area, and space
        // is measured from the root height or the display height instead.
        if (displayFrame.top != -100000 && displayFrame.bottom != 100000) {
            // With a frame from 0 to 2000, anchorBottom 520 and height 120: spaceBelow = 1480 and
            // spaceAbove = 520 - 120 - 0 = 400, the room above the anchor's top.
            spaceBelow = displayFrame.bottom - anchorBottom;
            spaceAbove = anchorBottom - anchorViewLocation[1] - displayFrame.top;
        } else {
            int rootHeight = getAppRootView().getHeight();
            // In a dialog the real display height is used, since the root view may only cover the
            // dialog window.
            int screenBelow = (isInDialog ? getFullScreenHeight() : rootHeight) - anchorViewLocation[1] - locations[1];
            spaceBelow = avoidNavigationBar
                    ? screenBelow - Math.max(NavigationHeightUtils.getNavigationHeight(ViewCompatUtils.getActivity(themeContext)), navigationBarHeight)
                    : screenBelow;
            spaceAbove = locations[1];
        }
        // Usable height on each side, minus a fixed 28dp edge allowance. The opposite side's
        // padding is added back. Example: spaceAbove 400, bottom padding 10 and 28dp = 84px at
        // density 3 give 326.
        int anchorInWindowTop = paddings[1] + spaceAbove - VDensityUtils.dp2Px(28);
        int anchorInWindowBottom = paddings[0] + spaceBelow - VDensityUtils.dp2Px(28);

        VLogUtils.d("VSpinner","anchorSize[1]="+anchorViewLocation[1]+",anchorLoc[1]="+locations[1]+",anchorPadding[1]="+paddings[1]+",displayFrame=" + displayFrame.toString() + ",spaceAbove="+
                spaceAbove+",spaceBelow="+spaceBelow+",gravity="+popupGravity+",verticalOffset="+verticalOffset+",anchorInWindowTop="+anchorInWindowTop+",anchorInWindowBottom="+anchorInWindowBottom);
        VLogUtils.d("VSpinner","displayFrame:" + displayFrame.toString());
        VLogUtils.d("VSpinner","anchorInScreenTop:" + locations[1] + "anchorInScreenLeft:" + locations[0]);
        VLogUtils.d("VSpinner","anchorRootInScreenTop:" + rootInScreen[1] + "anchorRootInScreenLeft:" + rootInScreen[0]);
        VLogUtils.d("VSpinner","spaceAbove:" + spaceAbove + "spaceBelow:" + spaceBelow);

        // Forced-above branch. Each height below is capped by the room above minus the
        // popupWindowMargin resource, and a result of 0 or less falls back to WRAP_CONTENT.
        if (popupGravity == Gravity.TOP) {
            if(maxHeightItemCount!=-1){
                //设置列表最大可见数量之后
                int maxHeight = measureLimitedHeight(adapter);
                int minDropdownHeight = Math.min(maxHeight, offset);

                popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !popupAlignStart));
                if (verticalOffset == -1) {//选择框当前所显示位置向上展示
                    int popupHeight = Math.min(minDropdownHeight, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));

                    if (popupHeight <= 0) {
                        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    // ListPopupWindow places the window below the anchor, so this negative offset
                    // lifts it by the popup height plus the anchor height, less top padding and
                    // margin. Example: top padding 10, margin 24, popup 300, anchor 120 give 10 -
                    // 24 - 300 - 120 = -434.
                    popupWindow.setVerticalOffset(paddings[0] - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)
                            - Math.min(minDropdownHeight, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)) - anchorViewLocation[1]);
                    // The spring effect turns on when the content was taller than the room
                    // granted, meaning the list must scroll.
                    springEffect = minDropdownHeight > anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin) || offset > maxHeight;
                } else {
                    //选择框当前所显示位置向上展示，传入verticalOffset
                    int popupHeight = Math.min(minDropdownHeight, anchorInWindowTop - anchorViewLocation[1] - verticalOffset);
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    popupWindow.setVerticalOffset(verticalOffset - Math.min(minDropdownHeight, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)) - anchorViewLocation[1]);
                    springEffect = minDropdownHeight > anchorInWindowTop - anchorViewLocation[1] - verticalOffset || offset > maxHeight;
                }
            }else {
                popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !popupAlignStart));
                if (verticalOffset == -1) {//选择框当前所显示位置向上展示
                    int minDropdownHeight = Math.min(offset, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));

                    if (minDropdownHeight <= 0) {
                        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(minDropdownHeight);
                    }
                    popupWindow.setVerticalOffset(paddings[0] - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)
                            - Math.min(offset, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)) - anchorViewLocation[1]);
                    springEffect = offset > anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin);
                } else {
                    //选择框当前所显示位置向上展示，传入verticalOffset
                    int popupHeight = Math.min(offset, anchorInWindowTop - anchorViewLocation[1] - verticalOffset);
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    popupWindow.setVerticalOffset(verticalOffset - Math.min(offset, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)) - anchorViewLocation[1]);
                    springEffect = offset > anchorInWindowTop - anchorViewLocation[1] - verticalOffset;
                }
            }
        } else if (popupGravity == Gravity.BOTTOM) {
            if(maxHeightItemCount!=-1){
                //设置列表最大可见数量之后
                int maxHeight = measureLimitedHeight(adapter);
                int minDropdownHeight = Math.min(maxHeight, offset);

                popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !popupAlignStart));
                if (verticalOffset == -1) {
                    int popupHeight = Math.min(minDropdownHeight, anchorInWindowBottom - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));

                    if (popupHeight <= 0) {
                        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    // Moves the popup up by the anchor's bottom padding and down by the margin, so
                    // it starts just below the visible content. Example: padding 10, margin 24
                    // give +14.
                    popupWindow.setVerticalOffset(-paddings[1] + themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));
                    springEffect = minDropdownHeight > anchorInWindowBottom - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin) || offset > maxHeight;
                } else {
                    //选择框当前所显示位置向下展示，传入verticalOffset
                    int popupHeight = Math.min(minDropdownHeight, anchorInWindowBottom - verticalOffset);
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    popupWindow.setVerticalOffset(verticalOffset);
                    springEffect = minDropdownHeight > anchorInWindowBottom - verticalOffset || offset > maxHeight;
                }
            }else {
                popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !popupAlignStart));
                if (verticalOffset == -1) {
                    int minDropdownHeight = Math.min(offset, anchorInWindowBottom - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));

                    if (minDropdownHeight <= 0) {
                        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(minDropdownHeight);
                    }
                    popupWindow.setVerticalOffset(-paddings[1] + themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));
                    springEffect = offset > anchorInWindowBottom - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin);
                } else {
                    //选择框当前所显示位置向下展示，传入verticalOffset
                    int popupHeight = Math.min(offset, anchorInWindowBottom - verticalOffset);
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    popupWindow.setVerticalOffset(verticalOffset);
                    springEffect = offset > anchorInWindowBottom - verticalOffset;
                }
            }
        } else {
            // Automatic choice: opens above only when there is at least as much room above as
            // below and the content does not fit below. Example: 326 above, 200 below, margin 24
            // and content 250 give 250 >= 176, so the popup goes above.
            if (anchorInWindowTop >= anchorInWindowBottom && offset >= anchorInWindowBottom - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)) {
                if(maxHeightItemCount!=-1){
                    //设置列表最大可见数量之后
                    int maxHeight = measureLimitedHeight(adapter);
                    int minDropdownHeight = Math.min(maxHeight, offset);

                    popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !popupAlignStart));
                    if (verticalOffset == -1) {//选择框当前所显示位置向上展示
                        int popupHeight = Math.min(minDropdownHeight, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));

                        if (popupHeight <= 0) {
                            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(popupHeight);
                        }
                        popupWindow.setVerticalOffset(paddings[0] - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)
                                - Math.min(minDropdownHeight, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)) - anchorViewLocation[1]);
                        springEffect = minDropdownHeight > anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin) || offset > maxHeight;
                    } else {
                        //选择框当前所显示位置向上展示，传入verticalOffset
                        int popupHeight = Math.min(minDropdownHeight, anchorInWindowTop - anchorViewLocation[1] - verticalOffset);
                        if (popupHeight <= 0) {
                            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(popupHeight);
                        }
                        popupWindow.setVerticalOffset(verticalOffset - Math.min(minDropdownHeight, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)) - anchorViewLocation[1]);
                        springEffect = minDropdownHeight > anchorInWindowTop - anchorViewLocation[1] - verticalOffset || offset > maxHeight;
                    }
                }else {
                    popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !popupAlignStart));
                    if (verticalOffset == -1) {//选择框当前所显示位置向上展示
                        int minDropdownHeight = Math.min(offset, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));

                        if (minDropdownHeight <= 0) {
                            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(minDropdownHeight);
                        }
                        popupWindow.setVerticalOffset(paddings[0] - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)
                                - Math.min(offset, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)) - anchorViewLocation[1]);
                        springEffect = offset > anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin);
                    } else {
                        //选择框当前所显示位置向上展示，传入verticalOffset
                        int popupHeight = Math.min(offset, anchorInWindowTop - verticalOffset);
                        if (popupHeight <= 0) {
                            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(popupHeight);
                        }
                        popupWindow.setVerticalOffset(verticalOffset - Math.min(offset, anchorInWindowTop - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin)) - anchorViewLocation[1]);
                        springEffect = offset > anchorInWindowTop - anchorViewLocation[1] - verticalOffset;
                    }
                }
            } else {
                if(maxHeightItemCount!=-1){
                    //设置列表最大可见数量之后
                    int maxHeight = measureLimitedHeight(adapter);
                    int minDropdownHeight = Math.min(maxHeight, offset);

                    popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !popupAlignStart));
                    if (verticalOffset == -1) {
                        int popupHeight = Math.min(minDropdownHeight, anchorInWindowBottom - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));

                        if (popupHeight <= 0) {
                            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(popupHeight);
                        }
                        popupWindow.setVerticalOffset(-paddings[1] + themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));
                        springEffect = minDropdownHeight > anchorInWindowBottom - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin) || offset > maxHeight;
                    } else {
                        //选择框当前所显示位置向下展示，传入verticalOffset
                        int popupHeight = Math.min(minDropdownHeight, anchorInWindowBottom - verticalOffset);
                        if (popupHeight <= 0) {
                            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(popupHeight);
                        }
                        popupWindow.setVerticalOffset(verticalOffset);
                        springEffect = minDropdownHeight > anchorInWindowBottom - verticalOffset || offset > maxHeight;
                    }
                }else {
                    popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !popupAlignStart));
                    if (verticalOffset == -1) {
                        int minDropdownHeight = Math.min(offset, anchorInWindowBottom - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));

                        if (minDropdownHeight <= 0) {
                            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(minDropdownHeight);
                        }
                        popupWindow.setVerticalOffset(-paddings[1] + themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin));
                        springEffect = offset > anchorInWindowBottom - themeContext.getResources().getDimensionPixelOffset(DimenResIds.popupWindowMargin);
                    } else {
                        //选择框当前所显示位置向下展示，传入verticalOffset
                        int popupHeight = Math.min(offset, anchorInWindowBottom - verticalOffset);
                        if (popupHeight <= 0) {
                            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(popupHeight);
                        }
                        popupWindow.setVerticalOffset(verticalOffset);
                        springEffect = offset > anchorInWindowBottom - verticalOffset;
                    }
                }
            }
        }
    }

    /**
     * 把尺寸资源应用到下拉列表的适配器
     */
    private void applyAdapterStyle() {
        // Runs on every show and on configuration changes, so dimension resources follow the
        // current theme and night mode. On pads with ROM major version 15 or higher the larger
        // item text size is used.
        SpinnerDropDownAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setMinHeight(themeContext.getResources().getDimensionPixelSize(DimenResIds.itemMinHeight));
            if (FoldUtils.isPad() && RomVersionUtils.getRomMajorVersion(themeContext) >= 15.0F) {
                this.adapter.setTextSize(themeContext.getResources().getDimensionPixelSize(DimenResIds.itemTextSizeLarge));
            } else {
                this.adapter.setTextSize(themeContext.getResources().getDimensionPixelSize(DimenResIds.itemTextSize));
            }
            this.adapter.setPaddingStart(ResValueUtils.getDayNightValue(themeContext, DimenResIds.itemPaddingStart, isTablet));
            this.adapter.setPaddingEnd(ResValueUtils.getDayNightValue(themeContext, DimenResIds.itemPaddingEnd, isTablet));
            this.adapter.setPaddingTop(ResValueUtils.getDayNightValue(themeContext, DimenResIds.itemPaddingTop, isTablet));
            this.adapter.setPaddingBottom(ResValueUtils.getDayNightValue(themeContext, DimenResIds.itemPaddingBottom, isTablet));
            // The icon size follows dark mode, while the paddings above follow isTablet, each
            // picked through ResValueUtils.getDayNightValue.
            this.adapter.setIconSize(ResValueUtils.getDayNightValue(themeContext, DimenResIds.itemIconSize, FontScaleUtils.isDarkMode(themeContext)));
        }
    }

    /**
     * 按系统主题与自定义颜色设置弹窗背景、列表文字与滚动条颜色
     */
    private void updatePopupColors() {
        // Works only once the popup has been shown, because the list's parent container exists
        // only then. Before the first show the method does nothing.
        if (popupWindow != null) {
            View listView = popupWindow.getListView();
            if (listView != null && listView.getParent() != null) {
                View popupContent = (View) listView.getParent();
                // Clears the list background so the container color set by the callbacks below
                // shows through.
                listView.setBackground(null);
                // The callbacks each handle one color case that VThemeIconUtils.applySystemColor
                // reports. They all end with the same custom text and divider overrides, so values
                // set through the setters win over system colors.
                VThemeIconUtils.applySystemColor(themeContext, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setMyDynamicColor() {
                        int backgroundColor = VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N80);
                        int pressedColor = VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N10);
                        int itemColor = VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N60);
                        int tickColor = VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.LEVEL_N60);
                        popupContent.setBackgroundColor(backgroundColor);
                        adapter.setTickColor(tickColor);
                        adapter.setTextColor(itemColor);
                        adapter.setPressedColor(pressedColor);
                        adapter.setSecondaryTextColor(themeContext.getResources().getColor(VCoordinatorResIds.secondaryTextColor));
                        // Alpha 64 of 255 is about 25%. For example, itemColor 0xFF336699 becomes
                        // 0x40336699 for the scrollbar thumb.
                        setVerticalScrollBarThumbDrawable(applyAlpha(itemColor, 64));
                        if (itemTextColor != 0) {
                            adapter.setCustomTextColor(itemTextColor);
                        }
                        if (customDividerColor != -1) {
                            adapter.setDividerColor(customDividerColor);
                        }
                        if (customGroupDividerColor != -1) {
                            adapter.setGroupDividerColor(customGroupDividerColor);
                        }
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        int itemColor = VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N70);
                        int tickColor = VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.LEVEL_N20);
                        popupContent.setBackgroundColor(themeContext.getResources().getColor(VCoordinatorResIds.popupBackgroundColor));
                        adapter.setTickColor(tickColor);
                        adapter.setTextColor(itemColor);
                        // In night mode the pressed color is the item color at alpha 51, about
                        // 20%, rather than a separate palette level.
                        adapter.setPressedColor(applyAlpha(itemColor, 51));
                        adapter.setSecondaryTextColor(themeContext.getResources().getColor(VCoordinatorResIds.secondaryTextColor));
                        setVerticalScrollBarThumbDrawable(applyAlpha(itemColor, 77));
                        if (itemTextColor != 0) {
                            adapter.setCustomTextColor(itemTextColor);
                        }
                        if (customDividerColor != -1) {
                            adapter.setDividerColor(customDividerColor);
                        }
                        if (customGroupDividerColor != -1) {
                            adapter.setGroupDividerColor(customGroupDividerColor);
                        }
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] colors) {
                        int tickColor = colors[2];
                        adapter.setTickColor(tickColor);
                        if (customBackgroundColor != 0) {
                            popupContent.setBackgroundColor(customBackgroundColor);
                        } else {
                            // -1 is 0xFFFFFFFF, opaque white, used when no custom background is
                            // set.
                            popupContent.setBackgroundColor(-1);
                        }
                        adapter.setPressedColor(themeContext.getResources().getColor(VCoordinatorResIds.itemPressedColor));
                        adapter.setSecondaryTextColor(themeContext.getResources().getColor(VCoordinatorResIds.secondaryTextColor));
                        setVerticalScrollBarThumbDrawable(themeContext.getResources().getColor(VCoordinatorResIds.scrollbarThumbColor));
                        if (itemTextColor != 0) {
                            adapter.setCustomTextColor(itemTextColor);
                        }
                        if (customDividerColor != -1) {
                            adapter.setDividerColor(customDividerColor);
                        }
                        if (customGroupDividerColor != -1) {
                            adapter.setGroupDividerColor(customGroupDividerColor);
                        }
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] colors) {
                        int backgroundColor = colors[5];
                        int tickColor = colors[2];
                        // The tick color goes through toOpaqueColor so a translucent palette entry
                        // still draws a solid tick.
                        adapter.setTickColor(VThemeIconUtils.toOpaqueColor(tickColor));
                        if (customBackgroundColor != 0) {
                            popupContent.setBackgroundColor(customBackgroundColor);
                        } else if (RomVersionUtils.getRomMajorVersion(themeContext) < 15.0F) {
                            popupContent.setBackgroundColor(backgroundColor);
                        }
                        adapter.setPressedColor(themeContext.getResources().getColor(VCoordinatorResIds.itemPressedColor));
                        adapter.setSecondaryTextColor(themeContext.getResources().getColor(VCoordinatorResIds.secondaryTextColor));
                        setVerticalScrollBarThumbDrawable(themeContext.getResources().getColor(VCoordinatorResIds.scrollbarThumbColor));
                        if (itemTextColor != 0) {
                            adapter.setCustomTextColor(itemTextColor);
                        }
                        if (customDividerColor != -1) {
                            adapter.setDividerColor(customDividerColor);
                        }
                        if (customGroupDividerColor != -1) {
                            adapter.setGroupDividerColor(customGroupDividerColor);
                        }
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float romVersion) {
                        if (tickHighlightColor != 0) {
                            adapter.setTickColor(tickHighlightColor);
                        } else {
                            adapter.setTickColor(themeContext.getResources().getColor(VCoordinatorResIds.tickColor));
                        }
                        if (customBackgroundColor != 0) {
                            popupContent.setBackgroundColor(customBackgroundColor);
                        } else {
                            popupContent.setBackgroundColor(themeContext.getResources().getColor(VCoordinatorResIds.popupBackgroundColor));
                        }
                        // From ROM major version 13, an enabled system primary color replaces the
                        // tick color chosen above, unless the utility reports -1.
                        if (romVersion >= 13.0F) {
                            boolean systemColorEnabled = VThemeIconUtils.isSystemColorEnabled();
                            int systemColor = VThemeIconUtils.getSystemPrimaryColor();
                            if (systemColorEnabled && systemColor != -1) {
                                adapter.setTickColor(systemColor);
                            }
                        }
                        adapter.setPressedColor(themeContext.getResources().getColor(VCoordinatorResIds.itemPressedColor));
                        adapter.setSecondaryTextColor(themeContext.getResources().getColor(VCoordinatorResIds.secondaryTextColor));
                        setVerticalScrollBarThumbDrawable(themeContext.getResources().getColor(VCoordinatorResIds.scrollbarThumbColor));
                        if (itemTextColor != 0) {
                            adapter.setCustomTextColor(itemTextColor);
                        }
                        if (customDividerColor != -1) {
                            adapter.setDividerColor(customDividerColor);
                        }
                        if (customGroupDividerColor != -1) {
                            adapter.setGroupDividerColor(customGroupDividerColor);
                        }
                    }

                    @Override
                    public void setViewDefaultColor() {
                        // Tick color priority: an explicit tickHighlightColor first, then the
                        // default theme color for large font. isLargeTextStyle always returns
                        // false, so the third branch is never taken and the default theme color
                        // applies.
                        if (tickHighlightColor != 0) {
                            adapter.setTickColor(tickHighlightColor);
                        } else if (FontScaleUtils.isLargeFont(themeContext)) {
                            adapter.setTickColor(VThemeIconUtils.getDefaultThemeColor(getContext()));
                        } else if (isLargeTextStyle()) {
                            adapter.setTickColor(themeContext.getResources().getColor(VCoordinatorResIds.tickColor));
                        } else {
                            adapter.setTickColor(VThemeIconUtils.getDefaultThemeColor(getContext()));
                        }
                        if (customBackgroundColor != 0) {
                            popupContent.setBackgroundColor(customBackgroundColor);
                        } else {
                            popupContent.setBackgroundColor(themeContext.getResources().getColor(VCoordinatorResIds.popupBackgroundColor));
                        }
                        adapter.setPressedColor(themeContext.getResources().getColor(VCoordinatorResIds.itemPressedColor));
                        adapter.setSecondaryTextColor(themeContext.getResources().getColor(VCoordinatorResIds.secondaryTextColor));
                        setVerticalScrollBarThumbDrawable(themeContext.getResources().getColor(VCoordinatorResIds.scrollbarThumbColor));
                        if (itemTextColor != 0) {
                            adapter.setCustomTextColor(itemTextColor);
                        }
                        if (customDividerColor != -1) {
                            adapter.setDividerColor(customDividerColor);
                        }
                        if (customGroupDividerColor != -1) {
                            adapter.setGroupDividerColor(customGroupDividerColor);
                        }
                    }
                });
                // Theme color ids resolved in initView are applied last, overriding the
                // background, item text and tick colors set by any callback.
                if (statusBarBgColor != 0) {
                    popupContent.setBackgroundColor(ColorUtils.getColor(baseContext, statusBarBgColor));
                }
                if (menuTextColor != 0) {
                    adapter.setTextColor(ColorUtils.getColor(baseContext, menuTextColor));
                }
                if (titleBtnTextColor != 0) {
                    adapter.setTickColor(ColorUtils.getColor(baseContext, titleBtnTextColor));
                }
                if (searchLineColor != 0) {
                    int lineColor = ColorUtils.getColor(baseContext, searchLineColor);
                    // The search line color replaces the scrollbar thumb. When the resolved color
                    // is Integer.MAX_VALUE or 0, the untinted drawable is still installed.
                    Drawable drawable = themeContext.getDrawable(DrawableResIds.scrollbarThumb);
                    if (drawable != null && lineColor != Integer.MAX_VALUE && lineColor != 0) {
                        tintDrawable(drawable, lineColor);
                    }
                    listView.setVerticalScrollbarThumbDrawable(drawable);
                }
            }
        }
    }

    /**
     * 按系统圆角设置弹窗背景圆角，并同步模糊
     */
    private void updatePopupCornerRadius() {
        // Needs a shown popup, for the same reason as updatePopupColors. The radius chosen here
        // also becomes the blur radius and lastPopupOffset.
        if (popupWindow != null) {
            View listView = popupWindow.getListView();
            if (listView != null && listView.getParent() != null) {
                View parent = (View) listView.getParent();
                float radius = VDensityUtils.dp2Px(17);
                // Normal font: 8dp below ROM major version 6, else 17dp. Large font: the system
                // radius utility decides when it reports that the radius should follow the system;
                // otherwise fillet level 0 gives 6dp, 2 gives 24dp, 3 gives 34dp and any other
                // level 17dp.
                if (!FontScaleUtils.isLargeFont(themeContext)) {
                    radius = VDensityUtils.dp2Px(RomVersionUtils.getRomMajorVersion(themeContext) < 6.0F ? 8 : 17);
                } else if (FontScaleUtils.isFollowSystemRadius(themeContext)) {
                    radius = VThemeIconUtils.getSystemFilletRadius(themeContext, 101, followSystemFillet);
                } else if (followSystemFillet) {
                    int filletLevel = VThemeIconUtils.getSystemFilletLevel();
                    radius = filletLevel != 0 ? filletLevel != 2 ? filletLevel != 3 ? VDensityUtils.dp2Px(17) : VDensityUtils.dp2Px(34) : VDensityUtils.dp2Px(24) : VDensityUtils.dp2Px(6);
                }
                // The radius is posted, so it is applied on the container's next message loop
                // pass, after the current show call returns.
                postCornerRadius(parent, radius);
                lastPopupOffset = radius;
                applyBlurToPopup((int) radius);
            }
        }
    }

    /**
     * Attaches the shared elevation and light-source listener, so its settings are applied on each
     * layout of the container.
     */
    private void addLayoutListener(View view) {
        view.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * 确定popupWindow弹窗的展示动画
     */
    private int getPopupAnimationStyle(boolean above, boolean useSpringAnim) {
        if (above) {
            if (useSpringAnim) {
                return isRtlLayout(themeContext) ? PopupStyleIds.dropUpAnimation : PopupStyleIds.dropUpAnimationEnd;
            } else {
                return isRtlLayout(themeContext) ? PopupStyleIds.dropUpAnimationEnd : PopupStyleIds.dropUpAnimation;
            }
        } else {
            if (useSpringAnim) {
                return isRtlLayout(themeContext) ? PopupStyleIds.dropDownAnimation : PopupStyleIds.dropDownAnimationEnd;
            } else {
                return isRtlLayout(themeContext) ? PopupStyleIds.dropDownAnimationEnd : PopupStyleIds.dropDownAnimation;
            }
        }
    }

    /**
     * Despite its name this returns the arrowColor resource. It serves as the default arrow tint
     * whenever arrowTintColor is 0.
     */
    private int getDefaultTextColor(Context context) {
        return context.getResources().getColor(VCoordinatorResIds.arrowColor);
    }

    /**
     * Text color used when neither a theme menu color nor a textColor attribute is present.
     */
    private int getFallbackTextColor(Context context) {
        return context.getResources().getColor(VCoordinatorResIds.textColor);
    }

    private int[] computeTextPadding(int paddingTop, int paddingBottom) {
        Paint paint = getPaint();
        String text = String.valueOf(getText());
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        Rect lineBound = new Rect();
        Layout layout = getLayout();
        int currentLine = layout.getLineCount() - 1;
        layout.getLineBounds(currentLine, lineBound);
        int textHeight = lineBound.height();
        int arrowHeight = noArrow?0: arrowDrawable.getBounds().height();
        int targetHeight = Math.max(arrowHeight, textHeight);
        int textOffset = Math.abs(bounds.height() - targetHeight) / 2;

        return new int[]{paddingTop + textOffset, paddingBottom + textOffset};
    }

    /**
     * The raw adapter item, formatted later by setTextInternal. The adapter must not be null here.
     */
    private Object getItemLabel(int position) {
        return adapter.getItem(position);
    }

    private void initView(Context context, AttributeSet attrs) {
        VLogUtils.d("vspinner_6.0.2.1", "init");
        colorOsFlag = FontScaleUtils.isDarkMode(context);
        baseContext = context;
        // All resource lookups after this point go through themeContext, so it must be set before
        // the color, dimension and drawable calls that follow.
        themeContext = ResMapManager.byRomVer(context, true);
        // Each lookup passes the current field value, 0 at this point, as the default. A theme
        // without the named color leaves the field at 0, and callers treat 0 as absent.
        statusBarBgColor = VPadUtils.getThemeResId(context, statusBarBgColor, colorOsFlag, "vivo_window_statusbar_bg_color", "color", "vivo");
        menuTextColor = VPadUtils.getThemeResId(context, menuTextColor, colorOsFlag, "text_menu_color", "color", "vivo");
        menuTextColorRes = VPadUtils.getThemeResId(context, menuTextColor, colorOsFlag, "text_menu_color", "color", "vivo");
        titleBtnTextColor = VPadUtils.getThemeResId(context, titleBtnTextColor, colorOsFlag, "title_btn_text_defualt_normal_light", "color", "vivo");
        searchLineColor = VPadUtils.getThemeResId(context, searchLineColor, colorOsFlag, "vigour_searchview_search_line", "color", "vivo");
        screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
        maxPopupWidth = ColorUtils.getDimensionPixelSize(context, DimenResIds.popupMaxWidth);
        maxContentHeight = ColorUtils.getDimensionPixelSize(context, DimenResIds.popupMaxHeight);
        isTablet = FontScaleUtils.isDarkMode(context);
        screenDp = RomVersionUtils.getRomMajorVersion(context);
        // The view always shows a single line, and text that does not fit ends in an ellipsis.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        getResources();
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableResIds.spinner);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Text color priority: the theme menu color, then the attribute color, then the fallback
        // resource color.
        int color = array.getColor(StyleableResIds.textColor, 0);
        textColor = color;
        if (menuTextColor != 0) {
            setTextColor(ColorUtils.getColor(baseContext, menuTextColor));
        } else if (color == 0) {
            setTextColor(getFallbackTextColor(themeContext));
        } else {
            setTextColor(color);
        }
        noArrow = array.getBoolean(StyleableResIds.hideArrow, false);
        arrowTintColor = array.getColor(StyleableResIds.arrowTintColor, 0);
        arrowResId = array.getResourceId(StyleableResIds.arrowDrawable, DrawableResIds.arrow);
        // ROM 16 style forces its own arrow resource even when the layout set one.
        if (useRom16Style()) {
            arrowResId = DrawableResIds.arrowRom16;
        }
        // createArrowDrawable needs arrowResId resolved first. noArrow is read before this point,
        // and entries are handled after it, so setItems below sees a final textColor.
        if (arrowTintColor == 0) {
            arrowDrawable = createArrowDrawable(getDefaultTextColor(themeContext));
        } else {
            arrowDrawable = createArrowDrawable(arrowTintColor);
        }
        dropDownListPaddingBottom = array.getDimensionPixelSize(StyleableResIds.dropDownListPaddingBottom, 0);
        // Entries from XML build the adapter immediately, which also selects index 0 and shows its
        // text. An empty entries array makes setSelectedIndex throw.
        CharSequence[] entries = array.getTextArray(StyleableResIds.entries);
        if (entries != null) {
            setItems(Arrays.asList(entries));
        }
        array.recycle();
        setOnClickListener(this);
        ViewSetterUtils.setHandPointer(getAnchorView());
        setArrowDrawableOrHide(arrowDrawable);
        if (FoldUtils.isFoldable()) {
            ViewUtils.setFontWeight(this, 500);
        } else {
            ViewUtils.setRegularFontWeight(this);
        }
        // Text size in sp: 13 in both cases, since isLargeTextStyle always returns false.
        if (VPadUtils.isPad(themeContext)) {
            setTextSize(isLargeTextStyle() ? 14.0F : 13.0F);
        } else {
            setTextSize(isLargeTextStyle() ? 15.0F : 13.0F);
        }
        ViewTagUtils.setVersionTag(this, "6.0.2.1");
    }

    /**
     * A theme menu color takes precedence: the drawable is tinted with it, and the color argument
     * is ignored. Otherwise a resource id of 0 yields null. mutate() gives this view its own
     * drawable state, so the tint does not spread to other users of the same resource.
     */
    private Drawable createArrowDrawable(int color) {
        if (menuTextColorRes != 0) {
            int menuColor = ColorUtils.getColor(baseContext, menuTextColorRes);
            Drawable drawable = themeContext.getDrawable(arrowResId);
            if (drawable != null) {
                drawable.mutate();
                if (menuColor != Integer.MAX_VALUE && menuColor != 0) {
                    tintDrawable(drawable, menuColor);
                }
            }
            return drawable;
        }
        if (arrowResId == 0) {
            return null;
        }
        Drawable drawable = themeContext.getDrawable(arrowResId);
        if (drawable != null) {
            drawable.mutate();
            if (color != Integer.MAX_VALUE && color != 0) {
                tintDrawable(drawable, color);
            }
        }
        return drawable;
    }

    /**
     * Creates the window once and returns early on later calls. setModal therefore only affects a
     * window not yet created.
     */
    private void initPopupWindow(Context context) {
        if (popupWindow != null) {
            return;
        }
        popupWindow = new ListPopupWindow(context, null, 0, PopupStyleIds.popupWindowStyle);
        popupWindow.setAnimationStyle(PopupStyleIds.dropDownAnimation);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.getItem(position);
                // Selection state is updated before the listeners run, so getSelectedIndex and
                // getSelectedItem already return the clicked item inside the callbacks.
                selectedIndex = position;
                adapter.setSelectedPosition(position);
                setTextInternal(getItemLabel(position));
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
                // Dismissing here also fires the dismiss listener below, which restores the arrow
                // and the anchor alpha.
                dismissPopup();
            }
        });
        popupWindow.setModal(modal);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // onDetachedFromWindow clears attached before it dismisses the window, so these
                // animations do not run on a detached view.
                if (attached) {
                    if (!noArrow) {
                        animateArrow(false);
                    }
                    if (needAnchorAnim) {
                        animateAnchor(false);
                    }
                }
            }
        });
    }

    /**
     * Always returns false, so every caller takes its regular-size branch.
     */
    private boolean isLargeTextStyle() {
        return false;
    }

    /**
     * Returns false for a null context; otherwise reads the layout direction from the context's
     * configuration, not from this view.
     */
    private boolean isRtlLayout(Context context) {
        if (context == null) {
            return false;
        }
        boolean isRtl = false;
        Configuration config = context.getResources().getConfiguration();
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isRtl = true;
        }
        return isRtl;
    }

    /**
     * Sums the measured height of every item. Convert views are reused while the view type stays
     * the same and discarded when it changes, so getView always receives a matching view. Each
     * item gets a fresh FrameLayout parent.
     */
    private int measureContentHeight(SpinnerDropDownAdapter adapter) {
        int count = adapter.getCount();
        int viewType = 0;
        int height = 0;
        View view = null;
        for (int i = 0; i < count; i++) {
            int itemViewType = adapter.getItemViewType(i);
            if (itemViewType != viewType) {
                view = null;
                viewType = itemViewType;
            }
            view = adapter.getView(i, view, new FrameLayout(themeContext));
            height += measureItemView(view)[1];
        }
        if (useRom16Style() && height > maxContentHeight) {
            return maxContentHeight;
        }
        return height;
    }

    /**
     * 按最大可见条目数计算列表高度，可包含不完整的最后一项
     */
    private int measureLimitedHeight(SpinnerDropDownAdapter adapter) {
        int count = adapter.getCount();
        int viewType = 0;
        int height = 0;
        boolean reachedLimit = false;
        View view = null;
        for (int i = 0; i < count; i++) {
            int itemViewType = adapter.getItemViewType(i);
            if (itemViewType != viewType) {
                view = null;
                viewType = itemViewType;
            }
            view = adapter.getView(i, view, new FrameLayout(themeContext));
            int[] size = measureItemView(view);
            float position = i;
            float maxCount = maxHeightItemCount;
            if (position < maxCount - 1.0F) {
                height += size[1];
            } else {
                height = (int) (height + size[1] * (maxCount - position));
                reachedLimit = true;
            }
            if (reachedLimit) {
                return height;
            }
        }
        return height;
    }

    /**
     * Returns the widest item after measureItemView has capped each at maxPopupWidth. One
     * FrameLayout parent is shared by every item, and convert views are reused by view type as in
     * measureContentHeight.
     */
    private int measureContentWidth(SpinnerDropDownAdapter adapter) {
        int count = adapter.getCount();
        FrameLayout parent = null;
        View view = null;
        int maxWidth = 0;
        int viewType = 0;
        for (int i = 0; i < count; i++) {
            int itemViewType = adapter.getItemViewType(i);
            if (itemViewType != viewType) {
                view = null;
                viewType = itemViewType;
            }
            if (parent == null) {
                parent = new FrameLayout(themeContext);
            }
            view = adapter.getView(i, view, parent);
            int width = measureItemView(view)[0];
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /**
     * Items without layout params get WRAP_CONTENT params so measure() has something to read. An
     * item wider than maxPopupWidth is measured again with AT_MOST so its text can wrap, and the
     * returned height reflects the wrapped layout. Example: 700px wide with a cap of 560 returns
     * width 560 or less.
     */
    private int[] measureItemView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        if (view.getMeasuredWidth() > maxPopupWidth) {
            view.measure(View.MeasureSpec.makeMeasureSpec(maxPopupWidth, View.MeasureSpec.AT_MOST), heightSpec);
        }
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * 弹窗展开/收起时 anchor 的透明度动画
     */
    private void animateAnchor(boolean pressed) {
        // The animators come from tags on the anchor view. Without a tag, the alpha jumps straight
        // to 0.3 when pressed or to 1 when released. The press branch never starts its animator;
        // it only ensures the alpha ends at 0.3.
        if (getAnchorView() != null) {
            if (pressed) {
                Object tag = getAnchorView().getTag(ViewTagIds.anchorPressAnimator);
                if (!(tag instanceof ValueAnimator)) {
                    getAnchorView().setAlpha(0.3F);
                    return;
                }
                ValueAnimator animator = showAnimator = (ValueAnimator) tag;
                // The previous listener is removed first; otherwise every show would add one more
                // listener to the same shared animator.
                if (showAnimatorListener != null) {
                    animator.removeListener(showAnimatorListener);
                }
                showAnimatorListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        getAnchorView().setAlpha(0.3F);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        getAnchorView().setAlpha(0.3F);
                    }
                };
                showAnimator.addListener(showAnimatorListener);
                if (!showAnimator.isRunning()) {
                    getAnchorView().setAlpha(0.3F);
                }
                if (!showAnimator.isStarted() && showAnimator.getAnimatedFraction() == 0.0F) {
                    getAnchorView().setAlpha(0.3F);
                }
                getAnchorView().setTag(ViewTagIds.anchorPressed, 0);
                return;
            }
            Object tag = getAnchorView().getTag(ViewTagIds.anchorReleaseAnimator);
            if (!(tag instanceof ValueAnimator)) {
                getAnchorView().setAlpha(1.0F);
                return;
            }
            // On release, the pressed listener is removed and the fields cleared, so a press
            // animation that finishes later cannot set the alpha back to 0.3.
            ValueAnimator animator = dismissAnimator = (ValueAnimator) tag;
            if (dismissAnimatorListener != null) {
                animator.removeListener(dismissAnimatorListener);
            }
            if (dismissAnimator.isRunning()) {
                getAnchorView().setAlpha(1.0F);
            }
            dismissAnimatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    getAnchorView().setAlpha(1.0F);
                }
            };
            dismissAnimator.addListener(dismissAnimatorListener);
            getAnchorView().setTag(ViewTagIds.anchorPressed, null);
            if (showAnimator != null && showAnimatorListener != null) {
                showAnimator.removeListener(showAnimatorListener);
                showAnimatorListener = null;
                showAnimator = null;
            }
            // The release animator runs for 250ms unless it is already running.
            if (!dismissAnimator.isRunning()) {
                dismissAnimator.setDuration(250L);
                dismissAnimator.start();
            }
        }
    }

    /**
     * & binds tighter than |, so this keeps the RGB bits and puts alpha in the top byte. Example:
     * 0xFF336699 with alpha 51 gives 0x33336699. Values outside 0 to 255 throw.
     */
    private int applyAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return 0xffffff & color | alpha << 24;
    }

    private void postCornerRadius(View view, float radius) {
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewPaddingUtils.setCornerRadius(view, radius);
            }
        });
    }

    private void tintDrawable(Drawable drawable, int color) {
        drawable.setTint(color);
    }

    /**
     * True on ROM major version 16 and above, or whenever isTablet is set. In that style the arrow
     * level animation is skipped and the content height is capped.
     */
    private boolean useRom16Style() {
        return screenDp >= 16.0F || isTablet;
    }

    /**
     * Never returns null: without a custom anchor the spinner itself serves as the anchor.
     */
    private View getAnchorView() {
        if (anchorView != null) {
            return anchorView;
        }
        return this;
    }

    /**
     * 获取app根布局
     */
    private View getAppRootView() {
        if (anchorView == null) {
            return getRootView();
        }
        return anchorView.getRootView();
    }

    /**
     * 获取全面屏高度
     */
    private int getFullScreenHeight() {
        Display defaultDisplay = ((WindowManager) themeContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Rect rect = new Rect();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        rect.set(0, 0, point.x, point.y);
        return rect.height();
    }

    /**
     * Called on every show, so the theme menu text color overrides any item color set since the
     * adapter was created.
     */
    private void setAdapterInternal(SpinnerDropDownAdapter adapter) {
        if (adapter.getCount() >= 0) {
            popupWindow.setAdapter(adapter);
        }
        if (menuTextColor != 0) {
            adapter.setTextColor(ColorUtils.getColor(baseContext, menuTextColor));
        }
    }

    /**
     * Tries to build a symbol-font arrow colored with the arrow tint and keeps the given drawable
     * as the fallback; any Drawable the helper returns replaces it. In RTL the arrow sits in the
     * left slot, otherwise the right one. A null drawable or noArrow clears all compound
     * drawables.
     */
    private void setArrowDrawableOrHide(Drawable drawable) {
        if (!noArrow && drawable != null) {
            SymbolIconHelper helper = SymbolIconHelper.getInstance();
            SymbolIconHelper.Builder builder = new SymbolIconHelper.Builder().setCodePoint(1076252).setFontWeight(500).setTextSize(UnitConvertUtils.spToPx(themeContext, 13.0F));
            Object symbolDrawable = helper.createDrawable(themeContext, builder.setColor(0, arrowTintColor == 0 ? getDefaultTextColor(themeContext) : arrowTintColor)
                    .setFontLimit(symbolFontLimited ? symbolFontLimit : -1).setAutoMirrored(true).setFallbackDrawable(drawable));
            if (symbolDrawable instanceof Drawable) {
                drawable = (Drawable) symbolDrawable;
            }
            if (isRtlLayout(themeContext)) {
                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            // Without an explicit padding: pads choose between the symbol and bitmap padding
            // resources, other devices use the legacy padding.
            if (arrowPadding == -1) {
                if (VPadUtils.isPad(themeContext)) {
                    if (SymbolIconHelper.getInstance().isSymbolDrawable(drawable)) {
                        setCompoundDrawablePadding(themeContext.getResources().getDimensionPixelOffset(isLargeTextStyle() ? DimenResIds.arrowPaddingSymbolLarge : DimenResIds.arrowPaddingSymbol));
                        return;
                    }
                    setCompoundDrawablePadding(themeContext.getResources().getDimensionPixelOffset(DimenResIds.arrowPaddingDrawable));
                    return;
                }
                setCompoundDrawablePadding(themeContext.getResources().getDimensionPixelOffset(DimenResIds.arrowPaddingLegacy));
                return;
            }
            setCompoundDrawablePadding(arrowPadding);
            return;
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * The same formatted text serves as the accessibility description, so screen readers announce
     * the selected item.
     */
    private void setTextInternal(Object item) {
        if (selectedTextFormatter != null) {
            setText(selectedTextFormatter.format(item));
            setContentDescription(selectedTextFormatter.format(item));
            return;
        }
        setText(item.toString());
        setContentDescription(item.toString());
    }

    /**
     * Loads a fresh thumb drawable on each call, so tinting never changes a drawable used
     * elsewhere. popupWindow must already exist.
     */
    private void setVerticalScrollBarThumbDrawable(int color) {
        View listView = popupWindow.getListView();
        if (listView != null) {
            Drawable drawable = themeContext.getDrawable(DrawableResIds.scrollbarThumb);
            if (drawable != null && color != Integer.MAX_VALUE && color != 0) {
                tintDrawable(drawable, color);
            }
            listView.setVerticalScrollbarThumbDrawable(drawable);
            listView.setScrollBarDefaultDelayBeforeFade(1000);
            // 只有滑动距离超过阈值才显示滚动条
            listView.setOnTouchListener(new View.OnTouchListener() {
                int lastDownY = 0;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastDownY = (int) event.getY();
                        view.setVerticalScrollBarEnabled(false);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs((int) event.getY() - lastDownY) > 50) {
                        view.setVerticalScrollBarEnabled(true);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Animates the drawable level from 0 to 10000, the maximum drawable level, when opening, and
     * back when closing. No animation runs in ROM 16 style.
     */
    private void animateArrow(boolean open) {
        if (useRom16Style()) {
            return;
        }
        int fromLevel = open ? 0 : 10000;
        int toLevel = !open ? 0 : 10000;
        levelAnimator = ObjectAnimator.ofInt(arrowDrawable, "level", new int[]{fromLevel, toLevel});
        levelAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        if (animatorUpdateListener != null) {
            levelAnimator.addUpdateListener(animatorUpdateListener);
        }
        levelAnimator.start();
    }

    /**
     * 收起下拉弹窗
     */
    public void dismissPopup() {
        // Creates the window when needed, so isShowing can be called before any popup was ever
        // shown; a hidden popup returns at once.
        initPopupWindow(themeContext);
        if (!popupWindow.isShowing()) {
            return;
        }
        if (!noArrow) {
            animateArrow(false);
        }
        popupWindow.dismiss();
    }

    /**
     * 展开下拉弹窗
     */
    public void showPopup() {
        // Order matters here. The width is set before updatePopupLayout computes height and
        // offsets, show() must run before the list view exists, and the colors, radius and layout
        // listener need that list view.
        if (adapter != null) {
            initPopupWindow(themeContext);
            if (adapter.getCount() != 0) {
                popupWindow.setInputMethodMode(inputMethodMode);
                if (!noArrow) {
                    animateArrow(true);
                }
                applyAdapterStyle();
                setAdapterInternal(adapter);
                adapter.setHighlightStyle(highlightStyle);
                measuredPopupWidth = Math.min(measureContentWidth(adapter), maxPopupWidth);
                popupWindow.setWidth(measuredPopupWidth);
                updatePopupLayout(measureContentHeight(adapter));
                // Example: LTR, aligned start with paddingStart 16 gives 16. Aligned end with
                // width 600, paddingEnd 16 and popup 400 gives 600 - 16 - 400 = 184. In RTL,
                // aligned start gives -400 + 600 - 16 = 184.
                if (horizontalOffset == -1) {
                    if (popupAlignStart) {
                        if (isRtlLayout(themeContext)) {
                            popupWindow.setHorizontalOffset(-measuredPopupWidth + getWidth() - getPaddingStart() + extraHorizontalOffset);
                        } else {
                            popupWindow.setHorizontalOffset(getPaddingStart() + extraHorizontalOffset);
                        }
                    } else if (isRtlLayout(themeContext)) {
                        popupWindow.setHorizontalOffset(getPaddingStart() + extraHorizontalOffset);
                    } else {
                        popupWindow.setHorizontalOffset(getWidth() - getPaddingEnd() - measuredPopupWidth + extraHorizontalOffset);
                    }
                } else {
                    popupWindow.setHorizontalOffset(horizontalOffset);
                }
                if (dropDownGravity != -1) {
                    popupWindow.setDropDownGravity(dropDownGravity);
                }
                if (anchorView == null) {
                    popupWindow.setAnchorView(this);
                } else {
                    popupWindow.setAnchorView(anchorView);
                }
                if (needAnchorAnim) {
                    animateAnchor(true);
                }
                popupWindow.show();
                ListView listView = popupWindow.getListView();
                if (listView != null) {
                    // The list is reset to its top each time the popup opens, even when an item
                    // further down is selected.
                    listView.scrollTo(0, 0);
                    listView.setHorizontalScrollBarEnabled(false);
                    listView.setVerticalFadingEdgeEnabled(false);
                    listView.setHorizontalFadingEdgeEnabled(false);
                    ReflectionUtils.setNightMode(listView, 0);
                    listView.setForceDarkAllowed(false);
                    listView.setDividerHeight(0);
                    listView.setDivider(null);
                    // A transparent selector, no dividers and no forced dark: the list relies on
                    // the adapter's own pressed, divider and color settings.
                    listView.setSelector(new ColorDrawable(0));
                    // springEffect was just computed by updatePopupLayout and is applied through a
                    // method looked up by name on the list view.
                    if (springEffect) {
                        ReflectionUtils.invokeMethod(listView, "setSpringEffect", new Class[]{boolean.class}, new Object[]{Boolean.TRUE});
                    } else {
                        ReflectionUtils.invokeMethod(listView, "setSpringEffect", new Class[]{boolean.class}, new Object[]{Boolean.FALSE});
                    }
                }
                if (listView != null && listView.getParent() != null) {
                    View parent = (View) listView.getParent();
                    if (parent != null) {
                        addLayoutListener(parent);
                    }
                    updatePopupColors();
                    updatePopupCornerRadius();
                }
            }
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public int getDropDownListPaddingBottom() {
        return dropDownListPaddingBottom;
    }

    public ListPopupWindow getListPopupWindow() {
        return popupWindow;
    }

    public OnSpinnerItemSelectedListener getOnSpinnerItemSelectedListener() {
        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Reads from the adapter with the stored index, so an adapter must be set.
     */
    public Object getSelectedItem() {
        return adapter.getItem(selectedIndex);
    }

    public int getSelectedItemPosition() {
        return selectedIndex;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Insets navigationInsets = insets.getInsets(WindowInsets.Type.navigationBars());
        // The navigation bar height, bottom inset minus top inset. It is read only by the fallback
        // branch of updatePopupLayout when avoidNavigationBar is true.
        navigationBarHeight = navigationInsets.bottom - navigationInsets.top;
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * 点击事件响应
     */
    @Override
    public void onClick(View v) {
        if (adapter != null && isEnabled()) {
            initPopupWindow(themeContext);
            if (!popupWindow.isShowing() && adapter.getCount() > 0) {
                showPopup();
                return;
            }
            dismissPopup();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Same screen size: the change is taken as a theme or night-mode change, and popup colors,
        // radius, adapter dimensions, text color and arrow are rebuilt in place.
        if (configuration.screenWidthDp == screenWidthDp && configuration.screenHeightDp == screenHeightDp) {
            updatePopupColors();
            updatePopupCornerRadius();
            applyAdapterStyle();
            if (menuTextColor != 0) {
                setTextColor(ColorUtils.getColor(baseContext, menuTextColor));
            } else if (textColor == 0) {
                setTextColor(getFallbackTextColor(themeContext));
            } else {
                setTextColor(textColor);
            }
            // A tint color set through setTextTintColor is reapplied last, so it survives theme
            // changes.
            if (textTintColor != 0) {
                setTextColor(textTintColor);
            }
            if (arrowTintColor == 0) {
                arrowDrawable = createArrowDrawable(getDefaultTextColor(themeContext));
            } else {
                arrowDrawable = createArrowDrawable(arrowTintColor);
            }
            setArrowDrawableOrHide(arrowDrawable);
            // While the popup is open, the rebuilt arrow is set to level 10000 so it matches the
            // opened state.
            if (popupWindow != null && popupWindow.isShowing()) {
                arrowDrawable.setLevel(10000);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Size changed: an open popup is shown again 100ms later so its layout uses the new
            // dimensions, and only if the view is still attached.
            if (popupWindow != null && popupWindow.isShowing()) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (attached) {
                            showPopup();
                        }
                    }
                }, 100L);
            }
            screenWidthDp = configuration.screenWidthDp;
            screenHeightDp = configuration.screenHeightDp;
        }
        if (popupWindow != null && popupWindow.getListView() != null && popupWindow.isShowing()) {
            // Hides the scrollbar of an open list until the next drag re-enables it through the
            // touch listener.
            popupWindow.getListView().setVerticalScrollBarEnabled(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // attached is cleared first so the dismiss listener, fired by the dismiss below, skips its
        // animations. The arrow level is reset to 0, the closed state.
        attached = false;
        if (levelAnimator != null && levelAnimator.isRunning()) {
            levelAnimator.cancel();
        }
        if (arrowDrawable != null) {
            arrowDrawable.setLevel(0);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Adds the click action label and a role description only when both string resources
        // resolve to positive ids.
        if (StringResIds.accessibilityClickAction > 0 && StringResIds.accessibilityRoleDescription > 0) {
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(),
                    getResources().getString(StringResIds.accessibilityClickAction)));
            info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", getResources().getString(StringResIds.accessibilityRoleDescription));
        }
    }

    @Deprecated
    public void setAdapter(SpinnerDropDownAdapter adapter) {
        this.adapter = adapter;
        adapter.setTextColor(textColor);
        if (menuTextColor != 0) {
            this.adapter.setTextColor(ColorUtils.getColor(baseContext, menuTextColor));
        }
    }

    public void setAnchorView(View view) {
        anchorView = view;
        ViewSetterUtils.setHandPointer(view);
    }

    /**
     * Rebuilds the arrow from the new resource with the current tint. A later theme change also
     * rebuilds from this id.
     */
    public void setArrowDrawable(int arrowResId) {
        this.arrowResId = arrowResId;
        setArrowDrawableOrHide(arrowDrawable = createArrowDrawable(arrowTintColor == 0 ? getDefaultTextColor(themeContext) : arrowTintColor));
    }

    /**
     * Applied right away, and it replaces the resource-based padding choice in later arrow
     * rebuilds.
     */
    public void setArrowPadding(int arrowPadding) {
        this.arrowPadding = arrowPadding;
        setCompoundDrawablePadding(arrowPadding);
    }

    public void setArrowTintColor(int arrowTintColor) {
        // Stored for later rebuilds and applied at once to the current drawable when the arrow is
        // shown.
        this.arrowTintColor = arrowTintColor;
        if (arrowDrawable != null && !noArrow) {
            tintDrawable(arrowDrawable, arrowTintColor);
        }
    }

    public void setAvoidNavigationBar(boolean avoidNavigationBar) {
        this.avoidNavigationBar = avoidNavigationBar;
    }

    /**
     * Reapplies the blur at once with the last corner radius when a popup exists; before any show
     * that radius is 0.
     */
    public void setBlurEnable(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
        if (popupWindow != null) {
            applyBlurToPopup((int) lastPopupOffset);
        }
    }

    public void setContentDescriptionNewly(CharSequence description) {
        setContentDescription(description);
    }

    /**
     * 0 means no custom color. It is read by the color callbacks, so it shows on the next
     * updatePopupColors call.
     */
    public void setCustomBackgroundColor(int color) {
        customBackgroundColor = color;
    }

    public void setCustomDividerColor(int customDividerColor) {
        this.customDividerColor = customDividerColor;
    }

    public void setCustomGroupDividerColor(int customGroupDividerColor) {
        this.customGroupDividerColor = customGroupDividerColor;
    }

    public void setCustomSelectorDrawableColor(int color) {
        if (adapter != null) {
            adapter.setCustomSelectorColor(color);
        }
    }

    public void setDropDownGravity(int gravity) {
        dropDownGravity = gravity;
    }

    public void setDropDownListPaddingBottom(int dropDownListPaddingBottom) {
        this.dropDownListPaddingBottom = dropDownListPaddingBottom;
        if (adapter != null) {
            adapter.setListPaddingBottom(dropDownListPaddingBottom);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Dims the anchor to 30% alpha when disabled. onClick already ignores taps while the view
        // is disabled.
        getAnchorView().setAlpha(enabled ? 1.0F : 0.3F);
    }

    /**
     * 设置水平方向多出来的大小
     */
    public void setExtraHorizontalOffset(int extraHorizontalOffset) {
        this.extraHorizontalOffset = extraHorizontalOffset;
    }

    @Deprecated
    public void setFollowColor(boolean follow) {
        followSystemColor = follow;
        if (adapter != null) {
            adapter.followSystemColor = follow;
        }
    }

    @Deprecated
    public void setFollowRadius(boolean follow) {
        followSystemFillet = follow;
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
        if (adapter != null) {
            adapter.followSystemColor = follow;
        }
    }

    public void setFollowSystemFillet(boolean follow) {
        followSystemFillet = follow;
    }

    /**
     * Mirrored to the current adapter when one exists.
     */
    public void setFollowSystemSelectorColor(boolean follow) {
        followSystemSelectorColor = follow;
        if (adapter != null) {
            adapter.followSystemSelectorColor = follow;
        }
    }

    public void setHighlightStyle(int style) {
        highlightStyle = style;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public void setInputMethodMode(int inputMethodMode) {
        this.inputMethodMode = inputMethodMode;
    }

    public void setIsInDialog(boolean isInDialog) {
        this.isInDialog = isInDialog;
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public void setLightSourceAlpha(float lightSourceAlpha) {
        this.lightSourceAlpha = lightSourceAlpha;
    }

    public void setMaterialNightMode(int mode) {
        materialNightMode = mode;
    }

    /**
     * Read when updatePopupLayout runs, so it applies from the next show; -1 removes the limit.
     */
    public void setMaxHeightItemCount(float count) {
        maxHeightItemCount = count;
    }

    public void setMaxPopupWidth(int width) {
        maxPopupWidth = width;
    }

    /**
     * The window reads this only when initPopupWindow first creates it.
     */
    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setNeedAnchorAnim(boolean needAnchorAnim) {
        this.needAnchorAnim = needAnchorAnim;
    }

    @Deprecated
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
    }

    public void setPopupGravity(int gravity) {
        popupGravity = gravity;
    }

    public void setPopupStateListener(PopupStateListener listener) {
    }

    public void setPopupWindowAlignStart(boolean alignStart) {
        popupAlignStart = alignStart;
    }

    /**
     * Throws for an index outside the adapter's range, and does nothing while no adapter is set.
     * It updates the adapter's marked position and the displayed text together.
     */
    public void setSelectedIndex(int index) {
        if (adapter != null) {
            if (index < 0 || index >= adapter.getCount()) {
                throw new IllegalArgumentException("Position must be lower than adapter count!");
            }
            adapter.setSelectedPosition(index);
            selectedIndex = index;
            setTextInternal(getItemLabel(index));
        }
    }

    public void setSelectedTextFormatter(ItemTextFormatter selectedTextFormatter) {
        this.selectedTextFormatter = selectedTextFormatter;
    }

    /**
     * Behaves exactly like setSelectedIndex.
     */
    public void setSelection(int index) {
        if (adapter != null) {
            if (index < 0 || index >= adapter.getCount()) {
                throw new IllegalArgumentException("Position must be lower than adapter count!");
            }
            adapter.setSelectedPosition(index);
            selectedIndex = index;
            setTextInternal(getItemLabel(index));
        }
    }

    public void setSpinnerTextFormatter(ItemTextFormatter spinnerTextFormatter) {
        this.spinnerTextFormatter = spinnerTextFormatter;
    }

    /**
     * Rebuilds the arrow at once, so the symbol drawable uses the new font limit.
     */
    public void setSymbolFontLimit(int limit) {
        symbolFontLimited = true;
        symbolFontLimit = limit;
        setArrowDrawableOrHide(arrowDrawable);
    }

    /**
     * Applied now and again after every same-size configuration change.
     */
    public void setTextTintColor(int textTintColor) {
        this.textTintColor = textTintColor;
        setTextColor(textTintColor);
    }

    public void setTickHighlightColor(int tickHighlightColor) {
        this.tickHighlightColor = tickHighlightColor;
    }

    @Deprecated
    public void setTintColor(int colorResId) {
        if (arrowDrawable != null && !noArrow) {
            tintDrawable(arrowDrawable, themeContext.getResources().getColor(colorResId));
        }
    }

    public void setUseFullTextSpace(boolean enable) {
        useFullTextSpace = enable;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    /**
     * 用给定数据创建适配器并选中当前项
     */
    public SpinnerDropDownAdapter setItems(List list) {
        // Large font keeps SpinnerDropDownAdapter; otherwise LegacySpinnerAdapter replaces it.
        // Both receive the current textColor and spinnerTextFormatter. The stored selectedIndex is
        // then reapplied, which throws if the new list is empty or shorter than that index.
        adapter = new SpinnerDropDownAdapter(themeContext, baseContext, list, textColor, spinnerTextFormatter);
        if (!FontScaleUtils.isLargeFont(themeContext)) {
            adapter = new LegacySpinnerAdapter(themeContext, baseContext, list, textColor, spinnerTextFormatter);
        }
        setSelectedIndex(selectedIndex);
        return adapter;
    }

    public void setArrowDrawable(Drawable drawable) {
        // The given drawable is used until the next theme change, when onConfigurationChanged
        // rebuilds the arrow from arrowResId.
        arrowDrawable = drawable;
        setArrowDrawableOrHide(drawable);
    }

    /**
     * Same setup as the two-argument constructor, with the default style attribute passed to
     * TextView.
     */
    public VSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public interface PopupStateListener {
    }
}
