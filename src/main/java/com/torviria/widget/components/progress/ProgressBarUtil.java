/*
 * Static helpers for progress bars: building the layered horizontal drawable, colour arithmetic,
 * ROM-version checks and recolouring of the indeterminate loading drawable. The version checks all
 * combine isOverSeas, which is read once at class load, with the ROM version from FontScaleUtils.
 * The cached setAnimColor returns its cache unchanged when the colours match. Otherwise it
 * recolours the two loading paths through reflection into AnimatedVectorDrawable internals, falls
 * back to CustomAnimatedVectorDrawableCompat when that reflection throws, and records the new
 * colours in the cache.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.components.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ProgressBarUtil {
    private static final String TAG = "ProgressBarUtil";

    /**
     * Once init has set this, getAppCompatDrawable uses it in place of the caller's context.
     */
    protected static Context appContext;

    /**
     * 进度条大小变化动画时长
     */
    public static final long PROGRESSBAR_SET_VALUE_DURATION = 300;
    /**
     *进度条大小变化动画插值器
     */
    public static final PathInterpolator PROGRESSBAR_SET_VALUE_INTERPOLATOR = new PathInterpolator(0.20f, 0.15f, 0.30f, 1.0f);
    /**
     * Read once when the class loads, so every domestic and overseas check below uses this same
     * value.
     */
    public static boolean isOverSeas = DeviceUtils.isOverseas();
    /**
     * @desc : 创建直线形进度条
     */
    protected static LayerDrawable createCustomHorizontalDrawable(Context context, @ColorInt int backgroundColor, @ColorInt int progressColor,
        @ColorInt int progressBarSecondColor, int height, boolean enableRadius) {
        // A height of zero or less falls back to the horizontal-height dimension resource.
        if (height <= 0) {
            height = context.getResources().getDimensionPixelSize(
                R.dimen.torviria_vcomponents_vprogressbar_horizontal_height);
        }
        GradientDrawable matterGradientDrawable = createGradientDrawable(ViewGroup.LayoutParams.MATCH_PARENT,
            height, backgroundColor, 0f);
        // The background and secondary layers keep their given colours, as does the progress
        // layer.
        matterGradientDrawable.setColor(backgroundColor);
        GradientDrawable secondMatterGradientDrawable = createGradientDrawable(ViewGroup.LayoutParams.MATCH_PARENT, height, progressBarSecondColor, 0f);
        secondMatterGradientDrawable.setColor(progressBarSecondColor);
        // Gravity.LEFT with a width scale of 1.0 makes the layer's drawn width follow its level,
        // for example level 5000 draws half the width, and -1 leaves the height unscaled.
        ScaleDrawable secondScaleDrawable = new ScaleDrawable(secondMatterGradientDrawable,
                Gravity.LEFT, 1.0f, -1);
        GradientDrawable progressGradientDrawable = createGradientDrawable(ViewGroup.LayoutParams.MATCH_PARENT, height, progressColor, 0f);
        // When enabled, all three layers use the bar height itself as their corner radius.
        if (enableRadius) {
            matterGradientDrawable.setCornerRadius(height);
            secondMatterGradientDrawable.setCornerRadius(height);
            progressGradientDrawable.setCornerRadius(height);
        }
        ScaleDrawable progressScaleDrawable = new ScaleDrawable(progressGradientDrawable,
            Gravity.LEFT, 1.0f, -1);
        Drawable[] layers = new Drawable[3];
        layers[0] = matterGradientDrawable;
        layers[1] = secondScaleDrawable;
        layers[2] = progressScaleDrawable;
        LayerDrawable localLayerDrawable = new LayerDrawable(layers);
        // The standard ids let ProgressBar find the background, secondary and progress layers;
        // array order draws the background at the bottom and the progress layer on top.
        localLayerDrawable.setId(0, android.R.id.background);
        localLayerDrawable.setId(1, android.R.id.secondaryProgress);
        localLayerDrawable.setId(2, android.R.id.progress);
        return localLayerDrawable;
    }

    protected static GradientDrawable createGradientDrawable(int w, int h, @ColorInt int color, float radius) {
        GradientDrawable g = new GradientDrawable();
        // MATCH_PARENT equals -1, so with the width always passed as MATCH_PARENT by
        // createCustomHorizontalDrawable, setSize is skipped there.
        if (w != -1 && h != -1) {
            g.setSize(w, h);
        }
        g.setShape(GradientDrawable.RECTANGLE);
        g.setCornerRadius(radius);
        g.setColor(color);
        return g;
    }
    /**
     * @desc : 颜色无透明度时补全为不透明
     */
    @ColorInt
    public static int ensureColorHasAlpha(@ColorInt int color) {
        // Only a colour whose alpha byte is zero is made opaque: 0x00336699 becomes 0xFF336699,
        // while 0x80336699 is returned unchanged.
        if ((color & 0xFF000000) == 0) {
            return 0xFF000000 | color;
        }
        return color;
    }

    public static Drawable getAppCompatDrawable(Context context, @DrawableRes int d) {
        // The stored application context is tried first, then the argument; null is returned when
        // both are null.
        if(appContext != null)
            return AppCompatResources.getDrawable(appContext,d);
        if(context != null)
            return AppCompatResources.getDrawable(context,d);
        return null;
    }

    /**
     * @desc : 获取环形不定量进度条drawable
     */
    @DrawableRes
    public static int getCircleInIndeterminateDrawable() {
        return R.drawable.torviria_vprogress_light_rom13_5;
    }

    /**
     * @desc : 水平定量进度条颜色类型
     */
    public static final String PROGRESSBAR_COLOR = "progressbar_color";
    public static final String PROGRESSBAR_SECOND_COLOR = "progressbar_second_color";
    public static final String PROGRESSBAR_BACKGROUND_COLOR = "progressbar_background_color";
    @ColorInt
    public static int getProgressbarColor(Context context, String type) {
        // An unknown type logs and leaves colorId at 0, which is still passed to
        // ColorUtils.getColor.
        int colorId = 0;
        switch (type) {
            case PROGRESSBAR_COLOR:
                colorId = R.color.torviria_progressbar_horizontal_progress_rom13_5;
                break;
            case PROGRESSBAR_SECOND_COLOR:
                colorId = R.color.torviria_progressbar_horizontal_second_color_rom13_5;
                break;
            case PROGRESSBAR_BACKGROUND_COLOR:
                colorId = R.color.torviria_progressbar_horizontal_background_rom13_5;
                break;
            default: {
                VLogUtils.log(TAG, " getProgressbarColor typ param error");
            }
        }
        return ColorUtils.getColor(context, colorId);
    }

    public static int getTrackCornerRadius(Context context, boolean haveCircle) {
        // Returns the track corner dimension when the ROM needs rounded corners or a circle is
        // requested, and 0 otherwise.
        int radius = (isNeedRadius(context) || haveCircle) ? ColorUtils.getDimensionPixelSize(context, R.dimen.torviria_progress_mtrl_progress_track_trackcorner_radius) : 0;
        return radius;
    }

    public static void init(Context context){
        appContext = context;
    }

    /**
     * Every domestic check is false when isOverSeas is true. The thresholds are: this one at 13 or
     * more, GreaterOS4 above 14, LessOS6 at 15 or less, LessThanOS3 below 13, OS5 at exactly 15
     * and OS6 above 15.
     */
    public static boolean isDomesticGreaterOS2(Context context) {
        return !isOverSeas && FontScaleUtils.getRomVersion(context) >= 13;
    }

    public static boolean isDomesticGreaterOS4(Context context) {
        return !isOverSeas && FontScaleUtils.getRomVersion(context) > 14;
    }

    public static boolean isDomesticLessOS6(Context context) {
        return !isOverSeas && FontScaleUtils.getRomVersion(context) <= 15;
    }

    public static boolean isDomesticLessThanOS3(Context context) {
        return !isOverSeas && FontScaleUtils.getRomVersion(context) < 13;
    }

    /**
     * True for ROM version 15.
     */
    public static boolean isDomesticOS5(Context context) {
        return !isOverSeas && FontScaleUtils.getRomVersion(context) == 15;
    }

    public static boolean isDomesticOS6(Context context) {
        return !isOverSeas && FontScaleUtils.getRomVersion(context) > 15;
    }

    /**
     * True for overseas ROMs above 6 or domestic ROMs above 14.
     */
    public static boolean isNeedRadius(Context context) {
        return isOverseasVos7(context) || isDomesticGreaterOS4(context);
    }

    public static boolean isNewCircleLoadingDrawable(Context context) {
        return isDomesticGreaterOS2(context) || isOverseasVos7(context);
    }

    public static boolean isOs6(Context context) {
        return isOverseasVos7(context) || isDomesticOS6(context);
    }

    /**
     * The only overseas threshold: ROM versions above 6.
     */
    public static boolean isOverseasVos7(Context context) {
        return isOverSeas && FontScaleUtils.getRomVersion(context) > 6;
    }

    /**
     * Loads the AnimatedVectorDrawable under the style's theme and mutates it, so recolouring does
     * not touch other users of the same resource.
     */
    static AnimatedVectorDrawable setAnimColor(Context context, int currentStyleResId, int resId) {
        ContextThemeWrapper vigourContext = new ContextThemeWrapper(context, currentStyleResId);
        return (AnimatedVectorDrawable)((AnimatedVectorDrawable)context.getResources().getDrawable(resId, vigourContext.getTheme())).mutate();
    }

    /**
     * Scales the existing alpha and keeps the RGB bits: 0xFF112233 with alpha 0.5 gives 255 * 0.5
     * = 127.5, which truncates to 0x7F, so the result is 0x7F112233.
     */
    public static int setColorAlpha(@ColorInt int color, float alpha){
        int alpha1 = (int) (Color.alpha(color) * alpha);
        int color1 = color & 0xffffff;
        return alpha1<<24|color1;
    }

    static VLoadingDrawableCache setAnimColor(Context context, VLoadingDrawableCache loadingDrawableCache, String[] path,int currentStyleResId, @ColorInt int circleColor, @ColorInt int pointColor) {
        // Returns early only when the cache already holds a drawable and both stored colours equal
        // the requested ones.
        if(loadingDrawableCache != null && loadingDrawableCache.getDrawableCache() != null
                && loadingDrawableCache.getLoadingCircleColor() == circleColor && loadingDrawableCache.getLoadingPointColor() == pointColor)
            return loadingDrawableCache;
        if(loadingDrawableCache == null)
            loadingDrawableCache = new VLoadingDrawableCache();
        Drawable drawable = null;

        // A non-zero style uses the recolourable loading resource and zero uses the default
        // indeterminate resource; an already cached drawable is reused in either case.
        if(currentStyleResId != 0){
            if(loadingDrawableCache.getDrawableCache() != null)
                drawable = loadingDrawableCache.getDrawableCache();
            else
                drawable = setAnimColor(context, currentStyleResId, R.drawable.torviria_vprogress_light_change_color_rom13_5);
        }else{
            if(loadingDrawableCache.getDrawableCache() != null)
                drawable = loadingDrawableCache.getDrawableCache();
            else
                drawable = setAnimColor(context, currentStyleResId, getCircleInIndeterminateDrawable());
        }

        try {
            //通过反射设置各路径的描边颜色
            Field mAnimatedVectorStateField = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
            mAnimatedVectorStateField.setAccessible(true);
            Object mAnimatedVectorState = mAnimatedVectorStateField.get(drawable);
            Field mVectorDrawableField = mAnimatedVectorState.getClass().getDeclaredField("mVectorDrawable");
            mVectorDrawableField.setAccessible(true);
            VectorDrawable mVectorDrawable = (VectorDrawable) mVectorDrawableField.get(mAnimatedVectorState);
            Class[] clazzs = {String.class};
            Method getTargetByNameMethod = VectorDrawable.class.getDeclaredMethod("getTargetByName", clazzs);
            getTargetByNameMethod.setAccessible(true);
            // Every name in path is looked up, but only the two names compared below receive a
            // colour, one the circle colour and the other the point colour.
            for(int i =0;i < path.length;i++){
                Object pathTarget = getTargetByNameMethod.invoke(mVectorDrawable, path[i]);
                Method setStrokeColorMethod =  pathTarget.getClass().getDeclaredMethod("setStrokeColor",int.class);
                setStrokeColorMethod.setAccessible(true);
                if(TextUtils.equals(path[i], "_R_G_L_1_G_D_0_P_0")){
                    setStrokeColorMethod.invoke(pathTarget, circleColor);
                }else if(TextUtils.equals(path[i], "_R_G_L_0_G_L_0_G_D_0_P_0")){
                    setStrokeColorMethod.invoke(pathTarget, pointColor);
                }
            }
        } catch (Exception e) {
            // If the reflection fails, a compat wrapper is built and its mutated drawable, both
            // colours and the wrapper itself are stored in the cache; if that fails too, execution
            // falls through and caches the drawable without recolouring.
            VLogUtils.log(TAG,"setAnimColor error:"+e);
            try{
                CustomAnimatedVectorDrawableCompat drawableCompat = null;
                if(currentStyleResId != 0){
                    drawableCompat = CustomAnimatedVectorDrawableCompat.createCustomAnimatedVectorDrawableCompat(context, currentStyleResId, R.drawable.torviria_vprogress_light_change_color_rom13_5);
                }else{
                    drawableCompat = CustomAnimatedVectorDrawableCompat.createCustomAnimatedVectorDrawableCompat(context, currentStyleResId, getCircleInIndeterminateDrawable());
                }
                drawableCompat.setAnimatorStrokeColorByPathName("_R_G_L_1_G_D_0_P_0",circleColor);
                drawableCompat.setAnimatorStrokeColorByPathName("_R_G_L_0_G_L_0_G_D_0_P_0",pointColor);
                loadingDrawableCache.setDrawable(drawableCompat.mutate());
                loadingDrawableCache.setLoadingCircleColor(circleColor);
                loadingDrawableCache.setLoadingPointColor(pointColor);
                loadingDrawableCache.setCustomAnimatedVectorDrawableCompat(drawableCompat);
                return loadingDrawableCache;
            }catch (Exception r){
                VLogUtils.log(TAG,"setAnimColor CustomAnimatedVectorDrawableCompat error:"+r);
            }
        }
        // Reached after the reflection succeeds or after both paths fail; recording the colours
        // lets the next call with the same colours return early.
        loadingDrawableCache.setDrawable(drawable);
        loadingDrawableCache.setLoadingCircleColor(circleColor);
        loadingDrawableCache.setLoadingPointColor(pointColor);
        return loadingDrawableCache;
    }
}
