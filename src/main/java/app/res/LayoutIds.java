/*
 * Holds 81 named int values with the prefix 0x7f03, declared in ascending order and each named
 * after its own hex digits. As static non-final fields they exist once per loaded class, may be
 * reassigned by any code, and are read at each use rather than copied in at compile time. The
 * numbers are sparse, with gaps of very different sizes, so an entry is located by its name and
 * not by arithmetic on its neighbours.
 */
package app.res;

public abstract class LayoutIds {
  /**
   * Worked number: 0x7f03004c is 0x7f030000 (2,130,903,040) plus 0x4c (76), which is
   * 2,130,903,116, still below the int limit 0x7fffffff.
   */
  public static int id_7f03004c                   = 0x7f03004c;
  public static int id_7f030058                   = 0x7f030058;
  public static int id_7f030072                   = 0x7f030072;
  public static int id_7f03009e                   = 0x7f03009e;
  public static int id_7f0300a5                   = 0x7f0300a5;
  public static int id_7f0300a7                   = 0x7f0300a7;
  public static int id_7f0300a8                   = 0x7f0300a8;
  public static int id_7f0300ea                   = 0x7f0300ea;
  public static int id_7f0300fd                   = 0x7f0300fd;
  public static int id_7f03010c                   = 0x7f03010c;
  public static int id_7f03010f                   = 0x7f03010f;
  public static int id_7f030136                   = 0x7f030136;
  public static int id_7f03013c                   = 0x7f03013c;
  public static int id_7f03013d                   = 0x7f03013d;
  public static int id_7f03013f                   = 0x7f03013f;
  public static int id_7f030141                   = 0x7f030141;
  public static int id_7f03014f                   = 0x7f03014f;
  public static int id_7f030151                   = 0x7f030151;
  public static int id_7f030158                   = 0x7f030158;
  public static int id_7f03015f                   = 0x7f03015f;
  public static int id_7f030165                   = 0x7f030165;
  public static int id_7f030167                   = 0x7f030167;
  /**
   * The step from the previous value 0x7f030167 to 0x7f030260 is 0xf9, or 249, the widest gap
   * between neighbours here.
   */
  public static int id_7f030260                   = 0x7f030260;
  public static int id_7f030262                   = 0x7f030262;
  public static int id_7f030263                   = 0x7f030263;
  public static int id_7f030264                   = 0x7f030264;
  public static int id_7f030295                   = 0x7f030295;
  public static int id_7f0302b8                   = 0x7f0302b8;
  public static int id_7f030341                   = 0x7f030341;
  public static int id_7f030342                   = 0x7f030342;
  public static int id_7f0303d5                   = 0x7f0303d5;
  public static int id_7f030413                   = 0x7f030413;
  public static int id_7f030414                   = 0x7f030414;
  public static int id_7f030417                   = 0x7f030417;
  public static int id_7f030421                   = 0x7f030421;
  public static int id_7f030422                   = 0x7f030422;
  public static int id_7f030427                   = 0x7f030427;
  public static int id_7f030429                   = 0x7f030429;
  public static int id_7f03042c                   = 0x7f03042c;
  public static int id_7f030431                   = 0x7f030431;
  public static int id_7f030433                   = 0x7f030433;
  public static int id_7f030436                   = 0x7f030436;
  public static int id_7f030437                   = 0x7f030437;
  public static int id_7f030464                   = 0x7f030464;
  public static int id_7f030467                   = 0x7f030467;
  public static int id_7f030468                   = 0x7f030468;
  /**
   * From here the values cluster closely: 0x7f03046a through 0x7f03046e are five in a row, then
   * 0x7f030472 to 0x7f030474 follow after a short gap.
   */
  public static int id_7f03046a                   = 0x7f03046a;
  public static int id_7f03046b                   = 0x7f03046b;
  public static int id_7f03046c                   = 0x7f03046c;
  public static int id_7f03046d                   = 0x7f03046d;
  public static int id_7f03046e                   = 0x7f03046e;
  public static int id_7f030472                   = 0x7f030472;
  public static int id_7f030473                   = 0x7f030473;
  public static int id_7f030474                   = 0x7f030474;
  public static int id_7f030476                   = 0x7f030476;
  public static int id_7f030477                   = 0x7f030477;
  public static int id_7f030479                   = 0x7f030479;
  public static int id_7f03047a                   = 0x7f03047a;
  public static int id_7f030493                   = 0x7f030493;
  public static int id_7f030494                   = 0x7f030494;
  public static int id_7f030498                   = 0x7f030498;
  public static int id_7f0304eb                   = 0x7f0304eb;
  public static int id_7f030583                   = 0x7f030583;
  public static int id_7f030585                   = 0x7f030585;
  /**
   * 0x7f0305aa through 0x7f0305b1 is the longest unbroken run in this class, eight values; the
   * step from 0x7f0305af to 0x7f0305b0 is still one, as the hex digits carry.
   */
  public static int id_7f0305aa                   = 0x7f0305aa;
  public static int id_7f0305ab                   = 0x7f0305ab;
  public static int id_7f0305ac                   = 0x7f0305ac;
  public static int id_7f0305ad                   = 0x7f0305ad;
  public static int id_7f0305ae                   = 0x7f0305ae;
  public static int id_7f0305af                   = 0x7f0305af;
  public static int id_7f0305b0                   = 0x7f0305b0;
  public static int id_7f0305b1                   = 0x7f0305b1;
  public static int id_7f0305d3                   = 0x7f0305d3;
  public static int id_7f0305f4                   = 0x7f0305f4;
  public static int id_7f030604                   = 0x7f030604;
  public static int id_7f030616                   = 0x7f030616;
  public static int id_7f030623                   = 0x7f030623;
  public static int id_7f030635                   = 0x7f030635;
  public static int id_7f030644                   = 0x7f030644;
  public static int id_7f030686                   = 0x7f030686;
  /**
   * The last and largest value is 0x7f03068a; Java attaches no meaning to the ascending order, so
   * a new field placed anywhere in the list gets exactly the value it is given.
   */
  public static int id_7f03068a                   = 0x7f03068a;
}
