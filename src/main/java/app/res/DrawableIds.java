/*
 * Holds eight mutable static int values from 0x7f020036 to 0x7f02003e; 0x7f02003a is absent, so
 * the set cannot be walked by adding one.
 */
package app.res;

public abstract class DrawableIds {
  public static int id_7f020036                   = 0x7f020036;
  public static int id_7f020037                   = 0x7f020037;
  public static int id_7f020038                   = 0x7f020038;
  public static int id_7f020039                   = 0x7f020039;
  public static int id_7f02003b                   = 0x7f02003b;
  public static int id_7f02003c                   = 0x7f02003c;
  public static int id_7f02003d                   = 0x7f02003d;
  public static int id_7f02003e                   = 0x7f02003e;
}
