/*
 * A fixed set of progress states, levels 0 to 10 plus a terminal copy of 10, where odd levels and
 * level10Terminal are terminal; next advances one step but stops at any terminal state, and covers
 * compares two states.
 */
package widget.state;

/**
 * 状态等级（进度）
 */
public class Level {
    public static final Level level0 = new Level(0, false);
    public static final Level level1 = new Level(1, true);
    public static final Level level2 = new Level(2, false);
    public static final Level level3 = new Level(3, true);
    public static final Level level4 = new Level(4, false);
    public static final Level level5 = new Level(5, true);
    public static final Level level6 = new Level(6, false);
    public static final Level level7 = new Level(7, true);
    public static final Level level8 = new Level(8, false);
    public static final Level level9 = new Level(9, true);
    public static final Level level10 = new Level(10, false);
    public static final Level level10Terminal = new Level(10, true);
    /**
     * levels[i] has index i for i from 0 to 10, which next relies on; level10Terminal sits at
     * position 11 and is reached only through level10.next().
     */
    public static final Level[] levels = new Level[]{level0, level1, level2, level3, level4, level5, level6, level7, level8, level9, level10, level10Terminal};

    public final int index; // 基数，从0开始
    public final boolean terminal; // 是否终端状态

    private Level(int index, boolean terminal) {
        this.index = index;
        this.terminal = terminal;
    }

    // 位于目标状态之前，或与目标同级且本状态非终端（level9 除外）时返回 true
    public boolean covers(Level target) {
        // && binds tighter than ||. Examples: level2 covers level5 and level2, level3 does not
        // cover level3, level9 covers level9, and nothing covers a state with a lower index.
        return index < target.index || (!terminal || level9 == this) && index == target.index;
    }
    public Level next() { // 下一个状态，终端状态返回自身
        // Example: level2.next() is level3 and level3.next() is level3, so advancing stops at the
        // first terminal state.
        return this.terminal ? this : levels[this.index + 1];
    }

}
