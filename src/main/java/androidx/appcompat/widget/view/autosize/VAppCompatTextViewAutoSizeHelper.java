/*
 * Builds an ascending list of candidate text sizes in px and, on each autoSizeText call,
 * binary-searches it for the largest size whose StaticLayout fits the view's content box and line
 * limit. Sizes come from a min/max/step range through configure, from preset sizes through
 * distinctSorted, or from the 12 sp to 112 sp defaults with a 1 px step. clear turns auto-sizing
 * off and resets every setting. The chosen size reaches the view through TextView's own
 * setRawTextSize, looked up by reflection, with a paint-only fallback.
 */
package androidx.appcompat.widget.view.autosize;

import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Uniform text auto-sizing for a TextView whose own setTextSize does not reach the paint: the
 * helper keeps the list of allowed sizes (from min/max/step or from preset sizes, in px) and picks
 * the largest one with which the text fits the view's content box. Sizes are applied to the view
 * directly (raw px), so the view's setTextSize override is not re-entered.
 */
public class VAppCompatTextViewAutoSizeHelper {
    private static final int DEFAULT_MIN_SP = 12;
    private static final int DEFAULT_MAX_SP = 112;
    private static final int DEFAULT_STEP_PX = 1;

    private final TextView mTextView;
    private int mAutoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_NONE;
    private int mAutoSizeMinTextSize = -1;
    private int mAutoSizeMaxTextSize = -1;
    private int mAutoSizeStepGranularity = -1;
    private int[] mAutoPresetSizes = new int[0];
    private int[] mAutoSizeTextSizesInPx = new int[0];
    private int mAutoSizeBestSizeIndex = -1;
    private static Method sSetRawTextSize;

    public VAppCompatTextViewAutoSizeHelper(TextView textView) {
        mTextView = textView;
    }

