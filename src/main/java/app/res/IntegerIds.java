/*
 * Holds a single mutable static int, 0x7f0d0000, whose low 16 bits are all zero.
 */
package app.res;

public abstract class IntegerIds {
  public static int id_7f0d0000                   = 0x7f0d0000;
}
