package androidx.recyclerview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int fastScrollEnabled = 2130772642;
        public static int fastScrollHorizontalThumbDrawable = 2130772643;
        public static int fastScrollHorizontalTrackDrawable = 2130772644;
        public static int fastScrollVerticalThumbDrawable = 2130772645;
        public static int fastScrollVerticalTrackDrawable = 2130772646;
        public static int layoutManager = 2130772865;
        public static int recyclerViewStyle = 2130773239;
        public static int reverseLayout = 2130773245;
        public static int spanCount = 2130773383;
        public static int stackFromEnd = 2130773394;

        private attr() {
        }
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 2131099842;
        public static int fastscroll_margin = 2131099843;
        public static int fastscroll_minimum_range = 2131099844;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131099855;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131099856;
        public static int item_touch_helper_swipe_escape_velocity = 2131099857;

        private dimen() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 2131231177;

        private id() {
        }
    }

    public static final class styleable {
        public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130772642, 2130772643, 2130772644,
                2130772645, 2130772646, 2130772865, 2130773245, 2130773383, 2130773394};
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }
}
