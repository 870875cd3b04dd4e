/*
 * Draws a three-stop power-saving slider (title, track bitmap, thumb bitmap and three labels) on
 * top of content that subclasses draw, measure and lay out. The constructors resolve sizes,
 * colours and strings, then initState picks legacy or slider mode and builds paints, bitmaps and
 * text layouts. Each layout pass reads the stored power-save type through getProgress and places
 * the thumb on the matching stop. In slider mode a drag moves thumbX freely, and on release
 * applyProgress snaps it to one of the percentages in the static sPosition array, changes the mode
 * and sets the bound seek bar's tick level.
 */
package com.cymerio.powersaving.view;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.ApStateUtils;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerSaveActivityProvider;
import app.res2.ChartColorIds;
import app.res2.ResourceIds;

/**
 * The type Battery base view.
 */
public abstract class BatteryBaseView extends View {
    /**
     * The Context.
     */
    protected Context context;
    /**
     * The Resolver.
     */
    protected ContentResolver resolver;

    /**
     * The Is large screen.
     */
    protected final static boolean IS_LARGE_SCREEN = PowerUtils.isMonsterModeSupported();

    /**
     * The Is fold screen.
     */
    protected final static boolean IS_FOLD_SCREEN = PowerUtils.isBoostEnabled();

    /**
     * The Position.
     */
    protected static int[] sPosition = DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isUnfolded() ?
            new int[]{5, 51, 96} :
            (DeviceTypeUtils.isTablet() ? new int[]{5, 50, 95} :
                    new int[]{9, 52, 92});

    /**
     * The Color primary.
     */
    protected final int colorPrimary;

    /**
     * The Color secondary.
     */
    protected final int colorSecondary;

    /**
     * The Color accent.
     */
    protected final int colorAccent;

    /**
     * The Color highlight.
     */
    protected final int colorHighlight;

    /**
     * The Color warning.
     */
    protected final int colorWarning;

    /**
     * The Color text.
     */
    protected final int colorText;

    /**
     * The Title res id.
     */
    protected int titleResId;

    /**
     * The Title.
     */
    protected String titleText;

    /**
     * The Length.
     */
    protected float trackLength;

    /**
     * The Text paint.
     */
    protected TextPaint textPaint;

    /**
     * The Bg bitmap.
     */
    protected Bitmap bgBitmap;

    /**
     * The Slider bitmap.
     */
    protected Bitmap sliderBitmap;

    /**
     * The Center layout.
     */
    protected StaticLayout centerLayout;

    /**
     * The Left layout.
     */
    protected StaticLayout leftLayout;

    /**
     * The Right layout.
     */
    protected StaticLayout rightLayout;

    /**
     * The Bitmap paint.
     */
    protected Paint bitmapPaint;

    /**
     * The Title layout.
     */
    protected StaticLayout titleLayout;

    /**
     * The Thumb x.
     */
    protected float thumbX;

    /**
     * The Paddings.
     */
    protected int paddingStart;

    /**
     * The Padding end.
     */
    protected int paddingEnd;

    /**
     * The Width xl.
     */
    protected final int widthXl;

    /**
     * The Width lg.
     */
    protected final int widthLg;

    /**
     * The Width md.
     */
    protected final int widthMd;

    /**
     * The Width sm.
     */
    protected final int widthSm;

    /**
     * The Icon spacing.
     */
    protected final int iconSpacing;

    /**
     * The Margin large.
     */
    protected final int marginLarge;

    /**
     * The Margin medium.
     */
    protected final int marginMedium;

    /**
     * The Margin small.
     */
    protected final int marginSmall;

    /**
     * The Title text size.
     */
    protected final int titleTextSize;

    /**
     * The Subtitle text size.
     */
    protected final int subtitleTextSize;

    /**
     * The Caption text size.
     */
    protected final int captionTextSize;

    /**
     * The Label text size small.
     */
    protected final int labelTextSizeSmall;

    /**
     * The Top padding.
     */
    protected final int topPadding;

    /**
     * The Icon offset y.
     */
    protected final int iconOffsetY;

    /**
     * The View width.
     */
    protected int viewWidth;

    /**
     * The Left label.
     */
    protected final String leftLabel;

    /**
     * The Subtitle.
     */
    protected final String subtitle;

