/*
 * Binds a dialog layout with a LinearLayout root to its single LottieAnimationView child. Both
 * inflate overloads end in bind, which looks up lottie_view and either returns the binding or
 * throws, naming the missing ID.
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

import com.airbnb.lottie.LottieAnimationView;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ReverseChargeEnableDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView lottieView;

  private ReverseChargeEnableDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.lottieView = lottieView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReverseChargeEnableDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReverseChargeEnableDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so its layout parameters come from the
    // parent. attachToParent true then adds it, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.reverse_charge_enable_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReverseChargeEnableDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required child, the labeled block exits only when lottie_view is absent, so
      // the exception always names that ID.
      id = ViewIds.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      return new ReverseChargeEnableDialogBinding((LinearLayout) rootView, lottieView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
