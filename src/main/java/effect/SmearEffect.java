/*
 * Holds a list of live particles driven by two calls per frame. updateTime moves the shared clock,
 * drops expired particles and emits new ones, then draw computes each particle's place, size and
 * colour from its birth values and its age at that clock. emit reads the setters' values only at
 * birth, while draw reads gravity, lifetime, sizeRatio and fadeOut on every frame, so changing
 * those also alters particles already alive.
 */
package effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Particles emitted from a moving emitter (the finger). updateTime advances the clock in ms: the
 * emitter gives emitRate particles a second, at most particleCount alive, each leaving within
 * roundSize of the emitter in the emitter's direction widened by the spread, then moving at its
 * speed under the gravity. Over its lifetime a particle goes from the start colour to the end
 * colour, shrinks to sizeRatio of its size and, with fade-out, to alpha 0.
 * Angles are in degrees; 0 points down (+y) and they turn clockwise on the screen.
 */
public class SmearEffect {
    public static final int EMIT_MODE_DEFAULT = 0;
    public static final int MOTION_MODE_DEFAULT = 0;

    private final Paint paint;
    /**
     * Fixed seed: the same settings and the same sequence of updateTime calls give the same
     * particles on every run.
     */
    private final Random random = new Random(7);
    private final ArrayList<Particle> particles = new ArrayList<>();
    private float roundSize;
    private boolean autoEmit;
    private int emitRate;
    private long lifetime = 1000;
    private boolean fadeOut;
    private float sizeRatio = 1.0f;
    private int emitMode = EMIT_MODE_DEFAULT;
    private int motionMode = MOTION_MODE_DEFAULT;
    private float sizeMin;
    private float sizeMax;
    private float sizeVariance;
    private int particleCount;
    private float spread;
    private float speedMin;
    private float speedMax;
    private float alphaMin = 1.0f;
    private float alphaMax = 1.0f;
    private float gravityX;
    private float gravityY;
    /**
     * Four base channels r, g, b, a in 0..1, then the amount each may vary by; opaque white with
     * no variation until set.
     */
    private final float[] startColor = {1, 1, 1, 1, 0, 0, 0, 0};
    private final float[] endColor = {1, 1, 1, 1, 0, 0, 0, 0};
    private float emitterX;
    private float emitterY;
    private float emitterAngle;
    /**
     * Negative means there is no clock yet, so the first updateTime only sets it.
     */
    private long time = -1;
    /**
     * The fraction of a particle owed by emitRate but not yet emitted, carried between calls.
     */
    private float pending;

    public SmearEffect(Paint paint) {
        this.paint = paint;
    }

    private static class Particle {
        long birth;
        float x;
        float y;
        float vx;
        float vy;
        float size;
        float alpha;
        final float[] from = new float[4];
        final float[] to = new float[4];
    }

