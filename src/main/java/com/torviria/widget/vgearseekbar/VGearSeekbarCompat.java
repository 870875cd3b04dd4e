/*
 * Wraps an inner gear seek bar, either vSeekbar or a platform SeekBar, and ties its layout to a
 * grid rule. Both constructors build the inner bar with lightStyle and match-parent width, then
 * hand the attributes to GridManager. setOnSeekBarChangeListener forwards tracking and progress
 * events from whichever inner bar exists, passing this wrapper instead of the inner bar, with
 * vSeekbar taking priority. setGearConfig stores whether the grid is on and then runs
 * applyGearParams, which binds the rule from getGridRule and requests a layout unless told not to.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import app.grid2.GridManager;
import grid.rule.GridRule;
import grid.rule.GridRuleHost;

public class VGearSeekbarCompat extends VSeekbarBaseCompat implements GridRuleHost {

    public interface DeprecatedSeekListener {
    }

    /**
     * False by default, so applyGridConfig binds no rule until setGearConfig or setGearEnabled
     * turns it on.
     */
    private boolean enableGrid;

    public VGearSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSeekbar(lightStyle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        initGearAttributes(attrs, 0, 0);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSeekbar(lightStyle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        initGearAttributes(attrs, defStyleAttr, 0);
    }

    public void setGearConfig(boolean isLandscape, int isGridEnabled, int gridValue, boolean enableGrid) {
        this.enableGrid = enableGrid;
        applyGearParams(isLandscape, isGridEnabled, gridValue);
    }

    public void setGearEnabled(boolean isLandscape, boolean enableGrid) {
        // Passes isGridEnabled -1 and gridValue -2; since -1 is nonzero, the rule is bound
        // whenever enableGrid is true.
        setGearConfig(isLandscape, -1, -2, enableGrid);
    }

    @Override
    public GridRule getGridRule() {
        // The rule comes from the shared GridManager instance for this view, and applyGridConfig
        // binds whatever it returns.
        return GridManager.getInstance().getViewRule(getView());
    }

    public View getView() {
        return this;
    }

    /**
     * Each callback checks the listener, so passing null installs callbacks that do nothing.
     */
    public void setOnSeekBarChangeListener(final GearSeekListener listener) {
        if (hasSeekbar()) {
            vSeekbar.setOnSeekBarChangeListener(new DragStateListener() {
                @Override
                public void onStartTrackingTouch(VBaseSeekbar seekbar) {
                    if (listener != null) {
                        listener.onStartTracking(VGearSeekbarCompat.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar seekbar) {
                    if (listener != null) {
                        listener.onStopTracking(VGearSeekbarCompat.this);
                    }
                }

                @Override
                public void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser) {
                    if (listener != null) {
                        listener.onProgressChanged(VGearSeekbarCompat.this, progress, fromUser);
                    }
                }
            });
            // Returning here leaves the platform seekBar without a listener when vSeekbar is in
            // use.
            return;
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (listener != null) {
                        listener.onProgressChanged(VGearSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (listener != null) {
                        listener.onStartTracking(VGearSeekbarCompat.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (listener != null) {
                        listener.onStopTracking(VGearSeekbarCompat.this);
                    }
                }
            });
        }
    }

    public void setVelocityThreshold(int threshold) {
        // Only a new-style vSeekbar takes a threshold; for any other bar the call has no effect.
        if (vSeekbar instanceof VAbsSeekbarNewStyle) {
            ((VAbsSeekbarNewStyle) vSeekbar).setVelocityThreshold(threshold);
        }
    }

    public void initGearAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public void applyGearDefault(boolean skipRequestLayout) {
        // skipRequestLayout is passed as ignoreRequestLayout, so true skips requestLayout().
        applyGearParams(skipRequestLayout, -1, -2);
    }

    @Deprecated
    public void setOnSeekBarChangeListener(final DeprecatedSeekListener listener) {
        if (hasSeekbar()) {
            vSeekbar.setOnSeekBarChangeListener(new DragStateListener() {
                @Override
                public void onStartTrackingTouch(VBaseSeekbar seekbar) {
                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar seekbar) {
                }

                @Override
                public void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser) {
                }
            });
            return;
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    public void applyGearParams(boolean ignoreRequestLayout, int isGridEnabled, int gridValue) {
        // bindRule is true on this path, so binding depends only on enableGrid and isGridEnabled.
        applyGridConfig(ignoreRequestLayout, isGridEnabled, gridValue, true);
    }

    /**
     * With the grid on, the bar takes its grid rule again so its width follows the current
     * breakpoint; -1 and -2 stand for the rule's own enabling and value.
     */
    private void applyGridConfig(boolean ignoreRequestLayout, int isGridEnabled, int gridValue, boolean bindRule) {
        // isGridEnabled 0 skips binding even with the grid on, while -1 from setGearEnabled or
        // applyGearDefault allows it.
        if (enableGrid && bindRule && isGridEnabled != 0) {
            bindGridRule(getGridRule());
        }
        if (!ignoreRequestLayout) {
            requestLayout();
        }
    }
}
