/*
 * Holds 71 named int values, each 0x7f08 followed by the four hex digits in its name, declared in
 * strictly ascending order. They are public static and not final, so any class may overwrite one
 * and every later read sees the new number, because a non-final field is never folded into the
 * code that uses it.
 */
package app.res;

public abstract class ColorIds {
  /**
   * As a worked number, 0x7f0800cd is 0x7f080000 (2,131,230,720) plus 0xcd (205), giving
   * 2,131,230,925; every value here stays below 0x80000000, so each is positive as an int.
   */
  public static int id_7f0800cd                   = 0x7f0800cd;
  public static int id_7f0800dd                   = 0x7f0800dd;
  public static int id_7f0800df                   = 0x7f0800df;
  public static int id_7f0800ed                   = 0x7f0800ed;
  public static int id_7f080130                   = 0x7f080130;
  public static int id_7f080131                   = 0x7f080131;
  public static int id_7f080181                   = 0x7f080181;
  public static int id_7f0801b8                   = 0x7f0801b8;
  public static int id_7f080206                   = 0x7f080206;
  public static int id_7f080207                   = 0x7f080207;
  public static int id_7f080208                   = 0x7f080208;
  public static int id_7f08020b                   = 0x7f08020b;
  public static int id_7f08020d                   = 0x7f08020d;
  public static int id_7f08020e                   = 0x7f08020e;
  public static int id_7f080210                   = 0x7f080210;
  public static int id_7f080217                   = 0x7f080217;
  public static int id_7f080224                   = 0x7f080224;
  public static int id_7f080226                   = 0x7f080226;
  public static int id_7f080227                   = 0x7f080227;
  public static int id_7f080228                   = 0x7f080228;
  public static int id_7f080229                   = 0x7f080229;
  public static int id_7f08022d                   = 0x7f08022d;
  public static int id_7f08022e                   = 0x7f08022e;
  public static int id_7f08022f                   = 0x7f08022f;
  public static int id_7f080230                   = 0x7f080230;
  public static int id_7f080231                   = 0x7f080231;
  public static int id_7f080232                   = 0x7f080232;
  public static int id_7f080235                   = 0x7f080235;
  public static int id_7f080236                   = 0x7f080236;
  public static int id_7f080237                   = 0x7f080237;
  public static int id_7f080238                   = 0x7f080238;
  /**
   * Values skip freely, for example from 0x7f080238 to 0x7f08023c, so a value cannot be found by
   * counting from its neighbour.
   */
  public static int id_7f08023c                   = 0x7f08023c;
  public static int id_7f08023e                   = 0x7f08023e;
  public static int id_7f08023f                   = 0x7f08023f;
  public static int id_7f080240                   = 0x7f080240;
  public static int id_7f080241                   = 0x7f080241;
  public static int id_7f080242                   = 0x7f080242;
  public static int id_7f080247                   = 0x7f080247;
  public static int id_7f080248                   = 0x7f080248;
  public static int id_7f080249                   = 0x7f080249;
  public static int id_7f08024a                   = 0x7f08024a;
  public static int id_7f08024b                   = 0x7f08024b;
  public static int id_7f08024c                   = 0x7f08024c;
  /**
   * From here through id_7f080271 the values form the longest unbroken run in the class, fourteen
   * numbers from 0x7f080264 to 0x7f080271.
   */
  public static int id_7f080264                   = 0x7f080264;
  public static int id_7f080265                   = 0x7f080265;
  public static int id_7f080266                   = 0x7f080266;
  public static int id_7f080267                   = 0x7f080267;
  public static int id_7f080268                   = 0x7f080268;
  public static int id_7f080269                   = 0x7f080269;
  public static int id_7f08026a                   = 0x7f08026a;
  public static int id_7f08026b                   = 0x7f08026b;
  public static int id_7f08026c                   = 0x7f08026c;
  public static int id_7f08026d                   = 0x7f08026d;
  public static int id_7f08026e                   = 0x7f08026e;
  public static int id_7f08026f                   = 0x7f08026f;
  public static int id_7f080270                   = 0x7f080270;
  public static int id_7f080271                   = 0x7f080271;
  /**
   * The step from 0x7f080271 up to this value is 0xb7, or 183, the widest gap between neighbours
   * in this list.
   */
  public static int id_7f080328                   = 0x7f080328;
  public static int id_7f08034e                   = 0x7f08034e;
  public static int id_7f080366                   = 0x7f080366;
  public static int id_7f080367                   = 0x7f080367;
  public static int id_7f0803bc                   = 0x7f0803bc;
  public static int id_7f0803bd                   = 0x7f0803bd;
  public static int id_7f0803c2                   = 0x7f0803c2;
  public static int id_7f0803c3                   = 0x7f0803c3;
  public static int id_7f0803c4                   = 0x7f0803c4;
  public static int id_7f0803c5                   = 0x7f0803c5;
  public static int id_7f0803c6                   = 0x7f0803c6;
  public static int id_7f0803c7                   = 0x7f0803c7;
  public static int id_7f080426                   = 0x7f080426;
  /**
   * The largest value in the class is this last one; names keep their hex digits in lower case,
   * and Java names are case-sensitive, so an upper-case spelling of the same digits would be a
   * different field.
   */
  public static int id_7f080435                   = 0x7f080435;
}
