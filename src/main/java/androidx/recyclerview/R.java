package androidx.recyclerview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int fastScrollEnabled = 2130903714;
        public static int fastScrollHorizontalThumbDrawable = 2130903715;
        public static int fastScrollHorizontalTrackDrawable = 2130903716;
        public static int fastScrollVerticalThumbDrawable = 2130903717;
        public static int fastScrollVerticalTrackDrawable = 2130903718;
        public static int layoutManager = 2130903937;
        public static int recyclerViewStyle = 2130904311;
        public static int reverseLayout = 2130904317;
        public static int spanCount = 2130904455;
        public static int stackFromEnd = 2130904466;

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
        public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130903714, 2130903715, 2130903716,
                2130903717, 2130903718, 2130903937, 2130904317, 2130904455, 2130904466};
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