    /**
     * The Right label.
     */
    protected final String rightLabel;

    /**
     * The Gap small.
     */
    protected final int gapSmall;

    /**
     * The Gap tiny.
     */
    protected final int gapTiny;

    /**
     * The Label inset.
     */
    protected final int labelInset;

    /**
     * Taken from ComponentLoader; applyProgress starts the end-stop service only when it is
     * non-null.
     */
    private final PowerSaveActivityProvider powerBridge;
    
    /**
     * Subclass value from getTextWidth, cached once in initState; a third of it caps each label
     * layout's width in initPaints.
     */
    private int textWidth;

    /**
     * Null until setBindSeekBar, and each use checks for null; its tick level 0, 1 or 2 mirrors
     * the slider stop.
     */
    private VGearSeekbarCompat seekBar;
    /**
     * The Progress.
     */
    private int currentLevel;

    /**
     * The Start inset.
     */
    protected final int startInset;

    /**
     * Whether the power save mode is hidden.
     */
    protected boolean hidePowerSaveMode;

    /**
     * Computed in initPaints so the bound seek bar lines up under the title; setBindSeekBar skips
     * it while it is zero.
     */
    private int seekBarTopMargin;

    /**
     * The Rect.
     */
    protected Rect[] trackRects;

    /**
     * Chosen once in initState: true draws the title and labels with no bitmaps and leaves touches
     * to View, false draws the bitmap slider and handles drags.
     */
    private boolean useLegacyLayout;

