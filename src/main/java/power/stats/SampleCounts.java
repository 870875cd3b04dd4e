/*
 * Holds three nullable Integer counts and a running count that starts at zero.
 */
package power.stats;

public class SampleCounts {
    public Integer minCount;
    public Integer midCount;
    public Integer maxCount;
    public Integer count = 0;
}
