/*
 * Holds 14 mutable static int values sharing the prefix 0x7f07, ascending from 0x7f07017e to
 * 0x7f0701f6.
 */
package app.res;

public abstract class DimenIds {
  public static int id_7f07017e                   = 0x7f07017e;
  public static int id_7f07018a                   = 0x7f07018a;
  public static int id_7f0701b0                   = 0x7f0701b0;
  public static int id_7f0701b6                   = 0x7f0701b6;
  public static int id_7f0701c7                   = 0x7f0701c7;
  public static int id_7f0701c9                   = 0x7f0701c9;
  /**
   * 0x7f0701d2 through 0x7f0701d4 is the only run of three consecutive values in this class.
   */
  public static int id_7f0701d2                   = 0x7f0701d2;
  public static int id_7f0701d3                   = 0x7f0701d3;
  public static int id_7f0701d4                   = 0x7f0701d4;
  public static int id_7f0701dd                   = 0x7f0701dd;
  public static int id_7f0701de                   = 0x7f0701de;
  public static int id_7f0701e0                   = 0x7f0701e0;
  public static int id_7f0701e6                   = 0x7f0701e6;
  public static int id_7f0701f6                   = 0x7f0701f6;
}
