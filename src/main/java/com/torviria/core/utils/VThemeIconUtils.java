/*
 * Picks colours and corner radii for widgets. Palette colours are looked up by name among the
 * platform's colour resources, built from a group index and a tone, while key colours are looked
 * up by name in the app's own package. applySystemColor is the main path: it checks the follow
 * flag and isSystemColorAvailable, then gives the widget either its defaults, a four-colour set
 * from systemColors, or a contrast ratio, through ISystemColorRom14. Corner radii come from a kind
 * code and a corner level that stays fixed at DEFAULT_FILLET_LEVEL. Most public methods are
 * one-line forwards to a few private helpers, so a change belongs in the helper.
 */
package com.torviria.core.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;

import androidx.core.graphics.ColorUtils;

/**
 * System colours, corner radii and theme colours.
 * The ROM's system colours follow the wallpaper palette; they are taken from Android's palette resources
 * (system_accent1/2/3_* and system_neutral1/2_*, by group and tone) and are in use only on a device running
 * the ROM with Android 12 or later. Elsewhere every widget keeps its default colours.
 * A "key" colour ("torviria.radiobutton.frame_color") is the app's colour resource of that name with
 * dots as underscores, else the caller's default.
 */
public class VThemeIconUtils {

    /** Receives the colours chosen for a widget: its defaults, the system colours or the dynamic colours. */
    public interface ISystemColorRom14 {
        /**
         * Every method has an empty default, so a widget overrides only the callbacks it handles.
         * Each call to applySystemColor invokes exactly one of setViewDefaultColor, the two Rom14
         * methods or setSystemColorRom13AndLess.
         */
        default void setViewDefaultColor() {
        }

        default void setMyDynamicColor() {
        }

        default void setMyDynamicColorNightMode() {
        }

        /**
         * The array comes from systemColors and always has four entries, in the order described
         * there.
         */
        default void setSystemColorByDayModeRom14(int[] systemColors) {
        }

        default void setSystemColorNightModeRom14(int[] systemColors) {
        }

        /**
         * The only caller shown, applySystemColor, always passes 4.5.
         */
        default void setSystemColorRom13AndLess(float contrastRatio) {
        }
    }

    /**
     * These group indices are positions in GROUP_NAMES and must stay in step with it.
     * getSystemColor indexes the array directly, so a group outside 0..4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int GROUP_ACCENT1 = 0;
    private static final int GROUP_ACCENT2 = 1;
    private static final int GROUP_ACCENT3 = 2;
    private static final int GROUP_NEUTRAL1 = 3;
    private static final int GROUP_NEUTRAL2 = 4;
    private static final String[] GROUP_NAMES = {"accent1", "accent2", "accent3", "neutral1", "neutral2"};

    /** The standard corner level (0 square .. 3 round) where the ROM sets none. */
    private static final int DEFAULT_FILLET_LEVEL = 2;

