/*
 * Presents a thumb selector extension surface covering touch, layout, drawing, header and footer
 * bitmaps, colours, alphabet content, modes and accessibility. Every query answers with a neutral
 * value: null for objects and arrays, 0 or 0.0f for numbers, false for flags. Nothing is stored,
 * so no setter affects its matching getter. Callers must tolerate null from getAlphabet,
 * getHeader, onMeasure and similar methods.
 */
package com.torviria.widget.components.indexbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import java.util.List;
import java.util.Set;

/**
 * 所有方法均为空实现，不做任何处理。
 */
public class VThumbSelectorEx {

    public VThumbSelectorEx(Context context, AttributeSet attrs, int defStyleAttr, ImageView thumbMyImageView) {
    }

    public static String getSystemPropString(String key, String defValue) {
        // Returns null rather than defValue, so a caller cannot count on getting its default back.
        return null;
    }

    /**
     * Leaves outComponentNames unchanged, whatever the value of doMerge.
     */
    private static void readComponentNamesFromStringLocked(String names, Set<ComponentName> outComponentNames, boolean doMerge) {
    }

    /**
     * Any size multiplied by this density comes out as 0.
     */
    protected float getCurrentDensity() {
        return 0.0f;
    }

    public void setSlideListener(VThumbSelector.OnSlideListener mListener) {
    }

    public void setHeaderFooterIconW(float density) {
    }

    public void setHeaderFooterIconH(float density) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        // false follows the Android convention for an event that was not consumed, so the event
        // stays available to other handlers.
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

   public void vibrate() {
    }


    public int itemCount() {
        // Reports zero items, so a loop bounded by itemCount runs no iterations.
        return 0;
    }

    protected void setOnTouchEvent(MotionEvent event,int index,int itemCount,float mCurrentDensity){
    }


    public List<VIndexBarContent> getAlphabet() {
        // Returns null rather than an empty list, so iterating the result without a check throws.
        return null;
    }

    public List<VIndexBarContent> getAlphabetBackup() {
        return null;
    }


    public void setOnSimpleChangedListener(VThumbSelector.OnSimpleChangedListener onSimpleChangedListener) {
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public float getDefaultDisplayDensity() {
        return 0.0f;
    }

    protected float[] onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Returns null instead of a measured size pair, so indexing the result throws
        // NullPointerException.
        return null;
    }

    protected void onConfigurationChanged(Configuration newConfig) {
    }

    public int[] getSimpledModePosition(MotionEvent event, int index, float mCurrentDensity) {
        // Returns a null position array, with the same indexing hazard as onMeasure.
        return null;
    }

    protected void changeActivePosition(int index) {
    }

    boolean isTalkBackOpen() {
        return false;
    }

    protected void onDraw(Canvas canvas) {
    }

    public void drawActive(int index, Canvas canvas) {
    }

    public void drawHoverActive(int index, Canvas canvas) {
    }

    protected int getActiveCenterY() {
        return 0;
    }

    protected int getActiveHoverCenterY() {
        return 0;
    }

    public void calculateFontAndTextHeight() {
    }

    public float getTextHeight(boolean simpled) {
        // Text height is 0 for both simpled and normal layouts, so any sum of per-item heights is
        // 0.
        return 0;
    }

    public List<Bitmap> getHeader() {
        return null;
    }

    public List<Bitmap> getFooter() {
        return null;
    }

    public void addHeader(Bitmap iconBitmap) {

    }

    public Bitmap addHeader(Drawable drawable) {
        // The Drawable is not converted and null comes back; getHeader still returns null
        // afterwards.
        return null;
    }

    public void addFooter(Bitmap bitmap) {

    }

    public Bitmap addFooter(Drawable drawable) {
        // Returns null instead of a footer bitmap, and nothing is added to getFooter.
        return null;
    }

    public void delHeader(Bitmap bitmap) {

    }

    public void delFooter(Bitmap bitmap) {

    }

    public void delAllHeader() {
    }

    public void delAllFooter() {
    }

    protected Bitmap drawableToBitmap(Drawable drawable) {
        // Returns null for any drawable, including a non-null one.
        return null;
    }

    public void recyclerBitmap() {

    }

    protected int getThemeColor(Context mContext, int defStyleAttr) {
        // 0 as an ARGB colour is fully transparent black.
        return 0;
    }

