/*
 * Holds 16 mutable static int values with the prefix 0x7f05, ascending from 0x7f05006e to
 * 0x7f050332 and each named after its own hex digits.
 */
package app.res;

public abstract class ViewIds {
  public static int id_7f05006e                   = 0x7f05006e;
  public static int id_7f05008a                   = 0x7f05008a;
  /**
   * 0x7f05008e through 0x7f050091 are four consecutive values.
   */
  public static int id_7f05008e                   = 0x7f05008e;
  public static int id_7f05008f                   = 0x7f05008f;
  public static int id_7f050090                   = 0x7f050090;
  public static int id_7f050091                   = 0x7f050091;
  /**
   * 0x7f0502f0 through 0x7f0502f4 run for five values; the step to them from 0x7f050091 is 0x25f,
   * or 607, the widest gap here.
   */
  public static int id_7f0502f0                   = 0x7f0502f0;
  public static int id_7f0502f1                   = 0x7f0502f1;
  public static int id_7f0502f2                   = 0x7f0502f2;
  public static int id_7f0502f3                   = 0x7f0502f3;
  public static int id_7f0502f4                   = 0x7f0502f4;
  public static int id_7f0502f9                   = 0x7f0502f9;
  public static int id_7f050313                   = 0x7f050313;
  public static int id_7f05032e                   = 0x7f05032e;
  public static int id_7f05032f                   = 0x7f05032f;
  public static int id_7f050332                   = 0x7f050332;
}
