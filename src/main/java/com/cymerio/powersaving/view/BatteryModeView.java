/*
 * Draws a three-mode battery slider on top of BatteryBaseView and exposes the three modes to
 * accessibility services. Measuring sizes the view from the tallest of three text layouts and
 * rescales the background bitmap to the content width. Unless exactlyView is set, measuring also
 * picks the snap percentages in sPosition by device form and orientation. ModeTouchHelper maps
 * touch positions to modes through getModeAt, marks each mode selected or clickable from
 * ApStateUtils.getPowerSaveType, and on click calls selectMode, which moves the thumb to 5, 50 or
 * 95. The helper and selectMode share lazily loaded labels, and the helper exists only if the
 * application was ready when initPaints ran.
 */
package com.cymerio.powersaving.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.PowerCustomUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;

import app.res2.ChartDrawableIds;
import app.res2.ResourceIds;

import java.util.List;

public class BatteryModeView extends BatteryBaseView {

    private final int marginPx = dpToPx(30f);
    /**
     * When true, measureContent keeps the sPosition set by setUseExactlyView instead of
     * recomputing it by device form on every measure pass.
     */
    private boolean exactlyView = false;
    private ModeTouchHelper accessibilityHelper;
    /**
     * Mode names indexed 0..2, the same numbers as the virtual view ids and modes; null until
     * loadLabels first runs from one of the helper's populate callbacks.
     */
    private String[] labels = null;

    public BatteryModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getOffset() {
        return 0;
    }

    @Override
    protected int getSliderId() {
        return ChartDrawableIds.sliderThumb;
    }

    @Override
    protected int getBgId() {
        // Unfolded foldables and tablets use the alternate background; folded foldables and phones
        // use the normal one.
        return (DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isUnfolded()) || DeviceTypeUtils.isTablet()
                    ? ChartDrawableIds.bgAlternate
                    : ChartDrawableIds.bgNormal;
    }

    @Override
    protected int getTextWidth() {
        // Usable text width is the extra-large width minus the start inset on both sides.
        return widthXl - startInset * 2;
    }

    @Override
    protected void computeLayout() {
        viewWidth = getWidth();
    }

    @Override
    protected void drawContent(Canvas canvas) {
    }

    @Override
    protected void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        // The bottom of the last line gives each text layout's full height; a missing layout
        // counts as 0.
        int rightHeight = rightLayout != null ? rightLayout.getLineBottom(rightLayout.getLineCount() - 1) : 0;
        int leftHeight = leftLayout != null ? leftLayout.getLineBottom(leftLayout.getLineCount() - 1) : 0;
        int centerHeight = centerLayout != null ? centerLayout.getLineBottom(centerLayout.getLineCount() - 1) : 0;
        maxHeight = Math.max(maxHeight, rightHeight);
        maxHeight = Math.max(maxHeight, leftHeight);
        maxHeight = Math.max(maxHeight, centerHeight);

        // Height stacks top padding, the offset (0 here), the title, icon spacing, title text
        // size, the tallest label and a small gap, and is never below widthSm.
        float totalHeight = topPadding + getOffset() + titleLayout.getHeight() + iconSpacing + titleTextSize + maxHeight + gapTiny;
        setMeasuredDimension(widthMeasureSpec, (int) (Math.max(widthSm, totalHeight)));

        // Without a background bitmap, neither the scaling nor the sPosition update happens.
        if (bgBitmap == null) {
            return;
        }

