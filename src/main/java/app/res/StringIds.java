/*
 * Holds 107 named int values with the prefix 0x7f06, the largest table in this package, each named
 * id_ plus the lowercase hex digits of its own value and declared in ascending order. The fields
 * are public, static and not final, so each is one shared, writable copy per loaded class; code
 * anywhere can assign to it and every later read returns the assigned number. Because they are not
 * constant expressions they are never inlined, and they cannot appear as switch case labels or as
 * annotation arguments.
 */
package app.res;

public abstract class StringIds {
  /**
   * Worked number: 0x7f06008c is 0x7f060000 (2,131,099,648) plus 0x8c (140), giving 2,131,099,788;
   * every value here is positive as an int because each is below 0x80000000.
   */
  public static int id_7f06008c                   = 0x7f06008c;
  public static int id_7f06008d                   = 0x7f06008d;
  public static int id_7f06008e                   = 0x7f06008e;
  public static int id_7f060093                   = 0x7f060093;
  public static int id_7f060094                   = 0x7f060094;
  public static int id_7f060096                   = 0x7f060096;
  public static int id_7f060097                   = 0x7f060097;
  public static int id_7f06009b                   = 0x7f06009b;
  public static int id_7f06009f                   = 0x7f06009f;
  public static int id_7f0600a0                   = 0x7f0600a0;
  public static int id_7f0600a5                   = 0x7f0600a5;
  /**
   * Name and value stay in step: id_7f0600ab holds 0x7f0600ab, so changing only the number would
   * leave a name that no longer matches the value it holds.
   */
  public static int id_7f0600ab                   = 0x7f0600ab;
  public static int id_7f0600b4                   = 0x7f0600b4;
  public static int id_7f0600b5                   = 0x7f0600b5;
  public static int id_7f0600b8                   = 0x7f0600b8;
  public static int id_7f0600ba                   = 0x7f0600ba;
  public static int id_7f0600bb                   = 0x7f0600bb;
  /**
   * 0x7f0600ef through 0x7f0600f5 run unbroken for seven values, the longest run among the values
   * below 0x7f060100.
   */
  public static int id_7f0600ef                   = 0x7f0600ef;
  public static int id_7f0600f0                   = 0x7f0600f0;
  public static int id_7f0600f1                   = 0x7f0600f1;
  public static int id_7f0600f2                   = 0x7f0600f2;
  public static int id_7f0600f3                   = 0x7f0600f3;
  public static int id_7f0600f4                   = 0x7f0600f4;
  public static int id_7f0600f5                   = 0x7f0600f5;
  public static int id_7f0600f8                   = 0x7f0600f8;
  public static int id_7f0600fc                   = 0x7f0600fc;
  public static int id_7f0600fe                   = 0x7f0600fe;
  public static int id_7f06010d                   = 0x7f06010d;
  public static int id_7f060130                   = 0x7f060130;
  public static int id_7f060132                   = 0x7f060132;
  public static int id_7f060134                   = 0x7f060134;
  public static int id_7f060135                   = 0x7f060135;
  /**
   * The step from 0x7f060190 to the next value, 0x7f060201, is 0x71, or 113, the widest gap
   * between neighbours in this list.
   */
  public static int id_7f060190                   = 0x7f060190;
  public static int id_7f060201                   = 0x7f060201;
  public static int id_7f060202                   = 0x7f060202;
  public static int id_7f060214                   = 0x7f060214;
  public static int id_7f060216                   = 0x7f060216;
  public static int id_7f06021f                   = 0x7f06021f;
  public static int id_7f060220                   = 0x7f060220;
  public static int id_7f060223                   = 0x7f060223;
  public static int id_7f060226                   = 0x7f060226;
  public static int id_7f060233                   = 0x7f060233;
  public static int id_7f060234                   = 0x7f060234;
  public static int id_7f060235                   = 0x7f060235;
  public static int id_7f060236                   = 0x7f060236;
  public static int id_7f060237                   = 0x7f060237;
  public static int id_7f060238                   = 0x7f060238;
  public static int id_7f06026a                   = 0x7f06026a;
  public static int id_7f06026b                   = 0x7f06026b;
  public static int id_7f06026c                   = 0x7f06026c;
  public static int id_7f060272                   = 0x7f060272;
  public static int id_7f060275                   = 0x7f060275;
  /**
   * 0x7f06027a through 0x7f060283 is the longest run in the class, ten consecutive values,
   * crossing the carry from 0x7f06027f to 0x7f060280.
   */
  public static int id_7f06027a                   = 0x7f06027a;
  public static int id_7f06027b                   = 0x7f06027b;
  public static int id_7f06027c                   = 0x7f06027c;
  public static int id_7f06027d                   = 0x7f06027d;
  public static int id_7f06027e                   = 0x7f06027e;
  public static int id_7f06027f                   = 0x7f06027f;
  public static int id_7f060280                   = 0x7f060280;
  public static int id_7f060281                   = 0x7f060281;
  public static int id_7f060282                   = 0x7f060282;
  public static int id_7f060283                   = 0x7f060283;
  public static int id_7f060287                   = 0x7f060287;
  public static int id_7f060288                   = 0x7f060288;
  public static int id_7f060299                   = 0x7f060299;
  public static int id_7f06029a                   = 0x7f06029a;
  public static int id_7f06029d                   = 0x7f06029d;
  public static int id_7f0602a3                   = 0x7f0602a3;
  public static int id_7f0602a4                   = 0x7f0602a4;
  public static int id_7f0602c4                   = 0x7f0602c4;
  public static int id_7f0602c5                   = 0x7f0602c5;
  public static int id_7f0602c7                   = 0x7f0602c7;
  public static int id_7f0602cb                   = 0x7f0602cb;
  public static int id_7f0602cc                   = 0x7f0602cc;
  public static int id_7f0602cd                   = 0x7f0602cd;
  /**
   * 0x7f0602d8 through 0x7f0602dd form a run of six, matched in length by 0x7f060233 to 0x7f060238
   * and by 0x7f06033a to 0x7f06033f.
   */
  public static int id_7f0602d8                   = 0x7f0602d8;
  public static int id_7f0602d9                   = 0x7f0602d9;
  public static int id_7f0602da                   = 0x7f0602da;
  public static int id_7f0602db                   = 0x7f0602db;
  public static int id_7f0602dc                   = 0x7f0602dc;
  public static int id_7f0602dd                   = 0x7f0602dd;
  public static int id_7f0602f3                   = 0x7f0602f3;
  public static int id_7f0602f5                   = 0x7f0602f5;
  public static int id_7f060307                   = 0x7f060307;
  public static int id_7f060312                   = 0x7f060312;
  public static int id_7f060313                   = 0x7f060313;
  public static int id_7f060314                   = 0x7f060314;
  public static int id_7f06031f                   = 0x7f06031f;
  public static int id_7f060321                   = 0x7f060321;
  public static int id_7f060326                   = 0x7f060326;
  public static int id_7f06032b                   = 0x7f06032b;
  public static int id_7f060331                   = 0x7f060331;
  public static int id_7f060334                   = 0x7f060334;
  public static int id_7f060336                   = 0x7f060336;
  public static int id_7f06033a                   = 0x7f06033a;
  public static int id_7f06033b                   = 0x7f06033b;
  public static int id_7f06033c                   = 0x7f06033c;
  public static int id_7f06033d                   = 0x7f06033d;
  public static int id_7f06033e                   = 0x7f06033e;
  public static int id_7f06033f                   = 0x7f06033f;
  public static int id_7f060341                   = 0x7f060341;
  public static int id_7f060347                   = 0x7f060347;
  /**
   * 0x7f06034e through 0x7f060351 run for four values before the final entry.
   */
  public static int id_7f06034e                   = 0x7f06034e;
  public static int id_7f06034f                   = 0x7f06034f;
  public static int id_7f060350                   = 0x7f060350;
  public static int id_7f060351                   = 0x7f060351;
  /**
   * The largest value is this final 0x7f060356; a field added anywhere else in the list behaves
   * the same, since Java ignores declaration order.
   */
  public static int id_7f060356                   = 0x7f060356;
}