    /**
     * Reads android:autoSizeTextType, autoSizeMinTextSize, autoSizeMaxTextSize and
     * autoSizeStepGranularity from the view's attributes.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // obtainStyledAttributes needs the attribute ids in ascending order, so the ids are sorted
        // and each value is found again by binary search for its id.
        int[] ids = {android.R.attr.autoSizeTextType, android.R.attr.autoSizeStepGranularity,
                android.R.attr.autoSizeMinTextSize, android.R.attr.autoSizeMaxTextSize};
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray a = mTextView.getContext().obtainStyledAttributes(attrs, sorted, defStyleAttr, 0);
        int type = a.getInt(Arrays.binarySearch(sorted, ids[0]), TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        int step = a.getDimensionPixelSize(Arrays.binarySearch(sorted, ids[1]), -1);
        int min = a.getDimensionPixelSize(Arrays.binarySearch(sorted, ids[2]), -1);
        int max = a.getDimensionPixelSize(Arrays.binarySearch(sorted, ids[3]), -1);
        a.recycle();
        // Only the uniform type turns sizing on here, and any other type leaves the helper as it
        // is. Missing or non-positive values fall back to 12 sp, 112 sp and a 1 px step, with the
        // sp values converted through the display metrics.
        if (type == TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
            DisplayMetrics dm = mTextView.getResources().getDisplayMetrics();
            if (min <= 0) min = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_SP, dm));
            if (max <= 0) max = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MAX_SP, dm));
            if (step <= 0) step = DEFAULT_STEP_PX;
            configure(min, max, step);
        }
    }

    public boolean isAutoSizeEnabled() {
        // Needs both a uniform type and at least one size; an empty preset list sets the type to
        // none anyway.
        return mAutoSizeTextType != TextView.AUTO_SIZE_TEXT_TYPE_NONE && mAutoSizeTextSizesInPx.length > 0;
    }

    public int getAutoSizeTextType() {
        return mAutoSizeTextType;
    }

    public int getAutoSizeMinTextSize() {
        return mAutoSizeMinTextSize;
    }

    public int getAutoSizeMaxTextSize() {
        return mAutoSizeMaxTextSize;
    }

    public int getAutoSizeStepGranularity() {
        return mAutoSizeStepGranularity;
    }

    public int[] getAutoPresetSizes() {
        return mAutoPresetSizes;
    }

    public int[] getAutoSizeTextAvailableSizes() {
        return mAutoSizeTextSizesInPx;
    }

    /**
     * Index into the available sizes of the size last applied, -1 before the first pass.
     */
    public int getAutoSizeBestSizeIndex() {
        return mAutoSizeBestSizeIndex;
    }

    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        if (autoSizeTextType == TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
            DisplayMetrics dm = mTextView.getResources().getDisplayMetrics();
            configure(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_SP, dm)),
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MAX_SP, dm)), DEFAULT_STEP_PX);
            // The new sizes are applied at once; autoSizeText returns early if the view has no
            // measured width yet.
            autoSizeText();
        } else {
            clear();
        }
    }

    public void setAutoSizeTextTypeUniformWithConfiguration(int min, int max, int step, int unit) {
        DisplayMetrics dm = mTextView.getResources().getDisplayMetrics();
        int minPx = Math.round(TypedValue.applyDimension(unit, min, dm));
        int maxPx = Math.round(TypedValue.applyDimension(unit, max, dm));
        // The step is kept at 1 px or more so configure never divides by zero, and max is raised
        // to min so at least one size exists. Example: 12 sp to 20 sp in 2 sp steps at a scale of
        // 2 gives 24, 28, 32, 36 and 40 px.
        int stepPx = Math.max(1, Math.round(TypedValue.applyDimension(unit, step, dm)));
        configure(minPx, Math.max(minPx, maxPx), stepPx);
        // The getters return these numbers as given, in the caller's unit, not in px.
        mAutoSizeMinTextSize = min;
        mAutoSizeMaxTextSize = max;
        mAutoSizeStepGranularity = step;
        autoSizeText();
    }

    public void setAutoSizeTextTypeUniformWithPresetSizes(int[] presetSizes, int unit) {
        DisplayMetrics dm = mTextView.getResources().getDisplayMetrics();
        int[] px = new int[presetSizes.length];
        for (int i = 0; i < presetSizes.length; i++) {
            px[i] = Math.round(TypedValue.applyDimension(unit, presetSizes[i], dm));
        }
        mAutoPresetSizes = presetSizes.clone();
        // Non-positive and repeated px values are dropped and the rest are sorted, so [16, 12, 16,
        // 0] becomes [12, 16] at a scale of 1.
        mAutoSizeTextSizesInPx = distinctSorted(px);
        mAutoSizeTextType = mAutoSizeTextSizesInPx.length > 0 ? TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM : TextView.AUTO_SIZE_TEXT_TYPE_NONE;
        mAutoSizeMinTextSize = -1;
        mAutoSizeMaxTextSize = -1;
        mAutoSizeStepGranularity = -1;
        autoSizeText();
    }

    /**
     * A fixed size given while auto-sizing is off.
     */
    public void setTextSizeInternal(int unit, float size) {
        setRawTextSize(TypedValue.applyDimension(unit, size, mTextView.getResources().getDisplayMetrics()));
    }

    /**
     * Picks the largest available size with which the text fits; does nothing before the view has
     * a width.
     */
    public void autoSizeText() {
        if (!isAutoSizeEnabled()) {
            return;
        }
        // The box is the measured width and the laid-out height, minus the paddings the view
        // reports; the total side paddings include compound drawables.
        int width = mTextView.getMeasuredWidth() - mTextView.getTotalPaddingLeft() - mTextView.getTotalPaddingRight();
        int height = mTextView.getHeight() - mTextView.getExtendedPaddingBottom() - mTextView.getExtendedPaddingTop();
        if (width <= 0) {
            return;
        }
        // Before layout the height is 0, so it is treated as unbounded and only the width and the
        // line limit decide.
        if (height <= 0) {
            height = Integer.MAX_VALUE;
        }
        // The search needs ascending sizes and assumes that if a size fits, every smaller one
        // fits. best starts at 0, so the smallest size is used when nothing fits. Example with 24
        // to 40 px in 4 px steps, where 32 fits and 36 does not: mid 2 fits, so low becomes 3; mid
        // 3 fails, so high becomes 2; best is 32.
        int best = 0;
        int low = 0;
        int high = mAutoSizeTextSizesInPx.length - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (fits(mAutoSizeTextSizesInPx[mid], width, height)) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        mAutoSizeBestSizeIndex = best;
        // Skips the setter when the size is already in place, which saves a relayout.
        if (mTextView.getTextSize() != mAutoSizeTextSizesInPx[best]) {
            setRawTextSize(mAutoSizeTextSizesInPx[best]);
        }
    }

    private boolean fits(int sizePx, int width, int height) {
        CharSequence text = mTextView.getText();
        // Null or empty text fits at any size, so the search ends on the largest size.
        if (text == null || text.length() == 0) {
            return true;
        }
        // The size is set on a copy of the paint, so trying sizes never changes what the view
        // draws.
        TextPaint paint = new TextPaint(mTextView.getPaint());
        paint.setTextSize(sizePx);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(mTextView.getLineSpacingExtra(), mTextView.getLineSpacingMultiplier())
                .setIncludePad(mTextView.getIncludeFontPadding())
                .build();
        int maxLines = mTextView.getMaxLines();
        // A positive line limit is a hard cap on the number of lines.
        if (maxLines > 0 && layout.getLineCount() > maxLines) {
            return false;
        }
        // A single-line view also fails when that one line is wider than the box.
        if (maxLines == 1 && layout.getLineCount() == 1 && layout.getLineWidth(0) > width) {
            return false;
        }
        return layout.getHeight() <= height;
    }

    private void configure(int minPx, int maxPx, int stepPx) {
        // Integer division drops a partial last step, so 24 to 41 px in 4 px steps gives five
        // sizes ending at 40. The method needs a positive step and a max of at least min.
        int count = (maxPx - minPx) / stepPx + 1;
        int[] sizes = new int[count];
        for (int i = 0; i < count; i++) {
            sizes[i] = minPx + i * stepPx;
        }
        mAutoSizeTextSizesInPx = sizes;
        mAutoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM;
    }

    private void clear() {
        mAutoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_NONE;
        mAutoSizeMinTextSize = -1;
        mAutoSizeMaxTextSize = -1;
        mAutoSizeStepGranularity = -1;
        mAutoPresetSizes = new int[0];
        mAutoSizeTextSizesInPx = new int[0];
        mAutoSizeBestSizeIndex = -1;
    }

    /**
     * Sorts a copy and compacts it in place: each positive value is kept when it differs from the
     * last one kept, and the tail is cut off.
     */
    private static int[] distinctSorted(int[] values) {
        int[] copy = values.clone();
        Arrays.sort(copy);
        int n = 0;
        for (int v : copy) {
            if (v > 0 && (n == 0 || copy[n - 1] != v)) {
                copy[n++] = v;
            }
        }
        return Arrays.copyOf(copy, n);
    }

    /**
     * TextView's own raw setter relayouts the text; without it the paint alone is changed.
     */
    private void setRawTextSize(float px) {
        try {
            if (sSetRawTextSize == null) {
                // The looked-up method is kept in a static field shared by every helper, so once
                // the lookup succeeds it is not repeated.
                sSetRawTextSize = TextView.class.getDeclaredMethod("setRawTextSize", float.class, boolean.class);
                sSetRawTextSize.setAccessible(true);
            }
            sSetRawTextSize.invoke(mTextView, px, true);
        } catch (ReflectiveOperationException | RuntimeException e) {
            mTextView.getPaint().setTextSize(px);
            mTextView.requestLayout();
            mTextView.invalidate();
        }
    }
}
