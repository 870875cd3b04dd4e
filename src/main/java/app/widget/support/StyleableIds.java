package app.widget.support;

public abstract class StyleableIds {

	/**
	 * The Key values are indexes into the attribute arrays below. Key V (31) and Key W (32) only
	 * fit styleableAttrsSecond, which has 33 entries.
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
	 * The Slot values index styleableAttrsFirst, which has 25 entries, so 24 is its last index.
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
	 * Slots Y and Z are only 0 and 1, so they fit styleableAttrsUpper, which has five entries.
	 */
	public static int styleableSlotY = 0;

	public static int styleableSlotZ = 1;

	/**
	 * These arrays are read by position, so their order has to stay fixed. Each one starts with
	 * the same seven framework attributes.
	 */
	public static int[] styleableAttrsFirst = { 16842904, 16842906, 16842967, 16842969, 16843072, 16843699, 16843700, 2130903317, 2130903775, 2130904228, 2130904318, 2130904319, 2130904350, 2130904351, 2130904353, 2130904355, 2130904356, 2130904357, 2130904361, 2130904364, 2130904368, 2130904370, 2130904371, 2130904380, 2130904802 };

	public static int[] styleableAttrsSecond = { 16842904, 16842906, 16842967, 16842969, 16843072, 16843699, 16843700, 2130903318, 2130903319, 2130903320, 2130903775, 2130903883, 2130904228, 2130904297, 2130904344, 2130904345, 2130904346, 2130904347, 2130904348, 2130904349, 2130904352, 2130904354, 2130904358, 2130904359, 2130904360, 2130904365, 2130904366, 2130904367, 2130904372, 2130904373, 2130904374, 2130904435, 2130904802 };

	public static int[] styleableAttrsUpper = { 2130904375, 2130904376, 2130904377, 2130904378, 2130904379 };

}
