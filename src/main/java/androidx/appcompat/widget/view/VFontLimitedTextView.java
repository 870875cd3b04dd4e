/*
 * A TextView subclass that passes every requested text size through FontUtils.getLimitedFontSize
 * for the current font-limit level before applying it. It keeps both the requested values and the
 * limited ones, so setFontLimitedLevel can reapply the plain size, the uniform auto-size range and
 * the preset sizes when the level changes. Marquee start, stop and running checks reach TextView
 * internals by reflection. While overflowing in marquee mode, the view reports itself as selected.
 * onMeasure records the last measure specs for forceLayoutImmeditily, and makeNewLayout can swap
 * TextView's layout for a wrapper from createWrapperLayout.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.autosize.IOnTextChangedListener;
import androidx.appcompat.widget.view.autosize.VAppCompatTextViewAutoSizeHelper;
import androidx.core.widget.AutoSizeableTextView;

import com.torviria.core.utils.ConvertUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ReflectUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

import app.collapsing.CollapsingTextLayout;
import app.collapsing.CollapsingConfig;

/**
 * 限制了最大字体范围的textview
 *
 */
@SuppressLint("RestrictedApi")
public class VFontLimitedTextView extends TextView implements AutoSizeableTextView {
    private static final String TAG = "VFontLimitedTextView";
    /**
     * Auto-size bounds as the caller asked for them, before limiting; -1 means no uniform
     * configuration has been set.
     */
    private int mAutoSizeMinTextSize = -1;
    private int mAutoSizeMaxTextSize = -1;
    private int mAutoSizeStepGranularity = -1;
    /**
     * Preset sizes as the caller passed them, before limiting; null until
     * setAutoSizeTextTypeUniformWithPresetSizes accepts a non-empty array.
     */
    private int[] mAutoPresetSizes;
    //限制前的原始字体大小
    private float originalFontSizeLimited;
    //字体单位
    private int fontUnit = TypedValue.COMPLEX_UNIT_PX;
    /**
     * Field initializers run only after the TextView constructor returns, so any override reached
     * from that constructor sees this helper as null; the null checks in the overrides allow for
     * that.
     */
    private VAppCompatTextViewAutoSizeHelper mTextHelper = new VAppCompatTextViewAutoSizeHelper(this);
    /**
     * Level handed to FontUtils with every size; -1 until setFontLimitedLevel changes it.
     */
    private int mFontLimitedLevel = -1;
    /**
     * Unit reported by getTextSizeUnit while auto-size is enabled; fontUnit is reported otherwise.
     */
    private int mAutoFontUnit;
    /**
     * Set once a reflective lookup has been tried, so a missing method is not looked up again on
     * every call.
     */
    private boolean hasCheckStartMethod;
    private boolean hasCheckStopMethod;
    private Method marqueeStartMethod, marqueeStopMethod, isMarqueeRunningMethod, canMarqueeMethodLimitedView;
    /**
     * TextView's private marquee object, fetched lazily by getMarqueeObj.
     */
    private Object mMarqueeObjLimitedView;
    /**
     * Drawing bounds of the last boring metrics; starts at -1 on all sides, so the first
     * comparison never matches real bounds.
     */
    private RectF mDrawingBounds = new RectF(-1f, -1f, -1f, -1f);
    /**
     * Last makeNewLayout arguments, compared on API 35 and later to skip rebuilding an unchanged
     * layout.
     */
    private int mWantWidth, mEellipsisWidth, mHintWidth;
    private CharSequence mLastText;
    private boolean mBringIntoView;
    private IOnTextChangedListener mOnTextChangedListener;
    /**
     * Once set, the layout stored into TextView's mLayout by reflection in place of the one
     * TextView built.
     */
    private CollapsingTextLayout wrapperLayout;//delegate layout set into mLayout
    /**
     * Specs from the last onMeasure; Integer.MIN_VALUE means the view has not been measured yet.
     */
    private int mOldWidthMeasureSpec = Integer.MIN_VALUE;
    private int mOldHeightMeasureSpec = Integer.MIN_VALUE;

