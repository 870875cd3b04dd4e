/*
 * Tints a surface color by elevation: computeElevationAlpha turns an elevation in pixels into a
 * fraction using density, blendWithAlpha scales the overlay color's own alpha by that fraction and
 * composites it onto the opaque surface, and a faint fixed-alpha highlight is then laid on top.
 * tintIfEnabled and tintBaseColor apply the tint only when the helper is enabled and the surface
 * matches baseColor. The Context constructor leaves the helper disabled, with all colors zero.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Tints a base surface color by elevation: an overlay color is blended on with an alpha that grows
 * logarithmically with elevation, followed by a faint highlight overlay.
 */
public class ColorBlendHelper {

    /**
     * Fixed alpha for the highlight layer: 255 * 0.02 = 5.1, rounded to 5.
     */
    private static final int SHADOW_ALPHA = (int) Math.round(255 * 0.02);

    private final boolean enabled;
    private final int overlayColor;
    private final int highlightColor;
    private final int baseColor;
    private final float density;

    public ColorBlendHelper(Context context) {
        this(false, 0, 0, 0, context.getResources().getDisplayMetrics().density);
    }

    public ColorBlendHelper(boolean enabled, int overlayColor, int highlightColor, int baseColor, float density) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.highlightColor = highlightColor;
        this.baseColor = baseColor;
        this.density = density;
    }

    /**
     * Blends a foreground color onto a background by foreground alpha (standard Porter-Duff).
     */
    public static int blendColors(int backgroundColor, int foregroundColor) {
        return ColorUtils.compositeColors(foregroundColor, backgroundColor);
    }

    public int applyElevationTint(int surfaceColor, float elevation) {
        float alpha = computeElevationAlpha(elevation);
        int foregroundAlpha = Color.alpha(surfaceColor);
        // Tinting works on a fully opaque copy of the surface, and the original alpha is put back
        // on the result at the end, so a translucent surface stays as translucent as it was.
        int opaqueSurface = ColorUtils.setAlphaComponent(surfaceColor, 255);
        int tinted = blendWithAlpha(opaqueSurface, overlayColor, alpha);
        // The highlight is added only when some overlay was applied and a highlight color is set.
        if (alpha > 0f && highlightColor != 0) {
            tinted = blendColors(tinted, ColorUtils.setAlphaComponent(highlightColor, SHADOW_ALPHA));
        }
        return ColorUtils.setAlphaComponent(tinted, foregroundAlpha);
    }

    // Overlay alpha grows with log(1 + elevation / density), capped at 1.
    public float computeElevationAlpha(float elevation) {
        if (density <= 0f || elevation <= 0f) {
            return 0f;
        }
        // Example: elevation 4 px at density 2 gives log1p(2) ≈ 1.099, so 2 + 1.099 * 4.5 ≈ 6.94
        // percent, returned as about 0.069; any positive elevation yields at least 2 percent.
        float rawPercent = 2f + (float) Math.log1p(elevation / density) * 4.5f;
        float finalPercent = Math.min(rawPercent, 100f);
        return finalPercent / 100f;
    }

    public int blendWithAlpha(int bottom, int top, float alpha) {
        // The overlay keeps its own alpha scaled by the fraction; for example, alpha 255 at 0.069
        // gives about 17.7, rounded to 18.
        int squaredAlpha = Math.round(Color.alpha(top) * alpha);
        return blendColors(bottom, ColorUtils.setAlphaComponent(top, squaredAlpha));
    }

    public int tintIfEnabled(int surfaceColor, float elevation) {
        if (!enabled || !isOpaqueBaseColor(surfaceColor)) {
            return surfaceColor;
        }
        return applyElevationTint(surfaceColor, elevation);
    }

    public int tintBaseColor(float elevation) {
        return tintIfEnabled(baseColor, elevation);
    }

    private boolean isOpaqueBaseColor(int surfaceColor) {
        // The check matches only when the surface's RGB equals baseColor and baseColor itself has
        // alpha 255, because the left side always has alpha 255; the surface's own alpha is
        // ignored.
        return ColorUtils.setAlphaComponent(surfaceColor, 255) == baseColor;
    }

}
