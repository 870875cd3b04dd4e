package androidx.preference;

import android.view.View;

/**
 * What the two-state preferences share: keeping a switch view in step with the checked state, and
 * choosing when the switch waits for its OnWaitListener.
 */
public interface ITwoStateCompat {
    /**
     * Brings the given switch view in line with the current checked state.
     */
    void syncSwitchViewCompat(View view);

    void resetNotWaitChange(boolean isChecked);
}
