package material;

import java.util.ArrayList;
import java.util.List;

/**
 * The layers of a background material, bottom first. One config is the process-wide default that
 * callers read and change in place.
 */
public class MaterialConfig {
    private static MaterialConfig sDefault = new MaterialConfig();

    public List<MaterialLayer> layers = new ArrayList<>();

    public static MaterialConfig getDefault() {
        return sDefault;
    }

    /**
     * Replaces the shared default for later getDefault calls. Callers still holding the old one
     * keep it. Changing layers in place is seen by all callers.
     */
    public static void setDefault(MaterialConfig config) {
        sDefault = config;
    }
}
