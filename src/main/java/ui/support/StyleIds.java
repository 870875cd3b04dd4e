/*
 * Holds two static int resource ids far apart in value.
 */
package ui.support;

public abstract class StyleIds {
    public static int styleId1 = 2131623942;
    public static int fifthFilterShader = 2131632017;
}
