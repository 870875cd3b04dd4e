package tipsres;

/**
 * View ids of the tips card layouts.
 */
public abstract class ViewIds {
    /**
     * Literal ids; they must match the ids the tips card layouts declare.
     */
    public static int rl_top = 2131233808;
    public static int vigour_tips_title = 2131233809;
    public static int vigour_tips_content = 2131233810;
    public static int vigour_tips_close = 2131233811;
    public static int vigour_tips_container = 2131233812;
}
