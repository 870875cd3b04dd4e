/*
 * Computes a SHA-256 digest over a package's signing certificates, as installed for the calling
 * user. It accepts a caller only when the package name has one of three fixed prefixes and that
 * digest, written as upper-case hex, equals one of two stored values.
 * EasyTransferBinder.initModule feeds getSignatureHash into isTrustedCaller.
 */
package com.vivo.easytransfer.binder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.UserHandle;

import java.lang.reflect.Method;
import java.security.MessageDigest;

import vivo.util.VLog;

class PackageSignatureChecker {
    /**
     * Compared by exact string equality with the output of getSignatureHash, so they must stay in
     * the same upper-case hex form.
     */
    private static final String trustedSignatureHashA = "BCC35D4D3606F154F0402AB7634E8490" +
            "C0B244C2675C3C6238986987024F0C02";
    private static final String trustedSignatureHashB = "FBB225BA96F7B3748C7A84B906F1E76C" +
            "73AB304F6655EC688191E6C03C8243EF";

    static String getSignatureHash(String pkgName, Context context) {
        return bytesToHex(PackageSignatureChecker.computeSignatureDigest(pkgName, context));
    }

    /**
     * When the binder calling user differs from this process's user, it calls getPackageInfoAsUser
     * through reflection so that the caller's own install is read; a failed reflective lookup
     * yields user id 0. Certificates are hashed in array order. Null is returned when the package
     * info is missing or any step throws.
     */
    private static byte[] computeSignatureDigest(String pkgName, Context context) {
        MessageDigest digest;
        byte[] dataBytes = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            Method userIdMethod = ReflectUtils.findMethod(UserHandle.class, "getCallingUserId");
            Object userIdObject = ReflectUtils.invokeMethod(null, userIdMethod);
            int userId = userIdObject != null ? (Integer) userIdObject : 0;
            Method myUserIdMethod = ReflectUtils.findMethod(UserHandle.class, "myUserId");
            Object myUserIdObject = ReflectUtils.invokeMethod(null, myUserIdMethod);
            int myUserId = myUserIdObject != null ? (Integer) myUserIdObject : 0;
            VLog.d("EasyTransferBinder", "userId method: " + userIdMethod + ", myUserId method: " + myUserIdMethod);
            PackageInfo packageInfo;
            if (userId != myUserId) {
                Method getPackageInfoAsUserMethod = ReflectUtils.findMethod(
                        PackageManager.class, "getPackageInfoAsUser", String.class, int.class, int.class);
                VLog.d("EasyTransferBinder", "getPackageInfoAsUser: " + getPackageInfoAsUserMethod);
                packageInfo = (PackageInfo) ReflectUtils.invokeMethod(context.getPackageManager(),
                        getPackageInfoAsUserMethod, pkgName, PackageManager.GET_SIGNATURES, userId);
            } else {
                packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            }
            if (packageInfo == null) {
                return null;
            }
            Signature[] signatures = packageInfo.signatures;
            for (Signature signatur : signatures) {
                digest.update(signatur.toByteArray());
            }
            dataBytes = digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataBytes;
    }

    /**
     * Writes two hex digits per byte, zero-padded and then upper-cased, so 0x0A gives 0A. A null
     * digest gives a marker text that matches neither stored hash.
     */
    private static String bytesToHex(byte[] signature) {
        String binaryCode = "";
        if (signature == null) {
            return "input is null";
        }
        for (int i = 0; i < signature.length; i++) {
            String s = Integer.toHexString(signature[i] & 0xFF);
            if (s.length() == 1) {
                binaryCode = binaryCode + "0";
            }
            binaryCode = binaryCode + s;
        }
        // 长度32个字节，256比特，以十六进制表示的字符串长度为64
        return binaryCode.toUpperCase();
    }

    /**
     * Both the prefix test and the hash match must pass, and a null package name fails.
     */
    public static boolean isTrustedCaller(String pkgName, String sign) {
        // 可信任的调用者
        boolean trustedPkg = (pkgName != null)
                && (pkgName.startsWith("com.vivo.easyshare")
                || pkgName.startsWith("com.vivo.xspace")
                || pkgName.startsWith("com.vivo.backuprestore"));
        return trustedPkg && (sign.equals(trustedSignatureHashA) || sign.equals(trustedSignatureHashB));
    }
}
