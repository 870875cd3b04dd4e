/*
 * Holds 44 named int values and nothing else, read through the class name since there are no
 * instance members. Every value starts with 0x7f10 and differs only in its low 16 bits, and each
 * name is id_ followed by the lowercase hex digits of that same value, so a name and its value
 * must be changed together. The fields are static but not final, so they are not compile-time
 * constants: any code can reassign one, each use reads the field at run time, and none can serve
 * as a switch case label.
 */
package app.res;

/**
 * Being abstract, the class cannot be created with new; each field exists once for the loaded
 * class and is shared by every reader.
 */
public abstract class ArrayIds {
  public static int id_7f100129                   = 0x7f100129;
  public static int id_7f1001ce                   = 0x7f1001ce;
  public static int id_7f100203                   = 0x7f100203;
  public static int id_7f100234                   = 0x7f100234;
  public static int id_7f10023e                   = 0x7f10023e;
  public static int id_7f100263                   = 0x7f100263;
  public static int id_7f10043f                   = 0x7f10043f;
  public static int id_7f100480                   = 0x7f100480;
  public static int id_7f100481                   = 0x7f100481;
  public static int id_7f100482                   = 0x7f100482;
  public static int id_7f100483                   = 0x7f100483;
  public static int id_7f100484                   = 0x7f100484;
  public static int id_7f100485                   = 0x7f100485;
  public static int id_7f100486                   = 0x7f100486;
  /**
   * The values are not a contiguous run: 0x7f100486 is followed by 0x7f100488, so the next entry
   * cannot be reached by adding one to a value.
   */
  public static int id_7f100488                   = 0x7f100488;
  public static int id_7f100489                   = 0x7f100489;
  public static int id_7f10048a                   = 0x7f10048a;
  public static int id_7f10049c                   = 0x7f10049c;
  public static int id_7f1004cc                   = 0x7f1004cc;
  public static int id_7f100514                   = 0x7f100514;
  public static int id_7f100516                   = 0x7f100516;
  public static int id_7f100519                   = 0x7f100519;
  public static int id_7f100543                   = 0x7f100543;
  public static int id_7f100544                   = 0x7f100544;
  public static int id_7f10054c                   = 0x7f10054c;
  public static int id_7f100558                   = 0x7f100558;
  public static int id_7f10055e                   = 0x7f10055e;
  /**
   * Java gives declaration order no meaning, so this entry following the larger 0x7f10055e changes
   * no value.
   */
  public static int id_7f10055a                   = 0x7f10055a;
  public static int id_7f10055f                   = 0x7f10055f;
  public static int id_7f100564                   = 0x7f100564;
  public static int id_7f100565                   = 0x7f100565;
  public static int id_7f100566                   = 0x7f100566;
  public static int id_7f100568                   = 0x7f100568;
  public static int id_7f10056b                   = 0x7f10056b;
  public static int id_7f10056c                   = 0x7f10056c;
  public static int id_7f10056d                   = 0x7f10056d;
  public static int id_7f100585                   = 0x7f100585;
  public static int id_7f100586                   = 0x7f100586;
  public static int id_7f100590                   = 0x7f100590;
  public static int id_7f100591                   = 0x7f100591;
  public static int id_7f100592                   = 0x7f100592;
  public static int id_7f1005a8                   = 0x7f1005a8;
  public static int id_7f1005b0                   = 0x7f1005b0;
  public static int id_7f1005b4                   = 0x7f1005b4;
}
