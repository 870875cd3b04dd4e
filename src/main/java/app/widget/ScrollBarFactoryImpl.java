package app.widget;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.scrollbar.g_2;
import ui.style.ObjectPredicate;

/**
 * Wraps an f_2 scroll bar. If creation failed, every method becomes a no-op, and the query methods
 * return false.
 */
public class ScrollBarFactoryImpl  extends ScrollBarFactory {
    private f_2 scrollBarView = null;
    public ScrollBarFactoryImpl(ViewGroup viewGroup) {
        super(viewGroup);
        try {
            // The cast runs after super(), which has already called createScrollBar, so scrollBar
            // is either the built f_2 or null. A failed cast leaves scrollBarView null.
            scrollBarView = (f_2) scrollBar;
        } catch (Throwable e) {

        }
    }

    @Override
    public Object getScrollBar() {
        return scrollBarView;
    }

    @Override
    protected Object createScrollBar(ViewGroup viewGroup) {
        Object ret = null;

        try {
            // The builder chain is configured with zero values and takes the host through an
            // adapter. Any throw here results in a null scroll bar.
            f_2 fastScroller = new g_2(viewGroup)
                    .e(0, 0, 0, 0)
                    .g(new ScrollHostAdapter(viewGroup))
                    .a();
            // These flags are set right after build. setEnabled later changes the same i0 flag.
            fastScroller.d0(false);
            fastScroller.i0(true);
            fastScroller.l0(false);
            ret = fastScroller;
        } catch (Throwable throwable) {
        }

        return ret;
    }

    @Override
    public boolean isShowing() {
        if (scrollBarView != null) {
            return scrollBarView.E();
        } else {
            return false;
        }
    }

    @Override
    public void hide() {
        if (scrollBarView != null) {
            scrollBarView.L();
        }
    }

    @Override
    public void setScrollProgress(float progress) {
        if (scrollBarView != null) {
            scrollBarView.M(progress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollBarView != null) {
            return scrollBarView.O(event);
        } else {
            return false;
        }
    }

    @Override
    public void attach() {
        if (scrollBarView != null) {
            scrollBarView.U();
        }
    }

    /**
     * Only top and bottom are forwarded. Left and right are ignored.
     */
    @Override
    public void setScrollBounds(int left, int top, int right, int bottom) {
        if (scrollBarView != null) {
            scrollBarView.k0(top, bottom);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (scrollBarView != null) {
            scrollBarView.i0(enabled);
        }
    }

    /**
     * Reports the host's scroll metrics to f_2. Hosts other than VCustomScrollView report 0 for
     * every metric, and their offset requests are ignored.
     */
    private static class ScrollHostAdapter implements f_2.o_2 {
        private final ViewGroup host;

        ScrollHostAdapter(ViewGroup host) {
            this.host = host;
        }

        @Override
        public int b() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getVerticalScrollExtent();
            }

            return 0;
        }

        @Override
        public int d() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getVerticalScrollOffset();
            }

            return 0;
        }

        @Override
        public int e() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getVerticalScrollRange();
            }

            return 0;
        }

        @Override
        public void f(int offset) {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                scrollView.b(offset);
            }
        }

        @Override
        public int g() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getHorizontalScrollRange();
            }

            return 0;
        }

        @Override
        public int getItemCount() {
            // Always returns -1, whatever the host.
            return -1;
        }

        @Override
        public int i() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getHorizontalScrollOffset();
            }

            return 0;
        }

        @Override
        public int l() {
            if (host instanceof VCustomScrollView) {
                VCustomScrollView scrollView = (VCustomScrollView) host;
                return scrollView.getHorizontalScrollOExtent();
            }

            return 0;
        }

        @Override
        public void c(int a, int b) {
            // Unlike the other methods, this scrolls any ViewGroup host, not only
            // VCustomScrollView.
            host.scrollBy(a, b);
        }

        /**
         * Supplies no text; always returns null.
         */
        @Override
        public CharSequence a() {
            return null;
        }

        @Override
        public void h(ObjectPredicate objectPredicate) {

        }

        @Override
        public void k(Runnable runnable) {

        }

        @Override
        public ViewGroupOverlay j() {
            return host.getOverlay();
        }
    }
}
