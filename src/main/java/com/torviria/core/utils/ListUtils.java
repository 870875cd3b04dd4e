/*
 * Offers null-tolerant versions of common collection and array operations. A null container reads
 * as empty, and an out-of-range index yields null or the caller's default instead of throwing.
 * Writes to a null container are skipped without error. Several methods just forward to a sibling
 * that behaves the same.
 */
package com.torviria.core.utils;

import java.util.Collection;
import java.util.List;

/** Null- and range-safe list and array access. */
public class ListUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Object[] a) {
        return a == null ? 0 : a.length;
    }

    public static int size(int[] a) {
        return a == null ? 0 : a.length;
    }

    public static int size(float[] a) {
        return a == null ? 0 : a.length;
    }

    public static int getSize(float[] a) {
        return size(a);
    }

    public static int arrayLength(Object[] a) {
        return size(a);
    }

    public static <T> T get(List<T> list, int index) {
        // Negative and too-large indexes both give null, so a null result cannot tell a missing
        // index from a stored null element.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static <T> T get(T[] a, int index) {
        return a == null || index < 0 || index >= a.length ? null : a[index];
    }

    public static <T> T get(T[] a, int index, T def) {
        return a == null || index < 0 || index >= a.length ? def : a[index];
    }

    public static <T> T getArrayItem(T[] a, int index) {
        return get(a, index);
    }

    public static int getInt(List<?> list, int index, int def) {
        Object o = get(list, index);
        // Any element that is not an Integer gives def, including null and a Long.
        return o instanceof Integer ? (Integer) o : def;
    }

    public static int getInt(int[] a, int index, int def) {
        return a == null || index < 0 || index >= a.length ? def : a[index];
    }

    public static int getIntAt(int[] a, int index, int def) {
        return getInt(a, index, def);
    }

    public static int getIntOrDefault(int[] a, int index, int def) {
        return getInt(a, index, def);
    }

    public static int getOrDefault(int[] a, int index, int def) {
        return getInt(a, index, def);
    }

    public static float getOrDefault(float[] a, int index, float def) {
        return a == null || index < 0 || index >= a.length ? def : a[index];
    }

    public static <T> void add(List<T> list, T item) {
        if (list != null) {
            list.add(item);
        }
    }

    public static <T> void addIfNotNull(List<T> list, T item) {
        // Skips a null item as well as a null list, whereas add appends a null item.
        if (list != null && item != null) {
            list.add(item);
        }
    }

    public static <T> void addAll(Collection<T> dst, Collection<? extends T> src) {
        if (dst != null && src != null) {
            dst.addAll(src);
        }
    }

    /** dst gets exactly the items of src. */
    public static <T> void copyAll(Collection<T> dst, Collection<? extends T> src) {
        // A null dst is left untouched, while a null src leaves dst empty after the clear.
        if (dst == null) {
            return;
        }
        dst.clear();
        if (src != null) {
            dst.addAll(src);
        }
    }

    public static <T> void setAll(Collection<T> dst, Collection<? extends T> src) {
        copyAll(dst, src);
    }

    public static <T> void replaceAll(Collection<T> dst, Collection<? extends T> src) {
        copyAll(dst, src);
    }

    public static <T> boolean contains(Collection<T> c, T item) {
        return c != null && c.contains(item);
    }

    public static <T> boolean remove(Collection<T> c, T item) {
        // Returns false for a null collection as well as for an absent item. remove drops at most
        // one matching element.
        return c != null && c.remove(item);
    }
}
