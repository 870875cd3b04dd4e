/*
 * An ImageView that applies a stored tint only to vector drawables. It re-checks each time a
 * drawable is set and each time the tint is replaced.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VListPopupWindowImageView extends ImageView {

  private ColorStateList tintList;

  public VListPopupWindowImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * With no stored tint, any tint already on the view stays as it is.
   */
  private void applyTint(Drawable drawable) {
    if (tintList == null) {
      return;
    }
    // 只对矢量图应用tint，其他drawable清除tint
    if (drawable instanceof VectorDrawable) {
      setImageTintList(tintList);
    } else {
      setImageTintList(null);
    }
  }

  @Override
  public void setImageDrawable(@Nullable Drawable drawable) {
    // Runs before super.setImageDrawable so the tint matches the incoming drawable, not the old
    // one.
    applyTint(drawable);
    super.setImageDrawable(drawable);
  }

  public void setImageTintListTorviRia(@Nullable ColorStateList tint) {
    this.tintList = tint;
    applyTint(getDrawable());
  }
}
