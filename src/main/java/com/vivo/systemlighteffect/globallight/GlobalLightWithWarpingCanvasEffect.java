/*
 * Draws a mesh-warped copy of the bitmap as a child layer and covers it with a runtime shader
 * drawn as a full-canvas rounded rect, inside one offscreen layer. The first drawChildren call
 * starts two animations that last 1660 ms each: one sets the shader time from 0 to 1660, and the
 * other drives the warp progress from 134 to 1794, so the warp begins 134 ms later. The shader
 * time uniform receives the raw 0 to 1 fraction.
 */
package com.vivo.systemlighteffect.globallight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;

import app.animation2.Animation2;

import app.chart.ids.ChartResourceIds;

import com.vivo.systemlighteffect.meshwarp.MeshWarpingEffect;

import app.effect2.BaseEffect;

import util.ResourceLoader;
import util.ResourceRequest;

public class GlobalLightWithWarpingCanvasEffect extends BaseEffect {
    private RuntimeShader runtimeShader;
    private Paint paint;
    private RectF bounds;
    private float startTime = 0f;
    private MeshWarpingEffect.WarpLayer meshWarp;
    private boolean started = false;
    private int width;
    private int height;

    public GlobalLightWithWarpingCanvasEffect(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;

        Paint mPaint = new Paint();
        // The warp layer gets the bitmap, its own paint, and mesh data loaded from a bundled
        // binary asset.
        meshWarp = new MeshWarpingEffect.WarpLayer(context, bitmap, mPaint,
                ResourceLoader.load(new ResourceRequest(context, 1, "sample/mesh_data_18x40_37_c2_le.bin")));
        meshWarp.setPosition(0, 0);
        meshWarp.setSize(width, height);
        // On every size change the warp layer is put back at the origin and resized to the new
        // size.
        meshWarp.setSizeListener((width1, height1, oldWidth, oldHeight) -> {
            meshWarp.setPosition(0, 0);
            meshWarp.setSize(width1, height1);
        });

        // Because it is a child, super.drawChildren draws the warp inside the offscreen layer,
        // before the rounded rect.
        addChild(meshWarp);

        paint = new Paint();
        String shaderSource = ResourceLoader.readRawResource(context, ChartResourceIds.warpingGlobalLightShader);
        runtimeShader = new RuntimeShader(shaderSource.trim());
        paint.setShader(runtimeShader);
    }

    public void startAnimation() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The callback passes the fraction unscaled, so the time uniform runs from 0 to 1 over
        // this span.
        playAnimation(new Animation2(0, 1660, fraction -> runtimeShader.setFloatUniform("time", fraction)));
        playAnimation(new Animation2(134, 1794, fraction -> meshWarp.setProgress(fraction)));
    }

    @Override
    public void drawChildren(Canvas canvas) {
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        super.drawChildren(canvas);

        if (!started) {
            started = true;
            startAnimation();
        }

        if (bounds == null) {
            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }

        // The constructor's width and height are used here; the size listener does not change
        // them.
        runtimeShader.setFloatUniform("iResolution", width, height);
        runtimeShader.setFloatUniform("startPoint", 1, 0.33f);

        paint.setShader(runtimeShader);

        canvas.drawRoundRect(bounds, 100, 100, paint);

        canvas.restore();
    }
}
