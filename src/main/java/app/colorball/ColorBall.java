/*
 * Models one ball's colour, orbit position and pulsing radius as functions of time. The
 * constructor precomputes everything. initColorOrder sets the index mapping that mapIndex reads.
 * buildColorCurve rolls a hash-driven sequence of hold and ±1 step segments, rescales it to 50000
 * ms and samples it every 500 ms. buildPositionTable samples the OrbitPath over a 40000 ms loop.
 * Per frame, updateColorIndex, updatePosition and updatePulse only read those tables and write
 * colorPosition, posX/posY and currentRadius, with tuning taken from the static BallConfig fields
 * shared by every ball.
 */
package app.colorball;

import java.util.ArrayList;
import java.util.List;

import util.Logger;

/**
 * 单个色球模型：用离散状态机 → 分段定时 → 源->目标逐帧插值（近似渐变）。
 * - 范围限制：索引只在 0..5。
 * - 颜色0、5的状态转换逻辑不同，其余颜色都是统一逻辑（掷骰子）。
 * - 两个状态之间的变化都是近似渐变（顺序或逆序，或停留）。
 * - 时间：每个转换的时长由色球索引、转换前后颜色组合和时间决定。
 */
public class ColorBall {
    /** 位置 */
    public float posX, posY;

    /** 基础半径和当前半径（支持pulsing效果） */
    public float baseRadius, currentRadius;

    /** 色球索引 */
    public final int ballIndex;

    /** 色球的起始时相（毫秒），决定在脉动周期中的起始相位 */
    private final int phaseOffset;

    /** 色彩索引（0..5），可带小数平滑插值 */
    public float colorPosition;

    /** 轨道路径 */
    public final OrbitPath orbitPath;

    // 预计算的位置表（按500ms间隔）
    private float[] positionTable;

    /** 是否启用交错颜色变化 */
    private final boolean alternate;

    /**
     * Number of entries in colorIndices, totalDuration / 500 + 1, which is 101 once the timeline
     * is 50000 ms.
     */
    private int sampleCount;

    /**
     * Length of positionTable, two floats (x then y) per 500 ms sample; 81 samples over 40000 ms
     * give 162.
     */
    private int positionCount;

    /**
     * 把原始颜色索引映射为用于比较和决策的颜色位置，长度为 6。
     */
    private int[] colorOrder = new int[6];

    /** 颜色名字表（仅用于日志）。 */
    private String[] colorNames = new String[6];

    /** 色彩段，描述每个色球在不同时间段的颜色状态 */
    public static class ColorSegment {
        public long startTime; // 段开始时间
        public long endTime;   // 段结束时间
        public int fromColor;  // 起始颜色索引
        public int toColor;    // 目标颜色索引
        public boolean transitioning; // 是否在过渡状态

        /**
         * A segment covers the half-open interval [startTime, endTime); a hold segment has
         * fromColor equal to toColor and transitioning false.
         */
        public ColorSegment(long start, long end, int from, int to, boolean trans) {
            startTime = start;
            endTime = end;
            fromColor = from;
            toColor = to;
            transitioning = trans;
        }
    }

    /** 色彩序列缓存（用于优化查找） */
    private ColorSegment[] segments;

    /** 色彩变化总时长（由色彩序列长度决定） */
    private long totalDuration = 50000; // 默认50秒，会被实际序列覆盖

    /** 采样间隔：500ms */
    private final int sampleIntervalMs = 500;

    /** 预计算的色彩索引表（按500ms间隔预计算，覆盖变化总时长） */
    private float[] colorIndices;

