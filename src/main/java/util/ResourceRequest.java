package util;

import android.content.Context;

/**
 * A data file an effect needs: where it lies (SOURCE_ASSETS: the app's assets) and its path there.
 */
public class ResourceRequest {
    public static final int SOURCE_ASSETS = 1;

    /**
     * Package-private and set only in the constructor; ResourceLoader reads them directly.
     */
    final Context context;
    final int source;
    final String path;

    public ResourceRequest(Context context, int source, String path) {
        this.context = context;
        this.source = source;
        this.path = path;
    }
}
