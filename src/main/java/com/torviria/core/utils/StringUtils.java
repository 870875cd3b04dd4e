package com.torviria.core.utils;

import android.text.TextUtils;

import java.util.Locale;

/** String checks and the number shown in place of a title that does not fit. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isSame(String a, String b) {
        // Null-safe: two nulls are equal.
        return TextUtils.equals(a, b);
    }

    public static String format(String pattern, float value) {
        // Locale.ROOT keeps '.' as the decimal separator whatever the user's locale, so "%.1f"
        // with 2.5 gives "2.5".
        return String.format(Locale.ROOT, pattern, value);
    }

    public static float parseFloat(String s) {
        // Throws on null, or on text that is not a number.
        return Float.parseFloat(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean toBoolean(Object o, boolean def) {
        return ConvertUtils.toBoolean(o, def);
    }

    public static String getClassName(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName();
    }

    /** The first run of ASCII digits in the title, or null. */
    public static String getNumberTitle(CharSequence title) {
        return firstRun(title, true);
    }

    /** The first run of digits of any script in the title, or null. */
    public static String getDigitTitle(CharSequence title) {
        return firstRun(title, false);
    }

    private static String firstRun(CharSequence title, boolean asciiOnly) {
        if (title == null) {
            return null;
        }
        int start = -1;
        for (int i = 0; i < title.length(); i++) {
            char c = title.charAt(i);
            // Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic or full-width
            // ones.
            boolean digit = asciiOnly ? (c >= '0' && c <= '9') : Character.isDigit(c);
            if (digit && start < 0) {
                start = i;
            } else if (!digit && start >= 0) {
                return title.subSequence(start, i).toString();
            }
        }
        // A run that reaches the end of the title is returned too: "Room 42" gives "42", and "Item
        // 12a34" gives "12".
        return start >= 0 ? title.subSequence(start, title.length()).toString() : null;
    }

    /** A title carrying a number is cut in the middle, so the number stays visible. */
    public static boolean isMiddleEllipsize(CharSequence title) {
        return getDigitTitle(title) != null;
    }
}
