/*
 * Keeps no state per particle: each drawContent call rebuilds every particle from its index, the
 * set time and the current fields, so any setter takes effect on the next draw. Every property
 * comes from a Random seeded by the index and read in a fixed order, and each particle is drawn as
 * a circle with the shared paint, whose alpha is saved first as the overall opacity and put back
 * at the end.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

import app.blur.RenderGroup;

/**
 * Node that draws a burst of round particles for the time set with setTime. Each particle has a
 * fixed seed, so the same time always gives the same picture. Particles start inside the emitter
 * area (a rect of setSize, or a circle of setRadius for SHAPE_ROUND) around the emitter position,
 * leave in the velocity direction (or a random one) widened by the spread, fall by the gravity,
 * and go from the start colour to the end colour over their lifetime.
 */
public class ParticleEmitter extends RenderGroup.DrawNode {
    public static final int SHAPE_DEFAULT = 0;
    public static final int SHAPE_ROUND = 1;
    public static final int ORIENTATION_DEFAULT = 0;
    public static final int MOTION_LINEAR = 0;

    /**
     * Zero or less draws nothing.
     */
    private int particleCount;
    private long time;
    /**
     * Time and age are measured in the same unit as this; zero or less draws nothing.
     */
    private long lifetime = 1000;
    private boolean looping = true;
    private boolean active = true;
    private boolean fading;
    private boolean randomDirection;
    private int shape = SHAPE_DEFAULT;
    private int orientation = ORIENTATION_DEFAULT;
    private int motion = MOTION_LINEAR;
    private float scale = 1.0F;
    private float speed = 1.0F;
    private float gravity;
    private float radius;
    private float spreadX;
    private float spreadY;
    private float velocityX = 0.0F;
    private float velocityY = 1.0F;
    private float minSize = 2.0F;
    private float maxSize = 2.0F;
    private float scaleMin = 1.0F;
    private float scaleMax = 1.0F;
    private float alphaMin = 1.0F;
    private float alphaMax = 1.0F;
    private float rotationMin;
    private float rotationMax;
    /**
     * Four RGBA base values, then four variation widths; a particle's channel lies within half a
     * width of its base, and the blend is clamped to 0 to 1.
     */
    private final float[] startColor = {1, 1, 1, 1, 0, 0, 0, 0};
    private final float[] endColor = {1, 1, 1, 1, 0, 0, 0, 0};

    public ParticleEmitter(Paint paint) {
        super(paint);
    }

    @Override
    public String getNodeType() {
        return "drawParticleNode";
    }

