/*
 * Registers the menu's visible rows and its header as targets of a hover effect that is reached
 * only through reflection. setRecyclerView must be called first, because refreshHover returns at
 * once while no recycler view is set. refreshHover creates the hover object on first use from the
 * activity's decor view, then queues message 255 with a 100 ms delay. The main-thread handler
 * rebuilds the target lists from measured child sizes, clears the old targets and passes the new
 * ones to the hover object. Every reflective call is skipped while canShowHover is false or no
 * hover object exists.
 */
package com.torviria.widget.vlinearmenu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ViewCompatUtils;

import java.util.ArrayList;
import java.util.List;

public class VMenuHoverHelper {
    private VLinearMenuView menuView;
    private ViewGroup decorContainer;
    /**
     * Holds the hover object created by ensureHoverScene or passed to setHoverScene. While it is
     * null, clearTargets and the handler do nothing.
     */
    private Object hoverScene;
    /**
     * Set to the recycler view's grandparent. The same view is passed as the parent both when
     * targets are added and when they are cleared, so those two calls stay paired.
     */
    private ViewGroup targetContainer;
    private RecyclerView recyclerView;
    private View headerView;
    /**
     * The three lists keep copies of the last registered targets, their widths in dp
     * (sceneOffsets) and their heights in dp (sceneExtras). clearTargets empties all three
     * together, so their lengths stay equal.
     */
    private List sceneTargets = new ArrayList();
    private List sceneOffsets = new ArrayList();
    private List sceneExtras = new ArrayList();
    private boolean hoverEnabled = true;
    /**
     * Only message 255 is handled. The scene and canShowHover are checked again here because
     * either can change during the 100 ms delay.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (255 != message.what || VMenuHoverHelper.this.hoverScene == null || !VMenuHoverHelper.this.canShowHover()) {
                return;
            }
            ArrayList targets = new ArrayList();
            ArrayList widths = new ArrayList();
            ArrayList heights = new ArrayList();
            Object scene = VMenuHoverHelper.this.buildScene(targets, widths, heights);
            Class sceneClass = VMenuHoverHelper.this.loadClass("com.vivo.widget.hover.base.Scene");
            if (sceneClass == null) {
                return;
            }
            // Old targets are dropped before the new lists are copied in, so rows that were
            // recycled or removed do not keep hover targets.
            VMenuHoverHelper.this.clearTargets();
            ListUtils.addAll(VMenuHoverHelper.this.sceneTargets, targets);
            ListUtils.addAll(VMenuHoverHelper.this.sceneOffsets, widths);
            ListUtils.addAll(VMenuHoverHelper.this.sceneExtras, heights);
            Object hoverObject = VMenuHoverHelper.this.hoverScene;
            Class[] parameterTypes = {List.class, View.class, sceneClass, List.class, List.class, Integer.TYPE};
            Object[] arguments = new Object[6];
            arguments[0] = targets;
            arguments[1] = VMenuHoverHelper.this.targetContainer;
            arguments[2] = scene;
            arguments[3] = widths;
            arguments[4] = heights;
            arguments[5] = Integer.valueOf(8);
            ReflectionUtils.invokeMethod(hoverObject, "addHoverTargets", parameterTypes, arguments);
            ReflectionUtils.invokeMethod(VMenuHoverHelper.this.hoverScene, "updateAllTargetsPosition", new Class[0], new Object[0]);
            ReflectionUtils.invokeMethod(VMenuHoverHelper.this.hoverScene, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{false});
        }
    };

    /**
     * Static, so the lookup of the shadow color by name is shared by every helper. The field stays
     * 0 until a lookup gives a nonzero id, so a lookup that gives 0 is repeated on the next call.
     */
    private static int shadowColorId;

    public VMenuHoverHelper(VLinearMenuView menuView) {
        this.menuView = menuView;
    }

    // Adds the target view and its hover size in dp, limited by the container view's size.
    private static void addTarget(List targets, List widths, List heights, View target, View container) {
        if (target == null) {
            return;
        }
        targets.add(target);
        // The padding is 22 dp in width and 10 dp in height, capped by the container. Example: a
        // 100 by 40 dp target in a 110 by 48 dp container gives min(122, 110) = 110 and min(50,
        // 48) = 48.
        int targetWidth = ColorUtils.px2dp(target.getMeasuredWidth()) + 22;
        int targetHeight = ColorUtils.px2dp(target.getMeasuredHeight()) + 10;
        int containerWidth = ColorUtils.px2dp(container.getMeasuredWidth());
        int containerHeight = ColorUtils.px2dp(container.getMeasuredHeight());
        widths.add(Integer.valueOf(Math.min(targetWidth, containerWidth)));
        heights.add(Integer.valueOf(Math.min(targetHeight, containerHeight)));
    }

