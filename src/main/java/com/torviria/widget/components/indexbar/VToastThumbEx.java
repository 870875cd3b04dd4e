/*
 * Thumb selector subclass for an index bar that holds a PopupWindow reference for a letter toast
 * and overrides the superclass's layout, radius, colour and touch hooks. In the code shown, the
 * overridden hooks and public toast methods have empty bodies. The query methods isShow,
 * isPopupWindowAtEdge, isSameColor and isForceDisplay all return false, so callers always see the
 * toast as hidden and not forced, whatever setters they call first.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 显示pop的View
 */
public class VToastThumbEx extends VThumbSelectorEx {

    //字母pop的弹窗
    protected PopupWindow mToastWindow = null;

    protected boolean mIsToastDelayed = true;

    /**
     * Forwards attrs and the thumb to VThumbSelectorEx, with 0 passed in the style-attribute
     * position.
     */
    public VToastThumbEx(Context context, AttributeSet attrs, VToastThumb thumb) {
        super(context, attrs, 0, thumb);
    }

    /**
     * Leaves the caller's location array untouched, so it keeps whatever values it held before the
     * call.
     */
    public void getToastLocation(int[] location) {



    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {


    }

    protected void onDetachedFromWindow() {


    }

    @Override
    protected void setThumbRadius(int radius) {

    }

    /**
     * pop显示
     */
    public void show(float yScale) {


    }

    public void startTranslateAnim(int from, int to, int duration) {


    }

    public void update(float animationProgress, int itemPosition) {


    }

    /**
     * Same empty behaviour as the two-argument update; the change flag has no effect.
     */
    public void update(float animationProgress, int itemPosition, boolean change) {


    }

    /**
     * 跟随位置变化的上下滑动
     */
    public void updateScroll(float yScale) {


    }

    @Override
    protected void changeActivePosition(int itemPosition) {


    }

    /**
     * 设置新动画
     */
    public void setNewAnimation(boolean mIsNewAnimation) {


    }

    public void removeNewAnimation() {


    }

    /**
     * 是否正在显示
     */
    public boolean isShow() {
        // Returns false even after show has been called or mToastWindow has been assigned.
        return false;
    }

    public void dismiss() {


    }

    public void dismissToast() {


    }


    /**
     * 设置为自定义pop的View
     */
    public void setCustomToastView(View customToastView) {


    }

    /**
     * 设置默认pop的文本View
     */
    public void setDefaultToastTextView() {


    }

    public void setToastFixed(boolean toastFixed) {


    }

    public void setToastDelayedTime(long delayTime) {


    }

    public void setToastContent() {


    }

    public void setToastTextColor(int color, boolean updateUI) {


    }

    public void setToastLocation(int x, int y) {


    }

    public void setToastIconPadding(int padding) {


    }

    public void transToastLocation(int[] location, float percent) {


    }

    /**
     * Returns false for any popup window, including null.
     */
    public boolean isPopupWindowAtEdge(PopupWindow popupWindow) {
        return false;
    }

    /**
     * Returns false even when first and second are equal colours.
     */
    public boolean isSameColor(Context context, int first, int second) {
        return false;
    }

    public void setForceDisplay(boolean forceDisplay) {


    }

    public boolean isForceDisplay() {
        return false;
    }

    @Override
    protected void setThumbViewDefaultColor() {

    }

    @Override
    protected void setThumbSystemColorByDayModeRom14(int[] systemColors) {


    }

    @Override
    protected void setThumbSystemColorNightModeRom14(int[] systemColors) {

    }

    @Override
    protected void setThumbSystemColorRom13AndLess(float yScale) {


    }

    @Override
    protected void setThumbMyDynamicColor() {


    }

    /**
     * Touch events reaching this hook produce no toast movement or selection change here.
     */
    @Override
    protected void setOnTouchEvent(MotionEvent event, int location, int selectIndex, float yScale) {


    }
}
