/*
 * A CheckBox that either shows a system drawable looked up by name or builds its own
 * AnimatedStateListDrawable from vector drawables tinted with a background, frame and tick color.
 * initAttributes decides the mode once through shouldShowSysCheckBox. In the custom mode, the
 * per-type table from SelectionHelper supplies drawable ids and flag arrays, the apply methods
 * tint the drawables, and refreshCheckDrawables rebuilds the selector. Colors are kept twice:
 * default fields, set from XML or the public setters, and current fields, which the
 * ISystemColorRom14 callbacks fill before redrawing, with VThemeIconUtils.applySystemColor as the
 * entry point. A tri-state mode in setCheckMultiStatus maps all, part and none onto the checked
 * state by switching between sibling types, while onMeasure and onDraw resize and place the box
 * and text when font size limiting applies.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.DrawableTintUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontSizeUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.ViewStyleUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * CheckBox控件
 */
public class VCheckBox extends CheckBox implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * Path names inside the vector drawables; applyCheckColors, applyAnimColorPairs and
     * applyFrameColors key their color maps by these names before DrawableTintUtils tints them.
     */
    private static final String BACKGROUND_PATH_TARGET_NAME = "CHECK_BOX_BACKGROUND";
    private static final String FRAME_PATH_TARGET_NAME = "CHECK_BOX_FRAME";
    private static final String TICK_PATH_TARGET_NAME_1 = "CHECK_BOX_TICK_1";
    private static final String FRAME_STROKE_PATH_TARGET_NAME = "CHECK_BOX_FRAME_STROKE";
    private static final String TICK_STROKE_PATH_TARGET_NAME = "CHECK_BOX_TICK_STROKE";
    private static final String TICK_PATH_TARGET_NAME = "CHECK_BOX_TICK";
    private static final String MASK_PATH_NAME = "CHECKBOX_MASK";
    /**
     * Positions inside each per-type array of resource ids: 0 and 1 hold the checked and unchecked
     * static drawables, 2 and 3 the on and off animations. CreateAnimatedSelector adds one to the
     * first two, which gives state ids 1 (checked) and 2 (unchecked) for the transitions to refer
     * to.
     */
    private static final int NORMAL_ON_RES_INDEX = 0;
    private static final int NORMAL_OFF_RES_INDEX = 1;
    private static final int ANIMAL_ON_RES_INDEX = 2;
    private static final int ANIMAL_OFF_RES_INDEX = 3;
    /**
     * Positions inside the boolean flag arrays that choose which paths get a color. Position 3 is
     * read as the frame stroke, the tick stroke or the second tick path, depending on
     * FontScaleUtils.useTickOnePath and on whether a static or an animated drawable is tinted.
     * Position 4 is read only from five-entry arrays.
     */
    private static final int BACKGROUND_PATH_TARGET_NAME_INDEX = 0;
    private static final int FRAME_PATH_TARGET_NAME_INDEX = 1;
    private static final int FRAME_STOKE_PATH_TARGET_NAME_INDEX = 3;
    private static final int TICK_PATH_TARGET_NAME_1_INDEX = 3;
    private static final int MASK_PATH_NAME_INDEX = 4;
    private static final int TICK_PATH_TARGET_NAME_INDEX = 2;
    private static final int TICK_STROKE_PATH_TARGET_NAME_INDEX = 3;
    /**
     * The constant TYPE_ALL_NONE.
     */
    public static final int TYPE_ALL_NONE = 0;
    /**
     * The constant TYPE_ALL_PART.
     */
    public static final int TYPE_ALL_PART = 1;
    /**
     * The constant TYPE_PART_NONE.
     */
    public static final int TYPE_PART_NONE = 2;
    /**
     * The constant TYPE_ALL_PART_PICTURE.
     */
    public static final int TYPE_ALL_PART_PICTURE = 4;
    /**
     * The constant TYPE_PART_NONE_PICTURE.
     */
    public static final int TYPE_PART_NONE_PICTURE = 5;
    /**
     * The constant TYPE_ALL_NONE_DIALOG.
     */
    public static final int TYPE_ALL_NONE_DIALOG = 6;
    /**
     * The constant TYPE_ALL_NONE_PICTURE.
     */
    public static final int TYPE_ALL_NONE_PICTURE = 3;

    /**
     * The constant TYPE_UNKNOWN.
     */
    private static final int TYPE_UNKNOWN = -1;

    private static final String TAG = "vcheckbox_6.0.2.1";
    /**
     * Read once from VLogUtils.DEBUG when the class loads; it gates the verbose color and state
     * logging.
     */
    private static final boolean CHECKBOX_DEBUG = VLogUtils.DEBUG;
    /**
     * The constant DRAWABLE_DISABLE_ALPHA.
     */
    public static final int DRAWABLE_DISABLE_ALPHA = 77;
    /**
     * 自定义属性，改变drawable背景色
     */
    public static final String TORVIRIA_CHECKBOX_BACKGROUND_COLOR = "torviria.checkbox.background_color";
    /**
     * 自定义属性，改变drawable边框色
     */
    public static final String TORVIRIA_CHECKBOX_FRAME_COLOR = "torviria.checkbox.frame_color";
    /**
     * 自定义属性，改变drawable勾选色
     */
    public static final String TORVIRIA_CHECKBOX_TICK_COLOR = "torviria.checkbox.tick_color";
    /**
     * compat_toRom default int.
     */
    public static int COMPAT_UNKNOWN = -1;
    /**
     * Compared with mCompatToRom in shouldShowSysCheckBox: COMPAT_LATEST forces the custom
     * drawing, COMPAT_TO_ROM11 allows the system drawable only below ROM version 13, and
     * COMPAT_UNKNOWN leads to the merged ROM version check.
     */
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;



    /**
     * The Context
     */
    private Context mContext;

    /**
     * The Drawable res
     */
    private CheckBoxDrawableRes mDrawableRes;

    /**
     * The type id
     */
    private int mCurrentTypeId = TYPE_ALL_NONE;

    /**
     * true：跟随系统色
     * false：不跟随系统色
     */
    private boolean mFollowSystemColor = VThemeIconUtils.isDefaultFollowSystemColor();

    /**
     * The Current background color
     */
    private int mCurrentCheckBackgroundColor;
    /**
     * The Current frame color
     */
    private int mCurrentCheckFrameColor;
    /**
     * The Current tick color
     */
    private int mCurrentCheckTickColor;

    /**
     * The Default background color
     */
    private int mDefaultCheckBackgroundColor;
    /**
     * The Default frame color
     */
    private int mDefaultCheckFrameColor;
    /**
     * The Default tick color
     */
    private int mDefaultCheckTickColor;
    /**
     * The Default Background check color res id
     */
    private int mDefaultCheckBackgroundColorResId;
    /**
     * The Default Frame check color res id
     */
    private int mDefaultCheckFrameColorResId;
    /**
     * The Default tick check color res id
     */
    private int mDefaultCheckTickColorResId;
    /**
     * Set true at the end of a custom pass in onMeasure, and false when onMeasure leaves sizing to
     * the superclass; onDraw shrinks the drawable to the font-limited size only while it is true.
     */
    private boolean mHasCustomMeasured = false;
    /**
     * Decided once in initAttributes. When true, the color table is never loaded, so the color and
     * drawable methods return early or swap a system drawable.
     */
    private boolean mShowSysCheckBox = false;
    private int mCurrentStyleId;
    /**
     * Starts as COMPAT_UNKNOWN. The programmatic constructor can set it, and a compat_to_rom style
     * attribute overrides it in initAttributes before shouldShowSysCheckBox and loadDrawableRes
     * read it.
     */
    private int mCompatToRom = COMPAT_UNKNOWN;
    /**
     * 是否禁用AccessibilityNodeInfo能力
     */
    private boolean mDisableAccessibility = false;
    /**
     * True only when ignore_global_theme is not set to true and VPadUtils.isApplyGlobalTheme also
     * agrees; on devices that are not foldable it makes shouldShowSysCheckBox choose the system
     * drawable.
     */
    private boolean mIsApplyGlobalTheme = false;
    private boolean mIsFontLimit;
    /**
     * Drawables for the current type. loadNormalDrawables fills the normal pair, the disabled pair
     * is the normal pair with DRAWABLE_DISABLE_ALPHA applied, and the animations are loaded lazily
     * by loadAnimDrawables and reset to null on a type change.
     */
    private Drawable mCheckOnNormal = null;
    private Drawable mCheckOffNormal = null;
    private Drawable mCheckOnDisable = null;
    private Drawable mCheckOffDisable = null;
    private Drawable mCheckOnAnim = null;
    private Drawable mCheckOffAnim = null;
    /**
     * Set through setVBackgroundDrawable; while it is false, setCheckDrawable clears the view
     * background each time it installs a selector.
     */
    private boolean mHasCustomBackground;
    /**
     * Set through setVButtonDrawable; while it is true, onMeasure skips its custom sizing, and
     * visibility or configuration changes do not re-run system coloring.
     */
    private boolean mHasCustomBtnDrawable;
    /**
     * Last drawable installed by this class; onMeasure sizes from its intrinsic size, and
     * getDrawable returns it.
     */
    private Drawable mCurrentDrawable;
    /**
     * Read by the hasWindowFocus override, so setChecked can attach animations while the window
     * has no focus.
     */
    private boolean mAllowLoadAnimWithoutFocus = false;
    /**
     * Turned on by setCheckMultiStatus and setCheckMultiStatusChangeListener, and nothing in the
     * class turns it off. Once on, toggle does nothing, so clicks stop flipping the state and the
     * caller drives it through setCheckMultiStatus.
     */
    private boolean mSkipToggle;
    private StatusChangeListener mOnCheckedMultiStatusChangeListener;
    /**
     * Last status passed to setCheckMultiStatus; -1 means none was set yet, and then
     * onInitializeAccessibilityNodeInfo adds nothing.
     */
    private int mCurrentCheckMultiStatus = -1;
    /**
     * Text layout used by the vertically centered drawing path. mPreviewWidth is the measured
     * width from the last custom onMeasure pass and is part of the cache check in buildTextLayout.
     */
    private StaticLayout mTextStaticLayout;
    private int mPreviewWidth;
    /**
     * Read from SelectionHelper.isEnabledByDefault during init. When true, the frame may take the
     * halo color, and five-entry flag arrays also color the mask path.
     */
    private boolean isAccessibilityHighTextEnable = false;
    /**
     * When false, onConfigurationChanged keeps the current default colors and only re-runs system
     * coloring.
     */
    private boolean mShouldRefreshDefaultResOnConfigChanged = true;
    /**
     * Limit passed to FontSizeUtils.scaleFontSize by getLimitedFontSize; setFontLimit replaces it.
     */
    private int mFontLimit = 7;

    /**
     * The constructors chain down to the four-argument one, filling in a null attribute set, a
     * zero style attribute and the library default style.
     */
    public VCheckBox(Context context) {
        this(context, null);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StyleResources.defaultStyle);
    }

    /**
     * mContext becomes the ROM-specific context from ResMapManager and serves every later resource
     * lookup. The type id attribute defaults to TYPE_ALL_NONE before resolveTypeId adjusts it.
     */
    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = ResMapManager.byRomVer(context);
        final TypedArray attributes = ResMapManager.obtainTypedArray(mContext, attrs, CheckBoxStyleable.ATTRS, defStyleAttr, defStyleRes);
        initAttributes(mContext, attributes.getInt(CheckBoxStyleable.TYPE_ID, TYPE_ALL_NONE), defStyleRes, attributes);
    }

    /**
     * Instantiates a new VCheckBox.
     *
     * @param context   the context
     * @param typeId    the type id
     * @param compatToRom the compat to rom
     */
    public VCheckBox(Context context, int typeId, int compatToRom) {
        // Programmatic constructor: no attribute set is passed, so only the default style supplies
        // attributes. The compat value given here therefore stays unless that style defines
        // compat_to_rom.
        super(context, null, 0, StyleResources.defaultStyle);
        mContext = ResMapManager.byRomVer(context);
        mCompatToRom = compatToRom;
        final TypedArray attributes = ResMapManager.obtainTypedArray(mContext, null, CheckBoxStyleable.ATTRS, 0, StyleResources.defaultStyle);
        initAttributes(mContext, typeId, StyleResources.defaultStyle, attributes);
    }

    /**
     * Builds the selector from four static drawables, in the order checked, unchecked, disabled
     * checked, disabled unchecked, and optionally from two animations, in the order
     * checked-to-unchecked then unchecked-to-checked. A non-empty static list with fewer than four
     * entries, or an animation list with one entry, makes ArrayList.get throw.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable CreateAnimatedSelector(ArrayList<Drawable> checkBoxDrawables, ArrayList<Drawable> animatedVectorDrawables) {
        AnimatedStateListDrawable animatedStateListDrawable = new AnimatedStateListDrawable();
        // Only the two enabled states get ids (1 and 2), so transitions play only between enabled
        // checked and enabled unchecked. The disabled images are reached through several
        // window-focus and focus combinations, and the states are matched in the order they were
        // added.
        if (checkBoxDrawables != null && !checkBoxDrawables.isEmpty()) {
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, checkBoxDrawables.get(0), NORMAL_ON_RES_INDEX + 1);
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, checkBoxDrawables.get(1), NORMAL_OFF_RES_INDEX + 1);
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, checkBoxDrawables.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, checkBoxDrawables.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, checkBoxDrawables.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, checkBoxDrawables.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, checkBoxDrawables.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, checkBoxDrawables.get(2));
        }
        if (animatedVectorDrawables != null && !animatedVectorDrawables.isEmpty()) {
            // Id 1 to id 2 uses the first animation (unchecking) and id 2 to id 1 the second
            // (checking); false means neither transition is played in reverse.
            animatedStateListDrawable.addTransition(NORMAL_ON_RES_INDEX + 1, NORMAL_OFF_RES_INDEX + 1, (AnimatedVectorDrawable) animatedVectorDrawables.get(0), false);
            animatedStateListDrawable.addTransition(NORMAL_OFF_RES_INDEX + 1, NORMAL_ON_RES_INDEX + 1, (AnimatedVectorDrawable) animatedVectorDrawables.get(NORMAL_OFF_RES_INDEX), false);
        }
        return animatedStateListDrawable;
    }

    /**
     * Installs a new selector from the stored fields, which already hold the drawables of the
     * current type; while mCheckOnAnim or mCheckOffAnim is null, the new selector has no
     * transitions.
     */
    private void reapplyStoredDrawables(int typeId) {
        setCheckDrawable(mCheckOnNormal, mCheckOffNormal, mCheckOnDisable, mCheckOffDisable, mCheckOnAnim, mCheckOffAnim);
    }

    // Status values: 10 = all selected, 20 = part selected, 30 = none selected
    private void applyCheckedDescription(boolean isCheck) {
        // Maps the checked flag onto the tri-state codes by type. The ALL types read checked as
        // all; PART_NONE reads checked as part; unchecked means none except for ALL_PART, where it
        // means part. For example, TYPE_ALL_PART with isCheck false gives 20, and an id outside
        // these cases keeps 30.
        int stateDescriptionId = 30;

        switch (mCurrentTypeId) {
            case TYPE_ALL_NONE:
            case TYPE_ALL_NONE_PICTURE:
            case TYPE_ALL_NONE_DIALOG:
                stateDescriptionId = isCheck ? 10 : 30;
                break;
            case TYPE_ALL_PART:
            case TYPE_ALL_PART_PICTURE:
                stateDescriptionId = isCheck ? 10 : 20;
                break;
            case TYPE_PART_NONE:
            case TYPE_PART_NONE_PICTURE:
                stateDescriptionId = isCheck ? 20 : 30;
                break;
        }
        setStateDescriptionByStatus(stateDescriptionId);
    }

    private void setStateDescriptionByStatus(int stateDescriptionId) {
        // The super constructor already calls setChecked, before mContext is set; the description
        // then comes with the next change.
        if (mContext == null) {
            return;
        }

        // Turns a status code into the accessibility state description: 10 and 30 use the platform
        // checked and not-checked strings, 20 uses the library's part-selected string, and any
        // other code leaves the description unchanged.
        int stateDescriptionResId = -1;
        if (stateDescriptionId == 10) {
            stateDescriptionResId = ColorUtils.getIdentifier(mContext, "checked", "string", "android");
        } else if (stateDescriptionId == 20) {
            stateDescriptionResId = StringResources.selectedPart;
        } else if (stateDescriptionId == 30) {
            stateDescriptionResId = ColorUtils.getIdentifier(mContext, "not_checked", "string", "android");
        }
        if (stateDescriptionResId != -1) {
            setStateDescription(mContext.getResources().getString(stateDescriptionResId));
        }
    }

    /**
     * 全局样式专用，外部勾选框资源
     *
     * @return StateListDrawable
     */
    private StateListDrawable createGlobalThemeSelector() {
        // Looks up four theme drawables by name in the system package and scales each to a 24dp
        // square; if any of them is null, the method returns null instead of building a partial
        // selector.
        int checkTrue = VPadUtils.getIdentifier(mContext, "vigour_btn_check_on_normal_light", "drawable", "vivo");
        int checkFalse = VPadUtils.getIdentifier(mContext, "vigour_btn_check_off_normal_light", "drawable", "vivo");
        int checkTrueDisable = VPadUtils.getIdentifier(mContext, "vigour_btn_check_on_disable_light", "drawable", "vivo");
        int checkFalseDisable = VPadUtils.getIdentifier(mContext, "vigour_btn_check_off_disable_light", "drawable", "vivo");

        Drawable drawableCheckTrue = getGlobalThemeScaleDrawable(checkTrue);
        Drawable drawableCheckFalse = getGlobalThemeScaleDrawable(checkFalse);
        Drawable drawableCheckTrueDisable = getGlobalThemeScaleDrawable(checkTrueDisable);
        Drawable drawableCheckFalseDisable = getGlobalThemeScaleDrawable(checkFalseDisable);
        if (drawableCheckTrue == null || drawableCheckFalse == null || drawableCheckTrueDisable == null || drawableCheckFalseDisable == null) {
            return null;
        }

        ArrayList<Drawable> drawables = new ArrayList<>();
        drawables.add(drawableCheckTrue);
        drawables.add(drawableCheckFalse);
        drawables.add(drawableCheckTrueDisable);
        drawables.add(drawableCheckFalseDisable);

        // No animations are passed, so this selector switches images without any transition.
        return CreateAnimatedSelector(drawables, null);
    }

    /**
     * Hook for subclasses: every frame color written into mCurrentCheckFrameColor passes through
     * it. The Rom14 callbacks call it with -1 and use the default frame color when it answers -1,
     * which this base version does.
     */
    protected int getCurrentCheckFrameColor(int checkFrameColor) {
        return checkFrameColor;
    }

    private void drawButtonDrawable(Canvas canvas, Drawable buttonDrawable, int drawableHeight, int intrinsicWidth, int top) {
        // Places the box horizontally and draws it, with negative tops clamped to 0. With CENTER
        // gravity, the box and the single-line text width are centered together: width 300, box 60
        // and text 120 give left (300-60-120)/2 = 60 and right 120. Otherwise the box sits at the
        // start edge, which is the right edge in RTL.
        top = Math.max(top, 0);
        int bottom = top + drawableHeight;
        int left = 0;
        int right = 0;

        if (getGravity() == Gravity.CENTER) {
            left = (int) (getWidth() - intrinsicWidth - getPaint().measureText(getText().toString())) / 2;
            right = intrinsicWidth + left;
        } else {
            final int layoutDirection = getLayoutDirection();
            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                left = getWidth() - intrinsicWidth;
            }
            right = layoutDirection == LAYOUT_DIRECTION_RTL ? getWidth() : intrinsicWidth;
        }
        buttonDrawable.setBounds(left, top, right, bottom);
        buttonDrawable.draw(canvas);
    }

    private int getLimitedFontSize(int textSize) {
        // Returns the size unchanged after fixedFont(true) or when the font level is 1 or below;
        // otherwise FontSizeUtils.scaleFontSize applies mFontLimit to it.
        if (!mIsFontLimit) {
            int fontLevel = ViewCompatUtils.getFontLevel();
            if (fontLevel > 1) {
                return (int) FontSizeUtils.scaleFontSize(getContext(), textSize, mFontLimit);
            }
        }
        return textSize;
    }

    private StaticLayout buildTextLayout(int width, int buttonDrawableWidth) {
        // The cached layout is reused while the width and the text stay the same.
        if (mTextStaticLayout == null || mPreviewWidth != width
                || mTextStaticLayout.getWidth() != Math.max(width - getPaddingStart() - getPaddingEnd() - buttonDrawableWidth, 0)
                || !TextUtils.equals(mTextStaticLayout.getText(), getText())) {
            // The text width is the given width minus both paddings and the box width, floored at
            // 0: width 400, paddings 16 and 16 and a box of 72 give 296. Line spacing, font
            // padding, break strategy, hyphenation, justification and max lines are copied from
            // the TextView, so the layout wraps like the superclass text would.
            TextPaint paint = getPaint();
            int finalWidth = width - getPaddingStart() - getPaddingEnd() - buttonDrawableWidth;
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, Math.max(finalWidth, 0))
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                    .setBreakStrategy(getBreakStrategy())
                    .setHyphenationFrequency(getHyphenationFrequency())
                    .setJustificationMode(getJustificationMode())
                    .setMaxLines(getMaxLines());
            mTextStaticLayout = builder.build();
        }
        return mTextStaticLayout;
    }

    private Drawable getSysCheckDrawable() {
        // Picks the system drawable name for the current type, then falls back to the plain check
        // drawable and then to btn_check. A zero id means no resource was found, so the method
        // returns null and callers keep their current button drawable.
        int btnCheckId = 0;
        switch (mCurrentTypeId) {
            case TYPE_ALL_NONE:
                btnCheckId = mContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
                break;
            case TYPE_ALL_PART:
                btnCheckId = mContext.getResources().getIdentifier("vigour_btn_check_part_all_light", "drawable", "vivo");
                break;
            case TYPE_PART_NONE:
                btnCheckId = mContext.getResources().getIdentifier("vigour_btn_check_part_none_light", "drawable", "vivo");
                break;
            case TYPE_ALL_NONE_PICTURE:
               btnCheckId = mContext.getResources().getIdentifier("vigour_btn_check_all_none_picture_light", "drawable", "vivo");
               break;
            case TYPE_ALL_PART_PICTURE:
                btnCheckId = mContext.getResources().getIdentifier("vigour_btn_check_part_all_picture_light", "drawable", "vivo");
                break;
            case TYPE_PART_NONE_PICTURE:
                btnCheckId = mContext.getResources().getIdentifier("vigour_btn_check_part_none_picture_light", "drawable", "vivo");
                break;
            case TYPE_ALL_NONE_DIALOG: {
                btnCheckId = mContext.getResources().getIdentifier("vigour_btn_check_dialog_light", "drawable", "vivo");
                // For the dialog type under a global theme with no dialog resource, the scaled
                // theme selector is returned directly, even when it is null. An exception instead
                // falls through to the generic fallbacks below.
                if (mIsApplyGlobalTheme && mCurrentTypeId == TYPE_ALL_NONE_DIALOG && btnCheckId == 0) {
                    try {
                        return createGlobalThemeSelector();
                    } catch (Exception e){
                        VLogUtils.e(TAG, "getSysCheckDrawable error = "+e.toString());
                    }
                }
                break;
            }
        }
        if (btnCheckId == 0) {
            btnCheckId = mContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
        }
        if (btnCheckId == 0) {
            btnCheckId = mContext.getResources().getIdentifier("btn_check", "drawable", "vivo");
        }
        return btnCheckId > 0 ? mContext.getDrawable(btnCheckId) : null;
    }

    /**
     * Loads the drawable resource table for the compat rom.
     */
    private void loadDrawableRes() {
        // The table depends on mCompatToRom, so it is loaded after the attribute override and
        // before any drawable or flag lookup indexes it by type.
        mDrawableRes = SelectionHelper.createStateTable(mContext, mCompatToRom);
    }

    /**
     * Init CheckBox.
     */
    private void initAttributes(Context context, int typeId, int defStyleRes, TypedArray a) {
        // The order matters here. The type id is resolved before anything indexes by it, the
        // compat and global-theme flags are settled before shouldShowSysCheckBox reads them, and
        // the colors exist before loadCheckDrawables and refreshCheckDrawables tint with them.
        mCurrentStyleId = defStyleRes;
        mCurrentTypeId = typeId;
        mCurrentTypeId = resolveTypeId(mCurrentTypeId);
        isAccessibilityHighTextEnable = SelectionHelper.isEnabledByDefault(mContext);
        if (a.hasValue(CheckBoxStyleable.COMPAT_TO_ROM)) {
            mCompatToRom = a.getInt(CheckBoxStyleable.COMPAT_TO_ROM, COMPAT_UNKNOWN);
        }
        // ignore-global-theme属性为true时不应用全局样式
        mIsApplyGlobalTheme = a.hasValue(CheckBoxStyleable.IGNORE_GLOBAL_THEME) ? !a.getBoolean(CheckBoxStyleable.IGNORE_GLOBAL_THEME, false) : true;
        // Both conditions must hold: a missing attribute counts as applying, and
        // VPadUtils.isApplyGlobalTheme can still turn the theme off.
        mIsApplyGlobalTheme = mIsApplyGlobalTheme && VPadUtils.isApplyGlobalTheme(mContext);

        mShowSysCheckBox = shouldShowSysCheckBox();
        if (!mShowSysCheckBox) {
            // show VCheckBox logic
            VLogUtils.d(TAG, "show VCheckBox_" + TAG);
            loadDrawableRes();
            if (a.hasValue(CheckBoxStyleable.FOLLOW_SYSTEM_COLOR)) {
                mFollowSystemColor = a.getBoolean(CheckBoxStyleable.FOLLOW_SYSTEM_COLOR, mFollowSystemColor);
            }
            // 1.自定义背景色
            if (a.hasValue(CheckBoxStyleable.BACKGROUND_COLOR)) {
                mDefaultCheckBackgroundColor = a.getColor(CheckBoxStyleable.BACKGROUND_COLOR, ColorUtils.getColor(mContext, SelectionHelper.getDefaultMode(mContext)));
            }
            // A value equal to the library default background color means following the theme: it
            // is replaced by the custom-color lookup under TORVIRIA_CHECKBOX_BACKGROUND_COLOR,
            // with the theme main color as fallback. Any other value is an explicit color, and its
            // resource id is kept so resetDefaultColor can re-resolve it after a configuration
            // change.
            if (mDefaultCheckBackgroundColor == ColorUtils.getColor(mContext, SelectionHelper.getDefaultMode(mContext))) {
                //系统色
                mDefaultCheckBackgroundColor = VThemeIconUtils.getCustomColor(mContext, TORVIRIA_CHECKBOX_BACKGROUND_COLOR, VThemeIconUtils.getThemeMainColor(mContext));
            } else {
                //自定义色
                mDefaultCheckBackgroundColorResId = a.getResourceId(CheckBoxStyleable.BACKGROUND_COLOR, 0);
            }
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;

            // 2.自定义边框色
            if (a.hasValue(CheckBoxStyleable.FRAME_COLOR)) {
                mDefaultCheckFrameColor = a.getColor(CheckBoxStyleable.FRAME_COLOR, ColorUtils.getColor(mContext, SelectionHelper.getUncheckedColor(mContext)));
            }
            // Same split for the frame. If the lookup still yields the unchecked default and
            // isAccessibilityHighTextEnable is set, the halo color from SelectionHelper replaces
            // it.
            if (mDefaultCheckFrameColor == ColorUtils.getColor(mContext, SelectionHelper.getUncheckedColor(mContext))) {
                //系统色
                mDefaultCheckFrameColor = VThemeIconUtils.getCustomColor(mContext, TORVIRIA_CHECKBOX_FRAME_COLOR, ColorUtils.getColor(mContext, SelectionHelper.getUncheckedColor(mContext)));
                if (mDefaultCheckFrameColor == ColorUtils.getColor(mContext, SelectionHelper.getUncheckedColor(mContext))) {
                    if (isAccessibilityHighTextEnable) {
                        mDefaultCheckFrameColor = SelectionHelper.getHaloColor(mContext);
                    }
                }
            } else {
                //自定义色
                mDefaultCheckFrameColorResId = a.getResourceId(CheckBoxStyleable.FRAME_COLOR, 0);
            }
            mCurrentCheckFrameColor = mDefaultCheckFrameColor;

            // 3.自定义勾选色
            if (a.hasValue(CheckBoxStyleable.TICK_COLOR)) {
                mDefaultCheckTickColor = a.getColor(CheckBoxStyleable.TICK_COLOR, ColorUtils.getColor(mContext, SelectionHelper.getTintColor(mContext)));
            }
            // Same split for the tick, with the tint color serving as both the comparison value
            // and the fallback.
            if (mDefaultCheckTickColor == ColorUtils.getColor(mContext, SelectionHelper.getTintColor(mContext))) {
                //系统色
                mDefaultCheckTickColor = VThemeIconUtils.getCustomColor(mContext, TORVIRIA_CHECKBOX_TICK_COLOR, ColorUtils.getColor(mContext, SelectionHelper.getTintColor(mContext)));
            } else {
                //自定义色
                mDefaultCheckTickColorResId = a.getResourceId(CheckBoxStyleable.TICK_COLOR, 0);
            }
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            // The start padding is adjusted only when no text padding attribute was given, and
            // only when the view already has text from the superclass constructor.
            if (!a.hasValue(CheckBoxStyleable.TEXT_PADDING)) {
                updatePaddingForText();
            }
            // Each branch recycles the TypedArray exactly once, and nothing may read it
            // afterwards.
            a.recycle();

            // Loads and tints the static drawables and installs the selector. Then
            // applySystemColor receives this view as its callback target, and the callbacks redraw
            // again whenever the current colors change.
            loadCheckDrawables();
            refreshCheckDrawables();
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
            logColorState("after initOrFillCheckBoxDrawable");
        } else {
            VLogUtils.d(TAG, "ShowSysCheckBox_" + TAG);
            a.recycle();
            // System mode: no tinting. The tint list and background are cleared so the system
            // drawable shows as it is, and mCurrentDrawable becomes null when no resource was
            // found.
            Drawable checkBoxDrawable = getSysCheckDrawable();
            if (checkBoxDrawable != null) {
                setButtonDrawable(checkBoxDrawable);
            }
            setButtonTintList(null);
            setBackground(null);
            mCurrentDrawable = checkBoxDrawable;
        }
        ViewStyleUtils.setViewStyle(this, 0);
        ViewTagUtils.setVersionTag(this, "6.0.2.1");
    }

    private void loadAnimDrawables() {
        // Lazily adds the check and uncheck animations to an installed AnimatedStateListDrawable.
        // It does nothing in system mode, for any other button drawable, or once mCheckOnAnim is
        // loaded. The animations are tinted with the current colors before they are attached.
        if (mShowSysCheckBox) {
            return;
        }
        if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
            AnimatedStateListDrawable animatedStateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
            if (mCheckOnAnim == null) {
                loadCheckAnimDrawables(mDrawableRes.getDrawableResIds()[mCurrentTypeId]);
                applyAnimTransitions(mDrawableRes.getOnAnimColorFlags()[mCurrentTypeId], mDrawableRes.getOnAnimColorPairFlags()[mCurrentTypeId], mDrawableRes.getOffAnimColorFlags()[mCurrentTypeId], mDrawableRes.getOffAnimColorPairFlags()[mCurrentTypeId]);
                animatedStateListDrawable.addTransition(NORMAL_OFF_RES_INDEX + 1, NORMAL_ON_RES_INDEX + 1, (AnimatedVectorDrawable) mCheckOnAnim, false);
                animatedStateListDrawable.addTransition(NORMAL_ON_RES_INDEX + 1, NORMAL_OFF_RES_INDEX + 1, (AnimatedVectorDrawable) mCheckOffAnim, false);}
        }
        if (CHECKBOX_DEBUG) {
            VLogUtils.i(TAG, "loadAnimRes end type id:" + mCurrentTypeId);
        }
    }


    private void logColorState(String logPrefix) {
        // Debug-only dump of all six color fields, the follow flag, the text and the type.
        if (CHECKBOX_DEBUG) {
            VLogUtils.i(TAG, logPrefix + " mCurrentCheckBackgroundColor:" + Integer.toHexString(mCurrentCheckBackgroundColor)
                    + " mDefaultCheckBackgroundColor:" + Integer.toHexString(mDefaultCheckBackgroundColor)
                    + " mCurrentCheckFrameColor:" + Integer.toHexString(mCurrentCheckFrameColor)
                    + " mDefaultCheckFrameColor:" + Integer.toHexString(mDefaultCheckFrameColor)
                    + " mCurrentCheckTickColor:" + Integer.toHexString(mCurrentCheckTickColor)
                    + " mDefaultCheckTickColor:" + Integer.toHexString(mDefaultCheckTickColor)
                    + " mFollowSystemColor:" + mFollowSystemColor
                    + " text:" + getText()
                    + " hash:" + hashCode()
                    + " typeId:" + mCurrentTypeId);
        }
    }

    private void loadCheckAnimDrawables(final int[] drawableArray) {
        // Reads positions 2 and 3 of the per-type id row; applyAnimTransitions skips tinting
        // whichever result is null.
        mCheckOnAnim = DrawableTintUtils.loadAnimDrawable(mContext, mCurrentStyleId, drawableArray[ANIMAL_ON_RES_INDEX]);
        mCheckOffAnim = DrawableTintUtils.loadAnimDrawable(mContext, mCurrentStyleId, drawableArray[ANIMAL_OFF_RES_INDEX]);
    }

    private void loadCheckDrawables() {
        // Returns without touching the stored drawables when the table is missing or has no row
        // for the current type, so the previous type's drawables stay in place.
        if (mDrawableRes == null || mDrawableRes.getDrawableResIds() == null || mDrawableRes.getDrawableResIds().length <= mCurrentTypeId) {
            VLogUtils.i(TAG, "readDrawable failed.");
            return;
        }
        int[] drawableArray = mDrawableRes.getDrawableResIds()[mCurrentTypeId];
        loadNormalDrawables(drawableArray);
    }

    private void loadNormalDrawables(final int[] drawableArray) {
        // Only positions 0 and 1 of the row are read here: the disabled drawables are derived from
        // the normal ones with alpha 77 of 255, about 30 percent.
        mCheckOnNormal = DrawableTintUtils.loadDrawable(mContext, mCurrentStyleId, drawableArray[NORMAL_ON_RES_INDEX]);
        mCheckOnDisable = DrawableTintUtils.applyAlpha(mCheckOnNormal, DRAWABLE_DISABLE_ALPHA);
        mCheckOffNormal = DrawableTintUtils.loadDrawable(mContext, mCurrentStyleId, drawableArray[NORMAL_OFF_RES_INDEX]);
        mCheckOffDisable = DrawableTintUtils.applyAlpha(mCheckOffNormal, DRAWABLE_DISABLE_ALPHA);
    }

    private int resolveTypeId(int mCurrentTypeId) {
        // 折叠机在非默认字号时，弹窗样式改用默认样式
        if ((FoldUtils.isFoldDevice()) && mCurrentTypeId == TYPE_ALL_NONE_DIALOG && !FontScaleUtils.isNormalFontScale(mContext)) {
            mCurrentTypeId = TYPE_ALL_NONE;
        }
        return mCurrentTypeId;
    }

    private void updatePaddingForText() {
        // With non-empty text, replaces only the start padding with the value from
        // SelectionHelper.getCheckedColor and keeps top, end and bottom; with empty text nothing
        // changes.
        if (!TextUtils.isEmpty(getText())) {
            final int padding = SelectionHelper.getCheckedColor(mContext);
            int topPadding = getPaddingTop();
            int rightPadding = getPaddingEnd();
            int bottomPadding = getPaddingBottom();
            setPaddingRelative(padding, topPadding, rightPadding, bottomPadding);
        }
    }

    /**
     * 通过以下几个条件判断是否使用系统checkbox
     * 1、是否折叠屏
     * 2、是否应用全局样式
     * 3、compat_toRom 是否配置 COMPAT_TO_ROM11 或 COMPAT_LATEST
     * 4、当前rom版本
     */
    private boolean shouldShowSysCheckBox() {
        // Decision order: a foldable device gets the custom drawing, then a global theme forces
        // the system drawable, then COMPAT_LATEST forces custom. COMPAT_TO_ROM11 picks system only
        // below ROM 13 by FontScaleUtils.getRomVersion, and any other compat value picks system
        // below 13 by the merged ROM version. For example, COMPAT_TO_ROM11 on version 14 falls
        // through to false.
        if ((FoldUtils.isFoldDevice())) {
            return false;
        }

        if (mIsApplyGlobalTheme) {
            VLogUtils.d(TAG, "user has set GlobalTheme flag");
            return true;
        }

        if (mCompatToRom == COMPAT_TO_ROM11 || mCompatToRom == COMPAT_LATEST) {
            if (mCompatToRom == COMPAT_LATEST) {
                VLogUtils.d(TAG, "user set COMPAT_LATEST");
                return false;
            }
            if (FontScaleUtils.getRomVersion() < 13.0f) {
                VLogUtils.d(TAG, "user set COMPAT_TO_ROM11");
                return true;
            }
        } else {
            if (FontScaleUtils.getMergedRomVersion(mContext) < 13.0f) {
                VLogUtils.d(TAG, "compat to mergedRom");
                return true;
            }
        }
        return false;
    }

    private void applyAnimTransitions(final boolean[] checkOnAnimColorFlag, final boolean[] animColorPairsFlag, final boolean[] checkOffAnimColorFlag, final boolean[] checkOffColorPairsFlag) {
        // Tints both animations: the plain flags set fixed path colors, and the pair flags set
        // start and end colors for the transition. Each of the four steps is skipped when its flag
        // array or its drawable is null.
        if (checkOnAnimColorFlag != null && mCheckOnAnim != null) {
            applyCheckColors(mCheckOnAnim, checkOnAnimColorFlag);
        }
        if (animColorPairsFlag != null && mCheckOnAnim != null) {
            applyAnimColorPairs(mCheckOnAnim, animColorPairsFlag);
        }

        if (checkOffAnimColorFlag != null && mCheckOffAnim != null) {
            applyCheckColors(mCheckOffAnim, checkOffAnimColorFlag);
        }
        if (checkOffColorPairsFlag != null && mCheckOffAnim != null) {
            applyAnimColorPairs(mCheckOffAnim, checkOffColorPairsFlag);
        }
    }

    private void applyCheckColors(Drawable animDrawable, final boolean[] animColorFlag) {
        // Builds a map from path name to color. Position 0 is the background, 1 the frame, 2 the
        // tick, and 3 the tick stroke, or the second tick path when useTickOnePath holds. Position
        // 4 gives the mask the disabled color, but only for five-entry arrays while
        // isAccessibilityHighTextEnable is set. For example, flags {true,false,true,true} without
        // one-path mode give background, tick and tick stroke.
        if (animColorFlag == null) {
            return;
        }
        HashMap<String, Integer> animColorMap = new HashMap<>();
        if (animColorFlag[0]) {
            animColorMap.put(BACKGROUND_PATH_TARGET_NAME, mCurrentCheckBackgroundColor);
        }
        if (animColorFlag[FRAME_PATH_TARGET_NAME_INDEX]) {
            animColorMap.put(FRAME_PATH_TARGET_NAME, mCurrentCheckFrameColor);
        }
        if (animColorFlag[TICK_PATH_TARGET_NAME_INDEX]) {
            animColorMap.put(TICK_PATH_TARGET_NAME, mCurrentCheckTickColor);
        }
        if (!FontScaleUtils.useTickOnePath(mContext)) {
            if (animColorFlag[TICK_STROKE_PATH_TARGET_NAME_INDEX]) {
                animColorMap.put(TICK_STROKE_PATH_TARGET_NAME, mCurrentCheckTickColor);
            }
        } else {
            if (animColorFlag[TICK_PATH_TARGET_NAME_1_INDEX]) {
                animColorMap.put(TICK_PATH_TARGET_NAME_1, mCurrentCheckTickColor);
            }
        }
        if (isAccessibilityHighTextEnable) {
            if (animColorFlag.length == 5 && animColorFlag[MASK_PATH_NAME_INDEX]) {
                animColorMap.put(MASK_PATH_NAME, SelectionHelper.getDisabledColor(mContext));
            }
        }
        DrawableTintUtils.tintAnimDrawable(animDrawable, animColorMap);
        animColorMap.clear();
    }

    private void applyAnimColorPairs(Drawable animDrawable, final boolean[] animColorFlag) {
        // Transition colors as (start, end) pairs: the background animates from the background
        // color to the frame color, the frame from the frame color to the background color, and
        // the tick keeps its color. The array needs at least three entries.
        HashMap<String, Pair<Integer, Integer>> animColorMap = new HashMap<>();
        if (animColorFlag[0]) {
            animColorMap.put(BACKGROUND_PATH_TARGET_NAME, new Pair<>(mCurrentCheckBackgroundColor, mCurrentCheckFrameColor));
        }
        if (animColorFlag[FRAME_PATH_TARGET_NAME_INDEX]) {
            animColorMap.put(FRAME_PATH_TARGET_NAME, new Pair<>(mCurrentCheckFrameColor, mCurrentCheckBackgroundColor));
        }
        if (animColorFlag[TICK_PATH_TARGET_NAME_INDEX]) {
            animColorMap.put(TICK_PATH_TARGET_NAME, new Pair<>(mCurrentCheckTickColor, mCurrentCheckTickColor));
        }
        DrawableTintUtils.tintAnimDrawableTransition(animDrawable, animColorMap);
        animColorMap.clear();
    }

    private void applyFrameColors(Drawable normalDrawable, final boolean[] normalColorFlag) {
        // Same mapping as applyCheckColors, but for static drawables, and without one-path mode
        // position 3 colors the frame stroke with the frame color instead of the tick stroke. The
        // flag array must be non-null, which applyNormalColors ensures.
        HashMap<String, Integer> normalColorMap = new HashMap<>();
        if (normalColorFlag[0]) {
            normalColorMap.put(BACKGROUND_PATH_TARGET_NAME, mCurrentCheckBackgroundColor);
        }
        if (normalColorFlag[FRAME_PATH_TARGET_NAME_INDEX]) {
            normalColorMap.put(FRAME_PATH_TARGET_NAME, mCurrentCheckFrameColor);
        }
        if (normalColorFlag[TICK_PATH_TARGET_NAME_INDEX]) {
            normalColorMap.put(TICK_PATH_TARGET_NAME, mCurrentCheckTickColor);
        }
        if (!FontScaleUtils.useTickOnePath(mContext)) {
            if (normalColorFlag[FRAME_STOKE_PATH_TARGET_NAME_INDEX]) {
                normalColorMap.put(FRAME_STROKE_PATH_TARGET_NAME, mCurrentCheckFrameColor);
            }
        } else {
            if (normalColorFlag[TICK_PATH_TARGET_NAME_1_INDEX]) {
                normalColorMap.put(TICK_PATH_TARGET_NAME_1, mCurrentCheckTickColor);
            }
        }
        if (isAccessibilityHighTextEnable) {
            if (normalColorFlag.length == 5 && normalColorFlag[MASK_PATH_NAME_INDEX]) {
                normalColorMap.put(MASK_PATH_NAME, SelectionHelper.getDisabledColor(mContext));
            }
        }
        DrawableTintUtils.tintDrawable(normalDrawable, normalColorMap);
        normalColorMap.clear();
    }

    private void refreshCheckDrawables() {
        // Re-tints the stored drawables of the current type with the current colors and rebuilds
        // the selector; every color callback ends here. The early return matters because
        // mDrawableRes is loaded only in custom mode.
        if (mShowSysCheckBox) {
            return;
        }
        applyNormalColors(mDrawableRes.getNormalOnColorFlags()[mCurrentTypeId], mDrawableRes.getNormalOffColorFlags()[mCurrentTypeId]);
        applyAnimTransitions(mDrawableRes.getOnAnimColorFlags()[mCurrentTypeId], mDrawableRes.getOnAnimColorPairFlags()[mCurrentTypeId], mDrawableRes.getOffAnimColorFlags()[mCurrentTypeId], mDrawableRes.getOffAnimColorPairFlags()[mCurrentTypeId]);
        reapplyStoredDrawables(mCurrentTypeId);
    }

    private void applyNormalColors(final boolean[] normalColorOnFlag, final boolean[] normalColorOffFlag) {
        // Each disabled drawable is tinted with the same flags as its enabled counterpart, so the
        // two look alike apart from their alpha.
        if (normalColorOnFlag != null && mCheckOnNormal != null) {
            applyFrameColors(mCheckOnNormal, normalColorOnFlag);
            applyFrameColors(mCheckOnDisable, normalColorOnFlag);
        }
        if (normalColorOffFlag != null && mCheckOffNormal != null) {
            applyFrameColors(mCheckOffNormal, normalColorOffFlag);
            applyFrameColors(mCheckOffDisable, normalColorOffFlag);
        }
    }

    /**
     * 只有在大字体时，VCheckBox根据设置的字号限制VCheckBox的大小。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ViewStyleUtils.prepareCanvas(canvas, 0);
        final Drawable checkBoxDrawable = getButtonDrawable();
        if (checkBoxDrawable != null) {
            int drawableHeight, intrinsicWidth;
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            // The box shrinks to the font-limited size only after a custom measure pass, and never
            // beyond the measured size of the view.
            if (mHasCustomMeasured && FontScaleUtils.isFontSizeLimited(mContext)) {
                int height = getLimitedFontSize(checkBoxDrawable.getIntrinsicHeight());
                int width = getLimitedFontSize(checkBoxDrawable.getIntrinsicWidth());
                drawableHeight = Math.min(getMeasuredHeight(), height);
                intrinsicWidth = Math.min(getMeasuredWidth(), width);
            } else {
                drawableHeight = checkBoxDrawable.getIntrinsicHeight();
                intrinsicWidth = checkBoxDrawable.getIntrinsicWidth();
            }
            float drawableTop = 0;
            // Only CENTER_VERTICAL with text takes the custom path and returns early. TOP and
            // unknown gravities keep top 0, BOTTOM puts the box at the bottom, and those paths let
            // the superclass draw any text.
            switch (verticalGravity) {
                default:
                case Gravity.TOP:
                    break;
                case Gravity.CENTER_VERTICAL: {
                    if (!TextUtils.isEmpty(getText())) {
                        final Paint textPaint = getPaint();
                        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                        // Distance from the line top to the visual middle of the glyphs: ascent
                        // -30, descent 8 and top -34 give (8-30)/2+34 = 23.
                        float textCentY =(fontMetrics.descent + fontMetrics.ascent) / 2 - fontMetrics.top;

                        mTextStaticLayout = buildTextLayout(getMeasuredWidth(), intrinsicWidth);
                        float textTopHeight;
                        float textOffset;
                        // One line: the box is centered in the view height, and the text is
                        // shifted so its middle meets the box middle. Height 100, box 60 and
                        // textCentY 23 give box top 20 and text offset 30+20-23 = 27.
                        if (mTextStaticLayout != null && mTextStaticLayout.getLineCount() <= 1) {
                            textTopHeight = (getHeight() - drawableHeight) / 2f;
                            textOffset = drawableHeight / 2f + textTopHeight - textCentY;
                        } else {
                            // Several lines: the box middle lines up with the first line's middle
                            // when that middle lies below the top padding plus half the box.
                            // Otherwise the box sits at the top padding and the text moves down:
                            // padding 10, half box 30 and textCentY 23 give box top 10 and text
                            // offset 17.
                            float drawableHeightRadius = drawableHeight / 2f;
                            if (textCentY >= getPaddingTop() + drawableHeightRadius) {
                                textTopHeight = textCentY - drawableHeightRadius - getPaddingTop();
                                textOffset = 0f;
                            } else {
                                textTopHeight = getPaddingTop();
                                textOffset = drawableHeightRadius + textTopHeight - textCentY;
                            }
                        }
                        int top = Math.round(textTopHeight);
                        String language = mContext.getResources().getConfiguration().locale.getLanguage();
                        int textTop;
                        // On foldable devices with the zh language, the text is raised by
                        // textSize/14, for example 3 px for 42 px text.
                        if (FoldUtils.isFoldDevice() && TextUtils.equals(language, "zh")) {
                            textTop = Math.round(textOffset - getTextSize() / 14f);
                        } else {
                            textTop = Math.round(textOffset);
                        }
                        drawButtonDrawable(canvas, checkBoxDrawable, drawableHeight, intrinsicWidth, top);
                        // 文字由StaticLayout自行绘制，不调用父类绘制
                        if (mTextStaticLayout != null) {
                            // If the layout's bottom would pass the measured height, the text is
                            // pulled up so that its bottom sits on that height.
                            int textY = mTextStaticLayout.getHeight() + textTop > getMeasuredHeight()
                                    ? getMeasuredHeight() - mTextStaticLayout.getHeight() : textTop;
                            textPaint.setColor(getCurrentTextColor());
                            textPaint.setTextSize(getTextSize());
                            // LTR text starts after the start padding and the box. In RTL it
                            // starts at the end padding on the left, while drawButtonDrawable
                            // places the box on the right.
                            int textX = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? getPaddingEnd() : getPaddingStart() + intrinsicWidth;
                            canvas.save();
                            canvas.translate(textX, textY);
                            mTextStaticLayout.draw(canvas);
                            canvas.restore();
                        }
                        return;
                    }
                    drawableTop = (getHeight() - drawableHeight) / 2f;
                    break;
                }
                case Gravity.BOTTOM:
                    drawableTop = getHeight() - drawableHeight;
                    break;
            }
            //当是单独显示checkbox，不伴随文字时， 可以直接在这里绘制
            if (TextUtils.isEmpty(getText())) {
                drawButtonDrawable(canvas, checkBoxDrawable, drawableHeight, intrinsicWidth, Math.round(drawableTop));
            } else {
                // With text under other gravities, CompoundButton draws both box and text in their
                // usual places, and the limited size computed above is not used.
                super.onDraw(canvas);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // Adds tri-state information on top of the checkbox defaults. In the part state (20), the
        // click action is labeled with the platform selectAll string; in the all state (10), the
        // state description becomes the library's all-selected text; other states add nothing.
        super.onInitializeAccessibilityNodeInfo(info);
        if (mCurrentCheckMultiStatus == 20) {
            int descriptionId = ColorUtils.getIdentifier(mContext, "selectAll", "string", "android");

            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ColorUtils.getString(mContext, descriptionId)));
        } else if (mCurrentCheckMultiStatus == 10) {
            info.setStateDescription(ColorUtils.getString(mContext, StringResources.selectedAll));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Limits from the specs apply only for a positive size in AT_MOST or EXACTLY mode;
        // otherwise they stay at Integer.MAX_VALUE, so the min calls below change nothing.
        int maxLimitWidth = Integer.MAX_VALUE;
        int maxLimitHeight = Integer.MAX_VALUE;
        int previewWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int previewHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (previewWidthSize > 0 && widthSpecMode != MeasureSpec.UNSPECIFIED) {
            maxLimitWidth = previewWidthSize;
        }
        if (previewHeightSize > 0 && heightSpecMode != MeasureSpec.UNSPECIFIED) {
            maxLimitHeight = previewHeightSize;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // 手动设置了宽高或自定义button drawable时不做处理
        if ((layoutParams == null || layoutParams.width > 0 || layoutParams.height > 0) || mHasCustomBtnDrawable) {
            mHasCustomMeasured = false;
            return;
        }
        if (mCurrentDrawable != null) {
            boolean isDrawableNeedSizeLimit = false;
            int intrinsicHeight = mCurrentDrawable.getIntrinsicHeight();
            int width;
            int height;
            if (FontScaleUtils.isFontSizeLimited(mContext)) {
                width = getLimitedFontSize(mCurrentDrawable.getIntrinsicWidth());
                height = getLimitedFontSize(mCurrentDrawable.getIntrinsicHeight());
                isDrawableNeedSizeLimit = true;
            } else {
                width = mCurrentDrawable.getIntrinsicWidth();
                height = mCurrentDrawable.getIntrinsicHeight();
            }
            // Without text and background, a view taller than the box's intrinsic height is set to
            // the box size, which may be the limited size.
            if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                //当没文字和背景时，可以重设限制了的高度
                if (getMeasuredHeight() > intrinsicHeight) {
                    setMeasuredDimension(width, height);
                }
            } else if (!TextUtils.isEmpty(getText()) && isDrawableNeedSizeLimit && getMeasuredHeight() >= intrinsicHeight) {
                int mixPadding = Math.abs(width - mCurrentDrawable.getIntrinsicWidth());
                int resolvedWidth = getMeasuredWidth() + mixPadding;
                resolvedWidth = Math.min(resolvedWidth, maxLimitWidth);
                if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                    // The layout built here is stored in mTextStaticLayout at the final width, so
                    // the height below uses the wrapped line count.
                    buildTextLayout(resolvedWidth, width);
                }
                int resolvedHeight;
                if (mTextStaticLayout == null) {
                    resolvedHeight = Math.min(height + getPaddingTop() + getPaddingBottom(), maxLimitHeight);
                } else {
                    resolvedHeight = Math.min(Math.max(height, mTextStaticLayout.getHeight()) + getPaddingTop() + getPaddingBottom(), maxLimitHeight);
                }
                setMeasuredDimension(resolvedWidth, resolvedHeight);
            }
        }
        // Both values are read later: onDraw checks the flag, and buildTextLayout compares the
        // width.
        mHasCustomMeasured = true;
        mPreviewWidth = getMeasuredWidth();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // When the view becomes visible, theme-following views that use the library drawable
        // re-run system coloring; system mode skips this.
        super.onVisibilityChanged(changedView, visibility);
        logColorState("onVisibilityChanged visibility:" + visibility);
        if (mShowSysCheckBox) {
            return;
        }
        if (visibility == VISIBLE) {
            if (mFollowSystemColor && !mHasCustomBtnDrawable) {
                // 刷新配色
                VThemeIconUtils.applySystemColor(mContext, true, this);
            }
        }
    }

    /**
     * Reset default colors.
     *
     * @param context    the context
     * @param refreshBg  whether to refresh the background color
     * @param refreshFg  whether to refresh the frame color
     * @param refreshTF  whether to refresh the tick color
     * @param needAnimal whether to refresh the text color
     */
    public void resetDefaultColor(Context context, boolean refreshBg, boolean refreshFg, boolean refreshTF, boolean needAnimal) {
        // Re-resolves each default color chosen by the flags: an explicit XML color is re-read
        // from its stored resource id, and otherwise the custom-color lookup runs again. The
        // context argument appears only in the debug log, since all lookups use mContext. The last
        // flag resets the text color, and then the view is handed to applySystemColor.
        if (CHECKBOX_DEBUG) {
            VLogUtils.i(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode
                    + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        if (refreshBg) {
            if (mDefaultCheckBackgroundColorResId != 0) {
                mDefaultCheckBackgroundColor = ColorUtils.getColor(mContext, mDefaultCheckBackgroundColorResId);
            } else {
                mDefaultCheckBackgroundColor = VThemeIconUtils.getCustomColor(mContext, TORVIRIA_CHECKBOX_BACKGROUND_COLOR, VThemeIconUtils.getThemeMainColor(mContext));
            }
        }
        if (refreshFg) {
            if (mDefaultCheckFrameColorResId != 0) {
                mDefaultCheckFrameColor = ColorUtils.getColor(mContext, mDefaultCheckFrameColorResId);
            } else {
                mDefaultCheckFrameColor = VThemeIconUtils.getCustomColor(mContext, TORVIRIA_CHECKBOX_FRAME_COLOR, ColorUtils.getColor(mContext, SelectionHelper.getUncheckedColor(mContext)));
            }
        }
        if (refreshTF) {
            if (mDefaultCheckTickColorResId != 0) {
                mDefaultCheckTickColor = ColorUtils.getColor(mContext, mDefaultCheckTickColorResId);
            } else {
                mDefaultCheckTickColor = VThemeIconUtils.getCustomColor(mContext, TORVIRIA_CHECKBOX_TICK_COLOR, ColorUtils.getColor(mContext, SelectionHelper.getTintColor(mContext)));
            }
        }
        if (needAnimal) {
            setTextColor(ColorUtils.getColor(mContext, SelectionHelper.getTextColorResId(mContext)));
        }
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
    }

    public int getCurrentTypeId() {
        // In system mode the stored type is hidden and -1 is reported.
        return mShowSysCheckBox ? -1 : mCurrentTypeId;
    }

    public int getCurrentCheckMultiStatus() {
        return mCurrentCheckMultiStatus;
    }

    /**
     * Sets whether to follow the system color and returns the current drawable.
     *
     * @param followColor the follow color
     * @return the drawable
     */
    public Drawable getDrawable(boolean followColor) {
        // Besides returning mCurrentDrawable, in custom mode this sets the follow flag, which
        // re-runs coloring, and loads the animations if they are missing.
        if (!mShowSysCheckBox) {
            setFollowSystemColor(followColor);
            if (mCheckOnAnim == null) {
                loadAnimDrawables();
            }
        }
        return mCurrentDrawable;
    }

    public Drawable getGlobalThemeScaleDrawable(int drawableRes) {
        // Decodes the resource as a bitmap and scales it to a 24dp square: a 48 px source with
        // 24dp equal to 72 px scales by 1.5 on both axes. When called through getSysCheckDrawable,
        // exceptions are caught there.
        int scaleSize = VDensityUtils.dp2px(24.0f);    //宽度和高度都会被缩放成24dp
        Bitmap src = BitmapFactory.decodeResource(mContext.getResources(), drawableRes);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleSize * 1.0f / src.getWidth(), scaleSize * 1.0f / src.getHeight());
        Bitmap newBm = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return new BitmapDrawable(mContext.getResources(), newBm);
    }

    @Override
    public boolean hasWindowFocus() {
        // Reporting focus while allowed lets setChecked attach the animations even when the window
        // is not focused.
        return super.hasWindowFocus() || mAllowLoadAnimWithoutFocus;
    }

    public boolean isShowSysCheckBox() {
        return mShowSysCheckBox;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // For theme-following custom drawables, the defaults are re-read so that resource colors
        // pick up the new configuration, unless setShouldRefreshDefaultResOnConfigChanged turned
        // this off; then system coloring runs again.
        super.onConfigurationChanged(newConfig);
        if (mShowSysCheckBox) {
            return;
        }
        if (mFollowSystemColor && !mHasCustomBtnDrawable) {
            if (mShouldRefreshDefaultResOnConfigChanged) {
                resetDefaultColor(mContext, true, true, true, true);
            }
            VThemeIconUtils.applySystemColor(mContext, true, this);
        }
    }

    @Deprecated
    public void showDrawableSize() {
    }

    @Override
    public void setChecked(boolean checked) {
        // Animations are attached before super.setChecked, so the transition is registered when
        // the drawable sees the new state; the field checks skip this while construction is still
        // in progress. The state description is also written before the change.
        if (mContext != null && mCurrentStyleId != 0) {
            if (isEnabled() && hasWindowFocus()) {
                loadAnimDrawables();
            }
        }
        applyCheckedDescription(checked);
        if (CHECKBOX_DEBUG) {
            VLogUtils.i(TAG, "setChecked:" + checked
                    + " type:" + mCurrentTypeId
                    + " text:" + getText()
                    + " hasWindowFocus():" + hasWindowFocus()
                    + " hash: " + hashCode()
                    + " windowVisible:" + getWindowVisibility()
                    + " visbile:" + getVisibility()
                    + " mAllowLoadAnimWithoutFocus:" + mAllowLoadAnimWithoutFocus
                    + " mCurrentCheckFrameColor:" + Integer.toHexString(mCurrentCheckFrameColor)
                    + "  mDefaultCheckFrameColor:" + Integer.toHexString(mDefaultCheckFrameColor)
            );
        }
        super.setChecked(checked);
    }

    @Override
    public void toggle() {
        // Skipped once the tri-state mode is in use; see mSkipToggle.
        if (!mSkipToggle) {
            super.toggle();
        }
    }

    /**
     * set CheckBox with background color and frame color.
     *
     * @param checkBackgroundColor Background color.
     * @param checkFrameColor      Frame color.
     */
    public void setCheckBackgroundAndFrameColor(int checkBackgroundColor, int checkFrameColor) {
        // The color setters store new defaults and then hand the view to applySystemColor, whose
        // callbacks decide whether the defaults or the theme colors reach the drawables; in system
        // mode they return early.
        logColorState("setCheckBackgroundAndFrameColor");
        if (mShowSysCheckBox) {
            return;
        }
        this.mDefaultCheckBackgroundColor = checkBackgroundColor;
        this.mDefaultCheckFrameColor = checkFrameColor;
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
    }

    /**
     * set CheckBox with background color and tick color.
     *
     * @param checkBackgroundColor the check background color
     * @param checkTickColor       the check tick color
     */

    public void setCheckBackgroundAndTickColor(int checkBackgroundColor, int checkTickColor) {
        logColorState("setCheckBackgroundAndTickColor");
        if (mShowSysCheckBox) {
            return;
        }
        this.mDefaultCheckBackgroundColor = checkBackgroundColor;
        this.mDefaultCheckTickColor = checkTickColor;
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
    }

    /**
     * Set CheckBox background color.
     *
     * @param checkBackgroundColor the check background color
     */
    public void setCheckBackgroundColor(int checkBackgroundColor) {
        logColorState("setCheckBackgroundColor");
        if (mShowSysCheckBox) {
            return;
        }
        this.mDefaultCheckBackgroundColor = checkBackgroundColor;
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
    }

    /**
     * set CheckBox with background, frame and tick color.
     *
     * @param checkBackgroundColor Background color.
     * @param checkFrameColor      Frame color.
     * @param checkTickColor       Tick color.
     */
    public void setCheckBackgroundFrameTickColor(int checkBackgroundColor, int checkFrameColor, int checkTickColor) {
        logColorState("setCheckBackgroundFrameTickColor");
        if (mShowSysCheckBox) {
            return;
        }
        this.mDefaultCheckBackgroundColor = checkBackgroundColor;
        this.mDefaultCheckFrameColor = checkFrameColor;
        this.mDefaultCheckTickColor = checkTickColor;
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
    }

    /**
     * Set check drawable.
     *
     * @param normalCheckDrawableOn  Normal check drawableOn.
     * @param normalCheckDrawableOff Normal check drawableOff.
     * @param disableCheckDrawableOn Disable check drawableOn.
     * @param disableCheckDrawableOff Disable check drawableOff.
     * @param animCheckDrawableOn    Animal check drawableOn.
     * @param animCheckDrawableOff   Animal check drawableOff.
     */
    @SuppressLint("RestrictedApi")
    public void setCheckDrawable(Drawable normalCheckDrawableOn, Drawable normalCheckDrawableOff,
                                 Drawable disableCheckDrawableOn, Drawable disableCheckDrawableOff,
                                 Drawable animCheckDrawableOn, Drawable animCheckDrawableOff) {
        // The animation list is built off first and then on, matching CreateAnimatedSelector's
        // order. Animations are used only when both are given, and nothing is installed unless all
        // four static drawables are non-null.
        ArrayList<Drawable> drawables = new ArrayList<>();
        ArrayList<Drawable> drawableAnimal = new ArrayList<>();
        if (animCheckDrawableOff != null && animCheckDrawableOn != null) {
            drawableAnimal.add(animCheckDrawableOff);
            drawableAnimal.add(animCheckDrawableOn);
        }
        AnimatedStateListDrawable animatedStateListDrawable = null;
        if (normalCheckDrawableOn != null && normalCheckDrawableOff != null && disableCheckDrawableOn != null && disableCheckDrawableOff != null) {
            drawables.add(normalCheckDrawableOn);
            drawables.add(normalCheckDrawableOff);
            drawables.add(disableCheckDrawableOn);
            drawables.add(disableCheckDrawableOff);
            if (drawableAnimal.isEmpty()) {
                animatedStateListDrawable = CreateAnimatedSelector(drawables, null);
            } else {
                animatedStateListDrawable = CreateAnimatedSelector(drawables, drawableAnimal);
            }
        }
        if (animatedStateListDrawable != null) {
            setButtonDrawable(animatedStateListDrawable);
            setButtonTintList(null);
            if (!mHasCustomBackground) {
                setBackground(null);
            }
            // Recorded so onMeasure sizes from the new selector.
            mCurrentDrawable = animatedStateListDrawable;
        }
        drawables.clear();
        drawableAnimal.clear();
    }

    /**
     * Set CheckBox frame color.
     *
     * @param checkFrameColor the check frame color
     */
    public void setCheckFrameColor(int checkFrameColor) {
        if (mShowSysCheckBox) {
            return;
        }
        this.mDefaultCheckFrameColor = checkFrameColor;
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
    }

    // Status values: 10 = all selected, 20 = part selected, 30 = none selected
    public boolean setCheckMultiStatus(int checkStatus) {
        // Repeating the current status returns false without side effects. Otherwise the status is
        // stored and toggle is disabled before any branch runs, even when no branch matches, for
        // example for the dialog type or an unknown code.
        if (checkStatus == mCurrentCheckMultiStatus) {
            if (CHECKBOX_DEBUG) {
                VLogUtils.i(TAG, "setCheckMultiStatus checkStatus:" + checkStatus + " mCurrentCheckMultiStatus:" + mCurrentCheckMultiStatus);
            }
            return false;
        }

        mCurrentCheckMultiStatus = checkStatus;
        mSkipToggle = true;

        setStateDescriptionByStatus(checkStatus);
        if (CHECKBOX_DEBUG) {
            VLogUtils.i(TAG, "setCheckMultiStatus mCurrentTypeId:" + mCurrentTypeId + " ischeck:" + isChecked() + " checkStatus:" + checkStatus);
        }

        boolean hasStatusChanged = false;
        // Each type pair covers two of the three states through checked and unchecked, and
        // reaching the third state first swaps to the sibling type. For example, TYPE_ALL_NONE
        // checked with status 20 switches to TYPE_ALL_PART and unchecks; setChecked then writes
        // the part description, matching the one set above.
        switch (mCurrentTypeId) {
            case TYPE_ALL_NONE:
            case TYPE_ALL_NONE_PICTURE:
                if (isChecked()) {
                    if (checkStatus == 20) {
                        hasStatusChanged = true;
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_NONE ? TYPE_ALL_PART : TYPE_ALL_PART_PICTURE);
                        setChecked(false);
                    } else if (checkStatus == 30) {
                        hasStatusChanged = true;
                        setChecked(false);
                    }
                } else {
                    if (checkStatus == 10) {
                        hasStatusChanged = true;
                        setChecked(true);
                    } else if (checkStatus == 20) {
                        hasStatusChanged = true;
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_NONE ? TYPE_PART_NONE : TYPE_PART_NONE_PICTURE);
                        setChecked(true);
                    }
                }
                break;
            case TYPE_ALL_PART:
            case TYPE_ALL_PART_PICTURE:
                if (isChecked()) {
                    if (checkStatus == 20) {
                        hasStatusChanged = true;
                        setChecked(false);
                    } else if (checkStatus == 30) {
                        hasStatusChanged = true;
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_PART ? TYPE_ALL_NONE : TYPE_ALL_NONE_PICTURE);
                        setChecked(false);
                    }
                } else {
                    if (checkStatus == 10) {
                        hasStatusChanged = true;
                        setChecked(true);
                    } else if (checkStatus == 30) {
                        hasStatusChanged = true;
                        // Switches to the PART_NONE sibling, where unchecked means none; the
                        // checked-then-unchecked pair makes the last call a real change of state.
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_PART ? TYPE_PART_NONE : TYPE_PART_NONE_PICTURE);
                        setChecked(true);
                        setChecked(false);
                    }
                }
                break;
            case TYPE_PART_NONE:
            case TYPE_PART_NONE_PICTURE:
                if (isChecked()) {
                    if (checkStatus == 10) {
                        hasStatusChanged = true;
                        // Switches to the ALL_PART sibling, where checked means all; the
                        // unchecked-then-checked pair ends with a real change to checked.
                        changeCheckBoxType(mCurrentTypeId == TYPE_PART_NONE ? TYPE_ALL_PART : TYPE_ALL_PART_PICTURE);
                        setChecked(false);
                        setChecked(true);
                    } else if (checkStatus == 30) {
                        hasStatusChanged = true;
                        setChecked(false);
                    }
                } else {
                    if (checkStatus == 10) {
                        hasStatusChanged = true;
                        changeCheckBoxType(mCurrentTypeId == TYPE_PART_NONE ? TYPE_ALL_NONE : TYPE_ALL_NONE_PICTURE);
                        setChecked(true);
                    } else if (checkStatus == 20) {
                        hasStatusChanged = true;
                        setChecked(true);
                    }
                }
                break;
        }

        // The listener hears only changes that a branch handled, and receives the stored status.
        if (mOnCheckedMultiStatusChangeListener != null && hasStatusChanged) {
            mOnCheckedMultiStatusChangeListener.onStatusChanged(this, mCurrentCheckMultiStatus);
        }
        return hasStatusChanged;
    }

    public void setCheckMultiStatusChangeListener(StatusChangeListener listener) {
        // Installing a listener also disables toggle, so clicks no longer change the state by
        // themselves.
        mSkipToggle = true;
        mOnCheckedMultiStatusChangeListener = listener;
    }

    /**
     * Set CheckBox tick color.
     *
     * @param checkTickColor the check tick color
     */
    public void setCheckTickColor(int checkTickColor) {
        if (mShowSysCheckBox) {
            return;
        }
        this.mDefaultCheckTickColor = checkTickColor;
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
    }


    /**
     * 设置是否跟随系统色，true:跟随系统色
     *
     * @param followSystemColor the follow system color
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Changing the follow flag re-runs system coloring at once; in system mode nothing
        // changes.
        logColorState("setFollowSystemColor");
        if (mShowSysCheckBox) {
            return;
        }
        this.mFollowSystemColor = followSystemColor;
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
    }

    /**
     * 设置是否关闭大字体时的尺寸限制；true：不限制，false：按字号限制
     *
     * @param isFontLimit 是否关闭字体限制
     */
    public void fixedFont(boolean isFontLimit) {
        // Passing true turns off the size scaling in getLimitedFontSize.
        this.mIsFontLimit = isFontLimit;
    }

    public void setFontLimit(int fontLimit) {
        this.mFontLimit = fontLimit;
    }

    @Override
    public void setMyDynamicColor() {
        // Day colors from the theme groups; the frame color passes through getAlphaColor with 0.4,
        // and the drawables are redrawn only when a compared color differs.
        int newBackgroundColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.MAIN_COLOR_GROUP, VThemeIconUtils.DAY_BACKGROUND_LEVEL);
        int newTickColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.MAIN_COLOR_GROUP, VThemeIconUtils.DAY_TICK_LEVEL);
        int newFrameColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.FRAME_COLOR_GROUP, VThemeIconUtils.DAY_FRAME_LEVEL);
        newFrameColor = ViewCompatUtils.getAlphaColor(newFrameColor, 0.4f);
        if (mCurrentCheckBackgroundColor != newBackgroundColor
                || mCurrentCheckFrameColor != newFrameColor
                || newTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = newBackgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(newFrameColor);
            mCurrentCheckTickColor = newTickColor;
            this.refreshCheckDrawables();
        }
        logColorState("setMyDynamicColor");
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night counterpart of setMyDynamicColor, using the night levels.
        int newBackgroundColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.MAIN_COLOR_GROUP, VThemeIconUtils.NIGHT_BACKGROUND_LEVEL);
        int newTickColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.MAIN_COLOR_GROUP, VThemeIconUtils.NIGHT_TICK_LEVEL);
        int newFrameColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.FRAME_COLOR_GROUP, VThemeIconUtils.NIGHT_FRAME_LEVEL);
        newFrameColor = ViewCompatUtils.getAlphaColor(newFrameColor, 0.4f);
        if (mCurrentCheckBackgroundColor != newBackgroundColor
                || mCurrentCheckFrameColor != newFrameColor
                || newTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = newBackgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(newFrameColor);
            mCurrentCheckTickColor = newTickColor;
            this.refreshCheckDrawables();
        }
        logColorState("setMyDynamicColorNightMode");
    }

    /**
     * 允许在没有窗口焦点时加载勾选动画
     */
    public void allowLoadAnimWithoutFocus(boolean allow) {
        mAllowLoadAnimWithoutFocus = allow;
    }

    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRefresh) {
        mShouldRefreshDefaultResOnConfigChanged = shouldRefresh;
    }

    @Deprecated
    @SuppressLint("RestrictedApi")
    public void changeCheckBoxColor(Context context, int styleId, int typeId) {
        if (mShowSysCheckBox) {
            return;
        }
        // Reads the three color attributes of the given style into the defaults, keeping each
        // current default the style lacks, then re-runs system coloring.
        final TypedArray a = ResMapManager.obtainTypedArray(mContext, null, CheckBoxStyleable.ATTRS, 0, styleId);
        if (a.hasValue(CheckBoxStyleable.BACKGROUND_COLOR)) {
            mDefaultCheckBackgroundColor = a.getColor(CheckBoxStyleable.BACKGROUND_COLOR, mDefaultCheckBackgroundColor);
        }
        if (a.hasValue(CheckBoxStyleable.FRAME_COLOR)) {
            mDefaultCheckFrameColor = a.getColor(CheckBoxStyleable.FRAME_COLOR, mDefaultCheckFrameColor);
        }
        if (a.hasValue(CheckBoxStyleable.TICK_COLOR)) {
            mDefaultCheckTickColor = a.getColor(CheckBoxStyleable.TICK_COLOR, mDefaultCheckTickColor);
        }
        a.recycle();
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
    }

    public void changeCheckBoxType(int typeId) {
        // System mode swaps in the system drawable for the new type. Custom mode resolves the id,
        // reloads the static drawables, drops the animations so that loadAnimDrawables reloads
        // them for the new type, and rebuilds. An unchanged id does nothing.
        if (mShowSysCheckBox) {
            if (mCurrentTypeId != typeId) {
                mCurrentTypeId = typeId;
                Drawable checkBoxDrawable = getSysCheckDrawable();
                if (checkBoxDrawable != null) {
                    setButtonDrawable(checkBoxDrawable);
                }
                mCurrentDrawable = checkBoxDrawable;
            }
        } else {
            typeId = resolveTypeId(typeId);
            if (mCurrentTypeId != typeId) {
                mCurrentTypeId = typeId;
                loadCheckDrawables();
                mCheckOnAnim = null;
                mCheckOffAnim = null;
                refreshCheckDrawables();
            }
        }

    }

    /**
     * 设置是否禁用AccessibilityNodeInfo能力
     *
     * @param disableAcc 是否禁用AccessibilityNodeInfo能力
     */
    public void disableAccessibilityNodeInfo(boolean disableAcc) {
        this.mDisableAccessibility = disableAcc;
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        // Uses the system primary color as the background and the default frame color through the
        // hook; the drawables are redrawn only when the background changes.
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemColor != this.mCurrentCheckBackgroundColor) {
            this.mCurrentCheckBackgroundColor = systemColor;
            this.mCurrentCheckFrameColor = getCurrentCheckFrameColor(this.mDefaultCheckFrameColor);
            refreshCheckDrawables();
        }
        logColorState("setSystemColorRom13AndLess");
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        // Takes entry 2 of the array as the background, so the array needs at least three entries.
        // The frame comes from the hook, or from the default frame color when the hook answers -1;
        // only a background change redraws.
        int systemColor = systemColors[2];
        if (systemColor != this.mCurrentCheckBackgroundColor) {
            this.mCurrentCheckBackgroundColor = systemColor;
            int frameColor = getCurrentCheckFrameColor(-1);
            if (frameColor != -1) {
                this.mCurrentCheckFrameColor = frameColor;
            } else {
                this.mCurrentCheckFrameColor = this.mDefaultCheckFrameColor;
            }
            refreshCheckDrawables();
        }
        logColorState("setSystemColorByDayModeRom14:");
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        // Night counterpart: entry 2 passes through getNightModeColor before the comparison.
        int systemColor = VThemeIconUtils.getNightModeColor(systemColors[2]);
        if (systemColor != this.mCurrentCheckBackgroundColor) {
            this.mCurrentCheckBackgroundColor = systemColor;
            int frameColor = getCurrentCheckFrameColor(-1);
            if (frameColor != -1) {
                this.mCurrentCheckFrameColor = frameColor;
            } else {
                this.mCurrentCheckFrameColor = this.mDefaultCheckFrameColor;
            }
            refreshCheckDrawables();
        }
        logColorState("setSystemColorNightModeRom14");
    }

    @Override
    public void setViewDefaultColor() {
        // Restores all three defaults, the frame through the hook, and redraws only when a current
        // color differs from its default.
        if (this.mCurrentCheckBackgroundColor != this.mDefaultCheckBackgroundColor
                || this.mCurrentCheckFrameColor != this.mDefaultCheckFrameColor
                || this.mCurrentCheckTickColor != this.mDefaultCheckTickColor) {
            this.mCurrentCheckBackgroundColor = this.mDefaultCheckBackgroundColor;
            this.mCurrentCheckFrameColor = getCurrentCheckFrameColor(this.mDefaultCheckFrameColor);
            this.mCurrentCheckTickColor = this.mDefaultCheckTickColor;
            refreshCheckDrawables();
        }
        logColorState("setViewDefaultColor");
    }

    /**
     * 设置背景drawable，非空时记为自定义背景
     */
    public void setVBackgroundDrawable(final Drawable vBackground) {
        // A non-null background is marked as custom, so setCheckDrawable keeps it.
        super.setBackgroundDrawable(vBackground);
        mHasCustomBackground = vBackground != null;
    }

    /**
     * 设置button drawable，非空时记为自定义button drawable
     */
    public void setVButtonDrawable(final Drawable vButtonDrawable) {
        // A non-null button drawable is marked as custom, which stops custom measuring and the
        // system color refresh on visibility and configuration changes.
        super.setButtonDrawable(vButtonDrawable);
        mHasCustomBtnDrawable = vButtonDrawable != null;
    }

    /**
     * Variants that take the custom flag from the caller instead of inferring it from null.
     */
    public void setVBackgroundDrawable(final Drawable vBackground, boolean hasCustomBackground) {
        super.setBackgroundDrawable(vBackground);
        mHasCustomBackground = hasCustomBackground;
    }

    public void setVButtonDrawable(final Drawable vButtonDrawable, boolean hasCustomBtnDrawable) {
        super.setButtonDrawable(vButtonDrawable);
        mHasCustomBtnDrawable = hasCustomBtnDrawable;
    }

}
