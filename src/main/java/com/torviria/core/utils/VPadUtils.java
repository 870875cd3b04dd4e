/*
 * Answers pad, night-mode, ROM and global-theme questions by forwarding to FoldUtils,
 * FontScaleUtils and BlurUtils, and resolves resource ids by name. Every global-theme check ends
 * in isGlobalTheme, which asks whether the system package names one probe colour. getThemeResId
 * then chooses between the theme's resource of a given name and the caller's own id. Most methods
 * are aliases of one helper, so a change in behaviour belongs in isGlobalTheme, getIdentifier or
 * getThemeResId.
 */
package com.torviria.core.utils;

import android.content.Context;

/**
 * Pad facts and the ROM's global theme. With a global theme applied the widgets take the theme's own
 * resources of the system package (by name, e.g. "window_Title_Color_light" in "vivo") in place of
 * their own; a theme is present when the system package carries such resources.
 */
public class VPadUtils {

    /**
     * The context is not read here, and both pad checks give the result of FoldUtils.isPad().
     */
    public static boolean isPad(Context context) {
        return FoldUtils.isPad();
    }

    public static boolean isVPad(Context context) {
        return FoldUtils.isPad();
    }

    public static boolean isNightMode(Context context) {
        return FontScaleUtils.isDarkMode(context);
    }

    public static boolean isRomStyle(Context context) {
        // True from ROM version 14 upward; for example, a version of 13.5 gives false.
        return FontScaleUtils.getRomVersion() >= 14f;
    }

    public static boolean isSpecialRom(Context context) {
        return FontScaleUtils.isVos();
    }

    public static boolean isSystemBlurUnsupported(Context context) {
        // The inverse of BlurUtils.isGlobalBlurEnabled for the same context.
        return !BlurUtils.isGlobalBlurEnabled(context);
    }

    /** The system package carries the theme's resources. */
    public static boolean isGlobalTheme(Context context) {
        // Resources.getIdentifier answers 0 when no such name exists, so any nonzero id counts as
        // a theme being present. The lookup runs again on every call with no caching, and each
        // alias below repeats it.
        return getIdentifier(context, "window_Title_Color_light", "color", "vivo") != 0;
    }

    public static boolean isApplyGlobalTheme(Context context) {
        // This alias and every one that follows it up to needIsolateResource return exactly what
        // isGlobalTheme returns.
        return isGlobalTheme(context);
    }

    public static boolean isGlobalThemeApplied(Context context) {
        return isGlobalTheme(context);
    }

    public static boolean isGlobalThemeEnabled(Context context) {
        return isGlobalTheme(context);
    }

    public static boolean isGlobalThemeSet(Context context) {
        return isGlobalTheme(context);
    }

    public static boolean isThemeApplied(Context context) {
        return isGlobalTheme(context);
    }

    public static boolean isSystemThemeEnabled(Context context) {
        return isGlobalTheme(context);
    }

    public static boolean isVigourTheme(Context context) {
        return isGlobalTheme(context);
    }

    public static boolean isVigourStyle(Context context) {
        return isGlobalTheme(context);
    }

    public static boolean needIsolateResource(Context context) {
        return isGlobalTheme(context);
    }

    // ---- ids by name

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        // Looks up a resource by name, type and package; 0 means not found, because a valid
        // resource id is never 0.
        return context.getResources().getIdentifier(name, type, pkg);
    }

    public static int getResId(Context context, String name, String type, String pkg) {
        // These aliases of the four-argument getIdentifier pass every argument through unchanged.
        return getIdentifier(context, name, type, pkg);
    }

    public static int getResourceId(Context context, String name, String type, String pkg) {
        return getIdentifier(context, name, type, pkg);
    }

    public static int getResourceIdByName(Context context, String name, String type, String pkg) {
        return getIdentifier(context, name, type, pkg);
    }

    public static int getSystemIdentifier(Context context, String name, String type, String pkg) {
        return getIdentifier(context, name, type, pkg);
    }

    /** The theme's resource of that name when the theme is to be used and has it, else the widget's own id. */
    public static int getThemeResId(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        // When useTheme is false, the lookup is skipped and id is returned. When useTheme is true
        // but the package lacks the name, the lookup gives 0 and id is returned as well. So the
        // result equals id unless a theme resource is found, and it is 0 when id is 0 and nothing
        // is found.
        if (useTheme) {
            int themeId = getIdentifier(context, name, type, pkg);
            if (themeId != 0) {
                return themeId;
            }
        }
        return id;
    }

    public static int getThemeIdentifier(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        return getThemeResId(context, id, useTheme, name, type, pkg);
    }

    public static int resolveGlobalThemeResId(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        return getThemeResId(context, id, useTheme, name, type, pkg);
    }

    /**
     * This getIdentifier shares its name with the four-argument form but takes six arguments, and
     * it falls back to the caller's id.
     */
    public static int getIdentifier(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        return getThemeResId(context, id, useTheme, name, type, pkg);
    }

    public static int getDrawableResId(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        return getThemeResId(context, id, useTheme, name, type, pkg);
    }

    public static int getGlobalIdentifier(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        return getThemeResId(context, id, useTheme, name, type, pkg);
    }

    public static int getGlobalThemeResId(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        return getThemeResId(context, id, useTheme, name, type, pkg);
    }

    public static int getGlobalThemeResourceId(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        return getThemeResId(context, id, useTheme, name, type, pkg);
    }

    public static int getSystemResId(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        return getThemeResId(context, id, useTheme, name, type, pkg);
    }

    public static int getThemeColor(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        // Like the other getThemeResId aliases, this returns a resource id and not a resolved
        // colour value.
        return getThemeResId(context, id, useTheme, name, type, pkg);
    }

    /** As getThemeResId for a colour of the system package. */
    public static int getThemeColor(Context context, int id, boolean useTheme, String name) {
        // The type is fixed to color and the package to the system package. For example, the name
        // window_Title_Color_light yields that colour's id when a theme supplies it, and otherwise
        // yields id.
        return getThemeResId(context, id, useTheme, name, "color", "vivo");
    }

    public static int getThemeColorId(Context context, int id, boolean useTheme, String name) {
        // These aliases pass their four arguments to the colour form of getThemeColor unchanged.
        return getThemeColor(context, id, useTheme, name);
    }

    public static int getGlobalColorId(Context context, int id, boolean useTheme, String name) {
        return getThemeColor(context, id, useTheme, name);
    }

    public static int getPadColor(Context context, int id, boolean useTheme, String name) {
        return getThemeColor(context, id, useTheme, name);
    }

    public static int resolveColorByName(Context context, int id, boolean useTheme, String name) {
        return getThemeColor(context, id, useTheme, name);
    }
}
