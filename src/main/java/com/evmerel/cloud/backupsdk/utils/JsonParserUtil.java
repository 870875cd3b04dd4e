/*
 * Null-tolerant readers for org.json objects. Each getter returns a default (null, false or a
 * numeric default) instead of throwing when the key is empty, the object is null, the key is
 * absent or holds JSON null, or the value has the wrong type. Numeric getters take the value as
 * text through getString and parse it with the private convert helpers. Because of that, both JSON
 * numbers and numeric strings are accepted. The data beans use these getters to rebuild themselves
 * in toData.
 */
package com.evmerel.cloud.backupsdk.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtil {

    /**
     * Null or empty text gives defaultInt, and so does text Integer.parseInt rejects. For example,
     * "12.5" or "3000000000" (above the int range) both return the default.
     */
    private static int convertInt(final String param, final int defaultInt) {
        if (TextUtils.isEmpty(param)) {
            return defaultInt;
        }
        try {
            return Integer.parseInt(param);
        } catch (final Exception e) {

            // nothing to do
        }
        return defaultInt;
    }

    /**
     * Same rule as convertInt for long; a decimal string such as "12.5" fails parsing and returns
     * defaultLong.
     */
    private static long convertLong(final String param, final long defaultLong) {
        if (TextUtils.isEmpty(param)) {
            return defaultLong;
        }
        try {
            return Long.parseLong(param);
        } catch (final Exception e) {
        }
        return defaultLong;
    }

    private static float convertFloat(String param, final float def) {
        if (TextUtils.isEmpty(param)) {
            return def;
        }
        try {
            return Float.parseFloat(param);
        } catch (final Exception e) {
            return def;
        }
    }

    /**
     * Returns a boxed Boolean that is never null. A missing, null or non-boolean value gives
     * false, because the JSONException is caught.
     */
    public static Boolean getBoolean(String key, final JSONObject jsonObject) {
        if (TextUtils.isEmpty(key) || jsonObject == null || jsonObject.isNull(key)) {
            return false;
        }
        Boolean bool ;
        try {
            bool = jsonObject.getBoolean(key);
        } catch (JSONException e) {
            bool = false;
        }
        return bool;
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one, so a missing key
     * yields a tiny positive number rather than a negative sentinel.
     */
    public static float getFloat(final String key, final JSONObject jsonObject) {
        return getFloat(key, jsonObject, Float.MIN_VALUE);
    }

    /**
     * A missing or unparseable value yields Integer.MIN_VALUE, which callers can test as a
     * sentinel.
     */
    public static int getInt(final String key, final JSONObject jsonObject) {
        return getInt(key, jsonObject, Integer.MIN_VALUE);
    }

    /**
     * Null when the key is missing, holds JSON null, or holds something other than an array.
     */
    public static JSONArray getJSONArray(String key, final JSONObject jsonObject) {
        if (TextUtils.isEmpty(key) || jsonObject == null || jsonObject.isNull(key)) {
            return null;
        }
        JSONArray jsonObj;
        try {
            jsonObj = jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            jsonObj = null;
        }
        return jsonObj;
    }

    public static long getLong(final String key, final JSONObject jsonObject) {
        return getLong(key, jsonObject, Long.MIN_VALUE);
    }

    public static JSONObject getObject(final String key, final JSONObject jsonObject) {
        if (TextUtils.isEmpty(key) || jsonObject == null || jsonObject.isNull(key)) {
            return null;
        }
        JSONObject jsonObj;
        try {
            jsonObj = jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            jsonObj = null;
        }
        return jsonObj;
    }

    public static String getString(final String key, final JSONObject jsonObject) {
        if (TextUtils.isEmpty(key) || jsonObject == null || jsonObject.isNull(key)) {
            return null;
        }
        String str;
        try {
            str = jsonObject.getString(key);
        } catch (JSONException e) {
            str = null;
        }
        return str;
    }

    /**
     * A missing key gives null, but a value that is not an array gives an empty list. A failure
     * partway through keeps the elements already added. The exception is only printed, never
     * rethrown.
     */
    public static List<String> getStringArray(String key, final JSONObject jsonObject) {
        if (TextUtils.isEmpty(key) || jsonObject == null || jsonObject.isNull(key)) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static float getFloat(final String key, final JSONObject jsonObject,
                                 final float defValue) {
        // Reads the value as a string first so that a numeric string such as "3.5" parses the same
        // as the JSON number 3.5.
        return convertFloat(getString(key, jsonObject), defValue);
    }

    public static int getInt(final String key, final JSONObject jsonObject,
                             final int defValue) {
        return convertInt(getString(key, jsonObject), defValue);
    }

    public static long getLong(final String key, final JSONObject jsonObject,
                               final long defValue) {
        return convertLong(getString(key, jsonObject), defValue);
    }

}
