/*
 * Same hover wiring as the plain Activity base, built on AppCompatActivity. On a "tablet" device,
 * onCreate creates a HoverEffect bound to the decor view and installs the helper from
 * createEventHelper. After that, hover and touch events from pointer sources are copied to the
 * effect, and super always handles them as usual. resume, window focus changes and destroy are
 * forwarded only when the flag is set. On other devices the effect field holds a decor-less
 * HoverEffect that this class never touches.
 */
package com.vivo.widget.hover.app;

import android.os.Bundle;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.base.HoverEventHelper;
import com.vivo.widget.hover.core.MultiShadowHelper;

import hover.effect.VivoReflectUtils;

/**
 * 带悬浮效果的 Activity 基类，仅在平板设备上启用。
 */
public abstract class HoverAppCompatActivity extends AppCompatActivity implements Window.Callback {

    private boolean isTablet;

    protected HoverEffect effect;

    /**
     * Overridable factory used once during onCreate on tablets. Because it runs inside
     * super.onCreate, a subclass override sees none of the state that the subclass initialises
     * afterwards.
     */
    public HoverEventHelper createEventHelper() {
        return new MultiShadowHelper(this);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (isTablet) {
            // The bit test admits touchscreen, mouse, stylus and touchpad sources. The effect is
            // notified, but the returned value is super's, so hover handling never consumes the
            // event.
            if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_HOVER_ENTER:
                    case MotionEvent.ACTION_HOVER_MOVE:
                    case MotionEvent.ACTION_HOVER_EXIT: {
                        effect.dispatchHoverEvent(event);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isTablet) {
            if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                // Matching the raw getAction value means multi-touch pointer-down or pointer-up
                // actions, which carry index bits, are not forwarded to the effect.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        effect.dispatchTouchEvent(event);
                        break;
                    }
                    default: {
                        break;
                    }
                }

            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = "tablet".equals(VivoReflectUtils.getDeviceType());
        if (isTablet) {
            // getDecorView installs the decor if setContentView has not run yet, so the effect is
            // bound to the window root in either case.
            ViewGroup decor = (ViewGroup) getWindow().getDecorView();
            effect = new HoverEffect(decor);
            effect.setHoverEventHelper(createEventHelper());
        } else {
            effect = new HoverEffect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isTablet) {
            return;
        }
        effect.destroyEffect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isTablet) {
            return;
        }
        effect.updateEffectState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isTablet) {
            return;
        }
        effect.resetPointer(hasFocus);
    }
}
