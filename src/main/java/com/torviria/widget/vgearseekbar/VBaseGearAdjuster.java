/*
 * Turns a seek bar's continuous progress into a fixed set of ticks and keeps the selected tick in
 * currentTick. setTickContentDes sets the tick count from a list of per-tick descriptions.
 * initTickPositions spreads the ticks' progress values evenly over the range. progressToTickIndex
 * and snapProgress map a raw progress to the nearest tick and its value. setCurrentTick clamps a
 * requested tick, can move the progress there, and reports through dispatchTickChange, which skips
 * repeats unless forced. An accessibility delegate gives the tick's description as node state,
 * moves one tick per scroll action and then reads the new tick aloud.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.VLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds tick state that layout, drawing flags and accessibility code share, and leaves
 * onTickAdjustStart and onTickAdjustEnd as hooks for subclasses in this package.
 */
abstract class VBaseGearAdjuster extends VSeekbarColorEffect {
    /**
     * Index of the selected tick; setCurrentTick and progressToTickIndex keep it within
     * 0..tickCount-1.
     */
    protected int currentTick = 0;
    /**
     * Number of ticks; setTickContentDes replaces it with the description list's size, and below 2
     * setCurrentTick does nothing.
     */
    protected int tickCount = 0;
    /**
     * Descriptions indexed by tick; when the list has no entry for currentTick, accessibility
     * falls back to the tick index.
     */
    protected List tickContentDes = new ArrayList();
    protected boolean accessibilityFocused = false;
    protected boolean touchInProgress = false;
    /**
     * When set, snapProgress rebuilds tickPositions before using them; initTickPositions clears
     * it.
     */
    protected boolean tickDirty = false;
    /**
     * Progress value of each tick, built lazily by initTickPositions.
     */
    protected int[] tickPositions;
    protected boolean needsRedraw = false;
    /**
     * Starts at 30dp until initTickPositions sets it to a third of the spacing between ticks.
     */
    protected int tickWidth = ColorUtils.dp2Px(30);
    protected int pendingTick = -1;
    protected boolean animating = false;
    protected int lastDrawnTick = -1;
    /**
     * Starts at -1, which no clamped tick equals, so the first unforced dispatchTickChange still
     * reaches the listener.
     */
    int lastNotifiedTick = -1;