    /**
     * Particle i is born at i / count of half a lifetime (of a whole lifetime when looping).
     */
    @Override
    public void drawContent(Canvas canvas) {
        if (!active || particleCount <= 0 || lifetime <= 0) {
            return;
        }
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < particleCount; i++) {
            // The order of nextFloat calls fixes which value feeds which property, so adding a
            // call, or toggling randomDirection (one call instead of two), changes every later
            // property of every particle.
            Random random = new Random(i * 7919L + 17);
            // With 4 particles and lifetime 1000, births fall at 0, 125, 250, 375 when not looping
            // and at 0, 250, 500, 750 when looping.
            float birth = (float) i / particleCount * lifetime * (looping ? 1.0F : 0.5F);
            float age = time - birth;
            if (age < 0) {
                continue;
            }
            // A looping particle wraps: age 1300 with lifetime 1000 becomes 300; an age exactly
            // equal to lifetime stays and gives life 1.
            if (age > lifetime) {
                if (!looping) {
                    continue;
                }
                age %= lifetime;
            }
            float life = age / lifetime;
            float startX;
            float startY;
            if (shape == SHAPE_ROUND) {
                double a = random.nextFloat() * Math.PI * 2;
                // Taking the square root of a uniform value spreads points evenly over the disc's
                // area instead of crowding the centre.
                float r = radius * (float) Math.sqrt(random.nextFloat());
                startX = (float) Math.cos(a) * r;
                startY = (float) Math.sin(a) * r;
            } else {
                startX = (random.nextFloat() - 0.5F) * width;
                startY = (random.nextFloat() - 0.5F) * height;
            }
            float dirX;
            float dirY;
            if (randomDirection) {
                double a = random.nextFloat() * Math.PI * 2;
                dirX = (float) Math.cos(a);
                dirY = (float) Math.sin(a);
            } else {
                // The direction is not normalised, so a wider spread or a longer velocity also
                // moves the particle faster.
                dirX = velocityX + (random.nextFloat() - 0.5F) * spreadX;
                dirY = velocityY + (random.nextFloat() - 0.5F) * spreadY;
            }
            // The turn, in radians, grows with life, so a non-zero rotation range bends the path;
            // min and max both zero keep it straight.
            double turn = (rotationMin + (rotationMax - rotationMin) * random.nextFloat()) * life;
            float rx = (float) (dirX * Math.cos(turn) - dirY * Math.sin(turn));
            float ry = (float) (dirX * Math.sin(turn) + dirY * Math.cos(turn));
            float distance = speed * age * 0.1F;
            float px = startX + rx * distance;
            // Speed 1 at age 500 moves 50 along the direction; gravity 1 at age 1000 adds 50 on y.
            float py = startY + ry * distance + gravity * age * age * 0.00005F;
            // Base size is drawn from the min and max size, then scaled by scale and a
            // per-particle factor from the scale range.
            float size = (minSize + (maxSize - minSize) * random.nextFloat())
                    * scale * (scaleMin + (scaleMax - scaleMin) * random.nextFloat());
            float alpha = alphaMin + (alphaMax - alphaMin) * random.nextFloat();
            if (fading) {
                // Fading takes alpha linearly to zero at the end of life.
                alpha *= 1.0F - life;
            }
            float[] c = new float[4];
            for (int k = 0; k < 4; k++) {
                float from = startColor[k] + (random.nextFloat() - 0.5F) * startColor[k + 4];
                float to = endColor[k] + (random.nextFloat() - 0.5F) * endColor[k + 4];
                c[k] = Math.max(0.0F, Math.min(1.0F, from + (to - from) * life));
            }
            // The float argb overload takes 0 to 1 parts; c[3] 1, alpha 0.5 and paint alpha 255
            // give 0.5 opacity.
            paint.setColor(Color.argb(c[3] * alpha * baseAlpha / 255.0F, c[0], c[1], c[2]));
            // A 0.5 floor keeps zero or negative sizes drawable.
            canvas.drawCircle(px, py, Math.max(size, 0.5F), paint);
        }
        // Each setColor above replaced the paint alpha, so it is put back for the next user of the
        // paint.
        paint.setAlpha(baseAlpha);
    }

    public void setParticleCount(int particleCount) {
        this.particleCount = particleCount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Only the time restarts; every other setting is kept.
     */
    public void reset() {
        this.time = 0;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLifetime(long lifetime) {
        this.lifetime = lifetime;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setFading(boolean fading) {
        this.fading = fading;
    }

    public void setRandomDirection(boolean randomDirection) {
        this.randomDirection = randomDirection;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setMotion(int motion) {
        this.motion = motion;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setGravity(float gravity) {
        this.gravity = gravity;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSpread(float spreadX, float spreadY) {
        this.spreadX = spreadX;
        this.spreadY = spreadY;
    }

    public void setVelocity(float velocityX, float velocityY) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    public void setMinSize(float minSize) {
        this.minSize = minSize;
    }

    public void setMaxSize(float maxSize) {
        this.maxSize = maxSize;
    }

    public void setScaleRange(float min, float max) {
        this.scaleMin = min;
        this.scaleMax = max;
    }

    public void setAlphaRange(float min, float max) {
        this.alphaMin = min;
        this.alphaMax = max;
    }

    public void setRotationRange(float min, float max) {
        this.rotationMin = min;
        this.rotationMax = max;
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
        // Exactly eight values are copied, which both callers always pass.
        System.arraycopy(values, 0, out, 0, 8);
    }
}