    /**
     * 根据当前参数，生成该色球的色彩变化序列（总时长为开始->首次回到开始的颜色）
     * 之后由 rescaleTimeline 把序列缩放到固定时长。
     */
    private void buildSegments() {
        // With the default factors 1.2 and 0.9, the search runs up to 60000 ms and may close a
        // loop only once at least 45000 ms have passed.
        long maxTime = (long) (50000 * BallConfig.maxSpeedFactor);
        long minTime = (long) (50000 * BallConfig.minSpeedFactor);
        // If the loop passes maxTime without returning to the start colour, totalDuration stays at
        // maxTime, and rescaleTimeline scales from that value.
        totalDuration = maxTime; // 默认
        List<ColorSegment> list = new ArrayList<>();
        long time = 0L;
        // 初始化方向：index < 3 向上，否则向下
        int[] currentDirection = { (ballIndex < 3) ? 1 : -1 };
        // The one-element array above is the direction remembered across rolls: nextDirection
        // overwrites it only at mapped colours 0 and 5, and the default branch reads it when
        // leaving a hold. Balls 0..2 start remembering up and the rest down.
        int color = ballIndex;
        // 第一个段：初始颜色保持
        long stableTime = stableDuration(ballIndex);
        // The first segment always holds the ball's own colour for its stable duration, so the
        // list handed to rescaleTimeline is never empty.
        list.add(new ColorSegment(time, stableTime, ballIndex, color, false));
        time = stableTime;
        // direction carries the previous step (0 = held) into the next roll; starting at 0 makes
        // the first roll behave as if leaving a hold.
        int direction = 0;
        // 掷骰，生成颜色序列
        while (time <= maxTime) {
            // 基于哈希的三态决策
            direction = nextDirection(color, time, direction, currentDirection);
            // Adding 6 before the modulo keeps the result non-negative: colour 0 stepping -1 gives
            // 5, and colour 5 stepping +1 gives 0.
            int nextColor = (color + direction + 6) % 6;

            if (direction == 0) {
                // 保持当前颜色
                long ts = stableDuration(color);
                list.add(new ColorSegment(time, time + ts, color, color, false));
                time += ts;
            } else {
                // ±1：近似渐变
                long td = transitionDuration(color, nextColor, time);
                list.add(new ColorSegment(time, time + td, color, nextColor, true));
                time += td;
                // The colour advances only after a step segment, so a hold feeds the same colour
                // into the next roll.
                color = nextColor;
            }
            // 达到min以上，且回到同色
            if (time >= minTime) {
                // Mapped values are compared, so with alternate on a different raw colour can
                // close the loop: ball 1 maps to 2, and so does colour 5. The test also runs right
                // after a hold.
                boolean backToSame = (mapIndex(color) == mapIndex(ballIndex));
                if (backToSame) {
                    totalDuration = time; // 实际闭环时长
                    break;
                }
            }
        }
        // 缩放到固定的 50 秒总时长
        rescaleTimeline(list, 50000);
        // 转换为数组
        segments = list.toArray(new ColorSegment[0]);
        // Logging comes after segments is assigned because logSegments reads that array.
        if (BallConfig.debugLog) {
            Logger.debug("BaseColorBall",
                "色球[" + ballIndex + "]"
                + " 生成颜色序列，共" + list.size() + "个状态"
                + "时长为：" + totalDuration
            );
            logSegments();
        }
    }

    /**
     * 构建色彩序列，并按 500ms 间隔预计算色彩索引表。
     */
    private void buildColorCurve() {
        // 首先构建色彩序列
        buildSegments();
        // totalDuration：色彩序列缩放后的时长
        sampleCount = (int) (totalDuration / sampleIntervalMs) + 1;
        colorIndices = new float[sampleCount];
        // 预计算的时相 i * 500ms
        for (int i = 0; i < sampleCount; i++) {
            long currentTime = i * sampleIntervalMs;
            // Sample 100 lands on 50000 ms, outside the half-open timeline, so it is pulled back
            // to 49999 ms and reads the last segment.
            if (currentTime >= totalDuration) { // 超过范围，使用最后一个颜色
                currentTime = totalDuration - 1;
            }
            // 找到当前时间对应的色彩段
            ColorSegment segment = findSegment(currentTime);
            // findSegment gives null only for a null or empty array, and buildSegments always
            // stores at least one segment.
            if (segment == null) {
                // 如果找不到段，使用原始颜色
                colorIndices[i] = ballIndex;
            } else if (!segment.transitioning) {
                // 在稳定阶段，使用源颜色
                colorIndices[i] = segment.fromColor;
            } else {
                // 在过渡阶段，进行插值
                long segmentStartTime = segment.startTime;
                long segmentDuration = segment.endTime - segmentStartTime;
                long timeInSegment = currentTime - segmentStartTime;
                // After rescaling, every segment lasts at least 1 ms, so the else branch only
                // guards zero-length segments.
                if (segmentDuration > 0) {
                    float progress = (float)timeInSegment / segmentDuration;
                    progress = Math.max(0, Math.min(1, progress)); // 确保在 0..1
                    // Linear blend between adjacent colour indices. At 25% through a 2->3
                    // transition the value is 2.25. Colours 5 and 0 are neighbours on the palette
                    // ring, so a 5->0 step runs 5..6 and a 0->5 step runs 0..-1.
                    int step = segment.toColor - segment.fromColor;
                    if (step > 1) step -= 6;
                    else if (step < -1) step += 6;
                    colorIndices[i] = segment.fromColor + step * progress;
                } else {
                    colorIndices[i] = segment.toColor;
                }
            }
        }
        // 清理段缓存
        segments = null;
    }

