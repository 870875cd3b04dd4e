/*
 * Combines several child scenes into one hover scene. configure groups target views by the scene
 * of their first view, has each scene turn its views into rectangles, and caches one bounding
 * rectangle per scene. Later queries go to the child whose bounds hold a point or a view's hot
 * spot, and fall back to the base Scene values when there is none. Both maps are rebuilt together
 * by configure.
 */
package app.hover;

import android.graphics.Rect;

import com.vivo.widget.hover.base.HoverShadowView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneGroup extends Scene {
    private final Map<Scene, List<Rect>> sceneTargets = new HashMap<>();
    /**
     * Union rectangle of each scene's targets. A scene whose target list was null or empty gets no
     * entry here, so a lookup by position never finds it.
     */
    private final Map<Scene, Rect> sceneBounds = new HashMap<>();

    /**
     * Returns the first scene, in HashMap order, whose bounds hold the point, or null if none
     * does. Rect.contains counts the left and top edges as inside but the right and bottom edges
     * as outside, so with bounds (0,0,100,50) the point (100,10) matches nothing.
     */
    private Scene findSceneAt(int x, int y) {
        Iterator<Map.Entry<Scene, Rect>> it = sceneBounds.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Scene, Rect> entry = it.next();
            if (entry.getValue().contains(x, y)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override // com.vivo.widget.hover.base.Scene
    public long getViewDuration(TargetView targetView) {
        Scene sceneAt = getChildScene(targetView);
        return sceneAt != null ? sceneAt.getDuration() : super.getViewDuration(targetView);
    }

    @Override
    public Scene getChildScene(TargetView targetView) {
        Scene childScene = null;
        Rect hotSpot = targetView.getHotSpot();
        Iterator<Map.Entry<Scene, Rect>> it = sceneBounds.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Scene, Rect> entry = it.next();
            // The key is taken before the test, so when no bounds hold the hot spot the result is
            // the last scene visited. The method returns null only when sceneBounds is empty;
            // otherwise it returns the first scene in iteration order whose bounds fully hold the
            // hot spot.
            childScene = entry.getKey();
            if (entry.getValue().contains(hotSpot)) {
                break;
            }
        }
        return childScene;
    }

    @Override
    public float[] getMoveCoefficients(TargetView targetView) {
        Scene sceneAt = getChildScene(targetView);
        return sceneAt != null ? new float[]{sceneAt.getMoveCoefficientX(), sceneAt.getMoveCoefficientY()} : super.getMoveCoefficients(targetView);
    }

    @Override
    public List getTargets() {
        return null;
    }

    @Override // com.vivo.widget.hover.base.Scene
    public boolean isAvailable(int x, int y, Scene scene) {
        if (scene != null) {
            return scene.isAvailable(x, y, scene);
        }
        Scene sceneAt = findSceneAt(x, y);
        if (sceneAt != null) {
            return sceneAt.isAvailable(x, y, sceneAt);
        }
        return false;
    }

    @Override // com.vivo.widget.hover.base.Scene
    public void startTransition(int x, int y, int lastX, int lastY, Rect rect, TargetView targetView, HoverShadowView hoverShadowView) {
        // The scene is chosen by the previous position, and x and y are scaled and added to the
        // shadow's current translation. With x = 10 and a scale ratio of 0.5 the shadow moves 5
        // pixels right; outside every child the group's own ratios apply.
        Scene sceneAt = findSceneAt(lastX, lastY);
        float scaleX = this.scaleRatioX;
        float scaleY = this.scaleRatioY;
        if (sceneAt != null) {
            scaleX = sceneAt.getScaleRatioX();
            scaleY = sceneAt.getScaleRatioY();
        }
        hoverShadowView.setTranslationX(hoverShadowView.getTranslationX() + (x * scaleX));
        hoverShadowView.setTranslationY(hoverShadowView.getTranslationY() + (y * scaleY));
    }

    @Override
    public void setTargets(List list) {
    }

    // Groups the target views by scene, then stores the bounding box of each scene's targets
    @Override
    public void configure(Map map) {
        if (map != null) {
            // Only a non-null map resets state; a null map leaves earlier targets and bounds in
            // place.
            this.sceneTargets.clear();
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getValue() != null && !((List) entry.getValue()).isEmpty()) {
                    // The first view's scene is used for the whole list, and a later entry whose
                    // first view has the same scene replaces the earlier one.
                    TargetView targetView = (TargetView) ((List) entry.getValue()).get(0);
                    Scene scene = targetView.getScene();
                    List list = (List) entry.getValue();
                    if (scene != null && list != null) {
                        scene.setTargets(list);
                        List<Rect> targets = scene.getTargets();
                        sceneTargets.put(scene, targets);
                    }
                }
            }
            this.sceneBounds.clear();
            for (Map.Entry<Scene, List<Rect>> entry : this.sceneTargets.entrySet()) {
                Scene scene = entry.getKey();
                List<Rect> value = entry.getValue();
                if (value != null && !value.isEmpty()) {
                    // Starting from the first rectangle and widening each side gives the union:
                    // (0,0,10,10) and (5,20,30,25) give (0,0,30,25).
                    int left = value.get(0).left;
                    Rect rect = value.get(0);
                    int top = rect.top;
                    int right = rect.right;
                    int bottom = rect.bottom;
                    for (Rect targetRect : value) {
                        left = Math.min(left, targetRect.left);
                        top = Math.min(top, targetRect.top);
                        right = Math.max(right, targetRect.right);
                        bottom = Math.max(bottom, targetRect.bottom);
                    }
                    this.sceneBounds.put(scene, new Rect(left, top, right, bottom));
                }
            }
        }
    }
}
