/*
 * Holds integer resource ids as public static, non-final fields: a lettered drawable group, item
 * height ids, arrow and badge ids, a group for the heading component and the delete badge icon. No
 * logic lives here.
 */
package com.torviria.widget.listitem;

public abstract class ListItemDrawableRes {

    /**
     * The lettered fields are declared out of alphabetical order. The order has no effect, because
     * each is reached by name.
     */
    public static int drawableG = 2131165800;
    public static int drawableH = 2131165801;
    public static int drawableN = 2131165816;
    public static int drawableC = 2131165791;
    public static int drawableD = 2131165794;
    public static int drawableE = 2131165796;
    public static int drawableI = 2131165806;
    public static int drawableJ = 2131165807;
    public static int drawableM = 2131165811;
    public static int drawableK = 2131165808;
    public static int drawableF = 2131165799;
    public static int drawableA = 2131165787;
    public static int drawableB = 2131165789;
    public static int drawableL = 2131165810;

    public static int itemHeightMin = 2131104549;
    public static int itemHeightDefault = 2131104550;
    public static int itemHeightMax = 2131104551;
    public static int arrowDefault = 2131170050;
    public static int arrowMaterial = 2131170051;
    public static int arrowThemed = 2131170052;
    public static int badgeBackground = 2131170053;

    // VListHeading
    public static int arrow_default = 2131170976;
    public static int arrow_alt_layout = 2131170977;
    public static int arrow_new_style = 2131170978;
    public static int icon_click = 2131170979;
    public static int arrow_forward = 2131170980;
    public static int arrow_down = 2131170981;
    public static int arrow_down_new_style = 2131170982;

    // VGridEntryContent: the delete badge
    public static int deleteIcon = 2131171072;
}
