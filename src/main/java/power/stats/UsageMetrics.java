/*
 * Plain holder for an integer percent and a float weight; the private fields are reached only
 * through the getters and setters.
 */
package power.stats;

public class UsageMetrics {
    private int percent;
    private float weight;

    public int getPercent() {
        return percent;
    }

    public float getWeight() {
        return weight;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
