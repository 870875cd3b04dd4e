/*
 * Exposes an HttpURLConnection through the Response interface. Success is judged from the status
 * code, the body stream and content type come straight from the connection, and close disconnects
 * it. On failure, getErrorMessage builds a message from the URL, the status code and the error
 * stream's text.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import app.logging.ErrorLog;

public class HttpUrlResponse implements Response {
    private final HttpURLConnection connection;

    public HttpUrlResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * For a connection that has an error code, reads its error stream into a String.
     */
    private String readErrorBody(HttpURLConnection connection) throws IOException {
        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            // A connection with no error body yields an empty string rather than null, so the
            // caller can concatenate it directly.
            return "";
        }
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(errorStream));
        StringBuilder sb = new StringBuilder();
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing newline, so lines a and b become a, newline, b,
                // newline.
                sb.append(line).append('\n');
            }
        } finally {
            try {
                reader.close();
            } catch (Exception ex) {
            }
        }
        return sb.toString();
    }

    @Override
    public void close() {
        connection.disconnect();
    }

    @Override
    public String getContentType() {
        return connection.getContentType();
    }

    @Override
    public InputStream openStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public boolean isSuccessful() {
        try {
            int i = connection.getResponseCode();
            // Integer division keeps only the hundreds digit, so 200 and 204 count as success
            // while 304 and 404 do not, and a failure to read the code counts as unsuccessful.
            return i / 100 == 2;
        } catch (IOException e) {

        }
        return false;
    }

    @Override
    public String getErrorMessage() {
        try {
            if (isSuccessful()) {
                return null;
            } else {
                return "Unable to fetch " + connection.getURL() + ". Failed with "
                        + connection.getResponseCode() + "\n" + readErrorBody(connection);
            }
        } catch (IOException e) {
            ErrorLog.log("get error failed ", e);
            return e.getMessage();
        }
    }
}
