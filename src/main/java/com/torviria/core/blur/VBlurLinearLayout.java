/*
 * A LinearLayout that asks BlurUtils to blur what lies behind it, tags its descendants as blur
 * participants, and draws an optional divider strip at its top or bottom edge. onAttachedToWindow,
 * setBlurEnabled and a uiMode change all call updateBlur, which picks the customized or the
 * standard BlurUtils request. The asynchronous result goes to updateBlurState, which clears the
 * layout's background on success and walks the child tree through applyChildBlur, limited by each
 * child's LayoutParams. Alpha setters feed both the divider paint and the listeners: the single
 * BlurResultCallback first, then the registered list.
 */
package com.torviria.core.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.ViewCompatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import res.ThemeResIds;
import res.ColorResIds;
import res.IconResIds;
import res.StyleableResIds;

import scroll.blur2.BlurCallback;
import blur.GradientBlurParams;
import scroll.blur2.BlurBuilder;

/**
 * 带blur功能的LinearLayout
 */
public class VBlurLinearLayout extends LinearLayout {
    private static final String TAG = "VBlurLinearLayout";
    /**
     * Created in the constructor and reused for every blur request; blurBackground sets its frozen
     * flag, and getBlurParams exposes it to callers for the customized path.
     */
    private BlurBuilder blurParams;
    private boolean blurSucceeded;
    /**
     * Starts at 0; written onto the view and each direct child's alpha tag whenever it changes,
     * and re-applied on every successful blur.
     */
    private float blurAlpha;
    private boolean blurEnabled;
    /**
     * Read from the blurSource attribute (default 0) and passed to both BlurUtils blur calls.
     */
    private int blurSource;
    private boolean showDivider;
    /**
     * The divider rectangle is recomputed on every dispatchDraw from the measured size, so these
     * four values only hold the last drawn bounds.
     */
    private int dividerLeft;
    private int dividerTop;
    private int dividerRight;
    private int dividerEndY;

    /**
     * 当前模糊样式
     */
    private int blurStyle;
    /**
     * 分割线颜色
     */
    private int dividerColor;
    /**
     * A value of 0 means unset, in which case the theme dividerColor drives the paint.
     */
    private int customDividerColor;
    /**
     * 分割线画笔
     */
    private Paint dividerPaint;
    /**
     * 分割线高度
     */
    private int dividerHeight;
    /**
     * 模糊材质
     */
    private int material = 2;
    /**
     * Passed through to BlurUtils.blurView on each standard blur request.
     */
    private int materialNightMode = 0;
    private BlurResultCallback blurResultCallback;
    /**
     * Keyed by direct child; filled on attach and cleared on both attach and detach.
     */
    private Map<View, Drawable> childBackgrounds = new HashMap();
    private int dividerColorRes;
    private int dividerHeightRes;
    private Context context;
    /** 上一次的uiMode */
    private int lastUiMode = -1;
    /**
     * True on tablets according to VPadUtils; it selects the drawable divider over the painted
     * rectangle.
     */
    private boolean useLightDivider;
    /**
     * When true, isWithinBlurDepth reports every nested group as in range, so recursion covers the
     * whole subtree regardless of blurDepth.
     */
    private boolean clearAllChildBackgrounds = false;
    /**
     * 分割线默认在底部
     */
    private boolean dividerAtBottom = true;
    private Drawable dividerDrawable = null;
    /**
     * Kept within 0..1 by setDividerAlpha; it is multiplied by the colour's own alpha for the
     * paint and by 255 for the drawable.
     */
    private float dividerAlpha = 0;
    private boolean needCustomMaterial = false;
    private boolean useGradientBlur = false;
    /**
     * -1 means no group. Any other id is pushed to BlurUtils together with material disabled.
     */
    private int materialGroupId = -1;
    /**
     * When true, onConfigurationChanged refreshes the divider and blur even if uiMode is
     * unchanged.
     */
    private boolean judgeNightModeBySettings = false;

    /**
     * Listener for blur results. It is called from the blur result, from the alpha and background
     * setters, and, for a newly added listener, optionally at once with the current values.
     */
    public interface BlurResultCallback {
        void onBlurAlphaChanged(float alpha);

        void onBlurStateChanged(boolean blurSucceeded);

        void onBackgroundChanged(Drawable background);

        void onDividerAlphaChanged(float dividerAlpha);
    }

