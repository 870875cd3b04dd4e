/*
 * A two-layer drawable for clickable items that paints press and selection effects in the current
 * press color on top of its layers. Layer 0 holds a ripple, mask, color or tint shape, and layer 1
 * holds a highlight shape. onStateChange turns view states into setSelectorActive calls. These
 * start one active OpacityClickDrawable and, on release, move it into a ten-slot array of hiding
 * effects that draw drops once finished. Every constructor path ends in updateThemeColors, whose
 * VThemeIconUtils callbacks pick press and highlight colors by theme, ROM version and night mode.
 * highlightBackground separately fades layer 1 in and out, and setters that change corners, mode
 * or base color rebuild both layers through refreshLayers.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.FabCircleDrawable;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Exactly two layers are expected: every constructor passes two, and getBackgroundLayer and
 * getHighlightLayer read indices 0 and 1.
 */
public class ClickDrawable extends LayerDrawable {
    private static final boolean DEBUG = VLogUtils.debugEnabled;
    private static final String TAG = "vclickdrawable_6.0.0.5";
    /**
     * Static, so it holds the ripple from the last createRipple call across all instances; each
     * instance keeps its own in ownRipple, which setPressColor recolors.
     */
    private static RippleDrawable rippleDrawable;
    /**
     * Set only when layer 0 is the very ripple createRipple stored during this instance's super
     * call; it stays null when layer 0 is a mask or color drawable, and setPressColor then skips
     * it.
     */
    private RippleDrawable ownRipple;
    /**
     * Durations in milliseconds of the fade-in and fade-out animators built by
     * highlightBackgroundInternal; every constructor sets both to 350.
     */
    private final long pressDuration;
    private final long releaseDuration;
    /**
     * Bound to the main looper, so the delayed highlight reset in highlightBackgroundInternal runs
     * on the UI thread.
     */
    private Handler handler;
    private Context context;
    /**
     * True for the (Context, int, int) and mode constructors; with it, the VOS6 dynamic-color
     * branch also retints layer 0.
     */
    protected boolean useFixedColor;
    private boolean selectorActive;
    /**
     * Passed to each new OpacityClickDrawable; releaseAll resets it to false.
     */
    private boolean fadeOut;
    private Paint paint;
    /**
     * Color source for the effect paint; getPaint picks the entry matching the current state.
     */
    ColorStateList pressColor;
    /**
     * Stays -1 until applyMode runs; values 1 to 3 select corner sets.
     */
    private int mode;
    private int baseColor;
    /**
     * Only its default color is used, as the fill of layer 0; a default of 0 leaves layer 0 empty
     * after refreshLayers.
     */
    private ColorStateList tintColors;
    /**
     * Non-null only in the (Context, int, int) constructor, where it is the ColorDrawable at layer
     * 0 that setBackgroundColor recolors.
     */
    private Drawable backgroundDrawable;
    protected boolean isVigour;
    private boolean topLeft;
    private boolean topRight;
    private boolean bottomLeft;
    private boolean bottomRight;
    /**
     * Holds a resource id in the mode constructor and a color value in the (Context, int, int)
     * constructor; setViewDefaultColor tries it as a resource first and uses the raw value when
     * that resolves to 0.
     */
    private int defaultColor;
    private ColorStateList defaultColorStateList;
    /**
     * Released effects that are still hiding, in release order; allocated with ten slots on first
     * release, and only the first effectCount slots are non-null.
     */
    private DrawEffect[] effects;
    private int effectCount;
    /**
     * The one effect shown while the selector is active; null when no effect is active.
     */
    private OpacityClickDrawable opacityEffect;
    private PathInterpolator showInterpolator;
    private PathInterpolator hideInterpolator;
    private int showDuration;
    private int hideDuration;
    /**
     * When false, selected and activated states no longer activate the selector in onStateChange.
     */
    private boolean selectedEnabled;
    /**
     * Set true in every constructor and read only by onStateChange, where it gates state_hovered.
     */
    private boolean hoverEnabled;
    private int customType;
    private int pressAlpha;
    private boolean themeIconEnabled;
    private boolean iconThemeFlag;
    private boolean stateChangeEnabled;
    /**
     * When true, draw uses the plain draw path even if corners are set; the mode constructor
     * derives it from the ROM version.
     */
    private boolean useSimpleHighlight;
    private FabCircleDrawable highlightDrawable;
    private int highlightStartColor;
    private int highlightEndColor;
    /**
     * Color used by highlightBackground when no color is given; updateThemeColors sets it on every
     * theme branch.
     */
    private int highlightBaseColor;
    private AnimatorSet highlightAnimatorSet;
    /**
     * Cached decode of the themed selection drawable, so setViewDefaultColor decodes it only until
     * one decode succeeds.
     */
    private Bitmap centralBitmap;

    /**
     * Read by isAnimatorDurationScaleDisabled; the highlight skips animation only when every one
     * of these global scales is 0 or below.
     */
    static final List<String> ANIMATION_SCALE_KEYS = Arrays.asList(
            Settings.Global.WINDOW_ANIMATION_SCALE,
            Settings.Global.TRANSITION_ANIMATION_SCALE,
            Settings.Global.ANIMATOR_DURATION_SCALE);

    /**
     * Resolves the color id from getDefaultStyle, then goes through the (Context, int)
     * constructor, which wraps it in a single-color list with an empty ColorDrawable mask.
     */
    public ClickDrawable(Context c) {
        this(c, ColorUtils.getColor(c, getDefaultStyle(c)));
    }

    /**
     * Rebuilds both layers, so a tint whose default color is 0 removes layer 0.
     */
    public void setTintColors(ColorStateList csl) {
        this.tintColors = csl;
        refreshLayers();
    }

