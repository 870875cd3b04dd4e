/*
 * Turns a pressed ClickableSpan in a TextView into a fading highlight: a touch down on a link
 * animates a ForegroundColorSpan from the full theme color toward 30% of its alpha, and a release
 * or cancel animates it back, with a release also firing the link's click. onTouchEvent drives
 * everything, using findTouchedSpan to locate the link and record its character range in shared
 * fields, then startPressAnimation or startReleaseAnimation to recolor that range. The two
 * animators are reused, and each starts from the other's current alpha and cancels it, so
 * reversing mid-fade continues without a jump.
 */
package com.cymerio.powersaving.utils;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

public class FadeLinkMovementMethod extends LinkMovementMethod {
   /**
    * Character range of the link most recently hit by findTouchedSpan; -1 means no range, and
    * animation frames skip any range whose start is -1 or not below its end.
    */
   private int pressStart = -1;
   private int pressEnd = -1;
   /**
    * Set by a DOWN on a link and cleared by an UP on a link; a CANCEL on a link leaves it set, and
    * it is cleared when a later event misses every link.
    */
   private boolean pressed;
   /**
    * Holds the span set by the latest animation frame; each frame replaces this reference with a
    * newly created span.
    */
   private ForegroundColorSpan colorSpan;
   /**
    * Created lazily on the first press or release and then reused, so duration and interpolator
    * are set only once.
    */
   private ValueAnimator fadeInAnimator;
   private ValueAnimator fadeOutAnimator;

   final Interpolator fadeInInterpolator;
   final Interpolator fadeOutInterpolator;

   /**
    * Both interpolators are cubic Bezier curves with the same control points, so press and release
    * fades ease the same way and differ only in duration.
    */
   public FadeLinkMovementMethod() {
      this.fadeInInterpolator = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
      this.fadeOutInterpolator = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
   }

   /**
    * Scales the theme color's alpha channel by the factor and keeps its RGB bits; for example an
    * opaque color with factor 0.3 gives (int)(255 * 0.3) = 76 as the new alpha byte.
    */
   private int withAlpha(float alpha) {
      int color = ThemeColors.getAppThemeColor();
      int alphaValue = (int)((float)Color.alpha(color) * alpha);
      return alphaValue << 24 | 16777215 & color;
   }

   /**
    * Maps the touch into layout coordinates (padding removed, scroll added), finds the character
    * offset under it and returns the first ClickableSpan covering that offset, or null. As a side
    * effect it overwrites pressStart and pressEnd with that span's range even when it then returns
    * null.
    */
   private ClickableSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
      int x = (int)event.getX();
      int y = (int)event.getY();
      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();
      x += widget.getScrollX();
      y += widget.getScrollY();
      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      // getOffsetForHorizontal snaps to the nearest character, so a touch past the end of a line
      // can still land on a link; the bounds checks below filter that out.
      int off = layout.getOffsetForHorizontal(line, (float)x);
      ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
      if (links.length > 0) {
         ClickableSpan link = links[0];
         this.pressStart = buffer.getSpanStart(link);
         this.pressEnd = buffer.getSpanEnd(link);
         float startLeftX = layout.getPrimaryHorizontal(this.pressStart);
         Rect lineRect = new Rect();
         layout.getLineBounds(layout.getLineForOffset(off), lineRect);
         if (y >= lineRect.top && y <= lineRect.bottom) {
            float endRightX = layout.getPrimaryHorizontal(this.pressEnd);
            // Rejects touches left of the link's start or right of its end: a link drawn from x 40
            // to 120 touched at x 130 returns null. When the link wraps so its end lies left of
            // its start, the horizontal check is skipped and the link is returned.
            return endRightX > startLeftX && ((float)x > endRightX || (float)x < startLeftX) ? null : link;
         }
      }

