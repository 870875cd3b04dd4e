/*
 * Sets up a blurred, colour-filtered pair of bitmap mesh layers as this effect's child tree. The
 * constructor builds one ColorMatrixColorFilter and shares it between two Paints. It wraps each
 * Paint in a BitmapMeshNode and nests both under a BlurNode built from the blurRadius and
 * sampleCount fields, so those fields must hold their values before the constructor runs.
 * setBounds later passes a size to the BlurNode and records it in width and height.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.HashMap;

import app.blur.RenderGroup;
import app.effect2.BaseEffect;

public class ImageAmbientLightEffect extends BaseEffect {
    /**
     * Root of the node tree: both mesh layers are its children, and it is the only node this
     * effect adds to itself.
     */
    private RenderGroup.BlurNode renderer;
    private RenderGroup.BitmapMeshNode primaryLayer;
    private RenderGroup.BitmapMeshNode secondaryLayer;
    private Context context;

    private ColorMatrixColorFilter colorFilter;
    private ColorMatrix colorMatrix;
    private Paint primaryPaint;
    private Paint secondaryPaint;

    private int width;
    private int height;

    private HashMap cache = new HashMap<>();

    /**
     * Read only by the BlurNode constructor, as is blurRadius, so changing either after
     * construction does not reach the existing node.
     */
    private int sampleCount = 80;
    private int offset = 0;//偏移量
    private float radius = 72.0f;
    private int radiusPx = (int)72.0f;
    private int durationMs = 350;//动画时长
    private float blurRadius = 4;//模糊程度,默认为4

    //此数据为13*13的网格坐标值。
    private float[] lookupTable = new float[]{
            0, 0, 83E-3f, 0, 167E-3f, 0, 0.25f, 0, 333E-3f, 0, 0.417f, 0, 0.5f, 0, 0.583f, 0, 0.667f, 0, 0.75f, 0, 0.833f, 0, 0.917f, 0, 1,
            0, 0, 0.083f, 0.127f, 0.083f, 0.238f, 0.091f, 0.336f, 0.105f, 0.423f, 0.122f, 0.5f, 0.139f, 0.571f, 0.155f, 0.639f, 0.167f, 0.705f, 0.172f, 0.772f, 0.169f, 0.842f, 0.154f, 9163E-3f, 0.127f, 1, 0.083f,
            0, 0.167f, 0.155f, 0.159f, 0.283f, 0.167f, 0.387f, 0.186f, 0.472f, 0.212f, 0.543f, 0.242f, 0.604f, 0.27f, 0.659f, 0.293f, 0.713f, 0.305f, 0.769f, 0.304f, 0.833f, 0.282f, 0.908f, 0.238f, 1, 0.167f,
            0, 0.167f, 0.169f, 0.229f, 0.303f, 0.23f, 0.408f, 0.25f, 0.489f, 0.281f, 0.553f, 0.318f, 0.606f, 0.355f, 0.651f, 0.386f, 0.698f, 0.406f, 0.75f, 0.408f, 0.814f, 0.386f, 0.895f, 0.336f, 1, 0.25f,
            0, 0.333f, 0.172f, 0.295f, 0.305f, 0.286f, 0.406f, 0.302f, 0.482f, 0.333f, 0.538f, 0.374f, 0.583f, 0.417f, 0.624f, 0.454f, 0.666f, 0.481f, 0.719f, 0.489f, 0.787f, 0.471f, 0.878f, 0.423f, 1, 0.333f,
            0, 0.417f, 0.167f, 0.361f, 0.293f, 0.34f, 0.385f, 0.349f, 0.454f, 0.376f, 0.504f, 0.416f, 0.545f, 0.461f, 0.583f, 0.505f, 0.626f, 0.538f, 0.681f, 0.553f, 0.757f, 0.543f, 0.861f, 0.501f, 1, 0.417f,
            0, 0.5f, 0.154f, 0.429f, 0.271f, 0.396f, 0.356f, 0.395f, 0.417f, 0.417f, 0.462f, 0.454f, 0.501f, 0.5f, 0.538f, 0.546f, 0.584f, 0.583f, 0.644f, 0.605f, 0.729f, 0.604f, 0.846f, 0.572f, 1, 0.5f,
            0, 0.583f, 0.139f, 0.499f, 0.242f, 0.457f, 0.318f, 0.447f, 0.374f, 0.462f, 0.417f, 0.495f, 0.455f, 0.538f, 0.495f, 0.584f, 0.545f, 0.624f, 0.614f, 0.665f, 0.707f, 0.659f, 0.833f, 0.639f, 1, 0.583f,
            0, 0.667f, 0.12f, 0.577f, 0.213f, 0.528f, 0.281f, 0.511f, 0.334f, 0.519f, 0.377f, 0.545f, 0.417f, 0.584f, 0.462f, 0.626f, 0.519f, 0.667f, 0.594f, 0.698f, 0.695f, 0.713f, 0.828f, 0.705f, 1, 0.667f,
            0, 0.75f, 0.105f, 0.665f, 0.1853f, 0.6137f, 0.25f, 0.592f, 0.3023f, 0.5933f, 0.348f, 0.6133f, 0.3947f, 0.644f, 0.446f, 0.6813f, 0.5107f, 0.7187f, 0.5917f, 0.7503f, 0.6963f, 0.769f, 0.831f, 0.7717f, 1, 0.75f,
            0, 0.833f, 0.091f, 0.762f, 0.167f, 0.717f, 0.231f, 0.697f, 0.287f, 0.694f, 0.341f, 0.706f, 0.396f, 0.728f, 0.457f, 0.757f, 0.528f, 0.787f, 0.613f, 0.813f, 0.717f, 0.833f, 0.844f, 0.841f, 1, 0.833f,
            0, 0.917f, 0.084f, 0.873f, 0.158f, 0.845f, 0.228f, 0.83f, 0.296f, 0.827f, 0.361f, 0.834f, 0.429f, 0.845f, 0.5f, 0.861f, 0.578f, 0.879f, 0.664f, 0.895f, 0.761f, 0.909f, 0.873f, 0.917f, 1, 0.917f,
            0, 1, 0.083f, 1, 0.167f, 1, 0.25f, 1, 0.333f, 1, 0.417f, 1, 0.5f, 1, 0.583f, 1, 0.667f, 1, 0.75f, 1, 0.833f, 1, 0.917f, 1, 1, 1
    };

    public ImageAmbientLightEffect(Context context) {
        super(context);

        this.context = context;

        colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.4f);// 设置饱和度
        // setScale resets the whole matrix to a plain scale, so the resulting filter multiplies
        // red, green and blue by 1.5 and leaves alpha as it is; a channel of 120 becomes 180,
        // while 200 would give 300 and is clamped to 255.
        colorMatrix.setScale(1.5f, 1.5f, 1.5f, 1f);// 设置颜色范围

        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        primaryPaint = new Paint();
        secondaryPaint = new Paint();
        // Both paints hold the same filter instance, so the two layers are tinted identically.
        primaryPaint.setColorFilter(colorFilter);
        secondaryPaint.setColorFilter(colorFilter);

        primaryLayer = new RenderGroup.BitmapMeshNode(primaryPaint);
        secondaryLayer = new RenderGroup.BitmapMeshNode(secondaryPaint);

        // The secondary layer is added to the blur node before the primary layer.
        renderer = new RenderGroup.BlurNode(blurRadius, sampleCount);
        renderer.addChild(secondaryLayer);
        renderer.addChild(primaryLayer);
        this.addChild(renderer);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // This method treats the left and top arguments as the size: they go to the BlurNode and
        // are stored as width and height, while right and bottom only reach the superclass. For
        // example, setBounds(1080, 400, 0, 0) sizes the blur node 1080 by 400.
        renderer.setSize(left, top);
        width = left;
        height = top;
    }
}
