package refresh.dimen;

import android.content.Context;
import android.view.View;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.SizeLimitUtils;
import com.torviria.core.utils.StyleUtils;

import app.refresh.api.TipsServerConfig;
import app.refresh.callback.RefreshCallback;

/**
 * Style and font scale aware pixel sizes for the refresh header and footer.
 */
public abstract class SmartRefreshDimens {
    /**
     * Factor passed to SizeLimitUtils when fonts are scaled: 4 for the alt style, 5 otherwise.
     */
    private static int getDensityFactor() {
        if (StyleUtils.isAltStyle()) {
            return 4;
        }
        return 5;
    }

    public static int getHeaderHeight(Context context) {
        int can = com.torviria.widget.smartrefresh.RefreshDimens.headerHeight;
        if (StyleUtils.isAltStyle()) {
            can = com.torviria.widget.smartrefresh.RefreshDimens.headerHeightAlt;
        }
        // The alt style picks its own resource; the size is then capped only when the font is
        // scaled.
        int res = context.getResources().getDimensionPixelSize(can);
        if (FontScaleUtils.isFontScaled(context)) {
            int density = getDensityFactor();
            res = Math.round(SizeLimitUtils.getLimitedSize(context, res, density));
        }
        return res;
    }

    public static int getHeaderMaxDragHeight(Context context) {
        int can = com.torviria.widget.smartrefresh.RefreshDimens.headerMaxDragHeight;
        if (StyleUtils.isAltStyle()) {
            can = com.torviria.widget.smartrefresh.RefreshDimens.headerMaxDragHeightAlt;
        }
        int res = context.getResources().getDimensionPixelSize(can);
        if (FontScaleUtils.isFontScaled(context)) {
            int density = getDensityFactor();
            res = Math.round(SizeLimitUtils.getLimitedSize(context, res, density));
        }
        return res;
    }

    /**
     * Trigger heights are not limited by font scale, unlike header and max drag heights.
     */
    public static int getHeaderTriggerHeight(Context context) {
        int res;
        if (StyleUtils.isAltStyle()) {
            res = com.torviria.widget.smartrefresh.RefreshDimens.headerTriggerHeightAlt;
        } else {
            res = com.torviria.widget.smartrefresh.RefreshDimens.headerTriggerHeight;
        }
        return context.getResources().getDimensionPixelSize(res);
    }

    public static int getFooterTriggerHeight(Context context) {
        int res;
        if (StyleUtils.isAltStyle()) {
            res = com.torviria.widget.smartrefresh.RefreshDimens.footerTriggerHeightAlt;
        } else {
            res = com.torviria.widget.smartrefresh.RefreshDimens.footerTriggerHeight;
        }
        return context.getResources().getDimensionPixelSize(res);
    }

    public static int getDefaultMidHeight(Context context) {
        int triggerHeight = getHeaderTriggerHeight(context);
        return getMidHeight(context, triggerHeight);
    }

    /**
     * Midpoint of trigger and header heights, rounded: trigger 80 and header 55 give 67.5, rounded
     * to 68.
     */
    public static int getMidHeight(Context context, int triggerHeight) {
        int headerHeight = getHeaderHeight(context);
        return Math.round((triggerHeight + headerHeight) / 2F);
    }

    public static int getFooterMaxDragHeight(Context context) {
        int can = com.torviria.widget.smartrefresh.RefreshDimens.footerMaxDragHeight;
        if (StyleUtils.isAltStyle()) {
            can = com.torviria.widget.smartrefresh.RefreshDimens.footerMaxDragHeightAlt;
        }
        int res = context.getResources().getDimensionPixelSize(can);
        if (FontScaleUtils.isFontScaled(context)) {
            int density = getDensityFactor();
            res = Math.round(SizeLimitUtils.getLimitedSize(context, res, density));
        }
        return res;
    }

    public static int getCenterPadding(Context context) {
        // Half the gap between footer max drag and header height: 200 and 55 give 72.5, rounded to
        // 73; negative if the header is taller.
        int center = getFooterMaxDragHeight(context) - getHeaderHeight(context);
        return Math.round(center / 2F);
    }

    public static void configure(View view, TipsServerConfig config, RefreshCallback callback) {
        // Intentionally does nothing.
    }
}
