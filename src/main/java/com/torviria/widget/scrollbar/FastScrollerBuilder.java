/*
 * Builds a FastScroller for one scrollable container by gathering optional insets, thumb and track
 * drawables, a scroll listener, an overlay provider and a view helper, then handing them all to
 * the FastScroller constructor in build(). The constructor applies defaults at once, so setters
 * called afterwards override them. Unless a custom helper was set, the helper is chosen from the
 * container's type. The helper from the latest build() is kept, so call build() before
 * onConfigurationChanged; otherwise that call only logs.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.util.Consumer;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.scrollbar.FastScroller.FastViewHelper;
import com.torviria.widget.scrollbar.FastScroller.OverlayProvider;

import ui.style.FirstResId;
import ui.style.ViewDrawableUtils;

/**
 * FastScroller 构建器
 */
public class FastScrollerBuilder {

    /**
     * Container the scroller attaches to, fixed at construction; its context supplies the default
     * track drawable and its type picks the helper.
     */
    @NonNull
    private final ViewGroup targetView;

    @Nullable
    private Rect insets;
    @Nullable
    private Drawable thumbDrawable;
    @Nullable
    private Drawable trackDrawable;
    @Nullable
    private Consumer scrollListener;
    @Nullable
    private OverlayProvider overlayProvider;
    @Nullable
    private FastViewHelper fastViewHelper;
    /**
     * Helper chosen by the most recent build(); null before the first build() or when no helper
     * matches the container type.
     */
    @Nullable
    private FastViewHelper currentFastViewHelper;

    public FastScrollerBuilder(@NonNull ViewGroup view) {
        targetView = view;
        // Calling applyDefaults() again later resets the thumb, track and listener, but leaves
        // insets, overlay provider and helpers untouched.
        applyDefaults();
    }

    @NonNull
    private OverlayProvider getOrCreateOverlayProvider() {
        if (overlayProvider != null) {
            return overlayProvider;
        }
        // The provider created here is not stored, so each build() without a custom provider gets
        // a new DefaultOverlayProvider.
        return new DefaultOverlayProvider(targetView);
    }

    @Nullable
    private FastViewHelper createFastViewHelper() {
        // A helper given through setFastViewHelper always wins over type detection.
        if (fastViewHelper != null) {
            return fastViewHelper;
        }
        // RecyclerView is recognised through ViewDrawableUtils with a class name rather than an
        // instanceof check.
        if (ViewDrawableUtils.isInstanceOf(targetView, "androidx.recyclerview.widget.RecyclerView")) {
            return new RecyclerViewHelper(targetView, null);
        } else if (targetView instanceof VFastListView) {
            // Only a VFastListView gets a ListViewHelper; a plain ListView falls through to null.
            return new ListViewHelper((VFastListView) targetView, null);
        } else if (targetView instanceof VFastScrollView) {
            return new ScrollViewHelper((VFastScrollView) targetView, null);
        } else if (targetView instanceof VFastNestedScrollView) {
            return new NestedScrollViewHelper((VFastNestedScrollView) targetView, null);
        } else {
            // Any other container type yields a null helper, which is passed to FastScroller as
            // is.
            return null;
        }
    }

    /**
     * 构建 FastScroller 实例
     */
    @NonNull
    public FastScroller build() {
        // Kept so onConfigurationChanged reaches the same helper that the built scroller uses.
        currentFastViewHelper = createFastViewHelper();
        return new FastScroller(
                targetView,
                currentFastViewHelper,
                insets,
                thumbDrawable,
                trackDrawable,
                scrollListener,
                getOrCreateOverlayProvider());
    }

    /**
     * 配置变化时转发给RecyclerView辅助类
     */
    @UiThread
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only a RecyclerViewHelper takes configuration changes; any other helper, or calling
        // before build(), logs and returns.
        if (currentFastViewHelper == null || !(currentFastViewHelper instanceof RecyclerViewHelper)) {
            VLogUtils.i("VFastScrollerBuilder", "onConfigurationChanged mFastViewHelper !instanceof RecyclerViewHelper");
            return;
        }
        ((RecyclerViewHelper) currentFastViewHelper).onRecyclerConfigChanged(newConfig);
    }

    /**
     * 设置insets
     */
    @NonNull
    public FastScrollerBuilder setInsets(int l, int t, int r, int b) {
        // The Rect is allocated once and reused, so later calls overwrite the same object.
        if (insets == null) {
            insets = new Rect();
        }
        insets.set(l, t, r, b);
        return this;
    }

    @NonNull
    public FastScrollerBuilder setInsetsRect(@Nullable Rect rect) {
        if (rect != null) {
            if (insets == null) {
                insets = new Rect();
            }
            insets.set(rect);
            return this;
        }
        // A null rect clears the insets, so the next build() passes null to FastScroller.
        insets = null;
        return this;
    }

    /**
     * 设置自定义的FastViewHelper
     */
    @NonNull
    public FastScrollerBuilder setFastViewHelper(@Nullable FastViewHelper adapterHelper) {
        // Takes effect only at the next build(); passing null brings back type detection.
        this.fastViewHelper = adapterHelper;
        return this;
    }

    @NonNull
    public FastScrollerBuilder applyDefaults() {
        // The thumb is cleared, the track is loaded from resources on every call, and the listener
        // is replaced.
        Context context = targetView.getContext();

        // 应用默认滑块样式
        thumbDrawable = null;

        // 应用默认轨道样式
        trackDrawable = context.getResources().getDrawable(FirstResId.resId);

        // 应用默认回调
        scrollListener = ViewDrawableUtils.textViewStyler;

        return this;
    }
}
