/*
 * Picks a card background color from the system theme gray value and the gray level of a title
 * color. getWindowBgDrawableGray reads the gray value from Settings.System. getCardColor sorts
 * that value into one of three bands, then picks the Dark or Light color of the band by the
 * title's gray level.
 */
package app.theme;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.VLogUtils;

public abstract class CardStyleUtils {
    /**
     * The thresholds are public and mutable, so changing one shifts the bands for every later
     * getCardColor call.
     */
    public static int maxGrayValue = 255;

    public static int titleGrayThreshold = 215;

    public static int grayHighThreshold = 190;

    public static int grayLowThreshold = 140;

   
    public static int getCardColor(Context context, int titleColor) {
        int windowBgDrawableGray = getWindowBgDrawableGray(context);
        int titleColorGray = (int) DeviceUtils.getGrayLevel(titleColor);
        int cardColor;
        // The upper band, 190 to 255, uses the title colors. For example, background gray 200 with
        // title gray 230 gives colorTitleDark, because 230 exceeds 215.
        if (windowBgDrawableGray >= grayHighThreshold && windowBgDrawableGray <= maxGrayValue) {
            if (titleColorGray > titleGrayThreshold) {
                cardColor = ColorUtils.getColor(context, ColorResIds.colorTitleDark);
            } else {
                cardColor = ColorUtils.getColor(context, ColorResIds.colorTitleLight);
            }
        } else if (windowBgDrawableGray >= grayLowThreshold && windowBgDrawableGray < grayHighThreshold) {
            if (titleColorGray > titleGrayThreshold) {
                cardColor = ColorUtils.getColor(context, ColorResIds.colorCardDark);
            } else {
                cardColor = ColorUtils.getColor(context, ColorResIds.colorCardLight);
            }
        } else if (titleColorGray > titleGrayThreshold) {
            cardColor = ColorUtils.getColor(context, ColorResIds.colorDefaultDark);
        } else {
            cardColor = ColorUtils.getColor(context, ColorResIds.colorDefaultLight);
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.info("CardStyleUtils", "getCardColor windowBgDrawableGray:" + windowBgDrawableGray + " titleColorGray:" + titleColorGray + " cardColor:" + Integer.toHexString(cardColor));
        }
        return cardColor;
    }

    public static int getWindowBgDrawableGray(Context context) {
        // Stays -1 if getInt throws, so a failure and an absent key give the same result.
        int keyValue = -1;
        try {
            keyValue = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
        } catch (Exception e) {
            if (VLogUtils.debugEnabled) {
                VLogUtils.error("CardStyleUtils", "getWindowBgDrawableGray" + e.getMessage());
                return keyValue;
            }
        }
        return keyValue;
    }
}
