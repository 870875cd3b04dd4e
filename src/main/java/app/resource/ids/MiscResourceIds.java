/*
 * Holds three int identifiers as non-final public static fields, read statically.
 */
package app.resource.ids;

public abstract class MiscResourceIds {

    public static int miscResourceA = 0x7f0505df;
    public static int miscResourceB = 0x7f0505e1;
    public static int miscResourceC = 0x7f0505e3;

}
