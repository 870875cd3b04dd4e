/*
 * Gathers the VGridRule styleable from the generated R class under shorter names. ATTRS is the
 * attribute array a view passes when it reads its layout attributes, and every other constant is
 * an index into the TypedArray that read returns.
 */
package app.responsive;

import com.cymerio.powersaving.R;

/**
 * Grid attributes a view can carry in its layout (declare-styleable VGridRule): the rule's adapter,
 * reference and scale arrays, and the container's indent, card, split-screen and cutout settings.
 */
public final class GridStyleable {
    /**
     * This refers to the same array object as R.styleable.VGridRule, so reads through ATTRS and
     * through R see identical attributes in the same order.
     */
    public static final int[] ATTRS = R.styleable.VGridRule;
    /**
     * The index constants are only meaningful on a TypedArray obtained with ATTRS. Used with an
     * array obtained from a different styleable, they point at unrelated attributes.
     */
    public static final int ADAPTER = R.styleable.VGridRule_vgridAdapter;
    public static final int REFERENCE = R.styleable.VGridRule_vgridReference;
    public static final int OP1_SCALE = R.styleable.VGridRule_vgridOp1Scale;
    public static final int OP2_SCALE = R.styleable.VGridRule_vgridOp2Scale;
    public static final int OP_SCALE = R.styleable.VGridRule_vgridOpScale;
    public static final int LARGE_SCALE = R.styleable.VGridRule_vgridLargeScale;
    public static final int LAST_SCALE = R.styleable.VGridRule_vgridLastScale;
    public static final int START_VALUES = R.styleable.VGridRule_vgridStartValues;
    public static final int END_VALUES = R.styleable.VGridRule_vgridEndValues;
    public static final int MID_VALUES = R.styleable.VGridRule_vgridMidValues;
    public static final int GRID_INDENT = R.styleable.VGridRule_vgridIndent;
    public static final int CARD_STYLE = R.styleable.VGridRule_vgridCardStyle;
    public static final int CUSTOM_DEFAULT_INDENT = R.styleable.VGridRule_vgridCustomDefaultIndent;
    public static final int INDENT_TYPE = R.styleable.VGridRule_vgridIndentType;
    public static final int INDENT_STYLE = R.styleable.VGridRule_vgridIndentStyle;
    public static final int SPLIT_SCREEN = R.styleable.VGridRule_vgridSplitScreen;
    public static final int OFFSET = R.styleable.VGridRule_vgridOffset;
    public static final int LEFT_SPLIT_SCREEN = R.styleable.VGridRule_vgridLeftSplitScreen;
    public static final int FOLD_PAGE_MARGIN = R.styleable.VGridRule_vgridFoldPageMargin;
    public static final int USE_FULL_COLUMN = R.styleable.VGridRule_vgridUseFullColumn;
    public static final int USE_DISPLAY_CUTOUT = R.styleable.VGridRule_vgridUseDisplayCutout;
    public static final int GRID_RULE_ENABLED = R.styleable.VGridRule_vgridRuleEnabled;

    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder of constants.
     */
    private GridStyleable() {
    }
}
