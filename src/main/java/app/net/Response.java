package app.net;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * In HttpUrlResponse, closing disconnects the underlying connection.
 */
public interface Response extends Closeable {
    
    String getContentType();

    InputStream openStream() throws IOException;

    boolean isSuccessful();

    /** Returns null on success, otherwise a human readable error message. */
    String getErrorMessage();
}
