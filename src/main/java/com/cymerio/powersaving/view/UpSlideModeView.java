/*
 * Lets the user pick among three power levels on a gear seekbar. Tick 0 is power-save or
 * battery-life, tick 1 is balanced, and tick 2 is the performance, monster or boost mode. The
 * current level comes from ApStateUtils as a type (2 power-save, 1 balanced, 5 or 6 the high mode)
 * and is mapped to a tick. A chosen tick goes through applyTickLevel, which runs a job for ticks 0
 * and 1. For tick 2 it asks for confirmation unless performance_remind is already 1. An
 * ExploreByTouchHelper exposes each tick as a virtual view, using bounds from onMeasure and labels
 * from tickDescriptions.
 */
package com.cymerio.powersaving.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.PowerCustomUtils;
import com.cymerio.powersaving.utils.PowerUtils;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;

import java.util.List;

import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

public class UpSlideModeView extends FrameLayout {
    /**
     * Evaluated once at class load; wherever both flags are checked together, the monster choice
     * wins over boost.
     */
    public static final boolean useAltModeA = PowerUtils.isMonsterModeSupported();
    protected static final boolean useAltModeB = PowerUtils.isBoostEnabled();

    /**
     * Power-save type values as returned by ApStateUtils.getPowerSaveType; 5 and 6 both count as
     * the high mode.
     */
    private static final int POWER_SAVE_MODE = 2;
    private static final int BALANCED_MODE = 1;
    private static final int MODE_MONSTER_A = 5;
    private static final int MODE_MONSTER_B = 6;

    /**
     * Progress per tick, indexed like the ticks: 0 power-save, 50 balanced, 100 high mode.
     */
    protected static int[] tickProgressValues = {0, 50, 100};

    private VGearSeekbarCompat seekBar;
    private TextView powerSaveLabel;
    private TextView modeLabel;
    Context context;
    private View layoutView;
    private String[] tickDescriptions = null;
    private AccessibilityTickHelper accessibilityHelper;
    private VDialog modeDialog;
    /**
     * One bounds rectangle per tick, set in onMeasure and handed to the accessibility nodes.
     */
    protected Rect[] tickBounds = new Rect[]{new Rect(), new Rect(), new Rect()};
    /**
     * When true, tick 0 is dropped from accessibility and touch mapping clamps to tick 1 or above.
     */
    protected boolean powerSaveHidden = false;
    protected final int defaultModeTextRes;

    {
        defaultModeTextRes = useAltModeA ? ResourceIds.monsterMode : (useAltModeB ? ResourceIds.boostMode : ResourceIds.performanceMode);
    }

    /**
     * Set only when showModeSwitchDialog builds the reminder dialog.
     * PerformanceRemindClickListener, isRemindChecked and setChecked read its checkbox, and the
     * last two do nothing while it is null.
     */
    com.torviria.widget.dialog.VDialogBuilder dialogBuilder;

