package android.os;

import android.text.TextUtils;

/**
 * Stand-in for the phone ROM's android.os.FtBuild (build facts that android-all lacks).
 * Reads the ROM's build properties through android.os.SystemProperties; on another host they are unset.
 */
public class FtBuild {

    /** The product name; Android's own Build.PRODUCT where the ROM adds none. */
    public static String getProductName() {
        return SystemProperties.get("ro.vivo.product.model", Build.PRODUCT);
    }

    /** The OS version text, empty when the property is unset. */
    public static String getOsVersion() {
        return SystemProperties.get("ro.vivo.os.version", "");
    }

    /** The ROM version: "rom_13.5" gives 13.5; an unset or unreadable property gives 0. */
    public static float getRomVersion() {
        String value = SystemProperties.get("ro.vivo.rom.version", "");
        if (TextUtils.isEmpty(value) || value.length() <= 4) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.substring(4));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
