/*
 * Renders one toolbar menu item as a text view that can also paint its own icon drawable and a
 * rounded stroke or solid background behind its content, and that takes part in a
 * collapsing-toolbar animation. The constructor reads styled attributes and toolbar-derived sizes,
 * then asks the toolbar color utilities to refresh colors, which call back into the day, night,
 * dynamic and older-rom color methods here. The current menu view UI mode decides text versus icon
 * and whether a background is shown, and setCurMenuViewUIMode rebuilds padding, background and
 * tints for it. onMeasure sizes the content from the icon or the text plus insets and padding,
 * then computes the canvas rects that draw() uses to place the background and icon before the
 * text. During collapsing, collapsingOthers rebuilds scale matrices from the shared
 * CollapsingItem, which draw applies only while that item is expandable.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VToolbarInternal;

import app.collapsing.CollapsingController;
import app.collapsing.CollapsingConfig;
import app.collapsing.CollapsingItem;
import app.collapsing.CollapsingTextLayout;
import app.tint.FontSymbolHelper;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ObjectNameUtils;
import com.torviria.core.utils.PowerModeController;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ReflectionHelper;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolBarLottieDrawableUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolBaseUtils;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

import java.util.Arrays;

/**
 * Implementing ISystemColorRom14 lets the toolbar color refresh route into the setSystemColor and
 * setMyDynamicColor callbacks below. Implementing CollapsingController lets the collapsing toolbar
 * fetch this item's CollapsingItem and drive it frame by frame.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VMenuItemView extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14, CollapsingController {

    private static final String TAG = "VMenuItemView";
    /**
     * Owning internal toolbar; it supplies the rom version at construction and the responsive
     * state read when text colors are chosen.
     */
    private VToolbarInternal mVToolbarInternal;
    /**
     * Resolved lazily by getVToolBar from the internal toolbar's parent. It is first attempted
     * inside loadVToolbarColorFromAttrs during init, so later init steps and helpers that read
     * this field directly see whatever that attempt produced.
     */
    private VToolbar mVToolbar;
    private VMenuItemImpl mItemData;
    private final Context mContext;
    private final float mRomversion;
    private final boolean isApplyGlobalTheme;
    private int mMinWidth;
    private int mMinHeight;
    /**
     * Larger of the minimum width and height; setMenuCustomIconSize clamps a requested icon size
     * to it.
     */
    private int mMaxIconSize;
    @UnsupportedAppUsage
    private int mIconHeight;

    /**
     * Icon edge length used in the default case; getRealIconSizeLimited picks between this, the
     * land-style size and the with-background size.
     */
    private int mIconSize;
    private int mIconSizeLandstyle;
    private int mIconSizeNeedBg;
    //Icon size set from code, takes precedence over all others
    private int mCustomIconSize = Integer.MAX_VALUE;

    @UnsupportedAppUsage
    private int mIconWidth;

    /**
     * Drawn by hand in draw() rather than as a compound drawable, so this view installs itself as
     * the callback and forwards state, hotspot and layout direction to it.
     */
    private Drawable mIcon;

    /**
     * Scale about the icon center, created lazily by updateIconWidthHeight and applied in draw()
     * only while the collapsing item is expandable.
     */
    private Matrix mIconMatrix = null;

    /**
     * Scale for the mode background, created lazily by updateUIBgWidthHeight and applied under the
     * same expandable condition as the icon matrix.
     */
    private Matrix mUIbgMatrix = null;

    /**
     * Where the icon sits inside the view, recomputed after every measure; all zero when the mode
     * does not show an icon.
     */
    private Rect mIcon_canvasRect = new Rect();

    /**
     * Where the mode background sits inside the view, recomputed after every measure; all zero
     * when the mode has no background.
     */
    private Rect mUIModeBg_canvasRect = new Rect();

    /**
     * Default background tint, created the first time a background mode is entered and then
     * reused.
     */
    private ColorStateList defaultViewModeBgColor_value;
    /**
     * Stroke and solid backgrounds are each created once on first use and kept, so switching modes
     * back and forth reuses the same drawables.
     */
    private GradientDrawable menuItemViewModeBg_stroke;
    private GradientDrawable menuItemViewModeBg_solid;
    private int defaultIconTintResId_bgNo_Black;
    private int defaultIconColorResId_bgSolid;
    @ColorRes
    private int defaultTextColorResId_bgNo;
    @ColorRes
    private int defaultTextColorResId_bgSolid;
    /**
     * The background currently drawn behind the content, one of the two cached drawables above, or
     * null in modes without a background.
     */
    private Drawable mUIModeBackground;
    /**
     * Base padding from the toolbar; setMenuCustomIconSize adds to its left and right, and
     * background modes add the layer inset on top of it.
     */
    private final Rect originPaddingRect = new Rect();
    /**
     * Gap between the edge of the mode background and the icon or text it surrounds.
     */
    private final Rect mViewModeBG_layerInset = new Rect();
    @MenuViewUIMode
    private int mCurMenuViewUIMode = 0;
    /**
     * Shared with the CollapsingTextLayout created for this view, so text layout and icon and
     * background scaling all read the same collapsing progress values.
     */
    private CollapsingItem mCollapsingItem = new CollapsingItem();

    private boolean isAttach;
    private boolean isCustomMenuTextColorFolllowSystemColor;
    /**
     * Last value pushed through invokeRealVisiableChange; comparing against it keeps animations
     * from being restarted on repeated callbacks.
     */
    private boolean isViewRealVisiable;
    /**
     * Symbol font size last applied to the icon; -1 means none, and releaseIcon resets it so a new
     * icon gets its size applied.
     */
    private int mCurrentSymbolFontSize = -1;

    /**
     * Set by startMenuItemIconAnimation and cleared by stopMenuItemIconAnimation; only while set
     * do visibility changes start or stop an animated icon.
     */
    private boolean isImageDrawableStart;
    /**
     * Starts as GONE, so the item does not count as really visible until some visibility callback
     * reports VISIBLE.
     */
    private int curVisiability = View.GONE;
    /**
     * Night bits of the configuration, kept so onConfigurationChanged can tell a day/night switch
     * from other changes.
     */
    private int mCurrentUiMode_dayNight;

    /**
     * Uses the vActionButtonStyle theme attribute with no XML attributes and no default style
     * resource.
     */
    public VMenuItemView(Context context, VToolbarInternal vToolbarInternal, VMenuItemImpl itemData) {
        this(context, null, R.attr.vActionButtonStyle, 0, vToolbarInternal, itemData);
    }

    /**
     * Fields are set in a fixed order because init already needs the internal toolbar and the
     * global-theme flag.
     */
    public VMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbarInternal vToolbarInternal, VMenuItemImpl itemData) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mItemData = itemData;
        this.mContext = context;
        mVToolbarInternal = vToolbarInternal;
        mRomversion = vToolbarInternal.getRomVersion();
        this.isApplyGlobalTheme = VPadUtils.isApplyGlobalTheme(context);
        // Masking keeps only the night bits, so later comparisons ignore other uiMode bits such as
        // the UI type.
        mCurrentUiMode_dayNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // init reads isApplyGlobalTheme through loadVToolbarColorFromAttrs, so that flag must be
        // assigned before this call.
        init(attrs, defStyleAttr, defStyleRes);
        // Runs after init so the toolbar reference that init may have resolved is available to
        // size the collapsing item.
        initCollapsedItem();
        PowerModeController.setVersion(this, "6.1.0.2");
        // Turns off state saving and applies the first color pass, which needs the resource ids
        // read during init.
        ensureFinishedInflate();
        ReflectionHelper.setViewMode(this, 0);
    }

    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
        // The array is only read while the color resource ids are loaded and is recycled once the
        // size setup below is done.
        TypedArray arr = mContext.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, defStyle, defStyleRes);
        loadVToolbarColorFromAttrs(arr, false);
        // The returned pair holds minimum width at index 0 and minimum height at index 1, in
        // pixels.
        int[] floats = VToolbarUtils.romMergeMenuItemView_MinWidthHeightPx(mVToolbar, mContext);
        mMinWidth = floats[0];
        mMinHeight = floats[1];
        setMinWidth(mMinWidth);
        setMinHeight(mMinHeight);
        // For example a 48 by 40 minimum gives a maximum custom icon size of 48.
        mMaxIconSize = Math.max(mMinWidth, mMinHeight);
        // Index 0 is the portrait size, 1 the land-style size and 2 the size used when the icon
        // sits on a background.
        int[] arr_mIconSize = VToolbarUtils.romMergeMenuItemView_iconSize_porland_bg(mVToolbar);
        mIconSize = arr_mIconSize[0];
        mIconSizeLandstyle = arr_mIconSize[1];
        mIconSizeNeedBg = arr_mIconSize[2];
        // Reads the inset for the mode current at construction; setCurMenuViewUIMode reloads it
        // when the mode changes.
        mViewModeBG_layerInset.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(getVToolBar(), mCurMenuViewUIMode));
        originPaddingRect.set(VToolbarUtils.romMergeMenuView_PaddingPx(getVToolBar()));
        arr.recycle();
        // Adds the toolbar's extra line spacing with a multiplier of 1, so only the additive part
        // changes.
        setLineSpacing(VToolbarUtils.romMergeMenuView_lineSpace(getVToolBar()), 1);
        setIncludeFontPadding(false);
        VToolbarUtils.romMergeTextSize_menuItemTitle(this, mVToolbar);
        // Lets the title scroll as a marquee, limited to the toolbar's loop count.
        VToolbarUtils.romMergeMenuView_canMarqueen(mVToolbar, this, VToolbarUtils.MARQUEEN_LOOPERCOUNT);
        // Caps how far the text scales with the system font size, using the level the toolbar
        // provides.
        setFontLimitedLevel(VToolbarUtils.romMergeFontScalLevel_MenuView(mVToolbar));
        VToolbarUtils.romMergeTextWeight_MenuText(this, mVToolbar);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Binds the collapsing item to this view and loads its icon and text sizes for the collapsed
     * and expanded states. The symbol font sizes are loaded only under a large font scale without
     * the global theme, and onConfigurationChanged repeats that same check later.
     */
    private void initCollapsedItem() {
        mCollapsingItem.setView(this);
        VToolbarUtils.romMergeExpandedCollapsed_menuItemView_iconSize(mVToolbar, mCollapsingItem);
        if (FontScaleUtils.isLargeFontScale(mContext) && !VPadUtils.isApplyGlobalTheme(mContext)) {
            VToolbarUtils.romMergeExpandedCollapsed_menuItemView_symbolFontSize(mVToolbar, mCollapsingItem);
        }
        VToolbarUtils.romMergeExpandedCollapsed_menuItemView_textSize(mVToolbar, mCollapsingItem);
        // Gravity 1 is the same value getCollapsingItem uses for background modes; it is
        // overwritten there when the toolbar asks for the item.
        mCollapsingItem.setGravity(1);
    }

    private void ensureFinishedInflate() {
        // Disables saving of view state for this item.
        setSaveEnabled(false);
        VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
    }

    /**
     * Returns the cached toolbar, or tries to resolve it from the internal toolbar's parent on
     * every call until that parent is a VToolbar. Callers must allow a null result before then.
     */
    private VToolbar getVToolBar() {
        if (null != mVToolbar) {
            return mVToolbar;
        }
        if (null != mVToolbarInternal && (mVToolbarInternal.getParent() instanceof VToolbar)) {
            mVToolbar = (VToolbar) mVToolbarInternal.getParent();
        }
        return mVToolbar;
    }

    /**
     * Reads the icon and text color resource ids for each background kind. A caller passing an
     * array keeps ownership and recycles it; a null array means the default style is read here and
     * recycled here. When refreshSystemColor is true the colors are reapplied at once so the new
     * ids take effect.
     */
    public void loadVToolbarColorFromAttrs(TypedArray arr, boolean refreshSystemColor) {
        boolean readDefaultStyle = arr == null;
        if (readDefaultStyle) {
            arr = mContext.obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
        }
        // The tint attribute falls back to the library menu icon color, and the toolbar may
        // replace the id based on its rom settings.
        defaultIconTintResId_bgNo_Black = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(getVToolBar(), arr.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5));
        // The id then goes through the global-theme lookup, so the stored value depends on
        // isApplyGlobalTheme.
        defaultIconTintResId_bgNo_Black = VPadUtils.getGlobalIdentifier(mContext, defaultIconTintResId_bgNo_Black, isApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");
        defaultTextColorResId_bgNo = VToolbarUtils.romMergeTextColor_MenuItem_blackcolorResId(getVToolBar(), arr.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgNo, R.color.torviria_vtoolbar_menu_text_color_rom13_5));
        // Solid-background text and icon colors fall back to the same white-style color resource.
        defaultTextColorResId_bgSolid = arr.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        defaultIconColorResId_bgSolid = arr.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        if (readDefaultStyle) {
            arr.recycle();
        }
        if (refreshSystemColor) {
            VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        // Attachment is one of the two inputs to real visibility, so it is re-evaluated on both
        // attach and detach.
        checkRealVisiable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        checkRealVisiable();
    }

    /**
     * Real visibility needs both attachment and a VISIBLE last-reported visibility. curVisiability
     * is written by view, window and setVisibility callbacks alike, so whichever reported last
     * decides.
     */
    protected void checkRealVisiable() {
        invokeRealVisiableChange(isAttach && (curVisiability == View.VISIBLE));
    }

    /**
     * Starts or stops a running icon animation when the real visibility changes.
     *
     * @param newVisible
     */
    protected synchronized void invokeRealVisiableChange(boolean newVisible) {
        // Runs only on a transition, so repeated callbacks with the same value leave an animation
        // alone.
        if (isViewRealVisiable == newVisible) return;
        isViewRealVisiable = newVisible;
        // The state is still recorded above, but no animation is touched unless one was started
        // through startMenuItemIconAnimation.
        if (!isImageDrawableStart) return;
        Drawable iconDrawable = mIcon;
        if ((iconDrawable instanceof Animatable)) {
            Animatable animatable = (Animatable) iconDrawable;
            if (isViewRealVisiable) {
                if (!animatable.isRunning()) animatable.start();
            } else {
                if (animatable.isRunning()) animatable.stop();
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // Paints the background, then the icon, then the text through super, so the text lands on
        // top of both.
        ReflectionHelper.setCanvasMode(canvas, 0);
        int scrollX = getScrollX();
        if (mUIModeBackground != null) {
            // Restoring to the saved count undoes the translation and any matrix concat, even if
            // drawing left extra saves.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            // The scroll offset is added so the background stays fixed in the view while the text
            // content scrolls.
            int left = mUIModeBg_canvasRect.left + scrollX;
            int top = mUIModeBg_canvasRect.top;
            canvas.translate(left, top);
            // Background matrices only act while the collapsing item is expandable, which
            // getCollapsingItem turns off in background modes.
            if (mUIbgMatrix != null && mCollapsingItem.isExpandableFlag()) {
                canvas.concat(mUIbgMatrix);
            }
            mUIModeBackground.draw(canvas);
            canvas.translate(-left, -top);
            canvas.restoreToCount(saveCount);
        }
        // Skips icons whose bounds were never configured, since mIconWidth and mIconHeight stay
        // zero until updateIconBounds sets them.
        if (mIcon != null && mIconWidth != 0 && mIconHeight != 0) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int left = scrollX + mIcon_canvasRect.left;
            int top = mIcon_canvasRect.top;
            canvas.translate(left, top);
            if (VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon)) {
                //symbol drawables keep their own size, centered in the current bounds
                Rect bounds = mIcon.getBounds();
                // Example: bounds 0,0,24,24 with a real size of 20 by 20 give center 12,12 and new
                // bounds 2,2,22,22. The bounds object is changed in place and set back, and the
                // matrix is skipped because symbol scaling goes through font size instead.
                int[] realIconWidthHeight = VToolbarUtils.getDrawableWidthHeight(mIcon);
                bounds.left = bounds.centerX() - realIconWidthHeight[0] / 2;
                int centerY = bounds.centerY();
                bounds.top = centerY - realIconWidthHeight[1] / 2;
                bounds.right = bounds.left + realIconWidthHeight[0];
                bounds.bottom = bounds.top + realIconWidthHeight[1];
                mIcon.setBounds(bounds);
            } else if (mIconMatrix != null && mCollapsingItem.isExpandableFlag()) {
                canvas.concat(mIconMatrix);
            }
            mIcon.draw(canvas);
            canvas.translate(-left, -top);
            canvas.restoreToCount(saveCount);
        }
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getLayout() returns a laid-out text layout for the width math below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == View.MeasureSpec.AT_MOST) {
            Math.min(widthSize, mMinWidth);
        }
        if (heightMode == View.MeasureSpec.AT_MOST) {
            Math.min(heightSize, mMinHeight);
        }
        // Content width comes from the icon or the text, widened by the background's left and
        // right insets when the mode draws a background.
        int[] matrixIconSizeWH = getMatrixIconSizeWH();
        int contentWidth;
        if (VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            if (VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
                // Example: a 24 pixel icon with 8 pixel side insets gives 40, and 12 pixel side
                // padding below brings the total to 64.
                contentWidth = matrixIconSizeWH[0] + (mViewModeBG_layerInset.left + mViewModeBG_layerInset.right);
            } else {
                contentWidth = getLayoutWidthByEllpsized(getLayout()) + (mViewModeBG_layerInset.left + mViewModeBG_layerInset.right);
            }
        } else if (VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
            contentWidth = matrixIconSizeWH[0];
        } else {
            contentWidth = getLayoutWidthByEllpsized(getLayout());
        }
        int totalWidth = contentWidth + (originPaddingRect.left + originPaddingRect.right);
        // The AT_MOST spec caps the resolved width at totalWidth, and getButtonWidth_setMaxWidth
        // may lower it further. Height is the incoming spec size in every mode, so the parent
        // decides it.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(totalWidth, View.MeasureSpec.AT_MOST);
        setMeasuredDimension(View.resolveSizeAndState(getButtonWidth_setMaxWidth(totalWidth), widthSpec, 0),
                View.resolveSizeAndState(heightSize, heightMeasureSpec, 0));
        // These rects read the measured size just set, and the background rect also reads the icon
        // rect, so this order must hold.
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
        collapsingPrepare(this);
    }

    /**
     * Caps the item at 40 percent of the toolbar width and also sets it as the view's maximum
     * width. Before the toolbar has any width or measured width, the requested width is used
     * unchanged. Example: toolbar 1000 gives a cap of 400; a requested 420 with a widest character
     * of 30 leaves only 20 over the cap, so 420 is kept.
     */
    private int getButtonWidth_setMaxWidth(int preWidth) {
        int buttonWidth = mVToolbar.getWidth();
        int measuredWidth = mVToolbar.getMeasuredWidth();
        buttonWidth = buttonWidth > 0 ? buttonWidth : measuredWidth;
        if (buttonWidth <= 0) {
            ViewCompatUtils.setMaxWidth(this, preWidth);
            return preWidth;
        }
        int specWidth = Math.round((buttonWidth) * 0.4f);
        if (getText() != null) {
            String cs = getText().toString();
            // Width of the last character only for titles longer than one character; single
            // characters rely on the average below.
            int mLastCharW = cs.length() > 1 ? (int) (getPaint().measureText(cs, cs.length() - 1, cs.length())) : 0;
            int mEveryCharW = (int) (getPaint().measureText(cs) / cs.length());
            int maxCharW = Math.max(mLastCharW, mEveryCharW);
            //keep the full width if the remaining space could not show the last character
            if (specWidth < preWidth && (preWidth - specWidth) < maxCharW) {
                specWidth = preWidth;
            }
        }
        ViewCompatUtils.setMaxWidth(this, specWidth);
        return Math.min(preWidth, specWidth);
    }

    /**
     * When text exists, the whole title is measured with the paint, so the result is the
     * unellipsized width rather than the first layout line. Only without text is the line-0 width
     * used, nudged up by 0.4999 before rounding, so 52.3 becomes 53.
     */
    private int getLayoutWidthByEllpsized(Layout layout) {
        float width = layout.getLineWidth(0);
        float realTextWidth = width + 0.4999f;
        if (!(getText() != null)) return Math.round(realTextWidth);
        realTextWidth = getPaint().measureText(getText().toString());
        return Math.round(realTextWidth);
    }

    /**
     * Returns the configured icon bounds size, before any collapsing matrix scale.
     */
    private int[] getMatrixIconSizeWH() {
        return new int[]{mIconWidth, mIconHeight};
    }

    /**
     * Centers the icon in the measured view. Example: a 64 by 56 view and a 24 by 24 icon give
     * offsets 20 and 16 and a rect of 20,16,44,40.
     */
    private void getIcon_canvasRect() {
        if (!VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
            mIcon_canvasRect.set(0, 0, 0, 0);
            return;
        }
        int realMeasuredWidth = getMeasuredWidth();
        int realMeasuredHeight = getMeasuredHeight();

        int realIconWidth = mIconWidth;
        int realIconHeight = mIconHeight;
        int offSetX = (realMeasuredWidth - realIconWidth) / 2;
        int offSetY = (realMeasuredHeight - realIconHeight) / 2;
        mIcon_canvasRect.set(offSetX, offSetY, realIconWidth + offSetX, realIconHeight + offSetY);
    }

    /**
     * Sets the background's own bounds at origin 0,0 and records where draw() should translate it.
     * It expects mUIModeBackground to be present whenever the mode needs a background, which
     * setCurMenuViewUIMode arranges.
     */
    private void getUIModeBg_canvasRect() {
        if (!VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            mUIModeBg_canvasRect.set(0, 0, 0, 0);
            return;
        }
        int realMeasuredWidth = getMeasuredWidth();
        int realMeasuredHeight = getMeasuredHeight();
        int realUIModeBgWidth;
        int realUIModeBgHeight;
        int offSetX = 0;
        int offSetY = 0;
        if (VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
            Rect modeRect = new Rect();

            // Icon case example: a 24 pixel icon with 8 pixel insets on each side gives a 40 by 40
            // background placed 8 pixels up and left of the icon rect.
            realUIModeBgWidth = mIconWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            realUIModeBgHeight = mIconHeight + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;

            modeRect.set(0, 0, realUIModeBgWidth, realUIModeBgHeight);
            mUIModeBackground.setBounds(modeRect);

            offSetX = mIcon_canvasRect.left - mViewModeBG_layerInset.left;
            offSetY = mIcon_canvasRect.top - mViewModeBG_layerInset.top;

        } else {
            Rect modeRect = new Rect();

            // Text case: the background spans the width between the original paddings and the text
            // layout height plus top and bottom insets.
            realUIModeBgWidth = realMeasuredWidth - originPaddingRect.left - originPaddingRect.right;
            realUIModeBgHeight = getLayout().getHeight() + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;

            modeRect.set(0, 0, realUIModeBgWidth, realUIModeBgHeight);
            mUIModeBackground.setBounds(modeRect);

            offSetX = originPaddingRect.left;
            // Vertically centers the text layout in the view, then moves up by the top inset so
            // the background surrounds it.
            offSetY = (realMeasuredHeight - getLayout().getHeight()) / 2 - mViewModeBG_layerInset.top;
        }
        mUIModeBg_canvasRect.set(offSetX, offSetY, realUIModeBgWidth + offSetX, realUIModeBgHeight + offSetY);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Aggregated visibility also reflects ancestors, so the icon drawable is told too and can
        // pause its own work while hidden.
        checkRealVisiable();
        Drawable iconDrawable = mIcon;
        if (iconDrawable != null) {
            iconDrawable.setVisible(isVisible, false);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Records the view's own visibility as the latest input to real visibility.
        curVisiability = visibility;
        checkRealVisiable();
        if (visibility == View.VISIBLE) {
            // Symbol icons are invalidated on becoming visible so they redraw with current state.
            VToolbarSymbolBaseUtils.invalidSymbolDrawable(mIcon);
        }
        // Corner radius is checked on each visibility change and only while visible.
        updateBgFillet();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility overwrites the same field as view visibility, so the most recent
        // callback wins.
        curVisiability = visibility;
        checkRealVisiable();
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Explicit calls also overwrite the shared visibility field before real visibility is
        // re-evaluated.
        curVisiability = visibility;
        checkRealVisiable();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes whether the title or icon shows, and the content description, before colors
        // are reapplied.
        updateTextButtonVisibility();

        int diff_dayNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // A day/night switch refreshes colors only if the toolbar follows configuration changes;
        // any other configuration change always refreshes.
        if (mCurrentUiMode_dayNight != diff_dayNightMode) { //day/night mode changed
            mCurrentUiMode_dayNight = diff_dayNightMode;
            if (isNightModeFollowwConfigurationChange()) {
                VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
            }
        } else {
            VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
        }

        // Symbol font sizes for collapsing are reloaded under the same large-font check used at
        // construction.
        if (FontScaleUtils.isLargeFontScale(mContext) && !VPadUtils.isApplyGlobalTheme(mContext)) {
            VToolbarUtils.romMergeExpandedCollapsed_menuItemView_symbolFontSize(getVToolBar(), mCollapsingItem);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        // The icon and background are not framework-managed drawables, so layout direction must be
        // forwarded by hand.
        super.onRtlPropertiesChanged(layoutDirection);
        if (mIcon != null) {
            mIcon.setLayoutDirection(layoutDirection);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * Defaults to following configuration changes while no VToolbar parent is known.
     */
    private boolean isNightModeFollowwConfigurationChange() {
        if (null == getVToolBar()) return true;
        return getVToolBar().isNightModeFollowwConfigurationChange();
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        int mainColor = ListUtils.getInt(systemColors, 2, 0);
        if (mainColor == 0) return;
        setMenuIconSystemColor(mainColor, 0, 0, 0);
        setTextColorByFollowSystemColor(mainColor, 0, 0);
        setBgColorByFollowSystemColor(mainColor, 0);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        int mainColor;
        int subColor = 0;
        if (VThemeIconUtils.hasNightSchemeColors(systemColors)) {
            mainColor = ListUtils.getInt(systemColors, 1, 0);
            subColor = ListUtils.getInt(systemColors, 5, 0);
        } else {
            mainColor = VThemeIconUtils.getNightColor(ListUtils.getInt(systemColors, 2, 0));
        }
        if (mainColor == 0) return;
        setMenuIconSystemColor(mainColor, 0, subColor != 0 ? subColor : 0, 0);
        setTextColorByFollowSystemColor(mainColor, subColor != 0 ? subColor : 0, 0);
        setBgColorByFollowSystemColor(mainColor, 0);
    }

    @Override
    public void setSystemColorRom13AndLess(float mColorful) {
        // A 0 theme tint leaves the current colors unchanged.
        int tintColor = VThemeIconUtils.getThemeTintColor();
        if (tintColor == 0) return;
        setMenuIconSystemColor(tintColor, 0, 0, 0);
        setTextColorByFollowSystemColor(tintColor, 0, 0);
        setBgColorByFollowSystemColor(tintColor, 0);
    }

    @Override
    public void setMyDynamicColor() {
        // The neutral color is passed only as the black-icon tint; text and background follow the
        // primary color.
        int primary_N40 = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_PRIMARY, VThemeIconUtils.LEVEL_N40);
        int neutral_N10 = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_NEUTRAL, VThemeIconUtils.LEVEL_N10);

        setMenuIconSystemColor(primary_N40, neutral_N10, 0, 0);
        setTextColorByFollowSystemColor(primary_N40, 0, 0);
        setBgColorByFollowSystemColor(primary_N40, 0);

        StringBuffer sb = new StringBuffer();
        sb.append("neutral_N10  = ").append(Integer.toHexString(neutral_N10)).append(";");
        sb.append("primary_N40  = ").append(Integer.toHexString(primary_N40)).append(";");
        VLogUtils.logError(TAG, "setMyDynamicColor: sb = " + sb);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Passes -1 as bgColorAlpha where the other color paths pass 0, and uses the night solid
        // color for solid-background content.
        int mainColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_PRIMARY, VThemeIconUtils.LEVEL_NIGHT_MAIN);
        int solidColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_PRIMARY, VThemeIconUtils.LEVEL_NIGHT_SOLID);
        setMenuIconSystemColor(mainColor, 0, solidColor, -1);
        setTextColorByFollowSystemColor(mainColor, solidColor, -1);
        setBgColorByFollowSystemColor(mainColor, -1);
    }

    /**
     * Tints the menu icon with the system colors.
     *
     * @param iconTintValue
     * @param iconTintBlackValue
     * @param iconTintSolidValue
     * @param bgColorAlpha
     */
    private void setMenuIconSystemColor(int iconTintValue, int iconTintBlackValue, int iconTintSolidValue, int bgColorAlpha) {
        // Icons that are not library defaults are only reloaded from their resource id, and only
        // when the item sets no tint list. Library default icons are tinted by mode only when the
        // item sets neither tint list nor tint mode; modes matching none of the three branches
        // keep their tint.
        if (!isUseDefaultIcon()) {
            //symbol icons without a custom tint are reloaded to follow the system color
            if (mItemData.getIconTintList() == null && ColorUtils.isValidResId(mItemData.getIconResId())) {
                setIcon(VToolbarSymbolIconUtils.get().getDrawableForId(mContext, mItemData.getIconResId(), true));
            }
        } else if (mItemData.getIconTintList() == null && mItemData.getIconTintMode() == null) {
            if (VToolbarUtils.isUIModeBlueIcon(mCurMenuViewUIMode)) {
                // A 0 main color leaves the blue icon tint as it was.
                if (iconTintValue == 0) return;
                setIconTint(VToolbarUtils.generateStateListColorsByColor(iconTintValue, bgColorAlpha), PorterDuff.Mode.SRC_IN);
            } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
                // Without a sub color the solid-background icon uses the color resource read from
                // attributes.
                if (iconTintSolidValue == 0) {
                    int iconColor = ColorUtils.getColor(mContext, defaultIconColorResId_bgSolid);
                    setIconTint(VToolbarUtils.generateStateListColorsByColor(iconColor, bgColorAlpha), PorterDuff.Mode.SRC_IN);
                } else {
                    setIconTint(VToolbarUtils.generateStateListColorsByColor(iconTintSolidValue, bgColorAlpha), PorterDuff.Mode.SRC_IN);
                }
            } else if (VToolbarUtils.isUIModeBlackIcon(mCurMenuViewUIMode)) {
                if (iconTintBlackValue == 0) {
                    // A 0 black value falls back to the default tint chosen by mode and
                    // attributes.
                    setDefaultIconTint();
                } else {
                    setIconTint(ViewCompatUtils.colorStateListOf(iconTintBlackValue), PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    /**
     * Sets the background color.
     *
     * @param iconTintValue
     * @param bgColorAlpha
     */
    public void setBgColorByFollowSystemColor(int iconTintValue, int bgColorAlpha) {
        if (!VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            ViewCompatUtils.setBackgroundTintList(this, null);
        } else {
            ColorStateList bgColoList = VToolbarUtils.generateStateListColorsByColor(iconTintValue, bgColorAlpha);
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, bgColoList);
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, bgColoList);
        }
    }

    /**
     * @param textColorValue
     * @param textColorSolidValue
     * @param bgColorAlpha
     */
    public void setTextColorByFollowSystemColor(int textColorValue, int textColorSolidValue, int bgColorAlpha) {
        VMenuItemImpl curItemData = mItemData;
        // Without item data there is no custom text tint to check, so nothing is changed.
        if (null == curItemData) return;
        if (!isCustomMenuTextColorFolllowSystemColor && null != curItemData.getTextTintListCompat()) {
            ViewCompatUtils.setTextColor(this, curItemData.getTextTintListCompat());
        } else if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
            ColorStateList defalutTextColor = VToolbarUtils.generateStateListColorsByColor(textColorValue, bgColorAlpha);
            ViewCompatUtils.setTextColor(this, defalutTextColor);
        } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
            if (textColorSolidValue == 0) {
                int textColor = ColorUtils.getColor(mContext, defaultTextColorResId_bgSolid);
                ColorStateList defalutTextColor = VToolbarUtils.generateStateListColorsByColor(textColor, bgColorAlpha);
                ViewCompatUtils.setTextColor(this, defalutTextColor);
            } else {
                ColorStateList defalutTextColor = VToolbarUtils.generateStateListColorsByColor(textColorSolidValue, bgColorAlpha);
                ViewCompatUtils.setTextColor(this, defalutTextColor);
            }
        } else if (!VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            if (VToolbarUtils.isMenuTextColorForBlueMode(mRomversion, mVToolbarInternal.mResponsiveState)) {
                ColorStateList defalutTextColor = VToolbarUtils.generateStateListColorsByColor(textColorValue, bgColorAlpha);
                ViewCompatUtils.setTextColor(this, defalutTextColor);
            } else {
                ViewCompatUtils.setTextColor(this, ViewCompatUtils.colorStateListOf(ColorUtils.getColor(mContext, defaultTextColorResId_bgNo)));
            }
        }

    }

    @MenuViewUIMode
    public int getCurMenuViewUIMode() {
        return mCurMenuViewUIMode;
    }

    /**
     * @param responseMode
     */
    public void setCurMenuViewUIMode(@MenuViewUIMode int responseMode) {
        if (mCurMenuViewUIMode == responseMode || VToolbarUtils.isUIModeUnKnown(responseMode)) {
            return;
        }
        mCurMenuViewUIMode = responseMode;

        int definalTint;
        if (VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            // The default background tint is created once and shared by both background kinds.
            if (null == defaultViewModeBgColor_value) {
                definalTint = VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme);
                defaultViewModeBgColor_value = ViewCompatUtils.colorStateListOf(definalTint);
            }

            int mViewStartPaddingRes = originPaddingRect.left + mViewModeBG_layerInset.left;
            int mViewTopPaddingRes = originPaddingRect.top + mViewModeBG_layerInset.top;
            int mViewEndPaddingRes = originPaddingRect.right + mViewModeBG_layerInset.right;
            int mViewBottomPaddingRes = originPaddingRect.bottom + mViewModeBG_layerInset.bottom;

            ViewCompatUtils.setPaddingRelative(this, mViewStartPaddingRes, mViewTopPaddingRes, mViewEndPaddingRes, mViewBottomPaddingRes);
        } else {
            ViewCompatUtils.setPaddingRelative(this, originPaddingRect.left, originPaddingRect.top, originPaddingRect.right, originPaddingRect.bottom);
        }
        if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
            if (null == menuItemViewModeBg_stroke) {
                menuItemViewModeBg_stroke = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_stroke);
        } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
            if (null == menuItemViewModeBg_solid) {
                menuItemViewModeBg_solid = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_solid);
        } else {
            setUIModeBackground(null);
        }
        // Re-fits the icon to the new mode's size limit; it does nothing outside icon modes.
        updateIconBounds();
        // Stores the inset for the new mode for the next measure and background rect.
        mViewModeBG_layerInset.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(getVToolBar(), mCurMenuViewUIMode));
        VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
    }

    /**
     * Gives both cached backgrounds the theme's corner radius, changing each only when it differs.
     * It does nothing while the item is not visible or when fillets are disabled.
     */
    private void updateBgFillet() {
        if (curVisiability != View.VISIBLE) return;
        if (ReflectionHelper.isFilletDisabled()) return;
        int mFillet = VThemeIconUtils.getCornerRadius(mContext, 100, true);
        if (menuItemViewModeBg_stroke != null) {
            if (menuItemViewModeBg_stroke.getCornerRadius() != mFillet) {
                menuItemViewModeBg_stroke.setCornerRadius(mFillet);
            }
        }
        if (menuItemViewModeBg_solid != null) {
            if (menuItemViewModeBg_solid.getCornerRadius() != mFillet) {
                menuItemViewModeBg_solid.setCornerRadius(mFillet);
            }
        }
    }

    public void refreshDefaultTint() {
        VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
    }

    /**
     * An item's own text tint always wins here, unlike in the follow-system path where a flag can
     * override it. Stroke modes use the blue-mode tint, solid modes the solid resource color, and
     * modes without a background a rom-merged color.
     */
    public void setDefaultTextColor() {
        ColorStateList textColor = null;
        if (null == mItemData) return;
        if (null != mItemData.getTextTintListCompat()) {
            textColor = mItemData.getTextTintListCompat();
            ViewCompatUtils.setTextColor(this, textColor);
            return;
        }
        if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
            textColor = ViewCompatUtils.colorStateListOf(VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme));
        } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
            textColor = ViewCompatUtils.colorStateListOf(ColorUtils.getColor(mContext, defaultTextColorResId_bgSolid));
        } else if (!VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            textColor = ViewCompatUtils.colorStateListOf(VToolbarUtils.romMergeTextColorValue_MenuItem_BgNo(mContext, mRomversion, isApplyGlobalTheme, mVToolbarInternal.mResponsiveState, defaultTextColorResId_bgNo));
        }
        ViewCompatUtils.setTextColor(this, textColor);
    }

    /**
     * True when the item's icon resource maps to an internal default resource for this rom
     * version; false without item data.
     */
    @SuppressLint("WrongConstant")
    private boolean isUseDefaultIcon() {
        if (mItemData == null)
            return false;
        return VToolBarDefaultIcon.getInternalResource(mItemData.getIconResId(), mContext, mRomversion) != 0;
    }

    public void setIconLottieDrawable(String resId, int mode, boolean shouldRunAnimatedDraw) {
        VToolBarLottieDrawableUtils.setLottieDrawable(this, resId, mode, shouldRunAnimatedDraw);
    }

    public Drawable getIcon() {
        return mIcon;
    }

    /**
     * Nothing more happens when updateIconBounds finds the same icon with unchanged bounds, or
     * when a null icon has just been released. Otherwise the new icon is installed, tinted and a
     * new layout is requested because the measured width depends on the icon size.
     */
    public void setIcon(Drawable icon) {
        if (updateIconBounds(icon)) {
            return;
        }

        updateIconStatetint(icon);
        requestLayout();
        invalidate();
    }

    /**
     * Tints the drawable held by the item data. Symbol drawables take the tint through the font
     * symbol helper and ignore a null tint; other drawables get both the tint and mode. The
     * pressed-state adjustment applies only to one specific item id when the context enables it.
     */
    public void setIconTint(ColorStateList tint, PorterDuff.Mode mode) {
        Drawable iconDrawable = mItemData.getIcon();
        if (iconDrawable == null) {
            return;
        }
        if (FontScaleUtils.isPressedTintEnabled(getContext()) && mItemData.getItemId() == 3873) {
            ViewCompatUtils.adjustStateColor(tint, android.R.attr.state_pressed);
        }
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(iconDrawable)) {
            if (tint != null) {
                FontSymbolHelper.getInstance().setTintList(iconDrawable, 0, tint);
                iconDrawable.invalidateSelf();
            }
        } else {
            ViewCompatUtils.setDrawableTint(iconDrawable, tint, mode);
        }
        ViewCompatUtils.refreshDrawable(this, iconDrawable);
    }

    public void setMarqueeCount(int count) {
        ViewCompatUtils.setMarqueeRepeatLimit(this, count);
    }

    /**
     * Negative sizes are ignored. The padding is reset from the toolbar on each call so offsets
     * never accumulate. Example: default 24 and custom 16 add 4 per side; custom 32 gives -4 and
     * narrows the padding. setIcon then re-fits the current icon to the new limit.
     */
    public void setMenuCustomIconSize(int iconSize) {
        if (iconSize < 0) {
            return;
        }
        mCustomIconSize = Math.min(iconSize, mMaxIconSize);
        //keep the overall width by moving the size difference into the horizontal padding
        int paddingOffset = (mIconSize - mCustomIconSize) / 2;
        originPaddingRect.set(VToolbarUtils.romMergeMenuView_PaddingPx(getVToolBar()));
        originPaddingRect.left += paddingOffset;
        originPaddingRect.right += paddingOffset;
        setIcon(mIcon);
    }

    public void setUIModeBackground(Drawable background) {
        // Passing the current background does nothing. Passing null only releases it and redraws,
        // without a new layout.
        if (mUIModeBackground == background) return;
        if (background == null) {
            releaseUIModeBg();
            invalidate();
            return;
        }
        updateUIModeBgDrawable(background);
        requestLayout();
        invalidate();
    }

    /**
     * Releases the old background first so it stops calling back into this view. The new one is
     * visible only when attached, its window is visible and the view is shown.
     */
    private void updateUIModeBgDrawable(Drawable background) {
        releaseUIModeBg();
        mUIModeBackground = background;
        mUIModeBackground.setCallback(this);
        mUIModeBackground.setLayoutDirection(getLayoutDirection());
        boolean viewRealVisibility = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        mUIModeBackground.setVisible(viewRealVisibility, true);
        applyUIModeBgTint();
        applyUIModeBgAlpha();
    }

    /**
     * The title shows as text only when it is non-empty and the item has no icon. An explicit
     * content description always wins; otherwise the title becomes the description only while the
     * text is hidden, since visible text already carries it.
     */
    private void updateTextButtonVisibility() {
        CharSequence title = mItemData.getTitle();
        boolean textVisible = !TextUtils.isEmpty(title) & (mItemData.getIcon() == null);
        setText(textVisible ? title : null);
        CharSequence cdVisibility = mItemData.getContentDescriptionCompat();
        if (TextUtils.isEmpty(cdVisibility)) {
            setContentDescription(textVisible ? null : mItemData.getTitle());
        } else {
            setContentDescription(cdVisibility);
        }
    }


    public VMenuItemImpl getItemData() {
        return mItemData;
    }

    public boolean isImageDrawableStart() {
        return isImageDrawableStart;
    }

    /**
     * Acts as a toggle: a running animation is stopped and a stopped one started. The flag is set
     * even when the icon is not animatable, so a later animatable icon resumes on the next
     * real-visibility change.
     */
    public void startMenuItemIconAnimation() {
        isImageDrawableStart = true;
        Drawable iconDrawable = mIcon;
        if (!(iconDrawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) iconDrawable;
        if (animatable.isRunning()) {
            animatable.stop();
        } else {
            animatable.start();
        }
    }

    public void stopMenuItemIconAnimation() {
        // Clearing the flag also stops real-visibility changes from restarting the animation.
        isImageDrawableStart = false;
        Drawable iconDrawable = mIcon;
        if ((iconDrawable instanceof Animatable)) {
            Animatable animatable = (Animatable) iconDrawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    public boolean isRunningMenuItemIconAnimation() {
        Drawable iconDrawable = mIcon;
        if (!(iconDrawable instanceof Animatable)) {
            return false;
        }
        Animatable animatable = (Animatable) iconDrawable;
        return animatable.isRunning();
    }

    /**
     * Width only: symbol icons report their own drawable width unless a custom size is set, and
     * while expandable the width is scaled by the matrix x scale, so 24 at a scale of 0.75 gives
     * 18.
     */
    @Deprecated
    public int getRealIconSize() {
        int realWidth = mIconWidth;
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon) && !isUseCustomIconSize()) {
            int realIconWidthHeight[] = VToolbarUtils.getDrawableWidthHeight(mIcon);
            realWidth = realIconWidthHeight[0];
        }
        if (mIconMatrix != null && mCollapsingItem.isExpandableFlag()) {
            float icon_matrix_values[] = new float[9];
            mIconMatrix.getValues(icon_matrix_values);
            return Math.round(realWidth * icon_matrix_values[Matrix.MSCALE_X]);
        }
        return realWidth;
    }

    /**
     * Precedence is custom size, then the icon-with-background size, then the expandable item's
     * end bound at index 0, then the land-style size when customMode is true, then the default
     * size.
     */
    public int getRealIconSizeLimited(boolean customMode) {
        if (isUseCustomIconSize()) {
            return mCustomIconSize;
        }
        if (VToolbarUtils.isUIModeIconNeedBg(mCurMenuViewUIMode)) {
            return mIconSizeNeedBg;
        } else if (mCollapsingItem.isExpandableFlag()) {
            return Math.round(mCollapsingItem.getOriginalEndBound()[0]);
        } else if (customMode) {
            return mIconSizeLandstyle;
        }
        return mIconSize;
    }

    /**
     * Same rules as getRealIconSize, returning width and height, with each axis scaled by its own
     * matrix scale while expandable.
     */
    public int[] getRealIconWidthHeight() {
        int realWidth = mIconWidth;
        int realHeight = mIconHeight;
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon) && !isUseCustomIconSize()) {
            int realIconWidthHeight[] = VToolbarUtils.getDrawableWidthHeight(mIcon);
            realWidth = realIconWidthHeight[0];
            realHeight = realIconWidthHeight[1];
        }
        if (mIconMatrix != null && mCollapsingItem.isExpandableFlag()) {
            float icon_matrix_values[] = new float[9];
            mIconMatrix.getValues(icon_matrix_values);
            realWidth = Math.round(realWidth * icon_matrix_values[Matrix.MSCALE_X]);
            realHeight = Math.round(realHeight * icon_matrix_values[Matrix.MSCALE_Y]);
        }
        return new int[]{realWidth, realHeight};
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Icon and background invalidations reapply the current drawable state before redrawing,
        // since neither is a framework-managed drawable of this view.
        super.invalidateDrawable(drawable);
        if (drawable == mIcon) {
            applyIconTint();
            invalidate();
        }
        if (drawable == mUIModeBackground) {
            applyUIModeBgTint();
            invalidate();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mIcon != null) {
            mIcon.setHotspot(x, y);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setHotspot(x, y);
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mIcon != null) {
            mIcon.jumpToCurrentState();
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.jumpToCurrentState();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        boolean verifyDrawable = super.verifyDrawable(who);
        if (!verifyDrawable && (mIcon != null) && who == mIcon) {
            verifyDrawable = true;
        }
        if (!(verifyDrawable) && (mUIModeBackground != null) && who == mUIModeBackground) {
            verifyDrawable = true;
        }
        return verifyDrawable;
    }

    public void setIconMatrix() {
    }

    /**
     * Re-fits the current icon only in icon modes; the result flag is not needed here.
     */
    private void updateIconBounds() {
        if (mIcon == null) return;
        if (VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
            updateIconBounds(mIcon);
        }
    }

    /**
     * @return true if nothing has to be updated (same icon and bounds, or the icon was released)
     */
    private boolean updateIconBounds(Drawable realIcon) {
        // The old size is the incoming icon's, while the new size and bounds are those of the icon
        // currently installed. The target bounds come from configureIconBounds.
        int iconW_H_Old[] = VToolbarUtils.getDrawableWidthHeight(realIcon);
        Rect mOldIconPx = configureIconBounds(realIcon);
        int iconW_H_New[] = VToolbarUtils.getDrawableWidthHeight(mIcon);

        Rect mRealPxIcon = VToolbarUtils.getDrawableBounds(mIcon);

        if ((realIcon == mIcon) && (iconW_H_Old[0] == iconW_H_New[0]) && (iconW_H_Old[1] == iconW_H_New[1]) && (mOldIconPx.equals(mRealPxIcon))) {
            return true;
        }
        if (realIcon == null) {
            releaseIcon();
            invalidate();
            return true;
        }
        // Only a different icon, or changed size or bounds, reaches here; the bounds are applied
        // and the cached icon size updated for measuring and drawing.
        realIcon.setBounds(mOldIconPx);
        mIconWidth = mOldIconPx.width();
        mIconHeight = mOldIconPx.height();
        return false;
    }

    /**
     * Scales non-symbol icons that are not square to the limited icon size, keeping their aspect ratio.
     *
     * @param sIcon icon
     * @return bounds of the icon
     */
    private Rect configureIconBounds(Drawable sIcon) {
        // Square icons and symbol drawables always get limit by limit bounds. Zero or negative
        // dimensions are treated as the limit.
        int[] iconWHOrig = VToolbarUtils.getDrawableWidthHeight(sIcon);

        int Icon_Size_limit = getRealIconSizeLimited(mItemData.isCanUseLandStyle());
        int miniIconWidth = Icon_Size_limit;
        int miniIconHeight = Icon_Size_limit;
        Rect mOldIconPx = new Rect(0, 0, miniIconWidth, miniIconHeight);

        int iconWidth = iconWHOrig[0];
        int iconHeight = iconWHOrig[1];

        if (iconWidth != iconHeight) {

            if (iconWidth <= 0 || iconHeight <= 0) {
                iconWidth = Icon_Size_limit;
                iconHeight = Icon_Size_limit;
            }
            if (!VToolbarSymbolBaseUtils.isSymbolDrawable(sIcon)) {
                if (((iconWidth != Icon_Size_limit) || (isUseCustomIconSize()))) {
                    // Non-square non-symbol trace with limit 24: 48 by 24 becomes 24 by 12 here,
                    // then 48 by 24 in the next step, so height ends at the limit and width
                    // follows the aspect ratio. A 24 by 48 icon skips this step and ends as 12 by
                    // 24.
                    iconHeight = (int) ((float) miniIconHeight / (float) iconWidth * iconHeight);
                    iconWidth = miniIconWidth;
                }
                if ((iconHeight != Icon_Size_limit) || (isUseCustomIconSize())) {
                    iconWidth = (int) ((float) miniIconWidth / (float) iconHeight * iconWidth);
                    iconHeight = miniIconHeight;
                }
                mOldIconPx.set(0, 0, iconWidth, iconHeight);
            }
        }

        return mOldIconPx;
    }

    private boolean isUseCustomIconSize() {
        // Integer.MAX_VALUE is the sentinel for no custom size.
        return !(mCustomIconSize == Integer.MAX_VALUE);
    }

    /**
     * @param realIcon realIcon
     */
    private void updateIconStatetint(Drawable realIcon) {
        // The previous icon is released first so it stops calling back and the symbol font size is
        // reset for the new one.
        releaseIcon();
        mIcon = realIcon;
        mIcon.setCallback(this);
        mIcon.setLayoutDirection(getLayoutDirection());
        boolean viewRealVisibility = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        // The restart flag asks an already visible icon to restart from its first state when it
        // becomes visible.
        mIcon.setVisible(viewRealVisibility, true);
        applyIconTint();
        applyIconAlpha();
    }

    /**
     * Runs only in icon modes with the collapsing item bound to a view and an icon set. Symbol
     * icons without a background are resized through their font size, and an unchanged rounded
     * size returns before bounds or matrix are touched; a 0 size leaves the font alone. Other
     * icons keep their bounds and are scaled by the anchor end about the icon center, so a 24 by
     * 24 icon at 0.75 scales about 12,12.
     */
    private void updateIconWidthHeight() {
        CollapsingItem collapsingItem = mCollapsingItem;
        if (collapsingItem != null && collapsingItem.getView() != null && mIcon != null
                && VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
            if (mIconMatrix == null) {
                mIconMatrix = new Matrix();
            }
            if (VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon) && !VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
                int symbolFontSize = Math.round(mCollapsingItem.getRoundedScale());
                if (mCurrentSymbolFontSize == symbolFontSize) {
                    return;
                }
                if (symbolFontSize != 0) {
                    FontSymbolHelper.getInstance().setFontSize(mIcon, symbolFontSize);
                    mCurrentSymbolFontSize = symbolFontSize;
                }
            }
            updateIconBounds(mIcon);
            float iconScale = mCollapsingItem.getAnchorEnd();
            // Symbol icons keep a scale of 1 because their size change already came from the font
            // size.
            float[] scales = {1.0f, 1.0f};
            if (!VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon)) {
                scales[0] = iconScale;
                scales[1] = iconScale;
            }
            float pivotX = mIconWidth * 1.0f / 2.0f;
            float pivotY = mIconHeight * 1.0f / 2.0f;
            mIconMatrix.setScale(scales[0], scales[1], pivotX, pivotY);
            invalidate();
        }
    }

    /**
     * Text background modes scale by the auto-size scale and icon background modes by the anchor
     * end. The pivot's y always comes from the text offsets; its x is the scroll-corrected text
     * offset in text modes, else the icon's end edge, left in RTL and right in LTR.
     */
    private void updateUIBgWidthHeight() {
        CollapsingItem collapsingItem = mCollapsingItem;
        if (collapsingItem != null && collapsingItem.getView() != null && mUIModeBackground != null) {
            if (mUIbgMatrix == null) {
                mUIbgMatrix = new Matrix();
            }
            float scale = mCollapsingItem.getAutoSizeScale();
            if (VToolbarUtils.isUIModeTxtNeedBg(mCurMenuViewUIMode)) {
                scale = mCollapsingItem.getAutoSizeScale();
            } else if (VToolbarUtils.isUIModeIconNeedBg(mCurMenuViewUIMode)) {
                scale = mCollapsingItem.getAnchorEnd();
            }
            float[] pivotXY = mCollapsingItem.getTextOffsets();
            if (VToolbarUtils.isUIModeTxt(mCurMenuViewUIMode)) {
                pivotXY[0] -= (float) getScrollX();
            } else if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                pivotXY[0] = mIcon_canvasRect.left;
            } else {
                pivotXY[0] = mIcon_canvasRect.right;
            }
            mUIbgMatrix.setScale(scale, scale, pivotXY[0], pivotXY[1]);
            invalidate();
        }
    }

    private boolean invokeSuperIsFocusHighlightNeeded(Drawable iconDrawable, Drawable uiModeBackground, boolean isLackFocusStateIcon, boolean isLackFocusStateUIModeBg) {
        // The framework result is fetched by reflection and logged together with the two lack
        // flags.
        boolean isFocusHighlightNeeded = (Boolean) ReflectionHelper.invokeMethod(this, "isDefaultFocusHighlightNeeded", new Class[]{Drawable.class, Drawable.class}, new Object[]{iconDrawable, uiModeBackground}, Boolean.TRUE);
        VLogUtils.logDebug(TAG, "invokeSuperIsFocusHighlightNeeded() isFocusHighlightNeeded: " + isFocusHighlightNeeded + " lackFocusStateIcon: " + isLackFocusStateIcon + " lackFocusStateUIModeBg: " + isLackFocusStateUIModeBg);
        return isFocusHighlightNeeded;
    }

    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable iconDrawable, Drawable uiModeBackground) {
        boolean isLackFocusStateIcon = mIcon == null || !mIcon.isStateful();
        boolean isLackFocusStateUIModeBg = mUIModeBackground == null || !mUIModeBackground.isStateful();
        if (!isLackFocusStateIcon) {
            isLackFocusStateIcon = !mIcon.hasFocusStateSpecified();
        }
        if (!isLackFocusStateUIModeBg) {
            isLackFocusStateUIModeBg = !mUIModeBackground.hasFocusStateSpecified();
        }
        return invokeSuperIsFocusHighlightNeeded(iconDrawable, uiModeBackground, isLackFocusStateIcon, isLackFocusStateUIModeBg) && isLackFocusStateIcon && isLackFocusStateUIModeBg;
    }

    private void applyIconTint() {
        // Mutating first keeps state and tint changes from reaching other drawables that share the
        // same constant state.
        if (mIcon == null) return;
        mIcon = mIcon.mutate();
        if (!mIcon.isStateful()) {
            return;
        }
        mIcon.setState(getDrawableState());
    }

    private void applyIconAlpha() {

    }

    private void releaseIcon() {
        if (null == mIcon) {
            return;
        }
        // The callback is cleared so a released drawable can no longer invalidate this view.
        mIcon.setCallback(null);
        mIcon = null;
        mCurrentSymbolFontSize = -1;
    }

    private void applyUIModeBgTint() {
        if (mUIModeBackground == null) return;
        // Mutated for the same shared-state reason as the icon.
        mUIModeBackground = mUIModeBackground.mutate();
        if (!mUIModeBackground.isStateful()) {
            return;
        }
        mUIModeBackground.setState(getDrawableState());
    }

    private void applyUIModeBgAlpha() {

    }

    private void releaseUIModeBg() {
        if (null == mUIModeBackground) {
            return;
        }
        mUIModeBackground.setCallback(null);
        mUIModeBackground = null;
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // setState returns true only when the drawable's look changed, so invalidation happens
        // just then.
        if (null != mIcon && mIcon.isStateful()) {
            if (mIcon.setState(getDrawableState())) {
                invalidateDrawable(mIcon);
            }
        }

        if (null != mUIModeBackground && mUIModeBackground.isStateful()) {
            if (mUIModeBackground.setState(getDrawableState())) {
                invalidateDrawable(mUIModeBackground);
            }
        }

    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services announce the item as a button.
        return Button.class.getName();
    }

    @Override
    public void collapsingOthers(float percent, int collapseState) {
        if (CollapsingConfig.DEBUG_ENABLED) {
            StringBuffer sb = new StringBuffer();
            sb.append("collapseState  = " + collapseState + ";");
            sb.append("view  = " + ObjectNameUtils.getName(this) + "@" + hashCode() + ";");
            sb.append("curIcon.hashCode  = " + ObjectNameUtils.getName(getIcon()) + "@id="
                    + ColorUtils.getResourceName(mContext, mItemData.getIconResId()) + ";");
            sb.append("percentF0  = " + percent + ";");
            sb.append("getLerpIconWidthHeight  = " + Arrays.toString(mCollapsingItem.getLayoutSizes()) + ";");
            if (ListUtils.get(getCompoundDrawablesRelative(), 0, null) != null) {
                Drawable drawable = ListUtils.get(getCompoundDrawablesRelative(), 0, null);
                sb.append("bounds  = " + drawable.getBounds() + ";");
                sb.append("minimumWH = (" + drawable.getMinimumWidth() + "," + drawable.getMinimumHeight() + ");");
                sb.append("intrinsicWH = (" + drawable.getIntrinsicWidth() + "," + drawable.getIntrinsicHeight() + ");");
            }
            sb.append("getLerpTextSizeScaleRadio  = " + mCollapsingItem.getAutoSizeScale() + ";")
                    .append("getPivotXY  = " + Arrays.toString(mCollapsingItem.getTextOffsets()) + ";")
                    .append("getLerpSymbolFontSize  = " + mCollapsingItem.getRoundedScale() + ";");
            VLogUtils.logDebug(TAG, "collapsingOthers: sb = " + sb);
        }
        updateIconWidthHeight();
        updateUIBgWidthHeight();
        collapsingPrepare(this);
    }

    @Override
    public void collapsingPrepare(View view) {
        if (view instanceof TextView) {
            Layout layout = ((TextView) view).getLayout();
            if (layout instanceof CollapsingTextLayout) {
                ((CollapsingTextLayout) layout).updateLayout(true);
            }
        }
    }

    @Override
    protected CollapsingTextLayout createWrapperLayout(Layout layout, BoringLayout.Metrics hintMetrics, BoringLayout.Metrics boringMetrics) {
        // Wraps every text layout so the text follows the same CollapsingItem as the icon and
        // background.
        return new CollapsingTextLayout(layout, this, mCollapsingItem, hintMetrics, boringMetrics);
    }

    @Override
    public CollapsingItem getCollapsingItem(float currentProgress, int combined_type) {
        VToolbarUtils.romMergeExpandedCollapsed_menuItemView_widthHeight(mVToolbar, mCurMenuViewUIMode, mCollapsingItem);
        if (VToolbarUtils.isUIModeTxt(mCurMenuViewUIMode)) {
            if (VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
                float[] end_sizes = mCollapsingItem.getAutoSizeHeights();
                int count = mCollapsingItem.getCount();
                CollapsingConfig.applyAutoSizes(mCollapsingItem, end_sizes, count);
            } else {
                float origin_size[] = mCollapsingItem.getCurrentSizes();
                int count = mCollapsingItem.getCount();
                CollapsingConfig.applyAutoSizes(mCollapsingItem, origin_size, count);
            }
        }

        if (VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            mCollapsingItem.setExpandable(false);
            mCollapsingItem.setGravity(1);
        } else {
            mCollapsingItem.setExpandable(true);
            mCollapsingItem.setGravity(4);
        }

        mCollapsingItem.setType(combined_type);
        return mCollapsingItem;
    }

    public CollapsingItem getCollapsingItem() {
        return mCollapsingItem;
    }

    @Override
    public void setViewDefaultColor() {
        setDefaultIconTint();
        setDefaultTextColor();
        setDefaultBgColor();
    }

    public void setDefaultIconTint() {
        // Without item data nothing is reset.
        if (null == mItemData) return;
        if (isUseDefaultIcon()) {
            // For library default icons, an item tint list wins; otherwise the tint follows the
            // mode: blue tint, solid resource color, or the black no-background color.
            ColorStateList defaultTintRes = mItemData.getIconTintList();
            if (null == defaultTintRes) {
                if (VToolbarUtils.isUIModeBlueIcon(mCurMenuViewUIMode)) {
                    defaultTintRes = ViewCompatUtils.colorStateListOf(VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme));
                } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
                    defaultTintRes = ViewCompatUtils.getColorStateList(mContext, defaultIconColorResId_bgSolid);
                } else {
                    defaultTintRes = ViewCompatUtils.getColorStateList(mContext, defaultIconTintResId_bgNo_Black);
                }
            }
            setIconTint(defaultTintRes, PorterDuff.Mode.SRC_IN);
        } else if (mItemData.getIconTintList() == null && ColorUtils.isValidResId(mItemData.getIconResId())) {
            //symbol icons without a custom tint are reloaded to follow the system color
            Drawable iconDrawable = VToolbarSymbolIconUtils.get().getDrawableForId(mContext, mItemData.getIconResId(), true);
            // Reinstalling runs the bounds check and the full install path in setIcon.
            setIcon(iconDrawable);
        }
    }

    public void setDefaultBgColor() {
        // Modes without a background clear the view's background tint.
        if (!VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            ViewCompatUtils.setBackgroundTintList(this, null);
            return;
        }
        // Created lazily here as in setCurMenuViewUIMode, so either path may be first.
        if (null == defaultViewModeBgColor_value) {
            int definalTint = VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme);
            defaultViewModeBgColor_value = ViewCompatUtils.colorStateListOf(definalTint);
        }

        // Only the drawable for the current background kind is tinted, unlike the follow-system
        // path which tints both.
        if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, defaultViewModeBgColor_value);
        } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, defaultViewModeBgColor_value);
        }
    }

    public void setCustomMenuTintFolllowSystemColor(boolean folllowSystemColor) {
        // Refreshing right away lets setTextColorByFollowSystemColor re-decide whether the item's
        // own text tint still wins.
        isCustomMenuTextColorFolllowSystemColor = folllowSystemColor;
        VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
    }


}
