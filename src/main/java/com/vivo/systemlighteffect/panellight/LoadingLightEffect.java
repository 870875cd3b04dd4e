/*
 * Adds a SpinnerSweepDrawable to the base effect with id 108 and registers this class as its
 * LoadingCallback, so the indicator drives the effect. Layout callbacks move and resize the
 * indicator. Loading events 6001, 6002 and 6003 each play the animation group with the same
 * number. The color plate is enabled when the base provides one.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import app.animation3.SpinnerSweepDrawable;
import callback.LoadingCallback;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * 面板加载光效（id 108）：由加载指示器回调其位置、尺寸与加载事件。
 */
public class LoadingLightEffect extends BaseSurfaceLightEffect implements LoadingCallback {

    private SpinnerSweepDrawable loadingIndicator;// 加载指示器

    public LoadingLightEffect(Context context) {
        super(context, 108, 1.0f);
        initEffect();
        if (colorPlate != null) {
            colorPlate.setEnabled(true);
        }
        initLoading();
    }

    private void initLoading() {
        loadingIndicator = new SpinnerSweepDrawable(context);
        addChild(loadingIndicator);
        loadingIndicator.startSweepAnimation(this);
        addModifier(this);
    }

    private void dispatchEvent(int event) {
        switch (event) {
            case 6001:
                playTogether(6001);
                break;
            case 6002:
                playTogether(6002);
                break;
            case 6003:
                playTogether(6003);
                break;
            // Any other event code is ignored and plays nothing.
            default:
                break;
        }
    }

    private void applyBounds(float left, float top, float width, float height) {
        // Bounds that arrive while the indicator is null are dropped, not stored.
        if (loadingIndicator != null) {
            loadingIndicator.setPosition(left, top);
            loadingIndicator.setSize(width, height);
        }
    }

    @Override
    public void onLayoutChanged(float left, float top, float width, float height) {
        this.applyBounds(left, top, width, height);
    }

    @Override
    public void onLoadingEvent(int event) {
        this.dispatchEvent(event);
    }

}
