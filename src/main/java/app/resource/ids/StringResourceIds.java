/*
 * Holds two int identifiers as non-final public static fields, read statically.
 */
package app.resource.ids;

public abstract class StringResourceIds {

    public static int stringResourceA = 0x7f1005c2;
    public static int stringResourceB = 0x7f1005c3;

}