    /**
     * 色球颜色及运动变化的时间模型
     *
     * @param baseRadius  基础半径
     * @param ballIndex   色球索引（0,1,2...）
     * @param orbitPath   所属轨道路径
     * @param alternate   是否启用交错颜色变化
     */
    public ColorBall(float baseRadius, int ballIndex, OrbitPath orbitPath,
                     boolean alternate) {
        this.baseRadius = baseRadius;
        this.ballIndex = ballIndex;
        // Balls sit 1000 ms apart in the 5000 ms pulse, so ball 2 starts 2000 ms into its cycle.
        this.phaseOffset = ballIndex * 1000;

        this.orbitPath = orbitPath;
        // colorPosition holds the raw ball index until the first updateColorIndex call.
        this.colorPosition = ballIndex;
        this.currentRadius = baseRadius;
        this.alternate = alternate;

        // initColorOrder has to come first: mapIndex, used all through sequence building, reads
        // colorOrder.
        initColorOrder();
        // After sampling, buildColorCurve drops the segments, so findSegment returns null from
        // then on and only colorIndices remains.
        buildColorCurve();
        // The position table depends only on orbitPath, not on the colour curve.
        buildPositionTable();
    }

    /**
     * 时间调整：按比例缩放，使总时长等于目标时长。
     *
     * @param targetDuration 目标时长（毫秒）
     */
    private void rescaleTimeline(List<ColorSegment> list, long targetDuration) {
        // Only an empty list lands here; buildSegments always adds a first segment.
        if (list.isEmpty()) {
            totalDuration = targetDuration;
            return;
        }
        // 缩放比例：目标时长 / 实际时长
        long originalDuration = totalDuration; // 先记录真实值再覆盖
        // totalDuration still holds the unscaled loop length from buildSegments. A loop that
        // closed at 54000 ms gives a scale of 50000 / 54000 ≈ 0.926.
        double scale = (double) targetDuration / originalDuration;
        if (BallConfig.debugLog) {
            Logger.debug("BaseColorBall",
                "色球[" + ballIndex + "] 时间调整：实际时长=" + originalDuration
                + ", 目标时长=" + targetDuration + ", 缩放比例=" + scale);
        }
        // acc keeps the unrounded running end so rounding error cannot pile up. Example at scale
        // 0.926: a 600 ms hold ends at round(555.6) = 556, and a following 1250 ms step ends at
        // round(1713.0) = 1713.
        double acc = 0.0;
        long prevEnd = 0;
        // 按比例调整每个段的时间，累积舍入，每段至少 1ms
        for (int i = 0; i < list.size(); i++) {
            ColorSegment s = list.get(i);
            // Each start is the previous end, so the rescaled segments stay contiguous and sorted,
            // which findSegment's binary search depends on.
            long start = (i == 0 ? 0 : prevEnd);
            acc += (s.endTime - s.startTime) * scale;
            long rounded = Math.round(acc);
            long need = rounded - prevEnd;
            // When the 1 ms minimum pushes an end past the rounded running total, the next
            // segment's need drops below 1 and is again raised to 1.
            if (need < 1) need = 1;
            long end = start + need;
            list.set(i, new ColorSegment(start, end, s.fromColor, s.toColor, s.transitioning));
            prevEnd = end;
        }

        // 微调最后一个段的结束时间，确保总时长准确
        if (!list.isEmpty()) {
            ColorSegment last = list.get(list.size() - 1);
            // The last end is set exactly to the target, absorbing leftover rounding and any
            // excess from the 1 ms minimum.
            if (last.endTime != targetDuration) {
                ColorSegment fixedLast = new ColorSegment(
                    last.startTime,
                    targetDuration,
                    last.fromColor,
                    last.toColor,
                    last.transitioning
                );
                list.set(list.size() - 1, fixedLast);
            }
        }
        totalDuration = targetDuration;
        if (BallConfig.debugLog) {
            Logger.debug("BaseColorBall",
                "色球[" + ballIndex + "] 时间调整完成，最终时长：" + totalDuration);
        }
    }

