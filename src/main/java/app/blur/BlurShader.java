/*
 * Builds a separable Gaussian blur from two AGSL runtime shaders. A private shader is the
 * horizontal pass and samples along x. The instance itself is the vertical pass: it samples along
 * y, then scales brightness and applies an optional alpha. Both shaders use the same uniform names
 * for tap count, offsets, weights and image size, so setBlurRadius computes one tap table and
 * writes it into both. setTexSize likewise feeds both the bounds used to reject edge taps and to
 * scale the noise dither.
 */
package app.blur;

import android.graphics.RuntimeShader;

public class BlurShader extends RuntimeShader {
    /**
     * Horizontal pass. For each pixel it takes the centre tap, then for slots 1 to radius-1 adds
     * the samples at plus and minus offset[i] on x, skipping any outside texSize. It divides by
     * the sum of the weights actually used, so pixels near an edge are not darkened. Finally it
     * shifts the colour by up to 0.35/255 either way, picked by the noise value.
     */
    private final RuntimeShader horizontalBlur = new RuntimeShader("""
        uniform shader inputShader;
        uniform int radius;
        const int MAX_BLUR_RADIUS = 100;
        uniform float2 texSize;
        uniform float offset[MAX_BLUR_RADIUS];
        uniform float weight[MAX_BLUR_RADIUS];
        
        bool isBeyondEdge(float2 coord) {
           if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
               return true;
           }
           return false;
        }
        float noise(float2 st) {
           return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
        }
        float4 main(float2 fragCoord) {
            float sum = 0.0;
            float4 finalColor = inputShader.eval(fragCoord);
            if (radius > 0) {
                finalColor.rgba *= weight[0];
                sum += weight[0];
            }
            for (int i = 1; i < MAX_BLUR_RADIUS; i++) {
                if (i < radius) {
                   if (!isBeyondEdge(fragCoord + float2(offset[i], 0.0))) {
                       finalColor.rgba += inputShader.eval(fragCoord + float2(offset[i], 0.0)).rgba * weight[i];
                       sum += weight[i];
                   }
                   if (!isBeyondEdge(fragCoord - float2(offset[i], 0.0))) {
                       finalColor.rgba += inputShader.eval(fragCoord - float2(offset[i], 0.0)).rgba * weight[i];
                       sum += weight[i];
                   }
                }
            }
            finalColor.rgba /= sum;
            float n = noise(fragCoord/texSize);
            finalColor.rgb = mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
            return finalColor;
        }
        """);

    /**
     * Vertical pass: the same tap loop on y, then a multiply by hdrRatio clamped to 0..1, and a
     * multiply of all four channels by uAlpha only when uAlpha is above zero.
     */
    public BlurShader() {
        super("""
        uniform shader inputShader;
        uniform int radius;
        const int MAX_BLUR_RADIUS = 100;
        uniform float2 texSize;
        uniform float offset[MAX_BLUR_RADIUS];
        uniform float weight[MAX_BLUR_RADIUS];
        uniform float uAlpha;
        uniform float hdrRatio;
        
        bool isBeyondEdge(float2 coord) {
           if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
               return true;
           }
           return false;
        }
        float noise(float2 st) {
           return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
        }
        
        vec3 processLinearBrightness(vec3 srcColor, float hdrRatio) {
            vec3 adjustedColor = srcColor * hdrRatio;
            return clamp(adjustedColor, 0.0, 1.0);
        }
        
        float4 main(float2 fragCoord) {
            float sum = 0.0;
            float4 finalColor = inputShader.eval(fragCoord);
            if (radius > 0) {
                finalColor.rgba *= weight[0];
                sum += weight[0];
            }
            for (int i = 1; i < MAX_BLUR_RADIUS; i++) {
                if (i < radius) {
                   if (!isBeyondEdge(fragCoord + float2(0.0, offset[i]))) {
                       finalColor.rgba += inputShader.eval(fragCoord + float2(0.0, offset[i])).rgba * weight[i];
                       sum += weight[i];
                   }
                   if (!isBeyondEdge(fragCoord - float2(0.0, offset[i]))) {
                       finalColor.rgba += inputShader.eval(fragCoord - float2(0.0, offset[i])).rgba * weight[i];
                       sum += weight[i];
                   }
                }
            }
            finalColor.rgba /= sum;
            float n = noise(fragCoord/texSize);
            finalColor.rgb =  mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
            finalColor.rgb = processLinearBrightness(finalColor.rgb, hdrRatio);
            if (uAlpha > 0.) finalColor *= uAlpha;
            return finalColor;
        }""");
        // A ratio of 1 makes the brightness step only clamp colours to 0..1 until setHdrRatio is
        // called again.
        setHdrRatio(1);
    }

    public RuntimeShader getHorizontalShader() {
        return horizontalBlur;
    }

