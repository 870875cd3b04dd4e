/*
 * A radio button that either shows a drawable from a platform resource package or builds its own
 * AnimatedStateListDrawable from a resource table and tints it with a background color and a frame
 * color. Construction resolves the compat mode and the colors from XML attributes, loads the
 * checked and unchecked drawables with dimmed copies, tints them and installs the result; the
 * check transitions are loaded lazily on the first focused setChecked. Color changes follow one
 * path: a default color is stored, VThemeIconUtils.applySystemColor receives this view as its
 * callback, the callback methods write the current colors, and refreshRadioDrawables retints and
 * rebuilds the button drawable. onMeasure resizes wrap-content instances for font scaling and may
 * prebuild a StaticLayout that onDraw reuses to align multi-line text with the button.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.RadioButton;

import androidx.annotation.ColorInt;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DimenUtils;
import com.torviria.core.utils.DrawableTintUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ISystemColorRom14 so the theme color utilities can push day, night, dynamic and
 * default colors into this view.
 */
@SuppressLint("AppCompatCustomView")
public class VRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Gates the state dumps in logRadioState, setChecked and resetDefaultColor.
     */
    private static final boolean DEBUG = VLogUtils.debugEnabled;
    /**
     * 兼容模式：未设置，按版本限制判断是否使用系统样式
     */
    public static int UNSET_MODE = -1;
    /**
     * 兼容模式：始终使用当前样式
     */
    public static int COMPAT_LATEST = 10;
    /**
     * 兼容模式：ROM版本低于13时使用系统样式
     */
    public static int COMPAT_TO_ROM11 = 20;

    /**
     * 是否跟随系统颜色
     */
    private boolean followSystemColor = VThemeIconUtils.isFollowSystemColorByDefault();
    /**
     * Set by onMeasure when both layout dimensions are zero or negative and no custom button
     * drawable is set; onDraw then caps the button at the measured size and scales it for font
     * size.
     */
    private boolean wrapContentScaled = false;
    /**
     * 上次measure的宽度，与之不同时重建文字布局
     */
    private int cachedLayoutWidth;
    /**
     * Shared by onMeasure and onDraw; buildTextLayout rebuilds it when its text or width no longer
     * match.
     */
    private StaticLayout textLayout;

    /**
     * The checked and unchecked drawables are tinted copies of the table's state drawables; the
     * Dimmed copies serve the disabled states, and the two Anim drawables are the transitions
     * between them, loaded lazily.
     */
    Drawable checkedBackground = null;
    Drawable uncheckedBackground = null;
    Drawable checkedBackgroundDimmed = null;
    Drawable uncheckedBackgroundDimmed = null;
    Drawable uncheckedToCheckedAnim = null;
    Drawable checkedToUncheckedAnim = null;

    /**
     * Context from ResMapManager.byRomVer, used for resource, theme and drawable lookups;
     * scaleByFont reads getContext() instead.
     */
    private Context context;
    /**
     * Style passed to the drawable loaders; a nonzero value is also required before setChecked
     * loads animations.
     */
    private int themeStyle = 0;
    /**
     * Table chosen by compat mode: it supplies the drawable id arrays and the boolean token arrays
     * that decide which named colors are tinted.
     */
    private CheckBoxDrawableRes radioResConfig;
    /**
     * Decided once in initFromAttributes; the color and animation paths return early when it is
     * true.
     */
    private boolean useSystemRadio = false;
    /**
     * Expected to be UNSET_MODE, COMPAT_LATEST or COMPAT_TO_ROM11; read by shouldUseSystemStyle
     * and loadRadioConfig.
     */
    private int compatMode = UNSET_MODE;
    /**
     * When false, a checked and enabled button hides its click and select actions from
     * accessibility services.
     */
    private boolean keepClickAction = false;
    /**
     * 无窗口焦点时也视为有焦点，以便加载动画
     */
    private boolean allowAnimWithoutFocus = false;
    /**
     * 是否跟随全局主题调整样式
     */
    private boolean followGlobalTheme = false;
    /**
     * 配置变化时是否重新获取默认颜色
     */
    private boolean shouldRefreshDefaultRes = true;
    /**
     * Passed to DimenUtils.getScaledDimen as the limit when the button is scaled for font size.
     */
    private int fontLimit = 7;

    /**
     * Default colors are what the view returns to; current colors are what the drawables are
     * actually tinted with, written by the color callbacks.
     */
    private int defaultRadioBackgroundColor;
    private int defaultRadioFrameColor;
    private int currentRadioBackgroundColor;
    private int currentRadioFrameColor;

    /**
     * Drawable last installed by this class, either the built state list or the platform one; used
     * for measuring and returned by getAdaptedButtonDrawable.
     */
    private Drawable currentButtonDrawable;
    /**
     * 是否设置了自定义的buttonDrawable
     */
    private boolean hasCustomButtonDrawable;
    /**
     * Set by setVBackgroundDrawable so updateButtonDrawable keeps a caller's background.
     */
    private boolean hasCustomBackground;

    //xml中设置了非默认颜色时记录的颜色res id
    private int backgroundColorResId;
    /**
     * Both ids stay 0 unless the XML color differed from the helper default; then
     * resetDefaultColor re-resolves the color from the id instead of the theme key.
     */
    private int frameColorResId;

    /**
     * 是否禁用字体缩放
     */
    private boolean disableFontScale;

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StyleResources.defaultStyle);
    }

    /**
     * Maps the context by ROM version, reads the RADIO_BUTTON attributes against the given default
     * style and passes the array to initFromAttributes, which recycles it.
     */
    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Must be assigned before obtainTypedArray and initFromAttributes, since both read
        // this.context.
        this.context = ResMapManager.byRomVer(context);
        TypedArray a = ResMapManager.obtainTypedArray(this.context, attrs, CheckBoxStyleable.RADIO_BUTTON, defStyleAttr, defStyleRes);
        initFromAttributes(this.context, a);
    }

    /**
     * Code-only path: the compatMode given here holds unless the default style supplies a
     * COMPAT_MODE attribute, which initFromAttributes reads over it.
     */
    public VRadioButton(Context context, int compatMode) {
        super(context, null, 0, StyleResources.defaultStyle);
        this.context = ResMapManager.byRomVer(context);
        this.compatMode = compatMode;

        TypedArray a = ResMapManager.obtainTypedArray(this.context, null, CheckBoxStyleable.RADIO_BUTTON, 0, StyleResources.defaultStyle);
        initFromAttributes(this.context, a);
    }

    /**
     * Order matters: compatMode must be final before shouldUseSystemStyle and loadRadioConfig,
     * every attribute is read before recycle, and drawables are loaded before
     * refreshRadioDrawables tints them. Both branches recycle the TypedArray, so callers must not
     * use it afterward.
     */
    private void initFromAttributes(Context context, TypedArray a) {
        themeStyle = StyleResources.defaultStyle;
        followGlobalTheme = SelectionHelper.isFollowGlobalTheme(this.context);
        if (a.hasValue(CheckBoxStyleable.COMPAT_MODE)) {
            compatMode = a.getInt(CheckBoxStyleable.COMPAT_MODE, UNSET_MODE);
        }
        useSystemRadio = shouldUseSystemStyle();
        if (!useSystemRadio) {
            VLogUtils.logInfo("vcheckbox_6.0.2.1", "show VRadioButton_vcheckbox_6.0.2.1");
            loadRadioConfig();
            if (a.hasValue(CheckBoxStyleable.FOLLOW_SYSTEM_COLOR)) {
                followSystemColor = a.getBoolean(CheckBoxStyleable.FOLLOW_SYSTEM_COLOR, followSystemColor);
            }
            // A background color equal to the helper's checked color is treated as not customized
            // and replaced by the theme's background color key; any other value keeps its resource
            // id for later re-resolution.
            int defRadioBackgroundColor = ColorUtils.getColor(context, SelectionHelper.getCheckedColor(context));
            if (a.hasValue(CheckBoxStyleable.RADIO_BACKGROUND_COLOR)) {
                defaultRadioBackgroundColor = a.getColor(CheckBoxStyleable.RADIO_BACKGROUND_COLOR, defRadioBackgroundColor);
            }
            if (defaultRadioBackgroundColor == defRadioBackgroundColor) {
                defaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.background_color", VThemeIconUtils.getDefaultPrimaryColor(this.context));
            } else {
                backgroundColorResId = a.getResourceId(CheckBoxStyleable.RADIO_BACKGROUND_COLOR, 0);
            }
            currentRadioBackgroundColor = defaultRadioBackgroundColor;
            // The frame color follows the same rule with one more fallback: if the theme key also
            // yields the helper color and the global theme is followed, SelectionHelper's global
            // frame color is used.
            int defRadioFrameColor = ColorUtils.getColor(context, SelectionHelper.getUncheckedColor(context));
            if (a.hasValue(CheckBoxStyleable.RADIO_FRAME_COLOR)) {
                defaultRadioFrameColor = a.getColor(CheckBoxStyleable.RADIO_FRAME_COLOR, defRadioFrameColor);
            }
            if (defaultRadioFrameColor == defRadioFrameColor) {
                defaultRadioFrameColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.frame_color", defRadioFrameColor);
                if (defaultRadioFrameColor == defRadioFrameColor && followGlobalTheme) {
                    defaultRadioFrameColor = SelectionHelper.getGlobalThemeFrameColor(this.context);
                }
            } else {
                frameColorResId = a.getResourceId(CheckBoxStyleable.RADIO_FRAME_COLOR, 0);
            }
            // Text padding is applied only when XML gave no start padding, and only if the text is
            // already non-empty at this point.
            if (!a.hasValue(CheckBoxStyleable.PADDING_START)) {
                applyTextPadding();
            }
            currentRadioFrameColor = defaultRadioFrameColor;
            a.recycle();
            // Row 0 of the drawable id table; loadStateDrawables reads slots 0 and 1 of it and
            // loadTransitionDrawables reads slots 2 and 3.
            loadStateDrawables(radioResConfig.getDrawableIds()[0]);
            refreshRadioDrawables();
            // Lets the theme utilities push system colors into this view through the
            // ISystemColorRom14 methods below.
            VThemeIconUtils.applySystemColor(this.context, followSystemColor, this);
            logRadioState("initOrFillRadioBtnDrawable");
        } else {
            VLogUtils.logInfo("vcheckbox_6.0.2.1", "show SysRadioButton_vcheckbox_6.0.2.1");
            a.recycle();
            // Installs the platform drawable when one is found and clears tint and background so
            // it is drawn without them; the drawable is recorded for measuring.
            Drawable sysRadioDrawable = getSysRadioDrawable();
            if (sysRadioDrawable != null) {
                setButtonDrawable(sysRadioDrawable);
            }
            setButtonTintList(null);
            setBackground(null);
            currentButtonDrawable = sysRadioDrawable;
        }
        ViewUtils.setViewMode(this, 0);
        ViewTagUtils.setVersionTag(this, "6.0.2.1");
    }

    /**
     * Tries one drawable name in a platform resource package, then a second name; getIdentifier
     * returns 0 when a name is absent, so null comes back if neither exists.
     */
    private Drawable getSysRadioDrawable() {
        int resId = context.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (resId == 0) {
            resId = context.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }
        if (resId > 0) {
            return context.getDrawable(resId);
        }
        return null;
    }

    /**
     * Returns at once for the system style and loads only when the installed button is an
     * AnimatedStateListDrawable; the null check on uncheckedToCheckedAnim keeps later calls from
     * loading again.
     */
    private void loadAnimations() {
        if (useSystemRadio) {
            return;
        }
        if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
            AnimatedStateListDrawable asld = (AnimatedStateListDrawable) getButtonDrawable();

            if (uncheckedToCheckedAnim == null) {
                loadTransitionDrawables(radioResConfig.getDrawableIds()[0]);
                // Tints the new transitions with the current colors before attaching them.
                applyAnimFilters(radioResConfig.getCheckAnimColorTokens()[0], radioResConfig.getCheckAnimStrokeTokens()[0], radioResConfig.getUncheckAnimColorTokens()[0], radioResConfig.getUncheckAnimStrokeTokens()[0]);
                // Id 2 is the enabled-unchecked entry and id 1 the enabled-checked one, as
                // assigned in buildAnimatedStateDrawable, so this wires unchecked to checked and
                // the reverse.
                asld.addTransition(2, 1, (AnimatedVectorDrawable) uncheckedToCheckedAnim, false);
                asld.addTransition(1, 2, (AnimatedVectorDrawable) checkedToUncheckedAnim, false);
            }
        }
        if (DEBUG) {
            VLogUtils.logDebug("vcheckbox_6.0.2.1", "loadAnimRes radio end");
        }
    }

    private void logRadioState(String from) {
        if (DEBUG) {
            VLogUtils.logDebug("vcheckbox_6.0.2.1", from + " mCurrentRadioBackgroundColor:" + Integer.toHexString(this.currentRadioBackgroundColor) + " mDefaultRadioBackgroundColor:" + Integer.toHexString(this.defaultRadioBackgroundColor) + " mCurrentRadioFrameColor:" + Integer.toHexString(this.currentRadioFrameColor) + " mDefaultRadioFrameColor:" + Integer.toHexString(this.defaultRadioFrameColor) + " mFollowSystemColor:" + followSystemColor + " text:" + getText() + " hash:" + hashCode());
        }
    }

    /**
     * Slots 2 and 3 of the id array hold the unchecked-to-checked and checked-to-unchecked
     * animations.
     */
    private void loadTransitionDrawables(int[] radioStateIds) {
        uncheckedToCheckedAnim = DrawableTintUtils.loadAnimatedDrawable(context, themeStyle, radioStateIds[2]);
        checkedToUncheckedAnim = DrawableTintUtils.loadAnimatedDrawable(context, themeStyle, radioStateIds[3]);
    }

    /**
     * Slots 0 and 1 hold the checked and unchecked drawables; each gets a copy with alpha 77 for
     * the disabled states.
     */
    private void loadStateDrawables(int[] radioStateIds) {
        checkedBackground = DrawableTintUtils.loadDrawable(context, themeStyle, radioStateIds[0]);
        checkedBackgroundDimmed = DrawableTintUtils.withAlpha(checkedBackground, 77);

        uncheckedBackground = DrawableTintUtils.loadDrawable(context, themeStyle, radioStateIds[1]);
        uncheckedBackgroundDimmed = DrawableTintUtils.withAlpha(uncheckedBackground, 77);
    }

    private void applyTextPadding() {
        if (!TextUtils.isEmpty(getText())) {
            setPaddingRelative(SelectionHelper.getTextPaddingStart(context), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
    }

    /**
     * Needs all four state drawables, else nothing is installed and the previous button stays; the
     * two transitions are added only when both exist. The lists are local and cleared after use.
     */
    private void updateButtonDrawable() {
        AnimatedStateListDrawable asld = null;
        ArrayList<Drawable> drawables = new ArrayList<>();
        ArrayList<Drawable> animDrawables = new ArrayList<>();
        if (checkedToUncheckedAnim != null && uncheckedToCheckedAnim != null) {
            animDrawables.add(checkedToUncheckedAnim);
            animDrawables.add(uncheckedToCheckedAnim);
        }
        if (checkedBackground != null && uncheckedBackground != null && checkedBackgroundDimmed != null && uncheckedBackgroundDimmed != null) {
            drawables.add(checkedBackground);
            drawables.add(uncheckedBackground);
            drawables.add(checkedBackgroundDimmed);
            drawables.add(uncheckedBackgroundDimmed);
            if (animDrawables.isEmpty()) {
                asld = buildAnimatedStateDrawable(drawables, null);
            } else {
                asld = buildAnimatedStateDrawable(drawables, animDrawables);
            }
        }
        if (asld != null) {
            setButtonDrawable(asld);
            // Clears any button tint so only the colors applied through the tint maps show.
            setButtonTintList(null);
            if (!hasCustomBackground) {
                setBackground(null);
            }
            currentButtonDrawable = asld;
        }
        drawables.clear();
        animDrawables.clear();
    }

    /**
     * A foldable device always keeps the custom style; otherwise a set global-theme flag forces
     * the system style. With UNSET_MODE or any other unknown value the limited ROM version
     * decides, below 13 meaning system style. COMPAT_LATEST keeps the custom style, and
     * COMPAT_TO_ROM11 checks the raw ROM version, so 12.5 gives the system style and 13.0 the
     * custom one.
     */
    private boolean shouldUseSystemStyle() {
        if (FoldUtils.isFoldable()) {
            return false;
        }
        if (VPadUtils.isGlobalThemeSet(context)) {
            VLogUtils.logInfo("vcheckbox_6.0.2.1", "user has set GlobalTheme flag");
            return true;
        }
        if (compatMode != COMPAT_TO_ROM11 && compatMode != COMPAT_LATEST) {
            if (FontScaleUtils.getLimitedRomVersion(context) < 13.0f) {
                VLogUtils.logInfo("vcheckbox_6.0.2.1", "user set torviria.version.limit");
                return true;
            }
        } else {
            if (compatMode == COMPAT_LATEST) {
                VLogUtils.logInfo("vcheckbox_6.0.2.1", "user set COMPAT_LATEST");
                return false;
            }
            if (FontScaleUtils.getRomVersion() < 13.0f) {
                VLogUtils.logInfo("vcheckbox_6.0.2.1", "user set COMPAT_TO_ROM11");
                return true;
            }
        }

        return false;
    }

    /**
     * The u arrays go to the unchecked-to-checked transition and the v arrays to the
     * checked-to-unchecked one; any null array or missing drawable is skipped.
     */
    private void applyAnimFilters(boolean[] uBg, boolean[] uStroke, boolean[] vBg, boolean[] vStroke) {
        if (uBg != null && uncheckedToCheckedAnim != null) {
            applyBackgroundColors(uncheckedToCheckedAnim, uBg);
        }
        if (uStroke != null && uncheckedToCheckedAnim != null) {
            applyStrokeColors(uncheckedToCheckedAnim, uStroke);
        }
        if (vBg != null && checkedToUncheckedAnim != null) {
            applyBackgroundColors(checkedToUncheckedAnim, vBg);
        }
        if (vStroke != null && checkedToUncheckedAnim != null) {
            applyStrokeColors(checkedToUncheckedAnim, vStroke);
        }
    }

    /**
     * Slot 0 maps RADIO_BOX_BACKGROUND to the current background color and slot 1 maps
     * RADIO_BOX_FRAME to the frame color before DrawableTintUtils.tintAnimatedColors applies the
     * map.
     */
    private void applyBackgroundColors(Drawable boxDrawable, boolean[] bgTokenList) {
        if (bgTokenList == null) {
            return;
        }

        HashMap<String, Integer> tintMap = new HashMap<>();
        if (bgTokenList[0]) {
            tintMap.put("RADIO_BOX_BACKGROUND", currentRadioBackgroundColor);
        }
        if (bgTokenList[1]) {
            tintMap.put("RADIO_BOX_FRAME", currentRadioFrameColor);
        }
        DrawableTintUtils.tintAnimatedColors(boxDrawable, tintMap);
        tintMap.clear();
    }

    /**
     * Background-named targets get the pair (background, frame) and frame-named targets get
     * (frame, background). Slots 2 to 4 are read only when SelectionHelper.isStateSupported
     * accepts the table, so the array needs five entries only in that case.
     */
    private void applyStrokeColors(Drawable boxDrawable, boolean[] strokeTokenList) {
        HashMap<String, Pair<Integer, Integer>> tintMap = new HashMap<>();

        if (strokeTokenList[0]) {
            tintMap.put("RADIO_BOX_BACKGROUND", new Pair<>(currentRadioBackgroundColor, currentRadioFrameColor));
        }
        if (SelectionHelper.isStateSupported(context, radioResConfig) && strokeTokenList[2]) {
            tintMap.put("RADIO_BOX_BACKGROUND_STROKE", new Pair<>(currentRadioBackgroundColor, currentRadioFrameColor));
        }
        if (strokeTokenList[1]) {
            tintMap.put("RADIO_BOX_FRAME", new Pair<>(currentRadioFrameColor, currentRadioBackgroundColor));
        }
        if (SelectionHelper.isStateSupported(context, radioResConfig) && strokeTokenList[3]) {
            tintMap.put("RADIO_BOX_FRAME_STROKE", new Pair<>(currentRadioFrameColor, currentRadioBackgroundColor));
        }
        if (SelectionHelper.isStateSupported(context, radioResConfig) && strokeTokenList[4]) {
            tintMap.put("RADIO_BOX_FRAME_1", new Pair<>(currentRadioFrameColor, currentRadioBackgroundColor));
        }
        DrawableTintUtils.tintAnimatedColorPairs(boxDrawable, tintMap);
        tintMap.clear();
    }

    /**
     * For the still state drawables: slot 0 is background, slot 1 frame, and slot 2 background
     * stroke, the last only when the table is state-supported.
     */
    private void applyColorFilters(Drawable boxDrawable, boolean[] tokenList) {
        HashMap<String, Integer> tintMap = new HashMap<>();
        if (tokenList[0]) {
            tintMap.put("RADIO_BOX_BACKGROUND", currentRadioBackgroundColor);
        }
        if (tokenList[1]) {
            tintMap.put("RADIO_BOX_FRAME", currentRadioFrameColor);
        }
        if (SelectionHelper.isStateSupported(context, radioResConfig) && tokenList[2]) {
            tintMap.put("RADIO_BOX_BACKGROUND_STROKE", currentRadioBackgroundColor);
        }
        DrawableTintUtils.tintColors(boxDrawable, tintMap);
        tintMap.clear();
    }

    /**
     * Runs after any current-color change: state drawables, then transitions, then the state list
     * rebuild; tinting comes first because updateButtonDrawable packs these same objects.
     */
    private void refreshRadioDrawables() {
        if (useSystemRadio) {
            return;
        }
        applyStateFilters(radioResConfig.getCheckedTokens()[0], radioResConfig.getUncheckedTokens()[0]);
        applyAnimFilters(radioResConfig.getCheckAnimColorTokens()[0], radioResConfig.getCheckAnimStrokeTokens()[0], radioResConfig.getUncheckAnimColorTokens()[0], radioResConfig.getUncheckAnimStrokeTokens()[0]);
        updateButtonDrawable();
    }

    /**
     * Dimmed copies get the same tokens as their source drawables so the disabled states match in
     * color.
     */
    private void applyStateFilters(boolean[] check, boolean[] unCheck) {
        if (check != null && checkedBackground != null) {
            applyColorFilters(checkedBackground, check);
            applyColorFilters(checkedBackgroundDimmed, check);
        }
        if (unCheck != null && uncheckedBackground != null) {
            applyColorFilters(uncheckedBackground, unCheck);
            applyColorFilters(uncheckedBackgroundDimmed, unCheck);
        }
    }

    /**
     * List order contract: drawables 0 to 3 are checked, unchecked, checked dimmed and unchecked
     * dimmed; animations 0 and 1 are checked-to-unchecked and unchecked-to-checked. Only the two
     * enabled states get ids (1 and 2), so transitions run only between enabled states, while
     * every disabled combination maps to a dimmed drawable. A state list picks the first entry
     * whose set matches, so the order of addState calls matters.
     */
    public static AnimatedStateListDrawable buildAnimatedStateDrawable(ArrayList<Drawable> drawables, ArrayList<Drawable> animatedVectorDrawables) {
        AnimatedStateListDrawable asld = new AnimatedStateListDrawable();

        if (drawables != null && !drawables.isEmpty()) {
            asld.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(0), 1);
            asld.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(1), 2);
            //not enabled, no window focus, checked
            asld.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(2));
            //not enabled, no window focus, unchecked
            asld.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(3));
            //not enabled, focused, checked
            asld.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(2));
            //not enabled, focused, unchecked
            asld.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(3));
            //not enable
            asld.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(3));
            // Catch-all disabled checked entry, placed after the more specific focus entries.
            asld.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(2));


        }
        if (animatedVectorDrawables != null && !animatedVectorDrawables.isEmpty()) {
            asld.addTransition(1, 2, (AnimatedVectorDrawable) animatedVectorDrawables.get(0), false);
            asld.addTransition(2, 1, (AnimatedVectorDrawable) animatedVectorDrawables.get(1), false);
        }
        return asld;
    }

    /**
     * Scales only when font scaling is not disabled and ViewCompatUtils reports a level above 1;
     * otherwise the dimension comes back unchanged.
     */
    private int scaleByFont(int dimen) {
        if (!disableFontScale&&ViewCompatUtils.getFontScaleLevel() > 1) {
            return (int) DimenUtils.getScaledDimen(getContext(),dimen,fontLimit);
        }
        return dimen;
    }

    /**
     * Returns the cached layout unless none exists, the text changed, or the width differs from
     * cachedLayoutWidth, which onMeasure sets. The wrap width is the available width minus start
     * and end padding and the indicator width, clamped at 0: 200 - 16 - 8 - 24 gives 152. The
     * builder copies the view's spacing, break, hyphenation, justification and max-line settings
     * so wrapping follows them.
     */
    private StaticLayout buildTextLayout(int availableWidth, int indicatorWidth) {
        if (textLayout == null || cachedLayoutWidth != availableWidth || !TextUtils.equals(textLayout.getText(), getText())) {
            TextPaint textPaint = getPaint();
            int textWidth = availableWidth - getPaddingStart() - getPaddingEnd() - indicatorWidth;

            textLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), textPaint, Math.max(textWidth, 0)).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()).setIncludePad(getIncludeFontPadding()).setUseLineSpacingFromFallbacks(isFallbackLineSpacing()).setBreakStrategy(getBreakStrategy()).setHyphenationFrequency(getHyphenationFrequency()).setJustificationMode(getJustificationMode()).setMaxLines(getMaxLines()).build();
        }
        return textLayout;
    }

    /**
     * Top is clamped to 0 and bottom is top plus the height. For any gravity other than exactly
     * Gravity.CENTER the button hugs the start edge, at left 0 in LTR or at the right edge in RTL.
     * For Gravity.CENTER the button plus the single-line text width is centered: width 200,
     * intrinsic 24 and text 96 give left (200 - 24 - 96) / 2 = 40 and right 64.
     */
    private void drawButtonWithGravity(Canvas canvas, Drawable button, int actualHeight, int actualWidth, int top) {
        int left = 0;
        int right;
        int bottom;
        top = Math.max(top, 0);
        bottom = top + actualHeight;

        if ((getGravity() != Gravity.CENTER)) {
            //按常规方式绘制left
            final int layoutDirection = getLayoutDirection();

            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                left = getWidth() - actualWidth;
            }

            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                right = getWidth();
            } else {
                right = actualWidth;
            }
        } else {
            left = (int) (((getWidth() - button.getIntrinsicWidth() - getPaint().measureText(getText().toString())) / 2));
            right = left + button.getIntrinsicWidth();
        }

        button.setBounds(left, top, right, bottom);
        button.draw(canvas);
    }

    /**
     * The button is drawn here instead of by CompoundButton when the gravity is vertically
     * centered with text, or when there is no text. For font-scaled wrap content the button size
     * is the smaller of the measured size and the scaled intrinsic size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ViewUtils.setCanvasMode(canvas, 0);
        Drawable button = getButtonDrawable();

        if (button != null) {
            int gravity = (getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
            int actualHeight;
            int actualWidth;

            if (wrapContentScaled && FontScaleUtils.isFontScaleEnabled(context)) {
                actualHeight = Math.min(getMeasuredHeight(), scaleByFont(button.getIntrinsicHeight()));
                actualWidth = Math.min(getMeasuredWidth(), scaleByFont(button.getIntrinsicWidth()));
            } else {
                actualHeight = button.getIntrinsicHeight();
                actualWidth = button.getIntrinsicWidth();
            }

            float top;
            switch (gravity) {
                case Gravity.CENTER_VERTICAL:
                    //center and with text
                    if (!TextUtils.isEmpty(getText())) {
                        Paint paint = getPaint();
                        Paint.FontMetrics fm = paint.getFontMetrics();

                        // Distance from the line top to the middle of ascent and descent, where
                        // the first line's glyphs are centered: top -20, ascent -16 and descent 4
                        // give (4 - 16) / 2 + 20 = 14.
                        float delta = (fm.descent + fm.ascent) / 2 - fm.top;

                        // Reuses the layout onMeasure may have built and rebuilds only when it is
                        // missing or the text changed.
                        if (null == textLayout || !TextUtils.equals(textLayout.getText(), getText())) {
                            textLayout = buildTextLayout(getMeasuredWidth(), actualWidth);
                        }

                        //是否是单行
                        boolean isSingeLine = textLayout != null && textLayout.getLineCount() <= 1;
                        float deltaTop;
                        float deltaY;
                        // Single line: the button is centered in the view and the text is shifted
                        // so its center meets the button's. Height 60 and button 24 give deltaTop
                        // 18, and with delta 14 the text offset is 18 + 12 - 14 = 16.
                        if (isSingeLine) {
                            deltaTop = (getHeight() - actualHeight) / 2f;
                            deltaY = deltaTop + actualHeight / 2f - delta;
                        } else {
                            //分为贴顶加偏移方式和顶部加偏移两种场景
                            float thumbMaxDelta = getPaddingTop() + actualHeight / 2f;
                            // Multi-line: if the first line's center lies below the button center
                            // at paddingTop, the button moves down to it and the text starts at 0;
                            // otherwise the button stays at paddingTop and the text moves down so
                            // the centers match.
                            if (delta >= thumbMaxDelta) {
                                deltaTop = delta - (actualHeight / 2f) - getPaddingTop();
                                deltaY = 0f;
                            } else {
                                deltaTop = getPaddingTop();
                                deltaY = deltaTop + actualHeight / 2f - delta;
                            }
                        }

                        top = Math.round(deltaTop);
                        float textVOffset = Math.round(deltaY);
                        String language = context.getResources().getConfiguration().locale.getLanguage();
                        if(FoldUtils.isFoldable()&&TextUtils.equals(language, "zh")) {
                            // 折叠屏上中文文字上移textSize的1/14
                            textVOffset=Math.round(deltaY-(getTextSize()/14));
                        }
                        drawButtonWithGravity(canvas, button, actualHeight, actualWidth, (int) top);

                        if (textLayout != null) {
                            // Keeps the laid-out text inside the measured height by pulling it up
                            // when it would overflow.
                            boolean exceedHeight = (textVOffset + textLayout.getHeight()) > getMeasuredHeight();
                            if (exceedHeight) {
                                textVOffset = getMeasuredHeight() - textLayout.getHeight();
                            }

                            // super.onDraw is skipped on this path, so the current text color and
                            // size are set on the paint directly.
                            paint.setColor(getCurrentTextColor());
                            paint.setTextSize(getTextSize());
                            int offsetX;
                            // The layout is translated so the text begins past the button in LTR,
                            // or at the end padding in RTL.
                            if(getLayoutDirection()==LAYOUT_DIRECTION_RTL){
                                offsetX=getPaddingEnd();
                            }else{
                                offsetX = getPaddingStart() + actualWidth;
                            }
                            canvas.save();
                            canvas.translate(offsetX, textVOffset);
                            textLayout.draw(canvas);
                            canvas.restore();
                        }
                        // Returns so super.onDraw does not draw the text and button a second time.
                        return;
                    }
                    top = (getHeight() - actualHeight) / 2f;
                    break;
                case Gravity.BOTTOM:
                    top = getHeight() - actualHeight;
                    break;
                case Gravity.TOP:
                case Gravity.NO_GRAVITY:
                default:
                    top = 0;
                    break;
            }

            // With text, CompoundButton draws both button and text in these gravities; without
            // text the button is placed by drawButtonWithGravity.
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
            } else {
                drawButtonWithGravity(canvas, button, actualHeight, actualWidth, Math.round(top));
            }
        }
    }

    /**
     * Once checked and enabled, the node reports as neither clickable nor checkable and loses its
     * click and select actions, unless keepClickAction is set.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        if (!keepClickAction && info.isEnabled() && info.isChecked()) {
            info.setClickable(false);
            info.setCheckable(false);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
    }

    /**
     * RadioButton measures first; adjustments follow only when both layout params are zero or
     * negative, which covers wrap_content and match_parent, and no custom button drawable was set.
     * Unspecified or zero specs become Integer.MAX_VALUE so the caps below do not limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        if (maxWidth <= 0 || widthMode == View.MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }

        if (maxHeight <= 0 || heightMode == View.MeasureSpec.UNSPECIFIED) {
            maxHeight = Integer.MAX_VALUE;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();

        if (params != null && params.width <=0 && params.height <=0 && !hasCustomButtonDrawable) {
            if (null != currentButtonDrawable) {
                int realHeight = currentButtonDrawable.getIntrinsicHeight();
                int scaledHeight;
                int scaledWidth;

                boolean hasScaled = false;
                if (FontScaleUtils.isFontScaleEnabled(context)) {
                    scaledWidth = scaleByFont(currentButtonDrawable.getIntrinsicWidth());
                    scaledHeight = scaleByFont(currentButtonDrawable.getIntrinsicHeight());
                    hasScaled = true;
                } else {
                    scaledWidth = currentButtonDrawable.getIntrinsicWidth();
                    scaledHeight = currentButtonDrawable.getIntrinsicHeight();
                }

                // Without text or background, a measured height taller than the drawable's
                // intrinsic height is replaced by the possibly scaled drawable size.
                if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                    //no-text and no-bg
                    if (getMeasuredHeight() > realHeight) {
                        setMeasuredDimension(scaledWidth, scaledHeight);
                    }
                } else if (!TextUtils.isEmpty(getText()) && hasScaled && getMeasuredHeight() >= realHeight) {
                    //width 允许放大，文字可换行
                    int deltaX = Math.abs(scaledWidth - currentButtonDrawable.getIntrinsicWidth());
                    // Widens by the growth of the scaled button: intrinsic 24 scaled to 30 turns
                    // width 150 into 156, capped by the spec size.
                    int measuredWidth = Math.min(getMeasuredWidth() + deltaX, maxWidth);
                    // Prebuilds the text layout for the centered case so onDraw can reuse it and
                    // the height can include wrapped lines.
                    if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                        buildTextLayout(measuredWidth, scaledWidth);
                    }

                    int measureHeight;
                    if (null == textLayout) {
                        measureHeight = scaledHeight + getPaddingTop() + getPaddingBottom();
                    } else {
                        // The taller of button and text, plus vertical padding, capped by the
                        // spec.
                        measureHeight = Math.max(scaledHeight, textLayout.getHeight()) + getPaddingTop() + getPaddingBottom();
                    }
                    measureHeight = Math.min(measureHeight, maxHeight);
                    setMeasuredDimension(measuredWidth, measureHeight);
                }
            }
            // Set whenever this branch runs, even without a drawable; cachedLayoutWidth records
            // the final width so buildTextLayout rebuilds when the width changes.
            wrapContentScaled = true;
            cachedLayoutWidth = getMeasuredWidth();
            return;
        }
        wrapContentScaled = false;
    }

    /**
     * On becoming visible, a custom-style button that follows system colors and has no custom
     * drawable re-applies them.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logRadioState("onVisibilityChanged");
        if (!useSystemRadio) {
            if (visibility == View.VISIBLE && followSystemColor && !hasCustomButtonDrawable) {
                VThemeIconUtils.applySystemColor(context, true, this);
            }
        }
    }

    /**
     * 有窗口焦点时先加载切换动画
     *
     * @param checked
     */
    @Override
    public void setChecked(boolean checked) {
        // The context field is still null while the superclass constructor runs, so this guard
        // keeps setChecked calls made from super() away from loadAnimations; loading before
        // super.setChecked lets the state change use the transitions.
        if (context != null && themeStyle != 0 && isEnabled() && hasWindowFocus()) {
            loadAnimations();
        }

        if (DEBUG) {
            VLogUtils.logDebug("vcheckbox_6.0.2.1",
                    "setChecked:" + checked + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:" + allowAnimWithoutFocus);
        }
        super.setChecked(checked);
    }

    /**
     * Restores the current colors to the defaults, refreshing only if either differs.
     */
    @Override
    public void setViewDefaultColor() {
        logRadioState("setViewDefaultColor");
        boolean isNeedModify = this.currentRadioBackgroundColor != this.defaultRadioBackgroundColor || this.currentRadioFrameColor != this.defaultRadioFrameColor;

        if (isNeedModify) {
            this.currentRadioBackgroundColor = this.defaultRadioBackgroundColor;
            this.currentRadioFrameColor = this.defaultRadioFrameColor;
            refreshRadioDrawables();
        }
    }

    /**
     * Configuration changes such as night mode re-resolve the defaults and the text color unless
     * turned off through setShouldRefreshDefaultResOnConfigChanged, then re-apply system colors.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!useSystemRadio && followSystemColor && !hasCustomButtonDrawable) {
            if (shouldRefreshDefaultRes) {
                resetDefaultColor(context,true,true, true);
            }
            VThemeIconUtils.applySystemColor(context, true, this);
        }
    }

    /**
     * 允许无焦点加载动画时也返回true
     */
    @Override
    public boolean hasWindowFocus() {
        // setChecked's guard calls this, so allowAnimWithoutFocus lets animations load without
        // window focus.
        return super.hasWindowFocus() || allowAnimWithoutFocus;
    }

    /**
     * Day-mode callback: index 2 of the array becomes the background color; the frame color is
     * left as it is.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] systemCurColor) {
        int onPrimaryColor = systemCurColor[2];
        logRadioState("setSystemColorByDayModeRom14");
        if (this.currentRadioBackgroundColor != onPrimaryColor) {
            this.currentRadioBackgroundColor = onPrimaryColor;
            refreshRadioDrawables();
        }
    }

    /**
     * Night-mode callback: index 1 of the array becomes the background color.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] systemCurColor) {
        int primaryColor = systemCurColor[1];
        boolean isNeedModify = this.currentRadioBackgroundColor != primaryColor;
        if (isNeedModify) {
            this.currentRadioBackgroundColor = primaryColor;
            refreshRadioDrawables();
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        // The background takes the value from getRom13SystemColor and the frame returns to its
        // default.
        int finalColor = VThemeIconUtils.getRom13SystemColor();
        logRadioState("setSystemColorRom13AndLess");
        boolean isNeedModify = this.currentRadioBackgroundColor != finalColor || this.currentRadioFrameColor != this.defaultRadioFrameColor;
        if (isNeedModify) {
            this.currentRadioBackgroundColor = finalColor;
            this.currentRadioFrameColor = this.defaultRadioFrameColor;
            refreshRadioDrawables();
        }
    }

    /**
     * 设置默认背景颜色
     */
    public void setRadioBackgroundColor(@ColorInt int radioBackgroundColor) {
        // Stores only the default; the drawables change once a callback writes the current colors.
        logRadioState("setRadioBackgroundColor");
        if (!useSystemRadio) {
            this.defaultRadioBackgroundColor = radioBackgroundColor;
            VThemeIconUtils.applySystemColor(context, followSystemColor, this);
        }
    }

    /**
     * Same as setRadioBackgroundColor, for the frame default.
     */
    public void setRadioFrameColor(@ColorInt int radioFrameColor) {
        if (!useSystemRadio) {
            this.defaultRadioFrameColor = radioFrameColor;
            VThemeIconUtils.applySystemColor(context, followSystemColor, this);
        }
    }
    /**
     * 设置配置变化时是否重新获取默认颜色
     *
     * @param shouldRefresh
     */
    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRefresh) {
        shouldRefreshDefaultRes = shouldRefresh;
    }

    /**
     * 初始化RadioButton的配置表
     */
    private void loadRadioConfig() {
        // 按兼容模式获取drawable资源配置
        radioResConfig = SelectionHelper.createAltStateTable(context, compatMode);
    }

    /**
     * 设置字体限制
     * @param limit 字体限制值
     */
    public void setFontLimit(int limit) {
        fontLimit = limit;
    }

    /**
     * 跟随系统颜色
     * @param followSystemColor
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Ignored for the system style; otherwise stores the flag and re-applies colors with it.
        if (useSystemRadio) return;
        this.followSystemColor = followSystemColor;
        VThemeIconUtils.applySystemColor(context, followSystemColor, VRadioButton.this);
    }

    /**
     * 获取适配颜色后的drawable
     *
     * @param followSystemColor boolean
     * @return 当前的buttonDrawable
     */
    public Drawable getAdaptedButtonDrawable(boolean followSystemColor) {
        // Also loads the animations if they are missing, since setChecked loads them only with
        // focus; for the system style the platform drawable, possibly null, is returned.
        if (!useSystemRadio) {
            setFollowSystemColor(followSystemColor);
            // 动画未加载时，再加载动画
            if (uncheckedToCheckedAnim == null) {
                loadAnimations();
            }
        }
        return currentButtonDrawable;
    }

    /**
     * 是否使用系统样式
     * @return
     */
    public boolean isUsingSystemRadio() {
        return useSystemRadio;
    }

    /**
     * 重置默认颜色
     */
    public void resetDefaultColor(Context context, boolean isResetRadioBackgroundColor, boolean isResetRadioFrameColor,boolean isResetTextColor) {
        if (DEBUG) {
            VLogUtils.logDebug("vcheckbox_6.0.2.1", "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }

        // Each flag re-resolves one default, from the XML resource id when one was recorded or
        // else from the theme key and its fallback, using the view's own context.
        if (isResetRadioBackgroundColor) {
            if(backgroundColorResId!=0){
                defaultRadioBackgroundColor=ColorUtils.getColor(this.context,backgroundColorResId);
            }else{
                defaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.background_color", VThemeIconUtils.getDefaultPrimaryColor(this.context));
            }
        }
        if (isResetRadioFrameColor) {
            if(frameColorResId!=0){
                defaultRadioFrameColor=ColorUtils.getColor(this.context,frameColorResId);
            }else {
                defaultRadioFrameColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.frame_color", ColorUtils.getColor(this.context, SelectionHelper.getUncheckedColor(this.context)));
            }
        }
        if(isResetTextColor){
            setTextColor(ColorUtils.getColor(this.context, SelectionHelper.getTextColorResId(this.context)));
        }
        // Pushes the new defaults through the system-color callbacks.
        VThemeIconUtils.applySystemColor(this.context, followSystemColor, VRadioButton.this);
    }

    /**
     * {@link VThemeIconUtils}获取自己配置的MDC颜色
     */
    @Override
    public void setMyDynamicColorNightMode() {
        // Background and frame come from VThemeIconUtils night tones, the frame passed through
        // applyAlpha with 0.4f; the drawables refresh only on a change.
        int bg = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.BACKGROUND_COLOR_TYPE, VThemeIconUtils.NIGHT_BACKGROUND_TONE);
        int frame = ViewCompatUtils.applyAlpha(VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.FRAME_COLOR_TYPE, VThemeIconUtils.NIGHT_FRAME_TONE), 0.4f);
        if (this.currentRadioBackgroundColor != bg || this.currentRadioFrameColor != frame) {
            this.currentRadioBackgroundColor = bg;
            this.currentRadioFrameColor = frame;
            refreshRadioDrawables();
        }
        logRadioState("setMyDynamicColorNightMode");
    }

    /**
     * {@link VThemeIconUtils}获取自己配置的MDC颜色
     */
    @Override
    public void setMyDynamicColor() {
        // Same as the night variant, with the day tones.
        int bg = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.BACKGROUND_COLOR_TYPE, VThemeIconUtils.DAY_BACKGROUND_TONE);
        int frame = ViewCompatUtils.applyAlpha(VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.FRAME_COLOR_TYPE, VThemeIconUtils.DAY_FRAME_TONE), 0.4f);
        if (this.currentRadioBackgroundColor != bg || this.currentRadioFrameColor != frame) {
            this.currentRadioBackgroundColor = bg;
            this.currentRadioFrameColor = frame;
            refreshRadioDrawables();
        }
        logRadioState("setMyDynamicColor");
    }

    /**
     * Use instead of setBackground to mark a caller-supplied background that updateButtonDrawable
     * must keep; null clears the mark.
     */
    public void setVBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        hasCustomBackground = background != null;
    }

    /**
     * 设置自定义buttonDrawable
     * @param buttonDrawable Drawable
     */
    public void setVButtonDrawable(Drawable buttonDrawable) {
        // Marks a caller drawable, so onMeasure skips its resizing and visibility and
        // configuration changes skip system colors.
        super.setButtonDrawable(buttonDrawable);
        hasCustomButtonDrawable = buttonDrawable != null;
    }

}
