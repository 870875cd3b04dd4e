/*
 * A list row layout that wraps its context in a theme chosen by font scale, and trims the list
 * selector so it does not cover a visible footer. It also turns configuration changes into a
 * delayed message sent to a handler set from outside.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.PowerModeController;

import popup.theme.DrawableResIds;
import popup.theme.StringResIds;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VListItemView extends RelativeLayout implements AbsListView.SelectionBoundsAdjuster {

  private Handler handler;
  private View footerView;

  public VListItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public VListItemView(Context context, AttributeSet attrs, int defStyleAttr, int styleRes) {
    // The themed context must reach the superclass constructor, so style attributes resolve
    // against the chosen theme.
    super(createThemedContext(context), attrs, defStyleAttr, styleRes);
    PowerModeController.setVersionTag(this, "6.0.2.1");
  }

  /**
   * Uses one theme resource by default and the other when the font scale counts as large. The
   * wrapper lays that theme over the caller's context.
   */
  private static Context createThemedContext(Context context) {
    int id = StringResIds.errorRes;
    if (FontScaleUtils.isLargeFontScale(context)) {
      id = StringResIds.successRes;
    }
    return new ContextThemeWrapper(context, id);
  }

  @Override
  public void adjustListItemSelectionBounds(Rect bounds) {
    // footerView可见时，将其所占高度从Selector的绘制区域中排除
    if (footerView != null && footerView.getVisibility() == VISIBLE) {
      LayoutParams layoutParams = (LayoutParams) footerView.getLayoutParams();
      // Example: a footer 40 px tall with margins of 8 and 4 moves the top down by 52 px. The cast
      // assumes the footer's parent is a RelativeLayout.
      bounds.top += footerView.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
    }
  }

  /**
   * Does nothing until setHandler supplies a handler. With removeMessage true, pending messages
   * with the same what are dropped first, so repeated calls collapse into one delivery after the
   * latest delay.
   */
  public void postDelayedMessage(int what, boolean removeMessage, long delayMills) {
    if (handler == null) {
      return;
    }
    Message message = handler.obtainMessage(what);
    if (removeMessage) {
      handler.removeMessages(message.what);
    }
    handler.sendMessageDelayed(message, delayMills);
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // A burst of configuration changes yields a single message 100 ms after the last one.
    postDelayedMessage(100, true, 100);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Looked up once after inflation. If no child has this id, footerView stays null and the
    // selection bounds are left unchanged.
    footerView = findViewById(DrawableResIds.shadowIconRes);
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }
}
