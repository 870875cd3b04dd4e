package power.stats;

/**
 * Screen-on and screen-off time of one day; startTime holds the active and endTime the inactive
 * duration in milliseconds.
 */
public class DailyConsume extends TimeSpan {
    public final String date;

    public DailyConsume(String date, long activeTime, long inactiveTime) {
        this.date = date;
        // TimeSpan's start and end fields hold durations here, not instants.
        this.startTime = activeTime;
        this.endTime = inactiveTime;
    }
}
