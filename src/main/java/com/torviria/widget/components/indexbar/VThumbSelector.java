/*
 * Draws a vertical index bar of optional header icons, text entries and optional footer icons, and
 * turns touches, hovers and accessibility scroll actions into positions that it reports to an
 * OnSlideListener. VThumbConfiguration holds the lists, sizes and colours. The public setters
 * change it and then request layout when list content or width changes, or only invalidate when
 * appearance changes. onMeasure chooses between the full list and a simplified list that fits the
 * available height, and notifies OnSimpleChangedListener when the mode flips. Touch, hover and
 * draw code share a three-slot position array that places the highlight. Text and icons are
 * rendered into a cached bitmap that drawAlphabetList recreates only under its own rebuild checks.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torviria.core.utils.PowerModeController;
import com.torviria.core.utils.ScreenUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.resmap.ResMapManager;

import app.responsive.GridSystemFactory;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Extends ImageView, so any image set on the view is drawn by super.onDraw under the index
 * content, and ImageView's getMaxHeight bounds both the measured height and the number of rows in
 * simplified mode.
 */
public class VThumbSelector extends ImageView {
    private static final String TAG = "vindexbar_6.1.0.1_VThumbSelector";
    /**
     * Caches the reflective SystemProperties.get lookup, filled on the first getSystemPropString
     * call and then shared by all instances.
     */
    private static Method getStringPropMethod;
    /**
     * Text paint; additionalPaintTxtConfig configures it before each measure and before each
     * bitmap rebuild, so font metrics and text widths match the current configuration.
     */
    private final Paint mTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHeaderFooterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The active and hover paints only get their colour set at draw time; drawAlphabetList picks
     * one of the two for the highlight rectangle.
     */
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * changeSimpledMode hides the view (INVISIBLE) when fewer rows than this fit in simplified
     * mode.
     */
    private final static int INDEX_MIN_SHOW_LIMIT = 4;//最小显示个数
    private boolean mIsTouching = false;
    /**
     * Selection state: [0] is the row in the shown list (headers, shown entries, footers) where
     * the highlight is drawn, [1] is the index across headers, the original entries and footers
     * that is passed to the listener, and [2] is the index inside the header, entry or footer
     * section. All slots start at -1, so nothing is highlighted before the first touch or
     * setActivePosition.
     */
    private int[] mTouchPosArr = new int[]{-1, -1, -1};
    private boolean mIsHovering = false;
    /**
     * Shown-row index under a hover pointer, or -1. While mIsHovering is set, drawing uses it
     * instead of the touched row.
     */
    private int mHoverPos = -1;
    /**
     * Set only by changeSimpledMode during measurement. Size queries pass it so the configuration
     * returns the compact or the full item height.
     */
    private boolean isSimpledMode = false;
    protected Context mContext;
    /**
     * Density from getCurrentDensity. It feeds the configuration's size conversions and the
     * default auto-switch threshold.
     */
    protected float mDensity;
    /**
     * Orientation and portrait flag from the last configuration change, compared in
     * onConfigurationChanged to decide whether a relayout is needed.
     */
    protected int oldOrientation;
    protected boolean isScreenOrientationPortrait;
    /**
     * Becomes true after the first drawAlphabetList pass. The colour callbacks skip invalidate
     * until then.
     */
    protected boolean isFinishDraw = false;
    protected VThumbConfiguration mConfiguration = new VThumbConfiguration();
    private boolean isFollowSystemScaling = false;//是否跟随系统缩放
    private String mRoleDes;
    private int mGravity = GRAVITY_CENTER;//显示位置
    private boolean mEnableAutoSwitch = false;//是否高度不足的自适应切换
    private boolean mIsForceSimpledMode = false;//是否强制简单模式
    private OnSlideListener mOnSlideListener = null;//索引滑动监听
    private OnSimpleChangedListener mOnSimpleChangedListener = null;//切换简单模式监听
    /**
     * A value of 0 means not yet resolved; getAutoSwitchHeight fills it lazily from
     * mDefaultAutoSwitchHeight or from density.
     */
    private int mCurrentAutoSwitchHeight;//当前自适应阈值
    private int mDefaultAutoSwitchHeight;//默认自适应阈值
    private Vibrator mVibrator;//震动器
    /**
     * Tri-state cache used by canVibrate: 0 means not read yet, 1 means yes and -1 means no.
     * hapticEnabled below follows the same scheme.
     */
    private int isSupportAmplitudeMotor = 0;//是否可以调节振动幅值，即是否是力反馈器
    private int hapticEnabled = 0;//系统全局触感开关

    private boolean isFollowColor;
    /**
     * Offscreen image of the headers, text and footers. The highlight is not part of it:
     * drawAlphabetList paints the highlight on the view canvas each frame and draws this bitmap
     * over it.
     */
    private Bitmap drawableBitmap;
    private Canvas alphabetCanvas;//绘制列表的画布
    private int bitmapHeight, bitmapWidth;
    /**
     * Set by onConfigurationChanged to force drawAlphabetList to rebuild the bitmap on the next
     * draw. Cleared after the rebuild.
     */
    private boolean isConfigChanged;//是否布局刷新

    /**
     * 索引条居中显示
     */
    public static final int GRAVITY_CENTER = 1;
    /**
     * 索引条顶部显示
     */
    public static final int GRAVITY_TOP = 0;
    /**
     * 索引条底部显示
     */
    public static final int GRAVITY_BOTTOM = 2;

    public VThumbSelector(Context context) {
        this(context, null);
    }

