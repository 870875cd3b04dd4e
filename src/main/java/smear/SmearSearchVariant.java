package smear;

/**
 * Circle-to-search smear in light mode: a dark background path and particles instead of white ones.
 */
public abstract class SmearSearchVariant extends SmearSearchParams {
    /**
     * Hides the parent's values; every other field comes from SmearSearchParams or
     * SmearDefaultParams.
     */
    public static int BgPathColor = 0x33000000;
    public static int BgParticleStartColor = 0xFF5B82FF;
}
