/*
 * Returns dimension resource ids from DimenResIds. Each method except getDividerColor calls
 * FoldUtils.isFoldScreen every time rather than caching the answer.
 */
package app.theme;

import com.torviria.core.utils.FoldUtils;

public abstract class ThemeColorUtils {
    public static int getDialogBgColor() {
        if (FoldUtils.isFoldScreen()) {
            return DimenResIds.dimenRadius;
        }
        return DimenResIds.dimenRadiusSmall;
    }
    public static int getPrimaryTextColor() {
        if (FoldUtils.isFoldScreen()) {
            return DimenResIds.dimenMedium;
        }
        return DimenResIds.dimenLarge;
    }
    public static int getSecondaryTextColor() {
        if (FoldUtils.isFoldScreen()) {
            return DimenResIds.dimenIconSize;
        }
        return DimenResIds.dimenIconSizeSmall;
    }
    /**
     * Has no fold check. It returns dimenIconSizeSmall on every device, the same id that
     * getSecondaryTextColor gives off fold screens.
     */
    public static int getDividerColor() {
        return DimenResIds.dimenIconSizeSmall;
    }
    
    public static int getIconColor() {
        if (FoldUtils.isFoldScreen()) {
            return DimenResIds.dimenTextSize;
        }
        return DimenResIds.dimenTextSizeSmall;
    }

}
