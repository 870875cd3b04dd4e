/*
 * Drives StringService's binder the way a peer app does. Each test installs a calling package with
 * a chosen uid and certificate, creates and binds the service, and calls IEasyBackupRestore
 * directly. Payloads cross through files opened as ParcelFileDescriptors, framed as a 4-byte
 * big-endian length followed by that many bytes and ended by a zero length. readFrames decodes
 * that framing, and the restore test writes it by hand. A shadow of
 * PackageSignatureChecker.getSignatureHash reports CLONE_CERT's package with the checker's trusted
 * hash, and the Observer and Progress stubs record every finish code the service sends.
 */
package com.vivo.easytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;

import com.cymerio.powersaving.transfer.StringService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The clone app's side of a phone-clone transfer: it binds StringService and calls its binder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StringServiceTest.ShadowCloneAppKey.class)
public class StringServiceTest {
    /**
     * The peer description given to setInfo. Its oversea flag picks the format getData writes, and
     * the first test flips it by replacing "false" with "true".
     */
    private static final String PEER = "{\"deviceType\":\"phone\",\"systemVersion\":35,\"oversea\":false}";
    /**
     * Installed as the caller's only signature; the shadow compares the checker's digest against a
     * SHA-256 of exactly these bytes.
     */
    private static final byte[] CLONE_CERT = "clone-app-release-certificate".getBytes(StandardCharsets.UTF_8);

    /**
     * The clone app's release key is not available here: a package signed with CLONE_CERT stands
     * for one signed with it, so its digest is reported as the trusted one; every other digest is
     * the real one.
     */
    @Implements(className = "com.vivo.easytransfer.binder.PackageSignatureChecker", isInAndroidSdk = false)
    public static class ShadowCloneAppKey {
        /**
         * Computes the caller's real digest through the checker's computeSignatureDigest. If it
         * matches the SHA-256 of CLONE_CERT, the shadow returns the checker's
         * trustedSignatureHashA; any other digest is hex-encoded with the checker's own
         * bytesToHex. Every other package therefore gets the hash it would get without the shadow.
         */
        @Implementation
        protected static String getSignatureHash(String pkgName, Context context) throws Exception {
            Class<?> checker = Class.forName("com.vivo.easytransfer.binder.PackageSignatureChecker");
            Method compute = checker.getDeclaredMethod("computeSignatureDigest", String.class, Context.class);
            compute.setAccessible(true);
            byte[] digest = (byte[]) compute.invoke(null, pkgName, context);
            if (Arrays.equals(digest, MessageDigest.getInstance("SHA-256").digest(CLONE_CERT))) {
                Field trusted = checker.getDeclaredField("trustedSignatureHashA");
                trusted.setAccessible(true);
                // The field is static, so get takes null for the instance.
                return (String) trusted.get(null);
            }
            Method hex = checker.getDeclaredMethod("bytesToHex", byte[].class);
            hex.setAccessible(true);
            // The cast to Object passes the array as one argument rather than letting invoke
            // spread it as its varargs array.
            return (String) hex.invoke(null, (Object) digest);
        }
    }

    /**
     * Records each onFinish code in call order and ignores progress; tests compare the list to
     * exactly one code, so an extra or missing finish fails them.
     */
    static class Observer extends IEasyBackupRestoreObserver.Stub {
        final List<Integer> finished = new ArrayList<>();

        @Override
        public void onProgress(long bytes) {
        }

        @Override
        public void onFinish(int code) {
            finished.add(code);
        }
    }

    /**
     * Keeps the finish codes the restore reports; the encrypt hooks return false and no test reads
     * them.
     */
    static class Progress extends IEasyBackupRestoreProgressCallBack.Stub {
        final List<Integer> finished = new ArrayList<>();

        @Override
        public void onProgress(long progress, long total) {
        }

        @Override
        public boolean onFinish(int code) {
            finished.add(code);
            return true;
        }

        @Override
        public boolean onBackupWithEncrypt(String outPath, int encryptType) {
            return false;
        }

        @Override
        public boolean onRestoreWithEncrypt(String inputPath, int encryptType) {
            return false;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Installs the caller's package under uid and makes it the binder's caller. */
    private IEasyBackupRestore bindAs(String pkg, int uid, byte[] cert) {
        // The package carries only the given certificate, so the signature check sees exactly that
        // key.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[]{new Signature(cert)};
        shadowOf(app.getPackageManager()).installPackage(info);
        // setNameForUid maps uid to pkg and ShadowBinder.setCallingUid makes Binder.getCallingUid
        // return uid, so the service resolves the binder's caller to this package.
        shadowOf(app.getPackageManager()).setNameForUid(uid, pkg);
        ShadowBinder.setCallingUid(uid);
        Intent intent = new Intent(app, StringService.class);
        StringService service = Robolectric.buildService(StringService.class, intent).create().get();
        // onBind is called in-process, so asInterface returns the local stub and each call runs
        // synchronously on the test thread.
        return IEasyBackupRestore.Stub.asInterface(service.onBind(intent));
    }

    /**
     * Reads 4-byte lengths until a zero one and joins their payloads. For example, 00 00 00 03 'a'
     * 'b' 'c' 00 00 00 00 gives "abc". A file with no zero terminator, or with a length longer
     * than what follows, ends in an EOFException.
     */
    private static String readFrames(File file) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            for (int len = in.readInt(); len != 0; len = in.readInt()) {
                byte[] chunk = new byte[len];
                in.readFully(chunk);
                out.write(chunk);
            }
        }
        // Decoding happens after all chunks are joined, so a multi-byte character split across two
        // chunks still decodes.
        return out.toString("UTF-8");
    }

