/*
 * Lazily creates the single shared ThemeStyleHelper with double-checked locking; volatile makes
 * the constructed instance visible to every thread.
 */
package popup.theme;

public class DefaultThemeStyleHelper extends ThemeStyleHelper {
    private static volatile DefaultThemeStyleHelper instance;

    private DefaultThemeStyleHelper() {
    }

    public static DefaultThemeStyleHelper getInstance() {
        if (instance == null) {
            synchronized (DefaultThemeStyleHelper.class) {
                if (instance == null) {
                    instance = new DefaultThemeStyleHelper();
                }
            }
        }
        return instance;
    }
}
