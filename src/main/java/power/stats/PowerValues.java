/*
 * Holds five float values that are passed around together.
 */
package power.stats;

public class PowerValues {
    public float primary;
    public float secondary;
    public float tertiary;
    public float quaternary;
    public float quinary;
}
