/*
 * Callback that receives the full GridOp whenever the active grid breakpoint changes.
 */
package app.grid;

/**
 * 了解断点变化
 */
public interface BreakPointListener {
    void onBreakPointChange(GridOp gridOp);
}
