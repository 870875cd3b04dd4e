package util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the effects' resources: shader source text from raw resources, and data files.
 */
public abstract class ResourceLoader {
    private static final String TAG = "ResourceLoader";

    /**
     * The whole raw resource as UTF-8 text.
     */
    public static String readRawResource(Context context, int resId) {
        // The stream closes even when reading fails. An empty resource gives an empty string.
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Unchecked here, unlike load, which logs and returns null.
            throw new IllegalStateException("raw resource 0x" + Integer.toHexString(resId) + " unreadable", e);
        }
    }

    /**
     * The bytes of the requested file, or null when it cannot be read (logged).
     */
    public static byte[] load(ResourceRequest request) {
        // Only assets can be read; any other source logs and returns null.
        if (request.source != ResourceRequest.SOURCE_ASSETS) {
            Log.e(TAG, "unknown source " + request.source + " for " + request.path);
            return null;
        }
        try (InputStream in = request.context.getAssets().open(request.path)) {
            return readAll(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + request.path, e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read blocks until it has at least one byte or returns -1 at the end, so the loop ends
        // only at end of stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
