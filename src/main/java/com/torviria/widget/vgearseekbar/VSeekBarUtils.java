/*
 * Builds the drawables a seek bar paints and answers which style rules apply on the running
 * system. The style checks combine the isNewOs and isOverSeas flags, both read once at class load,
 * with the ROM version from FontScaleUtils. getSeekbarDrawable and getDrawableForVersion use these
 * checks to choose between a raw thumb resource and a recolored vector thumb. Thumbs are recolored
 * through the hidden state of the platform VectorDrawable by reflection, and the looked-up members
 * are cached in static fields. Progress tracks are three-layer LayerDrawables tagged with the
 * standard background, progress and secondaryProgress ids, built either from solid
 * GradientDrawables or from caller drawables turned into rounded bitmaps.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.OsStyleUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.drawable.VectorDrawableCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and is declared abstract, so it serves as a namespace and is not
 * instantiated.
 */
public abstract class VSeekBarUtils {
    /**
     * Read once when the class loads; the version checks below all read this flag, so changing it
     * later changes every one of their answers.
     */
    public static boolean isNewOs = OsStyleUtils.isNewStyle();
    /**
     * Pixel sizes converted once from dp by ColorUtils.dp2Px at class load, and fixed for the life
     * of the process.
     */
    public static final int DP_6 = ColorUtils.dp2Px(6);
    public static final int DP_4 = ColorUtils.dp2Px(4);
    public static final int DP_3 = ColorUtils.dp2Px(3);
    public static final int DP_0 = ColorUtils.dp2Px(0);
    public static final int DP_4_ALT = ColorUtils.dp2Px(4);
    public static final int DP_8 = ColorUtils.dp2Px(8);
    public static final int DP_24 = ColorUtils.dp2Px(24);
    /**
     * Read once when the class loads, like isNewOs.
     */
    public static boolean isOverSeas = DeviceUtils.isOverseas();
    /**
     * Added to the current stretch cap to give the range of the stretch curve.
     */
    public static final int stretchExtraDistance = DP_24;

    /**
     * Shorthand that strokes, rather than fills, the outer ring path of the thumb.
     */
    static Drawable createThumbDrawable(Context ctx, int baseResId, int fillColor1, int fillColor2) {
        return createThumbDrawableWithColor(ctx, baseResId, fillColor1, fillColor2, false);
    }

    /**
     * Maps the resource through ContextBridge when the context offers it, then colors two named
     * vector paths. The inner path gets fillColor2, or the neutral thumb fill color when
     * fillColor2 is Integer.MIN_VALUE. The outer path gets fillColor1 as a fill or as a stroke,
     * depending on setFillColorOrStroke.
     */
    static Drawable createThumbDrawableWithColor(Context ctx, int baseResId, int fillColor1, int fillColor2, boolean setFillColorOrStroke) {
        Map sFillInner = new HashMap();
        Map sFillOuters = new HashMap();
        int neutralWhiteColor = ctx.getResources().getColor(SeekBarColors.colorThumbFill);
        // The id must be mapped before it reaches createFilledVectorDrawable, which loads it
        // directly from the context's resources.
        if (ctx instanceof ContextBridge) {
            baseResId = ((ContextBridge) ctx).getResMapId(baseResId);
        }
        // Integer.MIN_VALUE is the only sentinel; any other int is used as given, including 0
        // (transparent) and -1 (opaque white, 0xFFFFFFFF).
        if (fillColor2 != Integer.MIN_VALUE) {
            sFillInner.put("SEEKBAR_THUMB_INNER_ROM13_5", Integer.valueOf(fillColor2));
        } else {
            sFillInner.put("SEEKBAR_THUMB_INNER_ROM13_5", Integer.valueOf(neutralWhiteColor));
        }
        sFillOuters.put("SEEKBAR_THUMB_ROM13_5", Integer.valueOf(fillColor1));
        return createFilledVectorDrawable(ctx, baseResId, sFillInner, sFillOuters, setFillColorOrStroke);
    }

    /**
     * True only for the new style on a ROM version above 5.0; a version of exactly 5.0 gives
     * false.
     */
    public static boolean isRomVersionAbove5(Context ctx) {
        if (isNewOs && FontScaleUtils.getRomVersion(ctx) > 5.0f) {
            return true;
        }
        return false;
    }

    public static boolean isRomVersionAbove5Strict(Context ctx) {
        return isRomVersionAboveThreshold(ctx, 5.0f);
    }

