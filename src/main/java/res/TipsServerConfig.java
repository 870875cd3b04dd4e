/*
 * Gives three custom views their styleable id arrays and, after each array, the index fields that
 * pick single attributes from it. Each index must match its attribute's position in the array it
 * follows. None of these fields is final, so every read happens at run time.
 */
package res;

/**
 * Styleable arrays (attr ids in ascending order, pinned in res/values/public_app_attrs.xml) and
 * their indices for the custom views that read them.
 */
public abstract class TipsServerConfig {
    /**
     * Two ids, so the valid indices are 0 and 1; autoScaleTextViewMaxLines = 1 picks the second
     * id, 2130779652.
     */
    public static int[] autoScaleTextView = {2130779651, 2130779652};
    public static int autoScaleTextViewMinTextSize = 0;
    public static int autoScaleTextViewMaxLines = 1;

    /**
     * Twelve ids, indices 0 to 11; for example CircleScheduleView_strokeWidth = 7 picks the eighth
     * id, 2130779660.
     */
    public static int[] CircleScheduleView = {2130779653, 2130779654, 2130779655, 2130779656, 2130779657, 2130779658, 2130779659, 2130779660, 2130779661, 2130779662, 2130779663, 2130779664};
    public static int CircleScheduleView_antiAlias = 0;
    public static int CircleScheduleView_mainColor = 1;
    public static int CircleScheduleView_bottomText = 2;
    public static int CircleScheduleView_bottomSumTextSize = 3;
    public static int CircleScheduleView_centerTextSize = 4;
    public static int CircleScheduleView_unitTextSize = 5;
    public static int CircleScheduleView_subTextSize = 6;
    public static int CircleScheduleView_strokeWidth = 7;
    public static int CircleScheduleView_radius = 8;
    public static int CircleScheduleView_startAngle = 9;
    public static int CircleScheduleView_sweepAngle = 10;
    public static int CircleScheduleView_dotStrokeWidth = 11;

    /**
     * Fifteen ids, indices 0 to 14. The unprefixed index fields below index this array by
     * position, so visible = 14 picks its last id, 2130779679.
     */
    public static int[] badgeAttrs = {2130779665, 2130779666, 2130779667, 2130779668, 2130779669, 2130779670, 2130779671, 2130779672, 2130779673, 2130779674, 2130779675, 2130779676, 2130779677, 2130779678, 2130779679};
    public static int backgroundColor = 0;
    public static int badgeGravity = 1;
    public static int badgeTextColor = 2;
    public static int borderWidth = 3;
    public static int cornerRadius = 4;
    public static int horizontalOffsetWithText = 5;
    public static int horizontalOffsetWithoutText = 6;
    public static int maxCharacterCount = 7;
    public static int number = 8;
    public static int sizeWithText = 9;
    public static int sizeWithoutText = 10;
    public static int textSize = 11;
    public static int verticalOffsetWithText = 12;
    public static int verticalOffsetWithoutText = 13;
    public static int visible = 14;
}
