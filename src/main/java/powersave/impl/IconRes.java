/*
 * Icon resource ids returned by PowerSaveManagerImpl.getIconRes for the on state and two off-state
 * variants.
 */
package powersave.impl;

public abstract class IconRes {
    public static int iconOn = 2131165623;
    public static int iconOff = 2131165624;
    public static int iconDim = 2131165625;
}
