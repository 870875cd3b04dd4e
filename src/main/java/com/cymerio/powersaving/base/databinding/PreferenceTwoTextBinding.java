/*
 * Binds a preference row whose root LinearLayout holds a title TextView and a summary TextView,
 * found by the platform IDs android.R.id.title and android.R.id.summary. inflate builds the layout
 * and hands it to bind, which looks up both views and throws, naming the first one missing.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;

public final class PreferenceTwoTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout seekBarLayout;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private PreferenceTwoTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout seekBarLayout, @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.seekBarLayout = seekBarLayout;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceTwoTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceTwoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.preference_two_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceTwoTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // seekBarLayout is not a child lookup. It is the root itself, so it and getRoot return the
      // same LinearLayout.
      LinearLayout seekBarLayout = (LinearLayout) rootView;

      // These are platform IDs, so on failure getResourceName gives a name in the android package,
      // not one in the app's package.
      id = android.R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PreferenceTwoTextBinding((LinearLayout) rootView, seekBarLayout, summary, title);
    }
    // getResourceName turns the int ID back into its resource name, so the message reads, for
    // example, android:id/title when the title lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
