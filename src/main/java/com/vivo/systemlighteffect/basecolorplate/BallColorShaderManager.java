/*
 * Shared singleton that owns the palette and ball data. It maps palette ids to seven packed
 * colours and turns them into cached palettes of normalized RGB. It builds and caches eight-ball
 * sets per mode and HDR flag for the current screen size, and looks up brightness and saturation
 * filters by scene, palette and HDR. Per frame, updateBalls advances each ball and samples the
 * palette at the ball's fractional colour position; during a palette change it also blends colours
 * and positions from the previous output. Only instance creation is synchronized; the caches and
 * setters are not.
 */
package com.vivo.systemlighteffect.basecolorplate;

import android.graphics.Color;

import app.colorball.ColorBall;
import app.colorball.ColorPalette;
import app.colorball.OrbitPath;

import util.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BallColorShaderManager {
    // 键：场景、色板、HDR；值：亮度与饱和度
    private static final Map colorFilters = new HashMap() {
        {
            // A lookup needs all three key fields to match; getColorFilter retries with scene 0
            // when the requested scene has no entry.
            put(new ColorFilterKey(1000, 205, false), new ColorFilter2(1.8f, 1.660f));
            put(new ColorFilterKey(1000, 106, false), new ColorFilter2(1.1f, 1.3f));

            put(new ColorFilterKey(3000, 205, false), new ColorFilter2(1.24f, 1.6f));
            put(new ColorFilterKey(3000, 101, false), new ColorFilter2(1.36f, 1.9f));
            put(new ColorFilterKey(3000, 107, false), new ColorFilter2(1.25f, 1.82f));

            put(new ColorFilterKey(3000, 101, true), new ColorFilter2(1.2f, 0.8f));
            put(new ColorFilterKey(3000, 107, true), new ColorFilter2(1.2f, 0.75f));

            put(new ColorFilterKey(2000, 303, true), new ColorFilter2(0.48f, 2f));
            put(new ColorFilterKey(2000, 304, true), new ColorFilter2(1.90f, 2f));
            put(new ColorFilterKey(2000, 303, false), new ColorFilter2(0.48f, 2f));
            put(new ColorFilterKey(2000, 304, false), new ColorFilter2(1.90f, 2f));

            put(new ColorFilterKey(0, 301, true), new ColorFilter2(1.20f, 1.2f));
            put(new ColorFilterKey(0, 303, true), new ColorFilter2(0.48f, 2f));
            put(new ColorFilterKey(0, 304, true), new ColorFilter2(1.90f, 2f));
            put(new ColorFilterKey(0, 303, false), new ColorFilter2(0.48f, 2f));
            put(new ColorFilterKey(0, 304, false), new ColorFilter2(1.90f, 2f));
        }
    };

    // 前 6 个为球的颜色，最后一个为底色
    public int[] getPlateColors(int colorPlateId) {
        // Ids not matched below return this array of seven zero entries.
        int[] result = new int[7];
        switch (colorPlateId) {
            case 101:
            case 107:
                result = new int[]{-14637083, -12610817, -8620299, -2064737, -954004, -1008343, -8816167};
                break;
            case 102:
                result = new int[]{-13929729, -13929729, -11193345, -13929729, -15294245, -15294245, -14448129};
                break;
            case 103:
                result = new int[]{-14448129, -14430465, -14448129, -5867009, -234876, -5867009, -4692225};
                break;
            case 104: {
                // Six evenly spaced steps between the two colours, the first equal to the first
                // input and the last to the second.
                int[] interpolated = interpolateColors(new int[]{-954004, -1008343}, 6);
                result = new int[]{interpolated[0], interpolated[1], interpolated[2], interpolated[3],
                        interpolated[4], interpolated[5], -8816167};
                break;
            }
            case 105:
                result = new int[]{-14637083, -12610817, -9011467, -6586139, -954004, -1008343, -8816167};
                break;
            case 106:
                result = new int[]{-12610847, -13539355, -9282320, -1154158, -1415069, -31670, -8816167};
                break;
            case 108:
                result = new int[]{-14570003, -12610817, -8289286, -2067038, -954004, -1008343, -8816167};
                break;
            case 201:
                result = new int[]{-11354392, -11559951, -3038209, -34158, -29077, -80272, -4087041};
                break;
            case 202:
            case 206:
                result = new int[]{-15716022, -15785667, -12967347, -12119011, -11786726, -11717100, -13491124};
                break;
            case 203: {
                int[] interpolated = interpolateColors(new int[]{-5079171, -5335693}, 6);
                result = new int[]{interpolated[0], interpolated[1], interpolated[2], interpolated[3],
                        interpolated[4], interpolated[5], -8224087};
                break;
            }
            case 204: {
                int[] interpolated = interpolateColors(new int[]{-11786726, -11717100}, 6);
                result = new int[]{interpolated[0], interpolated[1], interpolated[2], interpolated[3],
                        interpolated[4], interpolated[5], -13491124};
                break;
            }
            case 205:
                result = new int[]{-10512978, -9728840, -8158796, -5471086, -5079171, -5335693, -8224087};
                break;
            case 207:
                result = new int[]{-3216133, -3481351, -2235393, -1908233, -271398, -5168, -2235393};
                break;
            case 208:
                result = new int[]{-13349543, -13483938, -12501663, -12501663, -11324364, -11582668, -12501663};
                break;
            case 301:
            case 303:
                result = new int[]{-3675656, -2171652, -271398, -464428, -3675656, -2171652, -1706241};
                break;
            case 302:
            case 304:
                result = new int[]{-13349543, -12501663, -10600645, -10926291, -10600645, -12501663, -12501663};
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Map key for colorFilters; equals and hashCode cover all three fields, so two keys built from
     * the same values find the same entry.
     */
    public static class ColorFilterKey {
        /**
         * Part of the hash, so it must not change while a key is stored in a map; getColorFilter
         * rewrites it only on the lookup key.
         */
        public int requestScene;
        // HDR 模式
        private final boolean enableHdr;
        // 当前调色盘
        private final int colorMode;

        public ColorFilterKey(int scene, int colorMode, boolean enableHdr) {
            this.requestScene = scene;
            this.enableHdr = enableHdr;
            this.colorMode = colorMode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ColorFilterKey that = (ColorFilterKey) o;
            return requestScene == that.requestScene
                    && enableHdr == that.enableHdr
                    && colorMode == that.colorMode;
        }

        @Override
        public int hashCode() {
            return Objects.hash(requestScene, enableHdr, colorMode);
        }

        @Override
        public String toString() {
            return "ColorFilterKey{" +
                    "requestScene=" + requestScene +
                    ", enableHdr=" + enableHdr +
                    ", colorMode=" + colorMode +
                    '}';
        }
    }

    /**
     * Brightness and saturation multipliers; defaultColorFilter gives 1 for both.
     */
    public static class ColorFilter2 {
        public float brightness;
        public float saturation;

        public ColorFilter2(float brightness, float saturation) {
            this.brightness = brightness;
            this.saturation = saturation;
        }

        @Override
        public String toString() {
            return "ColorFilter{" +
                    "brightness=" + brightness +
                    ", saturation=" + saturation +
                    '}';
        }
    }

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile BallColorShaderManager instance;

    /**
     * Palette id to ColorPalette, filled lazily by getColorPlate; entries are never removed.
     */
    private final HashMap plateCache;
    /**
     * One lazily built ball set per mode, indexed by mode, so the mode must be 0, 1 or 2.
     */
    private final ColorBall[][] normalBalls = new ColorBall[3][];
    private final ColorBall[][] hdrBalls = new ColorBall[3][];
    private int screenWidth = 1080;
    private int screenHeight = 2400;
    private int mode = 0;

    private BallColorShaderManager() {
        plateCache = new HashMap<>();
    }

    public static BallColorShaderManager getInstance() {
        if (instance == null) {
            synchronized (BallColorShaderManager.class) {
                if (instance == null) {
                    instance = new BallColorShaderManager();
                }
            }
        }
        return instance;
    }

    // 球轨道半径与屏幕宽度的比例
    private static final float SAFETY_FRAME_CORNER_RADIUS_SCALE = 0.46f;


    /**
     * Builds eight balls from the current screen size and mode. Six move on orbits of radius 0.46
     * times screen width around points near the centre, and two at three quarters size move on
     * orbits 0.3 times that radius. With a 1080-wide screen the large orbit radius is 496.8 and
     * the small one about 149. Mode 0 sizes balls from the reference width, any other mode from
     * the reference height.
     */
    private ColorBall[] createBalls(boolean hdrEnabled) {
        float fullRadius = screenWidth * SAFETY_FRAME_CORNER_RADIUS_SCALE;
        float smallR = ColorBall.BallConfig.referenceWidth;
        if (mode != 0) {
            smallR = ColorBall.BallConfig.referenceHeight;
        }
        return new ColorBall[]{
                new ColorBall(smallR, 4, new OrbitPath(
                        screenWidth * 0.5F, screenHeight * 0.5f, fullRadius, screenWidth, screenHeight,
                        -0.39269908169872414, 0.00F, 1f), hdrEnabled),
                new ColorBall(smallR, 1, new OrbitPath(
                        screenWidth * 0.5F, screenHeight * 0.5f, fullRadius, screenWidth, screenHeight,
                        -0.3490658503988659, 0.20F, 1f), hdrEnabled),
                new ColorBall(smallR, 3, new OrbitPath(
                        screenWidth * 0.55F, screenHeight * 0.5f, fullRadius, screenWidth, screenHeight,
                        -0.39269908169872414, 0.40F, 1f), hdrEnabled),
                new ColorBall(smallR, 2, new OrbitPath(
                        screenWidth * 0.5F, screenHeight * 0.56f, fullRadius, screenWidth, screenHeight,
                        -0.3141592653589793, 0.60F, 1f), hdrEnabled),
                new ColorBall(smallR, 0, new OrbitPath(
                        screenWidth * 0.46F, screenHeight * 0.46f, fullRadius, screenWidth, screenHeight,
                        -0.3490658503988659, 0.80F, 1f), hdrEnabled),
                new ColorBall(smallR, 5, new OrbitPath(
                        screenWidth * 0.46F, screenHeight * 0.42f, fullRadius, screenWidth, screenHeight,
                        0.3141592653589793, 0.98F, 1f), hdrEnabled),

                new ColorBall(smallR * 0.75F, 0, new OrbitPath(
                        screenWidth * 0.5F, screenHeight * 0.5f, fullRadius * 0.3F,
                        screenWidth * 0.3F, screenHeight * 0.3f, 0, 0.30F, 1f), hdrEnabled
                ),
                new ColorBall(smallR * 0.75F, 5, new OrbitPath(
                        screenWidth * 0.5F, screenHeight * 0.5f, fullRadius * 0.3F,
                        screenWidth * 0.3F, screenHeight * 0.3f, 0, 0.60F, 1f), hdrEnabled
                )};
    }

    /**
     * 按当前模式获取（必要时创建）球
     */
    public ColorBall[] getBalls(boolean enableHdr) {
        // Each set is created once per mode and flag and then returned as the same array, so all
        // callers share and move the same ball objects.
        if (enableHdr) {
            if (hdrBalls[mode] == null) {
                hdrBalls[mode] = createBalls(true);
            }
            return hdrBalls[mode];
        } else {
            if (normalBalls[mode] == null) {
                normalBalls[mode] = createBalls(false);
            }
            return normalBalls[mode];
        }
    }

    /**
     * Cached palettes are shared between callers; PlateTransition copies one before keeping it.
     */
    public ColorPalette getColorPlate(int colorMode) {
        if (plateCache.containsKey(colorMode)) {
            return (ColorPalette) plateCache.get(colorMode);
        }
        ColorPalette palette = buildColorPlate(colorMode);
        plateCache.put(colorMode, palette);
        return palette;
    }

    private ColorFilter2 defaultColorFilter() {
        return new ColorFilter2(1.0f, 1.0f);
    }

    /**
     * Tries the exact key, then the same palette and HDR flag with scene 0, then the 1/1 default.
     * Example: scene 1000, palette 101, no HDR misses, and scene 0 has no entry for it either, so
     * the default is returned. After a miss the passed key's scene stays 0.
     */
    public ColorFilter2 getColorFilter(ColorFilterKey key) {
        ColorFilter2 colorFilter = defaultColorFilter();
        ColorFilter2 getCf = (ColorFilter2) colorFilters.get(key);
        if (getCf == null) {
            key.requestScene = 0;
            getCf = (ColorFilter2) colorFilters.get(key);
        }
        if (getCf != null) {
            colorFilter = getCf;
        }
        Logger.debug("BallColorShaderManager", "getPlateColorFilter: " + key + " / " + colorFilter);
        return colorFilter;
    }

    /**
     * Channel-wise integer mean of packed ARGB colours, truncated; null or empty input gives 0.
     */
    private int averageColor(int[] colors) {
        if (colors == null || colors.length == 0) {
            return 0;
        }
        long r = 0, g = 0, b = 0, a = 0;
        for (int color : colors) {
            a += (color >> 24) & 0xFF;
            r += (color >> 16) & 0xFF;
            g += (color >> 8) & 0xFF;
            b += color & 0xFF;
        }
        return (((int) (a / colors.length)) << 24) |  // ALPHA_MASK
                (((int) (r / colors.length)) << 16) |
                (((int) (g / colors.length)) << 8) |
                ((int) (b / colors.length));
    }

    // 线性插值
    private int[] interpolateColors(int[] inputColors, int count) {
        // Returns count colours spread evenly from the first input to the last, blending each
        // channel linearly between neighbouring inputs.
        if (inputColors == null || inputColors.length < 1) {
            Logger.error("BallColorShaderManager", "inputColors should not be null or empty");
            return new int[0];
        }
        int inputCount = inputColors.length;
        // A single input is repeated count times.
        if (inputCount == 1) {
            int[] filledColors = new int[count];
            Arrays.fill(filledColors, inputColors[0]);
            return filledColors;
        }
        // A count below 1 logs and returns the input array itself.
        if (count < 1) {
            Logger.error("BallColorShaderManager", "outColors length should be at least 1");
            return inputColors;
        }
        // One output cannot span the inputs, so their mean is used.
        if (count == 1) {
            return new int[]{averageColor(inputColors)};
        }
        int[] result = new int[count];
        // Output slots per gap between inputs; dividing i by it maps a slot onto a fractional
        // input index. Example: two inputs and six outputs give step 5, so slot 2 sits at 0.4,
        // forty percent of the way to the second colour.
        float step = (float) (count - 1) / (inputCount - 1);
        for (int i = 0; i < count; i++) {
            float pos = i / step;
            int leftIndex = (int) pos;
            // The last slot lands exactly on the final input and has no right neighbour, so it
            // takes the final colour.
            if (leftIndex >= inputCount - 1) {
                result[i] = inputColors[inputCount - 1];
                continue;
            }
            float ratio = pos - leftIndex;
            int color1 = inputColors[leftIndex];
            int color2 = inputColors[leftIndex + 1];
            int a1 = (color1 >> 24) & 0xFF;
            int r1 = (color1 >> 16) & 0xFF;
            int g1 = (color1 >> 8) & 0xFF;
            int b1 = color1 & 0xFF;
            int a2 = (color2 >> 24) & 0xFF;
            int r2 = (color2 >> 16) & 0xFF;
            int g2 = (color2 >> 8) & 0xFF;
            int b2 = color2 & 0xFF;
            int a = Math.round(a1 + (a2 - a1) * ratio);
            int r = Math.round(r1 + (r2 - r1) * ratio);
            int g = Math.round(g1 + (g2 - g1) * ratio);
            int b = Math.round(b1 + (b2 - b1) * ratio);
            // Each channel is clamped to 0..255 before repacking so a rounding step cannot spill
            // into the next channel.
            result[i] = (Math.max(0, Math.min(255, a)) << 24) |
                    (Math.max(0, Math.min(255, r)) << 16) |
                    (Math.max(0, Math.min(255, g)) << 8) |
                    (Math.max(0, Math.min(255, b)));
        }
        return result;
    }

    /**
     * The first six packed colours become the palette rows and the seventh the base colour, each
     * converted to 0..1 RGB.
     */
    private ColorPalette buildColorPlate(int colorMode) {
        Logger.debug("BallColorShaderManager", "[initColorPlate] colorPlateId="+colorMode);
        int[] inputColors;
        inputColors = getPlateColors(colorMode);
        int[] tmpColors = new int[inputColors.length - 1];
        System.arraycopy(inputColors, 0, tmpColors, 0, inputColors.length - 1);
        float[][] colors = toRgbMatrix(tmpColors);
        // Every branch of getPlateColors returns seven entries, so index 6 exists.
        int baseColor = inputColors[6];
        float[] baseColors = colorToRgb(baseColor);
        return new ColorPalette(colorMode, colors, baseColors);
    }

    /**
     * Also the index into the ball caches.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Always six rows; rows beyond the given colours stay zero.
     */
    public float[][] toRgbMatrix(int[] colors) {
        float[][] colorFloat = new float[6][3];
        for (int i = 0; i < colors.length; i++) {
            colorFloat[i] = colorToRgb(colors[i]);
        }
        return colorFloat;
    }

    public float[] colorToRgb(int color) {
        return new float[]{
                (float) Color.red(color) / 255f,
                (float) Color.green(color) / 255f,
                (float) Color.blue(color) / 255f
        };
    }


    /**
     * 随机下标，获取当前系统时间（毫秒）的整数值
     */
    public int randomIndex(int cycle) {
        // For a positive cycle the result is 0..cycle-1; a zero cycle throws ArithmeticException.
        return (int) (System.currentTimeMillis() % cycle);
    }

    /**
     * Linear mix per channel: ratio 0 gives from, 1 gives to. Example: 0.2 toward 0.6 at 0.25
     * gives 0.3.
     */
    public float[] blendRgb(float[] from, float[] to, float ratio) {
        float[] res = new float[3];
        for (int i = 0; i < 3; i++) {
            res[i] = from[i] * (1 - ratio) + to[i] * ratio;
        }
        return res;
    }

    /**
     * Advances every non-null ball for the given time and writes its colour and x, y, radius into
     * row i of the outputs, up to the shortest of the three arrays.
     */
    public void updateBalls(ColorBall[] balls, ColorPalette colorPlate, long currentTimeMillis,
                            float[][] prevRgbColors, float[][] prevScaledColors, float changePlateProgress,
                            float[][] outRgbColors, float[][] outScaledColors) {
        float[] newColor;
        float[] scaledColor;
        // Null previous rows or a negative progress, such as -1, turn the blend off.
        boolean hasAnim = prevRgbColors != null && prevScaledColors != null && changePlateProgress >= 0;
        int count = Math.min(balls.length, Math.min(outRgbColors.length, outScaledColors.length));
        for (int i = 0; i < count; i++) {
            ColorBall ball = balls[i];
            if (ball == null) {
                continue;
            }
            // Colour index, pulse and position must be updated before sampling and before reading
            // posX, posY and currentRadius below.
            ball.updateColorIndex(currentTimeMillis);
            ball.updatePulse(currentTimeMillis);
            ball.updatePosition(currentTimeMillis);
            newColor = sampleColorPlate(colorPlate, ball.colorPosition);
            scaledColor = new float[]{ball.posX, ball.posY, ball.currentRadius};
            if (hasAnim) {
                // During a change both colour and geometry move linearly from the previous output
                // toward the new sample, and the blended geometry is written back into the ball.
                outRgbColors[i] = blendRgb(prevRgbColors[i], newColor, changePlateProgress);
                float[] sc = new float[3];
                float[] psc = prevScaledColors[i];
                sc[0] = psc[0] * (1 - changePlateProgress) + scaledColor[0] * changePlateProgress;
                sc[1] = psc[1] * (1 - changePlateProgress) + scaledColor[1] * changePlateProgress;
                sc[2] = psc[2] * (1 - changePlateProgress) + scaledColor[2] * changePlateProgress;

                System.arraycopy(sc, 0, outScaledColors[i], 0, 3);
                ball.posX = sc[0];
                ball.posY = sc[1];
                ball.currentRadius = sc[2];
            } else {
                // The new colour array becomes the row, while geometry is copied into the existing
                // row.
                outRgbColors[i] = newColor;

                System.arraycopy(scaledColor, 0, outScaledColors[i], 0, 3);
            }
        }
    }

    /**
     * Reads the palette at a fractional, wrapping position: near-integer positions return that
     * row, others blend the row at the floor with the next one. Example with six rows: 5.25 blends
     * row 5 with row 0 at 0.25; -0.5 floors to -1, which wraps to row 5, blended with row 0 at
     * 0.5.
     */
    private float[] sampleColorPlate(ColorPalette colorPlate, float position) {
        float progress;
        int index0;
        int index1;
        int length = colorPlate.colors.length;
        // Within 0.001 of an integer the blend is skipped and the palette's own row array is
        // returned.
        if (Math.abs(position -Math.round(position)) < 0.001f) {
            index0 = Math.round(position);
            // The double modulo keeps negative indices in 0..length-1.
            index0 = (index0 % length + length) % length;
            return colorPlate.colors[index0];
        }
        index0 = (int) Math.floor(position);
        index0 = (index0 % length + length) % length;
        index1 = (index0 + 1) % length;

        progress = position - (float) Math.floor(position);
        return blendRgb(colorPlate.colors[index0], colorPlate.colors[index1], progress);
    }
}
