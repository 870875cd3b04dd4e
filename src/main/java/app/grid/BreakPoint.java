/*
 * Describes one responsive-grid breakpoint: a level plus the value, column count, column width,
 * margin and gutter that apply at that level. The constructor seeds default column counts and
 * width thresholds, then lets BreakPointPresets fill the layout fields from the level. Fluent
 * setters called afterwards, as GridOp.Builder does, override the preset. Copies made with clone
 * are shallow.
 */
package app.grid;

import java.util.ArrayList;
import java.util.List;

public class BreakPoint implements Cloneable{

    /**
     * Replaced by the constructor argument before the preset is chosen, so the initial 1 is never
     * seen by applyPreset.
     */
    private int level = 1;
    /**
     * The presets leave this alone, so every new breakpoint starts at height level 2 until
     * setHeightLevel changes it.
     */
    private int heightLevel = 2;
    private List<Integer> columnCounts = new ArrayList<>();
    private List<Integer> widthBreakPoints = new ArrayList<>();
    private String adapter;
    private String reference;
    private int referenceComponentId;
    private int spanCount;
    private int value;
    private int heightValue;
    private int column;
    private int gutter;
    private int margin;
    private int columnWidth;
    private int columnValue;

    /**
     * The preset is applied last, after level is stored, because applyPreset selects by getLevel.
     * A level with no matching preset keeps value, column, column width, margin and gutter at
     * zero.
     */
    public BreakPoint(int level) {
        this.level = level;
        columnCounts.add(2);
        columnCounts.add(4);
        columnCounts.add(8);
        widthBreakPoints.add(480);
        widthBreakPoints.add(920);
        widthBreakPoints.add(2400);
        BreakPointPresets.applyPreset(this);
    }

    /**
     * super.clone already copies every field, and the explicit assignments repeat that copy. Both
     * lists are shared by reference, so adding to getColumnCounts or getWidthBreakPoints on a
     * clone also changes the original.
     */
    @Override
    public BreakPoint clone(){
        try {
            BreakPoint newBp = (BreakPoint) super.clone();
            newBp.level = this.level;
            newBp.heightLevel = this.heightLevel;
            newBp.columnCounts = this.columnCounts;
            newBp.adapter = this.adapter;
            newBp.reference = this.reference;
            newBp.referenceComponentId = this.referenceComponentId;
            newBp.spanCount = this.spanCount;
            newBp.value = this.value;
            newBp.heightValue = this.heightValue;
            newBp.widthBreakPoints = this.widthBreakPoints;
            newBp.column = this.column;
            newBp.gutter = this.gutter;
            newBp.margin = this.margin;
            newBp.columnWidth = this.columnWidth;
            newBp.columnValue = this.columnValue;
            return newBp;
        } catch (CloneNotSupportedException ignored) {
            // Cannot be reached because the class implements Cloneable; if it were, the caller
            // would get this same instance instead of a copy.
            return BreakPoint.this;
        }
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public int getColumn() {
        return column;
    }

    public int getGutter() {
        return gutter;
    }

    public int getHeightLevel() {
        return heightLevel;
    }

    /**
     * Returns the live list, not a copy, so callers can change the defaults 2, 4 and 8 in place.
     */
    public List<Integer> getColumnCounts() {
        return columnCounts;
    }

    /**
     * Also the live list, seeded with 480, 920 and 2400 by the constructor.
     */
    public List<Integer> getWidthBreakPoints() {
        return widthBreakPoints;
    }

    public int getLevel() {
        return level;
    }

    public int getMargin() {
        return margin;
    }

    public int getValue() {
        return value;
    }

    public BreakPoint setAdapter(String adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * The span count set through setSpanCount: offsets and spans below it count in columns, larger
     * ones are pixels.
     */
    public int getSpanThreshold() {
        return spanCount;
    }

    public BreakPoint setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public BreakPoint setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
        return this;
    }

    public BreakPoint setColumn(int column) {
        this.column = column;
        return this;
    }

    public BreakPoint setGutter(int gutter) {
        this.gutter = gutter;
        return this;
    }

    public BreakPoint setHeightLevel(int heightLevel) {
        this.heightLevel = heightLevel;
        return this;
    }

    public BreakPoint setHeightValue(int heightValue) {
        this.heightValue = heightValue;
        return this;
    }

    public BreakPoint setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BreakPoint setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public BreakPoint setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        return "BreakPoint{" +
                "level=" + level +
                ", heightLevel=" + heightLevel +
                ", value=" + value +
                ", heightValue=" + heightValue +
                ", adapter=" + adapter +
                ", reference=" + reference +
                ", referenceComponentId=" + referenceComponentId +
                ", value=" + value +
                ", column=" + column +
                ", gutter=" + gutter +
                ", margin=" + margin +
                ", columnValue=" + columnValue +
                '}';
    }
}
