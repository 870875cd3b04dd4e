/*
 * Bundles what a BreakPointListener needs about one grid item: the breakpoint, the item's span,
 * offset and order in GridPair, child data, and the GridLayout that supplies item width and
 * spacing. The Builder creates the breakpoint with its preset applied, plus an empty pair and
 * child, and then applies overrides. build leaves gridLayout null, so configure or configureLayout
 * must run before the op reaches ViewBreakPointListener, which reads the layout without a null
 * check.
 */
package app.grid;

import app.responsive.GridLayout;

public class GridOp {
    private BreakPoint breakPoint;
    private GridLayout gridLayout;
    private GridPair gridPair;
    private GridChild gridChild;

    /**
     * Both are written only by configure and configureLayout, and only configure writes opOffset.
     */
    private int opValue;
    private int opOffset;

    public GridOp(BreakPoint breakPoint, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    public BreakPoint getBreakPoint() {
        return breakPoint;
    }

    public GridChild getGridChild() {
        return gridChild;
    }

    public GridLayout getGridLayout() {
        return gridLayout;
    }

    public GridPair getGridPair() {
        return gridPair;
    }

    public int getOpValue() {
        return opValue;
    }

    public void setBreakPoint(BreakPoint breakPoint) {
        this.breakPoint = breakPoint;
    }

    /**
     * Unlike the three-argument constructor, this one takes the layout up front, so the listener
     * can read it without a configure call.
     */
    public GridOp(BreakPoint breakPoint, GridLayout gridLayout, GridPair gridPair, GridChild gridChild){
        this.breakPoint = breakPoint;
        this.gridLayout = gridLayout;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    /**
     * Stores the opType argument in opValue and the opValue argument in opOffset; for example,
     * configure(3, 40, layout) makes getOpValue return 3.
     */
    public GridOp configure(int opType ,int opValue, GridLayout gridLayout) {
        this.opValue = opType;
        this.opOffset = opValue;
        this.gridLayout = gridLayout;
        return this;
    }

    /**
     * Replaces opValue and the layout but keeps any opOffset from an earlier configure call.
     */
    public GridOp configureLayout(int opValue, GridLayout gridLayout) {
        this.opValue = opValue;
        this.gridLayout = gridLayout;
        return this;
    }

    /**
     * Prints only the non-null parts, each ending with a newline, so a freshly built op shows no
     * GridLayout entry.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("GridOp{");
        if (breakPoint != null) {
            sb.append("BreakPoint=");
            sb.append(breakPoint.toString());
            sb.append("\n");
        }
        if (gridLayout != null) {
            sb.append(", GridLayout=");
            sb.append(gridLayout.toString());
            sb.append("\n");
        }
        if (gridPair != null) {
            sb.append(", GridPair=");
            sb.append(gridPair.toString());
            sb.append("\n");
        }
        if (gridChild != null) {
            sb.append(", GridPair=");
            sb.append(gridChild.toString());
            sb.append("\n");
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each setter writes straight into objects created in the constructor. The preset has already
     * run by then, so overrides such as column or margin take precedence over it. Calling build
     * twice returns ops that share the same BreakPoint, GridPair and GridChild.
     */
    public static class Builder {
        BreakPoint breakPoint;
        GridPair gridPair;
        GridChild gridChild;

        /**
         * The int is the breakpoint level passed to BreakPoint, which picks its preset from it.
         */
        public Builder(int breakPoint) {
            this.breakPoint = new BreakPoint(breakPoint);
            this.gridPair = new GridPair();
            this.gridChild = new GridChild();
        }

        public Builder adapter(String value) {
            this.breakPoint.setAdapter(value);
            return this;
        }

        public Builder spanCount(int value) {
            this.breakPoint.setSpanCount(value);
            return this;
        }

        public GridOp build() {
            return new GridOp(breakPoint, gridPair, gridChild);
        }

        public Builder column(int value) {
            this.breakPoint.setColumn(value);
            return this;
        }

        public Builder gutter(int value) {
            this.breakPoint.setGutter(value);
            return this;
        }

        public Builder margin(int value) {
            this.breakPoint.setMargin(value);
            return this;
        }

        public Builder offset(int value) {
            this.gridPair.setOffset(value);
            return this;
        }

        public Builder order(int value) {
            this.gridPair.setOrder(value);
            return this;
        }

        public Builder reference(String value) {
            this.breakPoint.setReference(value);
            return this;
        }

        public Builder span(float value) {
            this.gridPair.setSpan(value);
            return this;
        }
    }
}
