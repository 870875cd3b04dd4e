/*
 * Sends touches that land outside the dialog's content area on to the dialog, turning the final
 * lift into an outside touch.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {

    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect window) {
        this.dialog = dialog;
        this.left = window.left;
        this.top = window.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View content = v.findViewById(android.R.id.content);
        // The content bounds are shifted by the window's left and top edges, which are captured at
        // construction; a touch inside them returns false, so normal handling continues.
        int l = left + content.getLeft();
        int r = l + content.getWidth();
        int t = top + content.getTop();
        int b = t + content.getHeight();
        RectF rectF = new RectF(l, t, r, b);
        if (rectF.contains(event.getX(), event.getY())) {
            return false;
        }

        // The dialog gets a copy, and only ACTION_UP is relabelled as ACTION_OUTSIDE; other
        // actions pass through unchanged.
        MotionEvent event1 = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            event1.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        v.performClick();
        return dialog.onTouchEvent(event1);
    }
}
