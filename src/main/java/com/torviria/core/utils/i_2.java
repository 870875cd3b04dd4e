package com.torviria.core.utils;

import java.util.List;

/** Short-named list helpers (see ListUtils): c add, e contains, i get, p size. */
public class i_2 {

    public static <T> void c(List<T> list, T item) {
        ListUtils.add(list, item);
    }

    public static <T> boolean e(List<T> list, T item) {
        return ListUtils.contains(list, item);
    }

    public static <T> T i(List<T> list, int index) {
        return ListUtils.get(list, index);
    }

    public static int p(List<?> list) {
        return ListUtils.size(list);
    }
}
