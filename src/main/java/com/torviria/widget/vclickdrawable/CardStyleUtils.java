/*
 * Chooses a card background color from the system window gray level and the gray level of a title
 * color. getWindowBgGray reads the gray from system settings, and getCardColor sorts it into three
 * bands, then picks one of two colors in each band depending on whether the title is light.
 */
package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.VLogUtils;

public abstract class CardStyleUtils {

    /**
     * Band limits are public and mutable, so changing one shifts the thresholds for every later
     * call.
     */
    public static int GRAY_MAX = 255;
    public static int GRAY_HIGH = 215;
    public static int GRAY_MID_HIGH = 190;
    public static int GRAY_MID = 140;

    public static int getCardColor(Context context, int titleColor) {
      int windowBgDrawableGray = getWindowBgGray(context);
      int titleColorGray = (int) DeviceUtils.getColorGray(titleColor);
      int cardColor;
      // The bands are 190 to 255, 140 to 189, and everything else, including the -1 returned when
      // the setting is absent. For a background of 200 and a title gray of 220, the first band and
      // a title above 215 pick CARD_COLOR_ID_10.
      if (windowBgDrawableGray >= GRAY_MID_HIGH && windowBgDrawableGray <= GRAY_MAX) {
        if (titleColorGray > GRAY_HIGH) {
          cardColor = ColorUtils.getColor(context, CardColorIds.CARD_COLOR_ID_10);
        } else {
          cardColor = ColorUtils.getColor(context, CardColorIds.CARD_COLOR_ID_9);
        }
      } else if (windowBgDrawableGray >= GRAY_MID && windowBgDrawableGray < GRAY_MID_HIGH) {
        if (titleColorGray > GRAY_HIGH) {
          cardColor = ColorUtils.getColor(context, CardColorIds.CARD_COLOR_ID_8);
        } else {
          cardColor = ColorUtils.getColor(context, CardColorIds.CARD_COLOR_ID_7);
        }
      } else {
        if (titleColorGray > GRAY_HIGH) {
          cardColor = ColorUtils.getColor(context, CardColorIds.CARD_COLOR_ID_6);
        } else {
          cardColor = ColorUtils.getColor(context, CardColorIds.CARD_COLOR_ID_5);
        }
      }
      if (VLogUtils.DEBUG) {
        VLogUtils.i("CardStyleUtils",
            "getCardColor windowBgDrawableGray:" + windowBgDrawableGray + " " + "titleColorGray:"
                + titleColorGray + " cardColor:" + Integer.toHexString(cardColor));
      }
      return cardColor;
    }

    /**
     * Returns -1 when the setting is missing or when reading it throws.
     */
    public static int getWindowBgGray(Context context) {
      int settingsGray;
      try {
        settingsGray = Settings.System.getInt(context.getContentResolver(),
            "theme_gray_value", -1);
      } catch (Exception e) {
        if (VLogUtils.DEBUG) {
          VLogUtils.e("CardStyleUtils", "getWindowBgDrawableGray" + e.getMessage());
        }
        settingsGray = -1;
      }
      return settingsGray;
    }
}