    /**
     * Instantiates a new Battery base view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public BatteryBaseView(Context context, AttributeSet attrs) {
        // Both constructors set the same fields in the same order; initState must come last
        // because initPaints reads the sizes, labels and titleResId set above.
        super(context, attrs);
        seekBarTopMargin = 0;
        trackRects = new Rect[]{new Rect(), new Rect(), new Rect()};
        useLegacyLayout = false;
        hidePowerSaveMode = false;
        startInset = dpToPx(24f);
        this.context = getContext();
        resolver = this.context.getContentResolver();
        colorPrimary = getResources().getColor(ChartColorIds.primary, null);
        colorSecondary = getResources().getColor(ChartColorIds.secondary, null);
        colorAccent = getResources().getColor(ChartColorIds.accent, null);
        colorHighlight = getResources().getColor(ChartColorIds.highlight, null);
        colorWarning = getResources().getColor(ChartColorIds.warning, null);
        colorText = getResources().getColor(ChartColorIds.text, null);
        widthXl = dpToPx(300f);
        widthLg = dpToPx(180f);
        widthMd = dpToPx(127f);
        widthSm = dpToPx(95f);
        iconSpacing = dpToPx(14f);
        marginLarge = dpToPx(36f);
        marginMedium = dpToPx(32f);
        marginSmall = dpToPx(20f);
        titleTextSize = spToPx(16f);
        subtitleTextSize = spToPx(12f);
        labelTextSizeSmall = dpToPx(12f);
        labelInset = dpToPx(12f);
        captionTextSize = spToPx(12f);
        topPadding = dpToPx(12f);
        iconOffsetY = dpToPx(9f);
        gapSmall = dpToPx(6f);
        gapTiny = dpToPx(5f);
        leftLabel = getResources().getString(ResourceIds.sliderMiddleLabel);
        subtitle = getResources().getString(ResourceIds.sliderStartLabel);
        rightLabel = getResources().getString(IS_LARGE_SCREEN ?
                ResourceIds.sliderEndLabelLarge : (IS_FOLD_SCREEN ?
                ResourceIds.sliderEndLabelFold : ResourceIds.sliderEndLabel));
        titleResId = ResourceIds.sliderMiddleTitle;
        titleText = getResources().getString(titleResId);
        // Starts at the first stop of the sPosition array current at this point; updateBounds
        // replaces it with the stored power-save state at each layout.
        currentLevel = sPosition[0];
        powerBridge = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
        initState();
    }

    /**
     * Instantiates a new Battery base view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public BatteryBaseView(Context context, AttributeSet attrs, int defStyle) {
        // Same initialisation as the two-argument constructor, so a change to one must be made in
        // the other too.
        super(context, attrs, defStyle);
        seekBarTopMargin = 0;
        trackRects = new Rect[]{new Rect(), new Rect(), new Rect()};
        useLegacyLayout = false;
        hidePowerSaveMode = false;
        startInset = dpToPx(24f);
        this.context = getContext();
        resolver = this.context.getContentResolver();
        colorPrimary = getResources().getColor(ChartColorIds.primary, null);
        colorSecondary = getResources().getColor(ChartColorIds.secondary, null);
        colorAccent = getResources().getColor(ChartColorIds.accent, null);
        colorHighlight = getResources().getColor(ChartColorIds.highlight, null);
        colorWarning = getResources().getColor(ChartColorIds.warning, null);
        colorText = getResources().getColor(ChartColorIds.text, null);
        widthXl = dpToPx(300f);
        widthLg = dpToPx(180f);
        widthMd = dpToPx(127f);
        widthSm = dpToPx(95f);
        iconSpacing = dpToPx(14f);
        marginLarge = dpToPx(36f);
        marginMedium = dpToPx(32f);
        marginSmall = dpToPx(20f);
        titleTextSize = spToPx(16f);
        subtitleTextSize = spToPx(12f);
        labelTextSizeSmall = dpToPx(12f);
        labelInset = dpToPx(12f);
        captionTextSize = spToPx(12f);
        topPadding = dpToPx(12f);
        iconOffsetY = dpToPx(9f);
        gapSmall = dpToPx(6f);
        gapTiny = dpToPx(5f);
        leftLabel = getResources().getString(ResourceIds.sliderMiddleLabel);
        subtitle = getResources().getString(ResourceIds.sliderStartLabel);
        rightLabel = getResources().getString(IS_LARGE_SCREEN ? ResourceIds.sliderEndLabelLarge : (IS_FOLD_SCREEN ? ResourceIds.sliderEndLabelFold : ResourceIds.sliderEndLabel));
        titleResId = ResourceIds.sliderMiddleTitle;
        titleText = getResources().getString(titleResId);
        currentLevel = sPosition[0];
        powerBridge = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
        initState();
    }

    private void initState() {
        // Legacy mode applies only while the application's initialized flag is unset and
        // CommonUtils.isPolicyForbidden returns false.
        useLegacyLayout = !PowerSavingApplication.initialized && !CommonUtils.isPolicyForbidden(PowerSavingApplication.appContext, 0);
        // sPosition is static, so this replaces the stop percentages for all instances; it runs
        // before initPaints and before any layout reads them.
        updateThresholds();
        // The abstract getTextWidth runs here during the base constructor, before any subclass
        // constructor body, so an implementation cannot rely on its own fields.
        textWidth = getTextWidth();
        initPaints();
    }

    /**
     * Gets progress.
     *
     * @return the progress
     */
    public static int getProgress() {
        // Maps the stored power-save type to a stop: 2 gives sPosition[0], 5 or 6 gives
        // sPosition[2], and any other value gives sPosition[1]. On the phone array {9, 52, 92},
        // type 6 returns 92 and type 1 returns 52.
        int type = ApStateUtils.getPowerSaveType(PowerSavingApplication.appContext);
        int defaultPos = sPosition[1];
        if (type == 2) {
            defaultPos = sPosition[0];
        } else if (type == 5 || type == 6) {
            defaultPos = sPosition[2];
        }
        return defaultPos;
    }

    private void updateBounds() {
        // Legacy mode uses the fixed 24dp inset on both sides; otherwise the view's own padding is
        // used, but never less than labelInset (12dp), so the thumb and the end labels keep room.
        paddingStart = useLegacyLayout ? startInset : Math.max(getPaddingLeft(), labelInset);
        paddingEnd = useLegacyLayout ? startInset : Math.max(getPaddingRight(), labelInset);
        // The thumb is clamped against the new paddings before trackLength is recomputed;
        // setProgress below positions it again.
        clampThumb();
        // Example: viewWidth 1000 px with both paddings 36 px gives a 928 px track, so a
        // percentage p maps to x = 36 + p * 9.28.
        trackLength = viewWidth - paddingStart - paddingEnd;
        // Each layout pass re-reads the stored power-save type and moves the thumb to its stop,
        // which drops any unfinished drag position.
        currentLevel = getProgress();
        setProgress(currentLevel);

    }

