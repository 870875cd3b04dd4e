/*
 * Maps a width, and for rule type 2 also a height, taken from the window, a component view or
 * explicit pixel values, onto one of the bound GridRule's ops. It fills that op's BreakPoint with
 * margins and layout and then notifies the rule's listeners. bindGridRule must run first, because
 * it stores the rule and picks the LayoutAdapter that filterBreakPointArray uses. The last width
 * and height that produced a notification are cached, so repeating the same size returns false
 * unless forced; binding a different rule clears that cache.
 */
package grid.rule;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.grid.BreakPoint;
import app.grid.GridOp;
import app.layout.EmptyLayoutAdapter;
import app.layout.LayoutAdapter;
import app.layout.NullLayoutAdapter;
import app.layout.SpringLayoutAdapter;
import app.responsive.GridDelegate;
import app.responsive.GridLayout;
import app.responsive.GridSystemFactory;
import app.responsive.ResponsiveState;

public class GridRuleController implements GridRuleHost {
    private GridRule gridRule;
    private Context context;
    /**
     * Each size is kept in two forms: the raw pixels divided by the display's current density, and
     * the raw pixels divided by defaultDensity. The filter forms choose the op; the plain forms
     * drive layout and change detection.
     */
    private int widthPx;
    private int widthFilterOp;
    private int heightPx;
    private int heightFilterOp;
    private View view;
    private Display display;
    private GridDelegate responsiveHost;
    /**
     * -1 means no notification has happened since the rule was bound.
     */
    private int lastValue = -1;
    private int lastHeightValue = -1;
    private LayoutAdapter layoutHelper;
    private float defaultDensity;
    private float currentDensity;

    public GridRuleController(GridDelegate responsiveHost, View view, Context context, AttributeSet attrs, int gridStyle, int gridStyleRes) {
        this.view = view;
        this.context = context;
        this.responsiveHost = responsiveHost;
    }

    /**
     * Walks the ops in list order and returns the first whose breakpoint value is at least value.
     * For example, breakpoint values 360, 600 and 840 with value 500 give the 600 op. A value
     * above every breakpoint gives null, and the caller then returns false.
     */
    private GridOp findGridOp(int value) {
        Iterator iterator = this.gridRule.getGridOps().iterator();

        GridOp result;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            GridOp gridOp = (GridOp) iterator.next();
            result = gridOp;
        } while (value > result.getBreakPoint().getValue());

