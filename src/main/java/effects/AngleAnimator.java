package effects;

import android.animation.ValueAnimator;

/**
 * Light arcs on a w x h rectangle border. The light is centred on the border point seen from the
 * centre at the given angle and reaches a quarter of the perimeter along the border on each side;
 * the listener gets the angles (degrees) those two stretches span as seen from the centre. On a
 * square both are 90 everywhere. A new angle eases the arcs from their current values.
 */
public class AngleAnimator {

    public interface ArcListener {
        void onArcs(float arc1, float arc2);
    }

    /**
     * Milliseconds.
     */
    private static final long DURATION = 150L;

    private final float width;
    private final float height;
    private final ArcListener listener;
    private final float[] current = new float[2];
    private ValueAnimator animator;

    public AngleAnimator(int width, int height, float startAngle, ArcListener listener) {
        this.width = width;
        this.height = height;
        this.listener = listener;
        // The start arcs are reported at once, without an animation.
        computeArcs(startAngle, current);
        listener.onArcs(current[0], current[1]);
    }

    public void setAngle(float angle) {
        // A fresh array on each call keeps a cancelled animation's captured target unchanged.
        final float[] target = new float[2];
        computeArcs(angle, target);
        // The animation starts from the current values, which may be mid-animation, so retargeting
        // does not jump.
        final float from1 = current[0];
        final float from2 = current[1];
        if (animator != null) {
            // Without this cancel, two animators would write to current.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            current[0] = from1 + (target[0] - from1) * f;
            current[1] = from2 + (target[1] - from2) * f;
            listener.onArcs(current[0], current[1]);
        });
        animator.start();
    }

    private void computeArcs(float angle, float[] out) {
        float perimeter = 2f * (width + height);
        float pos = toPerimeter(angle);
        // On 200 x 100 at 45°, the light runs from -26.57° to 153.43°, giving arcs of 71.57 and
        // 108.43.
        out[0] = angleBetween(toAngle(pos - perimeter / 4f), angle);
        out[1] = angleBetween(angle, toAngle(pos + perimeter / 4f));
    }

    // Counter-clockwise (in degrees) from a to b, in 0..360.
    private static float angleBetween(float a, float b) {
        // Java's % keeps the sign of b - a, so negative results are wrapped. For example, a = 350
        // and b = 10 give 20.
        float d = (b - a) % 360f;
        return d < 0 ? d + 360f : d;
    }

    // Distance along the border, starting at the right edge's middle and running the same way
    // the angle grows (y down, as on a canvas).
    private float toPerimeter(float angle) {
        double rad = Math.toRadians(angle);
        double dx = Math.cos(rad);
        double dy = Math.sin(rad);
        // The smaller scale is the edge the ray meets first. The 1e-9 floor avoids dividing by
        // zero on axis directions.
        double scale = Math.min(width / 2f / Math.max(Math.abs(dx), 1e-9), height / 2f / Math.max(Math.abs(dy), 1e-9));
        float x = (float) (dx * scale);
        float y = (float) (dy * scale);
        float hw = width / 2f;
        float hh = height / 2f;
        // The 1e-3 tolerance catches hit points that rounding left just inside an edge.
        if (x >= hw - 1e-3f && y >= 0) {
            return y;
        } else if (y >= hh - 1e-3f) {
            return hh + (hw - x);
        } else if (x <= -hw + 1e-3f) {
            return hh + width + (hh - y);
        } else if (y <= -hh + 1e-3f) {
            return hh + width + height + (x + hw);
        }
        // This branch covers the upper half of the right edge (y < 0). It ends at the full
        // perimeter as y reaches 0.
        return 2f * (width + height) - hh + (y + hh);
    }

    private float toAngle(float pos) {
        float perimeter = 2f * (width + height);
        // Wraps negative or overshooting positions into 0..perimeter.
        pos = ((pos % perimeter) + perimeter) % perimeter;
        float hw = width / 2f;
        float hh = height / 2f;
        float x;
        float y;
        if (pos < hh) {
            x = hw;
            y = pos;
        } else if (pos < hh + width) {
            x = hw - (pos - hh);
            y = hh;
        } else if (pos < hh + width + height) {
            x = -hw;
            y = hh - (pos - hh - width);
        } else if (pos < hh + 2f * width + height) {
            x = -hw + (pos - hh - width - height);
            y = -hh;
        } else {
            x = hw;
            y = -hh + (pos - hh - 2f * width - height);
        }
        // Returns -180..180; angleBetween normalises it.
        return (float) Math.toDegrees(Math.atan2(y, x));
    }
}
