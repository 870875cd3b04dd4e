/*
 * Holds two int identifiers as non-final public static fields, read statically.
 */
package app.resource.ids;

public abstract class DrawableResourceIds {

    public static int drawableResourceA = 0x7f070302;
    public static int drawableResourceB = 0x7f070303;

}
