/*
 * Creates badge drawables, attaches them to an anchor view and animates them in and out.
 * attachBadge applies resource offsets and hands off to attachBadgeDrawable, which posts to the
 * anchor's queue, removes any old badge, sizes the new one from the anchor's drawing rect, adds it
 * to the overlay or to a custom view's foreground, registers layout and window-focus listeners and
 * starts the show animation. Each attached badge is recorded as a view tag keyed by its gravity,
 * so a second badge in the same gravity slot is refused. Hiding runs the hide animation and, on
 * end or cancel, cleanupBadgeDrawable undoes each attach step.
 */
package com.torviria.widget.vbadgedrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.PathInterpolatorUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VLogUtils;

import badge.BadgeAccessibilityDelegate;
import badge.BadgeColors;
import badge.BadgeDimens;
import badge.BadgeTagIds;

public abstract class BadgeUtils {

  public static final boolean DEBUG = false;

  /**
   * Used for animator type 2 and for every type other than 1, including the zero-length default
   * runs.
   */
  private static final Interpolator IN_OUT_INTERPOLATOR = PathInterpolatorUtils.create(
      0.33f, 0.0f, 0.67f, 1.0f);
  /**
   * Used only when the animator type is 1, paired with a 250 ms duration.
   */
  private static final Interpolator EASE_INTERPOLATOR = PathInterpolatorUtils.create(0.25f, 0.1f, 0.25f, 1.0f);

  /**
   * Maps the style code 10, 11, 1 or 0 to its color set and any other value to the default set.
   * The same value is stored as the drawable's gravity, which later selects its tag slot.
   */
  public static BadgeDrawable createBadgeDrawable(@NonNull Context context,
      int badgeGravity) {
    int colorsId;
    if (badgeGravity == 10) {
      colorsId = BadgeColors.STYLE_TYPE_10;
    } else if (badgeGravity == 11) {
      colorsId = BadgeColors.STYLE_TYPE_11;
    } else if (badgeGravity == 1) {
      colorsId = BadgeColors.STYLE_TYPE_1;
    } else if (badgeGravity == 0) {
      colorsId = BadgeColors.STYLE_TYPE_0;
    } else {
      colorsId = BadgeColors.STYLE_DEFAULT;
    }

    BadgeDrawable badgeDrawable = BadgeDrawable.create(context, colorsId);
    badgeDrawable.setGravity(badgeGravity);
    return badgeDrawable;
  }

  /**
   * Does nothing when anchorView is null. The work runs later on the anchor's UI queue, so callers
   * see no change on return, and listener callbacks fire only after the post executes.
   */
  public static void attachBadgeDrawable(final BadgeDrawable oldBadge,
      @NonNull final BadgeDrawable badgeDrawable,
      @Nullable final View anchorView, @Nullable final ViewGroup viewGroup, final int animatorType,
      final AnimatorListenerAdapter listener) {
    if (anchorView == null) {
      return;
    }
    anchorView.post(new Runnable() {
      @Override
      public void run() {
        // A running hide is cancelled before anything is attached, so its cleanup callbacks run
        // now and not on the freshly shown badge.
        ValueAnimator runningHide = badgeDrawable.getHideAnimator();
        if (runningHide != null && runningHide.isRunning()) {
          runningHide.cancel();
        }
        // The old badge is cleaned first, so replacing a badge with one of the same gravity passes
        // the duplicate check below; a null old badge skips the cleanup.
        cleanupBadgeDrawable(oldBadge, anchorView);
        // Any badge already tagged in this gravity slot blocks the attach: nothing is added and no
        // animation or listener callback runs.
        if (getBadgeDrawable(badgeDrawable.getGravity(), anchorView) != null) {
          VLogUtils.warn("VBadgeUtils", "attachBadgeDrawable: forbidden add more than one at same gravity");
          return;
        }
        // Bounds are set before the drawable is added, so its first draw already uses the
        // anchor-relative position.
        updateBadgeBounds(badgeDrawable, anchorView, viewGroup);
        // cleanupBadgeDrawable makes the same custom-view-or-overlay choice when removing, so the
        // custom view has to stay the same while the badge is attached.
        if (badgeDrawable.getCustomView() != null) {
            badgeDrawable.getCustomView().setForeground(badgeDrawable);
        } else {
          anchorView.getOverlay().add(badgeDrawable);
        }
        attachLayoutListeners(badgeDrawable, anchorView, viewGroup);
        // The tag is written after the drawable is added, so getBadgeDrawable only reports badges
        // that have been placed on the view.
        setBadgeTag(badgeDrawable, anchorView);
        startShowAnimation(anchorView, badgeDrawable, listener, animatorType);
        // Only badges with accessibility enabled replace the anchor's accessibility delegate.
        if (badgeDrawable != null && badgeDrawable.isAccessibilityEnabled()) {
          anchorView.setAccessibilityDelegate(new BadgeAccessibilityDelegate(badgeDrawable));
        }
      }
    });
  }

