/*
 * A checkbox preference drawn with a radio-button widget. Its click does nothing, so whatever owns
 * the group sets the checked state.
 */
package com.cymerio.powersaving.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.res.TypedArrayUtils;
import androidx.preference.CheckBoxPreference;
import androidx.preference.R;

import app.res2.LayoutIds;

public class RadioButtonPreference extends CheckBoxPreference {

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        // Uses the AndroidX preferenceStyle attribute when the theme defines it and the platform
        // attribute otherwise.
        this(context, attrs, TypedArrayUtils.getAttr(context, R.attr.preferenceStyle, android.R.attr.preferenceStyle));
    }

    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWidgetLayoutResource(LayoutIds.radio_button_widget);
        // No blank space is kept at the start of the row for an icon.
        setIconSpaceReserved(false);
    }

    // Selection is handled by the owner, not by toggling on click.
    @Override
    public void onClick() {

    }
}