    /**
     * 查找包含指定时间的色彩段。
     * 使用二分查找优化性能。
     *
     * @param currentTime 当前时间（毫秒）
     * @return 色彩段，没有色彩段时返回 null
     */
    private ColorSegment findSegment(long currentTime) {
        if (segments == null || segments.length == 0) {
            return null;
        }
        // 优化 1：如果时间在范围外，直接返回边界段
        if (currentTime < 0) {
            return segments[0];
        }
        // Times at or past totalDuration go to the last segment, matching the half-open
        // [startTime, endTime) test used below.
        if (currentTime >= totalDuration) {
            return segments[segments.length - 1];
        }
        // 优化 2：使用二分查找代替线性查找。时间戳递增，支持二分查找。
        int left = 0;
        int right = segments.length - 1;

        // The search halves the range by startTime, which works because the rescaled segments are
        // contiguous and ascending.
        while (left <= right) {
            // 防止溢出的中点计算
            int mid = left + (right - left) / 2;
            ColorSegment segment = segments[mid];
            // 找到目标段
            if (currentTime >= segment.startTime && currentTime < segment.endTime) {
                return segment;
            }
            // 在左半部分查找
            if (currentTime < segment.startTime) {
                right = mid - 1;
            }
            // 在右半部分查找
            else {
                left = mid + 1;
            }
        }
        // 安全回退：记录异常
        if (BallConfig.debugLog) {
            Logger.warn("BaseColorBall", "二分查找失败，回退到线性查找，时间: " + currentTime);
        }
        // 线性查找
        for (ColorSegment segment : segments) {
            if (currentTime >= segment.startTime && currentTime < segment.endTime) {
                return segment;
            }
        }
        // 最终回退：返回最后一个段
        return segments[segments.length - 1];
    }

    /**
     * 更新色彩索引（优化版本）。
     *
     * @param currentTime 当前时间（毫秒）
     */
    public void updateColorIndex(long currentTime) {
        // 循环时间取模
        currentTime = currentTime % totalDuration;
        // 计算在采样点中的位置
        long index = currentTime / sampleIntervalMs;
        // 计算在500ms区间内的时间偏移
        long timeOffset = currentTime % sampleIntervalMs;
        // 边界检查
        int idx = (int) index;
        // Example: 123456 ms wraps to 23456, giving sample 46 with 456 ms left over, so the result
        // lies 91.2% of the way from colorIndices[46] to colorIndices[47]. A negative time leaves
        // a negative remainder and ends in the idx < 0 branch.
        int nextIdx = idx + 1;
        // 确保索引在有效范围内
        if (idx >= sampleCount - 1) {
            // After wrapping below 50000 ms, idx is at most 99, below sampleCount - 1 = 100, so in
            // the interpolation nextIdx is always a valid sample.
            colorPosition = colorIndices[sampleCount - 1];
            return;
        }
        if (idx < 0) {
            colorPosition = colorIndices[0];
            return;
        }
        // 线性插值计算
        if (timeOffset == 0) {
            // 正好在采样点上
            colorPosition = colorIndices[idx];
        } else {
            // 在两个采样点之间，进行线性插值
            float ratio = (float) timeOffset / sampleIntervalMs;
            // Sampled values can sit outside 0..5 by up to one step, so colorPosition is not a
            // plain palette index; 5.6 lies between colour 5 and colour 0.
            float colorStart = colorIndices[idx];
            float colorEnd = colorIndices[nextIdx];
            // Across a 5/0 step the samples (say 5.9 and 0) sit at the ring's two ends; take the
            // short way.
            if (colorEnd - colorStart > 3) colorEnd -= 6;
            else if (colorStart - colorEnd > 3) colorEnd += 6;
            // 线性插值公式：color = start + (end - start) * ratio
            colorPosition = colorStart + ratio * (colorEnd - colorStart);
        }
    }

