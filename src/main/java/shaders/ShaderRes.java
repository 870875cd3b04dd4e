package shaders;

/**
 * Raw resource ids of the trail inner-stroke effect's shader sources.
 */
public abstract class ShaderRes {
    /**
     * Each value must equal the generated id of its shader file.
     */
    public static final int innerStroke = 0x7f0e0112;
    public static final int rotateGradient = 0x7f0e0113;
    public static final int shadow = 0x7f0e0114;
}
