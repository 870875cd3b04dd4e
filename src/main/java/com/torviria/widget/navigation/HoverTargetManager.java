/*
 * Registers the child views of a navigation menu as pointer-hover targets on a hover-effect object
 * that is reached only through reflection. refreshHover lazily builds that object from the hosting
 * Activity's decor view, then queues a delayed update message. The main-thread handler takes a
 * fresh snapshot of the menu layout's children and re-registers them only when views or sizes
 * changed. bindMenuHost must run before any update is handled, since the snapshot reads the bound
 * host's menu layout.
 */
package com.torviria.widget.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HoverTargetManager {
    /**
     * Must equal the 255 literal that handleMessage checks. Updates are queued under this what, so
     * removeMessages can collapse them.
     */
    private static final int MSG_UPDATE_TARGETS = 255;
    /**
     * Static, so the color id found once is shared by every instance. A value of 0 means it is not
     * yet resolved or the lookup returned 0, and either case triggers another lookup.
     */
    private static int shadowColorRes;
    private BaseNavigationView menuHost;
    private VBottomNavigationView bottomNavigationView;

    /**
     * These three lists are kept index-aligned: view, width and height at the same position. The
     * handler compares them with each fresh snapshot.
     */
    private List<View> targetViews = new ArrayList();

    private List<Integer> targetWidths = new ArrayList();

    private List<Integer> targetHeights = new ArrayList();

    private boolean hoverEnabled = true;

    /**
     * Parent view passed when adding and clearing targets; bindMenuHost sets it to the bar itself.
     */
    private ViewGroup hoverContainer;

    /**
     * Null until initHoverObject or setHoverObject supplies it; every call on it goes through
     * ViewUtils.invokeMethod.
     */
    private Object hoverScene;

    // Re-registers the menu items as hover targets when they have changed.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (255 != msg.what || HoverTargetManager.this.hoverScene == null || !HoverTargetManager.this.canShowHover()) {
                return;
            }
            ArrayList views = new ArrayList();
            ArrayList widths = new ArrayList();
            ArrayList heights = new ArrayList();
            // A new scene object is built on every message, even when the comparison below finds
            // nothing changed.
            Object scene = HoverTargetManager.this.createSegmentScene(views, widths, heights);
            // List equality compares element by element in order. A reordered, added, removed or
            // resized child therefore forces re-registration, while an unchanged menu returns
            // here.
            if (HoverTargetManager.this.targetViews.equals(views) && HoverTargetManager.this.targetWidths.equals(widths) && HoverTargetManager.this.targetHeights.equals(heights)) {
                return;
            }
            // If the Scene class cannot be loaded, the old targets stay registered and the fields
            // keep their old contents.
            Class sceneClass = HoverTargetManager.this.loadClass("com.vivo.widget.hover.base.Scene");
            if (sceneClass == null) {
                return;
            }
            // Empties the stored lists before copying, so the fields afterwards hold exactly the
            // new snapshot.
            HoverTargetManager.this.clearHoverTargets();
            ListUtils.addAll(HoverTargetManager.this.targetViews, views);
            ListUtils.addAll(HoverTargetManager.this.targetWidths, widths);
            ListUtils.addAll(HoverTargetManager.this.targetHeights, heights);
            // The Class array must match the reflected method's parameter types exactly, including
            // Integer.TYPE for the trailing 8.
            ViewUtils.invokeMethod(HoverTargetManager.this.hoverScene, "addHoverTargets", new Class[]{List.class, View.class, sceneClass, List.class, List.class, Integer.TYPE}, new Object[]{views, HoverTargetManager.this.hoverContainer, scene, widths, heights, 8});
            ViewUtils.invokeMethod(HoverTargetManager.this.hoverScene, "updateAllTargetsPosition", new Class[0], new Object[0]);
            ViewUtils.invokeMethod(HoverTargetManager.this.hoverScene, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{false});
        }
    };

    public HoverTargetManager(VBottomNavigationView bottomNavigationView) {
        this.bottomNavigationView = bottomNavigationView;
    }

    /**
     * Null children are skipped, so the three lists always grow together. Sizes are measured sizes
     * passed through ColorUtils.toDp, so they read 0 for a child not yet measured.
     */
    private static void addTargetView(List<View> targets, List<Integer> widths, List<Integer> heights, View target) {
        if (target == null) {
            return;
        }
        target.setPointerIcon(PointerIcon.getSystemIcon(target.getContext(), PointerIcon.TYPE_ARROW));
        targets.add(target);
        widths.add(Integer.valueOf(ColorUtils.toDp(target.getMeasuredWidth())));
        heights.add(Integer.valueOf(ColorUtils.toDp(target.getMeasuredHeight())));
    }

    private boolean canShowHover() {
        // True only when a responsive state exists, its deviceType is 2, hover is enabled and the
        // bar is attached to a window. Any other case blocks scene creation and target updates.
        return (this.bottomNavigationView.getResponsiveState() == null || this.bottomNavigationView.getResponsiveState().deviceType != 2 || !this.hoverEnabled || !this.bottomNavigationView.isAttachedToWindow()) ? false : true;
    }

    /**
     * Returns null for any Exception, including a missing class. An Error thrown while loading
     * still propagates.
     */
    private Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    private Object createSegmentScene(List<View> targetViews, List<Integer> targetWidths, List<Integer> targetHeights) {
        ViewGroup menuView = this.menuHost.getMenuLayout();
        // Visits every child by index, so target order follows child order in the layout.
        int childCount = menuView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            addTargetView(targetViews, targetWidths, targetHeights, menuView.getChildAt(i));
        }
        return ViewUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[0], new Object[0]);
    }

    /**
     * With removePre, pending messages with the same what are dropped first. Example: refresh
     * requests at 0, 50 and 80 ms leave only the last, handled at about 180 ms.
     */
    private void postMessageDelayed(Message msg, boolean removePre, long delay) {
        if (msg == null) {
            return;
        }
        if (removePre) {
            this.handler.removeMessages(msg.what);
        }
        this.handler.sendMessageDelayed(msg, delay);
    }

    public void initHoverObject() {
        // An existing scene is kept, and nothing is created while hover cannot show, so repeated
        // calls are harmless.
        if (this.hoverScene != null || !canShowHover()) {
            return;
        }
        Context context = this.bottomNavigationView.getContext();
        Activity activity = ViewCompatUtils.getActivity(context);
        // Needs an Activity reachable from the bar's context and its window. Without either, the
        // scene stays null and a later refresh tries again.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (shadowColorRes == 0) {
            shadowColorRes = ColorUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        this.hoverScene = ViewCompatUtils.createHoverEffect(decorView, shadowColorRes);
    }

    public void clearHoverTargets() {
        if (this.hoverScene == null) {
            return;
        }
        this.targetViews.clear();
        this.targetHeights.clear();
        this.targetWidths.clear();
        // Targets are removed by parent view, so only those registered under hoverContainer are
        // affected.
        ViewUtils.invokeMethod(this.hoverScene, "clearTargetsByParent", new Class[]{View.class}, new Object[]{this.hoverContainer});
    }

    public void setHoverObject(Object hoverObject) {
        // Removes the targets from the old scene before replacing it. Passing null lets the
        // refreshHover below try to create a scene.
        clearHoverTargets();
        this.hoverScene = hoverObject;
        refreshHover();
    }

    public void setHoverEnabled(boolean enabled) {
        if (this.hoverEnabled == enabled) {
            return;
        }
        this.hoverEnabled = enabled;
        // Disabling keeps the scene object and only drops its targets. Enabling builds the scene
        // if needed and schedules a target update.
        if (!enabled) {
            clearHoverTargets();
        } else {
            initHoverObject();
            refreshHover();
        }
    }

    public void bindMenuHost(BaseNavigationView menuHost) {
        this.menuHost = menuHost;
        this.hoverContainer = this.bottomNavigationView;
    }

    public void refreshHover() {
        initHoverObject();
        if (!canShowHover() || this.hoverScene == null) {
            return;
        }
        // Posting puts the scheduling on the view's UI queue; the message then waits 100 ms, and
        // the true flag replaces any pending update, so a burst of refreshes yields one.
        this.bottomNavigationView.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                HoverTargetManager.this.postMessageDelayed(HoverTargetManager.this.handler.obtainMessage(HoverTargetManager.MSG_UPDATE_TARGETS), true, 100L);
            }
        });
    }
}
