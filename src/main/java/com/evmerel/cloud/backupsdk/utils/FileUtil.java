/*
 * Converts JSON to and from ParcelFileDescriptors for exchange with the cloud app. Outgoing text
 * is encoded as UTF-8 and written to the named cache file, replacing any earlier content. The file
 * is fully written and closed before it is reopened for reading. Incoming descriptors are read to
 * their end, decoded as UTF-8 and parsed as an object or an array.
 */
package com.evmerel.cloud.backupsdk.utils;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.evmerel.cloud.backupsdk.open.BBKCloudBackupSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON goes to the cloud app as a file descriptor: it is written to a file of the app's cache
 * directory, which is opened read-only for the caller; JSON that comes in is read whole from the
 * descriptor it sends.
 */
public class FileUtil {

    private FileUtil() {
    }

    public static JSONObject transFileDescriptorToJson(ParcelFileDescriptor pfd) throws IOException, JSONException {
        return new JSONObject(readText(pfd));
    }

    public static JSONArray transFileDescriptorToJsonByArray(ParcelFileDescriptor pfd) throws IOException, JSONException {
        return new JSONArray(readText(pfd));
    }

    public static ParcelFileDescriptor getParcelFileDescriptorByJsonObject(String fileName, JSONObject json) throws IOException {
        return writeText(fileName, json.toString());
    }

    public static ParcelFileDescriptor getParcelFileDescriptorByJsonArray(String fileName, JSONArray json) throws IOException {
        return writeText(fileName, json.toString());
    }

    private static String readText(ParcelFileDescriptor pfd) throws IOException {
        // AutoCloseInputStream closes the descriptor along with the stream, so the caller's pfd
        // cannot be used after this call.
        InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole content is held in memory before parsing; an empty stream gives an empty
            // string, which both JSON constructors reject with JSONException.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            CloseUtil.close(in);
        }
    }

    private static ParcelFileDescriptor writeText(String fileName, String text) throws IOException {
        // Relies on BBKCloudBackupSDK already holding an application context.
        Context context = BBKCloudBackupSDK.getInstance().getApplicationContext();
        File file = new File(context.getCacheDir(), fileName);
        // FileOutputStream truncates an existing file, so reusing a file name replaces its earlier
        // content.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } finally {
            CloseUtil.close(out);
        }
        // Opened only after the writer has been closed, so the reader sees the complete text.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
