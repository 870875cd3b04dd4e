/*
 * Wrapper view that exposes one API over an inner seekbar held by the base class, either vSeekbar
 * or a platform SeekBar, and takes its layout rule from GridManager. Each constructor builds the
 * inner seekbar with initSeekbar first and then applies the attribute set through GridManager.
 * Most setters forward to vSeekbar and do nothing when it is null. The GearSeekListener setter
 * adapts caller callbacks to whichever inner type exists and reports this wrapper as the source.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.torviria.core.utils.VLogUtils;

import app.grid2.GridManager;
import grid.rule.GridRule;
import grid.rule.GridRuleHost;

public class VProgressSeekbarCompat extends VSeekbarBaseCompat implements GridRuleHost {
    public VProgressSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSeekbar(lightStyle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        initAttributes(attrs, 0, 0);
    }

    @Override
    public GridRule getGridRule() {
        // The rule lookup is keyed by getView(), which is this wrapper, not the inner seekbar.
        return GridManager.getInstance().getViewRule(getView());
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
        // Applied only when the inner progress bar is a BaseVigourSeekbar; for other types the
        // interval is ignored.
        if (getProgressBar() instanceof BaseVigourSeekbar) {
            ((BaseVigourSeekbar) getProgressBar()).setAccessibilityUpdateTime(time);
        }
    }

    public void setCalculateMode(int calculateMode) {
        if (vSeekbar != null) {
            vSeekbar.setCalculateMode(calculateMode);
        }
    }

    public void setMinSlidingValue(int minSlidingValue) {
        if (vSeekbar != null) {
            vSeekbar.setMinSlidingValue(minSlidingValue);
        }
    }

    public void setNeedMinSlidingValue(boolean isNeedMinSlidingValue) {
        if (vSeekbar != null) {
            vSeekbar.setNeedMinSlidingValue(isNeedMinSlidingValue);
        }
    }

    /**
     * Wraps l for whichever inner seekbar exists, preferring vSeekbar. The wrapper is installed
     * even when l is null, so passing null replaces any earlier listener with callbacks that do
     * nothing. Each callback reports this compat view rather than the inner seekbar, so callers
     * see the same source either way.
     */
    public void setOnSeekBarChangeListener(GearSeekListener l) {
        if (vSeekbar != null) {
            vSeekbar.setOnSeekBarChangeListener(new DragStateListener() {
                @Override
                public void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser) {
                    if (l != null) {
                        l.onProgressChanged(VProgressSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar seekbar) {
                    if (l != null) {
                        l.onStopTracking(VProgressSeekbarCompat.this);
                    }
                }

                @Override
                public void onStartTrackingTouch(VBaseSeekbar seekbar) {
                    if (l != null) {
                        l.onStartTracking(VProgressSeekbarCompat.this);
                    }
                }
            });
        } else if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (l != null) {
                        l.onProgressChanged(VProgressSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (l != null) {
                        l.onStartTracking(VProgressSeekbarCompat.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (l != null) {
                        l.onStopTracking(VProgressSeekbarCompat.this);
                    }
                }
            });
        } else {
            // Neither inner seekbar exists, so nothing is installed and only an error is logged.
            VLogUtils.e("_VProgressSeekbarCompat_6.0.2.2", "vSeekbar is null and seekBar is null ");
        }
    }

    @Override
    public void setTickProgress(int[] tickProgress) {
        if (vSeekbar != null) {
            vSeekbar.setTickProgress(tickProgress);
        }
    }

    public void setUseAllCallbackForAccessibility(boolean useAllCallbackForAccessibility) {
        if (vSeekbar != null) {
            vSeekbar.setUseAllCallbackForAccessibility(useAllCallbackForAccessibility);
        }
    }

    /**
     * Also called by the constructors after initSeekbar; because getView() returns this, grid
     * attributes apply to the wrapper.
     */
    public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(this.getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Same setup as the two-argument constructor, with defStyleAttr passed to both the base class
     * and the grid attributes.
     */
    public VProgressSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSeekbar(lightStyle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        this.initAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * @param l 不建议使用
     */
    @Deprecated
    public void setToastListener(SeekbarChangeListener l) {
        // A null listener is ignored, which leaves any earlier toast listener in place; otherwise
        // it is forwarded only when hasSeekbar() is true.
        if (l == null) {
            return;
        }
        if (hasSeekbar()) {
            vSeekbar.setToastListener(l);
        }
    }

    /**
     * @param l 不建议使用
     */
    @Deprecated
    public void setOnSeekBarChangeListener(LegacySeekbarChangeListener l) {
        if (hasSeekbar()) {
            vSeekbar.setOnSeekBarChangeListener(new DragStateListener() {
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
        } else if (seekBar != null) {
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

    public interface SeekbarChangeListener {
    }

    public interface LegacySeekbarChangeListener {
    }
}
