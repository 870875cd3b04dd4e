/*
 * Draws a scrollbar for a scrolling ViewGroup from four views added to an overlay: a narrow track
 * sized from the visible extent, an optional draggable thumb of fixed size, and a section text
 * bubble with an indicator drawn behind it. The host helper supplies scroll range, offset, extent
 * and section text. showScrollbar runs after each host layout and from onScrolled; it recomputes
 * visibility and calls the layout methods that place these views from those numbers. Touch events
 * reach onTouchEvent through the host's interceptor: pressing the thumb, or long-pressing the
 * track, starts a drag that turns finger movement into host scroll calls, and lifting the finger
 * schedules an auto-hide through the OverlayProvider. Layout and drag code share the last thumb
 * and track tops, the drag start coordinates and the top and bottom insets, so these fields have
 * to change together.
 */
package com.torviria.widget.scrollbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.IntProperty;
import android.util.Property;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.core.util.Consumer;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.InterpolatorFactory;
import com.torviria.core.utils.SystemPropertyUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;

import ui.style.FirstResId;
import ui.style.LayoutDimens;
import ui.style.ObjectPredicate;
import ui.style.SpacingDimens;
import ui.style.ThirdResId;
import ui.style.ViewDrawableUtils;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Fast scroller that draws a track, a draggable thumb and a section indicator in the host's overlay.
 */
public class FastScroller {
    /**
     * Callbacks that show and hide the thumb, the track and the section views. They also say
     * whether the views hide automatically once scrolling or dragging stops, and after how many
     * milliseconds.
     */
    public interface OverlayProvider {
        void showThumb(View thumbView);
        void hideThumb(View thumbView);
        void showSectionViews(View textView, View indicatorView);
        void hideSectionViews(View textView, View indicatorView);
        boolean isAutoHideEnabled();
        int getAutoHideDelay();

        void showTrack(View track);

        void hideTrack(View track);
    }

    /**
     * Adapter over the scrolling view. Every layout and drag computation reads range, offset and
     * extent through it, so the vertical values must share one unit. scrollBy and fling are how
     * this class moves the content.
     */
    public interface FastViewHelper {
        CharSequence getSectionText();

        int getExtent();

        void scrollBy(int x, int y);

        int getScrollOffset();

        int getScrollRange();

        void fling(int velocityY);

        int getHorizontalScrollRange();

        int getItemCount();

        /**
         * The constructor registers onTouchEvent here, and its boolean result is what the host
         * receives for each event.
         */
        void addTouchInterceptor(ObjectPredicate<MotionEvent> interceptor);

        int getHorizontalScrollOffset();

        /**
         * Overlay that holds all four scrollbar views. It is compared with the scroll view's own
         * overlay to choose the left offset, and to decide whether updateTranslationY has to shift
         * the views.
         */
        ViewGroupOverlay getOverlay2();

        /**
         * The constructor uses this once, so that showScrollbar runs after every host layout.
         */
        void addOnLayoutRunnable(Runnable runnable);

        int getHorizontalScrollExtent();
    }

    /**
     * The view whose size, padding, scroll position and layout direction drive all geometry. Its
     * message queue carries the hide and long-press runnables.
     */
    private final ViewGroup scrollView;
    private final FastViewHelper host;
    /**
     * Explicit padding; while it is null, getPaddingRect falls back to the scroll view's own
     * padding.
     */
    private Rect padding = null;
    /**
     * Shared two-element array returned by getDragRange; every call overwrites its contents.
     */
    private final int[] tempLocation = new int[2];

    private String tag = "VFastScroller";
    /**
     * Minimum touch target size in pixels, used by isPointInRange. The two refresh setters reload
     * it from different dimension resources, so whichever ran last decides its value.
     */
    private int touchSlop;
    /**
     * Reused holder returned by getPaddingRect, so callers read it at once rather than keeping it
     * across calls.
     */
    private final Rect paddingRect = new Rect();

    /**
     * Int property over a view's left edge, for use by ObjectAnimator. set unboxes the value
     * through IntProperty.set, which ends in setValue and so in writePosition; the animator
     * therefore moves the edge directly, without a layout pass. The three properties below do the
     * same for the top, right and bottom edges.
     */
    private static Property leftProperty = new IntProperty("left") {
        public Integer readPosition(View view) {
            return view.getLeft();
        }

        public void writePosition(View view, int position) {
            view.setLeft(position);
        }

        @Override
        public Object get(Object object) {
            return readPosition((View) object);
        }

        @Override
        public void set(Object object, Object value) {
            super.set(object, (Integer) value);
        }

        @Override
        public void setValue(Object object, int value) {
            writePosition((View) object, value);
        }
    };
    private static Property topProperty = new IntProperty("top") {
        public Integer readPosition(View view) {
            return view.getTop();
        }

        public void writePosition(View view, int position) {
            view.setTop(position);
        }

        @Override
        public Object get(Object object) {
            return readPosition((View) object);
        }

        @Override
        public void set(Object object, Object value) {
            super.set(object, (Integer) value);
        }

        @Override
        public void setValue(Object object, int value) {
            writePosition((View) object, value);
        }
    };
    private static Property rightProperty = new IntProperty("right") {
        public Integer readPosition(View view) {
            return view.getRight();
        }

        public void writePosition(View view, int position) {
            view.setRight(position);
        }

        @Override
        public Object get(Object object) {
            return readPosition((View) object);
        }

        @Override
        public void set(Object object, Object value) {
            super.set(object, (Integer) value);
        }

        @Override
        public void setValue(Object object, int value) {
            writePosition((View) object, value);
        }
    };
    private static Property bottomProperty = new IntProperty("bottom") {
        public Integer readPosition(View view) {
            return view.getBottom();
        }

        public void writePosition(View view, int position) {
            view.setBottom(position);
        }

        @Override
        public Object get(Object object) {
            return readPosition((View) object);
        }

        @Override
        public void set(Object object, Object value) {
            super.set(object, (Integer) value);
        }

        @Override
        public void setValue(Object object, int value) {
            writePosition((View) object, value);
        }
    };

    /**
     * Receives every show and hide request for the track, thumb and section views, and supplies
     * the auto-hide settings that scheduleHide reads.
     */
    private final OverlayProvider fadeController;

    /** Text length growth above which the indicator move is not animated. */
    private int maxTextLengthDiff = 5;
    /**
     * Set to true by layoutHorizontalThumbView once the vertical range exceeds the extent. Nothing
     * in this class resets either of these two flags to false.
     */
    boolean verticalScrollable = false;
    /**
     * Once this is true, every layoutHorizontalThumbView pass lays the track out as a bottom bar
     * and turns off the thumb and the section views.
     */
    boolean horizontalScrollable = false;
    /** The draggable thumb view. */
    private final View thumbView;

    /** Whether the section text and indicator are shown next to the thumb. */
    private boolean alwaysVisible;

    /** Popup text view used when scrolling. */
    private final PopupTextView sectionIndicatorView;

    /** Section view text view used when scrolling. */
    private final PopupTextView sectionTextView;

    /**
     * Read once from a system property, with "0" as the fallback. animateThumbAppear vibrates only
     * when the value equals "1".
     */
    private boolean hapticEnabled = "1".equals(SystemPropertyUtils.get("persist.vivo.support.lra", "0"));
    private Vibrator vibrator;
    /**
     * Default track color from resources. currentColor is the color the track drawable is built
     * with, and customColor replaces the default when it is non-zero.
     */
    private int thumbColor;
    private int currentColor;
    private int customColor;
    /**
     * Obtained on the first ACTION_DOWN in handleTouchEvent, and recycled and set to null on
     * ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker velocityTracker = null;
    private Drawable thumbDrawable;
    /**
     * When true, onTouchEvent never reaches handleTouchEvent and only the thumb-only path runs.
     */
    private boolean touchDisabled = false;
    /**
     * When false, lifting a long-pressed track only narrows it again, with no fling.
     */
    private boolean flingEnabled = true;
    /**
     * Guards applyBackground so that the thumb background is set once, until
     * onConfigurationChanged clears the flag.
     */
    private boolean backgroundSet = false;
    /**
     * True on a pad; the constructor then loads the isolated resource set into context.
     */
    private boolean useIsolateResources;
    /**
     * Resource context after ResMapManager mapping. Dimensions, colors and drawables are read from
     * it, not from the scroll view's own context.
     */
    private Context context;

    /**
     * The track view.
     */
    private final View trackView;

    /**
     * The drawable for the track background.
     */
    private Drawable trackDrawable;

    /** Width of the track. */
    private int trackWidth;

    /**
     * Height of the track drawable, or its width when the drawable reports a negative intrinsic
     * height. It is the bar thickness when the track runs horizontally.
     */
    private int trackHeight;

    /** Left edge of the track, in scrolled coordinates. */
    private int thumbLeft;

    /** Right edge of the track, in scrolled coordinates. */
    private int thumbRight;

    /** Bottom edge of the track, in scrolled coordinates. */
    private int thumbBottom;
    /**
     * The track is laid out, hit-tested and faded only while this is true, and it starts enabled.
     */
    private boolean trackEnabled = true;
    /**
     * The drag thumb starts disabled. It is laid out, shown and hit-tested only after
     * setThumbEnabled or setThumbVisibleAndRefresh turns it on.
     */
    private boolean thumbEnabled = false;
    /**
     * Time of the last track ACTION_DOWN. A move within 50 ms of it cancels the pending long
     * press.
     */
    private long lastTouchTime = 0;

    // width of fastscrollthumbview and height of fastscrollthumbview.
    private final int thumbWidth;
    private final int thumbHeight;

    /**
     * Last direction passed to onScrolled. A positive or negative value stops both layout methods
     * from moving the thumb or track against that direction; zero lifts the limit.
     */
    private int scrollDirection;
    /**
     * Last laid-out thumb top in visible coordinates, starting at -1. Thumb drags also start from
     * it.
     */
    private int lastThumbTop = -1;
    /**
     * The track's counterpart of lastThumbTop, written by layoutVerticalThumbView and
     * dragThumbView.
     */
    private int lastThumbViewTop = -1;
    /**
     * When true in section-index mode, drags pass the raw touch y to host.scrollBy instead of
     * mapping it to an item position.
     */
    private boolean directScroll = false;
    /**
     * The bottom and top insets shorten the travel of both thumb and track. setVerticalPadding
     * sets them, and every layout and drag clamp reads them.
     */
    private int bottomPadding;
    private int topPadding;
    /**
     * Track length that stays fixed while the view height and item count stay the same. The value
     * 0 means the next layout takes it from the extent-based length.
     */
    private int cachedThumbHeight = 0;
    /**
     * Guards applyTrackDrawable so that the RTL track drawable is built only once.
     */
    private boolean tintApplied = false;

