/*
 * Base for a clear button whose view is created lazily. It keeps the tint and margin flags, the
 * state listener and an integer state, and routes setState through the overridable applyState
 * hook, which does nothing here.
 */
package search.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.view.lazy.LazyViewHolder;

public abstract class BaseClearHelper<V extends View> extends LazyViewHolder<V> {
    protected boolean allowTint;
    protected boolean hasMargin;
    protected StateListener listener;
    protected int state;  // 当前状态值

    public BaseClearHelper(Context context, ViewGroup parent, boolean enabled,
                           boolean iconTint, View.OnClickListener listener, StateListener stateListener) {
        super(context, parent, enabled, listener);
        this.allowTint = iconTint;
        // The margin flag is taken from the same iconTint argument as allowTint.
        this.hasMargin = iconTint;
        this.listener = stateListener;
    }

    // 判断视图是否为清除按钮
    public boolean isClearButton(View view) {
        // False before the view is created, so no view matches until then.
        return isCreated() && contentView.equals(view);
    }

    /*
        设置当前状态
     */
    public void setState(int newState) {
        applyState(newState, true);
    }

    /*
        应用当前状态
     */
    public void applyState(int newState, boolean visible) {

    }

    /*
        只是改变状态、无其它动作
     */
    public void setCurrentState(int newState) {
        if (state != newState) {
            state = newState;
        }
    }
}
