/*
 * Compiles the rotating-gradient shader source from a raw resource and gives typed setters for its
 * size, two alpha values, rotation angle and color uniforms.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import shaders.ShaderRes;
import util.ResourceLoader;

class RotateGradientShader extends RuntimeShader {

    public RotateGradientShader(Context context) {
        super(ResourceLoader.readRawResource(context, ShaderRes.rotateGradient));
    }

    public void setResolution(float width, float height) {
        this.setFloatUniform("u_resolution", width, height);
    }

    public void setGradientAlpha(float alpha1, float alpha2) {
        this.setFloatUniform("u_gradientAlpha", alpha1, alpha2);
    }

    public void setRotateAngle(float angle) {
        this.setFloatUniform("u_rotateAngle", angle);
    }

    /**
     * A fourth alpha entry is not sent; null or short arrays leave the color unchanged.
     */
    public void setGradientColor(float[] color) {
        if (color == null || color.length < 3) {
            return;
        }
        this.setFloatUniform("u_gradientColor", color[0], color[1], color[2]);
    }
}
