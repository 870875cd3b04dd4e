package res;

/**
 * Styleable of ImageWithTextPreference (attr ids pinned in res/values/public_app_attrs.xml).
 */
public abstract class Styleables {
    /**
     * The index fields are positions in this array; reordering it means renumbering them.
     */
    public static int[] ImageWithTextPreference = {2130779712, 2130779713};
    public static int ImageWithTextPreference_icon = 0;
    public static int ImageWithTextPreference_text = 1;
}
