/*
 * Abstract base that holds a start time and an end time as long values.
 */
package power.stats;

public abstract class TimeSpan {
    public long startTime;
    public long endTime;
}
