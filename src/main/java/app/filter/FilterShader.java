/*
 * Builds a RuntimeShader from AGSL source read from a raw resource and seeds default uniforms.
 * Callers then push five custom mask entries and the shape size into the shader. applyToView works
 * separately: it takes the first three FilterParam entries and the blend settings from the
 * GlobalConfig singleton and passes them by reflection to a view method named
 * setMaterialCustomized. GlobalConfig.setInstance must run before applyToView.
 */
package app.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;
import android.view.View;

import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.VLogUtils;

import ui.support.StyleIds;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class FilterShader {
    private final RuntimeShader shader;

    public FilterShader(Context context) {
        // The source must be loaded before the shader can be constructed. The type and saturation
        // uniforms are set right after construction, before any public setter can run.
        String source = loadShaderSource(context);
        shader = new RuntimeShader(source);
        applyDefaultUniforms();
    }

    /**
     * Scales 0–255 channel ints to 0–1 floats, so {255, 128, 0} becomes {1.0, about 0.502, 0.0}.
     * Only the first three entries are read, and fewer than three throws.
     */
    private static float[] toFloatColor(int[] colors) {
        return new float[]{
            (float) colors[0] / 255, (float) colors[1] / 255, (float) colors[2] / 255
        };
    }

    private static String loadShaderSource(Context context) {
        return readRawResource(context, StyleIds.fifthFilterShader);
    }

    private void applyDefaultUniforms() {
        this.shader.setIntUniform("uType", 2);
        this.shader.setFloatUniform("uSaturation", 0f);
    }

    /**
     * Reads the whole stream in a single read sized by available(). On any exception it prints the
     * stack trace and returns an empty string.
     */
    private static String readRawResource(Context context, int resourceId) {
        try {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void applyToView(View targetView) throws Exception {
        GlobalConfig config = GlobalConfig.getInstance();
        if (config == null) {
            throw new Exception("Must initialize global config first!");
        }

        // The array must hold at least three entries, each with at least three color values; the
        // GlobalConfig constructor provides exactly that.
        FilterParam filterParam1 = config.filterParams[0];
        FilterParam filterParam2 = config.filterParams[1];
        FilterParam filterParam3 = config.filterParams[2];

        // Argument order: softness and offset, then color, strength and type for each of the three
        // params, then opacity and blend mode. Color.rgb packs each channel triple into one opaque
        // ARGB int.
        ViewUtils.invokeMethod(targetView, "setMaterialCustomized", new Object[]{config.edgeSoftness, config.offset,
                Color.rgb(filterParam1.getColors()[0], filterParam1.getColors()[1], filterParam1.getColors()[2]), filterParam1.getStrength(), filterParam1.getType(),
                Color.rgb(filterParam2.getColors()[0], filterParam2.getColors()[1], filterParam2.getColors()[2]), filterParam2.getStrength(), filterParam2.getType(),
                Color.rgb(filterParam3.getColors()[0], filterParam3.getColors()[1], filterParam3.getColors()[2]), filterParam3.getStrength(), filterParam3.getType(),
                config.opacity, config.blendMode});
    }

    public RuntimeShader getShader() {
        return this.shader;
    }

    /**
     * Requires exactly five FilterParam entries; any other size logs an error and returns without
     * touching the shader. Param i sets uniform uCustomMask(i+1), so index 0 goes to uCustomMask1.
     */
    public void setFilterParams(List filterParams) {
        int count = 5;
        int[] customFusionType = new int[count];
        float[] customOpacity = new float[count];
        if (filterParams.size() != count) {
            VLogUtils.logError("FifthFilterShader", "Set params size not match agsl!", new Exception());
            return;
        } else {
            for (int i = 0; i < filterParams.size(); i++) {
                FilterParam param = (FilterParam) filterParams.get(i);
                customFusionType[i] = param.getType();
                customOpacity[i] = param.getStrength();
                this.shader.setFloatUniform("uCustomMask" + (i + 1), toFloatColor(param.getColors()));
            }
        }
        // Fusion types and opacities are uploaded as arrays after the loop, one slot per param.
        this.shader.setIntUniform("uCustomFusion", customFusionType);
        this.shader.setFloatUniform("uCustomOpacity", customOpacity);
    }

    public void setShapeUniforms(float radius, float width, float height) {
        // The radius is passed four times, so all four values are equal.
        this.shader.setFloatUniform("uRadius", radius, radius, radius, radius);
        this.shader.setFloatUniform("uWidth", width);
        this.shader.setFloatUniform("uHeight", height);
    }
}
