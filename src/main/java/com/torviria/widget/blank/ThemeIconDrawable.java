/*
 * Wraps a drawable and recolors it when theme or system color callbacks arrive through the
 * ISystemColorRom14 methods, all five of which end in applyColor. applyColor gives every key in
 * colorKeys the same color and tints an AnimatedVectorDrawable or VectorDrawable through
 * DrawableTintUtils. An explicit tintMap is applied at once and turns that key path off. create
 * chooses between this class and the Lottie subclass.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.DrawableTintUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ListUtils;

import java.util.HashMap;
import java.util.List;

public class ThemeIconDrawable implements VThemeIconUtils.ISystemColorRom14 {
    public Drawable drawable;
    protected List colorList;
    protected List colorKeys;
    private List extraKeys;
    protected HashMap colorMap;
    protected HashMap tintMap;
    protected Context context;
    /**
     * setAutoColor hands this flag to VThemeIconUtils.applySystemColor, while createWithMode sets
     * it without making that call.
     */
    protected boolean autoColor = true;
    /**
     * Holds the last color given to applyColor. Because it starts at 0, a first call with color 0
     * is skipped.
     */
    private int currentColor = 0;

    public ThemeIconDrawable(Drawable drawable){
        this(null, drawable);
    }

    /**
     * A name ending in .json, e.g. icon.json, chooses the Lottie subclass even if drawableRes is
     * set. Otherwise a positive resource id is loaded and mutated, so tinting does not change
     * other users of the same drawable state. With neither, the wrapper holds a null drawable.
     */
    public static ThemeIconDrawable create(Context context, int drawableRes, String themeIcons) {
        final boolean isLottie = !TextUtils.isEmpty(themeIcons) && themeIcons.endsWith(".json");
        if (isLottie) {
            return new LottieThemeIconDrawable(context, themeIcons);
        }
        if (drawableRes > 0) {
            return new ThemeIconDrawable(context, context.getDrawable(drawableRes).mutate());
        }
        return new ThemeIconDrawable(context, null);
    }

    /**
     * Wraps a drawable set in code; tint decides whether it follows the theme color.
     */
    public static ThemeIconDrawable createWithMode(Context context, Drawable drawable, boolean tint) {
        ThemeIconDrawable icon = new ThemeIconDrawable(context, drawable);
        icon.autoColor = tint;
        return icon;
    }

    /**
     * The non-Lottie branch uses the one-argument constructor, so context stays null, which skips
     * the key-based tinting in applyColor.
     */
    public static ThemeIconDrawable createFromDrawable(Context context, Drawable drawable, boolean isLottie) {
        if (isLottie) {
            return new LottieThemeIconDrawable(context, drawable);
        }
        return new ThemeIconDrawable(drawable);
    }

    /**
     * Drawables of any other type, and a null drawable, are left unchanged.
     */
    private void applyColors(HashMap map){
        final Drawable drawable = this.drawable;
        if (drawable instanceof AnimatedVectorDrawable) {
            DrawableTintUtils.tintAnimatedVector(drawable, map);
        } else if (drawable instanceof VectorDrawable) {
            DrawableTintUtils.tintVector(drawable, map);
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    private Animatable2.AnimationCallback animationCallback;
    /**
     * The callback is kept for unregisterCallback only when the drawable is an
     * AnimatedVectorDrawable; otherwise it is dropped.
     */
    public void setAnimationCallback(Animatable2.AnimationCallback animationCallback) {
        if (drawable instanceof AnimatedVectorDrawable) {
            this.animationCallback = animationCallback;
            final AnimatedVectorDrawable anim = (AnimatedVectorDrawable) drawable;
            anim.registerAnimationCallback(animationCallback);
        }
    }

    public void setAutoColor(boolean autoColor) {
        this.autoColor = autoColor;
        VThemeIconUtils.applySystemColor(context, autoColor, this);
    }

    /**
     * currentColor is updated before the support check, so a color that arrived while color change
     * was unsupported is still skipped when it is repeated. Example: colorKeys [k1, k2] with no
     * tintMap and color C tint {k1: C, k2: C}.
     */
    protected void applyColor(int color){
        if (currentColor != color){
            currentColor = color;
        } else {
            return;
        }
        if (!FontScaleUtils.isColorChangeSupported(context)) {
            return;
        }
        if (context != null && tintMap == null && !ListUtils.isEmpty(colorKeys)) {
            final HashMap map = new HashMap();
            for (Object key : colorKeys) {
                map.put(key, color);
            }
            applyColors(map);
        }
    }

    /**
     * The color map is only stored here; the Lottie subclass also applies it.
     */
    public void setColorMap(HashMap colorMap) {
        this.colorMap = colorMap;
    }

    public void setColorList(List colorList){
        this.colorList = colorList;
    }

    public void setExtraKeys(List extraKeys) {
        this.extraKeys = extraKeys;
    }

    /**
     * The tint map is applied immediately, and while it is non-null, applyColor does not tint by
     * colorKeys.
     */
    public void setTintMap(HashMap tintMap) {
        this.tintMap = tintMap;
        applyColors(tintMap);
    }

    public void setColorKeys(List colorKeys) {
        this.colorKeys = colorKeys;
    }

    public void startAnimation(){
        if(drawable instanceof AnimatedVectorDrawable){
            ((AnimatedVectorDrawable) drawable).start();
        }
    }

    /**
     * The callback is unregistered only when the animation was running at the time of the stop.
     */
    public void stopAnimation(){
        if(drawable instanceof AnimatedVectorDrawable && ((AnimatedVectorDrawable) drawable).isRunning()){
            ((AnimatedVectorDrawable) drawable).stop();
            unregisterCallback();
        }
    }

    public void unregisterCallback(){
        if(drawable instanceof AnimatedVectorDrawable){
            if(animationCallback != null){
                ((AnimatedVectorDrawable) drawable).unregisterAnimationCallback(animationCallback);
            }
        }
    }

    @Override
    public void setMyDynamicColor() {
        applyColor(VThemeIconUtils.getDynamicColor(context,VThemeIconUtils.DYNAMIC_COLOR_KEY, VThemeIconUtils.DAY_MODE));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        applyColor(VThemeIconUtils.getDynamicColor(context,VThemeIconUtils.DYNAMIC_COLOR_KEY, VThemeIconUtils.NIGHT_MODE));
    }

    /**
     * Uses entry 2 of the array, so the array needs at least three entries.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] normalColor) {
        applyColor(normalColor[2]);
    }

    /**
     * Uses entry 1 when useSecondarySystemColor says so; otherwise uses entry 2 converted by
     * toNightModeColor.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        if (VThemeIconUtils.useSecondarySystemColor(systemColor)) {
            applyColor(systemColor[1]);
        } else {
            applyColor(VThemeIconUtils.toNightModeColor(systemColor[2]));
        }
    }

    @Override
    public void setViewDefaultColor() {
        applyColor(VThemeIconUtils.getDefaultThemeColor(context));
    }

    public ThemeIconDrawable(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
    }
}
