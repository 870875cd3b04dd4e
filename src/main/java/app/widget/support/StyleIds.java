/*
 * Holds a single static int style id that is not final.
 */
package app.widget.support;

public abstract class StyleIds {

    public static int styleIdA = 2131755920;

}
