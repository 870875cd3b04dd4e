/*
 * Holds a grid configuration: the GridOps, the adapter and reference names, rule type, spacing,
 * adjust mode, an optional view id, and the listeners told when a breakpoint changes.
 * GridRuleBuilder keeps one GridOp.Builder for each of the keys 1, 2, 4, 8 and 16 and pushes
 * settings into them. On build it appends the five built ops to its rule in that order.
 * GridRuleController reads the getters to resolve a measured size to an op, then calls
 * notifyBreakPoint, which forwards that op to every non-null listener.
 */
package grid.rule;

import java.util.ArrayList;
import java.util.Iterator;

import app.grid.BreakPointListener;
import app.grid.GridOp;

public class GridRule {
    /**
     * ruleType and adjustMode both default to 1. In GridRuleController, rule type 1 picks an op by
     * width and 2 by width and height, and adjust mode 1 makes it apply the calculated margins.
     */
    public int ruleType = 1;
    public int spacing = 1;
    public int adjustMode = 1;
    /**
     * Order matters: GridRuleController.findGridOp takes the first op in this list whose
     * breakpoint value is not below the width.
     */
    private final ArrayList<GridOp> gridOps = new ArrayList();
    /**
     * May contain null, because GridRuleContainerHost adds its listener without checking it;
     * notifyBreakPoint skips such entries.
     */
    private final ArrayList<BreakPointListener> breakPointListeners = new ArrayList<>();
    /**
     * With the default adapter "spring" the controller picks SpringLayoutAdapter, and with
     * reference "window" it accepts only the -1 window size source.
     */
    private String adapter = "spring";
    private String reference = "window";
    /**
     * A value of 0 makes the controller measure its own view instead of looking one up by id.
     */
    private int viewId;

    private void addGridOp(GridOp gridOp) {
        this.gridOps.add(gridOp);
    }

    /**
     * Replaces the contents with the given listeners without the duplicate check
     * addBreakPointListener applies; the argument must not be null for addAll.
     */
    public void setBreakPointListeners(ArrayList<BreakPointListener> listeners) {
        this.breakPointListeners.clear();
        breakPointListeners.addAll(listeners);
    }

    /**
     * Duplicates are detected through contains, so by equals; a single null entry can get in this
     * way.
     */
    public void addBreakPointListener(BreakPointListener listener) {
        if(!breakPointListeners.contains(listener)){
            breakPointListeners.add(listener);
        }
    }

