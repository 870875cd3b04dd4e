/*
 * Carries the sample lists and start time that sendSampleData posts.
 */
package power.stats;

import java.util.List;
import java.util.Map;

public class PowerSnapshot {
    public List minutes;
    public List levels;
    public List chargingFlags;
    public int lastMinutes;
    public Map extras;
    public long startTimeMillis;
}