    /**
     * 按 colorOrder 映射颜色索引；索引越界时原样返回。
     *
     * @param index 原始索引。
     * @return 映射后的索引。
     */
    private int mapIndex(int index) {
        // Any index outside 0..5, negatives included, is returned unchanged through the caught
        // exception. With alternate on, 0 and 4 both map to 0, 1 and 5 to 2, 2 to 3, and 3 to 5.
        try {
            // 数组索引不可用负数
            return colorOrder[index];
        } catch (Exception e) {
            return index;
        }
    }

    /**
     * 基于哈希的随机决策，返回该时刻的转移方向：-1=向下，0=保持，+1=向上。
     * 规则：
     * - 色0：当前为保持时向上(+1)；否则低于 fromZeroThreshold 时向上，其余保持(0)。
     * - 色5：当前为保持时向下(-1)；否则低于 fromFiveThreshold 时向下，其余保持(0)。
     * - 其它：若当前为保持(0)，按 turnThreshold/turnWindow 决定沿记录方向、反向或向下；
     *   若当前为移动(±1)，按 stableThreshold/stableWindow 决定继续同向、停留或折返。
     *
     * @param currentIndex   当前颜色索引（0..5）
     * @param currentTime    当前时间（毫秒）
     * @param currentDirection 当前方向（0/+1/-1）
     * @return 下一状态方向
     */
    private int nextDirection(int currentIndex, long currentTime, int currentDirection, int[] currentDirectionReference) {
        // Here currentDirection is the previous step, while the array is the remembered direction.
        // The coin depends only on the timestamp, not on the ball or colour, so balls that roll at
        // the same time get the same coin, and every sequence is reproducible from run to run.
        double coin = hashToUnit((int) currentTime);
        // With alternate on, raw colours 0 and 4 follow the colour-0 rule, raw colour 3 follows
        // the colour-5 rule, and mapped values 1 and 4 never occur.
        int effectiveIndex = mapIndex(currentIndex);
        switch (effectiveIndex) {
            case 0: {
                // 保持时上跳，否则按阈值上跳或保持。
                int direction = (currentDirection == 0) ? 1 :
                    (coin < BallConfig.fromZeroThreshold ? 1 : 0);
                // 设置当前方向为向上
                currentDirectionReference[0] = 1;
                // Touching mapped colour 0 always records up, so the next hold elsewhere moves up
                // again when its roll is below turnThreshold.
                return direction;
            }
            case 5:
                // 保持时下跳，否则按阈值下跳或保持。
                int direction5 = (currentDirection == 0) ? -1 :
                    (coin < BallConfig.fromFiveThreshold ? -1 : 0);
                // 设置当前方向为向下
                currentDirectionReference[0] = -1;
                // Touching mapped colour 5 always records down.
                return direction5;
            default:
                // 三态随机决策：0=保持，1=同向似渐变，-1=反向似渐变
                if (currentDirection == 0) {
                    // 当前为0，掷骰子决定下一个状态
                    if (coin < BallConfig.turnThreshold) {
                        return currentDirectionReference[0]; // 沿记录方向
                    } else if (coin < BallConfig.turnThreshold + BallConfig.turnWindow) {
                        return -currentDirectionReference[0]; // 反向
                    } else {
                        // With the defaults 0.7 and 0.3 the two windows already reach 1.0, so this
                        // branch is taken only for a coin of exactly 1.0.
                        return -1; // 向下
                    }
                } else {
                    // 当前在移动
                    // 继续同向
                    if (coin < BallConfig.stableThreshold) {
                        // With the defaults, a coin below 0.6 keeps going, 0.6 up to 0.9 holds,
                        // and 0.9 or more steps straight back to the previous colour.
                        return currentDirection;
                    } else if (coin < BallConfig.stableThreshold + BallConfig.stableWindow) { // 停留
                        return 0;
                    } else { // 反向渐变
                        return -currentDirection;
                    }
                }
        }
    }