    /** Amount the thumbs shrink by while overscrolling. */
    private int thumbOffsetAdjust;

    /** Minimum size for the thumb. */
    private int minThumbLength;

    /** Y-coordinate of the last handled event. */
    private float lastY;

    /** Y-coordinate of the last down event. */
    private float downY;

    /**
     * X-coordinate of the last down event. Together with downY it is tested against the thumb
     * again during moves.
     */
    private float downX;

    /** Y-coordinate the thumb was last dragged to. */
    private float dragStartOffset;

    /** Thumb top when dragging started. */
    private int dragStartThumbY;

    /**
     * View width at the last section indicator layout. A change forces the indicator to be placed
     * again without animation.
     */
    private int lastWidth = -1;
    /**
     * Item count at the last vertical track layout. A change resets the cached track length and
     * the scroll direction.
     */
    private int lastItemCount = -1;

    /**
     * Track travel height at the last layout. layoutSectionIndicator and layoutVerticalThumbView
     * both compare against it, and each resets its own cache when it differs.
     */
    private int lastTrackHeight = -1;

    /** Y-coordinate the track was last dragged to. */
    private float pressStartY;

    /**
     * Animators for the track's left and right edges, rebuilt on every animateThumbTo call.
     */
    private ValueAnimator leftAnimator, rightAnimator;
    /**
     * Animates the left and right edges of the track.
     */
    private AnimatorSet thumbPositionAnimator;

    /** Top edge of the track, in scrolled coordinates. */
    private int thumbTop;
    /**
     * True while the thumb or a long-pressed track is being dragged. Only setDragging changes it,
     * and while it is set the auto-hide does nothing.
     */
    private boolean dragging;
    /**
     * Set by LongPressRunnable after the press delay. While it is true, the vertical layout keeps
     * the widened track edges, and ACTION_UP flings.
     */
    private boolean longPressed;
    /**
     * Created by the first postLongPress call and reused afterwards, so that removeCallbacks can
     * find and cancel it.
     */
    private LongPressRunnable longPressRunnable;
    /** Duration of the section indicator move animation, in milliseconds. */
    private int animationDuration;
    /** Animation that moves the section indicator. */
    private AnimatorSet fadeAnimatorSet;

    /**
     * The changed amount passed to onScrolled; it is only stored.
     */
    private int scrollPosition;
    /**
     * False until the indicator has been laid out once at the current size. While it is false, the
     * next layout places the indicator directly instead of moving it.
     */
    boolean indicatorLaidOut;

    private final int defaultThumbShift = 3;
    /**
     * True when either axis can scroll, as computed by updateScrollbarShow. While it is false,
     * handleTouchEvent ignores touches and refreshScrollbar lays nothing out.
     */
    private boolean scrollbarShow;
    /**
     * scheduleHide posts this with the auto-hide delay. It is removed before each new post, when a
     * drag starts and on release.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideThumbs();
        }
    };

    /**
     * When true and the host is a RecyclerViewHelper, drags map the touch position to an item
     * index and place the thumb directly under the finger.
     */
    private boolean sectionIndexMode = false;

