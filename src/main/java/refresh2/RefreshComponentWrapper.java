/*
 * A RelativeLayout that stands in as a refresh component for a wrapped inner view and passes the
 * refresh layout's callbacks on to a delegate. Each callback is forwarded only when the delegate
 * is non-null and not this wrapper itself, since calling itself would recurse. Without such a
 * delegate, callbacks are dropped or return defaults. Initialization and spinner style then fall
 * back to the inner view's VSmartRefreshLayout.LayoutParams. The spinner style is cached in a
 * field once resolved from layout params or the fallback. When a header wraps a footer, or the
 * reverse, the constructor mirrors the delegate vertically and state changes are translated to the
 * delegate's side.
 */
package refresh2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;

import app.refresh.callback.StateChangeListener;

import refresh.RefreshFooter;
import refresh.RefreshHeader;
import refresh.RefreshHeader2;
import refresh.RefreshLayout;
import refresh.RefreshLayout2;

import widget.state.Mode;

/**
 * 刷新组件的封装
 */
public abstract class RefreshComponentWrapper extends RelativeLayout implements RefreshHeader2 {
    /**
     * Returned by getView when non-null; its layout params supply the background color and spinner
     * style when there is no usable delegate.
     */
    protected View innerView; // 被包装的视图
    /**
     * Target of every forwarded callback; null or this wrapper itself means callbacks are not
     * forwarded.
     */
    protected RefreshHeader2 delegate; // 刷新的回调
    /**
     * Cached once resolved from layout params or the final fallback; a non-null value
     * short-circuits every later getSpinnerStyle call, including delegate lookups.
     */
    protected Mode spinnerStyle; // 拉动风格

    /**
     * Uses the wrapped view as its own delegate when it already implements RefreshHeader2,
     * otherwise leaves the delegate null so callbacks are not forwarded.
     */
    protected RefreshComponentWrapper(View wrapperView) {
        this(wrapperView, wrapperView instanceof RefreshHeader2 ? (RefreshHeader2)wrapperView : null);
    }

    @Override
    public void onInitialized(RefreshLayout2 kernel, int height, int maxDragHeight) {
        RefreshHeader2 refreshHeader2 = delegate;
        // With a usable delegate, the kernel registration below is skipped and left to the
        // delegate.
        if (refreshHeader2 != null && refreshHeader2 != this) {
            refreshHeader2.onInitialized(kernel, height, maxDragHeight);
        } else if (innerView != null) {
            ViewGroup.LayoutParams params = innerView.getLayoutParams();
            if (params instanceof VSmartRefreshLayout.LayoutParams) { //如果内部的视图的布局参数是我们自定义的内容
                // Registers this wrapper, not the inner view, with the kernel, passing the
                // background color taken from the custom layout params.
                kernel.setRefreshHeader(this, ((VSmartRefreshLayout.LayoutParams)params).backgroundColor);
            }
        }
    }

    @Override
    public boolean isSupportHorizontalDrag(boolean enabled) {
        RefreshHeader2 refreshHeader2 = delegate;
        if (refreshHeader2 != null && refreshHeader2 != this) {
            return refreshHeader2.isSupportHorizontalDrag(enabled);
        }
        // Without a delegate, horizontal drag is reported as unsupported.
        return false;
    }

    /**
     * These text setters and setClassicsStyle do nothing here, so calls on a plain wrapper have no
     * visible effect unless a subclass overrides them.
     */
    public void setNoMoreDataText(String text) {
    }

    public void setTextLoading(String text) {
    }

    public void setTextFailed(String text) {
    }

    public void setTextPulling(String text) {
    }

    public void setTextRelease(String text) {
    }

    public void setTextRefreshing(String text) {
    }

    public void setTextFinish(String text) {
    }

