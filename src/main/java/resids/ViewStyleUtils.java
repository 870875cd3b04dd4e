/*
 * Stateless helpers that style views by branching on RomVersionUtils.getRomMajorVersion, with
 * thresholds at 14 and 15, and on FoldUtils.isPad. Each apply method resolves ids from ColorIds
 * and DimenIds through the given Context and writes the result straight onto the passed view, so
 * later calls can overwrite padding set by earlier ones.
 */
package resids;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.RoundRectUtils;
import com.torviria.core.utils.ViewSetterUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.vclickdrawable.ClickDrawable;

public abstract class ViewStyleUtils {
    /**
     * getDimensionPixelOffset truncates the scaled size instead of rounding it.
     */
    public static int getDefaultPaddingPx(Context context) {
        return context.getResources().getDimensionPixelOffset(DimenIds.dimenTextPadding);
    }

    /**
     * Returns the resource id itself, not the integer it names; callers resolve it through
     * Resources.getInteger.
     */
    public static int getDefaultFlag() {
        return IntegerIds.flagDefault;
    }

    public static int getAlternateFlag() {
        return IntegerIds.flagAlternate;
    }

    /**
     * Outside isPad the version picks the colour: 15 or more gives colorBgHigh, 14 up to below 15
     * gives colorBgMid, and anything lower colorBgDefault, so 14.5 lands on colorBgMid.
     */
    public static void applyBackground(Context context, View view, int position) {
        float fontScale = RomVersionUtils.getRomMajorVersion(context);
        // When FoldUtils.isPad() is true both branches pick the same base colour, whatever the scale.
        if (FoldUtils.isPad()) {
            if (fontScale >= 15.0f) {
                view.setBackgroundColor(ColorUtils.getColor(context, ColorIds.colorBgBase));
            } else {
                view.setBackgroundColor(ColorUtils.getColor(context, ColorIds.colorBgBase));
            }
        } else {
            int bgColor = ColorIds.colorBgDefault;
            if (fontScale >= 15.0f) {
                bgColor = ColorIds.colorBgHigh;
            } else if (fontScale >= 14.0f) {
                bgColor = ColorIds.colorBgMid;
            }
            view.setBackgroundColor(ColorUtils.getColor(context, bgColor));
        }
    }

    public static void applyButtonStyle(Context context, TextView view) {
        ViewUtils.setRegularFontWeight(view);
        
        // The float comparison makes 14.0 count and 13.9 not.
        boolean isLargeFont = RomVersionUtils.getRomMajorVersion(context) >= 14.0f;
        boolean isFolded = FoldUtils.isPad();
        
        ClickDrawable clickDrawable = new ClickDrawable(context);
        
        // Vertical padding is only changed for a large font or when FoldUtils.isPad() holds; otherwise
        // ViewUtils.setMediumFontWeight handles the view.
        if (isLargeFont || isFolded) {
            // Top and bottom get the narrow padding; start and end keep the view's values unless
            // the version is 15 or more.
            int padding = ColorUtils.getDimensionPixelSize(context, DimenIds.dimenPaddingNarrow);
            int padStart = view.getPaddingStart();
            int padEnd = view.getPaddingEnd();
            
            // On an isPad device below 15 this block is skipped, so the drawable gets no tint.
            if (RomVersionUtils.getRomMajorVersion(context) >= 15.0f) {
                padStart = ColorUtils.getDimensionPixelSize(context, DimenIds.dimenPaddingWide);
                clickDrawable.setTintColors(ColorUtils.getColorStateList(context, ColorIds.colorAccent));
                padEnd = padStart;
            }
            
            view.setPaddingRelative(padStart, padding, padEnd, padding);
        } else {
            // Medium weight is set only on this path; the other paths keep the regular weight set
            // on entry.
            ViewUtils.setMediumFontWeight(view);
        }
        
        ViewSetterUtils.setHorizontalPaddingRelative(view, ColorUtils.getDimensionPixelSize(context, DimenIds.dimenPaddingButton));
        // Replaces any background the view already had.
        view.setBackground(clickDrawable);
    }

    public static void applyPadding(Context context, View view) {
        boolean isLargeFont = RomVersionUtils.getRomMajorVersion(context) >= 14.0f;
        boolean isFolded = FoldUtils.isPad();
        
        // Below scale 14 and without FoldUtils.isPad(), the view's padding is left as it is.
        if (!isLargeFont && !isFolded) {
            return;
        }
        
        int topMargin = ColorUtils.getDimensionPixelSize(context, DimenIds.dimenTopMargin);
        // Top and bottom take the same margin, while start and end keep the view's current values.
        view.setPaddingRelative(view.getPaddingStart(), topMargin, view.getPaddingEnd(), topMargin);
    }

    public static void applyTextColor(Context context, TextView view, int position) {
        ViewUtils.setRegularFontWeight(view);
        
        boolean isLargeFont = RomVersionUtils.getRomMajorVersion(context) >= 14.0f;
        
        if (FoldUtils.isPad() || isLargeFont) {
            view.setTextColor(ColorUtils.getColor(context, ColorIds.colorTextAlt));
        } else {
            view.setTextColor(ColorUtils.getColor(context, ColorIds.colorTextDefault));
        }
        
        if (RomVersionUtils.getRomMajorVersion(context) >= 15.0f) {
            int sidePadding = ColorUtils.getDimensionPixelSize(context, DimenIds.dimenPaddingText);
            // setPadding is absolute, so left and right do not swap in right-to-left layouts,
            // unlike the relative setters used elsewhere here.
            view.setPadding(sidePadding, view.getPaddingTop(), sidePadding, view.getPaddingBottom());
        }
    }

    public static void applyContainerPadding(Context context, View view) {
        int paddingH = ColorUtils.getDimensionPixelSize(context, DimenIds.dimenTopPadding);
        int paddingV = ColorUtils.getDimensionPixelSize(context, DimenIds.dimenBottomPadding);
        int paddingEnd = ColorUtils.getDimensionPixelSize(context, DimenIds.dimenSpacingSmall);
        
        // When FoldUtils.isPad() holds only the horizontal padding changes, and the large-font values are
        // ignored.
        if (FoldUtils.isPad()) {
            // isPad is checked first, so an isPad device at version 15 takes this path, not the
            // large one.
            paddingH = ColorUtils.getDimensionPixelSize(context, DimenIds.dimenSpacingMedium);
        } else if (RomVersionUtils.getRomMajorVersion(context) >= 15.0f) {
            paddingH = ColorUtils.getDimensionPixelSize(context, DimenIds.dimenTopPaddingLarge);
            paddingV = ColorUtils.getDimensionPixelSize(context, DimenIds.dimenBottomPaddingLarge);
            view.setPaddingRelative(paddingH, paddingV, paddingH, view.getPaddingBottom());
        }
        
        // Sets padding on every path: start and end share paddingH, the top is paddingV and the
        // bottom is always dimenSpacingSmall.
        view.setPaddingRelative(paddingH, paddingV, paddingH, paddingEnd);
    }

    /**
     * The radius is passed in dp, not pixels.
     */
    public static void applyCornerRadius(View view, int radiusDp) {
        RoundRectUtils.setCornerRadiusDp(view, radiusDp);
    }
}
