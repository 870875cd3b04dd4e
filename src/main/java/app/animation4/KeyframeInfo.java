/*
 * Mutable holder for one keyframe segment's progress bounds, values, frame bounds and progress
 * span, read back through getters. It has no logic of its own; set overwrites every field at once
 * and returns the same instance for chaining.
 */
package app.animation4;

public class KeyframeInfo {
    private float startProgress;
    private float endProgress;
    private Object startValue;
    private Object endValue;
    private float startFrame;
    private float endFrame;
    private float progressSpan;

    public KeyframeInfo() {
    }

    public float getEndProgress() {
        return this.endProgress;
    }

    public Object getEndValue() {
        return this.endValue;
    }

    public float getEndFrame() {
        return this.endFrame;
    }

    public float getStartFrame() {
        return this.startFrame;
    }

    public float getProgressSpan() {
        return this.progressSpan;
    }

    public float getStartProgress() {
        return this.startProgress;
    }

    public Object getStartValue() {
        return this.startValue;
    }

    /**
     * Returns this rather than a copy, so a caller reusing one instance sees all seven fields
     * replaced on each call.
     */
    public KeyframeInfo set(float startProgress, float endProgress, Object startValue, Object endValue, float startFrame, float endFrame, float progressSpan) {
        this.startProgress = startProgress;
        this.endProgress = endProgress;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.progressSpan = progressSpan;
        return this;
    }
}
