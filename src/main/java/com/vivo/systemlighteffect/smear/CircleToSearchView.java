/*
 * Stacks a hidden CircleSearchTransitionView beneath a SmearView inside a FrameLayout. When the
 * smear view reports completion, the state switches to LOADING. That fades the smear layer out
 * over one second, then shows the transition view, gives it the smear's bounding rect and starts
 * its animation. The initial CIRCLE state changes nothing.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 涂抹圈选完成后淡出涂抹层并切换到搜索过渡动画的容器view
 */
@Deprecated
public class CircleToSearchView extends FrameLayout {

    private SmearView smearView;
    private CircleSearchTransitionView circleSearchView;

    private enum State {
        CIRCLE,
        LOADING;
    }

    private boolean searchStarted = false;

    public CircleToSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    public CircleToSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // 创建CircleSearchTransitionView
        circleSearchView = new CircleSearchTransitionView(context);
        circleSearchView.setVisibility(View.GONE);
        LayoutParams circleParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        circleSearchView.setLayoutParams(circleParams);
        addView(circleSearchView);

        smearView = new SmearView(context);
        smearView.setSmearType(SmearView.SmearType.CIRCLE_SEARCH);
        LayoutParams smearParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        smearView.setLayoutParams(smearParams);
        addView(smearView);

        // The path and rect passed to onSmearComplete are ignored; the rect is read later from
        // smearView.getSmearRectF when the fade ends.
        smearView.setOnSmearStateListener(new SmearView.OnSmearStateListener() {
            @Override
            public void onSmearComplete(Path mPath, RectF mPathRect) {
                setStatType(State.LOADING);
            }
            @Override
            public void onFadeEnd() {

            }
        });
        setStatType(State.CIRCLE);
    }
    private void startFadeOut() {
        smearView.animate()
                .alpha(0f)
                .setDuration(1000)
                .withEndAction(() -> {
                    // Order matters: the rect is set before startAnimation, so the first animated
                    // frame already has the rectangle uniforms.
                    smearView.setVisibility(View.GONE);
                    circleSearchView.setVisibility(View.VISIBLE);
                    circleSearchView.setCircleResultRect(smearView.getSmearRectF());
                    circleSearchView.startAnimation();
                })
                .start();
    }

    /**
     * CIRCLE performs no work. Each LOADING call starts a new one-second fade on smearView.
     */
    private void setStatType(State type) {
        switch (type) {
            case CIRCLE:
            {
                break;
            }
            case LOADING:
            {
                startFadeOut();
                break;
            }
        }
    }

    public void setOnCircleSearchStateListener(OnCircleSearchStateListener stateListener) {

    }

    public SmearView getmSmearView() {
        return smearView;
    }

    public interface OnCircleSearchStateListener {

    }
}
