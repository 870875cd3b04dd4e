package smear;

/**
 * Tuning of one smear stroke, filled by SmearParamsLoader from a defaults class. Widths and blur
 * radii are in dp, times in ms, colours packed ARGB.
 */
public class SmearParams {
    /**
     * Each field matches the SmearDefaultParams field of the same name with a capital first
     * letter, HDR written as Hdr.
     */
    public int featherTime; // fade-out duration after the finger lifts
    public float featherBlurValue; // blur added to halo and shadow by the end of the fade
    public float featherReduceWidthRadio; // trail scale at the end of the fade
    public int tailReduceTime; // how long a trail point lives
    /**
     * Particles emitted per second while drawing.
     */
    public int emittedCountPerSec;
    public float particleSpeed; // px per second
    public float emitterRadius; // brush head radius
    public float emitterStartAngle;
    public float emitterSweepAngle; // spread of the particles around the stroke direction
    public int bgParticleStartColor;
    public int bgParticleEndColor;
    public float particleStartSize; // px
    public float particleRandomSize; // px
    /**
     * In ms, like the other times.
     */
    public float particleLifeTime;
    /**
     * Brightness multipliers of the colour, glow, circle and particle layers.
     */
    public float colorFulHdrValue;
    public float glowHdrValue;
    public float circleHdrValue;
    public float particleHdrValue;
    public float brushWidth; // background path
    public float colorBrushWidthDp; // coloured stripes
    public float glowWhiteBrushWidthDp; // white glow at the head
    /**
     * Blur radii of the background, colour, glow and circle layers, in dp.
     */
    public float backGroundBlurWidth;
    public float colorBlurWidth;
    public float glowBlurWidth;
    public float circleBlurWidth;
    public float recycleColorWidth; // length of one colour stripe
    public float glowWhiteWidthDp; // length of the white glow behind the head
    public float tailAlphaRadio; // share of the trail over which the colour fades in
    public float tailWidthRadio; // tail radius relative to the head radius
    /**
     * Packed ARGB, like the stripe colours below.
     */
    public int bgPathColor;
    public int colorPathColor1;
    public int colorPathColor2;
    public int colorPathColor3;
    public int colorPathColor4;
    public int colorPathColor5;
    public float maxColorLength;
}
