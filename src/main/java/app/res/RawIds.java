/*
 * Holds 51 named int values with the prefix 0x7f0f, each named id_ plus the lowercase hex digits
 * of its value and declared in ascending order. They are mutable statics with one copy per loaded
 * class, read afresh at each use. Entries come in short runs of consecutive numbers separated by
 * gaps, so no value can be derived from another.
 */
package app.res;

public abstract class RawIds {
  /**
   * The first four values, 0x7f0f00d7 to 0x7f0f00da, are consecutive; the next one jumps by 0xb,
   * or 11, to 0x7f0f00e5.
   */
  public static int id_7f0f00d7                   = 0x7f0f00d7;
  public static int id_7f0f00d8                   = 0x7f0f00d8;
  public static int id_7f0f00d9                   = 0x7f0f00d9;
  public static int id_7f0f00da                   = 0x7f0f00da;
  public static int id_7f0f00e5                   = 0x7f0f00e5;
  public static int id_7f0f00e6                   = 0x7f0f00e6;
  public static int id_7f0f00e7                   = 0x7f0f00e7;
  public static int id_7f0f00ed                   = 0x7f0f00ed;
  public static int id_7f0f010a                   = 0x7f0f010a;
  public static int id_7f0f010e                   = 0x7f0f010e;
  public static int id_7f0f0127                   = 0x7f0f0127;
  public static int id_7f0f0142                   = 0x7f0f0142;
  public static int id_7f0f015e                   = 0x7f0f015e;
  public static int id_7f0f015f                   = 0x7f0f015f;
  public static int id_7f0f0160                   = 0x7f0f0160;
  public static int id_7f0f0172                   = 0x7f0f0172;
  /**
   * 0x7f0f017b through 0x7f0f0180 run for six values; the carry from 0x7f0f017f to 0x7f0f0180 is a
   * step of one.
   */
  public static int id_7f0f017b                   = 0x7f0f017b;
  public static int id_7f0f017c                   = 0x7f0f017c;
  public static int id_7f0f017d                   = 0x7f0f017d;
  public static int id_7f0f017e                   = 0x7f0f017e;
  public static int id_7f0f017f                   = 0x7f0f017f;
  public static int id_7f0f0180                   = 0x7f0f0180;
  public static int id_7f0f0183                   = 0x7f0f0183;
  public static int id_7f0f0184                   = 0x7f0f0184;
  public static int id_7f0f0185                   = 0x7f0f0185;
  public static int id_7f0f0188                   = 0x7f0f0188;
  /**
   * From here 0x7f0f018a through 0x7f0f0196 form the longest run in the class, thirteen
   * consecutive values.
   */
  public static int id_7f0f018a                   = 0x7f0f018a;
  public static int id_7f0f018b                   = 0x7f0f018b;
  public static int id_7f0f018c                   = 0x7f0f018c;
  public static int id_7f0f018d                   = 0x7f0f018d;
  public static int id_7f0f018e                   = 0x7f0f018e;
  public static int id_7f0f018f                   = 0x7f0f018f;
  public static int id_7f0f0190                   = 0x7f0f0190;
  public static int id_7f0f0191                   = 0x7f0f0191;
  public static int id_7f0f0192                   = 0x7f0f0192;
  public static int id_7f0f0193                   = 0x7f0f0193;
  public static int id_7f0f0194                   = 0x7f0f0194;
  public static int id_7f0f0195                   = 0x7f0f0195;
  public static int id_7f0f0196                   = 0x7f0f0196;
  public static int id_7f0f0198                   = 0x7f0f0198;
  public static int id_7f0f019a                   = 0x7f0f019a;
  /**
   * 0x7f0f019e through 0x7f0f01a5 follow as a further run of eight.
   */
  public static int id_7f0f019e                   = 0x7f0f019e;
  public static int id_7f0f019f                   = 0x7f0f019f;
  public static int id_7f0f01a0                   = 0x7f0f01a0;
  public static int id_7f0f01a1                   = 0x7f0f01a1;
  public static int id_7f0f01a2                   = 0x7f0f01a2;
  public static int id_7f0f01a3                   = 0x7f0f01a3;
  public static int id_7f0f01a4                   = 0x7f0f01a4;
  public static int id_7f0f01a5                   = 0x7f0f01a5;
  public static int id_7f0f01f0                   = 0x7f0f01f0;
  /**
   * The last and largest value, 0x7f0f0254, is 0x7f0f0000 (2,131,689,472) plus 0x254 (596), or
   * 2,131,690,068.
   */
  public static int id_7f0f0254                   = 0x7f0f0254;
}