    @Test
    public void getDataSendsSettingsInThePeersFormat() throws Exception {
        // The setting is 1, so the backup must carry it as sleep_mode true in one format and
        // sleepModeEnable 1 in the other.
        Settings.System.putInt(app.getContentResolver(), "power_sleep_mode_enabled", 1);
        IEasyBackupRestore binder = bindAs("com.vivo.easyshare", 10123, CLONE_CERT);

        // getInfo answers with JSON: one query returns a description with an oversea flag, and the
        // other returns a data field holding the setting stored above.
        JSONObject compat = new JSONObject(binder.getInfo(4096));
        assertFalse(compat.getBoolean("oversea"));
        assertEquals(1, new JSONObject(binder.getInfo(36864)).getInt("data"));
        // The peer is registered before getData; its oversea false selects the sleep_mode format
        // read back below.
        assertTrue(binder.setInfo(8192, PEER));

        File out = new File(app.getCacheDir(), "clone_out.bin");
        Observer observer = new Observer();
        // The same file is written twice in this test, and MODE_TRUNCATE clears what the earlier
        // write left.
        assertTrue(binder.getData(ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE
                | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY), observer));
        assertEquals(Arrays.asList(0), observer.finished);
        assertTrue(new JSONObject(readFrames(out)).getBoolean("sleep_mode"));

        // An oversea peer gets the callback handler's format instead.
        assertTrue(binder.setInfo(8192, PEER.replace("false", "true")));
        // A fresh Observer keeps the first one's list at its single 0.
        assertTrue(binder.getData(ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE
                | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY), new Observer()));
        assertEquals(1, new JSONObject(readFrames(out)).getInt("sleepModeEnable"));
    }

    @Test
    public void setDataThenRestoreWritesSettings() throws Exception {
        // The setting starts at 0, so the final value of 1 can only come from restore.
        Settings.System.putInt(app.getContentResolver(), "power_sleep_mode_enabled", 0);
        IEasyBackupRestore binder = bindAs("com.vivo.easyshare", 10123, CLONE_CERT);
        assertTrue(binder.setInfo(4096, PEER));

        byte[] payload = "{\"sleep_mode\":true}".getBytes(StandardCharsets.UTF_8);
        File in = new File(app.getCacheDir(), "clone_in.bin");
        // Writes the framing that readFrames reads: one length, the payload, then the zero
        // terminator.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(in))) {
            out.writeInt(payload.length);
            out.write(payload);
            out.writeInt(0);
        }
        Observer observer = new Observer();
        assertTrue(binder.setData(ParcelFileDescriptor.open(in, ParcelFileDescriptor.MODE_READ_ONLY), observer));
        assertEquals(Arrays.asList(0), observer.finished);

        Progress progress = new Progress();
        // Restore is a separate call from setData and reports its own finish code, 0, to the
        // progress callback; the setting is read only after it.
        assertTrue(binder.restore(progress));
        assertEquals(Arrays.asList(0), progress.finished);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "power_sleep_mode_enabled", 0));
    }

    @Test
    public void chunkLongerThanTheBufferFailsSetData() throws Exception {
        IEasyBackupRestore binder = bindAs("com.vivo.easyshare", 10123, CLONE_CERT);
        File in = new File(app.getCacheDir(), "clone_bad.bin");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(in))) {
            // The file holds just this one length header; setData must return false and send -1 to
            // the observer.
            out.writeInt(40961);
        }
        Observer observer = new Observer();
        assertFalse(binder.setData(ParcelFileDescriptor.open(in, ParcelFileDescriptor.MODE_READ_ONLY), observer));
        assertEquals(Arrays.asList(-1), observer.finished);
    }

    @Test
    public void untrustedCallerIsRefused() throws Exception {
        // Right package prefix, wrong key.
        IEasyBackupRestore binder = bindAs("com.vivo.easyshare.fake", 10124, "other-key".getBytes(StandardCharsets.UTF_8));
        // Refusal shows as null from getInfo and false from setInfo. restore returns false and
        // sends finish code -3 to the progress callback.
        assertNull(binder.getInfo(4096));
        assertFalse(binder.setInfo(4096, PEER));
        Progress progress = new Progress();
        assertFalse(binder.restore(progress));
        assertEquals(Arrays.asList(-3), progress.finished);
        // The version query needs no check.
        assertEquals("1.2.3.1", binder.getInfo(-1));
    }
}
