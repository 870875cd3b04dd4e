/*
 * Binds a layout that is a single VRadioButton and exposes it both as the root and as the checkbox
 * field. There are no child lookups, so bind only checks for null and casts.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.selection.VRadioButton;

import app.res2.LayoutIds;

public final class PreferenceWidgetRadiobuttonBinding implements ViewBinding {
  @NonNull
  private final VRadioButton rootView;

  @NonNull
  public final VRadioButton checkbox;

  private PreferenceWidgetRadiobuttonBinding(@NonNull VRadioButton rootView,
      @NonNull VRadioButton checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public VRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceWidgetRadiobuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceWidgetRadiobuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.preference_widget_radiobutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceWidgetRadiobuttonBinding bind(@NonNull View rootView) {
    // The null root is rejected here because no child lookup would reveal it; the message is only
    // the parameter name, not a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a VRadioButton fails here with ClassCastException.
    VRadioButton checkbox = (VRadioButton) rootView;

    return new PreferenceWidgetRadiobuttonBinding((VRadioButton) rootView, checkbox);
  }
}
