/*
 * Turns a vibrancy/material effect on a View on and off by calling methods named
 * setVibrancyEffect, setMaterialCustomized, setVibrancyEffectOptLevel, setVibrancyEffectOffset,
 * clearVibrancyEffect and clearMaterial through ReflectUtil2.invoke. applyVibrancyEffect enables
 * the effect, picks material parameters either from Settings.Global debug keys or from fixed sets
 * chosen by lightType and bgType, then sets the optimization level. Every entry point catches any
 * Exception and logs it through Logger instead of throwing, so calls made before a failure stay in
 * effect and later ones are skipped.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import util.Logger;
import util.ReflectUtil2;

public abstract class VibrancyUtils {
    /**
     * Maps material type 0, 1, 2, 3 to 2, 3, 1, 4; any other value maps to 0.
     */
    public static int mapMaterialType(int materialType) {
        switch (materialType) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 4;
            default:
                return 0;
        }
    }

    public static void setVibrancyEffect(View view, int level, int materialType, int lightType) {
        // bgType -1 matches neither 11 nor 21, so it falls to the last branch of the
        // package-specific lightType 1 case.
        applyVibrancyEffect(view, level, materialType, lightType, -1);
    }

    public static void applyVibrancyEffect(View view, int level, int materialType, int lightType, int bgType) {
        try {
            // Runs for every lightType, including values that add no custom material, with fixed
            // first arguments 301 and 1.
            ReflectUtil2.invoke(view, "setVibrancyEffect", 301, 1, level, materialType);

            Context context = view.getContext();

            // ambient_debug_key set to 1 overrides lightType: every material parameter is then
            // read from its own global key, with the defaults shown. A null context makes this
            // read return 0, so debug mode is skipped.
            if (SettingsUtils.getGlobalInt(context, "ambient_debug_key", 0) == 1) {
                Logger.debug("VibrancyUtils", "setVibrancyEffect debug mode");

                // Argument order of setMaterialCustomized, as the key names label it and shared by
                // every call here: blur radius, saturation, three layers of mask color, opacity
                // and fusion, then final opacity, final fusion and materialType.
                ReflectUtil2.invoke(
                        view, "setMaterialCustomized",
                        SettingsUtils.getGlobalFloat(context, "ambient_debug_vibrance_blur_radius_key", 0.5f),
                        SettingsUtils.getGlobalFloat(context, "ambient_debug_vibrance_saturation_key", 100.0f),
                        Color.rgb(
                                SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_mask1_r_key", 255),
                                SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_mask1_g_key", 255),
                                SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_mask1_b_key", 255)
                        ),
                        SettingsUtils.getGlobalFloat(context, "ambient_debug_vibrance_opacity1_key", 0.0f),
                        SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_fusion1_key", 10),
                        Color.rgb(
                                SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_mask2_r_key", 200),
                                SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_mask2_g_key", 200),
                                SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_mask2_b_key", 200)
                        ),
                        SettingsUtils.getGlobalFloat(context, "ambient_debug_vibrance_opacity2_key", 1.0f),
                        SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_fusion2_key", 6),
                        Color.rgb(
                                SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_mask3_r_key", 0),
                                SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_mask3_g_key", 0),
                                SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_mask3_b_key", 0)
                        ),
                        SettingsUtils.getGlobalFloat(context, "ambient_debug_vibrance_opacity3_key", 0.0f),
                        SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_fusion3_key", 0),
                        SettingsUtils.getGlobalFloat(context, "ambient_debug_vibrance_opacity_final_key", 1.0f),
                        SettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_fusion_final_key", 0),
                        materialType
                );
            }
            else if (lightType == 1) {
                // lightType 1 inside either of the two packages checked here lowers saturation to
                // 50 (20 for bgType 21) and darkens the second mask; bgType 11 and any other value
                // give identical parameters.
                if (context != null && ("com.android.systemui".equals(context.getApplicationInfo().packageName) ||
                        "com.vivo.systemuiplugin".equals(context.getApplicationInfo().packageName))) {
                    if (bgType == 11) {
                        ReflectUtil2.invoke(view, "setMaterialCustomized", 0.5f, 50.0f, Color.rgb(255, 255, 255), 0.0f, 10,
                                Color.rgb(120, 120, 120), 1.0f, 6,
                                Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, materialType);
                    }
                    else if (bgType == 21) {
                        ReflectUtil2.invoke(view, "setMaterialCustomized", 0.2f, 20.0f, Color.rgb(255, 255, 255), 0.0f, 10,
                                Color.rgb(50, 50, 50), 1.0f, 6,
                                Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, materialType);
                    }
                    else {
                        ReflectUtil2.invoke(view, "setMaterialCustomized", 0.5f, 50.0f, Color.rgb(255, 255, 255), 0.0f, 10,
                                Color.rgb(120, 120, 120), 1.0f, 6,
                                Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, materialType);
                    }
                }
                else {
                    // Other packages with lightType 1 get exactly the debug-mode defaults: blur
                    // 0.5, saturation 100, and a 200-grey second mask.
                    ReflectUtil2.invoke(view, "setMaterialCustomized", 0.5f, 100.0f, Color.rgb(255, 255, 255), 0.0f, 10,
                            Color.rgb(200, 200, 200), 1.0f, 6,
                            Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, materialType);
                }
            }
            else if (lightType == 2) {
                // lightType 2 is the only set whose first mask layer has nonzero opacity (0.1).
                ReflectUtil2.invoke(view, "setMaterialCustomized", 0.2f, 80.0f, Color.rgb(255, 255, 255), 0.1f, 10,
                        Color.rgb(255, 255, 255), 1.0f, 6,
                        Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, materialType);
            }
            else if (lightType == 3) {
                ReflectUtil2.invoke(view, "setMaterialCustomized", 0.2f, 90.0f, Color.rgb(255, 255, 255), 0.0f, 10,
                        Color.rgb(150, 150, 150), 1.0f, 6,
                        Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, materialType);
            }

            // Runs for every lightType once the material step finishes, including values such as 0
            // that matched no branch, always with level 4.
            ReflectUtil2.invoke(view, "setVibrancyEffectOptLevel", 4, materialType);

            Logger.debug("VibrancyUtils", "setVibrancyEffect and setVibrancyEffectOptLevel success viewId = " + view.getId() + "; contentType = " + level + "; materialPositionType = " + materialType + "; lightType = " + lightType);
        }
        catch(Exception e) {
            // Any failure, including one in the first invoke, ends up here, and the remaining
            // calls are skipped.
            Logger.error("VibrancyUtils", "setVibrancyEffectOptLevel error = " + e);
        }
    }

    public static void setVibrancyOffset(View view, int offset, int materialType) {
        // Expands one offset symmetrically: offset 8 becomes left -8, top -8, right 8, bottom 8.
        applyVibrancyOffset(view, -offset, -offset, offset, offset, materialType);
    }

    public static void applyVibrancyOffset(View view, int left, int top, int right, int bottom, int materialType) {
        try {
            ReflectUtil2.invoke(view, "setVibrancyEffectOffset", left, top, right, bottom, materialType);
        }
        catch(Exception e) {
            Logger.error("VibrancyUtils", "setVibrancyOffset error = " + e);
        }
    }

    public static void clearVibrancy(View view, int materialPositionType, int lightType) {
        try {
            // Both clear calls take materialPositionType; if clearVibrancyEffect throws,
            // clearMaterial is not attempted. lightType is only logged.
            ReflectUtil2.invoke(view, "clearVibrancyEffect", materialPositionType);
            ReflectUtil2.invoke(view, "clearMaterial", materialPositionType);

            Logger.debug("VibrancyUtils", "clearVibrancyEffect success viewId = " + view.getId() + "; materialPositionType = " + materialPositionType + "; lightType = " + lightType);
        }
        catch(Exception e) {
            Logger.error("VibrancyUtils", "clearVibrancyEffect error = " + e);
        }
    }
}