    public String getAdapter() {
        return this.adapter;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller change this rule.
     */
    public ArrayList<BreakPointListener> getBreakPointListeners() {
        return breakPointListeners;
    }

    public int getRuleType() {
        return this.ruleType;
    }

    /**
     * Also the live list, in the order the builder appended the ops.
     */
    public ArrayList<GridOp> getGridOps() {
        return this.gridOps;
    }

    public int getAdjustMode() {
        return this.adjustMode;
    }

    public String getReference() {
        return this.reference;
    }

    public int getViewId() {
        return this.viewId;
    }

    public int getSpacing() {
        return this.spacing;
    }

    public void notifyBreakPoint(GridOp gridOp) {
        Iterator iterator = this.breakPointListeners.iterator();
        while (iterator.hasNext()) {
            BreakPointListener breakPointListener = (BreakPointListener) iterator.next();
            if (breakPointListener != null) {
                breakPointListener.onBreakPointChange(gridOp);
            }
        }
    }

    public void setAdapter(String adapter) {
        this.adapter = adapter;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    /**
     * The index counts only non-null ops, so a null op leaves no gap in the numbering.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("GridRule{");
        int index = 0;
        Iterator iterator = this.gridOps.iterator();
        while (iterator.hasNext()) {
            GridOp gridOp = (GridOp) iterator.next();
            if (gridOp != null) {
                stringBuffer.append("gridOp" + index++ + "=");
                stringBuffer.append(gridOp.toString());
                stringBuffer.append("\n");
            }
        }
        if (this.reference != null) {
            stringBuffer.append(", reference=");
            stringBuffer.append(this.reference.toString());
            stringBuffer.append("\n");
        }
        if (this.adapter != null) {
            stringBuffer.append(", adapter=");
            stringBuffer.append(this.adapter.toString());
            stringBuffer.append("\n");
        }
        stringBuffer.append('}');
        return stringBuffer.toString();
    }

    /**
     * Each setter writes into the pending op builders or the rule and returns this for chaining.
     * All setters must run before build, because the ops are only built there.
     */
    public static class GridRuleBuilder {
        GridOp.Builder op1 = new GridOp.Builder(1);
        GridOp.Builder op16 = new GridOp.Builder(16);
        GridRule rule = new GridRule();
        GridOp.Builder op2 = new GridOp.Builder(2);
        GridOp.Builder op4 = new GridOp.Builder(4);
        GridOp.Builder op8 = new GridOp.Builder(8);

        public GridRuleBuilder() {
        }

        /**
         * Sets the adapter on the rule and on all five ops so they stay in step.
         */
        public GridRuleBuilder withAdapter(String adapter) {
            this.rule.setAdapter(adapter);
            this.op1.adapter(adapter);
            this.op2.adapter(adapter);
            this.op4.adapter(adapter);
            this.op8.adapter(adapter);
            this.op16.adapter(adapter);
            return this;
        }

        /**
         * The rule type is also written to each op as its span count.
         */
        public GridRuleBuilder withRuleType(int ruleType) {
            this.rule.setRuleType(ruleType);
            this.op1.spanCount(ruleType);
            this.op2.spanCount(ruleType);
            this.op4.spanCount(ruleType);
            this.op8.spanCount(ruleType);
            this.op16.spanCount(ruleType);
            return this;
        }

        /**
         * Ops are appended in key order 1, 2, 4, 8, 16, whatever order the setters ran in. The
         * builder owns a single rule, so another build call returns the same instance with five
         * more ops appended.
         */
        public GridRule build() {
            this.rule.addGridOp(this.op1.build());
            this.rule.addGridOp(this.op2.build());
            this.rule.addGridOp(this.op4.build());
            this.rule.addGridOp(this.op8.build());
            this.rule.addGridOp(this.op16.build());
            return this.rule;
        }

        /**
         * Writes column on ops 2, 4 and 8 only, leaving op1 and op16 as their builders had them;
         * setAllStartValues covers all five.
         */
        public GridRuleBuilder setStartValues(int op2, int op4, int op8) {
            this.op2.column(op2);
            this.op4.column(op4);
            this.op8.column(op8);
            return this;
        }

        public GridRuleBuilder setAllStartValues(int op1, int op2, int op4, int op8, int op16) {
            this.op1.column(op1);
            this.op2.column(op2);
            this.op4.column(op4);
            this.op8.column(op8);
            this.op16.column(op16);
            return this;
        }

        /**
         * Writes gutter on ops 2, 4 and 8 only; the All variant below also covers op1 and op16.
         */
        public GridRuleBuilder setEndValues(int op2, int op4, int op8) {
            this.op2.gutter(op2);
            this.op4.gutter(op4);
            this.op8.gutter(op8);
            return this;
        }

        public GridRuleBuilder setAllEndValues(int op1, int op2, int op4, int op8, int op16) {
            this.op1.gutter(op1);
            this.op2.gutter(op2);
            this.op4.gutter(op4);
            this.op8.gutter(op8);
            this.op16.gutter(op16);
            return this;
        }

        /**
         * Spacing is what GridRuleController hands to the margin calculation.
         */
        public GridRuleBuilder setSpacing(int spacing) {
            this.rule.spacing = spacing;
            return this;
        }

        /**
         * Sets span on op8. The AndRule variant also sets its offset, and the RuleAndLevel variant
         * also sets its order.
         */
        public GridRuleBuilder setLargeScale(float span) {
            this.op8.span(span);
            return this;
        }

        public GridRuleBuilder setLargeScaleAndRule(float span, int offset) {
            this.op8.span(span).offset(offset);
            return this;
        }

        public GridRuleBuilder setLargeScaleRuleAndLevel(float span, int offset, int rule) {
            this.op8.span(span).offset(offset).order(rule);
            return this;
        }

        /**
         * Writes margin on ops 2, 4 and 8 only; setAllMidValues covers all five.
         */
        public GridRuleBuilder setMidEndValues(int op2, int op4, int op8) {
            this.op2.margin(op2);
            this.op4.margin(op4);
            this.op8.margin(op8);
            return this;
        }

        public GridRuleBuilder setAllMidValues(int op1, int op2, int op4, int op8, int op16) {
            this.op1.margin(op1);
            this.op2.margin(op2);
            this.op4.margin(op4);
            this.op8.margin(op8);
            this.op16.margin(op16);
            return this;
        }

        /**
         * These two set span, and optionally offset, on op16; there is no order variant for it.
         */
        public GridRuleBuilder setLastScale(float span) {
            this.op16.span(span);
            return this;
        }

        public GridRuleBuilder setLastScaleAndRule(float span, int rule) {
            this.op16.span(span).offset(rule);
            return this;
        }

        /**
         * The Op, Op1 and Op2 families below target op4, op1 and op2 respectively, each setting
         * span, then offset, then order.
         */
        public GridRuleBuilder setOpScale(float span) {
            this.op4.span(span);
            return this;
        }

        public GridRuleBuilder setOpScaleAndRule(float span, int rule) {
            this.op4.span(span).offset(rule);
            return this;
        }

        public GridRuleBuilder setOpScaleRuleAndLevel(float span, int rule, int level) {
            this.op4.span(span).offset(rule).order(level);
            return this;
        }

        public GridRuleBuilder setOp1Scale(float span) {
            this.op1.span(span);
            return this;
        }

        public GridRuleBuilder setOp1ScaleAndRule(float span, int rule) {
            this.op1.span(span).offset(rule);
            return this;
        }

        public GridRuleBuilder setOp1ScaleRuleAndLevel(float span, int rule, int level) {
            this.op1.span(span).offset(rule).order(level);
            return this;
        }

        /**
         * Changes the reference on the rule and on all ops. In GridRuleController it decides which
         * size source (window, component or none) a call may use.
         */
        public GridRuleBuilder setReference(String ref) {
            this.rule.setReference(ref);
            this.op1.reference(ref);
            this.op2.reference(ref);
            this.op4.reference(ref);
            this.op8.reference(ref);
            this.op16.reference(ref);
            return this;
        }

        public GridRuleBuilder setOp2Scale(float span) {
            this.op2.span(span);
            return this;
        }

        public GridRuleBuilder setOp2ScaleAndRule(float span, int rule) {
            this.op2.span(span).offset(rule);
            return this;
        }

        public GridRuleBuilder setOp2ScaleRuleAndLevel(float span, int rule, int level) {
            this.op2.span(span).offset(rule).order(level);
            return this;
        }
    }
}
