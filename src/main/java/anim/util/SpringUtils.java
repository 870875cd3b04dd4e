package anim.util;

public abstract class SpringUtils {
    /**
     * About 9.065. With ζ = 1 and duration 0.5 the result is about 18.13.
     */
    private static final float TWO_PI_OVER_LN2 = (float) ((2 * Math.PI) / Math.log(2));

    /**
     * 计算 1 / (time + 1)，time ≥ 0 时结果落在 (0, 1] 范围
     */
    public static float computeDecay(float time) {
        // A time of -1 divides by zero, and below -1 the result is negative.
        return 1.0F / (time + 1.0F);
    }

    /**
     * 根据动画时长和阻尼比换算弹簧参数
     *
     * @param duration     动画时长
     * @param dampingRatio 阻尼比 (ζ)，不能大于 1
     * @return 换算得到的弹簧参数
     */
    public static float computeSpringDuration(float duration, float dampingRatio) {
        // Example: ζ = 0.6 and duration 1 give ln(0.6 / (0.8 × 0.001)) / 0.6 = ln 750 / 0.6 ≈
        // 11.03. ζ = 0 takes the log of 0, and a negative ζ gives NaN.
        if (dampingRatio > 1.0F) {
            // 阻尼比大于1时属于过阻尼状态，不能使用此公式
            throw new IllegalArgumentException(
                    "duration convert to spring, param dampingRatio must not be greater than 1!");
        } else if (dampingRatio == 1.0F) {
            // 临界阻尼状态：直接使用 2π/ln2 常数
            return TWO_PI_OVER_LN2 / duration;
        } else {
            // 欠阻尼状态，对应弹簧的振荡状态
            return (float) (Math.log(dampingRatio /
                    ((float) Math.sqrt(1.0F - dampingRatio * dampingRatio) * 0.001))
                    / (dampingRatio * duration));
        }
    }

    /**
     * 计算阻尼比
     *
     * @param stiffnessFactor 弹簧刚度
     * @param dampingFactor   阻尼系数
     * @return 阻尼比
     */
    public static float computeDampingRatio(float stiffnessFactor, float dampingFactor) {
        // 固有频率 ω = sqrt(k)
        float omega = (float) Math.sqrt(stiffnessFactor);
        // 阻尼比 ζ = 阻尼系数 / (2 * 角频率)
        return dampingFactor / (2 * omega);
    }

    /**
     * 计算固有频率
     *
     * @param stiffness 弹簧刚度
     * @return 固有频率
     */
    public static float computeNaturalFrequency(float stiffness) {
        // 固有频率 ω = sqrt(k)
        return (float) Math.sqrt(stiffness);
    }


}
