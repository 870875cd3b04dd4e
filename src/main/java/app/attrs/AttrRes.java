/*
 * Shared int values and two int arrays, all in public static fields that are not final, so any
 * code can read or reassign them. attrBase and attrThree start at 0, and some values repeat:
 * attrOne and attrFour both hold 1.
 */
package app.attrs;

/**
 * @apiNote  资源文件类
 */
public abstract class AttrRes {

    /**
     * 属性数组中的下标
     */
    public static int attrBase;
    /**
     * 属性数组中的下标
     */
    public static int attrOne = 1;
    /**
     * 属性数组中的下标
     */
    public static int attrTwo = 2;
    /**
     * 属性数组中的下标
     */
    public static int attrThree;
    /**
     * 属性数组中的下标
     */
    public static int attrFour = 1;
    /**
     * 属性数组中的下标
     */
    public static int attrFive = 3;
    /**
     * 属性数组中的下标
     */
    public static int attrSix = 4;
    /**
     * 属性数组中的下标
     */
    public static int attrSeven = 5;
    /**
     * 属性数组中的下标
     */
    public static int attrEight = 7;
    /**
     * 属性数组中的下标
     */
    public static int attrNine = 9;

    public static int[] attrIds = new int[]{
            2130772535, 2130773145, 2130773648
    };

    /**
     * Ten entries, so its valid indexes run from 0 to 9.
     */
    public static int[] attrGroupIds = new int[]{
            2130773252, 2130773253, 2130773254, 2130773255, 2130773256, 2130773257, 2130773258, 2130773259, 2130773260, 2130773261
    };
}
