/*
 * Callbacks for a selected chart index and for an entry moved to x, y.
 */
package app.chart.view;

/**
 * 选择交互回调接口，通知宿主当前选中的图表项。
 */
public interface ChartSelectionListener {

    void onItemSelected(int index);

    void onItemMoved(ChartEntry entry, float x, float y);
}
