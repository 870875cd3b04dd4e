/*
 * Holds three ascending int arrays of attribute ids, plus int positions that fit inside them. The
 * styleableKey values run 2 to 32, within the 33 entries of styleableAttrsSecond. styleableSlotB
 * to styleableSlotW run 0 to 24, within the 25 entries of styleableAttrsFirst. styleableSlotY and
 * styleableSlotZ are 0 and 1, within the five entries of styleableAttrsUpper. Nothing is final, so
 * reordering an array or changing a value shifts what each position selects.
 */
package app.widget.support;

public abstract class StyleableIds {

	/**
	 * Keys skip 0, 1, 7, 11, 15, 16, 21 and 28 to 30, so some array positions have no named key.
	 */
	public static int styleableKeyA = 2;

    public static int styleableKeyB = 3;

    public static int styleableKeyC = 4;

    public static int styleableKeyD = 5;

    public static int styleableKeyE = 6;

    public static int styleableKeyF = 8;

    public static int styleableKeyG = 9;

    public static int styleableKeyH = 10;

    public static int styleableKeyI = 12;

    public static int styleableKeyJ = 13;

    public static int styleableKeyK = 14;

    public static int styleableKeyL = 17;

    public static int styleableKeyM = 18;

    public static int styleableKeyN = 19;

    public static int styleableKeyO = 20;

    public static int styleableKeyP = 22;

    public static int styleableKeyQ = 23;

    public static int styleableKeyR = 24;

    public static int styleableKeyS = 25;

    public static int styleableKeyT = 26;

    public static int styleableKeyU = 27;

    public static int styleableKeyV = 31;

    public static int styleableKeyW = 32;

	/**
	 * Slots skip 12, 13 and 23. The highest, 24, is the last valid index of the 25-entry
	 * styleableAttrsFirst.
	 */
	public static int styleableSlotB = 0;

	public static int styleableSlotC = 1;

	public static int styleableSlotD = 2;

	public static int styleableSlotE = 3;

	public static int styleableSlotF = 4;

	public static int styleableSlotG = 5;

	public static int styleableSlotH = 6;

	public static int styleableSlotI = 7;

	public static int styleableSlotJ = 8;

	public static int styleableSlotK = 9;

	public static int styleableSlotL = 10;

	public static int styleableSlotM = 11;

	public static int styleableSlotN = 14;

	public static int styleableSlotO = 15;

	public static int styleableSlotP = 16;

	public static int styleableSlotQ = 17;

	public static int styleableSlotR = 18;

	public static int styleableSlotS = 19;

	public static int styleableSlotT = 20;

	public static int styleableSlotU = 21;

	public static int styleableSlotV = 22;

	public static int styleableSlotW = 24;

	/**
	 * Restarts at 0, so these two slots pair with the short styleableAttrsUpper and not with the
	 * larger arrays.
	 */
	public static int styleableSlotY = 0;

	public static int styleableSlotZ = 1;

	/**
	 * Positions 0 to 6 hold the same seven ids as styleableAttrsSecond, so a value below 7 names
	 * the same attribute in both arrays; from position 7 on they differ.
	 */
	public static int[] styleableAttrsFirst = { 16842904, 16842906, 16842967, 16842969, 16843072, 16843699, 16843700, 2130772245, 2130772703, 2130773156, 2130773246, 2130773247, 2130773278, 2130773279, 2130773281, 2130773283, 2130773284, 2130773285, 2130773289, 2130773292, 2130773296, 2130773298, 2130773299, 2130773308, 2130773730 };

	public static int[] styleableAttrsSecond = { 16842904, 16842906, 16842967, 16842969, 16843072, 16843699, 16843700, 2130772246, 2130772247, 2130772248, 2130772703, 2130772811, 2130773156, 2130773225, 2130773272, 2130773273, 2130773274, 2130773275, 2130773276, 2130773277, 2130773280, 2130773282, 2130773286, 2130773287, 2130773288, 2130773293, 2130773294, 2130773295, 2130773300, 2130773301, 2130773302, 2130773363, 2130773730 };

	/**
	 * Matches AttrIds.attrIdA to attrIdE in order, so position 0 holds attrIdA's value and
	 * position 1 holds attrIdB's.
	 */
	public static int[] styleableAttrsUpper = { 2130773303, 2130773304, 2130773305, 2130773306, 2130773307 };

}
