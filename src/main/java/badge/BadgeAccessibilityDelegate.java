/*
 * Appends a badge's content description to its host view's accessibility description, falling back
 * to the node's text when the view has no description.
 */
package badge;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.torviria.widget.vbadgedrawable.BadgeDrawable;

/**
 * Lets accessibility services read a badge's text with its anchor view's description.
 */
public class BadgeAccessibilityDelegate extends View.AccessibilityDelegate {
    private final BadgeDrawable badgeDrawable;

    public BadgeAccessibilityDelegate(BadgeDrawable badgeDrawable) {
        this.badgeDrawable = badgeDrawable;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        CharSequence badgeText = this.badgeDrawable.getContentDescription();
        // With no badge text, the node keeps exactly what the default delegate set.
        if (TextUtils.isEmpty(badgeText)) {
            return;
        }
        CharSequence description = info.getContentDescription();
        if (TextUtils.isEmpty(description)) {
            description = info.getText();
        }
        // For example, a description of "Mail" and a badge of "3 new" give "Mail, 3 new". With no
        // description and no text, the result is "3 new".
        info.setContentDescription(TextUtils.isEmpty(description) ? badgeText : description + ", " + badgeText);
    }
}