    /**
     * Public aliases of the group indices, for callers' group argument; each equals one of the
     * five private group constants. For example, COLOR_GROUP_SECONDARY is 1, which getSystemColor
     * turns into names starting system_accent2_.
     */
    public static final int ACCENT_COLOR_GROUP = GROUP_ACCENT3;
    public static final int BACKGROUND_COLOR_TYPE = GROUP_NEUTRAL1;
    public static final int COLOR_GROUP_ACCENT = GROUP_ACCENT3;
    public static final int COLOR_GROUP_NEUTRAL = GROUP_NEUTRAL1;
    public static final int COLOR_GROUP_PRIMARY = GROUP_ACCENT1;
    public static final int COLOR_GROUP_SECONDARY = GROUP_ACCENT2;
    public static final int COLOR_NEUTRAL = GROUP_NEUTRAL1;
    public static final int COLOR_PRIMARY = GROUP_ACCENT1;
    public static final int COLOR_SOURCE_SYSTEM = GROUP_ACCENT1;
    public static final int COLOR_TYPE_PRIMARY = GROUP_ACCENT1;
    public static final int DYNAMIC_COLOR_KEY = GROUP_ACCENT1;
    public static final int DYNAMIC_COLOR_NAME = GROUP_ACCENT1;
    public static final int DYNAMIC_COLOR_TYPE = GROUP_ACCENT1;
    public static final int FRAME_COLOR_GROUP = GROUP_NEUTRAL2;
    public static final int FRAME_COLOR_TYPE = GROUP_NEUTRAL2;
    public static final int GROUP_PRIMARY = GROUP_ACCENT1;
    public static final int GROUP_SECONDARY = GROUP_ACCENT2;
    public static final int MAIN_COLOR_GROUP = GROUP_ACCENT1;
    public static final int MY_DYNAMIC_COLOR_TYPE = GROUP_ACCENT1;
    public static final int MY_TEXT_COLOR = GROUP_NEUTRAL1;
    public static final int NEUTRAL_COLORS = GROUP_NEUTRAL1;
    public static final int PALETTE_ACCENT = GROUP_ACCENT3;
    public static final int PALETTE_NEUTRAL = GROUP_NEUTRAL1;
    public static final int PRIMARY_COLORS = GROUP_ACCENT1;
    public static final int PRIMARY_COLOR_TYPE = GROUP_ACCENT1;
    public static final int SECONDARY_COLOR_TYPE = GROUP_ACCENT2;
    public static final int SYSTEM_COLORS = GROUP_ACCENT1;
    public static final int SYSTEM_COLOR_KEY = GROUP_ACCENT1;
    public static final int SYSTEM_COLOR_MAIN = GROUP_ACCENT1;
    public static final int SYSTEM_COLOR_SECONDARY = GROUP_ACCENT2;
    public static final int SYSTEM_PALETTE = GROUP_ACCENT1;
    public static final int TEXT_COLOR_GROUP = GROUP_NEUTRAL1;
    public static final int TEXT_COLOR_TYPE = GROUP_NEUTRAL1;
    public static final int THEME_COLOR_GROUP = GROUP_ACCENT1;
    public static final int THEME_COLOR_KEY = GROUP_ACCENT1;
    public static final int THEME_COLOR_PRIMARY = GROUP_ACCENT1;
    public static final int THEME_COLOR_SOURCE = GROUP_ACCENT1;