    /**
     * The handler, ensureHoverScene and refreshHover all depend on this check.
     */
    private boolean canShowHover() {
        return menuView.getResponsiveState() != null && menuView.getResponsiveState().deviceType == 2 && this.hoverEnabled && this.menuView.isAttachedToWindow();
    }

    /**
     * Returns null instead of throwing when the class cannot be loaded, and the handler then
     * registers nothing.
     */
    private Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Walks only the recycler view's current children, then the header. For each row it adds the
     * target view with its container as the size limit. It returns a new scene object built
     * reflectively with no arguments. recyclerView must be set, which refreshHover checks before
     * it queues the message.
     */
    private Object buildScene(List targets, List widths, List heights) {
        for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
            View childAt = this.recyclerView.getChildAt(i);
            View container = childAt.findViewById(
                    VMenuDrawableIds.drawableRes03
            );
            addTarget(
                    targets,
                    widths,
                    heights,
                    childAt.findViewById(VMenuDrawableIds.drawableRes02),
                    container
            );
        }
        View view = this.headerView;
        if (view != null) {
            addTarget(
                    targets,
                    widths,
                    heights,
                    view.findViewById(VMenuDrawableIds.drawableRes02),
                    this.headerView.findViewById(VMenuDrawableIds.drawableRes03)
            );
        }
        return ReflectionUtils.newInstance("com.vivo.widget.hover.scene.SingleScene", new Class[0], new Object[0]);
    }

    /**
     * When removePending is true, a message with the same what that is still queued is dropped. As
     * a result, several refresh requests within the delay lead to a single rebuild.
     */
    private void sendDelayedMessage(Message message, boolean removePending, long delayMillis) {
        if (message == null) {
            return;
        }
        if (removePending) {
            this.handler.removeMessages(message.what);
        }
        this.handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Creates the hover object at most once, from the host activity's decor view. It returns early
     * if an object already exists, if hover is not allowed, or if no activity or window can be
     * found from the menu's context.
     */
    public void ensureHoverScene() {
        Activity activity;
        Window window;
        if (this.hoverScene != null || !canShowHover()) {
            return;
        }
        Context context = this.menuView.getContext();
        if ((activity = ViewCompatUtils.findActivity(context)) == null || (window = activity.getWindow()) == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (shadowColorId == 0) {
            shadowColorId = ColorUtils.getIdentifier(context,
                    "vigour_shadow_light_background",
                    "color", context.getPackageName()
            );
        }
        this.hoverScene = ViewCompatUtils.createHoverEffect(decorView, shadowColorId);
    }

    /**
     * Without a hover object, the stored lists are left as they are. Otherwise all three lists are
     * emptied and the hover object is asked to drop the targets under targetContainer.
     */
    public void clearTargets() {
        if (this.hoverScene == null) {
            return;
        }
        this.sceneTargets.clear();
        this.sceneExtras.clear();
        this.sceneOffsets.clear();
        ReflectionUtils.invokeMethod(this.hoverScene,
                "clearTargetsByParent",
                new Class[]{View.class},
                new Object[]{this.targetContainer}
        );
    }

    /**
     * The old object's targets are cleared before it is replaced, and the refresh then registers
     * the targets on the new object.
     */
    public void setHoverScene(Object scene) {
        clearTargets();
        this.hoverScene = scene;
        refreshHover();
    }

    public void setHoverEnabled(boolean enabled) {
        if (this.hoverEnabled == enabled) {
            return;
        }
        this.hoverEnabled = enabled;
        if (!enabled) {
            clearTargets();
        } else {
            ensureHoverScene();
            refreshHover();
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // targetContainer is updated only when the recycler view has a parent, so a recycler view
        // without one keeps the previous container.
        this.decorContainer = (ViewGroup) this.menuView.getRootView();
        if (this.recyclerView != null && this.recyclerView.getParent() != null) {
            this.targetContainer = (ViewGroup) this.recyclerView.getParent().getParent();
        }
    }

    protected void setHeaderView(View view) {
        this.headerView = view;
        refreshHover();
    }

    public void refreshHover() {
        if (this.recyclerView == null) {
            return;
        }
        ensureHoverScene();
        if (!canShowHover() || this.hoverScene == null) {
            return;
        }
        // Posting to the recycler view and then waiting 100 ms defers the rebuild to later in the
        // main queue, so addTarget reads sizes after the current pass.
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                sendDelayedMessage(handler.obtainMessage(255), true, 100L);
            }
        });
    }
}
