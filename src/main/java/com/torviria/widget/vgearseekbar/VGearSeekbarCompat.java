package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import gridmanager.GridRuleManager;
import gridrule.GridRule;
import gridrule.GridRuleProvider;

public class VGearSeekbarCompat extends VSeekbarBaseCompat implements GridRuleProvider {

    public interface DeprecatedSeekListener {
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGearAttributes(attrs, 0, 0);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGearAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * The enableGrid flag must be stored before the parameters are applied, because applying reads
     * it.
     */
    public void setGearConfig(boolean isLandscape, int isGridEnabled, int gridValue, boolean enableGrid) {
        this.enableGrid = enableGrid;
        applyGearParams(isLandscape, isGridEnabled, gridValue);
    }

    public void setGearEnabled(boolean isLandscape, boolean enableGrid) {
        // -1 and -2 are the same default grid arguments that applyGearDefault passes.
        setGearConfig(isLandscape, -1, -2, enableGrid);
    }

    @Override
    public GridRule getGridRule() {
        return GridRuleManager.getInstance().getGridRule(getView());
    }

    public View getView() {
        return this;
    }

    public void setOnSeekBarChangeListener(final GearSeekListener listener) {
        // Only one of the custom seekbar and the system SeekBar receives the listener; the custom
        // one takes priority.
        if (useVSeekbar()) {
            vSeekbar.setOnSeekBarChangeListener(new DragStateListener() {
                @Override
                public void onStartTrackingTouch(VBaseSeekbar seekbar) {
                    // A null listener still replaces any earlier listener with callbacks that do
                    // nothing.
                    if (listener != null) {
                        listener.onStartTrackingTouch(VGearSeekbarCompat.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar seekbar) {
                    if (listener != null) {
                        listener.onStopTrackingTouch(VGearSeekbarCompat.this);
                    }
                }

                @Override
                public void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser) {
                    if (listener != null) {
                        listener.onProgressChanged(VGearSeekbarCompat.this, progress, fromUser);
                    }
                }
            });
            return;
        }
        if (systemSeekBar != null) {
            systemSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (listener != null) {
                        listener.onProgressChanged(VGearSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (listener != null) {
                        listener.onStartTrackingTouch(VGearSeekbarCompat.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (listener != null) {
                        listener.onStopTrackingTouch(VGearSeekbarCompat.this);
                    }
                }
            });
        }
    }

    public void setVelocityThreshold(int threshold) {
        // Applies only when the inner bar is the new-style implementation; otherwise the call does
        // nothing.
        if (vSeekbar instanceof VAbsSeekbarNewStyle) {
            ((VAbsSeekbarNewStyle) vSeekbar).setVelocityThreshold(threshold);
        }
    }

    public void initGearAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridRuleManager.getInstance().initAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public void applyGearDefault(boolean skipRequestLayout) {
        // The boolean is passed through as the first argument of applyGearParams, in the same
        // place as isLandscape in setGearConfig.
        applyGearParams(skipRequestLayout, -1, -2);
    }

    @Deprecated
    public void setOnSeekBarChangeListener(final DeprecatedSeekListener listener) {
        if (useVSeekbar()) {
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
        if (systemSeekBar != null) {
            systemSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
        // The trailing true is always passed on to applyGridConfig.
        applyGridConfig(ignoreRequestLayout, isGridEnabled, gridValue, true);
    }
}