    /**
     * 把任意 int 哈希映射到 [0,1] 的均匀小数，用于"随机"决策。
     */
    private double hashToUnit(int h) {
        // Xor-shift and multiply rounds spread nearby inputs, such as consecutive timestamps, over
        // the whole int range; the multiplies wrap on overflow as Java int arithmetic does.
        int x = h;
        x ^= (x >>> 16);
        x *= 0x85ebca6b;
        x ^= (x >>> 13);
        x *= 0xc2b2ae35;
        // Masking off the sign bit and dividing by Integer.MAX_VALUE yields values from 0.0 up to
        // and including 1.0.
        x ^= (x >>> 16);
        // 转为 [0,1]
        return (x & 0x7fffffff) / (double) Integer.MAX_VALUE;
    }

    /**
     * 不同源颜色的稳定时长（毫秒）。
     */
    private int stableDuration(int sourceIndex) {
        // Keyed by mapped colour: mapped 2 and 3 use shortStableMs, 4 and 5 use mediumStableMs,
        // and 0, 1 or an out-of-range value use defaultStableMs.
        int effectiveIndex = mapIndex(sourceIndex);
        switch (effectiveIndex) {
            case 2:
                return BallConfig.shortStableMs;
            case 3:
                return BallConfig.shortStableMs;
            case 4:
                return BallConfig.mediumStableMs;
            case 5:
                return BallConfig.mediumStableMs;
            default:
                return BallConfig.defaultStableMs;
        }
    }

    /**
     * 取颜色名字（用于日志）。
     */
    private String colorName(int colorIndex) {
        // The lookup uses the mapped index, so with alternate on, colours that share a mapping log
        // under the same name.
        int idx = mapIndex(colorIndex);
        return colorNames[idx];
    }

    /**
     * 过渡时长（毫秒）。
     * - 交错模式下由映射后较小的颜色索引决定时长范围。
     * - 否则使用默认的长过渡。
     *
     * @param src 源色索引
     * @param dst 目标索引
     * @param timeMs 当前时间（毫秒）
     * @return 过渡段时长（毫秒）
     */
    private int transitionDuration(int src, int dst, long timeMs) {
        // The key mixes ball, source, destination and the seconds digit of the time: ball 2
        // stepping 3 to 4 at 12345 ms gives 20000 + 300 + 40 + 2 = 20342.
        int h = ballIndex * 10000 + src * 100 + dst * 10 + (int) ((timeMs / 1000) % 10);
        // Each result is a base plus (int)(u * (extra + 1)). For u below 1 that adds 0..extra; u =
        // 0.5 with the defaults 1000 and 500 gives 1000 + 250 = 1250 ms.
        double u = hashToUnit(h);
        if (alternate) {
            // With alternate on, every ±1 raw step has one end mapped to 0, 2 or 3, so
            // buildSegments' steps never reach the default case.
            int minIdx = Math.min(mapIndex(src), mapIndex(dst)); // 较小的颜色索引决定方式
            switch (minIdx) {
                case 0, 1:
                    return BallConfig.alternateStableMs + (int) (u * (BallConfig.alternateTransitionMs + 1));
                case 2, 3:
                    return BallConfig.transitionMsB + (int) (u * (BallConfig.transitionMsC + 1));
                default:
                    return BallConfig.longTransitionMs + (int) (u * (BallConfig.transitionTailMs + 1));
            }
        }
        // 默认：最长长度
        return BallConfig.longTransitionMs + (int) (u * (BallConfig.transitionTailMs + 1));
    }

