/*
 * Holds 31 named int values with the prefix 0x7f0b, ascending from 0x7f0b0035 to 0x7f0b0086.
 * Because these fields are static but not final, a switch statement cannot use them as case labels
 * and must be replaced by comparisons with ==.
 */
package app.res;

public abstract class MenuIds {
  public static int id_7f0b0035                   = 0x7f0b0035;
  public static int id_7f0b0039                   = 0x7f0b0039;
  public static int id_7f0b003a                   = 0x7f0b003a;
  /**
   * From here 0x7f0b003c through 0x7f0b0043 run unbroken for eight values, the step from
   * 0x7f0b003f to 0x7f0b0040 being one because the hex digits carry.
   */
  public static int id_7f0b003c                   = 0x7f0b003c;
  public static int id_7f0b003d                   = 0x7f0b003d;
  public static int id_7f0b003e                   = 0x7f0b003e;
  public static int id_7f0b003f                   = 0x7f0b003f;
  public static int id_7f0b0040                   = 0x7f0b0040;
  public static int id_7f0b0041                   = 0x7f0b0041;
  public static int id_7f0b0042                   = 0x7f0b0042;
  public static int id_7f0b0043                   = 0x7f0b0043;
  /**
   * The step from 0x7f0b0043 to this value is 0x1a, or 26, the widest gap in the list.
   */
  public static int id_7f0b005d                   = 0x7f0b005d;
  public static int id_7f0b005e                   = 0x7f0b005e;
  public static int id_7f0b005f                   = 0x7f0b005f;
  public static int id_7f0b0061                   = 0x7f0b0061;
  public static int id_7f0b0062                   = 0x7f0b0062;
  public static int id_7f0b0063                   = 0x7f0b0063;
  public static int id_7f0b006d                   = 0x7f0b006d;
  public static int id_7f0b006e                   = 0x7f0b006e;
  public static int id_7f0b006f                   = 0x7f0b006f;
  public static int id_7f0b0071                   = 0x7f0b0071;
  public static int id_7f0b0073                   = 0x7f0b0073;
  public static int id_7f0b0076                   = 0x7f0b0076;
  public static int id_7f0b0077                   = 0x7f0b0077;
  public static int id_7f0b007a                   = 0x7f0b007a;
  public static int id_7f0b007c                   = 0x7f0b007c;
  public static int id_7f0b007d                   = 0x7f0b007d;
  /**
   * The list ends with the run 0x7f0b0083 through 0x7f0b0086, four in a row.
   */
  public static int id_7f0b0083                   = 0x7f0b0083;
  public static int id_7f0b0084                   = 0x7f0b0084;
  public static int id_7f0b0085                   = 0x7f0b0085;
  public static int id_7f0b0086                   = 0x7f0b0086;
}
