/*
 * Color resource id that PowerRankImpl passes to Context.getColor for the sleep-mode view
 * background.
 */
package powersave.impl;

public abstract class ColorRes2 {
    public static int colorBackground = 2131035576;
}
