/*
 * Estimates a fling whose speed decays exponentially under a friction coefficient until it reaches
 * a stop threshold. start must run first to store the threshold, friction, speed magnitude and
 * direction sign. getDuration stores the stop time in seconds, and getDistance evaluates
 * computePosition at that stored time, so getDistance returns 0 until getDuration has run.
 */
package t4;

import app.sybenix.SybeNixLog;

/**
 * 惯性估算
 */
public class FlingEstimator {
    // 判停速度，单位为像素/秒
    private float threshold = Float.MIN_VALUE;
    // 初始速度，单位为像素/秒
    private float startVelocity = Float.MIN_VALUE;
    // 初始位置，单位为像素
    private float startPosition = 0;
    // 惯性系数
    private float friction = DEFAULT_FRICTION_CALM;
    // 惯性终点
    private float distance;
    // 用时
    private float duration;
    // 速度符号
    private float sign;
    // 初始速度分界值，单位为像素/秒
    private static final double INFLECTION_SPEED = 2000.0;
    private static final float DEFAULT_FRICTION = 3.2f;
    private static final float DECELERATION_RATE = 1.157f;
    private static final float DEFAULT_FRICTION_CALM = 2.2f;

    /**
     * 按分界速度计算需扣减的时长，单位为秒
     *
     * @return 扣减时间
     */
    private float getDecelerationOffset() {
        // Time to decay from 2000 px/s to the threshold: threshold 50 and friction 2.2 give |ln
        // 0.025| / 2.2 = 1.677 s.
        return (float) Math.abs(Math.log(threshold / INFLECTION_SPEED) / friction);
    }

    /**
     * 补偿的时长，单位为秒
     *
     * @return 增加时间
     */
    private float getDecelerationFactor() {
        return DECELERATION_RATE;
    }

    /**
     * 获取惯性终点，单位像素
     *
     * @return 惯性终点
     */
    public float getDistance() {
        if (startVelocity == 0) {
            SybeNixLog.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0;
        }
        if (friction == 0) {
            SybeNixLog.error("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0;
        }
        // 按已计算的时长计算惯性终点
        distance = computePosition(duration);
        return distance;
    }

    /**
     * 根据惯性控制器以及初始速度，获取惯性滚动时长，单位为毫秒
     *
     * @return 惯性时长 单位毫秒
     */
    public float getDuration() {
        if (startVelocity == 0) {
            SybeNixLog.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0;
        }
        if (friction == 0) {
            SybeNixLog.error("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0;
        }

        // 计算惯性时长，首先获取最后一层滑动摩擦力系数
        float lastOverFlingFriction = getInflectionFriction();
        // 根据初始速度判定最后层摩擦力系数的作用下滑动的时长
        if (startVelocity < INFLECTION_SPEED && lastOverFlingFriction > friction) {
            // 仅使用最后一层的摩擦力系数
            duration = (float) Math.abs(Math.log(threshold / startVelocity) / lastOverFlingFriction);
        } else {
            // 使用上层的摩擦力系数进行滑动，然后修正滑动时长
            duration = (float) Math.abs(Math.log(threshold / startVelocity) / friction);
            // Speed 4000 with the same values gives 4.382 / 2.2 = 1.992 s, minus 1.677 plus 1.157
            // = 1.472 s.
            duration = duration - getDecelerationOffset() + getDecelerationFactor();
        }
        // The stored duration stays in seconds for getDistance; only the return value is in
        // milliseconds.
        return duration * 1000;
    }

    /**
     * 低速时使用的摩擦力系数
     *
     * @return 惯性系数
     */
    private float getInflectionFriction() {
        return DEFAULT_FRICTION;
    }

    /**
     * 计算给定时间的位移量
     *
     * @param time 给定时间，单位为秒
     * @return 给定时间内的位移量，单位为像素
     */
    public float computePosition(float time) {
        // Speed 1000, friction 2.2 and time 0.936 give 454.5 × (1 − 0.1276) ≈ 396.5 px;
        // startPosition is not added.
        return sign * (float) (startVelocity / -friction * (Math.exp(-friction * time) - 1));
    }

    /**
     * 开始惯性滑动估算
     *
     * @param start      起始位置
     * @param velocity   初始速度
     * @param threshold  判停速度
     * @param friction   惯性系数
     */
    public void start(float start, float velocity, float threshold, float friction) {
        this.threshold = threshold;

        // Velocity 0 gives both a magnitude and a sign of 0, which getDuration and getDistance
        // reject.
        startVelocity = Math.abs(velocity);
        this.friction = friction;

        sign = Math.signum(velocity);
        startPosition = start;
    }
}