    /**
     * 管理blur callback回调
     */
    private List<BlurResultCallback> blurCallbacks = new ArrayList();

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Blur starts enabled only if both the global and the view-level switches allow it;
        // setBlurEnabled can override this later.
        blurEnabled = BlurUtils.isGlobalBlurEnabled(getContext()) && BlurUtils.isViewBlurEnabled();
        lastUiMode = context.getResources().getConfiguration().uiMode;
        blurStyle = BlurUtils.getBlurStyle(this.context);

        // init attrs
        useLightDivider = VPadUtils.isPad(context);

        // Attributes: the material group defaults to -1 (none) and the blur source to 0. The array
        // is recycled right after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResIds.blurLinearLayout);
        materialGroupId = typedArray.getResourceId(StyleableResIds.blurLinearLayoutMaterialGroupId, -1);
        blurSource = typedArray.getInt(StyleableResIds.blurLinearLayoutBlurSource, 0);
        typedArray.recycle();

        ViewCompatUtils.setOnClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        // Must exist before attach, because onAttachedToWindow calls updateBlur, which reads it.
        blurParams = new BlurBuilder();
        // 初始化分割线颜色和画笔
        initDivider();
    }

    /**
     * 判断子View是否被标记为不参与模糊
     */
    private boolean isExcludedFromBlur(View view) {
        // Only this class's LayoutParams can mark a child as excluded; params of any other type,
        // including null, return false.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof VBlurLinearLayout.LayoutParams)) {
            return false;
        }
        return ((VBlurLinearLayout.LayoutParams) params).excludeFromBlur;
    }

    /**
     * 判断子View是否在模糊深度范围内
     */
    private boolean isWithinBlurDepth(View view) {
        // --------全局清理孩子背景时跳过层级判断-----------
        if (clearAllChildBackgrounds) {
            return true;
        }
        // Walks upward from the view, at most five levels, to the first view whose LayoutParams
        // are this class's type; level counts the steps, starting at 1 for the view itself.
        // Example: a group whose own params qualify gives level 1. With blurDepth 2 it is in
        // range, with 0 it never is, and a negative depth means no limit.
        ViewGroup.LayoutParams params = null;
        int level = 1;
        boolean result = true;
        for (; level <= 5; level++) {
            params = view.getLayoutParams();
            if (params instanceof VBlurLinearLayout.LayoutParams) {
                break;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                result = false;
                break;
            }
        }
        // A parent that is not a View, such as the view root, ended the walk before qualifying
        // params were found.
        if (!result) {
            return false;
        }
        // Covers the case where all five levels passed without finding qualifying params.
        if (!(params instanceof VBlurLinearLayout.LayoutParams)) {
            return false;
        }
        int depth = ((VBlurLinearLayout.LayoutParams) params).blurDepth;
        if (depth == 0) {
            return false;
        }
        if (depth < 0) {
            return true;
        }
        return level <= depth;
    }

    /**
     * 通知背景变化
     */
    private void notifyBackgroundChanged(Drawable background) {
        // The single callback is notified first, then each non-null entry of the list in order;
        // the other notify methods follow the same pattern.
        if (blurResultCallback != null) {
            blurResultCallback.onBackgroundChanged(background);
        }
        for (int i = 0; i < ListUtils.size(blurCallbacks); i++) {
            if (ListUtils.get(blurCallbacks, i) != null) {
                blurCallbacks.get(i).onBackgroundChanged(background);
            }
        }
    }

    /**
     * 通知模糊透明度变化
     */
    private void notifyBlurAlpha(float alpha) {
        if (blurResultCallback != null) {
            blurResultCallback.onBlurAlphaChanged(alpha);
        }
        for (int i = 0; i < ListUtils.size(blurCallbacks); i++) {
            if (ListUtils.get(blurCallbacks, i) != null) {
                blurCallbacks.get(i).onBlurAlphaChanged(alpha);
            }
        }
    }

    /**
     * 通知模糊状态变化
     */
    private void notifyBlurState(boolean result) {
        if (blurResultCallback != null) {
            blurResultCallback.onBlurStateChanged(result);
        }
        for (int i = 0; i < ListUtils.size(blurCallbacks); i++) {
            if (ListUtils.get(blurCallbacks, i) != null) {
                blurCallbacks.get(i).onBlurStateChanged(result);
            }
        }
    }

    /**
     * 通知分割线透明度变化
     */
    private void notifyDividerAlpha(float alpha) {
        if (blurResultCallback != null) {
            blurResultCallback.onDividerAlphaChanged(alpha);
        }
        for (int i = 0; i < ListUtils.size(blurCallbacks); i++) {
            if (ListUtils.get(blurCallbacks, i) != null) {
                blurCallbacks.get(i).onDividerAlphaChanged(alpha);
            }
        }
    }

    /**
     * 更新模糊状态并清理子View背景
     */
    private void updateBlurState(boolean result) {
        // On success, the blur alpha is pushed again and the layout's own background is made
        // transparent; on failure, the background is left as it is. Descendants are re-tagged in
        // both cases, and listeners hear the new state last, after the tree has been updated.
        blurSucceeded = result;
        if (blurSucceeded) {
            BlurUtils.setViewBlurAlpha(this, blurAlpha);
            notifyBlurAlpha(blurAlpha);
            // View.setBackground goes through setBackgroundDrawable, so the override below also
            // notifies background listeners here.
            setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        applyChildBlur(this, result);
        notifyBlurState(result);
    }

    /**
     * For each child that is not excluded, the blur-child tag is set to the result, the background
     * tint is made transparent on success or removed on failure, and the current blurAlpha is
     * stored. Recursion into a nested group depends only on isWithinBlurDepth, so an excluded
     * group's own children can still be processed.
     */
    private void applyChildBlur(View parent, boolean blurSuccess) {
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!isExcludedFromBlur(child)) {
                    if (blurSuccess) {
                        ViewCompatUtils.setTag(child, IconResIds.blurChildTag, true);
                        // The child's blur is refreshed only when the blur succeeded.
                        BlurUtils.refreshBlur(child);
                    } else {
                        ViewCompatUtils.setTag(child, IconResIds.blurChildTag, false);
                    }
                    ViewCompatUtils.setBackgroundTintList(child, blurSuccess ? ColorStateList.valueOf(Color.TRANSPARENT) : null);
                    ViewCompatUtils.setTag(child, IconResIds.blurAlphaTag, blurAlpha);
                }
                if (child instanceof ViewGroup) {
                    if (isWithinBlurDepth(child)) {
                        applyChildBlur(child, blurSuccess);
                    }
                }
            }
        }
    }

    /**
     * 标记子View参与模糊
     */
    private void clearChildBackgrounds(View parent) {
        // Called with a newly added child, not with this layout: it tags that child's descendants,
        // not the child itself, as blur participants and skips excluded ones. Unlike
        // applyChildBlur, it does not descend into an excluded group.
        if (parent instanceof ViewGroup) {
            ViewGroup child = (ViewGroup) parent;
            for (int i = 0; i < child.getChildCount(); i++) {
                View childView = child.getChildAt(i);
                if (isExcludedFromBlur(childView)) {
                    continue;
                }
                ViewCompatUtils.setTag(childView, IconResIds.blurChildTag, true);
                if (childView instanceof ViewGroup) {
                    if (isWithinBlurDepth(childView)) {
                        clearChildBackgrounds(child.getChildAt(i));
                    }
                }
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Tagging runs before super.addView, so the descendants already carry the blur-child tag
        // when the child joins the layout.
        clearChildBackgrounds(child);
        super.addView(child, index, params);
    }

    /**
     * A callback that is already registered is ignored, including the replay. With immediate set,
     * a new callback receives divider alpha, blur alpha, blur state and background, in that order.
     * A null callback is stored once but never invoked.
     */
    public void addBlurResultCallback(boolean immediate, BlurResultCallback callback) {
        if (!blurCallbacks.contains(callback)) {
            blurCallbacks.add(callback);
            if (callback != null && immediate) {
                callback.onDividerAlphaChanged(dividerAlpha);
                callback.onBlurAlphaChanged(blurAlpha);
                callback.onBlurStateChanged(isBlurSucceeded());
                callback.onBackgroundChanged(getBackground());
            }
        }
    }

    /**
     * The canvas's night mode is reset after the children are drawn, then the divider is drawn on
     * top. It is drawn only when showDivider is set.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        CanvasUtils.clearCanvas(canvas, Color.TRANSPARENT);
        if (showDivider) {
            // 绘制分割线
            dividerLeft = 0;
            // The divider spans the full measured width, and its strip is the last dividerHeight
            // pixels at the bottom or the first at the top. Example: height 120 and dividerHeight
            // 2 at the bottom give top 118 and end 120.
            dividerRight = getMeasuredWidth();
            if (dividerAtBottom) {
                dividerTop = getMeasuredHeight() - dividerHeight;
                dividerEndY = getMeasuredHeight();
            } else {
                dividerTop = 0;
                dividerEndY = dividerHeight;
            }
            // The drawable is used only on tablets and only when it is non-null; otherwise the
            // rectangle is painted with dividerPaint, whose alpha setDividerAlpha keeps in step.
            if (useLightDivider && dividerDrawable != null) {
                dividerDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerEndY);
                // Example: dividerAlpha 0.5 gives 127.5, which truncates to 127.
                dividerDrawable.setAlpha((int) (255.0f * dividerAlpha));
                dividerDrawable.draw(canvas);
            } else {
                canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerEndY, dividerPaint);
            }

        }
    }

    public void blurBackground() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug(TAG, "BlurLinearLayout-blurBackground"
                    + "-blurEnabled:" + blurEnabled
                    + ",global blur enabled:" + BlurUtils.isSystemBlurEnabled()
                    + ",view blur enabled:" + BlurUtils.isViewBlurEnabled());
        }
        // The frozen flag follows useGradientBlur and is reapplied before every standard blur
        // request.
        blurParams.setFrozen(useGradientBlur);
        BlurUtils.blurView(this, material, blurParams, false,
                blurEnabled, VPadUtils.isPad(context), false, materialNightMode, blurSource, new BlurCallback() {

                    @Override
                    public void isBlurSuccess(boolean result) {
                        if (VLogUtils.debugEnabled) {
                            VLogUtils.debug(TAG, "blurBackground-result:" + result + ",blurAlpha:" + blurAlpha);
                        }
                        updateBlurState(result);
                    }
                });
    }

    public void blurBackgroundCustomized() {
        // Uses blurParams exactly as the caller configured it through getBlurParams, without
        // touching its frozen flag or the material field.
        BlurUtils.blurViewCustomized(this, getBlurParams(), blurEnabled,
                VPadUtils.isPad(context), false, blurSource, new BlurCallback() {

                    @Override
                    public void isBlurSuccess(boolean result) {
                        if (VLogUtils.debugEnabled) {
                            VLogUtils.debug(TAG, "blurBackgroundCustomized-result:" + result + ",blurAlpha:" + blurAlpha);
                        }
                        updateBlurState(result);
                    }
                });
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public BlurBuilder getBlurParams() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug(TAG, "getBlurParams");
        }
        return blurParams;
    }

    public float getDividerAlpha() {
        return dividerAlpha;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public int getMaterialGroupId() {
        return materialGroupId;
    }

    /**
     * 获取自定义的 LayoutParams
     */
    @Override
    public VBlurLinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Makes children inflated from XML carry this class's params, which isExcludedFromBlur and
        // isWithinBlurDepth look for.
        return new VBlurLinearLayout.LayoutParams(getContext(), attrs);
    }

    public boolean isBlurSucceeded() {
        return blurSucceeded;
    }

    /**
     * 在 View 被添加到窗口时执行
     *
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The snapshot is rebuilt from scratch, one entry per direct child, before the blur
        // request.
        childBackgrounds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childBackgrounds.put(child, child.getBackground());
        }
        updateBlur();
    }

    /**
     * 配置发生改变时刷新模糊
     *
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug(TAG, "BlurLinearLayout-blurBackground"
                    + "-blurEnabled:" + blurEnabled
                    + ",global blur enabled:" + BlurUtils.isGlobalBlurEnabled(getContext())
                    + ",view blur enabled:" + BlurUtils.isViewBlurEnabled());
        }
        // Everything is skipped when uiMode is unchanged, unless judgeNightModeBySettings forces
        // the refresh.
        if (newConfig.uiMode == lastUiMode && !judgeNightModeBySettings) {
            // 与上一次模式相同，直接返回
            return;
        }

        lastUiMode = newConfig.uiMode;
        // 更新分割线颜色
        dividerColor = ColorUtils.getColor(context, dividerColorRes);
        int colorAlpha = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
        dividerPaint.setColor(customDividerColor != 0 ? customDividerColor : dividerColor);
        dividerPaint.setAlpha((int) (dividerAlpha * colorAlpha));
        if (dividerDrawable != null) {
            dividerDrawable.setAlpha((int) (255.0f * dividerAlpha));
        }
        // The existing blur is refreshed before a new blur request goes out.
        BlurUtils.refreshBlur(this);
        // 重新执行模糊
        updateBlur();
    }

    /**
     * 当 View 从窗口分离时执行
     *
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        childBackgrounds.clear();
    }

    public void setBlurAlphaAndMaterialAlpha(float alpha) {
        setBlurAlphaWithDivider(alpha, true);
    }

    /**
     * Passes fromSys false, so the blur alpha only changes if the value differs, while the divider
     * may still update.
     */
    public void setBlurAlphaWithDivider(float alpha, boolean updateDivider) {
        applyBlurAlpha(alpha, false, updateDivider);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        notifyBackgroundChanged(getBackground());
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        notifyBackgroundChanged(background);
    }

    public void setBlurAlpha(float blurAlpha) {
        // Ignored when the value is unchanged. Unlike applyBlurAlpha, it always drives the divider
        // alpha from the same value and does not push the material group again.
        if (this.blurAlpha != blurAlpha) {
            if (VLogUtils.debugEnabled) {
                VLogUtils.debug(TAG, "setBlurAlpha:" + blurAlpha);
            }
            this.blurAlpha = blurAlpha;
            BlurUtils.setViewBlurAlpha(this, blurAlpha);
            notifyBlurAlpha(this.blurAlpha);
            // setDividerAlpha clamps to 0..1, so a blur alpha above 1 still gives a fully opaque
            // divider.
            setDividerAlpha(blurAlpha);
            for (int i = 0; i < getChildCount(); i++) {
                ViewCompatUtils.setTag(getChildAt(i), IconResIds.blurAlphaTag, this.blurAlpha);
            }
        }
    }

    public boolean isBlurEnabled() {
        return blurEnabled;
    }

    /**
     * Takes effect at once by running updateBlur again, even when the value is unchanged.
     */
    public void setBlurEnabled(boolean enabled) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug(TAG, "setBlurEnabled:" + enabled);
        }
        this.blurEnabled = enabled;
        updateBlur();
    }

    public void setBlurResultCallback(BlurResultCallback callback) {
        blurResultCallback = callback;
    }

    public void setBlurSource(int blurSource) {
        this.blurSource = blurSource;
    }

    /**
     * The paint alpha combines the colour's own alpha with dividerAlpha; for example, alpha 255
     * and dividerAlpha 0.4 give 102.
     */
    public void setCustomDividerColor(int color) {
        this.customDividerColor = color;
        dividerPaint.setColor(customDividerColor);
        int alpha = Color.alpha(customDividerColor);
        dividerPaint.setAlpha((int) (alpha * dividerAlpha));
        invalidate();
    }

    public void setDividerAlpha(float alpha) {
        // The value is clamped before the comparison, so 1.5 becomes 1 and -0.2 becomes 0, and an
        // unchanged result returns without notifying anyone. The drawable divider's alpha is not
        // set here but at draw time.
        alpha = Math.min(1.0f, Math.max(alpha, 0.0f));
        if (alpha == dividerAlpha) {
            return;
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug(TAG, "setDividerAlpha-alpha: " + alpha + ",mDividerAlpha:" + dividerAlpha);
        }
        dividerAlpha = alpha;
        int colorAlpha = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
        dividerPaint.setAlpha((int) (colorAlpha * alpha));
        invalidate();
        notifyDividerAlpha(alpha);
    }

    /**
     * 设置分割线显示在底部
     */
    public void setDividerBottom(boolean dividerDown) {
        this.dividerAtBottom = dividerDown;
        invalidate();
    }

    /**
     * 设置分割线高度
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        requestLayout();
        invalidate();
    }

    public void setGradientBlurParams(GradientBlurParams defHeight) {
    }

    /**
     * <p>
     * 按照系统的配置还是app的配置区分深浅色
     *
     */
    public void setJudgeNightModeBySettings(boolean judgeNightModeBySettings) {
        this.judgeNightModeBySettings = judgeNightModeBySettings;
    }

    public void setMaterial(int material) {
        this.material = material;
    }

    public void setMaterialGroupId(int materialGroupId) {
        this.materialGroupId = materialGroupId;
        // -1 only stores the value; any other id is registered with BlurUtils, with material
        // disabled, on every call, including each blur-alpha change from applyBlurAlpha.
        if (materialGroupId == -1) {// 默认值-无效
            return;
        }
        BlurUtils.setMaterialGroupId(this, materialGroupId);
        BlurUtils.setMaterialEnabled(this, false);
    }

    public void setMaterialNightMode(int materialNightMode) {
        this.materialNightMode = materialNightMode;
    }

    /**
     * 清空孩子所有背景
     */
    public void setNeedClearAllChildBackground(boolean clearAllChildBackground) {
        this.clearAllChildBackgrounds = clearAllChildBackground;
    }

    /**
     * Decides between blurBackgroundCustomized and blurBackground on the next updateBlur; it does
     * not start one itself.
     */
    public void setNeedCustomMaterial(boolean needCustomMaterial) {
        this.needCustomMaterial = needCustomMaterial;
    }

    /**
     * Read by the next blurBackground call as the params' frozen flag.
     */
    public void setUseGradientBlur(boolean useGradientBlur) {
        this.useGradientBlur = useGradientBlur;
    }

    /**
     * fromSys forces the blur-alpha update even when the value is unchanged, pushing the view
     * alpha, listener notice, material group and child tags again. The divider alpha, when
     * requested, is updated first and apart from that check.
     */
    public void applyBlurAlpha(float alpha, boolean fromSys, boolean changeDividerAlpha) {
        if (changeDividerAlpha) {
            setDividerAlpha(alpha);
        }
        if (fromSys || this.blurAlpha != alpha) {
            this.blurAlpha = alpha;
            BlurUtils.setViewBlurAlpha(this, this.blurAlpha);
            notifyBlurAlpha(this.blurAlpha);
            setMaterialGroupId(this.materialGroupId);
            for (int i = 0; i < getChildCount(); i++) {
                ViewCompatUtils.setTag(getChildAt(i), IconResIds.blurAlphaTag, this.blurAlpha);
            }
        }
    }

    /**
     * 更新模糊效果
     */
    public void updateBlur() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug(TAG, "setBlurEffect-mNeedCustomMaterial:" + needCustomMaterial);
        }
        if (needCustomMaterial) {
            blurBackgroundCustomized();
        } else {
            blurBackground();
        }
    }

    /**
     * @param showDivider 是否显示分割线
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        for (int i = 0; i < getChildCount(); i++) {
            // Each direct child's show-divider tag is set to false whatever the argument is, then
            // the view is redrawn so dispatchDraw picks up the flag.
            ViewCompatUtils.setTag(getChildAt(i), IconResIds.showDividerTag, false);
        }
        invalidate();
    }

    /**
     * 初始化分割线颜色和画笔
     */
    private void initDivider() {

        // A large font scale switches both the colour and the height to their large-font
        // resources.
        dividerColorRes = ThemeResIds.dividerColor;
        dividerHeightRes = ColorResIds.dividerHeight;
        if (FontScaleUtils.isLargeFontScale(context)) {
            dividerColorRes = ThemeResIds.dividerColorLargeFont;
            dividerHeightRes = ColorResIds.dividerHeightLargeFont;
        }
        // A tablet-only drawable is looked up by name; whenever it is null, dispatchDraw falls
        // back to the painted rectangle.
        if (useLightDivider) {
            int res = VPadUtils.getIdentifier(context,
                    "vigour_linear_view_divider_light", "drawable", "vivo");
            dividerDrawable = ColorUtils.getDrawable(context, res);
        }
        dividerColor = ColorUtils.getColor(context, dividerColorRes);
        dividerHeight = ColorUtils.getDimensionPixelSize(context, dividerHeightRes);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(
                dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        // The paint starts fully transparent, so nothing shows until setDividerAlpha or a custom
        // colour sets a non-zero alpha.
        dividerPaint.setAlpha(0);
    }

    /**
     * Only the constructor that reads attributes sets excludeFromBlur and
     * blurDepth. Every other constructor leaves excludeFromBlur false and blurDepth 0, which means
     * the child is not excluded and is not recursed into.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        /**
         * 是否不进入blur逻辑
         */
        boolean excludeFromBlur;
        /**
         * 防止View hierarchy太深，设置的递归深度
         */
        int blurDepth;

        @SuppressLint("CustomViewStyleable")
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResIds.blurLinearLayoutParams);
            excludeFromBlur = typedArray.getBoolean(StyleableResIds.blurLinearLayoutParamsExclude,
                    false);
            // A negative depth means no limit; a positive n allows nesting up to n levels, as
            // counted by isWithinBlurDepth.
            blurDepth = typedArray.getInt(StyleableResIds.blurLinearLayoutParamsDepth,
                    0);
            typedArray.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