    /**
     * 辅助日志：序列化输出当前色球的色彩变化明细（ms、名字、阶段）。
     * 输出每个状态（包括稳定/过渡）对应的参数。仅调试使用。
     */
    private void logSegments() {
        // The method reads segments, so it only works before buildColorCurve clears that array.
        if (!BallConfig.debugLog) return;
        StringBuilder sb = new StringBuilder();
        sb.append("色球[").append(ballIndex).append("] 颜色序列详情:\n");
        for (int i = 0; i < segments.length; i++) {
            ColorSegment s = segments[i];
            // 添加空指针检查
            if (s != null) {
                sb.append(String.format("  状态%d: %dms-%dms, %s->%s, %s\n",
                    i,
                    s.startTime,
                    s.endTime,
                    colorName(s.fromColor),
                    colorName(s.toColor),
                    s.transitioning ? "过渡" : "稳定"));
            } else {
                sb.append(String.format("  状态%d: %dms-%dms, %s->%s, %s\n",
                    i,
                    -1,
                    -1,
                    -1,
                    -1,
                    "异常"));
            }
        }
        // 验证首尾连续性
        if (segments.length > 0) {
            // This compares raw colours, while the loop closed on mapped colours, so with
            // alternate on it can report a mismatch.
            ColorSegment first = segments[0];
            ColorSegment last = segments[segments.length - 1];
            // 添加空指针检查
            if (first != null && last != null) {
                sb.append(String.format("首尾连续性检查: 开始颜色=%s, 结束颜色=%s, %s\n",
                    colorName(first.fromColor),
                    colorName(last.toColor),
                    first.fromColor == last.toColor ? "连续✓" : "不连续✗"));
            }
        }
        Logger.debug("BaseColorBall", sb.toString());
    }

    /**
     * 根据开关初始化颜色索引映射。
     */
    private void initColorOrder() {
        // Both tables have one entry per raw colour 0..5; the alternating table sends two raw
        // colours to each of 0 and 2.
        if (alternate) {
            // 交错逻辑
            colorOrder = new int[]{0,2,3,5,0,2};
        } else {
            // 顺序逻辑
            colorOrder = new int[]{0,1,2,3,4,5};
        }
    }

    /** 位置表的循环时长（毫秒），40 秒。 */
    private static final int timeInMs = 40000;

    /**
     * 预计算位置表，按 500ms 间隔覆盖一个循环。
     */
    private void buildPositionTable() {
        // 预计算的时相 i * 500ms
        int size = timeInMs / sampleIntervalMs + 1;
        // 81 samples at 500 ms cover 0..40000 ms inclusive, stored as x at 2i and y at 2i+1.
        positionCount = size * 2;
        positionTable = new float[positionCount];

        for (int i = 0; i < size; i++) {
            // 固定长度的循环时相范围
            long currentTime = i * sampleIntervalMs;
            // The final sample at 40000 ms is pulled to 39999 ms, phase 0.999975, rather than
            // phase 1.
            if (currentTime >= timeInMs) { // 超过范围，使用最后一个位置
                currentTime = timeInMs - 1;
            }
            // 直接使用 OrbitPath 的距离模型计算位置
            float timeInCycle = (float) currentTime;
            // phase runs 0..1 over the 40000 ms loop; positionAt adds the path's phaseShift and
            // wraps.
            float phase = timeInCycle / timeInMs;
            float[] position = orbitPath.positionAt(phase);
            // 存储位置
            positionTable[i * 2] = position[0];
            positionTable[i * 2 + 1] = position[1];
        }
    }

    /**
     * 根据currentTime计算色球位置（优化版本）。
     *
     * @param currentTime 时间（毫秒）
     */
    public void updatePosition(long currentTime) {
        // 循环时间取模
        long cycleTime = currentTime % timeInMs;
        // 计算在预计算表中的位置
        long index = cycleTime / sampleIntervalMs;
        // This 40000 ms loop is separate from the 50000 ms colour loop. Example: 41250 ms wraps to
        // 1250, which is sample 2 with 250 ms over, so x and y lie halfway between entries 4/5 and
        // 6/7. Points between samples lie on the straight chord between two path samples.
        long timeOffset = cycleTime % sampleIntervalMs;
        // 边界检查
        int idx0 = (int) (index * 2);
        // After wrapping, index is at most 79, so idx0 is at most 158 and idx1 + 1 at most 161,
        // inside the 162-entry table; negative times fall to the idx0 < 0 branch.
        int idx1 = (int) ((index + 1) * 2);
        // 确保索引在有效范围内
        if (idx0 >= positionCount - 2) {
            posX = positionTable[positionCount - 2];
            posY = positionTable[positionCount - 1];
            return;
        }
        if (idx0 < 0) {
            posX = positionTable[0];
            posY = positionTable[1];
            return;
        }
        // 线性插值计算
        if (timeOffset == 0) {
            // 正好在采样点上
            posX = positionTable[idx0];
            posY = positionTable[idx0 + 1];
        } else {
            // 在两个采样点之间，进行线性插值
            float ratio = timeOffset / (float) sampleIntervalMs;
            float posX0 = positionTable[idx0];
            float posX1 = positionTable[idx1];
            float posY0 = positionTable[idx0 + 1];
            float posY1 = positionTable[idx1 + 1];
            posX = posX0 + ratio * (posX1 - posX0);
            posY = posY0 + ratio * (posY1 - posY0);
        }
    }

