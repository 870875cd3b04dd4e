/*
 * Static tests of single flags in a state int. Each one passes the mask 1, 2, 4, 16 or 32 to
 * BitUtils.hasFlag and returns its result.
 */
package widget.util;

import com.torviria.core.utils.BitUtils;

public abstract class BitFlagChecks {
    
    public static boolean isBit2Set(int stateFlags) {
        return BitUtils.hasFlag(stateFlags, 2);
    }
    
    public static boolean isBit1Set(int stateFlags) {
        return BitUtils.hasFlag(stateFlags, 1);
    }
    
    public static boolean isBit32Set(int stateFlags) {
        return BitUtils.hasFlag(stateFlags, 32);
    }
    
    public static boolean isBit16Set(int stateFlags) {
        return BitUtils.hasFlag(stateFlags, 16);
    }
    
    public static boolean isBit4Set(int stateFlags) {
        return BitUtils.hasFlag(stateFlags, 4);
    }
}