    public VBaseGearAdjuster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VBaseGearAdjuster(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VBaseGearAdjuster(Context context, AttributeSet attrs, int defStyle, int extra) {
        super(context, attrs, defStyle, extra);
    }

    @Override
    public void setCurrentTick(int tick, boolean notify) {
        // Example with tickCount 5: tick 7 becomes 4, -2 becomes 0, 2 stays. With notify true the
        // progress jumps to tickPositions[clamped], and the listener is called even if the tick is
        // unchanged. With notify false only currentTick and the redraw flags move, and the
        // listener hears only of a tick that differs from the last one reported.
        int clamped = tick;
        if (this.tickCount > 1) {
            if (clamped < this.tickCount - 1) {
                if (clamped < 0) clamped = 0;
            } else {
                clamped = this.tickCount - 1;
            }
            if (this.currentTick != clamped) {
                if (notify) {
                    if (this.tickPositions == null) {
                        initTickPositions();
                    }
                    setProgress(this.tickPositions[clamped], false);
                }
                // Resetting animating and lastDrawnTick and setting needsRedraw before
                // invalidate() marks the new tick for the next draw.
                this.animating = false;
                this.lastDrawnTick = -1;
                this.needsRedraw = true;
                invalidate();
            }
            // Stored before dispatchTickChange, which compares it with lastNotifiedTick.
            this.currentTick = clamped;
            dispatchTickChange(false, notify);
        }
    }

    @Override
    public int getTickCount() {
        return this.tickCount;
    }

    @Override
    public void setCurrentTickLevel(int tick) {
        // With notify false the progress stays where it is, and the listener is called only if the
        // tick differs from the last one reported.
        setCurrentTick(tick, false);
    }

    @Override
    public void setTickContentDes(List contentDes) {
        // The list defines the tick count: it needs at least tickCount entries, and tickCount then
        // becomes its size.
        if (contentDes.size() < this.tickCount) {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        }
        this.tickContentDes = contentDes;
        this.tickCount = this.tickContentDes.size();
    }

    protected int progressToTickIndex(int progress) {
        // Rounds to the nearest tick: with max 100, min 0 and 5 ticks the interval is 25, so 37
        // gives 1.98 and tick 1 while 38 gives 2.02 and tick 2; values beyond the ends clamp to 0
        // or tickCount-1.
        float tickInterval = (getMax() - getMinCompat()) / (float) (tickCount - 1);
        int tickIndex = (int) ((((float) progress) / tickInterval) + 0.5f);
        if (tickIndex >= tickCount - 1) {
            return tickCount - 1;
        }
        if (tickIndex < 0) {
            return 0;
        }
        return tickIndex;
    }

    protected int snapProgress(int progress) {
        // Positions are built on first use or again after tickDirty was set.
        if (this.tickPositions == null || this.tickDirty) {
            initTickPositions();
        }
        int tickIndex = progressToTickIndex(progress);
        // The nearest tick becomes currentTick without calling the listener; for 5 ticks over
        // 0..100, progress 38 selects tick 2 and returns 50.
        if (tickIndex != this.currentTick) {
            this.currentTick = tickIndex;
        }
        return this.tickPositions[this.currentTick];
    }

    protected void initTickPositions() {
        // With no ticks there is nothing to lay out, and tickPositions keeps its previous array.
        if (this.tickCount <= 0) return;
        int stepsPerTick = this.tickCount - 1;
        // Example: width 400 with no padding and 5 ticks gives a spacing of 100 px and a tickWidth
        // of 33.
        float tickSpacing = (float) ((getWidth() - getPaddingLeft()) - getPaddingRight()) / stepsPerTick;
        this.tickWidth = (int) ((1.0f * tickSpacing) / 3.0f);
        int contentWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int maxProgress = getMax() - getMinCompat();
        this.tickPositions = new int[this.tickCount];
        this.tickPositions[0] = getMinCompat();
        int progressPerTick = maxProgress / stepsPerTick;
        // Each position ends as i * progressPerTick because the scaled pixel value is replaced
        // whenever it differs: range 100 with 5 ticks gives 0, 25, 50, 75, 100, while range 10
        // with 4 ticks gives 0, 3, 6, 9 through integer division.
        for (int i = 0; i < this.tickCount; i++) {
            this.tickPositions[i] = (int) (i * tickSpacing * ((float) maxProgress / contentWidth));
            // Snap to an exact multiple of the per-tick progress
            if (this.tickPositions[i] != i * progressPerTick) {
                this.tickPositions[i] = i * progressPerTick;
            }
        }
        this.tickDirty = false;
    }

    protected void initAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override // androidx.core.view.AccessibilityDelegateCompat
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                return super.dispatchPopulateAccessibilityEvent(host, event);
            }

