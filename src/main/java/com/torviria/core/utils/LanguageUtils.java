package com.torviria.core.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Languages whose scripts reach above and below the Latin line and need extra line spacing. */
public class LanguageUtils {

    /**
     * Language codes match exactly and case-sensitively, so "TH" does not count.
     */
    private static final Set<String> TALL_SCRIPTS = new HashSet<>(Arrays.asList("my", "bo", "km", "lo", "si", "th"));

    public static boolean isAdjustLanguage(String language) {
        return language != null && TALL_SCRIPTS.contains(language);
    }
}
