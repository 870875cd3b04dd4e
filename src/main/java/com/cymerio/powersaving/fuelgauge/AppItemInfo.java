/*
 * Holds the label, icon and checked state of one app entry, as plain fields that are read and
 * written through getters and setters with no checks.
 */
package com.cymerio.powersaving.fuelgauge;

import android.graphics.drawable.Drawable;

public class AppItemInfo {
    private String label;
    private boolean checked;
    private Drawable icon;

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setLabel(String label1) {
        label = label1;
    }

    public void setIcon(Drawable icon1) {
        icon = icon1;
    }

    public void setChecked(boolean checked1) {
        checked = checked1;
    }
}