    /**
     * Moves the clock to the given time: drops particles past their lifetime and, with auto-emit,
     * emits those due since the last call.
     */
    public void updateTime(long time) {
        // The first call, or a time earlier than the last, restarts the clock without ageing,
        // dropping or emitting anything, so dt is never negative.
        if (this.time < 0 || time < this.time) {
            this.time = time;
            return;
        }
        long dt = time - this.time;
        this.time = time;
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            // Ages are measured at the new time: a particle born at 1000 with lifetime 1000 is
            // gone at 2000.
            if (time - it.next().birth >= lifetime) {
                it.remove();
            }
        }
        if (autoEmit && emitRate > 0) {
            // At 30 per second and 16 ms frames each call adds 0.48; the third call reaches 1.44,
            // emits one and keeps 0.44.
            pending += emitRate * dt / 1000.0f;
            int n = (int) pending;
            // The whole part is taken off even when the particleCount cap stops the loop early, so
            // particles cut off by the cap are never emitted later.
            pending -= n;
            for (int i = 0; i < n && particles.size() < particleCount; i++) {
                particles.add(emit(time));
            }
        } else {
            // Cleared so that turning auto-emit back on does not start with a burst.
            pending = 0;
        }
    }

    private Particle emit(long time) {
        Particle p = new Particle();
        p.birth = time;
        // The square root spreads births evenly over the disc's area instead of crowding its
        // centre.
        double a = random.nextFloat() * Math.PI * 2;
        float r = roundSize * (float) Math.sqrt(random.nextFloat());
        p.x = emitterX + (float) Math.cos(a) * r;
        p.y = emitterY + (float) Math.sin(a) * r;
        // Spread is the full width: at angle 0 and spread 60 the direction falls between -30 and
        // 30.
        double dir = Math.toRadians(emitterAngle + (random.nextFloat() - 0.5f) * spread);
        float speed = speedMin + (speedMax - speedMin) * random.nextFloat();
        // Angle 0 gives (0, speed), straight down; 90 gives (-speed, 0), to the left.
        p.vx = (float) -Math.sin(dir) * speed;
        p.vy = (float) Math.cos(dir) * speed;
        // A pick in the size range plus up to sizeVariance either way, so the size can fall below
        // sizeMin or under zero; draw floors the radius.
        p.size = sizeMin + (sizeMax - sizeMin) * random.nextFloat() + (random.nextFloat() * 2 - 1) * sizeVariance;
        p.alpha = alphaMin + (alphaMax - alphaMin) * random.nextFloat();
        for (int k = 0; k < 4; k++) {
            // Each channel varies by up to its variance either way and is clamped to 0..1.
            p.from[k] = clamp(startColor[k] + (random.nextFloat() * 2 - 1) * startColor[k + 4]);
            p.to[k] = clamp(endColor[k] + (random.nextFloat() * 2 - 1) * endColor[k + 4]);
        }
        return p;
    }

    private static float clamp(float v) {
        return Math.max(0.0f, Math.min(1.0f, v));
    }

    public void draw(Canvas canvas) {
        int baseAlpha = paint.getAlpha();
        for (Particle p : particles) {
            float age = time - p.birth;
            float life = age / lifetime;
            float t = age / 1000.0f;
            // The position is p + v·t + ½·g·t² with t in seconds, so speeds are per second and
            // gravity is per second squared.
            float x = p.x + p.vx * t + 0.5f * gravityX * t * t;
            float y = p.y + p.vy * t + 0.5f * gravityY * t * t;
            float size = p.size * (1.0f + (sizeRatio - 1.0f) * life);
            float alpha = p.alpha * (fadeOut ? 1.0f - life : 1.0f);
            // The alpha is the interpolated colour alpha times the particle's alpha and the
            // paint's own alpha, so a paint at 128 roughly halves every particle.
            paint.setColor(Color.argb(
                    (p.from[3] + (p.to[3] - p.from[3]) * life) * alpha * baseAlpha / 255.0f,
                    p.from[0] + (p.to[0] - p.from[0]) * life,
                    p.from[1] + (p.to[1] - p.from[1]) * life,
                    p.from[2] + (p.to[2] - p.from[2]) * life));
            // The size is a diameter; the radius never goes under half a pixel.
            canvas.drawCircle(x, y, Math.max(size / 2, 0.5f), paint);
        }
        // setColor replaced the paint's alpha, so the caller's alpha is put back.
        paint.setAlpha(baseAlpha);
    }

    public void setRoundSize(float roundSize) {
        this.roundSize = roundSize;
    }

    public void setAutoEmit(boolean autoEmit) {
        this.autoEmit = autoEmit;
    }

    public void setEmitRate(int emitRate) {
        this.emitRate = emitRate;
    }

    public void setLifetime(long lifetime) {
        this.lifetime = lifetime;
    }

    public void setFadeOut(boolean fadeOut) {
        this.fadeOut = fadeOut;
    }

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public void setEmitMode(int emitMode) {
        this.emitMode = emitMode;
    }

    public void setSizeRange(float min, float max) {
        this.sizeMin = min;
        this.sizeMax = max;
    }

    public void setSizeVariance(float sizeVariance) {
        this.sizeVariance = sizeVariance;
    }

    public void setParticleCount(int particleCount) {
        this.particleCount = particleCount;
    }

    public void setMotionMode(int motionMode) {
        this.motionMode = motionMode;
    }

    public void setSpread(float spread) {
        this.spread = spread;
    }

    public void setSpeedRange(float min, float max) {
        this.speedMin = min;
        this.speedMax = max;
    }

    public void setAlphaRange(float min, float max) {
        this.alphaMin = min;
        this.alphaMax = max;
    }

    public void setGravity(float x, float y) {
        this.gravityX = x;
        this.gravityY = y;
    }

    /**
     * RGBA from 0 to 1, then how far each may vary between particles.
     */
    public void setStartColor(float r, float g, float b, float a, float dr, float dg, float db, float da) {
        setColor(startColor, r, g, b, a, dr, dg, db, da);
    }

    public void setEndColor(float r, float g, float b, float a, float dr, float dg, float db, float da) {
        setColor(endColor, r, g, b, a, dr, dg, db, da);
    }

    private static void setColor(float[] out, float... values) {
        System.arraycopy(values, 0, out, 0, 8);
    }

    public void setEmitterPosition(float x, float y) {
        this.emitterX = x;
        this.emitterY = y;
    }

    public void setEmitterAngle(float angle) {
        this.emitterAngle = angle;
    }
}
