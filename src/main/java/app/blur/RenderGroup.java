/*
 * Keeps a retained list of drawing operations and replays it onto a Canvas. A RenderGroup holds
 * ordered DrawNode children and draws each inside a trace section, optionally followed by red
 * debug text. DrawNode.draw saves the canvas and runs the pre-draw listener. It then applies
 * rotation, plus translation for positioned nodes, runs the post-draw listener, calls the
 * subclass's drawContent and restores. Subclasses draw meshes, a bitmap mesh clipped to a
 * corner-cut outline, paths, circles, ellipses, rectangles and round rectangles. A BlurNode
 * records its own children through a BlurRenderer. setBounds passes the group size to the group's
 * size listener and to each child's size listener.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.common.FeatureFlags;
import util.Logger;
import util.ReflectUtil2;
import util.Trace2;

public abstract class RenderGroup {
    /**
     * Holds DrawNode instances drawn in list order, so later children paint over earlier ones.
     */
    private  final ArrayList children = new ArrayList();
    private PreDrawListener preDrawListener = null;
    private SizeListener sizeListener = null;
    private boolean visible = true;
    private Runnable invalidateCallback = null;
    protected Context context;
    protected int width = 0;
    protected int height = 0;
    private int drawIndex = -1;
    private String name = "unset";
    /**
     * Trace section name of the form "name drawN", rebuilt whenever setName or setDrawIndex
     * changes either part.
     */
    private String debugLabel = "unset";
    private String text = null;
    private float textX = 0;
    private float textY = 0;
    /**
     * Created lazily on the first debug-text draw and reused after that.
     */
    private Paint textPaint = null;

    public RenderGroup(Context context) {
        this.context = context;
    }

    public void insertChild(int index, DrawNode c) {
        this.children.add(index, c);
    }

    public void addChild(DrawNode c) {
        this.children.add(c);
    }

    public void clear() {
        this.children.clear();
    }

    /**
     * When invisible nothing is drawn, but the trace section still opens and closes, so begin and
     * end stay paired.
     */
    public void draw(Canvas canvas) {
        Trace2.beginSection(debugLabel);
        if (visible) {
            ReflectUtil2.invokeMethod(canvas, "setNightMode", new Class[]{int.class}, new Object[]{0});
            // This method does no save or restore of its own, so any canvas state the listener
            // changes stays in force after draw returns.
            if(preDrawListener!=null)
                preDrawListener.onPreDraw(canvas);
            this.drawChildren(canvas);
            // Drawn after the children so the debug text sits on top of them.
            if(FeatureFlags.isDebugTextEnabled() && text!=null) {
                if(textPaint==null) {
                    textPaint = new Paint();
                    textPaint.setColor(0xffff0000);
                    textPaint.setTextSize(30);
                }
                canvas.drawText(text, textX, textY, textPaint);
            }
        }
        Trace2.endSection();
    }

    public String getName() {
        return this.name;
    }

    protected void drawChildren(Canvas canvas) {
        int i = 0;
        // Size is read once before the loop, and each child is drawn through DrawNode.draw, which
        // saves and restores the canvas around it.
        for(int j = this.children.size(); i < j; ++i) {
            DrawNode child = (DrawNode)this.children.get(i);
            Trace2.beginSection(child.getNodeType());
            child.draw(canvas);
            Trace2.endSection();
        }
    }

    /**
     * The group stores only width and height; the padding values reach listeners but are not kept.
     * Children's own sizes are not changed here, only their size listeners are told, and a null
     * listener is skipped.
     */
    public void setBounds(int width, int height, int leftPadding, int topPadding) {
        this.width = width;
        this.height = height;
        if (this.sizeListener != null) {
            this.sizeListener.onSizeChanged(width, height, leftPadding, topPadding);
        }
        int i = 0;
        for (int j = this.children.size(); i < j; ++i) {
            DrawNode child = (DrawNode) this.children.get(i);
            if(child.sizeListener!=null)
                child.sizeListener.onSizeChanged(width, height, leftPadding, topPadding);
        }
    }

    /**
     * setVisible calls this only when visibility actually changes; with no callback set, nothing
     * happens.
     */
    protected void notifyChanged() {
        if (this.invalidateCallback != null) {
            this.invalidateCallback.run();
        }

    }

    /**
     * Removes the first equal entry; a node that is not present leaves the list unchanged.
     */
    public void removeChild(DrawNode c) {
        this.children.remove(c);
    }

    public void setName(String name) {
        this.name = name;
        this.debugLabel = name + " draw" + this.drawIndex;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextPosition(float x, float y) {
        textX = x;
        textY = y;
    }

    public void setDrawIndex(int drawIndex) {
        this.drawIndex = drawIndex;
        this.debugLabel = this.name + " draw" + this.drawIndex;
    }

    public void setPreDrawListener(PreDrawListener preDraw) {
        this.preDrawListener = preDraw;
    }

    public void setSizeListener(SizeListener listener) {
        this.sizeListener = listener;
    }

    public void setInvalidateCallback(Runnable callback) {
        this.invalidateCallback = callback;
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            this.notifyChanged();
        }
    }

    public interface SizeListener {
        void onSizeChanged(int width, int height, int leftPadding, int topPadding);
    }

    public interface PreDrawListener {
        void onPreDraw(Canvas canvas);
    }

    public interface PostDrawListener {
        void onPostDraw(Canvas canvas);
    }

    /**
     * Draws raw vertices as triangles by default; texture coordinates, colours and indices may be
     * null.
     */
    public static class MeshNode extends DrawNode {
        protected Canvas.VertexMode mode;
        protected float[] vertices;
        protected float[] texCoords;
        protected int[] colors;
        protected short[] indices;

        public MeshNode(Paint paint) {
            super(paint);
            this.mode = Canvas.VertexMode.TRIANGLES;
        }

        @Override
        public String getNodeType() {
            return "drawMeshNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            // Nothing is drawn until vertices are set, and without indices the index count is 0,
            // so the vertices are used in order.
            if (this.vertices != null) {
                canvas.drawVertices(this.mode, this.vertices.length, this.vertices, 0, this.texCoords, 0, this.colors, 0, this.indices, 0, this.indices == null ? 0 : this.indices.length, this.paint);
            }

        }

        public void setIndices(short[] indices) {
            this.indices = indices;
        }

        public void setTexCoords(float[] texCoords) {
            this.texCoords = texCoords;
        }

        public void setVertices(float[] vertices) {
            this.vertices = vertices;
        }
    }

    /**
     * Draws a bitmap mesh clipped to an outline built from the bitmap's own size and four corner
     * radii.
     */
    public static class BitmapMeshNode extends DrawNode {
        private Bitmap bitmap;
        protected int meshWidth;
        protected int meshHeight;
        private float[] vertices;
        private int vertexOffset = 0;
        private int colorOffset = 0;
        private int[] colors;


        private int radiusTopLeft;
        private int radiusTopRight;
        private int radiusBottomRight;
        private int radiusBottomLeft;

        public BitmapMeshNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getNodeType() {
            return "drawBitmapMeshNode";
        }

        /**
         * Builds four corner arcs in boxes the size of each radius, then an octagon whose corners
         * are cut at half of each radius, and clips to the combined path. For radiusTopLeft 20,
         * the arc's box is 20 by 20 and the cut runs from (0,10) to (10,0). Nothing is drawn while
         * bitmap is null.
         */
        @Override
        public void drawContent(Canvas canvas) {
            if(this.bitmap==null)
                return;
            Path path = new Path();
            // Despite their names, these hold the bitmap's width and height, so they act as the
            // right and bottom edges of the outline.
            float left = this.bitmap.getWidth(),top= this.bitmap.getHeight();

            // 绘制四个圆弧
            path.addArc(new RectF(0, 0, this.radiusTopLeft, this.radiusTopLeft), 180, 90); // 左上角
            path.addArc(new RectF(this.bitmap.getWidth() - this.radiusTopRight, 0, this.bitmap.getWidth(),  this.radiusTopRight), 270, 90); // 右上角
            path.addArc(new RectF(this.bitmap.getWidth() - this.radiusBottomRight,  this.bitmap.getHeight() - this.radiusBottomRight, this.bitmap.getWidth(),  this.bitmap.getHeight()), 0, 90); // 右下角
            path.addArc(new RectF(0,  this.bitmap.getHeight() -  this.radiusBottomLeft, this.radiusBottomLeft,  this.bitmap.getHeight()), 90, 90); // 左下角
            // These halved radii are locals that shadow the stored fields, so the fields keep their
            // set values across draws.
            int radiusTopLeft = this.radiusTopLeft / 2;
            int radiusTopRight = this.radiusTopRight / 2;
            int radiusBottomRight = this.radiusBottomRight / 2;
            int radiusBottomLeft = this.radiusBottomLeft / 2;
            path.moveTo(0, radiusTopLeft);

            path.moveTo(radiusTopLeft, 0);

            path.lineTo(left - radiusTopRight, 0);
            path.lineTo(left, radiusTopRight);

            path.lineTo(left, top - radiusBottomRight);
            path.lineTo(left - radiusBottomRight, top);
            path.lineTo(radiusBottomLeft, top);
            path.lineTo(0, top - radiusBottomLeft);
            path.lineTo(0, radiusTopLeft);
            path.close();

            // 裁剪成圆角
            canvas.clipPath(path);

            // The clip lasts only until DrawNode.draw restores the canvas, so it never reaches
            // sibling nodes.
            canvas.drawBitmapMesh(this.bitmap, this.meshWidth, this.meshHeight, this.vertices, this.vertexOffset, this.colors, this.colorOffset, this.paint);
        }
    }

    /**
     * Blurs its own child nodes, which are separate from the group's list. scale sets the canvas
     * scale and the renderer's resolution, and blurRadius decides between blurring and drawing the
     * children directly.
     */
    public static class BlurNode extends DrawNode {
        private final ArrayList children = new ArrayList();
        private final float scale;
        private float blurRadius;
        private Paint layerPaint = null;
        private float layerX = 0;
        private float layerY = 0;
        private float offsetX = 0;
        private float offsetY = 0;
        private boolean offscreen = false;
        private final BlurRenderer blurEffect;

        public BlurNode(float scale, float blurRadius) {
            super(null);
            this.scale = scale;
            this.blurRadius = blurRadius;
            this.blurEffect = new BlurRenderer(scale);
            this.blurEffect.setSigma(blurRadius);
        }

        @Override
        public String getNodeType() {
            return "drawBlurNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            // Draws nothing when the blur flag is off or the canvas is not hardware accelerated.
            if (!FeatureFlags.isBlurEnabled() || !canvas.isHardwareAccelerated()) return;
            // The blur path runs unless offscreen is set and blurRadius is not positive. On that
            // path, with scale 0.5, the node is drawn at half size while the children inside the
            // recording get a 2x scale.
            if(!offscreen || this.blurRadius>0)
                canvas.scale(this.scale, this.scale);
            // The layer spans from (layerX, layerY) to this node's width and height, and is
            // composited with layerPaint's blend mode and any colour filter when it is restored.
            if(this.layerPaint!=null)
                canvas.saveLayer(this.layerX, this.layerY, this.width, this.height, this.layerPaint);
            if(offscreen && !(this.blurRadius>0)) {
                canvas.translate(this.offsetX, this.offsetY);
                for(int i = 0, size = this.children.size(); i < size; ++i) {
                    DrawNode n = (DrawNode)this.children.get(i);
                    Trace2.beginSection(n.getNodeType());
                    n.draw(canvas);
                    Trace2.endSection();
                }
            } else
                canvas.drawRenderNode(this.blurEffect.recordBlur((c, paint)-> {
                    c.scale(1/scale, 1/scale);
                    for(int i = 0, size = this.children.size(); i < size; ++i) {
                    DrawNode n = (DrawNode)this.children.get(i);
                        Trace2.beginSection(n.getNodeType());
                        n.draw(c);
                        Trace2.endSection();
                    }
                }));
            // Pairs with saveLayer above and is guarded by the same layerPaint check, so the
            // save/restore count stays balanced.
            if(this.layerPaint!=null)
                canvas.restore();
        }

        /**
         * Does not call super, so x and y stay at 0. DrawNode.draw therefore never translates this
         * node; the offset goes to the renderer and to the direct-draw translation instead.
         */
        @Override
        public void setPosition(float x, float y) {
            this.offsetX = x;
            this.offsetY = y;
            this.blurEffect.setOffset(x, y);
        }

        @Override
        public void setSize(float width, float height) {
            // Also stores the size in width and height, which bound the saveLayer rectangle.
            super.setSize(width, height);
            this.blurEffect.setSize(width, height);
        }

        public void addChild(DrawNode c) {
            this.children.add(c);
        }

        /**
         * Forwards to the renderer's setBlurRadius but leaves this.blurRadius unchanged, so the
         * branch choice in drawContent is unaffected.
         */
        public void setBlurSigma(float blurSigma) {
            this.blurEffect.setBlurRadius(blurSigma);
        }

        public void setBlurRadius(float blurRadius) {
            this.blurRadius = blurRadius;
            this.blurEffect.setSigma(blurRadius);
        }

        /**
         * The matrix scales only RGB by alpha, keeping A at 1, so it darkens rather than fading.
         * It has no effect until setBlendLayer has created layerPaint.
         */
        public void setAlpha(float alpha) {
            if(this.layerPaint!=null)
                this.layerPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{alpha, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, alpha, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, alpha, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F})));
        }

        /**
         * The paint is created once, so later calls change only the blend mode and layer origin
         * and keep any colour filter already set by setAlpha.
         */
        public void setBlendLayer(float x, float y, BlendMode blendMode) {
            if(this.layerPaint==null)
                this.layerPaint = new Paint();
            this.layerPaint.setBlendMode(blendMode);
            this.layerX = x;
            this.layerY = y;
        }

        public void setBlurBrightness(float brightness) {
            this.blurEffect.setHdrRatio(brightness);
        }

        public void setBlurSaturation(float saturation) {
            this.blurEffect.setDistortion(saturation);
        }
    }

    public static class PathNode extends DrawNode {
        private Path path;

        public PathNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getNodeType() {
            return "drawPathNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (FeatureFlags.isPathEnabled() && this.path != null) {
                canvas.drawPath(this.path, this.paint);
            }

        }

        public void setPath(Path path) {
            this.path = path;
        }
    }

    /**
     * Draws a circle and squashes its longer axis to the node's size. With width 40, height 80 and
     * radius 40, x is scaled by 0.5, giving a 40 by 80 ellipse. The pivot is the origin when
     * positioned, since the canvas is already translated to (x,y), and (x,y) otherwise.
     */
    public static class EllipseNode extends CircleNode {
        public EllipseNode(Paint paint) {
            super(paint);
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (this.height > this.width) {
                canvas.scale(this.width / this.height, 1.0F, this.positioned ? 0 : this.x, this.positioned ? 0 : this.y);
            } else {
                canvas.scale(1.0F, this.height / this.width, this.positioned ? 0 : this.x, this.positioned ? 0 : this.y);
            }

            super.drawContent(canvas);
        }

        /**
         * Unlike CircleNode, this leaves width and height alone, so the ellipse's proportions must
         * come from setSize.
         */
        @Override
        public void setRadius(float r) {
            this.radius = r;
        }
    }

    /**
     * (x,y) is the centre: a positioned node is translated there and drawn at the origin, while an
     * unpositioned one draws at (x,y) directly.
     */
    public static class CircleNode extends DrawNode {
        protected float radius;

        public CircleNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getNodeType() {
            return "drawCircleNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (this.positioned) {
                canvas.drawCircle(0.0F, 0.0F, this.radius, this.paint);
            } else {
                canvas.drawCircle(this.x, this.y, this.radius, this.paint);
            }
        }

        /**
         * Width and height become the diameter, so radius 10 gives a 20 by 20 box.
         */
        public void setRadius(float r) {
            this.radius = r;
            this.width = this.height = r * 2.0F;
        }
    }

    /**
     * Draws a rounded rectangle, preferring a drawG2RoundRect canvas method found by reflection
     * when useG2Drawing is on.
     */
    public static class RoundRectNode extends RectNode {
        private float rx;
        private float ry;
        private static Method g2RoundRectMethod = null;
        private boolean useG2Drawing = true;

        public RoundRectNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getNodeType() {
            return "drawRoundRectNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (!FeatureFlags.isRoundRectEnabled()) return;
            if(useG2Drawing) {
                try {
                    // The Method is static and shared by every instance. If the lookup yields null
                    // the field stays null, the lookup runs again on the next draw, and the plain
                    // drawRoundRect is used.
                    if (g2RoundRectMethod == null)
                        g2RoundRectMethod = ReflectUtil2.findMethod(canvas, "drawG2RoundRect", new Class[]{float.class, float.class, float.class, float.class, float.class, float.class, Paint.class});
                    if (g2RoundRectMethod != null) {
                        // A positioned node spans (0,0) to (width,height) in its translated space;
                        // an unpositioned one spans (x,y) to (x+width, y+height).
                        g2RoundRectMethod.invoke(canvas, this.positioned ? 0.0F : this.x, this.positioned ? 0.0F : this.y, this.positioned ? this.width : this.x + this.width, this.positioned ? this.height : this.y + this.height, this.rx, this.ry, this.paint);
                        return;
                    }
                    canvas.drawRoundRect(this.positioned ? 0.0F : this.x, this.positioned ? 0.0F : this.y, this.positioned ? this.width : this.x + this.width, this.positioned ? this.height : this.y + this.height, this.rx, this.ry, this.paint);
                } catch (Exception e) {
                    // Any exception from the lookup or the call is logged, and this node draws
                    // nothing in that pass.
                    Logger.error("CanvasRender", "error: " + e);
                }
            } else {
                canvas.drawRoundRect(this.positioned ? 0.0F : this.x, this.positioned ? 0.0F : this.y, this.positioned ? this.width : this.x + this.width, this.positioned ? this.height : this.y + this.height, this.rx, this.ry, this.paint);
            }
        }

        public boolean isUseG2Drawing() {
            return useG2Drawing;
        }

        public void setUseG2Drawing(boolean useG2Drawing) {
            this.useG2Drawing = useG2Drawing;
        }

        public void setCornerRadius(float rx, float ry) {
            this.rx = rx;
            this.ry = ry;
        }
    }

    /**
     * Always draws from the origin. When positioned the canvas is already translated to (x,y);
     * when not positioned, x and y only move the rotation pivot.
     */
    public static class RectNode extends DrawNode {
        public RectNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getNodeType() {
            return "drawRectNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (FeatureFlags.isRectEnabled()) {
                canvas.drawRect(0.0F, 0.0F, this.width, this.height, this.paint);
            }

        }
    }

    /**
     * Base for every node; positioned defaults to true, so nodes are translated to (x,y) unless
     * told otherwise.
     */
    public abstract static class DrawNode {
        protected Paint paint;
        protected float x;
        protected float y;
        protected float width;
        protected float height;
        protected float rotation;
        protected String label = null;
        /**
         * Read directly by RenderGroup.setBounds, which notifies it with the group's size.
         */
        private SizeListener sizeListener;
        private PreDrawListener preDrawListener;
        private PostDrawListener postDrawListener;
        protected boolean positioned = true;

        public DrawNode(Paint paint) {
            this.paint = paint;
        }

        /**
         * The pre-draw listener runs before rotation and translation, so it works in parent
         * coordinates. The post-draw listener runs after them, in node coordinates, just before
         * drawContent. The final restore undoes every change made in between, including the
         * listeners' changes and any clip.
         */
        public void draw(Canvas canvas) {
            canvas.save();
            if (this.preDrawListener != null) {
                this.preDrawListener.onPreDraw(canvas);
            }
            if(this.rotation!=0f) {
                // Circle nodes, ellipses included, rotate about (x,y) because that is their
                // centre; other nodes rotate about the centre of the box whose top-left is (x,y).
                if(this instanceof CircleNode)
                    canvas.rotate(this.rotation, this.x, this.y);
                else
                    canvas.rotate(this.rotation, this.x + this.width /2, this.y + this.height /2);

            }
            // Unpositioned nodes are never translated here; their drawContent uses x and y itself
            // where it needs them.
            if (this.positioned && (this.x != 0 || this.y != 0))
                canvas.translate(this.x, this.y);
            if (this.postDrawListener != null) {
                this.postDrawListener.onPostDraw(canvas);
            }
            this.drawContent(canvas);
            canvas.restore();
        }

        public abstract String getNodeType();

        public abstract void drawContent(Canvas canvas);

        public float getHeight() {
            return this.height;
        }

        public Paint getPaint() {
            return this.paint;
        }

        public float getX() {
            return this.x;
        }

        public float getY() {
            return this.y;
        }

        public float getWidth() {
            return this.width;
        }

        public void setPositioned(boolean b) {
            this.positioned = b;
        }

        public void setPostDrawListener(PostDrawListener listener) {
            this.postDrawListener = listener;
        }

        public void setPreDrawListener(PreDrawListener listener) {
            this.preDrawListener = listener;
        }

        public void setSizeListener(SizeListener listener) {
            this.sizeListener = listener;
        }

        public void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setRotation(float angle) {
            this.rotation = angle;
        }

        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }
}