        if (exactlyView) {
            // The bitmap is stretched to the measured width minus horizontal padding and keeps its
            // height; each measure pass scales the already scaled bitmap again.
            bgBitmap = scaleBitmap(bgBitmap, getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), bgBitmap.getHeight());
        } else {
            bgBitmap = scaleBitmap(bgBitmap, getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), bgBitmap.getHeight());
            // Snap positions of the three modes depend on the device form and orientation
            if (DeviceTypeUtils.isTablet() && getResources() != null) {
                boolean isLandscape = getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
                // Tablet snap points, in percent of the track, differ slightly between landscape
                // and portrait.
                sPosition = isLandscape ? new int[]{5, 51, 97} : new int[]{7, 52, 98};
            } else if (DeviceTypeUtils.isUnfolded() && getResources() != null) {
                boolean isLandscape = getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
                sPosition = isLandscape ? new int[]{6, 51, 97} : new int[]{6, 51, 98};
            } else {
                // Phones and folded foldables use the same snap points in either orientation.
                sPosition = new int[]{10, 52, 94};
            }
        }
    }

    /**
     * Scales through a matrix whose factors are target size over source size, so a 300 px wide
     * bitmap stretched to 600 px gets a factor of 2.0. Filtering is off, and null input returns
     * null.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        Matrix matrix = new Matrix();
        float scaleWidth = width * 1.0f / bitmapWidth;
        float scaleHeight = height * 1.0f / bitmapHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
    }

    @Override
    protected void initPaints() {
        super.initPaints();
        // The accessibility helper is installed only when the app reports ready; otherwise
        // accessibilityHelper stays null and hover events fall through to the superclass.
        if (PowerCustomUtils.isApplicationReady(getContext())) {
            accessibilityHelper = new ModeTouchHelper(BatteryModeView.this);
            ViewCompat.setAccessibilityDelegate(BatteryModeView.this, accessibilityHelper);
        }
    }

    public void setUseExactlyView(boolean useExactlyView) {
        // Ignored on foldables and tablets, whose snap points come from measureContent instead.
        if (!DeviceTypeUtils.isFoldable() && !DeviceTypeUtils.isTablet()) {
            PowerSavingLog.debug("BatteryModeView", "setUseExactlyView is " + useExactlyView);
            exactlyView = useExactlyView;
            // If useExactlyView is true, these phone snap points survive later measures; if false,
            // the next measureContent with a bitmap replaces them with {10, 52, 94}.
            sPosition = new int[]{9, 52, 93};
        }
    }

    /**
     * Presents the three modes as virtual accessibility items whose ids 0, 1 and 2 are the mode
     * numbers used by selectMode and loadLabels.
     */
    private class ModeTouchHelper extends ExploreByTouchHelper {

        public ModeTouchHelper(View host) {
            super(host);
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            return getModeAt(x, y);
        }

        @Override
        protected void getVisibleVirtualViews(List virtualViewIds) {
            // The first mode is left out of the virtual views when the power-save mode is hidden.
            if (!hidePowerSaveMode) {
                virtualViewIds.add(0);
            }
            virtualViewIds.add(1);
            virtualViewIds.add(2);
        }

        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            String label = "";
            if (virtualViewId >= 0 && virtualViewId < 3) {
                if (labels == null) {
                    loadLabels();
                }
                label = labels[virtualViewId];
                if (TextUtils.isEmpty(label)) {
                    label = "";
                }
            }
            // Out-of-range ids and empty labels fall back to the narrator string.
            if (TextUtils.isEmpty(label)) {
                label = getResources().getString(ResourceIds.narrator_on);
            }

            event.getText().add(label);
            event.setContentDescription(label);
        }


        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            int powerType = ApStateUtils.getPowerSaveType(context);
            boolean effectEnabled = false;
            boolean effectSelected = false;
            if (virtualViewId >= 0 && virtualViewId < 3) {
                if (labels == null) {
                    loadLabels();
                }
            }
            String label = "";
            switch (virtualViewId) {
                case 0:
                    effectEnabled = true;
                    // Mode 0 is selected for power-save type 2, mode 1 for type 1, and mode 2 for
                    // types 5 or 6; any other id leaves effectEnabled false.
                    effectSelected = powerType == 2;
                    break;
                case 1:
                    effectEnabled = true;
                    effectSelected = powerType == 1;
                    break;
                case 2:
                    effectEnabled = true;
                    effectSelected = powerType == 5 || powerType == 6;
                    break;
            }

            if (effectEnabled) {
                // A selected mode gets only its text and description; an unselected one also gets
                // ACTION_CLICK, so only unselected modes can be activated.
                if (effectSelected) {
                    label = String.format(getResources().getString(ResourceIds.battery_mode_talkback_selected), labels[virtualViewId]);
                    node.setContentDescription(label);
                    node.setText(label);
                } else {
                    label = String.format(getResources().getString(ResourceIds.battery_mode_talkback_unselected), labels[virtualViewId]);
                    node.setContentDescription(label);
                    node.setText(label);
                    node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
                }
                // Node bounds come from the matching track rectangle, so trackRects must hold at
                // least three entries.
                node.setBoundsInParent(trackRects[virtualViewId]);
            } else {
                // Unknown ids get empty text and zero-size bounds.
                node.setContentDescription("");
                node.setText("");
                node.setBoundsInParent(new Rect(0, 0, 0, 0));
            }
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            switch (action) {
                case AccessibilityNodeInfo.ACTION_CLICK:
                    // After the mode is selected, a click event is sent and the virtual view is
                    // invalidated so accessibility services re-read its state; actions other than
                    // click return false.
                    setSelected(true);
                    selectMode(virtualViewId);
                    sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                    invalidateVirtualView(virtualViewId);
                    return true;
            }
            return false;
        }
    }

    private void selectMode(int mode) {
        // Announces the mode before moving the thumb; labels must already be loaded, which happens
        // when the helper populates a node or event.
        if (mode >= 0 && mode <= 2) {
            String description = String.format(getResources().getString(ResourceIds.battery_mode_talkback_selected), labels[mode]);
            announceForAccessibility(description);
        }
        switch (mode) {
            case 0:
                // Mode 0 snaps progress to 5, mode 1 to 50 and mode 2 to 95, and then clampThumb
                // and invalidate redraw the thumb; other values do nothing.
                applyProgress(true, 5);
                clampThumb();
                invalidate();
                break;
            case 1:
                applyProgress(true, 50);
                clampThumb();
                invalidate();
                break;
            case 2:
                applyProgress(true, 95);
                clampThumb();
                invalidate();
                break;
            default:
                break;
        }
    }

    private void loadLabels() {
        Resources res = getResources();
        labels = new String[3];
        // The first label depends on whether battery life mode is supported; the third depends on
        // the large-screen check, then the fold-screen check.
        labels[0] = PowerUtils.isBatteryLifeModeSupported() ? res.getString(ResourceIds.battery_life_mode) : res.getString(ResourceIds.battery_dynamic_mode);
        labels[1] = res.getString(ResourceIds.battery_balance_mode);
        labels[2] = IS_LARGE_SCREEN ? res.getString(ResourceIds.battery_extend_mode)
                : (IS_FOLD_SCREEN ? res.getString(ResourceIds.battery_smart_mode) : res.getString(ResourceIds.battery_high_performance_mode));
    }

    public int getModeAt(float x, float y) {
        // Position along the track as a percentage, mapped to one of the three modes
        float start = paddingStart;
        int width = (int) trackLength;
        // Example: with paddingStart 40 and trackLength 800, x 440 is 50 percent (mode 1), x 200
        // is 20 percent (mode 0), and x 700 is 82.5 percent (mode 2).
        float percent = (x - start) * 100f / width;
        if (hidePowerSaveMode) {
            // With the power-save mode hidden, the percent is raised to at least the middle snap
            // point; with the values set here (51 or 52), mode 0 is never returned.
            percent = Math.max(percent, sPosition[1]);
        }
        // Up to 25 percent is mode 0, strictly between 25 and 75 is mode 1, and 75 or more is mode
        // 2.
        if (percent <= 25f) {
            return 0;
        } else if (percent > 25f && percent < 75f) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // Hover goes to the accessibility helper first so touch exploration can focus individual
        // modes.
        if (accessibilityHelper != null && accessibilityHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

}
