/*
 * Holds the app name string resource id as a mutable static field.
 */
package app.theme;

public abstract class StringResIds {
    public static int stringAppName = 2131886101;
}
