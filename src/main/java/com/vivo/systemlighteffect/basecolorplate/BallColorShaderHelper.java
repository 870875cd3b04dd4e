/*
 * Produces the per-frame shader inputs for a set of orbiting colour balls. Each update(time)
 * advances the current PlateTransition, which first advances any earlier transition it still
 * blends from and then asks the shared BallColorShaderManager to move the balls and sample the
 * palette. The helper then flattens those results into the fixed arrays returned by
 * getScaledColors, getRgbColors and getBaseColor. The manager is a process-wide singleton, so the
 * screen size and mode set here reach every other user of it. The arrays hold zeros until the
 * first update.
 */
package com.vivo.systemlighteffect.basecolorplate;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import app.colorball.ColorBall;
import app.colorball.ColorPalette;

import util.DimenUtils;
import util.Logger;
import util.PaintEffectUtils;

import java.util.Arrays;

public class BallColorShaderHelper {


    private final static String TAG = "BallColorShaderHelper";

    private final BallColorShaderManager manager;

    private Context context;

    private final ColorBall[] balls;
    //目标色板
    private ColorPalette plate;
    //当前色板
    private int plateId;
    //当前浮球缩小比例
    private float scale = 1.0F;
    //浮球默认位置距中心点距离
    private float radius = 39.0F;
    //Shader使用的 xy 根据当前屏幕大小比例计算，减小一次计算
    private final float[] scaledColors= new float[24];
    private final float[] rgbColors= new float[24];
    private final float[] baseColor= new float[3];

    //由于色板切换动效需要记录上一次位置，添加对前一个过渡对象进行引，在过渡动画结束时释放内存
    PlateTransition transition;
    PlateTransition pendingTransition;
    private BallColorShaderManager.ColorFilter2 colorFilter;
    private final Handler handler;
    // 场景
    private int scene = 0;

    private int currentPlateId = -1;
    private Runnable pendingUpdate = null;
    private boolean hdrEnabled;
    private int rotation;

    /**
     * Screen size and mode are pushed to the manager before getBalls, because a ball set is built
     * only on the first request for a mode and keeps the size current at that moment.
     */
    public BallColorShaderHelper(Context context, int plateId, float scale) {
        this.context = context;
        manager = BallColorShaderManager.getInstance();
        Point screenPoint = DimenUtils.getScreenSize(context);
        manager.setScreenWidth(screenPoint.x);
        manager.setScreenHeight(screenPoint.y);
        rotation = DimenUtils.getRotation(this.context);
        manager.setMode(rotation);

        handler = new Handler(Looper.getMainLooper());
        this.plate = manager.getColorPlate(plateId);
        this.plateId = plateId;
        hdrEnabled = PaintEffectUtils.isHdrEnabled();

        // Scene is still 0 here; a key with no entry falls back to brightness and saturation of 1.
        colorFilter = manager.getColorFilter(new BallColorShaderManager.ColorFilterKey(scene, this.plateId, hdrEnabled));

        this.shownPlate = plate;

        this.scale = scale;
        // The special-plate test is passed as getBalls' HDR flag, so plates 301 and 302 get the
        // HDR ball set for the current mode.
        balls = manager.getBalls(isSpecialPlate(plateId));
        // With no predecessor, the constructor samples the plate directly at time 0 with no
        // blending.
        PlateTransition t = new PlateTransition(this, null, 8, plate, balls, 0);
        this.transition = t;
        this.pendingTransition = null;
    }

    private boolean isSpecialPlate(int plateId) {
        return plateId == 301 || plateId == 302;
    }

    private void copyBaseColor() {
        baseColor[0] = transition.baseColor[0];
        baseColor[1] = transition.baseColor[1];
        baseColor[2] = transition.baseColor[2];
    }

    private void copyRgbColors(){
        for (int i = 0; i < getBallCount(); i++) {
            float[] rgb = transition.rgbColors[i];
            rgbColors[i * 3] = rgb[0];
            rgbColors[i * 3 + 1] = rgb[1];
            rgbColors[i * 3 + 2] = rgb[2];
        }
    }

    /**
     * Copies each ball's x, y and radius from the transition back into the ball and stores them
     * divided by scale; with scale 0.5 a position of 300 becomes 600. A scale of 0 is replaced by
     * 1 so the division stays finite.
     */
    private void updateScaledColors() {
        for (int i = 0; i < getBallCount(); i++) {
            ColorBall ball = balls[i];
            int j = i;
            float[] tColor = transition.scaledColors[i];
            float x = tColor[0];
            ball.posX = x;
            float y = tColor[1];
            ball.posY = y;
            float radius = tColor[2];
            ball.currentRadius = radius;
            if (scale == 0) {
                scale = 1;
            }
            scaledColors[j * 3] = x / scale;
            scaledColors[j * 3 + 1] = y / scale;
            scaledColors[j * 3 + 2] = radius / scale;
        }
    }

    public float[] getBaseColor() {
        return baseColor;
    }


    public float[] getRgbColors() {
        return rgbColors;
    }