    public VThumbSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructor must set mContext before computing the density and reading attributes,
     * because getCurrentDensity and the typed-array lookup both go through mContext rather than
     * the constructor argument.
     */
    public VThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VLogUtils.i(TAG, "init ");
        ViewUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        // 设备为Pad但是不支持缩放时：需拉取独立资源
        if (VPadUtils.isPad(context) && !FontScaleUtils.isSupportFontScale()) {
            // On a pad without font-scale support, the mapped context loads the index-bar theme
            // resources from an isolated XML, so its colours and dimensions come from that set.
            mContext = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.global_theme_color_index_bar);
        } else {
            mContext = ResMapManager.byRomVer(context);
        }
        oldOrientation = getResources().getConfiguration().orientation;
        isScreenOrientationPortrait = ScreenUtils.isPortrait(mContext);
        // Depends on mContext assigned just above; calling it earlier would dereference a null
        // context.
        mDensity = getCurrentDensity();

        // Attributes resolve through the mapped context, with R.style.Vigour_Widget_VThumbSelector
        // as the default style when the layout sets none.
        final TypedArray a = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VThumbSelector, defStyleAttr, R.style.Vigour_Widget_VThumbSelector);
        initAttrView(a, mDensity);
        a.recycle();

        // Focusable and clickable so the view takes part in touch handling and accessibility
        // focus, which onTouchEvent and performAccessibilityAction rely on.
        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
        setClickable(true);
        PowerModeController.register(this, "6.1.0.1");
    }

    private void initAttrView(TypedArray a, float density) {
        mConfiguration.initAttr(mContext, a, density);
        //是否跟随系统色
        isFollowColor = a.getBoolean(R.styleable.VThumbSelector_thumbSelectorFollowColor, VThemeIconUtils.getDefaultFollowColor());
        // An attribute value of 0 (or absent) leaves the threshold unset, so getAutoSwitchHeight
        // later falls back to 1000 times the density.
        mDefaultAutoSwitchHeight = (int) a.getDimension(R.styleable.VThumbSelector_autoSwitchHeight, 0);
    }

    /**
     * 获取当前密度
     */
    public float getCurrentDensity() {
        float j = mContext.getResources().getDisplayMetrics().density;
        if (!isFollowSystemScaling && !GridSystemFactory.isCustomDesktopMode(mContext)) { //是否强制保持默认密度
            float defaultDensity = getDefaultDisplayDensity();
            if (VLogUtils.isDebug) {
                VLogUtils.d(TAG, "default density = " + defaultDensity);
            }
            // If the reflective lookup failed or reported 0, the current density is used instead.
            return defaultDensity > 0 ? defaultDensity : j;
        }
        return j;
    }

    /**
     * 获取设备默认密度
     */
    private float getDefaultDisplayDensity() {
        try {
            // 使用反射调用WindowManagerService的getInitialDisplayDensity接口拿到设备的初始默认密度值
            Class clz = Class.forName("android.view.WindowManagerGlobal"); // 获取WindowManagerGlobal类
            Method mtd_WMG = clz.getMethod("getWindowManagerService");
            mtd_WMG.setAccessible(true);
            Object iWindowManager = mtd_WMG.invoke(clz);
            Method mtd_WMS = iWindowManager.getClass().getMethod("getInitialDisplayDensity", int.class);
            mtd_WMS.setAccessible(true);
            // The argument 0 is the display id of the default display.
            int densityDpi0 = (int) mtd_WMS.invoke(iWindowManager, 0);
            if (densityDpi0 == 0) {
                return 0;
            }
            // Converts the initial dpi to a density factor, for example 480 / 160 = 3.0. On
            // failure or a 0 dpi the result is 0, and getCurrentDensity then uses the current density.
            return densityDpi0 / (float) DisplayMetrics.DENSITY_DEFAULT; //160
        } catch (Exception e) {
            if (VLogUtils.isDebug) {
                VLogUtils.e(TAG, "getDefaultDisplayDensity," + e.getMessage());
            }
        }
        return 0;
    }

    /*************************************************************************************************************************/
    //region /******************************************外部接口******************************************/
    /**
     * 设置索引
     *
     * @param list 索引列表
     */
    public void setAlphabet(List<String> list) {
        if (mConfiguration != null && mConfiguration.setAlphabetList(list)) {
            requestLayout();
        }
    }

    /**
     * 设置索引内容
     *
     * @param list 索引内容列表
     */
    public void setAlphabetContent(List<VIndexBarContent> list) {
        if (mConfiguration != null && mConfiguration.setAlphabetContentList(list)) {
            requestLayout();
        }
    }

    /**
     * All three setters run before the check, so each list is applied even when an earlier one
     * already reported a change; the bitwise-style evaluation is needed here, and short-circuiting
     * would skip updates.
     */
    public void setContentDataListForString(List<String> alphabetList, List<VIndexBarHeaderFooterIcon> headerList, List<VIndexBarHeaderFooterIcon> footerList) {
        boolean isChangeA = mConfiguration.setAlphabetList(alphabetList);
        boolean isChangeH = mConfiguration.setHeaderList(headerList);
        boolean isChangeF = mConfiguration.setFooterList(footerList);
        if (mConfiguration != null && (isChangeA || isChangeH || isChangeF)) {
            requestLayout();
        }
    }

    public void setContentDataListForContent(List<VIndexBarContent> alphabetList, List<VIndexBarHeaderFooterIcon> headerList, List<VIndexBarHeaderFooterIcon> footerList) {
        boolean isChangeA = mConfiguration.setAlphabetContentList(alphabetList);
        boolean isChangeH = mConfiguration.setHeaderList(headerList);
        boolean isChangeF = mConfiguration.setFooterList(footerList);
        if (mConfiguration != null && (isChangeA || isChangeH || isChangeF)) {
            requestLayout();
        }
    }

    /**
     * 获取当前显示的所有索引
     */
    public List<VIndexBarContent> getShowAlphabetList() {
        return mConfiguration == null ? null : mConfiguration.getAlphabetList();
    }

    /**
     * 获取原始数据的总个数
     */
    public int getOriginDataListCount() {
        return mConfiguration == null ? 0 : mConfiguration.getOriginDataListCount();
    }

    /**
     * 获取原始的索引内容
     */
    public List<VIndexBarContent> getOriginAlphabetList() {
        return mConfiguration == null ? null : mConfiguration.getOriginAlphabetList();
    }

    /**
     * 设置组头图标列表
     */
    public void setHeaderAndFooterList(List<VIndexBarHeaderFooterIcon> headerIconList, List<VIndexBarHeaderFooterIcon> footerIconList) {
        boolean isChangeH = mConfiguration.setHeaderList(headerIconList);
        boolean isChangeF = mConfiguration.setFooterList(footerIconList);
        if (mConfiguration != null && (isChangeH || isChangeF)) {
            requestLayout();
        }
    }

    /**
     * 获取所有的组头图标
     */
    public List<VIndexBarHeaderFooterIcon> getHeaderList() {
        return mConfiguration == null ? null : mConfiguration.getHeaderList();
    }

    /**
     * 添加组头图标-同时对普通和浅色背景设置相同的一个图标
     */
    public void addHeader(Drawable drawable) {
        // The drawable is rasterised twice, giving two separate bitmaps for the normal and the
        // light-background slot.
        if (mConfiguration != null && drawable != null && mConfiguration.getHeaderList() != null) {
            mConfiguration.getHeaderList().add(new VIndexBarHeaderFooterIcon(drawableToBitmap(drawable), drawableToBitmap(drawable)));
            requestLayout();
        }
    }

    /**
     * 添加组头图标-同时对普通和浅色背景设置相同的一个图标
     */
    public void addHeader(Bitmap bitmap) {
        if (mConfiguration != null && bitmap != null && mConfiguration.getHeaderList() != null) {
            mConfiguration.getHeaderList().add(new VIndexBarHeaderFooterIcon(bitmap, bitmap));
            requestLayout();
        }
    }

    /**
     * 添加组头图标-可以对部分分区设置不同图标
     */
    public void addHeader(VIndexBarHeaderFooterIcon listHeaderFooterIcon) {
        if (mConfiguration != null && listHeaderFooterIcon != null && mConfiguration.getHeaderList() != null) {
            mConfiguration.getHeaderList().add(listHeaderFooterIcon);
            requestLayout();
        }
    }

    /**
     * 添加组头图标-可以对部分分区设置不同图标
     */
    public void addHeader(Drawable drawable, Drawable drawableBG) {
        if (mConfiguration != null && drawable != null && drawableBG != null && mConfiguration.getHeaderList() != null) {
            mConfiguration.getHeaderList().add(new VIndexBarHeaderFooterIcon(drawableToBitmap(drawable), drawableToBitmap(drawableBG)));
            requestLayout();
        }
    }

    /**
     * 添加组头图标-可以对部分分区设置不同图标
     */
    public void addHeader(Bitmap bitmap, Bitmap bitmapBG) {
        if (mConfiguration != null && bitmap != null && bitmapBG != null && mConfiguration.getHeaderList() != null) {
            mConfiguration.getHeaderList().add(new VIndexBarHeaderFooterIcon(bitmap, bitmapBG));
            requestLayout();
        }
    }

    /**
     * 对浅色背景设置添加组头图标列表-可以对部分分区设置不同图标
     */
    public void addHeaderList(List<VIndexBarHeaderFooterIcon> headerIconList) {
        // Appends in order after existing headers. A null or empty list is ignored without
        // relayout.
        if (mConfiguration != null && headerIconList != null && !headerIconList.isEmpty()) {
            mConfiguration.getHeaderList().addAll(headerIconList);
            requestLayout();
        }
    }

    /**
     * 移除组头图标
     */
    public void removeHeader(VIndexBarHeaderFooterIcon listHeaderFooterIcon) {
        // Removal uses list equality. Layout is requested even when the icon was not in the list.
        if (mConfiguration != null && listHeaderFooterIcon != null && mConfiguration.getHeaderList() != null) {
            mConfiguration.getHeaderList().remove(listHeaderFooterIcon);
            requestLayout();
        }
    }

    /**
     * 移除所有的组头图标
     */
    public void removeAllHeader() {
        if (mConfiguration != null && mConfiguration.getHeaderList() != null) {
            mConfiguration.getHeaderList().clear();
            requestLayout();
        }
    }

    /**
     * 获取所有的组尾图标
     */
    public List<VIndexBarHeaderFooterIcon> getFooterList() {
        return mConfiguration == null ? null : mConfiguration.getFooterList();
    }

    /**
     * 添加组尾图标-同时对普通和浅色背景设置相同的一个图标
     */
    public void addFooter(Drawable drawable) {
        if (mConfiguration != null && drawable != null && mConfiguration.getFooterList() != null) {
            mConfiguration.getFooterList().add(new VIndexBarHeaderFooterIcon(drawableToBitmap(drawable), drawableToBitmap(drawable)));
            requestLayout();
        }
    }

    /**
     * 添加组尾图标-同时对普通和浅色背景设置相同的一个图标
     */
    public void addFooter(Bitmap bitmap) {
        if (mConfiguration != null && bitmap != null && mConfiguration.getFooterList() != null) {
            mConfiguration.getFooterList().add(new VIndexBarHeaderFooterIcon(bitmap, bitmap));
            requestLayout();
        }
    }

    /**
     * 添加组尾图标-可以对部分分区设置不同图标
     */
    public void addFooter(Drawable drawable, Drawable drawableBG) {
        if (mConfiguration != null && drawable != null && drawableBG != null && mConfiguration.getFooterList() != null) {
            mConfiguration.getFooterList().add(new VIndexBarHeaderFooterIcon(drawableToBitmap(drawable), drawableToBitmap(drawableBG)));
            requestLayout();
        }
    }

    /**
     * 添加组尾图标-可以对部分分区设置不同图标
     */
    public void addFooter(Bitmap bitmap, Bitmap bitmapBG) {
        if (mConfiguration != null && bitmap != null && bitmapBG != null && mConfiguration.getFooterList() != null) {
            mConfiguration.getFooterList().add(new VIndexBarHeaderFooterIcon(bitmap, bitmapBG));
            requestLayout();
        }
    }

    /**
     * 对浅色背景设置添加组尾列表-可以对部分分区设置不同图标
     */
    public void addFooterList(List<VIndexBarHeaderFooterIcon> footerIconList) {
        // Appends in order after existing footers. A null or empty list is ignored without
        // relayout.
        if (mConfiguration != null && footerIconList != null && !footerIconList.isEmpty()) {
            mConfiguration.getFooterList().addAll(footerIconList);
            requestLayout();
        }
    }

    /**
     * 移除组尾图标
     */
    public void removeFooter(VIndexBarHeaderFooterIcon listHeaderFooterIcon) {
        if (mConfiguration != null && listHeaderFooterIcon != null && mConfiguration.getFooterList() != null) {
            mConfiguration.getFooterList().remove(listHeaderFooterIcon);
            requestLayout();
        }
    }

    /**
     * 移除所有的组尾图标
     */
    public void removeAllFooter() {
        if (mConfiguration != null && mConfiguration.getFooterList() != null) {
            mConfiguration.getFooterList().clear();
            requestLayout();
        }
    }

    /**
     * 删除组头图标
     * @param value 保留，没有实际作用
     */
    @Deprecated
    public void delHeader(Bitmap value) {
        // Kept as a no-op for API compatibility; no icon is removed.
        return;
    }

    /**
     * 获取组头背景图标
     * @return null
     */
    @Deprecated
    public List<Bitmap> getHeader() {
        // Always returns null; header icons are available through getHeaderList.
        return null;
    }

    /**
     * 移除所有的组头图标
     */
    @Deprecated
    public void delAllHeader() {
        removeAllHeader();
    }

    /**
     * 移除所有的组尾图标
     */
    @Deprecated
    public void delAllFooter() {
        removeAllFooter();
    }

    @Deprecated
    public void delFooter(Bitmap value) {
        return;
    }

    /**
     * 获取组尾背景图标
     * @return null
     */
    public List<Bitmap> getFooter() {
        // Always returns null; footer icons are available through getFooterList.
        return null;
    }

    /**
     * 获取原始索引内容
     */
    @Deprecated
    public List<VIndexBarContent> getAlphabetBackup() {
        return getOriginAlphabetList();
    }

    /**
     * 获取索引
     */
    @Deprecated
    public List<VIndexBarContent> getAlphabet() {
        return getShowAlphabetList();
    }

    /**
     * 设置索引条位置
     *
     * @param gravity 索引条位置
     */
    public void setGravity(int gravity) {
        // Gravity only moves the list inside the view through calculateStartY, so a redraw is
        // enough. The cached bitmap stores text at the old start offset until its rebuild
        // conditions hit.
        if (mGravity != gravity) {
            mGravity = gravity;
            invalidate();
        }
    }

    /**
     * 设置字体
     *
     * @param tf 字体
     */
    public void setTypeface(Typeface tf) {
        // A typeface can change text widths and heights, so a change triggers relayout.
        if (mConfiguration != null && mConfiguration.setCustomTypeface(tf)) {
            requestLayout();
        }
    }

    /**
     * 设置索引文本大小
     * 支持缩放
     *
     * @param Size 索引文本大小
     */
    public void setTextSize(float Size) {
        if (mConfiguration != null && mConfiguration.setCustomTextSize(Size)) {
            requestLayout();
        }
    }

    /**
     * 设置索引文本大小
     * 不支持缩放
     *
     * @param Size 索引文本大小
     */
    public void setTextSizeDensity(float Size) {
        // The Density variants pass the raw value to the configuration's non-scaling setter; the
        // other variants use the scaling setter.
        if (mConfiguration != null && mConfiguration.setCustomTextSizeDensity(Size)) {
            requestLayout();
        }
    }

    /**
     * 设置索引文本颜色
     *
     * @param Color 索引文本颜色
     */
    public void setTextColor(int Color) {
        if (mConfiguration != null && mConfiguration.setCustomTextColor(Color)) {
            invalidate();
        }
    }

    /**
     * 恢复字体颜色为默认
     */
    public void resetTextColor() {
        // A reset is expressed as a custom colour of 0; restoring the default is left to
        // setCustomTextColor.
        setTextColor(0);
    }

    /**
     * 设置滑动块颜色
     *
     * @param Color 滑动块颜色
     */
    public void setActiveColor(int Color) {
        if (mConfiguration != null && mConfiguration.setCustomActiveColor(Color)) {
            invalidate();
        }
    }

    /**
     * 恢复滑动块颜色为默认
     */
    public void resetActiveColor() {
        setActiveColor(0);
    }

    /**
     * 设置滑动块
     * 支持缩放
     *
     * @param Color 滑动块颜色
     * @param W     滑动块宽度
     * @param H     滑动块高
     * @param R     滑动块的半径
     */
    public void setActiveConfig(int Color, float W, float H, float R) {
        // All four setters run before branching, so each value is stored. A width change takes the
        // layout path, which also redraws. Height, radius or colour changes only invalidate.
        boolean isChangeW = mConfiguration.setCustomActiveWidth(W);
        boolean isChangeH = mConfiguration.setCustomActiveHeight(H);
        boolean isChangeR = mConfiguration.setCustomActiveRadius(R);
        boolean isChangeC = mConfiguration.setCurrentActiveColor(Color);
        if (isChangeW) {
            requestLayout();
        } else if (isChangeC || isChangeH || isChangeR) {
            invalidate();
        }
    }

    /**
     * 设置滑动块
     * 不支持缩放
     *
     * @param Color 滑动块颜色
     * @param W     滑动块宽度
     * @param H     滑动块高
     * @param R     滑动块的半径
     */
    public void setActiveConfigDensity(int Color, float W, float H, float R) {
        boolean isChangeW = mConfiguration.setCustomActiveWidthDensity(W);
        boolean isChangeH = mConfiguration.setCustomActiveHeightDensity(H);
        boolean isChangeR = mConfiguration.setCustomActiveRadiusDensity(R);
        boolean isChangeC = mConfiguration.setCurrentActiveColor(Color);
        if (isChangeW) {
            requestLayout();
        } else if (isChangeC || isChangeH || isChangeR) {
            invalidate();
        }
    }

    /**
     * 设置滑动块
     * 支持缩放
     *
     * @param W 滑动块宽度
     * @param H 滑动块高
     * @param R 滑动块的半径
     */
    public void setActiveConfig(float W, float H, float R) {
        // Same as the four-argument version without a colour; nothing happens when the
        // configuration is null.
        if (mConfiguration != null) {
            boolean isChangeW = mConfiguration.setCustomActiveWidth(W);
            boolean isChangeH = mConfiguration.setCustomActiveHeight(H);
            boolean isChangeR = mConfiguration.setCustomActiveRadius(R);
            if (isChangeW) {
                requestLayout();
            } else if (isChangeH || isChangeR) {
                invalidate();
            }
        }
    }

    /**
     * 设置滑动块
     * 不支持缩放
     *
     * @param W 滑动块宽度
     * @param H 滑动块高
     * @param R 滑动块的半径
     */
    public void setActiveConfigDensity(float W, float H, float R) {
        if (mConfiguration != null) {
            boolean isChangeW = mConfiguration.setCustomActiveWidthDensity(W);
            boolean isChangeH = mConfiguration.setCustomActiveHeightDensity(H);
            boolean isChangeR = mConfiguration.setCustomActiveRadiusDensity(R);
            if (isChangeW) {
                requestLayout();
            } else if (isChangeH || isChangeR) {
                invalidate();
            }
        }
    }

    /**
     * 设置滑动块宽度
     * 支持缩放
     *
     * @param W 滑动块宽度
     */
    public void setActiveWidth(float W) {
        if (mConfiguration != null && mConfiguration.setCustomActiveWidth(W)) {
            requestLayout();
        }
    }

    /**
     * 设置滑动块高度
     * 支持缩放
     *
     * @param H 滑动块高度
     */
    public void setActiveHeight(float H) {
        // Active height is clamped to the row height at draw time, so it never changes measurement
        // and only invalidates.
        if (mConfiguration != null && mConfiguration.setCustomActiveHeight(H)) {
            invalidate();
        }
    }

    /**
     * 设置滑动块宽度和高度
     * 支持缩放
     *
     * @param W 滑动块宽度
     * @param H 滑动块高度
     */
    public void setActiveWidthHeight(float W, float H) {
        if (mConfiguration != null) {
            boolean isChangeW = mConfiguration.setCustomActiveWidth(W);
            boolean isChangeH = mConfiguration.setCustomActiveHeight(H);
            if (isChangeW) {
                requestLayout();
            } else if (isChangeH) {
                invalidate();
            }
        }
    }

    /**
     * 设置滑动块的圆角半径
     * 支持缩放
     *
     * @param R 滑动块的圆角半径
     */
    public void setActiveRadius(float R) {
        if (mConfiguration != null && mConfiguration.setCustomActiveRadius(R)) {
            invalidate();
        }
    }

    /**
     * 设置滑动块宽度
     * 不支持缩放
     *
     * @param W 滑动块宽度
     */
    public void setActiveWidthDensity(float W) {
        if (mConfiguration != null && mConfiguration.setCustomActiveWidthDensity(W)) {
            requestLayout();
        }
    }

    /**
     * 设置滑动块高度
     * 不支持缩放
     *
     * @param H 滑动块高度
     */
    public void setActiveHeightDensity(float H) {
        if (mConfiguration != null && mConfiguration.setCustomActiveHeightDensity(H)) {
            invalidate();
        }
    }

    /**
     * 设置滑动块宽度和高度
     * 不支持缩放
     *
     * @param W 滑动块宽度
     * @param H 滑动块高度
     */
    public void setActiveWidthHeightDensity(float W, float H) {
        if (mConfiguration != null) {
            boolean isChangeW = mConfiguration.setCustomActiveWidthDensity(W);
            boolean isChangeH = mConfiguration.setCustomActiveHeightDensity(H);
            if (isChangeW) {
                requestLayout();
            } else if (isChangeH) {
                invalidate();
            }
        }
    }

    /**
     * 设置滑动块的圆角半径
     * 不支持缩放
     *
     * @param R 滑动块的圆角半径
     */
    public void setActiveRadiusDensity(float R) {
        if (mConfiguration != null && mConfiguration.setCustomActiveRadiusDensity(R)) {
            invalidate();
        }
    }

    /**
     * 获取索引条的文本大小
     */
    public float getTextSize() {
        return mConfiguration == null ? -1 : mConfiguration.getCurrentTextSize();
    }

    /**
     * 获取索引条的文本颜色
     */
    public int getTextColor() {
        return mConfiguration == null ? -1 : mConfiguration.getCurrentTextColor();
    }

    /**
     * 获取索引条的滑动块颜色
     */
    public int getActiveColor() {
        return mConfiguration == null ? -1 : mConfiguration.getCurrentActiveColor();
    }

    /**
     * 获取索引条的滑动块宽度
     */
    public float getActiveWidth() {
        return mConfiguration == null ? -1 : mConfiguration.getCurrentActiveWidth();
    }

    /**
     * 获取索引条的滑动块高度
     */
    public float getActiveHeight() {
        return mConfiguration == null ? -1 : mConfiguration.getCurrentActiveHeight();
    }

    /**
     * 获取索引条的滑动块的圆角半径
     */
    public float getActiveRadius() {
        return mConfiguration == null ? -1 : mConfiguration.getCurrentActiveRadius();
    }

    /**
     * 获取索引条的悬停颜色
     */
    public int getHoverColor() {
        return mConfiguration == null ? -1 : mConfiguration.getCurrentHoverColor();
    }

    /**
     * 设置索引条的悬停颜色
     */
    public void setHoverColor(int Color) {
        if (mConfiguration != null && mConfiguration.setCustomHoverColor(Color)) {
            invalidate();
        }
    }

    /**
     * 恢复索引条的悬停颜色为默认
     */
    public void resetHoverColor() {
        setHoverColor(0);
    }

    /**
     * 获取索引条的字体格式
     */
    public Typeface getTypeFace() {
        return mConfiguration == null ? null : mConfiguration.getCurrentTypeface();
    }

    /**
     * 获取索引条的显示间隔
     * 支持缩放
     */
    public float getItemHeight() {
        // The result depends on the current mode, so it can change after the next measure pass
        // flips isSimpledMode.
        return mConfiguration == null ? -1 : mConfiguration.getCurrentItemHeight(isSimpledMode);
    }

    /**
     * 设置索引条的显示间隔
     * 支持缩放
     */
    public void setItemHeight(float value) {
        if (mConfiguration != null && mConfiguration.setCustomItemHeight(value)) {
            requestLayout();
        }
    }

    /**
     * 设置索引条的显示间隔
     * 不支持缩放
     */
    public void setItemHeightDensity(float value) {
        if (mConfiguration != null && mConfiguration.setCustomItemHeightDensity(value)) {
            requestLayout();
        }
    }

    /**
     * 获取索引条的显示间隔-自定义的
     * 支持缩放
     */
    public float getCustomHeight() {
        // Returns the value set through setItemHeight or setItemHeightDensity, not the effective
        // height used for drawing.
        return mConfiguration != null ? mConfiguration.getCustomItemHeight() : 0;
    }

    /**
     * 获取索引内容的显示高度
     * 支持缩放
     */
    public float getDrawHeight() {
        // List height for the current mode plus vertical padding. For example, a 600 px list with
        // 20 px padding at top and bottom gives 640.
        return (mConfiguration == null ? 0 : mConfiguration.calculateListHeight(isSimpledMode)) + getPaddingTop() + getPaddingBottom();
    }

    /**
     * 获取是否简单模式
     */
    public boolean isSimpledMode() {
        return isSimpledMode;
    }

    /**
     * 获取索引条当前高亮点位
     */
    public int getCurrentActiveViewPosition() {
        // Returns the shown-row slot, which can differ from the data position passed to onSlide
        // when simplified mode merges entries.
        return mTouchPosArr == null ? -1 : mTouchPosArr[0];
    }

    /**
     * 设置索引条移动监听器
     *
     * @param listener 监听器
     */
    public void setSlideListener(OnSlideListener listener) {
        this.mOnSlideListener = listener;
    }

    /**
     * 设置索引条切换简单模式监听器
     *
     * @param listener 监听器
     */
    public void setOnSimpleChangedListener(OnSimpleChangedListener listener) {
        this.mOnSimpleChangedListener = listener;
    }

    /**
     * 设置列高亮点位
     * 旧方法，有拼写错误，即将废弃
     *
     * @param position 高亮点位
     */
    @Deprecated
    public void setActivePostion(int position) {
        setActivePosition(position);
    }

    /**
     * 设置列高亮点位
     * 旧方法，有拼写错误，即将废弃
     *
     * @param position    高亮点位
     * @param isOperation 旧版回调逻辑
     */
    @Deprecated
    public void setActivePostion(int position, boolean isOperation) {
        // With isOperation false, the call only logs; the highlight is not moved.
        if (isOperation) {
            setActivePosition(position);
        } else {
            if (VLogUtils.isDebug) {
                VLogUtils.d(TAG, "The index bar drives the module list to slide");
            }
        }
    }

    /**
     * 设置列高亮点位
     *
     * @param position 高亮点位
     */
    public void setActivePosition(int position) {
        // Ignored while a finger is down, so outside list scrolling does not fight an active drag.
        // Negative positions are ignored. The position is a full-data index (headers, original
        // entries, footers). It moves the highlight without vibrating or calling the slide
        // listener.
        if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, "setActivePosition=" + position + ", mIsTouching=" + mIsTouching);
        }
        if (!mIsTouching && position >= 0) {
            refreshTouchPositionAndRefresh(calculateTouchDataPositionFormActivePos(position));
        }
    }

    /**
     * 设置是否需要更新
     * 旧方法，即将废弃
     *
     * @param value 是否需要更新
     */
    @Deprecated
    public void setNeedUpdate(boolean value) {
        // Only true forces a relayout; false does nothing.
        if (value) {
            requestLayout();
        }
    }

    /**
     * 设置组头组尾图标高度
     * 支持缩放
     *
     * @param value 图标高度
     */
    public void setHFIconHeight(float value) {
        if (mConfiguration != null && mConfiguration.setCustomHFIconHeight(value)) {
            invalidate();
        }
    }

    /**
     * 设置组头组尾图标高度
     * 不支持缩放
     *
     * @param value 图标高度
     */
    public void setHFIconHeightDensity(float value) {
        if (mConfiguration != null && mConfiguration.setCustomHFIconHeightDensity(value)) {
            invalidate();
        }
    }

    /**
     * 设置组头组尾图标宽度
     * 支持缩放
     *
     * @param value 图标宽度
     */
    public void setHFIconWidth(float value) {
        if (mConfiguration != null && mConfiguration.setCustomHFIconWidth(value)) {
            invalidate();
        }
    }

    /**
     * 设置组头组尾图标宽度
     * 不支持缩放
     *
     * @param value 图标宽度
     */
    public void setHFIconWidthDensity(float value) {
        if (mConfiguration != null && mConfiguration.setCustomHFIconWidthDensity(value)) {
            invalidate();
        }
    }

    /**
     * 设置组头组尾图标宽高
     * 支持缩放
     */
    public void setHFIconWidthHeight(float width, float height) {
        // Both setters run before the check, so width and height are each stored even if only one
        // changed.
        boolean isWChange = mConfiguration.setCustomHFIconWidth(width);
        boolean isHChange = mConfiguration.setCustomHFIconHeight(height);
        if (mConfiguration != null && (isWChange || isHChange)) {
            invalidate();
        }
    }

    /**
     * 设置组头组尾图标宽高
     * 不支持缩放
     */
    public void setHFIconWidthHeightDensity(float width, float height) {
        boolean isWChange = mConfiguration.setCustomHFIconWidthDensity(width);
        boolean isHChange = mConfiguration.setCustomHFIconHeightDensity(height);
        if (mConfiguration != null && (isWChange || isHChange)) {
            invalidate();
        }
    }

    /**
     * 获取组头组尾图标宽度
     */
    public float getHFIconWidth() {
        return mConfiguration == null ? -1 : mConfiguration.getCurrentHFIconWidth();
    }

    /**
     * 获取组头组尾图标高度
     */
    public float getHFIconHeight() {
        return mConfiguration == null ? -1 : mConfiguration.getCurrentHFIconHeight();
    }

    /**
     * 设置组头组尾图标宽度
     * 旧方法，已过期
     */
    @Deprecated
    public void setHeaderFooterIconW(float value) {
        // No-op kept for API compatibility; icon size is set through setHFIconWidth and
        // setHFIconHeight.
        return;
    }

    /**
     * 设置组头组尾图标高度
     * 旧方法，无实际作用
     */
    public void setHeaderFooterIconH(float value) {
        return;
    }

    /**
     * 设置索引条全显示模式
     * 支持缩放
     *
     * @param mode       是否全显示，否则自适应+气泡
     * @param itemHeight 现实间隔
     */
    @Deprecated
    public void setFullDisplayMode(boolean mode, float itemHeight) {
        // Full display maps to auto-switch off; passing false turns auto switching on.
        setItemHeight(itemHeight);
        setEnableAutoSwitchMode(!mode);
    }

    /**
     * 设置自适应切换的高度阈值
     */
    public void setAutoSwitchHeight(int value) {
        // Also replaces the default, so a later reset of the current value by
        // setFollowSystemScaling falls back to this value instead of the attribute.
        mDefaultAutoSwitchHeight = value;
        if (mCurrentAutoSwitchHeight != value) {
            mCurrentAutoSwitchHeight = value;
            requestLayout();
        }
    }

    /**
     * 设置是否自适应切换及其高度阈值
     */
    public void setEnableAutoSwitchHeight(boolean value, int autoSwitchHeight) {
        // Enabling or disabling always relayouts. If the flag is unchanged, a relayout happens
        // only when the threshold value differs.
        mDefaultAutoSwitchHeight = autoSwitchHeight;
        if (mEnableAutoSwitch != value) {
            mEnableAutoSwitch = value;
            mCurrentAutoSwitchHeight = autoSwitchHeight;
            requestLayout();
        } else if (mCurrentAutoSwitchHeight != autoSwitchHeight) {
            mCurrentAutoSwitchHeight = autoSwitchHeight;
            requestLayout();
        }
    }

    /**
     * 获取索引条阈值
     * 支持缩放
     */
    public int getAutoSwitchHeight() {
        // Resolves lazily. When both values are 0, the threshold is 1000 times the density, for
        // example 3000 px at density 3.0. A stored default wins over the density-based value.
        if (mCurrentAutoSwitchHeight == 0) {
            if (mDefaultAutoSwitchHeight == 0) {
                mCurrentAutoSwitchHeight = (int) (1000f * mDensity);
            } else {
                mCurrentAutoSwitchHeight = mDefaultAutoSwitchHeight;
            }
        }
        return mCurrentAutoSwitchHeight;
    }

    /**
     * 获取索引条全显示模式
     */
    @Deprecated
    public boolean isFullDisplayMode() {
        // Full display means neither forced simplification nor automatic switching is active.
        return !mIsForceSimpledMode && !mEnableAutoSwitch;
    }

    /**
     * 是否开启自适应切换
     */
    public boolean isEnableAutoSwitch() {
        return mEnableAutoSwitch;
    }

    public boolean isEnableAutoSwitchMode() {
        return mEnableAutoSwitch;
    }

    /**
     * 设置是否开启自适应切换
     *
     * @param mode 是否自适应切换
     */
    public void setEnableAutoSwitchMode(boolean mode) {
        if (mEnableAutoSwitch != mode) {
            mEnableAutoSwitch = mode;
            requestLayout();
        }
    }

    /**
     * 获取是否一直简单模式
     */
    public boolean isForceSimpledMode() {
        return mIsForceSimpledMode;
    }

    /**
     * 设置是否一直简单模式
     *
     * @param fixedSimpledMode 是否强制简单模式
     */
    public void setForceSimpledMode(boolean fixedSimpledMode) {
        // After storing the flag, relayout is requested only when it differs from the current
        // mode. For example, turning the force off while the bar is simplified relayouts so auto
        // switching can decide again. Turning it on while auto switching already simplified the
        // bar does not.
        if (mIsForceSimpledMode != fixedSimpledMode) {
            mIsForceSimpledMode = fixedSimpledMode;
            if (mIsForceSimpledMode != isSimpledMode) {
                requestLayout();
            }
        }
    }

    @Deprecated
    public void setSimpledMode(boolean value) {
        setForceSimpledMode(value);
    }

    /**
     * 设置无障碍的角色描述
     */
    public void setCusRolDes(String roleDes) {
        this.mRoleDes = roleDes;
    }

    /**
     * 可见时刷新索引条
     */
    public void updateThumbSelector() {
        if (getVisibility() == VISIBLE) {
            requestLayout();
        }
    }

    public boolean isDomesticStyle(Context context) {
        return mConfiguration.isDomesticStyle();
    }

    /**
     * TalkBack是否开启
     */
    public boolean isTalkBackOpen() {
        // TalkBack is detected as accessibility enabled together with touch exploration; the hover
        // and scroll handling branch on this.
        AccessibilityManager accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * 是否跟随系统缩放
     */
    public boolean isFollowSystemScaling() {
        return isFollowSystemScaling;
    }

    /**
     * 设置是否跟随系统缩放
     */
    public void setFollowSystemScaling(boolean followSystemScaling) {
        // Recomputes density from the new flag and clears the threshold so getAutoSwitchHeight
        // re-derives it. Relayout happens only when the configuration reports a density change,
        // but the threshold reset takes effect regardless.
        isFollowSystemScaling = followSystemScaling;
        if (mConfiguration != null) {
            mDensity = getCurrentDensity();
            mCurrentAutoSwitchHeight = 0;
            if (mConfiguration.setDensity(mDensity)) {
                requestLayout();
            }
        }
    }

    /**
     * 设置是否跟随系统色--在setContentView后调用
     */
    public void setFollowColor(boolean isFollow) {
        if (isFollowColor != isFollow) {
            isFollowColor = isFollow;
            checkFollowColor();
        }
    }

    /**
     * 设置跟随系统色
     */
    protected void checkFollowColor() {
        // VThemeIconUtils decides which callback to invoke from the theme state. Only the
        // dynamic-colour and default-colour callbacks change colours here. The three ROM
        // system-colour hooks are empty and are meant for subclasses.
        VThemeIconUtils.applySystemColor(getContext(), isFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                setThumbSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                setThumbSystemColorByDayModeRom14(systemColor);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                setThumbSystemColorNightModeRom14(systemColor);
            }

            @Override
            public void setMyDynamicColor() {
                setThumbMyDynamicColor();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                setThumbMyDynamicNightColor();
            }

            @Override
            public void setViewDefaultColor() {
                setThumbViewDefaultColor();
            }
        });
    }

    /**
     * 设置跟随系统色（夜间模式）套壳侧实现--在setContentView后调用
     */
    protected void setThumbMyDynamicNightColor() {
        // Night variant: text colour from THEME_TEXT_COLOR and active colour from
        // THEME_ACTIVE_COLOR_NIGHT. It redraws only after the first draw and only when one of them
        // changed.
        if (mConfiguration != null) {
            int currentTextColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.THEME_TEXT_COLOR);
            int currentActiveColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.THEME_ACTIVE_COLOR_NIGHT);
            //更新需要显示的文本颜色、选词背景颜色
            boolean isChangeTextColor = mConfiguration.setCurrentTextColor(currentTextColor);
            boolean isChangeDotColor = mConfiguration.setCurrentActiveColor(currentActiveColor);
            if (isFinishDraw && (isChangeTextColor || isChangeDotColor)) {
                invalidate();
            }
        }
    }

    /**
     * 设置跟随系统色（日间模式 - 在rom13及以下且不匹配到的话）套壳侧实现--在setContentView后调用
     */
    protected void setThumbSystemColorRom13AndLess(float alpha) {
    }

    /**
     * 设置跟随系统色（日间模式）套壳侧实现--在setContentView后调用
     */
    protected void setThumbSystemColorByDayModeRom14(int[] systemColor) {
    }

    /**
     * 设置跟随系统色（夜间模式）套壳侧实现--在setContentView后调用
     */
    protected void setThumbSystemColorNightModeRom14(int[] systemColor) {
    }

    /**
     * 设置跟随系统色（日间模式）套壳侧实现--在setContentView后调用
     */
    protected void setThumbMyDynamicColor() {
        // Day variant: same steps as the night one, but with THEME_ACTIVE_COLOR for the highlight.
        if (mConfiguration != null) {
            int currentTextColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.THEME_TEXT_COLOR);
            int currentActiveColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.THEME_ACTIVE_COLOR);
            //更新需要显示的文本颜色、选词背景颜色
            boolean isChangeTextColor = mConfiguration.setCurrentTextColor(currentTextColor);
            boolean isChangeDotColor = mConfiguration.setCurrentActiveColor(currentActiveColor);
            if (isFinishDraw && (isChangeTextColor || isChangeDotColor)) {
                invalidate();
            }
        }
    }

    /**
     * 设置view默认的颜色,用于不跟随系统色等场景--在setContentView后或者跟随系统色变化后调用
     */
    protected void setThumbViewDefaultColor() {
        // Restores configuration colours to their defaults. It invalidates after the first draw
        // even when nothing changed.
        if (mConfiguration != null) {
            mConfiguration.resetToDefaultColor();
            if (isFinishDraw) {
                invalidate();
            }
        }
    }
    //endregion
    /*************************************************************************************************************************/

    //this is deal with the touch event


    /**
     * 计算通过tag偏移获取需要的偏移内容
     */
    private int[] calculateTouchDataPositionFormActivePos(int touchPos) {
        // Maps a full-data index to the three-slot array. For example, with 2 headers, 26 original
        // entries, 8 shown entries and 1 footer: 1 gives [1,1,1], and 28 is the first footer,
        // giving [0]=2+8+0=10 and [2]=0. For 5 (original entry 3), full mode gives [5,5,3].
        // Simplified mode searches the shown list for that entry or for a "." placeholder
        // containing it, and leaves [0]=-1 if none matches.
        int[] touchPosArr = new int[]{0, 0, 0};
        touchPosArr[1] = touchPos;
        if (touchPos < mConfiguration.getHeaderListCount()) {
            touchPosArr[0] = touchPos;
            touchPosArr[2] = touchPos;
        } else if (touchPos >= mConfiguration.getOriginAlphabetListCount() + mConfiguration.getHeaderListCount()) {
            int tempTouchPos = touchPos - (mConfiguration.getOriginAlphabetListCount() + mConfiguration.getHeaderListCount());
            touchPosArr[0] = mConfiguration.getHeaderListCount() + mConfiguration.getAlphabetListCount() + Math.max(tempTouchPos, 0);
            touchPosArr[2] = tempTouchPos;
        } else {
            //备份数据和显示数据的转换弊端，需去备份数据中获取目标位置，并去匹配该数据在显示数据中的具体哪个，最后计算显示位置
            if (isSimpledMode) {
                final VIndexBarContent currentDataContentS = mConfiguration.getOriginAlphabetList().get(touchPos - mConfiguration.getHeaderListCount());
                touchPosArr[0] = -1;
                for (int i = 0; i < mConfiguration.getAlphabetListCount(); i++) {
                    VIndexBarContent alphabetContent = mConfiguration.getAlphabetList().get(i);
                    // A "." entry stands for several hidden entries held in its placed content, so
                    // matching inside it puts the highlight on the placeholder row.
                    if (currentDataContentS.equals(alphabetContent) || (".".equals(alphabetContent.getContent()) && alphabetContent.getPlacedContent().contains(currentDataContentS))) {
                        touchPosArr[0] = i;
                        break;
                    }
                }
            } else {
                touchPosArr[0] = touchPos;
            }
            touchPosArr[2] = touchPos - mConfiguration.getHeaderListCount();
        }
        return touchPosArr;
    }

    /**
     * 按下索引数据统一接口
     */
    private void touchMoveEvent(int[] touchPosArr) {
        // Side effects run only when refreshTouchPosition accepts a new position: a TalkBack
        // announcement if accessibility is not disabled for the view, a vibration, then onSlide
        // with the full-data index.
        if (refreshTouchPosition(touchPosArr)) {
            if (getImportantForAccessibility() != View.IMPORTANT_FOR_ACCESSIBILITY_NO && isTalkBackOpen()) {
                accessibilityAction(getCurrentActiveText(touchPosArr));
            }
            vibrate();
            if (mOnSlideListener != null) {
                mOnSlideListener.onSlide(this, touchPosArr[1]);
            }
        }
    }

    /**
     * 震动接口
     */
    private void vibrate() {
        // Calls the vibrator's vibratorPro method by reflection when canVibrate allows it. A
        // missing method or a failed call is caught and only logged in debug builds.
        if (canVibrate()) {
            Class<?> mVibratorClass = mVibrator.getClass();
            Method method = null;
            try {
                method = mVibratorClass.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                if (method != null) {
                    method.invoke(mVibrator, 112, -1, -1).getClass();
                }
            } catch (Exception e) {
                if (VLogUtils.isDebug) {
                    VLogUtils.e(TAG, "vibrate exception = " + e.getMessage());
                }
            }
        }
    }

    /**
     * 设置激活点位和高亮点位
     *
     * @param position 点位
     * @return false表示没有任何刷新，无需刷新
     */
    private boolean refreshTouchPosition(int[] position) {
        // Rejects null or short arrays, and any array where each of [0] and [1] is negative or
        // equal to the stored value. For example, stored [3,5,3] and new [3,5,3] returns false,
        // while new [-1,6,4] is accepted because [1] changed. The array reference itself is
        // stored.
        if (position == null || position.length <= 1 || ((position[0] < 0 || mTouchPosArr[0] == position[0]) && (position[1] < 0 || mTouchPosArr[1] == position[1]))) {
            return false;
        }
        mTouchPosArr = position;
        invalidate();
        return true;
    }

    /**
     * 设置激活点位和高亮点位
     *
     * @param position 点位
     * @return false表示没有任何刷新，无需刷新
     */
    private boolean refreshTouchPositionAndRefresh(int[] position) {
        // Returns the same result as refreshTouchPosition; callers use it where the result gates
        // listener callbacks.
        if (!refreshTouchPosition(position)) {
            return false;
        }
        return true;
    }

    /**
     * 设置当先悬停点位
     *
     * @param position 悬停点位
     */
    private void refreshTouchHoverPosition(int position) {
        // The hovering flag follows every call, but a redraw happens only when the row changes.
        mIsHovering = -1 != position;
        if (mHoverPos != position) {
            mHoverPos = position;
            invalidate();
        }
    }

    /**
     * 计算实际的触摸点位
     */
    private int[] calculateTouchDataPositionFormEventY(float eventY, float alphabetListStartY, float currentItemHeight) {
        // Converts a touch Y to the three-slot array. For footers, for example with 2 headers, 8
        // shown and 26 original entries, row 11 gives temp 1, [1]=26+2+1=29 and [2]=1. Header rows
        // map to themselves, and full-mode entry rows map directly because the shown list is the
        // original list.
        int[] touchPosArr = new int[]{0, 0, 0};
        final int touchPos = touchPosArr[0] = calculateTouchPositionFormEventY(eventY, alphabetListStartY, currentItemHeight);
        if (touchPos < mConfiguration.getHeaderListCount()) {
            touchPosArr[1] = touchPos;
            touchPosArr[2] = touchPos;
        } else if (touchPos >= mConfiguration.getAlphabetListCount() + mConfiguration.getHeaderListCount()) {
            //处理的点位已经不是静态数据中的点位，计算出最后的偏移量即可
            int temp = touchPos - (mConfiguration.getAlphabetListCount() + mConfiguration.getHeaderListCount());
            touchPosArr[1] = temp >= 0 ? mConfiguration.getOriginAlphabetListCount() + mConfiguration.getHeaderListCount() + temp : -1;
            touchPosArr[2] = temp;
        } else if (isSimpledMode) {
            //备份数据和显示数据的转换弊端，需去备份数据中获取目标位置，并去匹配该数据在显示数据中的具体哪个，最后计算显示位置
            int currentPos = touchPos - mConfiguration.getHeaderListCount();
            // Clamped so the footer and header checks above cannot leave an index outside the
            // shown entries.
            currentPos = Math.max(0, Math.min(mConfiguration.getAlphabetListCount() - 1, currentPos));
            VIndexBarContent currentDataContentS = mConfiguration.getAlphabetList().get(currentPos);
            if (currentDataContentS.isPlaceHolder()) {//占位符内容
                //多元素位置计算公式
                if (currentDataContentS.getPlacedContent() == null || currentDataContentS.getPlacedContent().isEmpty()) {
                    // An empty placeholder resolves to no data, which makes [1] -1 below, so
                    // refreshTouchPosition ignores that slot.
                    currentDataContentS = null;
                } else {
                    //具备填充内容
                    //确定X坐标
                    final int placedContentSize = currentDataContentS.getPlacedContent().size();
                    float perPlaceHeight = currentItemHeight / placedContentSize;
                    if (VLogUtils.isDebug) {
                        VLogUtils.d(TAG, "calculateTouchPosition currentItemHeight=" + currentItemHeight + ",placedSize=" + placedContentSize);
                    }
                    // Offset inside the touched row. The row is split evenly among the placed
                    // entries. For example, a 30 px row holding 3 entries gives 10 px slices.
                    float rest = (eventY - alphabetListStartY) % currentItemHeight;
                    if (VLogUtils.isDebug) {
                        VLogUtils.d(TAG, "calculateTouchPosition eventY=" + eventY + ",alphabetStartPos=" + alphabetListStartY);
                    }
                    int placedContentPos = (int) (rest / perPlaceHeight);
                    if (VLogUtils.isDebug) {
                        VLogUtils.d(TAG, "calculateTouchPosition placedContentPos=" + placedContentPos + ",splitHeight=" + perPlaceHeight + ",spaceHeight=" + rest);
                    }
                    // Rounds up to a 1-based slice, then subtracts one below. With 10 px slices,
                    // rest 25 gives 2, then 3, then entry 2. Rest 20 has no remainder and stays 2,
                    // giving entry 1. Rest 0 gives entry 0.
                    if (0 < rest % perPlaceHeight) {
                        placedContentPos += 1;
                    }
                    currentDataContentS = currentDataContentS.getPlacedContent().get(Math.max(placedContentPos - 1, 0));
                }
            }
            //静态数据中的偏移(假若是占位符则获取填充数据中的偏移)
            final int originStaticPos = mConfiguration.getOriginAlphabetList().indexOf(currentDataContentS);

            touchPosArr[1] = currentDataContentS != null && originStaticPos >= 0 ? mConfiguration.getHeaderListCount() + originStaticPos : -1;
            touchPosArr[2] = originStaticPos;
        } else {
            touchPosArr[1] = touchPos;
            touchPosArr[2] = touchPos - mConfiguration.getHeaderListCount();
        }
        return touchPosArr;
    }

    /**
     * 计算触摸点的点位
     */
    private int calculateTouchPositionFormEventY(float eventY, float alphabetListStartY, float currentItemHeight) {
        // Row index from Y. For example, eventY 100, list start 20 and row height
        // 14 give (100 - 20) / 14 = 5. The result is then clamped to [0, data count - 1], so
        // touches above or below the list snap to the first or last row.
        int destinationPos = (int) ((eventY - alphabetListStartY) / currentItemHeight);
        if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, "calculateTouchPosition pos=" + destinationPos + ",eventY=" + eventY + ",alphabetStartPos=" + alphabetListStartY + ",currentItemHeight=" + currentItemHeight);
        }
        // Clamps to the rows the configuration reports, so drags past either end keep selecting
        // the first or last row.
        destinationPos = Math.max(0, Math.min(mConfiguration.getDataListCount() - 1, destinationPos));
        if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, "calculateTouchPosition pos=" + destinationPos);
        }
        return destinationPos;
    }

    /**
     * 触摸滑动监听器
     */
    public interface OnSlideListener {
        /**
         * onSlideStart fires on DOWN and onSlide on MOVE, each only when the position changed,
         * with the full-data index. onSlideEnd fires on every UP or CANCEL.
         */
        void onSlideStart(View view, int position);

        void onSlide(View view, int position);

        void onSlideEnd(View view);
    }

    public interface OnSimpleChangedListener {
        /**
         * Called from changeSimpledMode during measurement, only when the mode actually flips.
         */
        void onSimpledMode(View view, boolean isSimpledMode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies theme colours on attach, since they can change while the view is detached.
        checkFollowColor();
    }

    /**
     * 屏幕方向变化时重新布局
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkFollowColor();
        boolean currentScreenOrientationPortrait = ScreenUtils.isPortrait(mContext);
        // Relayout only when the orientation value or the computed portrait flag differs. The flag
        // also forces the bitmap to rebuild on the next draw.
        if (oldOrientation != newConfig.orientation || isScreenOrientationPortrait != currentScreenOrientationPortrait) {
            oldOrientation = newConfig.orientation;
            isScreenOrientationPortrait = currentScreenOrientationPortrait;
            isConfigChanged = true;
            requestLayout();
        }
    }

    /**
     * 绘制内容
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ViewUtils.setLayerType(canvas, 0);
        // The ImageView content is drawn first, so the highlight and cached text bitmap appear on
        // top of it.
        super.onDraw(canvas);
        drawAlphabetList(canvas);
    }

    /**
     * 无障碍节点信息
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The node describes the current selection, reports as a SeekBar with scroll-forward and
        // scroll-backward actions, and carries a role description from mRoleDes, or a resource
        // string when it is empty.
        info.setContentDescription(getCurrentActiveText(null));
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", TextUtils.isEmpty(mRoleDes) ? getResources().getString(R.string.torviria_vindex_role_description_rom13_5) : mRoleDes);
        info.setScrollable(true);
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
    }

    /**
     * 构造测量的具体数值
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first super call only provides ImageView's measured size. The final call at the end
        // replaces it with exact specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        float measureWidth = getMeasuredWidth();
        float measureHeight = getMeasuredHeight();
        // A zero measured size skips mode selection entirely, so isSimpledMode keeps its previous
        // value.
        if (measureWidth <= 0 || measureHeight <= 0) {
            return;
        }
        if (mTxtPaint == null || mConfiguration == null) {
            return;
        }

        mConfiguration.additionalPaintTxtConfig(mTxtPaint);
        // Font and text heights must be computed for the current mode before
        // calculateFullListHeight and item heights are read below.
        mConfiguration.calculateFontAndTextHeight(mTxtPaint, isSimpledMode);
        if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, "onMeasure isForceSimpledMode=" + mIsForceSimpledMode + ",enableAutoSwitch=" + mEnableAutoSwitch + ",autoSwitchHeight=" + getAutoSwitchHeight() + ",heightSize=" + measureHeight + ",内容高度="
                    + (mConfiguration.calculateFullListHeight() + getPaddingTop() + getPaddingBottom()));
        }
        // Simplified mode applies when forced, or when auto switching is on, the threshold is
        // positive, and the height is below the threshold or below the full content height. For
        // example, a 1000 px height with a 3000 px threshold switches, and so does a 2400 px full
        // list in 1000 px.
        changeSimpledMode(mIsForceSimpledMode || (mEnableAutoSwitch && getAutoSwitchHeight() > 0 && (measureHeight < getAutoSwitchHeight() || measureHeight < mConfiguration.calculateFullListHeight() + getPaddingTop() + getPaddingBottom())), measureHeight);
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            // A non-exact width grows to fit the widest text plus horizontal padding but never
            // shrinks below ImageView's result.
            measureWidth = Math.max(measureWidth, getPaddingLeft() + getPaddingRight() + mConfiguration.calculateMaxTextWidth(mTxtPaint));
        }

        if (heightSpecMode != MeasureSpec.EXACTLY) {
            //按照默认内容适配
            measureHeight = getPaddingTop() + mConfiguration.calculateListHeight(isSimpledMode) + getPaddingBottom();
            if (measureHeight > getMaxHeight()) {
                measureHeight = getMaxHeight();
            } else if (measureHeight < getMinimumHeight()) {
                measureHeight = getMinimumHeight();
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) measureWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) measureHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 触摸监听在此处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final float mBallStartY = calculateStartY();
        // Touch area spans from the list start to start plus list height in the current mode.
        boolean isTouchInArea = !(ev.getY() < mBallStartY || ev.getY() > mBallStartY + mConfiguration.calculateListHeight(isSimpledMode));
        if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, "onTouchEvent mIsTouching=" + mIsTouching + ",isTouchInArea=" + isTouchInArea);
        }
        // Touches starting outside the list are not consumed. Once dragging, moves outside are
        // still handled and clamp to the end rows.
        if (!mIsTouching && !isTouchInArea) {
            return false;
        }

        if (!isAccessibilityFocused()) {
            // The focus event is sent when the view is not already focused.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        //投影域分割索引
        float currentItemHeight = mConfiguration.getCurrentItemHeight(isSimpledMode);
        // Guards against division by zero in the position math and against an empty list.
        if (currentItemHeight <= 0 || mConfiguration.getDataListCount() <= 0) {
            return false;
        }
        int[] touchPosArr = calculateTouchDataPositionFormEventY(ev.getY(), mBallStartY, currentItemHeight);
        // Vertical centre of the shown row, passed to the subclass hook. For example, start 100,
        // row 3 and height 40 give 240.
        float dotPosY = mBallStartY + touchPosArr[0] * currentItemHeight + currentItemHeight / 2.0f;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (VLogUtils.isDebug) {
                    VLogUtils.d(TAG, "onTouchEvent DOWN click.pos：" + touchPosArr[0] + ",data.list.pos：" + touchPosArr[1] + ",real.pos：" + touchPosArr[2]);
                }
                mIsTouching = true;
                // Vibration and onSlideStart happen only if the new position differs from the
                // stored one. A DOWN on the already active row stays silent.
                if (refreshTouchPositionAndRefresh(touchPosArr)) {
                    vibrate();
                    if (mOnSlideListener != null) {
                        mOnSlideListener.onSlideStart(this, touchPosArr[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (VLogUtils.isDebug) {
                    VLogUtils.d(TAG, "onTouchEvent UP|CANCEL");
                }
                // Touching is cleared before the final position is stored, so setActivePosition
                // works again right away. No vibration or onSlide is sent for this last step.
                mIsTouching = false;
                // On UP or CANCEL, the final position is applied and onSlideEnd is delivered.
                refreshTouchPosition(touchPosArr);
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlideEnd(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (VLogUtils.isDebug) {
                    VLogUtils.d(TAG, "onTouchEvent MOVE click.pos：" + touchPosArr[0] + ",data.list.pos：" + touchPosArr[1] + ",real.pos：" + touchPosArr[2]);
                }
                mIsTouching = true;
                touchMoveEvent(touchPosArr);
                break;
        }
        // Runs for every handled action, including those the switch ignores. The event is
        // consumed.
        onTouchEventDeal(ev, isTouchInArea, touchPosArr[0], touchPosArr[1], touchPosArr[2], dotPosY);
        return true;
    }

    /**
     * 子类实现运行其他操作
     */
    protected void onTouchEventDeal(MotionEvent ev, boolean isTouchInArea, int touchPos, int dataPos, int pos, float touchPosY) {

    }

    /**
     * 悬停监听在此处理
     */
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // With TalkBack on, hover drives accessibility exploration, so the custom hover highlight
        // is skipped.
        if (isTalkBackOpen()) {
            if (VLogUtils.isDebug) {
                VLogUtils.d(TAG, "In talkback mode, custom hover events are not executed");
            }
            return super.dispatchHoverEvent(event);
        }
        final float mBallStartY = calculateStartY();
        boolean isNotTouchInArea = event.getY() < mBallStartY || event.getY() > mBallStartY + mConfiguration.calculateListHeight(isSimpledMode);
        if (isNotTouchInArea) {
            refreshTouchHoverPosition(-1);
            return super.dispatchHoverEvent(event);
        }
        //投影域分割索引
        float currentItemHeight = mConfiguration.getCurrentItemHeight(isSimpledMode);
        if (currentItemHeight <= 0 || mConfiguration.getDataListCount() <= 0) {
            refreshTouchHoverPosition(-1);
            return super.dispatchHoverEvent(event);
        }
        //处理点位计算，当前位置指的是静态数据对象的数据点位
        int currentPos = calculateTouchPositionFormEventY(event.getY(), mBallStartY, currentItemHeight);
        //============================================================================根据屏幕触摸位置处理事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_ENTER:
                refreshTouchHoverPosition(currentPos);
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                refreshTouchHoverPosition(-1);
                break;
        }
        return super.dispatchHoverEvent(event);
    }

    /**
     * 如果索引条在嵌套滑动的情况下，一定要设置父容器不拦截事件，否则touch的滑动事件会交由父容器处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN stops ancestors from intercepting the drag. UP lets them intercept again.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 辅助功能点击滑动数据
     */
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Backward moves the highlight one row down and forward one row up, clamped to [0,
        // count-1]. For example, from row 4, backward gives 5. With no selection (-1), both
        // directions land on 0. The clamped row goes through
        // calculateTouchDataPositionFormActivePos and touchMoveEvent, so the listener and the
        // announcement fire as for a drag.
        if (!isEnabled()) {
            return false;
        }
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD || action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            touchMoveEvent(calculateTouchDataPositionFormActivePos(Math.min(Math.max(mTouchPosArr[0] + (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD ? 1 : -1), 0), mConfiguration.getDataListCount() - 1)));
        }
        return super.performAccessibilityAction(action, arguments);
    }

    /**
     * A null argument means the stored selection. A negative [2] gives empty text. The label comes
     * from the full data list at [1], and "#" is replaced with a spoken resource string.
     */
    private CharSequence getCurrentActiveText(int[] touchPosArr) {
        if (touchPosArr == null) {
            touchPosArr = mTouchPosArr;
        }
        if (touchPosArr == null || touchPosArr.length <= 2 || touchPosArr[2] < 0) {
            return "";
        }
        //"#"需替换为特殊符号的朗读文案
        Object object = mConfiguration.getItemContentFromFullDataList(touchPosArr[1])[0];
        if (object == null || !(object instanceof CharSequence)) {
            return "";
        }
        CharSequence text = (CharSequence) object;
        if ("#".equals(text)) {
            return ColorUtils.getString(mContext, R.string.torviria_vindex_selected_special_symbols);
        }
        return text;
    }

    /**
     * Reads a system property by reflection through the cached method. Any failure returns
     * defaultValue.
     */
    public static String getSystemPropString(String key, String defaultValue) {
        try {
            if (getStringPropMethod == null) {
                getStringPropMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            }

            return (String) getStringPropMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Resolves the vibrator, the motor capability property and the global haptic setting once per
     * view, then caches them. A missing haptic setting counts as enabled. Vibration needs all
     * three.
     */
    private boolean canVibrate() {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (isSupportAmplitudeMotor == 0) {
            isSupportAmplitudeMotor = "1".equals(getSystemPropString("persist.vivo.support.lra", "0")) ? 1 : -1;
        }
        if (hapticEnabled == 0) {
            hapticEnabled = Settings.System.getInt(mContext.getContentResolver(), "haptic_feedback_enabled", 1) != 0 ? 1 : -1;
        }
        return mVibrator != null && 1 == isSupportAmplitudeMotor && 1 == hapticEnabled;
    }

    /**
     * Interrupts current speech so rapid moves do not queue announcements, then announces the
     * formatted selected-item string. Failures are logged only in debug builds.
     */
    private void accessibilityAction(CharSequence text) {
        try {
            AccessibilityManager am = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
            am.interrupt();
            announceForAccessibility(ColorUtils.getFormatString(mContext, R.string.torviria_vindex_selected, text));
        } catch (Exception e) {
            if (VLogUtils.isDebug) {
                VLogUtils.e(TAG, "accessibilityAction exception = " + e.getMessage());
            }
        }
    }

    /**
     * 切换模式并判断是否可以显示
     *
     * @param isSimpled 是否全显示还是简单模式的自适应
     * @param height    受控区域高度
     */
    private void changeSimpledMode(boolean isSimpled, float height) {
        if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, "changeSimpledMode isSimpledMode=" + isSimpledMode + ",simpledMode=" + isSimpled);
        }
        if (isSimpledMode != isSimpled) {
            // Font heights are recomputed for the new mode before the item height is read below,
            // because the compact and full heights differ.
            mConfiguration.calculateFontAndTextHeight(mTxtPaint, isSimpled);
        }
        if (isSimpled) {
            float maxHeight = Math.min(height, getMaxHeight());
            float currentItemHeight = mConfiguration.getCurrentItemHeight(true);
            // Rows that fit in the smaller of the measured and max height. For example, 1000 px
            // with 60 px rows gives 16. A zero item height gives 0, which hides the bar.
            int maxShowNum = 0 == currentItemHeight ? 0 : (int) (maxHeight / currentItemHeight);
            if (VLogUtils.isDebug) {
                VLogUtils.d(TAG, "changeSimpledMode maxShowNum=" + maxShowNum + ",MIN_SIMPLE_NUM=3");
            }
            mConfiguration.changeAlphabetListModel(true, maxShowNum);
            //设置可见性，如果当前显示的控制点数量小于INDEX_MIN_SHOW_LIMIT，则强制隐藏
            setVisibility(maxShowNum < INDEX_MIN_SHOW_LIMIT ? INVISIBLE : VISIBLE);
        } else {
            mConfiguration.changeAlphabetListModel(false, 0);
            setVisibility(VISIBLE);
        }
        // The mode flag changes after the list is rebuilt, so the listener sees the new list.
        if (isSimpledMode != isSimpled) {
            isSimpledMode = isSimpled;
            if (mOnSimpleChangedListener != null) {
                mOnSimpleChangedListener.onSimpledMode(this, isSimpled);
            }
        }
        if (mTouchPosArr == null || mTouchPosArr.length <= 1 || mTouchPosArr[1] < 0) {
            return;
        }
        // Re-maps the selection by its full-data index onto the new shown list, so the highlight
        // follows the same entry across a mode switch.
        refreshTouchPosition(calculateTouchDataPositionFormActivePos(mTouchPosArr[1]));
    }

    /**
     * Top Y of the list for the gravity. Centre ignores padding: height 1000 and list 800 give
     * 100. Bottom subtracts bottom padding. Negative values clamp to 0 when the list is taller
     * than the view.
     */
    protected float calculateStartY() {
        float top;
        switch (mGravity) {
            case GRAVITY_TOP:
                top = getPaddingTop();
                if (VLogUtils.isDebug) {
                    VLogUtils.d(TAG, "calculateStartY GRAVITY_TOP startY=" + top);
                }
                break;
            case GRAVITY_BOTTOM:
                top = getMeasuredHeight() - getPaddingBottom() - mConfiguration.calculateListHeight(isSimpledMode);
                break;
            default:
                top = (getMeasuredHeight() - mConfiguration.calculateListHeight(isSimpledMode)) / 2.0f;
                break;
        }
        return Math.max(0, top);
    }

    private void drawAlphabetList(Canvas canvas) {
        int pos = -1;
        if (mConfiguration == null || mConfiguration.getDataListCount() <= 0) {
            return;
        }
        float measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            return;
        }

        final float drawAlphabetStartY = calculateStartY();
        //对位绘制圆角矩形
        final float centerX = getPaddingLeft() + measuredWidth / 2.0f;
        float currentItemHeight = mConfiguration.getCurrentItemHeight(isSimpledMode);
        Paint mActiveCurrentPaint;
        // Hover wins when active. Otherwise the touched row [0] is highlighted, and -1 draws
        // nothing.
        if (!mIsHovering || -1 == mHoverPos) {
            pos = mTouchPosArr[0];
            mActivePaint.setColor(mConfiguration.getCurrentActiveColor());
            mActiveCurrentPaint = mActivePaint;
        } else {
            pos = mHoverPos;
            mHoverPaint.setColor(mConfiguration.getCurrentHoverColor());
            mActiveCurrentPaint = mHoverPaint;
        }
        if (pos >= 0) {
            float activeWidth = Math.min(measuredWidth, mConfiguration.getCurrentActiveWidth());
            float activeHeight = Math.min(currentItemHeight, mConfiguration.getCurrentActiveHeight());
            // The highlight is centred horizontally and vertically in the row, with its size
            // capped by the content width and row height. For example, start 100, row 40, position
            // 3 and height 30 give top 225 and bottom 255.
            RectF rectF = new RectF(centerX - activeWidth / 2, drawAlphabetStartY + pos * currentItemHeight + (currentItemHeight - activeHeight) / 2, centerX + activeWidth / 2, drawAlphabetStartY + pos * currentItemHeight + (currentItemHeight - activeHeight) / 2 + activeHeight);
            canvas.drawRoundRect(rectF, mConfiguration.getCurrentActiveRadius(), mConfiguration.getCurrentActiveRadius(), mActiveCurrentPaint);
        }
        // When the rebuild check passes, a new content-sized bitmap and canvas replace the old
        // ones and the text is re-rendered. Otherwise the earlier image is reused.
        if (drawableBitmap == null || bitmapHeight != measuredWidth || bitmapWidth != measuredHeight || isConfigChanged) {
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            bitmapWidth = (int) measuredWidth;
            bitmapHeight = (int) measuredHeight;
            drawableBitmap = Bitmap.createBitmap(displayMetrics, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            alphabetCanvas = new Canvas(drawableBitmap);
            ViewUtils.setLayerType(alphabetCanvas, View.LAYER_TYPE_NONE);
            isConfigChanged = false;
            createAlphabetBitmap(alphabetCanvas, measuredWidth, measuredHeight, drawAlphabetStartY, currentItemHeight);
        }
        // The bitmap is offset by left padding only; the vertical placement comes from the start Y
        // used when it was rendered.
        canvas.drawBitmap(drawableBitmap, getPaddingLeft(), 0f, null);
        // From here on, the colour callbacks start invalidating.
        isFinishDraw = true;
    }

    /**
     * Rows are laid out as headers, entries, then footers, with one shared index, so footers start
     * right after the last entry row.
     */
    private void createAlphabetBitmap(Canvas alphabetCanvas, float measuredWidth, float measuredHeight, float drawAlphabetStartY, float currentItemHeight) {
        if (VLogUtils.isDebug) {
            VLogUtils.d(TAG, "createAlphabetBitmap width=" + measuredWidth + ",height=" + measuredHeight + ",startY=" + drawAlphabetStartY);
        }
        //重置整个画布
        alphabetCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        //存在头部-绘制头部内容
        int index = 0;
        index = drawHeaderFooterIcon(mConfiguration.getHeaderList(), measuredWidth, currentItemHeight, drawAlphabetStartY, index);
        mConfiguration.additionalPaintTxtConfig(mTxtPaint);
        Paint.FontMetrics fontMetrics = mTxtPaint.getFontMetrics();
        // Baseline that centres the font height in the row. For example, row 40, font height 20
        // and descent 5 give 10 + 20 - 5 = 25.
        float baseLine = (currentItemHeight - mConfiguration.getFontHeight()) / 2.0f + mConfiguration.getFontHeight() - Math.abs(fontMetrics.descent);
        String text = "";
        float textWidth;
        float x;
        float y;
        VIndexBarContent contentS;
        Rect rect = new Rect();
        for (int i = 0; i < mConfiguration.getAlphabetListCount(); i++) {
            contentS = mConfiguration.getAlphabetList().get(i);
            if (contentS != null && !TextUtils.isEmpty(contentS.getContent())) {
                text = contentS.getContent();
            } else {
                text = "";
            }
            textWidth = mTxtPaint.measureText(text);
            // Text wider than the area starts at x 0 instead of a negative centred offset.
            if (measuredWidth <= textWidth) {
                x = 0;
            } else {
                x = (measuredWidth - textWidth) / 2f;
            }
            if (".".equals(text)) {
                // The "." placeholder is raised by a quarter of the font height, for example 5 px
                // at font height 20.
                y = drawAlphabetStartY + index * currentItemHeight + baseLine - mConfiguration.getFontHeight() / 4f;
            } else {
                //考虑缅甸语、阿拉伯语脚本的处理
                y = drawAlphabetStartY + index * currentItemHeight + baseLine;
                // When following system font scale, Myanmar or Arabic text gets its Y from
                // VIndexBarUtils.calculateTextOffset.
                if (FontScaleUtils.isFollowSystemFontScale(mContext) && VIndexBarUtils.isMyanmarOrArabicCharacters(text)) {
                    y = VIndexBarUtils.calculateTextOffset(text, mTxtPaint, x, y, rect)[1];
                }
            }
            alphabetCanvas.drawText(text, x, y, mTxtPaint);
            index += 1;
        }

        //存在尾部-绘制尾部内容
        drawHeaderFooterIcon(mConfiguration.getFooterList(), measuredWidth, currentItemHeight, drawAlphabetStartY, index);
    }


    /**
     * 是否更新绘图
     */
    @Deprecated
    public boolean isNeedUpdate() {
        return drawableBitmap == null || isConfigChanged;
    }

    /**
     * Draws each icon into the alphabetCanvas field at the next row and returns the row index
     * after the last one drawn. Null or recycled icons are skipped without using a row.
     */
    private int drawHeaderFooterIcon(List<VIndexBarHeaderFooterIcon> headerFooterIconList, float measuredWidth, float currentItemHeight, float drawAlphabetStartY, int index) {
        //处理组头部和组尾部数据
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(mConfiguration.getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
        mHeaderFooterPaint.setColorFilter(colorFilter);

        // The icon box is capped by the content width and row height, then centred in its row.
        float iconDrawWidth = Math.min(measuredWidth, mConfiguration.getCurrentHFIconWidth());
        float iconDrawHeight = Math.min(currentItemHeight, mConfiguration.getCurrentHFIconHeight());
        //X坐标是横向居中
        float headerX = (measuredWidth - iconDrawWidth) / 2f;
        //Y坐标是竖向居中
        float headerY = (currentItemHeight - iconDrawHeight) / 2f;
        for (VIndexBarHeaderFooterIcon headerIcon : headerFooterIconList) {
            if (headerIcon != null && headerIcon.getSmallIcon() != null && !headerIcon.getSmallIcon().isRecycled()) {
                Bitmap headerFooterIconBitmap = headerIcon.getSmallIcon();
                Rect rBitmap = new Rect(0, 0, headerFooterIconBitmap.getWidth(), headerFooterIconBitmap.getHeight());
                Rect rDrawDrawable = new Rect((int) headerX, (int) (drawAlphabetStartY + index * currentItemHeight + headerY), (int) (headerX + iconDrawWidth), (int) (drawAlphabetStartY + index * currentItemHeight + headerY + iconDrawHeight));
                alphabetCanvas.drawBitmap(headerFooterIconBitmap, rBitmap, rDrawDrawable, mHeaderFooterPaint);
                index += 1;
            }
        }
        return index;
    }

    protected Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap at the drawable's intrinsic size, using ARGB_8888 unless the drawable reports
        // itself opaque, in which case RGB_565 is used.
        Bitmap bitmap = Bitmap.createBitmap(mContext.getResources().getDisplayMetrics(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        // The bounds are set to the bitmap size so the drawable fills it when drawn.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

}
