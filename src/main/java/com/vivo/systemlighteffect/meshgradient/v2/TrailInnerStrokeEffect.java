/*
 * Builds a light effect from up to three render-group children: an outline path filled by a
 * rotating gradient, a shadow mesh and an inner-stroke mesh node. setEffectModes decides which of
 * these exist and defers building their paths and meshes to the first draw. Size changes either
 * rebuild the circle path or move the nodes, then re-apply the current angle. applyAngle pushes
 * each new angle to the shaders; it is fed by the sensor callback and by the return animation to
 * 315 degrees. setEffectModes must run before setIntensity or setColor, which rely on the nodes it
 * creates.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Trace;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import effects.AngleAnimator;
import effects.ShadowParams;
import sensordata.SensorEvent2;
import app.blur.PathMeshBuilder;
import app.blur.RenderGroup;
import sensor.angle.SensorAngleManager;
import app.ui.VibrancyUtils;
import util.DimenUtils;
import util.Logger;
import util.ReflectUtil2;

public class TrailInnerStrokeEffect extends BaseLightEffect {

    private RenderGroup.PathNode outlineNode;
    private RotateGradientShader gradientShader;
    private RenderGroup.MeshNode shadowNode;
    private ShadowShader shadowShader;
    private InnerStrokeNode innerStrokeNode;
    private AngleAnimator rotateAnimator;
    private float strokeWidth;
    private boolean autoSizeEnabled = true;
    /**
     * Degrees; 315 is the angle startRotateAnimation returns to and the one a sensor roll of 0
     * maps to.
     */
    private float rotateAngle = 315f;
    private ShadowParams shadowParams = null;
    private boolean sensorRegistered = false;
    /**
     * 1 draws a circle path and 2 places the nodes at the margins in onSizeChanged; any other
     * value skips both.
     */
    private int effectMode = 1;
    private int rotateEnabled = 0;
    private int shadowMode = 0;
    private int outlineMode = 0;
    private boolean pendingFlag = false;
    private float scaleFactor = 1.02f;
    private int orientation = 0;
    /**
     * -1 means no sensor angle is waiting; otherwise it holds the last angle held back while
     * deferSensorUpdates is true.
     */
    private float pendingAngle = -1f;
    private boolean deferSensorUpdates = false;
    private float animDuration = 800f;
    private boolean darkMode = false;
    private final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    private int contentWidth;
    private int contentHeight;

    public TrailInnerStrokeEffect(Context context) {
        super(context);
        strokeWidth = DimenUtils.dpToPx(context, 2f);
    }

    /**
     * Passes orientation == 1 as the layer flag to setLayerMode; each existing node's paint then
     * follows that state through applyVibrancy.
     */
    public void onOrientationChanged(View view, int state, int orientation) {
        this.orientation = orientation;
        boolean vibrancyOn = orientation == 1;
        super.setLayerMode(vibrancyOn, state);
        if (outlineNode != null) {
            applyVibrancy(view, outlineNode.getPaint());
        }
        if (shadowNode != null) {
            applyVibrancy(view, shadowNode.getPaint());
        }
        if (innerStrokeNode != null) {
            applyVibrancy(view, innerStrokeNode.getPaint());
        }
    }

    public void onSizeChanged(int width, int height, float scaleX, float scaleY) {
        // Positive scales are clamped to 0, so in mode 2 the nodes sit at or past the left and top
        // margins.
        if (scaleX > 0) {
            scaleX = 0;
        }
        if (scaleY > 0) {
            scaleY = 0;
        }
        int actualWidth = width - leftMargin - rightMargin;
        int actualHeight = height - topMargin - bottomMargin;
        // For 200x100 with all margins 10, the content is 180x80 and the radius is 50 - 10 = 40,
        // so createCirclePath centers a radius-40 circle at (90, 40).
        float radiusRatio = Math.min(width, height) / 2f - Math.max(leftMargin, topMargin);
        Logger.d("TrailInnerStrokeEffect", "[onSizeChanged]" + "  w:" + width + " h:" + height
                + "mPaddingLeft:" + leftMargin + ", mPaddingRight:" + rightMargin
                + ", mPaddingTop:" + topMargin + ", mPaddingBottom:" + bottomMargin + ", radius:" + radiusRatio);
        contentWidth = actualWidth;
        contentHeight = actualHeight;
        if (effectMode == 1) {
            Path path = createCirclePath(actualWidth, actualHeight, radiusRatio);
            setCustomPath(path);
        } else if (effectMode == 2) {
            if (innerStrokeNode != null) {
                innerStrokeNode.setPosition(leftMargin - scaleX, topMargin - scaleY);
            }
            if (outlineNode != null) {
                outlineNode.setPosition(leftMargin - scaleX, topMargin - scaleY);
            }
            if (shadowNode != null) {
                shadowNode.setPosition(leftMargin - scaleX, topMargin - scaleY);
            }
        }
        // Re-applies the current angle so the mode-2 square check in applyAngle uses the new
        // content size.
        applyAngle(rotateAngle);
    }

    @Override
    public void setBounds(int width, int height, int oldWidth, int oldHeight) {
        super.setBounds(width, height, oldWidth, oldHeight);
        // With auto-size on, layout is recomputed from the full bounds with no scale offsets.
        if (autoSizeEnabled) {
            super.setBounds(width, height, oldWidth, oldHeight);
            onSizeChanged(width, height, 0, 0);
        }
    }

    /**
     * Callback handed to AngleAnimator; the two arcs arrive in degrees and reach the shader as
     * turn fractions, so 90 becomes 0.25.
     */
    private void applyRotateAngles(float arc1, float arc2) {
        Trace.beginSection("TrailInnerStrokeEffect.RotateAngle");
        float arc = arc1 + arc2;
        Logger.d("TrailInnerStrokeEffect", "setRotateAngle(), arc=" + arc + ", rotateL=" + arc1 + ", rotateR=" + arc2);
        if (innerStrokeNode != null) {
            innerStrokeNode.setResolution(arc1 / 360, arc2 / 360);
        }
        notifyChanged();
        Trace.endSection();
    }

    public void setEffectModes(int effectMode, int rotateEnabled, int shadowMode, int outlineMode) {
        this.effectMode = effectMode;
        this.rotateEnabled = rotateEnabled;
        this.shadowMode = shadowMode;
        this.outlineMode = outlineMode;

        // Each nonzero flag creates its shader and node here; they are added as children in the
        // order outline, shadow, inner stroke.
        if (outlineMode != 0) {
            initGradientShader();
        }
        if (shadowMode != 0) {
            initShadowShader();
        }
        if (rotateEnabled != 0) {
            initMeshNode();
        }

        // Path and mesh building is deferred to the first draw; the shadow mesh is built only
        // when initShadowShader has set shadowParams.
        setFirstDrawAction(() -> {
            drawGradientPath();
            if (shadowParams != null) {
                updateShadowMesh(shadowParams.getColor(), shadowParams.getSize());
            }
            updateOutlineMesh();
        });
    }

    public void setIntensity(float intensity, int index) {
        // Index 0 sets the inner stroke's main alpha and 1 the shadow intensity; other indexes do
        // nothing.
        switch (index) {
            case 0:
                if (rotateEnabled != 0) {
                    innerStrokeNode.setNodeAlpha(intensity);
                }
                break;
            case 1:
                if (shadowMode != 0) {
                    shadowShader.setShadowIntensity(intensity);
                }
                break;
            default:
                break;
        }
    }

    public void setColor(int color, int index) {
        // Index 0 recolors the inner stroke including alpha, 1 stores the shadow color and
        // rebuilds its mesh with the stored size, 2 sets the gradient's RGB; other indexes do
        // nothing.
        switch (index) {
            case 0:
                if (rotateEnabled != 0 && innerStrokeNode != null) {
                    innerStrokeNode.setColorAndAlpha(colorToFloats(color));
                }
                break;
            case 1:
                if (shadowParams != null) {
                    shadowParams.setColor(color);
                    updateShadowMesh(shadowParams.getColor(), shadowParams.getSize());
                }
                break;
            case 2:
                if (outlineMode != 0 && gradientShader != null) {
                    gradientShader.setGradientColor(colorToFloats(color));
                }
                break;
            default:
                break;
        }
    }

    private Path createCirclePath(float viewWidth, float viewHeight, float radius) {
        Path path = new Path();
        float cx = viewWidth / 2f;
        float cy = viewHeight / 2f;
        // The radius is capped at half the shorter side, so the circle stays inside the content
        // area.
        float actual = Math.min(radius, Math.min(viewWidth, viewHeight) / 2f);
        path.addCircle(cx, cy, actual, Path.Direction.CW);
        return path;
    }

    private void initMeshNode() {
        // The stroke's base color comes from the start color and its light color from the end
        // color; darkMode picks the variants with the lower alpha byte.
        float[] leftColors = colorToFloats(getLightColorStart());
        innerStrokeNode = new InnerStrokeNode(context, leftColors);
        float[] rightColors = colorToFloats(getLightColorEnd());
        innerStrokeNode.setLightColor(rightColors);
        addChild(innerStrokeNode);
    }

    private void drawGradientPath() {
        // outlineNode and gradientShader exist whenever outlineMode is nonzero, because
        // setEffectModes then ran initGradientShader.
        if (outlineMode == 0) {
            return;
        }
        Path path = new Path();
        Trace.beginSection("TrailInnerStrokeEffect.DrawPath gradient");
        buildRoundRectPath(path, 0);
        Trace.endSection();
        outlineNode.setPath(path);
        outlineNode.setSize(contentWidth, contentHeight);
        gradientShader.setResolution(contentWidth, contentHeight);
        gradientShader.setRotateAngle(rotateAngle);
    }

    private void initGradientShader() {
        gradientShader = new RotateGradientShader(context);
        gradientShader.setGradientAlpha(0.02f, 0.01f);
        // 0xFFF7F7F7 gives r = g = b = 247/255, about 0.969, with alpha 1.
        int gradientColor = 0xFFF7F7F7;
        float[] colors = colorToFloats(gradientColor);
        gradientShader.setGradientColor(colors);
        Paint paint = new Paint();
        paint.setShader(gradientShader);
        outlineNode = new RenderGroup.PathNode(paint);
        addChild(outlineNode);
    }

    private void startRotateAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f)
                .setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // Turn back to the default angle along the shorter way round
            float delta = 315f - rotateAngle;
            if (Math.abs(delta) > 180f) {
                delta = delta > 0 ? delta - 360f : delta + 360f;
            }
            // rotateAngle changes every frame through applyAngle, so each step covers a fraction
            // of the remaining gap. From 215, fraction 0.5 gives 265, then 0.8 gives 305, and 1
            // lands on 315. From 30 the shorter way is -75, ending at -45, the same direction as
            // 315.
            float currentAngle = rotateAngle + delta * fraction;
            this.applyAngle(currentAngle);
        });
        animator.start();
    }

    private void initShadowShader() {
        // Modes 1 to 3 each pick a color and a size converted from dp to pixels, which
        // updateShadowMesh later passes to buildPathData; the shader starts at intensity 0.1 and
        // size 1.
        if (shadowMode == 1) {
            int shadowColor = 872415231;
            shadowParams = new ShadowParams(shadowColor, DimenUtils.dpToPx(context, 6f / 2f));
        }
        if (shadowMode == 2) {
            int shadowColor = 1728053247;
            shadowParams = new ShadowParams(shadowColor, DimenUtils.dpToPx(context, 16f / 2f));
        }
        if (shadowMode == 3) {
            int shadowColor = 0xA3FFFFFF;
            shadowParams = new ShadowParams(shadowColor, DimenUtils.dpToPx(context, 4f / 2f));
        }
        shadowShader = new ShadowShader(context);
        shadowShader.setShadowIntensity(0.1f);
        shadowShader.setShadowSize(1.0f);
        shadowShader.setColor(colorToFloats(shadowParams.getColor()));

        Paint paint = new Paint();
        paint.setShader(shadowShader);
        shadowNode = new RenderGroup.MeshNode(paint);
        addChild(shadowNode);
    }

    private void updateShadowMesh(int color, float size) {
        if (shadowMode == 0) {
            return;
        }

        shadowShader.setColor(colorToFloats(color));

        Trace.beginSection("TrailInnerStrokeEffect.OutlineMesh shadow");
        PathMeshBuilder data = buildPathData(size, 1f, true);
        Trace.endSection();

        // A build with no vertices leaves the previous shadow mesh in place.
        if (data.getVertices() != null) {
            shadowNode.setVertices(data.getVertices());
            shadowNode.setTexCoords(data.getTexCoords());
            shadowNode.setIndices(data.getIndices());
        }
    }

    private void updateOutlineMesh() {
        Trace.beginSection("TrailInnerStrokeEffect.OutlineMesh flow");
        PathMeshBuilder pathMeshBuilder = buildPathData(strokeWidth, 1f, true);
        Trace.endSection();
        if (innerStrokeNode == null) {
            return;
        }
        innerStrokeNode.setOutlineData(pathMeshBuilder);
        innerStrokeNode.setSize(contentWidth, contentHeight);
        float length;
        // Modes 1 and 3 and a square mode 2 fix both lengths as turn fractions, in the unit
        // applyRotateAngles uses: 0.25 equals 90/360 and 0.1388889 is about 50/360. A non-square
        // mode 2 sets nothing here.
        if (effectMode == 1) {
            length = 0.25f;
            innerStrokeNode.setResolution(length, length);
            innerStrokeNode.setLightLength(0f, 0f);
        } else if (effectMode == 3) {
            length = 0.1388889f;
            innerStrokeNode.setResolution(length, length);
            innerStrokeNode.setLightLength(0f, 0f);
        } else if (effectMode == 2) {
            if (contentWidth == contentHeight) {
                length = 0.25f;
                innerStrokeNode.setResolution(length, length);
                innerStrokeNode.setLightLength(0f, 0f);
            }
        }
        // cachedPath comes from the base class; mode 1 ignores it and uses the first outline
        // vertex instead.
        innerStrokeNode.updateOffset(cachedPath, effectMode);

        if (rotateEnabled == 0) {
            innerStrokeNode.setNodeAlpha(0f);
        }
        // The light alpha always restarts at 0 after a rebuild.
        innerStrokeNode.setAlpha(0f);
    }

    private int getLightColorStart() {
        return darkMode ? 0x38ebebeb : 0x4cebebeb;
    }

    private int getLightColorEnd() {
        return darkMode ? 0x38ffffff : 0x4cffffff;
    }

    // ARGB int to {r, g, b, a} in 0..1
    private float[] colorToFloats(int color) {
        float[] colors = new float[4];
        // Example: 0x80FF0000 becomes {1, 0, 0, 0.502}, with alpha moved to the end.
        colors[0] = ((color >> 16) & 0xFF) / 255f;
        colors[1] = ((color >> 8) & 0xFF) / 255f;
        colors[2] = ((color) & 0xFF) / 255f;
        colors[3] = ((color >> 24) & 0xFF) / 255f;
        return colors;
    }

    private float normalizeAngle(float deg) {
        float a = deg % 360f;
        if (a < 0) {
            a += 360f;
        }
        return a;
    }

    public void applyAngle(float angle) {
        rotateAngle = angle;
        if (gradientShader != null) {
            gradientShader.setRotateAngle(rotateAngle);
        }
        if (innerStrokeNode != null) {
            float current = rotateAngle;
            // The stroke gets the angle and its opposite as turn fractions: 315 gives 0.875 and
            // 135 gives 0.375.
            float opposite = normalizeAngle(current + 180f);
            innerStrokeNode.setAnglePosition(current / 360, opposite / 360);
        }
        // For non-square content in mode 2, the first call only creates the animator with the
        // current size and angle, and later calls pass the angle on. Both return without calling
        // notifyChanged here. The animator keeps the size it was created with, since it is built
        // only when null.
        if ((effectMode == 2) && (contentWidth != contentHeight)) {
            if (rotateAnimator == null) {
                rotateAnimator = new AngleAnimator(contentWidth, contentHeight, rotateAngle, this::applyRotateAngles);
                return;
            }
            rotateAnimator.setAngle(rotateAngle);
            return;
        }
        notifyChanged();
    }

    private void applyVibrancy(View view, Paint paint) {
        // Reads the layer state set by setLayerMode, toggles vibrancy on the view, then calls
        // setVibrancyEffect on the paint by reflection with the same flag.
        boolean vibrancyMode = isLayerEnabled();
        if (vibrancyMode) {
            VibrancyUtils.setVibrancyEffect(view, getLayerType(), 1, 2);
        } else {
            VibrancyUtils.clearVibrancy(view, 1, 2);
        }
        if (paint != null) {
            ReflectUtil2.invokeMethod(paint, "setVibrancyEffect",
                    new Class[]{boolean.class},
                    new Object[]{vibrancyMode});
        }
    }

    private final SensorAngleManager.AngleCallback sensorCallback = new SensorAngleManager.AngleCallback() {
        @Override
        public void onUpdate(SensorEvent2 event) {
            float f = event.getRoll();
            // Roll minus 45, wrapped into 0..360, so a roll of 0 maps to the default 315.
            float delta = normalizeAngle(f - 45f);
            // While updates are deferred, only the latest angle is kept in pendingAngle; otherwise
            // it is applied at once and the slot is cleared.
            if (deferSensorUpdates) {
                pendingAngle = delta;
            } else {
                pendingAngle = -1f;
                applyAngle(delta);
            }
        }

        @Override
        public boolean onStable(SensorEvent2 event) {
            // Once readings settle, the angle turns back to 315 degrees.
            startRotateAnimation();
            return true;
        }
    };

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (sensorRegistered) {
                Logger.d("TrailInnerStrokeEffect", "onViewDetachedFromWindow(): SensorAngleManager unregisterCallback");
                SensorAngleManager.getInstance().unregisterCallback(context, sensorCallback);
            }
            // The listener removes itself, so it acts on only one detach.
            v.removeOnAttachStateChangeListener(this);
        }
    };
}
