/*
 * Holds integer layout resource ids as public static, non-final fields. Being non-final, they are
 * read at runtime rather than inlined as compile-time constants.
 */
package app.theme;

public abstract class LayoutResIds {
    public static int layoutCard = 2131427493;
    public static int layoutItem = 2131427494;
    public static int layoutHeader = 2131427495;
    public static int torviria_vtips_layout_rom13_5 = 2131430400;
    public static int torviria_vtips_layout_rom14_0 = 2131430401;
    public static int torviria_vtips_layout_fold_rom14_0 = 2131430402;
}
