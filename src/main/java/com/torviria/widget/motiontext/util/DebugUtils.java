package com.torviria.widget.motiontext.util;

import com.torviria.core.utils.SystemPropertyUtils;

/**
 * Debug switches of the text effects. Both are on unless the property is set to false.
 */
public class DebugUtils {

    public static boolean isApplyEffect() {
        // Only the exact value "false" switches an effect off. An unset property or any other
        // value leaves it on.
        return !"false".equals(SystemPropertyUtils.get("debug.motiontext.effect", "true"));
    }

    public static boolean isApplyPerTextEffect() {
        return !"false".equals(SystemPropertyUtils.get("debug.motiontext.pertext", "true"));
    }
}
