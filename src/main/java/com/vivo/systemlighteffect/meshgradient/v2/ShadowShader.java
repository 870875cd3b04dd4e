/*
 * Compiles the shadow shader source from a raw resource and sets its intensity, size and RGB color
 * uniforms.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import shaders.ShaderRes;
import util.ResourceLoader;

class ShadowShader extends RuntimeShader {
    public ShadowShader(Context context) {
        super(ResourceLoader.readRawResource(context, ShaderRes.shadow));
    }

    public void setShadowIntensity(float shadowIntensity) {
        this.setFloatUniform("uShadowIntensity", shadowIntensity);
    }

    public void setShadowSize(float shadowSize) {
        this.setFloatUniform("uShadowSize", shadowSize);
    }

    /**
     * Sends only red, green and blue; null or shorter arrays are ignored.
     */
    public void setColor(float[] uColor) {
        if (uColor == null || uColor.length < 3) {
            return;
        }
        this.setFloatUniform("uColor", uColor[0], uColor[1], uColor[2]);
    }
}
