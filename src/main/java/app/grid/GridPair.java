/*
 * Per-item placement for one breakpoint: how many columns (or pixels, when fixed width) the item
 * spans, where it starts, and whether it is shown. The setters return this for chaining.
 */
package app.grid;

public class GridPair {
    /**
     * Fractional values work: ViewBreakPointListener multiplies the span by the item width, so 1.5
     * covers one and a half columns plus half a gutter.
     */
    private float span;
    /**
     * 起始占位, 若offset >=column，则采用像素值，反之，则采用col值
     */
    private int offset;
    /**
     * 当前需要展示位置, 小于0则隐藏
     */
    private int order;


    /**
     * 每个item是否是固定宽度
     */
    private boolean fixedWidth;


    public int getOffset() {
        return offset;
    }

    public int getOrder() {
        return order;
    }

    public float getSpan() {
        return span;
    }

    /**
     * This class has no setter for it, so a new GridPair reports false and its width is computed
     * from columns.
     */
    public boolean isFixedWidth() {
        return fixedWidth;
    }

    public GridPair setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public GridPair setOrder(int order) {
        this.order = order;
        return this;
    }

    public GridPair setSpan(float span) {
        this.span = span;
        return this;
    }

    @Override
    public String toString() {
        return "GridPair{" +
                ", span=" + span +
                ", offset=" + offset +
                ", order=" + order +
                ", isFixedWidth=" + fixedWidth +
                '}';
    }
}
