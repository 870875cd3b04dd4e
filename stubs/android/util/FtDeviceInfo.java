package android.util;

import android.os.SystemProperties;

/**
 * Stand-in for the phone ROM's android.util.FtDeviceInfo: the device type ("phone", "tablet", "foldable", "flip").
 */
public class FtDeviceInfo {

    public static String getDeviceType() {
        return SystemProperties.get("ro.vivo.device.type", "phone");
    }
}