    /**
     * Public tone values for the tone argument of getSystemColor; they take only 50, 100 and the
     * hundreds up to 900. Each value is pasted into the resource name, so group 0 with
     * ACCENT_COLOR_DAY (600) looks up system_accent1_600.
     */
    public static final int ACCENT_COLOR_DAY = 600;
    public static final int ACCENT_COLOR_NIGHT = 300;
    public static final int ALT_BACKGROUND_COLOR_DAY = 50;
    public static final int BACKGROUND_COLOR_DAY = 50;
    public static final int LEVEL_N60 = 600;
    public static final int COLOR_CARD_DAY = 50;
    public static final int COLOR_CONTENT_DAY = 900;
    public static final int COLOR_CONTENT_NIGHT = 100;
    public static final int COLOR_KEY_SUBTITLE = 700;
    public static final int COLOR_KEY_SUBTITLE_NIGHT = 300;
    public static final int COLOR_KEY_TITLE = 900;
    public static final int COLOR_LEVEL_ACCENT_DAY = 600;
    public static final int COLOR_LEVEL_ACCENT_NIGHT = 300;
    public static final int COLOR_LEVEL_DAY_LIGHT = 100;
    public static final int COLOR_LEVEL_DAY_PRIMARY = 600;
    public static final int COLOR_LEVEL_DAY_SECONDARY = 600;
    public static final int COLOR_LEVEL_LIGHT = 100;
    public static final int COLOR_LEVEL_NIGHT = 300;
    public static final int COLOR_LEVEL_NIGHT_BUTTON = 300;
    public static final int COLOR_LEVEL_NIGHT_LIGHT = 600;
    public static final int COLOR_LEVEL_NIGHT_PRIMARY = 300;
    public static final int COLOR_LEVEL_THUMB = 200;
    public static final int COLOR_LEVEL_TRACK = 200;
    public static final int COLOR_TITLE_DAY = 900;
    public static final int COLOR_TITLE_NIGHT = 100;
    public static final int LEVEL_N30 = 300;
    public static final int DAY_BACKGROUND_LEVEL = 50;
    public static final int DAY_BACKGROUND_TONE = 50;
    public static final int DAY_BUTTON_DIVIDER_TONE = 200;
    public static final int DAY_COLOR_KEY = 600;
    public static final int DAY_COLOR_LEVEL = 600;
    public static final int DAY_DIVIDER_TONE = 200;
    public static final int DAY_FRAME_LEVEL = 200;
    public static final int DAY_FRAME_TONE = 200;
    public static final int DAY_LEVEL = 600;
    public static final int DAY_MODE = 600;
    public static final int DAY_PRIMARY_TONE = 600;
    public static final int DAY_SECONDARY_TONE = 600;
    public static final int DAY_TEXT_TONE = 900;
    public static final int DAY_TICK_LEVEL = 600;
    public static final int DYNAMIC_BACKGROUND_COLOR = 50;
    public static final int DYNAMIC_BACKGROUND_COLOR_NIGHT = 900;
    public static final int DYNAMIC_TEXT_COLOR = 900;
    public static final int DYNAMIC_TEXT_COLOR_NIGHT = 100;
    public static final int HINT_COLOR = 700;
    public static final int LEVEL_N50 = 500;
    public static final int LEVEL_N20 = 200;
    public static final int LEVEL_N70 = 700;
    public static final int KEY_DEFAULT = 600;
    public static final int KEY_HIGHLIGHT = 100;
    public static final int KEY_PRESSED = 600;
    public static final int KEY_PRESSED_NIGHT = 300;
    public static final int KEY_TINT = 600;
    public static final int LEVEL_N10 = 100;
    public static final int LEVEL_N40 = 400;
    public static final int LEVEL_NIGHT_MAIN = 300;
    public static final int LEVEL_NIGHT_SOLID = 300;
    public static final int LINE_COLOR_DAY = 200;
    public static final int LINE_COLOR_NIGHT = 700;
    public static final int LEVEL_N80 = 800;
    public static final int MY_DYNAMIC_COLOR_LEVEL = 600;
    public static final int NIGHT_BACKGROUND_LEVEL = 900;
    public static final int NIGHT_BACKGROUND_TONE = 900;
    public static final int NIGHT_COLOR_KEY = 300;
    public static final int NIGHT_COLOR_LEVEL = 300;
    public static final int NIGHT_DIVIDER_TONE = 700;
    public static final int NIGHT_FRAME_LEVEL = 700;
    public static final int NIGHT_FRAME_TONE = 700;
    public static final int NIGHT_LEVEL = 300;
    public static final int NIGHT_MODE = 300;
    public static final int NIGHT_PRIMARY_TONE = 300;
    public static final int NIGHT_SECONDARY_TONE = 300;
    public static final int NIGHT_TEXT_TONE = 100;
    public static final int NIGHT_TICK_LEVEL = 300;
    public static final int PRIMARY_TEXT_COLOR = 900;
    public static final int PRIMARY_TEXT_COLOR_NIGHT = 100;
    public static final int SECONDARY_TEXT_COLOR = 700;
    public static final int SECONDARY_TEXT_COLOR_NIGHT = 300;
    public static final int SELECTED_TEXT_COLOR_DAY = 900;
    public static final int SELECTED_TEXT_COLOR_NIGHT = 100;
    public static final int SYSTEM_BACKGROUND_COLOR = 50;
    public static final int SYSTEM_TEXT_COLOR = 900;
    public static final int SYSTEM_TEXT_COLOR_NIGHT = 100;
    public static final int TEXT_COLOR_DAY = 900;
    public static final int TEXT_COLOR_NIGHT = 100;
    public static final int TEXT_PRIMARY_DAY = 900;
    public static final int TEXT_PRIMARY_NIGHT = 100;
    public static final int TEXT_SECONDARY_DAY = 700;
    public static final int TEXT_SECONDARY_NIGHT = 300;
    public static final int THEME_ACTIVE_COLOR = 600;
    public static final int THEME_ACTIVE_COLOR_NIGHT = 300;
    public static final int THEME_COLOR_DEFAULT = 600;
    public static final int THEME_COLOR_FALLBACK = 600;
    public static final int THEME_TEXT_COLOR = 900;
    public static final int TONE_ACCENT_DAY = 600;
    public static final int TONE_ACCENT_NIGHT = 300;
    public static final int TONE_BACKGROUND = 50;
    public static final int TONE_CLICK_NIGHT = 300;
    public static final int TONE_DIVIDER = 200;
    public static final int TONE_HIGHLIGHT = 100;
    public static final int TONE_HIGHLIGHT_NIGHT = 600;
    public static final int TONE_SCROLLBAR = 200;
    public static final int TONE_SURFACE_DAY = 50;
    public static final int TONE_TEXT = 900;
    public static final int TONE_TITLE_DAY = 900;
    public static final int TONE_TITLE_NIGHT = 100;

