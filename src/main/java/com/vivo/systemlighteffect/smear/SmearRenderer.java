/*
 * Samples a growing Path at a fixed distance step into timestamped SmearPoints, expires the oldest
 * once they outlive tailReduceTime, and draws the rest as circles recorded through a BlurRenderer.
 * updatePath appends samples to timedPoints, then copies them into points while holding the points
 * lock; drawSmear and drawFade read points under that same lock. Circle colours come from
 * SmearColorMapper, and radii taper from the oldest point to the newest. setSize supplies the
 * bounds used to clamp the drawing region.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import app.blur.BlurRenderer;

public class SmearRenderer {
    private SmearView view;
    private SmearColorMapper colorMapper;
    /**
     * Distance of the oldest unexpired point; drawSmear passes it to the mapper as the start of
     * the stripe alpha fade.
     */
    private float headProgress;
    /**
     * Path length already sampled; the next updatePath starts sampling from here.
     */
    private float travelledLength = 0f;
    /**
     * Snapshot of timedPoints that the draw methods read; every access synchronizes on this list.
     */
    private final ArrayList points = new ArrayList<>();
    private final LinkedList recentPoints = new LinkedList<>();
    /**
     * All unexpired samples, oldest first, appended by updatePath and trimmed from the front by
     * trimExpiredPoints.
     */
    private LinkedList timedPoints;

    private final Object pathLock = new Object();
    private final RectF dirtyRect = new RectF();
    private final RectF fadeDirtyRect = new RectF();
    private final Path smearPath = new Path();
    private int viewWidth, viewHeight;
    private float scale = 1f;
    private final PathMeasure pathMeasure = new PathMeasure();
    private float smearRadius; //笔刷圆形半径
    private float fadeWindow; //白色渐隐窗口大小
    private float density; //DPI密度

    /**
     * Makes two passes over points: every 15th point widens a bounding box for the blur region,
     * then every 4th point is drawn as a coloured circle inside it.
     */
    public void drawSmear(Canvas canvas, android.graphics.Paint paint, float effectScale, BlurRenderer blurRenderer, Paint headPaint) {
        synchronized (points) {
            if (points.isEmpty()) return;

            // Local copies keep one consistent head and length for the whole frame, and the
            // recording lambda below uses them.
            float headProgress = this.headProgress;
            float travelledLength = this.travelledLength;

            // Bounds start inverted so the first sampled point sets them; index 0 is always
            // sampled, so a non-empty list always yields real bounds.
            int dirtyLeft = viewWidth;
            int dirtyTop = viewHeight;
            int dirtyRight = 0;
            int dirtyBottom = 0;
            for (int i = 0; i < points.size(); i++) {
                SmearPoint sp = (SmearPoint) points.get(i);
                PointF point = sp.position;
                if (i % 15 == 0) {
                    float baseR = view.getSmearParams().colorBrushWidthDp / 2f * density;
                    // t runs from 0 at the oldest point toward 1 at the newest, so the radius
                    // grows from tailWidthRadio times baseR at the tail to baseR at the head.
                    float t = (float) i / points.size();
                    float r = radiusAt(t, baseR) * scale;
                    int ix = (int) point.x, iy = (int) point.y;
                    int l = Math.max(0, (int) (ix - r));
                    int r2 = Math.min(viewWidth - 1, (int) (ix + r));
                    int t2 = Math.max(0, (int) (iy - r));
                    int b2 = Math.min(viewHeight - 1, (int) (iy + r));
                    if (l < dirtyLeft) dirtyLeft = l;
                    if (t2 < dirtyTop) dirtyTop = t2;
                    if (r2 > dirtyRight) dirtyRight = r2;
                    if (b2 > dirtyBottom) dirtyBottom = b2;
                }
            }

            // 将范围外扩一个smearRadius，确保边缘完全覆盖
            dirtyRect.set(dirtyLeft, dirtyTop, dirtyRight, dirtyBottom);
            // A negative inset grows the rectangle by smearRadius on each side.
            dirtyRect.inset(-smearRadius, -smearRadius);

            canvas.save();
            canvas.scale(effectScale, effectScale);
            // The outer canvas is scaled by effectScale and the callback scales its canvas back by
            // 1/effectScale, so the circles are drawn at view coordinates.
            canvas.drawRenderNode(blurRenderer.recordBlurInRect(dirtyRect, (c, p) -> {
                c.scale(1 / effectScale, 1 / effectScale);
                for (int i = 0; i < points.size(); i++) {
                    SmearPoint sp = (SmearPoint) points.get(i);
                    PointF point = sp.position;
                    if (i % 4 == 0) {
                        float baseR = view.getSmearParams().colorBrushWidthDp / 2f * density;
                        float t = (float) i / points.size();
                        float r = radiusAt(t, baseR) * scale;// 线性变化半径
                        int ix = (int) point.x, iy = (int) point.y;
                        int color = colorMapper.stripeColorAt(sp.progress, headProgress, travelledLength);
                        // SRC replaces destination pixels under the circle, so overlapping circles
                        // do not stack alpha. The mode is cleared afterwards because the paint
                        // comes from the caller.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC)); // 只覆盖目标区域
                        paint.setColor(color);
                        c.drawCircle(ix, iy, r, paint);
                        paint.setXfermode(null);
                    }
                }
            }));
            canvas.restore();

            // Draws the head dot at the newest point, outside the recorded node, at half of
            // smearRadius.
            SmearPoint sp = (SmearPoint) points.get(points.size() - 1);
            PointF point = sp.position;
            if (point != null) {
                canvas.drawCircle(point.x, point.y, smearRadius / 2f, headPaint);
            }

        }
    }

    /**
     * Works like drawSmear, but uses only points within fadeWindow behind the head, the white
     * brush width, whiteFadeColorAt colours, and every 6th point.
     */
    public void drawFade(Canvas canvas, android.graphics.Paint paint, float effectScale, BlurRenderer blurRenderer) {
        synchronized (points) {
            if (points.isEmpty()) return;
            float travelledLength = this.travelledLength;
            int dirtyLeft = viewWidth;
            int dirtyTop = viewHeight;
            int dirtyRight = 0;
            int dirtyBottom = 0;
            for (int i = 0; i < points.size(); i++) {
                SmearPoint sp = (SmearPoint) points.get(i);
                // Distance behind the head: with travelledLength 800 and fadeWindow 120, a point
                // at 650 is 150 behind and is skipped.
                float progress = travelledLength - sp.progress;
                if (progress > fadeWindow) continue; // 超出渐隐窗口，不参与绘制
                PointF point = sp.position;
                // i counts positions in the full list, so skipped points still advance the
                // sampling stride.
                if (i % 15 == 0) {
                    float baseR = view.getSmearParams().glowWhiteBrushWidthDp / 2f * density;
                    float t = (float) i / points.size();
                    float r = radiusAt(t, baseR) * scale;
                    int ix = (int) point.x, iy = (int) point.y;
                    int l = Math.max(0, (int) (ix - r));
                    int r2 = Math.min(viewWidth - 1, (int) (ix + r));
                    int t2 = Math.max(0, (int) (iy - r));
                    int b2 = Math.min(viewHeight - 1, (int) (iy + r));
                    if (l < dirtyLeft) dirtyLeft = l;
                    if (t2 < dirtyTop) dirtyTop = t2;
                    if (r2 > dirtyRight) dirtyRight = r2;
                    if (b2 > dirtyBottom) dirtyBottom = b2;
                }
            }

            // 将范围外扩一个smearRadius，确保边缘完全覆盖
            fadeDirtyRect.set(dirtyLeft, dirtyTop, dirtyRight, dirtyBottom);
            fadeDirtyRect.inset(-smearRadius, -smearRadius);

            canvas.save();
            canvas.scale(effectScale, effectScale);
            canvas.drawRenderNode(blurRenderer.recordBlurInRect(fadeDirtyRect, (c, p) -> {
                c.scale(1 / effectScale, 1 / effectScale);
                for (int i = 0; i < points.size(); i++) {
                    SmearPoint sp = (SmearPoint) points.get(i);
                    float progress = travelledLength - sp.progress;
                    if (progress > fadeWindow) continue;
                    PointF point = sp.position;
                    if (i % 6 == 0) {
                        float baseR = view.getSmearParams().glowWhiteBrushWidthDp / 2f * density;
                        float t = (float) i / points.size();
                        float r = radiusAt(t, baseR) * scale;
                        int ix = (int) point.x, iy = (int) point.y;
                        int color = colorMapper.whiteFadeColorAt(sp.progress, fadeWindow, travelledLength);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        paint.setColor(color);
                        c.drawCircle(ix, iy, r, paint);
                        paint.setXfermode(null);
                    }
                }
            }));
            canvas.restore();
        }
    }

    /**
     * Linear blend between the tail and head radii: with tailWidthRadio 0.3, baseR 20 and progress
     * 0.5, the result is 0.3*20*0.5 + 20*0.5 = 13.
     */
    float radiusAt(float progress, float baseR) {
        return view.getSmearParams().tailWidthRadio * baseR * (1f - progress) + baseR * progress;
    }

    public SmearRenderer(SmearView effectView) {
        this.view = effectView;
        // Density converts the dp-based parameters below into pixels.
        density = effectView.getContext().getResources().getDisplayMetrics().density;
        smearRadius = this.view.getSmearParams().emitterRadius * density;
        timedPoints = new LinkedList<>();
        colorMapper = new SmearColorMapper(this.view.getSmearParams(), density);
        fadeWindow = this.view.getSmearParams().glowWhiteWidthDp * density;
    }

    /**
     * Removes points from the front of timedPoints while they are older than tailReduceTime. The
     * first young point sets headProgress and stops the scan, which relies on timestamps rising
     * along the list.
     */
    private void trimExpiredPoints() {
        long now = System.currentTimeMillis();
        if (!timedPoints.isEmpty()) {
            Iterator<SmearPoint> iterator = timedPoints.iterator();
            // While scale is not 1, nothing expires and headProgress keeps its last value.
            if (scale == 1f) {
                while (iterator.hasNext()) {
                    SmearPoint sp = iterator.next();
                    long age = now - sp.timestamp;
                    if (age < view.getSmearParams().tailReduceTime) {
                        headProgress = sp.progress;
                        break;
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        // Replaces the snapshot in one locked step, so a draw never sees a half-copied list.
        synchronized (points) {
            points.clear();
            points.addAll(timedPoints);
        }
    }

    public void reset() {
        travelledLength = 0f;
        headProgress = 0f;
        scale = 1f;
        smearPath.reset();
        timedPoints.clear();
        synchronized (points) {
            points.clear();
        }
    }

    /**
     * Re-reads the parameters and rebuilds the mapper, because the mapper copies its values only
     * at construction.
     */
    public void refreshParams() {
        smearRadius = view.getSmearParams().emitterRadius * density;
        colorMapper = new SmearColorMapper(view.getSmearParams(), density);
        fadeWindow = view.getSmearParams().glowWhiteWidthDp * density;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Returns the shared smearPath object itself; the lock covers only this read.
     */
    public Path getPath() {
        synchronized (pathLock) {
            return smearPath;
        }
    }

    /**
     * vel is used as the sampling step in pixels along the path.
     */
    public void updatePath(Path path, float vel) {
        synchronized (path) {
            if (path.isEmpty()) {
                return;
            }
            // Measures while holding the path's monitor, so code that locks the same path cannot
            // change it mid-measure.
            pathMeasure.setPath(path, false);
        }
        float total = pathMeasure.getLength();
        // No new length means no new samples; only expiry runs.
        if (total <= travelledLength) {
            trimExpiredPoints();
            return;
        }
        float dist = travelledLength;

        float[] xy = new float[2];
        recentPoints.clear();
        // With travelledLength 100, total 130 and vel 8, samples fall at 100, 108, 116 and 124,
        // and the next call starts at 130.
        while (dist <= total) {
            pathMeasure.getPosTan(dist, xy, null);
            // Coordinates are truncated to whole pixels.
            int x = (int) xy[0], y = (int) xy[1];
            PointF pt = new PointF(x, y);
            recentPoints.add(new SmearPoint(pt, System.currentTimeMillis(), dist));
            // Both lists get their own SmearPoint objects for the same PointF; recentPoints holds
            // only this call's samples.
            timedPoints.add(new SmearPoint(pt, System.currentTimeMillis(), dist));
            dist += vel;
        }
        travelledLength = total;
        synchronized (pathLock) {
            // smearPath takes a copy of the input path under pathLock, and expiry then refreshes
            // the snapshot.
            smearPath.set(path);
            trimExpiredPoints();
        }
    }


}