    public VFontLimitedTextView(Context context) {
        this(context, null);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The helper reads the auto-size attributes after TextView has applied the rest; text
     * direction then follows the locale.
     */
    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mTextHelper.loadFromAttributes(attrs, defStyleAttr);
        setTextDirection(TEXT_DIRECTION_LOCALE);
    }

    @Override

    public void makeNewLayout(int wantWidth, final int hintWidth, BoringLayout.Metrics boring, final BoringLayout.Metrics hintBoring, int ellipsisWidth, boolean bringIntoView) {
        // From API 35 on, the arguments and text are cached so repeated calls with identical
        // inputs keep the current layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            //skip rebuilding when nothing changed since the last layout
            if (wrapperLayout != null && getLayout() != null && (boring == null || mDrawingBounds.equals(boring.getDrawingBoundingBox())) && mWantWidth == wantWidth && mHintWidth == hintWidth && TextUtils.equals(mLastText, getText()) && mEellipsisWidth == ellipsisWidth && mBringIntoView == bringIntoView) {
                return;
            }
            // Bounds are updated only for non-null boring metrics; a null boring passes the bounds
            // check on its own next time.
            if (boring != null) mDrawingBounds.set(boring.getDrawingBoundingBox());
            mWantWidth = wantWidth;
            mHintWidth = hintWidth;
            // A String snapshot is stored, so later edits to a mutable text object still compare
            // as a change through TextUtils.equals.
            mLastText = String.valueOf(getText());
            mEellipsisWidth = ellipsisWidth;
            mBringIntoView = bringIntoView;
            doMakeNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
        } else {
            doMakeNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
        }
    }

    private void doMakeNewLayout(int wantWidth, int hintWidth, BoringLayout.Metrics boring, final BoringLayout.Metrics hintBoring, int ellipsisWidth, boolean bringIntoView) {
        // TextView builds its layout into mLayout first; the wrapper is then made from that layout
        // and written over the field. A null wrapper keeps TextView's own layout. The skip in
        // makeNewLayout also requires a non-null wrapper, so in that case every call rebuilds.
        super.makeNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
        wrapperLayout = createWrapperLayout(getLayout(), boring, hintBoring);
        if (wrapperLayout != null) {
            ReflectUtils.setField(this, "mLayout", wrapperLayout);
        }
    }

    /**
     * Subclasses may return a layout that wraps the one built by TextView; null keeps the original.
     */
    protected CollapsingTextLayout createWrapperLayout(Layout copy, BoringLayout.Metrics boring, final BoringLayout.Metrics hintBoring) {
        return null;
    }

    /**
     * Looked up lazily; while TextView's field is still null the lookup is repeated on the next
     * call.
     */
    private Object getMarqueeObj() {
        if (null == mMarqueeObjLimitedView) {
            mMarqueeObjLimitedView = ReflectUtils.getField(this, "mMarquee");
        }
        return mMarqueeObjLimitedView;
    }

    /**
     * False unless the ellipsize mode is MARQUEE and the marquee object exists; otherwise the
     * reflective isRunning result is converted with false as the default.
     */
    private boolean isMarqueenRunningLimitedView() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }
        if (null == getMarqueeObj()) {
            return false;
        }
        if (null == isMarqueeRunningMethod) {
            // Reads the cached field directly because getMarqueeObj, called just above, has
            // already filled it.
            isMarqueeRunningMethod = ReflectUtils.getMethod(mMarqueeObjLimitedView, "isRunning");
        }
        final Object object = ReflectUtils.invoke(mMarqueeObjLimitedView, isMarqueeRunningMethod);
        return ConvertUtils.toBoolean(object, false);
    }

    /**
     * Runs after every draw, so fading edges are shown only while the marquee is actually
     * scrolling.
     */
    private void refreshFaddingMarqueen() {
        if (isMarqueenRunningLimitedView()) {
            setHorizontalFadingEdgeEnabled(true);
            return;
        }
        setHorizontalFadingEdgeEnabled(false);
    }

    /**
     * Re-measures a view with its own last specs, read reflectively from View's fields, and skips
     * it when either still holds the Integer.MIN_VALUE default. The view is laid out one pixel
     * narrower and then back at its old bounds, so the second layout call sees a changed frame and
     * runs onLayout again instead of being skipped as unchanged.
     */
    private static void measureOldSpec(final View lv) {
        final Object oldWms = ReflectUtils.getField(lv, "mOldWidthMeasureSpec");
        final Object oldHms = ReflectUtils.getField(lv, "mOldHeightMeasureSpec");
        final int oldWidthMeasureSpec = ConvertUtils.toInt(oldWms, Integer.MIN_VALUE);
        final int oldHeightMeasureSpec = ConvertUtils.toInt(oldHms, Integer.MIN_VALUE);
        if (oldHeightMeasureSpec == Integer.MIN_VALUE || oldWidthMeasureSpec == Integer.MIN_VALUE) {
            return;
        }
        lv.forceLayout();
        lv.measure(oldWidthMeasureSpec, oldHeightMeasureSpec);
        final Rect oldRect = new Rect(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        lv.layout(oldRect.left + 1, oldRect.top, oldRect.right, oldRect.bottom);
        lv.layout(oldRect.left, oldRect.top, oldRect.right, oldRect.bottom);
        lv.postInvalidate();
    }

    /**
     * 强制立即刷新布局
     */
    public void forceLayoutImmeditily() {
        if (!isAttachedToWindow()) {
            return;
        }
        final boolean isInLayout = isInLayout();
        final boolean isRequested = isLayoutRequested();
        VLogUtils.debug(TAG, "forceLayoutImmeditily: " + new StringBuffer().append("isLayoutRequested  = " + isRequested + ";").append("isInLayout  = " + isInLayout + ";"));
        if (!isInLayout) {
            return;
        }
        forceLayout();
        measure(mOldWidthMeasureSpec, mOldHeightMeasureSpec);
        postInvalidate();
        if (getParent() instanceof View) {
            measureOldSpec((View) getParent());
        }
        if (getParent().getParent() instanceof View) {
            measureOldSpec((View) getParent().getParent());
        }
        requestLayout();
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                final boolean isRequested = isLayoutRequested();
                final boolean isInLayout = isInLayout();
                if (CollapsingConfig.DEBUG_ENABLED) {
                    VLogUtils.debug(TAG, "forceLayoutImmeditily$run: " + new StringBuffer().append("isLayoutRequested  = " + isRequested + ";").append("isInLayout  = " + isInLayout + ";"));
                }
                if (isInLayout || isRequested) {
                    requestLayout();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Auto-size runs after the superclass layout, so it sees the final width and height.
        super.onLayout(changed, left, top, right, bottom);
        if (null != mTextHelper) {
            mTextHelper.autoSizeText();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are saved after measuring, for forceLayoutImmeditily and the getters at the
        // end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mOldWidthMeasureSpec = widthMeasureSpec;
        mOldHeightMeasureSpec = heightMeasureSpec;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Fading edges are refreshed after each frame because the marquee can start or stop
        // between frames.
        refreshFaddingMarqueen();
        if (CollapsingConfig.DEBUG_ENABLED) {
            VLogUtils.debug(TAG, "draw:  ");
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Re-fits the size only when auto-size is enabled; the listener is told after the size has
        // been adjusted.
        if (null != mTextHelper && mTextHelper.isAutoSizeEnabled()) {
            mTextHelper.autoSizeText();
        }
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onTextChanged(text,start,lengthBefore,lengthAfter);
        }
    }

    public float getOriginalFontSizeLimited() {
        return originalFontSizeLimited;
    }

    @Override
    public float getTextSize() {
        // Returns the size actually applied, in pixels, as TextView does. The size as requested by
        // the caller, before the font-level limit, is returned by getOriginalFontSizeLimited.
        return super.getTextSize();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //延迟刷新布局
        postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        }, 150);
    }

    public int getFontUnit() {
        return fontUnit;
    }

    @Deprecated
    public float getFontLimitedSize() {
        return super.getTextSize();
    }

    /**
     * True only in MARQUEE mode, with non-empty text and a built layout, when the first line does
     * not fit. The width is the max width when one is set, else the width, else the measured
     * width. Example: max width 200 and compound padding 10 + 10 leave 180; a first line of 150
     * fits and gives false, one of 220 gives true. If the space is 0 or less, the result is true.
     */
    private boolean needMarquee() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }
        if (ConvertUtils.isEmpty(getText() + "")) {
            return false;
        }
        if (getLayout() == null) {
            return false;
        }
        int textViewWidth = getMaxWidth() > 0 && getMaxWidth() < Integer.MAX_VALUE ? getMaxWidth() : getWidth();
        if (textViewWidth <= 0) {
            textViewWidth = getMeasuredWidth();
        }
        int myLength = textViewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (myLength > 0 && getLayout().getLineWidth(0) <= myLength) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isSelected() {
        // Reports selected whenever marquee text overflows, without setSelected being called, so
        // TextView's marquee logic treats the view as selected.
        if (needMarquee()) {
            return true;
        } else {
            return super.isSelected();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Accessibility services are not told about the selection forced by isSelected.
        if (needMarquee()) {
            info.setSelected(false);
        }
    }

    /**
     * The state_selected entry is removed through ViewCompatUtils before the colors are applied,
     * so the forced selection does not change the text color.
     */
    private void setTextColorInternal(final ColorStateList color) {
        ViewCompatUtils.removeStateColor(color, android.R.attr.state_selected);
        super.setTextColor(color);
    }

    public boolean isAutoSizeEnable() {
        return null != mTextHelper && mTextHelper.isAutoSizeEnabled();
    }

    /**
     * Unlike getAutoSizeBestSizeIndex, this gives -1 only when there is no helper and asks the
     * helper even when auto-size is disabled.
     */
    public int getAutoBestSizeIndex() {
        return mTextHelper != null ? mTextHelper.getAutoSizeBestSizeIndex() : -1;
    }

    public int getAutoSizeBestSizeIndex() {
        if (!isAutoSizeEnable()) {
            return 0;
        }
        return mTextHelper.getAutoSizeBestSizeIndex();
    }

    /**
     * True when auto-size is off; otherwise true only if the best index is the last available
     * size. Example: with 4 sizes, index 3 gives true and index 2 gives false.
     */
    public boolean isAutoSizeUseMaxLevel() {
        if (mTextHelper == null || !isAutoSizeEnable()) {
            return true;
        } else {
            return getAutoBestSizeIndex() == getAutoSizeTextAvailableSizes().length - 1;
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Decided before super changes the mode, so colors are filtered only when switching into
        // MARQUEE from another mode.
        boolean shouldEnable = where == TextUtils.TruncateAt.MARQUEE && getEllipsize() != where;
        super.setEllipsize(where);
        if (!shouldEnable) {
            return;
        }
        setTextColorInternal(getTextColors());
    }

    private void startMarqueeLimitedView() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return;
        }
        // Looked up at most once; if the lookup finds nothing, the handle stays null.
        if (null == marqueeStartMethod && !hasCheckStartMethod) {
            marqueeStartMethod = ReflectUtils.getMethod(VFontLimitedTextView.this, "startMarquee");
            hasCheckStartMethod = true;
        }
        ReflectUtils.invoke(VFontLimitedTextView.this, marqueeStartMethod);
    }

    private void stopMarqueeLimitedView() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return;
        }
        if (null == marqueeStopMethod && !hasCheckStopMethod) {
            marqueeStopMethod = ReflectUtils.getMethod(VFontLimitedTextView.this, "stopMarquee");
            hasCheckStopMethod = true;
        }
        ReflectUtils.invoke(VFontLimitedTextView.this, marqueeStopMethod);
    }

    /**
     * 切换跑马灯开始停止
     *
     * @param start 是否进行开始操作
     */
    public void switchMarqueeStartStop(final boolean start) {
        if (start) {
            startMarqueeLimitedView();
        } else {
            stopMarqueeLimitedView();
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        // Selected-state colors are removed only while the marquee is needed; otherwise the list
        // is applied unchanged.
        if (needMarquee()) {
            setTextColorInternal(colors);
        } else {
            super.setTextColor(colors);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public int getAutoSizeMinTextSize() {
        // Returns the requested bound, not the limited value handed to the helper.
        return mAutoSizeMinTextSize;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public int getAutoSizeMaxTextSize() {
        return mAutoSizeMaxTextSize;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public int getAutoSizeStepGranularity() {
        return mAutoSizeStepGranularity;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public int[] getAutoSizeTextAvailableSizes() {
        // These sizes come from the helper and are therefore the limited, rounded values.
        return mTextHelper != null ? mTextHelper.getAutoSizeTextAvailableSizes() : new int[0];
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @SuppressLint("WrongConstant")
    @Override
    public int getAutoSizeTextType() {
        return mTextHelper != null ? mTextHelper.getAutoSizeTextType() : AUTO_SIZE_TEXT_TYPE_NONE;
    }

    @Override
    public int getTextSizeUnit() {
        return mTextHelper != null && mTextHelper.isAutoSizeEnabled() ? mAutoFontUnit : fontUnit;
    }

    @Override
    public void setTextSize(final int unit, float size) {
        // The requested size and unit are stored first so setFontLimitedLevel can replay them. The
        // limited result is rounded to an integer: if FontUtils returned 17.6, the helper would
        // get 18 in the same unit. While auto-size is enabled nothing is applied and the values
        // are only remembered.
        originalFontSizeLimited = size;
        fontUnit = unit;
        size = Math.round(FontUtils.getLimitedFontSize(mContext, size, mFontLimitedLevel));
        if (null != mTextHelper && !mTextHelper.isAutoSizeEnabled()) {
            mTextHelper.setTextSizeInternal(unit, size);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        if (mTextHelper != null) {
            mTextHelper.setAutoSizeTextTypeWithDefaults(autoSizeTextType);
        }
    }

    /**
     * 设置最小最大字体大小和变化步长
     *
     * @param autoSizeMinTextSize     最小字体大小
     * @param autoSizeMaxTextSize     最大字体大小
     * @param autoSizeStepGranularity 字体变化步长
     * @param fontUnit                字体单位
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public void setAutoSizeTextTypeUniformWithConfiguration(final int autoSizeMinTextSize, final int autoSizeMaxTextSize, final int autoSizeStepGranularity, final int fontUnit) {
        // Any bound of 0 or less is ignored. Before a real configuration the fields stay -1, so
        // the replay in setFontLimitedLevel stops here.
        if (autoSizeMinTextSize <= 0 || autoSizeMaxTextSize <= 0 || autoSizeStepGranularity <= 0) {
            return;
        }
        mAutoSizeMinTextSize = autoSizeMinTextSize;
        mAutoSizeMaxTextSize = autoSizeMaxTextSize;
        mAutoSizeStepGranularity = autoSizeStepGranularity;
        mAutoFontUnit = fontUnit;
        if (mTextHelper != null) {
            // Min, max and step are each limited and rounded on their own, so the step follows the
            // level as well.
            final int minFontSize = Math.round(FontUtils.getLimitedFontSize(mContext, autoSizeMinTextSize, mFontLimitedLevel));
            final int maxFontSize = Math.round(FontUtils.getLimitedFontSize(mContext, autoSizeMaxTextSize, mFontLimitedLevel));
            final int stepGranularity = Math.round(FontUtils.getLimitedFontSize(mContext, autoSizeStepGranularity, mFontLimitedLevel));
            int cachedAutoSizeMinTextSize = mTextHelper.getAutoSizeMinTextSize();
            int cachedAutoSizeMaxTextSize = mTextHelper.getAutoSizeMaxTextSize();
            int cachedAutoSizeStepGranularity = mTextHelper.getAutoSizeStepGranularity();
            boolean isSettingsSame = mAutoSizeMaxTextSize == autoSizeMinTextSize && mAutoSizeMinTextSize == autoSizeMaxTextSize && mAutoSizeStepGranularity == autoSizeStepGranularity;
            boolean isCachedSizeSame = cachedAutoSizeMinTextSize == minFontSize && cachedAutoSizeMaxTextSize == maxFontSize && cachedAutoSizeStepGranularity == stepGranularity;
            // The helper is reconfigured only when both checks differ from what is already set;
            // otherwise it keeps its current sizes.
            if (isSettingsSame && isCachedSizeSame) {
                return;
            }
            mTextHelper.setAutoSizeTextTypeUniformWithConfiguration(minFontSize, maxFontSize, stepGranularity, fontUnit);
        }
    }

    /**
     * @param presetSizes 原始预设的字体大小list
     * @param fontUnit    字体单位
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public void setAutoSizeTextTypeUniformWithPresetSizes(@NonNull final int[] presetSizes, final int fontUnit) {
        // Returns when ListUtils reports no entries, which also ends the replay from
        // setFontLimitedLevel before any presets were set.
        if (ListUtils.size(presetSizes) <= 0) {
            return;
        }
        mAutoPresetSizes = presetSizes;
        mAutoFontUnit = fontUnit;
        if (mTextHelper != null) {
            // Each preset is limited and rounded in place, so the order and count of sizes match
            // the caller's array.
            int[] realPresetSizes = new int[presetSizes.length];
            for (int i = 0; i < ListUtils.size(presetSizes); i++) {
                realPresetSizes[i] = Math.round(FontUtils.getLimitedFontSize(mContext, presetSizes[i], mFontLimitedLevel));
            }
            int[] cachedAutoPresetSizes = mTextHelper.getAutoPresetSizes();
            boolean isSettingsSame = Arrays.equals(mAutoPresetSizes, presetSizes);
            boolean isCachedSizeSame = Arrays.equals(cachedAutoPresetSizes, realPresetSizes);
            if (isSettingsSame && isCachedSizeSame) {
                return;
            }
            mTextHelper.setAutoSizeTextTypeUniformWithPresetSizes(realPresetSizes, fontUnit);
        }
    }

    public int getFontLimitedLevel() {
        return mFontLimitedLevel;
    }


    /**
     * A changed level reapplies, in order, the plain size, the uniform range and the presets, each
     * through its setter, so the helper ends up with sizes limited for the new level.
     */
    public void setFontLimitedLevel(final int level) {
        if (this.mFontLimitedLevel == level) {
            return;
        }
        this.mFontLimitedLevel = level;
        setTextSize(fontUnit, originalFontSizeLimited);
        setAutoSizeTextTypeUniformWithConfiguration(mAutoSizeMinTextSize, mAutoSizeMaxTextSize, mAutoSizeStepGranularity, mAutoFontUnit);
        setAutoSizeTextTypeUniformWithPresetSizes(mAutoPresetSizes, mAutoFontUnit);
    }

    public int getOldWidthMeasureSpec() {
        return mOldWidthMeasureSpec;
    }

    public int getOldHeightMeasureSpec() {
        return mOldHeightMeasureSpec;
    }

    public void setOnTextChangedListener(IOnTextChangedListener onTextChangedListener) {
        // The new listener is called at once with the current text and -1 for start and both
        // lengths, so it can sync with text set before it was attached.
        this.mOnTextChangedListener = onTextChangedListener;
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onTextChanged(getText(), -1, -1, -1);
        }
    }
}
