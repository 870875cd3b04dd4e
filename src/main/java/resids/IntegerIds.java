/*
 * Holds integer resource ids, which ViewStyleUtils returns unresolved as flags.
 */
package resids;

public abstract class IntegerIds {
    public static int flagDefault = 2131427499;
    public static int flagAlternate = 2131427500;
}
