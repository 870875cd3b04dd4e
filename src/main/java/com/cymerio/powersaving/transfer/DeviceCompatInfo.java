/*
 * Describes a device for transfer compatibility and converts to and from JSON with the keys
 * deviceType, systemVersion and oversea. The boolean constructor fills in the local device's
 * values; the string constructor parses a received JSON text.
 */
package com.cymerio.powersaving.transfer;

import android.os.Build;

import androidx.annotation.Keep;

import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class DeviceCompatInfo {

    public static final String TAG = "DeviceCompatInfo";
    public String deviceType = "";
    public boolean oversea;
    public int systemVersion = Build.VERSION.SDK_INT;
    /**
     * Set only by the boolean constructor and not written by toJson, so an instance parsed from
     * JSON keeps 0.
     */
    public float romVersion = 0f;

    public DeviceCompatInfo(boolean oversea) {
        this.oversea = oversea;
        romVersion = DeviceTypeUtils.getRomVersion();
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", deviceType);
            object.put("systemVersion", systemVersion);
            object.put("oversea", oversea);
        } catch (Exception e) {
            PowerSavingLog.info(TAG, "toJson error " + e.getMessage());
        }
        return object.toString();
    }

    /**
     * Throws JSONException if any of the three keys is missing or cannot be read as the expected
     * type.
     */
    public DeviceCompatInfo(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        deviceType = object.getString("deviceType");
        systemVersion = object.getInt("systemVersion");
        oversea = object.getBoolean("oversea");
    }
}