    /**
     * Only acts when backgroundDrawable is a ColorDrawable, which only the (Context, int, int)
     * constructor sets; other instances ignore the call.
     */
    public void setBackgroundColor(int color) {
        if (this.backgroundDrawable != null && this.backgroundDrawable instanceof ColorDrawable) {
            ((ColorDrawable) this.backgroundDrawable).setColor(color);
        }
    }

    /**
     * Returns layer 1 when it is a FabCircleDrawable, else null; highlightBackgroundInternal gives
     * up on null.
     */
    private FabCircleDrawable getHighlightLayer() {
        FabCircleDrawable drawable = null;
        Drawable layerDrawable = getDrawable(1);
        if (layerDrawable instanceof FabCircleDrawable) {
            drawable = (FabCircleDrawable) layerDrawable;
        }
        return drawable;
    }

    /**
     * Any failure of getPixel, such as coordinates outside the bitmap, becomes a RuntimeException,
     * which setViewDefaultColor catches to fall back to a resource color.
     */
    private int getPixelSafely(Bitmap bitmap, int x, int y) {
        try {
            return bitmap.getPixel(x, y);
        } catch (Exception e) {
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
    }

    /**
     * On VOS6 the given mask becomes layer 0 unchanged and no ripple is made. Otherwise a new
     * RippleDrawable is built with the press color, no content and a white ColorDrawable mask. It
     * is also stored in the static field so the constructor can recognize it.
     */
    private static Drawable createRipple(Context context, ColorStateList color, Drawable mask) {
        if (isVos6(context)) {
            VLogUtils.debug(TAG, "isVos6");

            return mask;
        } else {
            VLogUtils.debug(TAG, " not isVos6");
        }
        return rippleDrawable = new RippleDrawable(color, null, new ColorDrawable(Color.WHITE));
    }

    /**
     * Any scale above 0 returns false at once, and a missing setting reads as 1, so it also counts
     * as enabled. Example: window 0, transition 0 and animator 0.5 give false.
     */
    private boolean isAnimatorDurationScaleDisabled() {
        for (String key : ANIMATION_SCALE_KEYS) {
            if (Settings.Global.getFloat(context.getContentResolver(), key,
                    1f) > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True on any non-special ROM, and on a special ROM only above version 6. Example: a special
     * ROM at version 6 gives false, so the constructor puts the ripple into layer 0.
     */
    public static boolean isNewStyle(Context context){
        return !ViewUtils.isSpecialRom()
                || (ViewUtils.isSpecialRom() && FontScaleUtils.getRomVersion(context) > 6);
    }

    private boolean hasNoCorners(){
        return !topLeft && !topRight && !bottomLeft && !bottomRight;
    }

    /**
     * The mode constructor passes the ROM version here. On a special ROM, legacy means 6 or below;
     * on other ROMs it means below 15, so 14 gives true and 15 false.
     */
    private boolean isLegacyVersion(float fontScale){
        boolean specialRom = ViewUtils.isSpecialRom();
        return (specialRom && fontScale <= 6) || (!specialRom && fontScale < 15);
    }

    /**
     * VOS6 means a ROM version above 5 with an OS name equal to "vos", ignoring case. Every call
     * also stores the result in isVos6Cache, which onStateChange reads without recomputing.
     */
    private static boolean isVos6(Context context) {
        boolean isVos6;
        float FontScale = FontScaleUtils.getRomVersion(context);
        String systemVersion=FontScaleUtils.getOsName();
        isVos6 = FontScale > 5 && "vos".equalsIgnoreCase(systemVersion);
        isVos6Cache = isVos6;
        return isVos6;
    }

    /**
     * Compacts the array in place, keeping the order of the effects that stay and nulling the
     * freed tail so the array holds no dropped effect. Example: count 3 with the middle one
     * dropped leaves slots 0 and 1 filled and slot 2 null.
     */
    private void removeFinishedEffects() {
        DrawEffect[] effects = this.effects;
        int effectCount = this.effectCount;

        int newCount = 0;
        for (int i = 0; i < effectCount; i++) {
            final DrawEffect effect = effects[i];
            // isRunning() turns true only once the effect's hide has ended.
            if (!effect.isRunning()) {
                effects[newCount++] = effect;
            }
        }
        for (int i = newCount; i < effectCount; i++) {
            effects[i] = null;
        }
        this.effectCount = newCount;
    }

    /**
     * Replaces layer 1 and invalidates; the highlight animators call this on every frame with the
     * same drawable after changing its fill.
     */
    private void setBackgroundLayer(Drawable drawable) {
        setDrawable(1, drawable);
        invalidateSelf();
    }

    /**
     * The cap of ten matches the array size allocated in releaseSelectorEffect, so a later release
     * always finds a free slot. An existing active effect is reused and restarted with begin then
     * show, using the current show settings.
     */
    private void startOpacityEffect(){
        if (this.effectCount>=10){ // no new effect while the released ones fill the array
            return;
        }
        if (opacityEffect == null) {
            opacityEffect = new OpacityClickDrawable(this, fadeOut);
        }
        opacityEffect.setShowDuration(showDuration);
        opacityEffect.setShowInterpolator(this.showInterpolator);
        opacityEffect.setCustomType(this.customType);
        opacityEffect.begin();
        opacityEffect.show();
    }

    /**
     * Moves the active effect into the released array with the current hide settings and starts
     * its hide; draw keeps painting it until removeFinishedEffects drops it. Does nothing when no
     * effect is active.
     */
    private void releaseSelectorEffect(){
        final OpacityClickDrawable effect = this.opacityEffect;
        if (effect != null) {
            if (effects == null) {
                effects = new DrawEffect[10];
            }
            effects[effectCount++] = effect;
            if (effect != null) {
                effect.setHideDuration(hideDuration);
                effect.setHideInterpolator(hideInterpolator);
                effect.setCustomType(customType);
            }
            this.opacityEffect.hide();
            this.opacityEffect = null;
        }
    }

    /**
     * Layer 0 is rebuilt before layer 1, and both reuse existing FabCircleDrawables where present.
     */
    private void refreshLayers() {
        setDrawable(0, createTintLayer());
        setDrawable(1, createHighlightLayer());
        invalidateSelf();
    }

    /**
     * Maps mode to corner flags: 1 gives all four, 2 the top pair, 3 the bottom pair, and anything
     * else none. With no corners, hasNoCorners is true and draw uses the plain path.
     */
    private void applyMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                topLeft = true;
                topRight = true;
                bottomLeft = true;
                bottomRight = true;
                break;

            case 2:
                topLeft = true;
                topRight = true;
                bottomLeft = false;
                bottomRight = false;
                break;

            case 3:
                topLeft = false;
                topRight = false;
                bottomLeft = true;
                bottomRight = true;
                break;
            default:
                topLeft = false;
                topRight = false;
                bottomLeft = false;
                bottomRight = false;
                break;
        }
    }

    /**
     * Assigns the field directly, so unlike setPressColor it leaves pressAlpha and ownRipple
     * unchanged; a missing attribute keeps the previous color.
     */
    private void readColorAttribute(TypedArray a) {
        ColorStateList c = a.getColorStateList(AttrIds.ATTR_ID);
        if (c != null) {
            pressColor = c;
        }
    }

    /**
     * Without a theme, plain resource attributes are read; with one, theme-styled values resolve
     * with no default style attribute or resource.
     */
    protected static TypedArray obtainAttributes(Resources res, Resources.Theme theme,
                                                 AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Stops every released effect, nulls their slots, resets the count and then invalidates; the
     * active effect is untouched. With no array yet, effectCount is 0 and nothing runs but the
     * invalidate.
     */
    private void clearEffects() {
        final int effectCount = this.effectCount;
        final DrawEffect[] effects = this.effects;
        for (int i = 0; i < effectCount; i++) {
            effects[i].stop();
        }
        if (effects != null) {
            Arrays.fill(effects, 0, effectCount, null);
        }
        this.effectCount = 0;
        invalidateInternal(false);
    }

    /**
     * Stops and drops the active effect and resets fadeOut, then clears the released ones;
     * setVisible calls it when the drawable is hidden.
     */
    private void releaseAll(){
        final OpacityClickDrawable effect2 = opacityEffect;
        if (effect2 != null) {
            effect2.stop();
            opacityEffect = null;
            fadeOut = false;
        }
        clearEffects();
    }

    /**
     * Layer 1 keeps a transparent fill here; baseColor is passed as the radius and the corner
     * flags are reapplied on every call.
     */
    private Drawable createHighlightLayer() {
        FabCircleDrawable backgroundLayer = getHighlightLayer();
        if (backgroundLayer == null) {
            backgroundLayer = new FabCircleDrawable(this.baseColor, Color.TRANSPARENT);
            backgroundLayer.setCorners(topLeft, topRight, bottomLeft, bottomRight);

        } else {
            backgroundLayer.setRadius(this.baseColor);
            backgroundLayer.setFillColor(Color.TRANSPARENT);
            backgroundLayer.setCorners(topLeft, topRight, bottomLeft, bottomRight);
        }
        return backgroundLayer;
    }

    /**
     * Returns null when the tint's default color is 0, so setDrawable empties layer 0; otherwise
     * layer 0 is reused or created with the tint as fill. Example:
     * setTintColors(ColorStateList.valueOf(0)) clears layer 0.
     */
    private Drawable createTintLayer() {
        if (this.tintColors.getDefaultColor() == 0) {
            return null;
        }
        FabCircleDrawable backgroundLayer = getBackgroundLayer();
        if (backgroundLayer == null) {
            backgroundLayer = new FabCircleDrawable(this.baseColor, tintColors.getDefaultColor());
            backgroundLayer.setCorners(topLeft, topRight, bottomLeft, bottomRight);

        } else {
            backgroundLayer.setRadius(this.baseColor);
            backgroundLayer.setFillColor(tintColors.getDefaultColor());
            backgroundLayer.setCorners(topLeft, topRight, bottomLeft, bottomRight);
        }

        return backgroundLayer;
    }

    /**
     * Also refreshes isVigour as a side effect. A Vigour theme resource is tried first; when it is
     * absent or the theme is not Vigour, ROM 15 and above gets one highlight color id and older
     * ROMs another.
     */
    private int getDefaultHighlightColor(){
        int resId = 0;
        if(isVigour = VPadUtils.isVigourTheme(context)){
            resId = ColorUtils.getIdentifier(context, "color_list_item_background_highlight", "color", "vivo");
        }
        if (!ColorUtils.isValidResId(resId)) {
            if (FontScaleUtils.getRomVersion(context) >= 15) {
                resId = CardColorIds.HIGHLIGHT_COLOR_ROM15;
            } else {
                resId = CardColorIds.HIGHLIGHT_COLOR_DEFAULT;
            }
        }
        return ColorUtils.getColor(context, resId);
    }

    /**
     * Returns layer 0 when it is a FabCircleDrawable, else null, so createTintLayer builds a new
     * one.
     */
    private FabCircleDrawable getBackgroundLayer() {
        FabCircleDrawable drawable = null;
        Drawable layerDrawable = getDrawable(0);
        if (layerDrawable instanceof FabCircleDrawable) {
            drawable = (FabCircleDrawable) layerDrawable;
        }
        return drawable;
    }

    /**
     * Samples the pixel at the rounded center, where a half rounds up. Example: width 101 gives x
     * 51, and width 100 gives x 50.
     */
    private int getCentralPixelColor(Bitmap bitmap) {
        int x = Math.round((float) bitmap.getWidth() / 2);
        int y = Math.round((float) bitmap.getHeight() / 2);
        int pixelValue = getPixelSafely(bitmap, x, y);
        VLogUtils.info(TAG, "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixelValue));
        return pixelValue;
    }

    /**
     * Clamps alphaF times 255 to 0..255 and puts it in the top byte, keeping only the color's RGB
     * bits, so any alpha already in the color is replaced. Example: 0.15 gives (int) 38.25 = 38,
     * so 0xFF336699 becomes 0x26336699.
     */
    private int applyAlpha(float alphaF, int color) {
        int alpha = Math.min(255, Math.max(0, (int) (alphaF * 255F)));
        return (alpha << 24) + (color & 0x00FFFFFF);
    }

    /**
     * 获取默认的colorId，根据不同情况返回不同颜色
     */
    private static int getDefaultStyle(Context context) {
        // New style picks the legacy id when the ROM version matches and the ROM is not special;
        // older styles check VOS6 before falling back to the ripple color id.
        if (isNewStyle(context)) {
            if (FontScaleUtils.isMatchedRomVersion(FontScaleUtils.getRomVersion(context)) && !ViewUtils.isSpecialRom()) {
                return CardColorIds.PRESS_COLOR_LEGACY;
            } else {
                return CardColorIds.PRESS_COLOR_DEFAULT;
            }
        } else if (isVos6(context)) {
            return CardColorIds.PRESS_COLOR_VOS;
        }
        return CardColorIds.PRESS_COLOR_RIPPLE;
    }

    private int getHighlightBaseColor(){
        return highlightBaseColor;
    }

    /**
     * All modes share the same background color. Mode 1 keeps the FabCircleDrawable's default
     * corners, and modes 2 and 3 set the top or bottom corners. Any other mode passes
     * Color.TRANSPARENT in place of the size and sets the bottom corners.
     */
    private static Drawable createLayer(Context context, int mode) {
        final int themeIcon = ColorUtils.getDimensionPixelSize(context, ThemeIds.DEFAULT_THEME_ID);
        final int colorId = ColorUtils.getColor(context, CardColorIds.BACKGROUND_COLOR_DEFAULT);

        if (mode == 1) {
            return new FabCircleDrawable(themeIcon, colorId);
        } else if (mode == 2) {
            FabCircleDrawable fabCircleDrawable = new FabCircleDrawable(themeIcon, colorId);
            fabCircleDrawable.setCorners(true, true, false, false);
            return fabCircleDrawable;
        } else if (mode == 3) {
            FabCircleDrawable fabCircleDrawable = new FabCircleDrawable(themeIcon, colorId);
            fabCircleDrawable.setCorners(false, false, true, true);
            return fabCircleDrawable;
        } else {
            FabCircleDrawable fabCircleDrawable = new FabCircleDrawable(Color.TRANSPARENT, colorId);
            fabCircleDrawable.setCorners(false, false, true, true);
            return fabCircleDrawable;
        }
    }

    /**
     * In old style layer 0 is the ripple, or the mask on VOS6, from createRipple; in new style it
     * is the mask itself. Layer 1 starts as a transparent FabCircleDrawable that later serves as
     * the highlight layer.
     */
    public ClickDrawable(Context context, ColorStateList c, Drawable mask) {
        super(new Drawable[]{!isNewStyle(context) ? createRipple(context, c, mask) : mask, new FabCircleDrawable(Color.TRANSPARENT, Color.TRANSPARENT)});
        this.pressAlpha = 0;
        this.selectedEnabled = true;
        this.selectorActive = false;
        this.fadeOut = false;
        this.pressColor = ColorStateList.valueOf(0xFFF2F2F2);
        this.tintColors = ColorStateList.valueOf(Color.TRANSPARENT);
        this.mode = -1;
        this.effectCount = 0;
        this.showDuration = 0;
        this.hideDuration = 0;
        this.customType = 0;
        this.themeIconEnabled = VThemeIconUtils.getFollowSystemColor();
        this.iconThemeFlag = VThemeIconUtils.getFollowSystemColor();
        this.stateChangeEnabled = true;
        this.useSimpleHighlight = true;
        this.hoverEnabled = true;
        this.highlightStartColor = 0;
        this.highlightEndColor = 0;
        this.highlightDrawable = new FabCircleDrawable(0,0);
        this.pressDuration = 350;
        this.releaseDuration = 350;
        handler = new Handler(Looper.getMainLooper());

        // Identity comparison with the static field: only a ripple created by this instance's
        // super call matches, so a mask layer leaves ownRipple null.
        this.ownRipple = getDrawable(0) == rippleDrawable ? rippleDrawable : null;
        this.context = context;
        // c must not be null; this check runs only after the superclass is built.
        if (c == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }
        this.defaultColorStateList = c;
        // With useFixedColor false and mode still -1, the VOS6 dynamic branch leaves the tint
        // alone.
        this.useFixedColor = false;

        // Runs last because its callbacks read defaultColorStateList, themeIconEnabled and mode,
        // which are set above.
        updateThemeColors(context);
        VLogUtils.debug(TAG, "vclickdrawable_6.0.0.5");
    }

    private static Boolean isVos6Cache = Boolean.FALSE;
    /**
     * @param context Context
     * @param resPressColor 点击效果颜色
     */
    public ClickDrawable(Context context, int resPressColor) {
        this(context, ColorStateList.valueOf(resPressColor), new ColorDrawable());
    }

    public ClickDrawable(Context context, int resPressColor,int baseColor) {
        // Layer 0 is a plain ColorDrawable of baseColor, kept in backgroundDrawable; layer 1 is
        // the FabCircleDrawable used for highlights.
        super(new Drawable[]{new ColorDrawable(baseColor), new FabCircleDrawable(0, 0)});
        this.pressAlpha = 0;
        this.selectedEnabled = true;
        this.selectorActive = false;
        this.fadeOut = false;
        this.pressColor = ColorStateList.valueOf(0xFFF2F2F2);
        this.tintColors = ColorStateList.valueOf(Color.TRANSPARENT);
        this.mode = -1;
        this.effectCount = 0;
        this.showDuration = 0;
        this.hideDuration = 0;
        this.customType = 0;
        this.themeIconEnabled = VThemeIconUtils.getFollowSystemColor();
        this.iconThemeFlag = VThemeIconUtils.getFollowSystemColor();
        this.stateChangeEnabled = true;
        this.useSimpleHighlight = true;
        this.hoverEnabled = true;
        this.highlightStartColor = 0;
        this.highlightEndColor = 0;
        this.highlightDrawable = new FabCircleDrawable(0,0);
        this.pressDuration = 350;
        this.releaseDuration = 350;
        handler = new Handler(Looper.getMainLooper());
        this.backgroundDrawable = getDrawable(0);

        this.context = context;
        this.defaultColor = resPressColor;
        ColorStateList colorStateList = ColorStateList.valueOf(resPressColor);
        if (colorStateList == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }
        // Under the Vigour theme, both the background and the press color come from theme
        // resources instead of the arguments.
        if(isVigour = VPadUtils.isVigourTheme(context)){
            setBackgroundColor(ColorUtils.getColor(context, CardColorIds.BACKGROUND_COLOR_VIGOUR));
            colorStateList = ColorStateList.valueOf(ColorUtils.getColor(context, CardColorIds.PRESS_COLOR_VIGOUR));
        }
        this.defaultColorStateList = colorStateList;
        this.useFixedColor = true;

        updateThemeColors(context);
        // Set after updateThemeColors, so later refreshLayers calls fill layer 0 with baseColor
        // even if a VOS6 dynamic tint was chosen there.
        this.tintColors = ColorStateList.valueOf(baseColor);
        VLogUtils.debug(TAG, "vclickdrawable_6.0.0.5");
    }

    public ClickDrawable(Context context, int mode, boolean stateChangeEnabled) {
        // Both layers come from createLayer; applyMode then records the same corners for
        // refreshLayers and draw.
        super(new Drawable[]{createLayer(context, mode), createLayer(context, mode)});
        this.pressAlpha = 0;
        this.selectedEnabled = true;
        this.selectorActive = false;
        this.fadeOut = false;
        this.pressColor = ColorStateList.valueOf(0xFFF2F2F2);
        this.tintColors = ColorStateList.valueOf(0);
        this.mode = -1;
        this.effectCount = 0;
        this.showDuration = 0;
        this.hideDuration = 0;
        this.customType = 0;
        this.themeIconEnabled = VThemeIconUtils.getFollowSystemColor();
        this.iconThemeFlag = VThemeIconUtils.getFollowSystemColor();
        this.stateChangeEnabled = true;
        this.useSimpleHighlight = true;
        this.hoverEnabled = true;
        this.highlightStartColor = 0;
        this.highlightEndColor = 0;
        this.highlightDrawable = new FabCircleDrawable(0,Color.TRANSPARENT);
        this.pressDuration = 350;
        this.releaseDuration = 350;
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        // The argument replaces the true set just above.
        this.stateChangeEnabled = stateChangeEnabled;
        // This dimension in pixels is later passed to setRadius on both layers and to
        // drawWithState.
        this.baseColor = ColorUtils.getDimensionPixelSize(context, ThemeIds.DEFAULT_THEME_ID);
        applyMode(mode);
        this.useSimpleHighlight=isLegacyVersion(FontScaleUtils.getRomVersion(context));

        isVigour = VPadUtils.isVigourTheme(context);
        // Holds a resource id here; it is resolved now for the press list and again in
        // setViewDefaultColor.
        defaultColor = CardColorIds.PRESS_COLOR_VIGOUR;
        int colorPressed = ColorUtils.getColor(context, defaultColor);
        int bgColor =  ColorUtils.getColor(context, CardColorIds.BACKGROUND_COLOR_DEFAULT);
        if (isVigour) {
            bgColor =  ColorUtils.getColor(context, CardColorIds.BACKGROUND_COLOR_VIGOUR);
            // When the Vigour background resource resolves to 0, a card color is derived from a
            // system text color instead.
            if(bgColor==0){
                int unroundDefaultBackground= VPadUtils.getSystemIdentifier(context, "vigour_text_color_primary_light", "color", "vivo");
                bgColor = CardStyleUtils.getCardColor(context,ColorUtils.getColor(context,unroundDefaultBackground));
            }
        }
        tintColors = ColorStateList.valueOf(bgColor);
        defaultColorStateList = ColorStateList.valueOf(colorPressed);
        this.useFixedColor = true;

        updateThemeColors(context);
        VLogUtils.debug(TAG, "vclickdrawable_6.0.0.5");
    }

    /**
     * Alpha of the pressed color from the last setPressColor, or 0 before any call.
     */
    public int getPressAlpha() {
        return pressAlpha;
    }

    /**
     * True when presses do not change the drawable, so a press effect is not wanted.
     */
    public boolean isEffectDisabled() {
        return !stateChangeEnabled;
    }

    /**
     * Whether the drawable followed the system color when it was made.
     */
    public boolean isFlagged() {
        return iconThemeFlag;
    }

    /**
     * Created once and reused, and only its color is reset on each call, so a filter from
     * setColorFilter persists. The color follows the current state, with 0xFFF2F2F2 when
     * pressColor has no match.
     */
    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }

        final int[] stateSet = getState();
        final int color = pressColor.getColorForState(stateSet, 0xFFF2F2F2);

        paint.setColor(color);

        return paint;
    }

    public boolean highlightBackground() {
        return highlightBackgroundInternal(0);
    }

    /**
     * A color of 0 means highlightBaseColor. The fill goes from alpha 0 to alpha 38 over that
     * color's RGB and back. Returns false only when layer 1 is not a FabCircleDrawable.
     */
    public boolean highlightBackgroundInternal(int color) {
        if (color == 0) {
            color = getHighlightBaseColor();
        }
        highlightStartColor = applyAlpha(0f, color);
        highlightEndColor = applyAlpha(0.15f, color);
        highlightDrawable = getHighlightLayer();
        boolean animatorDurationScaleDisable = isAnimatorDurationScaleDisabled();
        VLogUtils.debug(TAG, "highlightBackgroundInternal: animatorDurationScaleDisable = " + animatorDurationScaleDisable + ";mHighlightColorStart = " + highlightStartColor + ";mHighlightColorEnd = " + highlightEndColor + ";mColorDrawale = " + highlightDrawable);
        if (highlightDrawable == null) {
            return false;
        }
        if(animatorDurationScaleDisable){
            // Animations are off: show the highlight and clear it after a delay.
            highlightDrawable.setFillColor(highlightEndColor);
            setBackgroundLayer(highlightDrawable);
            // The posted reset runs 700 ms later on the main looper and writes to whatever
            // highlightDrawable holds by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlightDrawable.setFillColor(Color.TRANSPARENT);
                    setBackgroundLayer(highlightDrawable);
                }
            },700);
            return true;
        }
        PathInterpolator INTERPOLATOR_DEFAULT = new PathInterpolator(0.25f,0.1f,0.25f,0.1f);
        // Fade-in from the transparent start color to the end color over pressDuration; each frame
        // writes the fill and reinstalls layer 1 so it redraws.
        ValueAnimator press = ValueAnimator.ofArgb(highlightStartColor, highlightEndColor);
        press.setInterpolator(INTERPOLATOR_DEFAULT);
        press.setDuration(pressDuration);
        press.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                highlightDrawable.setFillColor((int) animation.getAnimatedValue());
                setBackgroundLayer(highlightDrawable);
            }
        });
        press.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade-in clears the fill so no partial highlight stays.
                if (highlightDrawable != null) {
                    highlightDrawable.setFillColor(Color.TRANSPARENT);
                    setBackgroundLayer(highlightDrawable);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        PathInterpolator INTERPOLATOR_TAP = new PathInterpolator(0.33f,0f,0.67f,1f);
        // Fade-out back to alpha 0 over releaseDuration, with a different curve from the fade-in.
        ValueAnimator release = ValueAnimator.ofArgb(highlightEndColor, highlightStartColor);
        release.setInterpolator(INTERPOLATOR_TAP);
        release.setDuration(releaseDuration);
        release.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                highlightDrawable.setFillColor((int) animation.getAnimatedValue());
                setBackgroundLayer(highlightDrawable);
            }
        });
        release.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces full transparency at the end, whatever the last animated value was.
                if (highlightDrawable != null) {
                    highlightDrawable.setFillColor(Color.TRANSPARENT);
                    setBackgroundLayer(highlightDrawable);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (highlightDrawable != null) {
                    highlightDrawable.setFillColor(Color.TRANSPARENT);
                    setBackgroundLayer(highlightDrawable);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        highlightAnimatorSet = new AnimatorSet();
        // playSequentially starts the release only after the press ends, for 700 ms in total with
        // the durations set in the constructors.
        highlightAnimatorSet.playSequentially(press, release);
        highlightAnimatorSet.start();
        return true;
    }

    /**
     * The flag is not read; every call, including those from invalidateSelf, ends in the
     * superclass invalidateSelf.
     */
    void invalidateInternal(boolean invalidateSelf){
            super.invalidateSelf();
    }

    /**
     * baseColor feeds setRadius on both layers and the rounded drawWithState path.
     */
    public void setBaseColor(int color) {
        this.baseColor = color;
        refreshLayers();
    }

    /**
     * pressAlpha is the alpha of the pressed entry, or of the default color when there is none;
     * for example, a pressed color of 0x33000000 gives 51. ownRipple, when present, gets that
     * alpha and the whole list.
     */
    public void setPressColor(ColorStateList color) {
        if (color == null) {
            throw new IllegalArgumentException("color cannot be null");
        }
        pressColor = color;
        final int pressColor = color.getColorForState(new int[]{android.R.attr.state_pressed},
                color.getDefaultColor());
        pressAlpha = Color.alpha(pressColor);
        if (DEBUG) {
            VLogUtils.debug(TAG, "pressColor:" + Integer.toHexString(pressColor)+"  mPressAlpha:"+pressAlpha+" this:"+this);
        }
        if(ownRipple != null){
            ownRipple.setAlpha(pressAlpha);
            ownRipple.setColor(color);
        }
        invalidateSelf();
    }

    /**
     * Corner flags set here are replaced by a later setMode.
     */
    public void setStyle(int baseColor, boolean topLeft, boolean topRight,
                         boolean bottomLeft, boolean bottomRight) {
        this.baseColor = baseColor;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        refreshLayers();
    }

    /**
     * Re-reads the theme colors only when the flag actually changes.
     */
    public void setThemeIconEnabled(Context context, boolean enabled) {
        if (themeIconEnabled != enabled) {
            themeIconEnabled = enabled;
            updateThemeColors(context);
        }
    }

    public void setSelectedEnabled(boolean enabled) {
        selectedEnabled = enabled;
    }


    /**
     * Unlike setStyle, this keeps baseColor and only changes the corners before both layers are
     * rebuilt.
     */
    public void setMode(int mode) {
        applyMode(mode);
        refreshLayers();
    }

    /**
     * When false, onStateChange leaves selectorActive as it is, so an effect that is already
     * active is not released by state changes.
     */
    public void setStateChangeEnabled(boolean enabled) {
        this.stateChangeEnabled = enabled;
    }

    /**
     * Acts only on a change, so repeated identical states neither restart nor duplicate the
     * effect; true starts the effect and false releases it.
     */
    public void setSelectorActive(boolean active) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug(TAG, this + " setSelectorActive active=" + active + ",mSelectorActive=" + selectorActive);
        }
        if (selectorActive != active) {
            selectorActive = active;
            if (active) {
                startOpacityEffect();
            } else {
                releaseSelectorEffect();
            }
        }
    }

    /**
     * Each callback that VThemeIconUtils may invoke sets the press color through setPressColor and
     * sets highlightBaseColor.
     */
    public void updateThemeColors(Context c) {
// 点击默认效果
        VThemeIconUtils.applySystemColor(c, themeIconEnabled, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float bgColorSystemValue) {
                setPressColor(defaultColorStateList);
                highlightBaseColor = getDefaultHighlightColor();
            }

            @Override
            public void setMyDynamicColor() {
                if (isVos6(context)) {
                    // Layer 0 is retinted only for fixed-color instances or modes 1 to 3.
                    if (useFixedColor || mode == 1 || mode == 2 || mode == 3) {
                        int unroundPrimaryPressed = VThemeIconUtils.getThemeColor(c, VThemeIconUtils.GROUP_PRIMARY, VThemeIconUtils.KEY_TINT);
                        tintColors = ColorStateList.valueOf(unroundPrimaryPressed);
                        setTintColors(tintColors);
                    }
                    int primaryPressed = VThemeIconUtils.getThemeColor(c, VThemeIconUtils.GROUP_PRIMARY, VThemeIconUtils.KEY_PRESSED);
                    setPressColor(ColorStateList.valueOf(primaryPressed));
                } else {
                    int primaryPressed = VThemeIconUtils.getThemeColor(c, VThemeIconUtils.GROUP_PRIMARY, VThemeIconUtils.KEY_DEFAULT);
                    setPressColor(ColorStateList.valueOf(primaryPressed));
                }

                int baseColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.GROUP_SECONDARY, VThemeIconUtils.KEY_HIGHLIGHT);
                // Scales the alpha to 15%: an opaque theme color gets (int) 38.25 = 38, or 0x26,
                // and keeps its RGB.
                highlightBaseColor=  (int) (Color.alpha(baseColor) * 0.15f) << 24 | (baseColor & 0x00FFFFFF);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (isVos6(context)) {
                    int primaryPressed = VThemeIconUtils.getThemeColor(c, VThemeIconUtils.GROUP_PRIMARY, VThemeIconUtils.KEY_PRESSED_NIGHT);
                    setPressColor(ColorStateList.valueOf(primaryPressed));
                } else {
                    setPressColor(defaultColorStateList);
                }
                int baseColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.GROUP_SECONDARY, VThemeIconUtils.KEY_DEFAULT);
                // Night mode uses 20%, so alpha 255 becomes 51, or 0x33.
                highlightBaseColor= (int) (Color.alpha(baseColor) * 0.20f) << 24 | (baseColor & 0x00FFFFFF);
            }

            @Override
            public void setViewDefaultColor() {
                // Under Vigour the press color is the center pixel of a themed selection drawable;
                // resId only matters for the fallback in the catch.
                if (VPadUtils.isVigourTheme(c)) {
                    int resId = 0;
                    if(useSimpleHighlight){
                        resId = CardColorIds.PRESS_COLOR_LEGACY;
                    }else{
                        resId = CardColorIds.PRESS_COLOR_DEFAULT;
                    }
                    try {
                        // If decoding yields null, getWidth throws, the catch supplies the
                        // fallback, and the next call tries to decode again.
                        if (centralBitmap == null) {
                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), VPadUtils.getThemeIdentifier(context,CardColorIds.PRESS_COLOR_LEGACY, true,"vigour_preference_unround_bg_selected_light", "drawable", "vivo"));
                            centralBitmap = bitmap;
                        }
                        setPressColor(ColorStateList.valueOf(getCentralPixelColor(centralBitmap)));
                    } catch (Exception e) {
                        VLogUtils.error(TAG, "vigour_preference_unround_light not found:", e);
                        setPressColor(ColorUtils.getColorStateList(
                                c,
                                VPadUtils.getThemeColorId(c, resId,true,"vigour_color_list_selector_background")
                        ));
                    }
                } else {
                    // defaultColor is tried as a resource id first; a result of 0 means it already
                    // held a color, which is then used as it is.
                    if(defaultColor !=0){
                        int colorId = ColorUtils.getColor(c, defaultColor);
                        setPressColor(ColorStateList.valueOf(colorId == 0 ? defaultColor : colorId));
                    }else{
                        setPressColor(defaultColorStateList);
                    }
                }

                // Both Rom14 callbacks call this method and then replace this value.
                highlightBaseColor = getDefaultHighlightColor();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColors) {
                // Reuses the default press color, then replaces the highlight with the third
                // system color at 15% alpha.
                setViewDefaultColor();
                int bgColorSystemValue = systemColors[2];
                highlightBaseColor=  (int) (Color.alpha(bgColorSystemValue) * 0.15f) << 24 | (bgColorSystemValue & 0x00FFFFFF);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColors) {
                setViewDefaultColor();
                // 点击反馈深色透明度按照0.15设置
                int nightThemeColorBase = VThemeIconUtils.toNightColor(systemColors[2]);
                highlightBaseColor= (int) (Color.alpha(nightThemeColorBase) * 0.15f) << 24 | (nightThemeColorBase & 0x00FFFFFF);
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // The layers paint first, so the effects lie on top of the tint and highlight.
        super.draw(canvas);

        // Drop finished effects before drawing.
        removeFinishedEffects();

        final int count = effectCount;
        // Nothing more to paint when no effect is active or hiding.
        if (opacityEffect == null && count <= 0) {
            return;
        }
        final Paint paint = getPaint();
        // Draw the released effects, then the active one.
        if (count > 0) {
            final DrawEffect[] effects = this.effects;
            for (int i = 0; i < count; i++) {
                // The rounded drawWithState path runs only when corners are set and simple
                // highlight is off; otherwise each effect fills through plain draw.
                if (hasNoCorners() || useSimpleHighlight) {
                    effects[i].draw(canvas, paint);
                } else {
                    effects[i].
                            drawWithState(canvas, paint, baseColor, topLeft, topRight, bottomLeft, bottomRight);
                }
            }
        }
        if (opacityEffect != null) {
            if (hasNoCorners() || useSimpleHighlight) {
                opacityEffect.draw(canvas, paint);
            } else {
                opacityEffect.
                        drawWithState(canvas, paint, baseColor, topLeft, topRight, bottomLeft, bottomRight);
            }
        }
    }


    @Override
    public int getOpacity() {
        // Always translucent, since the layers and effects may be drawn with partial alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void getOutline(Outline outline) {
        // The outline covers the full bounds, with alpha mapped from 0..255 to 0..1.
        outline.setRect(getBounds());
        outline.setAlpha(getAlpha() / 255.0f);
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        // Attributes are read before super.inflate and recycled only after the color is copied
        // out.
        final TypedArray a = obtainAttributes(r, theme, attrs, AttrIds.STATE_ATTRS);
        // Stack padding is set before the layers inflate.
        this.setPaddingMode(LayerDrawable.PADDING_MODE_STACK);
        super.inflate(r, parser, attrs, theme);
        readColorAttribute(a);
        a.recycle();
    }

    @Override
    public void invalidateSelf() {
        invalidateInternal(true);
    }

    @Override
    public boolean isStateful() {
        // Always stateful, so onStateChange receives every state change.
        return true;
    }

    @Override
    public void jumpToCurrentState() {
        // Stops the active effect but keeps it as opacityEffect, then drops all released ones.
        super.jumpToCurrentState();

        if (opacityEffect != null) {
            opacityEffect.stop();
        }
        clearEffects();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Restarts the active and released effects for the new bounds, then redraws.
        super.onBoundsChange(bounds);

        if (opacityEffect != null) {
            opacityEffect.restart();
        }
        final int count = effectCount;
        if (count > 0) {
            final DrawEffect[] effects = this.effects;
            for (int i = 0; i < count; i++) {
                    effects[i].restart();
            }
        }
        invalidateSelf();
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean enabled = false;
        boolean focused = false;
        boolean pressed = false;
        boolean hovered = false;
        boolean selected = false;
        boolean activated = false;

        // state_active counts as selected, and a hover only counts while hoverEnabled is set.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused) {
                focused = true;
            } else if (state == android.R.attr.state_pressed) {
                pressed = true;
            } else if (state == android.R.attr.state_hovered) {
                hovered = hoverEnabled;
            } else if (state == android.R.attr.state_selected || state == android.R.attr.state_active) {
                selected = true;
            } else if (state == android.R.attr.state_activated) {
                activated = true;
            }
        }
        if (DEBUG) {
            VLogUtils.debug(TAG, "enabled:" + enabled + " focused:" + focused + " pressed:" + pressed + " hovered:" + hovered + " selected:" + selected + " activated:" + activated+" color:"+Integer.toHexString(pressColor.getColorForState(getState(), 0xFFF2F2F2)));
        }
        if (stateChangeEnabled) {
            // Old style outside VOS6 ignores pressed and activates only on hover, selection or
            // activation; new style or VOS6 also activates on press. Every case needs enabled.
            // Example: enabled plus pressed in new style gives true and starts the effect.
            boolean newEnabled = (!isNewStyle(context) && !isVos6Cache)
                    ? (enabled && hovered) || (enabled && selected && selectedEnabled)
                            || (enabled && activated && selectedEnabled) : (enabled && pressed) || (enabled && hovered) || (enabled && selected && selectedEnabled)
                    || (enabled && activated && selectedEnabled);
            setSelectorActive(newEnabled);
        }
        // The superclass passes the state on to both layers and reports whether any of them
        // changed.
        return super.onStateChange(stateSet);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The filter goes only on the shared effect paint, not on the layers.
        getPaint().setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public boolean setDrawableByLayerId(int id, Drawable drawable) {
        return super.setDrawableByLayerId(id, drawable);
    }

    @Override
    public void setPaddingMode(int mode) {
        super.setPaddingMode(mode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Hiding releases every effect. Becoming visible again restarts the effect when the
        // selector was active, then jumpToCurrentState stops the active effect and clears the
        // released ones.
        final boolean changed = super.setVisible(visible, restart);

        if (!visible) {
            releaseAll();
        } else if (changed) {
            if (selectorActive) {
                startOpacityEffect();
            }
            jumpToCurrentState();
        }
        return changed;
    }
}
