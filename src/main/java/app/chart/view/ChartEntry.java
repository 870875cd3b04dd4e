package app.chart.view;

/**
 * A chart view that reports taps on its columns to a ChartSelectionListener; the listener gets the
 * view itself as the entry that was touched.
 */
public interface ChartEntry {
}
