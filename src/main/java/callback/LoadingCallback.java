package callback;

/**
 * Told where a loading indicator sits and which loading step it reached (6001 sweep in, 6002
 * reset, 6003 finish). Surface effects also hand their own layout and events to the callbacks
 * they hold.
 */
public interface LoadingCallback {
    void onLayoutChanged(float left, float top, float width, float height);

    void onLoadingEvent(int event);
}