    private void updateThresholds() {
        // Split foldables use {5, 51, 95}, tablets {5, 50, 95} and the rest {9, 52, 92}; the
        // static initial values instead test unfolded state and end at 96 for foldables.
        sPosition = DeviceTypeUtils.isFoldable() && CommonUtils.isCurrentActivitySplit(getContext()) ? new int[]{5, 51, 95}
                : (DeviceTypeUtils.isTablet() ? new int[]{5, 50, 95} : new int[]{9, 52, 92});
    }

    /**
     * Draw content.
     *
     * @param canvas the canvas
     */
    protected abstract void drawContent(Canvas canvas);

    /**
     * Gets text width.
     *
     * @return the text width
     */
    protected abstract int getTextWidth();

    /**
     * Gets offset.
     *
     * @return the offset
     */
    protected abstract float getOffset();

    /**
     * Legacy drawing: the title is centred at the top, then one row of three labels follows. The
     * title layout is rebuilt only when the resolved string differs from titleText, as after
     * applyProgress changes titleResId.
     */
    private void drawTitleLayout(Canvas canvas, float offset) {
        String title = getStringSafe(titleResId);
        if ((titleLayout == null) || (!title.equals(titleText))) {
            titleText = title;
            // The layout is as wide as the measured title, so the title stays on one line; with
            // the centre-aligned paint its text is centred on the point the canvas is moved to.
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(title, 0, title.length(), textPaint, (int) textPaint.measureText(titleText));
            builder.setAlignment(Layout.Alignment.ALIGN_LEFT);
            titleLayout = builder.build();
        }
        int centerX = (int) (viewWidth / 2f);
        float mainShift = offset + topPadding;
        // Each translate is undone right after drawing, so every block starts from the canvas
        // origin and the next shift is absolute.
        canvas.translate(centerX, mainShift);
        titleLayout.draw(canvas);
        canvas.translate(-centerX, -mainShift);
        // The label row sits below the title by the title height plus iconSpacing and
        // titleTextSize; offset is counted both here and inside mainShift.
        float secondaryShift = offset + mainShift + titleLayout.getHeight() + iconSpacing + titleTextSize;
        // Shifting by half a layout's width puts centerLayout's left edge on paddingStart and
        // rightLayout's right edge on viewWidth - paddingEnd, while leftLayout is centred on the
        // view.
        float leftShift = (float) paddingStart + ((float) centerLayout.getWidth() / 2f);
        canvas.translate(leftShift, secondaryShift);
        centerLayout.draw(canvas);
        canvas.translate(-leftShift, -secondaryShift);
        float centerShift = viewWidth / 2f;
        canvas.translate(centerShift, secondaryShift);
        leftLayout.draw(canvas);
        canvas.translate(-centerShift, -secondaryShift);
        float rightShift = (float) viewWidth - (float) paddingEnd - ((float) rightLayout.getWidth() / 2f);
        canvas.translate(rightShift, secondaryShift);
        rightLayout.draw(canvas);
        canvas.translate(-rightShift, -secondaryShift);
    }

    /**
     * Compute layout.
     */
    protected abstract void computeLayout();

    /**
     * Measure content.
     *
     * @param widthMeasureSpec  the width measure spec
     * @param heightMeasureSpec the height measure spec
     */
    protected abstract void measureContent(int widthMeasureSpec, int heightMeasureSpec);

