/*
 * Binds a simple text preference row: a LinearLayout root with a title view and a content view,
 * both ListContentTextView. inflate creates the tree and calls bind. bind resolves content then
 * title and throws a NullPointerException naming the first absent one.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.view.ListContentTextView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class CustomerTextPreferenceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under text_view_content. It is checked before the title, so it is the id reported when
   * both are missing.
   */
  @NonNull
  public final ListContentTextView textViewContent;

  @NonNull
  public final ListContentTextView textViewTitle;

  private CustomerTextPreferenceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ListContentTextView textViewContent, @NonNull ListContentTextView textViewTitle) {
    this.rootView = rootView;
    this.textViewContent = textViewContent;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerTextPreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add the root to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerTextPreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(LayoutIds.customer_text_preference_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerTextPreferenceLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so the error path always has the id of the view that was
      // not found.
      id = ViewIds.text_view_content;
      ListContentTextView textViewContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewContent == null) {
        break missingId;
      }

      id = ViewIds.text_view_title;
      ListContentTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A non-LinearLayout root raises
      // ClassCastException here instead of the missing-view error.
      return new CustomerTextPreferenceLayoutBinding((LinearLayout) rootView, textViewContent,
          textViewTitle);
    }
    // Builds the message from the resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
