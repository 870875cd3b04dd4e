/*
 * Contract for objects that take responsive updates: they supply the activity to measure and
 * receive bound and changed states, while setActivity and getResponsiveContext default to doing
 * nothing and to null.
 */
package app.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public interface ResponsiveHost {

    Activity getResponsiveSubject();

    void onResponsiveLayout(Configuration newConfig, ResponsiveState state, boolean displayChanged);

    void onBindResponsive(ResponsiveState state);

    default void setActivity(Activity activity) {
    };

    default Context getResponsiveContext() {
        return null;
    }
}
