/*
 * Two static checks for platform visual effects. Realtime blur counts as on only when the
 * realtime_blur_state system setting equals 1, and it is false for a null context. Vibrancy needs
 * the vivo.software.spacesystem feature with a level attribute of "1"; a missing attribute
 * defaults to "1".
 */
package app.ui;

import android.content.Context;
import android.provider.Settings;
import android.util.FtFeature;

import util.Logger;

public abstract class AmbientLightUtils {
    public static boolean isRealtimeBlurEnabled(Context context) {
        if (context == null){
            return false;
        }
        if (Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0) ==  1){
            return true;
        }
        return false;
    }

    public static boolean isVibrancySupported(){
        if (FtFeature.isFeatureSupport("vivo.software.spacesystem")){
            String lev =FtFeature.getFeatureAttribute("vivo.software.spacesystem","level","1");
            Logger.log("AmbientLightUtils", "isSupportVibrancy: level = " + lev);
            if (lev.equals("1")){
                return true;
            }
        }
        return false;
    }
}
