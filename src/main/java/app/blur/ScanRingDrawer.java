package app.blur;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Node that draws pointCount dots running round a ring inside its box (centre moved by the offset)
 * over the angle range, one lap a duration, each dot followed by a tail of tailLength smaller dots.
 * At setCurrentTime the dots fade in over fadeDuration ms; along the tail the dots go from the start
 * colour to the end colour, from the larger to the smaller scale and from the upper to the lower
 * alpha. Without repeat the dots stop after one lap.
 */
public class ScanRingDrawer extends RenderGroup.DrawNode {
    public static final int FLOW_MODE = 0;
    public static final int TAIL_MODE = 0;

    private int ringWidth;
    private boolean repeat;
    private int pointCount;
    private int duration = 1000;
    private int flowMode = FLOW_MODE;
    private int tailMode = TAIL_MODE;
    private int startAngle;
    private int endAngle = 360;
    private float tailLength;
    private float fadeDuration;
    private float scaleMin = 1.0f;
    private float scaleMax = 1.0f;
    private float alphaMin = 1.0f;
    private float alphaMax = 1.0f;
    private int offsetX;
    private int offsetY;
    private long currentTime;
    /**
     * Eight values: RGBA from 0 to 1, then the variations. The default is opaque white with no
     * variation.
     */
    private final float[] startColors = {1, 1, 1, 1, 0, 0, 0, 0};
    private final float[] endColors = {1, 1, 1, 1, 0, 0, 0, 0};

    public ScanRingDrawer(android.graphics.Paint paint) {
        super(paint);
    }

    @Override
    public String getNodeType() {
        return "drawScanRingNode";
    }

    /**
     * Angle in degrees of the dot at dotIndex at the given time, or NaN once a single lap is over.
     */
    float angleAt(int dotIndex, long time) {
        // For example, with duration 1000 and 4 dots, dot 1 at time 250 gives 0.25 + 0.25 = 0.5,
        // which is halfway: 180 degrees over 0 to 360.
        float lap = (float) time / duration + (float) dotIndex / pointCount;
        // Without repeat, every dot vanishes once the time reaches one duration.
        if (!repeat && time >= duration) {
            return Float.NaN;
        }
        return startAngle + (endAngle - startAngle) * (lap - (float) Math.floor(lap));
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Guards the divisions by pointCount and duration in angleAt.
        if (pointCount <= 0 || duration <= 0) {
            return;
        }
        // The paint's alpha acts as a master alpha. It is restored at the end because setColor
        // overwrites it.
        int baseAlpha = paint.getAlpha();
        float cx = width / 2 + offsetX;
        float cy = height / 2 + offsetY;
        // Pulled in by one ring width so the dots stay inside the box.
        float radius = Math.min(width, height) / 2 - ringWidth;
        // Ramps from 0 to 1. For example, with fadeDuration 300, a time of 150 gives 0.5. With no
        // fade duration the dots are drawn at full alpha at once.
        float fade = fadeDuration > 0 ? Math.min(1.0f, currentTime / fadeDuration) : 1.0f;
        // tailLength is truncated; a value below 1 still draws the head dot.
        int tail = Math.max(1, (int) tailLength);
        for (int i = 0; i < pointCount; i++) {
            for (int j = 0; j < tail; j++) {
                // each tail dot lags one ring width behind the one before it
                float angle = angleAt(i, currentTime) - j * (ringWidth / Math.max(radius, 1.0f)) * 57.29578f;
                if (Float.isNaN(angle)) {
                    continue;
                }
                // t is 0 at the head dot and 1 at the last tail dot.
                float t = tail > 1 ? (float) j / (tail - 1) : 0.0f;
                float r = startColors[0] + (endColors[0] - startColors[0]) * t;
                float g = startColors[1] + (endColors[1] - startColors[1]) * t;
                float b = startColors[2] + (endColors[2] - startColors[2]) * t;
                float a = startColors[3] + (endColors[3] - startColors[3]) * t;
                // Combines the alpha range, the colour's alpha, the fade-in and the paint's alpha;
                // the result is clamped to 0 to 1 below.
                float alpha = (alphaMax + (alphaMin - alphaMax) * t) * a * fade * baseAlpha / 255.0f;
                paint.setColor(Color.argb(Math.max(0.0f, Math.min(1.0f, alpha)), r, g, b));
                double rad = Math.toRadians(angle);
                // Dot radius: half the ring width, scaled from scaleMax at the head to scaleMin at
                // the tail end.
                float size = ringWidth * (scaleMax + (scaleMin - scaleMax) * t) / 2;
                canvas.drawCircle(cx + radius * (float) Math.cos(rad), cy + radius * (float) Math.sin(rad), size, paint);
            }
        }
        paint.setAlpha(baseAlpha);
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFlowMode(int flowMode) {
        this.flowMode = flowMode;
    }

    public void setAngleRange(int startAngle, int endAngle) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }

    public void setTailLength(float tailLength) {
        this.tailLength = tailLength;
    }

    public void setTailMode(int tailMode) {
        this.tailMode = tailMode;
    }

    public void setFadeDuration(float fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void setScale(float min, float max) {
        this.scaleMin = min;
        this.scaleMax = max;
    }

    public void setAlphaRange(float min, float max) {
        this.alphaMin = min;
        this.alphaMax = max;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * RGBA from 0 to 1, then how far each may vary (unused by the tail, which blends the two).
     */
    public void setStartColors(float r, float g, float b, float a, float dr, float dg, float db, float da) {
        System.arraycopy(new float[]{r, g, b, a, dr, dg, db, da}, 0, startColors, 0, 8);
    }

    public void setEndColors(float r, float g, float b, float a, float dr, float dg, float db, float da) {
        System.arraycopy(new float[]{r, g, b, a, dr, dg, db, da}, 0, endColors, 0, 8);
    }

    public void setCurrentTime(long time) {
        this.currentTime = time;
    }
}
