/*
 * Blurs whatever a caller draws by recording it twice with render nodes: the callback draws into
 * the horizontal node, which carries the horizontal shader effect, and that node is then drawn
 * into the vertical node, which carries the vertical shader effect and is returned for the caller
 * to draw. Sizes, offsets and clip rectangles are divided by scale before use, so both nodes
 * record at reduced resolution. setBlurRadius, setSigma and setSize update the shared helper and
 * then rebuild both effects; setDistortion only updates the helper. With the blur flag off, both
 * shaders pass their input through unchanged.
 */
package app.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.os.SystemClock;

import java.lang.reflect.Method;

import app.common.FeatureFlags;
import util.ReflectUtil2;

/** Records content into two render nodes that apply the horizontal and vertical blur shader effects. */
public class BlurRenderer {

    /**
     * Built by the helper when the blur flag is on, otherwise a pass-through shader; chosen once
     * in the constructor and never reassigned.
     */
    private final RuntimeShader verticalShader;
    private final RuntimeShader horizontalShader;

    /**
     * Created in every constructor path, even with the blur flag off, and receives the alpha,
     * radius, texture size and ratio values from the setters.
     */
    private final BlurShader helper;
    /**
     * Null until the first updateEffects that finds both shaders; the recording methods test
     * horizontalEffect to build both effects lazily.
     */
    private RenderEffect verticalEffect;
    private RenderEffect horizontalEffect;
    private final RenderNode horizontalNode;
    private final RenderNode verticalNode;
    /**
     * Unscaled size from setSize; recording divides it by scale, e.g. a width of 1080 at scale 4
     * records 270 pixels.
     */
    private float width;
    private float height;
    /**
     * Unscaled offset from setOffset, read only by recordBlur to place the vertical node;
     * recordBlurInRect positions by its clip rectangle instead.
     */
    private float offsetY;
    private float offsetX;
    /**
     * Stamped with SystemClock.elapsedRealtime on each effect rebuild.
     */
    private long lastUpdateTime;
    private float scale=1f;
    /**
     * Handed to every DrawCallback call; it carries the constructor's shader when one was given.
     */
    private final Paint paint = new Paint();

    /**
     * Builds a renderer with no context and no paint shader.
     */
    public BlurRenderer(float scale) {
        this(null, null, scale);
    }

    /**
     * Wraps each shader in a new RenderEffect that feeds the node's recorded content into the
     * shader's inputShader uniform, then attaches it to the matching node. If either shader is
     * null it returns early and leaves horizontalEffect null, so the next recording tries again.
     */
    private void updateEffects() {
        if (verticalShader == null || horizontalShader == null) {
            return;
        }
        horizontalEffect = RenderEffect.createRuntimeShaderEffect(horizontalShader, "inputShader");
        verticalEffect = RenderEffect.createRuntimeShaderEffect(verticalShader, "inputShader");
        horizontalNode.setRenderEffect(horizontalEffect);
        verticalNode.setRenderEffect(verticalEffect);
        lastUpdateTime = SystemClock.elapsedRealtime();
    }

    /**
     * Both nodes are re-recorded on each call and the same verticalNode object is returned every
     * time. The horizontal recording must end before that node is drawn into the vertical one,
     * which gives the second pass its input.
     */
    public RenderNode recordBlur(DrawCallback callback) {
        final int displayWidth = (int) (width / scale);
        final int displayHeight = (int) (height / scale);
        final int displayOffsetX = (int) (offsetX / scale);
        final int displayOffsetY = (int) (offsetY / scale);

        if (horizontalEffect == null) {
            updateEffects();
        }
        // Draw into horizontalNode
        horizontalNode.setPosition(0, 0, displayWidth, displayHeight);
        final Canvas hc = horizontalNode.beginRecording();
        // Calls setNightMode with 0 on the recording canvas through reflection before any drawing.
        ReflectUtil2.invokeMethod(hc, "setNightMode", new Class[]{int.class}, new Object[]{0});
        if (callback != null) {
            callback.draw(hc,paint);
        }
        horizontalNode.endRecording();

        // Draw horizontalNode into verticalNode
        verticalNode.setPosition(displayOffsetX, displayOffsetY,
                displayWidth + displayOffsetX, displayHeight + displayOffsetY);
        // The vertical node has the same scaled size, moved by the scaled offset; e.g. offset (40,
        // 80) at scale 4 puts its top-left corner at (10, 20).
        final Canvas c = verticalNode.beginRecording();
        ReflectUtil2.invokeMethod(c, "setNightMode", new Class[]{int.class}, new Object[]{0});
        c.drawRenderNode(horizontalNode);
        verticalNode.endRecording();

        return verticalNode;
    }

