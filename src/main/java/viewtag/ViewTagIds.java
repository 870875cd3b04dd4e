package viewtag;

/**
 * Tag keys that VSpinner keeps on its anchor view: the pressed state and the running press and
 * release animators.
 */
public abstract class ViewTagIds {
    /**
     * These are View tag keys; setTag with a key needs a real resource id.
     */
    public static int anchorPressed = 2131233824;
    public static int anchorPressAnimator = 2131233825;
    public static int anchorReleaseAnimator = 2131233826;
}
