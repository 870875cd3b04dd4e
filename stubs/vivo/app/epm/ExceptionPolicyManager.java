// Stand-in for the phone's exception policy manager (system fault-report service), which
// android-all lacks. Nothing reads the fault events here, so it drops them instead of sending them.
package vivo.app.epm;

import android.content.ContentValues;

public final class ExceptionPolicyManager {

    private static final ExceptionPolicyManager INSTANCE = new ExceptionPolicyManager();

    private ExceptionPolicyManager() {
    }

    public static ExceptionPolicyManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(int eventType, long time, ContentValues values) {
    }
}
