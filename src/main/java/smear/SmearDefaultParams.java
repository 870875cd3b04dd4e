/*
 * Holds a default for each SmearParams value as a static field that is not final.
 * SmearSearchParams and SmearSearchVariant hide single defaults with fields of the same name and
 * inherit the rest. Writing one of these fields changes the default for later loads, but not where
 * a subclass hides it.
 */
package smear;

/**
 * Tuning of the plain finger smear, read by name by SmearParamsLoader.
 */
public abstract class SmearDefaultParams {
    /**
     * Over this 600 ms fade, the trail's blur grows by up to 20 and its width shrinks to 0.3 of
     * the start.
     */
    public static int FeatherTime = 600;
    public static float FeatherBlurValue = 20.0f;
    public static float FeatherReduceWidthRadio = 0.3f;
    public static int TailReduceTime = 500;
    public static int EmittedCountPerSec = 60;
    public static float ParticleSpeed = 120.0f;
    public static float EmitterRadius = 6.0f;
    public static float EmitterStartAngle = 0.0f;
    public static float EmitterSweepAngle = 60.0f;
    public static int BgParticleStartColor = 0xFFFFFFFF;
    /**
     * This is ColorPathColor5 with its alpha at zero.
     */
    public static int BgParticleEndColor = 0x00BC99FF;
    public static float ParticleStartSize = 4.0f;
    public static float ParticleRandomSize = 3.0f;
    public static float ParticleLifeTime = 1000.0f;
    public static float ColorFulHDRValue = 2.0f;
    public static float GlowHDRValue = 3.0f;
    public static float CircleHDRValue = 3.0f;
    public static float ParticleHDRValue = 2.0f;
    public static float BrushWidth = 24.0f;
    public static float ColorBrushWidthDp = 20.0f;
    public static float GlowWhiteBrushWidthDp = 8.0f;
    public static float BackGroundBlurWidth = 12.0f;
    public static float ColorBlurWidth = 16.0f;
    public static float GlowBlurWidth = 6.0f;
    public static float CircleBlurWidth = 8.0f;
    /**
     * Five stripe colours of 120 each span 600, the value of MaxColorLength.
     */
    public static float RecycleColorWidth = 120.0f;
    public static float GlowWhiteWidthDp = 80.0f;
    public static float TailAlphaRadio = 0.5f;
    public static float TailWidthRadio = 0.3f;
    /**
     * White at alpha 0x33; SmearSearchVariant hides this with black at the same alpha.
     */
    public static int BgPathColor = 0x33FFFFFF;
    public static int ColorPathColor1 = 0xFFFF7474;
    public static int ColorPathColor2 = 0xFFFFBD87;
    public static int ColorPathColor3 = 0xFF7FD4FC;
    public static int ColorPathColor4 = 0xFF5B82FF;
    public static int ColorPathColor5 = 0xFFBC99FF;
    public static float MaxColorLength = 600.0f;
}