    public UpSlideModeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UpSlideModeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The title re-queries PowerUtils rather than using the static flags, with the same monster,
     * boost, performance order. A missing performance_remind setting counts as 0, so the dialog
     * appears until the user ticks its checkbox and confirms. After that the command goes straight
     * to the service, with no changed broadcast.
     */
    private void showModeSwitchDialog(int command) {
        String title = getResources().getString(
                PowerUtils.isMonsterModeSupported() ? ResourceIds.monsterModeDialogTitle :
                        PowerUtils.isBoostEnabled() ? ResourceIds.boostModeDialogTitle : ResourceIds.performanceModeDialogTitle);

        if (Settings.Secure.getInt(context.getContentResolver(), "performance_remind", 0) == 0) {
            dialogBuilder = new com.torviria.widget.dialog.VDialogBuilder(context, -2);
            dialogBuilder.setTitle(title);
            dialogBuilder.setCheckBoxText(context.getString(ResourceIds.modeDialogSubtitle));
            dialogBuilder.setMessage(context.getString(ResourceIds.modeDialogMessage));
            dialogBuilder.setPositiveButton(context.getString(ResourceIds.modeDialogConfirm), new PerformanceRemindClickListener(this, command));
            // Cancelling, like pressing back below, still sends the changed broadcast even though
            // no service is started.
            dialogBuilder.setNegativeButton(context.getString(ResourceIds.modeDialogCancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendPowerSaveChangedBroadcast();
                    dialog.dismiss();
                }
            });
            dialogBuilder.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    sendPowerSaveChangedBroadcast();
                }
                // Returning false leaves the back key's normal handling to the dialog itself.
                return false;
            });
            modeDialog = dialogBuilder.create();
            modeDialog.setCanceledOnTouchOutside(false);
            modeDialog.show();
        } else {
            // Same intent and extras that PerformanceRemindClickListener sends, but without its
            // 350 ms delay.
            Intent intent = new Intent("intent.action.POWER_MODE_CHANGE_SERVICE");
            intent.setPackage(context.getPackageName());
            intent.putExtra("command", command);
            intent.putExtra("source", 19);
            context.startService(intent);
        }
    }

    /**
     * Inflates into this view, then sets the labels with the same feature checks used for
     * tickDescriptions. The accessibility helper is installed only when PowerCustomUtils reports
     * the application ready; without it, hover events go straight to the FrameLayout.
     */
    private void initView(Context context) {
        this.context = context;
        layoutView = LayoutInflater.from(context).inflate(LayoutIds.upSlideModeView, this, true);
        loadTickDescriptions();
        seekBar = findViewById(ViewIds.gearSeekbar);
        powerSaveLabel = findViewById(ViewIds.powerSaveLabel);

        // 设置省电标签文本
        int powerSaveTextRes = PowerUtils.isBatteryLifeModeSupported() ? ResourceIds.batteryLifeMode : ResourceIds.powerSaveMode;
        powerSaveLabel.setText(powerSaveTextRes);

        modeLabel = findViewById(ViewIds.modeLabel);

        // 设置模式文本
        int modeTextRes = useAltModeA ? ResourceIds.monsterMode :
                (useAltModeB ? ResourceIds.boostMode : ResourceIds.performanceMode);
        modeLabel.setText(modeTextRes);

        if (PowerCustomUtils.isApplicationReady(getContext())) {
            accessibilityHelper = new AccessibilityTickHelper(this);
            ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
        }
    }

    /**
     * Index order matches tick order, so tickDescriptions[i] names tick i.
     */
    private void loadTickDescriptions() {
        Resources resources = getResources();
        tickDescriptions = new String[]{
                resources.getString(PowerUtils.isBatteryLifeModeSupported() ? ResourceIds.batteryLifeMode : ResourceIds.powerSaveMode),
                resources.getString(ResourceIds.balancedMode),
                useAltModeA ? resources.getString(ResourceIds.monsterMode) :
                        (useAltModeB ? resources.getString(ResourceIds.boostMode) : resources.getString(ResourceIds.performanceMode))
        };
    }

    /**
     * Package-private and final so PerformanceRemindClickListener can call it; the broadcast is
     * limited to this app's package.
     */
    final void sendPowerSaveChangedBroadcast() {
        Intent intent = new Intent("com.cymerio.secure.power_save_mode_changed");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Announces the tick label, then applies the level. The second argument is a tick position,
     * not a power-save type; BALANCED_MODE happens to equal tick 1. Positions outside 0 to 2 do
     * nothing.
     */
    private void onTickSelected(int position) {
        if (position >= 0 && position <= 2) {
            announceForAccessibility(tickDescriptions[position]);
        }

        switch (position) {
            case 0:
                applyTickLevel(true, 0);
                invalidate();
                break;
            case 1:
                applyTickLevel(true, BALANCED_MODE);
                invalidate();
                break;
            case 2:
                applyTickLevel(true, 2);
                invalidate();
                break;
        }
    }

    private class AccessibilityTickHelper extends ExploreByTouchHelper {

        public AccessibilityTickHelper(View host) {
            super(host);
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            return getTickAt(x, y);
        }

        /**
         * Tick 0 is left out while the power-save tick is hidden, so it cannot be focused.
         */
        @Override
        protected void getVisibleVirtualViews(List list) {
            if (!powerSaveHidden) {
                list.add(0);
            }
            list.add(1);
            list.add(2);
        }

        /**
         * Only clicks are handled; any other action returns false to report it unhandled.
         */
        @Override
        protected boolean onPerformActionForVirtualView(int ticker, int action, Bundle arguments) {
            if (action != AccessibilityNodeInfoCompat.ACTION_CLICK) {
                return false;
            }
            setSelected(true);
            onTickSelected(ticker);
            sendEventForVirtualView(ticker, AccessibilityEvent.TYPE_VIEW_CLICKED);
            invalidateVirtualView(ticker);
            return true;
        }

        /**
         * Ids outside 0 to 2, or an empty label, fall back to the default tick description, so the
         * event never carries empty text.
         */
        @Override
        protected void onPopulateEventForVirtualView(int ticker, @NonNull AccessibilityEvent event) {
            String text = "";
            if (ticker >= 0 && ticker < 3) {
                if (tickDescriptions == null) {
                    loadTickDescriptions();
                }
                text = tickDescriptions[ticker];
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
            }

            if (TextUtils.isEmpty(text)) {
                text = getResources().getString(ResourceIds.tickDefaultDescription);
            }
            event.getText().add(text);
            event.setContentDescription(text);
        }

        /**
         * The live mode is read for every node, so the selected state follows the stored setting
         * rather than the seekbar. Only unselected ticks get a click action. The else branch,
         * reached for ids outside 0 to 2, gives an empty label and zero-size bounds.
         */
        @Override
        protected void onPopulateNodeForVirtualView(int ticker, @NonNull AccessibilityNodeInfoCompat node) {
            boolean isActive = false;
            boolean isSelected = false;
            int currentMode = ApStateUtils.getPowerSaveType(getContext());

            if (ticker >= 0 && ticker < 3 && tickDescriptions == null) {
                loadTickDescriptions();
            }

            switch (ticker) {
                case 0:
                    isSelected = (currentMode == POWER_SAVE_MODE);
                    isActive = true;
                    break;
                case 1:
                    isSelected = (currentMode == BALANCED_MODE);
                    isActive = true;
                    break;
                case 2:
                    isSelected = (currentMode == MODE_MONSTER_A || currentMode == MODE_MONSTER_B);
                    isActive = true;
                    break;
            }

            if (isActive) {
                if (isSelected) {
                    String text = tickDescriptions[ticker];
                    node.setContentDescription(text);
                    node.setText(text);
                    node.setSelected(true);
                } else {
                    String text = tickDescriptions[ticker];
                    node.setContentDescription(text);
                    node.setText(text);
                    node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
                }
                node.setBoundsInParent(tickBounds[ticker]);
            } else {
                node.setContentDescription("");
                node.setText("");
                node.setBoundsInParent(new Rect(0, 0, 0, 0));
            }
        }
    }

    /**
     * When the accessibility helper is installed, hover events go to it first so touch exploration
     * can focus single ticks.
     */
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        if (accessibilityHelper != null && accessibilityHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    /**
     * Reads the type through the application context rather than this view's context. Type 2 gives
     * 0, 5 or 6 give 100, and every other value, including unknown ones, gives 50.
     */
    public int getProgress() {
        int powerSaveType = ApStateUtils.getPowerSaveType(PowerSavingApplication.appContext);
        int defaultValue = tickProgressValues[1]; // 50
        if (powerSaveType == POWER_SAVE_MODE) {
            return tickProgressValues[0]; // 0
        }
        return (powerSaveType == MODE_MONSTER_A || powerSaveType == MODE_MONSTER_B)
                ? tickProgressValues[2] : defaultValue; // 100 or 50
    }

    /**
     * Same mapping as getProgress, but it returns the tick index 0, 1 or 2.
     */
    public int getProgressTicker() {
        int powerSaveType = ApStateUtils.getPowerSaveType(PowerSavingApplication.appContext);
        if (powerSaveType == POWER_SAVE_MODE) {
            return 0;
        }
        return (powerSaveType == MODE_MONSTER_A || powerSaveType == MODE_MONSTER_B) ? 2 : 1;
    }

    /**
     * Converts x, after subtracting the left padding, to a truncated percentage of the whole
     * width. The width is clamped to at least 1 so an unmeasured view does not divide by zero. Up
     * to 25 maps to tick 0, 75 or more to tick 2, and the rest to tick 1. For a 400 px view with
     * no padding, x 320 gives 80 and tick 2. x 60 gives 15 and tick 0, or tick 1 when power-save
     * is hidden, because values up to 50 are raised to 50.
     */
    public int getTickAt(float x, float y) {
        int width = getWidth();
        int effectiveWidth = Math.max(1, width);
        int ticker = (int) ((x - getPaddingLeft()) / effectiveWidth * 100f);

        if (powerSaveHidden) {
            int minTick = tickProgressValues[1];
            ticker = ticker <= minTick ? minTick : ticker;
        }

        if (ticker <= 25) {
            return 0;
        }
        return (ticker <= 25 || ticker >= 75) ? 2 : 1;
    }

    public boolean isRemindChecked() {
        if (dialogBuilder != null) {
            VCheckBox checkBox = (VCheckBox) dialogBuilder.getCheckBox();
            return checkBox.isChecked();
        }
        return false;
    }

    public boolean isDialogShowing() {
        return modeDialog != null && modeDialog.isShowing();
    }

    /**
     * For tick 0 or 1, a job runs with the current type and the power_last_save_type key only when
     * the mode differs; tick 2 takes the confirmation path. The seekbar is moved to the target in
     * every case, even when a dialog is only shown and may be cancelled. For example, current type
     * 1 with target 0 calls runJobWithResolver(1, ...).
     */
    public void applyTickLevel(boolean byUser, int targetPosition) {
        int powerSaveType = ApStateUtils.getPowerSaveType(context);
        if (targetPosition == 0) {
            if (powerSaveType != POWER_SAVE_MODE) {
                ApStateUtils.runJobWithResolver(powerSaveType, "power_last_save_type",
                        context.getContentResolver(), context);
            }
        } else if (targetPosition == 1) {
            if (powerSaveType != BALANCED_MODE) {
                ApStateUtils.runJob(powerSaveType, "power_last_save_type",
                        context, context.getContentResolver());
            }
        } else if (targetPosition == 2) {
            // Large screens compare against MODE_MONSTER_A and send 1022. Other screens compare
            // against MODE_MONSTER_B and send 1021.
            if (BatteryBaseView.IS_LARGE_SCREEN) {
                if (powerSaveType != MODE_MONSTER_A) {
                    showModeSwitchDialog(1022);
                }
            } else if (powerSaveType != MODE_MONSTER_B) {
                showModeSwitchDialog(1021);
            }
        }

        if (seekBar != null) {
            seekBar.setCurrentTickLevel(targetPosition);
        }
    }

    /**
     * Splits the width into three equal columns, and the last column takes the remainder: at 1000
     * px the bounds are 0-333, 333-666 and 666-1000.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int segmentWidth = width / 3;
        tickBounds[0].set(0, 0, segmentWidth, height);
        tickBounds[1].set(segmentWidth, 0, segmentWidth * 2, height);
        tickBounds[2].set(segmentWidth * 2, 0, width, height);
    }

    /**
     * Sets the tick from the stored mode on the bar passed in; the inflated seekBar field is left
     * alone.
     */
    public void setBindSeekBar(VGearSeekbarCompat seekBar) {
        int tick = getProgressTicker();
        seekBar.setCurrentTickLevel(tick);
    }

    public void setChecked(boolean checked) {
        if (dialogBuilder != null) {
            VCheckBox checkBox = (VCheckBox) dialogBuilder.getCheckBox();
            checkBox.setChecked(checked);
        }
    }

    /**
     * Maps a power-save type straight to a tick: 1 to 1, 2 to 0, and 5 or 6 to 2; other types
     * leave the seekbar unchanged.
     */
    public void setProgressByType(int type) {
        int tickIndex = -1;
        switch (type) {
            case 1:
                tickIndex = 1;
                break;
            case 2:
                tickIndex = 0;
                break;
            case 5:
            case 6:
                tickIndex = 2;
                break;
        }
        if (tickIndex >= 0 && seekBar != null) {
            seekBar.setCurrentTickLevel(tickIndex);
        }
    }

    /**
     * Hiding dims the label to 20 % opacity; passing false clears the flag but leaves the alpha as
     * it was.
     */
    public void setShouldHidePowerSaveMode(boolean shouldHide) {
        powerSaveHidden = shouldHide;
        if (shouldHide) {
            powerSaveLabel.setAlpha(0.2f);
        }
    }
}