    public static boolean isRomVersionAbove6(Context ctx) {
        return isRomVersionAboveThreshold(ctx, 6.0f);
    }

    /**
     * True for the new style above ROM 5.0, or for the older style from ROM 15.0 upward; an
     * older-style ROM at 15.0 passes, while one at 14.9 does not.
     */
    public static boolean isLegacyOrNewRom(Context ctx) {
        return isRomVersionAbove5Strict(ctx) || isRomVersionAtLeast15NotNew(ctx);
    }

    /**
     * Strictly below 7.0 and only for the new style, so an older-style system gives false whatever
     * its version.
     */
    public static boolean isRomVersionBelow7(Context ctx) {
        if (isNewOs && FontScaleUtils.getRomVersion(ctx) < 7.0f) {
            return true;
        }
        return false;
    }

    /**
     * Pairs the two styles one step above isLegacyOrNewRom, but both halves are strict: new style
     * above 6.0, or older style above 15.0. An older-style ROM at exactly 15.0 therefore gives
     * false here.
     */
    public static boolean isRomVersionAbove6OrNewer(Context ctx) {
        return isRomVersionAbove6(ctx) || isRomVersionAbove15NotNew(ctx);
    }

    public static boolean isRomVersionAbove15NotNew(Context ctx) {
        if (!isNewOs && FontScaleUtils.getRomVersion(ctx) > 15.0f) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isRomVersionAbove15NotNew, this check includes 15.0 itself.
     */
    public static boolean isRomVersionAtLeast15NotNew(Context ctx) {
        if (!isNewOs && FontScaleUtils.getRomVersion(ctx) >= 15.0f) {
            return true;
        }
        return false;
    }

    /**
     * Shared test behind the new-style threshold checks; the comparison is strict, so a ROM that
     * reports exactly the threshold is not above it.
     */
    private static boolean isRomVersionAboveThreshold(Context ctx, float version) {
        if (isNewOs && FontScaleUtils.getRomVersion(ctx) > version) {
            return true;
        }
        return false;
    }

    /**
     * Both conditions must hold: the overseas flag from class load and a new-style ROM above 6.0.
     */
    public static boolean isOverseasVos6(Context ctx) {
        return isOverSeas && isRomVersionAbove6(ctx);
    }

    /**
     * The stretch effect belongs to the new style; the overseas ROM 6 style has none.
     */
    public static boolean isStretchStyleSupported(Context ctx) {
        return isNewOs && !isOverseasVos6(ctx);
    }

    /**
     * Bars of the new style, and of the overseas ROM 6 style, have round ends.
     */
    public static boolean isNeedRadius(Context ctx) {
        return isNewOs || isOverseasVos6(ctx);
    }

    /**
     * Only the new style follows the system corner radius.
     */
    public static boolean isIgnoreSystemRadius(Context ctx) {
        return !isNewOs;
    }

    /**
     * No press ripple while animations are switched off.
     */
    public static boolean isRippleDisabled(Context ctx) {
        // Reads the global animator setting on every call, so the answer follows a change made
        // while the app runs; the context is not used.
        return !ValueAnimator.areAnimatorsEnabled();
    }

    /**
     * height becomes the track thickness, and half of it the corner radius, as described at
     * createProgressLayerDrawableInternal.
     */
    public static LayerDrawable createProgressDrawable(Context context, int bgColor, int progressColor, int secondaryColor, int height, boolean applyRadius, boolean isDraw) {
        return createProgressLayerDrawableInternal(context, bgColor, progressColor, secondaryColor, height, applyRadius, isDraw);
    }

    public static LayerDrawable createNewOsProgressDrawable(Context context, int bgColor, int progressColor, int secondaryColor, int height, boolean applyRadius) {
        return createProgressLayerDrawableInternal(context, bgColor, progressColor, secondaryColor, height, applyRadius, false);
    }

    /**
     * The new-style thumb: the compatible style fills the outer ring, the other only strokes it.
     */
    public static Drawable createNewOsThumbDrawable(Context context, int thumbColor, int innerColor, boolean compatible) {
        return createThumbDrawableWithColor(context, IntentFlags.seekbarThumb, thumbColor, innerColor, compatible);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast; at density 2.75, 3 dp gives
     * 8.25 + 0.5 = 8.75, which truncates to 8 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((displayMetrics.density * dp) + 0.5f);
    }

    // Scales the alpha channel of the color, keeping its RGB part.
    public static int withAlpha(int color, float rate) {
        // The new alpha is truncated, not rounded: 0x80FF0000 at rate 0.5 gives 128 * 0.5 = 64, so
        // 0x40FF0000. Rates from 0 to 1 keep alpha in range. At rate 2, an alpha of 255 becomes
        // 510, whose ninth bit is shifted out, which leaves 0xFE.
        return ((int) (Color.alpha(color) * rate)) << 24 | (0xffffff & color);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return DrawableLoader.loadDrawable(context, resId);
    }

    /**
     * Builds a mutated copy and sets the fill color of one named path. A name that is missing, or
     * that is not a FullPath, leaves the copy uncolored, but the copy is still returned.
     */
    public static Drawable createColoredVectorDrawable(Context context, int resId, String targetName, int color) {
        VectorDrawableCompat vectorDrawableCompat = createThemedVectorDrawableCompat(context, 0, resId);
        if (vectorDrawableCompat != null) {
            Object target = vectorDrawableCompat.getTargetByName(targetName);
            if (target instanceof VectorDrawableCompat.FullPath) {
                ((VectorDrawableCompat.FullPath) target).setFillColor(color);
            }
            return vectorDrawableCompat;
        }
        return null;
    }

    public static Drawable getSeekbarDrawable(Context ctx, int drawableResId) {
        // The new style at ROM 5.0 or below uses the raw resource unchanged. The new style above
        // 5.0 and every older-style system get the recolored thumb, with -1 (opaque white) as the
        // inner color.
        if (isNewOs) {
            if (isRomVersionAbove5(ctx)) {
                return createDefaultThumbDrawable(ctx, drawableResId, -1);
            }
            return loadDrawable(ctx, drawableResId);
        }
        return createDefaultThumbDrawable(ctx, drawableResId, -1);
    }

    public static VectorDrawableCompat createThemedVectorDrawableCompat(Context context, int themeResId, int drawableResId) {
        Context themedContext = new ContextThemeWrapper(context, themeResId);
        // mutate gives the drawable its own state, so recoloring it does not change other
        // drawables loaded from the same resource.
        return (VectorDrawableCompat) VectorDrawableCompat.create(context.getResources(), drawableResId, themedContext.getTheme()).mutate();
    }

    /**
     * Reflection handles filled on first use by createFilledVectorDrawable and reused by later
     * calls for the rest of the process.
     */
    private static Field vectorStateField;
    private static Field vgTargetsMapField;
    private static Method setFillColorMethod;
    private static Method setStrokeColorMethod;

    // Colors the named paths through the hidden VectorDrawable state; outer paths get fill or stroke color.
    public static VectorDrawable createFilledVectorDrawable(Context context, int resId, Map<String, Integer> sFillInner, Map<String, Integer> sFillOuter, boolean setFillColor) {
        // Loaded with a null theme. The cast sits outside the try block, so an id that is not a
        // platform vector drawable throws ClassCastException to the caller.
        VectorDrawable vectorDrawable = (VectorDrawable) context.getResources().getDrawable(resId, null);
        try {
            // Both nested classes are looked up on every call, even after the handles are cached;
            // a failure here skips all coloring.
            Class<?> vectorDrawableStateClass = Class.forName("android.graphics.drawable.VectorDrawable$VectorDrawableState");
            Class<?> vFullPathClass = Class.forName("android.graphics.drawable.VectorDrawable$VFullPath");
            if (vectorStateField == null) {
                vectorStateField = VectorDrawable.class.getDeclaredField("mVectorState");
                vectorStateField.setAccessible(true);
            }
            Object vectorState = vectorStateField.get(vectorDrawable);
            if (vgTargetsMapField == null) {
                vgTargetsMapField = vectorDrawableStateClass.getDeclaredField("mVGTargetsMap");
                vgTargetsMapField.setAccessible(true);
            }
            // Maps the path names declared in the vector to their path objects. A name absent from
            // the map yields null, and invoking a setter on null throws. That ends the loops and
            // leaves the remaining paths at their resource colors.
            ArrayMap<?, ?> targetsMap = (ArrayMap) vgTargetsMapField.get(vectorState);
            if (setFillColorMethod == null) {
                setFillColorMethod = vFullPathClass.getDeclaredMethod("setFillColor", Integer.TYPE);
                setFillColorMethod.setAccessible(true);
            }
            if (setStrokeColorMethod == null) {
                setStrokeColorMethod = vFullPathClass.getDeclaredMethod("setStrokeColor", Integer.TYPE);
                setStrokeColorMethod.setAccessible(true);
            }
            // Inner paths are always handled first, so they keep their new colors even when an
            // outer name fails later.
            for (String name : sFillInner.keySet()) {
                setFillColorMethod.invoke(targetsMap.get(name), sFillInner.get(name));
            }
            // true fills the outer paths; false sets only their stroke color and leaves the fill
            // from the resource.
            if (setFillColor) {
                for (String name2 : sFillOuter.keySet()) {
                    setFillColorMethod.invoke(targetsMap.get(name2), sFillOuter.get(name2));
                }
            } else {
                for (String name3 : sFillOuter.keySet()) {
                    setStrokeColorMethod.invoke(targetsMap.get(name3), sFillOuter.get(name3));
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed; the drawable is returned as loaded, or partly
            // colored, and is never null.
            VLogUtils.log("VSeekbarUtil_6.0.2.2", "fillSvgColor error:" + e.getMessage());
        }
        return vectorDrawable;
    }

    /**
     * Uses the shared thumb resource: thumbColor becomes the outer ring color and iconColor the
     * inner fill, and an iconColor of Integer.MIN_VALUE gives the neutral fill.
     */
    public static Drawable createDefaultThumbDrawable(Context context, int thumbColor, int iconColor) {
        return createThumbDrawable(context, IntentFlags.seekbarThumb, thumbColor, iconColor);
    }

    public static LayerDrawable createProgressLayerDrawable(Context context, int bgColor, int progressColor, int secondaryColor) {
        // Uses the standard track-height dimension as the thickness and, halved, as the corner
        // radius, with rounding switched on.
        return createProgressLayerDrawableInternal(context, bgColor, progressColor, secondaryColor, context.getResources().getDimensionPixelSize(SeekBarDimens.trackHeight), true, false);
    }

    public static LayerDrawable createProgressLayerDrawableWithSize(Context context, int bgColor, int progressColor, int secondaryColor, int cornerRadius, boolean isCompactMode) {
        // A non-positive size falls back to the new-style or the standard track height;
        // isCompactMode is passed on as the flag that rounds the corners.
        if (cornerRadius <= 0) {
            cornerRadius = context.getResources().getDimensionPixelSize(OsStyleUtils.isNewStyle() ? SeekBarDimens.trackHeightNewOs : SeekBarDimens.trackHeight);
        }
        return createProgressLayerDrawableInternal(context, bgColor, progressColor, secondaryColor, cornerRadius, isCompactMode, false);
    }

    /**
     * cornerRadius is the track thickness: it sets the background layer's height, and half of it
     * becomes the corner radius. A 6 px track therefore gets 3 px corners and fully round ends.
     */
    public static LayerDrawable createProgressLayerDrawableInternal(Context context, int bgColor, int progressColor, int secondaryColor, int cornerRadius, boolean applyRadius, boolean isDraw) {
        if (cornerRadius <= 0) {
            cornerRadius = context.getResources().getDimensionPixelSize(SeekBarDimens.trackHeight);
        }
        // Integer division, so an odd thickness of 5 gives a radius of 2.
        int radius = cornerRadius / 2;
        // Sizes of -1 leave the shapes without an intrinsic size, so each layer takes the bounds
        // the LayerDrawable gives it.
        GradientDrawable backgroundDrawable = createGradientDrawable(-1, -1, bgColor, true, 0.0f);
        GradientDrawable secondaryDrawable = createGradientDrawable(-1, -1, secondaryColor, true, 0.0f);
        // A width scale of 1.0 with a height of -1 leaves the height unscaled, so the drawable
        // keeps its size horizontally.
        ScaleDrawable scaleSecond = new ScaleDrawable(secondaryDrawable, Gravity.LEFT, 1.0f, -1.0f);
        // The clip shows the part of the layer that matches its level, 0 to 10000, measured from
        // the left edge.
        ClipDrawable secondClip = new ClipDrawable(scaleSecond, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        GradientDrawable progressDrawable = createGradientDrawable(-1, -1, progressColor, true, 0.0f);
        // Without the flag, all three shapes keep the 0.0 corner radius from
        // createGradientDrawable and draw square ends.
        if (applyRadius) {
            backgroundDrawable.setCornerRadius(radius);
            secondaryDrawable.setCornerRadius(radius);
            progressDrawable.setCornerRadius(radius);
        }
        // 3 and 1 are the values of Gravity.LEFT and ClipDrawable.HORIZONTAL, so the progress
        // layer matches the secondary layer above.
        ScaleDrawable scaleMain = new ScaleDrawable(progressDrawable, 3, 1.0f, -1.0f);
        ClipDrawable mainClip = new ClipDrawable(scaleMain, 3, 1);
        // Drawn in array order, so progress paints over secondary progress, and both paint over
        // the background.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, secondClip, mainClip});
        // ProgressBar finds the layers by these ids to set their levels; without the ids, the
        // progress layers would not follow the value.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        // 16 is Gravity.CENTER_VERTICAL. Only the background is centered and sized to the
        // thickness; the other two layers fill the drawable's full bounds.
        layerDrawable.setLayerGravity(0, 16);
        layerDrawable.setLayerHeight(0, cornerRadius);
        return layerDrawable;
    }

    /**
     * Returns null when the background or progress drawable is missing; a missing secondary
     * drawable reuses the background.
     */
    public static LayerDrawable createLayerDrawableFromDrawables(Context context, Drawable bgDrawable, Drawable progressDrawable, Drawable secondaryDrawable, int cornerRadius, boolean applyRadius) {
        if (bgDrawable == null || progressDrawable == null) {
            return null;
        }
        if (cornerRadius <= 0) {
            cornerRadius = context.getResources().getDimensionPixelSize(SeekBarDimens.trackHeight);
        }
        int radius = cornerRadius / 2;
        // Here applyRadius true means the drawables are used as given; false turns each one into a
        // bitmap with corners of half the thickness.
        Drawable bgFinal = applyRadius ? bgDrawable : createRoundedDrawable(context, bgDrawable, radius);
        Drawable progressFinal = applyRadius ? progressDrawable : createRoundedDrawable(context, progressDrawable, radius);
        // A width scale of 1.0 makes the visible width proportional to the level. At level 5000 in
        // a 300 px bar the layer is 150 px wide, anchored left; a height of -1 leaves the height
        // unscaled.
        Drawable scaleMain = new ScaleDrawable(progressFinal, 3, 1.0f, -1.0f);
        if (secondaryDrawable == null) {
            secondaryDrawable = bgDrawable;
        }
        if (!applyRadius) {
            secondaryDrawable = createRoundedDrawable(context, secondaryDrawable, radius);
        }
        ScaleDrawable scaleSecond = new ScaleDrawable(secondaryDrawable, 3, 1.0f, -1.0f);
        // The layer order is the reverse of createProgressLayerDrawableInternal: secondary
        // progress is drawn last and covers the progress layer where the two overlap.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgFinal, scaleMain, scaleSecond});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        layerDrawable.setId(2, android.R.id.secondaryProgress);
        // All three layers are centered vertically and share one height, the thickness.
        layerDrawable.setLayerGravity(0, 16);
        layerDrawable.setLayerGravity(1, 16);
        layerDrawable.setLayerGravity(2, 16);
        int uniformHeight = cornerRadius;
        layerDrawable.setLayerHeight(0, uniformHeight);
        layerDrawable.setLayerHeight(1, uniformHeight);
        layerDrawable.setLayerHeight(2, uniformHeight);
        return layerDrawable;
    }

    public static GradientDrawable createGradientDrawable(int width, int height, int color, boolean isRect, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        // An intrinsic size is set only when both values differ from -1.
        if (width != -1 && height != -1) {
            drawable.setSize(width, height);
        }
        if (isRect) {
            drawable.setShape(GradientDrawable.RECTANGLE);
            // cornerRadius is applied only to the rectangle shape and is ignored for ovals.
            drawable.setCornerRadius(cornerRadius);
        } else {
            drawable.setShape(GradientDrawable.OVAL);
        }
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Returns null when there is no normal drawable; the pressed and selected drawables are
     * optional.
     */
    public static StateListDrawable createStateListDrawable(Drawable normalDrawable, Drawable pressedDrawable, Drawable selectedDrawable) {
        if (normalDrawable == null) {
            return null;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (pressedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (selectedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        // Added last because StateListDrawable takes the first matching entry and the empty set
        // matches every state. When pressed and selected both hold, the pressed drawable wins.
        stateListDrawable.addState(new int[0], normalDrawable);
        return stateListDrawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A drawable without a positive intrinsic size, such as a shape with no set size, yields
        // null.
        if (width <= 0 || height <= 0) {
            bitmap = null;
        } else {
            // Opaque drawables use RGB_565, and all others keep alpha with ARGB_8888.
            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            try {
                // Calls setNightMode(0) through reflection where the platform has it; on any
                // failure the canvas is recreated, and drawing goes ahead without that call.
                Canvas.class.getMethod("setNightMode", int.class).invoke(canvas, 0);
            } catch (Exception | NoSuchMethodError e) {
                canvas = new Canvas(bitmap);
            }
            // setBounds changes the caller's drawable, which keeps these bounds afterwards.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static Drawable createRoundedDrawable(Context context, Drawable sourceDrawable, int radius) {
        // The source is drawn once at its intrinsic size, so later changes to it do not show in
        // the result.
        Bitmap bitmap = drawableToBitmap(sourceDrawable);
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        roundedDrawable.setCornerRadius(radius);
        return roundedDrawable;
    }

    /**
     * Reads a system property through the hidden SystemProperties class; any reflection failure
     * returns defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            String value = (String) getMethod.invoke(null, key, defaultValue);
            return value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Sets fill colors on the named paths of a platform VectorDrawable in place and returns the
     * same object; other drawable types are logged and returned unchanged.
     */
    public static Drawable applyFillColors(Drawable drawable, HashMap<String, Integer> targetColorMap) {
        if (drawable instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawable;
            try {
                Class[] clsArrParameterTypes = {String.class};
                Method getTargetByName = VectorDrawable.class.getDeclaredMethod("getTargetByName", clsArrParameterTypes);
                getTargetByName.setAccessible(true);
                // Entries are applied in the map's iteration order. The first failure stops the
                // loop (for example, a name with no target makes getClass throw on null), and
                // earlier entries keep their new colors.
                for (Map.Entry<String, Integer> entry : targetColorMap.entrySet()) {
                    Object[] nameArgs = {entry.getKey()};
                    Object target = getTargetByName.invoke(vectorDrawable, nameArgs);
                    Class[] colorParameterTypes = {Integer.TYPE};
                    // getDeclaredMethod searches only the target's own runtime class, so a target
                    // that does not declare setFillColor itself throws and ends the loop.
                    Method setFillColor = target.getClass().getDeclaredMethod("setFillColor", colorParameterTypes);
                    setFillColor.setAccessible(true);
                    Object[] colorArgs = {entry.getValue()};
                    setFillColor.invoke(target, colorArgs);
                }
            } catch (Exception e) {
                VLogUtils.e("VSeekbarUtil_6.0.2.2", "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            VLogUtils.e("VSeekbarUtil_6.0.2.2", "not VectorDrawable");
        }
        return drawable;
    }

    /**
     * Follows the same steps as applyFillColors but sets the stroke color instead of the fill;
     * errors are logged with the same message text.
     */
    public static Drawable applyStrokeColors(Drawable drawable, HashMap<String, Integer> targetColorMap) {
        if (drawable instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawable;
            try {
                Class[] clsArrParameterTypes = {String.class};
                Method getTargetByName = VectorDrawable.class.getDeclaredMethod("getTargetByName", clsArrParameterTypes);
                getTargetByName.setAccessible(true);
                for (Map.Entry<String, Integer> entry : targetColorMap.entrySet()) {
                    Object[] nameArgs = {entry.getKey()};
                    Object target = getTargetByName.invoke(vectorDrawable, nameArgs);
                    Class[] colorParameterTypes = {Integer.TYPE};
                    Method setStrokeColor = target.getClass().getDeclaredMethod("setStrokeColor", colorParameterTypes);
                    setStrokeColor.setAccessible(true);
                    Object[] colorArgs = {entry.getValue()};
                    setStrokeColor.invoke(target, colorArgs);
                }
            } catch (Exception e) {
                VLogUtils.e("VSeekbarUtil_6.0.2.2", "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            VLogUtils.e("VSeekbarUtil_6.0.2.2", "not VectorDrawable");
        }
        return drawable;
    }

    public static Drawable getDrawableForVersion(Context context, int drawableResId, int colorResId, boolean useNewer) {
        // Returns the raw resource only for the new style at ROM 5.0 or below with useNewer set;
        // otherwise both ints go to createDefaultThumbDrawable for the recolored thumb.
        if (isNewOs && !isRomVersionAbove5Strict(context) && useNewer) {
            return loadDrawable(context, drawableResId);
        }
        return createDefaultThumbDrawable(context, drawableResId, colorResId);
    }

    public static boolean isRomVersionAtLeast14NotNew(Context ctx) {
        // True only for the older style at ROM 14.0 or above, so 14.0 passes and 13.9 does not.
        if (FontScaleUtils.getRomVersion(ctx) < 14.0f || isNewOs) {
            return false;
        }
        return true;
    }
}
