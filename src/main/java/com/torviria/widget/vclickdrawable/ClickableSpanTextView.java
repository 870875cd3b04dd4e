/*
 * A TextView that paints each ClickableSpan in its text with a theme or system color and fades a
 * span while it is pressed. On ACTION_DOWN, onTouchEvent finds the span under the finger; the
 * press animation lowers its alpha toward 0.3, and the release animation on up or cancel raises it
 * back to 1, each starting from the other's current value when interrupted. dispatchTouchEvent
 * turns the first touch that leaves the view into one ACTION_CANCEL, so the span is released. Each
 * visibility change re-resolves the color through getSystemColor and repaints all clickable spans.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeIconUtils;

public abstract class ClickableSpanTextView extends TextView {
    private boolean spanPressed;
    /**
     * Spans found at the last accepted ACTION_DOWN, kept across events so that UP and CANCEL act
     * on the same span.
     */
    private ClickableSpan[] pressedSpans;
    /**
     * True once a synthetic cancel has been sent for the current run of outside touches; reset
     * when a touch comes back inside.
     */
    private boolean cancelSent;
    final Interpolator pressInterpolator = new PathInterpolator(0.25f,0.45f,0.3f,1.0f);
    final Interpolator releaseInterpolator = new PathInterpolator(0.25f,0.45f,0.3f,1.0f);
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;

    /**
     * Base color for span text; the animations scale its alpha and never change it.
     */
    private int spanColor;
    /**
     * Fallback used when getSystemColor chooses the view default.
     */
    private int defaultColor;
    private ForegroundColorSpan colorSpan;

    private boolean followSystemColor = true;
    protected Context context;

    /**
     * Keeps the RGB bits and scales the existing alpha. For 0xFF2060A0 and 0.3, 255 * 0.3 = 76.5
     * truncates to 76, giving 0x4C2060A0.
     */
    private int withAlpha(int color, float alpha) {
        return (0x00ffffff & color) | ((int)(Color.alpha(color) * alpha) << 24);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Link movement makes span clicks reach the ClickableSpan, and the transparent highlight keeps
     * the selection color from hiding the alpha fade. setSpanColor casts the text to
     * SpannableString, so the text must be one here and on every later call.
     */
    private void initView() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        defaultColor = VThemeIconUtils.getThemeMainColor(getContext());
        spanColor = defaultColor;
        setSpanColor(spanColor);
    }

    /**
     * Coordinates are relative to this view and the bounds are exclusive, so a touch exactly on an
     * edge counts as outside.
     */
    private boolean isTouchInside(MotionEvent event) {
        int width = getWidth();
        int height = getHeight();
        return (event.getX() > 0 && event.getX() < width && event.getY() > 0 && event.getY() < height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isTouchInside(event)) {
            cancelSent = false;
            return super.dispatchTouchEvent(event);
        } else if (!cancelSent) {
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancelEvent);
            cancelSent = true;
        }
        return false;
    }

    /**
     * The animator is created once with a 200 ms duration, but its update listener is replaced on
     * every call because it captures this call's spannable and range. Each frame sets a new
     * ForegroundColorSpan on that range, using spanColor with its alpha scaled by the frame value.
     */
    public void animateSpanPressed(Spannable spannable, int start, int end) {
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);

            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                    float alpha = (float) animator.getAnimatedValue("alpha");
                    colorSpan = new ForegroundColorSpan(withAlpha(spanColor, alpha));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                    float alpha = (float) animator.getAnimatedValue("alpha");
                    colorSpan = new ForegroundColorSpan(withAlpha(spanColor, alpha));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        // Starts from full alpha, or from the release animation's current alpha when it is
        // interrupted, so a quick re-press at 0.6 runs from 0.6 to 0.3 with no jump.
        float alpha = 1f;
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            alpha = (float) releaseAnimator.getAnimatedValue("alpha");
            releaseAnimator.cancel();
        }
        PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofFloat("alpha", alpha, 0.3f);
        pressAnimator.setValues(alphaValuesHolder);
        pressAnimator.start();
    }

    // 提供获取系统点击链接颜色的方法
    protected int getSystemColor() {
        // The follow-system flag passed in is the global setting combined with this view's flag.
        // spanColor is read after applySystemColor returns, so only callbacks invoked during that
        // call change the result.
        VThemeIconUtils.applySystemColor(getContext(), VThemeIconUtils.isFollowSystemColor() && followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float currentRoot) {
                spanColor = VThemeIconUtils.getSystemPrimaryColor();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] accentColor) {
                spanColor = accentColor[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] accentColorDark) {
                // In night mode, the fourth accent entry is used when the accent set counts as
                // dark, and the third otherwise.
                spanColor = VThemeIconUtils.isDarkAccentColors(accentColorDark) ? accentColorDark[3] : accentColorDark[2];
            }

            @Override
            public void setMyDynamicColor() {
                spanColor = VThemeIconUtils.getMyDynamicColor(context, VThemeIconUtils.MY_DYNAMIC_COLOR_TYPE, VThemeIconUtils.MY_DYNAMIC_COLOR_LEVEL);
            }

            @Override
            public void setViewDefaultColor() {
                spanColor = defaultColor;
            }
        });

        return spanColor;
    }
    protected abstract int getsystemcolor();

    /**
     * Mirrors animateSpanPressed: runs 250 ms, from 0.3 or the press animation's current alpha
     * back to 1.
     */
    public void animateSpanReleased(Spannable spannable, int start, int end) {
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);

            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                    float alpha = (float) animator.getAnimatedValue("alpha");
                    colorSpan = new ForegroundColorSpan(withAlpha(spanColor, alpha));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                    float alpha = (float) animator.getAnimatedValue("alpha");
                    colorSpan = new ForegroundColorSpan(withAlpha(spanColor, alpha));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        float alpha = 0.3f;
        if (pressAnimator != null && pressAnimator.isRunning()) {
            alpha = (float) pressAnimator.getAnimatedValue("alpha");
            pressAnimator.cancel();
        }
        PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofFloat("alpha", alpha, 1);
        releaseAnimator.setValues(alphaValuesHolder);
        releaseAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first so that the movement method still handles the click itself.
        boolean retValue = super.onTouchEvent(event);
        int action = event.getAction();
        CharSequence text = getText();

        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) getText();
            if (action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();
                x += getScrollX();
                y += getScrollY();
                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Offset one text size further left. If both offsets equal the text length, the
                // touch lies past the end of the text, and the down is ignored without changing
                // pressedSpans.
                int nextOff = layout.getOffsetForHorizontal(line, x - getTextSize());

                if (off < getText().length() || off != nextOff) {
                    pressedSpans = spannable.getSpans(off, off, ClickableSpan.class);
                    VLogUtils.debug("vclickdrawable_6.0.0.5", "OffsetForHorizontal off=" + off);
                } else {
                    return retValue;
                }
            }

            // Move events skip this block and keep the superclass result.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
                if (pressedSpans != null && pressedSpans.length > 0) {
                    ClickableSpan link = pressedSpans[0];
                    int start = spannable.getSpanStart(link);
                    int end = spannable.getSpanEnd(link);
                    // A span removed from the text reports start and end as -1; the event then
                    // falls back to the superclass result.
                    if (start < 0 || end < 0 || end < start) {
                        return retValue;
                    }

                    if (action == MotionEvent.ACTION_DOWN) {
                        colorSpan = new ForegroundColorSpan(withAlpha(spanColor, 0.3f));
                        animateSpanPressed(spannable, start, end);
                        spanPressed = true;
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        colorSpan = new ForegroundColorSpan(spanColor);
                        animateSpanReleased(spannable, start, end);
                        spanPressed = false;
                    }
                }
                // Consumes up, down and cancel whenever a span was found, so the parent does not
                // also react to them.
                return pressedSpans != null && pressedSpans.length != 0;
            }
        }
        return retValue;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Re-resolves the color on each visibility change, so changes to the default color or the
        // follow flag take effect here.
        spanColor = getSystemColor();
        setSpanColor(spanColor);
    }

    /**
     * Only stored; takes effect when getSystemColor next falls back to the view default.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    /**
     * Adds a ForegroundColorSpan of the new color over every ClickableSpan range; the text must be
     * a SpannableString.
     */
    public void setSpanColor(int color) {
        spanColor = color;
        colorSpan = new ForegroundColorSpan(spanColor);
        SpannableString spannable = (SpannableString) getText();
        int length = spannable.length();
        ClickableSpan[] clickableSpanList = spannable.getSpans(0, length, ClickableSpan.class);
        for (ClickableSpan span : clickableSpanList) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(spanColor);
            spannable.setSpan(
                    redSpan,
                    spannable.getSpanStart(span),
                    spannable.getSpanEnd(span),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