    public void updateThumbSelector() {

    }

    public void setActiveColor(int color) {
    }

    public void setActiveHeight(int height) {
    }

    public void setActiveWidth(int width) {
    }

    public void setActiveRadius(int radius) {
    }

    public void setFollowRadius(boolean followRadius) {
    }

    public void setFollowColor(boolean followColor) {
    }

    protected void checkFollowRadius() {

    }

    protected void checkFollowColor() {
    }

    public void changeMode(boolean simple) {
    }

    public void setTextColor(int color) {
    }

    public int getTextColor() {
        // Reads back 0, not the value given to setTextColor.
        return 0;
    }

    public void setTextSize(float size) {
    }

    public float getTextSize() {
        return 0;
    }

    public void setTypeface(Typeface typeface) {
    }

   public void setToastBgColor(int selectorColor) {
    }


    public float getCustomHeight() {
        return 0;
    }

    public void resetToastBgColor() {

    }

    /**
     * 预留的接口，暂无实现。
     */
    protected void setThumbMyDynamicColor() {
    }

    /**
     * 预留的接口，暂无实现。
     */
    protected void setThumbMyDynamicNightColor() {
    }

    /**
     * 预留的接口，暂无实现。
     */
    protected void setThumbSystemColorRom13AndLess(float systemVersion) {
    }

    protected void setThumbSystemColorByDayModeRom14(int[] colors) {
    }


    protected void setThumbSystemColorNightModeRom14(int[] colors) {

    }


    /**
     * 预留的接口，暂无实现。
     */
    protected void setThumbViewDefaultColor() {
    }

    public void setAutoAdaptNightMode(boolean isAutoAdaptNightMode) {
    }

    public void setFollowSystemScaling(boolean followSystemScaling) {

    }

    public boolean isFollowSystemScaling() {
        // Reads false even after setFollowSystemScaling(true), because nothing is stored.
        return false;
    }

    public void setAlphabet(List<String> alphabet) {
    }

    public void setAlphabetContent(List<VIndexBarContent> content) {
    }

    public void setCusRolDes(String roleDes) {

    }

    public Bitmap createAlphabetBitmap(int w, int h) {
        // No bitmap is created for any width and height; null is returned.
        return null;
    }

    public float getDrawHeight() {
        return 0;
    }


    public boolean isNeedUpdate() {
        // Reports that no update is needed, even after setNeedUpdate(true).
        return false;
    }

    public void setNeedUpdate(boolean needUpdate) {

    }

    public void setGravity(int gravity) {

    }

    public void createIfNeed(int pContentLeft, int pContentTop, int pContentRight) {

    }

    protected void setThumbRadius(int radius) {
    }


    public void setAutoSwitchHeight(int height) {

    }

    public int getAutoSwitchHeight() {
        // Returns 0 whatever height was passed to setAutoSwitchHeight.
        return 0;
    }



    public void setEnableAutoSwitchMode(boolean enableAutoSwitchMode) {

    }

    public boolean isEnableAutoSwitchMode() {
        return false;
    }

    public boolean performAccessibilityAction(int action, Bundle arguments) {

        // false tells the accessibility framework that the action was not performed.
        return false;
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    }

    protected boolean dispatchHoverEvent(MotionEvent event) {
        // false reports the hover event as not handled.
        return false;
    }

    protected void accessibilityAction(int pos) {
    }

    public void setSimpledMode(boolean simpledMode) {

    }

    public void setSimpledMode(boolean simpledMode, boolean animation) {
    }

    public boolean isSimpledMode() {
        // Simpled mode reads as off even after setSimpledMode(true).
        return false;
    }

    public boolean isSpecial(int currentIndex, int textSize, VIndexBarContent indexBarContent) {
    // No entry counts as special, whatever its index, text size or content; the isSpecial flag on
    // VIndexBarContent is not consulted.
    return false;
    }

    protected int showItemCount() {
        // Reports zero shown items.
        return 0;
    }

    public void setActivePostion(int index) {
    }

    public void setActivePostion(int index, boolean animation) {
    }

    public void setFullDisplayMode(boolean enableFullDisplayMode, float defaultDisplayDensity) {

    }
    public boolean isFullDisplayMode() {
        // Full display mode reads false even after setFullDisplayMode(true, density).
        return false;
    }

}