    /**
     * Works like recordBlur, but the vertical node covers only clipRect, converted to scaled units
     * and truncated to whole pixels, while the horizontal node still records the full scaled size.
     */
    public RenderNode recordBlurInRect(RectF clipRect, DrawCallback callback) {
        final int displayWidth = (int) (width / scale);
        final int displayHeight = (int) (height / scale);
        final int lf = (int) (clipRect.left / scale);
        final int rit = (int) (clipRect.right / scale);
        final int top = (int) (clipRect.top / scale);
        final int bot = (int) (clipRect.bottom / scale);

        if (horizontalEffect == null) {
            updateEffects();
        }
        // Draw into horizontalNode
        horizontalNode.setPosition(0, 0, displayWidth, displayHeight);
        final Canvas hc = horizontalNode.beginRecording();
        ReflectUtil2.invokeMethod(hc, "setNightMode", new Class[]{int.class}, new Object[]{0});
        if (callback != null) {
            callback.draw(hc,paint);
        }
        horizontalNode.endRecording();

        // Draw horizontalNode into verticalNode
        verticalNode.setPosition(lf, top,
                rit, bot);
        final Canvas c = verticalNode.beginRecording();
        ReflectUtil2.invokeMethod(c, "setNightMode", new Class[]{int.class}, new Object[]{0});
        // Shifts the full horizontal content so the clip corner lands at the node origin; e.g.
        // clip left 400 and top 200 at scale 4 give lf 100 and top 50, so content at (100, 50) is
        // drawn at (0, 0).
        c.translate(-lf,-top);
        c.drawRenderNode(horizontalNode);
        verticalNode.endRecording();

        return verticalNode;
    }

    /**
     * Passes the value to the helper's setAlpha, then rebuilds both effects.
     */
    public void setBlurRadius(float alpha) {
        helper.setAlpha(alpha);
        updateEffects();
    }
    /**
     * Sigma reaches the helper only with the blur flag on and a positive value; zero or negative
     * sigma keeps the previous radius, yet the effects are rebuilt either way.
     */
    public void setSigma(float sigma) {
        if (FeatureFlags.blurEnabled ){
            if(sigma>0){helper.setBlurRadius(sigma);}
        }
        updateEffects();
    }

    /**
     * Looks up setHdrInfo(boolean, float) on each node through reflection and calls it with true;
     * the horizontal node always gets ratio 1 and only the vertical node gets hdrRatio. Any lookup
     * or call exception is caught, leaving that node as it was.
     */
    public void setHdrRatio(float hdrRatio){
        if (horizontalNode != null) {
            try {
                Method method = ReflectUtil2.findMethod(horizontalNode, "setHdrInfo", new Class[]{boolean.class, float.class});
                method.setAccessible(true);
                method.invoke(horizontalNode, Boolean.TRUE, 1f);
            } catch (Exception e) {

            }
        }
        if (verticalNode != null) {
            try {
                Method method = ReflectUtil2.findMethod(verticalNode, "setHdrInfo", new Class[]{boolean.class, float.class});
                method.setAccessible(true);
                method.invoke(verticalNode, Boolean.TRUE, hdrRatio);
            } catch (Exception e) {

            }
        }
    }

    public void setOffset(float x,float y){
        offsetX =x;
        offsetY =y;
    }

    /**
     * Forwards the value to the helper's setHdrRatio without rebuilding the effects.
     */
    public void setDistortion(float d){
        helper.setHdrRatio(d);
    }
    /**
     * Stores the unscaled size; with the flag on, the helper gets the scaled size, e.g. 1080 ×
     * 2400 at scale 4 gives 270 × 600.
     */
    public void setSize(float width, float height){
        this.width = width;
        this.height = height;
        if (FeatureFlags.blurEnabled) {
            helper.setTexSize(width / scale, height / scale);
        }
        updateEffects();
    }

    /**
     * Sets the paint shader only when inShader is non-null, then chooses the shaders by
     * FeatureFlags.blurEnabled at construction time, so later changes to the flag do not swap the
     * shaders.
     */
    public BlurRenderer(Context context, RuntimeShader inShader, float scale) {
        if (inShader != null) {paint.setShader(inShader);}

        helper = new BlurShader();
        if (FeatureFlags.blurEnabled) {
            verticalShader = helper.getVerticalShader();
            horizontalShader = helper.getHorizontalShader();
        } else {
            // 创建空的着色器
            String emptyShaderInput =
                    "uniform shader inputShader;\n"
                    + "uniform int radius;\n"
                    + "const int MAX_BLUR_RADIUS = 100;\n"
                    + "uniform float2 texSize;\n"
                    + "uniform float offset[MAX_BLUR_RADIUS];\n"
                    + "uniform float weight[MAX_BLUR_RADIUS];\n"
                    + "\n"
                    + "float4 main(float2 fragCoord) {\n"
                    + "    return inputShader.eval(fragCoord);\n"
                    + "}\n";
            // The source returns inputShader.eval unchanged, so each pass copies its input, while
            // it still declares the radius, texSize, offset and weight uniforms.
            verticalShader = new RuntimeShader(emptyShaderInput);
            horizontalShader = new RuntimeShader(emptyShaderInput);
        }
        horizontalNode = new RenderNode("BlurRenderNode");
        verticalNode = new RenderNode("BlurVRenderNode");
        this.scale = scale;
    }

    /**
     * Receives the horizontal node's recording canvas and the shared paint; drawing happens in
     * scaled coordinates because the node is sized width / scale by height / scale.
     */
    public interface DrawCallback {
        void draw(Canvas canvas,Paint paint);
    }
}