    /**
     * Set once when the class loads; the methods below call isSystemColorAvailable afresh instead
     * of reading this field.
     */
    public static final boolean isThemeColorEnabled = isSystemColorAvailable();

    /**
     * True only from Android 12 (VERSION_CODES.S, API 31) upward, and only on a device that the
     * FoldUtils device check accepts. primary, getSystemAccentColor, getThemeMainColor and
     * applySystemColor test this before reading the palette, but getSystemColor itself does not.
     */
    private static boolean isSystemColorAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && FoldUtils.isVivoDevice();
    }

    /**
     * Supplies a context to the methods that take none, using ActivityThread's current
     * application, so their lookups use the application's resources and theme.
     */
    private static Context app() {
        return ActivityThread.currentApplication();
    }

    // ---- palette colours

    /** The palette colour of a group at a tone (0..1000); 0 where the host has no such palette entry. */
    public static int getSystemColor(Context context, int group, int tone) {
        // Builds the name from group and tone: for example, group 2 with tone 600 gives
        // system_accent3_600 in package android. A tone the platform lacks, such as 650, makes
        // getIdentifier answer 0. The method then returns 0, which is also the int value of
        // transparent black.
        Resources res = context.getResources();
        int id = res.getIdentifier("system_" + GROUP_NAMES[group] + "_" + tone, "color", "android");
        return id == 0 ? 0 : res.getColor(id, null);
    }

    /**
     * These aliases perform the same lookup as getSystemColor and do not check availability.
     */
    public static int getDynamicColor(Context context, int group, int tone) {
        return getSystemColor(context, group, tone);
    }

    public static int getMyDynamicColor(Context context, int group, int tone) {
        return getSystemColor(context, group, tone);
    }

    public static int getThemeColor(Context context, int group, int tone) {
        return getSystemColor(context, group, tone);
    }

    /** The system colours of a widget: light, mid, main and the lighter main for night mode. */
    private static int[] systemColors(Context context) {
        // Callers index this fixed order: 0 is light (tone 50), 1 is mid (300), 2 is main (600)
        // and 3 is the night main (200), all from accent1. lum reads index 2, and
        // hasNightModeColors checks that index 3 exists.
        return new int[]{
                getSystemColor(context, GROUP_ACCENT1, 50),
                getSystemColor(context, GROUP_ACCENT1, 300),
                getSystemColor(context, GROUP_ACCENT1, 600),
                getSystemColor(context, GROUP_ACCENT1, 200)};
    }

    private static int primary() {
        // Returns tone 600 of accent1 from the application context when system colours are
        // available, and -1 otherwise. The bits of -1 also read as opaque white, 0xFFFFFFFF.
        return isSystemColorAvailable() ? getSystemColor(app(), GROUP_ACCENT1, 600) : -1;
    }

    /**
     * These three aliases return what primary returns.
     */
    public static int getSystemPrimaryColor() {
        return primary();
    }

    public static int getRom13SystemColor() {
        return primary();
    }

    public static int getThemeTintColor() {
        return primary();
    }

    public static int getSystemAccentColor() {
        // Returns tone 600 of accent3, with the same -1 fallback as primary.
        return isSystemColorAvailable() ? getSystemColor(app(), GROUP_ACCENT3, 600) : -1;
    }

    public static int getThemeMainColor(Context context) {
        // Falls back to the theme's colorAccent rather than -1.
        return isSystemColorAvailable() ? getSystemColor(context, GROUP_ACCENT1, 600) : getDefaultThemeColor(context);
    }

    public static int getSystemColorMode() {
        // Returns 1 when system colours are available and 0 otherwise.
        return isSystemColorAvailable() ? 1 : 0;
    }

    // ---- the theme's own accent

    /** The accent colour of the context's theme. */
    public static int getDefaultThemeColor(Context context) {
        // Reads colorAccent from the context's theme, giving 0 when the theme does not set it.
        // recycle must follow the read, because the TypedArray is handed back to the framework for
        // reuse.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    public static int getDefaultPrimaryColor(Context context) {
        return getDefaultThemeColor(context);
    }

    public static int getThemeColor(Context context) {
        return getDefaultThemeColor(context);
    }

    // ---- key colours

    private static int keyColor(Context context, String key, int def) {
        Resources res = context.getResources();
        // For example, the key torviria.radiobutton.frame_color is looked up as
        // torviria_radiobutton_frame_color, of type color, in the package of the context given.
        int id = res.getIdentifier(key.replace('.', '_'), "color", context.getPackageName());
        // The colour is resolved against the context's theme, and a name that is missing returns
        // def unchanged.
        return id == 0 ? def : res.getColor(id, context.getTheme());
    }

    public static int getThemeColor(Context context, String key, int def) {
        return keyColor(context, key, def);
    }

    public static int getCustomThemeColor(Context context, String key, int def) {
        return keyColor(context, key, def);
    }

    public static int getThemeColorByKey(Context context, String key, int def) {
        return keyColor(context, key, def);
    }

    public static int getCustomColor(Context context, String key, int def) {
        return keyColor(context, key, def);
    }

    public static int getContextThemeColor(Context context, String key, int def) {
        return keyColor(context, key, def);
    }

    public static int getGlobalThemeColor(String key, int def) {
        // Uses the application context, so the colour resolves against the application's theme
        // rather than an activity's.
        return keyColor(app(), key, def);
    }

    // ---- switches

    public static boolean isSystemColorEnabled() {
        // Each of these switches evaluates isSystemColorAvailable afresh, and a Context argument,
        // where there is one, does not change the result.
        return isSystemColorAvailable();
    }

    public static boolean isSystemColorValid() {
        return isSystemColorAvailable();
    }

    public static boolean isSystemColorModeEnabled() {
        return isSystemColorAvailable();
    }

    public static boolean isFollowSystemColor() {
        return isSystemColorAvailable();
    }

    public static boolean isFollowSystemColor(Context context) {
        return isSystemColorAvailable();
    }

    public static boolean getFollowSystemColor() {
        return isSystemColorAvailable();
    }

    public static boolean isFollowSystemColorByDefault() {
        return isSystemColorAvailable();
    }

    public static boolean isDefaultFollowSystemColor() {
        return isSystemColorAvailable();
    }

    public static boolean getDefaultFollowColor() {
        return isSystemColorAvailable();
    }

    public static boolean isFollowColor() {
        return isSystemColorAvailable();
    }

    public static boolean isDynamicColorEnabled(Context context) {
        return isSystemColorAvailable();
    }

    public static boolean isDynamicColorTheme(Context context) {
        return isSystemColorAvailable();
    }

    /** An app that cannot take the system colours. */
    public static boolean isInBlackList(Context context) {
        // The negation of isSystemColorAvailable: true wherever the system colours are not in use.
        return !isSystemColorAvailable();
    }

    public static boolean isFollowSystemCorner() {
        // The corner and icon switches depend only on the FoldUtils device check, with no Android
        // release test, unlike the colour switches.
        return FoldUtils.isVivoDevice();
    }

    public static boolean isFollowSystemFillet() {
        return FoldUtils.isVivoDevice();
    }

    public static boolean isFollowSystemRadiusByDefault() {
        return FoldUtils.isVivoDevice();
    }

    public static boolean isFollowSystemIcon() {
        return FoldUtils.isVivoDevice();
    }

    public static boolean isIconThemeEnabled() {
        return FoldUtils.isVivoDevice();
    }

    public static boolean isNightMode(Context context) {
        return FontScaleUtils.isDarkMode(context);
    }

    // ---- handing the colours to a widget

    /**
     * Tells the widget which colours to take: its defaults when it does not follow the system or the
     * system has no colours; else the ROM 14 system colours (day or night), or the older single colour.
     */
    public static void applySystemColor(Context context, boolean follow, ISystemColorRom14 target) {
        // follow is tested first, so a widget that opts out gets its defaults without any resource
        // lookup.
        if (!follow || !isSystemColorAvailable()) {
            target.setViewDefaultColor();
            return;
        }
        // ROM version 14 or later gets the four-colour set, and older ROMs get only a contrast
        // ratio.
        if (FontScaleUtils.getRomVersion() >= 14f) {
            // Makes four resource lookups on every call; nothing is cached, so applying many
            // widgets repeats them.
            int[] colors = systemColors(context);
            // Night mode decides which callback runs, not what the array holds: both callbacks
            // receive the same four colours, including index 3.
            if (isNightMode(context)) {
                target.setSystemColorNightModeRom14(colors);
            } else {
                target.setSystemColorByDayModeRom14(colors);
            }
        } else {
            target.setSystemColorRom13AndLess(4.5f);
        }
    }

    /** As applySystemColor; the last value is the caller's style, which does not change the choice. */
    public static void applySystemColor(Context context, boolean follow, ISystemColorRom14 target, int style) {
        applySystemColor(context, follow, target);
    }

    /**
     * This alias and the two below it forward unchanged to the three-argument applySystemColor.
     */
    public static void setSystemColor(Context context, boolean follow, ISystemColorRom14 target) {
        applySystemColor(context, follow, target);
    }

    public static void setSystemColorRom14(Context context, boolean follow, ISystemColorRom14 target) {
        applySystemColor(context, follow, target);
    }

    public static void applySystemColorRom14(Context context, boolean follow, ISystemColorRom14 target) {
        applySystemColor(context, follow, target);
    }

    // ---- system colour sets

    private static double lum(int[] colors) {
        // Returns the relative luminance, from 0 to 1, of the main colour at index 2. The array
        // needs at least three entries: a shorter one throws ArrayIndexOutOfBoundsException, and
        // null throws NullPointerException.
        return ColorUtils.calculateLuminance(colors[2]);
    }

    /** The main colour is too dark to read on a night background. */
    public static boolean isDarkAccentColors(int[] colors) {
        // For example, black has luminance 0 and mid grey 0xFF777777 about 0.18, so both count as
        // dark.
        return lum(colors) < 0.3;
    }

    public static boolean hasNightModeColors(int[] colors) {
        // True only when index 3 exists, as it does in an array from systemColors; null gives
        // false instead of throwing.
        return colors != null && colors.length > 3;
    }

    public static boolean hasNightSchemeColors(int[] colors) {
        return hasNightModeColors(colors);
    }

    public static boolean isLightSystemColor(int[] colors) {
        // True above 0.5, for example for white at 1.0; needsDarkText applies the same test.
        return lum(colors) > 0.5;
    }

    public static boolean needsDarkText(int[] colors) {
        return lum(colors) > 0.5;
    }

    public static boolean useSecondarySystemColor(int[] colors) {
        // A stricter threshold than isLightSystemColor: a main colour with luminance 0.6 counts as
        // light but does not switch to the secondary colour.
        return lum(colors) > 0.8;
    }

    // ---- night variants of a colour

    /** A day colour lifted by a fifth towards white, so it reads on a night background. */
    public static int toNightColor(int color) {
        // Each channel, alpha included, becomes 80% of its own value plus 20% of 255, truncated.
        // Black 0xFF000000 becomes 0xFF333333 (0 + 51 per colour channel), and an alpha of 128
        // rises to 153.
        return ColorUtils.blendARGB(color, Color.WHITE, 0.2f);
    }

    /**
     * These three aliases return what toNightColor returns.
     */
    public static int toNightModeColor(int color) {
        return toNightColor(color);
    }

    public static int getNightModeColor(int color) {
        return toNightColor(color);
    }

    public static int getNightColor(int color) {
        return toNightColor(color);
    }

    /** The colour made opaque. */
    public static int toOpaqueColor(int color) {
        // Forces alpha to 255 and keeps the RGB bits: 0x80FF0000 becomes 0xFFFF0000, and an opaque
        // colour is unchanged.
        return color | 0xff000000;
    }

    /** The colour at 90 % opacity when translucent is asked for. */
    public static int getOpacityColor(Context context, int color, boolean translucent) {
        // The alpha is replaced, not scaled: 230 of 255 is about 90% whatever the colour's own
        // alpha was. When translucent is false, the colour is returned as given.
        return translucent ? ColorUtils.setAlphaComponent(color, 230) : color;
    }

    // ---- corners

    public static int getSystemFilletLevel() {
        // Every corner-level getter returns DEFAULT_FILLET_LEVEL, so level 2 is the level in
        // effect throughout this class.
        return DEFAULT_FILLET_LEVEL;
    }

    public static int getFilletLevel() {
        return DEFAULT_FILLET_LEVEL;
    }

    public static int getSystemRadiusLevel() {
        return DEFAULT_FILLET_LEVEL;
    }

    public static int getThemeStyleLevel() {
        return DEFAULT_FILLET_LEVEL;
    }

    public static int getCornerStyle() {
        return DEFAULT_FILLET_LEVEL;
    }

    public static int getSystemCornerType() {
        return DEFAULT_FILLET_LEVEL;
    }

    /** The roundness in percent of the roundest corner. */
    public static int getSystemCornerSize() {
        // (2 + 1) × 25 = 75, on a scale where level 3 would give 100.
        return (DEFAULT_FILLET_LEVEL + 1) * 25;
    }

    /** The one of four resources that belongs to the corner level. */
    public static int getDimenByStyle(int level0, int level1, int level2, int level3) {
        // Any level other than 0, 1 or 3 falls through to level2, so with the fixed level 2 the
        // third argument is returned.
        switch (getSystemFilletLevel()) {
            case 0:
                return level0;
            case 1:
                return level1;
            case 3:
                return level3;
            default:
                return level2;
        }
    }

    /**
     * An alias that returns what getDimenByStyle returns.
     */
    public static int getResIdByFilletLevel(int level0, int level1, int level2, int level3) {
        return getDimenByStyle(level0, level1, level2, level3);
    }

    /**
     * The corner radius in px of a kind of part (100 card, 101 icon, 102 button, 103 dialog) at a corner
     * level: 4/8/12/16 dp for cards, 2/4/6/8 for icons, 8/12/16/20 for buttons, 16/20/24/28 for dialogs.
     */
    private static int radius(Context context, int kind, int level) {
        int base;
        int step;
        // The radius in dp is base + step × level. At level 2 a card gets 4 + 4×2 = 12 dp, an icon
        // 6, a button 16 and a dialog 24. Kind 100 and any unknown kind share the card values.
        switch (kind) {
            case 101:
                base = 2;
                step = 2;
                break;
            case 102:
                base = 8;
                step = 4;
                break;
            case 103:
                base = 16;
                step = 4;
                break;
            default:
                base = 4;
                step = 4;
                break;
        }
        // VDensityUtils.dp2Px gives the pixel value. A level below 0, which only the capped
        // overload can produce, brings the dp down to 0 or below; for example, a card at level -1
        // gives 0.
        return VDensityUtils.dp2Px(context, base + step * level);
    }

    private static int radius(Context context, int kind, boolean follow) {
        // getSystemFilletLevel also returns DEFAULT_FILLET_LEVEL, so both values of follow give
        // level 2.
        return radius(context, kind, follow ? getSystemFilletLevel() : DEFAULT_FILLET_LEVEL);
    }

    /**
     * All these aliases forward to radius unchanged, and each returns a radius in pixels for the
     * kind given.
     */
    public static int getSystemCornerRadius(Context context, int kind, boolean follow) {
        return radius(context, kind, follow);
    }

    public static int getSystemFilletRadius(Context context, int kind, boolean follow) {
        return radius(context, kind, follow);
    }

    public static int getFilletRadius(Context context, int kind, boolean follow) {
        return radius(context, kind, follow);
    }

    public static int getSystemRadius(Context context, int kind, boolean follow) {
        return radius(context, kind, follow);
    }

    public static int getThemeRadius(Context context, int kind, boolean follow) {
        return radius(context, kind, follow);
    }

    public static int getCornerRadius(Context context, int kind, boolean follow) {
        return radius(context, kind, follow);
    }

    public static int getButtonRadius(Context context, int kind, boolean follow) {
        return radius(context, kind, follow);
    }

    public static int getThemeDimen(Context context, int kind, boolean follow) {
        return radius(context, kind, follow);
    }

    /** As getSystemFilletRadius, with the corner level capped at maxLevel. */
    public static int getSystemFilletRadius(Context context, int kind, boolean follow, int maxLevel) {
        // For example, level 2 with maxLevel 1 gives level 1, so a button gets 8 + 4 = 12 dp,
        // while a maxLevel of 2 or more leaves level 2. A negative maxLevel passes through to
        // radius unchecked.
        int level = follow ? getSystemFilletLevel() : DEFAULT_FILLET_LEVEL;
        return radius(context, kind, Math.min(level, maxLevel));
    }
}
