/*
 * Serializable result of a transfer compatibility check. It holds a support flag, a status code, a
 * data-package state, an optional permission list and a free-form extra, and toJson renders them
 * as one JSON object. Setters store values without validation.
 */
package com.cymerio.powersaving.transfer;

import androidx.annotation.Keep;

import com.cymerio.powersaving.utils.PowerSavingLog;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class CompatResult implements Serializable {

    /**
     * The disable codes are distinct negative powers of two from -1 to -64, split into old and new
     * variants. CODE_DEFAULT and CODE_ENABLED are 0 and 1.
     */
    public static final int CODE_DISABLE_VERSION_COMPAT_OLD = -1;
    public static final int CODE_DISABLE_DATA_COMPAT_OLD = -4;
    public static final int CODE_DISABLE_DATA_PRIVACY_OLD = -64;

    public static final int CODE_DISABLE_VERSION_COMPAT_NEW = -2;

    public static final int CODE_DISABLE_DEVICE_COMPAT_OLD = -16;
    public static final int CODE_DISABLE_DEVICE_COMPAT_NEW = -32;
    public static final int CODE_DISABLE_DATA_COMPAT_NEW = -8;

    //通用
    public static final int CODE_DEFAULT = 0;
    public static final int CODE_ENABLED = 1;

    //数据包状态
    public static final int DATA_CONTAINS = 1;
    public static final int DATA_EMPTY = 0;
    public static final int DATA_OTHERS = -1;
    public static final int SUPPORT_DISABLE = 0; //对方不支持搬家
    public static final int SUPPORT_ENABLED = 1; //对方支持搬家

    public static final String TAG = "CompatResult";

    /**
     * Starts as SUPPORT_ENABLED. code and data start at 0, which equals CODE_DEFAULT and
     * DATA_EMPTY.
     */
    private int support = 1;
    private int code;
    private int data;
    private String[] permissions;
    private Object extra;


    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getSupport() {
        return support;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("support", support);
            object.put("code", code);
            object.put("data", data);
            // The permissions key is left out entirely for a null or empty array, rather than
            // written as an empty array.
            if (permissions != null && permissions.length > 0) {
                JSONArray array = new JSONArray();
                for (String p : permissions) {
                    array.put(p);
                }
                object.put("permissions", array);
            }
            // org.json removes the key when the value is null. A result with support 1, code 0,
            // data 1 and nothing else therefore serializes as {"support":1,"code":0,"data":1}.
            object.put("extra", extra);
        } catch (Exception e) {
            // If a put throws, the error is logged and the keys added before it are still
            // returned.
            PowerSavingLog.info(TAG, "toJson error " + e.getMessage());
        }
        return object.toString();
    }
}
