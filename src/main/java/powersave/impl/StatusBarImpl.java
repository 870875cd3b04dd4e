/*
 * Sets a window's status bar color and logs it in hex; a null window is ignored and nothing is
 * logged.
 */
package powersave.impl;

import android.view.Window;

import app.powersaving.WindowStyleProvider;
import com.cymerio.powersaving.utils.PowerSavingLog;

public class StatusBarImpl implements WindowStyleProvider {
    private static final String TAG = "CommonInterfImpl";

    @Override
    public void applyWindowStyle(Window window, int color) {
        if (window != null) {
            window.setStatusBarColor(color);
            // Integer.toHexString prints the ARGB int unsigned, so opaque black logs as ff000000.
            PowerSavingLog.debug(TAG, "updateSystemBarAttribute refreshStatuesBarColor setStatusBarColor is " + Integer.toHexString(color));
        }
    }

}