    /**
     * 每色球呼吸周期 5s 的运动都有一个相位差 1s。
     * 更新脉动效果
     *
     * @param currentTime 当前应用时间（毫秒）
     */
    public void updatePulse(long currentTime) {
        // 每个色球相位差 1 s
        long phaseTime = currentTime + phaseOffset;
        // Example: ball 1 at time 250 has phaseTime 1250, t = π/2 and sin 1, so pulse is 1 and the
        // radius is baseRadius × maxScale, 1.1 times the base with the defaults.
        float t = (float) (phaseTime % 5000 * 2.0 * Math.PI / 5000.0);
        float pulse = (float) (Math.sin(t) + 1) * 0.5f; // -1~1 -> 0~1
        // The scales are read on every call, so changing minScale or maxScale takes effect on the
        // next frame, unlike the sequence and timing settings read only at construction.
        currentRadius = baseRadius * (BallConfig.minScale +
                (BallConfig.maxScale - BallConfig.minScale) * pulse);

        // 限制范围
        currentRadius = Math.max(baseRadius * BallConfig.minScale,
                Math.min(baseRadius * BallConfig.maxScale, currentRadius));
    }

    /**
     * 色球的参数配置。
     */
    public abstract static class BallConfig {
        /** 移动中：低于此值继续同向 */
        public static float stableThreshold = 0.6f;
        /** 移动中：再低于此宽度则停留，否则折返 */
        public static float stableWindow = 0.3f;

        /** 保持中：低于此值沿记录方向移动 */
        public static float turnThreshold = 0.7f;
        /** 保持中：再低于此宽度则反向，否则向下 */
        public static float turnWindow = 0.3f;

        /** 颜色 0 在移动中时继续上跳的阈值 */
        public static float fromZeroThreshold;
        /** 颜色 5 在移动中时继续下跳的阈值 */
        public static float fromFiveThreshold;

        // 颜色 2、3 的稳定时间。
        public static int shortStableMs = 300;
        // 颜色 4、5 的稳定时间。
        public static int mediumStableMs = 600;
        // 默认保持色的稳定时间。
        public static int defaultStableMs = 600;

        // 交错模式下颜色 0、1 过渡的基础时长
        public static int alternateStableMs = 800;
        // 交错模式下颜色 0、1 过渡的附加时长上限
        public static int alternateTransitionMs = 400;

        // 交错模式下颜色 2、3 过渡的基础时长
        public static int transitionMsB = 600;
        // 交错模式下颜色 2、3 过渡的附加时长上限
        public static int transitionMsC = 300;

        // 默认过渡的基础时长
        public static int longTransitionMs = 1000;
        // 默认过渡的附加时长上限
        public static int transitionTailMs = 500;

        // 基础缩放比例
        public static float minScale = 0.9f;
        public static float maxScale = 1.1f;
        // 缩放的参考尺寸
        public static float referenceWidth = 600;
        public static float referenceHeight = 750;
        // 色彩序列生成的最短/最长时长系数（相对 50 秒）
        public static float minSpeedFactor = 0.9f;
        /**
         * buildSegments reads these only inside the constructor, so a change affects only balls
         * built afterwards.
         */
        public static float maxSpeedFactor = 1.2f;

        // 调试：启用后输出颜色序列信息
        public static boolean debugLog = false;
    }
}
