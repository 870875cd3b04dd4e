package app.batterystats;

import android.text.TextUtils;

/**
 * Names under which the power journal records consumption: a package name, or a process of a
 * package ("package:process"), which counts towards its package.
 */
public final class AppAliasMapper {
    private static final AppAliasMapper INSTANCE = new AppAliasMapper();

    private AppAliasMapper() {
    }

    public static AppAliasMapper getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String name) {
        // Null, empty, or starting with ':' (a process with no package) is not valid.
        return !TextUtils.isEmpty(name) && name.charAt(0) != ':';
    }

    public boolean isAlias(String name) {
        // There must be text before the colon, so ":x" is no alias. A null name throws.
        return name.indexOf(':') > 0;
    }

    public String getTargetPackage(String name) {
        int colon = name.indexOf(':');
        // For example "com.a:remote" gives "com.a"; a name without a colon comes back whole.
        return colon > 0 ? name.substring(0, colon) : name;
    }
}
