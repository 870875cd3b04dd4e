/*
 * Exercises the backup SDK service in-process. setUp creates the service and wraps its binder as
 * the client-side interface, and every request goes through send: it stamps the method name and
 * module id into the Bundle and waits on a queue for the callback's result. call adds the rule
 * that "bundleCode" is 0. Files travel as ParcelFileDescriptors: fileWith writes a cache file and
 * opens it read-only, and the service writes its answers into descriptors that the test reads
 * back. The tests cover backup, restore, the version check on restore and the error codes for bad
 * requests.
 */
package com.evmerel.cloud.backupsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;

import com.evmerel.cloud.backupsdk.aidls.BackupAidlToServer;
import com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient;
import com.evmerel.cloud.backupsdk.core.BackupSdkService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The cloud app's side of a cloud backup and restore: it binds the SDK's service and calls the
 * methods by name; PowerApplication (the manifest's application) has registered the power-saving
 * handler.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupSdkServiceTest {
    /**
     * Both fields are set again in setUp before each test, so no test shares a service with
     * another.
     */
    private Application app;
    private BackupAidlToServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BackupSdkService.class);
        BackupSdkService service = Robolectric.buildService(BackupSdkService.class, intent).create().get();
        // Binding is done by hand: the binder from onBind is wrapped the way a client wraps it
        // after bindService.
        server = BackupAidlToServer.Stub.asInterface(service.onBind(intent));
    }

    private Bundle call(String method, Bundle args) throws Exception {
        Bundle result = send(method, args);
        // The service's "bundleMsg" goes into the failure text, so a nonzero code shows the
        // service's reason.
        assertEquals(method + ": " + result.getString("bundleMsg"), 0, result.getInt("bundleCode"));
        return result;
    }

    private Bundle send(String method, Bundle args) throws Exception {
        args.putString("bundleMethodName", method);
        // The same module id as mModuleId in the restore summary below.
        args.putInt("bundleModuleId", 122101);
        // The result arrives through a callback that may run on another thread, so a blocking
        // queue hands it to the test thread.
        BlockingQueue<Bundle> results = new LinkedBlockingQueue<>();
        server.dispatchByMethodName(args, new BackupCallBackAidlToClient.Stub() {
            @Override
            public void onResult(Bundle bundle) {
                results.add(bundle);
            }
        });
        // Waits up to 10 seconds; null means the callback never ran, and the next assert reports
        // that with the method name.
        Bundle result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(method + " gave no result", result);
        return result;
    }

    private ParcelFileDescriptor fileWith(String name, String text) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // The service is given read access only to these request files.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** The restore config the app answers for a backup whose minimum restore version is minVersion. */
    private JSONObject restoreConfig(int minVersion) throws Exception {
        // The summary declares resolve version 1000; the tests pass 1000 (answered with support
        // code 1) and 1001 (answered with -1008).
        String summary = "{\"mModuleId\":122101,\"mDataCompatInfo\":{\"mResolveVersion\":1000,"
                + "\"mMinRsvVerWhenRestore\":" + minVersion + "}}";
        Bundle args = new Bundle();
        args.putParcelable("bundleJsonDescriptor", fileWith("summary.json", summary));
        ParcelFileDescriptor pfd = call("getSubModuleConfigWhenRestore", args).getParcelable("bundleJsonDescriptor");
        // Reads the whole reply that the service wrote into the returned descriptor as UTF-8 JSON.
        return new JSONObject(new String(new ParcelFileDescriptor.AutoCloseInputStream(pfd).readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void backupStreamsTheSettingsJson() throws Exception {
        Settings.System.putInt(app.getContentResolver(), "power_sleep_mode_enabled", 1);
        Settings.System.putInt(app.getContentResolver(), "power_save_auto_exit", 0);
        // The descriptor is flagged with CREATE, TRUNCATE and WRITE_ONLY, so the file is created
        // or emptied and only this backup's JSON is read back.
        assertEquals(1, call("prepareBackup", new Bundle()).getInt("bundleBasicType"));

        File out = new File(app.getCacheDir(), "backup.json");
        Bundle args = new Bundle();
        args.putParcelable("bundleSourceFileDescriptor", ParcelFileDescriptor.open(out,
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY));
        call("getStreamContentWhenBackup", args);

        JSONObject backup = new JSONObject(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
        // Sleep mode 1 comes back as 1, while power_save_auto_exit 0 is expected as -1 under
        // "autoExitCharge".
        assertEquals(1, backup.getInt("sleepMode"));
        assertEquals(-1, backup.getInt("autoExitCharge"));
    }

    @Test
    public void restoreWritesTheSettingsBack() throws Exception {
        // Both settings start at 1, so the zeros expected after the restore show that it wrote
        // them.
        Settings.System.putInt(app.getContentResolver(), "power_sleep_mode_enabled", 1);
        Settings.System.putInt(app.getContentResolver(), "power_save_auto_exit", 1);
        call("prepareRestore", new Bundle());
        assertEquals(1, restoreConfig(1000).getInt("mSupportCode"));

        Bundle args = new Bundle();
        // The value -1 for both keys in the restored JSON is expected to land as 0 in
        // Settings.System.
        args.putParcelable("bundleJsonDescriptor", fileWith("restore.json", "{\"sleepMode\":-1,\"autoExitCharge\":-1}"));
        call("restoreStreamContent", args);
        assertEquals(1, call("getRestoreResult", new Bundle()).getInt("bundleBasicType"));

        // The default of -5 makes the check fail when the key is absent.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "power_sleep_mode_enabled", -5));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "power_save_auto_exit", -5));
    }

    @Test
    public void restoreOfANewerBackupVersionIsRefused() throws Exception {
        // A minimum restore version of 1001 against the summary's resolve version of 1000 is
        // refused.
        assertEquals(-1008, restoreConfig(1001).getInt("mSupportCode"));
    }

    @Test
    public void missingStreamAndUnknownMethodAreAnsweredWithErrors() throws Exception {
        // send rather than call, because these codes are nonzero: no descriptor under the key
        // gives -30012 and an unknown method name gives -30035.
        assertEquals(-30012, send("restoreStreamContent", new Bundle()).getInt("bundleCode"));
        assertEquals(-30035, send("deleteAll", new Bundle()).getInt("bundleCode"));
    }
}
