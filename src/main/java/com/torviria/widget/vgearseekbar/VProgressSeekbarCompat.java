package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.torviria.core.utils.VLogUtils;

import gridmanager.GridRuleManager;
import gridrule.GridRule;
import gridrule.GridRuleProvider;

/**
 * The grid rule is looked up by this view, so attributes must be registered through initAttributes
 * at construction.
 */
public class VProgressSeekbarCompat extends VSeekbarBaseCompat implements GridRuleProvider {
    public VProgressSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    @Override
    public GridRule getGridRule() {
        return GridRuleManager.getInstance().getGridRule(getView());
    }

    public View getView() {
        return this;
    }

    /**
     * 时间可调整时间隔
     *
     * @param time
     */
    public void setAccessibilityUpdateTime(long time) {
        // Only a BaseVigourSeekbar child accepts the interval; any other progress bar ignores the
        // call.
        if (getProgressBar() instanceof BaseVigourSeekbar) {
            ((BaseVigourSeekbar) getProgressBar()).setAccessibilityUpdateTime(time);
        }
    }

    /**
     * These setters apply only with a base seekbar; with the platform SeekBar they do nothing.
     */
    public void setCalculateMode(int calculateMode) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setCalculateMode(calculateMode);
        }
    }

    public void setMinSlidingValue(int minSlidingValue) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMinSlidingValue(minSlidingValue);
        }
    }

    public void setNeedMinSlidingValue(boolean isNeedMinSlidingValue) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setNeedMinSlidingValue(isNeedMinSlidingValue);
        }
    }

    /**
     * Callbacks report this compat view, not the inner seekbar, so one listener works for either
     * backing. A null listener still installs a wrapper, which then does nothing.
     */
    public void setOnSeekBarChangeListener(GearSeekListener l) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setOnSeekBarChangeListener(new DragStateListener() {
                @Override
                public void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser) {
                    if (l != null) {
                        l.onProgressChanged(VProgressSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar seekbar) {
                    if (l != null) {
                        l.onStopTrackingTouch(VProgressSeekbarCompat.this);
                    }
                }

                @Override
                public void onStartTrackingTouch(VBaseSeekbar seekbar) {
                    if (l != null) {
                        l.onStartTrackingTouch(VProgressSeekbarCompat.this);
                    }
                }
            });
        } else if (mSeekbar != null) {
            mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (l != null) {
                        l.onProgressChanged(VProgressSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (l != null) {
                        l.onStartTrackingTouch(VProgressSeekbarCompat.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (l != null) {
                        l.onStopTrackingTouch(VProgressSeekbarCompat.this);
                    }
                }
            });
        } else {
            // With neither backing present, nothing is installed and only an error is logged.
            VLogUtils.e("_VProgressSeekbarCompat_6.0.2.2", "mBaseSeekbar is null and mSeekbar is null ");
        }
    }

    @Override
    public void setTickProgress(int[] tickProgress) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setTickProgress(tickProgress);
        }
    }

    public void setUseAllCallbackForAccessibility(boolean useAllCallbackForAccessibility) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setUseAllCallbackForAccessibility(useAllCallbackForAccessibility);
        }
    }

    public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridRuleManager.getInstance().applyAttributes(this.getView(), attrs, defStyleAttr, defStyleRes);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * @param l 不建议使用
     */
    @Deprecated
    public void setToastListener(SeekbarChangeListener l) {
        // Null returns early; the listener is applied only when a base seekbar exists.
        if (l == null) {
            return;
        }
        if (hasBaseSeekbar()) {
            mBaseSeekbar.setToastListener(l);
        }
    }

    /**
     * @param l 不建议使用
     */
    @Deprecated
    public void setOnSeekBarChangeListener(LegacySeekbarChangeListener l) {
        // The passed listener is never called; this replaces any existing listener with empty
        // callbacks.
        if (hasBaseSeekbar()) {
            mBaseSeekbar.setOnSeekBarChangeListener(new DragStateListener() {
                @Override
                public void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser) {

                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar seekbar) {

                }

                @Override
                public void onStartTrackingTouch(VBaseSeekbar seekbar) {

                }
            });
        } else if (mSeekbar != null) {
            mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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

    public interface SeekbarChangeListener {
    }

    public interface LegacySeekbarChangeListener {
    }
}
