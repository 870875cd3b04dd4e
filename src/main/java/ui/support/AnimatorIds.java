/*
 * Default interpolator resource ids that PressFeedbackEffect loads when the styled attributes name
 * none.
 */
package ui.support;

public abstract class AnimatorIds {
    public static int interpolatorEnter = 2130903094;
    public static int interpolatorExit = 2130903095;
}
