/*
 * Builds SmearParams for a smear type by copying public static fields, by exact name, from a
 * tuning holder class through reflection. create picks the holder: SmearSearchVariant or
 * SmearSearchParams for CIRCLE_SEARCH, and SmearDefaultParams for every other type. loadFromClass
 * then fills the same fixed list of SmearParams fields from that holder. If the holder lacks an
 * expected field, or declares one the int or float getter cannot read, creation throws a
 * RuntimeException instead of returning partly filled params.
 */
package smear;

import com.vivo.systemlighteffect.smear.SmearView;

public abstract class SmearParamsLoader {
    // Copies the public static tuning fields of the given class into params by name.
    private static void loadFromClass(SmearParams params, Class clazz) {
        // Class.getField finds only public fields, inherited ones included, and the null instance
        // argument needs them to be static; a non-static field makes the read throw.
        try {
            params.featherTime = clazz.getField("FeatherTime").getInt(null);
            params.featherBlurValue = clazz.getField("FeatherBlurValue").getFloat(null);
            params.featherReduceWidthRadio = clazz.getField("FeatherReduceWidthRadio").getFloat(null);
            params.tailReduceTime = clazz.getField("TailReduceTime").getInt(null);
            params.emittedCountPerSec = clazz.getField("EmittedCountPerSec").getInt(null);
            params.particleSpeed = clazz.getField("ParticleSpeed").getFloat(null);
            params.emitterRadius = clazz.getField("EmitterRadius").getFloat(null);
            params.emitterStartAngle = clazz.getField("EmitterStartAngle").getFloat(null);
            params.emitterSweepAngle = clazz.getField("EmitterSweepAngle").getFloat(null);
            params.bgParticleStartColor = clazz.getField("BgParticleStartColor").getInt(null);
            params.bgParticleEndColor = clazz.getField("BgParticleEndColor").getInt(null);
            params.particleStartSize = clazz.getField("ParticleStartSize").getFloat(null);
            params.particleRandomSize = clazz.getField("ParticleRandomSize").getFloat(null);
            params.particleLifeTime = clazz.getField("ParticleLifeTime").getFloat(null);
            // Names are case-sensitive and need not mirror the Java field casing, e.g. the
            // holder's ColorFulHDRValue fills colorFulHdrValue.
            params.colorFulHdrValue = clazz.getField("ColorFulHDRValue").getFloat(null);
            params.glowHdrValue = clazz.getField("GlowHDRValue").getFloat(null);
            params.circleHdrValue = clazz.getField("CircleHDRValue").getFloat(null);
            params.particleHdrValue = clazz.getField("ParticleHDRValue").getFloat(null);
            params.brushWidth = clazz.getField("BrushWidth").getFloat(null);
            params.colorBrushWidthDp = clazz.getField("ColorBrushWidthDp").getFloat(null);
            params.glowWhiteBrushWidthDp = clazz.getField("GlowWhiteBrushWidthDp").getFloat(null);
            params.backGroundBlurWidth = clazz.getField("BackGroundBlurWidth").getFloat(null);
            params.colorBlurWidth = clazz.getField("ColorBlurWidth").getFloat(null);
            params.glowBlurWidth = clazz.getField("GlowBlurWidth").getFloat(null);
            params.circleBlurWidth = clazz.getField("CircleBlurWidth").getFloat(null);
            params.recycleColorWidth = clazz.getField("RecycleColorWidth").getFloat(null);
            params.glowWhiteWidthDp = clazz.getField("GlowWhiteWidthDp").getFloat(null);
            params.tailAlphaRadio = clazz.getField("TailAlphaRadio").getFloat(null);
            params.tailWidthRadio = clazz.getField("TailWidthRadio").getFloat(null);
            params.bgPathColor = clazz.getField("BgPathColor").getInt(null);
            params.colorPathColor1 = clazz.getField("ColorPathColor1").getInt(null);
            params.colorPathColor2 = clazz.getField("ColorPathColor2").getInt(null);
            params.colorPathColor3 = clazz.getField("ColorPathColor3").getInt(null);
            params.colorPathColor4 = clazz.getField("ColorPathColor4").getInt(null);
            params.colorPathColor5 = clazz.getField("ColorPathColor5").getInt(null);
            params.maxColorLength = clazz.getField("MaxColorLength").getFloat(null);
        } catch (Exception e) {
            // Any reflection failure is rethrown unchecked, naming the holder's simple class name,
            // so a half-filled params object never leaves this class.
            throw new RuntimeException("Failed to create SmearParams from " + clazz.getSimpleName(), e);
        }
    }

    /**
     * A null type throws NullPointerException at the switch. For CIRCLE_SEARCH, SmearSearchVariant
     * is loaded only when allowVariant is true and preferPrimary is false; the other three flag
     * combinations load SmearSearchParams. For example, (CIRCLE_SEARCH, false, true) loads
     * SmearSearchVariant, while (CIRCLE_SEARCH, false, false) loads SmearSearchParams. For any
     * other type, SmearDefaultParams is loaded whatever the flags are.
     */
    public static SmearParams create(SmearView.SmearType type, boolean preferPrimary, boolean allowVariant) {
        // A new SmearParams is built on each call and is not kept, so the caller owns it.
        SmearParams params = new SmearParams();
        switch (type) {
            case CIRCLE_SEARCH: {
                Class<SmearSearchParams> searchParamsClass = SmearSearchParams.class;
                if (allowVariant) {
                    Class<?> searchParams = preferPrimary ? searchParamsClass : SmearSearchVariant.class;
                    loadFromClass(params, searchParams);
                    return params;
                }
                loadFromClass(params, SmearSearchParams.class);
                return params;
            }
            default: {
                Class<SmearDefaultParams> defaultParams = SmearDefaultParams.class;
                if (allowVariant) {
                    // The plain smear has one set of values for both modes.
                    Class<?> selectedParams = defaultParams;
                    loadFromClass(params, selectedParams);
                    return params;
                }
                loadFromClass(params, SmearDefaultParams.class);
                return params;
            }
        }
    }
}