      return null;
   }

   /**
    * Fades the given range from its current alpha down to 0.3 over 200 ms.
    */
   public void startPressAnimation(final Spannable buffer, final int start, final int end) {
      if (this.fadeInAnimator == null) {
         this.fadeInAnimator = new ValueAnimator();
         this.fadeInAnimator.setDuration(200L);
         this.fadeInAnimator.setInterpolator(this.fadeInInterpolator);
         this.fadeInAnimator.removeAllUpdateListeners();
         this.fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
               if (start != -1 && start < end) {
                  FadeLinkMovementMethod.this.colorSpan = new ForegroundColorSpan(FadeLinkMovementMethod.this.withAlpha(((Float)animator.getAnimatedValue("alpha")).floatValue()));
                  buffer.setSpan(FadeLinkMovementMethod.this.colorSpan, start, end, 18);
               }

            }
         });
      } else {
         // The listener is replaced on every call so frames recolor the buffer and range passed
         // now, not the ones captured by an earlier press.
         this.fadeInAnimator.removeAllUpdateListeners();
         this.fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
               if (start != -1 && start < end) {
                  FadeLinkMovementMethod.this.colorSpan = new ForegroundColorSpan(FadeLinkMovementMethod.this.withAlpha(((Float)animator.getAnimatedValue("alpha")).floatValue()));
                  buffer.setSpan(FadeLinkMovementMethod.this.colorSpan, start, end, 18);
               }

            }
         });
      }

      float currentAlpha = 1.0F;
      // If a release fade is mid-way, for example at alpha 0.6, the press fade starts from 0.6
      // instead of jumping to 1.0.
      if (this.fadeOutAnimator != null && this.fadeOutAnimator.isRunning()) {
         currentAlpha = ((Float)this.fadeOutAnimator.getAnimatedValue("alpha")).floatValue();
         this.fadeOutAnimator.cancel();
      }

      PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", new float[]{currentAlpha, 0.3F});
      PropertyValuesHolder[] holders = new PropertyValuesHolder[]{alphaHolder};
      this.fadeInAnimator.setValues(holders);
      this.fadeInAnimator.start();
   }

   /**
    * Mirror of startPressAnimation: fades the range from its current alpha back up to 1.0 over 250
    * ms, starting from the press fade's value if that is still running.
    */
   public void startReleaseAnimation(final Spannable buffer, final int start, final int end) {
      if (this.fadeOutAnimator == null) {
         this.fadeOutAnimator = new ValueAnimator();
         this.fadeOutAnimator.setDuration(250L);
         this.fadeOutAnimator.setInterpolator(this.fadeOutInterpolator);
         this.fadeOutAnimator.removeAllUpdateListeners();
         this.fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
               if (start != -1 && start < end) {
                  FadeLinkMovementMethod.this.colorSpan = new ForegroundColorSpan(FadeLinkMovementMethod.this.withAlpha(((Float)animator.getAnimatedValue("alpha")).floatValue()));
                  buffer.setSpan(FadeLinkMovementMethod.this.colorSpan, start, end, 18);
               }

            }
         });
      } else {
         this.fadeOutAnimator.removeAllUpdateListeners();
         this.fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
               if (start != -1 && start < end) {
                  FadeLinkMovementMethod.this.colorSpan = new ForegroundColorSpan(FadeLinkMovementMethod.this.withAlpha(((Float)animator.getAnimatedValue("alpha")).floatValue()));
                  buffer.setSpan(FadeLinkMovementMethod.this.colorSpan, start, end, 18);
               }

            }
         });
      }

      float currentAlpha = 0.3F;
      if (this.fadeInAnimator != null && this.fadeInAnimator.isRunning()) {
         currentAlpha = ((Float)this.fadeInAnimator.getAnimatedValue("alpha")).floatValue();
         this.fadeInAnimator.cancel();
      }

      PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", new float[]{currentAlpha, 1.0F});
      PropertyValuesHolder[] holders = new PropertyValuesHolder[]{alphaHolder};
      this.fadeOutAnimator.setValues(holders);
      this.fadeOutAnimator.start();
   }

   /**
    * Handles DOWN, UP and CANCEL itself; a null widget or buffer returns false, and any exception
    * is logged and the event handed to the base class.
    */
   @Override
   public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
      if (widget != null && buffer != null) {
         try {
            int action = event.getAction();
            switch (action) {
               // Moves go to the base class.
               case MotionEvent.ACTION_DOWN:
               case MotionEvent.ACTION_UP:
               case MotionEvent.ACTION_CANCEL:
                  ClickableSpan link = this.findTouchedSpan(widget, buffer, event);
                  if (link != null) {
                     // Re-reading the range here keeps pressStart and pressEnd tied to the
                     // returned link.
                     if (action == MotionEvent.ACTION_DOWN) {
                        this.pressStart = buffer.getSpanStart(link);
                        this.pressEnd = buffer.getSpanEnd(link);
                        this.startPressAnimation(buffer, this.pressStart, this.pressEnd);
                        this.pressed = true;
                     } else {
                        // Fades out the range findTouchedSpan just recorded for the link under the
                        // finger, which may differ from the link originally pressed.
                        this.startReleaseAnimation(buffer, this.pressStart, this.pressEnd);
                        if (action == MotionEvent.ACTION_UP) {
                           link.onClick(widget);
                           this.pressed = false;
                        }
                     }

                     // Clearing the selection and returning true consumes the event, so the base
                     // class neither moves the selection nor fires the click a second time.
                     Selection.removeSelection(buffer);
                     return true;
                  } else {
                     // The finger ended off every link: if a press is active, fade out the last
                     // recorded range and mark it cleared so a further miss does nothing.
                     if (this.pressed && this.pressStart != -1 && this.pressStart < this.pressEnd) {
                        this.pressed = false;
                        this.startReleaseAnimation(buffer, this.pressStart, this.pressEnd);
                        this.pressStart = -1;
                     }

                     return false;
                  }
               case MotionEvent.ACTION_MOVE:
               default:
                  return super.onTouchEvent(widget, buffer, event);
            }
         } catch (Exception e) {
            PowerSavingLog.warn("BackGroundClickMothod", "BackGroundClickMothod exception " + e.getMessage());
            return super.onTouchEvent(widget, buffer, event);
         }
      } else {
         return false;
      }
   }
}
