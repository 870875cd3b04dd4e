/*
 * Draws an inner edge glow as a mesh shaded by a gradient and laid along a path, and animates it
 * with three groups. Fade-in raises the gradient progress, a long-running group slides the
 * gradient offset, and fade-out lowers progress while it keeps sliding the offset. The constructor
 * creates the shader and the mesh node, and the first-draw action fills in the mesh geometry and
 * the gradient scale from a path built at glowWidth. Every animation tick writes the shared fields
 * flowProgress and flowOffset straight into the shader.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseInnerLightEffect;

import app.animation2.Animation2;
import app.blur.PathMeshBuilder;
import app.blur.RenderGroup;
import shader.GradientShader;
import util.PaintEffectUtils;

public class TrailFlowInnerGlowEffect extends BaseInnerLightEffect {

    // 渐变 Shader，绘制流光。
    private GradientShader gradientShader = null;

    // 基于路径的 Mesh 节点，负责将构造好的光效渲染到指定区域。
    private RenderGroup.MeshNode meshNode = null;

    // 流光路径参考长度，与路径总长度之比作为渐变缩放。
    private float baseLength = 1200f;

    // 当前流光路径总长度，通过路径构建后测得，用于实际绘制缩放。
    private float pathLength = 2000f;

    // 流光偏移速度（每秒）。
    private float flowSpeed = 0.2f;

    // 流光宽度，用于构建路径网格。
    private float glowWidth = 36f;

    // 当前进度，传给渐变 Shader。
    private float flowProgress = 0f;

    // 进入动画中进度的上限。
    private float maxProgress = 0.6f;

    private float startAlpha = 1.0f;

    private float endAlpha = 1.0f;

    // 流动偏移量，用于控制流光在路径上的实际播放位置。
    private float flowOffset = 0f;

    // 渐变关键点的颜色数组
    private final float[] colorsLow = new float[]{1, 1, 1, 1};


    private final float[] colorsHigh = new float[]{1, 0, 1, 0};


    private final float[] colorsBase = new float[]{1, 1, 1, 1};

    // 动画 ID
    private final static int FLOW_IN_ID = 1001;
    private final static int FLOW_UPDATE_ID = 2001;
    private final static int FLOW_OUT_ID = 2002;

    public TrailFlowInnerGlowEffect(Context context) {
        super(context);
        setupGlow();
        setFirstDrawAction(() -> {
            // The path mesh is built with glowWidth as its width, and the measured length replaces
            // the default pathLength of 2000.
            PathMeshBuilder meshData = buildPathData(glowWidth,1f,true);
            pathLength = meshData.getLength();
            // If the builder returns no vertices, the mesh node keeps the geometry it already had.
            if (meshData.getVertices() != null) {
                meshNode.setVertices(meshData.getVertices());
                meshNode.setTexCoords(meshData.getTexCoords());
                meshNode.setIndices(meshData.getIndices());
            }
            // The guard prevents division by zero. For example, a measured length of 2400 gives a
            // scale of 1200 / 2400 = 0.5.
            if (pathLength > 0){
                gradientShader.setScale(baseLength / pathLength);
            }
        });

        addEffectToGroup(FLOW_IN_ID,new Animation2(0,500,(value, delta) -> {
            // Elapsed delta is divided by the 500 ms span, so a 16 ms tick adds 0.032. Because of
            // the cap, progress stops at 0.6 after 300 ms of ticks and never reaches 1.
            flowProgress = Math.min(maxProgress,flowProgress + (float) delta / 500);
            gradientShader.setProgress(flowProgress);
        }));

        // Runs for Integer.MAX_VALUE, so the offset keeps moving until the group is stopped. At
        // 0.2 per second a 16 ms tick adds 0.0032, and the offset grows without ever being
        // wrapped.
        addEffectToGroup(FLOW_UPDATE_ID,new Animation2(0,Integer.MAX_VALUE,(value, delta) -> {
            flowOffset += ((float) delta / 1000) * flowSpeed;
            gradientShader.setOffset(flowOffset);
        }));

        addEffectToGroup(FLOW_OUT_ID,new Animation2(0,500,(value, delta) -> {
            // Progress falls at the same rate as fade-in and is clamped at 0, so from 0.6 it
            // reaches 0 after 300 ms. The offset keeps advancing here at the update group's rate.
            flowProgress = Math.max(0f,flowProgress - (float) delta / 500);
            gradientShader.setProgress(flowProgress);
            flowOffset += ((float) delta / 1000) * flowSpeed;
            gradientShader.setOffset(flowOffset);
        }));
    }

    /**
     * 初始化渐变 Shader 与网格节点
     */
    private void setupGlow() {
        gradientShader = new GradientShader(context);
        gradientShader.setProgress(flowProgress);
        gradientShader.setOffset(flowOffset);
        gradientShader.setBaseColor(Color.WHITE);
        gradientShader.setColorsLow(colorsLow);
        gradientShader.setColorsHigh(colorsHigh);
        gradientShader.setColorsBase(colorsBase);
        Paint paint = new Paint();
        paint.setShader(gradientShader);
        meshNode = new RenderGroup.MeshNode(paint);
        addChild(meshNode);
        // Runs after meshNode exists, because applyScale reads the node's paint. It sets HDR info
        // with a factor of 1.4 on both the shader and that paint.
        applyScale(1.4f);
    }

    private void applyScale(float scale) {
        PaintEffectUtils.setHdrInfo(gradientShader, true, scale);
        PaintEffectUtils.setHdrInfo(meshNode.getPaint(), true, scale);
    }
}
