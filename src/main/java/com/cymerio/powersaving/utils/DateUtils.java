/*
 * Turns a millisecond timestamp into a weekday name. formatWeekdayOrDate first looks the Calendar
 * weekday up in a static table of string resources. Only when that throws or gives an empty string
 * does it build a localized weekday pattern with DateFormat, using the current configuration
 * locale.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.os.LocaleList;
import android.text.TextUtils;
import android.text.format.DateFormat;

import app.res2.ResourceIds;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class DateUtils {
   /**
    * Keys are Calendar.DAY_OF_WEEK values.
    */
   private static final Map WEEKDAY_NAME_RES;

   static {
      WEEKDAY_NAME_RES = new HashMap();
      DateUtils.WEEKDAY_NAME_RES.put(Calendar.SUNDAY, ResourceIds.weekdaySunday);
      DateUtils.WEEKDAY_NAME_RES.put(Calendar.MONDAY, ResourceIds.weekdayMonday);
      DateUtils.WEEKDAY_NAME_RES.put(Calendar.TUESDAY, ResourceIds.weekdayTuesday);
      DateUtils.WEEKDAY_NAME_RES.put(Calendar.WEDNESDAY, ResourceIds.weekdayWednesday);
      DateUtils.WEEKDAY_NAME_RES.put(Calendar.THURSDAY, ResourceIds.weekdayThursday);
      DateUtils.WEEKDAY_NAME_RES.put(Calendar.FRIDAY, ResourceIds.weekdayFriday);
      DateUtils.WEEKDAY_NAME_RES.put(Calendar.SATURDAY, ResourceIds.weekdaySaturday);
   }

   /**
    * Uses the first, highest-priority configured locale; a null context or an empty list falls
    * back to the default locale.
    */
   static Locale getCurrentLocale(Context context) {
       if (context == null) {
           return Locale.getDefault();
       }
       LocaleList locales = context.getResources().getConfiguration().getLocales();
       if (locales != null && !locales.isEmpty()) {
           return locales.get(0);
       }
       return Locale.getDefault();
   }

   public static int getDayOfWeek(long n) {
      // Calendar.getInstance uses the default time zone, so the same instant can fall on different
      // weekdays in different zones. Results run from 1 (Sunday) to 7 (Saturday).
      final Calendar instance = Calendar.getInstance();
      instance.setTimeInMillis(n);
      return instance.get(Calendar.DAY_OF_WEEK);
   }

    public static String formatWeekdayOrDate(Context context, long timeMillis, boolean shortName) {
        try {
            int day = getDayOfWeek(timeMillis);
            // Example: a Monday timestamp gives 2 and the weekdayMonday string. A null context
            // throws on the next line and is caught, so the fallback runs with the default locale.
            int res = (int)(WEEKDAY_NAME_RES.get(day));
            String dName = context.getString(res);
            PowerSavingLog.debug("DateUtils", "get date:" + day + " result " + day);
            if (!TextUtils.isEmpty(dName)) {
                return dName;
            }
        } catch (Exception e) {
            PowerSavingLog.error("DateUtils", e.getMessage());
        }
        // shortName matters only on this fallback path: "E" gives the abbreviated weekday and
        // "EEEE" the full name, adapted to the locale by getBestDateTimePattern.
        String pattern = DateFormat.getBestDateTimePattern(DateUtils.getCurrentLocale(context), shortName ? "E" : "EEEE");
        return DateFormat.format(pattern, timeMillis).toString();
    }
}