    @Override
    public void setClassicsStyle(int style) {
    }

    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            return true;
        }
        // Two components count as equal when they expose the same view, so a wrapper equals the
        // component it wraps through getView.
        if (obj instanceof RefreshHeader2 && getView() == ((RefreshHeader2)obj).getView()) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public Mode getSpinnerStyle() {
        if (spinnerStyle != null) {
            return spinnerStyle;
        }
        RefreshHeader2 refreshHeader2 = delegate;
        if (refreshHeader2 != null && refreshHeader2 != this) {
            // A delegate's style is returned without being cached, so the delegate is asked again
            // on each call.
            return refreshHeader2.getSpinnerStyle();
        }
        View view = innerView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof VSmartRefreshLayout.LayoutParams) { //如果使用了自定义的LayoutParams，就从里面取出拉动的风格
                Mode mode = ((VSmartRefreshLayout.LayoutParams)layoutParams).spinnerStyle;
                // Storing a null mode leaves the cache empty, so the next call repeats this
                // lookup.
                spinnerStyle = mode;
                if (mode != null) {
                    return mode;
                }
            }
            // A height of 0 or MATCH_PARENT selects the first flagged entry of Mode.modes. If none
            // is flagged, mode0 is used.
            if (layoutParams != null && (layoutParams.height == 0 || layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
                for (Mode mode2 : Mode.modes) {
                    if (mode2.flagged) {
                        spinnerStyle = mode2;
                        return mode2;
                    }
                }
            }
        }
        // Reached with no inner view, no layout params, or a height other than 0 or MATCH_PARENT
        // (for example WRAP_CONTENT or 120px); mode0 is cached.
        Mode mode4 = Mode.mode0;
        spinnerStyle = mode4;
        return mode4;
    }

    @NonNull
    @Override
    public View getView() {
        // Falls back to this wrapper when built without an inner view, as the XML constructor
        // does.
        return innerView == null ? this : innerView;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout kernel, int height, int maxDragHeight) {
        RefreshHeader2 refreshHeader2 = delegate;
        if (refreshHeader2 != null && refreshHeader2 != this) {
            refreshHeader2.onReleased(kernel, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout kernel, int height, int maxDragHeight) {
        RefreshHeader2 refreshHeader2 = delegate;
        if (refreshHeader2 != null && refreshHeader2 != this) {
            refreshHeader2.onStartAnimator(kernel, height, maxDragHeight);
        }
    }

    @Override
    public void onPulling(float percent, int offset, int height) {
        RefreshHeader2 refreshHeader2 = delegate;
        if (refreshHeader2 != null && refreshHeader2 != this) {
            refreshHeader2.onPulling(percent, offset, height);
        }
    }

    /**
     * Spinner moves reported by the refresh layout; handed on as a pull to the wrapped component.
     */
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // isDragging and maxDragHeight are dropped; only percent, offset and height reach
        // onPulling.
        onPulling(percent, offset, height);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        RefreshHeader2 delegate2 = delegate;
        if (delegate2 != null && delegate2 != this) {
            // A header that wraps a footer, or the reverse, would report states of the wrong side.
            // Each state is converted to the delegate's side before forwarding, and
            // already-matching states pass through unchanged.
            if ((this instanceof RefreshFooter) && (delegate2 instanceof RefreshHeader)) {
                if (oldState.isFooter) {
                    oldState = oldState.toHeader();
                }
                if (newState.isFooter) {
                    newState = newState.toHeader();
                }
            } else if ((this instanceof RefreshHeader) && (delegate2 instanceof RefreshFooter)) {
                if (oldState.isHeader) {
                    oldState = oldState.toFooter();
                }
                if (newState.isHeader) {
                    newState = newState.toFooter();
                }
            }
            // Assigning delegate to a StateChangeListener compiles only because RefreshHeader2 is
            // a subtype of it.
            StateChangeListener stateChangeListener = delegate;
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(refreshLayout, oldState, newState);
            }
        }
    }

    @Override
    public boolean isSupportVerticalDrag() {
        RefreshHeader2 delegate2 = delegate;
        // False without a usable delegate; otherwise the delegate decides.
        return delegate2 != null && delegate2 != this && delegate2.isSupportVerticalDrag();
    }

    @Override
    public void onHorizontalDrag(boolean dragging, float percent, int offset, int offsetMax, int extent) {
        RefreshHeader2 delegate2 = delegate;
        if (delegate2 != null && delegate2 != this) {
            delegate2.onHorizontalDrag(dragging, percent, offset, offsetMax, extent);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success, boolean force) {
        RefreshHeader2 delegate2 = delegate;
        // Returns 0 when there is no usable delegate, otherwise the delegate's own result.
        return (delegate2 == null || delegate2 == this) ? 0 : delegate2.onFinish(refreshLayout, success, force);
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colorArr) {
        RefreshHeader2 refreshHeader2 = delegate;
        if (refreshHeader2 != null && refreshHeader2 != this) {
            refreshHeader2.setPrimaryColors(colorArr);
        }
    }

    /**
     * Leaves innerView and delegate null, so this wrapper is its own view and forwards nothing.
     */
    protected RefreshComponentWrapper(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected RefreshComponentWrapper(@NonNull View wrapperView, RefreshHeader2 delegateView) {
        // Takes its context from the wrapped view and uses no attributes and default style 0.
        super(wrapperView.getContext(), null, 0);
        this.innerView = wrapperView;
        this.delegate = delegateView;
        // A header wrapping a footer whose style is mode4 flips the footer view with scaleY -1;
        // the early return ensures at most one flip even if this is both header and footer.
        if ((this instanceof RefreshHeader) && (delegateView instanceof RefreshFooter) && delegateView.getSpinnerStyle() == Mode.mode4) {
            delegateView.getView().setScaleY(-1.0f);
            return;
        }
        // Same flip for the reverse pairing of a footer wrapping a header.
        if ((this instanceof RefreshFooter) && (delegate instanceof RefreshHeader) && delegateView.getSpinnerStyle() == Mode.mode4) {
            delegateView.getView().setScaleY(-1.0f);
        }
    }
}