        return result;
    }

    /**
     * Returns {column count, breakpoint} for the first width breakpoint not below value. Example:
     * breakpoints [400, 800], counts [2, 4], value 500 gives {4, 800}. A value above the last
     * breakpoint takes the last entry.
     */
    private int[] resolveOps(GridOp op, int value) {
        List<Integer> gridOpList = op.getBreakPoint().getWidthBreakPoints();
        List<Integer> columnList = op.getBreakPoint().getColumnCounts();
        int pos;
        // The loop stops at the last index, so pos never runs past the width list; both lists must
        // be non-empty, and the column list at least as long as the width list.
        for (pos = 0; pos < gridOpList.size() - 1 && value > gridOpList.get(pos); ++pos) {
        }
        return new int[]{columnList.get(pos), gridOpList.get(pos)};
    }

    /**
     * Uses value as both width and height, so a type 2 rule sees a square size.
     */
    public boolean filterBreakPointValue(int value, Configuration config, ResponsiveState state, Object tag, boolean force) {
        return this.filterBreakPointArray(new int[]{value, value}, config, state, tag, force);
    }

    /**
     * Returns true only when an op matched, the size was positive, and either the size changed
     * since the last notification or filterValue forces it; listeners have been notified in that
     * case. breakPoint[0] selects the source: -1 for the window, -2 for a component view,
     * otherwise explicit width and height in pixels. Each source also requires the rule's
     * reference to match.
     */
    public boolean filterBreakPointArray(int[] breakPoint, Configuration config, ResponsiveState responsiveState, Object ext, boolean filterValue) {
        if (this.gridRule == null || breakPoint == null || breakPoint.length == 0) {
            return false;
        }
        // defaultDensity is GridSystemFactory.getDensity divided by 160, and currentDensity is the
        // display's density; a zero in either would be divided by below.
        defaultDensity = GridSystemFactory.getDensity(context) / 160f;
        currentDensity = this.context.getResources().getDisplayMetrics().density;
        if (defaultDensity == 0 || currentDensity == 0) {
            return false;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d("GridRuleController", "filterBreakPoint value: " + Arrays.toString(breakPoint) + ",mGridRule=" + this.gridRule.toString() + ",mGridRule.getReference()=" + gridRule.getReference() + ",mDefaultDensity=" + defaultDensity + ",mCurrentDensity=" + currentDensity);
        }

        // Example for the window source: a window 1080 px wide with current density 3.0 gives
        // widthPx 360, and with defaultDensity 2.625 it gives widthFilterOp round(411.4) = 411.
        if (breakPoint[0] == -1 && TextUtils.equals(this.gridRule.getReference(), "window")) {
            if (responsiveState == null) {
                VLogUtils.d("GridRuleController", "state is null");
                return false;
            } else {
                this.widthPx = Math.round((float) responsiveState.getWindowWidth() / currentDensity);
                this.widthFilterOp = Math.round((float) responsiveState.getWindowWidth() / defaultDensity);
                this.heightPx = Math.round((float) responsiveState.getWindowHeight() / currentDensity);
                this.heightFilterOp = Math.round((float) responsiveState.getWindowHeight() / defaultDensity);
            }
        } else if (breakPoint[0] == -2 && TextUtils.equals(this.gridRule.getReference(), "component")) {
            int modeGrid;
            int componentHeight;
            if (this.view != null) {
                // Measured sizes are 0 before the first measure pass. That makes widthPx 0, and
                // both rule blocks then return false.
                if (this.gridRule.getViewId() == 0) {
                    modeGrid = this.view.getMeasuredWidth() - this.view.getPaddingStart() - this.view.getPaddingEnd();
                    componentHeight = this.view.getMeasuredHeight() - this.view.getPaddingTop() - this.view.getPaddingBottom();
                } else {
                    try {
                        modeGrid = this.view.getRootView().findViewById(this.gridRule.getViewId()).getMeasuredWidth() - this.view.getRootView().findViewById(this.gridRule.getViewId()).getPaddingStart() - this.view.getRootView().findViewById(this.gridRule.getViewId()).getPaddingEnd();
                        componentHeight = this.view.getRootView().findViewById(this.gridRule.getViewId()).getMeasuredHeight() - this.view.getRootView().findViewById(this.gridRule.getViewId()).getPaddingTop() - this.view.getRootView().findViewById(this.gridRule.getViewId()).getPaddingBottom();
                    } catch (Exception e) {
                        // the view may not be reachable from the root view, fall back to the activity's decor view
                        Activity activity = ViewCompatUtils.getActivity(this.context);
                        if(VLogUtils.DEBUG){
                            VLogUtils.d("GridRuleController", "filterBreakPoint: " + e.getMessage() + ",activity=" + activity);
                        }
                        // Without an activity, or without a view of that id under its decor view,
                        // there is no size to use, so the call returns false.
                        if (activity != null && activity.getWindow().getDecorView().findViewById(this.gridRule.getViewId()) != null) {
                            modeGrid = activity.getWindow().getDecorView().findViewById(this.gridRule.getViewId()).getMeasuredWidth() - activity.getWindow().getDecorView().findViewById(this.gridRule.getViewId()).getPaddingStart() - activity.getWindow().getDecorView().findViewById(this.gridRule.getViewId()).getPaddingEnd();
                            componentHeight = activity.getWindow().getDecorView().findViewById(this.gridRule.getViewId()).getMeasuredHeight() - activity.getWindow().getDecorView().findViewById(this.gridRule.getViewId()).getPaddingTop() - activity.getWindow().getDecorView().findViewById(this.gridRule.getViewId()).getPaddingBottom();
                        } else {
                            return false;
                        }
                    }
                }

                this.widthPx = Math.round((float) modeGrid / currentDensity);
                this.widthFilterOp = Math.round((float) modeGrid / defaultDensity);
                this.heightPx = Math.round((float) componentHeight / currentDensity);
                this.heightFilterOp = Math.round((float) componentHeight / defaultDensity);
            } else {
                return false;
            }
        } else {
            // Any other case needs reference "none" and two non-negative values. A -1 or -2 whose
            // reference did not match also ends up here, and the negative check rejects it.
            if (breakPoint.length < 2 || breakPoint[0] < 0 || breakPoint[1] < 0 || !TextUtils.equals(this.gridRule.getReference(), "none")) {
                return false;
            }
            this.widthPx = Math.round((float) breakPoint[0] / currentDensity);
            this.widthFilterOp = Math.round((float) breakPoint[0] / defaultDensity);

            this.heightPx = Math.round((float) breakPoint[1] / currentDensity);
            this.heightFilterOp = Math.round((float) breakPoint[1] / defaultDensity);
        }

        boolean result = false;
        // A rule type other than 1 or 2 matches neither block, so the call returns false.
        if (this.gridRule.getRuleType() == 1) {
            GridOp opResult = this.findGridOp(this.widthFilterOp);
            if (VLogUtils.DEBUG) {
                VLogUtils.d("GridRuleController", "filterBreakPoint(WIDTH_VALUE) result: " + opResult + ",mWidth=" + this.widthPx);
            }
            if (opResult != null && this.widthPx > 0) {
                if (VLogUtils.DEBUG) {
                    VLogUtils.d("GridRuleController", "mLastValue=" + this.lastValue + ",result.getValue()=" + opResult.getOpValue() + ",mWidth=" + this.widthPx + ",mWidthFilterOp=" + this.widthFilterOp);
                }
                // Change detection compares widthPx, not widthFilterOp, so it follows the size
                // under the current density.
                if (this.lastValue != this.widthPx || filterValue) {
                    BreakPoint newBP = opResult.getBreakPoint();
                    newBP.setAdapter(this.gridRule.getAdapter()).setReference(this.gridRule.getReference());
                    int[] margins = GridSystemFactory.calculateMargins(this.responsiveHost.getResponsiveState(), this.context, this.display, this.widthPx, this.gridRule.getSpacing());
                    // Margins apply only when adjustMode is 1 and calculateMargins returned an
                    // array; index 0 becomes the margin and index 1 the column width.
                    if (this.gridRule.getAdjustMode() == 1 && margins != null) {
                        newBP.setMargin(margins[0]);
                        newBP.setColumnWidth(margins[1]);
                    }
                    opResult.setBreakPoint(newBP);
                    // The op is configured through the adapter chosen in bindGridRule before
                    // listeners are notified, so they read the finished layout.
                    opResult.configureLayout(this.widthPx, this.layoutHelper.computeLayout(this.widthPx, opResult.getBreakPoint()));
                    // The cache is only updated after a successful pass, so a failed call keeps
                    // the previous values to compare against.
                    this.lastValue = this.widthPx;
                    this.gridRule.notifyBreakPoint(opResult);
                    result = true;
                }
            }
        }

        if (this.gridRule.getRuleType() == 2) {
            GridOp opResult = this.findGridOp(this.widthFilterOp);
            if (VLogUtils.DEBUG) {
                VLogUtils.d("GridRuleController", "filterBreakPoint(WIDTH_HEIGHT_VALUE) result: " + opResult + ",mWidth=" + this.widthPx + ",mHeight=" + this.heightPx);
            }
            if (opResult != null && this.widthPx > 0 && this.heightPx > 0) {
                if (VLogUtils.DEBUG) {
                    VLogUtils.d("GridRuleController", "mLastValue=" + this.lastValue + ",mWidthFilterOp=" + this.widthFilterOp + ",mLastHeightValue=" + this.lastHeightValue + ",mHeightFilterOp=" + this.heightFilterOp);
                }
                // A change in either dimension, or filterValue, triggers a rebuild.
                if (this.lastValue != this.widthPx || this.lastHeightValue != this.heightPx || filterValue) {
                    // The height level is chosen from heightFilterOp against the op's height
                    // breakpoints: opArray[0] is the column count for that level and opArray[1]
                    // its breakpoint height.
                    int[] opArray = this.resolveOps(opResult, this.heightFilterOp);
                    BreakPoint newBreakPoint = opResult.getBreakPoint();
                    // The span count is set to the rule type, which is always 2 inside this block.
                    newBreakPoint.setAdapter(this.gridRule.getAdapter()).setReference(this.gridRule.getReference()).setSpanCount(this.gridRule.getRuleType()).setHeightLevel(opArray[0]).setHeightValue(opArray[1]);
                    int[] margins = GridSystemFactory.calculateMargins(this.responsiveHost.getResponsiveState(), this.context, this.display, this.widthPx, this.gridRule.getSpacing());
                    if (this.gridRule.getAdjustMode() == 1 && margins != null) {
                        newBreakPoint.setMargin(margins[0]);
                        newBreakPoint.setColumnWidth(margins[1]);
                    }

                    opResult.setBreakPoint(newBreakPoint);
                    GridLayout gridLayout = this.layoutHelper.computeLayout(this.widthPx, opResult.getBreakPoint());
                    gridLayout.setWindowHeight(VDensityUtils.px2dp(this.context, this.heightPx));
                    gridLayout.setHeightLayout(opArray[0]);
                    gridLayout.setMaxWindowHeight(VDensityUtils.px2dp(this.context, opArray[1]));
                    opResult.configure(this.widthPx, this.heightPx, gridLayout);
                    this.lastValue = this.widthPx;
                    this.lastHeightValue = this.heightPx;
                    this.gridRule.notifyBreakPoint(opResult);
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void bindGridRule(GridRule rule) {
        // Rebinding the same instance keeps the cached sizes, so an unchanged size still returns
        // false; a new rule clears them so its first call notifies.
        if (this.gridRule != rule) {
            this.lastHeightValue = -1;
            this.lastValue = -1;
        }

        this.gridRule = rule;
        String adapter = rule.getAdapter();

        // Any adapter name not listed falls back to SpringLayoutAdapter, the same as "spring".
        switch (adapter) {
            case "spring":
                this.layoutHelper = new SpringLayoutAdapter();
                break;
            case "indent":
                this.layoutHelper = new EmptyLayoutAdapter();
                break;
            case "permut":
                this.layoutHelper = new NullLayoutAdapter();
                break;
            default:
                this.layoutHelper = new SpringLayoutAdapter();
                break;
        }
        this.layoutHelper.attachContext(this.context);
    }

    @Override
    public boolean filterBreakPoint(int value, Configuration cfg, ResponsiveState state, Object tag) {
        // The call is not forced, so an unchanged size returns false.
        return this.filterBreakPointValue(value, cfg, state, tag, false);
    }

    @Override
    public GridRule getGridRule() {
        return this.gridRule;
    }
}
