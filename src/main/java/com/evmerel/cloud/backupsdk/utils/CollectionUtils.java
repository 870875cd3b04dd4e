/*
 * Treats null and an empty collection alike as empty, so callers need no null check.
 */
package com.evmerel.cloud.backupsdk.utils;

import java.util.Collection;

public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
