/*
 * Resolves pixel sizes for the header and footer of a pull-to-refresh layout from dimension
 * resources, using a second set of resources when StyleUtils.isAltStyle() is true. Header height,
 * header max drag height and footer max drag height are also passed through
 * SizeLimitUtils.getLimitedSize when the font is scaled. Trigger heights are read without that
 * step. Mid height and center padding are computed from these values, so they follow the same
 * style and font-scale rules.
 */
package refresh.dimen;

import android.content.Context;
import android.view.View;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.SizeLimitUtils;
import com.torviria.core.utils.StyleUtils;

import res.TipsServerConfig;
import refresh.RefreshCallback;

public abstract class SmartRefreshDimens {
    /**
     * Supplies the style-dependent third argument to SizeLimitUtils.getLimitedSize: 4 for the
     * alternate style, 5 otherwise.
     */
    private static int getDensityFactor() {
        if (StyleUtils.isAltStyle()) {
            return 4;
        }
        return 5;
    }

    public static int getHeaderHeight(Context context) {
        int can = com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenF;
        if (StyleUtils.isAltStyle()) {
            can = com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenG;
        }
        int res = context.getResources().getDimensionPixelSize(can);
        if (FontScaleUtils.isFontScaled(context)) {
            int density = getDensityFactor();
            // The limited size is rounded back to whole pixels, and this happens only when the
            // system font is scaled.
            res = Math.round(SizeLimitUtils.getLimitedSize(context, res, density));
        }
        return res;
    }

    public static int getHeaderMaxDragHeight(Context context) {
        int can = com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenH;
        if (StyleUtils.isAltStyle()) {
            can = com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenI;
        }
        int res = context.getResources().getDimensionPixelSize(can);
        if (FontScaleUtils.isFontScaled(context)) {
            int density = getDensityFactor();
            res = Math.round(SizeLimitUtils.getLimitedSize(context, res, density));
        }
        return res;
    }

    public static int getHeaderTriggerHeight(Context context) {
        int res;
        if (StyleUtils.isAltStyle()) {
            res = com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenK;
        } else {
            res = com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenJ;
        }
        // Unlike the header and footer heights, trigger heights skip the font-scale limit and stay
        // at the raw resource size.
        return context.getResources().getDimensionPixelSize(res);
    }

    public static int getFooterTriggerHeight(Context context) {
        int res;
        if (StyleUtils.isAltStyle()) {
            res = com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenE;
        } else {
            res = com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenD;
        }
        return context.getResources().getDimensionPixelSize(res);
    }

    public static int getDefaultMidHeight(Context context) {
        int triggerHeight = getHeaderTriggerHeight(context);
        return getMidHeight(context, triggerHeight);
    }

    public static int getMidHeight(Context context, int triggerHeight) {
        int headerHeight = getHeaderHeight(context);
        // The midpoint of the trigger and header heights, with halves rounded up; for example,
        // trigger 60 and header 45 give 52.5, which rounds to 53.
        return Math.round((triggerHeight + headerHeight) / 2F);
    }

    public static int getFooterMaxDragHeight(Context context) {
        int can = com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenB;
        if (StyleUtils.isAltStyle()) {
            can = com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenC;
        }
        int res = context.getResources().getDimensionPixelSize(can);
        if (FontScaleUtils.isFontScaled(context)) {
            int density = getDensityFactor();
            res = Math.round(SizeLimitUtils.getLimitedSize(context, res, density));
        }
        return res;
    }

    public static int getCenterPadding(Context context) {
        // Half the gap between the footer max drag height and the header height; for example, 200
        // and 150 give 25. If the header is taller, the result is negative, and -12.5 rounds to
        // -12.
        int center = getFooterMaxDragHeight(context) - getHeaderHeight(context);
        return Math.round(center / 2F);
    }

    public static void configure(View view, TipsServerConfig config, RefreshCallback callback) {
        // Intentionally does nothing.
    }
}
