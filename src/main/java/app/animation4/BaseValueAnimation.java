/*
 * Base value animation: getValueAt fills one reused KeyframeInfo with its arguments and passes it
 * to getValue, which subclasses override; the default ignores it and returns the value given at
 * construction, or null.
 */
package app.animation4;

import app.animation.AnimationListener;

public class BaseValueAnimation {
    private final KeyframeInfo keyframeInfo = new KeyframeInfo();
    protected Object value;
    private AnimationListener listener;

    public BaseValueAnimation() {
        value = null;
    }

    public final Object getValueAt(float startProgress, float endProgress, Object startValue, Object endValue, float startFrame, float endFrame, float progressSpan) {
        // The same KeyframeInfo is overwritten on every call, so a reference kept from it changes
        // on the next call.
        return getValue(keyframeInfo.set(startProgress, endProgress, startValue, endValue, startFrame, endFrame, progressSpan));
    }

    public Object getValue(KeyframeInfo keyframeInfo) {
        return this.value;
    }

    public final void setListener(AnimationListener listener) {
       this.listener = listener;
    }

    public BaseValueAnimation(Object value) {
        this.value = value;
    }
}
