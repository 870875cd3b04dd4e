/*
 * Hides a scroll bar object behind one set of calls. The constructor builds the object through the
 * subclass's createScrollBar and stores it in scrollBar, and the abstract methods let callers
 * show, hide, move and pass touches to it.
 */
package app.widget;

import android.view.MotionEvent;
import android.view.ViewGroup;

public abstract class ScrollBarFactory {
    public Object scrollBar = null;

    public ScrollBarFactory(ViewGroup viewGroup) {
        // createScrollBar runs before subclass field initializers, so its result reaches the
        // subclass only through this field.
        scrollBar = createScrollBar(viewGroup);
    }

    protected abstract Object createScrollBar(ViewGroup viewGroup);

    public static ScrollBarFactory create(ViewGroup viewGroup) {
        return new ScrollBarFactoryImpl(viewGroup);
    }

    public abstract Object getScrollBar();

    public abstract boolean isShowing();

    public abstract void hide();

    public abstract void setScrollProgress(float v);

    public abstract boolean onTouchEvent(MotionEvent motionEvent);

    public abstract void attach();

    public abstract void setScrollBounds(int left, int top, int right, int bottom);

    public abstract void setEnabled(boolean enabled);
}
