/*
 * Holds filter and blending settings in public fields. The static instance slot stays null until
 * setInstance is called, because getInstance never creates one.
 */
package app.filter;

import java.util.List;

public class GlobalConfig {
    static private GlobalConfig instance;
    public List filters;
    public FilterParam[] filterParams;
    public float edgeSoftness;
    public float offset;
    public float opacity;
    public int blendMode;

    public GlobalConfig() {
        // Defaults to three params of type 0, white and zero strength, matching the three that
        // FilterShader.applyToView reads.
        this.filterParams = new FilterParam[]{
            new FilterParam(0, new int[]{255, 255, 255}, 0f),
            new FilterParam(0, new int[]{255, 255, 255}, 0f),
            new FilterParam(0, new int[]{255, 255, 255}, 0f)
        };
        this.edgeSoftness = 0.04f;
        this.offset = 0f;
        this.opacity = 1f;
        this.blendMode = 0;
    }

    static public GlobalConfig getInstance() {
        return instance;
    }

    public static void setInstance(GlobalConfig globalConfig) {
        instance = globalConfig;
    }
}
