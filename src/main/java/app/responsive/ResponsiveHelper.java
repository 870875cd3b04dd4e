/*
 * Tracks the responsive state of one bound host and tells the host when the configuration changes.
 * bindHost must run first. It stores the host and computes the state from the host's activity, or
 * from its context when there is no activity. It then copies that state into previousState and
 * calls onBindResponsive. onConfigurationChanged snapshots the old state before recomputing, so
 * the two can be compared when the host is notified.
 */
package app.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class ResponsiveHelper {
    /**
     * previousState is a final object updated in place by copyFrom, so its reference never
     * changes.
     */
    protected final ResponsiveState previousState = new ResponsiveState();
    private ResponsiveHost responsiveHost;
    protected ResponsiveState responsiveState;

    public void onConfigurationChanged(Configuration newConfig) {
        // The copy must happen before recomputing; otherwise the old values are lost and every
        // change compares as the same.
        previousState.copyFrom(responsiveState);
        if (getActivity() != null) {
            responsiveState = ResponsiveCalculator.getActivityState(getActivity());
        } else {
            Context context = getContext();
            if (context != null) {
                responsiveState = ResponsiveCalculator.calculateContextStateByConfig(context);
            }
        }
        notifyResponsiveLayout(newConfig, responsiveState);
    }

    public void bindHost(ResponsiveHost host) {
        responsiveHost = host;
        Activity activity = getActivity();
        if (activity != null) {
            responsiveState = ResponsiveCalculator.getActivityState(activity);
        } else {
            Context context = getContext();
            if (context != null) {
                responsiveState = ResponsiveCalculator.calculateContextStateByConfig(context);
            }
        }
        previousState.copyFrom(responsiveState);
        if (responsiveHost != null) {
            responsiveHost.onBindResponsive(responsiveState);
        }
    }

    public Activity getActivity() {
        ResponsiveHost responsiveHost = this.responsiveHost;
        if (responsiveHost != null) {
            return responsiveHost.getResponsiveSubject();
        }
        return null;
    }

    public Context getContext() {
        ResponsiveHost responsiveHost = this.responsiveHost;
        if (responsiveHost != null) {
            return responsiveHost.getResponsiveContext();
        }
        return null;
    }

    /**
     * Returns false when either state is null; otherwise it compares five fields with ==.
     */
    protected boolean isSameState(ResponsiveState previousState, ResponsiveState state) {
        return previousState != null && state != null
                && previousState.getWindowMode() == state.getWindowMode()
                && previousState.getDeviceType() == state.getDeviceType()
                && previousState.getRomType() == state.getRomType()
                && previousState.getCategory() == state.getCategory()
                && previousState.getModel() == state.getModel();
    }

    /**
     * Compares the helper's stored current and previous states, not the state argument, so passing
     * a different state does not change the isStateSame flag.
     */
    public void notifyResponsiveLayout(Configuration newConfig, ResponsiveState state) {
        if (responsiveHost != null) {
            boolean isStateSame = isSameState(responsiveState, previousState);
            responsiveHost.onResponsiveLayout(newConfig, state, isStateSame);
        }
    }
}