    /*
     * Constructor for attaching VFastScroller
     */
    public FastScroller(ViewGroup scrollView, FastViewHelper host, Rect padding, Drawable drawable,
                        Drawable thumbDrawable, Consumer<PopupTextView> indicatorViewProvider, OverlayProvider fadeController) {
        VLogUtils.debug(tag, "vscrollbar_6.1.0.1");
        // The scroll view's context is replaced by one mapped through ResMapManager; on a pad, the
        // isolated resource XML is loaded into it as well. Every resource below comes from this
        // mapped context.
        this.context = scrollView.getContext();
        useIsolateResources = VPadUtils.isPad(this.context);
        if (useIsolateResources) {
            this.context = ResMapManager.byRomVer(context).loadIsolateResourceXml(ThirdResId.resId);
        } else {
            this.context = ResMapManager.byRomVer(this.context);
        }

        // Initial touch slop. setThumbVisibleAndRefresh later swaps in a different dimension.
        this.touchSlop = ColorUtils.getDimensionPixelSize(this.context, SpacingDimens.dimenFirst);

        this.scrollView = scrollView;
        this.host = host;
        this.padding = padding;
        this.fadeController = fadeController;
        // The same resource color starts out as both the default and the current track color.
        thumbColor = currentColor = context.getResources().getColor(LayoutDimens.dimenFifth);
        // Without a supplied track drawable, a layered inset drawable is built in the default
        // color. It is passed 0 where the later calls pass the layout direction.
        if (drawable == null) {
            this.trackDrawable = ((ViewDrawableUtils.createLayerInsetDrawable(context, 0, thumbColor)));
        } else {
            this.trackDrawable = drawable;
        }

        trackView = new View(context);
        ViewUtils.setViewMode(trackView, 0);
        trackView.setForceDarkAllowed(false);
        trackWidth = trackDrawable.getIntrinsicWidth();
        trackHeight = trackDrawable.getIntrinsicHeight();
        trackView.setBackground(trackDrawable);
        // getIntrinsicHeight returns -1 for drawables without an intrinsic size, so the track then
        // falls back to a square of its own width.
        if (trackHeight < 0) {
            trackHeight = trackWidth;
        }
        // Shortest bar allowed when the overscroll adjust shrinks it: twice the track width, for
        // example 12 pixels for a 6-pixel track.
        minThumbLength = trackWidth *2;
        // A negative intrinsic size on the thumb drawable throws IllegalArgumentException here,
        // because the thumb size is used as is in all thumb and indicator layout.
        thumbWidth = checkNonNegative(thumbDrawable.getIntrinsicWidth(), "dragThumbDrawable.getIntrinsicWidth() < 0");
        thumbHeight = checkNonNegative(thumbDrawable.getIntrinsicHeight(), "dragThumbDrawable.getIntrinsicHeight() < 0");

        // The thumb gets its drawable as background only later, in applyBackground, once the
        // layout direction is known.
        thumbView = new View(context);
        this.thumbDrawable = thumbDrawable;

        sectionTextView = createSectionTextView(context, scrollView.getContext());
        // The indicator wraps its content and has horizontal padding on both sides;
        // layoutSectionIndicator adds that padding back when it sizes and places the indicator.
        sectionIndicatorView = new PopupTextView(context, scrollView.getContext(), 2);
        sectionIndicatorView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding39 = ColorUtils.getDimensionPixelSize(context, SpacingDimens.dimenSixth);
        sectionIndicatorView.setPadding(padding39, 0, padding39, 0);
        // Lets the caller adjust the indicator before it is added to the overlay.
        indicatorViewProvider.accept(sectionIndicatorView);
        indicatorLaidOut = false;

        final ViewGroupOverlay overlay = host.getOverlay2();
        // Overlay children are drawn in the order they are added, so the text is drawn over the
        // indicator, and both over the thumb and the track.
        overlay.add(trackView);
        overlay.add(thumbView);
        overlay.add(sectionIndicatorView);
        overlay.add(sectionTextView);

        // An auto-hide is queued right away and both section views start transparent, so nothing
        // stays visible until scrolling or a drag shows it.
        scheduleHide();
        sectionTextView.setAlpha(0f);
        sectionIndicatorView.setAlpha(0f);
        // Every host layout runs showScrollbar again, so positions follow the new ranges and
        // sizes.
        host.addOnLayoutRunnable(new Runnable() {
            @Override
            public void run() {
                showScrollbar();
            }
        });

        // Each touch event goes through onTouchEvent, and its result is the interceptor's answer
        // to the host.
        host.addTouchInterceptor(new ObjectPredicate<MotionEvent>() {
            @Override
            public boolean test(MotionEvent motionEvent) {
                return onTouchEvent(motionEvent);
            }
        });

        // On detach, the scroller releases its drawables and the pending hide, then unregisters
        // this listener, so the listener runs at most once per registration.
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                VLogUtils.debug(tag, "onViewDetachedFromWindow");
                release();
                FastScroller.this.scrollView.removeOnAttachStateChangeListener(FastScroller.this.attachListener);
            }

        };
        scrollView.addOnAttachStateChangeListener(attachListener);

        // A RecyclerViewHelper host is given a reference to this scroller.
        if (host instanceof RecyclerViewHelper) {
            ((RecyclerViewHelper) host).setFastScroll(this);
        }

        // When this posted runnable runs on the view's queue, the enabled track and the thumb are
        // hidden through the fade controller.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (trackEnabled) {
                    FastScroller.this.fadeController.hideTrack(trackView);
                }
                FastScroller.this.fadeController.hideThumb(thumbView);
            }
        });
        // All four overlay views get the same version tag through ViewTagUtils.
        ViewTagUtils.setVersionTag(trackView, "6.1.0.1");
        ViewTagUtils.setVersionTag(thumbView, "6.1.0.1");
        ViewTagUtils.setVersionTag(sectionIndicatorView, "6.1.0.1");
        ViewTagUtils.setVersionTag(sectionTextView, "6.1.0.1");

        // May be null; vibrate then returns early.
        vibrator = context.getSystemService(Vibrator.class);
    }

    /**
     * Returns the vertical range the thumbs can be dragged in.
     */
    private int[] getDragRange() {
        // The range runs from 0 to the full view height, for example [0, 1000] for a 1000-pixel
        // view. The returned array is overwritten on each call.
        tempLocation[0] = 0;
        tempLocation[1] = scrollView.getHeight();
        return tempLocation;
    }

    /**
     * Returns true if the point lies in the range [start, end). Ranges smaller than the
     * touch slop are widened to the touch slop around their center, kept within [min, max].
     */
    private boolean isPointInRange(float p, int start, int end, int min, int max) {
        // A range at least touchSlop long is tested unchanged. Worked example: with touchSlop 48,
        // start 100 and end 110, widgetSize is 10, so the range is widened by 19 on each side to
        // [81, 129).
        final int widgetSize = end - start;
        if (widgetSize >= touchSlop) {
            return p >= start && p < end;
        }

        int expandedStart = start - (touchSlop - widgetSize) / 2;
        if (expandedStart < min) {
            expandedStart = min;
        }
        // If the widened range runs past max, it is moved back to end at max; with max 120 the
        // example becomes [72, 120). If the slop is larger than the whole range, start is raised
        // to min.
        int expandedEnd = expandedStart + touchSlop;
        if (expandedEnd > max) {
            // Shift the target back inside the max bound.
            expandedEnd = max;
            expandedStart = max - touchSlop;
            if (expandedStart < min) {
                expandedStart = min;
            }
        }

        return p >= expandedStart && p < expandedEnd;
    }

    /**
     * Returns true if the specified point is within the touch target of the
     * {@code view} view.
     *
     * @param view The view to test.
     * @param x The x-coordinate of the point to test.
     * @param y The y-coordinate of the point to test.
     * @return true if the point is within the view's touch target
     */
    private boolean isTouchOnView(View view, float x, float y) {
        // View bounds are in scrolled content coordinates, so the scroll position is subtracted
        // before comparing them with touch coordinates. The view's width and height bound the
        // widening on each axis.
        final int scrollX = this.scrollView.getScrollX();
        final int scrollY = this.scrollView.getScrollY();
        final int rangeX = scrollView.getWidth();
        final int rangeY = scrollView.getHeight();
        // For a NestedScrollViewHelper host, the touch y is also shifted by the host scroll offset
        // before the test.
        if (host instanceof NestedScrollViewHelper) {
            int scrollOffset = host.getScrollOffset();
            y -= scrollOffset;
        }
        return isPointInRange(x, view.getLeft() - scrollX, view.getRight() - scrollX, 0, rangeX)
                && isPointInRange(y, view.getTop() - scrollY, view.getBottom() - scrollY, 0, rangeY);
    }

    /**
     * Layout ScrollIndicatorView on the screen according to current scrollbar height and density
     *
     * @param thumbTop
     */
    private void layoutSectionIndicator(final int thumbTop) {
        final CharSequence text = host.getSectionText();
        final Rect padding = this.getPaddingRect();
        final int thumbWidth = this.thumbWidth;

        final boolean isLayoutRtl = scrollView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Offset of the scroll view's left edge, depending on the overlay used and the layout direction.
        final int viewOffset = host.getOverlay2() == this.scrollView.getOverlay()
                ? (isLayoutRtl ? 0 : scrollView.getLeft())
                : (isLayoutRtl ? scrollView.getLeft() : 0);

        final int viewWidth = scrollView.getWidth();
        final int viewHeight = scrollView.getHeight();

        // textEquals is captured before setText below, so it records whether the text changed in
        // this call. It decides whether the indicator width is animated.
        boolean textEquals = sectionTextView.getText().equals(text);
        // With empty or null text nothing is laid out, and both views keep their previous bounds.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                sectionTextView.getLayoutParams();
        if (!Objects.equals(sectionTextView.getText(), text)) {
            // A changed text moves the indicator over 100 ms. If the text grows by more than
            // maxTextLengthDiff characters, for example from 2 to 9 characters with the default of
            // 5, the move happens at once.
            animationDuration = 100;
            //prevent more animations to be perform in case of the viewholders are being bound
            // - for example, during scroll events on the first load.
            if( text!= null && sectionTextView.getText()!=null && (text.length() - sectionTextView.getText().length() > this.maxTextLengthDiff)){
                animationDuration = 0;
            }
            sectionTextView.setText(text);

            // Force the indicator view to re-measure so that the view
            // bounds are correct prior to layout (e.g. to avoid
            // showing the view at its previous measured width).
            final int widthSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(viewWidth - thumbView.getWidth(), View.MeasureSpec.EXACTLY),
                    padding.left + padding.right + thumbWidth + lp.leftMargin + lp.rightMargin,
                    lp.width);
            final int heightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY),
                    padding.top + padding.bottom + lp.topMargin + lp.bottomMargin,
                    lp.height);
            sectionTextView.measure(widthSpec, heightSpec);
        }

        // Space between the thumb and the bubble, read from a dimension resource.
        final int gap = ColorUtils.getDimensionPixelSize(context, SpacingDimens.dimenSeventh);
        final int bubbleWidth = sectionTextView.getMeasuredWidth();
        final int bubbleHeight = sectionTextView.getMeasuredHeight();

        // In RTL the bubble sits to the right of a thumb on the left edge. In LTR its left edge is
        // found by stepping back from the view's right edge through padding, thumb, gap, margin,
        // bubble width and indicator padding.
        final int left;
        if (isLayoutRtl) {
            left = padding.left
                + viewOffset + thumbWidth + gap + lp.leftMargin + sectionIndicatorView.getPaddingRight();
        } else {
            left = scrollView.getRight() - padding.right - viewOffset - thumbWidth - gap - lp.rightMargin - bubbleWidth - sectionIndicatorView.getPaddingLeft();
        }

        // Centers the bubble vertically on the thumb: with thumbHeight 100 and bubbleHeight 40,
        // the bubble top is thumbTop + 30.
        final int top = thumbTop + (thumbHeight - bubbleHeight) / 2;

        //Layout textview
        layoutViewInBounds(sectionTextView, left, top, left + bubbleWidth, top + bubbleHeight + sectionIndicatorView.getPaddingTop());

        // Position the indicator view vertically such that the chevron
        // is pointing at the thumb view.
        final int indicatorHeight = this.thumbHeight - ColorUtils.getDimensionPixelSize(context, SpacingDimens.minHeight);
        // The indicator's own height equals the minHeight dimension. With thumbHeight 100 and a
        // 40-pixel minHeight, indicatorHeight is 60, the top is thumbTop + 30 and the bottom is
        // top + 40, which centers it on the thumb. Its left and right extend the bubble by the
        // indicator's horizontal padding.
        final int indicatorLeft = left - sectionIndicatorView.getPaddingRight();
        final int indicatorRight = indicatorLeft + bubbleWidth + sectionIndicatorView.getPaddingRight() + sectionIndicatorView.getPaddingLeft();
        final int indicatorTop = thumbTop + (indicatorHeight / 2);
        final int indicatorBottom = indicatorTop + this.thumbHeight - indicatorHeight;

        // A change in track travel height or view width means the old bounds no longer apply, so
        // the indicator is laid out directly below.
        if (lastTrackHeight != viewHeight - topPadding - bottomPadding || lastWidth != viewWidth) {
            indicatorLaidOut = false;
            lastTrackHeight = viewHeight - topPadding - bottomPadding;
            lastWidth = viewWidth;
        }

        // Layout indicatorview
        if (indicatorLaidOut) {
            // We have previous bounds, transition to new bounds.
            int indicatorViewY = indicatorTop - sectionIndicatorView.getTop();
            // Once laid out, the indicator moves vertically through translationY relative to its
            // laid-out top, not through a new layout. Only a changed text animates its left and
            // right edges to fit the new width.
            sectionIndicatorView.setTranslationY(indicatorViewY);
            if (!textEquals) {
                animateSectionIndicator(new Rect(indicatorLeft, sectionIndicatorView.getTop(), indicatorRight, sectionIndicatorView.getBottom()));
            }
        } else {
            // No previous bounds, lay out immediately.
            layoutViewInBounds(sectionIndicatorView, indicatorLeft, indicatorTop, indicatorRight, indicatorBottom);
            indicatorLaidOut = true;
        }
    }

    /**
     * Lays out the drag thumb view.
     *
     * @return The top of the thumb view.
     */
    private int layoutDragThumbView() {
        int thumbTop;
        final int scrollRange = host.getScrollRange();
        final int scrollOffset = host.getScrollOffset();
        final boolean isLayoutRtl = scrollView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final Rect padding = this.getPaddingRect();
        final int thumbWidth = this.thumbWidth;

        // A zero range returns 0 without any layout, which also keeps the divisions below from
        // dividing by zero.
        if (scrollRange == 0) {
            return 0;
        }

        // Offset of the scroll view's left edge, depending on the overlay used and the layout direction.
        final int viewOffset = host.getOverlay2() == this.scrollView.getOverlay()
                ? (isLayoutRtl ? 0 : scrollView.getLeft())
                : (isLayoutRtl ? scrollView.getLeft() : 0);

        // The max number of pixels we can offset the thumb.
        final int thumbMaxTravel = (scrollView.getHeight() - bottomPadding - topPadding);
        final int thumbLeft;

        // In RTL the thumb sits against the left padding, otherwise against the right padding.
        if (isLayoutRtl) {
            thumbLeft = padding.left + viewOffset;
        } else {
            thumbLeft = scrollView.getRight() - padding.right
                    - viewOffset - thumbWidth;
        }

        // Example: height 1000, no insets, range 5000, extent 1000, offset 2500 and thumbHeight
        // 100 give thumbViewOffset 500 and an extent-sized length srollHeight of 200. The long
        // cast keeps travel times offset from overflowing int.
        int thumbViewOffset = Math.round((long) thumbMaxTravel * scrollOffset / scrollRange);
        int srollHeight = ((scrollView.getHeight() - bottomPadding - topPadding) * host.getExtent()) / scrollRange;
        // A positive overscroll adjust shortens the extent-sized length. A zero or negative adjust
        // also shortens it, by its magnitude, and pushes the offset down by the same amount,
        // capped so it stays inside the travel. Both paths keep the length at least
        // minThumbLength.
        if(thumbOffsetAdjust > 0){
            srollHeight -= thumbOffsetAdjust;
            if(srollHeight < minThumbLength){
                srollHeight = minThumbLength;
            }
        } else {
            srollHeight += thumbOffsetAdjust;
            if(srollHeight < minThumbLength){
                srollHeight = minThumbLength;
            }

            thumbViewOffset -= thumbOffsetAdjust;
            if(thumbViewOffset > (scrollView.getHeight() - srollHeight - bottomPadding - topPadding)){
                thumbViewOffset = (scrollView.getHeight() - srollHeight - bottomPadding - topPadding);
            }
        }
        // dy maps the offset from the travel of the extent-sized length onto the travel of the
        // fixed-size thumb. In the example, (200 - 100) * 500 / 800 = 62, so thumbTop becomes 562.
        // A zero travel leaves dy at 0 instead of dividing by zero.
        int dy = 0;
        if((scrollView.getHeight() - srollHeight - bottomPadding - topPadding) != 0){
            dy = (srollHeight - thumbHeight) * thumbViewOffset / (scrollView.getHeight() - srollHeight - bottomPadding - topPadding);
        }


        thumbTop = padding.top + thumbViewOffset + dy+topPadding;
        // Clamps the top into [topPadding, height - thumbHeight - bottomPadding]: 562 is kept, but
        // 950 would become 900.
        if(thumbTop >= topPadding){
            if (thumbTop > (scrollView.getHeight() - thumbHeight - bottomPadding)){
                thumbTop = (scrollView.getHeight() - thumbHeight - bottomPadding);
            }
        } else {
            thumbTop = topPadding;
        }

        // The thumb may not move against the last reported scroll direction. With a positive
        // direction it never rises above lastThumbTop, and with a negative direction it never
        // drops below it.
        if (scrollDirection > 0) {
            if (thumbTop < lastThumbTop) {
                thumbTop = lastThumbTop;
            }
        } else if (scrollDirection < 0) {
            if (thumbTop > lastThumbTop) {
                thumbTop = lastThumbTop;
            }
        }

        int thumbVisualTop = thumbTop;
        // For a NestedScrollViewHelper host the scroll offset is subtracted, which gives the
        // position relative to the visible area.
        if (host instanceof NestedScrollViewHelper) {
            thumbVisualTop = thumbTop - scrollOffset;
        }
        if(VLogUtils.debugEnabled) {
            ViewDrawableUtils.logIfEnabled(tag, "layoutDragThumbView... mThumbMinHeight=" + minThumbLength + ", mTopPadding=" + topPadding + ", mBottomPadding=" + bottomPadding + ", srollHeight=" + srollHeight + ", mFastThumbHeight=" + thumbHeight + ", dy=" + dy + ", mThumbOffset=" + thumbViewOffset + " thumbTop=" + thumbVisualTop + ", scrollRange=" + scrollRange + ", mViewHeight=" + scrollView.getHeight() + " scrollOffset=" + scrollOffset + ", isLayoutRtl=" + isLayoutRtl + " viewLeft=" + viewOffset + " thumbLeft=" + thumbLeft);
        }
        layoutViewInBounds(thumbView, thumbLeft, thumbVisualTop, thumbLeft + thumbWidth, thumbVisualTop + thumbHeight);
        // Stored for the direction clamp on the next pass, and as the start point for thumb drags.
        lastThumbTop = thumbVisualTop;

        return thumbVisualTop;
    }

    /**
     * Layout the horizontal track, or the vertical one when only vertical scrolling is possible.
     */
    private void layoutHorizontalThumbView() {
        final int scrollHeight = host.getScrollRange();
        final int scrollOffset = host.getScrollOffset();
        final boolean isLayoutRtl = scrollView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final Rect padding = this.getPaddingRect();
        final int viewOffset = host.getOverlay2() == this.scrollView.getOverlay()
                ? (isLayoutRtl ? 0 : scrollView.getLeft())
                : (isLayoutRtl ? scrollView.getLeft() : 0);
        final int thumbLeft;
        if (isLayoutRtl) {
            thumbLeft = padding.left + viewOffset;
        } else {
            thumbLeft = scrollView.getRight() - padding.right - viewOffset;
        }

        // Both scrollable flags can only become true here.
        if (host.getScrollRange() > host.getExtent()) {
            verticalScrollable = true;
        }

        final int scrollRange = host.getHorizontalScrollRange();
        // A horizontally scrollable host turns the drag thumb and the section views off on each
        // pass, and only the track is laid out.
        if (scrollRange > host.getHorizontalScrollExtent()) {
            horizontalScrollable = true;
            thumbEnabled = false;
            alwaysVisible = false;
        }

        if (verticalScrollable || horizontalScrollable) {
            int thumbTop, scrollOffset2, progressBarLeft = 0;
            // With vertical scrolling only, layoutVerticalThumbView places the track. Otherwise
            // the track becomes a bar along the bottom edge, trackHeight thick.
            if (!horizontalScrollable) {
                layoutVerticalThumbView();
            } else {
                scrollOffset2 = host.getHorizontalScrollOffset();
                thumbTop = padding.top + scrollView.getHeight() - trackHeight;
                if (scrollRange != 0) {
                    int thumbViewWidth;
                    if (thumbOffsetAdjust >= 0) {
                        // The bar width is the view width squared over the horizontal range, for
                        // example 1000 * 1000 / 4000 = 250, minus the overscroll adjust and kept
                        // at least minThumbLength. The left edge is offset * width / range, so an
                        // offset of 2000 gives 500.
                        thumbViewWidth = (scrollView.getWidth() * scrollView.getWidth()) / scrollRange - thumbOffsetAdjust;
                        if (thumbViewWidth < minThumbLength) {
                            thumbViewWidth = minThumbLength;
                        }
                        progressBarLeft = Math.round(((long) scrollOffset2 * (long) scrollView.getWidth()) / scrollRange);
                    } else {
                        // A zero or negative adjust shortens the bar by its magnitude and moves it
                        // right by the same amount, capped so that its right edge stays within the
                        // view width.
                        thumbViewWidth = (scrollView.getWidth() * scrollView.getWidth()) / scrollRange + thumbOffsetAdjust;
                        if (thumbViewWidth < minThumbLength) {
                            thumbViewWidth = minThumbLength;
                        }
                        progressBarLeft = Math.round(((long) scrollOffset2 * (long) scrollView.getWidth()) / scrollRange - thumbOffsetAdjust);
                        if (progressBarLeft > (scrollView.getWidth() - thumbViewWidth)) {
                            progressBarLeft = (scrollView.getWidth() - thumbViewWidth);
                        }
                    }
                    final int trackLeft = padding.left + progressBarLeft;
                    // Horizontal padding is taken off the bar's width rather than off its travel.
                    final int trackRight = trackLeft + thumbViewWidth - (padding.left + padding.right);
                    layoutViewInBounds(trackView, trackLeft,
                            thumbTop, trackRight, thumbTop + trackHeight);
                }
            }
        }
    }

    /**
     * Layout the vertical track.
     */
    private void layoutVerticalThumbView() {
        final int scrollRange = host.getScrollRange();
        final int scrollOffset = host.getScrollOffset();
        final boolean isLayoutRtl = scrollView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final Rect padding = this.getPaddingRect();
        // The width of the laid-out view here is the track width, whereas layoutDragThumbView uses
        // the thumb width.
        final int thumbWidth = trackWidth;

        // A zero range leaves the track where it was, and also keeps the divisions below from
        // dividing by zero.
        if (scrollRange == 0) {
            return;
        }

        // Offset of the scroll view's left edge, depending on the overlay used and the layout direction.
        final int viewOffset = host.getOverlay2() == this.scrollView.getOverlay()
                ? (isLayoutRtl ? 0 : scrollView.getLeft())
                : (isLayoutRtl ? scrollView.getLeft() : 0);

        final int thumbLeft;
        if (isLayoutRtl) {
            thumbLeft = padding.left + viewOffset;
        } else {
            thumbLeft = scrollView.getRight() - padding.right - viewOffset - thumbWidth;
        }

        final int extent = host.getExtent();
        final int viewHeight = scrollView.getHeight() - topPadding - bottomPadding;
        // Example: visible height 1000, extent 1000 and range 5000 give 200 for both the rounded
        // and the truncated length.
        int thumbViewHeight = Math.round((long) viewHeight * extent / scrollRange);
        int extentHeight = viewHeight * extent / scrollRange;
        // A new height discards the fixed track length.
        if (lastTrackHeight != viewHeight) {
            // Track height changed, re-init the cached track length.
            cachedThumbHeight = 0;
            lastTrackHeight = viewHeight;
        }

        // A changed item count also resets the direction clamp, so the track can move freely on
        // the pass after a data change.
        try{
            if (lastItemCount != host.getItemCount()) {
                cachedThumbHeight = 0;
                lastItemCount = host.getItemCount();
                scrollDirection = 0;
            }
        } catch(AbstractMethodError e1) {
            // The host does not implement getItemCount().
        }

        // The track length is fixed at the first extent-based value, so the drawn track keeps its
        // size while the extent changes during scrolling.
        if (cachedThumbHeight == 0) {
            cachedThumbHeight = extentHeight;
        }

        final int cachedHeight = cachedThumbHeight;
        // The offset maps the scroll position onto the visible height minus the extent-sized
        // length. In the example, with offset 2000 out of 4000 scrollable, that is (1000 - 200) *
        // 2000 / 4000 = 400.
        int thumbOffset = Math.round((long) (viewHeight - thumbViewHeight) * scrollOffset / (scrollRange - extent));
        int srollHeight;
        int trackLength;
        // A positive adjust shrinks both the extent length and the fixed length. A zero or
        // negative adjust shrinks both by its magnitude and pushes the offset down, capped at the
        // remaining travel. All of these are kept at least minThumbLength.
        if (thumbOffsetAdjust > 0) {
            srollHeight = extentHeight - thumbOffsetAdjust;
            if (srollHeight < minThumbLength) {
                srollHeight = minThumbLength;
            }

            trackLength = cachedThumbHeight - thumbOffsetAdjust;
            if (trackLength < minThumbLength) {
                trackLength = minThumbLength;
            }
        } else {
            trackLength = cachedHeight + thumbOffsetAdjust;
            if (trackLength < minThumbLength) {
                trackLength = minThumbLength;
            }

            srollHeight = extentHeight + thumbOffsetAdjust;
            if (srollHeight < minThumbLength) {
                srollHeight = minThumbLength;
            }

            thumbOffset -= thumbOffsetAdjust;
            if (thumbOffset > (viewHeight - srollHeight)) {
                thumbOffset = (viewHeight - srollHeight);
            }
        }
        // The drawn length is the fixed length minus vertical padding, for example 200 with no
        // padding.
        final int realHeight = trackLength - (padding.top + padding.bottom);
        final int thumbViewAvailableOffset = scrollView.getHeight() - srollHeight - bottomPadding - topPadding;
        int dy = 0;
        // dy corrects the offset for the difference between the extent length and the drawn
        // length. Equal lengths, as in the example, give dy 0 and a top of 400 plus the insets.
        if (thumbViewAvailableOffset != 0) {
            dy = ((srollHeight - realHeight) * thumbOffset) / thumbViewAvailableOffset;
        }

        int newThumbTop = padding.top + thumbOffset + dy + topPadding;

        // The same direction clamp as in layoutDragThumbView, compared against lastThumbViewTop.
        if (scrollDirection > 0) {
            if (newThumbTop <= lastThumbViewTop) {
                newThumbTop = lastThumbViewTop;
            }
        } else if (scrollDirection < 0) {
            if (newThumbTop >= lastThumbViewTop) {
                newThumbTop = lastThumbViewTop;
            }
        }

        // Keeps the track between topPadding and the bottom inset, using the drawn length.
        if (newThumbTop >= topPadding) {
            if (newThumbTop > (scrollView.getHeight() - realHeight - bottomPadding)) {
                newThumbTop = (scrollView.getHeight() - realHeight - bottomPadding);
            }
        } else {
            newThumbTop = topPadding;
        }

        int thumbVisualTop = newThumbTop;
        if (host instanceof NestedScrollViewHelper) {
            thumbVisualTop = newThumbTop - scrollOffset;
        }
        if (VLogUtils.debugEnabled) {
            ViewDrawableUtils.logIfEnabled(tag, "layoutVerticalThumbView... mThumbMinHeight=" + minThumbLength + ", mTopPadding=" + topPadding + ", mBottomPadding=" + bottomPadding + ", srollHeight=" + srollHeight + ", realHeight=" + realHeight + ", dy=" + dy + ", thumbViewAvailableOffset" + thumbViewAvailableOffset + ", mThumbOffset=" + thumbOffset + " thumbTop=" + thumbVisualTop + ", scrollRange=" + scrollRange + ", mViewHeight=" + scrollView.getHeight() + " extent=" + extent + ", isLayoutRtl=" + isLayoutRtl + " viewLeft=" + viewOffset + " thumbLeft=" + thumbLeft);
        }

        // While long-pressed, the stored left and right edges, already widened by
        // animateThumbAppear, are kept and only the top and bottom follow. These fields are in
        // scrolled coordinates, so View.layout is called directly instead of layoutViewInBounds.
        if(longPressed) {
            this.thumbTop = scrollView.getScrollY() + thumbVisualTop;
            this.thumbBottom = scrollView.getScrollY() + thumbVisualTop + realHeight;
            trackView.layout(this.thumbLeft, this.thumbTop, this.thumbRight, this.thumbBottom);
        } else {
            // Otherwise all four edges are stored in scrolled coordinates, where the long-press
            // width animations read them.
            this.thumbLeft = scrollView.getScrollX() + thumbLeft;
            this.thumbRight = scrollView.getScrollX() + thumbLeft + thumbWidth;
            this.thumbTop = scrollView.getScrollY() + thumbVisualTop;
            this.thumbBottom = scrollView.getScrollY() + thumbVisualTop + realHeight;
            layoutViewInBounds(trackView, thumbLeft, thumbVisualTop, thumbLeft + thumbWidth, thumbVisualTop + realHeight);
        }
        // The direction clamp and dragThumbView both start from this value.
        lastThumbViewTop = thumbVisualTop;
    }

    /**
     * Layout the specified {@code view} relative to the scrolled content of the
     * {@link #scrollView}.
     *
     * @param view The view to lay out.
     * @param left The left position.
     * @param top The top position.
     * @param right The right position.
     * @param bottom The bottom position.
     */
    private void layoutViewInBounds(View view, int left, int top, int right, int bottom) {
        // Empty or inverted heights are logged and skipped, so the view keeps its old bounds.
        // Otherwise the visible-area coordinates are shifted by the scroll view's scroll position
        // before View.layout.
        if (bottom <= top) {
            VLogUtils.warn(tag, "bottom <= top, Module settings error");
            return;
        }

        final int offsetX = scrollView.getScrollX();
        final int offsetY = scrollView.getScrollY();

        left += offsetX;
        top += offsetY;
        right += offsetX;
        bottom += offsetY;

        view.layout(left, top, right, bottom);
    }

    private void refreshScrollbar() {
        updateScrollbarShow();
        // When nothing can scroll, only the section views are hidden here; the track and the thumb
        // keep their current state.
        if (!scrollbarShow) {
            //unscroll sv is hiding and ignore the sectionIndicator.
            sectionTextView.setVisibility(View.INVISIBLE);
            sectionIndicatorView.setVisibility(View.INVISIBLE);
            return;
        }
        // For a ListView, the track is not laid out again while long-pressed, and the thumb not
        // while dragging, because the drag code places them itself. Other hosts lay the track out
        // on every pass.
        if(trackEnabled) {
            if (scrollView instanceof ListView) {
                if (!longPressed) {
                    layoutHorizontalThumbView();
                }
            } else {
                layoutHorizontalThumbView();
            }
        }
        if(thumbEnabled) {
            if (scrollView instanceof ListView) {
                if (!dragging) {
                    final int top = layoutDragThumbView();
                    if (alwaysVisible) {
                        layoutSectionIndicator(top);
                    }
                }
            } else if (sectionIndexMode && host instanceof RecyclerViewHelper) {
                if (!dragging) {
                    final int top = layoutDragThumbView();
                    if (alwaysVisible) {
                        layoutSectionIndicator(top);
                    }
                }
            } else{
                final int top = layoutDragThumbView();
                if (alwaysVisible) {
                    layoutSectionIndicator(top);
                }
            }
        }
    }

    /**
     * Hands the event to handleTouchEvent unless touch handling is disabled or
     * FontScaleUtils.isEnabled reports false. In those cases only the drag thumb is handled, with
     * no track long press and no fling. The result tells the host whether a drag is active.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchDisabled && FontScaleUtils.isEnabled(context)) {
            return handleTouchEvent(event);
        }
        if (this.scrollbarShow && thumbEnabled) {
            final float x = event.getX();
            final float y = event.getY();
            final Rect padding = this.getPaddingRect();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    // A down on a visible thumb starts a drag from the last laid-out thumb top. A
                    // host that is not a RecyclerViewHelper gets false for this event even though
                    // dragging is now true.
                    if (thumbView.getAlpha() > 0 && isTouchOnView(thumbView, x, y)) {
                        dragStartOffset = y;
                        dragStartThumbY = lastThumbTop;
                        this.setDragging(true);
                        if (!(host instanceof RecyclerViewHelper)) {
                            return false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For a press that began on the thumb but is not dragging yet, the drag start
                    // is reset once the finger has moved more than 3 pixels.
                    if (!this.dragging && isTouchOnView(thumbView, downX, downY)) {
                        if (Math.abs(y - downY) > 3) {
                            if (isTouchOnView(thumbView, downX, downY)) {
                                dragStartOffset = lastY;
                                dragStartThumbY = lastThumbTop;
                            } else {
                                dragStartOffset = y;
                                dragStartThumbY = (int) (y - padding.top - thumbHeight / 2f);
                                scrollToThumbOffset(dragStartThumbY);
                            }
                        }
                    }

                    // Each move while dragging scrolls by the change since dragStartOffset.
                    if (this.dragging) {
                        scrollToThumbOffset(y);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setDragging(false);
                    break;
            }
            // Kept so that a delayed drag start can use the previous event's y.
            lastY = y;
            return this.dragging;
        }
        return false;
    }
    /**
     * Full touch path: thumb drag, long-press drag on the track, and a fling on release. It acts
     * only while the scrollbar is shown.
     */
    private boolean handleTouchEvent(MotionEvent event) {
        if (!scrollbarShow) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        final Rect padding = this.getPaddingRect();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // One VelocityTracker is reused per gesture and cleared on each new down.
                if(velocityTracker == null){
                    velocityTracker = VelocityTracker.obtain();
                }else {
                    velocityTracker.clear();
                }

                velocityTracker.addMovement(event);
                if (thumbView.getAlpha() > 0 && isTouchOnView(thumbView, x, y)) {
                    dragStartOffset = y;
                    dragStartThumbY = lastThumbTop;
                    this.setDragging(true);
                    if (!(host instanceof RecyclerViewHelper)) {
                        return false;
                    }
                }

                // For a RecyclerViewHelper host, a thumb press also reaches this point. A down on
                // the visible track records the press start and schedules the long press after 50
                // ms; the track drag itself starts only when that runnable fires.
                lastTouchTime =  System.currentTimeMillis();
                longPressed = false;
                if (trackView.getAlpha() > 0 && isTouchOnView(trackView, x, y)) {
                    pressStartY = y;
                    dragStartThumbY = lastThumbTop;
                    postLongPress(50);
                    if (!(host instanceof RecyclerViewHelper)) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(velocityTracker != null){
                    velocityTracker.addMovement(event);
                }
                if (!this.dragging && isTouchOnView(thumbView, downX, downY)) {
                    if (Math.abs(y - downY) > 3) {
                        if (isTouchOnView(thumbView, downX, downY)) {
                            dragStartOffset = lastY;
                            dragStartThumbY = lastThumbTop;
                        } else {
                            dragStartOffset = y;
                            dragStartThumbY = (int) (y - padding.top - thumbHeight / 2f);
                            scrollToThumbOffset(dragStartThumbY);
                        }
                    }
                }

                // A move within 50 ms of the down cancels the pending long press, so a gesture
                // that moves that quickly never turns into a track drag.
                if (Math.abs(System.currentTimeMillis() - lastTouchTime) < 50) {
                    cancelLongPress();
                    longPressed = false;
                } else if (longPressed && this.dragging && isTouchOnView(trackView, downX, downY)) {
                    // The track follows the finger through dragThumbView below.
                }

                // With the track enabled, any drag, whether of the thumb or of a long-pressed
                // track, moves the track once the finger is more than 3 pixels from the down
                // point. Otherwise, thumb drags scroll through scrollToThumbOffset.
                if (trackEnabled) {
                    if (this.dragging) {
                        if (Math.abs(y - downY) > 3) {
                            dragThumbView(y);
                        }
                    }
                } else if (thumbEnabled) {
                    if (this.dragging) {
                        scrollToThumbOffset(y);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setDragging(false);
                cancelLongPress();
                float yVel = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // Velocity is in pixels per second. The tracker is recycled and set to null,
                    // so the next down obtains a new one.
                    velocityTracker.computeCurrentVelocity(1000);
                    yVel = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                // Only a long-press gesture flings with the release velocity and narrows the track
                // again; a thumb drag ends without a fling.
                if (longPressed) {
                    longPressed = false;
                    if (flingEnabled) {
                        host.fling((int) yVel);
                        if (VLogUtils.debugEnabled) {
                            VLogUtils.debug(tag, "ACTION_UP mIsLongPressed = " + longPressed + ",velocityY = " + yVel);
                        }
                    }
                    animateThumbDisappear();
                }
                break;
        }
        lastY = y;
        return this.dragging;
    }

    /**
     * Schedule a fade out of all thumbs owned by this FastScroller.
     */
    private void scheduleHide() {
        // Removing first keeps at most one hide pending. With auto-hide off, nothing is queued and
        // the views stay until hidden elsewhere.
        this.removeHideCallbacks();
        if (fadeController.isAutoHideEnabled()) {
            scrollView.postDelayed(hideRunnable, fadeController.getAutoHideDelay());
        }
    }

    /**
     * Runs on the scroll view's queue once the press delay passes without cancellation. It marks
     * the long press, starts the drag (which shows the views and cancels the hide) and widens the
     * track.
     */
    class LongPressRunnable implements Runnable{

        public void run() {
            longPressed = true;
            setDragging(true);
            animateThumbAppear();
        }
    }

    /**
     * Sets the thumb background once; in RTL, a copy mirrored by ViewDrawableUtils is used.
     */
    private void applyBackground() {
        if (backgroundSet)
            return;
        backgroundSet = true;
        int direction = this.scrollView.getLayoutDirection();
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            BitmapDrawable bitmapDrawable = ViewDrawableUtils.mirrorDrawable(scrollView.getContext(), thumbDrawable);
            thumbView.setBackground(bitmapDrawable);
        } else {
            thumbView.setBackground(thumbDrawable);
        }
    }


    /**
     * Posting again first removes any pending instance, so only the latest press can fire.
     */
    private void postLongPress(long delay) {
        if (longPressRunnable == null) {
            longPressRunnable = new LongPressRunnable();
        } else {
            scrollView.removeCallbacks(longPressRunnable);
        }

        scrollView.postDelayed(longPressRunnable, delay);
    }

    /**
     * Runs once. Only RTL rebuilds the track drawable with the layout direction and the current
     * color; in LTR the drawable from the constructor is kept.
     */
    private void applyTrackDrawable() {
        if (tintApplied) {
            return;
        }
        tintApplied = true;
        int direction = scrollView.getLayoutDirection();
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            trackDrawable = ViewDrawableUtils.createLayerInsetDrawable(context, direction, currentColor);
            trackView.setBackground(trackDrawable);
        }

    }

    /**
     * Does nothing before the first long press has been posted, and leaves longPressed unchanged.
     */
    private void cancelLongPress(){
        if (longPressRunnable != null) {
            scrollView.removeCallbacks(longPressRunnable);
        }
    }

    /**
     * Checks that the given value is non-negative and returns the value.
     *
     * @param value The value to check.
     * @param errorText The text to place in the {@link IllegalArgumentException}.
     * @throws IllegalArgumentException If {@code value} is negative.
     */
    private static int checkNonNegative(int value, String errorText) {
        if (value < 0) {
            throw new IllegalArgumentException(errorText);
        }
        return value;
    }

    /**
     * Computes the scroll offset delta needed to scroll to the specified scrollbar offset. The
     * delta is computed based on the current scroll and scrollbar offsets.
     */
    private int computeScrollDelta(float startScrollbarOffset, float newScrollbarOffset, int[] range, int scrollRange, int scrollOffset, int viewAreaSize) {
        // Thumb travel is the view height minus the thumb height and insets, for example 1000 -
        // 100 = 900. A zero travel gives no scroll.
        final int scrollbarRange = range[1] - range[0] - thumbHeight - topPadding - bottomPadding; //fix padding
        if (scrollbarRange == 0) {
            return 0;
        }

        final int totalPossibleOffset = scrollRange - host.getExtent();
        // Dragging 90 pixels gives a scale of 0.1. With range 5000 and extent 1000 the scrollable
        // amount is 4000, so delta is 400, truncated toward zero.
        final float scrollbarScale = (newScrollbarOffset - startScrollbarOffset) / scrollbarRange;
        final int delta = (int) (scrollbarScale * totalPossibleOffset);

        // Inside the valid offset range, the result is clamped so that offset plus delta stays
        // within [0, total]: from offset 3800, the 400 becomes 200. Offsets outside that range
        // give 0.
        if (scrollOffset >= 0 && scrollOffset <= totalPossibleOffset) {
            final int newOffset = scrollOffset + delta;

            // Clamp the resulting scroll offset if it's beyond the allowed range.
            if (newOffset >= totalPossibleOffset) {
                return totalPossibleOffset - scrollOffset;
            } else if (newOffset <= 0) {
                return -scrollOffset;
            }
            return delta;
        }

        return 0;
    }

    /**
     * Computes the scroll offset delta needed to scroll to the specified scrollbar offset. The
     * delta is computed based on the current scroll and scrollbar offsets.(for TrackView)
     */
    private int computeScrollDeltaForThumbView(float startScrollbarOffset, float newScrollbarOffset, int[] range, int scrollRange, int scrollOffset, int viewAreaSize) {
        // Works like computeScrollDelta but takes the travel from the track's current height.
        final int scrollbarRange = range[1] - range[0] - trackView.getHeight() - topPadding - bottomPadding; //fix padding
        if (scrollbarRange == 0) {
            return 0;
        }

        final int totalPossibleOffset = scrollRange - host.getExtent();
        final float scrollbarScale = (newScrollbarOffset - startScrollbarOffset) / scrollbarRange;
        final int delta = (int) (scrollbarScale * totalPossibleOffset);

        // A negative offset gives no scroll. An offset past the end, unlike in computeScrollDelta,
        // still returns totalPossibleOffset - scrollOffset, which is a negative delta.
        if (scrollOffset < 0) {
            if(VLogUtils.debugEnabled) {
                VLogUtils.debug(tag, "scrollToForThumbView scrollOffset = " + scrollOffset + ", totalPossibleOffset = " + totalPossibleOffset);
            }
            return 0;
        }
        final int newOffset = scrollOffset + delta;
        // Clamp the resulting scroll offset if it's beyond the allowed range.
        if (newOffset >= totalPossibleOffset) {
            return totalPossibleOffset - scrollOffset;
        } else if (newOffset <= 0) {
            return -scrollOffset;
        }
        return delta;
    }

    /**
     * Scrolls the content so that the drag thumb follows the given y-coordinate.
     *
     * @param y The y-coordinate of the touch.
     */
    private void scrollToThumbOffset(float y) {
        if(VLogUtils.debugEnabled){
            VLogUtils.debug(tag, "scrollToThumbOffset y:" + y);
        }
        // For a ListView, the thumb moves by the finger's change since dragStartOffset and is
        // clamped between the insets. The clamped top is passed as the y argument of
        // host.scrollBy, and the thumb is then placed directly, which is why refreshScrollbar
        // skips it while dragging.
        if (scrollView instanceof ListView) {
            int direction = scrollView.getLayoutDirection();
            final boolean isLayoutRtl = direction == View.LAYOUT_DIRECTION_RTL;

            final int viewWidth = scrollView.getWidth();
            final Rect padding = this.getPaddingRect();
            int newPosY = Math.round(thumbView.getTop() + (y - dragStartOffset));
            final int viewLeft;
            if (isLayoutRtl) {
                viewLeft = padding.left;
            } else {
                viewLeft = viewWidth - padding.right - thumbWidth;
            }
            if(newPosY<topPadding){
                newPosY = topPadding;
            } else if(newPosY > (scrollView.getHeight() - thumbHeight - bottomPadding)) {
                newPosY = scrollView.getHeight() - thumbHeight - bottomPadding;
            }
            host.scrollBy(0, newPosY);

            dragStartOffset = y;
            layoutViewInBounds(thumbView, viewLeft, newPosY, viewLeft + thumbWidth,
                    newPosY + thumbHeight);
            lastThumbTop = newPosY;

            // The section bubble follows the thumb's new top during the drag.
            if (alwaysVisible) {
                layoutSectionIndicator(newPosY);
            }
            return;
        }
        // In section-index mode with a RecyclerViewHelper host, the touch y picks an item: at or
        // above topPadding it is position 0; below that the index is (y - topPadding) times the
        // item count over the thumb's travel. For example, travel 800, 100 items, y 300 and
        // topPadding 0 give index 37.
        if (sectionIndexMode && host instanceof RecyclerViewHelper) {
            if (directScroll) {
                host.scrollBy(0, (int) y);
            } else {
                if (y <= topPadding) {
                    ((RecyclerViewHelper) host).scrollToPosition(0);
                } else {
                    int yInList = ((int) y) - topPadding;
                    if (scrollView.getHeight() - getThumbViewHeight() - topPadding - bottomPadding != 0) {
                        int index = yInList * host.getItemCount() / (scrollView.getHeight() - getThumbViewHeight() - topPadding - bottomPadding);
                        ((RecyclerViewHelper) host).scrollToPosition(index);
                    }
                }
            }

            int direction = scrollView.getLayoutDirection();
            final boolean isLayoutRtl = direction == View.LAYOUT_DIRECTION_RTL;

            final int viewWidth = scrollView.getWidth();
            final Rect padding = this.getPaddingRect();
            // The thumb top is the touch y plus the top padding, clamped between the insets.
            int newPosY = (int) (padding.top + y);
            final int viewLeft;
            if (isLayoutRtl) {
                viewLeft = padding.left;
            } else {
                viewLeft = viewWidth - padding.right - thumbWidth;
            }
            if (newPosY < topPadding) {
                newPosY = topPadding;
            } else if (newPosY > (scrollView.getHeight() - thumbHeight - bottomPadding)) {
                newPosY = scrollView.getHeight() - thumbHeight - bottomPadding;
            }

            layoutViewInBounds(thumbView, viewLeft, newPosY, viewLeft + thumbWidth,
                    newPosY + thumbHeight);
            lastThumbTop = newPosY;

            if (alwaysVisible) {
                layoutSectionIndicator(newPosY);
            }
            return;
        }
        // For other hosts, y is clamped to the drag range and the content scrolls by the delta
        // since the last processed y. Storing y afterwards makes each move incremental.
        final int[] range = getDragRange();
        y = Math.max(range[0], Math.min(range[1], y));
        final int scrollRange = host.getScrollRange();
        final int scrollOffset = host.getScrollOffset();
        final int viewSize = scrollView.getHeight();
        int delta = computeScrollDelta(dragStartOffset, y, range, scrollRange, scrollOffset, viewSize);
        if (delta != 0) {
            host.scrollBy(0, delta);
        }
        dragStartOffset = y;
    }

    private void dragThumbView(float y) {
        // For a ListView, the track moves by the change since pressStartY and keeps its stored
        // left and right edges; the clamped top is passed to host.scrollBy as the y argument.
        if (scrollView instanceof ListView) {
            int newPosY = Math.round(trackView.getTop() + (y - pressStartY));
            if (newPosY < topPadding) {
                newPosY = topPadding;
            } else if(newPosY > (scrollView.getHeight() - trackView.getHeight() - bottomPadding)) {
                newPosY = scrollView.getHeight() - trackView.getHeight() - bottomPadding;
            }

            thumbTop = newPosY;
            thumbBottom = newPosY + trackView.getHeight();
            trackView.layout(thumbLeft, thumbTop, thumbRight, thumbBottom);
            host.scrollBy(0, newPosY);
            pressStartY = y;
            lastThumbViewTop = newPosY;
            return;
        }

        if (sectionIndexMode && host instanceof RecyclerViewHelper) {

            int newPosY = Math.round(trackView.getTop() + (y - pressStartY));
            // In section-index mode, a move that would place the track past either inset is
            // dropped, and pressStartY is not updated, so the next move is measured from the last
            // accepted point.
            if (newPosY < topPadding || newPosY > (scrollView.getHeight() - trackView.getHeight() - bottomPadding)) {
                return;
            }

            thumbTop = newPosY;
            thumbBottom = newPosY + trackView.getHeight();
            trackView.layout(thumbLeft, thumbTop, thumbRight, thumbBottom);
            if (directScroll) {
                host.scrollBy(0, (int) y);
            } else {
                if (y <= topPadding) {
                    ((RecyclerViewHelper) host).scrollToPosition(0);
                } else {
                    int yInList = ((int) y) - topPadding;
                    int rangeDenominator = scrollView.getHeight() - trackView.getHeight() - topPadding - bottomPadding;
                    if (rangeDenominator != 0) {
                        // Same mapping as in scrollToThumbOffset, with the track height in place
                        // of the thumb height: with travel 800 and 100 items, y 300 gives index
                        // 37.
                        int index = yInList * host.getItemCount() / rangeDenominator;
                        ((RecyclerViewHelper) host).scrollToPosition(index);
                    }
                }
            }
            pressStartY = y;
            lastThumbViewTop = newPosY;

            return;
        }

        // Other hosts scroll by computeScrollDeltaForThumbView for the change since pressStartY.
        final int[] range = getDragRange();
        y = Math.max(range[0], Math.min(range[1], y));
        final int scrollRange = host.getScrollRange();
        final int scrollOffset = host.getScrollOffset();
        final int viewSize = scrollView.getHeight();
        int delta = computeScrollDeltaForThumbView(pressStartY, y, range, scrollRange, scrollOffset, viewSize);

        if (delta != 0) {
            host.scrollBy(0, delta);
        }
        pressStartY = y;
    }

    /**
     * @param dragging Whether the user is actively dragging the track.
     */
    private void setDragging(boolean dragging) {
        // Acts only on a real change. Starting a drag asks the parent not to intercept, cancels
        // the pending hide and shows the enabled views; stopping schedules the hide and hides the
        // section views.
        if (this.dragging != dragging) {
            this.dragging = dragging;

            if (dragging) {
                scrollView.getParent().requestDisallowInterceptTouchEvent(true);
            }
            thumbView.setPressed(this.dragging);
            if (!this.dragging) {
                scheduleHide();
                fadeController.hideSectionViews(sectionTextView, sectionIndicatorView);
            } else {
                this.removeHideCallbacks();
                if (trackEnabled) {
                    fadeController.showTrack(trackView);
                }
                if (thumbEnabled) {
                    fadeController.showThumb(thumbView);
                }
                if (alwaysVisible) {
                    fadeController.showSectionViews(sectionTextView, sectionIndicatorView);
                }
            }
        }
    }

    /**
     * Animate the track to a new horizontal position.
     *
     * @param newPosition The new track bounds; only left and right are animated.
     * @param listener
     */
    private void animateThumbTo(Rect newPosition, Animator.AnimatorListener listener) {
        // Listeners are removed before cancel so the old listener does not run for the canceled
        // move. Each move gets a new AnimatorSet, so only its own two animators play.
        if (thumbPositionAnimator != null) {
            thumbPositionAnimator.removeAllListeners();
            thumbPositionAnimator.cancel();
        }

        // Both edges start from the track's current bounds, so a canceled move continues from
        // where it stopped. The top and bottom of newPosition are ignored.
        leftAnimator = ValueAnimator.ofInt(trackView.getLeft(), newPosition.left);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                final int left = (Integer) animation.getAnimatedValue();
                trackView.setLeft(left);
            }
        });

        rightAnimator = ValueAnimator.ofInt(trackView.getRight(), newPosition.right);
        rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                final int right = (Integer) animation.getAnimatedValue();
                trackView.setRight(right);
            }
        });

        thumbPositionAnimator = new AnimatorSet();

        thumbPositionAnimator.playTogether(leftAnimator, rightAnimator);
        // Each move takes 200 ms along a cubic curve from InterpolatorFactory with control points
        // 0.25, 0.1, 0.25, 1.0.
        thumbPositionAnimator.setDuration(200);
        thumbPositionAnimator.setInterpolator(InterpolatorFactory.create(0.25f, 0.1f, 0.25f, 1.0f));
        if (listener != null) {
            thumbPositionAnimator.addListener(listener);
        }
        thumbPositionAnimator.start();
    }


    /**
     * Widens the track when a long press starts. This overrides any current position animation
     * that is in progress.
     */
    private void animateThumbAppear() {
        final boolean isLayoutRtl = scrollView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int offset = context.getResources().getDimensionPixelSize(SpacingDimens.dimenNinth);

        // The track widens by a dimension offset: in LTR its left edge moves left, and in RTL its
        // right edge moves right. The stored edges change at once, and only the view is animated.
        if (isLayoutRtl) {
            thumbRight += offset;
        } else {
            thumbLeft -= offset;
        }
        final Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // Haptic feedback fires when the widening starts, that is, when the long press is
                // confirmed.
                if (hapticEnabled) {
                    vibrate();
                }
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        animateThumbTo(new Rect(thumbLeft, thumbTop, thumbRight, thumbBottom), listener);
    }

    /**
     * Animates the indicator to new bounds. This overrides any indicator animation that is in progress.
     */
    private void animateSectionIndicator(Rect bounds) {
        // Canceling the previous move leaves the view where it stopped. The duration is the value
        // chosen in layoutSectionIndicator, so 0 makes the move immediate.
        if (this.fadeAnimatorSet != null) {
            this.fadeAnimatorSet.cancel();
        }

        final Animator animator = createSectionAnimator(sectionIndicatorView, bounds);
        animator.setDuration(this.animationDuration);

        this.fadeAnimatorSet = new AnimatorSet();
        this.fadeAnimatorSet.play(animator);
        this.fadeAnimatorSet.start();
    }

    /**
     * Animates all four edges to the target through the static edge properties, so no layout pass
     * runs on each frame.
     */
    private static Animator createSectionAnimator(View indicatorView, Rect to) {
        final PropertyValuesHolder leftHolder = PropertyValuesHolder.ofInt(leftProperty, to.left);
        final PropertyValuesHolder topHolder = PropertyValuesHolder.ofInt(topProperty, to.top);
        final PropertyValuesHolder rightHolder = PropertyValuesHolder.ofInt(rightProperty, to.right);
        final PropertyValuesHolder bottomHolder = PropertyValuesHolder.ofInt(bottomProperty,to.bottom);
        return ObjectAnimator.ofPropertyValuesHolder(indicatorView, leftHolder, topHolder, rightHolder, bottomHolder);
    }

    /**
     * Narrows the track back after a long press. This overrides any current position animation
     * that is in progress.
     */
    private void animateThumbDisappear() {
        // Reverses animateThumbAppear's offset, so the pair leaves the stored edges where they
        // started. No listener is passed, so there is no vibration.
        final boolean isLayoutRtl = scrollView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int offset = context.getResources().getDimensionPixelSize(SpacingDimens.dimenNinth);

        if (isLayoutRtl) {
            thumbRight -= offset;
        } else {
            thumbLeft += offset;
        }

        animateThumbTo(new Rect(thumbLeft, thumbTop, thumbRight, thumbBottom),null);
    }

    /**
     * Hides nothing while a drag is in progress; the hide is scheduled again when the drag ends.
     */
    private void hideThumbs() {
        if (!dragging) {
            if (trackEnabled) {
                fadeController.hideTrack(trackView);
            }
            if (thumbEnabled) {
                fadeController.hideThumb(thumbView);
            }
        }
    }

    private void updateScrollbarShow() {
        // Shown when either axis's range exceeds its extent, for example a vertical range of 5000
        // over an extent of 1000; hidden only when both axes fit.
        if (host.getScrollRange() <= host.getExtent() && host.getHorizontalScrollRange() <= host.getHorizontalScrollExtent()) { //scrollbar is hiding
            this.scrollbarShow = false;
        } else {
            this.scrollbarShow = true;
        }
        if (VLogUtils.debugEnabled) {
            ViewDrawableUtils.logIfEnabled(tag, "mScrollbarShow = "+ this.scrollbarShow + " verticalScrollRange = " + host.getScrollRange() + " verticalScrollExtent = " + host.getExtent());
        }
    }

    /**
     * Remove the hide runnable from the scrollView queue.
     */
    private void removeHideCallbacks() {
        scrollView.removeCallbacks(hideRunnable);
    }

    /**
     * Start sending haptic feedback to the system vibrator.
     */
    private void vibrate() {
        if (vibrator == null) {
            return;
        }
        // Skip vibration when haptic feedback is turned off in the system settings.
        if(Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled", 1) == 0) {
            return;
        }

        // Calls, through reflection, a method named vibratorPro declared on the vibrator's runtime
        // class, with fixed arguments. If the class lacks it, getDeclaredMethod throws, and the
        // exception is only logged.
        Class<? extends Vibrator> vibratorClass = vibrator.getClass();
        try {
            Method method = vibratorClass.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
            if (method != null) {
                method.invoke(vibrator, 113, -1, -1);
            }

        } catch (Exception e) {
            VLogUtils.error(e.getMessage());
        }
    }

    /**
     * The text bubble wraps its content and aligns its text to the right.
     */
    private PopupTextView createSectionTextView(Context context, Context deviceContext) {
        PopupTextView textView = new PopupTextView(context, deviceContext, 1);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.RIGHT);
        return textView;
    }

    /**
     * The explicit padding wins when it is set; otherwise the view's current padding is copied.
     * Either way the same shared Rect is returned.
     */
    private Rect getPaddingRect() {
        if (padding != null) {
            paddingRect.set(padding);
        } else {
            paddingRect.set(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), scrollView.getPaddingBottom());
        }
        return paddingRect;
    }

    /**
     * Hides the enabled views at once through the controller and drops the pending hide. Unlike
     * hideThumbs, it does not check whether a drag is active.
     */
    public void fadeOutAll() {
        if (trackEnabled || thumbEnabled) {
            this.removeHideCallbacks();
            if (trackEnabled) {
                fadeController.hideTrack(trackView);
            }
            if (thumbEnabled) {
                fadeController.hideThumb(thumbView);
            }
        }
    }


    /**
     * Looks only at the track's alpha; the thumb is not considered.
     */
    public boolean isVisible() {
        return trackView != null ? trackView.getAlpha() != 0f : false;
    }

    /**
     * When nothing scrolls, the enabled views are made transparent directly and also hidden
     * through the controller. Otherwise the drawables are applied once, the views shown, the hide
     * rescheduled and everything laid out again.
     */
    public void showScrollbar() {
        updateScrollbarShow();
        if (!scrollbarShow) {
            if (trackEnabled) {
                trackView.setAlpha(0);
            }
            if (thumbEnabled) {
                thumbView.setAlpha(0);
            }
            this.hideThumbs();
            return;
        }
        if (trackEnabled) {
            applyTrackDrawable();
            fadeController.showTrack(trackView);
        }
        if (thumbEnabled) {
            applyBackground();
            fadeController.showThumb(thumbView);
        }
        this.scheduleHide();

        refreshScrollbar();
    }

    public void setThumbOffset(float offset) {

        // A RecyclerViewHelper host takes the value only at either end of its range: offset 0, or
        // offset plus extent reaching the range. Other hosts always take it. 15 percent is kept,
        // so 200 becomes a 30-pixel adjust that the layout methods apply to the bar.
        if (host instanceof RecyclerViewHelper) {
            if ((host.getScrollOffset() == 0) || (host.getScrollOffset() + host.getExtent() >= host.getScrollRange())) {
                this.thumbOffsetAdjust = (int) (offset * 0.15f);
                showScrollbar();
            }
        } else {
            this.thumbOffsetAdjust = (int) (offset * 0.15f);
            showScrollbar();
        }
    }

    public void onScrolled(int changed, int direction) {
        // The direction becomes the clamp used by both layout methods before they run again.
        scrollDirection = direction;
        scrollPosition = changed;
        showScrollbar();
    }

    /**
     * Called when the view is detached from window.
     */
    public void release() {
        // Cancels the pending hide, removes the callbacks from both drawables and clears the
        // drawable fields.
        if (scrollView != null) {
            scrollView.removeCallbacks(hideRunnable);
        }
        if (thumbDrawable != null) {
            thumbDrawable.setCallback(null);
            thumbDrawable = null;
        }
        if (trackDrawable != null) {
            trackDrawable.setCallback(null);
            trackDrawable = null;
        }
    }

    public void setInterceptDisabled(boolean disabled) {
        // True sends onTouchEvent down the thumb-only path.
        this.touchDisabled = disabled;
    }

    /**
     * Follows the list's vertical translation. Views in the list's own overlay move with it
     * already; views hosted in another overlay are shifted by the same amount.
     */
    public void updateTranslationY(float translationY) {
        if (host.getOverlay2() == this.scrollView.getOverlay()) {
            return;
        }
        trackView.setTranslationY(translationY);
        thumbView.setTranslationY(translationY);
        sectionIndicatorView.setTranslationY(translationY);
    }

    /**
     * Turns thumb and track on or off together; switching off also drops the drawables and the
     * pending hide.
     */
    public void setEnable(boolean enabled) {
        setThumbEnabled(enabled);
        setTrackEnabled(enabled);
        if (!enabled) {
            release();
        }
    }

    /**
     * Disabling hides the thumb through the controller. Enabling neither shows it nor lays it out
     * until the next showScrollbar.
     */
    public void setThumbEnabled(boolean y) {
        this.thumbEnabled = y;
        if (!thumbEnabled) {
            //if always show and when changing the thumb status from visible to gone.
            fadeController.hideThumb(thumbView);
        }
    }

    /**
     * Enabling also switches touchSlop to the second dimension. If anything can scroll, it then
     * shows the thumb, reschedules the hide and lays everything out at once.
     */
    public void setThumbVisibleAndRefresh(boolean y) {
        this.thumbEnabled = y;
        if (!thumbEnabled) {
            //if always show and when changing the thumb status from visible to gone.
            fadeController.hideThumb(thumbView);
        } else{
            this.touchSlop = ColorUtils.getDimensionPixelSize(context, SpacingDimens.dimenSecond);
            updateScrollbarShow();
            if (!scrollbarShow) {
                return;
            }

            fadeController.showThumb(thumbView);
            this.scheduleHide();
            refreshScrollbar();
        }
    }

    /**
     * With always-visible section views, their styles and the thumb drawable are reloaded and
     * applied again. An enabled track gets a new drawable in the custom color, or in the reloaded
     * default when customColor is 0.
     */
    public void onConfigurationChanged() {
        if (alwaysVisible && sectionIndicatorView != null) {
            sectionIndicatorView.updateStyle();
            sectionTextView.updateStyle();
            thumbDrawable = context.getResources().getDrawable(FirstResId.resId);
            backgroundSet = false;
            applyBackground();
        }

        if (trackEnabled && trackView != null) {
            thumbColor = context.getResources().getColor(LayoutDimens.dimenFifth);
            currentColor = customColor !=0 ? customColor : thumbColor;
            this.trackDrawable = ((ViewDrawableUtils.createLayerInsetDrawable(scrollView.getContext(), scrollView.getLayoutDirection(), currentColor)));
            trackView.setBackground(trackDrawable);
        }
    }

    /**
     * Identical values return early. Otherwise the Rect is created on first use and the view is
     * invalidated; the new padding is read at the next layout.
     */
    public void setPaddingRect(int left, int top, int right, int down) {
        if (padding != null && padding.left == left && padding.top == top && padding.right == right && padding.bottom == down) {
            return;
        } else if (padding == null) {
            padding = new Rect();
        }
        padding.set(left, top, right, down);
        scrollView.invalidate();
    }

    public boolean isThumbEnabled() {
        return thumbEnabled;
    }

    /**
     * Returns 0 before the thumb's first layout.
     */
    public int getThumbViewHeight() {
        return thumbView != null ? thumbView.getHeight() : 0;
    }

    public boolean isTrackEnabled() {
        return trackEnabled;
    }

    protected int getTrackHeight() {
        return trackView != null ? trackView.getHeight() : 0;
    }

    /**
     * Rebuilds the track drawable immediately with the current layout direction.
     * onConfigurationChanged keeps a non-zero custom color.
     */
    public void setCustomColor(int color) {
        customColor = color;
        currentColor = color;
        this.trackDrawable = ((ViewDrawableUtils.createLayerInsetDrawable(scrollView.getContext(), scrollView.getLayoutDirection(), color)));
        trackView.setBackground(trackDrawable);
    }

    /**
     * Disabling hides the track. Enabling restores the first touch-slop dimension and, if anything
     * can scroll, shows the track, reschedules the hide and lays everything out.
     */
    public void setTrackEnabledAndRefresh(boolean y) {
        this.trackEnabled = y;
        if (!trackEnabled) {
            //if always show and when changing the thumb status from visible to gone.
            fadeController.hideTrack(trackView);
        } else{
            touchSlop = ColorUtils.getDimensionPixelSize(context, SpacingDimens.dimenFirst);
            updateScrollbarShow();
            if (!scrollbarShow) {
                return;
            }

            fadeController.showTrack(trackView);
            this.scheduleHide();
            refreshScrollbar();
        }
    }

    /**
     * Disabling hides the track through the controller; enabling waits for the next showScrollbar.
     */
    public void setTrackEnabled(boolean y) {
        this.trackEnabled = y;
        if (!trackEnabled) {
            //if always show and when changing the thumb status from visible to gone.
            fadeController.hideTrack(trackView);
        }
    }

    /**
     * The insets take effect at the next layout or drag; this call does not start a new layout.
     */
    public void setVerticalPadding(int topPadding, int bottomPadding) {
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    /**
     * Section views are laid out and shown only while this is true. Layout resets it to false for
     * a horizontally scrollable host.
     */
    public void setAlwaysVisible(boolean alwaysVisible) {
        this.alwaysVisible = alwaysVisible;
    }

    /**
     * Number of characters by which the section text may grow before the indicator move stops
     * being animated.
     */
    public void setMaxTextLengthDiff(int maxDiff) {
        maxTextLengthDiff = maxDiff;
    }

    /**
     * Created in the constructor; on the first detach it removes itself.
     */
    private final View.OnAttachStateChangeListener attachListener;
}
