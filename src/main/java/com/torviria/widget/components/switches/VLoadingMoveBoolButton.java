/*
 * Builds one switch through BaseHelper.createBaseHelper from the context, the ROM version and the
 * static compatible flag, and centres that switch in this frame. The helper is created once in the
 * constructor and kept for the frame's life, so the flag must be set before a frame is built for
 * it to count. Apart from passing calls through, the frame adds two things: a listener adapter
 * that reports this frame as the source, and its own enabled state, which it sets alongside the
 * switch's.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.core.utils.FontScaleUtils;

/**
 * Frame around the switch that BaseHelper picks for the device (VMoveBoolButton, or the system
 * switch on older compatible ROMs). Every call is handed to that helper.
 */
public class VLoadingMoveBoolButton extends FrameLayout {

    /**
     * Reports changes with this frame as the source.
     */
    public interface CompatCheckedChangedListener {
        void onCheckedChanged(VLoadingMoveBoolButton button, boolean checked);
    }

    /**
     * Reports changes with the wrapped switch as the source, and the state a click asked for.
     */
    public interface ComptCheckedChangedListener {
        void onCheckedChanged(View button, boolean checked);

        default void onPerformClickCheckedChanged(boolean checked) {
        }
    }

    // Set once by preferences on old ROMs; frames created afterwards wrap the system switch there.
    private static boolean sCompatible;

    private final BaseHelper mHelper;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHelper = BaseHelper.createBaseHelper(context, FontScaleUtils.getRomVersion(context), sCompatible);
        // getView is read only after initView. A null view leaves the frame with no child, yet
        // every call still goes to the helper.
        mHelper.initView(context);
        View view = mHelper.getView();
        if (view != null) {
            // WRAP_CONTENT with CENTER keeps the switch at its own measured size, in the middle of
            // a frame laid out larger.
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public static void setCompatible(boolean compatible) {
        sCompatible = compatible;
    }

    /**
     * The wrapped VMoveBoolButton, or null when the system switch is wrapped.
     */
    public VMoveBoolButton getMoveBoolButton() {
        View view = mHelper.getView();
        // instanceof is also false for null, so a helper with no view yields null here too.
        return view instanceof VMoveBoolButton ? (VMoveBoolButton) view : null;
    }

    public void setCompatCheckedChangedListener(final CompatCheckedChangedListener listener) {
        // Only onCheckedChanged is forwarded. onPerformClickCheckedChanged keeps the interface's
        // empty default, so this listener never hears the state a click asked for. Both listener
        // setters go to the same helper method.
        mHelper.setComptCheckedChangedListener(new ComptCheckedChangedListener() {
            @Override
            public void onCheckedChanged(View button, boolean checked) {
                // A null listener is still wrapped rather than cleared, and its changes are
                // dropped here.
                if (listener != null) {
                    listener.onCheckedChanged(VLoadingMoveBoolButton.this, checked);
                }
            }
        });
    }

    public void setComptCheckedChangedListener(ComptCheckedChangedListener listener) {
        mHelper.setComptCheckedChangedListener(listener);
    }

    /**
     * Takes the listener type of the wrapped switch (VMoveBoolButton.OnCheckedChangeListener).
     */
    public void setOnBBKCheckedChangeListener(Object listener) {
        mHelper.setOnBBKCheckedChangeListener(listener);
    }

    public void setOnWaitListener(Object listener) {
        mHelper.setOnWaitListener(listener);
    }

    public boolean isChecked() {
        return mHelper.isChecked();
    }

    public void setChecked(boolean checked) {
        mHelper.setChecked(checked);
    }

    public void setCheckedDirectly(boolean checked) {
        mHelper.setCheckedDirectly(checked);
    }

    public void setCheckedCallBack(boolean callBack) {
        mHelper.setCheckedCallBack(callBack);
    }

    @Override
    public boolean performClick() {
        // The click goes straight to the helper and View.performClick is not called, so a click
        // listener set on the frame itself is not run through this path.
        return mHelper.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The frame's own flag is set too, so isEnabled on this frame gives the same answer as on
        // the switch.
        super.setEnabled(enabled);
        mHelper.setEnabled(enabled);
    }

    public boolean isNotWait() {
        return mHelper.isNotWait();
    }

    public void setNotWait(boolean notWait) {
        mHelper.setNotWait(notWait);
    }

    public boolean setLoadingType(int type) {
        return mHelper.setLoadingType(type);
    }

    public boolean setLoadingType(int type, int extra) {
        return mHelper.setLoadingType(type, extra);
    }

    public boolean startLoading() {
        return mHelper.startLoading();
    }

    public boolean endLoading() {
        return mHelper.endLoading();
    }

    public boolean isLoading() {
        return mHelper.isLoading();
    }

    public void removeAnimation() {
        mHelper.removeAnimation();
    }

    public void setCallbackType(int type) {
        mHelper.setCallbackType(type);
    }

    /**
     * Only the wrapped switch is affected; the frame does not change its own touch handling.
     */
    public void setTouchIntercept(boolean intercept) {
        mHelper.setTouchIntercept(intercept);
    }

    public void setColorFromSystem() {
        mHelper.setColorFromSystem();
    }

    public void enableFollowSystemColor(boolean enable) {
        mHelper.enableFollowSystemColor(enable);
    }
}
