/*
 * Five fixed modes looked up through modes, where modes[i].index equals i; mode2 is the only
 * disabled one and mode1 the only flagged one.
 */
package widget.state;

/**
 * 状态模式
 */
public class Mode {
    public static final Mode mode0 = new Mode(0, true, false);
    public static final Mode mode1 = new Mode(1, true, true);
    public static final Mode mode2 = new Mode(2, false, false);
    public static final Mode mode3 = new Mode(3, true, false);
    public static final Mode mode4 = new Mode(4, true, false);
    public static final Mode[] modes = new Mode[]{mode0, mode1, mode2, mode3, mode4};

    public final int index; //基数，从0开始
    public final boolean enabled;
    public final boolean flagged;

    /**
     * Protected rather than private, so subclasses can create further modes, which do not appear
     * in modes.
     */
    protected Mode(int index, boolean enabled, boolean flagged) {
        this.index = index;
        this.enabled = enabled;
        this.flagged = flagged;
    }
}
