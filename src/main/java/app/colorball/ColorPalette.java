/*
 * Holds a palette's colour count, colour table and weights without checking them against each
 * other.
 */
package app.colorball;

/**
 * 调色板：颜色数量、颜色表和权重。
 */
public class ColorPalette {
    public int count;

    /** 颜色表 */
    public final float[][] colors;

    /** 权重 */
    public final float[] weights;

    public ColorPalette(int count, float[][] colors, float[] weights) {
        this.count = count;
        this.colors = colors;
        this.weights = weights;
    }

    /**
     * 拷贝构造函数
     *
     * @param original 原始ColorPalette对象
     */
    public ColorPalette(ColorPalette original) {
        // The copy shares the same colors and weights arrays with the original, so element changes
        // show in both; only count is a separate field.
        this.count = original.count;
        this.colors = original.colors;
        this.weights = original.weights;
    }

}
