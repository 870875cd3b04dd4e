/*
 * Draws an animated check mark made of two straight strokes through three points derived from the
 * view's size. onSizeChanged computes the points plus each segment's slope and intercept and shows
 * the mark complete. setTickType either snaps to that state or animates currentX from the first to
 * the last point in 250 ms, and onDraw draws only the part left of currentX. The listener is told
 * the mark has finished when the animation ends while attached, or by a 350 ms fallback timer;
 * detaching cancels both.
 */
package com.cymerio.powersaving.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.res2.ChartColorIds;

public class TickView extends View {
    private Paint paint = new Paint();
    private Point center = new Point();
    /**
     * Slope and intercept of segment i, the line from point i to point i + 1, so that y =
     * slopes[i] * x + intercepts[i].
     */
    private float[] slopes;
    private float[] intercepts;
    private ValueAnimator animator;
    /**
     * Horizontal drawing progress in pixels; the stroke is drawn up to this x.
     */
    private int currentX;
    private TickAnimatorListener listener;
    private Handler handler;
    private Runnable timeoutTask;
    private boolean attached;
    private int[] tickXs;
    private int[] tickYs;

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper());
        attached = false;
        initPaint();
    }

    /**
     * Draws nothing until onSizeChanged has filled the arrays. A segment is added only once
     * currentX has reached its start, and it ends at currentX or the segment end, whichever is
     * smaller. For a 100 by 100 view the points are (15,50), (40,75) and (85,25); at currentX 60
     * the path runs to (40,75) and then to x 60, y about 52.8.
     */
    private void drawTickPath(Canvas canvas) {
        if (tickXs == null || tickYs == null || slopes == null || intercepts == null) {
            return;
        }
        Path path = new Path();
        path.moveTo(tickXs[0], tickYs[0]);
        for (int i = 1; i < tickXs.length; i++) {
            if (currentX >= tickXs[i - 1]) {
                float x = Math.min(tickXs[i], currentX);
                float y = slopes[i - 1] * x + intercepts[i - 1];
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }

    private void initPaint() {
        paint.setColor(getContext().getColor(ChartColorIds.tickColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
    }

    private void startAnimation() {
        // Needs the three points from onSizeChanged; before the first layout the call does
        // nothing.
        if (tickXs == null || tickXs.length < 3) {
            return;
        }

        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTickFinished();
                }
            }
        };
        // Fallback that notifies the listener if the end callback has not removed it within 350
        // ms, which is 100 ms after the planned end.
        handler.postDelayed(timeoutTask, 350);
        animator = ValueAnimator.ofInt(tickXs[0], tickXs[2]);
        animator.setInterpolator(new PathInterpolator(0.25f, 0.08f, 0.25f, 1.0f));
        animator.setDuration(250);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object value = valueAnimator.getAnimatedValue();
                if (value instanceof Integer) {
                    currentX = (Integer) value;
                    invalidate();
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                handler.removeCallbacks(timeoutTask);
                // Animator.cancel also triggers the end callback; because onDetachedFromWindow
                // clears attached first, a cancel on detach does not notify the listener.
                if (listener != null && attached) {
                    listener.onTickFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    private void snapToLastTick() {
        if (tickXs != null && tickXs.length >= 3) {
            currentX = tickXs[2];
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (animator != null) {
            animator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public interface TickAnimatorListener {
        void onTickFinished();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTickPath(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center.x = getWidth() / 2;
        center.y = getHeight() / 2;

        // The points sit 35 % of the width left of centre, 10 % left of centre and 35 % right of
        // centre. The middle point is a quarter of the height below centre and the last a quarter
        // above it. Intercepts are taken from each segment's end point.
        tickXs = new int[]{(int) (center.x - getWidth() * 0.35f), (int) (center.x - getWidth() * 0.1f), (int) (center.x + getWidth() * 0.35f)};
        tickYs = new int[]{center.y, (int) (center.y + getHeight() * 0.25f), (int) (center.y - getHeight() * 0.25f)};
        slopes = new float[tickXs.length - 1];
        intercepts = new float[tickXs.length - 1];

        for (int i = 0; i < slopes.length; i++) {
            slopes[i] = (float) (tickYs[i + 1] - 1.0 * tickYs[i]) / (tickXs[i + 1] - tickXs[i]);
        }
        for (int i = 0; i < intercepts.length; i++) {
            intercepts[i] = tickYs[i + 1] - slopes[i] * tickXs[i + 1];
        }
        // After any resize the mark is shown complete rather than replaying the animation.
        snapToLastTick();
    }

    public void setTickAnimatorListener(TickAnimatorListener listener) {
        this.listener = listener;
    }

    /**
     * 1 shows the finished mark, 2 animates it; other values are ignored.
     */
    public void setTickType(int tickType) {
        switch (tickType) {
            case 1:
                snapToLastTick();
                break;
            case 2:
                startAnimation();
                break;
        }
    }
}