    @Override
    protected void onDraw(Canvas canvas) {
        // Subclass content is drawn first so the title, track and labels appear on top of it.
        super.onDraw(canvas);
        drawContent(canvas);
        if (useLegacyLayout) drawTitleLayout(canvas, getOffset());
        else drawSliderLayout(canvas, getOffset());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // computeLayout runs before updateBounds, so the subclass's layout values are in place
        // when paddings, trackLength and the thumb are recalculated.
        super.onLayout(changed, left, top, right, bottom);
        computeLayout();
        updateBounds();
        PowerSavingLog.debug("BatteryBaseViewLog", "get mTextWidth:" + textWidth + "; sFoldable:" + DeviceTypeUtils.isFoldable());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureContent runs after the default measure and can replace its measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureContent(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In legacy mode touches go to View, so the slider cannot be dragged.
        if (useLegacyLayout) return super.onTouchEvent(event);
        float pos;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With the power-save stop hidden, a press at or left of the middle stop is
                // refused by returning false, so no MOVE or UP follows for that gesture. The press
                // x is shifted right by the thumb bitmap width, or labelInset without one, before
                // it becomes a percentage.
                if (hidePowerSaveMode) {
                    int labelOffset = sliderBitmap != null ? sliderBitmap.getWidth() : labelInset;
                    pos = ((event.getX() + labelOffset - paddingStart) * 100.0f) / trackLength;
                    if (pos <= sPosition[1]) {
                        return false;
                    }
                }
                // Keeps parent views such as scroll containers from taking over the drag once it
                // starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                handleTouch(event, false);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouch(event, false);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL commits like UP, so an interrupted drag still snaps to a stop.
            case MotionEvent.ACTION_CANCEL:
                handleTouch(event, true);
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    private void handleTouch(MotionEvent event, boolean up) {
        // Converts the touch x to a track percentage: x 500 with paddingStart 36 and trackLength
        // 928 gives 464 * 100 / 928 = 50. thumbX follows the finger, and only the UP or CANCEL
        // call commits.
        thumbX = (int) event.getX();
        float position = (thumbX - paddingStart) * 100 / trackLength;
        // A press within 3 percentage points of the current stop leaves the thumb where it is, so
        // tapping the thumb does not make it jump; MOVE and UP always pass.
        if (event.getAction() != MotionEvent.ACTION_DOWN || Math.abs((int) position - currentLevel) > 3) {
            updateProgress(up, (int) position);
        }
    }

    /**
     * Update progress.
     *
     * @param up    the up
     * @param x the x
     */
    public void updateProgress(boolean up, int x) {
        // When the first stop is hidden, a position at or below the middle stop is raised to it
        // and the thumb is put at the view centre.
        if (hidePowerSaveMode) {
            int level = sPosition[1];
            if (x <= level) {
                x = level;
                thumbX = viewWidth / 2;
            }
        }
        // applyProgress acts only when up is true; otherwise thumbX keeps the raw finger position,
        // clamped to the track ends below.
        applyProgress(up, x);
        clampThumb();
        invalidate();
    }

    /**
     * Places the thumb for a percentage without changing the system mode: an exact match of the
     * first or second stop selects tick 0 or 1 and its title, and any other value selects tick 2.
     */
    private void setMonsterProgress(int progress) {
        int newLevel;
        PowerSavingLog.debug("BatteryBaseViewLog", "get progress:" + progress);
        if (progress == sPosition[0]) {
            newLevel = 0;
            titleResId = (PowerUtils.isBatteryLifeModeSupported()) ? ResourceIds.sliderStartTitleBatteryLife : ResourceIds.sliderStartTitle;
        } else if (progress == sPosition[1]) {
            newLevel = 1;
            titleResId = ResourceIds.sliderMiddleTitle;
        } else {
            newLevel = 2;
            titleResId = IS_LARGE_SCREEN ? ResourceIds.sliderEndTitleLarge : (IS_FOLD_SCREEN ? ResourceIds.sliderEndTitleFold : ResourceIds.sliderEndTitle);
        }
        // Example on a 928 px track with paddingStart 36: progress 52 puts thumbX at 36 + 482.56 =
        // 518.56.
        thumbX = progress * trackLength / 100.0f + paddingStart;
        if (seekBar != null) {
            seekBar.setTickLevel(newLevel, false);
        }
        clampThumb();
    }

    /**
     * Clamp thumb.
     */
    protected void clampThumb() {
        // Keeps thumbX within paddingStart and viewWidth - paddingEnd.
        if (thumbX < paddingStart) {
            thumbX = paddingStart;
        } else if (thumbX > viewWidth - paddingEnd) {
            thumbX = viewWidth - paddingEnd;
        }
    }

    /**
     * Dp to px int.
     *
     * @param dp the dp
     * @return the int
     */
    public int dpToPx(float dp) {
        // The result is truncated toward zero: 9dp at density 2.75 is 24.75 and becomes 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Drawable to bitmap bitmap.
     *
     * @param id the id
     * @return the bitmap
     */
    public Bitmap drawableToBitmap(int id) {
        // The drawable needs a positive intrinsic width and height, since Bitmap.createBitmap
        // rejects sizes of zero or less.
        Drawable drawable = getResources().getDrawable(id, null);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A new ARGB_8888 bitmap is made on each call; initPaints calls this once for each of the
        // two bitmaps.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Gets resource.
     *
     * @param id the id
     * @return the resource
     */
    public String getStringSafe(int id) {
        // Any exception while reading the resource gives an empty string, which callers lay out
        // with width 0 instead of failing.
        try {
            return getResources().getString(id);
        } catch (Exception e) {
            PowerSavingLog.debug("BatteryBaseViewLog", "getResources failed " + e.getMessage());
        }
        return "";
    }

    /**
     * Init paints.
     */
    protected void initPaints() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(titleTextSize);
        // Tablets draw the title with a 0.6 px stroke over the fill, which thickens the glyphs.
        if (DeviceTypeUtils.isTablet()) {
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setStrokeWidth(0.6f);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(android.R.color.black));

        TextPaint subtitlePaint = new TextPaint();
        subtitlePaint.setAntiAlias(true);
        if (DeviceTypeUtils.isTablet()) {
            subtitlePaint.setTextSize(labelTextSizeSmall);
        } else {
            subtitlePaint.setTextSize(subtitleTextSize);
        }
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setColor(colorText);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // The bitmaps exist only in slider mode; drawSliderLayout, the one method that draws them,
        // runs only when useLegacyLayout is false.
        bgBitmap = useLegacyLayout ? null : drawableToBitmap(getBgId());
        sliderBitmap = useLegacyLayout ? null : drawableToBitmap(getSliderId());

        // Each label layout is as wide as its text, capped at a third of textWidth, so longer text
        // wraps: a 400 px label with textWidth 900 wraps at 300 px. Only the centre label is
        // limited to 3 lines.
        int widthLimit = textWidth / 3;
        StaticLayout.Builder hintBuilder = StaticLayout.Builder.obtain(subtitle, 0, subtitle.length(), subtitlePaint,
                Math.min((int) subtitlePaint.measureText(subtitle), widthLimit));
        hintBuilder.setMaxLines(3).setAlignment(Layout.Alignment.ALIGN_LEFT);
        centerLayout = hintBuilder.build();

        StaticLayout.Builder leftBuilder = StaticLayout.Builder.obtain(leftLabel, 0, leftLabel.length(), subtitlePaint,
                Math.min((int) subtitlePaint.measureText(leftLabel), widthLimit));
        leftBuilder.setAlignment(Layout.Alignment.ALIGN_LEFT);
        leftLayout = leftBuilder.build();

        StaticLayout.Builder rightBuilder = StaticLayout.Builder.obtain(rightLabel, 0, rightLabel.length(), subtitlePaint,
                Math.min((int) subtitlePaint.measureText(rightLabel), widthLimit));
        rightBuilder.setAlignment(Layout.Alignment.ALIGN_LEFT);
        rightLayout = rightBuilder.build();

        // Uses the same rebuild rule as the two draw methods, so the first draw reuses this layout
        // unless titleResId has changed.
        String currentTitle = getStringSafe(titleResId);
        boolean titleChanged = titleLayout == null || !currentTitle.equals(titleText);
        if (titleChanged) {
            titleText = currentTitle;
            StaticLayout.Builder titleBuilder = StaticLayout.Builder.obtain(currentTitle, 0, currentTitle.length(), textPaint,
                    (int) textPaint.measureText(titleText));
            titleBuilder.setAlignment(Layout.Alignment.ALIGN_LEFT);
            titleLayout = titleBuilder.build();
        }
        // The seek bar margin is topPadding plus the title height plus half of iconSpacing and
        // titleTextSize, less 9dp.
        seekBarTopMargin = topPadding + titleLayout.getHeight() + ((iconSpacing + titleTextSize) / 2 - dpToPx(9f));
    }

    /**
     * Apply progress.
     *
     * @param commit   the commit
     * @param position the position
     */
    protected void applyProgress(boolean commit, int position) {
            // Commits a drop: the position, as a percentage of the track, picks a stop (25 or less
            // the first, 26 to 74 the middle, 75 or more the last). It sets currentLevel and
            // titleResId, triggers the mode change, syncs the seek bar tick and snaps thumbX to
            // the stop. With commit false nothing happens.
            if (commit) {
                // The stored type is read first: the first stop calls runJobWithResolver unless it
                // is 2, the middle stop calls runJob unless it is 1, and the last stop starts the
                // service unless it is 5 or 6.
                int type = ApStateUtils.getPowerSaveType(context);
                int level = 0;
                if (position <= 25) {
                    currentLevel = sPosition[0];
                    titleResId = (PowerUtils.isBatteryLifeModeSupported()) ? ResourceIds.sliderStartTitleBatteryLife : ResourceIds.sliderStartTitle;
                    if (type != 2) {
                        ApStateUtils.runJobWithResolver(type, "power_last_save_type", resolver, context);
                    }
                } else if (position > 25 && position < 75) {
                    currentLevel = sPosition[1];
                    titleResId = ResourceIds.sliderMiddleTitle;
                    level = 1;
                    if (type != 1) {
                        ApStateUtils.runJob(type, "power_last_save_type", context, resolver);
                    }
                } else if (position >= 75) {
                    currentLevel = sPosition[2];
                    level = 2;
                    // Large screens and other devices start the same service class with different
                    // command extras, and each checks a different stored type (5 or 6) before
                    // doing so.
                    if (IS_LARGE_SCREEN) {
                        titleResId = ResourceIds.sliderEndTitleLarge;
                        if (type != 5 && powerBridge != null) {
                            Intent monsterIntent = new Intent(context,
                                    powerBridge.getSleepModeActivityClass());
                            monsterIntent.putExtra("command", 1022);
                            monsterIntent.putExtra("source", 19);
                            context.startService(monsterIntent);
                        }
                    } else {
                        titleResId = IS_FOLD_SCREEN ? ResourceIds.sliderEndTitleFold : ResourceIds.sliderEndTitle;
                        if (type != 6 && powerBridge != null) {
                            Intent monsterIntent = new Intent(context,
                                    powerBridge.getSleepModeActivityClass());
                            monsterIntent.putExtra("command", 1021);
                            monsterIntent.putExtra("source", 19);
                            context.startService(monsterIntent);
                        }
                    }
                }
                if (seekBar != null && seekBar.getProgress() != level) {
                    seekBar.setTickLevel(level, false);
                }
                // Snap example on the phone array: a drop at 80 percent gives currentLevel 92, and
                // on a 928 px track with paddingStart 36 thumbX becomes 36 + 853.76 = 889.76.
                thumbX = (currentLevel * trackLength) / 100.0f;
                thumbX = thumbX + paddingStart;
            }
    }

    /**
     * Sp to px int.
     *
     * @param sp the sp
     * @return the int
     */
    public int spToPx(float sp) {
        // Like dpToPx, but COMPLEX_UNIT_SP also applies the user's font scale; the result is
        // truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Sets bind seek bar.
     *
     * @param seekBar the seek bar
     */
    public void setBindSeekBar(VGearSeekbarCompat seekBar) {
        this.seekBar = seekBar;
        // The margin is written into the seek bar's existing layout params, which must be
        // MarginLayoutParams for the cast to succeed.
        if (seekBarTopMargin != 0) {
            ((ViewGroup.MarginLayoutParams) seekBar.getLayoutParams()).topMargin = seekBarTopMargin;
        }
    }

    /**
     * Mode 0 keeps the system's forced dark theme off this view, which draws its own colours.
     */
    public void setNightMode(int mode) {
        setForceDarkAllowed(mode != 0);
    }

    /**
     * Sets progress.
     *
     * @param position the position
     */
    public void setProgress(int position) {
        PowerSavingLog.debug("BatteryBaseViewLog", "get battery progress:" + position);
        // Moves only the thumb and the seek bar tick; unlike applyProgress it does not change the
        // stored power-save mode.
        setMonsterProgress(position);
        invalidate();
    }

    /**
     * Sets should hide power save mode.
     *
     * @param show the show
     */
    public void setShouldHidePowerSaveMode(boolean show) {
        // The argument sets hidePowerSaveMode directly. When true, centerLayout is rebuilt in the
        // hint colour at its full text width, without the third-of-textWidth cap; false leaves the
        // current centerLayout unchanged.
        hidePowerSaveMode = show;
        if (show) {
            TextPaint subtitlePaint = new TextPaint();
            subtitlePaint.setAntiAlias(true);
            if (DeviceTypeUtils.isTablet()) {
                subtitlePaint.setTextSize(labelTextSizeSmall);
            } else {
                subtitlePaint.setTextSize(subtitleTextSize);
            }
            subtitlePaint.setTextAlign(Paint.Align.CENTER);
            subtitlePaint.setColor(getContext().getColor(ChartColorIds.hintText));
            StaticLayout.Builder hintBuilder = StaticLayout.Builder.obtain(subtitle, 0, subtitle.length(), subtitlePaint,
                    (int) subtitlePaint.measureText(subtitle));
            hintBuilder.setMaxLines(3).setAlignment(Layout.Alignment.ALIGN_LEFT);
            centerLayout = hintBuilder.build();
        }
    }

    /**
     * Slider drawing: the title, then the track bitmap at paddingStart, the thumb bitmap at
     * thumbX, and one label under each of the three stops in sPosition.
     */
    private void drawSliderLayout(Canvas canvas, float offset) {
        String currentTitle = getStringSafe(titleResId);
        boolean titleChanged = titleLayout == null || !currentTitle.equals(titleText);
        if (titleChanged) {
            titleText = currentTitle;
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(currentTitle, 0, currentTitle.length(),
                    textPaint, (int) textPaint.measureText(titleText));
            builder.setAlignment(Layout.Alignment.ALIGN_LEFT);
            titleLayout = builder.build();
        }

        int titleCenterX = viewWidth / 2;
        float titleTop = offset + topPadding;
        canvas.translate(titleCenterX, titleTop);
        titleLayout.draw(canvas);
        canvas.translate(-titleCenterX, -titleTop);

        // The track top lies below the title by its height plus iconSpacing; offset enters both
        // directly and through titleTop.
        float trackTop = offset + titleTop + titleLayout.getHeight() + iconSpacing;
        float sliderLeft = paddingStart;
        canvas.drawBitmap(bgBitmap, sliderLeft, trackTop, bitmapPaint);

        // The thumb bitmap's left edge is labelInset left of thumbX and iconOffsetY above the
        // track, so thumbX marks a point inside the bitmap, not its edge.
        float thumbLeft = thumbX - labelInset;
        float iconTop = trackTop - iconOffsetY;
        canvas.drawBitmap(sliderBitmap, thumbLeft, iconTop, bitmapPaint);

        int thumbHalf = sliderBitmap.getWidth() / 2;
        float labelTop = trackTop + titleTextSize;
        float labelStart = paddingStart + (sPosition[0] * trackLength) / 100.0f;
        // Each label is placed at its stop's x less half the thumb width; the first is kept at
        // least half its width from the left edge and the last at most half its width from the
        // right, so neither leaves the view.
        float centerLabelX = Math.max((float) (centerLayout.getWidth() / 2), labelStart - thumbHalf);
        int canvasHeight = getHeight();
        canvas.translate(centerLabelX, labelTop);
        centerLayout.draw(canvas);
        canvas.translate(-centerLabelX, -labelTop);

        // trackRects split the view into three equal full-height bands: viewWidth 900 gives 0-300,
        // 300-600 and 600-900.
        trackRects[0].set(0, 0, viewWidth / 3, canvasHeight);
        float midLabelX = paddingStart + (sPosition[1] * trackLength) / 100.0f - thumbHalf;
        canvas.translate(midLabelX, labelTop);
        leftLayout.draw(canvas);
        canvas.translate(-midLabelX, -labelTop);

        trackRects[1].set(viewWidth / 3, 0, (viewWidth / 3) * 2, canvasHeight);
        float rightLabelX = Math.min(paddingStart + (sPosition[2] * trackLength) / 100.0f - thumbHalf,
                getWidth() - (rightLayout.getWidth() / 2));
        canvas.translate(rightLabelX, labelTop);
        rightLayout.draw(canvas);
        canvas.translate(-rightLabelX, -labelTop);

        trackRects[2].set((viewWidth / 3) * 2, 0, viewWidth, canvasHeight);
    }

    /**
     * Gets bg id.
     *
     * @return the bg id
     */
    protected abstract int getBgId();

    /**
     * Gets slider id.
     *
     * @return the slider id
     */
    protected abstract int getSliderId();
}