    public RuntimeShader getVerticalShader() {
        return this;
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    public void setBlurRadius(float blurRadius) {
        // The fractional part scales the outermost tap, so the blur grows smoothly between whole
        // radii; for 5.5, intRadius is 5 and edgeWeight is 0.5.
        int intRadius = (int) blurRadius;
        float edgeWeight = blurRadius - intRadius;

        // Arrays match the shader's fixed uniform length, and weightArray[intRadius] is written
        // below, so blurRadius must stay under MAX_BLUR_RADIUS.
        float[] weightArray = new float[MAX_BLUR_RADIUS];
        float[] offsetArray = new float[MAX_BLUR_RADIUS];

        if (blurRadius == 0) {
            // A zero radius keeps only the centre tap, so the image passes through unblurred.
            weightArray[0] = 1.0f;
            horizontalBlur.setIntUniform("radius", 1);
            horizontalBlur.setFloatUniform("offset", offsetArray);
            horizontalBlur.setFloatUniform("weight", weightArray);
            setIntUniform("radius", 1);
            setFloatUniform("offset", offsetArray);
            setFloatUniform("weight", weightArray);
            return;
        }

        // Sigma is 0.4 times the radius; for blurRadius 5, sigma is 2 and twoSigmaSq is 8.
        float twoSigmaSq = 2.0f * (0.4f * blurRadius) * (0.4f * blurRadius);
        // sqrt(2 * PI) * sigma
        float sqrtTwoPiSigma = 2.5066283f * (0.4f * blurRadius);
        float normalizationFactor = 1.0f / sqrtTwoPiSigma;
        float inverseTwoSigmaSq = 1.0f / twoSigmaSq;
        float totalWeight = 0.0f;

        // 计算高斯权重
        for (int i = 0; i < intRadius; i++) {
            weightArray[i] = normalizationFactor * (float) Math.exp(-(i * i) * inverseTwoSigmaSq);
            // Every tap but the centre counts twice, because the shader samples it at both plus
            // and minus its offset.
            totalWeight += weightArray[i] * ((i == 0) ? 1 : 2);
        }

        offsetArray[0] = 0.0f;

        int weightIdx = intRadius;
        // The tap at intRadius gets the Gaussian value times edgeWeight, so a whole-number radius
        // gives it zero weight.
        weightArray[weightIdx] = normalizationFactor * (float) Math.exp(-(intRadius * intRadius) * inverseTwoSigmaSq);
        weightArray[weightIdx] *= edgeWeight;
        totalWeight += weightArray[weightIdx] * ((weightIdx == 0) ? 1 : 2);

        float twoSignalFactor = 1.0f / totalWeight;
        for (int i = 0; i <= weightIdx; i++) {
            weightArray[i] *= twoSignalFactor;
        }

        // 利用线性采样优化
        int linearSamples = intRadius / 2;
        // weightIdx becomes the last slot the packing below fills; for intRadius 5 that is slot 3,
        // giving a radius uniform of 4.
        weightIdx = linearSamples + 1;

        // With an odd radius, taps (1,2), (3,4) and so on merge into slots 1, 2, …, and the
        // outermost tap goes alone into the next slot; for intRadius 5, tap 5 ends in slot 3 at
        // offset 5.
        if (intRadius % 2 == 1) {
            int idx = 1;
            while (idx <= linearSamples) {
                int offset1 = idx * 2 - 1;
                int offset2 = idx * 2 - 1 + 1;
                float sumWeight = weightArray[offset1] + weightArray[offset2];
                // The merged tap sits at the weight-averaged position of its pair: weights 0.2 and
                // 0.1 at offsets 1 and 2 give 0.4/0.3, about 1.33, with weight 0.3.
                offsetArray[idx] = (offset1 * weightArray[offset1] + offset2 * weightArray[offset2]) / sumWeight;
                weightArray[idx] = sumWeight;
                idx++;

            }
            // Packing in place works because slot idx never passes 2*idx-1, the first tap of the
            // pair being read, so no weight is overwritten before it is read.
            weightArray[idx] = weightArray[intRadius];
            offsetArray[idx] = intRadius;
        } else {
            // With an even radius, pairs merge while idx is below linearSamples, then the last two
            // taps are copied singly; for intRadius 4, taps 1 and 2 merge into slot 1, tap 3 goes
            // to slot 2 and tap 4 to slot 3.
            int idx = 1;
            while (idx < linearSamples) {
                int offset1 = idx * 2 - 1;
                int offset2 = idx * 2 - 1 + 1;
                float sumWeight = weightArray[offset1] + weightArray[offset2];
                offsetArray[idx] = (offset1 * weightArray[offset1] + offset2 * weightArray[offset2]) / sumWeight;
                weightArray[idx] = sumWeight;
                idx++;
            }
            offsetArray[idx] = 2 * idx - 1;
            weightArray[idx] = weightArray[2 * idx - 1];
            offsetArray[++idx] = intRadius;
            weightArray[idx] = weightArray[intRadius];
        }

        // The shader loops over slots 1 to radius-1, so weightIdx + 1 makes it read exactly the
        // packed slots.
        horizontalBlur.setIntUniform("radius", weightIdx + 1);
        horizontalBlur.setFloatUniform("offset", offsetArray);
        horizontalBlur.setFloatUniform("weight", weightArray);
        setIntUniform("radius", weightIdx + 1);
        setFloatUniform("offset", offsetArray);
        setFloatUniform("weight", weightArray);
    }

    public void setHdrRatio(float hdrRatio) {
        setFloatUniform("hdrRatio", hdrRatio);
    }

    public void setTexSize(float width, float height) {
        horizontalBlur.setFloatUniform("texSize", new float[]{width, height});
        setFloatUniform("texSize", new float[]{width, height});
    }

    /**
     * Must equal the MAX_BLUR_RADIUS constant in both shader sources, since the offset and weight
     * arrays are uploaded at this length.
     */
    private static final int MAX_BLUR_RADIUS = 100;
}
