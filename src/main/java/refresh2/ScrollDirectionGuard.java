/*
 * Decides whether content can scroll up or down, deferring entirely to a replacement checker when
 * one is set.
 */
package refresh2;

import android.graphics.PointF;
import android.view.View;

import app.refresh.callback.ScrollBoundaryChecker;

import refresh.dimen.DensityUtils;

/**
 * 判断是否允许上拉下拉
 */
public class ScrollDirectionGuard implements ScrollBoundaryChecker {
    public PointF touchPoint;
    /**
     * Passed only to the downward check; default true.
     */
    public boolean bounded = true;
    public ScrollBoundaryChecker delegate;

    @Override
    public boolean canScrollUp(View content) {
        if(delegate != null){
            return delegate.canScrollUp(content);
        }
        // Uses the last recorded touch point, which may be null if never set.
        return DensityUtils.canScrollUp(content,touchPoint);
    }

    @Override
    public boolean canScrollDown(View content) {
        if(delegate != null){
            return delegate.canScrollDown(content);
        }
        return DensityUtils.canScrollDown(content,touchPoint,bounded);
    }
}
