/*
 * Holds three style resource ids as mutable public static fields.
 */
package app.theme;

public  abstract  class StyleResIds {
    public static int  styleBase= 2131165855;
    public static int styleTitle= 2131165856;
    public static int styleSummary= 2131165857;
}
