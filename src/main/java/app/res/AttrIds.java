/*
 * Holds four consecutive mutable static int values, 0x7f010025 through 0x7f010028.
 */
package app.res;

public abstract class AttrIds {
  public static int id_7f010025 = 0x7f010025;
  public static int id_7f010026 = 0x7f010026;
  public static int id_7f010027 = 0x7f010027;
  public static int id_7f010028 = 0x7f010028;
}
