/*
 * Adapts a FastScroller to the ScrollBarFactory calls. The base constructor builds the scroller in
 * createScrollBar and wires it to the host through ScrollHostAdapter. The constructor here then
 * keeps it in scrollBarView, and each public method forwards to that scroller. ScrollHostAdapter
 * answers the scroller's questions about the host's scroll extent, offset and range, and moves the
 * host when the scroller asks it to.
 */
package app.widget;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.scrollbar.FastScroller;
import com.torviria.widget.scrollbar.FastScrollerBuilder;
import ui.style.ObjectPredicate;

/**
 * Wraps a FastScroller scroll bar. If creation failed, every method becomes a no-op, and the query methods
 * return false.
 */
public class ScrollBarFactoryImpl  extends ScrollBarFactory {
    /**
     * createScrollBar must not assign this field. Its null initializer runs after super() returns
     * and would wipe out such a value, so the constructor body sets it instead.
     */
    private FastScroller scrollBarView = null;
    public ScrollBarFactoryImpl(ViewGroup viewGroup) {
        super(viewGroup);
        try {
            // The cast runs after super(), which has already called createScrollBar, so scrollBar
            // is either the built FastScroller or null. A failed cast leaves scrollBarView null.
            scrollBarView = (FastScroller) scrollBar;
        } catch (Throwable e) {

        }
    }

    @Override
    public Object getScrollBar() {
        return scrollBarView;
    }

    @Override
    protected Object createScrollBar(ViewGroup viewGroup) {
        // Catching Throwable covers Errors as well as exceptions raised by the builder or the flag
        // setters. In either case ret stays null.
        Object ret = null;

        try {
            FastScroller fastScroller = new FastScrollerBuilder(viewGroup)
                    .setInsets(0, 0, 0, 0)
                    .setFastViewHelper(new ScrollHostAdapter(viewGroup))
                    .build();
            // These flags are set right after build. setEnabled later changes the same track flag.
            fastScroller.setInterceptDisabled(false);
            fastScroller.setTrackEnabled(true);
            fastScroller.setAlwaysVisible(false);
            ret = fastScroller;
        } catch (Throwable throwable) {
        }

        return ret;
    }

    @Override
    public boolean isShowing() {
        if (scrollBarView != null) {
            return scrollBarView.isVisible();
        } else {
            return false;
        }
    }

    @Override
    public void hide() {
        if (scrollBarView != null) {
            scrollBarView.fadeOutAll();
        }
    }

    @Override
    public void setScrollProgress(float progress) {
        if (scrollBarView != null) {
            // The float goes to setThumbOffset as is; nothing here clamps or scales it.
            scrollBarView.setThumbOffset(progress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollBarView != null) {
            // Passes on FastScroller's result, so the caller learns whether the scroll bar handled
            // the event.
            return scrollBarView.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public void attach() {
        if (scrollBarView != null) {
            scrollBarView.showScrollbar();
        }
    }

    @Override
    public void setScrollBounds(int left, int top, int right, int bottom) {
        if (scrollBarView != null) {
            // Only top and bottom are used, as vertical padding; left and right are ignored. For
            // example, setScrollBounds(0, 24, 0, 48) sets a padding of 24 at the top and 48 at the
            // bottom.
            scrollBarView.setVerticalPadding(top, bottom);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (scrollBarView != null) {
            scrollBarView.setTrackEnabled(enabled);
        }
    }

    /**
     * Reports the host's scroll metrics to FastScroller. Hosts other than VCustomScrollView report 0 for
     * every metric, and their offset requests are ignored.
     */
    private static class ScrollHostAdapter implements FastScroller.FastViewHelper {
        /**
         * The same ViewGroup that was handed to FastScrollerBuilder, so the scroller and this
         * adapter always refer to one view.
         */
        private final ViewGroup host;

        ScrollHostAdapter(ViewGroup host) {
            this.host = host;
        }

        @Override
        public int getExtent() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getVerticalScrollExtent();
            }

            return 0;
        }

        @Override
        public int getScrollOffset() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getVerticalScrollOffset();
            }

            return 0;
        }

        @Override
        public int getScrollRange() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getVerticalScrollRange();
            }

            return 0;
        }

        @Override
        public void fling(int offset) {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                // The offset is passed unchanged to scrollToVerticalOffset.
                scrollView.scrollToVerticalOffset(offset);
            }
        }

        @Override
        public int getHorizontalScrollRange() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getHorizontalScrollRange();
            }

            return 0;
        }

        @Override
        public int getItemCount() {
            // Always -1, whatever the host type, including VCustomScrollView.
            return -1;
        }

        @Override
        public int getHorizontalScrollOffset() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getHorizontalScrollOffset();
            }

            return 0;
        }

        @Override
        public int getHorizontalScrollExtent() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getHorizontalScrollOExtent();
            }

            return 0;
        }

        @Override
        public void scrollBy(int a, int b) {
            // Unlike the other requests, this needs no VCustomScrollView check. View.scrollBy
            // works on any host, moving it by a horizontally and b vertically.
            host.scrollBy(a, b);
        }

        @Override
        public CharSequence getSectionText() {
            // Always null, so no host gets section text.
            return null;
        }

        @Override
        public void addTouchInterceptor(ObjectPredicate<MotionEvent> objectPredicate) {

        }

        @Override
        public void addOnLayoutRunnable(Runnable runnable) {

        }

        @Override
        public ViewGroupOverlay getOverlay2() {
            // The host's own ViewGroupOverlay, so anything the scroller adds there is drawn on top
            // of the host's content.
            return host.getOverlay();
        }
    }
}
