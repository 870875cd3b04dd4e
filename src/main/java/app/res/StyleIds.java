package app.res;

/**
 * Every value here starts with 0x7f09; this class's own comments restate each value in hex.
 */
public abstract class StyleIds {
  // aapt resource value: 0x7f090002
  public static int id_7f090002                   = 0x7f090002;

  // aapt resource value: 0x7f090027
  public static int id_7f090027                   = 0x7f090027;

  // aapt resource value: 0x7f090033
  public static int id_7f090033                   = 0x7f090033;
}
