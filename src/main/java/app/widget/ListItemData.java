/*
 * Mutable holder for one list row's values. A new instance starts with null references, false and
 * 0. Only checked, icon and hint have setters here. Getters hand back the stored objects
 * themselves.
 */
package app.widget;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

public class ListItemData {
    private CharSequence title;
    private String subtitle;
    private Drawable icon;
    private String text;
    /**
     * getLayoutParams returns this same object, so a caller that changes the params changes them
     * for this item as well.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private String hint;
    private boolean checked;
    private int flags;
    private int position;

    public CharSequence getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Drawable getIcon() {
        return icon;
    }

    public RelativeLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public int getFlags() {
        return flags;
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }

    public String getHint() {
        return hint;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