  /**
   * Applies the gravity-based offsets synchronously, then defers the rest to attachBadgeDrawable
   * with no animation listener; a null anchor returns before any offset is set.
   */
  public static void attachBadge(final BadgeDrawable oldBadge,
      @NonNull final BadgeDrawable badgeDrawable,
      @Nullable final View anchorView, @Nullable final ViewGroup viewGroup, final int animatorType) {
      if (null == anchorView) {
          return;
      }
      applyBadgeOffsets(badgeDrawable, anchorView.getResources());
      attachBadgeDrawable(oldBadge, badgeDrawable, anchorView, viewGroup, animatorType, null);
  }

  /**
   * Reuses the show animator stored on the drawable so that a later hide can find and cancel it;
   * returns at once if either argument is null.
   */
  private static void startShowAnimation(final View anchorView, final BadgeDrawable badgeDrawable,
      final AnimatorListenerAdapter listener, final int animatorType) {
    if (badgeDrawable == null || anchorView == null) {
      return;
    }

    ValueAnimator showAnimator = badgeDrawable.getShowAnimator();
    if (showAnimator == null) {
      showAnimator = new ValueAnimator();
      badgeDrawable.setShowAnimator(showAnimator);
    }

    badgeDrawable.setAnimating(true);
    // Type 1 scales over 250 ms, type 2 fades over 200 ms, and any other type fades with zero
    // duration, so the badge appears with no visible transition.
    if (animatorType == 1) {
      showAnimator.setDuration(250);
      showAnimator.setInterpolator(EASE_INTERPOLATOR);
    } else if (animatorType == 2) {
      showAnimator.setDuration(200);
      showAnimator.setInterpolator(IN_OUT_INTERPOLATOR);
    } else {
      showAnimator.setDuration(0);
      showAnimator.setInterpolator(IN_OUT_INTERPOLATOR);
    }
    // Old listeners are cleared because the animator is reused; without this, each attach would
    // stack another update and end callback and forward events to stale listeners.
    showAnimator.removeAllUpdateListeners();
    showAnimator.removeAllListeners();
    showAnimator.addUpdateListener(new AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(@NonNull ValueAnimator animator) {
        float scale = (float) animator.getAnimatedValue("scale");
        float alpha = (float) animator.getAnimatedValue("alpha");
        // Only one property is driven: type 1 writes scale and every other type writes alpha. A
        // type 2 show, for example, writes the interpolated alpha between 0 and 1 while scale
        // stays at the 1 set in onAnimationStart.
        if (animatorType == 1) {
          badgeDrawable.setScaleValue(scale);
        } else {
          badgeDrawable.setAlphaValue(alpha);
        }
      }
    });
    showAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationCancel(Animator animation) {
        if (null != listener) {
          listener.onAnimationCancel(animation);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (null != listener) {
          listener.onAnimationEnd(animation);
        }
      }

      @Override
      public void onAnimationStart(Animator animation) {
        // Puts the property that is not animated at full value and the animated one at 0, so the
        // first frame starts from hidden.
        if (animatorType == 1) {
          badgeDrawable.setAlphaValue(1);
          badgeDrawable.setScaleValue(0);
        } else {
          badgeDrawable.setScaleValue(1);
          badgeDrawable.setAlphaValue(0);
        }
        if (null != listener) {
          listener.onAnimationStart(animation);
        }
      }
    });
    // Both holders are always set, since the update listener reads both names on every frame even
    // though it uses only one.
    showAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", 0, 1),
        PropertyValuesHolder.ofFloat("scale", 0, 1));
    showAnimator.start();
  }

  /**
   * Hides with no caller listener; the badge is still cleaned up when the animation ends or is
   * cancelled.
   */
  public static void hideBadgeDrawable(final BadgeDrawable badgeDrawable,
      final View anchorView, final int animatorType) {
    hideBadgeDrawableWithListener(badgeDrawable, anchorView, animatorType, null);
  }

  /**
   * Wraps the caller's listener so that cleanup runs before the caller hears about end or cancel,
   * so the badge is already detached and untagged by then. A null badge or anchor makes the call a
   * no-op.
   */
  public static void hideBadgeDrawableWithListener(final BadgeDrawable badgeDrawable, final View anchorView, final int animatorType, final AnimatorListenerAdapter listener) {
    startHideAnimation(anchorView, badgeDrawable, animatorType, new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (null != listener) {
          listener.onAnimationStart(animation);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        cleanupBadgeDrawable(badgeDrawable, anchorView);
        if (null != listener) {
          listener.onAnimationCancel(animation);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        cleanupBadgeDrawable(badgeDrawable, anchorView);
        if (null != listener) {
          listener.onAnimationEnd(animation);
        }
        // After cleanup, the anchor gets a fresh accessibility delegate for the badge when
        // accessibility is enabled.
        if (badgeDrawable != null && badgeDrawable.isAccessibilityEnabled()) {
          anchorView.setAccessibilityDelegate(new BadgeAccessibilityDelegate(badgeDrawable));
        }
      }
    });
  }

  /**
   * Mirrors startShowAnimation but runs from 1 to 0 and reuses the drawable's stored hide
   * animator, which attachBadgeDrawable checks and cancels.
   */
  private static void startHideAnimation(final View anchorView, final BadgeDrawable badgeDrawable,
      final int animatorType, @NonNull final AnimatorListenerAdapter listener) {
    if (badgeDrawable == null || anchorView == null) {
      return;
    }
    ValueAnimator hideAnimator = badgeDrawable.getHideAnimator();
    final ValueAnimator showAnimator = badgeDrawable.getShowAnimator();
    if (hideAnimator == null) {
      hideAnimator = new ValueAnimator();
      badgeDrawable.setHideAnimator(hideAnimator);
    }

    badgeDrawable.setAnimating(true);
    if (animatorType == 1) {
      hideAnimator.setDuration(250);
      hideAnimator.setInterpolator(EASE_INTERPOLATOR);
    } else if (animatorType == 2) {
      hideAnimator.setDuration(200);
      hideAnimator.setInterpolator(IN_OUT_INTERPOLATOR);
    } else {
      hideAnimator.setDuration(0);
      hideAnimator.setInterpolator(IN_OUT_INTERPOLATOR);
    }
    hideAnimator.removeAllUpdateListeners();
    hideAnimator.removeAllListeners();
    // Type 0 skips the animator entirely: start and end are delivered synchronously, so the
    // wrapper in hideBadgeDrawableWithListener cleans up the badge before this method returns.
    if (animatorType == 0) {
      listener.onAnimationStart(hideAnimator);
      listener.onAnimationEnd(hideAnimator);
      return;
    }
    hideAnimator.addUpdateListener(new AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(@NonNull ValueAnimator animator) {
        float scale = (float) animator.getAnimatedValue("scale");
        float alpha = (float) animator.getAnimatedValue("alpha");
        if (animatorType == 1) {
          badgeDrawable.setScaleValue(scale);
        } else {
          badgeDrawable.setAlphaValue(alpha);
        }
      }
    });
    hideAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        // Sets the starting values before the first frame; the update listener then drives the
        // animated property from 1 down to 0.
        if (animatorType == 1) {
          badgeDrawable.setAlphaValue(1);
          badgeDrawable.setScaleValue(0);
        } else {
          badgeDrawable.setScaleValue(1);
          badgeDrawable.setAlphaValue(0);
        }
        if (null != listener) {
          listener.onAnimationStart(animation);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Restores the animated property to full, so a later attach of the same drawable starts
        // visible; this happens before the forwarded end callback detaches it.
        if (animatorType == 1) {
          badgeDrawable.setScaleValue(1);
        } else {
          badgeDrawable.setAlphaValue(1);
        }
        if (null != listener) {
          listener.onAnimationEnd(animation);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        if (null != listener) {
          listener.onAnimationCancel(animation);
        }
      }
    });
    // A running show is cancelled just before the hide starts so that its update listener stops
    // writing values; the cancel is forwarded to the show's own listener.
    if (showAnimator != null && showAnimator.isRunning()) {
      showAnimator.cancel();
    }
    hideAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", 1, 0),
        PropertyValuesHolder.ofFloat("scale", 1, 0));
    hideAnimator.start();
  }

  /**
   * Undoes each attach step on the given view and is a no-op when either argument is null. The tag
   * is cleared using the drawable's current gravity, so gravity must not change between attach and
   * cleanup or the wrong slot is cleared.
   */
  private static void cleanupBadgeDrawable(BadgeDrawable drawable, @Nullable View view) {
    if (drawable == null || view == null) {
      return;
    }
    // VBadgeDrawable has focus listeners - remove listeners from previous anchor view before
    // attaching to new anchor view.
    view.getViewTreeObserver().removeOnWindowFocusChangeListener(drawable);

    // Removes whichever drawable is stored under the layout-listener tag, which may be a different
    // badge if the anchor already had a listener at attach time.
    removeLayoutListener(view);
    unsetBadgeTag(drawable, view);

    if (drawable.getCustomView() != null) {
      drawable.getCustomView().setForeground(null);
    } else {
      view.getOverlay().remove(drawable);
    }
    drawable.detach();
    // Reset to initial offsets.
    resetBadgeOffsets(drawable);
  }
  /**
   * Returns the badge stored in the slot for this gravity, or null when the slot is empty or holds
   * some other object.
   */
  public static @Nullable BadgeDrawable getBadgeDrawable(int gravity, @Nullable View view) {
    Object tag = ViewCompatUtils.getTag(view, getTagIdForGravity(gravity));
    if (tag instanceof BadgeDrawable) {
      return (BadgeDrawable) tag;
    }
    return null;
  }

  /**
   * Matches exact values only. Gravity.END | Gravity.TOP maps to TOP_END, but Gravity.RIGHT |
   * Gravity.TOP, or any value with extra bits, falls to DEFAULT, so all unmatched gravities share
   * one slot and only one of them can be attached per view.
   */
  private static int getTagIdForGravity(int gravity) {
    if (gravity == (Gravity.END | Gravity.TOP)) {
      return BadgeTagIds.TOP_END;
    } else if (gravity == (Gravity.START | Gravity.TOP)) {
      return BadgeTagIds.TOP_START;
    } else if (gravity == (Gravity.END | Gravity.CENTER_VERTICAL)) {
      return BadgeTagIds.CENTER_END;
    } else if (gravity == (Gravity.START | Gravity.CENTER_VERTICAL)) {
      return BadgeTagIds.CENTER_START;
    } else if (gravity == (Gravity.END | Gravity.BOTTOM)) {
      return BadgeTagIds.BOTTOM_END;
    } else if (gravity == (Gravity.START | Gravity.BOTTOM)) {
      return BadgeTagIds.BOTTOM_START;
    } else {
      return BadgeTagIds.DEFAULT;
    }
  }

  private static void setBadgeTag(BadgeDrawable drawable,@NonNull View view) {
    ViewCompatUtils.setTag(view, getTagIdForGravity(drawable.getGravity()), drawable);
  }

  private static void unsetBadgeTag(BadgeDrawable drawable, @NonNull View view) {
    ViewCompatUtils.setTag(view, getTagIdForGravity(drawable.getGravity()), null);
  }

  private static void attachLayoutListeners(
      @NonNull BadgeDrawable badgeDrawable,
      @NonNull View view,
      @Nullable ViewGroup viewGroup) {
    // The listeners rely on tag values. Don't reattach if they are already added.
    if (ViewCompatUtils.getTag(view, BadgeTagIds.LAYOUT_LISTENER) instanceof OnLayoutChangeListener) {
      return;
    }

    // The drawable itself is stored so that removeLayoutListener can later find and unregister it;
    // only the first badge attached to a view gets the layout and focus listeners.
    ViewCompatUtils.setTag(view, BadgeTagIds.LAYOUT_LISTENER, badgeDrawable);
    view.addOnLayoutChangeListener(badgeDrawable);
    // Add focus listeners to the current anchor view.
    view.getViewTreeObserver().addOnWindowFocusChangeListener(badgeDrawable);
  }

  /**
   * Starts from the anchor's drawing rect, which includes its scroll offsets, and then lets the
   * drawable refine the bounds against the optional group.
   */
  private static void updateBadgeBounds(
      @NonNull BadgeDrawable badgeDrawable, @NonNull View anchorView, @Nullable ViewGroup group) {

    Rect rect = new Rect();
    anchorView.getDrawingRect(rect);

    // Sets initial badge bounds based on its anchor view. Note that the bounds will be updated
    // based on its gravity.
    badgeDrawable.setBounds(rect);

    badgeDrawable.updateBounds(anchorView, group);
  }

  /**
   * Clears the tag before unregistering; does nothing when no listener is tagged.
   */
  private static void removeLayoutListener(@NonNull View anchorView) {
    Object oldLayoutListener = ViewCompatUtils.getTag(anchorView, BadgeTagIds.LAYOUT_LISTENER);
    if (!(oldLayoutListener instanceof OnLayoutChangeListener)) {
      return;
    }
    ViewCompatUtils.setTag(anchorView, BadgeTagIds.LAYOUT_LISTENER, null);
    anchorView.removeOnLayoutChangeListener((OnLayoutChangeListener) oldLayoutListener);
  }

  /**
   * Zeroes the horizontal adjustment and the vertical offset; the horizontal offset set by
   * applyBadgeOffsets is left unchanged.
   */
  private static void resetBadgeOffsets(@NonNull BadgeDrawable badgeDrawable) {
    // Reset to initial offsets.
    badgeDrawable.setHorizontalOffsetAdjust(0);
    badgeDrawable.setVerticalOffset(0);
  }
  
  /**
   * The horizontal offset is the negated dimension, so a dimension of 6 px gives -6. Badges
   * centered vertically at START or END get a vertical offset of 0, and every other gravity gets
   * the vertical dimension.
   */
  public static void applyBadgeOffsets(@NonNull BadgeDrawable badge, @NonNull Resources resources) {
    int flag = badge.getGravity();
    badge.setHorizontalOffset(-resources.getDimensionPixelOffset(BadgeDimens.HORIZONTAL_OFFSET));
    if(flag==(Gravity.END | Gravity.CENTER_VERTICAL) || flag==(Gravity.START | Gravity.CENTER_VERTICAL)){
      badge.setVerticalOffset(0);
    }else {
      badge.setVerticalOffset(resources.getDimensionPixelOffset(BadgeDimens.VERTICAL_OFFSET));
    }
  }

}
