/*
 * Keeps one shared instance that attaches accessibility delegates to views, controlling the role a
 * screen reader gives a view and whether the view is presented as clickable.
 */
package app.tips.support;

import android.database.ContentObserver;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.vivo.tipshelper.util.common.SLog;

public class TalkBackManager {
    private boolean enabled = false;
    private ContentObserver observer = null;
    private static final String TAG = "TalkBackManager";
    private static final String[] talkBackServices = {"com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService", "com.android.tback/net.tatans.soundback.SoundBackService", "com.nirenr.talkman/com.nirenr.talkman.TalkManAccessibilityService"};

    /**
     * Holder class: the instance is created when getInstance first touches this class, and class
     * initialization ensures that happens once, even across threads.
     */
    private abstract static class InstanceHolder {
        public static final TalkBackManager INSTANCE = new TalkBackManager();

    }

    public static TalkBackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Uses the same delegate as applyAccessibilityDelegate but keeps the click action.
     */
    public void setAccessibilityLabel(View view, String name) {
        try {
            applyAccessibilityDelegate(view, name, false);
        } catch (Exception e) {
            SLog.e(TAG, "e = " + e);
        }
    }

    /**
     * Replaces any delegate already on the view. The flags are set each time the framework builds
     * the view's node info, and exceptions are logged rather than thrown.
     */
    public void applyAccessibilityDelegate(final View view, final String name, final boolean hideClick) {
        try {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);

                    // Cleared after the superclass call so the node is not reported as clickable
                    // or checkable, whatever the view's own state. The click action itself remains
                    // unless hideClick is set.
                    info.setClickable(false);
                    info.setCheckable(false);
                    if (hideClick) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    }
                    if (!TextUtils.isEmpty(name)) {
                        // The name is stored in the node extras under the role-description key; an
                        // empty name leaves the default role unchanged.
                        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", name);
                    }
                }
            });
        } catch (Exception e) {
            SLog.e(TAG, "e = " + e);
        }
    }
}
