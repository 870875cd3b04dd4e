/*
 * Holds one fixed int id in a public, non-final static field.
 */
package ui.style;

public abstract class FirstResId {
    public static int resId = 2131165716;
}
