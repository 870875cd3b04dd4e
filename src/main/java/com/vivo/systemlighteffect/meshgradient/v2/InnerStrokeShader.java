/*
 * Compiles the inner-stroke shader source read from a raw resource and exposes one setter per
 * uniform. Each setter writes a named float uniform, so the names must match those the source
 * declares, or RuntimeShader throws IllegalArgumentException.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import shaders.ShaderRes;
import util.ResourceLoader;

class InnerStrokeShader extends RuntimeShader {
    public InnerStrokeShader(Context context) {
        super(ResourceLoader.readRawResource(context, ShaderRes.innerStroke));
    }

    public void setAlpha(float a) {
        this.setFloatUniform("uAlpha", a);
    }

    /**
     * Only the first three entries are sent, since alpha goes through setAlpha; null or short
     * arrays are ignored.
     */
    public void setColor(float[] c) {
        if (c == null || c.length < 3) {
            return;
        }
        this.setFloatUniform("uColor", c[0], c[1], c[2]);
    }

    public void setPosition(float x, float y) {
        this.setFloatUniform("uPos", x, y);
    }

    public void setOffset(float offset) {
        this.setFloatUniform("uOffset", offset);
    }

    public void setLength(float l1, float l2) {
        this.setFloatUniform("uLength", l1, l2);
    }

    public void setLightLength(float length0, float length1) {
        this.setFloatUniform("uLightLength", length0, length1);
    }

    public void setLightAlpha(float a) {
        this.setFloatUniform("uLightAlpha", a);
    }

    public void setLightColor(float[] lightColor) {
        if (lightColor == null || lightColor.length < 3) {
            return;
        }
        this.setFloatUniform("uLightColor", lightColor[0], lightColor[1], lightColor[2]);
    }

    /**
     * Splits four values into two 2-component uniforms, cp[0], cp[1] and cp[2], cp[3]; the array
     * needs at least four entries, as its length is not checked.
     */
    public void setVerIndentControlPoints(float[] cp) {
        this.setFloatUniform("uVerIndentCP1", cp[0], cp[1]);
        this.setFloatUniform("uVerIndentCP2", cp[2], cp[3]);
    }

    public void setVerControlPoints(float[] cp) {
        this.setFloatUniform("uVerCP1", cp[0], cp[1]);
        this.setFloatUniform("uVerCP2", cp[2], cp[3]);
    }

    public void setHorControlPoints(float[] cp) {
        this.setFloatUniform("uHorCP1", cp[0], cp[1]);
        this.setFloatUniform("uHorCP2", cp[2], cp[3]);
    }
}
