package power.stats;

/**
 * One journal sample of screen-on (active) and screen-off (inactive) time, in milliseconds, up to
 * its timestamp.
 */
public class ActiveTimeInfo {
    public long timestamp;
    public long activeTime;
    public long inactiveTime;

    /**
     * Values are stored as given; nothing checks that they are non-negative or in time order.
     */
    public ActiveTimeInfo(long timestamp, long activeTime, long inactiveTime) {
        this.timestamp = timestamp;
        this.activeTime = activeTime;
        this.inactiveTime = inactiveTime;
    }
}
