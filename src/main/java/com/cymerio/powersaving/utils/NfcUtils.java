/*
 * Talks to the system NFC service and its vendor extension through binder handles kept in shared
 * static fields. initAdapter looks up the nfc service, asks it for the vendor interface by
 * reflection, and stores both. commNfcInvoke sends a JSON command string through that interface;
 * on a dead binder or null handle it resets both fields, reconnects and retries once.
 * isNfcSwitchSupported parses the JSON reply, while isSupportNfcPolling reads package metadata and
 * needs no binder.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.INfcAdapter;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.ServiceManager;
import android.text.TextUtils;

import app.nfc.IVivoNfcAdapter;

import org.json.JSONObject;

public abstract class NfcUtils {
    /**
     * Shared binder handles. They are null until initAdapter succeeds and are reset to null on
     * recovery.
     */
    protected static IVivoNfcAdapter vivoNfc =null;
    protected static INfcAdapter nfcAdapter =null;

    /**
     * Returns null when the call throws and recovery does not succeed. A null vivoNfc raises
     * NullPointerException here, so a first call made before initAdapter can itself establish the
     * connection through the recovery path.
     */
    private static String commNfcInvoke(JSONObject args) {
        String result = null;
        try {
            result = vivoNfc.invokeCommand(args.toString());
            PowerSavingLog.debug("APUtilsLog", "commNfcInvoke: method = " + args.optString("method") + "  result = " + result);
        } catch (Exception e) {
            PowerSavingLog.error("APUtilsLog", "commNfcInvoke: exception = " + e);
            if (attemptDeadServiceRecovery(e)) {
                // The retry runs with recoveryInProgress already set, so a second failure returns
                // null instead of recursing again.
                result = commNfcInvoke(args);
            }
        }
        return result;
    }

    /**
     * Checked and set by attemptDeadServiceRecovery; while it is true, recovery returns false
     * without reconnecting.
     */
    protected static boolean recoveryInProgress = false;
    private static boolean attemptDeadServiceRecovery(Exception e) {
        try {
            if(recoveryInProgress)
                return false;
            recoveryInProgress = true;
            // Only a dead binder or a null handle counts as recoverable; any other exception
            // leaves the fields untouched and reports failure.
            if ((e instanceof DeadObjectException)|(e instanceof NullPointerException)) {
                PowerSavingLog.debug("APUtilsLog", "attempt Dead Service Recovery");
                nfcAdapter = null;
                vivoNfc = null;
                return initAdapter();
            } else
                return false;
        }catch (Exception e2){
            PowerSavingLog.error("APUtilsLog", "attemptDeadServiceRecovery Exception:" + e2);
            return false;
        }
    }

    public static boolean initAdapter(){
        try {
            IBinder b = ServiceManager.getService("nfc");
            if(b==null) {
                PowerSavingLog.error("APUtilsLog", "binder nfc is null");
                return false;
            }
            nfcAdapter = INfcAdapter.Stub.asInterface(b);
            if(nfcAdapter == null){
                PowerSavingLog.error("APUtilsLog", "mNfcAdapter is null");
                return false;
            }
            // The vendor binder comes from a method reached by reflection, not through the
            // INfcAdapter interface. If it yields null, nfcAdapter keeps the handle assigned above
            // and vivoNfc is not replaced.
            b = (IBinder) ReflectUtils.invokeMethod(nfcAdapter, "getNfcAdapterVendorInterface", new Class[]{String.class}, "vivo");
            if(b==null) {
                PowerSavingLog.debug("APUtilsLog", "binder vivo nfc is null");
                return false;
            }
            vivoNfc = IVivoNfcAdapter.Stub.asInterface(b);
            if(vivoNfc == null){
                PowerSavingLog.error("APUtilsLog", "sVivoNfc Adapter is null");
                return false;
            }
            PowerSavingLog.debug("APUtilsLog", "initAdapter() success");
            return true;
        }catch (Exception e){
            PowerSavingLog.error("APUtilsLog", "getNfcAdapterInner Exception " + e.getMessage());
            return false;
        }
    }

    /**
     * 是否支持读卡防打扰开关
     * */
    public static boolean isNfcSwitchSupported(){
        try{
            JSONObject jo = new JSONObject();
            jo.put("method", "getReadCardNotDisturbSwitch");
            jo.put("from", "com.cymerio.powersaving");
            String result = commNfcInvoke(jo);
            if(TextUtils.isEmpty(result)) {
                return false;
            }
            jo = new JSONObject(result);
            // optInt yields 0 when code is absent or not numeric, which falls through to false.
            // The reply maps as follows: code -1 gives true; code 1 with isSupport "0" gives true;
            // code 1 with "1" gives false; anything else gives false.
            int resultTmp = jo.optInt("code");
            PowerSavingLog.debug("APUtilsLog", "isNfcSwitchSupport result = " + resultTmp);
            if(resultTmp == -1) {
                return true;
            }else if(resultTmp == 1) {
                String isSupport = jo.optString("isSupport");
                PowerSavingLog.debug("APUtilsLog", "isNfcSwitchSupport optString isSupport= " + isSupport);
                if("1".equals(isSupport)) {
                    return false;
                }else if("0".equals(isSupport)) {
                    return true;
                }
            } 
        }catch(Exception e){
            PowerSavingLog.error("APUtilsLog", "isNfcSwitchSupport: exception = " + e);
        }
        return false;
    }
    /**
     * 是否支持灭屏轮询
     * */
    public static boolean isSupportNfcPolling(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Only NameNotFoundException is caught, so a missing NFC package yields false while
            // other failures reach the caller.
            PackageInfo packageInfo = pm.getPackageInfo("com.android.nfc", PackageManager.GET_META_DATA);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                Bundle metaData = packageInfo.applicationInfo.metaData;
                if (metaData == null) {
                    return false;
                }
                // A missing key returns the -1 default, so only an explicit 1 enables polling
                // support.
                int metaDataValue = metaData.getInt("com.android.nfc.offScreen_openPolling", -1);
                PowerSavingLog.debug("APUtilsLog", "isSupportNFCPolling metaDataValue = " + metaDataValue);
                return metaDataValue == 1;
            }
        } catch (PackageManager.NameNotFoundException exception) {
            PowerSavingLog.debug("APUtilsLog", "isSupportNFCPolling error:" + exception);
        }
        return false;
    }
}