            @Override // androidx.core.view.AccessibilityDelegateCompat
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // Any other event type clears the flag.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    VBaseGearAdjuster.this.accessibilityFocused = true;
                } else {
                    VBaseGearAdjuster.this.accessibilityFocused = false;
                }
            }

            @Override // androidx.core.view.AccessibilityDelegateCompat
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // On a disabled bar none of the state, role or scroll actions below are set, and
                // only ACTION_SET_PROGRESS is added.
                if (VBaseGearAdjuster.this.isEnabled()) {
                    info.setClassName("");
                    info.setContentDescription("");
                    List tickDes = VBaseGearAdjuster.this.tickContentDes;
                    if (tickDes == null || tickDes.size() <= VBaseGearAdjuster.this.currentTick) {
                        info.setStateDescription("" + VBaseGearAdjuster.this.currentTick);
                        VLogUtils.log("VBaseGearAdjuster_6.0.2.2", "mTickContentDes is null or mTickContentDes Array out of bounds");
                    } else {
                        info.setStateDescription((CharSequence) VBaseGearAdjuster.this.tickContentDes.get(VBaseGearAdjuster.this.currentTick));
                    }
                    // textBuilder is shared, so it is emptied before the role text is built as the
                    // component name, a comma and the role string, or the role string alone when
                    // the name is empty.
                    VBaseGearAdjuster.this.textBuilder.setLength(0);
                    if (!TextUtils.isEmpty(VBaseGearAdjuster.this.broadcastComponentName)) {
                        VBaseGearAdjuster.this.textBuilder.append(VBaseGearAdjuster.this.broadcastComponentName).append(",");
                    }
                    VBaseGearAdjuster.this.textBuilder.append(ColorUtils.getString(VBaseGearAdjuster.this.resContext, StringRes.roleDescription));
                    info.setRoleDescription(VBaseGearAdjuster.this.textBuilder.toString());
                    int progress = VBaseGearAdjuster.this.getProgress();
                    // Scroll actions follow the bounds: backward only above min and forward only
                    // below max, and the removals drop an action already on the node once the bar
                    // sits at that end.
                    if (progress > VBaseGearAdjuster.this.getMinCompat()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (progress < VBaseGearAdjuster.this.getMax()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress >= VBaseGearAdjuster.this.getMax()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress <= VBaseGearAdjuster.this.getMinCompat()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            @Override // androidx.core.view.AccessibilityDelegateCompat
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Actions the default delegate handles take priority; otherwise only a scroll that
                // can still move, on an enabled and interactive bar, goes on.
                boolean handled = super.performAccessibilityAction(host, action, args);
                if (handled) return true;
                if (!VBaseGearAdjuster.this.isEnabled()) return false;
                // Any action other than scrolling forward or backward is left unhandled here.
                if (VBaseGearAdjuster.this.getProgress() <= VBaseGearAdjuster.this.getMinCompat() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    return false;
                }
                if ((VBaseGearAdjuster.this.getProgress() >= VBaseGearAdjuster.this.getMax() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) || (action != AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD && action != AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD)) {
                    return false;
                }
                if (!VBaseGearAdjuster.this.isInteractive()) {
                    return false;
                }
                // One tick's worth of progress, at least 1: range 100 with 5 ticks gives 25, while
                // range 100 with 301 ticks rounds 0.33 to 0 and uses 1. Backward scrolls negate
                // it.
                int step = Math.max(1, Math.round((float) (VBaseGearAdjuster.this.getMax() - VBaseGearAdjuster.this.getMinCompat()) / (VBaseGearAdjuster.this.tickCount - 1)));
                if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    step = -step;
                }
                // The start and end hooks run only with useAllCallbackForAccessibility set, and
                // the end hook and the announcement follow only when setTickProgress returns true.
                if (VBaseGearAdjuster.this.useAllCallbackForAccessibility) {
                    VBaseGearAdjuster.this.onTickAdjustStart();
                }
                VBaseGearAdjuster.this.touchInProgress = false;
                if (VBaseGearAdjuster.this.setTickProgress(VBaseGearAdjuster.this.getProgress() + step, true, true)) {
                    if (VBaseGearAdjuster.this.useAllCallbackForAccessibility) {
                        VBaseGearAdjuster.this.onTickAdjustEnd();
                    }
                    VBaseGearAdjuster.this.onAccessibilityProgressChanged();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Empty hooks, called around an accessibility scroll when useAllCallbackForAccessibility is
     * set.
     */
    void onTickAdjustStart() {
    }

    void onTickAdjustEnd() {
    }

    protected void dispatchTickChange(boolean fromUser, boolean forceNotify) {
        // Unless forced, a report for the tick last reported is dropped. The listener receives the
        // progress value, not the tick index, and lastNotifiedTick is updated even when no
        // listener is set.
        if (!forceNotify) {
            if (this.currentTick == this.lastNotifiedTick) return;
        }
        if (this.seekBarChangeListener != null) {
            int progress = getProgress();
            this.seekBarChangeListener.onProgressChanged(this, progress, fromUser);
        }
        this.lastNotifiedTick = this.currentTick;
    }

    /**
     * Reads out the tick an accessibility scroll moved to: its description, or its index.
     */
    protected void onAccessibilityProgressChanged() {
        List tickDes = this.tickContentDes;
        this.announceText(tickDes != null && tickDes.size() > this.currentTick ? String.valueOf(tickDes.get(this.currentTick)) : String.valueOf(this.currentTick));
    }
}
