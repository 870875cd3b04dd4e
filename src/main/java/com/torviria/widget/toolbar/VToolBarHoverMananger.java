/*
 * Keeps a reflectively held hover effect in step with the toolbar's clickable views.
 * updateHoverTargets first looks up the effect from the activity's decor view, then posts a
 * delayed main-thread message. The handler collects the current targets and their sizes in dp, and
 * only when these differ from the last applied snapshot does it clear the old targets and register
 * the new ones through calls made by method name. Nothing runs unless checkHoverAvaliable passes,
 * and setHoverViewGroup must be called first, since the target views, the group view and the
 * responsive state all come from it.
 */
package com.torviria.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import app.responsive.ResponsiveState;

import app.view.pointer.PointerIconHelper;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolBarHoverMananger {

    private static final String TAG = "VToolBarHoverMananger";
    /**
     * Corner radius passed to addHoverTargets with every registration.
     */
    private static final int HOVER_VIEW_RADIUS = 8;
    /**
     * One message code is used both to post updates and to drop pending ones, so at most one
     * update waits in the queue.
     */
    private static final int MSG_WHAT_UPDATE_HOVER = 0xFF;
    private boolean hoverEffectEnable = true;
    /**
     * Color resource id cached across all instances; 0 means it has not been looked up yet.
     */
    private static int sVigourShadowLightBackground = 0;
    private VToolbar mToolbar;
    /**
     * Held as Object and used only through reflective calls by method name, so there is no
     * compile-time link to its type.
     */
    private Object mHoverEffect;
    private ViewGroup mHoverEffectRootView;
    private ViewGroup mTrargetGroupView;
    /**
     * Snapshot of the last registered targets, with widths and heights in the same index order;
     * fresh lists are compared against it to skip registrations that would change nothing.
     */
    private List<View> mCurTargets = new ArrayList<>();
    private List<Integer> mCurWidths = new ArrayList<>();
    private List<Integer> mCurHeights = new ArrayList<>();

    /**
     * Bound to the main looper so that reading measured sizes and calling the effect both happen
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_WHAT_UPDATE_HOVER == msg.what) {
                // Availability is checked again because the toolbar may have detached or been
                // disabled during the delay.
                if (mHoverEffect != null && checkHoverAvaliable()) {
                    List<View> targets = new ArrayList<>();
                    List<Integer> widths = new ArrayList<>();
                    List<Integer> heights = new ArrayList<>();
                    Object MM_Scene = getHoverParams_sence(targets, widths, heights);
                    // List equality is element by element and order-sensitive, so a reordered menu
                    // or a changed size also counts as a change.
                    if (!mCurTargets.equals(targets) || !mCurWidths.equals(widths) || !mCurHeights.equals(heights)) {
                        // If the scene class cannot be loaded, the update stops before the old
                        // targets are cleared.
                        Class<?> mSceneClass = forNameClass("com.vivo.widget.hover.base.Scene");
                        if (mSceneClass == null) {
                            return;
                        }
                        // removeHoverTargets also empties the snapshot lists, which are then
                        // refilled with the new values before registration.
                        removeHoverTargets();
                        ListUtils.copyAll(mCurTargets, targets);
                        ListUtils.copyAll(mCurWidths, widths);
                        ListUtils.copyAll(mCurHeights, heights);
                        ViewUtils.invokeMethod(mHoverEffect, "addHoverTargets",
                                          new Class[]{List.class, View.class, mSceneClass, List.class, List.class, Integer.TYPE},
                                          new Object[]{targets, mTrargetGroupView, MM_Scene, widths, heights, HOVER_VIEW_RADIUS});
                        // After registration, positions are recalculated and the pointer is reset
                        // with false.
                        ViewUtils.invokeMethod(mHoverEffect, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
                        ViewUtils.invokeMethod(mHoverEffect, "resetPointer", new Class[]{boolean.class}, new Object[]{false});
                    }
                }
            }
        }
    };

    /**
     * Returns null instead of throwing when the class is absent, so callers must check the result.
     */
    private Class<?> forNameClass(String className) {
        try {
            Class<?> mClass = Class.forName(className);
            return mClass;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects, in order: multi nav button, nav button, logo, custom title layout, each menu
     * child, then the edit layout's left and right buttons. Null views are skipped. The returned
     * scene is a new instance created from a class name.
     */
    private Object getHoverParams_sence(List<View> targets, List<Integer> widths, List<Integer> height) {
        if (mVToolbarInternal != null) {
            addView2Targets(targets, widths, height, mVToolbarInternal.getMultiNavButtonView());
            addView2Targets(targets, widths, height, mVToolbarInternal.getNavButtonView());
            addView2Targets(targets, widths, height, mVToolbarInternal.getLogoView());
            addView2Targets(targets, widths, height, mVToolbarInternal.getCustomTitleLayout());
            ViewGroup mMenuLayout = mVToolbarInternal.getMenuLayout();
            int childCount = mMenuLayout.getChildCount();
            // Menu children are registered one by one, not the menu layout as a single target.
            for (int i = 0; i < childCount; i++) {
                addView2Targets(targets, widths, height, mMenuLayout.getChildAt(i));
            }
        }
        if (mVEditLayout != null) {
            addView2Targets(targets, widths, height, mVEditLayout.getLeftButton());
            addView2Targets(targets, widths, height, mVEditLayout.getRightButton());
        }
        return ViewUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[]{}, new Object[]{});
    }

    /**
     * With removeDuplicate, any pending message with the same code is removed first, so repeated
     * calls within the delay collapse into one update.
     */
    private void sendMsgDelay(Message msg, boolean removeDuplicate, long delayTime) {
        if (msg == null) {
            return;
        }
        if (removeDuplicate) {
            mHandler.removeMessages(msg.what);
        }
        mHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * Every entry appended to targets gets a matching width and height, which keeps the three
     * lists aligned by index.
     */
    private static void addView2Targets(List<View> targets, List<Integer> widths, List<Integer> heights, View view) {
        if (view == null) {
            return;
        }
        // Views implementing PointerIconHelper supply their own targets, possibly several or none,
        // and the results are appended in that order.
        if (view instanceof PointerIconHelper) {
            List<View> temp_target = new ArrayList<>();
            List<Integer> temp_widths = new ArrayList<>();
            List<Integer> temp_heights = new ArrayList<>();
            ((PointerIconHelper) view).applyPointerIcons(temp_target, temp_widths, temp_heights, view);
            ListUtils.addAll(targets, temp_target);
            ListUtils.addAll(widths, temp_widths);
            ListUtils.addAll(heights, temp_heights);
            return;
        }
        // Otherwise the view gets a system pointer icon and is added with its measured size
        // converted from px to dp; a view that has not been measured yet adds 0 by 0.
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), 1000));
        targets.add(view);
        widths.add(ColorUtils.px2dp(view.getContext(), view.getMeasuredWidth()));
        heights.add(ColorUtils.px2dp(view.getContext(), view.getMeasuredHeight()));
    }

    private VToolbarInternal mVToolbarInternal;
    private VEditLayout mVEditLayout;

    public VToolBarHoverMananger(VToolbar toolbar) {
        this.mToolbar = toolbar;
    }

    public void setHoverEffect(Object hoverEffect) {
        // Targets are cleared on the old effect before the swap, and registration is then
        // scheduled on the new one.
        removeHoverTargets();
        mHoverEffect = hoverEffect;
        updateHoverTargets();
    }

    public Object getHoverEffect() {
        return mHoverEffect;
    }

    public void setHoverViewGroup(@NonNull VToolbarInternal vToolbarInternal, @NonNull VEditLayout vEditLayout) {
        mVToolbarInternal = vToolbarInternal;
        mVEditLayout = vEditLayout;
        mHoverEffectRootView = (ViewGroup) mToolbar.getRootView();
        mTrargetGroupView = mToolbar;
    }

    public void setHoverEffectEnable(boolean isEnable) {
        // Repeating the current value does nothing; disabling clears the targets, and enabling
        // looks up the effect and schedules an update.
        if (hoverEffectEnable == isEnable) {
            return;
        }
        hoverEffectEnable = isEnable;
        if (!hoverEffectEnable) {
            removeHoverTargets();
        } else {
            findHoverEffectfromDecorView();
            updateHoverTargets();
        }
    }

    public void updateHoverTargets() {
        findHoverEffectfromDecorView();
        if (!checkHoverAvaliable() || mHoverEffect == null) {
            return;
        }
        // Waits 100 ms, and each call within that window replaces the pending message.
        sendMsgDelay(mHandler.obtainMessage(MSG_WHAT_UPDATE_HOVER), true, 100);
    }

    public void removeHoverTargets() {
        if (mHoverEffect == null) {
            return;
        }
        mCurTargets.clear();
        mCurHeights.clear();
        mCurWidths.clear();
        // Clears only the targets registered under the toolbar, passed as the parent.
        ViewUtils.invokeMethod(mHoverEffect, "clearTargetsByParent", new Class[]{View.class}, new Object[]{mTrargetGroupView});
    }

    public void findHoverEffectfromDecorView() {
        // The effect is looked up once and kept until setHoverEffect replaces it; the lookup goes
        // from context to activity to window to decor view and stops quietly at any null.
        if (mHoverEffect != null) {
            return;
        }
        if (!checkHoverAvaliable()) {
            return;
        }
        Context mContext = mToolbar.getContext();
        Activity mActivity = ViewCompatUtils.getActivity(mContext);
        if (mActivity == null) {
            return;
        }
        Window mWindow = mActivity.getWindow();
        if (mWindow == null) {
            return;
        }
        View decor = mWindow.getDecorView();
        // The color id is resolved by name only on first use, then reused.
        if (sVigourShadowLightBackground == 0) {
            sVigourShadowLightBackground = ColorUtils.getIdentifier(mContext, "vigour_shadow_light_background", "color", mContext.getPackageName());
        }
        mHoverEffect = ViewCompatUtils.obtainHoverEffect(decor, sVigourShadowLightBackground);
    }

    private boolean checkHoverAvaliable() {
        // Checked in order: responsive state present, device type equal to 2, effect enabled,
        // toolbar attached to a window.
        ResponsiveState mResponsiveState = mVToolbarInternal.mResponsiveState;
        if (mResponsiveState == null) {
            return false;
        }
        if (mResponsiveState.deviceType != 2) {
            return false;
        }
        if (!hoverEffectEnable) {
            return false;
        }
        return mToolbar.isAttachedToWindow();
    }
}
