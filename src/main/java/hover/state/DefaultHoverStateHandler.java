package hover.state;

import android.view.View;

import com.vivo.widget.hover.base.HoverStateHandler;
import com.vivo.widget.hover.view.TargetView;

/**
 * Default hover behaviour applied to the target view itself: it grows to its scale coefficient
 * while hovered, shrinks by the same amount while pressed, leans towards the pointer by its move
 * coefficients, and goes back to its origin when the pointer leaves. A target with forbidAnim set
 * is not moved or scaled.
 */
public class DefaultHoverStateHandler extends HoverStateHandler {

    private void scale(TargetView target, float scale) {
        View view = target.getTargetView();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Only hide and release report completion.
     */
    private void complete() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onShow(TargetView areaSet) {
        if (areaSet.isForbidAnim()) {
            return;
        }
        scale(areaSet, areaSet.getScaleCoefficient());
    }

    @Override
    public void onHide(TargetView areaSet) {
        // Hide restores the origin and scale 1 even when forbidAnim is set, so a view always
        // leaves unmoved.
        View view = areaSet.getTargetView();
        view.setTranslationX(areaSet.getOriginTranslationX());
        view.setTranslationY(areaSet.getOriginTranslationY());
        scale(areaSet, 1.0F);
        complete();
    }

    /**
     * Mirrors the hover scale around 1: 1.08 while hovered gives 0.92 while pressed.
     */
    @Override
    public void onPress(TargetView areaSet) {
        if (areaSet.isForbidAnim()) {
            return;
        }
        scale(areaSet, 1.0F - (areaSet.getScaleCoefficient() - 1.0F));
    }

    @Override
    public void onRelease(TargetView areaSet) {
        // Completion is reported even when forbidAnim skips the scale.
        if (!areaSet.isForbidAnim()) {
            scale(areaSet, areaSet.getScaleCoefficient());
        }
        complete();
    }

    @Override
    public void onHover(TargetView areaSet) {
        // Each hover event re-applies the same hover scale.
        onShow(areaSet);
    }

    /**
     * Moves the view from its origin by the pointer's distance to the hot-spot centre times the
     * move coefficients: 20 px right of centre at 0.05 gives 1 px.
     */
    @Override
    public void onAnimate(TargetView areaSet, int mCurrentX, int mCurrentY, int mScaleWidth, int mScaleHeight, float paint1, float paint2) {
        if (areaSet.isForbidAnim()) {
            return;
        }
        View view = areaSet.getTargetView();
        // The translation is set from the origin on every event, not accumulated, so repeated
        // events never drift.
        view.setTranslationX(areaSet.getOriginTranslationX() + (mCurrentX - areaSet.getHotSpot().centerX()) * areaSet.getMoveCoefficientX());
        view.setTranslationY(areaSet.getOriginTranslationY() + (mCurrentY - areaSet.getHotSpot().centerY()) * areaSet.getMoveCoefficientY());
    }
}
