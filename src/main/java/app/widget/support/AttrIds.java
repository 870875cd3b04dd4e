package app.widget.support;

public abstract class AttrIds {

    /**
     * These five values match styleableAttrsUpper in StyleableIds, in the same order.
     */
    public static int attrIdA = 2130904375;

    public static int attrIdB = 2130904376;

    public static int attrIdC = 2130904377;

    public static int attrIdD = 2130904378;

    public static int attrIdE = 2130904379;

}
