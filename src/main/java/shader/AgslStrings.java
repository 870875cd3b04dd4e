/*
 * Maps each light-effect shader to a raw resource id. These are static final ints with constant
 * values, so the compiler copies the value into every place that uses them.
 */
package shader;

/**
 * Raw resource ids of the light effects' shader sources.
 */
public abstract class AgslStrings {
    public static final int colorPlate = 0x7f0e00ff;
    public static final int ambientShader = 0x7f0e0100;
    public static final int animatedShader = 0x7f0e0101;
    public static final int arcShader = 0x7f0e0102;
    public static final int bubbleShader = 0x7f0e0103;
    public static final int flowShader = 0x7f0e0104;
    public static final int meshGlowShader = 0x7f0e0105;
    public static final int meshGradientShader = 0x7f0e0106;
    public static final int keyboardShader = 0x7f0e0107;
    public static final int maskShader = 0x7f0e0108;
    public static final int particleShader = 0x7f0e0109;
    public static final int pulseShader = 0x7f0e010a;
    public static final int sweepShader = 0x7f0e010b;
    public static final int trailGlowShader = 0x7f0e010c;
    public static final int trailShader = 0x7f0e010d;
    /**
     * GradientShader and GlowShader load meshGradientShader and meshGlowShader, not these two ids.
     */
    public static final int gradientShader = 0x7f0e0110;
    public static final int glowShader = 0x7f0e0111;
}
