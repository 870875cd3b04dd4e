/*
 * Holds static int ids. drawableIdA to drawableIdJ ascend with gaps from 2131035328 to 2131035355.
 * The last three are consecutive, 2131042222 to 2131042224, in a separate block. None are final,
 * so callers read them at run time.
 */
package app.widget.support;

public abstract class DrawableIds {

    public static int drawableIdA = 2131035328;

    public static int drawableIdB = 2131035331;

    public static int drawableIdC = 2131035336;

    public static int drawableIdD = 2131035337;

    public static int drawableIdE = 2131035340;

    public static int drawableIdF = 2131035346;

    public static int drawableIdG = 2131035351;

    public static int drawableIdH = 2131035353;

    public static int drawableIdI = 2131035354;

    public static int drawableIdJ = 2131035355;


    public static int searchIconSymbolColor = 2131042222;


    public static int searchIndicatorColor = 2131042223;


    public static int vectorTint = 2131042224;
}