    private ColorPalette shownPlate;

    /**
     * Only six balls are exported when rotation is 0; the transition still computes eight.
     */
    public int getBallCount() {
        if (rotation == 0) {
            return 6;
        }else {
            return 8;
        }
    }

    /**
     * 兼容屏幕比例不同时，Shader计算位置大小的参数，这里传入一次计算的结果减少多次计算
     */
    public float[] getScaledColors() {
        return scaledColors;
    }

    public float getRadius() {
        return radius;
    }

    public BallColorShaderManager.ColorFilter2 getColorFilter() {
        return colorFilter;
    }

    /**
     * Cached ball sets are not rebuilt for a new size; only a rotation change switches the manager
     * mode and pulls that mode's balls. Their references go into this helper's array, while the
     * transition keeps the array of references it copied at construction.
     */
    public void onSizeChanged(int newWidth, int newHeight) {
        manager.setScreenWidth(newWidth);
        manager.setScreenHeight(newHeight);
        int newRotation = DimenUtils.getRotation(context);
        if (newRotation != rotation) {
            rotation = newRotation;
            manager.setMode(newRotation);
            ColorBall[] colorBalls = manager.getBalls(isSpecialPlate(plateId));
            System.arraycopy(colorBalls, 0, balls, 0, Math.min(colorBalls.length, balls.length));
        }
    }


    /**
     * The transition must advance first so the three copy steps read this frame's values.
     */
    public void update(int time) {
        transition.update(time);
        updateScaledColors();
        copyRgbColors();
        copyBaseColor();
    }


    /**
     * One palette change: keeps its own palette copy and output rows, and blends from the previous
     * transition's output over 1000 ms, after which the chain behind it is dropped.
     */
    static class PlateTransition {

        final int ballCount;
        final BallColorShaderHelper owner;
        final boolean wrap;
        private final ColorBall[] balls;
        final int startTime;
        ColorPalette plate;
        int endTime;
        float[][] rgbColors;
        float[][] scaledColors;
        float[] baseColor;
        PlateTransition previous;
        boolean finished = false;

        PlateTransition(BallColorShaderHelper owner, PlateTransition previous,
                        int ballCount, ColorPalette newPlate, ColorBall[] newBalls, int now) {
            this.owner = owner;
            this.ballCount = ballCount;
            this.plate = new ColorPalette(newPlate);
            this.balls = Arrays.copyOf(newBalls, newBalls.length);

            this.startTime = now;
            this.rgbColors = new float[ballCount][3];
            this.scaledColors = new float[ballCount][3];
            this.baseColor = newPlate.weights;
            applyColors(now);

            this.previous = previous;
            // Example: start 199500 gives end 200500, so wrap is true and the window runs from
            // 199500 to the cycle end, then from 0 to 500.
            this.endTime = startTime + 1000;
            // 时间以 200000 为周期循环，结束时间越过周期时需按回绕处理
            this.wrap = endTime > 200000;
        }

        /**
         * Once the time leaves the window, finished is set for good and clearing previous stops
         * the older transitions from being updated.
         */
        private void checkFinished(int curTimeMs) {
            if (finished) {
                return;
            }
            if (wrap) {
                if (curTimeMs >= startTime || curTimeMs <= (endTime - 200000)) {
                    return;
                }
            } else {
                if (curTimeMs >= startTime && curTimeMs <= endTime) {
                    return;
                }
            }
            finished = true;
            previous = null;
        }

        /**
         * Example: start 5000 at time 5250 gives 0.25; a wrapped start of 199500 at time 100 gives
         * (200000 + 100 - 199500) / 1000 = 0.6. Values above 1 are logged and clamped to 1.
         */
        private float getProgress(int curTimeMs) {
            float progress;
            if (finished) {
                return 1;
            }
            if (wrap) {
                if (curTimeMs < startTime) {
                    progress = (200000 + curTimeMs - startTime) / 1000F;
                } else {
                    progress = (curTimeMs - startTime) / 1000F;
                }
            } else {
                progress = (curTimeMs - startTime) / 1000F;
            }
            if (progress > 1f) {
                Logger.error(TAG, "getChangePlateAnimProgress error" + progress);
                return 1f;
            }
            return progress;
        }

        void update(int curTimeMs) {
            if (previous != null) {
                previous.update(curTimeMs);
            }
            checkFinished(curTimeMs);
            applyColors(curTimeMs);
        }

        void applyColors(int curTimeMs) {
            BallColorShaderManager manager = owner.manager;
            // Null previous rows and progress -1 tell the manager not to blend.
            if (finished || previous == null) {
                baseColor = plate.weights;
                manager.updateBalls(balls, plate, curTimeMs, null, null, -1f, rgbColors, scaledColors);
            } else {
                float progress = getProgress(curTimeMs);
                baseColor = manager.blendRgb(previous.baseColor, plate.weights, progress);
                manager.updateBalls(balls, plate, curTimeMs, previous.rgbColors, previous.scaledColors, progress, rgbColors, scaledColors);
            }
        }
    }

}
